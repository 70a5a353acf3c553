/*
 * Turns audit-log message ids and error-log messages into service-and-support events, or into null
 * when it does not recognize them. An audit id selects the event type and severity. Its text is
 * the Messages field of the same name, formatted with the audit arguments. EventFactory builds the
 * event against the management server id without queuing it. Error-log messages are matched by
 * exact text against two control messages.
 */
package com.ibm.esa.director.internal.eventlog;

import com.ibm.esa.audit.AuditMessages;
import com.ibm.usmi.kernel.events.DefaultEventDetail;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventDetail;
import com.ibm.usmi.services.events.IEventType;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageConverter implements AuditMessages {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static final String ESA_CORE_SUSPEND_MSG = "Suspend ESA";
    private static final String ESA_CORE_RESUME_MSG = "Resume ESA";
    /**
     * A substring that marks an id as a failure and decides its severity.
     */
    private static final String FAIL = "fail";

    private static final String CONTROL_SERVICE =
        "com.ibm.esa.internal.control.ControlService";
    
    /**
     * auditLogMsgID must not be null. Any id outside the listed groups returns null, so callers
     * must handle a null event.
     */
    public static final IEvent convertAudiltLog(String auditLogMsgID,
                                                Object[] args) 
    {
        IEventType eventType = ServiceAndSupportEvents.EVENT_TYPE_MISC;
        short severity = 3;
        List<IEventDetail> details = null;
        String text = null;

        if  (auditLogMsgID.equals( "ea_service_information_send_success_software" ) ||
             auditLogMsgID.equals( "ea_service_information_send_failed_software_i" ) ||
             auditLogMsgID.equals( "ea_service_information_send_success_hardware" ) ||
             auditLogMsgID.equals( "ea_service_information_send_failed_hardware_i" ))
        {
            eventType = ServiceAndSupportEvents.EVENT_TYPE_INVENTORY;
            // Failure ids get severity 3 and success ids get 4. For example,
            // ea_service_information_send_failed_hardware_i contains "fail", so it gets 3.
            severity = (isFailureMsg(auditLogMsgID) 
                ? (short) 3 : (short) 4);
        }
        else if (auditLogMsgID.equals( "ea_service_request_opened" ))
        {
            eventType = ServiceAndSupportEvents.EVENT_TYPE_PROBLEM_SERVICE_REQUEST;
            severity = 1;
        }
        else if (auditLogMsgID.equals( "ea_service_request_open_failure_i" ))
        {
            eventType = ServiceAndSupportEvents.EVENT_TYPE_PROBLEM_SERVICE_REQUEST;
            severity = 1;

            // With exactly two arguments, only the error code fills the message pattern. With any
            // other count, text stays null and the whole args array is used for formatting below.
            if (args != null && args.length == 2)
            {
                // Set event text with error code
                String errorCode =
                    (args[0] != null ? (String)args[0] : "");
                text = formatMessage(auditLogMsgID, new Object[] { errorCode });

                // the failure cause goes into an event detail
                if (args[1] != null) {
                    details = new ArrayList<IEventDetail>(1);
                    details.add(new DefaultEventDetail(
                        Messages.ea_service_request_open_failure_cause,
                        args[1].toString()));
                }
            }
        }
        else if (auditLogMsgID.equals( "ea_heartbeat_send_success" ) ||
                  auditLogMsgID.equals( "ea_heartbeat_send_failed_i" ) ||
                  auditLogMsgID.equals( "ea_heartbeat_close_failed" ))
        {
            eventType = ServiceAndSupportEvents.EVENT_TYPE_HEARTBEAT;
            // For example, ea_heartbeat_close_failed gives 3 and ea_heartbeat_send_success gives
            // 4.
            severity = (isFailureMsg(auditLogMsgID) 
                ? (short) 3 : (short) 4);
        }
        else
        {
            return null;
        }

        if (text == null) {
            text = formatMessage(auditLogMsgID, args);
        }

        // The event is created, not queued, and uses the management server id.
        return EventFactory.createEsaEvent(eventType, text, details, severity);
    }
    
    /**
     * Only message is examined, compared exactly and case-sensitively. "Suspend ESA" gives a
     * control event with severity 3, "Resume ESA" gives one with severity 4, and anything else
     * gives null.
     */
    public static final IEvent convertErrorLog(String sourceComp,
                                               String message,
                                               Object errObject) 
    {
        if (ESA_CORE_SUSPEND_MSG.equals(message))
        {
            return 
                EventFactory.createEsaEvent(ServiceAndSupportEvents.EVENT_TYPE_CONTROL,
                                            Messages.control_stop,
                                            (short) 3);
        }
        else if (ESA_CORE_RESUME_MSG.equals(message))
        {
            return 
                EventFactory.createEsaEvent(ServiceAndSupportEvents.EVENT_TYPE_CONTROL,
                                            Messages.control_start,
                                            (short) 4);
        }

        return null;
    }

    // Looks up the Messages field named by messageId and formats it with args;
    // falls back to the id itself.
    private static String formatMessage(String messageId, Object[] args) {
        try {
            // The instance made by newInstance only serves the call to Field.get; the Messages
            // fields are static, so their values do not depend on it.
            Field field = 
                Messages.class.getDeclaredField(messageId);
           String value =
                (String) field.get(Messages.class.newInstance());
            // Fills placeholders such as {0} from args; any failure in lookup or formatting falls
            // back to the raw id below.
            return MessageFormat.format(value, args);
        } catch (Exception ex) {}
        return( messageId );
    }

    private static final boolean isFailureMsg(String auditLogMsgID)
    {
        // A case-sensitive substring test, so "FAILED" in upper case would not count as a failure.
        return(auditLogMsgID.indexOf(FAIL) != -1);
    }
}
