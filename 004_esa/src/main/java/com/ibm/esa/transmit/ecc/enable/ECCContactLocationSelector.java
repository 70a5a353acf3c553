package com.ibm.esa.transmit.ecc.enable;

import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.Contact;
import com.ibm.ecc.protocol.Telephone;
import com.ibm.esa.enable.IContact;
import com.ibm.esa.enable.IContactSelector;
import com.ibm.esa.enable.ILocationSelectorService;
import com.ibm.esa.transmit.ecc.internal.Activator;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Gives the contacts and the location of a system in the support-service client's form: the
 * registered IContact services (contact.name, contact.email, contact.email.alt, contact.phone,
 * contact.isDefault), of which the registered IContactSelector chooses the one of the system, and
 * the location that the ILocationSelectorService chooses (location.country, location.phone, ...).
 */
public class ECCContactLocationSelector {

	private static final ECCContactLocationSelector instance = new ECCContactLocationSelector();

	public static ECCContactLocationSelector getInstance() {
		return instance;
	}

	/**
	 * @return the system's contact (the one the contact selector chooses, else the default one,
	 *         else the first), or an empty array when no contact is registered
	 */
	public Contact[] getECCContacts(String systemId) {
		BundleContext context = Activator.getBundleContext();
		ServiceReference[] refs;
		try {
			refs = context.getServiceReferences(IContact.class.getName(), null);
		} catch (InvalidSyntaxException e) {
			refs = null;
		}
		if (refs == null || refs.length == 0) {
			return new Contact[0];
		}
		ServiceReference chosen = null;
		ServiceReference selectorRef = context.getServiceReference(IContactSelector.class.getName());
		if (selectorRef != null) {
			IContactSelector selector = (IContactSelector) context.getService(selectorRef);
			try {
				chosen = selector != null ? selector.selectContact(systemId, refs) : null;
			} finally {
				context.ungetService(selectorRef);
			}
		}
		for (int i = 0; chosen == null && i < refs.length; i++) {
			if (Boolean.TRUE.equals(refs[i].getProperty("contact.isDefault"))
					|| "true".equals(refs[i].getProperty("contact.isDefault"))) {
				chosen = refs[i];
			}
		}
		if (chosen == null) {
			chosen = refs[0];
		}
		return new Contact[] { toContact(chosen) };
	}

	/**
	 * @return the system's location as an address, or null when no location is chosen
	 */
	public Address getECCLocation(String systemId) {
		ServiceReference ref = selectLocation(systemId);
		if (ref == null) {
			return null;
		}
		Address address = new Address();
		address.setCountry(string(ref, "location.country"));
		return address;
	}

	/**
	 * @return a contact for the system's location (its telephone), or null when the location has
	 *         no telephone
	 */
	public Contact getECCLocationContact(String systemId) {
		ServiceReference ref = selectLocation(systemId);
		String phone = ref != null ? string(ref, "location.phone") : null;
		if (phone == null || phone.length() == 0) {
			return null;
		}
		Contact contact = new Contact();
		String building = string(ref, "location.building");
		contact.setName(building != null ? building : string(ref, "location.city"));
		contact.setVoice(new Telephone[] { telephone(phone) });
		return contact;
	}

	private ServiceReference selectLocation(String systemId) {
		BundleContext context = Activator.getBundleContext();
		ServiceReference selectorRef = context.getServiceReference(ILocationSelectorService.class.getName());
		if (selectorRef == null) {
			return null;
		}
		ILocationSelectorService selector = (ILocationSelectorService) context.getService(selectorRef);
		try {
			return selector != null ? selector.selectLocation(systemId) : null;
		} finally {
			context.ungetService(selectorRef);
		}
	}

	private static Contact toContact(ServiceReference ref) {
		Contact contact = new Contact();
		contact.setName(string(ref, "contact.name"));
		List<String> mails = new ArrayList<String>();
		for (String key : new String[] { "contact.email", "contact.email.alt" }) {
			String mail = string(ref, key);
			if (mail != null && mail.length() > 0) {
				mails.add(mail);
			}
		}
		contact.setEmail(mails.toArray(new String[mails.size()]));
		String phone = string(ref, "contact.phone");
		if (phone != null && phone.length() > 0) {
			contact.setVoice(new Telephone[] { telephone(phone) });
		}
		return contact;
	}

	private static Telephone telephone(String number) {
		Telephone t = new Telephone();
		t.setNumber(number);
		return t;
	}

	private static String string(ServiceReference ref, String key) {
		Object value = ref.getProperty(key);
		return value != null ? value.toString() : null;
	}
}
