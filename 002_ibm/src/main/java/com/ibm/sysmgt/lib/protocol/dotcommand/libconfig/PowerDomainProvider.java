package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.PowerDomainProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dot-command implementation of the power domain queries.
 */
public class PowerDomainProvider implements PowerDomainProviderInterface {
	protected final SupportedCommands supportedCommands;
	protected final SPCmdBase base;
	protected final DCCommSession session;

	// ***** Blade server module type codes *****
	/**
	 * 0 = BC_PM - Power module
	 */public static final int
		BC_PM					= 0;

	/**
	 * 1 = BC_PB - Processor blade
	 */public static final int
		BC_PB					= 1;

	/**
	 * 2 = BC_SM - Storage modules
	 */public static final int
		BC_SM					= 2;

	/**
	 * 3 = BC_MM - Management modules
	 */public static final int
		BC_MM					= 3;

	/**
	 * 4 = BC_FN - Fan and fan logic modules
	 */public static final int
		BC_FN					= 4;

	/**
	 * 5 = BC_MT
	 */public static final int
		BC_MT					= 5;

	/**
	 * 6 = BC_MP
	 */public static final int
		BC_MP					= 6;

	/**
	 * 7 = BC_FP - Front panel
	 */public static final int
		BC_FP					= 7;

	/**
	 * 8 = BC_DOM - Domain
	 */public static final int
		BC_DOM					= 8;

	/**
	 * 9 = BC_CHAS - Chassis
	 */public static final int
		BC_CHAS					= 9;

	/**
	 * 10 = BC_DSS
	 */public static final int
		BC_DSS					= 10;

	/**
	 * 16 = BC_PB2 - Processor blade 2
	 */public static final int
		BC_PB2					= 16;

	/**
	 * 17 = BC_PB3 - Processor blade 3
	 */public static final int
		BC_PB3					= 17;

	/**
	 * 18 = BC_BEM1
	 */public static final int
		BC_BEM1					= 18;

	/**
	 * 20 = BC_NIC1 - NIC 1
	 */public static final int
		BC_NIC1					= 20;

	/**
	 * 21 = BC_NIC2 - NIC 2
	 */public static final int
		BC_NIC2					= 21;

	/**
	 * 22 = BC_NIC3 - NIC 3
	 */public static final int
		BC_NIC3					= 22;

	/**
	 * 23 = BC_NIC4 - NIC 4
	 */public static final int
		BC_NIC4					= 23;

	/**
	 * 24 = BC_NIC5 - NIC 5
	 */public static final int
		BC_NIC5					= 24;

	/**
	 * 25 = BC_BEM2
	 */public static final int
		BC_BEM2					= 25;

	/**
	 * 26 = BC_CKVM
	 */public static final int
		BC_CKVM					= 26;

	/**
	 * 27 = BC_HSDC
	 */public static final int
		BC_HSDC					= 27;

	/**
	 * 28 = BC_AP
	 */public static final int
		BC_AP					= 28;

	/**
	 * 29 = BC_NC
	 */public static final int
		BC_NC					= 29;

	/**
	 * 30 = BC_MX
	 */public static final int
		BC_MX					= 30;

	/**
	 * 32 = BC_MMINP
	 */public static final int
		BC_MMINP				= 32;

	/**
	 * 33 = BC_SWINP
	 */public static final int
		BC_SWINP				= 33;

	/**
	 * 34 = BC_MMINP2
	 */public static final int
		BC_MMINP2				= 34;

	/**
	 * 35 = BC_SWINP2
	 */public static final int
		BC_SWINP2				= 35;

	/**
	 * 36 = BC_MGMT
	 */public static final int
		BC_MGMT					= 36;

	/**
	 * 37 = BC_BBU - Battery backup unit
	 */public static final int
		BC_BBU					= 37;

	public PowerDomainProvider(CommSession session) throws SPException{
		// Any session other than a DCCommSession fails here with ClassCastException.
		DCCommSession dcSession = (DCCommSession)session;
		supportedCommands = dcSession.getSupportedCommands();
		base = dcSession.getBase();
		this.session = dcSession;
	}

	/**
	 * Retrieves the count of power domains.
	 * @return the count of power domains
	 */
	public int getPowerDomainCount() throws SPException {
		byte[] cmd =
				PowerDomainFormatter.getPowerDomainCountCmd();
		// The support check runs before anything is sent, so an unsupported command fails with no
		// traffic to the service processor.
		if (! supportedCommands.isSupportedCommand(CommandFormatter.getDotCmdFromSLIMPkt(cmd)))
			throw new CmdUnsupportedException();
		// The request array is replaced by the response bytes.
		cmd = base.sendCommand(cmd);

		byte[] cmdResult = PowerDomainFormatter.getPowerDomainCountFromCmd(cmd);
		// Only the first result byte is read, and it is widened as a signed byte.
		return cmdResult[0];
	}

	/**
	 * Retrieves the lists of modules within a power domain.
	 * @param domainNumber the power domain number
	 * @return a map from module type to the list of slot numbers of that type
	 */
	public HashMap getPowerDomainModuleList(int domainNumber) throws SPException {
		byte[] cmd =
				PowerDomainFormatter.getPowerDomainModuleListCmd(new byte[] {Byte.parseByte(String.valueOf(domainNumber))});
		if (! supportedCommands.isSupportedCommand(CommandFormatter.getDotCmdFromSLIMPkt(cmd)))
			throw new CmdUnsupportedException();
		cmd = base.sendCommand(cmd);

		byte[] cmdResult = PowerDomainFormatter.getPowerDomainModuleListFromCmd(cmd);
		HashMap map = new HashMap();
		// The result is a sequence of (slot, type) byte pairs
		for (int i = 0; i < cmdResult.length; i+=2){
			// Keys are module type codes such as the BC_ constants. For example, pairs
			// (1,1),(2,1),(3,0) give {1=[1,2], 0=[3]}.
			Integer type = (int)cmdResult[i+1];
			List slots = (List)map.get(type);
			if (slots == null){
				slots = new ArrayList();
			}else{
				map.remove(type);
			}
			int value = (int)cmdResult[i];
			// Slots keep the order the pairs arrive in, and repeated slots are not removed.
			slots.add(value);
			map.put(type, slots);
		}
		return map;
	}
}
