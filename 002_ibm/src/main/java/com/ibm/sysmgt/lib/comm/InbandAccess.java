package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.comm.dotcommand.DCMgmtHWStatusFormatter;
import com.ibm.sysmgt.lib.comm.dotcommand.SPBase;
import com.ibm.sysmgt.lib.comm.dotcommand.SPDriverBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkDriverBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkMgmtHWStatusFormatter;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIDriverBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIMgmtHWStatusFormatter;
import com.ibm.sysmgt.lib.exception.CommResourceException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

/**
 * This class handles all the different types of communication and communication
 * capability (management hardware) detection/connection to obtain a CommSession
 * object. It works for a single server, not for discovery of multiple servers'
 * connections via an RS485 bus.
 */
public class InbandAccess {
	public static final int DRIVER_STATUS_OPEN = 0;
	public static final int DRIVER_STATUS_LIB_NOT_FOUND = 1;
	public static final int DRIVER_STATUS_METHOD_NOT_FOUND = 2;
	public static final int DRIVER_STATUS_ERROR_OPENING = 3;

	/**
	 * DC SPs take precedence. If their instance count can be read, the returned session is for the
	 * given DC instance. Otherwise only index 0 is accepted, IPMI is tried first, and Hawk is the
	 * fallback.
	 */
	public static CommSession getCommSessionForIndex(int index) throws SPException {
		// Starts as unknown, so a failed count query below leaves it unknown and skips the DC path
		// instead of aborting.
		int spCount = MgmtHWStatusFormatter.NUM_SP_UNKNOWN;

		try {
			// Only these two exception types are absorbed. Any other SPException from the query
			// reaches the caller.
			spCount = SPBase.querySPInstanceCount();
		} catch (DestinationInvalidException die) {
			ASMLog.info.println("InbandAccess.getCommSessionForIndex() " + "Got " + die
					+ " while querying number of SP instances.");
		} catch (CommResourceException cre) {
			ASMLog.info.println("InbandAccess.getCommSessionForIndex() " + "Caught " + cre
					+ " while connecting to dot command SP.");
		}

		if (MgmtHWStatusFormatter.NUM_SP_UNKNOWN != spCount) {
			SPBase base = SPBase.getSPBaseForInstance(index);

			// The base is logged on before it is wrapped, so the returned session is built from a
			// logged-on base.
			base.logon();

			ASMLog.verbose.println("InbandAccess.getCommSessionForIndex() " + "making dotcommand comm session...");

			return new DCCommSession(base);
		}

		// This check comes after the DC path, so a DC index is not limited to 0. The IPMI and Hawk
		// paths expose only one instance.
		if (0 != index) {
			throw new DestinationInvalidException("Zero is the only valid index for anything but DC SPs");
		}

		CommSession session = null;

		try {

			session = new IPMICommSession(new IPMIBase());
			ASMLog.verbose.println("InbandAccess.getCommSessionForIndex() made IPMI comm session");
		} catch (SPCommException spce) {
			ASMLog.verbose.println("InbandAccess.getCommSessionForIndex() caught " + spce
					+ " while attempting connection to BMC.");
			spce.printStackTrace(ASMLog.verbose);
		}

		if (null == session) {
			// Nothing catches a failure here, so an exception from the Hawk attempt reaches the
			// caller.
			session = new HawkCommSession(new HawkBase());
			ASMLog.verbose.println("InbandAccess.getCommSessionForIndex() made hawk comm session");
		}

		return session;
	}

