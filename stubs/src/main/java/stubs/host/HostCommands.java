/*
 * Part of the stand-in host (the management server cannot be had): console commands of the
 * stand-in host, to do at the osgi> prompt what the host's own console and discovery would do.
 */
package stubs.host;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.events.DefaultEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;

public class HostCommands implements CommandProvider {
	private final HostActivator host;

	public HostCommands(HostActivator host) {
		this.host = host;
	}

	public String getHelp() {
		return "---Stand-in host---\n"
				+ "\thostaddsystem <name> [machineType] [model] [serial] [ip] - add a managed system (Server + its OperatingSystem)\n"
				+ "\thostlist [resourceType] - list the host's resources (default: all)\n"
				+ "\thostevent <system> <category.[...].type> [severity 0-5] [text] - queue an event from a system on the event router\n";
	}

	private static List<String> args(CommandInterpreter ci) {
		List<String> out = new ArrayList<String>();
		for (String a = ci.nextArgument(); a != null; a = ci.nextArgument()) out.add(a);
		return out;
	}

	public void _hostaddsystem(CommandInterpreter ci) throws Exception {
		List<String> a = args(ci);
		if (a.isEmpty()) {
			ci.println("usage: hostaddsystem <name> [machineType] [model] [serial] [ip]");
			return;
		}
		String guid = host.getStore().addSystem(a.get(0), a.size() > 1 ? a.get(1) : null, a.size() > 2 ? a.get(2) : null,
				a.size() > 3 ? a.get(3) : null, a.size() > 4 ? a.get(4) : "127.0.0.1", 36, false);
		ci.println("Added system " + a.get(0) + " guid " + guid);
	}

	public void _hostlist(CommandInterpreter ci) throws Exception {
		String type = ci.nextArgument();
		for (ResourceInstance r : host.getStore().getResources(new ResourceListCriteria(type))) {
			StringBuilder sb = new StringBuilder(r.getResourceType() + " " + r.getResourceId());
			for (Property p : r.getProperties()) sb.append("\n    ").append(p.getName()).append('=').append(p.getValue());
			ci.println(sb);
		}
	}

	public void _hostevent(CommandInterpreter ci) throws Exception {
		List<String> a = args(ci);
		if (a.size() < 2) {
			ci.println("usage: hostevent <system> <category.[...].type> [severity 0-5] [text]");
			return;
		}
		ResourceInstance system = findSystem(a.get(0));
		if (system == null) {
			ci.println("No system " + a.get(0));
			return;
		}
		String[] parts = a.get(1).split("\\.");
		String[] categories = new String[parts.length - 1];
		System.arraycopy(parts, 0, categories, 0, categories.length);
		DefaultEvent event = new DefaultEvent(categories, parts[parts.length - 1], null);
		event.setSeverity(a.size() > 2 ? Short.parseShort(a.get(2)) : (short) 1);
		StringBuilder text = new StringBuilder();
		for (int i = 3; i < a.size(); i++) text.append(i > 3 ? " " : "").append(a.get(i));
		event.setTextTemplate(text.length() > 0 ? text.toString() : a.get(1) + " on " + a.get(0));
		event.setManagedObjectId(((Number) system.getProperty("OID").getValueObject()).longValue());
		event.setSenderName(a.get(0));
		host.getEventRouter().queueEvent(event);
		ci.println("Queued " + event);
	}

	/** The Server of that name (or guid), else any system of that name. */
	private ResourceInstance findSystem(String nameOrGuid) throws Exception {
		ResourceInstance any = null;
		for (ResourceInstance r : host.getStore().getResources(new ResourceListCriteria("System"))) {
			Property n = r.getProperty("Name");
			if (r.getResourceId().equals(nameOrGuid) || (n != null && nameOrGuid.equalsIgnoreCase(n.getValue()))) {
				if ("Server".equals(r.getResourceType())) return r;
				if (any == null) any = r;
			}
		}
		return any;
	}
}
