/*
 * Part of the stand-in host (the management server cannot be had): the activator of the stand-in
 * host bundle (symbolic name stubs.host). It registers the host services the plug-in tracks, all
 * working in memory, the host's own system (this machine, flagged ManagementServer) and the host's
 * console commands. The resource store is kept when the bundle stops (HostStore.getDefault()).
 */
package stubs.host;

import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.usmi.client.cas.ICasClient;
import com.ibm.usmi.client.remotesession.IRemoteSessionService;
import com.ibm.usmi.server.security.cts.services.ICTS;
import com.ibm.usmi.services.discovery.profile.IExtendedDiscoveryProfileService;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.events.extended.IEventFilterService;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.scheduler.IJobService;
import com.ibm.usmi.services.task.ITaskService;

import java.io.File;
import java.net.InetAddress;

import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class HostActivator implements BundleActivator {
	private static HostActivator instance;

	private HostStore store;
	private ElementService elementService;
	private EventRouter eventRouter;
	private TaskService taskService;
	private JobService jobService;
	private GroupService groupService;
	private DiscoveryProfileService profileService;
	private ExtensionReader extensions;

	public static HostActivator getInstance() {
		return instance;
	}

	public void start(BundleContext context) throws Exception {
		// the store outlives a stop of this bundle, as the server's database would
		store = HostStore.getDefault();
		elementService = new ElementService(store);
		eventRouter = new EventRouter();
		taskService = new TaskService(context);
		jobService = new JobService(taskService, new File(System.getProperty("esa.host.dir", "target/host"), "jobs.txt"));
		groupService = new GroupService(context, elementService);
		profileService = new DiscoveryProfileService();
		RemoteServices remote = new RemoteServices();

		String name = "localhost";
		try {
			name = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			// keep localhost
		}
		boolean windows = System.getProperty("os.name", "").toLowerCase().startsWith("windows");
		if (store.getManagementServer() == null) {
			// the host's own machine, with the vital product data a real server reports (settable by system properties)
			String serial = System.getProperty("esa.host.serial", String.format("%07X", name.hashCode() & 0xFFFFFFF));
			store.addSystem(name, System.getProperty("esa.host.machineType", "7978"), System.getProperty("esa.host.model", "AC1"),
					serial, "127.0.0.1", windows ? 58 : 36, true);
		}

		context.registerService(ResourceCachingService.class.getName(), store, null);
		context.registerService(IManageableElementService.class.getName(), elementService, null);
		context.registerService(IEventRouterService.class.getName(), eventRouter, null);
		context.registerService(IEventFilterService.class.getName(), new EventFilterService(), null);
		context.registerService(ITaskService.class.getName(), taskService, null);
		context.registerService(IJobService.class.getName(), jobService, null);
		context.registerService(IGroupService.class.getName(), groupService, null);
		context.registerService(IExtendedDiscoveryProfileService.class.getName(), profileService, null);
		context.registerService(IRemoteSessionService.class.getName(), remote, null);
		context.registerService(ICTS.class.getName(), remote, null);
		context.registerService(ICasClient.class.getName(), remote, null);
		context.registerService(com.ibm.usmi.client.cas.remoteaccess.IRemoteSessionService.class.getName(), remote, null);
		context.registerService(CommandProvider.class.getName(), new HostCommands(this), null);
		context.registerService(CommandProvider.class.getName(), new ViewCommands(this, remote, context), null);
		// the host's settings pages as console commands (stubs.cim) and its application container (com.ibm.lwi)
		new stubs.cim.ConsoleCommands(context).register();
		new com.ibm.lwi.LwiRuntime(new File(System.getProperty("esa.host.dir", "target/host"), "lwi/features")).register(context);
		instance = this;
		// tasks, groups, command-line commands and profiles that the plug-ins register in their plugin.xml
		extensions = new ExtensionReader(context, this);
		extensions.open();
	}

	public void stop(BundleContext context) throws Exception {
		instance = null;
		extensions.close();
		store.deregisterListener(elementService);
		eventRouter.stop();
		jobService.stop();
	}

	public HostStore getStore() {
		return store;
	}

	public ElementService getElementService() {
		return elementService;
	}

	public EventRouter getEventRouter() {
		return eventRouter;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public JobService getJobService() {
		return jobService;
	}

	public GroupService getGroupService() {
		return groupService;
	}

	public ExtensionReader getExtensions() {
		return extensions;
	}

	public DiscoveryProfileService getProfileService() {
		return profileService;
	}
}
