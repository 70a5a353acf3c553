/*
 * Builds McCarran variants on the BladeRunner interface factory. The constructor replaces the
 * session's command helper with a McCarranCmdHelper. The alert map registers only the IO voltage
 * alert response class, and each call for a voltage provider returns a new
 * McCarranSystemBoardVoltageProvider.
 */
package com.ibm.sysmgt.lib.protocol.hawk.mccarran;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BladeRunnerHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.HashMap;

public class McCarranHawkCmdInterfaceFactory extends
		BladeRunnerHawkCmdInterfaceFactory {

	public McCarranHawkCmdInterfaceFactory(HawkCommSession hawkSession) {
		// The parent constructor runs first, so any use it makes of session.cmdHelper sees the
		// earlier helper; the McCarran helper is installed only afterwards.
		super(hawkSession);
		((HawkCommSession)session).cmdHelper = new McCarranCmdHelper(hawkSession);
		ASMLog.verbose
				.println("McCarranHawkCmdInterfaceFactory constructor entered.");
	}

	@Override
	protected HashMap getAlertHashMap() {

		// A new map holding only this one entry, with nothing from the parent's map; if the class
		// cannot be loaded, the error is logged and the empty map is returned.
		HashMap map = new HashMap();

		try {
			// IO voltage alert type
			map.put(new Byte((byte) -74), Class
					.forName("com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertIOVoltageResponse"));

		} catch (ClassNotFoundException cnfe) {
			ASMLog
					.error
					.println("McCarranHawkCmdInterfaceFactory.getAlertHashMap()  failed to input alert/class mappings: "
							+ cnfe.toString());
		}

		return map;
	}


	@Override
	public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(
			boolean bUnique) {
		// A new provider is built on each call; bUnique is not consulted.
		return new McCarranSystemBoardVoltageProvider(this.session);
	}
}
