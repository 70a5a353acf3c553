package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertVPDReadRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVPDResponse;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * Reads VPD from an EEProm device in chunks of at most 32 bytes. Each chunk is one
 * AlertVPDReadRequest, and a failed chunk is retried once.
 */
public class HawkVPDReader {

    protected final HawkCommSession session;
    protected final HawkCmdBase base;

    public HawkVPDReader(HawkCommSession hawkSession) {
        session = hawkSession;
        base = (HawkCmdBase) session.getCommProvider();
    }


    /**
     * Read total VPD Block - reads until 'maxLength' bytes of data have been read
     * from the EEProm device (if it has that many).
     *
     * First does a 32 byte read to find actual max vpd block length. The bytes at
     * offset 0,1 are a USHORT representing the 'length' of the vpd block, excluding
     * that 2 byte length field. If the total is larger than maxLength, then maxLength
     * takes precedence.
     **/
    public byte[] readTotalVPDBlock(byte deviceID, int maxLength) throws SPException {
        StringBuffer sb = new StringBuffer("LIB - H8.BR -- HawkVPDReader.readTotalVPDBlock(");
        sb.append(deviceID);
        sb.append(")");
        String logPrefix = sb.toString();
        ASMLog.verbose.println(logPrefix);

        int numBytesRead = 0;
        // The first read is always 32 bytes even when maxLength is smaller, because only bytes 0
        // and 1 are needed to learn the block length.
        int numToRead = 32;
        byte[] response;

        try {

            // do initial read and fill output buffer with results
            response = readRawHawkVPDBlock(deviceID, numBytesRead, numToRead);

            // pick-off the hawk vpd blob's length, including the two byte length
            // identifier itself
            int readLength = IntelByteBuffer.ReadUSHORT(response, 0) + 2; // add  2 for USHORT
            // Example: a length field of 100 gives readLength 102, and with maxLength 64 only 64
            // bytes are returned. The length field in the result then exceeds the array size.
            if (readLength > maxLength) {
                readLength = maxLength; // caller's maxnumber of bytes takes precedence
            } else {
                ASMLog.verbose.println(logPrefix + " found max read length = " + readLength);
            }

            // have the max length, so make buffer to hold it all and put
            // first response portion into vpdData.
            byte vpdData[] = new byte[readLength];
            // Copies min(32, readLength) because readLength can be below 32 (for example maxLength
            // 10). Copying a full 32 would overrun vpdData.
            System.arraycopy(response, 0, vpdData, numBytesRead, Math.min(numToRead, readLength));

            // read more in 'numToRead' byte chunks until filled up to 'readLength'.
            for (numBytesRead = numToRead; numBytesRead < readLength; numBytesRead += numToRead) {
                if (readLength - numBytesRead < numToRead) {
                    numToRead = readLength - numBytesRead;
                }
                response = readRawHawkVPDBlock(deviceID, numBytesRead, numToRead);
                System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);
            }

            return vpdData;
        } catch (ArrayIndexOutOfBoundsException oobe) {
            ASMLog.error.println(logPrefix + " caught " + oobe);
            oobe.printStackTrace(ASMLog.verbose);
            throw new CmdFailedException("HawkVPDReader got back bad vpd data");
        }

    }

    /**
     * Gets 'length' bytes of vpd data starting at 'offset'.
     **/
    public byte[] readVPDBlock(byte deviceID, int offset, int length) throws SPException
    {
        StringBuffer sb = new StringBuffer("LIB - H8.BR -- HawkVPDReader.readVPDBlock(");
        sb.append(deviceID);
        sb.append(")");
        String logPrefix = sb.toString();
        ASMLog.verbose.println(logPrefix);

        int numBytesRead = 0;
        int numToRead = 32;

        // A length of 0 returns an empty array with no device traffic. A negative length throws
        // NegativeArraySizeException.
        byte vpdData[] = new byte[length]; // current length needed by user
        byte[] response;

        try {
            // read in 'numToRead' byte chunks until filled up to 'length'.
            for (numBytesRead = 0; numBytesRead < length; numBytesRead += numToRead) {
                if (length - numBytesRead < numToRead) {
                    numToRead = length - numBytesRead;
                }

                // Offsets are device-relative and advance by bytes already read. Example: offset
                // 10, length 40 reads 32 bytes at 10, then 8 at 42.
                response = readRawHawkVPDBlock(deviceID, offset + numBytesRead, numToRead);
                System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);
            }

            return vpdData;
        } catch (ArrayIndexOutOfBoundsException oobe) {
            ASMLog.error.println(logPrefix + " caught " + oobe);
            oobe.printStackTrace(ASMLog.verbose);
            throw new CmdFailedException("HawkVPDReader got back bad vpd data");
        }
    }

    /**
     * Gets "numBytesToRead" bytes of VPD data starting at "offset".
     */
    protected byte[] readRawHawkVPDBlock(byte deviceID, int offset, int numBytesToRead) throws SPException {
        AlertVPDReadRequest reqCmd;
        AlertVPDResponse respCmd = null;

        // The count is narrowed to a byte. Callers in this class keep it at 32 or less, so it
        // never wraps.
        reqCmd = new AlertVPDReadRequest(deviceID, offset, (byte) numBytesToRead);
        try {
            byte[] response = base.sendCommand(reqCmd);
            respCmd = new AlertVPDResponse(response, reqCmd);
            return respCmd.getVPDData();
        } catch (Exception x) { // retry the read once
            ASMLog.warning.println("LIB - H8.BR -- HawkVPDReader.readRawHawkVPDBlock() caught exception asking for deviceID="
                    + deviceID + ", offset=" + offset + ", numBytesToRead=" + numBytesToRead + "... but retrying.");
            reqCmd = new AlertVPDReadRequest(deviceID, offset, (byte) numBytesToRead);
            byte[] response = base.sendCommand(reqCmd);
            respCmd = new AlertVPDResponse(response, reqCmd);
            return respCmd.getVPDData();
        }
    }

}
