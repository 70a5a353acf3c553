/*
 * Puts in place and removes the three CIM instances that route alert indications from a CIMOM to a
 * CIM-XML listener. createSubscription creates a filter and a listener destination, and then a
 * subscription whose two reference properties hold the object paths the CIMOM returned for them.
 * listMatchingSubscriptions walks every subscription, fetches the destination it references and
 * keeps those whose Destination URL matches a pattern. It then appends the distinct destinations
 * after the subscriptions. deleteEsaSubcriptions adds destinations and filters found by name and
 * deletes everything in list order. The keys of every object path built here are the properties
 * flagged as keys.
 */
package com.ibm.esa.wbem.cimom;

import com.ibm.esa.impl.wbem.CIMConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.sentrysoftware.wbem.javax.cim.CIMDataType;
import org.sentrysoftware.wbem.javax.cim.CIMInstance;
import org.sentrysoftware.wbem.javax.cim.CIMObjectPath;
import org.sentrysoftware.wbem.javax.cim.CIMProperty;
import org.sentrysoftware.wbem.javax.cim.UnsignedInteger16;
import org.sentrysoftware.wbem.javax.wbem.CloseableIterator;
import org.sentrysoftware.wbem.javax.wbem.WBEMException;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;

/**
 * Creates, lists and deletes the indication subscriptions of a CIMOM: the filter for all alert
 * indications, the CIM-XML listener destination and the subscription that joins them.
 */
public class CIMOMSubcriberHelper implements CIMConstants {

	/** PersistenceType 2: the subscription survives a restart of the CIMOM. */
	private static final int PERSISTENCE_PERMANENT = 2;

	/**
	 * Subscribes the listener at url to all alert indications of the CIMOM.
	 */
	public static void createSubscription(WBEMClient client, String namespace, String url) throws WBEMException {
		// The three properties flagged true are the keys from which path() builds the filter's
		// object path; query, query language and source namespace are plain properties.
		CIMProperty<?>[] filterProps = new CIMProperty[] {
				string(CREATION_CLASS_NAME, CIM_INDICATION_FILTER, true),
				string(NAME, ESA_IND_FILTER_NAME, true),
				string(SYSTEM_CREATION_CLASS_NAME, CIM_COMPUTER_SYSTEM, true),
				string(QUERY, ALL_INDICATIONS_QUERY, false),
				string(QUERY_LANGUAGE, WQL, false),
				string(SOURCE_NAMESPACE, NAMESPACE_ROOT_CIMV2, false) };
		// The path the CIMOM returns is kept because the subscription below references this path,
		// not the locally built one.
		CIMObjectPath filter = client.createInstance(new CIMInstance(path(namespace, CIM_INDICATION_FILTER, filterProps), filterProps));

		// Destination carries the listener URL passed in; PersistenceType is sent as a uint16 with
		// the value 2.
		CIMProperty<?>[] handlerProps = new CIMProperty[] {
				string(CREATION_CLASS_NAME, CIM_LISTENER_DEST_CIM_XML, true),
				string(NAME, ESA_HANDLER_NAME, true),
				string(SYSTEM_CREATION_CLASS_NAME, CIM_COMPUTER_SYSTEM, true),
				string(DESTINATION, url, false),
				new CIMProperty<UnsignedInteger16>(PERSISTANCE_TYPE, CIMDataType.UINT16_T,
						new UnsignedInteger16(PERSISTENCE_PERMANENT), false, false, null) };
		CIMObjectPath handler = client.createInstance(new CIMInstance(path(namespace, CIM_LISTENER_DEST_CIM_XML, handlerProps), handlerProps));

		// reference() flags both references as keys, so the subscription's object path consists of
		// exactly these two references; withNamespace adds the namespace when a returned path has
		// none.
		CIMProperty<?>[] subscriptionProps = new CIMProperty[] {
				reference(FILTER, withNamespace(filter, namespace)),
				reference(HANDLER, withNamespace(handler, namespace)) };
		client.createInstance(new CIMInstance(path(namespace, CIM_INDICATION_SUBSCRIPTION, subscriptionProps), subscriptionProps));
	}

	/**
	 * Deletes the subscriptions to this program's consumer, then its listener destinations and
	 * filters.
	 */
	public static void deleteEsaSubcriptions(WBEMClient client, String namespace) throws WBEMException {
		// Subscriptions that point at this program's consumer come first, followed by their
		// destinations.
		List<CIMInstance> instances = listEsaCIMInstances(client, namespace);
		// The name lookups also pick up destinations and filters that no remaining subscription
		// points at; filters are only found this way.
		List<CIMInstance> named = CIMOMCommunicator.getInstances(client, CIM_LISTENER_DEST_CIM_XML, namespace, ".*" + ESA_HANDLER_NAME + ".*");
		named.addAll(CIMOMCommunicator.getInstances(client, CIM_INDICATION_FILTER, namespace, ".*" + ESA_IND_FILTER_NAME + ".*"));
		for (CIMInstance instance : named) {
			// contains compares object paths, so a destination already listed through its
			// subscription is not deleted a second time.
			if (!contains(instances, instance))
				instances.add(instance);
		}
		// The list order is subscriptions, then destinations, then filters, so each subscription
		// goes before the instances it references.
		deleteInstances(client, instances);
	}

