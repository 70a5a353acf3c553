/*
 * Receives UDP datagrams on port 13991 on its own max-priority thread and handles only those whose
 * first byte is 0x41. Each accepted packet is checked in its header, acknowledged to the sender
 * with a three-byte reply, and its single parameter is queued for the event caster. A reply output
 * packet is then sent back to the same address and port. start() opens the socket and sets isOK
 * before the thread runs. stop() clears isOK, closes the socket and interrupts the thread, and
 * run() reads a receive failure while isOK is false as a normal shutdown.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.util.IntelByteBuffer;
import com.ibm.util.QueueException;
import com.ibm.util.SelfProcessingQueue;
import com.ibm.util.debug.ASMLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * ASMLib IP Listener for .COMMAND. Listens on a UDP port for events picked up by the remote ASM.
 */
public class ASMIPListener implements Runnable {
	// The following header information is in the packet sent from the ASM to
	// the registered
	// ip address, default and user specified.

	protected static final int HEADER_LEN = 32;
	/**
	 * Values for the type byte at CMDPKT_TYPE_OFF; run() writes CMD_OUTPUT_PACKET into the reply
	 * it builds.
	 */
	protected static final byte CMD_INPUT_PACKET = 0x00;
	protected static final byte CMD_OUTPUT_PACKET = 0x01;
	protected static final byte AUTH_INPUT_PACKET = 0x02;
	protected static final byte AUTH_OUTPUT_PACKET = 0x03;
	protected static final byte SVC_INPUT_PACKET = 0x04;
	protected static final byte SVC_OUTPUT_PACKET = 0x05;

	// These are used to determine the length of the overall command packet, and
	// the packet type

	protected static final int CMDPKT_LENGTH_OFF = 0;			// ULONG extra_bytes
	/**
	 * Offsets are relative to the IntelByteBuffer base, not to the datagram start; the last field
	 * is 4 bytes at 28, so the header ends at HEADER_LEN (32).
	 */
	protected static final int CMDPKT_HDR_LEN_OFF = 4;			// USHORT header length
	protected static final int CMDPKT_TYPE_OFF = 6;				// UCHAR dgram_type
	protected static final int CMDPKT_MODE_OFF = 7;				// UCHAR mode
	protected static final int CMDPKT_RET_ADDR_LEN_OFF = 8;		// USHORT return_addr_len
	protected static final int CMDPKT_RET_ADDR_OFF_OFF = 10;	// USHORT return_addr_off
	protected static final int CMDPKT_DST_ADDR_LEN_OFF = 12;	// USHORT destination_addr_len
	protected static final int CMDPKT_DST_ADDR_OFF_OFF = 14;	// USHORT destination_addr_off
	protected static final int CMDPKT_STEP_OFF = 16;			// USHORT sequence_number
	protected static final int CMDPKT_CMD_RET_CODE_OFF = 18;	// ULONG result
	protected static final int CMDPKT_PARM_CNT_OFF = 22;		// USHORT parm_cnt
	protected static final int CMDPKT_PARM_LEN_OFF_OFF = 24;	// USHORT parm_len_offset
	protected static final int CMDPKT_PARM_OFF_OFF = 26;		// USHORT parm_offset
	protected static final int CMDPKT_CMD_ID_OFF = 28;			// ULONG command_id

	/**
	 * Set once by the constructor; run() puts accepted events on eventQueue, which is taken from
	 * eventCaster.
	 */
	ASMEventCaster eventCaster = null;
	SelfProcessingQueue eventQueue = null;
	Thread ipThread = null;
	DatagramSocket ds = null;
	/**
	 * Counts consecutive receive failures only, because run() resets it after every successful
	 * receive.
	 */
	protected int exceptionCount = 0;
	public static int MAX_EXCEPTIONS = 3;
	protected static int EXCEPTION_DELAY = 1000;
	/**
	 * Volatile because stop() may clear it from another thread while run() reads it after a
	 * receive failure.
	 */
	volatile boolean isOK = false;

	/**
	 * eventCaster must not be null, because its queue is fetched here.
	 */
	ASMIPListener(ASMEventCaster _eventCaster) {
		eventCaster = _eventCaster;
		eventQueue = eventCaster.getEventQueue();
	}

	public boolean isCreated() {
		return isOK;
	}

