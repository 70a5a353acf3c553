package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.NICConfig;
import com.ibm.sysmgt.lib.libconfig.network.NetworkInterfaceProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

/**
 * Reads and writes the settings of one network interface over a dot-command session. Every command
 * built here is passed index, so an instance only ever addresses the interface it was created for.
 */
public class NetworkInterfaceProvider implements NetworkInterfaceProviderInterface {
    protected DCCommSession session = null;
    protected int index = 0;
    
    public NetworkInterfaceProvider(DCCommSession _session, int _index) {
         session = _session;
         index = _index;
    }
    
    /**
     * Starts from a fresh NICConfig, so any setting reported as unsupported keeps NICConfig's
     * default value.
     */
    public NICConfig getNICConfig() throws SPException {
        return getNICConfig(new NICConfig());
    }
    
    /**
     * Fills the given config in place and returns that same object. Each setting costs one command
     * round trip.
     */
    public NICConfig getNICConfig( NICConfig config ) throws SPException {
         String func = "NetworkInterfaceProvider.getNICConfig()";
         ASMLog.verbose.println(func + " entered.");
    
         // The enabled state is queried outside any try. Any exception here aborts the whole read
         // before other fields are touched, even an unsupported one.
         config.bEnabled(getInterfaceEnabled());
         ASMLog.verbose.println(func + " queried enabled. ");
         
         // From here on, an unsupported setting is only logged and its field keeps its prior
         // value. Any other SPException propagates and leaves config holding only the settings
         // read so far.
         try {
              config.lineType(getLineType());
              ASMLog.verbose.println(func + " queried linetype. ");
         } catch (CmdUnsupportedException cue) {
              ASMLog.info.println(func + " line type is unsupported. ");
         }
    
         try {
              config.setRoutingBytesEnabled(getRoutingBytesEnabled());
              ASMLog.verbose.println(func + " queried routing bytes enabled. ");
         } catch (CmdUnsupportedException cue) {
              ASMLog.info.println(func + "  Routing bytes are not supported. ");
         } catch (DataInvalidException die) {
              // Only routing bytes also tolerate an unreadable reply. The field silently keeps its
              // prior value.
              ; // get the data wrong stick with default
         }
              
          
         try {
              config.dataRate(getDataRate());
              ASMLog.verbose.println(func + " queried data rate. ");
         }
         catch (CmdUnsupportedException cue) {
              ASMLog.info.println(func + " data rate is not supported. ");
         }
         
         try {
              config.adminMAC(getAdminMACAddress());
              ASMLog.verbose.println(func + " queried mac address. ");
         }
         catch (CmdUnsupportedException cue) {
              ASMLog.info.println(func + " Administrator MAC address is not supported. ");
         }
         
         try {
              config.duplexMode(getDuplexMode());
              ASMLog.verbose.println(func + " queried duplex mode. ");
         } catch (CmdUnsupportedException cue) {
              ASMLog.info.println(func + " duplex mode is not supported. ");
         }
         
         try {
              config.setMTU(getMTU());
              ASMLog.verbose.println(func + " queried MTU. ");
         } catch (CmdUnsupportedException cue) {
              ASMLog.info.println(func + " MTU is not supported. ");
         }
              
         try {
              config.burnedMAC(getBurnedMACAddress());
              ASMLog.verbose.println(func + " queried hardware mac address. ");
         } catch (CmdUnsupportedException cue ) {
              ASMLog.info.println(func + " hardware MAC is not supported. ");
         }
         
         ASMLog.verbose.println(func + " returning. ");
    
         return config;
    }

    /**
    * Update the network interface config.
    *
    * @param config the configuration items of network interface.
    * @param bForce if true, set out the all settings
    * <b>false</b> Set out the possible settings.
    * @return <b>true</b> the settings success.
    */
    public boolean setNICConfig( NICConfig config, boolean bForce ) throws SPException {
         // With bForce, every setting is attempted even if some fail, and a CmdFailedException is
         // thrown at the end. Without it, the first exception stops the remaining writes.
         if (bForce)
              return setAll(config);
         else
              return setPossible(config);
    }
    
    /**
     * Sends the settings in a fixed order, with interface enable last. Each setter's result is
     * combined, so false is returned if the device rejects any setting. The first
     * exception propagates, and later settings are not sent.
     */
    protected boolean setPossible(NICConfig config) throws SPException {
         String func = "NetworkInterfaceProvider.setPossible()";
         ASMLog.verbose.println(func + " entered.");
         
         boolean bSuccess = true;
        
         bSuccess &= setLineType(config.lineType());
         ASMLog.verbose.println(func + " updated line type to " + (config.lineType()));
         
         bSuccess &= setAdminMACAddress(config.adminMAC());
         ASMLog.verbose.println(func + " updated mac address to " + (config.adminMAC()));            	
         
         bSuccess &= setDataRate(config.dataRate());
         ASMLog.verbose.println(func + " updated data rate to " + (config.dataRate()));
         
         bSuccess &= setDuplexMode(config.duplexMode());
         ASMLog.verbose.println(func + " updated duplex mode to " + (config.duplexMode()));
          
         bSuccess &= setRoutingBytesEnabled(config.getRoutingBytesEnabled());
         ASMLog.verbose.println(func + " updated routing bytes enabled to " + ( !config.bDisableRouteBytes() ));
              
         bSuccess &= setMTU(config.getMTU());
         ASMLog.verbose.println(func + " updated MTU to " + config.getMTU());
         
         bSuccess &= setInterfaceEnabled(config.bEnabled());
         ASMLog.verbose.println(func + " updated interface enabled to " + config.bEnabled());
         
         ASMLog.verbose.println(func + " returning " + bSuccess + ". ");
    
         return bSuccess;
    }
    
