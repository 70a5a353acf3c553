/*
 * Stand-in for the host program's settings and API pages, as launcher console commands.
 */
package stubs.cim;

import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Stand-in for the host program's settings and API pages, as console commands of the launcher:
 * <ul>
 * <li>{@code setconfig <pid> key=value ...} stores a configuration through the plug-in's
 * configuration admin (com.ibm.esa.config.IConfigurationAdmin), which hands it to the managed
 * service of that PID; {@code setconfig <pid>} alone clears it.</li>
 * <li>{@code apicall <command> key=value ...} runs an API command on the API provider
 * (com.ibm.esa.apiservice.IApiProvider) that names it in api.supported.commands and prints the
 * result.</li>
 * </ul>
 * Values "true"/"false" are Booleans, digits Integers, anything else Strings; a value written
 * str:value (or in quotes that reach the command) stays a String. The plug-in's types
 * are reached by name, since they live in its bundles.
 */
public class ConsoleCommands implements CommandProvider {

    private final BundleContext context;

    public ConsoleCommands(BundleContext context) {
        this.context = context;
    }

    public ServiceRegistration register() {
        return context.registerService(CommandProvider.class.getName(), this, null);
    }

    public void _setconfig(CommandInterpreter ci) throws Exception {
        String pid = ci.nextArgument();
        if (pid == null) {
            ci.println("usage: setconfig <pid> [key=value ...]");
            return;
        }
        Hashtable<String, Object> props = arguments(ci);
        Object admin = service("com.ibm.esa.config.IConfigurationAdmin", null);
        if (admin == null) {
            ci.println("No configuration admin");
            return;
        }
        Object config = call(admin, "getConfiguration", new Class[] { String.class }, pid);
        if (props.isEmpty())
            call(config, "delete", new Class[0]);
        else
            call(config, "update", new Class[] { Dictionary.class }, props);
        ci.println(pid + (props.isEmpty() ? " cleared" : " = " + props));
    }

    public void _apicall(CommandInterpreter ci) throws Exception {
        String command = ci.nextArgument();
        if (command == null) {
            ci.println("usage: apicall <command> [key=value ...]");
            return;
        }
        Hashtable<String, Object> args = arguments(ci);
        Object provider = service("com.ibm.esa.apiservice.IApiProvider", "(api.supported.commands=" + command + ")");
        if (provider == null) {
            ci.println("No API provider for " + command);
            return;
        }
        Dictionary result = (Dictionary) call(provider, "executeCommand",
                new Class[] { String.class, Dictionary.class, String.class }, command, args, null);
        if (result == null) {
            ci.println("null");
            return;
        }
        for (Enumeration e = result.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            ci.println(key + "=" + result.get(key));
        }
    }

    private static Hashtable<String, Object> arguments(CommandInterpreter ci) {
        Hashtable<String, Object> props = new Hashtable<String, Object>();
        String arg;
        while ((arg = ci.nextArgument()) != null) {
            int eq = arg.indexOf('=');
            if (eq <= 0)
                continue;
            String value = arg.substring(eq + 1);
            Object typed = value;
            if (value.startsWith("str:"))
                typed = value.substring(4);
            else if (value.length() > 1 && (value.startsWith("'") && value.endsWith("'") || value.startsWith("\"") && value.endsWith("\"")))
                typed = value.substring(1, value.length() - 1);
            else if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
                typed = Boolean.valueOf(value);
            else if (value.matches("-?\\d{1,9}"))
                typed = Integer.valueOf(value);
            props.put(arg.substring(0, eq), typed);
        }
        return props;
    }

    private Object service(String name, String filter) throws Exception {
        ServiceReference[] refs = context.getServiceReferences(name, filter);
        return refs == null || refs.length == 0 ? null : context.getService(refs[0]);
    }

    private static Object call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        Method m = null;
        for (Class<?> c = target.getClass(); c != null && m == null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                try {
                    m = i.getMethod(name, types);
                    break;
                } catch (NoSuchMethodException e) {
                    // try the next interface
                }
            }
        }
        if (m == null)
            m = target.getClass().getMethod(name, types);
        return m.invoke(target, args);
    }

    public String getHelp() {
        return "---Host settings and API commands---\n"
                + "\tsetconfig <pid> [key=value ...] - store (or, without values, clear) a configuration;\n"
                + "\t\ttrue/false = Boolean, digits = Integer, str:value = String\n"
                + "\tapicall <command> [key=value ...] - run an API command of the plug-in\n";
    }
}