	public boolean start() {
		// Make sure we don't get called twice.
		if (isOK) {
			ASMLog.warning.println("LIB - DC.EVT -- " + "ASMIPListener.start() already running");
			return false;
		}

		try {
			ds = new DatagramSocket(13991);
			// Set before the thread starts, so an early receive failure counts as an error and is
			// not taken for a shutdown.
			isOK = true;

			ipThread = new Thread(this);
			ipThread.setName("ASMIPListener");
			ipThread.setPriority(Thread.MAX_PRIORITY);
			ipThread.start();
		} catch (SocketException sx) {
			ASMLog.error.println("LIB - DC.EVT -- "
					+ "ASMIPListener.start(), exception creating socket");
			sx.printStackTrace(ASMLog.error);
			isOK = false;
		}
		ASMLog.info.println("LIB - DC.EVT -- "
				+ "ASMIPListener.start() completed, isOK = " + isOK);
		return isOK;
	}

	public boolean stop() {
		ASMLog.info.println("LIB - DC.EVT -- "
				+ "ASMIPListener.stop() called");
		// Cleared before the socket is closed, so the receive() failure that the close causes is
		// logged as a shutdown and not counted as an error.
		isOK = false;
		if (ds != null) {
			ds.close();
			ds = null;
		}
		// Wakes run() if it is sleeping between retries, when start() created the thread.
		if (ipThread != null) {
			ipThread.interrupt();
		}
		return true;
	}

	/**
	 * Reads the zero-terminated address whose offset is stored at the given
	 * header field, or returns null if it does not lie within the packet.
	 */
	private static String readAddress(IntelByteBuffer buf, int offsetField, int pktLength) {
		// The header offset is relative to base 7; adding 7 gives the datagram position to compare
		// with pktLength, and subtracting it again gives the read position.
		int off = 7 + buf.ReadUSHORT(offsetField);
		if (off >= pktLength) {
			return null;
		}
		try {
			return buf.ReadASCIIZ(off - 7);
		} catch (IndexOutOfBoundsException iobx) {
			return null;
		}
	}