    // tries every setting, then throws if any of them failed
    protected boolean setAll(NICConfig config) throws SPException {
         String func = "NetworkInterfaceProvider.setAll()";
         ASMLog.verbose.println(func + " entered.");
         // The interface is disabled first and set from config.bEnabled() only after every other
         // setting is written. Line type, MAC, rate, duplex, routing bytes and MTU therefore go in
         // while it is down. A failed disable is counted but does not stop the writes.
         boolean bFailed = false;
         
         try {
              setInterfaceEnabled(false);
         } catch (SPException spe) {
              ASMLog.warning.println(func + " failed to disable interface " + spe);
              bFailed = true;
         }
         
         // An unsupported line type or routing bytes setting is logged at verbose level and is not
         // counted as a failure. For the other settings, any SPException sets bFailed.
         try {
              setLineType(config.lineType());
         } catch (CmdUnsupportedException cue) {
              ASMLog.verbose.println(func + " setting line type is not supported.");
         } catch (SPException spe) {
              ASMLog.warning.println(func + " failed to write the line type " + spe);
              bFailed = true;
         }
    
         // The boolean results of the setters are ignored here. Only a thrown exception marks a
         // step as failed.
         try {
              setAdminMACAddress(config.adminMAC());
         } catch (SPException spe) {
              ASMLog.warning.println(func + " failed to write the mac address " + spe);
              bFailed = true;
         }
         
         try {
              setDataRate(config.dataRate());
         } catch (SPException spe) {
              ASMLog.warning.println(func + " failed to write the data rate " + spe);
              bFailed = true;
         }
         
         try {
              setDuplexMode(config.duplexMode());
         } catch (SPException spe) {
              ASMLog.warning.println(func + " failed to write the duplex mode " + spe);
              bFailed = true;
         }
          
         try {
              setRoutingBytesEnabled(config.getRoutingBytesEnabled());
         } catch (CmdUnsupportedException cue) {
              ASMLog.verbose.println(func + " setting routing bytes is not supported.");
         } catch (SPException spe) {
              ASMLog.warning.println(func + " failed to write routing bytes enabled(disabled).  " + spe);
              bFailed = true;
         }
     
         try {
          setMTU(config.getMTU());
         } catch (SPException spe) {
              ASMLog.warning.println(func + " failed to write the MTU. " + spe);
              bFailed = true;
         }
         
         // Runs even if earlier steps failed, so the final enable state always follows the config
         // when the device accepts it.
         try {
              setInterfaceEnabled(config.bEnabled());
         } catch (SPException spe) {
              ASMLog.warning.println(func + " failed to write interface enabled(disabled) " + spe);
              bFailed = true;
         }
    
         // The thrown exception carries only the method name. The individual causes appear in the
         // warning lines logged above.
         if ( bFailed )
              throw new CmdFailedException(func);
         else {
              ASMLog.verbose.print(func + "returning true. ");
              return true;
         }
         
    }
    
