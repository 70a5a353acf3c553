/*
 * Keeps one merged eligibility policy for the whole framework and registers itself as
 * IEligibilityService. load() reads the policy entry of each starting or active bundle, and
 * parse() turns each descriptor element into a Descriptor. The resulting array is swapped in
 * whole: once in start(), and again whenever a bundle that carries the entry starts or stops.
 * Lookups scan that array in load order. After each reload, fireChanged() notifies the registered
 * listeners.
 */
package com.ibm.esa.internal.eligibility;

import com.ibm.esa.eligibility.EligibilityEvent;
import com.ibm.esa.eligibility.IEligibilityDescriptor;
import com.ibm.esa.eligibility.IEligibilityListener;
import com.ibm.esa.eligibility.IEligibilityService;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.SynchronousBundleListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The eligibility service. Its policy is the union of the entries ESA-INF/policy/eligibility.xml
 * of the started bundles:
 *
 * <pre>
 * &lt;eligibility&gt;
 *   &lt;descriptor name="..."&gt;
 *     &lt;match property="system.ibm.machine.type" pattern="regular expression"/&gt; (all must match)
 *     &lt;token&gt;com.ibm.esa.problem.reporting.hardware&lt;/token&gt;
 *   &lt;/descriptor&gt;
 * &lt;/eligibility&gt;
 * </pre>
 *
 * A system gets the first descriptor whose matches all hold for its properties. When a bundle
 * with a policy starts or stops, the policy is read again and every IEligibilityListener told.
 */
public class EligibilityService implements IEligibilityService, SynchronousBundleListener {

	/**
	 * Path of the policy file inside a bundle; it is also checked in bundleChanged to decide
	 * whether an event needs a reload.
	 */
	public static final String POLICY_ENTRY = "ESA-INF/policy/eligibility.xml";

	private static final Log logger = LogFactory.getLog(EligibilityService.class);

	private final BundleContext context;
	/**
	 * Replaced as a whole and never changed in place; each reader copies the reference into a
	 * local, so one scan always sees one consistent array.
	 */
	private volatile Descriptor[] descriptors = new Descriptor[0];
	private ServiceRegistration registration;

	public EligibilityService(BundleContext context) {
		this.context = context;
	}

	/**
	 * The listener is added before the first load, so a policy bundle that starts in between is
	 * still picked up by a reload.
	 */
	public void start() {
		context.addBundleListener(this);
		descriptors = load(context.getBundles());
		registration = context.registerService(IEligibilityService.class.getName(), this, null);
	}

	public void stop() {
		context.removeBundleListener(this);
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
	}

	/**
	 * Returns the first descriptor in load order whose matches all hold, so the order of bundles
	 * and of descriptors in a file decides ties; a descriptor with no match elements accepts every
	 * system.
	 */
	public IEligibilityDescriptor getDescriptorFor(Dictionary system) {
		if (system == null) {
			return null;
		}
		Descriptor[] all = descriptors;
		for (int i = 0; i < all.length; i++) {
			if (all[i].matches(system)) {
				return all[i];
			}
		}
		return null;
	}

	public IEligibilityDescriptor getDescriptor(String name) {
		Descriptor[] all = descriptors;
		for (int i = 0; i < all.length; i++) {
			if (all[i].getName().equals(name)) {
				return all[i];
			}
		}
		return null;
	}

	public IEligibilityDescriptor[] getDescriptors() {
		// A copy, so callers cannot replace entries of the shared array.
		return descriptors.clone();
	}

	/**
	 * Runs synchronously during the state change; for STOPPING the bundle is left out by identity,
	 * so its descriptors are dropped before it finishes stopping.
	 */
	public void bundleChanged(BundleEvent event) {
		int type = event.getType();
		if ((type == BundleEvent.STARTED || type == BundleEvent.STOPPING)
				&& event.getBundle().getEntry(POLICY_ENTRY) != null) {
			List<Bundle> active = new ArrayList<Bundle>();
			Bundle[] bundles = context.getBundles();
			for (int i = 0; i < bundles.length; i++) {
				if (type == BundleEvent.STOPPING && bundles[i] == event.getBundle()) {
					continue;
				}
				active.add(bundles[i]);
			}
			descriptors = load(active.toArray(new Bundle[active.size()]));
			fireChanged();
		}
	}

