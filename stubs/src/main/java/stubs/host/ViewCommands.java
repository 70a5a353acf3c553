/*
 * Part of the stand-in host (the management server cannot be had): console commands for what two of
 * the host's views do. hostaccess: a user requests access to a system, and the host records the
 * system's SSH access point (a RemoteServiceAccessPoint resource, AccessType SSH, AccessInfo
 * ssh://<the system's IP>:<SSH port>, that the system's Server and OperatingSystem are accessedVia)
 * and the user's password for it in the credential store (RemoteServices). hostproblems: the
 * problem view over the plug-in's problem reader and problem admin (com.ibm.esa.problems, called
 * by name as the view finds the services): list the problems, close one with a reason, delete one
 * (the view removes it and requests its close).
 */
package stubs.host;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.tivoli.remoteaccess.SSHProtocol;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class ViewCommands implements CommandProvider {
	private final HostActivator host;
	private final RemoteServices remote;
	private final BundleContext context;

	public ViewCommands(HostActivator host, RemoteServices remote, BundleContext context) {
		this.host = host;
		this.remote = remote;
		this.context = context;
	}

	public String getHelp() {
		return "---Stand-in host: views---\n"
				+ "\thostaccess <system> <user> <password> - request access to a system: its SSH access point and credential\n"
				+ "\thostproblems [close <problemID> <reason> | delete <problemID> [reason]] - the plug-in's problems; close one;\n"
				+ "\t    delete one (its close is requested)\n";
	}

	private static List<String> args(CommandInterpreter ci) {
		List<String> out = new ArrayList<String>();
		for (String a = ci.nextArgument(); a != null; a = ci.nextArgument()) out.add(a);
		return out;
	}

	public void _hostaccess(CommandInterpreter ci) throws Exception {
		List<String> a = args(ci);
		List<ResourceInstance> endpoints = new ArrayList<ResourceInstance>();
		String ip = null;
		for (ResourceInstance r : a.isEmpty() ? new ResourceInstance[0] : host.getStore().getResources(new ResourceListCriteria("System"))) {
			Property n = r.getProperty("Name");
			if (r.getResourceId().equals(a.get(0)) || (n != null && a.get(0).equalsIgnoreCase(n.getValue()))) {
				endpoints.add(r);
				Object v = r.getProperty("IPv4Address") != null ? r.getProperty("IPv4Address").getValueObject() : null;
				if (ip == null) ip = String.valueOf(v instanceof Object[] ? ((Object[]) v)[0] : v);
			}
		}
		if (a.size() != 3 || endpoints.isEmpty()) {
			ci.println(a.size() != 3 ? "usage: hostaccess <system> <user> <password>" : "No system " + a.get(0));
			return;
		}
		String url = "ssh://" + ip + ":" + Integer.getInteger(SSHProtocol.PORT_PROPERTY, 22);
		boolean known = false;
		for (ResourceInstance p : host.getStore().getResources(new ResourceListCriteria("RemoteServiceAccessPoint"))) {
			known |= url.equals(p.getProperty("AccessInfo").getValue());
		}
		if (!known) {
			ResourceInstance point = new ResourceInstance(null, null, "RemoteServiceAccessPoint");
			point.setProperty(new Property("Name", "SSH " + ip));
			point.setProperty(new Property("AccessType", "SSH"));
			point.setProperty(new Property("AccessInfo", url));
			point.setResourceId(HostStore.newGuid());
			List<RelationshipInstance> via = new ArrayList<RelationshipInstance>();
			for (ResourceInstance e : endpoints) {
				RelationshipInstance rel = new RelationshipInstance(null, "accessedVia");
				rel.setSourceReference(e);
				rel.setTargetReference(point);
				via.add(rel);
			}
			host.getStore().add(new ResourceInstance[] { point }, via.toArray(new RelationshipInstance[0]));
		}
		remote.addPasswordMapping(url, a.get(1), a.get(2));
		ci.println("Access to " + a.get(0) + " recorded: " + url + " user " + a.get(1));
	}

	public void _hostproblems(CommandInterpreter ci) throws Exception {
		List<String> a = args(ci);
		Object reader = service("com.ibm.esa.problems.IProblemReader"), admin = service("com.ibm.esa.problems.IProblemAdmin");
		if (reader == null || admin == null) {
			ci.println("The plug-in's problem services are not there (is com.ibm.esa.transmit.ecc started?)");
		} else if (a.isEmpty()) {
			Object entries = call(reader, "listProblems", (Object) null);
			for (int i = 0; i < Array.getLength(entries); i++) {
				Dictionary<?, ?> p = (Dictionary<?, ?>) call(Array.get(entries, i), "getProperties", (Object) null);
				ci.println(call(Array.get(entries, i), "getId") + " " + p.get("PMRNumber") + " state=" + p.get("ProblemState")
						+ " system=" + p.get("System") + " " + p.get("ErrorCode") + " " + p.get("Description"));
			}
		} else if (a.size() >= 3 && "close".equals(a.get(0))) {
			if (call(admin, "get", a.get(1)) == null) {
				ci.println("No problem " + a.get(1));
				return;
			}
			call(admin, "close", a.get(1), String.join(" ", a.subList(2, a.size())));
			ci.println("Close of " + a.get(1) + " submitted");
		} else if (a.size() >= 2 && "delete".equals(a.get(0))) {
			Object entry = call(admin, "get", a.get(1));
			if (entry == null) {
				ci.println("No problem " + a.get(1));
				return;
			}
			Dictionary<?, ?> p = (Dictionary<?, ?>) call(entry, "getProperties", (Object) null);
			call(admin, "remove", a.get(1));
			String reason = a.size() > 2 ? String.join(" ", a.subList(2, a.size())) : "Deleted at the management server";
			call(admin, "update", a.get(1), p.get("ProblemURI"), reason, p.get("System"));
			ci.println("Deleted " + a.get(1) + ", its close requested");
		} else {
			ci.println("usage: hostproblems [close <problemID> <reason> | delete <problemID> [reason]]");
		}
	}

	private Object service(String name) {
		ServiceReference<?> ref = context.getServiceReference(name);
		return ref != null ? context.getService(ref) : null;
	}

	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(target, args);
		}
		throw new NoSuchMethodException(name);
	}
}
