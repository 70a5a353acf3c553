/*
 * Declares the event types as constants, each a ServiceAndSupportEventType in the same category
 * and distinguished by its type name. Constant names and type names differ in places. For
 * instance, HEARTBEAT carries OperationalTest and PROBLEM_SERVICE_REQUEST carries ErrorReporting.
 */
package com.ibm.esa.director.internal.eventlog;

import com.ibm.usmi.services.events.IEventType;

/**
 * <p>
 * This interface defines all the event types that are used by electronic
 * service agent to send the events for different triggers.
 * </p>
 *
 */
public interface ServiceAndSupportEvents
{

	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final IEventType EVENT_TYPE_ERROR_SUPPRESSION =
        new ServiceAndSupportEventType("ErrorSuppression");

    public static final IEventType EVENT_TYPE_PROBLEM_SERVICE_REQUEST =
        new ServiceAndSupportEventType("ErrorReporting");

    public static final IEventType EVENT_TYPE_PROBLEM_ERROR_DETECTED =
        new ServiceAndSupportEventType("ErrorDetection");

    public static final IEventType EVENT_TYPE_PROBLEM_NOTIFY =
        new ServiceAndSupportEventType("ErrorNotify");

    public static final IEventType EVENT_TYPE_ELIGIBILITY =
        new ServiceAndSupportEventType("Eligibility");

    public static final IEventType EVENT_TYPE_EED =
        new ServiceAndSupportEventType("EED");

    /**
     * MessageConverter uses this type for service-information send results.
     */
    public static final IEventType EVENT_TYPE_INVENTORY =
        new ServiceAndSupportEventType("Inventory");

    public static final IEventType EVENT_TYPE_TEST =
        new ServiceAndSupportEventType("Test");

    /**
     * MessageConverter uses this type for heartbeat send and close results.
     */
    public static final IEventType EVENT_TYPE_HEARTBEAT =
        new ServiceAndSupportEventType("OperationalTest");

    /**
     * Used for the events converted from the suspend and resume messages.
     */
    public static final IEventType EVENT_TYPE_CONTROL =
        new ServiceAndSupportEventType("Control");

    public static final IEventType EVENT_TYPE_MISC =
        new ServiceAndSupportEventType("Misc");

}
