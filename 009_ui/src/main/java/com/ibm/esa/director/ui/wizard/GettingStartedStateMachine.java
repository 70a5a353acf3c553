/*
 * Drives a multi-step setup wizard in the console. The constructor builds the step set once, from
 * a fixed page set plus one dynamic page that wraps the connection-settings task, and then resets
 * the wizard. The step checks compare the inherited current-step name with fixed strings. On
 * finish, each page bean's values are written in a fixed order, stopping at the first failed
 * write, and a monitoring task is started when automatic monitoring is enabled. Every navigation
 * action clears the portlet session's messages before handing off to the base class.
 */
package com.ibm.esa.director.ui.wizard;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.EsaBasePortlet;
import com.ibm.esa.director.ui.EsaConsoleConstants;
import com.ibm.esa.director.ui.beans.AuthorizePageBean;
import com.ibm.esa.director.ui.beans.AutomaticMonitoringPageBean;
import com.ibm.esa.director.ui.beans.GettingStartedSummaryPageBean;
import com.ibm.esa.director.ui.beans.GettingStartedWelcomePageBean;
import com.ibm.esa.director.ui.beans.ServiceContactPageBean;
import com.ibm.esa.director.ui.beans.SystemLocationPageBean;
import com.ibm.esa.director.ui.util.ECCUtils;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.usmi.console.faces.model.IWizardDynamicPage;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.console.portlet.ErrorMessageHelper;
import com.ibm.usmi.console.updates.fragments.ConnectionSettingsPageBean;
import com.ibm.usmi.console.utils.ConsoleThreadContext;
import com.ibm.usmi.console.widgets.wizard.UsmcAbstractWizardStateMachine;
import com.ibm.usmi.services.scheduler.IJobActivation;
import com.ibm.usmi.services.task.IPropertiesTabTask;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskService;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;

import org.osgi.framework.ServiceReference;

/**
 * state machine for getting started wizard
 */
public final class GettingStartedStateMachine extends UsmcAbstractWizardStateMachine
{
    /** copyright */
    public static final String copyright = "Licensed Materials - Property of ExampleCo, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with ExampleCo Corp.";

    private static final int CONNECTION_PAGE_INDEX = 3;

    /** ID */
    public static final String ID = "com.ibm.esa.director.ui";

    // logger
    private static Log log = LogFactory.getLog(ID);

    /**
     * Built once in the constructor from the dynamic page list; reset() adds this same set to the
     * steps model again.
     */
    private GettingStartedPageSet m_steps = null;

    /**
     * Holds the single connection-settings dynamic page. getDynamicPages returns this list itself,
     * so a caller that changes it changes the wizard's pages.
     */
    private ArrayList<IWizardDynamicPage> m_dynamicPages = new ArrayList<IWizardDynamicPage>();

    /**
     * get instance of this managed bean state machine
     * @return instance of this managed bean state machine
     */
        public static GettingStartedStateMachine getInstance()
        {
            // Needs an active JSF request; outside one, getCurrentInstance returns null and the
            // next line throws a NullPointerException.
            FacesContext fc = FacesContext.getCurrentInstance();
            // Resolves the managed bean through its expression, so callers share the instance
            // whose scope is set in the JSF configuration; the cast fails if that name is bound to
            // another type.
            return (GettingStartedStateMachine) fc.getApplication().createValueBinding("#{gettingStartedStateMachine}").getValue(fc);
        }

    /**
     * constructor
     */
    public GettingStartedStateMachine()
    {
        // The task is cast straight to a properties-tab task, so a task of another kind makes
        // construction throw ClassCastException.
        IPropertiesTabTask connectionTask = (IPropertiesTabTask) UsmiService.Task.getByTaskID("com.ibm.usmi.console.updates.connectionsettings");
        m_dynamicPages.add(new GettingStartedDynamicPage(connectionTask));
        // The page set takes the list after the dynamic page is added, so the connection step is
        // part of the steps from the start.
        m_steps = new GettingStartedPageSet(m_dynamicPages);
        // Runs last so the steps exist, and may move straight past the welcome step.
        resetWizard();
    }

    /**
     * get dynamic pages for the corresponding wizard
     * @return dynamic pages for the corresponding wizard
     */
    public List<IWizardDynamicPage> getDynamicPages()
    {
        return m_dynamicPages;
    }

    /**
     * @return true if welcome step selected
     */
    public boolean isWelcomeStepSelected()
    {
        // The names are matched exactly: welcome and summary end in "Page", the other steps end in
        // "PageBean". A null current step would throw here.
        return m_currentStep.equals("GettingStartedWelcomePage");
    }

    /**
     * @return true if service contact step selected
     */
    public boolean isServiceContactStepSelected()
    {
        return m_currentStep.equals("ServiceContactPageBean");
    }

