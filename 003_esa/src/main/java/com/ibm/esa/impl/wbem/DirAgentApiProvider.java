package com.ibm.esa.impl.wbem;

import com.ibm.esa.apiservice.IApiProvider;
import com.ibm.esa.impl.wbem.diragent.CimSubscribe;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers itself as an IApiProvider answering the two commands named in api.supported.commands.
 * That list and executeCommand must name the same commands.
 */
public class DirAgentApiProvider implements IApiProvider {

    private static final String DIR_AGENT_API_PID = "com.ibm.esa.diragent.api";

    /**
     * This class is responsible for registering the DirAgent API Provider.
     */
    DirAgentApiProvider(BundleContext context) {
        if (logger.isDebugEnabled()) {
            logger.debug("DirAgentApiProvider("+context+")");
        }
        register(context);
    }

    private void register(BundleContext context) {

        Hashtable p = new Hashtable();

        // common properties
        p.put("service.vendor", "Acme");
        p.put("service.description", "ESA Director Agent API Provider");
        // service.pid lets Configuration Admin address this service by that id.
        p.put("service.pid", DIR_AGENT_API_PID); // for ConfigurationAdmin

        // api propertes
        p.put("api.supported.commands", new String[] {"dir.agent.list.handlers", "dir.agent.managed.by.director"});

        // register this service as an API provider
        if (apiProviderReg == null) {
            // The null check keeps a repeated register() from adding a second registration.
            // apiProviderReg is already null here because field initializers run before the
            // constructor body.
            if (logger.isDebugEnabled()) {
                logger.debug("register as "+IApiProvider.class.getName());
            }
            apiProviderReg = context.registerService(IApiProvider.class.getName(), this, p);
        }
    }

    /**
     * A second call does nothing because the registration is cleared after unregistering.
     */
    public synchronized void close() {
        if (logger.isDebugEnabled()) {
            logger.debug("close()");
        }
        if (apiProviderReg != null) {
            apiProviderReg.unregister();
            apiProviderReg = null;
        }
    }


    /**
     * This class implements the IApiProvider interface.
     */

    private ServiceRegistration apiProviderReg = null;

    private static Log logger = LogFactory.getLog(DirAgentApiProvider.class.getName());

    private static final String COPYRIGHT = "(C) Copyright Acme Inc. 2008.";

    private static final String STATUS = "STATUS";

    /* (non-Javadoc)
     * @see com.ibm.esa.apiservice.IApiProvider#executeCommand(java.lang.String, java.util.Dictionary, java.lang.String)
     */
    public Dictionary executeCommand(String command, Dictionary args, String locale) throws Exception {

        // Command names match exactly and case-sensitively; args and locale are not used.
        if (command == null) {
            throw new IllegalArgumentException("command cannot be null");
        }

        if (command.equals("dir.agent.list.handlers")) {
            return listHandlers();
        } else if (command.equals("dir.agent.managed.by.director")) {
            return isManagedByDirector();
        } else {
            throw new UnsupportedOperationException("Unsupported command "
                    + command);
        }
    }

    /**
     * This method executes the dir.agent.managed.by.director command. It
     * returns TRUE if CIMOM is managed by director or FALSE if it is not.
     *
     * @return A Dictionary containing the answer with key "STATUS".
     * @throws Exception
     */
    private Dictionary isManagedByDirector() throws Exception {

        // A null list is reported as an error rather than as FALSE.
        List<URL> urls = CimSubscribe.listHandlers();
        if (urls == null) {
            throw new Exception("No output from CimSubscribe.listHandlers");
        }

        // test if we have a DirectorConsumer
        boolean isManagedByDirector = false;
        for (int i=0;i<urls.size();i++) {

            if (isManagedByDirector(urls.get(i))) {

                // we have a match
                isManagedByDirector = true;
                break;

            }
        }

        Hashtable result = new Hashtable();
        // STATUS holds the string "TRUE" or "FALSE", not a Boolean.
        result.put(STATUS, String.valueOf(isManagedByDirector).toUpperCase());

        return result;
    }

    /**
     * Test for a DirectorConsumer in the URL
     * @param url  the URL to test
     * @return true if director consumer found
     */
    private boolean isManagedByDirector(URL url) {

        Pattern regexPattern = Pattern.compile(
                "http.*/CIMListener/DirectorConsumer/.*",
                Pattern.CASE_INSENSITIVE);

        Matcher matcher = regexPattern.matcher(url.toString());

        return matcher.matches();
    }

    /**
     * This method executes the dir.agent.list.handlers command. It returns a
     * list of handlers (URLs).
     *
     * @return A Dictionary containing the list of URLs with the key
     * "dir.agent.list.handlers".
     * @throws Exception
     */
    private Dictionary listHandlers() throws Exception {

        List<URL> urls = CimSubscribe.listHandlers();
        if (urls == null) {
            throw new Exception("No output from CimSubscribe.listHandlers");
        }

        Hashtable result = new Hashtable();
        // The key is the command name and the value is the handler list itself.
        result.put("dir.agent.list.handlers", urls);

        return result;
    }
}
