/*
 * Replays a file of ready-made dot commands to the SP in file order. Each command is dispatched by
 * type to a handler that sends it, validates it and reports start, 65536 or 65537 events to the
 * observer. Flash send packets go through the inner ImageTransfer buffer, which the checksum step
 * flushes before sending its own command. Reading stops only on an exception: running out of data
 * counts as success, while an IO or SP error ends the update as failed.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.NoMoreDataException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateDataEvent;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateEvent;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

import java.io.IOException;

public class CompressedFileProvider extends AbstractProvider {

	/**
	 * Holds the same object as the base class's update, kept with its compressed type so
	 * readNextDotCommand needs no cast.
	 */
	protected final CompressedFirmwareUpdate update;
	protected final ImageTransfer sendHelper;
	
	/*
	 * FWUpdateProvider implementation for the
	 * "Compressed File Format".  This format is
	 * just sequence of command to be sent in order.
	*/
	
	public CompressedFileProvider( DCCommSession _session,
			 					   CompressedFirmwareUpdate _update) {
		super(_session, _update);
		this.update  = _update;
		// Built after super returns, so packetsPerBlock is already set and each buffer gets one
		// slot.
		sendHelper = new ImageTransfer();
	}
	
	
	protected boolean updateFW() {
		String str="CompressedFileProvider.updateFW()";
		ASMLog.verbose.println(str+" Entered. ");	
		boolean bSuccess = false;
		
		observer.receiveEvent( new FWUpdateEvent( 8, 65536 ) );
		
		byte[] pkt = null;
		try {
			// The loop has no exit condition; it ends only when readNextDotCommand or a handler
			// throws, and a handler's SPException skips every later command.
			for( ; true ; ) {
				pkt = update.readNextDotCommand();
				if( CommandFormatter.sameCommand(Commands.SPC_SP_CMP_FLASH_SEND, pkt )) {
					handleFlashSend(pkt);
				} else if ( CommandFormatter.sameCommand(Commands.SPC_SP_CMP_FLASH_INITIATE, pkt )) {
					handleFlashInitiate(pkt);
				} else if ( CommandFormatter.sameCommand(Commands.SPC_SP_CMP_FLASH_PREPARE, pkt)) {
					handleFlashPrepare(pkt);
				} else if ( CommandFormatter.sameCommand(Commands.SPC_SP_CMP_FLASH_CHECKSUM, pkt)){
					handleImageChecksum(pkt);		
				} else if ( CommandFormatter.sameCommand(Commands.SPC_SP_RESTART, pkt)){
					handleRestartSP(pkt);
				} else {
					ASMLog.info.println(str+" unexpected command in image file. ");
					handleWorking(pkt);
				}
			} // end main event loop
		} catch ( IOException ioe ) {
			ASMLog.error.println( str+" caught "+ioe );
			observer.receiveEvent( new FWUpdateEvent( 7, 65537 ) );

		} catch ( NoMoreDataException nmde ) {
			// End of data is the normal finish: the method waits 20 s (20 * 1000 ms) before
			// reporting 7 with 65536 and returning true; an interrupt during the wait is only
			// logged.
			ASMLog.info.println("CompressedFileProvider.run() Reached end of update file. ");
			// sleep long enough for the SP to restart
			try {
				Thread.sleep(20 * 1000);
			} catch (InterruptedException ie) {
				ASMLog.warning.println("CompressedFileProvider.caught "+ie+" while letting SP restart. ");
			}
			 
			observer.receiveEvent( new FWUpdateEvent( 7, 65536 ) );
			bSuccess = true;
		} catch ( SPException spe ) {
			ASMLog.error.println("CompressedFileProvider.run() caught "+spe);
			observer.receiveEvent( new FWUpdateEvent( 7, 65537 ) );
		}
		
		ASMLog.verbose.println("CompressedFileProvider.run() Exiting! ");
		
		return(bSuccess);
	} // end updateFW()
	
	
	protected void handleFlashInitiate(byte[] pkt) throws SPException {
		String str="CompressedFileProvider.handleFlashInitiate() ";
		ASMLog.info.println(str+"Entered! ");
		observer.receiveEvent( new FWUpdateEvent( 2 ) );
		try {
			session.getBase().sendCommand(pkt);
			CommandFormatter.validate(pkt);
		} catch ( SPException spe ) {
			ASMLog.error.println(str+"Caught "+spe);
			observer.receiveEvent( new FWUpdateEvent( 2, 65537 ) );
			throw spe;
		}
		observer.receiveEvent( new FWUpdateEvent( 2, 65536 ));
	} // end handleFlashInit

	
	protected void handleFlashPrepare(byte[] pkt) throws SPException {
		String str="CompressedFileProvider.handleFlashPrepare() ";
		ASMLog.info.println(str+"Entered! ");
		observer.receiveEvent( new FWUpdateEvent( 3 ) );
		try {
			session.getBase().sendCommand(pkt);
			CommandFormatter.validate(pkt);
		} catch ( SPException spe ) {
			ASMLog.error.println(str+"Caught "+spe);
			observer.receiveEvent( new FWUpdateEvent( 3, 65537 ) );
			throw spe;
		}
		observer.receiveEvent(new FWUpdateEvent( 3, 65536 ));
	}
	
	
	// packets are queued up by the send helper
	protected void handleFlashSend(byte[] pkt) throws SPException {
		sendHelper.handleFlashSend(pkt);
	}
	
	
	protected void handleImageChecksum(byte[] pkt) throws SPException {
		String str="CompressedFileProvider.handleImageChecksum() ";
		ASMLog.info.println(str+"Entered. ");
		
		// send any buffered packets from the _SP_FLASH_SEND
		sendHelper.sendPackets();
		
		// The flush runs before event 6 is sent, so if sendPackets throws, no event 6 is reported
		// for this command.
		observer.receiveEvent( new FWUpdateEvent( 6 ) );
		try {
			session.getBase().sendCommand(pkt);
			CommandFormatter.validate(pkt);
		} catch ( SPException spe ) {
			ASMLog.error.println(str+"Caught "+spe);
			observer.receiveEvent( new FWUpdateEvent( 6, 65537 ) );
			throw spe;
		}
		observer.receiveEvent(new FWUpdateEvent( 6, 65536 ));
	} // end image checksum
	
	
	protected void handleRestartSP(byte[] pkt) throws SPException {
		String str="CompressedFileProvider.handleRestartSP() ";
		ASMLog.info.println(str+"Entered! ");
		observer.receiveEvent( new FWUpdateEvent( 4 ) );
		try {
			session.getBase().sendCommand(pkt);
			CommandFormatter.validate(pkt);
		} catch ( SPCommException spce ) {
			ASMLog.info.println("CompressedFileProvider.handleRestartSP() Got the anticipated comm exception. ");
		} catch ( SPException spe ) {
			ASMLog.error.println(str+"Caught "+spe);
			observer.receiveEvent( new FWUpdateEvent( 4, 65537 ) );
			throw spe;
		}
		
		observer.receiveEvent(new FWUpdateEvent( 4, 65536 ));
	}
	
		
	/**
	 * Buffers flash send packets up to packetsPerBlock and sends them as one batch, using the
	 * outer provider's observer and session. cmds, exc and bytesPerPacket are parallel arrays
	 * indexed by position in the current block.
	 */
	class ImageTransfer
	{
		int packetsThisBlock = 0;
		int bytesThisBlock   = 0;
		byte[][]   cmds = null;
		SPCommException[] 	exc  = null;
		int[]               bytesPerPacket = null;
		
		ImageTransfer()
		{
			packetsThisBlock = bytesThisBlock = 0;
			cmds = new byte[packetsPerBlock][];
			exc  = new SPCommException[packetsPerBlock];
			bytesPerPacket = new int[packetsPerBlock];
		}
		
		/*
		 * This method buffers the _SP_FLASH_SEND packets to reduce
		 * the number of write/read calls on the serial connection.
		 */
		void handleFlashSend(byte[] pkt) throws SPException {
			// With packetsPerBlock 1, the packet lands in slot 0 and the count becomes 1, which
			// matches the block size, so it is sent at once and nothing stays buffered between
			// calls.
			cmds[packetsThisBlock] = pkt;
			int temp = CommandFormatter.getDataLength(pkt);
			bytesThisBlock += temp;
			bytesPerPacket[packetsThisBlock] = temp;
			
			packetsThisBlock++;
			// have collected enough packets to send a block
			if( packetsThisBlock == packetsPerBlock ) {
				sendPackets();
				// sendPackets does not reset the counters itself; they are cleared only here,
				// after a full block.
				packetsThisBlock = 0;
				bytesThisBlock   = 0;
			}
		} // handleFlashSend()
		
		void sendPackets() throws SPException {
			int 	bytesSent = 0;
			int     index = 0;
			observer.receiveEvent( new FWUpdateDataEvent( 1,
														   65538,
														   bytesThisBlock ) );
			byte[][] packets = (byte[][])null;
			// A partial block, such as an early flush from the checksum step, is copied into an
			// array of exactly packetsThisBlock entries so sendCommand sees only filled slots; the
			// entries are the same byte arrays held in cmds.
			if( packetsThisBlock != packetsPerBlock ) {
				packets = new byte[packetsThisBlock][];
				for( ; index < packetsThisBlock ; index ++ ) {
					packets[index] = cmds[index];
				}
			} else {
				packets = cmds;
			}
			
			session.getBase().sendCommand(packets,exc);
			
			index = 0;
			try {
				// The first packet with an exception or a failing validate stops the walk, and
				// bytesSent counts only the packets before it.
				for( ; index < packetsThisBlock ; index++ ) {
					// check the returned packets for exceptions
					if( exc[index] != null ) {
						throw exc[index];
					} else { // let's check the status of the sent command to see if it succeeded
						CommandFormatter.validate(packets[index]);
						bytesSent += bytesPerPacket[index];
					}
				}
				
				observer.receiveEvent(new FWUpdateDataEvent( 1,
						  								 65536,
						  								 bytesSent ) );
			} catch ( SPException spe ) {
				ASMLog.error.println("ImageTransfer.sendPackets() Caught "+spe);
				// On failure, bytesSent is recomputed as the bytes from the failing packet to the
				// end of the block; for example, packets of 100, 200 and 300 bytes failing at
				// index 1 report 500.
				bytesSent = 0;
				for( ; index < packetsThisBlock ; index ++ ) {
					bytesSent += bytesPerPacket[index];
				}
				
				observer.receiveEvent(new FWUpdateDataEvent( 1,
						  								 65537,
						  								 bytesSent ) );
				throw spe;
			}
		}
	} // end ImageTransfer
} // end CompressedFileProvider
