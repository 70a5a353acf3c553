package com.ibm.sysmgt.lib;

/**
 * The health of one monitored part: its condition (0 normal, 1 not normal) and the code that
 * names the part and what is wrong with it.
 */
public class MonitoredEntityStatus {

    protected final int condition;

    protected final byte[] code;

    public MonitoredEntityStatus(int _condition, byte[] _code) {
        condition = _condition;
        code = _code;
    }

    public int getCondition() {
        return condition;
    }

    public byte[] getCode() {
        return code;
    }

    public String toString() {
        return "MonitoredEntityStatus[condition=" + condition + ", code=" + (code == null ? null : com.ibm.util.IntelByteBuffer.BytesToString(code)) + "]";
    }
}
