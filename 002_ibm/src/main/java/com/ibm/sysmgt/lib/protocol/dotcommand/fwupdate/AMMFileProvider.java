/*
 * Flashes two firmware images one after another by running a separate EagleFileProvider for each
 * and blocking until that provider's MultipleFWUpdateObserver reports it has finished. The update
 * handed to the base class goes first and update2 second, and the second is started only once the
 * first has worked. The caller's observer gets an event with 8 at the start and an event with 7 at
 * the end, carrying 65537 if either step fails and 65536 if both worked.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.fwupdate.FWUpdateEvent;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

public class AMMFileProvider extends EagleFileProvider {

	protected EagleFirmwareUpdate update2 = null;
	
	public AMMFileProvider( DCCommSession _session,
						 	 EagleFirmwareUpdate _update,
							 EagleFirmwareUpdate _update2 ) {
		super(_session, _update);
		update2 = _update2;
	}
	
	/**
	 * Calls updateFW directly on the current thread; each sub-update is started through its own
	 * provider's startUpdate.
	 */
	public void run() {
		updateFW();
	}
	
	/**
	 * @see AbstractProvider#updateFW()
	 * 
	*/
	public boolean updateFW() {
		// first tell the observer that have started the update.
		observer.receiveEvent(new FWUpdateEvent(8, 65536));

		// start the first update
		ASMLog.verbose.println("AMMFileProvider.updateFW() attempting 1st update");
		EagleFileProvider provider = new EagleFileProvider(session, update);
		MultipleFWUpdateObserver cmObs = new MultipleFWUpdateObserver(observer);
		provider.addObserver(cmObs);
		// The lock on cmObs is taken before startUpdate, so a notify that the update thread issues
		// under that lock cannot arrive before wait begins. An interrupt restores the thread's
		// flag and falls through to the worked check.
		synchronized (cmObs) {
			provider.startUpdate();
			try {
				cmObs.wait();
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
			}
		}
		if (!cmObs.worked()) {
			ASMLog.verbose.println("AMMFileProvider.updateFW() 1st attempt failed");
			observer.receiveEvent(new FWUpdateEvent(7, 65537));
			return false;
		}
	
		// start the second update
		ASMLog.verbose.println("AMMFileProvider.updateFW() attempting 2nd update");
		provider = new EagleFileProvider(session, update2);
		cmObs = new MultipleFWUpdateObserver(observer);
		provider.addObserver(cmObs);
		synchronized (cmObs) {
			provider.startUpdate();
			try {
				cmObs.wait();
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
			}
		}
		if (!cmObs.worked()) {
			ASMLog.verbose.println("AMMFileProvider.updateFW() 2nd attempt failed");
			observer.receiveEvent( new FWUpdateEvent(7, 65537));
			return false;
		}
		
		ASMLog.verbose.println("AMMFileProvider.updateFW() completed successfully");
		observer.receiveEvent(new FWUpdateEvent(7, 65536));
		return true;
	}
}
