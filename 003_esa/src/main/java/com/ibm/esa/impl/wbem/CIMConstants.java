/*
 * Gathers in one place the numeric severity and type codes, CIM property and class names,
 * namespaces and query text that the WBEM code works with. Fields of an interface are implicitly
 * public, static and final, so each one is a compile-time constant. Classes that use a constant
 * may have its value inlined and need recompiling after it changes.
 */
package com.ibm.esa.impl.wbem;

public interface CIMConstants {

    /* CIMOM severity level issues when triggering test alerts*/
    static final int SEVERITY_UNKOWN = 0;
    /**
     * The numbers are the codes themselves, not ordinals, so renumbering one changes the value
     * carried rather than just its name.
     */
    static final int SEVERITY_OTHER = 1;
    static final int SEVERITY_INFORMATION = 2;
    static final int SEVERITY_WARNING = 3;
    static final int SEVERITY_MINOR = 4;
    static final int SEVERITY_MAJOR = 5;
    static final int SEVERITY_CRITICAL = 6;
    static final int SEVERITY_FATAL = 7;
    
    /**
     * A separate code space from the severities above, also starting at 0, so a severity and a
     * type with the same number mean different things.
     */
    static final int TYPE_UNKNOWN = 0;
    static final int TYPE_OTHER = 1;
    static final int TYPE_COMMUNICATIONS = 2;
    static final int TYPE_QUALITY = 3;
    static final int TYPE_PROCESSING_ERROR = 4;
    static final int TYPE_DEVICE = 5;
    static final int TYPE_ENVIRONMENTAL = 6;
    static final int TYPE_MODEL_CHANGE = 7;
    static final int TYPE_SECURITY = 8;
  
    /* Identifier initiation properties */
    static final String PROP_PERCEIVED_SEVERITY = "PerceivedSeverity";
    static final String PROP_EVENT_TIME = "EventTime";
    static final String PROP_DESCRIPTION = "Description";
    static final String PROP_PROVIDER_NAME = "ProviderName";
    static final String PROP_OWNING_ENTITY = "OwningEntity";
    /**
     * Same string as SYSTEM_NAME below; both constants name one property.
     */
    static final String PROP_SYSTEM_NAME = "SystemName";
    static final String IDENTIFYING_DESCRIPTIONS = "IdentifyingDescriptions";
    static final String OTHER_IDENTIFYING_INFO = "OtherIdentifyingInfo";
    
    /* Class and namespace definitions */
    static final String CIM_INDICATION_SUBSCRIPTION = "CIM_IndicationSubscription";
    static final String HANDLER = "Handler";
    static final String DESTINATION = "Destination";
    static final String LOOP_BACK_ADDRESS = "127.0.0.1";
    static final String NAME = "Name";
    static final String NAMESPACE_ROOT_CIMV2 = "root/cimv2";
    static final String NAMESPACE_ROOT_INTEROP = "root/interop";
    static final String IBM_COMPUTER_SYSTEM = "IBM_ComputerSystem";
    static final String CIM_GUID = "CIM:GUID";
    static final String CIM_MODEL_SERIAL = "CIM:Model:SerialNumber";
    static final String CREATION_CLASS_NAME = "CreationClassName";
    static final String CIM_INDICATION_FILTER = "CIM_IndicationFilter";
    static final String SYSTEM_NAME = "SystemName";
    static final String SYSTEM_CREATION_CLASS_NAME = "SystemCreationClassName";
    static final String CIM_COMPUTER_SYSTEM = "CIM_ComputerSystem";
    static final String QUERY = "Query";
    static final String QUERY_LANGUAGE = "QueryLanguage";
    static final String WQL = "WQL";
    static final String SOURCE_NAMESPACE = "SourceNamespace";
    static final String ESA_IND_FILTER_NAME = "ElectronicServiceAgentFilter";
    static final String PERSISTANCE_TYPE = "PersistenceType";
    static final String FILTER = "Filter";
    static final String CIM_ALERT_INDICATION = "CIM_AlertIndication";
    /**
     * Concatenated at compile time from CIM_ALERT_INDICATION, so it reads SELECT * FROM
     * CIM_AlertIndication: every property of every alert indication.
     */
    static final String ALL_INDICATIONS_QUERY = "SELECT * FROM " + CIM_ALERT_INDICATION;
    static final String CIM_LISTENER_DEST_CIM_XML = "CIM_ListenerDestinationCIMXML";
    static final String ESA_HANDLER_NAME = "ElectronicServiceAgentListener";
    /**
     * Applied with String.matches, which must match the whole string, a value has to begin with
     * http, so both http and https match. It must then contain /CIMListener/DirectorConsumer/ and
     * may end with anything, including nothing.
     */
    static final String REGEX_MANAGED_BY_DIRECTOR_URL_PATTERN = "http.*/CIMListener/DirectorConsumer/.*";
    static final String UUID = "UUID";

    static final String IBM = "IBM";
    static final String UNKNOWN = "Unknown";

    /* Service Advisor parameters */
    static final String IBM_SERVICE_ADVISOR_SERVICE = "IBM_ServiceAdvisorService";
    static final String SERVICE_ADVISOR_STATUS_PROP = "ThisSystemCallsHome";
    /**
     * Enabled and disabled are two integer codes rather than a boolean, so a value that is neither
     * code is neither state.
     */
    static final int SERVICE_ADVISOR_ENABLED_VALUE = 2;
    static final int SERVICE_ADVISOR_DISABLED_VALUE = 3;
    static final String SERVICE_ADVISOR_STATUS_CHANGE_METHOD = "CallHomeStateChange";
    /**
     * Kept as the text 0 rather than an int, so it only equals a result that is also a string.
     */
    static final String SERVICE_ADVISOR_STATUS_CHANGE_OK_CODE = "0";
    static final String SERVICE_ADVISOR_REQUESTED_STATE_PARAM = "RequestedState";
    static final String SERVICE_ADVISOR_EXTERNAL_SERVERS_PARAM = "ExternalServers";
    
}
