/*
 * Builds a property tab that shows the details of the problem selected in a navigator widget.
 * getUIComponent calls getCurrentProblem, which walks from the navigator component through its
 * controller, state and node collection to the first node's unique id, then looks up the latest
 * record for that id through EsaToUsmiProblemMap. The record's property dictionary fills a
 * ProblemBean, most fields inside their own try block so one bad value does not stop the rest. The
 * bean is wrapped in a value binding, and a panel box with two three-column grids is built whose
 * value cells are bound to bean properties, so the shown text is read from the bean rather than
 * copied into the components. readProblemState turns the numeric state into a localized label and
 * falls back to the unknown label.
 */
package com.ibm.esa.director.ui.status;

import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.beans.PageCodeBase;
import com.ibm.esa.director.ui.util.BeanUtils;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.esa.director.ui.vb.EsaBaseValueBinding;
import com.ibm.esa.director.ui.vb.EsaBaseVariableBinding;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.navigator.model.INavCollection;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavNodeId;
import com.ibm.usmi.console.utils.DefaultPropertyTabTask;
import com.ibm.usmi.console.widgets.UINavigator;
import com.ibm.usmi.console.widgets.navigator.NavControllerBean;
import com.ibm.usmi.console.widgets.navigator.NavState;
import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.Date;
import java.util.Dictionary;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;

/**
 * This class sets up the 'Service Tab' in the Problems Navigator
 * item.
 */
public class ServiceTab extends DefaultPropertyTabTask {

    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT " +
        "2008. " +
        " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or " +
        "Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Holds the runtime class name, passed as the source class in every log call here; because it
     * uses getClass, a subclass would log under its own name.
     */
    final String CLASS = this.getClass().getName();

    /**
     * Returned by getTaskID, so it is the one place to change the id this tab is known by.
     */
    public final static String TASK_ID = "com.ibm.esa.director.ui.status.serviceTab";


    /**
     * Get Task ID
     */
    public String getTaskID() {
        return TASK_ID;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public ResourceListCriteria getTargetSpec() {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public int getUISortWeight() {
        return 99;
    }

    
    /**
     * {@inheritDoc}
     */
    public String getTitle(Locale p_locale) {
        // Title and description both come from the string table for the locale the caller passes
        // in, unlike the panel text further down, which uses the one-argument lookup.
        String tabTitle = EsaStringFetcher.getString("PROBLEM_DETAILS_TAB_TITLE", p_locale);
        return tabTitle;
    }
    

    /**
     * {@inheritDoc}
     */
    public String getDescription(Locale p_locale) {
        String tabDescription = EsaStringFetcher.getString("PROBLEM_DETAILS_TAB_DESC", p_locale);
        return tabDescription;
    }
    
    
    /**
     * Does not crash on errors, assumes failures
     * means we have a special case so just return null.
     */
    public NavControllerBean getNavControllerBean() {
        UINavigator navi = null;
        try  {
            // The navigator is found by the fixed component id "navwidget1" from the view root.
            // Any exception, including a ClassCastException if that id belongs to some other
            // component type, is swallowed, so the method returns null instead.
            navi = (UINavigator) PageCodeBase.findComponentInRoot("navwidget1");
        } catch (Exception e) {
            // Not logged; a missing navigator just yields null
        }
        if (navi != null) {
            // The controller is cast to NavControllerBean. This cast is outside the try, so a
            // controller of another type would throw to the caller.
            return (NavControllerBean) navi.getNavController();
        }
        return null;
    }
    
    
    /**
     * Get the problem for the first node shown in the navigator widget,
     * looked up by the node's unique id.
     */
    private IProblemEntry getCurrentProblem() {
        
        String methodName = "getCurrentProblem";
        
        // Each step of the chain is null-checked, and each failure logs a warning and returns
        // null. getUIComponent does not test for null, so a null here surfaces there as a
        // NullPointerException that its outer catch logs, and the tab renders with empty values.
        NavControllerBean ncb = getNavControllerBean();
        if (ncb == null) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Could not find " +
                        "NavControllerBean for the Problem view's navigator widget, " +
                        "Service tab will be empty.");
            }
            return null;
        }
        
