package com.ibm.esa.director.ui;

public class EsaConsoleConstants
{
	/** Copyright notice */
	public static final String copyright =
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  " +
		"All Rights Reserved. US Government Users restricted Rights - Use, Duplication or " +
		"Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * The property is read once, at class load. Only the exact, case-sensitive value "true" turns
	 * DEBUG on.
	 */
	public static final boolean DEBUG = "true".equals(System.getProperty("updates.console.debug"));	
	
	/** Search functionality enabled */
	public static final boolean SEARCH_ENABLED = true;

	/** the JRAS LOGGER ID for logging/tracing purposes */
	public static final String LOGGER = "com.ibm.esa.director.ui";

	/** Key used to persist the current portlet instance to the session */
	public static final String LAUNCH_IN_CONTEXT_PORTLET = "com.ibm.esa.director.ui.EsaBasePortlet";
		
	/** Name of the MRI bundle */
	public static final String BUNDLE = "com.ibm.esa.director.ui.mri.EsaConsoleResources";
	
	/** extension point attribute "class" */
	public static final String ATTR_CLASS = "class";
	
    /** ESA Task category */
    public static final String ESA_TASKCATEGORY_ID = "EsaTaskCategory";

    /** Test connection extension point name */
    public static final String EXTENSIONPOINT_TESTCONNECTION = "com.ibm.usmi.services.updates.acquisition.testConnection";
    
    /** GUI extension point name for setting category settings */
	public static final String EXTENSIONPOINT_SETTINGSTAB = "com.ibm.esa.director.ui.settingsTab";
	
    public static final String GROUP_SUBTYPE_MONITORING = "Monitoring";
    public static final String GROUP_SUBTYPE_NOTMONITORING = "Not Monitoring";

    /** Navigation rule for new criteria. */
    public static final String NAVRULE_NEWCRITERIA = "newCriteria";

    /**********************
	 * Navigation Elements
	 **********************/
    public static final String NAVELEMENT_GETTINGSTARTED = "com.ibm.esa.director.ui.navigationElement";
    /**
     * Each navigation element id is the matching task id with ".navigationElement" appended.
     */
    public static final String NAVELEMENT_SETTINGS = "com.ibm.esa.director.ui.settings.navigationElement";
    public static final String NAVELEMENT_SERVICE_CONTACT_SETTINGS = "com.ibm.esa.director.ui.settings.servicecontact.navigationElement";
    public static final String NAVELEMENT_SYSTEM_LOCATION_SETTINGS = "com.ibm.esa.director.ui.settings.systemlocation.navigationElement";
    public static final String NAVELEMENT_SUMMARY = "com.ibm.esa.director.ui.summary.navigationElement";

    /*****************
	 * ResourceTypes
	 ******************/
    public static final String RESOURCETYPE_SYSTEM = "ComputerSystem";
	
	/*************
	 * TASK_ID's
	 *************/
	// summary tab ID's
	public static final String TASK_SUMMARY = "com.ibm.esa.director.ui.summary";

	// gettingstarted tab ID's
	public static final String TASK_GETTINGSTARTED = "com.ibm.esa.director.ui.wizard";

	// settings 
	public static final String TASK_SETTINGS = "com.ibm.esa.director.ui.settings";
	/**
	 * The settings sub-task ids extend TASK_SETTINGS with a further segment.
	 */
	public static final String TASK_SERVICE_CONTACT_SETTINGS = "com.ibm.esa.director.ui.settings.servicecontact";
	public static final String TASK_SYSTEM_LOCATION_SETTINGS = "com.ibm.esa.director.ui.settings.systemlocation";

	/*******************
	 * Task Weight
	 *******************/
    /** Weight for unspecified */
    public static final int TASKWEIGHT_UNSPECIFIED = -1;
    /** Weight for highest priority tasks. */
    public static final int TASKWEIGHT_HIGHEST = 0;

    /*******************
	 * General Constants
	 *******************/
    public static final String CONTACT_TO_SYSTEM_KEY = "ContactServicePid";
    
