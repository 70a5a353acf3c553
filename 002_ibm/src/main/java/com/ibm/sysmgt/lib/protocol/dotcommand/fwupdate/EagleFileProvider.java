/*
 * Drives a firmware transfer to an Eagle module by replaying the dot commands stored in an
 * EagleFirmwareUpdate over the session. updateFW reads packets until the image runs out and
 * dispatches each one by command type to a handler. Each of the write-byte, allocate-RAM,
 * request-permission and begin-flashing handlers sends the packet, validates the reply and reports
 * a 65538, 65536 or 65537 event to the observer; any other command goes to handleWorking. An
 * SPException from a handler ends the transfer with a failure event. Reaching the end of the image
 * starts pollForStatus, which asks for flash status until the module finishes, reports another
 * status, errors, or 30 polls pass; handleFlashComplete then looks up this update's target in the
 * reply.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.NoMoreDataException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateDataEvent;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateEvent;
import com.ibm.sysmgt.lib.fwupdate.PollForStatusEvent;
import com.ibm.sysmgt.lib.fwupdate.RequestBufferEvent;
import com.ibm.sysmgt.lib.fwupdate.RequestPermissionEvent;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.GeneralConfigProvider;
import com.ibm.util.debug.ASMLog;

import java.io.IOException;

/**
 * Handles sending firmware images to Eagle management modules. 
 */
