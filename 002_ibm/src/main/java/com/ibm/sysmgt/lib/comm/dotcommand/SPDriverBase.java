package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.CommResourceException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;

/**
 * Provides base access to the SP driver
 *
 */

public class SPDriverBase
{
	public static final int RC_SUCCESS                = 0;
	public static final int RC_INVALID_HANDLE         = 1;
	public static final int RC_TIMEOUT                = 2;
	public static final int RC_NOT_OPEN               = 3;
	public static final int RC_OPEN_FAILED            = 4;
	public static final int RC_CLOSE_FAILED           = 5;
	public static final int RC_ALREADY_REGISTERED     = 6;
	public static final int RC_EVENT_NOT_REGISTERED   = 7;
	public static final int RC_SYSTEM_ERROR           = 8;
	public static final int RC_INVALID_BUFFER         = 9;
	public static final int RC_EVENT_CANCELLED        = 10;
	public static final int RC_DRIVER_CLOSED          = 11;
	public static final int RC_NO_EVENT_BFRS          = 13;
	public static final int RC_ALREADY_OPEN           = 14;
	public static final int RC_REVERSE_HB_ALREADY_REGISTERD = 15;
	public static final int RC_REVERSE_HEARTBEAT_HAS_FAILED = 17;
	public static final int RC_REVERSE_HB_ALREADY_STOPPED = 18;
	
    /**
     * COMM_* names are aliases of the RC_* codes.
     */
    public static final int COMM_SUCCESS            = RC_SUCCESS;
    public static final int COMM_INVALIDHANDLE      = RC_INVALID_HANDLE;
    public static final int COMM_TIMEOUT            = RC_TIMEOUT;
    public static final int COMM_NOT_OPEN           = RC_NOT_OPEN;
    public static final int COMM_OPEN               = RC_OPEN_FAILED;
    public static final int COMM_CLOSED             = RC_CLOSE_FAILED;
    public static final int COMM_EVENT_REGISTERED   = RC_ALREADY_REGISTERED;
    public static final int COMM_EVENT_NOT_REGISTERED = RC_EVENT_NOT_REGISTERED;
    public static final int COMM_SYSTEM_ERROR       = RC_SYSTEM_ERROR;
    public static final int COMM_INVALID_BUFFER     = RC_INVALID_BUFFER;
    public static final int COMM_EVENT_CANCELLED    = RC_EVENT_CANCELLED;
	
	// JNI interfaces
    
	public native int nDriverStatus ();
	public native int nNumberSPInstances(); 
	public native int nOpenConnection( int bufferSize, int instance);
	public native int nCloseConnection( int instance);
	public native int nSendCommand(byte[] cmd, int instance);
	public native int nRegisterForEvents(byte[] eventToWaitFor, byte[][] filteredevents);
    public native int nFilterlessWaitForEvents(byte[] event, int instance);
	public native int nDeregisterForEvents();
	public native int nDeregisterForEvents(int instance);

    public native int nRegisterForReverseHB();
    public native int nDeRegisterForReverseHB();	
	
	public native boolean nDoGracefulShutdown();

    public native int nBufferSize();
    
    /**
     * JNI entry points, bound once the SPDriverBase library has been loaded by the constructor.
     */
    public native int nDebugCmd(byte command, byte[] buffer, int length);
    
	/**
	 * Waits for events and loops internally until an event is received that matches
	 * none of the filters.  Will always return if a non-success RC is returned.
	 * A null filter set accepts every event.
	 * @param event buffer that receives the event
	 * @param filterSet events we don't care about
	 * @return JNI error code.  If 0 is returned, you received an event that was not
	 *         filtered.  If not 0, was the JNI return code.
	 */
	 public int RegisterForEvents(byte[] event, byte[][] filterSet)
	 {
		boolean bContinue = true;
		int rc = 0;
		while ( bContinue ) {
			// Always waits on instance 0. A non-zero driver return code ends the loop at once.
			rc = nFilterlessWaitForEvents ( event, 0 );
			if ( 0 != rc ) return rc;
			boolean bMatch = false;
			// if the filterset is null, nothing is filtered, and return
			if ( null == filterSet ) {
				bMatch = false;	
			} else {
				// An empty filterSet behaves like null: no event matches, so the first event is
				// returned.
				for (int i = 0; i < filterSet.length; i++ )
					if ( CommandFormatter.sameCommand ( filterSet[i], event ) ) {
						bMatch = true;
						break;
					}
			}
			
			// Events that match a filter are dropped, and the wait repeats with the same buffer.
			if ( !bMatch )											// if the event was different from all the filtered events, return it as an async
				return 0;		
		} 
		
		return rc;	
	 }

	 public static String displayStringDriverStatus ( byte status )
	 {
		String sStatus = null;

		// The status is a byte, so values above 127 arrive negative, for example 200 prints as
		// "Unknown code = -56". Codes without a case, such as RC_TIMEOUT, also fall to the
		// default.
		switch ( status )
			{
				case RC_SUCCESS:			sStatus = "success"; break;
				case RC_INVALID_HANDLE:		sStatus = "invalid handle"; break;
				case RC_NOT_OPEN:			sStatus = "not open"; break;
				case COMM_OPEN:				sStatus = "open"; break;
				case RC_CLOSE_FAILED:		sStatus = "closed"; break;
				case RC_ALREADY_REGISTERED:	sStatus = "event registered"; break;
				case RC_EVENT_NOT_REGISTERED:	sStatus = "event not registered"; break;
				case RC_INVALID_BUFFER:		sStatus = "invalid buffer"; break;
				case RC_EVENT_CANCELLED:		sStatus = "event cancelled"; break;

				default:					sStatus = "Unknown code = " + String.valueOf ( status );
			}
		return sStatus;
	}
	

	public SPDriverBase() throws CommResourceException { 
        // Runs on every construction. A link failure is turned into CommResourceException so
        // callers handle it like other comm errors.
        try { System.loadLibrary("SPDriverBase"); } 
        catch ( UnsatisfiedLinkError ule ) { throw ( new CommResourceException ( "Unable to load JNI dll" ) ); }
	}

	/** For a driver written in Java (SPDriverStandIn): no JNI library is loaded. */
	protected SPDriverBase ( boolean noLibrary ) { }

	/** System property that selects the Java stand-in when the JNI library cannot be loaded. */
	public static final String STAND_IN_PROPERTY = "com.ibm.sysmgt.lib.spdriver";

	/**
	 * The in-band driver: the JNI library when it loads; otherwise, if the system property
	 * com.ibm.sysmgt.lib.spdriver is "standin", the shared Java stand-in (SPDriverStandIn).
	 */
	public static SPDriverBase open ( ) throws CommResourceException {
		try { return new SPDriverBase ( ); }
		catch ( CommResourceException cre ) {
			if ( "standin".equals ( System.getProperty ( STAND_IN_PROPERTY ) ) ) return SPDriverStandIn.instance ( );
			throw cre;
		}
	}
		
	
}
