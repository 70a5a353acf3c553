/*
 * Part of the stand-in host (the management server cannot be had): console commands of the
 * stand-in host, to do at the osgi> prompt what the host's own console and discovery would do.
 */
package stubs.host;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.events.DefaultEvent;
import com.ibm.usmi.services.cli.ICLI;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.group.IGroupMemberIterator;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.ITask;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;

public class HostCommands implements CommandProvider {
	private final HostActivator host;

	public HostCommands(HostActivator host) {
		this.host = host;
	}

	public String getHelp() {
		return "---Stand-in host---\n"
				+ "\thostaddsystem <name> [machineType] [model] [serial] [ip] [guid] - add a managed system (Server + its OperatingSystem)\n"
				+ "\thostlist [resourceType] - list the host's resources (default: all)\n"
				+ "\thostaddchassis <name> [ip] - add a chassis (SystemChassis endpoint)\n"
				+ "\thostevent [-sender <name>] <system> <category.[...].type> [severity 0-5] [text] - queue an event from a system\n"
				+ "\t    on the event router (sender: the system that reported it, default the system itself)\n"
				+ "\thostevents - the last events the event router delivered (the plug-in's own events too)\n"
				+ "\thostset <name|guid> <property>=<value> ... - change properties of a resource (text stays text; else\n"
				+ "\t    true/false: Boolean, digits: Integer, else text; an empty value removes the property)\n"
				+ "\thosttask [<taskID> [system ...]] - list the host's tasks, or run one on systems (names or guids; a name\n"
				+ "\t    picks the system the task's target spec allows, e.g. the OperatingSystem)\n"
				+ "\thostjobs [run <jobID>] - list the scheduled jobs, or run one now\n"
				+ "\thostgroups [groupID] - list the groups the plug-ins registered, or the members of one\n"
				+ "\tesacli <command> [args] - run a command of the plug-ins' command line (see plugin.xml, stubs.host.cli)\n";
	}

	private static List<String> args(CommandInterpreter ci) {
		List<String> out = new ArrayList<String>();
		for (String a = ci.nextArgument(); a != null; a = ci.nextArgument()) out.add(a);
		return out;
	}

