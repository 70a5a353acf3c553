package com.ibm.esa.director.internal.auditlog;

import com.ibm.esa.audit.IAuditLogService;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.eventlog.MessageConverter;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventRouterService;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This service logs audit messages and forwards them as events to the event router.
 */
public class DirectorAuditLogService implements IAuditLogService
{

    public static final String copyright =
            "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
                    "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
                    "US Government Users restricted Rights - " + //$NON-NLS-1$
                    "Use, Duplication or Disclosure restricted by " + //$NON-NLS-1$
                    "GSA ADP Schedule Contract with IBM Corp.";  //$NON-NLS-1$
    
    /**
     * Service's pid
     */
    public static final String PID = DirectorAuditLogService.class.getName();
    
    // the service registration entry
    private ServiceRegistration registration;
    
    // the resource bundle used to format the messages
    private ResourceBundle resourceBundle;

    // tracks the event router service
    private ServiceTracker ersTracker;

    // true while running
    private boolean alive = true;
    
    /**
     * Default constructor.
     */
    public DirectorAuditLogService()
    {
        // setup this service's resource bundle
        resourceBundle = ResourceBundle.getBundle("com.ibm.esa.audit.messages", Locale.getDefault());
        
        // register this service with OSGi

        Hashtable properties = new Hashtable(3);
        properties.put(Constants.SERVICE_DESCRIPTION, "ESA Directgor Audit Log Service");
        properties.put(Constants.SERVICE_VENDOR, "IBM");
        properties.put(Constants.SERVICE_PID, PID);

        // The service is registered from the constructor, so it is visible to other bundles as
        // soon as the object exists; Activator's context must already be set.
        registration = Activator.getContext().registerService(IAuditLogService.class.getName(), this, properties);
        
        // open the tracker for the event router service
        ersTracker = new ServiceTracker(Activator.getContext(), IEventRouterService.class.getName(), null);
        // The tracker must be open before getService can return the event router.
        ersTracker.open();
    }

    /*
     * Stops logging and unregisters this service.
     */
    public synchronized void close()
    {
        // From here on, log drops every message, both local and forwarded.
        alive = false;
        
        // The null check makes a second call to close do nothing.
        if (registration != null)
        {
            registration.unregister();
            registration = null;
        }
        
        // release the event router tracker
        ersTracker.close();
    }

    /**
     * @see com.ibm.esa.audit.IAuditLogService#log(java.lang.String, java.lang.Object[])
     */
    public void log(String messageId, Object[] args)
    {
        try
        {
            if (!alive)
                return ;

            // Every accepted message is written to the local log first, including the filtered
            // symptom checked below.
            logger.log(Level.INFO, formatMessage(messageId, args));
            
            // This message id goes only to the local log and is never forwarded as an event.
            if ("da_error_symptom_filtered_out"
                    .equals(messageId)) { //$NON-NLS-1$
                return;
            }
            IEventRouterService eventRouter = (IEventRouterService)ersTracker.getService();
            // With no event router present, the message stays only in the local log and is not
            // queued for later.
            if (eventRouter == null) {
                return ;
            }
            IEvent event = MessageConverter.convertAudiltLog(messageId, args);
            
            // A null result from the converter means no event is sent.
            if (event != null) {
                eventRouter.queueEvent(event);
            }
        }
        catch (Exception ex)
        {
            // Failures are printed and not rethrown, so callers of log never receive an exception.
            ex.printStackTrace();
        }
    }

    /**
     * Format this message, using its resource bundle and passed in arguments
     * 
     * @param messageId the message id
     * @param args the replacement string for substitution
     * 
     * @return the translated message, or the message id if it cannot be formatted
     */
    private String formatMessage(final String messageId, final Object[] args)
    {
        // The bundle uses the default locale read in the constructor; MessageFormat fills {0}, {1}
        // and so on from args in order.
        try
        {
            // retrieves the message
            return MessageFormat.format(resourceBundle.getString(messageId), args);
        }
        catch (Exception ex)
        {
            // A missing key or an invalid pattern yields the bare message id, so the log entry is
            // still written.
            return messageId;
        }
    }

    private static Logger logger = Logger.getLogger(DirectorAuditLogService.class.getName());
}
