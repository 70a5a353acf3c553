package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.SPCommClient;
import com.ibm.sysmgt.lib.events.ASMEventBase;
import com.ibm.sysmgt.lib.exception.CommAlreadyOpenException;
import com.ibm.sysmgt.lib.exception.CommBufferException;
import com.ibm.sysmgt.lib.exception.CommResourceException;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * Wraps the JNI dll
 *
 */

public class SPBase extends DotCmdBase implements ASMEventBase {

    
	/**
	 * Written at Offset_Status to mark a command as RS485 pass-through.
	 */
	private static final byte	Status_RS485PassThrough		= 0x50;
	private static final int    Offset_Status               = 4;
	
    /**
     * Byte in the result buffer where the ...WithoutException methods store the driver return
     * code.
     */
    public static final int Offset_DriverStatus    = 5;
    
    protected static final int SPCommunicationsBufferSize  = 2048;
	protected int referenceCount = 0;
	protected int instance = 0;
	
	/**
	 * One driver object shared by every SPBase. It is created lazily by the first caller that
	 * needs it; instances differ only by their instance number.
	 */
	static protected SPDriverBase base;
	
	/**
	 * Utility method for determining how many instances of the SPDriverBase exist.  Exactly 0
	 * will cause an exception to be thrown.
	 * @return number of instances of sp driver present
	 */
	 public static int querySPInstanceCount() throws SPCommException
	 {
		int numberOfInstances = 0;
		
		if ( null == base ) base = SPDriverBase.open ( );
		numberOfInstances = base.nNumberSPInstances();
		// Zero instances is reported as DestinationInvalidException rather than returned.
		if ( 0 == numberOfInstances ) throw new DestinationInvalidException ( );
			
		return numberOfInstances;	
	}
	 
	/**
	 * Factory method to create connection to a particular SP number
	 * @param instance Zero based index of what instance of the JNI driver you
	 *     want to talk to
	 * @return wrapper representing connection to that service processor
	 * @throws SPCommException per usual
	 */
	 public static SPBase getSPBaseForInstance(int instance) throws SPCommException
	 {
		 ASMLog.verbose.println("SPBase::getSPBaseForInstance( " + instance + " ) entered. ");
		 // The instance count is queried again on every call. Negative or out-of-range numbers
		 // throw DestinationInvalidException.
		 if ( instance >= 0 && instance < SPBase.querySPInstanceCount() )
			return new SPBase(instance);
		else
			throw new DestinationInvalidException();
	 }
   
// constructors

	public SPBase ( ) { 
        super ( ConnectionStateClosed.getInstance () );

        try 
        {
	        if ( null == base ) base = SPDriverBase.open ( ); 
	        // Always opens instance 0. Any SPException is rethrown unchecked, because this
	        // constructor declares no checked exceptions.
	        base.nOpenConnection( SPCommunicationsBufferSize, 0 ); 
		} catch ( SPException spe ) { throw new RuntimeException ( "Loading JNI dll failed in the deprecated SPBase().  " + spe ); }
		
	}			
	protected SPBase ( int _instance ) { super ( ConnectionStateClosed.getInstance () ); instance = _instance; }

// accessors

	public boolean waitForEvent(byte[] _event )
	{
	    // Any non-zero return code means false. Callers cannot tell a timeout from a cancellation.
	    int rc = base.nFilterlessWaitForEvents( _event, instance);
	    if (0 == rc)
	    {
	        ASMLog.info.println("SPBase::waitForEvent() Successfully received an event. ");
	        return true;
	    }
	    ASMLog.info.println("SPBase::waitForEvent()  No event received. ");
		return false;
	}
	
	public void cancelWaitForEvent()
	{
	    ASMLog.verbose.println("SPBase::cancelWaitForEvent()  entered. ");
		base.nDeregisterForEvents(instance);
	}
	
	public boolean doGracefulShutdown ( ) {	return base.nDoGracefulShutdown (); }
	public int bufferSize ( ) { return base.nBufferSize (); }
	/**
	 * Timeouts are not adjustable at this layer, so this always refuses and reports 0.
	 */
	public boolean setTimeout ( int _timeout ) { return false; }
	public int getTimeout ( ) { return 0; }
	
	
		
// mutators