	public void run() {
		ASMLog.info.println("LIB - DC.EVT -- "
				+ "ASMIPListener.run() entered");
		// Each receive fills this one 2048-byte buffer, so data of a packet must be copied out
		// before the next receive overwrites it.
		byte[] ibuf = new byte[2048];
		DatagramPacket dpIn = new DatagramPacket(ibuf, ibuf.length);
		byte[] pktAck = new byte[3];
		// Local copy, because stop() sets ds to null; the loop keeps the closed socket, whose next
		// receive fails and ends the loop.
		DatagramSocket socket = ds;

		for (;;) {
			// receive() shrinks the packet length to the last datagram's size, so it is restored
			// each pass or later datagrams would be cut to that size.
			dpIn.setLength(ibuf.length);
			try {
				socket.receive(dpIn);
				exceptionCount = 0; // reset count after successful receive
			} catch (IOException ioex) {
				if (isOK) {
					if (ASMLog.getWarningEnabled()) {
						ASMLog.warning.println("LIB - DC.EVT -- "
								+ "ASMIPListener.run() caught");
						ioex.printStackTrace(ASMLog.warning);
					}
					exceptionCount++;
					// With MAX_EXCEPTIONS 3, failures 1 to 3 each sleep EXCEPTION_DELAY ms and
					// retry, and the 4th in a row ends the loop.
					if (exceptionCount <= MAX_EXCEPTIONS) {
						// Retry after a delay; an interrupt ends the listener
						try {
							Thread.sleep(EXCEPTION_DELAY);
							continue;
						} catch (InterruptedException ie) {
						}
					} else if (ASMLog.getWarningEnabled()) {
						StringBuffer sb = new StringBuffer(
								"LIB - DC.EVT -- "
										+ "ASMIPListener.run() exceeded max exception count ");
						sb.append(MAX_EXCEPTIONS);
						ASMLog.warning.println(sb);
					}
				} else {
					ASMLog.info.println("LIB - DC.EVT -- "
							+ "ASMIPListener.run() shutting down.");
				}
				// Reached on shutdown, on too many failures, or when the retry sleep is
				// interrupted.
				break;
			}

			byte[] pktIn = dpIn.getData();

			if (pktIn == null) {
				ASMLog.warning.println("LIB - DC.EVT -- "
						+ "ASMIPListener.run() throwing away packet because pktIn == null");
				continue;
			}

			int pktLength = dpIn.getLength();

			short dgramType = IntelByteBuffer.ReadUCHAR(pktIn, 0);

			if (dgramType == 0x41) {
				// Header fields are read relative to byte 7 of the datagram.
				IntelByteBuffer eventIn = new IntelByteBuffer(pktIn, 7);
				// The result field must hold 0x5423AA, and the parameter count must be exactly 1.
				if (eventIn.ReadULONG(CMDPKT_CMD_RET_CODE_OFF) != 0x5423AAL)
				{
				  ASMLog.warning.println("LIB - DC.EVT -- "
							+ "ASMIPListener throwing away packet because it doesn't have Netfinity alert command code");
					continue;
				}
                if (eventIn.ReadUSHORT(CMDPKT_PARM_CNT_OFF) != 1)
                {
                        ASMLog.warning.println("LIB - DC.EVT -- "
                                        + "ASMIPListener throwing away packet because got more than the expected single parm");
                        continue;
                }
                            // The name destAddr is kept as it stands; it is read from the
                            // return-address field and must be exactly "ServiceProcess".
                            String destAddr = readAddress(eventIn,
						CMDPKT_RET_ADDR_OFF_OFF, pktLength);
				if (destAddr == null || destAddr.compareTo("ServiceProcess") != 0) {
					ASMLog.warning.println("LIB - DC.EVT -- "
									+ "ASMIPListener throwing away packet because return address isn't \"ServiceProcess\"");
					continue;
				}
				String retAddr = readAddress(eventIn, CMDPKT_DST_ADDR_OFF_OFF, pktLength);
				// "::Alert" must occur after position 0; for example "X::Alert" passes at index 1,
				// but "::Alert" alone is rejected.
				if (retAddr == null || retAddr.lastIndexOf("::Alert") <= 0) {
					ASMLog.warning
							.println("LIB - DC.EVT -- "
									+ "ASMIPListener throwing away packet because destination address doesn't have \"::Alert\"");
					continue;
				}
				// Acknowledge if not more than one parm

				pktAck[0] = 0x18;
				pktAck[1] = pktIn[1];
				pktAck[2] = pktIn[2];

				InetAddress ackAddr = dpIn.getAddress();
				int ackPort = dpIn.getPort();

				DatagramPacket dpOut = new DatagramPacket(pktAck, pktAck.length, ackAddr, ackPort);

				try {
					socket.send(dpOut);
				} catch (IOException ioex) {
					// Log and keep going.
					ASMLog.error.println("LIB - DC.EVT -- "
							+ "ASMIPListener.run(), caught while sending ack: "
							+ ioex);
					// A failed ack skips both the enqueue and the reply packet.
					continue;
				}

				try {
					ASMLog.verbose.println("LIB - DC.EVT -- "
							+ "ASMIPListener.run() enqueueing event for processing");
					// At least 4 bytes must follow the parm length position for ReadLONG.
					int parmLenPos = 7 + eventIn.ReadUSHORT(CMDPKT_PARM_LEN_OFF_OFF);
					if (parmLenPos > pktLength - 4) {
						ASMLog.warning.println("LIB - DC.EVT -- "
								+ "ASMIPListener throwing away packet because parm length offset is outside the packet");
						continue;
					}
					int parmLength = eventIn
							.ReadLONG(eventIn.ReadUSHORT(CMDPKT_PARM_LEN_OFF_OFF));
					int parmOffset = 7 + eventIn.ReadUSHORT(CMDPKT_PARM_OFF_OFF);
					// For example, with pktLength 100 and parmOffset 90 the parm length may be at
					// most 10; a negative length is rejected.
					if (parmLength < 0 || parmOffset > pktLength
							|| parmLength > pktLength - parmOffset) {
						ASMLog.warning.println("LIB - DC.EVT -- "
								+ "ASMIPListener throwing away packet because parm data is outside the packet");
						continue;
					}
					byte[] buf = eventIn.GetBuffer();
					byte[] eventdata = new byte[parmLength];
					// The copy gives the queued element its own bytes, since ibuf is reused by the
					// next receive.
					System.arraycopy(buf, parmOffset, eventdata, 0, parmLength);
					eventQueue
							.enqueue(new ASMIPEventQueueElement(eventdata, ackAddr, eventCaster));
				} catch (QueueException qe) {
					ASMLog.error.println("LIB - DC.EVT -- "
							+ "ASMIPListener.run(), caught while enqueueing event: "
							+ qe);
				}

				// The root is retAddr up to its first "::"; for example "NODE1::Alert" gives
				// "NODE1" and a destAddr of "TCPIP1::NODE1::ServiceProcess".
				String rootRetAddr = null;

				if (retAddr != null) {
					int first_sep = retAddr.indexOf("::");
					if( first_sep==-1){
						rootRetAddr = retAddr;
					}
					else {
						rootRetAddr = retAddr.substring(0,first_sep);
					}
					 
				}
				
				// Send an Output Alert event back to remote system

				destAddr = "TCPIP1::" + rootRetAddr + "::ServiceProcess";

				int destAddrLength = IntelByteBuffer.GetASCIIZLength(destAddr);

				retAddr = "Alert";
				int retAddrLength = IntelByteBuffer.GetASCIIZLength(retAddr);

				// The body holds "Alert" at HEADER_LEN followed by destAddr; the array has 7 extra
				// bytes for the prefix copied at the end.
				int pktlength = HEADER_LEN + destAddrLength + retAddrLength;
				IntelByteBuffer eventOut = new IntelByteBuffer(new byte[pktlength
						+ 7], 7);

				// The length field excludes the 7-byte prefix, and both parm offsets point at the
				// end, with a parm count of 0.
				eventOut.WriteULONG(pktlength, 0);
				eventOut.WriteUSHORT(HEADER_LEN, CMDPKT_HDR_LEN_OFF);
				eventOut.WriteUCHAR(CMD_OUTPUT_PACKET, CMDPKT_TYPE_OFF);
				// The mode byte is echoed from the incoming packet.
				eventOut.WriteUCHAR(eventIn.ReadUCHAR(CMDPKT_MODE_OFF),
						CMDPKT_MODE_OFF);
				eventOut.WriteUSHORT(retAddrLength, CMDPKT_RET_ADDR_LEN_OFF);
				eventOut.WriteUSHORT(HEADER_LEN, CMDPKT_RET_ADDR_OFF_OFF);
				eventOut.WriteUSHORT(destAddrLength, CMDPKT_DST_ADDR_LEN_OFF);
				eventOut.WriteUSHORT(HEADER_LEN + retAddrLength,
						CMDPKT_DST_ADDR_OFF_OFF);
				eventOut.WriteUSHORT(0, CMDPKT_STEP_OFF);
				eventOut.WriteULONG(0L, CMDPKT_CMD_RET_CODE_OFF);
				eventOut.WriteUSHORT(0, CMDPKT_PARM_CNT_OFF);
				eventOut.WriteUSHORT(HEADER_LEN + retAddrLength + destAddrLength,
						CMDPKT_PARM_LEN_OFF_OFF);
				eventOut.WriteUSHORT(HEADER_LEN + retAddrLength + destAddrLength,
						CMDPKT_PARM_OFF_OFF);
				eventOut.WriteULONG(0L, CMDPKT_CMD_ID_OFF);
				eventOut.WriteASCIIZ(retAddr, HEADER_LEN);
				eventOut.WriteASCIIZ(destAddr, HEADER_LEN + retAddrLength);
				byte[] pktOut = eventOut.GetBuffer();
				// The 7-byte prefix is copied from the incoming datagram.
				for (int i = 0; i < 7; i++) {
					pktOut[i] = pktIn[i];
				}
				// dpOut is reused, so the reply goes to the same address and port as the ack.
				dpOut.setData(pktOut);
				dpOut.setLength(pktOut.length);

				try {
					socket.send(dpOut);
				} catch (IOException ioex) {
					// Log and keep going.
					ASMLog.error.println("LIB - DC.EVT -- "
							+ "ASMIPListener.run(), caught while sending Datagram: "
							+ ioex);
					continue;
				}
			} else {
				// Incoming 0x18 datagrams are dropped without any log message; every other type is
				// logged as a warning when warnings are enabled.
				if (dgramType == 0x18) {
					if (ASMLog.getVerboseEnabled()) {
					}
				} else {
					if (ASMLog.getWarningEnabled()) {
						StringBuffer sb = new StringBuffer(
								"LIB - DC.EVT -- "
										+ "ASMIPListener.run() throwing away packet because dgramType = ");
						sb.append(dgramType);
						sb.append(" is not 0x41");
						ASMLog.warning.println(sb);
					}
					continue;
				}
			}
		}
		ASMLog.info.println("LIB - DC.EVT -- "
				+ "ASMIPListener.run() exiting");
	}
}
