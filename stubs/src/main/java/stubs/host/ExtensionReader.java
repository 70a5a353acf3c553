/*
 * Part of the stand-in host (the management server cannot be had): finds what a plug-in adds to
 * the host through its registration file, plugin.xml at the root of its bundle, read when the bundle
 * becomes ACTIVE and dropped when it stops. The stand-in reads these extensions (classes are loaded
 * from the contributing bundle, made with their no-argument constructor):
 *
 * <plugin>
 *   <extension point="stubs.host.tasks"><task class="..."/></extension>           (ITask; id = getTaskID())
 *   <extension point="stubs.host.groups"><group id="ESA_MONITORED" class="..."/></extension>  (IGroupExtension)
 *   <extension point="stubs.host.cli"><cli class="..." commands="a,b"/></extension>   (ICLI; command = method name)
 *   <extension point="stubs.host.profiles"><profile id="..." resourceTypes="A,B"/></extension>
 * </plugin>
 */
package stubs.host;

import com.ibm.usmi.services.cli.ICLI;
import com.ibm.usmi.services.discovery.profile.ExtendedDiscoveryProfile;
import com.ibm.usmi.services.group.IGroupExtension;
import com.ibm.usmi.services.task.ITask;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.util.tracker.BundleTracker;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExtensionReader extends BundleTracker {
	public static final String TASKS = "stubs.host.tasks";
	public static final String GROUPS = "stubs.host.groups";
	public static final String CLI = "stubs.host.cli";
	public static final String PROFILES = "stubs.host.profiles";

	private final HostActivator host;
	/** Command name -> the ICLI object that has a method of that name. */
	private final Map<String, ICLI> commands = new ConcurrentHashMap<String, ICLI>();

	public ExtensionReader(BundleContext context, HostActivator host) {
		super(context, Bundle.ACTIVE, null);
		this.host = host;
	}

	public Object addingBundle(Bundle bundle, BundleEvent event) {
		URL url = bundle.getEntry("plugin.xml");
		if (url == null) return null;
		List<Object> added = new ArrayList<Object>();
		try {
			InputStream in = url.openStream();
			Element root;
			try {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			} finally {
				in.close();
			}
			NodeList extensions = root.getElementsByTagName("extension");
			for (int i = 0; i < extensions.getLength(); i++) {
				Element ext = (Element) extensions.item(i);
				String point = ext.getAttribute("point");
				NodeList items = ext.getChildNodes();
				for (int j = 0; j < items.getLength(); j++) {
					if (!(items.item(j) instanceof Element)) continue;
					Element item = (Element) items.item(j);
					try {
						Object o = add(bundle, point, item);
						if (o != null) added.add(o);
					} catch (Throwable e) {
						System.err.println("Host: cannot add " + item.getAttribute("class") + " of " + bundle.getSymbolicName() + ": " + e);
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			System.err.println("Host: cannot read plugin.xml of " + bundle.getSymbolicName() + ": " + e);
		}
		return added;
	}

	private Object add(Bundle bundle, String point, Element item) throws Exception {
		String cls = item.getAttribute("class");
		if (TASKS.equals(point)) {
			ITask task = (ITask) bundle.loadClass(cls).getDeclaredConstructor().newInstance();
			host.getTaskService().register(task);
			return task;
		}
		if (GROUPS.equals(point)) {
			String id = item.getAttribute("id");
			host.getGroupService().register(id, (IGroupExtension) bundle.loadClass(cls).getDeclaredConstructor().newInstance());
			return new String[] { GROUPS, id };
		}
		if (CLI.equals(point)) {
			ICLI cli = (ICLI) bundle.loadClass(cls).getDeclaredConstructor().newInstance();
			for (String c : item.getAttribute("commands").split(",")) {
				if (c.trim().length() > 0) commands.put(c.trim(), cli);
			}
			return cli;
		}
		if (PROFILES.equals(point)) {
			String id = item.getAttribute("id");
			host.getProfileService().register(new ExtendedDiscoveryProfile(id, item.getAttribute("resourceTypes").split(",")));
			return new String[] { PROFILES, id };
		}
		return null;
	}

	public void removedBundle(Bundle bundle, BundleEvent event, Object object) {
		for (Object o : (List<?>) object) {
			if (o instanceof ITask) host.getTaskService().unregister((ITask) o);
			else if (o instanceof ICLI) commands.values().removeIf(c -> c == o);
			else if (o instanceof String[] && GROUPS.equals(((String[]) o)[0])) host.getGroupService().unregister(((String[]) o)[1]);
			else if (o instanceof String[]) host.getProfileService().delete(((String[]) o)[1]);
		}
	}

	public ICLI getCommand(String name) {
		return commands.get(name);
	}

	public List<String> getCommandNames() {
		return new ArrayList<String>(commands.keySet());
	}
}
