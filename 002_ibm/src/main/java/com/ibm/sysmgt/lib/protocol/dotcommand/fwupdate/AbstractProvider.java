/*
 * Base for firmware update providers that run on their own thread: startUpdate spawns a thread
 * whose run opens the firmware image, calls the subclass's updateFW, then closes the image.
 * Progress goes to a single observer, which starts as a LoggingObserver and is swapped by
 * addObserver or reset by removeObserver. handleWorking is the shared send-and-validate step,
 * reporting event 0 before and after each command.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateEvent;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateObserver;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateProvider;
import com.ibm.sysmgt.lib.fwupdate.LoggingObserver;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

public abstract class AbstractProvider implements FWUpdateProvider, Runnable {

	public static final int DEFAULT_PACKETS_PER_BLOCK = 1;
	
	protected FWUpdateObserver observer = null;
	protected DCCommSession session=null;
	protected FirmwareUpdate update=null;
	/**
	 * Fixed at DEFAULT_PACKETS_PER_BLOCK (1) by the constructor; CompressedFileProvider sizes its
	 * send buffers from it.
	 */
	protected final int packetsPerBlock;
	
	/*
	 * Subclasses should call this constructor
	 */
	public AbstractProvider( DCCommSession _session,
			 				 FirmwareUpdate _update) {
		this.session = _session;
		this.update  = _update;
		this.packetsPerBlock = DEFAULT_PACKETS_PER_BLOCK;
		this.observer = new LoggingObserver();
	}
	
	/**
	 * @see FWUpdateProvider#addObserver(FWUpdateObserver)
	*/
	public boolean addObserver(FWUpdateObserver observer) {
		// Replaces any earlier observer rather than adding to a list, so only the most recent one
		// receives events.
		this.observer = observer;
		return true;
	}
	
	/**
	 * @see FWUpdateProvider#removeObserver(FWUpdateObserver)
	 * 
	*/
	public boolean removeObserver(FWUpdateObserver observer) {
		// Only the current observer can be removed, and removing it falls back to a fresh
		// LoggingObserver instead of leaving the field null.
		if( (null != this.observer) && this.observer.equals(observer)) {
			this.observer = new LoggingObserver();
			return true;
		} else {
			return false;
		}
	}
	
	public FirmwareUpdate getFirmwareUpdate() {
		return update;
	}
	
	public void startUpdate() {
		// Returns at once; completion is visible only through observer events.
		Thread t = new Thread(this);
		t.start();
	} // end startUpdate()
	
	public void run() {
		update.openFirmwareImage();
		updateFW();
		// close the FW stream
		if(update.closeFirmwareImage()) {
			ASMLog.verbose.println("AbstractProvider.run(): Closed fw image file handle!");
		} else {
			ASMLog.warning.println("AbstractProvider.run(): Could not close fw image file handle!");
		}
	} // end run()
	
	/*
	 * Where the heavy lifting is done
	*/
	abstract protected boolean updateFW();
	
	/*
	 * Subclasses call this method for commands that
	 * have no dedicated handler.
	 * 
	 * Exceptions are re-thrown for the caller to
	 * handle.
	 */
	protected void handleWorking(byte[] pkt) throws SPException {
		String str="AbstractProvider.handleWorking() ";
		ASMLog.info.println(str+"Entered! ");
		observer.receiveEvent( new FWUpdateEvent( 0 ) );
		try {
			session.getBase().sendCommand(pkt);
			CommandFormatter.validate(pkt);
		} catch ( SPException spe ) {
			ASMLog.error.println(str+"Caught "+spe);
			observer.receiveEvent( new FWUpdateEvent( 0, 65537 ) );
			throw spe;
		}
		observer.receiveEvent( new FWUpdateEvent( 0, 65536 ) );
	} // end handleWorking
	
	
	
} // end class AbstractProvider
