/*
 * Builds service-and-support events from an event type, text, optional condition and detail list,
 * severity and managed-object id, and can also queue them on the event router. The create
 * overloads funnel into the seven-argument createEsaEvent, and the send overloads build through it
 * and then queue the result. Overloads that take no id use the management server's object id,
 * which is detected lazily and kept in a static field. Detection first asks the endpoint utilities
 * for the server's operating system, then falls back to matching this host's own network names and
 * addresses against known systems.
 */
package com.ibm.esa.director.internal.eventlog;

import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.usmi.kernel.events.DefaultEvent;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventDetail;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.events.IEventType;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.updates.util.EndpointUtilities;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class EventFactory {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final ArrayList<IEventType> getAllServiceEventTypes(Class cls, String prefix) {
        ArrayList<IEventType> eventTypes = new ArrayList<IEventType>();

        Field[] fields = cls.getDeclaredFields();

        for (int i = 0; i < fields.length; i++)
        {
            // collect every IEventType field whose name begins with the prefix
            if (fields[i].getName().startsWith(prefix)
                && fields[i].getType() == IEventType.class)
            {
                try
                {
                    // getField looks the name up again among public fields only, and the value is
                    // read with the class object as the instance, so only public static fields
                    // yield a value; any lookup or read failure drops that field silently.
                    Field field = cls.getField(fields[i].getName());
                    eventTypes.add((IEventType)field.get(cls));
                }
                catch (Exception ex)
                {}
            }
        }

        // An empty list, never null, when nothing matches.
        return eventTypes;
    }

    /**
     *
     * sendEsaEvent
     *
     *
     * @param eventType
     * @param eventText
     * @param severity
     * @return  hashCode of the queued event
     */
    public static final int sendEsaEvent(IEventType eventType, String eventText, short severity)
    {
        // When detection has failed, the id passed on is 0.
        return sendEsaEvent(eventType, eventText, severity, getManagementServerOID());
    }

    /**
     *
     * sendTestEvent
     *
     *
     * @param eventText
     * @return  hashCode of the queued event
     */
    public static final int sendTestEvent(String eventText)
    {
        // Always the Test type with severity 1.
        return sendEsaEvent(ServiceAndSupportEvents.EVENT_TYPE_TEST, eventText, (short) 1, getManagementServerOID());
    }


    /**
     *
     * sendEsaEvent
     *
     *
     * @param eventType
     * @param eventText
     * @param severity
     * @param meid
     * @return  hashCode of the queued event
     */
    public static final int sendEsaEvent(IEventType eventType, String eventText, short severity, long meid)
    {
        // The detail list is null here, and the condition type and value are also null further
        // down.
        return sendEsaEvent(eventType, eventText, null, severity, meid);
    }

    /**
     *
     * sendEsaEvent
     *
     *
     * @param eventType
     * @param eventText
     * @param details
     * @param severity
     * @param meid
     * @return  hashCode of the queued event
     */
    public static final int sendEsaEvent(IEventType eventType,
                                         String eventText,
                                         List<IEventDetail> details,
                                         short severity,
                                         long meid)
    {
        // Condition type and value are always null on the send paths.
        IEvent esaEvent = createEsaEvent(eventType, eventText, null, null, details, severity, meid);

        // The router is fetched on every call and is used without a null check.
        IEventRouterService eventRouterService =
            SystemDataAccessor.getIEventRouterService();

        eventRouterService.queueEvent(esaEvent);

        // The result is the event object's hash code, not an id assigned by the router.
        return esaEvent.hashCode();
    }

    /**
     *
     * createEsaEvent
     *
     *
     * @param eventType
     * @param eventText
     * @param severity
     * @return    IEVent
     */
    public static final IEvent createEsaEvent(IEventType eventType, String eventText,
                                              short severity)
    {
        // Passes null for condition type and value; the six-argument overload then adds a null
        // detail list.
        return createEsaEvent(eventType,
                              eventText,
                              null,
                              null,
                              severity,
                              getManagementServerOID());
    }

    /**
     *
     * createEsaEvent
     *
     *
     * @param eventType
     * @param eventText
     * @param details
     * @param severity
     * @return    IEVent
     */
    public static final IEvent createEsaEvent(IEventType eventType,
                                              String eventText,
                                              List<IEventDetail> details,
                                              short severity)
    {
        // Same as the detail-less overload, but keeps the caller's detail list.
        return createEsaEvent(eventType,
                              eventText,
                              null,
                              null,
                              details,
                              severity,
                              getManagementServerOID());
    }

    /**
     *
     * createEsaEvent
     *
     *
     * @param eventType
     * @param eventText
     * @param severity
     * @param meid
     * @return    IEVent
     */
    public static final IEvent createEsaEvent(IEventType eventType,
                                              String eventText,
                                              short severity,
                                              long meid)
    {
        // Reaches the full builder through the six-argument overload with no condition and no
        // details.
        return createEsaEvent(eventType, eventText, null, null, severity, meid);
    }

    /**
     *
     * createEsaEvent
     *
     *
     * @param eventType
     * @param eventText
     * @param condType
     * @param condValue
     * @param severity
     * @param meid
     * @return    IEVent
     */
    public static final IEvent createEsaEvent(IEventType eventType,
                                              String eventText,
                                              String condType,
                                              String condValue,
                                              short severity,
                                              long meid)
    {
        // Supplies the null detail list so that every path ends in the same builder.
        return createEsaEvent(eventType, eventText, condType, condValue, null, severity, meid);
    }

    /**
     *
     * createEsaEvent
     *
     *
     * @param eventType
     * @param eventText
     * @param condType
     * @param condValue
     * @param details
     * @param severity
     * @param meid
     * @return    IEVent
     */
    public static final IEvent createEsaEvent(
            IEventType eventType,
            String eventText,
            String condType,
            String condValue,
            List<IEventDetail> details,
            short severity,
            long meid)
    {
        // The event's component identity (category, type name and instance) is copied from the
        // type; a null eventType fails here with a NullPointerException.
        DefaultEvent esaEvent =
            new DefaultEvent(eventType.getComponentCategory(),
            eventType.getComponentType(),
            eventType.getComponentInstance());

        esaEvent.setSeverity(severity);
        esaEvent.setTextTemplate(eventText);
        esaEvent.setConditionType(condType);
        esaEvent.setConditionValue(condValue);

        // An id of 0 is stored as given, for example when management-server detection failed.
        esaEvent.setManagedObjectId(meid);

        // A null list leaves the event without details, rather than adding an empty list.
        if (details != null)
        {
            esaEvent.addDetailList(details);
        }

        // The sender name is whatever the NLS bundle loaded into Messages.event_sender.
        esaEvent.setSenderName(Messages.event_sender);

        return esaEvent;
    }

    /**
     * 0 stands both for "not yet detected" and for "detection found nothing".
     */
    private static long managementServerOID = 0;

    /**
     * Get the OID that should be used for the management server
     * in the events
     *
     * @return the MS OID if detected, otherwise 0
     */
    public static final long getManagementServerOID()
    {
        // Because 0 is also the failure result, a failed detection runs again on the next call and
        // may repeat network lookups. Once a nonzero id is found, it is kept for as long as the
        // class stays loaded.
        if (EventFactory.managementServerOID == 0)
        {
            EventFactory.managementServerOID = detectManagementServerOID();
        }

        return EventFactory.managementServerOID;
    }

    /**
     * Detect the OID that should be used in events
     * for the management server
     *
     * @return the MS OID if detected, otherwise 0
     */
    private static final long detectManagementServerOID()
    {
        long msOID = 0;
        try
        {
            // Use the operating system of the management server
            IManageableComponent me =
                EndpointUtilities.getManagementServer();
            // The server component is replaced by its operating system. An exception from either
            // call, including one caused by a null server, is swallowed and leaves msOID at 0.
            me = EndpointUtilities.getOperatingSystemForComputerSystem(me);
            if (me != null)
            {
                msOID = me.getObjectID();
            }
        }
        catch (Exception ex)
        {
        }
        if (msOID != 0)
        {
            return msOID;
        }
        Enumeration<NetworkInterface> e = null;
        try
        {
            // If the interfaces cannot be listed, detection ends with 0.
            e = NetworkInterface.getNetworkInterfaces();
        }
        catch (SocketException ex)
        {
            return 0;
        }

        ArrayList<InetAddress> localInetAddresses =
            new ArrayList<InetAddress>();
        while(e.hasMoreElements())
        {
            NetworkInterface ni = e.nextElement();
            Enumeration<InetAddress> e2 = ni.getInetAddresses();
            while (e2.hasMoreElements())
            {
                try
                {
                    // Collects the addresses of every interface, loopback included, in enumeration
                    // order; an address that fails to be added is skipped.
                    localInetAddresses.add(e2.nextElement());
                }
                catch (Exception ex)
                {
                }
            }
        }
        // First try hostname of systems
        for (int i = 0; i < localInetAddresses.size(); i++)
        {
            // Host names are tried for every address before any literal address. With addresses A
            // and B the order is name(A), name(B), ip(A), ip(B), and the first nonzero id wins.
            // getHostName may do a reverse name lookup, so this loop can be slow.
            msOID = getOSoidForSystemName(localInetAddresses.get(i).getHostName());
            if (msOID != 0)
            {
                return msOID;
            }
        }
        // Second try IP address of systems
        for (int i = 0; i < localInetAddresses.size(); i++)
        {
            // getHostAddress gives the literal text form, for systems known by address rather than
            // by name.
            msOID = getOSoidForSystemName(localInetAddresses.get(i).getHostAddress());
            if (msOID != 0)
            {
                return msOID;
            }
        }
        return 0;
    }

    /**
     * Returns the object id of whatever endpoint matches sysName, whatever its resource type; a
     * failed lookup or no match gives 0.
     */
    public static final long getOidForSystemName(String sysName)
    {
        IManageableEndpoint me = null;

        try
        {
            me = EndpointUtilities.lookupSystem(sysName);
        }
        catch (Exception ex)
        {
        }

        return (me != null ? me.getObjectID() : 0);
    }

    /**
     * Resolves sysName to an operating-system id. An OperatingSystem endpoint returns its own id,
     * a Server returns the id of its operating system, and any other type returns 0. For example,
     * a Server whose operating system lookup returns null also gives 0. A null lookup result
     * throws inside the try, which also yields 0.
     */
    public static final long getOSoidForSystemName(String sysName)
    {
        IManageableEndpoint endpoint = null;

        try
        {
            endpoint = EndpointUtilities.lookupSystem(sysName);

            String resourceType = endpoint.getResourceType();

            if ("OperatingSystem".equals(resourceType))
            {
                return endpoint.getObjectID();
            }
            else if (!"Server".equals(resourceType))
            {
                return 0;
            }
            else
            {
                IManageableElement osME =
                    EndpointUtilities.getOperatingSystemForTarget(endpoint);

                if (osME == null)
                {
                    return 0;
                }

                return osME.getObjectID();
            }
        }
        catch (Exception ex)
        {
            return 0;
        }
    }
}
