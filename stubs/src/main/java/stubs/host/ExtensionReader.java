/*
 * Part of the stand-in host (the management server cannot be had): finds what a plug-in adds to
 * the host through its registration file, plugin.xml at the root of its bundle, read when the bundle
 * becomes ACTIVE and dropped when it stops. The stand-in reads these extensions (classes are loaded
 * from the contributing bundle, made with their no-argument constructor; a task that names its id is
 * known from the moment the bundle starts and made when first asked for):
 *
 * <plugin>
 *   <extension point="stubs.host.tasks"><task id="..." class="..."/></extension>   (ITask; id = getTaskID())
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
	/** Bundle id -> the ids of the tasks registered while it was starting. */
	private final Map<Long, List<Object>> lazy = new ConcurrentHashMap<Long, List<Object>>();

	public ExtensionReader(BundleContext context, HostActivator host) {
		super(context, Bundle.STARTING | Bundle.ACTIVE, null);
		this.host = host;
	}

	/** Read once the bundle is ACTIVE; while it is STARTING only the tasks named by id, made on first use. */
	public Object addingBundle(Bundle bundle, BundleEvent event) {
		if (bundle.getState() == Bundle.STARTING) {
			registerLazyTasks(bundle);
			return null; // not tracked yet: offered again once ACTIVE
		}
		return read(bundle);
	}

	private void registerLazyTasks(final Bundle bundle) {
		List<Object> added = new ArrayList<Object>();
		for (Element item : items(bundle, TASKS)) {
			final String id = item.getAttribute("id");
			final String cls = item.getAttribute("class");
			if (id.length() == 0) continue;
			host.getTaskService().registerLazy(id, new java.util.concurrent.Callable<ITask>() {
				public ITask call() throws Exception {
					return (ITask) bundle.loadClass(cls).getDeclaredConstructor().newInstance();
				}
			});
			added.add(id);
		}
		lazy.put(bundle.getBundleId(), added);
	}

	/** The elements of the extensions of a point in the bundle's plugin.xml. */
	private List<Element> items(Bundle bundle, String wantedPoint) {
		List<Element> out = new ArrayList<Element>();
		URL url = bundle.getEntry("plugin.xml");
		if (url == null) return out;
		try {
			InputStream in = url.openStream();
			try {
				NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement()
						.getElementsByTagName("extension");
				for (int i = 0; i < extensions.getLength(); i++) {
					Element ext = (Element) extensions.item(i);
					if (!wantedPoint.equals(ext.getAttribute("point"))) continue;
					NodeList items = ext.getChildNodes();
					for (int j = 0; j < items.getLength(); j++) {
						if (items.item(j) instanceof Element) out.add((Element) items.item(j));
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			System.err.println("Host: cannot read plugin.xml of " + bundle.getSymbolicName() + ": " + e);
		}
		return out;
	}

	private Object read(Bundle bundle) {
		if (bundle.getEntry("plugin.xml") == null) return null;
		List<Object> added = new ArrayList<Object>();
		for (String point : new String[] { TASKS, GROUPS, CLI, PROFILES }) {
			for (Element item : items(bundle, point)) {
				try {
					Object o = add(bundle, point, item);
					if (o != null) added.add(o);
				} catch (Throwable e) {
					System.err.println("Host: cannot add " + item.getAttribute("class") + " of " + bundle.getSymbolicName() + ": " + e);
					e.printStackTrace();
				}
			}
		}
		return added;
	}

	private Object add(Bundle bundle, String point, Element item) throws Exception {
		String cls = item.getAttribute("class");
		if (TASKS.equals(point) && item.getAttribute("id").length() > 0 && host.getTaskService().isRegistered(item.getAttribute("id"))) {
			return item.getAttribute("id"); // registered while the bundle was starting
		}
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

	public void modifiedBundle(Bundle bundle, BundleEvent event, Object object) {
	}

	public void removedBundle(Bundle bundle, BundleEvent event, Object object) {
		List<Object> ids = lazy.remove(bundle.getBundleId());
		if (ids != null) for (Object id : ids) host.getTaskService().unregister((String) id);
		for (Object o : (List<?>) object) {
			if (o instanceof String) host.getTaskService().unregister((String) o);
			else if (o instanceof ITask) host.getTaskService().unregister((ITask) o);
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
