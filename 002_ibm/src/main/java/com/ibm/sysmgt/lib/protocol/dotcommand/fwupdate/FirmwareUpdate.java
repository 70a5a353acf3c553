/*
 * Reads a firmware image, from a file or a byte array, as a sequence of SLIP-framed dot commands.
 * Subclass constructors call initialize, which reads every packet once to total the declared
 * lengths and hands each packet to sniff, then reopens the stream so a later reader such as
 * EagleFileProvider.updateFW starts again from the first packet. readNextDotCommand parses one
 * frame: it checks the header, copies the payload into the caller's buffer, skips a pad byte after
 * an odd length and checks the trailer's end byte. End of input is signalled by
 * NoMoreDataException. The stream, the header and trailer arrays and slimPacket are reused, and
 * each read overwrites them.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.CommBufferOverflowException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.NoMoreDataException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * System 'x' specific logic for parsing and validating firmware images. 
 * <p>
 * This class is a transport for the firmware image.
 * 
 */
public abstract class FirmwareUpdate {

	/**
	 * These are the generic categories that getTargetTypeFromPermissionData maps destination bytes
	 * onto.
	 */
	public static final int FW_TYPE_UNKNOWN      = 0;
	public static final int FW_TYPE_SP_MAIN_ROM  = 1;
	public static final int FW_TYPE_SP_BOOT_ROM  = 2;
	public static final int FW_TYPE_SYSTEM_BIOS  = 3;
	public static final int FW_TYPE_DIAGS        = 4;
	public static final int FW_TYPE_VNC      	 = 5;
	public static final int FW_TYPE_SP_LOOKOUT_PB  = 6;
	public static final int FW_TYPE_SP_LOOKOUT_DMC = 7;
	public static final int FW_TYPE_SP_PB        = 8;
	public static final int FW_TYPE_SP_FP        = 9;
	public static final int FW_TYPE_USB          = 10; 
	public static final int FW_TYPE_AMM          = 11;

	/**
	 * Sizes both the stream buffer and slimPacket, so 4096 bytes is the largest packet the
	 * no-argument readNextDotCommand accepts.
	 */
	public static final int DEFAULT_BUFFER_SIZE = (4 * 1024);
	
	// static constants that specify the fields and bits expected for slip framing.  ALWAYS MSB 
	protected static final byte SLIP_HEADER_CONST_SYN     = 0x16;
	protected static final byte SLIP_HEADER_CONST_STX     = 0x02;
	protected static final int SLIP_HEADER_OFFSET_SYN     = 0x00;
	protected static final int SLIP_HEADER_OFFSET_STX     = 0x01;
	protected static final int SLIP_HEADER_OFFSET_TYPE_HI = 0x02;
	protected static final int SLIP_HEADER_OFFSET_TYPE_LOW = 0x03;
	protected static final byte SLIP_HEADER_CONST_TYPE_LOW    = 0x03;
	protected static final int SLIP_HEADER_OFFSET_LENGTH_HI   = 0x04;
	protected static final int SLIP_HEADER_OFFSET_LENGTH_LOW  = 0x05;
	/**
	 * A frame on disk is a 6-byte header (SYN 0x16, STX 0x02, a type high byte that is not
	 * checked, type low 0x03, then a 16-bit length), the payload, one pad byte when the length is
	 * odd, and a 3-byte trailer of two checksum bytes and an end byte of 0xc0. For example, length
	 * 5 takes 6 + 5 + 1 + 3 = 15 bytes.
	 */
	protected static final int SLIP_HEADER_LENGTH             = 0x06;
	
	protected static final byte SLIP_TRAILER_CONST_END            = (byte)0xc0;
	protected static final int SLIP_TRAILER_OFFSET_CHECKSUM_HI    = 0x00;
	protected static final int SLIP_TRAILER_OFFSET_CHECKSUM_LOW   = 0x01;
	protected static final int SLIP_TRAILER_OFFSET_END            = 0x02;
	protected static final int SLIP_TRAILER_LENGTH                = 0x03;
	
	/**
	 * imageFileSize grows only through updateImageByteCount, while totalBytesToSend sums every
	 * frame's header length during initialize; neither counts headers, padding or trailers.
	 */
	protected int imageFileSize = 0;
	protected int totalBytesToSend = 0;
	protected File file = null;
	protected byte[] bytes = null;
	BufferedInputStream inStream = null;
	/**
	 * Shared scratch buffers: each readNextDotCommand call refills the header and trailer, and
	 * slimPacket is the array the no-argument overload returns, so its content is only good until
	 * the next read.
	 */
	protected byte[] slipHeader = new byte[SLIP_HEADER_LENGTH];
	protected byte[] slipTrailer = new byte[SLIP_TRAILER_LENGTH];
	protected byte[] slimPacket = null;