    public static final int MAX_SYSTEMS_TO_CONCAT = 5;
    
    public static final String ESAUI_GETTINGSTARTEDWIZARD_SHOWWELCOME = "EsaGettingStartedWizard.showWelcome";
    public static final String ESAUI_GETTINGSTARTEDWIZARD_HASRAN = "EsaGettingStartedWizard.hasRan";
    
    public static final String ICON_TAB_ERROR = "/images/tabs/status_red2_12.gif";
    public static final String ICON_TAB_WARNING = "/images/tabs/status_yellow2_12.gif";
    
    public static final String TUTORIAL_ICON="com.ibm.esa.director.ui/images/welcome/ElectronicServiceAgent_obj.gif";
    public static final String TUTORIAL_HOVER_ICON="com.ibm.esa.director.ui/images/welcome/ElectronicServiceAgent_hdr.gif";
    
    /** Task id for the IBM ESA Web Site */
	public static final String ESA_WEB_SITE_TASKID = "EServicesWebSite";
	/** Task id for the IBM ESA My Systems Page */
	public static final String ESA_MY_SYS_TASKID = "EServicesMySystems";
	/** Task id for the IBM ISA web site */
	public static final String ESA_ISA_SITE_TASKID = "EServicesISA";
    
    /********************
     * Task Summary IDs  
     ********************/
    public static final String SUMMARY_CATEGORY_PROBLEMS = "com.ibm.esa.director.ui.summary.ProblemsCategory";
    public static final String SUMMARY_CATEGORY_STATUS = "com.ibm.esa.director.ui.summary.StatusCategory";
    public static final String SUMMARY_CATEGORY_SETTINGS = "com.ibm.esa.director.ui.summary.SettingsCategory";
    
    /**
     * Category weights are spaced by 100. A new category can go between two existing ones without
     * renumbering.
     */
    public static final int SUMMARY_CATEGORY_WEIGHT_PROBLEMS = 100;
    public static final int SUMMARY_CATEGORY_WEIGHT_STATUS = 200;
    public static final int SUMMARY_CATEGORY_WEIGHT_SETTINGS = 300;
    
    public static final int SUMMARY_COMPONENT_WEIGHT_PROBLEMS = 100;
    /**
     * Component weights start again at 100 in each category, so equal values appear in different
     * categories.
     */
    public static final int SUMMARY_COMPONENT_WEIGHT_PROBLEM_TASKS = 200;
    public static final int SUMMARY_COMPONENT_WEIGHT_STATUS_TASKS = 200;
    public static final int SUMMARY_COMPONENT_WEIGHT_STATUS = 100;
    public static final int SUMMARY_COMPONENT_WEIGHT_SETTINGS = 100;
    
    /**
     * Task weights use the same 100-step spacing as the summary weights.
     */
    public static final int TASK_WEIGHT_START_STOP = 100;
    public static final int TASK_WEIGHT_SEND_TEST_PROBLEM = 200;
    public static final int TASK_WEIGHT_OPERATIONAL_TEST = 300;
    
    /**
     * The link weights run 100 to 400 in the order problems, second link, third link, then
     * history.
     */
    public static final int TASK_WEIGHT_PROBLEMS_LINK = 100;
    public static final int TASK_WEIGHT_SECOND_EXTERNAL_LINK = 200;
    public static final int TASK_WEIGHT_THIRD_EXTERNAL_LINK = 300;
    public static final int TASK_WEIGHT_PROBLEMS_HISTORY_LINK = 400;
    
    public static final String TASK_CONNECTION = "com.ibm.usmi.console.updates.connectionsettings";
    
    /**
     * Indicate if the ESA UI is running in a JUNIT test environment
     * @return boolean
     */
    public static final boolean isJUNIT() {
    	// Any value at all counts as set, including an empty string or "false".
    	return System.getProperty("com.ibm.esa.director.ui.junit") != null;
    }
    
}
