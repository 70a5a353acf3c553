/*
 * Builds the JSF content of a property tab that shows a system's Electronic Service Agent state.
 * The constructor fixes the target criteria and opens a tracker for the resource caching service.
 * getUIComponent then gets that service and reads the system's Eligibility, Monitored and
 * OpenProblems properties through SystemDataAccessor. From these it picks one of several private
 * builders, each returning a panel grid. Any failure, such as an absent service or a property
 * value of an unexpected type, is logged and replaced by a plain text fallback message.
 */
package com.ibm.esa.director.ui.tabs;

import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.utils.DefaultPropertyTabTask;
import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.logging.Level;

import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;

import org.osgi.util.tracker.ServiceTracker;

/**
 * Property tab task showing the system's Electronic Service Agent status.
 * This class determines which panel to render based upon the status of DirectorESA.
 */
public class EsaPropertyTabTask extends DefaultPropertyTabTask {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static final String TASK_ID = "esaPropertyTabTask";

    /**
     * Built once in the constructor and returned unchanged by getTargetSpec.
     */
    private ResourceListCriteria m_targetSpec;

    /**
     * Opened in the constructor and queried on every call to getResourceCachingService.
     */
    private ServiceTracker rcsTracker;

    /**
     * These URLs step up one level out of the web context to reach the shared console images.
     */
    private static final String WARNING_ICON_URL = "/../com.ibm.usmi.console.images/resources/com/ibm/usmi/console/statusWarning.gif";
    private static final String SUCCESS_ICON_URL = "/../com.ibm.usmi.console.images/resources/com/ibm/usmi/console/statusSuccess.gif";
    private static final String CRITICAL_ICON_URL = "/../com.ibm.usmi.console.images/resources/com/ibm/usmi/console/statusCritical.gif";

    /**
     * This constructor establishes the targetSpec that is used to show/hide the tab and
     * opens the tracker for the ResourceCachingService.
     */
    public EsaPropertyTabTask() {
        // Matches only elements whose ElementType equals the managed-endpoint interface name.
        String queryString = "ElementType==" + //$NON-NLS-1$
                "'com.ibm.usmi.services.manageableendpoint.IManageableEndpoint'";

        m_targetSpec = new ResourceListCriteria(null, null, queryString);

        // The tracker is opened right away because ServiceTracker.getService returns null on a
        // tracker that has not been opened.
        rcsTracker = new ServiceTracker(Activator.getDefault().theContext(),
                ResourceCachingService.class.getName(), null);
        rcsTracker.open();
    }

    public String getTaskID() {
        return TASK_ID;
    }

    public ResourceListCriteria getTargetSpec() {
        return m_targetSpec;
    }

    public int getUISortWeight() {
        return (99);
    }

    public String getTitle(Locale locale) {
        return EsaStringFetcher.getString("PROPERTY_TAB_TITLE", locale);
    }

    public String getDescription(Locale locale) {
        return EsaStringFetcher.getString("PROPERTY_TAB_DESC", locale);
    }

    protected ResourceCachingService getResourceCachingService() {
        // Returns null while no caching service is registered; getUIComponent turns that into an
        // exception and so into the fallback message.
        return (ResourceCachingService) rcsTracker.getService();
    }

    /**
     * Single-text component used only as the fallback when no other panel was built.
     */
    private Object getMessageUI(String message) {
    	HtmlOutputText msg = new HtmlOutputText();
    	msg.setValue(message);
    	msg.setId("esaTabId");
    	return msg;
    }
    
    /**
     * HtmlPanelGrid defaults to one column, so the icon, first message, blank spacer and second
     * message each take their own row in that order.
     */
    private Object getUnknownEligibilityTabUI( ) {
    	HtmlGraphicImage warningIcon = new HtmlGraphicImage();
    	warningIcon.setUrl(WARNING_ICON_URL);
    	warningIcon.setWidth("30");
    	warningIcon.setHeight("30");
    	warningIcon.setAlt(EsaStringFetcher.getString("PROPERTY_TAB_SYSTEM_ELIG_UNKNOWN1"));
    	
    	HtmlOutputText msg1 = new HtmlOutputText();
    	msg1.setValue(EsaStringFetcher.getString("PROPERTY_TAB_SYSTEM_ELIG_UNKNOWN1"));
    	msg1.setId("esaMsgId1");
    	
    	HtmlOutputText emptyRow = new HtmlOutputText();
    	emptyRow.setValue("");
    	emptyRow.setId("esaEmptyId");

    	HtmlOutputText msg2 = new HtmlOutputText();
    	// The second message is formatted with the product short name as its argument.
    	msg2.setValue(EsaStringFetcher.getString("PROPERTY_TAB_SYSTEM_ELIG_UNKNOWN2", new Object[] {EsaStringFetcher.getProductShortName()}));
    	msg2.setId("esaMsgId2");
    	
    	HtmlPanelGrid grid = new HtmlPanelGrid();
    	grid.setId("esaGridId");
    	grid.getChildren().add(warningIcon);
    	grid.getChildren().add(msg1);
    	grid.getChildren().add(emptyRow);
    	grid.getChildren().add(msg2);
    	
    	return grid;
    }

