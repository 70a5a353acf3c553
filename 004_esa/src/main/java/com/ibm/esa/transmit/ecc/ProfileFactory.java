package com.ibm.esa.transmit.ecc;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.Contact;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.esa.transmit.ecc.enable.ECCContactLocationSelector;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.utils.SystemSelector;

import java.util.Dictionary;

/**
 * The support-service profile of each system: kept under the credential handle "ESA/<system id>"
 * (the default profile for no system). A system seen for the first time is enrolled with its
 * hardware identity and contact; until that succeeds the profile has a handle but no entity id.
 */
public class ProfileFactory {

	public static final String HANDLE_PREFIX = "ESA/";

	/**
	 * @return the system's profile, or null when no credential handle can be made for the id
	 */
	public static synchronized ProfileContext getProfile(String systemId) {
		ProfileContext profile = new ProfileContext();
		if (systemId == null || systemId.length() == 0) {
			profile.associateWithDefaultProfile();
			return profile;
		}
		try {
			CredentialHandle handle = new CredentialHandle(HANDLE_PREFIX + systemId);
			profile.associateWithProvidedProfile(handle);
			try {
				profile.getEntityId();
			} catch (ECCException notEnrolled) {
				try {
					profile.create(handle, getIdentity(systemId), ECCContactLocationSelector.getInstance().getECCContacts(systemId));
				} catch (ECCException e) {
					// not enrolled yet (e.g. the service cannot be reached): the next call tries again
					Activator.logger.warn("Cannot enrol the support-service profile of " + systemId, e);
				}
			}
			return profile;
		} catch (ECCException e) {
			Activator.logger.warn("Cannot get the support-service profile of " + systemId, e);
			return null;
		}
	}

	private static Identity getIdentity(String systemId) {
		Dictionary system = new SystemSelector().getSystem(systemId).getProperties();
		Identity identity = new Identity();
		identity.setType(IdentityType.hardware);
		identity.setProduct(system.get("system.manufacturer") + "/" + system.get("system.ibm.machine.type") + "/"
				+ system.get("system.ibm.machine.model"));
		Object serial = system.get("system.serial");
		if (serial != null) {
			identity.setSerialNumber(serial.toString());
		}
		Object host = system.get("system.host.name");
		if (host != null) {
			identity.setHostName(host.toString());
		}
		Address location = ECCContactLocationSelector.getInstance().getECCLocation(systemId);
		if (location != null) {
			identity.setCountry(location.getCountry());
		}
		return identity;
	}
}