	public FirmwareUpdate(File _file)
	throws FileNotFoundException, IOException, SPException {
		file = _file;
		bytes = null;
		inStream = new BufferedInputStream(new FileInputStream(_file), FirmwareUpdate.DEFAULT_BUFFER_SIZE);
		// Only opens the stream; subclasses are expected to call initialize themselves, as
		// EagleFirmwareUpdate does.
		slimPacket = new byte[FirmwareUpdate.DEFAULT_BUFFER_SIZE]; // buffered, so push up to 4k as a read
	}


	public FirmwareUpdate(byte[] _bytes) 
	throws IOException, SPException {
		bytes = _bytes;
		file = null;
		inStream = new BufferedInputStream(new ByteArrayInputStream(_bytes), FirmwareUpdate.DEFAULT_BUFFER_SIZE);
		slimPacket = new byte[FirmwareUpdate.DEFAULT_BUFFER_SIZE]; // buffered, so push up to 4k as a read
	}


	/**
	 * Parses the firmware image to determine the number bytes.
	 */
	protected void initialize() 
	throws SPException, IOException {
		String methodName = "FirmwareUpdate.initialize()";
		ASMLog.info.println(methodName + " Entered. ");
		
		try {
			// Loop:  Read next command and figure out what to do with it
			while (true) {
				this.readNextDotCommand(slimPacket);
				// slipHeader holds the header just read by readNextDotCommand, so this line must
				// come after that call.
				totalBytesToSend+= NetworkByteOrder.ReadUSHORT(slipHeader, SLIP_HEADER_OFFSET_LENGTH_HI);

				// let the subclass inspect the command for size and target information
				sniff(slimPacket);
			}
		} catch (NoMoreDataException nmde) {
			ASMLog.info.println("FirmwareUpdate.initialize() Reached end of update file. ");
			// Rewinds by reopening, so the next readNextDotCommand returns the first packet. Any
			// other exception skips this and leaves the stream at the point of failure.
			openFirmwareImage();
		}
		return;
	}


	/**
	 * Opens or re-opens the file for reading.
	 */
	public boolean openFirmwareImage() {
		boolean success = true;
		try {
			if (null != inStream) {
				inStream.close();
			}
			if (null != bytes) {
				inStream = new BufferedInputStream(new ByteArrayInputStream(bytes), FirmwareUpdate.DEFAULT_BUFFER_SIZE);
			}
			else {
				inStream = new BufferedInputStream(new FileInputStream(file), FirmwareUpdate.DEFAULT_BUFFER_SIZE);
			}
		} catch (IOException ioe) {
			ASMLog.error.println("FirmwareUpdate.openFirmwareFile(): Caught " + ioe + " while parsing image file. ");
			success = false;
		}
		return success;
	}


	/**
	 * Closes the file 
	 */
	public boolean closeFirmwareImage() {
		boolean success = true;
		try {
			// Both constructors set inStream, so it is never null here.
			inStream.close();
		} catch (IOException ioe) {
			ASMLog.error.println("FirmwareUpdate.closeFirmwareFile(): Caught " + ioe + " while closing image file.");
			ioe.printStackTrace(ASMLog.error);
			success = false;
		}
		return success;
	}


	public int getTotalBytesToSend() {
		return totalBytesToSend;
	}


	public int getImageFileSize() {
		return imageFileSize;
	}