    /**
     * Same four-row layout as the unknown-eligibility panel, but with the not-eligible texts.
     */
    private Object getIneligibleTabUI( ) {
    	HtmlGraphicImage warningIcon = new HtmlGraphicImage();
    	warningIcon.setUrl(WARNING_ICON_URL);
    	warningIcon.setWidth("30");
    	warningIcon.setHeight("30");
    	warningIcon.setAlt(EsaStringFetcher.getString("PROPERTY_TAB_SYSTEM_NOT_ELIG"));
    	
    	HtmlOutputText msg1 = new HtmlOutputText();
    	msg1.setValue(EsaStringFetcher.getString("PROPERTY_TAB_SYSTEM_NOT_ELIG"));
    	msg1.setId("esaMsgId1");
    	
    	HtmlOutputText emptyRow = new HtmlOutputText();
    	emptyRow.setValue("");
    	emptyRow.setId("esaEmptyId");

    	HtmlOutputText msg2 = new HtmlOutputText();
    	msg2.setValue(EsaStringFetcher.getString("PROPERTY_TAB_SYSTEM_NOT_ELIG2"));
    	msg2.setId("esaMsgId2");
    	
    	HtmlPanelGrid grid = new HtmlPanelGrid();
    	grid.setId("esaGridId");
    	grid.getChildren().add(warningIcon);
    	grid.getChildren().add(msg1);
    	grid.getChildren().add(emptyRow);
    	grid.getChildren().add(msg2);
    	
    	return grid;
    }

    /**
     * Chooses icon and text from the problem count. Zero gives the success icon and the
     * no-problems text, with no alt text. Any other value, negative included, gives the critical
     * icon. For example, openProblems 3 formats the count message with "3" and uses it for both
     * the alt text and the second row.
     */
    private Object getMonitoredTabUI( int openProblems) {
    	HtmlOutputText msg1 = new HtmlOutputText();
    	msg1.setValue(EsaStringFetcher.getString("PROPERTY_TAB_SYSTEM_IS_MONITORED"));
    	msg1.setId("esaMsgId1");
    	
    	HtmlOutputText emptyRow = new HtmlOutputText();
    	emptyRow.setValue("");
    	emptyRow.setId("esaEmptyId");
    	
    	HtmlGraphicImage problemsIcon = new HtmlGraphicImage();
    	problemsIcon.setId("prblIcon");
    	problemsIcon.setWidth("30");
    	problemsIcon.setHeight("30");

    	HtmlOutputText msg2 = new HtmlOutputText();
    	msg2.setId("esaProblemsMsg");
    	if (openProblems == 0) {
    		problemsIcon.setUrl(SUCCESS_ICON_URL);
    		msg2.setValue(EsaStringFetcher.getString("PROPERTY_TAB_NO_OPEN_PROBLEMS"));
    	} else {
    		problemsIcon.setUrl(CRITICAL_ICON_URL);

    		String msg = EsaStringFetcher.getString("PROPERTY_TAB_N_OPEN_PROBLEMS", new Object[] { String.valueOf(openProblems)});
        	problemsIcon.setAlt(msg);
    		msg2.setValue(msg);
    	}
    	HtmlPanelGrid grid = new HtmlPanelGrid();
    	grid.setId("esaGridId");
    	grid.getChildren().add(problemsIcon);
    	grid.getChildren().add(msg1);
    	grid.getChildren().add(emptyRow);
    	grid.getChildren().add(msg2);
    	
    	return grid;
    }

