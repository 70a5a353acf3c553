/*
 * Exposes test commands in the OSGi console for managing and dumping location, contact and
 * capability data. The constructor registers the object as a CommandProvider, and the console
 * calls each underscore-prefixed method when its command name is typed. Most commands open a
 * ServiceTracker on ResourceCachingService and do their work inside addingService, either at once
 * if the service is already registered or later when it appears, then close the tracker. The
 * contact dump reads Configuration Admin through two private helpers. All output goes to
 * System.out rather than the CommandInterpreter.
 */
package com.ibm.esa.director.internal.tests.cmds;

import com.ibm.esa.config.IConfigurationAdmin;
import com.ibm.esa.director.Activator;
import com.ibm.esa.enable.ILocation;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollection;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskService;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.cm.Configuration;
import org.osgi.service.cm.ConfigurationAdmin;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * TestCommandProvider
 * Provides test commands in the OSGi console.
 */
public class TestCommandProvider implements CommandProvider {
    /**
     * Set by the constructor and released by stop, so stop must only be called after construction
     * and only once.
     */
    private ServiceRegistration reg;

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights"
            + " Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with"
            + " Example Corp.";

    public TestCommandProvider() {
        // Registers under the CommandProvider interface name with empty properties; from then on
        // the console can call the underscore-prefixed methods by reflection.
        this.reg = Activator.getContext().registerService(CommandProvider.class.getName(), this, new Hashtable());
    }

    public void stop() {
        // Removes the commands from the console; calling it a second time would throw, since OSGi
        // rejects unregistering a registration twice.
        reg.unregister();
    }

    public String getHelp() {
        // Builds one help line with the command names separated by tabs and a single newline at
        // the end.
        StringBuffer buffer = new StringBuffer();
        buffer.append("\tesacreateloc");
        buffer.append("\tesadeleteloc");
        buffer.append("\tesadisplayloc");
        buffer.append("\tesadisplaycontact");
        buffer.append("\tesadisplaydirloc");
        buffer.append("\tesadisplaydircap");
        buffer.append("\tesasendtestproblem - Send a Test Service Request to Example Corp");
        buffer.append("\n");
        return buffer.toString();
    }
    
    public void _esasendtestproblem(CommandInterpreter ci) throws Exception {       
        // A null reference means no task service is registered; the ternary stops getService from
        // being called with null.
        ServiceReference sr = Activator.getContext().getServiceReference(ITaskService.class.getName());       
        ITaskService ts = sr == null ? null : (ITaskService) Activator.getContext().getService(sr);
        if (ts == null) {
            System.out.println("\n Cannot get a reference to ITaskService");
            return;
        }
        try {
            // Looks up the task by its fixed ID string; a null result means no task with that ID
            // is known to the service, and the command ends after printing a message.
            ITask testSRtask = ts.getByTaskID("EsaSendTestServiceRequest");
            if (testSRtask == null) {
                System.out.println("\n Cannot get a reference to SendTestServiceRequestTask");
                return;
            }
            // Runs the task without user interaction; both extra arguments are passed as null.
            ts.activateNoninteractiveTask(testSRtask, null, null);
            System.out.println("\n Test Service Request Sent.. ");
        } finally {
            // Runs on both the normal and the early-return path inside the try, so the usage count
            // taken by getService is always released once the service was fetched.
            Activator.getContext().ungetService(sr);
        }
    }

