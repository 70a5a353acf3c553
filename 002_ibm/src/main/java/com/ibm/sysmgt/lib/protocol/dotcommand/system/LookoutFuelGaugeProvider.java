/*
 * Adapts the power-supply status for a system whose supplies sit at status bits 0 and 2: the
 * inherited reading is packed into a two-byte installed/failed pair.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

public class LookoutFuelGaugeProvider extends FuelGaugeProvider {

	public LookoutFuelGaugeProvider(SPCmdBase _spComm) {
		super(_spComm);
	}

	public LookoutFuelGaugeProvider(DCCommSession _session) {
		super(_session);
	}

	@Override
	public byte[] rPowerSupplyStatus() throws SPException {
		// The cached field in the parent keeps the unmapped bytes, and the capacity byte is
		// dropped here. For example, installed 0x05 and failed 0x04 become 0x03 and 0x02.
		byte[] psStatus = super.rPowerSupplyStatus();
		/* map bits 0 and 2 of the status onto bits 0 and 1 */
		byte[] psStatusUpdate = new byte[2];
		psStatusUpdate[0] = 0x00;
		psStatusUpdate[1] = 0x00;

		if ((psStatus[0] & 0x01) == 0x01) {
			psStatusUpdate[0] |= 0x01;
		}
		if ((psStatus[1] & 0x01) == 0x01) {
			psStatusUpdate[1] |= 0x01;
		}
		if ((psStatus[0] & 0x04) == 0x04) {
			psStatusUpdate[0] |= 0x02;
		}
		if ((psStatus[1] & 0x04) == 0x04) {
			psStatusUpdate[1] |= 0x02;
		}

		return psStatusUpdate;
	}

}