	public void _hostaddsystem(CommandInterpreter ci) throws Exception {
		List<String> a = args(ci);
		if (a.isEmpty()) {
			ci.println("usage: hostaddsystem <name> [machineType] [model] [serial] [ip] [guid]");
			return;
		}
		String guid = host.getStore().addSystem(a.get(0), a.size() > 1 ? a.get(1) : null, a.size() > 2 ? a.get(2) : null,
				a.size() > 3 ? a.get(3) : null, a.size() > 4 ? a.get(4) : "127.0.0.1", 36, false, a.size() > 5 ? a.get(5) : null);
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

	public void _hostaddchassis(CommandInterpreter ci) throws Exception {
		List<String> a = args(ci);
		if (a.isEmpty()) {
			ci.println("usage: hostaddchassis <name> [ip]");
			return;
		}
		String guid = host.getStore().addChassis(a.get(0), a.size() > 1 ? a.get(1) : "127.0.0.1");
		ci.println("Added chassis " + a.get(0) + " guid " + guid);
	}

	public void _hostset(CommandInterpreter ci) throws Exception {
		List<String> a = args(ci);
		ResourceInstance r = a.isEmpty() ? null : findResource(a.get(0));
		if (a.size() < 2 || r == null) {
			ci.println(a.size() < 2 ? "usage: hostset <name|guid> <property>=<value> ..." : "No resource " + a.get(0));
			return;
		}
		ResourceInstance change = new ResourceInstance(r.getResourceId(), null, r.getResourceType());
		for (String kv : a.subList(1, a.size())) {
			int eq = kv.indexOf('=');
			if (eq <= 0) {
				ci.println("Not property=value: " + kv);
				return;
			}
			String v = kv.substring(eq + 1);
			Property old = r.getProperty(kv.substring(0, eq));
			// a text property stays text (as the host keeps a property's type)
			Object value = v.length() == 0 ? null : old != null && old.getValueObject() instanceof String ? v
					: "true".equals(v) || "false".equals(v) ? (Object) Boolean.valueOf(v)
					: v.matches("-?[0-9]{1,9}") ? (Object) Integer.valueOf(v) : v;
			change.setProperty(new Property(kv.substring(0, eq), value));
		}
		host.getStore().changeResource(change);
		ci.println("Changed " + r.getResourceType() + " " + r.getResourceId());
	}

	/**
	 * Of the resources with that name or guid, one the task's target spec (a ResourceListCriteria) allows, as
	 * the host's target chooser would offer; null if the task has no such spec or none fits.
	 */
	private ResourceInstance findTarget(String nameOrGuid, Object targetSpec) throws Exception {
		if (!(targetSpec instanceof ResourceListCriteria)) return null;
		for (ResourceInstance r : host.getStore().getResources((ResourceListCriteria) targetSpec)) {
			Property n = r.getProperty("Name");
			if (r.getResourceId().equals(nameOrGuid) || (n != null && nameOrGuid.equalsIgnoreCase(n.getValue()))) return r;
		}
		return null;
	}

	/** The resource with that guid, else the first whose Name or DisplayName is the text (any case). */
	private ResourceInstance findResource(String nameOrGuid) throws Exception {
		for (ResourceInstance r : host.getStore().getResources(new ResourceListCriteria(null))) {
			if (r.getResourceId().equals(nameOrGuid)) return r;
		}
		for (ResourceInstance r : host.getStore().getResources(new ResourceListCriteria(null))) {
			for (String p : new String[] { "Name", "DisplayName" }) {
				Property n = r.getProperty(p);
				if (n != null && nameOrGuid.equalsIgnoreCase(n.getValue())) return r;
			}
		}
		return null;
	}

	public void _hostevents(CommandInterpreter ci) {
		for (IEvent e : host.getEventRouter().getRecentEvents()) {
			ci.println(e.getGeneratedDate() + " " + String.join(".", e.getComponentCategory()) + "." + e.getComponentType()
					+ " sev=" + e.getSeverity() + " meid=" + e.getMEID() + " sender=" + e.getSender() + " text=" + e.getText());
		}
	}

	public void _hostevent(CommandInterpreter ci) throws Exception {
		List<String> a = args(ci);
		String sender = null;
		if (a.size() >= 2 && "-sender".equals(a.get(0))) {
			sender = a.get(1);
			a = a.subList(2, a.size());
		}
		if (a.size() < 2) {
			ci.println("usage: hostevent [-sender <name>] <system> <category.[...].type> [severity 0-5] [text]");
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
		event.setSenderName(sender != null ? sender : a.get(0));
		host.getEventRouter().queueEvent(event);
		ci.println("Queued " + event);
	}

	public void _hosttask(CommandInterpreter ci) throws Exception {
		List<String> a = args(ci);
		if (a.isEmpty()) {
			for (String id : host.getTaskService().getTaskIDs()) ci.println(id);
			return;
		}
		ITask task = host.getTaskService().getByTaskID(a.get(0));
		if (task == null) {
			ci.println("No task " + a.get(0));
			return;
		}
		List<IManageableElement> targets = new ArrayList<IManageableElement>();
		for (int i = 1; i < a.size(); i++) {
			// a task with a target spec runs only on the resources it allows
			ResourceInstance system = task.getTargetSpec() instanceof ResourceListCriteria ? findTarget(a.get(i), task.getTargetSpec())
					: findSystem(a.get(i));
			if (system == null) {
				ci.println((findSystem(a.get(i)) == null ? "No system " : "Not a target of " + a.get(0) + ": ") + a.get(i));
				return;
			}
			targets.add(host.getStore().getElement(system.getResourceId()));
		}
		TaskService.Activation run = host.getTaskService().activateNoninteractiveTask(task, targets, null);
		run.waitFor(10 * 60 * 1000L);
		int status = run.getStatus();
		ci.println("Task " + a.get(0) + " ended, status " + status + (status == -1 ? " (completed)" : status == -2 ? " (failed)" : ""));
	}

	public void _hostjobs(CommandInterpreter ci) {
		String a = ci.nextArgument();
		if ("run".equals(a)) {
			String id = ci.nextArgument();
			JobService.Job job = id == null ? null : host.getJobService().getJob(Long.parseLong(id));
			if (job == null) {
				ci.println("No job " + id);
				return;
			}
			host.getJobService().runNow(job);
			ci.println("Started " + job);
			return;
		}
		for (JobService.Job job : host.getJobService().getJobs()) ci.println(job);
	}

	public void _hostgroups(CommandInterpreter ci) {
		String id = ci.nextArgument();
		if (id == null) {
			for (String g : host.getGroupService().getGroupIDs()) ci.println(g);
			return;
		}
		IGroup group = host.getGroupService().getByGroupID(id);
		if (group == null) {
			ci.println("No group " + id);
			return;
		}
		IGroupMemberIterator members = group.getGroupMemberIterator();
		ci.println(id + ": " + members.size() + " members");
		while (members.hasNext()) {
			IManageableElement e = members.next();
			Property name = e.getProperty("Name", Locale.getDefault());
			ci.println("  " + e.getResourceType() + " " + e.getGUID() + (name != null ? " " + name.getValue() : ""));
		}
	}

	public void _esacli(CommandInterpreter ci) throws Exception {
		List<String> a = args(ci);
		ICLI cli = a.isEmpty() ? null : host.getExtensions().getCommand(a.get(0));
		if (cli == null) {
			ci.println("usage: esacli <command> [args]; commands: " + host.getExtensions().getCommandNames());
			return;
		}
		StringWriter out = new StringWriter(), err = new StringWriter();
		Method m = cli.getClass().getMethod(a.get(0), Locale.class, String[].class, String[].class, Writer.class, Writer.class,
				Reader.class);
		Object rc;
		try {
			rc = m.invoke(cli, Locale.getDefault(), a.subList(1, a.size()).toArray(new String[0]), new String[0], out, err,
					new StringReader(""));
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
		if (out.getBuffer().length() > 0) ci.print(out);
		if (err.getBuffer().length() > 0) ci.print(err);
		ci.println(a.get(0) + " returned " + rc);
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
