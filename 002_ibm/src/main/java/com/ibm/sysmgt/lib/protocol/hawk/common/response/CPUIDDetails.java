package com.ibm.sysmgt.lib.protocol.hawk.common.response;

/**
 * The processor signature (CPUID) of one processor: stepping (bits 0-3), model (4-7), family
 * (8-11) and type (12-13).
 */
public class CPUIDDetails {

    protected final short cpuId;

    public CPUIDDetails(short _cpuId) {
        cpuId = _cpuId;
    }

    public byte getSteppingLevel() { return (byte) (cpuId & 0x0f); }

    public byte getModel() { return (byte) ((cpuId >> 4) & 0x0f); }

    public byte getFamily() { return (byte) ((cpuId >> 8) & 0x0f); }

    public byte getType() { return (byte) ((cpuId >> 12) & 0x03); }
}