    public void _esacreateloc(CommandInterpreter ci) throws Exception {
        // A one-element final array lets the anonymous customizer reach the tracker it belongs to,
        // because the tracker variable is not yet assigned when the anonymous class is created.
        // holder[0] is set before open, so it is ready whenever addingService runs.
        final ServiceTracker[] holder = new ServiceTracker[1];
        ServiceTracker tkr = holder[0] = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), new ServiceTrackerCustomizer() {
            // Called during open if the service already exists, otherwise later when it registers;
            // the command method may have returned before this runs.
            public Object addingService(ServiceReference ref) {
                ResourceCachingService service = (ResourceCachingService) Activator.getContext().getService(ref);
                ResourceCollection collection = new ResourceCollection();
                // Creates an instance with ID defaultLocation and type Location, with no parent
                // argument, and marks it as existing so the cache treats it as present.
                ResourceInstance location = new ResourceInstance("defaultLocation", null, "Location");
                location.setExistence(true);
                try {
                    location.setProperty(new Property("Description", "Default Loc"));
                    location.setProperty(new Property("DisplayName", "Default Location"));
                    location.setProperty(new Property("Name", "Default Location"));
                    location.setProperty(new Property("Address", "100 Example Ave"));
                    location.setProperty(new Property("Building", "55"));
                    location.setProperty(new Property("City", "Exampleville"));
                    location.setProperty(new Property("Country", "US"));
                    location.setProperty(new Property("Floor", "2"));
                    location.setProperty(new Property("RoomNumber", "202"));
                    location.setProperty(new Property("ZipCode", "00000"));
                    location.setProperty(new Property("Telephone", "555-0100"));
                    
                    // Only reached if every setProperty call succeeds; if one throws, the catch
                    // below runs and the collection is sent without this instance.
                    collection.addResourceInstance("Location", location);
                } catch (ResourceCollectionException e1) {
                    e1.printStackTrace();
                }
                try {
                    // Writes the collection to the cache; a failure is printed and the method goes
                    // on to release the service and close the tracker.
                    service.updateResourceCollection(collection);
                } catch (ResourceCachingException e1) {
                    e1.printStackTrace();
                }
                // Release the service and close this one-shot tracker, so any later registration
                // of the caching service does not run the command again.
                Activator.getContext().ungetService(ref);
                holder[0].close();
                // Returning null tells ServiceTracker not to track this service, which fits the
                // one-shot use.
                return null;
            }

            public void modifiedService(ServiceReference reference, Object service) {
                
            }

            public void removedService(ServiceReference reference, Object service) {
            }
        });
        // Starting the tracker is what triggers the work; if no caching service exists yet, the
        // tracker stays open until one registers.
        tkr.open();
    }

    public void _esadeleteloc(CommandInterpreter ci) throws Exception {
        final ServiceTracker[] holder = new ServiceTracker[1];
        ServiceTracker tkr = holder[0] = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), new ServiceTrackerCustomizer() {
            public Object addingService(ServiceReference ref) {
                ResourceCachingService service = (ResourceCachingService) Activator.getContext().getService(ref);
                System.out.println("_esadeleteloc");
                
                // Criteria and filter both select resource type Location, so the query returns
                // every cached location.
                ResourceListCriteria resourceList = new ResourceListCriteria("Location");
                resourceList.setResourceType("Location");
                
                ResourceFilter filter = new ResourceFilter("Location");
                filter.setResourceType("Location");
                resourceList.addResourceFilter(filter);
                
                try {
                    ResourceInstance[] instances = service.getResources(resourceList);
                    ResourceInstance inst = null;
                    System.out.println("----------------------------");
                    // Removes each location by its reference; if any removal throws, the loop
                    // stops, the rest stay in the cache and the count line is skipped.
                    for (int i = 0; i < instances.length; i++) {
                        inst = instances[i];
                        ResourceReference r = instances[i].getResourceReference();            
                        service.removeResource(r);
                    }
                    // Prints the number of instances found, which equals the number deleted only
                    // when every removal succeeded.
                    System.out.println("Deleted " + instances.length + " locations");
                    System.out.println("----------------------------");
                    
                } catch (ResourceCachingException e) {
                    e.printStackTrace();
                }
                 
                Activator.getContext().ungetService(ref);
                holder[0].close();
                return null;
            }

            public void modifiedService(ServiceReference reference, Object service) {
                
            }

            public void removedService(ServiceReference reference, Object service) {
            }
        });
        tkr.open();
    }

    public void _esadisplayloc(CommandInterpreter ci) throws Exception {
        System.out.println("ESA ILocation Dump:");
        // Tracks ILocation services only to read their registration properties; the service
        // objects themselves are never fetched.
        ServiceTracker tkr = new ServiceTracker(Activator.getContext(), ILocation.class.getName(), new ServiceTrackerCustomizer() {
            public Object addingService(ServiceReference ref) {
                System.out.println("------------------------------------");
                Object obj = null;
                // Prints every property key of the service reference, such as service.id and
                // objectClass, with its value.
                String[] keys = ref.getPropertyKeys();
                if (keys != null) {
                    for (int i = 0; i < keys.length; i++) {
                        obj = ref.getProperty(keys[i]);
                        System.out.println(keys[i] + "=" + obj);
                    }
                }
                System.out.println("------------------------------------");
                // Returning null keeps the tracker from holding the service.
                return null;
            }

            public void modifiedService(ServiceReference reference, Object service) {
            }

            public void removedService(ServiceReference reference, Object service) {
            }
        });
        // ServiceTracker.open calls addingService synchronously for each ILocation already
        // registered, so the dump is finished before close runs.
        tkr.open();
        // Closing at once means locations registered later are not printed.
        tkr.close();
    }

    public void _esadisplaycontact(CommandInterpreter ci) throws Exception {
       
        System.out.println("ESA IContact Dump:");
        
        // Gathers every configuration created from the contact factory; the helper returns null
        // rather than an empty list when none exist.
        List<Dictionary> dictionaryList = getPropertiesByFactoryPID("com.ibm.esa.ContactFactory");
        
        if(dictionaryList == null){
            dictionaryList = new ArrayList<Dictionary>();
        }
        
        // Adds the single default-contact configuration, if present, after the factory ones; with
        // two factory contacts and a default, three dictionaries are printed.
        Dictionary dDefault = getPropertiesByServicePid("com.ibm.esa.DefaultContact");
        if(dDefault != null ){
            dictionaryList.add(dDefault);
        }
        
        for (Dictionary d :dictionaryList){
            // A dictionary can be null, for example for a configuration that has no properties
            // yet, and it is skipped.
            if (d != null) {
                System.out.println("------------------------------------");
                for (Enumeration e = d.keys(); e.hasMoreElements();) {
                    String key = e.nextElement().toString();
                    Object obj = d.get(key);
                    // Vector values are spread over several lines with the same key; a Vector of
                    // two numbers under key phone prints two phone= lines.
                    if (obj instanceof Vector) {
                        System.out.println("Got Vector");
                        for (Object o : (Vector) obj) {
                            System.out.println(key + "=" + o.toString());
                        }
    
                    } else {
                        System.out.println(key + "=" + obj);
                    }
                }
            }
        }    
       // Closing separator, printed even when no contact was found.
       System.out.println("------------------------------------");
    }

    public void _esadisplaydirloc(CommandInterpreter ci) throws Exception {
        final ServiceTracker[] holder = new ServiceTracker[1];
        // Same one-shot tracker pattern as the location create and delete commands.
        ServiceTracker tkr = holder[0] = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), new ServiceTrackerCustomizer() {
            public Object addingService(ServiceReference ref) {
                ResourceCachingService service = (ResourceCachingService) Activator.getContext().getService(ref);
                System.out.println("_esadisplaydirloc");
                
                ResourceListCriteria resourceList = new ResourceListCriteria("Location");
                resourceList.setResourceType("Location");
                
                ResourceFilter filter = new ResourceFilter("Location");
                filter.setResourceType("Location");
                resourceList.addResourceFilter(filter);
                
                try {
                    // Fetches all Location resources from the cache.
                    ResourceInstance[] instances = service.getResources(resourceList);
                    String key = null;
                    String val = null;
                    ResourceInstance inst = null;
                    // Prints the count first, then for each location every property as display
                    // name=value, with a dashed line after each location.
                    System.out.println("LOCATIONS = " + instances.length);
                    System.out.println("----------------------------");
                    for (int i = 0; i < instances.length; i++) {
                        inst = instances[i];
                        Property[] props = inst.getProperties();
                        for(int j = 0; j < props.length; j++){
                            key = props[j].getDisplayName();
                            val = props[j].getValue();
                            System.out.println(key + "=" + val);
                        }
                        System.out.println("----------------------------------");
                    }
                    
                } catch (ResourceCachingException e) {
                    e.printStackTrace();
                }
                 
                Activator.getContext().ungetService(ref);
                holder[0].close();
                return null;
            }

            public void modifiedService(ServiceReference reference, Object service) {
            }

            public void removedService(ServiceReference reference, Object service) {
            }
        });
        tkr.open();
    }
    
    public void _esachangelocprop(CommandInterpreter ci) throws Exception {
        final ServiceTracker[] holder = new ServiceTracker[1];
        ServiceTracker tkr = holder[0] = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), new ServiceTrackerCustomizer() {
            public Object addingService(ServiceReference ref) {
                ResourceCachingService service = (ResourceCachingService) Activator.getContext().getService(ref);
                System.out.println("_esadisplaydirloc");
                
                ResourceListCriteria resourceList = new ResourceListCriteria("Location");
                resourceList.setResourceType("Location");
                
                ResourceFilter filter = new ResourceFilter("Location");
                filter.setResourceType("Location");
                resourceList.addResourceFilter(filter);
                
                try {
                    // Fetches all Location resources so each can be changed and written back.
                    ResourceInstance[] instances = service.getResources(resourceList);
                    ResourceInstance inst = null;
                    System.out.println("LOCATIONS = " + instances.length);
                    System.out.println("----------------------------");
                    for (int i = 0; i < instances.length; i++) {
                        inst = instances[i];
                        
                        Property[] props = inst.getProperties();
                        
                        // Only the first property of each location is changed; a location with no
                        // properties is left as is but is still passed to changeResources below.
                        if (props != null && props.length > 0) {
                            try {
                                // A failure to set the value is printed and the loop continues
                                // with the next location.
                                props[0].setValue("NEWVAL");
                            } catch (ResourceCollectionException e) {
                                e.printStackTrace();
                            }
                        }
                        System.out.println("----------------------------------");
                    }
                    // Writes all fetched locations back in one call after the loop, so nothing is
                    // sent if getResources fails.
                    service.changeResources(instances);
                    
                } catch (ResourceCachingException e) {
                    e.printStackTrace();
                }
                 
                Activator.getContext().ungetService(ref);
                holder[0].close();
                return null;
            }

            public void modifiedService(ServiceReference reference, Object service) {
            }

            public void removedService(ServiceReference reference, Object service) {
            }
        });
        tkr.open();
    }

    public void _esadisplaydircap(CommandInterpreter ci) throws Exception {
        final ServiceTracker[] holder = new ServiceTracker[1];
        ServiceTracker tkr = holder[0] = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), new ServiceTrackerCustomizer() {
            public Object addingService(ServiceReference ref) {
                ResourceCachingService service = (ResourceCachingService) Activator.getContext().getService(ref);
                System.out.println("_esadisplaydircap");
                
                // Same query as the location listing but for resource type Capability.
                ResourceListCriteria resourceList = new ResourceListCriteria("Capability");
                resourceList.setResourceType("Capability");
                
                ResourceFilter filter = new ResourceFilter("Capability");
                filter.setResourceType("Capability");
                resourceList.addResourceFilter(filter);
                
                try {
                    ResourceInstance[] instances = service.getResources(resourceList);
                    String key = null;
                    String val = null;
                    ResourceInstance inst = null;
                    // Prints the number of capability resources, then each capability's properties
                    // as display name=value pairs.
                    System.out.println("Capability = " + instances.length);
                    System.out.println("----------------------------");
                    for (int i = 0; i < instances.length; i++) {
                        inst = instances[i];
                        Property[] props = inst.getProperties();
                        for(int j = 0; j < props.length; j++){
                            key = props[j].getDisplayName();
                            val = props[j].getValue();
                            System.out.println(key + "=" + val);
                        }
                        System.out.println("----------------------------------");
                    }
                    
                } catch (ResourceCachingException e) {
                    e.printStackTrace();
                }
                 
                Activator.getContext().ungetService(ref);
                holder[0].close();
                return null;
            }

            public void modifiedService(ServiceReference reference, Object service) {
            }

            public void removedService(ServiceReference reference, Object service) {
            }
        });
        tkr.open();
    }
    
    /**
     * This method fetches a Dictionary for a managed service factory entry.
     * 
     * @return properties for the component.
     */
    private List<Dictionary> getPropertiesByFactoryPID(String factoryPid) {
        // Looks up the configuration service, lists configurations whose service.factoryPid equals
        // the given factory PID, and returns their property dictionaries in the order listed.
        String methodName = "getPropertiesByFactoryPID";
        BundleContext context = Activator.getContext();
        ServiceReference reference = null;

        try {
            context = Activator.getContext();
            // Looked up by the IConfigurationAdmin interface name and then cast to the OSGi
            // ConfigurationAdmin type.
            reference = context.getServiceReference(IConfigurationAdmin.class.getName());

            // No registered configuration service gives null, just as finding no matches does; the
            // finally block skips ungetService because reference is null.
            if (reference == null) {
                return null;
            }

            ConfigurationAdmin configAdmin = (ConfigurationAdmin) Activator.getContext().getService(reference);
            // Builds an LDAP filter from the PID; for factory PID a.b this is
            // (service.factoryPid=a.b).
            Configuration[] configs = configAdmin.listConfigurations("(service.factoryPid=" + factoryPid + ")");

            if (configs != null && configs.length > 0) {
                List<Dictionary> list = new ArrayList<Dictionary>();

                for (int i = 0; i < configs.length; i++) {
                    // An entry is null for a configuration that has not yet been given properties,
                    // so callers must check each element.
                    list.add(configs[i].getProperties());
                }

                return list;
            } else {    
                // Returns null instead of an empty list when nothing matches, so callers must
                // handle null.
                return null;
            }
        } catch (Exception e) {
            System.out.println("Failed to get a dictionary from the config admin: " + e);
            e.printStackTrace();
            return null;
        } finally {
            if (reference != null) {
                // Releases the service whenever a reference was found, on success, on no match and
                // on failure alike.
                context.ungetService(reference);
            }
        }

    }

    /**
     * This method fetches a Dictionary for a managed service entry.
     * 
     * @return properties for the component.
     */
    private Dictionary getPropertiesByServicePid(String servicePid) {
        // Looks up a single configuration by its service.pid, for example
        // (service.pid=com.ibm.esa.DefaultContact).
        return getPropertiesByKey("service.pid", servicePid);
    }

    /**
     * Returns the properties of the first configuration where the given key equals the given
     * value, or null if none match, no configuration service is registered or the lookup fails.
     */
    private Dictionary getPropertiesByKey(String keyString, String valueString) {
        String methodName = "getPropertiesByKey";
        BundleContext context = Activator.getContext();
        ServiceReference reference = null;

        try {
            context = Activator.getContext();
            reference = context.getServiceReference(IConfigurationAdmin.class.getName());

            if (reference == null) {
                return null;
            }

            ConfigurationAdmin configAdmin = (ConfigurationAdmin) Activator.getContext().getService(reference);
            // The key and value are placed into the filter text as given, producing a filter such
            // as (service.pid=value).
            Configuration[] config = configAdmin.listConfigurations("(" + keyString + "=" + valueString + ")");

            if (config != null && config.length != 0) {
                // Only the first match is used; any other configurations that match are ignored.
                return config[0].getProperties();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to get a dictionary from the config admin: " + e);
            return null;
        } finally {
            if (reference != null) {
                // Releases the usage count on the configuration service on every path after a
                // reference was found.
                context.ungetService(reference);
            }
        }

    }

}