	public synchronized byte[] stateSendCommand(byte[] cmd) throws SPCommException
	{
		// The driver reads the request from this buffer and writes the reply into it, so it is
		// sized to the driver buffer. A cmd longer than the buffer makes arraycopy throw
		// IndexOutOfBoundsException.
		byte[] result = new byte [ base.nBufferSize () ];
		System.arraycopy ( cmd, 0, result, 0, cmd.length );
		int rc=base.nSendCommand(result, instance);
		resultsToException(rc);
		return result;
	}
	// a special subset of stateSendCommand() that passes back the error code in the
	// result buffer instead of mapping it to an exception
	public synchronized byte[] sendCommandWithoutException(byte[] cmd)
	{
		byte[] result = new byte [ base.nBufferSize () ];
		System.arraycopy ( cmd, 0, result, 0, cmd.length );
		int rc=base.nSendCommand(result, instance);
		// Only the low 8 bits of the return code are stored, for example rc 2 becomes byte 2.
		// Buffers of 5 bytes or fewer get no status byte.
		if (result.length > Offset_DriverStatus)
		    result[ Offset_DriverStatus ] = (byte) rc;
		return result;
	}

	public synchronized byte[] sendRS485CommandWithoutException(byte[] cmd)
	{
	    ASMLog.verbose.println("SPBase.sendRS485CommandWithoutException()");
	    // Writes into the caller's array, so cmd must be at least 5 bytes and is changed for the
	    // caller too.
	    cmd[ Offset_Status ] = Status_RS485PassThrough;
		byte[] result = new byte [ base.nBufferSize () ];
		System.arraycopy ( cmd, 0, result, 0, cmd.length );
		int rc=base.nSendCommand(result, instance);
        if (result.length > Offset_DriverStatus)
            result[ Offset_DriverStatus ] = (byte) rc;		
		return result;
	}
	
	// mark it as RS485 pass-through, then send it as a normal command
	public byte[] stateSendRS485Command(byte[] cmd)  throws SPCommException {
	    ASMLog.verbose.println("SPBase.stateSendRS485Command: beginning of method.");
	    cmd[ Offset_Status ] = Status_RS485PassThrough;
	    return stateSendCommand(cmd);
	}

	public void stateLogon ( ) throws SPCommException { 
        int rc=base.nOpenConnection(SPCommunicationsBufferSize, instance);
        try
		{
			// A CommAlreadyOpenException counts as a successful logon. Every other failure code
			// propagates.
			resultsToException(rc);
		} catch ( CommAlreadyOpenException caoe ) {
            ASMLog.verbose.println ( "SPBase.stateLogon() Expect to catch a " + caoe + " and we weren't disappointed. " );
		    //		    we were already logged on - expect this exception to be thrown
			//		    and just eat it here
		}
		    
	}
	public void stateLogoff ( ) throws SPException { base.nCloseConnection(instance); }
    public void stateResetConnection() 
    { 
        // Reset is best effort: logoff failures are only logged.
        try                 { logoff(); }
        catch (SPException spe) { ASMLog.warning.println ( "SPBase.stateResetConnection() Caught " + spe ); } 
    }
		
			
	public boolean addClient ( SPCommClient _client ) 
	{
        return true;
	}
	public boolean removeClient ( SPCommClient _source )
	{
		if ( referenceCount > 0 )	referenceCount--;
		return true;	
	}
	
// drivers
	
	public int[] getConnectionStack ( ) { int[] stack = new int[1]; stack[0] = 512; return stack; }
		
	// maps a JNI return code to the matching exception
	public static void resultsToException ( int rc ) throws SPCommException {
		// RC_NO_EVENT_BFRS and RC_INVALID_HANDLE both become CommResourceException. Any code not
		// listed becomes CommSessionStateException.
		switch ( rc ) {
			case SPDriverBase.RC_SUCCESS:		return;
			case SPDriverBase.COMM_OPEN:		throw new CommAlreadyOpenException ( );
			case SPDriverBase.RC_TIMEOUT:
                throw new CommTimeoutException ( );
			case SPDriverBase.RC_INVALID_BUFFER:		throw new CommBufferException ( );
			case SPDriverBase.RC_NO_EVENT_BFRS:
			case SPDriverBase.RC_INVALID_HANDLE:  throw new CommResourceException();
			default:												throw new CommSessionStateException ( );
		}
	}
	

}