    /**
    * Set the network interface duplex mode.
    * @param mode the duplex mode of network interface.
    * @return <b>true</b> the duplex mode set successfully.
    * @return <b>false</b> the duplex mode set fail.
    */
    public boolean setDuplexMode(byte mode) throws SPException {
         // The byte and String overloads differ only in the value form handed to the formatter.
         // Both return validate()'s verdict on the reply, and exceptions from sending propagate
         // unchanged.
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getDuplexModeCmd(index, mode)));
    }
    
    public boolean setDuplexMode(String mode) throws SPException {
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getDuplexModeCmd(index, mode)));
    }
    
    /**
    * Set the network interface admin MAC address.
    * @param address the administrator MAC address of NIC.
    * @return <b>true</b> the MAC address set successfully.
    * @return <b>false</b> the MAC address set fail.
    */
    public boolean setAdminMACAddress(byte[] address) throws SPException {
         // The address is passed to the formatter as given, with no length check in this class.
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getAdminMACAddressCmd(index, address)));
    }
    
    public boolean setAdminMACAddress(String mac) throws SPException {
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getAdminMACAddressCmd(index, mac)));
    }
    
    /**
    * Set the network interface line type.
    * @param lineType the line type of the network interface.
    * @return <b>true</b> the line type set successfully.
    * @return <b>false</b> the line type set fail.
    */
    public boolean setLineType(byte lineType) throws SPException {
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getLineTypeCmd(index, lineType)));
    }
    
    public boolean setLineType( String lineType ) throws SPException {
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getLineTypeCmd(index, lineType)));
    }
    /**
    * Set the network interface data rate.
    * @param dataRate the data rate of the network interface.
    * @return <b>true</b> the data rate set successfully.
    * @return <b>false</b> the data rate set fail.
    */
    public boolean setDataRate( byte dataRate ) throws SPException {
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getDataRateCmd(index, dataRate)));
    }
    
    public boolean setDataRate( String dataRate ) throws SPException {
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getDataRateCmd(index, dataRate)));
    }
    
    /**
    * Set the network enablement.
    * @param bEnabled bEnabled is the network interface enabled.
    * @return <b>true</b> the bEnabled set successfully.
    * @return <b>false</b> the bEnabled set fail.
    */
    public boolean setInterfaceEnabled( boolean bEnabled ) throws SPException {
         // Also used by setAll to take the interface down before the other writes.
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getInterfaceEnabledCmd(index, bEnabled)));
    }
    /**
    * Set the enable boolean of RoutingBytes.
    *
    * @param bEnabled is the Routing Bytes enable boolean.
    * @return <b>true</b> the boolean set successfully.
    * @return <b>false</b> the boolean set fail.
    */
    public boolean setRoutingBytesEnabled( boolean bEnabled ) throws SPException {
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getRoutingBytesEnabledCmd(index, bEnabled)));
    }
    /**
    * Get the network interface duplex mode.
    * @return the duplex mode of network interface.
    */
    public byte getDuplexMode() throws SPException {
         // Each getter sends a query for this index and decodes the reply with the matching
         // NetworkInterfaceFormatter parser. Exceptions from sending or decoding reach the caller
         // unchanged.
         return NetworkInterfaceFormatter.getDuplexModeFromCmd(session.getBase().sendCommand(NetworkInterfaceFormatter.getDuplexModeCmd(index)));
    }
    /**
    * Get the network interface administrator MAC address.
    * @return the administrator MAC address of the network interface.
    */
    public byte[] getAdminMACAddress() throws SPException {
         return NetworkInterfaceFormatter.getAdminMACAddressFromCmd(session.getBase().sendCommand(NetworkInterfaceFormatter.getAdminMACAddressCmd(index)));
    }
    /**
    * Get the hardware burned MAC address.
    * @return the hardware MAC address of NIC.
    */
    public byte[] getBurnedMACAddress() throws SPException {
         return NetworkInterfaceFormatter.getBurnedMACAddressFromCmd(session.getBase().sendCommand(NetworkInterfaceFormatter.getBurnedMACAddressCmd(index)));
    }
    /**
    * Get the line type of the network interface.
    * @return the line type of the interface.
    */
    public byte getLineType() throws SPException {
         return NetworkInterfaceFormatter.getLineTypeFromCmd(session.getBase().sendCommand(NetworkInterfaceFormatter.getLineTypeCmd(index)));
    }
    /**
    * Get the data rate of this network interface.
    * @return Data rate value of this interface.
    */
    public byte getDataRate() throws SPException {
         return NetworkInterfaceFormatter.getDataRateFromCmd(session.getBase().sendCommand(NetworkInterfaceFormatter.getDataRateCmd(index)));
    }
    /**
    * Get the interface enable/disable property.
    *
    * @return <b>true</b> the interface is enabled.
    * @return <b>false</b> the interface is disabled.
    */
    public boolean getInterfaceEnabled() throws SPException {
         // getNICConfig calls this without a catch, so its failure aborts the whole config read.
         return NetworkInterfaceFormatter.getInterfaceEnabledFromCmd(session.getBase().sendCommand(NetworkInterfaceFormatter.getInterfaceEnabledCmd(index)));
    }
    /**
    * Get the enable boolean of RoutingBytes.
    *
    * @return <b>true</b> The routing bytes are enabled.
    * @return <b>false</b> The routing bytes are disabled.
    */
    public boolean getRoutingBytesEnabled() throws SPException {
         // Unlike the other getters, getNICConfig also tolerates a DataInvalidException from this
         // one.
         return NetworkInterfaceFormatter.getRoutingBytesEnabledFromCmd(session.getBase().sendCommand(NetworkInterfaceFormatter.getRoutingBytesEnabledCmd(index)));
    }
    /**
    * Get the MTU size.
    *
    * @return the MTU size of the interface.
    */
    public int getMTU() throws SPException {
         return NetworkInterfaceFormatter.getMTUFromCmd(session.getBase().sendCommand(NetworkInterfaceFormatter.getMTUCmd(index)));
    }
    /**
    * Set the MTU size.
    *
    * @param mtu the MTU size of the interface.
    * @return <b>true</b> the MTU size set successfully.
    * @return <b>false</b> the MTU size set fail.
    */
    public boolean setMTU(int mtu) throws SPException {
         return CommandFormatter.validate(session.getBase().sendCommand(NetworkInterfaceFormatter.getMTUCmd(index, mtu)));
    }

}
