package com.ibm.sysmgt.lib.comm.ipmi;

import java.io.PrintStream;

/**
 * An IPMI request message: responder address, NetFn, LUN, command and the request data. The
 * command classes override getDataLength() and fillInData() to lay out their own data; a plain
 * IPMIRequest carries the bytes given to setRequestData() (raw commands).
 */
public class IPMIRequest extends IPMIMessage {

    protected byte[] requestData = null;
    protected int requestOffset = 0;
    protected int requestLength = 0;

    /**
     * Extra sends after a timeout that this request asks for; the transport uses the larger of
     * this and its own retry count.
     */
    protected int retryCount = 0;

    public IPMIRequest(byte _rsAddr, byte _netFN, byte _lun, byte _cmd) {
        super(_rsAddr, _netFN, _lun, _cmd);
    }

    public IPMIRequest(byte _netFN, byte _lun, byte _cmd) {
        super(_netFN, _lun, _cmd);
    }

    /**
     * Sets the request data: len bytes of data from offset off.
     */
    public void setRequestData(byte[] data, int off, int len) {
        requestData = data;
        requestOffset = off;
        requestLength = (data == null) ? 0 : len;
    }

    /**
     * Length of the request data (the bytes after the command byte).
     */
    public int getDataLength() {
        return requestLength;
    }

    /**
     * Writes the request data into data at offset.
     */
    public void fillInData(byte[] data, int offset) {
        if (requestLength > 0) {
            System.arraycopy(requestData, requestOffset, data, offset, requestLength);
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int _retryCount) {
        retryCount = _retryCount;
    }

    public void printOn(PrintStream out) {
        printOn(out, "LIB - IPMI.COMM -- IPMIRequest");
        out.println("LIB - IPMI.COMM -- IPMIRequest\tData length = " + getDataLength());
    }
}