	/**
	 * Each listener is fetched and released in turn. A RuntimeException from one listener is
	 * logged and the rest are still notified, but a failure while looking up or fetching a service
	 * ends the loop with a single log entry.
	 */
	private void fireChanged() {
		EligibilityEvent event = new EligibilityEvent(this);
		try {
			ServiceReference[] refs = context.getServiceReferences(IEligibilityListener.class.getName(), null);
			for (int i = 0; refs != null && i < refs.length; i++) {
				IEligibilityListener listener = (IEligibilityListener) context.getService(refs[i]);
				if (listener != null) {
					try {
						listener.descriptorChanged(event);
					} catch (RuntimeException e) {
						logger.error("Eligibility listener failed", e);
					} finally {
						context.ungetService(refs[i]);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Cannot tell the eligibility listeners", e);
		}
	}

	/**
	 * Reads the policy entries of the bundles that are starting or active.
	 */
	static Descriptor[] load(Bundle[] bundles) {
		List<Descriptor> all = new ArrayList<Descriptor>();
		for (int i = 0; i < bundles.length; i++) {
			// Installed and resolved bundles are skipped; STARTING is included so that a bundle
			// whose start is in progress is read.
			int state = bundles[i].getState();
			if (state != Bundle.ACTIVE && state != Bundle.STARTING) {
				continue;
			}
			URL entry = bundles[i].getEntry(POLICY_ENTRY);
			if (entry == null) {
				continue;
			}
			// parse returns its list only after the whole file is read, so a malformed file or an
			// invalid regular expression adds nothing, is logged, and the other bundles still
			// load.
			try {
				InputStream in = entry.openStream();
				try {
					all.addAll(parse(in));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				logger.error("Cannot read the eligibility policy of " + bundles[i].getSymbolicName(), e);
			}
		}
		return all.toArray(new Descriptor[all.size()]);
	}

	static List<Descriptor> parse(InputStream in) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		// getElementsByTagName searches every depth in document order, so a nested descriptor
		// element also counts.
		NodeList nodes = doc.getDocumentElement().getElementsByTagName("descriptor");
		List<Descriptor> list = new ArrayList<Descriptor>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element el = (Element) nodes.item(i);
			NodeList matches = el.getElementsByTagName("match");
			String[] keys = new String[matches.getLength()];
			Pattern[] patterns = new Pattern[matches.getLength()];
			for (int j = 0; j < keys.length; j++) {
				Element m = (Element) matches.item(j);
				keys[j] = m.getAttribute("property");
				// Compiled case-insensitive; matches() in Descriptor needs the whole value to
				// match, so pattern "21" fits "21" but not "2107".
				patterns[j] = Pattern.compile(m.getAttribute("pattern"), Pattern.CASE_INSENSITIVE);
			}
			NodeList tokenNodes = el.getElementsByTagName("token");
			String[] tokens = new String[tokenNodes.getLength()];
			for (int j = 0; j < tokens.length; j++) {
				// Whitespace around the token text is trimmed, so indented XML yields the plain
				// token.
				tokens[j] = tokenNodes.item(j).getTextContent().trim();
			}
			list.add(new Descriptor(el.getAttribute("name"), keys, patterns, tokens));
		}
		return list;
	}

	static final class Descriptor implements IEligibilityDescriptor {
		private final String name;
		private final String[] keys;
		private final Pattern[] patterns;
		private final String[] tokens;

		Descriptor(String name, String[] keys, Pattern[] patterns, String[] tokens) {
			this.name = name;
			this.keys = keys;
			this.patterns = patterns;
			this.tokens = tokens;
		}

		/**
		 * Every listed property must be present and match; values that are not strings are
		 * compared through toString().
		 */
		boolean matches(Dictionary system) {
			for (int i = 0; i < keys.length; i++) {
				Object value = system.get(keys[i]);
				if (value == null || !patterns[i].matcher(value.toString()).matches()) {
					return false;
				}
			}
			return true;
		}

		public String getName() {
			return name;
		}

		public String[] getTokens() {
			return tokens.clone();
		}

		public String toString() {
			return "EligibilityDescriptor[" + name + "]";
		}
	}
}