        NavState ns = ncb.getNavState();
        if (ns == null) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Could not find " +
                        "NavState for Problem view's navigator widget, " +
                        "Service tab will be empty.");
            }
            return null;
        }
        
        INavCollection nc = ns.getNavCollection();
        if (nc == null) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Could not find " +
                        "INavCollection for Problem view's navigator widget, " +
                            "Service tab will be empty.");
            }
            return null;
        }
        
        String esaProblemID = null;
        
        try {
            // Everything from here on is inside one try, so any exception from the collection, the
            // node or the record lookup is logged below and ends in null.
            List<INavNode> nodeList = nc.getAllNodes();
            if (nodeList == null)  {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Problem view's " +
                                "INavCollection is reporting no nodes are displayed " +
                                "(should be 1 displayed), " +
                                "Service tab will be empty.");
                }
                return null;
            }
            // More than one node only warns, and processing goes on with the first node.
            if (nodeList.size() > 1) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Problem view's " +
                                "INavCollection is reporting more than one node is displayed " +
                                "(should be just 1 in Properties view), " +
                                "attempting to display contents of first node.");
                }
            }
            // An empty list is not checked before this call. get(0) then throws
            // IndexOutOfBoundsException, which the catch below logs, so an empty list also yields
            // null.
            INavNode n = nodeList.get(0);
            if (n == null) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Problem view's " +
                                "node is coming back as null, " +
                                "Service tab will not be displayed.");
                }
                return null;
            }
            INavNodeId nid = n.getNodeId();
            if (nid == null) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Problem view's " +
                                "INavNodeId is coming back as null, " +
                                "Service tab will not be displayed.");
                }
                return null;
            }
            String uid = nid.getUniqueId();
            // An empty id is rejected as well as a null one, so the lookup only ever receives a
            // non-empty string.
            if (uid == null || uid.length() == 0) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "UID came back as " +
                    		    "null or empty, " +
                                "Service tab will not be displayed.");
                }
                return null;
            }
            // Whatever the map returns for the id is passed straight back, and getUIComponent
            // reads it without a further null check.
            return EsaToUsmiProblemMap.getLatestEsaRecord(uid);
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception trying to " +
                        "get esaProblemID to display in Service tab: ", e);
            }
        }
        return null;
    }
    
    
    
    /**
     * Create a panel for the current problem
     * @param target
     * @param targetContext
     * @return the panel holding the problem details
     */
    public Object getUIComponent(
                IManageableElement target,
                IManageableElement targetContext) {
        
        String methodName = "getUIComponent";
        
        // The bean is created before the try so the panel below can always bind to it. If the
        // lookup fails, every field keeps whatever value ProblemBean starts with.
        ProblemBean bean = new ProblemBean();
        try {
            IProblemEntry currentProblem = getCurrentProblem();
            // The properties are requested by the string form of the current UI locale, for
            // example "en_US" for Locale.US.
            Dictionary d = currentProblem.getProperties(LocaleUtility.getLocale().toString());
            // The description has no try of its own. A failure here skips every later field,
            // including status, and goes straight to the outer catch.
            bean.setDescription(BeanUtils.safeGetString(d, "Description"));
            
            try {
                // A missing key gives null, and casting null succeeds, so null is passed to the
                // setter. A value that is not a Date throws ClassCastException, which is logged,
                // and the field is left unset.
                Date date = (Date)d.get("LastSentAttempt");
                bean.setLastAttemptDate(date);
            } catch (Exception e) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception reading " +
                            "last sent date ", e);
                }
            }
            
            try {
                Date date = (Date)d.get("LastChanged");
                bean.setLastChangedDate(date);
            } catch (Exception e) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception reading " +
                            "last changed date ", e);
                }
            }
            
            try {
                // The value is turned into text and parsed, so an Integer 3 or the string "3" both
                // give 3. A missing key throws NullPointerException, and non-numeric text throws
                // NumberFormatException; both are caught and logged.
                bean.setNumberOfAttempts(
                            Integer.parseInt(d.get("NumberOfAttempts").toString()));
            } catch (Exception e) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception reading " +
                            "number of attempts ", e);
                }
            }
            try {
                // parseBoolean yields true only for "true" in any letter case, so "yes" or "1"
                // give false without an error. Only a missing key throws here, through toString on
                // null.
                bean.setSentBoolean(
                        Boolean.parseBoolean(d.get("ProblemSent").toString()));
            } catch (Exception e) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception reading " +
                            "problem sent flag ", e);
                }
            }

            try {
                bean.setServiceRequestNumber(BeanUtils.safeGetString(d, "PMRNumber"));
                             
            } catch (Exception e) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception reading " +
                            "problem sent flag ", e);
                }
            }

            // readProblemState always returns a label, so once the code gets this far the status
            // cell is never left without text.
            bean.setStatus(readProblemState(d));
            
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception trying to " +
                        "get currentProblem for Service tab: ", e);
            }
        }

        // Add the problem to the data bean
        EsaBaseValueBinding vb = new EsaBaseValueBinding(ProblemBean.class, bean);
        
        // Create Panel to contain the UI components
        HtmlPanelBox container = new HtmlPanelBox();
        container.setId("esaStatusTabContainerID");
        container.setLayout("pageDirection");
        container.setStyleClass("panelBox");
        container.setWidth("100%");
        
        
        ////////////// Problem Summary //////////////
        
        // Heading -- Problem Summary
        HtmlOutputText summaryHeadingText = new HtmlOutputText();
        summaryHeadingText.setId("problemSummaryOutputTextId");
        summaryHeadingText.setStyle("font-weight: bold;");
        summaryHeadingText.setValue(EsaStringFetcher.getString("PROBLEM_DETAILS_SUMMARY_HEADING"));
        container.getChildren().add(summaryHeadingText);
        
        // Panel grid for Problem Summary UI 
        HtmlPanelGrid summaryGrid = new HtmlPanelGrid();
        summaryGrid.setId("esaPanelSummaryGridId");
        summaryGrid.setStyleClass("panelGrid");
        // Three columns match the three components buildDisplayRow adds for each row: a spacer, a
        // label and a value. Changing one without the other shifts the cells into the wrong rows.
        summaryGrid.setColumns(3);
        summaryGrid.setCellpadding("4");

        // Problem Description
        buildDisplayRow(summaryGrid, "esaProblemDescription", 
                "PROBLEM_DETAILS_DESCRIPTION_LABEL", vb,
                "description", String.class);
        
        // Service Request Number 
        buildDisplayRow(summaryGrid, "esaProblemServiceRequestNum", 
                "PROBLEM_DETAILS_SERVICE_REQUEST_NUMBER_LABEL", vb,
                "serviceRequestNumber", String.class);
        
        // Problem State
        buildDisplayRow(summaryGrid, "esaProblemStatus", 
                "PROBLEM_DETAILS_STATUS_LABEL", vb,
                "status", String.class);
                                
        // Add Grid to panel
        container.getChildren().add(summaryGrid);
        // addSpace adds an escaped-off non-breaking space as a blank line between the summary and
        // transmission sections.
        addSpace(container);

        ///////////// Transmission History ///////
        
        // Heading -- Transmission History
        HtmlOutputText transmissionHeadingText = new HtmlOutputText();
        transmissionHeadingText.setId("transmissionSummaryOutputTextId");
        transmissionHeadingText.setStyle("font-weight: bold;");
        transmissionHeadingText.setValue(EsaStringFetcher.getString("PROBLEM_DETAILS_TRANSMISSION_HEADING"));
        container.getChildren().add(transmissionHeadingText);
        
        // Panel grid for Transmission History UI
        HtmlPanelGrid transmissionGrid = new HtmlPanelGrid();
        transmissionGrid.setId("esaPanelTransmissionGridId");
        transmissionGrid.setStyleClass("panelGrid");
        // Uses the same three-column layout as the summary grid, for the same reason.
        transmissionGrid.setColumns(3);
        transmissionGrid.setCellpadding("4");

        // Transmission History UI -- Last Sent Attempt Date
        buildDisplayRow(transmissionGrid, "esaProblemLastAttempt", 
                     "PROBLEM_DETAILS_LAST_SENT_LABEL", vb,
                     "lastAttemptString", String.class);
        
        // Transmission History UI -- Number of Attempts
        buildDisplayRow(transmissionGrid, "esaProblemNumberOfAttempts", 
                    "PROBLEM_DETAILS_NUMBER_OF_ATTEMPTS_LABEL", vb,
                    "numberOfAttempts", Integer.class);
        
        // Transmission History UI -- Last Changed Date
        buildDisplayRow(transmissionGrid, "esaProblemLastChanged", 
                     "PROBLEM_DETAILS_LAST_CHANGED_LABEL", vb,
                     "lastChangedString", String.class);
        
        // Transmission History UI -- Info Sent
        buildDisplayRow(transmissionGrid, "esaProblemSent", 
                     "PROBLEM_DETAILS_INFO_SENT_LABEL", vb,
                     "sentString", String.class);
        
        // Add Grid to panel
        container.getChildren().add(transmissionGrid);
        
        addSpace(container);
        
        return container;
    }
    
    /**
     * Does nothing, so the panel built by getUIComponent is not torn down by this tab.
     */
    public void destroyUIComponent(Object component)  {        
    }
    
    
    /**
     * Add a non-breaking space line to the panel.
     */
    private void addSpace(HtmlPanelBox container) {
        // Blank line
        HtmlOutputText space = new HtmlOutputText();
        space.setStyleClass("outputText");
        space.setValue("&nbsp;");
        // Escaping is turned off so "&nbsp;" renders as a space rather than the literal text.
        // addSpace and buildDisplayRow both rely on this.
        space.setEscape(false);
        container.getChildren().add(space);
    }
    
    /**
     * Add a row displaying the Label and value binding 
     * 
     * @param grid grid to add components too
     * @param idPrefix idprefix to use for adding id for components
     * @param labelKey key for the label to display
     * @param vb  valuebinding to use for display
     * @param binding key for the binding
     * @param type class type of the binding
     */
    private void buildDisplayRow(HtmlPanelGrid grid, String idPrefix, String labelKey,
            EsaBaseValueBinding vb, String binding, Class type) {
        HtmlOutputText space = new HtmlOutputText();
        // All three ids come from idPrefix. For example, "esaProblemStatus" gives
        // "esaProblemStatus_spaceId", "esaProblemStatus_LabelId" and "esaProblemStatus_TextId".
        // Every call therefore needs a different prefix to keep the component ids distinct.
        space.setId(idPrefix+"_spaceId");
        space.setStyleClass("outputText");
        space.setValue("&nbsp;");
        space.setEscape(false);
        grid.getChildren().add(space);
        HtmlOutputText label = new HtmlOutputText();
        label.setId(idPrefix+"_LabelId");
        label.setStyleClass("outputText");
        // The label is the looked-up label text followed by the looked-up separator string, both
        // fetched without an explicit locale.
        label.setValue(EsaStringFetcher.getString(labelKey) + 
                EsaStringFetcher.getString("PROBLEM_DETAILS_SEPARATOR_CHAR"));
        grid.getChildren().add(label);
        HtmlOutputText text = new HtmlOutputText();
        text.setId(idPrefix+"_TextId");
        text.setStyleClass("outputText");
        // Only this cell is bound rather than given a fixed value. The bean property named by
        // binding, such as "lastAttemptString" or "numberOfAttempts", supplies the text with the
        // declared type, so the cell reflects the bean rather than a copy.
        text.setValueBinding("value", new EsaBaseVariableBinding(vb, binding, type)); // Bind textbox to data bean
        grid.getChildren().add(text);
    }
    
    /**
     * Get the problem state and translate it into a string that can be displayed on the
     * service tab.
     */
    private String readProblemState(Dictionary d) {
        String methodName = "readProblemState";
        String rawState = BeanUtils.safeGetString(d, "ProblemState");
        // 5 is both one of the accepted states and the fallback used for a missing, unparseable or
        // unlisted value. No branch below tests for 5, so it ends at the unknown label.
        int stateInt = 5; // Default: unknown
        if (rawState != null && rawState.length() > 0) {
            // Is a state.  Keep it only if it is one of the known states.
            try {
                int i = Integer.parseInt(rawState);
                // Only 1 to 6 are kept. For example, "3" is kept and gives the reported label,
                // while "7" leaves stateInt at 5 and gives the unknown label.
                if (i == 2 || 
                        i == 4 || 
                        i == 1 ||
                        i == 3 ||
                        i == 5 ||
                        i == 6) {
                    stateInt = i;
                }
            } catch (Exception e) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName, 
                            "A state was found for the problem record, but " +
                            "an exception occured trying to parse it.  " +
                            "The state will be displayed as Unknown.  Exception was, ",
                            e);
                }
            }
        }

        if (stateInt == 1)  {
            return EsaStringFetcher.getString("PROBLEM_STATE_OPEN");
        }
        if (stateInt == 2)  {
            return EsaStringFetcher.getString("PROBLEM_STATE_CLOSED");
        }
        if (stateInt == 3)  {
            return EsaStringFetcher.getString("PROBLEM_STATE_REPORTED");
        }
        if (stateInt == 4)  {
            return EsaStringFetcher.getString("PROBLEM_STATE_FAILED");
        }
        if (stateInt == 6)  {
            return EsaStringFetcher.getString("PROBLEM_STATE_DETECTED");
        }
        // Reached for state 5 and for every value that was not kept above.
        return EsaStringFetcher.getString("PROBLEM_STATE_UNKNOWN");
    }
        
}