    /**
     * Three-row text panel: first message, blank spacer, second message.
     */
    private Object getMessageUI(IManageableElement target, String msg1, String msg2) {
    	HtmlOutputText text1 = new HtmlOutputText();
    	text1.setValue(msg1);
    	text1.setId("esaMsgId1");

    	HtmlOutputText emptyRow = new HtmlOutputText();
    	emptyRow.setValue("");
    	emptyRow.setId("esaEmptyId");

    	HtmlOutputText text2 = new HtmlOutputText();
    	text2.setValue(msg2);
    	text2.setId("esaMsgId2");
    	
    	HtmlPanelGrid grid = new HtmlPanelGrid();
    	grid.setId("esaGridId");
    	grid.getChildren().add(text1);
    	grid.getChildren().add(emptyRow);
    	grid.getChildren().add(text2);
    	return grid;
    }

    /**
     * Two-row panel holding the status text above a button labelled with buttonMsg.
     */
    private Object getMessageAndButton(IManageableElement target, String msg, String buttonMsg) {
    	HtmlPanelGrid grid = new HtmlPanelGrid();
    	grid.setId("esaGridId");
    	
    	HtmlOutputText statusMsg = new HtmlOutputText();
    	statusMsg.setValue(msg);
    	statusMsg.setId("esaMsgId");
    	
    	HtmlCommandButton enableEsaBtn = new HtmlCommandButton();
    	enableEsaBtn.setId("esaBtn");
    	enableEsaBtn.setValue(buttonMsg);
    	
    	grid.getChildren().add(statusMsg);
    	grid.getChildren().add(enableEsaBtn);
    	return grid;
    }

    
    public Object getUIComponent(IManageableElement target, IManageableElement targetContext) {
        String methodName = "getUIComponent";
        // These defaults stand whenever a property is absent. With no properties at all, eligible
        // stays 0 and the unknown-eligibility panel is shown.
        int eligible = 0;
        boolean monitored = false;
        int openProblems = 0;
        Object ui = null;
        try {
        	ResourceCachingService rcs = this.getResourceCachingService();
            // Throwing here sends control to the catch block, so the caller gets the fallback
            // message instead of a null result.
            if (rcs == null) {
            	throw new Exception("ResourceCachingService is null");
            }
            // get the ESA properties associated with the target system
            Property [] esaSysProp = SystemDataAccessor.getAssociatedEsaProperties(rcs, target.getGUID() );
            if (esaSysProp != null ) {
                for (int i = 0; i < esaSysProp.length; i++) {
                    if ( "Eligibility".equals(esaSysProp[i].getName())) {
                        // Each cast fails with ClassCastException if the property holds another
                        // type, which also ends in the fallback. If a name appears twice, the
                        // later entry wins.
                        eligible = ((Integer)esaSysProp[i].getValueObject()).intValue();
                    } else if ( "Monitored".equals(esaSysProp[i].getName())) {
                        monitored = ((Boolean)esaSysProp[i].getValueObject()).booleanValue();
                    } else if ( "OpenProblems".equals(esaSysProp[i].getName())) {
                        openProblems = ((Integer)esaSysProp[i].getValueObject()).intValue();
                    }
                }
            }
            // Monitored is tested first, so it overrides eligibility. For example, Eligibility 1
            // with Monitored true shows the monitored panel, not the ineligible one.
            if (monitored) {
            	ui = getMonitoredTabUI(openProblems);
            } else if (eligible == 0) {
            	ui = getUnknownEligibilityTabUI();
            } else if (eligible == 1) {
            	ui = getIneligibleTabUI();
            } else if (eligible == 2) {
            	// Only 0, 1 and 2 are handled. Any other eligibility value leaves ui null and
            	// falls through to the fallback message.
            	ui = getMessageAndButton(target, EsaStringFetcher.getString("PROPERTY_TAB_SYSTEM_ELIG"), 
                		EsaStringFetcher.getString("PROPERTY_TAB_ACTIVATE_BTN"));
            } 
        } catch (Exception ex) {
            // The level check skips building the log record when warnings are not being logged.
            if ( Log.logger.isLoggable(Level.WARNING)) {
               Log.logger.logp( Level.WARNING, this.getClass().getName(), methodName,
                "Error getting esa status: ", ex);
            }
        }
        // The fallback text is a fixed English string, not fetched through EsaStringFetcher like
        // the other texts.
        return (ui != null) ? ui : getMessageUI("Error getting System's Electronic Service Agent Status");
    }
    
    /**
     * Prints the throwable's full stack trace into a StringWriter and returns it as one string.
     */
    public static String getStackTrace(final Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
    
    

    /**
     * Intentionally empty: the components built above are plain JSF objects, and nothing here
     * keeps a reference that would need releasing.
     */
    public void destroyUIComponent(Object arg0) {
    }

}
