package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.comm.dotcommand.DCSysInterconnectFactory;
import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

/**
 * 
 * This class describes the basic functionality of the Java representation of
 * the interconnectivity devices available in any system. It is used to describe
 * bus devices connected in a physical manner such as an RS485 bus .  The subclass definition for the specific type of
 * interconnectivity bus device comes from the management hardware family code.
 * 
 * 
 */

public abstract class SysInterconnectFactory {
    // bit masks for the management hardware subtypes that can be RS485 targets
    public static final int RANGER_MASK = 1;
    /**
     * Each mask is a distinct bit, so target sets can be formed by OR.
     */
    public static final int WISEMAN_MASK = 2;
    public static final int WISEMANOPT_MASK = 4;
    public static final int FALCON_MASK = 8;
    public static final int FALCONOPT_MASK = 16;
    public static final int HAWK_MASK = 32;
    public static final int ASF_MASK = 64;

    // sets of the target masks above that each kind of gateway can reach on the RS485 bus
    public static final int RS485_RANGER_TARGETS = 0x07;
    /**
     * 0x07 is RANGER|WISEMAN|WISEMANOPT (1+2+4). 0x3f adds FALCON, FALCONOPT and HAWK (8+16+32).
     * 0x20 is HAWK alone. ASF_MASK is in none of them.
     */
    public static final int RS485_WISEMAN_TARGETS = 0x07;
    public static final int RS485_WISEMANOPT_TARGETS = 0x07;
    public static final int RS485_FALCON_TARGETS = 0x3f;
    public static final int RS485_FALCONOPT_TARGETS = 0x3f;
    public static final int RS485_MGMTMODULE_TARGETS = 0x20;

    protected DeviceTableEntry[] devices = null;

    /**
     * Only family 1 is supported, and the provider must then be an SPCmdBase or the cast throws
     * ClassCastException.
     */
    public static SysInterconnectFactory getSysInterconnectFactoryForCommProvider(CommProvider commProvider) throws SPException {
        if (1 == commProvider.getManagementHardwareFamily())
            return new DCSysInterconnectFactory((SPCmdBase) commProvider);

        throw new DataInvalidException("Invalid hardware type");
    }

    /**
     * Only family 1 is supported, and the session must then be a DCCommSession or the cast throws.
     */
    public static SysInterconnectFactory getSysInterconnectFactoryForCommSession(CommSession commSession) throws SPException {
        if (1 == commSession.getCommProvider().getManagementHardwareFamily())
            return new DCSysInterconnectFactory((DCCommSession) commSession);

        throw new DataInvalidException("Invalid hardware type");
    }

    public abstract CommProvider getSysInterconnectBaseForIndex(int index) throws SPException;

    //uuid is the uuid string of the slave server behind the external management bus
    public abstract CommProvider getSysInterconnectBaseForUUID(String uuid) throws SPException;

    //slot is the slot number of the slave server behind the external management bus
    public abstract CommProvider getSysInterconnectBaseForSlot(int slot) throws SPException;

    public DeviceTableEntry[] getBusMembers() throws SPException {
        // Passes force=false.
        return getBusMembers(false);
    }

    public abstract DeviceTableEntry[] getBusMembers(boolean force) throws SPException;

    public static boolean isValidGateway(byte targetMgmtHWFamily, int targetMgmtHWSubtype, byte gatewayMgmtHWFamily, int gatewayMgmtHWSubtype) {
        final String ths = "LIB - COMM -- SysInterconnectManager.isValidGateway(): ";
        int gatewayTargets = 0;
        int targetSubtypeMask = 0;

        // check that RS485 commands only come from DC based gateways
        if (1 != gatewayMgmtHWFamily) {
            ASMLog.info.println(ths + "RS485 gateway must be dot command based");
            return false;
        }

        // Maps the gateway subtype to the set of target masks it can reach. Unlisted subtypes are
        // rejected.
        if (1 == gatewayMgmtHWSubtype) {
            gatewayTargets = RS485_RANGER_TARGETS;
        } else if (3 == gatewayMgmtHWSubtype) {
            gatewayTargets = RS485_WISEMAN_TARGETS;
        } else if (2 == gatewayMgmtHWSubtype) {
            gatewayTargets = RS485_WISEMANOPT_TARGETS;
        } else if (4 == gatewayMgmtHWSubtype ||
			7 == gatewayMgmtHWSubtype ||
			10 == gatewayMgmtHWSubtype) {
            gatewayTargets = RS485_FALCON_TARGETS;
        } else if (5 == gatewayMgmtHWSubtype ||
			8 == gatewayMgmtHWSubtype) {
            gatewayTargets = RS485_FALCONOPT_TARGETS;
        } else if (6 == gatewayMgmtHWSubtype ||
			9 == gatewayMgmtHWSubtype ||
			11 == gatewayMgmtHWSubtype ||
			12 == gatewayMgmtHWSubtype) {
            gatewayTargets = RS485_MGMTMODULE_TARGETS;
        } else {
            ASMLog.warning.println(ths + " unknown dot command subtype");
            return false;
        }

        // A family-2 target maps to HAWK_MASK whatever its subtype. For other families, or
        // family-1 subtypes not listed, the mask stays 0, so the check below fails.
        if (2 == targetMgmtHWFamily) {
            targetSubtypeMask = HAWK_MASK;
        } else if (1 == targetMgmtHWFamily) {
            if (1 == targetMgmtHWSubtype) {
                targetSubtypeMask = RANGER_MASK;
            } else if (3 == targetMgmtHWSubtype) {
                targetSubtypeMask = WISEMAN_MASK;
            } else if (2 == targetMgmtHWSubtype) {
                targetSubtypeMask = WISEMANOPT_MASK;
            } else if (4 == targetMgmtHWSubtype) {
                targetSubtypeMask = FALCON_MASK;
            } else if (5 == targetMgmtHWSubtype) {
                targetSubtypeMask = FALCONOPT_MASK;
            } else if (7 == targetMgmtHWSubtype) {
                targetSubtypeMask = FALCON_MASK;
            } else if (10 == targetMgmtHWSubtype) {
                targetSubtypeMask = FALCON_MASK;
            } else if (8 == targetMgmtHWSubtype) {
                targetSubtypeMask = FALCONOPT_MASK;
            }
        }

        // Valid only if the target's bit is in the gateway's set. Example: gateway subtype 6 gives
        // 0x20, which with a Hawk target (32) is valid and with target subtype 4 (8) gives 0.
        if (0 != (gatewayTargets & targetSubtypeMask)) {
            ASMLog.verbose.println(ths + ": RS485 gateway/target are valid.");
            return true;
        } else {
            ASMLog.warning.println(ths + ": RS485 target is not valid.");
            return false;
        }
    }
}
