package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.component.DIMMProviderInterface;

/**  
 *
 * Gets DIMM information from the BMC.
 */ 

public class HawkDIMMProvider implements DIMMProviderInterface
 {  
    /*
     *  Protected data
     */
    protected HawkCmdBase base;
    protected HawkCommSession session;

   /**
    * Constructor
    * @param _session - underlying session with comm protocol to use for communication
    */
    public HawkDIMMProvider(CommSession _session)
     {  
        // The cast fails with ClassCastException for any session that is not a HawkCommSession.
        // The provider reads both the system information and the comm provider through this
        // session.
        session = (HawkCommSession) _session;
        // The session's comm provider must be a HawkCmdBase, or construction fails with
        // ClassCastException.
        base = (HawkCmdBase) session.getCommProvider();
     }

   /** 
    * Gets maximum number of DIMMs with IMM information  
    * @return max number of DIMMs with IMM information
    * @exception SPException
    */  
    public int maxDIMM() throws SPException
     {
        // Without system information there is no DIMM count to report. Callers get
        // CmdFailedException here rather than a NullPointerException.
        if( session.system_information == null )
            throw new CmdFailedException();
        // The DIMM count comes from the session's system information object, not from a per-DIMM
        // query.
        return session.system_information.getNumDIMMs();
     }
                       
   /**
    * Gets occupation information for each DIMM
    * @return array of booleans indicating which DIMMs are installed
    * @exception SPException
    */
    public boolean[] installedDIMM() throws SPException   
     {
        // Apart from maxDIMM, every DIMM query in this class always throws
        // CmdUnsupportedException. Callers must treat that exception as "not available from this
        // BMC" rather than as a communication failure.
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the total amount of memory installed
    * @return the amount of memory installed in MB
    * @exception SPException
    */
    public int memoryInstalled() throws SPException  
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the type of all installed DIMMs
    * @return array of DIMM information
    * @exception SPException
    */
    public int[] DIMMType() throws SPException   
     {
        // Both the array form and the indexed form are unsupported. The index is never checked, so
        // any value gives the same exception.
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the type of specified DIMM
    * @param index - the specified DIMM index
    * @return DIMM type ?
    * @exception SPException
    */
    public int DIMMType(int index) throws SPException    
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the configuration for all installed DIMMs
    * @return array of DIMM configuration information
    * @exception SPException
    */
    public int[] DIMMConfiguration() throws SPException  
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the configuration of specified DIMM
    * @param index - the specified DIMM index
    * @return DIMM configuration ?
    * @exception SPException
    */
    public int DIMMConfiguration(int index) throws SPException  
     {
        throw new CmdUnsupportedException();
     }
  
   /**
    * Gets the size of all installed DIMMs
    * @return array of DIMM size information
    * @exception SPException
    */
    public int[] DIMMSize() throws SPException  
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the size of specified DIMM
    * @param index - the specified DIMM index
    * @return DIMM size ?
    * @exception SPException
    */
    public int DIMMSize(int index) throws SPException    
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the frequency of all installed DIMMs
    * @return array of DIMM frequency information
    * @exception SPException
    */
    public int[] DIMMFrequency() throws SPException   
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the frequency of specified DIMM
    * @param index - the specified DIMM index
    * @return DIMM frequency ?
    * @exception SPException
    */
    public int DIMMFrequency(int index) throws SPException     
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the manufacturer ID of all installed DIMMs
    * @return array of DIMM manufacturer ID information
    * @exception SPException
    */
    public int[] DIMMManufacturerID() throws SPException   
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the manufacturer ID of specified DIMM
    * @param index - the specified DIMM index
    * @return DIMM manufacturer id ?
    * @exception SPException
    */
    public int DIMMManufacturerID(int index) throws SPException
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the manufacturer location of all installed DIMMs
    * @return array of DIMM manufacturer location information
    * @exception SPException
    */
    public int[] DIMMManufacturerLocation() throws SPException  
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the manufacturer location of a specified DIMM
    * @param index - the specified DIMM index
    * @return DIMM manufacturer location ?
    * @exception SPException
    */
    public int DIMMManufacturerLocation(int index) throws SPException   
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the part number of all installed DIMMs
    * @return array of DIMM part number information
    * @exception SPException
    */
    public String[] DIMMPartNumber() throws SPException  
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the part number of a specified DIMM
    * @param index - the specified DIMM index
    * @return DIMM part number ?
    * @exception SPException
    */
    public String DIMMPartNumber(int index) throws SPException    
     {
        throw new CmdUnsupportedException();
     }
  
   /**
    * Gets the serial number of all installed DIMMs
    * @return array of DIMM serial number information
    * @exception SPException
    */
    public String[] DIMMSerialNumber() throws SPException  
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the serial number of a specified DIMM
    * @param index - the specified DIMM index
    * @return DIMM serial number ?
    * @exception SPException
    */
    public String DIMMSerialNumber(int index) throws SPException    
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the revision number of all installed DIMMs
    * @return array of DIMM revision number information
    * @exception SPException
    */
    public String[] DIMMRevision() throws SPException   
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Gets the revision number of a specified DIMM
    * @param index - the specified DIMM index
    * @return DIMM revision number ?
    * @exception SPException
    */
    public String DIMMRevision(int index) throws SPException    
     {
        throw new CmdUnsupportedException();
     }
}