public class EagleFileProvider 
extends AbstractProvider {

	/**
	 * A poll reply whose first byte is BUSY carries a progress percentage in its second byte and
	 * keeps polling going; FINISHED hands the reply to handleFlashComplete.
	 */
	public static final byte EAGLE_FLASH_STATUS_BUSY      = (byte)0xff;
	public static final byte EAGLE_FLASH_STATUS_SUCCESS   = (byte)0x00;
	public static final byte EAGLE_FLASH_STATUS_FINISHED  = (byte)0xaa;
	/**
	 * Passed to Thread.sleep, so this is in milliseconds: with at most 30 polls, the wait after
	 * the last packet is about 30 × 10 s = 300 s plus the command round trips.
	 */
	public static final int EAGLE_FLASH_STATUS_POLL_INTERVAL = 10000;
	public static final int EAGLE_FLASH_STATUS_MAX_POLL      = 30;
	/**
	 * pollForStatus and handlePollPercent read these positions with the literals 0 and 1.
	 */
	public static final int OFFSET_OPERATION_STATUS = 0;
	public static final int OFFSET_POLL_PERCENTAGE  = OFFSET_OPERATION_STATUS + 1;
	public static final int OFFSET_STATUS_COUNT = 1;
	public static final int OFFSET_OP_STATUS_TYPE   = 0;
	public static final int OFFSET_OP_STATUS_STATUS = OFFSET_OP_STATUS_TYPE + 1;

	/**
	 * Held with its Eagle type so getRawTargetType is reachable; it is the same object passed to
	 * the superclass constructor.
	 */
	protected EagleFirmwareUpdate update = null;


	public EagleFileProvider(DCCommSession _session, EagleFirmwareUpdate _update) {
		super(_session, _update);
		update = _update;
	}


	/**
	 * Sends individual packets based on Eagle's firmware sending protocol. 
	 *
	 * @return true if the flash completed successfully
	 */
	@Override
	public boolean updateFW() {
		final String methodName = "EagleFileProvider.updateFW()";
		ASMLog.verbose.println(methodName + " Entered. ");
		boolean bSuccess = false;

		// The opening event goes out before the first packet is read, so observers see it even
		// when the image fails on its first frame.
		observer.receiveEvent(new FWUpdateEvent(8, 65536));

		byte[] pkt = null;
		// Loop:  Read next command and figure out what to do with it
		try {
			while (true) {
				// readNextDotCommand() returns the update's one shared buffer, so each handler
				// must send pkt before the loop reads again. The loop only leaves through an
				// exception; NoMoreDataException is the normal end of the image.
				pkt = update.readNextDotCommand();
				if (CommandFormatter.sameCommand(Commands.SPC_EAGLE_FLASH_WRITE_BYTE, pkt)) {
					handleWriteByte(pkt);
				}
				else if (CommandFormatter.sameCommand(Commands.SPC_EAGLE_FLASH_ALLOCATE_RAM, pkt)) {
					handleRequestBuffer(pkt);
				}
				else if (CommandFormatter.sameCommand(Commands.SPC_EAGLE_FLASH_REQUEST_PERMISSION, pkt)) {
					handleRequestPermission(pkt);
				}
				else if (CommandFormatter.sameCommand(Commands.SPC_EAGLE_FLASH_BEGIN_FLASHING, pkt)) {
					handleStartFlash(pkt);
				}

				else { // Any other command is passed on as a "working..." event
					handleWorking(pkt);	
				}

				// Loop back and get next file command...
			} // end of while (true)
		} catch (IOException ioe) {
			ioe.printStackTrace(ASMLog.error);
			// A read or I/O failure stops the transfer without polling for flash status.
			observer.receiveEvent(new FWUpdateEvent(7, 65537));
		} catch (NoMoreDataException nmde) {
			ASMLog.info.println(methodName + " Reached end of update file. ");

			// Every packet, including begin-flashing, has been sent, so the outcome now depends on
			// what the module reports while it flashes.
			if (pollForStatus()) {
				observer.receiveEvent(new FWUpdateEvent(7, 65536));
				bSuccess = true;
			}
			else {
				observer.receiveEvent(new FWUpdateEvent(7, 65537));
			}

			ASMLog.verbose.println(methodName + " exiting! ");
			return bSuccess;
		} catch (SPException spe) {
			// Handlers report their own failure event before rethrowing, so the observer gets both
			// that event and this one before false is returned.
			spe.printStackTrace(ASMLog.error);
			observer.receiveEvent(new FWUpdateEvent(7, 65537));
		}
		return bSuccess;
	}


	/**
	 * Handles the 'request permission' message to Eagle.
	 *  
	 * @param pkt
	 * @throws SPException
	 */
	protected void handleRequestPermission(byte[] pkt) 
	throws SPException { 
		String methodName = "EagleFileProvider.handleRequestPermission()";
		ASMLog.info.println(methodName + " Entered. ");

		// getTargetType was fixed by sniff while the update was being initialized, so the value is
		// known before the packet is sent.
		observer.receiveEvent(new RequestPermissionEvent(65538, update.getTargetType()));

		try {
			// Only the local pkt is replaced by the reply. Any SPException from sending or
			// validating is reported as 65537 and rethrown, so updateFW ends the transfer.
			pkt = session.getBase().sendCommand(pkt); 
			CommandFormatter.validate(pkt);
			observer.receiveEvent(new RequestPermissionEvent(65536, update.getTargetType()));
		} catch (SPException spe) { 
			ASMLog.error.println(methodName + " caught " + spe);
			observer.receiveEvent(new RequestPermissionEvent(65537, update.getTargetType()));
			throw spe;
		} // end of try/catch

		return;
	}


	/**
	 * Follows the same send, validate and report pattern as handleRequestPermission. The size
	 * reported is the sum of write-byte data lengths that sniff counted during initialization, so
	 * the whole image size is known before any data packet goes out.
	 */
	protected void handleRequestBuffer(byte[] pkt)
	throws SPException { 
		String methodName = "EagleFileProvider.handleRequestBuffer()";
		ASMLog.info.println(methodName + " Entered! ");

		observer.receiveEvent(new RequestBufferEvent(65538, update.getImageFileSize()));

		try {
			pkt = session.getBase().sendCommand(pkt); 
			CommandFormatter.validate(pkt);
			observer.receiveEvent(new RequestBufferEvent(65536, update.getImageFileSize()));
		} catch (SPException spe) { 
			ASMLog.error.println(methodName + " caught " + spe);

			observer.receiveEvent(new RequestBufferEvent(65537, update.getImageFileSize())); 
			throw spe;
		} // end of try/catch 

		return;
	}


	/**
	 * Sends a packet of image data and reports the number of bytes transferred.
	 * 
	 * @param pkt
	 * @throws SPException
	 */
	protected void handleWriteByte(byte[] pkt) 
	throws SPException { 
		String methodName = "EagleFileProvider.handleWriteByte()";

		// The event carries this packet's data length: a write-byte command with 512 data bytes
		// reports 512 both before sending and after a valid reply.
		int bytesTransferred = CommandFormatter.getDataLength(pkt);
		observer.receiveEvent(new FWUpdateDataEvent(11, 65538, bytesTransferred));
		try {
			pkt = session.getBase().sendCommand(pkt); 
			CommandFormatter.validate(pkt);
			observer.receiveEvent(new FWUpdateDataEvent(11, 65536, bytesTransferred));
		} catch (SPException spe) { 
			ASMLog.error.println(methodName + " caught " + spe);
			observer.receiveEvent(new FWUpdateDataEvent(11, 65537, bytesTransferred));
			throw spe;
		} // end of try/catch

		return;
	}


	/**
	 * Sends a 'begin flashing' command.
	 * 
	 * @param pkt
	 * @throws SPException
	 */
	protected void handleStartFlash(byte[] pkt) 
	throws SPException { 
		String methodName = "EagleFileProvider.handleStartFlash()";

		// After this reply updateFW keeps reading packets; the flash itself is only checked once
		// the image runs out, in pollForStatus.
		observer.receiveEvent(new FWUpdateEvent(12, 65538));
		try {
			pkt = session.getBase().sendCommand(pkt); 
			CommandFormatter.validate(pkt);		
			observer.receiveEvent(new FWUpdateEvent(12, 65536));
		} catch (SPException spe) { 
			ASMLog.error.println(methodName + " caught " + spe);
			observer.receiveEvent(new FWUpdateEvent(12, 65537));
			throw spe;
		} // end of try/catch

		return;
	}



	/**
	 * Each round sends a freshly formatted flash-status command rather than a packet from the
	 * image. A busy reply reports progress and waits one interval, and a finished reply returns
	 * handleFlashComplete's verdict. Any other status byte, or an SPException, breaks out and
	 * returns false. With MAX_POLL 30 the loop body runs at most 30 times.
	 */
	protected boolean pollForStatus() {
		String methodName = "EagleFileProvider.pollForStatus()";
		boolean bContinue = true;
		byte[] result = null;
		int percentComplete = 0;

		int pollCount = 0;
		observer.receiveEvent(new PollForStatusEvent(65538));
		while (pollCount++ < EagleFileProvider.EAGLE_FLASH_STATUS_MAX_POLL) {
			try {
				result = CommandFormatter.format(Commands.SPC_EAGLE_FLASH_FLASH_STATUS);
				result = session.getBase().sendCommand(result);
				CommandFormatter.validate(result);
				// From here on, result holds only the data portion of the reply, so index 0 is the
				// operation status.
				result = CommandFormatter.getData(result);

				if (EagleFileProvider.EAGLE_FLASH_STATUS_BUSY != result[0]) {
					if (EagleFileProvider.EAGLE_FLASH_STATUS_FINISHED == result[0]) {
						return handleFlashComplete(result);
					} else {
						ASMLog.warning.println(methodName + " received unknown operation status code of " + result[0]);
						break;
					}
				} else {
					handlePollPercent(result);
				}
			} catch (SPException spe) {
				ASMLog.error.println(methodName + " Caught " + spe);	
				break;
			}

			// wait then continue
			try {
				// The sleep also follows the last busy reply, so a run that uses all 30 polls
				// takes about 300 s. An interrupted sleep is only logged, and polling goes on.
				Thread.sleep(EagleFileProvider.EAGLE_FLASH_STATUS_POLL_INTERVAL);
			} catch (InterruptedException ie) {
				ASMLog.warning.println(methodName + " caught " + ie);
			} 
		} // end of while

		// the loop condition leaves pollCount one past the limit once all polls are used
		if (pollCount > EagleFileProvider.EAGLE_FLASH_STATUS_MAX_POLL) {
			ASMLog.warning.println(methodName + " Time to give up polling. ");
		}
		
		// Reached on every exit other than a finished reply: an unknown status, an error, or
		// running out of polls.
		observer.receiveEvent(new PollForStatusEvent(65539));
		return false;
	}


	protected void handlePollPercent(byte[] result) {
		// The percentage byte is read as a signed byte, so values from 0 to 127 come through
		// unchanged.
		int percentComplete = result[1];
		observer.receiveEvent(new PollForStatusEvent(65540, percentComplete));
	}


	/**
	 * After the two leading bytes, the status data is a run of records: a target-type byte, then a
	 * byte that is both taken as the status and used as the count of further bytes to skip. For
	 * example, with result {0xaa, 100, 0x5b, 0, 0x5c, 0} and raw target 0x5c, i goes from 2 to 4,
	 * result[4] matches, and status result[5] = 0 gives true.
	 */
	protected boolean handleFlashComplete(byte[] result) {
		String methodName = "EagleFileProvider.handleFlashComplete()";
		boolean bSuccess = false;
		int i = 0x02; // skip over operation status and poll percentage
		byte targetType = update.getRawTargetType();
		while ((i < result.length) && (result[i] != targetType)) {
			i += result[i+1]+2;
		} // end of while

		// Running off the end means no record named this update's target. That case is reported
		// with 65539 rather than 65537, but it still returns false.
		if (i >= result.length) {
			ASMLog.warning.println(methodName + " Failed to find status for target type: " + targetType);
			observer.receiveEvent(new FWUpdateEvent(7, 65539));
		}
		else {
			int statusCode = result[i+1];	
			if (0 == statusCode) {
				ASMLog.info.println(methodName + " Success!");
				bSuccess = true;
				observer.receiveEvent(new FWUpdateEvent(7, 65536));
			}
			else {
				ASMLog.error.println(methodName + " Failed!");
				observer.receiveEvent(new FWUpdateEvent(7, 65537));
			}
		}
		return bSuccess;
	}


	/**
	 * Restarts the SP or BMC.  An update is being done that will require such action.
	 *
	 */
	protected void handleRestart() {
		// An SPException from restartMP is caught and only reported, so callers get no return
		// value saying whether the restart happened.
		observer.receiveEvent(new FWUpdateEvent(4, 65538));
		GeneralConfigProvider gcp = new GeneralConfigProvider(session);
		try {
			gcp.restartMP();	
			observer.receiveEvent(new FWUpdateEvent(4, 65536));
		} catch (SPException spe) {
			ASMLog.error.println("EagleFileProvider.handleRestart() Caught " + spe);
			observer.receiveEvent(new FWUpdateEvent(4, 65537));
		}
		return;
	}


	/**
	 * True only for the VNC, main and boot SP destinations; FLASH_DEST_SP_EAGLE itself and every
	 * BIOS, diagnostics or other byte return false.
	 */
	protected static boolean updateRequiresSPRestart(byte rawTargetType) {
		boolean bRestartRequired = false;
		switch (rawTargetType) {
		case EagleFirmwareUpdate.FLASH_DEST_SP_EAGLE_VNC :
		case EagleFirmwareUpdate.FLASH_DEST_SP_EAGLE_MAIN :
		case EagleFirmwareUpdate.FLASH_DEST_SP_EAGLE_BOOT :
			bRestartRequired = true;
			break;
		default :
			break;
		}
		return bRestartRequired; 
	}

}
