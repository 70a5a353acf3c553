/*
 * Wraps an IPMICommProvider as a CommSession to a BMC and caches what it learns from it: the Get
 * Device ID answer fetched at construction (which sets the IPMI version), the blade descriptor,
 * the SP type, capability bits, UUID, machine type/model and the LAN channel list. Each cached
 * value is filled the first time its getter finds it null, so a failed query is simply tried again
 * on the next call. The values build on each other: capabilities need the SP type, the SP type
 * comes from the blade descriptor request, and that request needs the device ID to pick its IANA
 * number. LAN channels are found in init(), which both channel getters call first.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.MgmtHwCapabilities;
import com.ibm.sysmgt.lib.comm.Capabilities;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.capabilities.IPMICapabilities;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCGetBladeDescriptorRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCGetBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAccessRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAccessResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelInfoRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelInfoResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.UUIDProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.health.SDRProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.IPMIChassisVPDProvider;
import com.ibm.sysmgt.lib.system.ChassisVPD;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.Enumeration;
import java.util.Vector;

public class IPMICommSession extends CommSession {

    protected static final String logPrefix = "LIB - IPMI.COMM -- IPMICommSession";

    /**
     * Channels 0 to 7 are each probed with one Get Channel Info request in findLanChannelNumbers.
     */
    protected static final int NUM_CHANNELS_IPMIv1_5 = 8; // only looking at channels 0-7

    /**
     * Values stored in the inherited connectedSPType; while the type equals SP_TYPE_BMC_UNKNOWN,
     * getConnectedSPType probes again on every call.
     */
    public static final int SP_TYPE_BMC_UNKNOWN = 0;
    public static final int SP_TYPE_BMC_STANDALONE = 1;
    public static final int SP_TYPE_BMC_BLADE = 2;

    protected final IPMICommProvider provider;

    /**
     * LAN channel numbers in the order found; stays null when no LAN channel qualifies, so the
     * next init() runs discovery again.
     */
    protected byte[] lanChannelNumbers = null;

    protected GetDeviceIDResponse deviceIDResp = null;
    protected BCGetBladeDescriptorResponse bladeDescripResp = null;

    protected byte version = 0;

    protected SDRProvider sdrProv = null;

    protected Capabilities capBits = null;

    public IPMICommSession( IPMICommProvider _provider) {
    	super(_provider);
        provider = _provider;
        // If the device ID query fails, deviceIDResp stays null and getDeviceIDInfo retries it
        // later instead of the constructor failing.
        try {
        	initSysInfo();
        }
        catch (SPException spx) {
        	ASMLog.error.println("IPMICommSession caught exception " + spx);
        }
    }
    
    protected void initSysInfo() throws SPException {
    	GetDeviceIDRequest req = new GetDeviceIDRequest();
    	IPMIResponse tResp = getProvider().sendRequest(req);
        deviceIDResp = GetDeviceIDResponse.getInstance( tResp);
        byte ver = deviceIDResp.getIPMIVersion();
        // Masking makes the byte unsigned before matching; 0x51 selects 1 and 0x02 selects 2,
        // while any other value leaves version unchanged.
        switch (0X00FF & ver) {
        case 0X02 :
        	version = 0X02;
        	ASMLog.verbose.println("IPMICommSession.initSysInfo() found IPMI v2.0 compliant BMC");
        	break;
        case 0X51 :
        	version = 0X01;
        	ASMLog.verbose.println("IPMICommSession.initSysInfo() found IPMI v1.5 compliant BMC");
        	break;
        default :
        	ASMLog.verbose.println("IPMICommSession.initSysInfo() didn't recognize IPMI version: " + ver);
        }
    }
    
    /**
     * The blade descriptor request decides the type: success means blade, CmdUnsupportedException
     * means standalone, and any other SPException leaves it unknown so a later call probes again;
     * the unsupported case is caught first so the general branch does not absorb it.
     */
    protected void initConnectedSPType() {
    	try {
			getBladeDescriptor();
			// if we didn't throw an exception, then this is a blade
			connectedSPType = SP_TYPE_BMC_BLADE;
		} catch (CmdUnsupportedException cux) {
			// if we get an 'unsupported' exception, this is a standalone SP
			connectedSPType = SP_TYPE_BMC_STANDALONE;
		} catch (SPException spe) {
			connectedSPType = SP_TYPE_BMC_UNKNOWN;
		}
    }

    public int getConnectedSPType() {
    	if ((connectedSPType == SP_TYPE_BMC_UNKNOWN) || (connectedSPType == SP_TYPE_BMC_UNKNOWN)) {
    		initConnectedSPType();
    	}
    	return connectedSPType;
    }

    public IPMICommProvider getProvider() {
        return provider;
    }

    protected void initVPD() {
    	// nothing—there's no VPDProvider object
    }

    /**
     * The UUID is read until one read succeeds; the channel list is found over LAN-style links and
     * assumed over RS485.
     */
    public synchronized void init() throws SPException {
    	if (! bUUIDInitialized ) {
    		initUUID();
    	}
        // bit 0x400 of the first connection stack entry marks an RS485 connection
        if ((provider.getConnectionStack()[0] & 0X400) == 0X0) {
        	ASMLog.verbose.println(logPrefix + ".init()  found a non-rs485 connection.....so calling findLanChannelNumbers()");
            findLanChannelNumbers();
        } else {
        	// Over RS485 channel 1 is assumed without querying the BMC, and only when no list is
        	// cached yet.
        	if (lanChannelNumbers == null) {
        		ASMLog.verbose.println(logPrefix + ".init()  found an rs485 connection.....faking channel number 1");
        		lanChannelNumbers = new byte[1];
        		lanChannelNumbers[0] = 1;
        	}
        }

    }
    
    protected void initMachineTypeModel() throws SPException {
    	IPMIChassisVPDProvider prov = new IPMIChassisVPDProvider( this );
    	ChassisVPD vpd = prov.getChassisVPD();
    	// The model string is split after four characters, so "ABCDXYZ" gives type "ABCD" and
    	// model "XYZ".
    	model = new MachineTypeModel(vpd.machineModel().substring(0, 4), vpd.machineModel().substring(4));
    }
    
    public MachineTypeModel getMachineTypeModel() throws SPException {
    	if (null == model) {
    		initMachineTypeModel();
    	}
    	return model;
    }

    public String getMachineType() throws SPException {
        return getMachineTypeModel().getType();
    }
    
    /**
     * On failure bUUIDInitialized stays false, so the next init() reads the UUID again.
     */
    protected void initUUID() {
    	try {
    		UUIDProviderInterface uuidProvider = new UUIDProvider( this );
            uuid = uuidProvider.rUUID();
    		bUUIDInitialized = true;
    	} catch (SPException spx) {
    		ASMLog.warning.println("LIB - IPMI.COMM -- IPMICommSession.initUUID() failed to read UUID");
    	}
    }

    public synchronized VPDProviderInterface getVPD() {
        return null;
    }

    public GetDeviceIDResponse getDeviceIDInfo() throws SPException {
    	if (deviceIDResp == null) {
    		initSysInfo();
    	}
    	return deviceIDResp;
    }

    /**
     * The request's IANA number is 20944 unless the BMC reports manufacturer 2 with product 9 or
     * 10, which take 2; for example manufacturer 2 with product 5 keeps 20944.
     */
    protected void initBladeDescriptor() throws SPException {
        int iana = 20944;
        // Fills deviceIDResp if the constructor's query failed; if it still cannot, the exception
        // leaves this method before the field is read.
        getDeviceIDInfo();
        int mfg = deviceIDResp.getManufacturerID();
        if (mfg == 2) {
            int prodID = deviceIDResp.getProductID();
            switch (prodID) {
                // these products take IANA 2 in the request
                case 9 :
                case 10 :
                    iana = 2;
                    break;
                default :
                    // leave the IANA setting as is
            }
        }

        BCGetBladeDescriptorRequest req = new BCGetBladeDescriptorRequest(
        iana);
        IPMIResponse tResp = getProvider().sendRequest(req);

        bladeDescripResp = BCGetBladeDescriptorResponse.getInstance(tResp);
    }

    public BCGetBladeDescriptorResponse getBladeDescriptor() throws SPException {
    	if (bladeDescripResp == null) {
    		initBladeDescriptor();
    	}
        return bladeDescripResp;
    }

    /**
     * Returns 2 for an IPMI v2.0 BMC, 1 for an IPMI v1.5 BMC and 0 if
     * the version was not recognized.
     */
    public byte getIPMIVersion() throws SPException {
    	return version;
    }

    public byte getCurrentLoginPermissions() throws SPException {
        return 3;
    }

    /**
     * A blade always gets capability 198, plus 196 and 197 either forced for manufacturer 2 with
     * product 9 or 10 or taken from descriptor bits 0 and 2; any other SP type gets an empty set.
     */
    protected void initCapabilities() throws SPException {
    	String logPrefix = (new String("LIB - COMM -- IPMICommSession.initCapabilities(): "));
    	Capabilities tempCapBits = new IPMICapabilities();
    	if (this.getConnectedSPType() == SP_TYPE_BMC_UNKNOWN) {
    		// probe again; a failure propagates so nothing is cached while the type is unknown
    		getBladeDescriptor();
    	}
    	if (this.getConnectedSPType() == SP_TYPE_BMC_BLADE) {
    		if (ASMLog.getVerboseEnabled()){
    			ASMLog.verbose.println(logPrefix + "for blade");
    		}
    		GetDeviceIDResponse tempDevIDResp = getDeviceIDInfo();
            if ((tempDevIDResp.getManufacturerID() == 2) && ((tempDevIDResp.getProductID() == 9) || (tempDevIDResp.getProductID() == 10))) {
                tempCapBits.setCapability((short) 197);
                tempCapBits.setCapability((short) 196);
            }
            else {
                // The descriptor is usually already cached by the SP type probe, so no second
                // request goes out.
                if (bladeDescripResp == null) {
                	initBladeDescriptor();
                }
                if (bladeDescripResp.hasCapability(2)) {
                    tempCapBits.setCapability((short) 197);
                }
                if (bladeDescripResp.hasCapability(0)) {
                    tempCapBits.setCapability((short) 196);
                }
            }
            tempCapBits.setCapability((short) 198);
	    } // if BLADE
	    // Assigned only after every step succeeded, so an exception leaves capBits null and the
	    // next call rebuilds the set.
	    capBits = tempCapBits;
    }
    
    /**
     * On failure an empty set is returned but not cached, so later calls try again.
     */
    public MgmtHwCapabilities getCapabilities() {
    	if (null == capBits) {
    		try {
				initCapabilities();
			} catch (SPException spx) {
				// We return an empty structure to save our callers
				// the headache of dealing with the exception.
				return new IPMICapabilities();
			}
    	}
	    return capBits;
    }
    
    /**
     * Allows the rest of the code to ask the CommSession object if
     * it has a given capability.
     */
    public boolean hasCapability(short index) throws SPException {
    	if (capBits == null) {
    		try {
				initCapabilities();
			} catch (SPException spx) {
				// capBits stays unset, so a later call can try again
				return new IPMICapabilities().getCapability(index);
			}
    	}
    	return capBits.getCapability(index);
    }

    /**
     * The index is 1-based: index 1 gives the first channel, while 0, a negative index or one past
     * the list length gives -1.
     */
    public byte getLanChannelNumber( int index) throws SPException {
    	init();
        if( lanChannelNumbers == null) {
        	ASMLog.verbose.println(logPrefix + ".getLanChannelNumber() lanChannelNumbers == null");
			return -1;
		}
        else {
            if( 0 < index && index <= lanChannelNumbers.length) {
                return( getLanChannelNumbers()[ index-1]);
            }
            else {
                return -1;
            }
        }
    }

    /**
     * A copy is returned so callers cannot change the cached list; the result is null when no LAN
     * channel was found.
     */
    public byte[] getLanChannelNumbers() throws SPException {
    	init();
        byte[] channels = null;

        if( lanChannelNumbers != null) {
            channels = new byte[ lanChannelNumbers.length];
            System.arraycopy( lanChannelNumbers, 0, channels, 0, lanChannelNumbers.length);
        }
        return channels;
    }

    /**
     * Synchronized so two callers cannot discover the list at once; runs only while no list is
     * cached.
     */
    protected synchronized void findLanChannelNumbers() throws SPException {
        if( lanChannelNumbers == null) {
        	GetChannelInfoRequest[] requests = new GetChannelInfoRequest[NUM_CHANNELS_IPMIv1_5];
        	SPException[] exceptions = new SPException[NUM_CHANNELS_IPMIv1_5];
        	
	        IPMIResponse[] genResponses;
	        GetChannelInfoResponse response;
	        Vector v = new Vector();
	        int i;
	        
	        for (i = 0; i < requests.length; i++) {
	        	requests[i] = new GetChannelInfoRequest((byte)i);
	        }

	        // All eight requests go out in one call, and exceptions[i] receives the failure for
	        // request i, so each answer is matched to its request by index.
	        genResponses = getProvider().sendRequest(requests, exceptions);
	
	        for (i = 0; i < genResponses.length; i++) {
	        	if (exceptions[i] == null) {
	        		try {
		                response = GetChannelInfoResponse.getInstance(genResponses[i]);
	        		} catch (Exception x) {
	        			continue;
	        		}
	                // A channel is kept only if it uses IPMB protocol on a LAN medium and its
	                // access is enabled; an SPException from the access check ends discovery with
	                // the list still null.
	                if (response.isProtocolIPMB() && (response.isMediumTypeLAN()) && isChannelAccessEnabled((byte)i)) {
	                	v.add(new Byte(response.getChannelNumber()));
	                }
	        	}
	        }
	
	        // The Vector is copied into a byte array in the same order.
	        if( v.size() > 0) {
	            Enumeration numbers = v.elements();
	            lanChannelNumbers = new byte[ v.size()];
	            for( i=0; i<v.size(); i++) {
	                lanChannelNumbers[i] = ((Byte)numbers.nextElement()).byteValue();
	            }
	        }
	        else {
	        	ASMLog.warning.println(logPrefix + ".findLanChannelNumbers() didn't find any LAN channels");
	        }
        }
    }
    
    /**
     * Both queries must return a successful completion code or an SPException is thrown; only the
     * second answer decides the result.
     */
    protected boolean isChannelAccessEnabled(byte channel) throws SPException {
    	// query channel access with the flag cleared
    	GetChannelAccessRequest request = new GetChannelAccessRequest(channel,false);
    	IPMIResponse genericResp = getProvider().sendRequest(request);
    	GetChannelAccessResponse response = GetChannelAccessResponse.getInstance(genericResp);
    	response.cmdSpecificCompletionCodeToException();
    	// query again with the flag set; this answer decides the result
    	request = new GetChannelAccessRequest(channel,true);
    	genericResp = getProvider().sendRequest(request);
    	response = GetChannelAccessResponse.getInstance(genericResp);
    	response.cmdSpecificCompletionCodeToException();
    	
    	// Access that is always available or shared counts as enabled; any other mode does not.
    	return (response.isAccessAlwaysAvailable() || response.isAccessShared());
    }

    /**
     * Created once and reused for the life of the session.
     */
    public SDRProvider getSDRProvider() throws SPException {
    	if (sdrProv == null) {
    		sdrProv = new SDRProvider( this);
    	}
    	return sdrProv;
    }
}