	/**
	 * Tests connectivity to all dotcommand SPs and the IPMI SP and the Hawk SP
	 * and return a byte array describing how many were found and their
	 * status/usability. The content of the
	 * return status array depends on which management facilities were found on
	 * the given target. For a dotcommand-based platform, an ordered list of the
	 * SPs in the system which have their connectivity status as shown below.
	 * 
	 *     
	 ---------------------------------------------------------------
	 |  Offset  |  Length  |           Description        |  Value  | 
	 ---------------------------------------------------------------
	 |        0 |        1 |   Management HW HWFamily  |       1 |
	 ---------------------------------------------------------------
	 |        1 |        1 |  Overall HW Family status  |       N |
	 ---------------------------------------------------------------
	 |        2 |        1 | Length: of management HW   |  0 to 1 | 
	 ---------------------------------------------------------------
	 |        3 |        n |  Management HW status      |       X |
	 ---------------------------------------------------------------
	 |        3 |          | 
	 .
	 .
	 ---------------------------------------------------------------
	 |    n + 2 |        1 |  Management HW HWFamily (ex. Hawk)    |       2 |
	 ---------------------------------------------------------------
	 |    n + 3 |        1 |  Overall HW Family status  |       N |
	 ---------------------------------------------------------------
	 |    n + 4 |        1 | Length: of management HW   |  Y to M | 
	 ---------------------------------------------------------------
	 |    n + 5 |        n |  Management HW status      |       X |
	 ---------------------------------------------------------------
	 |    n + 5 |          | 
	 .
	 .
	 ---------------------------------------------------------------
	 |    m + P |        1 |  Management HW HWFamily (ex. IPMI)    |       3 |
	 ---------------------------------------------------------------
	 |    m + P + 1 |        1 |  Overall HW Family status  |       N |
	 ---------------------------------------------------------------
	 |    m + P + 2 |        1 | Length: of management HW   |  Y to M | 
	 ---------------------------------------------------------------
	 |    m + P + 3 |        n |  Management HW status      |       X |
	 ---------------------------------------------------------------
	 |    m + P + 3 |          | 
	 .
	 .
	 ---------------------------------------------------------------
	 *
	 * @return Array of bytes describing what was found and the status of it.
	 */
	public static byte[] getMgmtHWSummaryStatus() {
		// The result is the DC, Hawk and IPMI sets concatenated in this order. Each set carries
		// its own family byte, so readers locate a set by scanning rather than by fixed offset.
		byte[] dcStatus = testForDCPresence();

		ASMLog.verbose.print("InbandAccess.getMgmtHWSummaryStatus() " + "DC Status = ");
		for (int i = 0; i < dcStatus.length; i++) {
			ASMLog.verbose.print(dcStatus[i] + ", ");
		}
		ASMLog.verbose.println();

		byte[] hawkStatus = testForHawkPresence();

		ASMLog.verbose.print("InbandAccess.getMgmtHWSummaryStatus() " + "Hawk Status = ");
		for (int i = 0; i < hawkStatus.length; i++) {
			ASMLog.verbose.print(hawkStatus[i] + ", ");
		}
		ASMLog.verbose.println();

		byte[] ipmiStatus = testForIPMIPresence();

		ASMLog.verbose.print("InbandAccess.getMgmtHWSummaryStatus() " + "IPMI Status = ");
		for (int i = 0; i < ipmiStatus.length; i++) {
			ASMLog.verbose.print(ipmiStatus[i] + ", ");
		}
		ASMLog.verbose.println();

		// Example: set lengths 5, 3 and 3 give an 11-byte array, with the Hawk set at offset 5 and
		// the IPMI set at offset 8.
		byte[] status = new byte[dcStatus.length + hawkStatus.length + ipmiStatus.length];

		System.arraycopy(dcStatus, 0, status, 0, dcStatus.length);
		System.arraycopy(hawkStatus, 0, status, dcStatus.length, hawkStatus.length);
		System.arraycopy(ipmiStatus, 0, status, dcStatus.length + hawkStatus.length, ipmiStatus.length);

		return status;
	}