    /**
     * @return true if authorize step selected
     */
    public boolean isAuthorizeStepSelected()
    {
        return m_currentStep.equals("AuthorizePageBean");
    }

    /**
     * @return true if system location step selected
     */
    public boolean isSystemLocationStepSelected()
    {
        return m_currentStep.equals("SystemLocationPageBean");
    }

    /**
     * @return true if get connection settings step selected
     */
    public boolean isConnectionSettingsStepSelected()
    {
        return m_currentStep.equals("ConnectionSettingsPageBean");
    }

    /**
     * @return true if automatic monitoring step selected
     */
    public boolean isAutomaticMonitoringStepSelected()
    {
        return m_currentStep.equals("AutomaticMonitoringPageBean");
    }

    /**
     * @return true if summary step selected
     */
    public boolean isSummaryStepSelected()
    {
        return m_currentStep.equals("GettingStartedSummaryPage");
    }

    /**
     * reset
     */
    public void reset()
    {
        m_stepsModel.addSteps(m_steps);
    }

    /**
     * @see com.ibm.usmi.console.widgets.wizard.UsmcAbstractWizardStateMachine#resetWizard()
     */
    @Override
    public void resetWizard()
    {
        // The base reset puts the wizard back on its first step; when the welcome page is turned
        // off, one nextAction moves to the following step and also clears messages.
        super.resetWizard();
        GettingStartedWelcomePageBean welcomeBean = GettingStartedWelcomePageBean.getInstance();
        if (!welcomeBean.isShowWelcome())
        {
            nextAction();
        }
        // mark the System Location step as being shown inside the wizard
        SystemLocationPageBean.getInstance().setWizard(true);
    }

    /**
     * finish wrap up
     * @return true if finished
     */
    protected boolean finish()
    {
        // Order matters: each write runs only if all earlier writes succeeded. For example, if the
        // system location write fails, then connection, authorize and monitoring are not written,
        // while the welcome and service contact writes stay in effect. Each failure marks the
        // summary invalid and validates it again so the summary page shows the error.
        String methodName = "finish";
        log.debug("Entering " + this.getClass().getName() + "." + methodName);

        try
        {
            GettingStartedWelcomePageBean welcomePage = GettingStartedWelcomePageBean.getInstance();
            if (!welcomePage.write())
            {
                GettingStartedSummaryPageBean.getBean().setInvalidError(true);
                GettingStartedSummaryPageBean.getBean().validateSummary();
                log.debug("Exiting (1) " + this.getClass().getName() + "." + methodName + " welcome page write failed.");
                return false;
            }

            ServiceContactPageBean servicePage = ServiceContactPageBean.getInstance();
            if (!servicePage.write())
            {
                GettingStartedSummaryPageBean.getBean().setInvalidError(true);
                GettingStartedSummaryPageBean.getBean().validateSummary();
                log.debug("Exiting (2) " + this.getClass().getName() + "." + methodName + " sevice contact write failed.");
                return false;
            }

            SystemLocationPageBean sysLocationPage = SystemLocationPageBean.getInstance();
            if (!sysLocationPage.write())
            {
                GettingStartedSummaryPageBean.getBean().setInvalidError(true);
                GettingStartedSummaryPageBean.getBean().validateSummary();
                log.debug("Exiting (3) " + this.getClass().getName() + "." + methodName + " system location write failed.");
                return false;
            }

            // set Wizard false in the System Location step after the user has written the value
            sysLocationPage.setWizard(false);

            ConnectionSettingsPageBean connectionSettings = ConnectionSettingsPageBean.getInstance();
            if (!connectionSettings.write())
            {
                GettingStartedSummaryPageBean.getBean().setInvalidError(true);
                GettingStartedSummaryPageBean.getBean().validateSummary();
                log.debug("Exiting (4) " + this.getClass().getName() + "." + methodName + " connection settings write failed");
                return false;
            }

            // re-initialize ecc-related services
            ECCUtils.initECC();

            // Authorization is written only after the ECC services have been re-initialized
            // following the connection settings write.
            AuthorizePageBean authorizePage = AuthorizePageBean.getInstance();
            if (!authorizePage.write())
            {
                GettingStartedSummaryPageBean.getBean().setInvalidError(true);
                GettingStartedSummaryPageBean.getBean().validateSummary();
                log.debug("Exiting (5) " + this.getClass().getName() + "." + methodName + " authorize page write failed");
                return false;
            }

            AutomaticMonitoringPageBean automatic = AutomaticMonitoringPageBean.getInstance();
            if (!automatic.write())
            {
                GettingStartedSummaryPageBean.getBean().setInvalidError(true);
                GettingStartedSummaryPageBean.getBean().validateSummary();
                log.debug("Exiting (6) " + this.getClass().getName() + "." + methodName + " automatic monitoring write f");
                return false;
            }

            // The flag is read through a static method after the monitoring page has been written.
            if(AutomaticMonitoringPageBean.isAutomaticMonitoringEnabled())
            {
                 // If Automatic Monitoring selected, start the monitoring task.
                 startMonitoringEligibleSystems();
            }

            // The summary page is closed only when every write has succeeded.
            GettingStartedSummaryPageBean.getBean().closePage();
            log.debug("Exiting " + this.getClass().getName() + "." + methodName);
        }
        catch (Exception e)
        {
            // Any exception from a write or from initECC is reported as an unknown error rather
            // than an invalid one. Monitoring start-up is not covered by this branch, because
            // startMonitoringEligibleSystems catches its own exceptions, so a failed start still
            // lets finish return true.
            GettingStartedSummaryPageBean.getBean().setUnknownError(true);
            GettingStartedSummaryPageBean.getBean().validateSummary();
            log.debug("Exiting " + this.getClass().getName() + "." + methodName + " Unknown error.", e);
            return false;
        }
        return true;
    }

