/*
 * Builds the Avatar variants of the parts a Hawk command session hands out. The constructor
 * installs an AvatarCmdHelper on the session, so the providers below, which fetch data through
 * session.cmdHelper, receive Avatar response objects. getAlertHashMap ties alert id bytes to
 * Avatar alert response classes loaded by name. Each provider getter builds a new provider on the
 * same session whatever bUnique is, and the system identifier getter always throws
 * CmdUnsupportedException.
 */
package com.ibm.sysmgt.lib.protocol.hawk.avatar;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.HawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.system.SystemIdentifierInterface;
import com.ibm.sysmgt.lib.system.component.CPUProviderInterface;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.HashMap;

/**
 * Command interface factory for Avatar systems. It installs the Avatar
 * command helper on the session, maps alert ids to the Avatar alert
 * response classes and hands out the Avatar-specific providers.
 */

public class AvatarHawkCmdInterfaceFactory extends HawkCmdInterfaceFactory
{
    //Constructor

    /**
     * Constructor
     *
     * @param _session Current communication session handle
     */
    public AvatarHawkCmdInterfaceFactory(HawkCommSession _session)
    {
        // The helper is assigned only after super returns, so it replaces any helper set during
        // superclass construction.
        super(_session);     
		//Initialize the session's command helper
		((HawkCommSession)session).cmdHelper = new AvatarCmdHelper(_session);
    }

    //Method
    protected HashMap getAlertHashMap()
    {
        HashMap map = new HashMap();
        // All five puts share one try, so a ClassNotFoundException skips the remaining puts and
        // the map returned holds only the entries added before the failing class.
        try
        {
            // Keys are Byte objects, so lookups must use a Byte of the same signed value; for
            // example, 0xA2 cast to byte is -94.
            map.put(new Byte((byte) 0xA2), 
                    Class.forName("com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertFanInformationResponse"));
            map.put(new Byte((byte) 0xA4), 
                    Class.forName("com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertTemperatureResponse"));
            map.put(new Byte((byte) 0xA6), 
                    Class.forName("com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertVoltageResponse"));
				    map.put(new Byte((byte)0xAE),
						    Class.forName("com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertSMIResponse"));
            map.put(new Byte((byte) 0xA7), 
                    Class.forName("com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertVoltageFaultResponse"));
				}
        catch (ClassNotFoundException cnfe)
        {
            ASMLog.error.println("AvatarHawkCmdInterfaceFactory.getAlertHashMap()  failed to input alert/class mappings: " + cnfe.toString());
        }
        return map;
    }

    //Methods
    public CPUProviderInterface getCPUProvider(boolean bUnique)
    {
        // A new provider is built on every call, so no provider state is shared between callers.
        return new AvatarCPUProvider(session);
    }

		public CPUTemperatureProviderInterface getCPUTemperatureProvider(boolean bUnique)
		{
			return new AvatarCPUTemperatureProvider(session);
		}

		public DASDTemperatureProviderInterface getDASDTemperatureProvider(boolean bUnique) 
		{
      return new AvatarDASDTemperatureProvider(session);
    }

		public FanProviderInterface getFanProvider(boolean bUnique)
		{
			return new AvatarFanProvider(session);
		}

		public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(boolean bUnique)
		{
			return new AvatarSystemBoardVoltageProvider(session);
		}

		public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean bUnique)
        {
			return new AvatarSystemTemperatureProvider(session);
		}

		public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique) throws SPException
        {
			// Thrown on every call, before any command is sent.
			throw new CmdUnsupportedException();
		}
}
