/*
 * Backs a session-scoped summary page: rendering the problems summary registers this bean as a
 * listener on a problem-request container that is shared through a session attribute. A later
 * status change triggers a dynamic refresh of the page container. Chart label getters read fresh
 * counts from ProblemsChartDataModel on every call, and updateStatus turns the agent status code
 * into icon markup and a localized message. Both the listener key and the refresh target rely on
 * the client ID that getProblemsSummary resolves, so that getter has to run before statusChanged
 * or destroy can reach the right page. destroy deregisters the bean and clears the session
 * attributes once no listeners remain.
 */
package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.summary.IProblemRequestListener;
import com.ibm.esa.director.ui.summary.ProblemRequestContainer;
import com.ibm.esa.director.ui.summary.ProblemsChartDataModel;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.EsaTaskUtility;
import com.ibm.sysmgmt.utils.ISession;
import com.ibm.usmi.console.navigator.model.NavImage;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.console.utils.ConsoleThreadContext;
import com.ibm.usmi.console.widgets.navigator.utils.NavSessionScopedManagedBean;
import com.ibm.usmi.console.widgets.utils.UsmcUIUtils;
import com.ibm.usmi.services.task.ITask;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.portlet.PortletSession;

  public class SummaryBean extends NavSessionScopedManagedBean implements IProblemRequestListener
  {

    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
      + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted "
      + "Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule "
      + "Contract with IBM Corp.";


    /**
     * Image paths that createIconString turns into img markup for the agent status area.
     */
    private static final String ICON_HEALTHY_BIG = NavImage.getConsoleImagePath("statusSuccess.gif");

    private static final String ICON_WARNING_BIG = NavImage.getConsoleImagePath("statusWarning.gif");

    /**
     * Replaced by the container held in the session whenever getProblemsSummary finds one there.
     */
    private ProblemRequestContainer m_problemRequest = null;

    /**
     * Captured once in the constructor and used by statusChanged as the session for the refresh.
     */
    private PortletSession m_portletSession = null;

    /**
     * These counts are overwritten by the matching set method each time the chart label getter
     * runs; infos is only ever set to zero.
     */
    private int errors = 0;

    private int warnings = 0;

    private int infos = 0;

    private int greens = 0;

    /**
     * Filled by updateStatus or by the setters; statusIconString holds a complete HTML img tag
     * rather than a path.
     */
    private String statusString;

    private String statusIconString;

    /**
     * Resolved on the first getProblemsSummary call. It is both the suffix of the listener key and
     * the container refreshed by statusChanged.
     */
    private String m_summaryClientId = null;

    private String errorSummary = "";

    private String warningSummary = "";

    private String infoSummary = "";

    /**
     * True only while getProblemsSummary is running; exposed through isRegistering.
     */
    private boolean registering = false;

    final static Logger m_logger = Activator.getLogger();

    public SummaryBean()
    {
      m_portletSession = getPortletSession();
      m_problemRequest = new ProblemRequestContainer();
    }

    /**
     * Always returns an empty string, so the page can bind to it as a value while the real work is
     * the registration side effect.
     */
    public String getProblemsSummary()
    {
      registering = true;

      ConsoleThreadContext cont = ConsoleThreadContext.getCurrent();
      ISession session = null;

      // With no console thread context or no session, nothing is registered and an empty string
      // comes back.
      if (cont != null)
      {
        session = cont.getSession();
      }
      if (session == null)
      {
        return "";
      }

      if (m_summaryClientId == null)
      {
        m_summaryClientId = PageCodeBase.getClientID("esaSummary_pageLayout");
      }

      // An empty or missing container is initialized, given this bean as a listener and started. A
      // non-empty one means a request is already running, so the copy stored in the session is
      // adopted and this bean joins its listeners.
      if (m_problemRequest == null || m_problemRequest.empty())
      {
        if (m_problemRequest == null)
        {
          m_problemRequest = new ProblemRequestContainer();
        }
        m_problemRequest.init();
        // For example, a client ID of abc gives the key SUMMARY_PAGE_IDabc; the same key is built
        // again for deregistration.
        String key = "SUMMARY_PAGE_ID" + m_summaryClientId;
        m_problemRequest.register(key, this);
        m_problemRequest.run();
      }
      else
      {
        registering = false;
        //Pull the request object from the session, then
        //add this page to the list of notifiees.
        m_problemRequest = (ProblemRequestContainer) session
            .getAttribute("ProblemRequestData.OPEN_REQUEST_STATUS");
        String key = "SUMMARY_PAGE_ID" + m_summaryClientId;
        m_problemRequest.register(key, this);
      }

      // When the Registered marker is absent, this bean's container becomes the shared session
      // entry. Otherwise the stored container is adopted, this bean registers with it, and the
      // container is written back.
      if (session.getAttribute("ProblemRequestData.OPEN_REQUEST_STATUS.Registered") == null)
      {
        //Register the problem request object...
        session.setAttribute("ProblemRequestData.OPEN_REQUEST_STATUS", m_problemRequest);
      }
      else
      {
        m_problemRequest = (ProblemRequestContainer) session
            .getAttribute("ProblemRequestData.OPEN_REQUEST_STATUS");
        String key = "SUMMARY_PAGE_ID" + m_summaryClientId;
        m_problemRequest.register(key, this);
        session.setAttribute("ProblemRequestData.OPEN_REQUEST_STATUS", m_problemRequest);

      }
     
      
      registering = false;

      return "";
    }
    /*
     * (non-Javadoc)
     * @see com.ibm.esa.director.ui.summary.IProblemRequestListener#statusChanged()
     */
    public void statusChanged()
    {
      if (m_logger.isLoggable(Level.WARNING))
        m_logger.exiting(this.getClass().getName(), "statusChanged");

      // An IllegalStateException is treated as an ended session, and the bean deregisters so it is
      // not notified again. Any other exception is logged at WARNING and swallowed, so the
      // notifier is never interrupted.
      try
      {
        UsmcUIUtils.dynamicRefreshContainer(m_portletSession, m_summaryClientId);
      }
      catch (Exception ex)
      {
        if (ex instanceof IllegalStateException)
        {
          if (m_logger.isLoggable(Level.FINER))
            m_logger.logp(Level.FINER, getClass().getName(), "statusChanged",
                "IllegalStateException, Most likely session has ended. Continuing.");
          String key = "SUMMARY_PAGE_ID" + m_summaryClientId;
          m_problemRequest.deregister(key);

        }
        else
        {
          if (m_logger.isLoggable(Level.WARNING))
            m_logger.logp(Level.WARNING, getClass().getName(), "statusChanged", "Exception thrown.", ex);
        }
      }
      if (m_logger.isLoggable(Level.WARNING))
        m_logger.exiting(this.getClass().getName(), "statusChanged");

    }

    /**
     * Reads the flag under the bean's monitor; getProblemsSummary sets it without holding that
     * monitor.
     */
    synchronized public boolean isRegistering()
    {
      return registering;
    }
    public String getStatusSummary()
    {
      return "";
    }

    public String getSettingsSummary()
    {
      return "";
    }

    public String getProblemDescription()
    {
      // Looks up the localized text on every call, with no caching.
      return EsaStringFetcher.getString("SUMMARY_DESCRIPTION_PROBLEMS");
    }

    public String getStatusDescription()
    {
      return EsaStringFetcher.getString("SUMMARY_DESCRIPTION_STATUS");
    }

    public String getSettingsDescription()
    {
      return "";
    }

    /**
     * Does nothing when no task is registered under the ID; the three methods that follow use the
     * same pattern with their own IDs.
     */
    public void onSettings()
    {
      ITask task = UsmiService.Task.getByTaskID("com.ibm.esa.director.ui.settings");
      if (task != null)
      {
        EsaTaskUtility.launchTask(task);
      }
    }

    public void onServiceContact()
    {
      ITask task = UsmiService.Task.getByTaskID("com.ibm.esa.director.ui.settings.servicecontact");
      if (task != null)
      {
        EsaTaskUtility.launchTask(task);
      }
    }

    public void onSystemLocation()
    {
      ITask task = UsmiService.Task.getByTaskID("com.ibm.esa.director.ui.settings.systemlocation");
      if (task != null)
      {
        EsaTaskUtility.launchTask(task);
      }
    }

    public void onGettingStarted()
    {
      ITask task = UsmiService.Task.getByTaskID("com.ibm.esa.director.ui.wizard");
      if (task != null)
      {
        EsaTaskUtility.launchTask(task);
      }
    }

    /**
     * Recomputes the count before formatting, so the label reflects the model at render time. For
     * example, three systems with failed requests produce errors = 3, which is passed as the
     * message argument.
     */
    public String getErrorSummary()
    {
      setErrorSummary();

      return EsaStringFetcher.getString("SUMMARY_PROBLEMS_CHART_RED_LABEL", new Object[] { errors });
    }

    public String getWarningSummary()
    {
      setWarningSummary();

      return EsaStringFetcher.getString("SUMMARY_PROBLEMS_CHART_YELLOW_LABEL", new Object[] { warnings });
    }

    /**
     * Returns an empty string and does not use the infos count.
     */
    public String getInfoSummary()
    {
      return "";
    }

    public String getGreenSummary()
    {
      setGreenSummary();

      return EsaStringFetcher.getString("SUMMARY_PROBLEMS_CHART_GREEN_LABEL", new Object[] { greens });
    }

    public void setErrorSummary()
    {
      // Counts the systems returned for failed requests; the warning count does the same for
      // submitted requests.
      errors = ProblemsChartDataModel.getSystemsWithFailedServiceRequests().size();
    }

    public void setWarningSummary()
    {
      warnings = ProblemsChartDataModel.getSystemsWithSubmittedServiceRequests().size();
    }

    public void setInfoSummary()
    {
      infos = 0;
    }

    public void setGreenSummary()
    {
      // The model returns this count directly instead of a collection.
      greens = ProblemsChartDataModel.getSystemsWithoutServiceRequests();
    }

    public String getViewAll()
    {
      return "";
    }

    public String getStatusString()
    {
      return statusString;
    }

    public void setStatusString(String statusString)
    {
      this.statusString = statusString;
    }

    public String getStatusIconString()
    {
      return statusIconString;
    }

    public void setStatusIconString(String statusIconString)
    {
      this.statusIconString = statusIconString;
    }

    /**
     * Update the displayed status based upon the agent status
     * 
     * @param locale Used for NLS message readings.
     */
    public void updateStatus(Locale locale)
    {
      int status;
      // Without a status service the code falls back to 0, which selects the undetermined message
      // below.
      if (Activator.getDefault().getEsaStatusService() != null)
      {
        status = Activator.getDefault().getEsaStatusService().getAgentStatus();
      }
      else
      {
        status = 0;
      }
      String altWarningText = EsaStringFetcher.getString("SUMMARY_IMAGE_WARNING", locale);
      String altHealthyText = EsaStringFetcher.getString("SUMMARY_IMAGE_HEALTHY", locale);

      // Defaults apply to any code not matched below. For example, status 3 leaves the healthy
      // icon with an empty message.
      statusIconString = createIconString(ICON_HEALTHY_BIG, altHealthyText);
      statusString = "";

      // Only code 2 shows the healthy icon with a message; codes 1, 4, 0, 8 and 10 each use the
      // warning icon with their own message.
      if (status == 2)
      {
        statusIconString = createIconString(ICON_HEALTHY_BIG, altHealthyText);
        statusString = EsaStringFetcher.getString("SUMMARY_STATUS_HEALTHY_MESSAGE", locale);
      }
      else if (status == 1)
      {
        statusIconString = createIconString(ICON_WARNING_BIG, altWarningText);
        statusString = EsaStringFetcher.getString("SUMMARY_STATUS_UNACTIVATED_MESSAGE", locale);
      }
      else if (status == 4)
      {
        statusIconString = createIconString(ICON_WARNING_BIG, altWarningText);
        statusString = EsaStringFetcher.getString("SUMMARY_STATUS_STOPPED_MESSAGE", locale);
      }
      else if (status == 0)
      {
        statusIconString = createIconString(ICON_WARNING_BIG, altWarningText);
        statusString = EsaStringFetcher.getString("SUMMARY_STATUS_UNDETERMINED_MESSAGE", locale);
      }
      else if (status == 8)
      {
        statusIconString = createIconString(ICON_WARNING_BIG, altWarningText);
        statusString = EsaStringFetcher.getString("SUMMARY_STATUS_CONNECTION_MESSAGE", locale);
      }
      else if (status == 10)
      {
        statusIconString = createIconString(ICON_WARNING_BIG, altWarningText);
        statusString = EsaStringFetcher.getString("SUMMARY_STATUS_UNSUPPORTED_COUNTRY", locale);
      }

    }

    /**
     * Retrieve this managed bean from JSF
     * 
     * @return The currently scoped instance of this bean.
     */
    public static SummaryBean getInstance()
    {
      // Returns null when there is no faces context, application or value binding. Otherwise it
      // resolves the expression #{SummaryBean} through JSF, which yields the instance in the
      // bean's scope.
      FacesContext facesContext = FacesContext.getCurrentInstance();
      if (facesContext == null)
        return null;

      Application application = facesContext.getApplication();
      if (application == null)
        return null;

      ValueBinding vb = application.createValueBinding("#{SummaryBean}");
      if (vb == null)
        return null;

      Object o = vb.getValue(facesContext);

      if (vb == null)
        return null;

      return (SummaryBean) o;
    }

    /**
     * This is the method used to create the image icons on this page. This method is used so that we can write out the html and it will
     * render.
     * 
     * @param iconPath The icon URL
     * @param iconAlt The icon alt (name) Translatable
     * @return The generated string for the img tag.
     */
    private static String createIconString(String iconPath, String iconAlt)
    {

      // For example, the path img/ok.gif with the alt text Healthy gives <img
      // id="esaAgentStatus_image" src="/img/ok.gif" alt="Healthy" class="graphicImageEx" />. The
      // id is fixed, so every call produces the same element id.
      final String imgString =
          "<img" + " id=\"" + "esaAgentStatus_image" + "\" src=\"" + "/" + iconPath + "\" alt=\"" + iconAlt
              + "\" class=\"graphicImageEx\" " + "/>";
      return imgString;
    }
    
    public void destroy()
    {
      String key = "SUMMARY_PAGE_ID" + m_summaryClientId;
      // Uses the same key format as registration, so it removes only this page's listener.
      m_problemRequest.deregister(key);
      if(m_problemRequest.empty()){
        // Fetches the portlet session again rather than using the one captured at construction.
        PortletSession session = getPortletSession();
        if (session != null){
          // Each attribute is removed in its own try block, so a failure on the first still lets
          // the Registered marker be removed. An IllegalStateException is logged at FINER as an
          // ended session, and anything else at WARNING.
          try{
            if (session.getAttribute("ProblemRequestData.OPEN_REQUEST_STATUS") != null){
              session.removeAttribute("ProblemRequestData.OPEN_REQUEST_STATUS");
            }
          }catch(Exception e){
            if (e instanceof IllegalStateException)
            {
              if (m_logger.isLoggable(Level.FINER))
                m_logger.logp(Level.FINER, getClass().getName(), "destroy",
                              "IllegalStateException, Most likely session has ended. Continuing.");  
          }
          else
              {
                if (m_logger.isLoggable(Level.WARNING))
                  m_logger.logp(Level.WARNING, getClass().getName(), "destroy", "Exception thrown.", e);
              }
          }
          try{
            if (session.getAttribute("ProblemRequestData.OPEN_REQUEST_STATUS.Registered") != null){
              session.removeAttribute("ProblemRequestData.OPEN_REQUEST_STATUS.Registered");
            }
          }catch(Exception e){
            if (e instanceof IllegalStateException)
            {
              if (m_logger.isLoggable(Level.FINER))
                m_logger.logp(Level.FINER, getClass().getName(), "destroy",
                              "IllegalStateException, Most likely session has ended. Continuing.");  
            }
            else
              {
                if (m_logger.isLoggable(Level.WARNING))
                  m_logger.logp(Level.WARNING, getClass().getName(), "destroy", "Exception thrown.", e);
              }
          }
        }
      }
      // Runs whether or not other listeners are still registered with the container.
      m_problemRequest.stop();
    }
  }