	/**
	 * Fills cmd from index 0 and returns that same array. Only the first packetLength bytes are
	 * new, and anything after them keeps earlier content.
	 */
	public byte[] readNextDotCommand(byte[] cmd)
	throws NoMoreDataException, DataInvalidException, CommBufferOverflowException, IOException {
		final String methodName = "FirmwareUpdate.readNextDotCommand()";
		int numBytesRead = 0;

		// First thing to do is to read the header.  If nothing to be read, then we shall throw an "end of file" exception...
		numBytesRead = inStream.read(slipHeader, 0, SLIP_HEADER_LENGTH);
		// -1 only comes when the stream is at its end before any header byte, which is the normal
		// stop signal that initialize and updateFW rely on. A partial header instead throws
		// DataInvalidException.
		if (numBytesRead == -1) {	// eof
			ASMLog.info.println(methodName + " reached end of file. ");
			throw new NoMoreDataException("reached EOF"); 
		}
		else if (numBytesRead < SLIP_HEADER_LENGTH) {
			ASMLog.error.println(methodName + " died in middle of SLIP header. ");
			throw new DataInvalidException("died in the middle of the file "); 
		}

		int packetLength = FirmwareUpdate.getSLIPPacketLengthFromHeader(slipHeader);				
		// For example, a header length of 5000 with the 4096-byte slimPacket throws
		// CommBufferOverflowException before any payload is read.
		if (cmd.length < packetLength) {
			String msg = "require buffer of " + packetLength + " bytes";
			ASMLog.error.println(methodName + " " + msg);
			throw new CommBufferOverflowException(msg);
		} 

		// Now read the next set of bytes for the rest of the dot command
		numBytesRead = inStream.read(cmd, 0, packetLength);
		if (numBytesRead != packetLength) {
			String msg = "ran out of bytes in middle of slip packet. ";
			ASMLog.error.println(methodName + " " + msg);
			throw new DataInvalidException(msg);
		} // else success

		// An odd length is followed by one pad byte, which is read and thrown away so the trailer
		// read starts at the right position.
		if (0 != (packetLength % 2)) {
			// Read in the pad byte...
			byte[] temp = new byte[1];
			numBytesRead = inStream.read(temp, 0, 1);
			if (numBytesRead != 1) {
				String msg = "failed to read pad byte";
				ASMLog.error.println(methodName + " " + msg);
				throw new DataInvalidException(msg);
			}
		}

		// finally, validate SLIP trailer
		numBytesRead = inStream.read(slipTrailer, 0, SLIP_TRAILER_LENGTH);
		if (SLIP_TRAILER_LENGTH != numBytesRead) {
			String msg = "ran out of bytes reading trailer";
			ASMLog.error.println(methodName + " " + msg);
			throw new DataInvalidException();
		}
		validateSLIPTrailer(slipTrailer);

		return cmd;
	}


	/**
	 * Reads into the shared slimPacket, so each call overwrites the packet returned by the
	 * previous call.
	 */
	public byte[] readNextDotCommand()
	throws NoMoreDataException, DataInvalidException, CommBufferOverflowException, IOException {
		return readNextDotCommand(slimPacket);
	}


	protected static int getSLIPPacketLengthFromHeader(byte[] header) 
	throws DataInvalidException {
		if (SLIP_HEADER_LENGTH != header.length) {
			ASMLog.error.println("FirmwareUpdate.getSLIPPacketLengthFromHeader() not a valid length header.");
			throw new DataInvalidException("Bad header packet length");
		}

		// STX is checked before SYN, and the type high byte is never checked.
		if (header[SLIP_HEADER_OFFSET_STX] != FirmwareUpdate.SLIP_HEADER_CONST_STX) {	
			ASMLog.error.println("FirmwareUpdate.getSLIPPacketLengthFromHeader() bad STX value.");
			throw new DataInvalidException("Bad STX value");
		}
		if (header[SLIP_HEADER_OFFSET_SYN] != FirmwareUpdate.SLIP_HEADER_CONST_SYN) {	
			ASMLog.error.println("FirmwareUpdate.getSLIPPacketLengthFromHeader() bad SYN value. ");
			throw new DataInvalidException("Bad SYN value");
		}
		if (header[SLIP_HEADER_OFFSET_TYPE_LOW] != FirmwareUpdate.SLIP_HEADER_CONST_TYPE_LOW) {	
			ASMLog.error.println("FirmwareUpdate.getSLIPPacketLengthFromHeader() bad type low value. ");
			throw new DataInvalidException("Bad type low value");
		}
		
		// The length starts at the LENGTH_HI offset, high byte first in network order, so bytes
		// 0x01, 0x02 give 258.
		int length = NetworkByteOrder.ReadUSHORT(header, SLIP_HEADER_OFFSET_LENGTH_HI);

		return length;
	}


	/**
	 * Checks the trailer length and its end byte.
	 * 
	 * @param trailer
	 * @throws DataInvalidException
	 */
	protected static void validateSLIPTrailer(byte[] trailer) 
	throws DataInvalidException {
		if (SLIP_TRAILER_LENGTH != trailer.length) {
			ASMLog.error.println("FirmwareUpdate.validateSLIPTrailer() not a valid trailer length ");
			throw new DataInvalidException("not a valid trailer length");
		}
		else if (SLIP_TRAILER_CONST_END != trailer[SLIP_TRAILER_OFFSET_END]) {
			ASMLog.error.println("FirmwareUpdate.validateSLIPTrailer() not a valid trailer end byte ");
			throw new DataInvalidException("not a valid trailer end byte");
		}
		// No checksum check is performed.
	}


	/**
	 * Called by initialize once per frame with slimPacket, after that frame's header length has
	 * been added to totalBytesToSend.
	 */
	protected abstract void sniff(byte[] cmd);


	/**
	 * Adds to the running total and returns the new total, for example 512 then 256 gives 768.
	 */
	protected int updateImageByteCount(int count) {
		imageFileSize += count;
		return imageFileSize;
	}


}