	/**
	 * Starts from the DC default response and always sets its overall status. Per-SP statuses are
	 * appended only when the instance count is known.
	 */
	protected static byte[] testForDCPresence() {
		byte[] status = DCMgmtHWStatusFormatter.getDefaultResponse();
		byte spCount = MgmtHWStatusFormatter.NUM_SP_UNKNOWN;

		try {
			SPDriverBase base = new SPDriverBase();

			if (base.nDriverStatus() != DRIVER_STATUS_OPEN) {
				status = DCMgmtHWStatusFormatter.setOverallStatus(status, MgmtHWStatusFormatter.COMM_STATUS_DEVICE_DRIVER);
			} else {
				// The cast to byte keeps NUM_SP_UNKNOWN (0x7f) comparable with the byte constant
				// below.
				spCount = (byte) SPBase.querySPInstanceCount();

				ASMLog.info.println("InbandAccess.testForDCPresence() " + "Number of instances: " + spCount);

				if (spCount == MgmtHWStatusFormatter.NUM_SP_UNKNOWN) {
					status = DCMgmtHWStatusFormatter.setOverallStatus(status,
							MgmtHWStatusFormatter.COMM_STATUS_NO_HARDWARE);
				} else {
					status = DCMgmtHWStatusFormatter.setOverallStatus(status, MgmtHWStatusFormatter.COMM_STATUS_OPEN);

					// Here spCount is below 127, so the byte counter never wraps.
					for (byte i = 0; i < spCount; i++) {
						ASMLog.verbose.println("InbandAccess.testForDCPresence() " + "Adding status for instance: " + i);

						// getSPBase returns a status code, not a base. A failing instance is
						// recorded as its own status instead of ending the loop.
						status = DCMgmtHWStatusFormatter.addSPStatus(status, getSPBase(i));
					}
				}
			}
		} catch (CommResourceException crx) {
			status = DCMgmtHWStatusFormatter.setOverallStatus(status, MgmtHWStatusFormatter.COMM_STATUS_NO_SHARED_LIB);
		} catch (SPCommException commX) {
			status = DCMgmtHWStatusFormatter.setOverallStatus(status, MgmtHWStatusFormatter.COMM_STATUS_NO_HARDWARE);
		}

		return status;
	}

	/**
	 * Creates and discards the instance's base only to probe it. The result is one of the
	 * COMM_STATUS codes: OPEN, NO_SHARED_LIB or NO_HARDWARE.
	 */
	public static byte getSPBase(int index) {
		byte result = MgmtHWStatusFormatter.COMM_STATUS_OPEN;

		try {
			SPBase.getSPBaseForInstance(index);
		} catch (CommResourceException crx) {
			result = MgmtHWStatusFormatter.COMM_STATUS_NO_SHARED_LIB;
			ASMLog.warning.println("InbandAccess.getSPBase() " + "Caught " + crx);
		} catch (SPCommException spce) {
			result = MgmtHWStatusFormatter.COMM_STATUS_NO_HARDWARE;
			ASMLog.warning.println("InbandAccess.getSPBase() " + "Caught " + spce);
		}

		return result;
	}

	/**
	 * The driver status is checked before the hardware. Constructing HawkBase is the hardware
	 * probe, and the object is discarded. Only the overall status byte of the default response is
	 * changed.
	 */
	public static byte[] testForHawkPresence() {
		byte[] status = HawkMgmtHWStatusFormatter.getDefaultResponse();
		byte result = MgmtHWStatusFormatter.COMM_STATUS_OPEN;

		try {
			HawkDriverBase driverBase = HawkDriverBase.getInstance();

			if (driverBase.nDriverStatus() != DRIVER_STATUS_OPEN) {
				result = MgmtHWStatusFormatter.COMM_STATUS_DEVICE_DRIVER;
			}

			else {
				new HawkBase();
			}
		} catch (CommResourceException crx) {
			// no Hawk shared library
			result = MgmtHWStatusFormatter.COMM_STATUS_NO_SHARED_LIB;
		} catch (SPCommException spce) {
			// no Hawk hardware
			result = MgmtHWStatusFormatter.COMM_STATUS_NO_HARDWARE;
		}

		return HawkMgmtHWStatusFormatter.setOverallStatus(status, result);
	}

	/**
	 * Same probe order as the Hawk check: driver first, then constructing IPMIBase as the hardware
	 * probe. Only the overall status byte is set.
	 */
	public static byte[] testForIPMIPresence() {
		byte[] status = IPMIMgmtHWStatusFormatter.getDefaultResponse();
		byte result = MgmtHWStatusFormatter.COMM_STATUS_OPEN;

		try {
			IPMIDriverBase driverBase = IPMIDriverBase.getInstance();

			if (driverBase.nDriverStatus() != DRIVER_STATUS_OPEN) {
				result = MgmtHWStatusFormatter.COMM_STATUS_DEVICE_DRIVER;
			}

			else {
				new IPMIBase();
			}
		} catch (CommResourceException crx) {
			// no IPMI shared library
			result = MgmtHWStatusFormatter.COMM_STATUS_NO_SHARED_LIB;
		} catch (SPCommException spce) {
			// no IPMI hardware
			result = MgmtHWStatusFormatter.COMM_STATUS_NO_HARDWARE;
		}

		return IPMIMgmtHWStatusFormatter.setOverallStatus(status, result);
	}
}
