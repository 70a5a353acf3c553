package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;
import com.ibm.util.debug.ASMLog;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This is the Alert type 0xAE FAH SMI LOGGED.
 * This is the H8 saying, we had an SMI in the system 
 */

public class AlertSMIResponse extends HawkCmd {
	
	protected byte rawData;
	
	
	/**
	 * 
	 * Initialize this object.
	 * @param byte[] b Hawk cmd byte array representing the Alert Logged SMI Entry.
	 */
	public AlertSMIResponse(byte[] b) throws CmdInvalidException{
		getCmdFromBytes(b);
		setResponseType((byte) 0);
	}
	
	/** 
	 * Initializes this object with the command byte array. 
	 *  @param byte[] cmdBytes
	 */
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException{
		try{
			if(cmdBytes == null || cmdBytes.length == 0)
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
		
			// Bytes are signed, so 0xAE arrives as -82 and must be cast to match.
			if((byte) 0xAE != cmdBytes[1])
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
			
			// Length must be 2 or 3. Byte 2 is read in either case, so the array needs at least
			// three bytes.
			if (2 != cmdBytes[0] && 3 != cmdBytes[0]) 
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");
		
			setCmdLength(cmdBytes[0]);
			setCmdType(cmdBytes[1]);
			rawData = cmdBytes[2];
			
		
		}
		catch(NullPointerException npe){
			// Only a NullPointerException is converted. A short array raises
			// ArrayIndexOutOfBoundsException to the caller.
			throw new CmdInvalidException();
		}
		
		
	}
	
	/**
	 * Logs all information retrieved from the class for testing. 
	 * 
	 */
	public void printCmd(){
		try{
			ASMLog.verbose.println("Alert SMI String: " + getAlertDescriptor());
		}
		catch(CmdUnsupportedException cue){
			ASMLog.error.println("Cannot display ALERT_SMI String: " + cue);
		}
	}
	
	/**
	 * Builds the descriptor of this SMI alert.
	 * @return HawkAlertDescriptor of the event
	 */
	public HawkAlertDescriptor getAlertDescriptor() throws CmdUnsupportedException{
		HawkAlertDescriptor desc = new HawkAlertDescriptor();
		
    	// The bundle is looked up on every call, and a missing bundle or key throws
    	// MissingResourceException.
    	ResourceBundle logEntryResource = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");
     	
    	// Zero means no SMI error and yields only the normal text, with severity left at the
    	// descriptor's default.
    	if(0 == rawData){
    		desc.setDescriptorString(logEntryResource.getString("SMI_NORMAL"));
    		return desc;
	    }
	    else{
	    	StringBuffer retVal = new StringBuffer();
	    	
	    	// One parameter slot is reused for each formatted message.
	    	Object[] formatParams = new Object[1];//CPU or bus number
	    	
	    	// Each status bit is tested on its own, and a separator follows an entry only when
	    	// a later listed bit is also set.
	    	if((rawData & 0x01) != 0){
	    	//CPU#0 error	
	    		formatParams[0] = new Integer(1);
	    		desc.setSeverity((byte) 69);   
			    retVal.append(MessageFormat.format(logEntryResource.getString("SMI_CPU_ERROR"), formatParams));
			    if((rawData & 0xB2) != 0)
	    			retVal.append(", ");	
	    	}
	    	if((rawData & 0x02) != 0){
	    	//CPU#1 error
	    		formatParams[0] = new Integer(2);
	    		desc.setSeverity((byte) 69);   
			    retVal.append(MessageFormat.format(logEntryResource.getString("SMI_CPU_ERROR"), formatParams));
			    if((rawData & 0xB0) != 0)
			    	retVal.append(", ");
	    	}
	    	if((rawData & 0x10) != 0){
	    	//PCI bus #0 parity error	
	    		formatParams[0] = new Integer(0);
	    		desc.setSeverity((byte) 69);
			    retVal.append(MessageFormat.format(logEntryResource.getString("SMI_PCI_ERROR"), formatParams));
			    if((rawData & 0xA0) != 0)
	    			retVal.append(", ");
	    	}
	    	if((rawData & 0x20) != 0){
	    	//PCI bus #1 parity error
	    		formatParams[0] = new Integer(1);
	    		desc.setSeverity((byte) 69);
			    retVal.append(MessageFormat.format(logEntryResource.getString("SMI_PCI_ERROR"), formatParams));
			    if((rawData & 0x80) != 0)
	    			retVal.append(", ");
	    	}
	    	if((rawData & 0x80) != 0){
	    	//CMOS-based RTC reset was requested
	    		retVal.append(logEntryResource.getString("SMI_RTC_REQUEST"));
	    	}
	    	desc.setDescriptorString(retVal.toString());
	    	return desc;
 	     }
		
	}
	
	
	
}