	/**
	 * @return the subscriptions whose destination is this program's consumer, then their listener
	 *         destinations
	 */
	public static List<CIMInstance> listEsaCIMInstances(WBEMClient client, String namespace) throws WBEMException {
		return listMatchingSubscriptions(client, namespace, CIMOMCommunicator.REGEX_ESA_URL_PATTERN);
	}

	/**
	 * @param regex matched, ignoring case, against the whole destination URL
	 * @return the subscriptions whose destination matches, then their listener destinations (each
	 *         once), so that deleting them in list order deletes no destination still in use
	 */
	public static List<CIMInstance> listMatchingSubscriptions(WBEMClient client, String namespace, String regex) throws WBEMException {
		// The match is case-insensitive, and matches() must cover the whole URL, so a pattern
		// without leading and trailing ".*" rejects a URL that only contains it.
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		List<CIMInstance> list = new ArrayList<CIMInstance>();
		List<CIMInstance> handlers = new ArrayList<CIMInstance>();
		CloseableIterator<CIMInstance> iterator = null;
		try {
			iterator = client.enumerateInstances(new CIMObjectPath(null, null, null, namespace, CIM_INDICATION_SUBSCRIPTION, null), true, true, true, null);
			while (iterator.hasNext()) {
				CIMInstance subscription = iterator.next();
				CIMProperty<?> handlerRef = subscription.getProperty(HANDLER);
				// A subscription with no Handler property, or whose Handler is not an object path,
				// is skipped rather than failing the listing.
				if (handlerRef == null || !(handlerRef.getValue() instanceof CIMObjectPath))
					continue;
				// Reference paths from the enumeration may carry no namespace, so the namespace
				// searched is added before the handler is fetched.
				CIMInstance handler = client.getInstance(withNamespace((CIMObjectPath) handlerRef.getValue(), namespace), true, true, null);
				CIMProperty<?> destination = handler != null ? handler.getProperty(DESTINATION) : null;
				if (destination != null && destination.getValue() != null
						&& pattern.matcher(destination.getValue().toString().trim()).matches()) {
					list.add(subscription);
					// Several subscriptions may share one destination; it is listed only once, so
					// that it is deleted only once.
					if (!contains(handlers, handler))
						handlers.add(handler);
				}
			}
			// Destinations go after every subscription, so no destination is deleted while a
			// listed subscription still references it.
			list.addAll(handlers);
			return list;
		} finally {
			// The enumeration is closed both on return and when enumeration or getInstance throws.
			if (iterator != null) iterator.close();
		}
	}

	/**
	 * Deletes the instances in list order.
	 */
	public static void deleteInstances(WBEMClient client, List<CIMInstance> instances) throws WBEMException {
		for (CIMInstance instance : instances) {
			client.deleteInstance(instance.getObjectPath());
		}
	}

	/**
	 * Two instances count as the same when their object paths are equal; property values are not
	 * compared.
	 */
	private static boolean contains(List<CIMInstance> instances, CIMInstance instance) {
		for (CIMInstance i : instances) {
			if (i.getObjectPath().equals(instance.getObjectPath()))
				return true;
		}
		return false;
	}

	private static CIMProperty<String> string(String name, String value, boolean key) {
		return new CIMProperty<String>(name, CIMDataType.STRING_T, value, key, false, null);
	}

	private static CIMProperty<CIMObjectPath> reference(String name, CIMObjectPath path) {
		// The reference's data type names the class of the referenced path, and the property is
		// always a key.
		return new CIMProperty<CIMObjectPath>(name, new CIMDataType(path.getObjectName()), path, true, false, null);
	}

	/**
	 * Only key properties enter the path; for the filter these are CreationClassName, Name and
	 * SystemCreationClassName, out of six properties.
	 */
	private static CIMObjectPath path(String namespace, String className, CIMProperty<?>[] props) {
		List<CIMProperty<?>> keys = new ArrayList<CIMProperty<?>>();
		for (CIMProperty<?> p : props) {
			if (p.isKey()) keys.add(p);
		}
		return new CIMObjectPath(null, null, null, namespace, className, keys.toArray(new CIMProperty[keys.size()]));
	}

	private static CIMObjectPath withNamespace(CIMObjectPath path, String namespace) {
		// A path that already has a non-empty namespace is returned as it is; otherwise it is
		// rebuilt with the given namespace, the same class name and keys, and with no scheme, host
		// or port.
		if (path.getNamespace() != null && path.getNamespace().length() > 0)
			return path;
		return new CIMObjectPath(null, null, null, namespace, path.getObjectName(), path.getKeys());
	}
}