    /**
     * Using the ITaskService service get the startMonitoring task and activate the task
     */
    protected void startMonitoringEligibleSystems()
    {
        // Kept outside the try so the finally block can release the reference, and only when one
        // was obtained.
        ServiceReference sr = null;
        try
        {
             sr = Activator.getContext().getServiceReference(ITaskService.class.getName());
             ITaskService taskService = (ITaskService) Activator.getContext().getService(sr);
             if (taskService == null)
             {
                   // Missing services are turned into exceptions so that every failure reaches the
                   // single error log below.
                   throw new Exception("ITaskService is not available");
             }
             ITask esaMonitoringTask = taskService.getByTaskID("StartMonitoringTask");

             if (esaMonitoringTask != null)
             {
                 // The task is activated non-interactively with null extra arguments; the
                 // activation ID is logged only at debug level.
                 IJobActivation job = taskService.activateNoninteractiveTask(esaMonitoringTask, null, null);
                 log.debug ("StartMonitoringTask started ... " + job.getActivationID());
             }
             else
            {
                   throw new Exception("Cannot get a reference to eSA's StartMonitoringTask");
             }
        }
        catch(Exception ex)
        {
             log.error("cannot start monitoring eligible systems", ex);
        }
        finally
        {
             if (sr != null)
             {
                 Activator.getContext().ungetService(sr);
             }
        }
    }

    /**
     * yes action after clicking yes on the top
     * @return null
     */
    protected String yesAction()
    {
        // Closes the page through the portlet tied to the current session; a null outcome keeps
        // JSF on the current view instead of navigating.
        EsaBasePortlet.getPortlet(ConsoleThreadContext.getCurrent().getPortletRequest().getPortletSession()).closePageRequest();
        return null;
    }

    /**
     * Does nothing, everything is handled in finish().
     * @param stepName name of the step
     */
    protected void performPreProcessing(String stepName) {}

    /**
     * Does nothing, everything is handled in finish().
     * @param stepName name of the step
     */
    protected void performPostProcessing(String stepName) {}

    /**
     * get title of the wizard
     * @return title of the wizard
     */
    public String getWizardTitle()
        {
            // The title is looked up by key for the current request's locale.
            return EsaStringFetcher.getString("GETTINGSTARTED_WIZARD_TITLE", LocaleUtility.getLocale());
        }
    
    /**
     * invoked when next button is pressed
     */
    @Override
    public String nextAction()
    {
        // Clears messages before moving so that errors from the step being left are not shown on
        // the next one.
        clearDisplayMessages();
        return super.nextAction();
    }
    /**
     * invoked when back button is pressed
     */
    @Override
    public String backAction()
    {
        clearDisplayMessages();
        return super.backAction();
    }
    /**
     * invoked when finish is pressed
     */
    @Override
    public String finishAction()
    {
        clearDisplayMessages();
        // Only the summary step is checked: a failed validation returns null and the wizard stays
        // put, while finishing from any other step goes straight to the base class.
        if(isSummaryStepSelected() && !GettingStartedSummaryPageBean.getBean().validateSummary()) 
            return null;
        else
            return super.finishAction();
    }
    /**
     * removes all messages shown in the portlet session, skipped under JUnit
     */
    public void clearDisplayMessages()
    {
        // Under JUnit there is no portlet request to take a session from, so the method returns
        // early.
        if(EsaConsoleConstants.isJUNIT())
            return ;
        ErrorMessageHelper.removeAllMessages(ConsoleThreadContext.getCurrent().getPortletRequest().getPortletSession());
    }
}
