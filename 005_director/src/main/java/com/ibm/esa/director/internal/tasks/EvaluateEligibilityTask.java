package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.director.internal.eligibility.EligibilityHelper;
import com.ibm.esa.director.internal.eligibility.EligibilityManager;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionParser;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.group.IGroupMemberIterator;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskActivationCollection;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.net.URL;
import java.util.Dictionary;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This task evaluates the eligibility of the target systems (specified by the
 * user or contained in the ESA_EXCLUDED group).
 */
public class EvaluateEligibilityTask extends DefaultNoninteractiveTask
    implements ITaskDisplayInfo
{
    public static final String copyright = "Licensed Materials - Property of IBM" //$NON-NLS-1$
        + ", 5722-SSI, 5765-E73"  //$NON-NLS-1$
        + ", 5639-N89 (C) COPYRIGHT 2008." //$NON-NLS-1$
        + "  All Rights Reserved. US Government Users restricted"  //$NON-NLS-1$
        + " Rights - Use, Duplication or Disclosure restricted by" //$NON-NLS-1$
        + " GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Unique task id
     */
    private String TASK_ID = "EvaluateEligibilityTask"; //$NON-NLS-1$

    private ServiceTracker tkr; // ResourceCachingService

    private ServiceTracker gst; // IGroupService

    private static final String CRITERIA_XML_FILE =
        "com/ibm/esa/director/internal/tasks/ExcludedSystemOrGroup.xml"; //$NON-NLS-1$

    /**
     * The trackers are opened here so that getService can return the service once it is
     * registered. Until then it returns null, which processGroup checks.
     */
    public EvaluateEligibilityTask()
    {
        tkr =
            new ServiceTracker(Activator.getContext(),
                ResourceCachingService.class.getName(), null);
        tkr.open();

        gst =
            new ServiceTracker(Activator.getContext(),
                IGroupService.class.getName(), null);
        gst.open();
    }

    protected ResourceCachingService getResourceCachingService()
    {
        return (ResourceCachingService) tkr.getService();
    }

    protected IGroupService getIGroupService()
    {
        return (IGroupService) gst.getService();
    }
  
    /**
     * Method to return parsed XML using ResourceCollectionParser
     * @param citeriaXmlFile
     * @return the parsed criteria
     * @throws Exception
     */
    protected ResourceListCriteria getResourceListCriteria(String citeriaXmlFile)
        throws Exception
    {
        // The parser takes a file system path. toFileURL turns the bundle entry into a local file
        // URL, extracting it from the bundle if needed, so getPath gives a path the parser can
        // open.
        URL criteriaURL =
            FileLocator.find(Activator.getContext().getBundle(), new Path(
                citeriaXmlFile),
                null);
        return (ResourceListCriteria) ResourceCollectionParser
            .parse(FileLocator.toFileURL(criteriaURL).getPath());
    }
    
    private ResourceListCriteria rlc = null;

    /**
     * The criteria are parsed once and cached in rlc. If parsing fails, the error is logged, null
     * is returned and rlc stays null, so the next call tries the parse again.
     */
    public ResourceListCriteria getTargetSpec()
    {
        if (rlc == null)
        {
            try
            {
                rlc = getResourceListCriteria(CRITERIA_XML_FILE);
            }
            catch (Exception ex)
            {
                EligibilityHelper.logger
                    .error("Error loading XML criteria file " + CRITERIA_XML_FILE, ex); //$NON-NLS-1$
            }
        }
        return rlc;
    }

    /**
     * Every path ends in the finally block, so progress always reaches 100 and a status is always
     * set, even when processing throws. Only a failure in processGroup (no group service, or no
     * ESA_EXCLUDED group) or in reading the targets marks the run failed. A single element's error
     * is logged inside process and never fails the task.
     */
    public void execute(IActivationContext context)
    {
        boolean taskSuccess = true;
        ITaskActivationCollection iac = context.getActivationCollection();
        List<IManageableElement> systems = iac.getTargets();

        try
        {
            context.updateProgress(categories[0], 0);

            if (systems == null || systems.size() == 0)
            {
                // No targets specified, assume ESA_EXCLUDED group
                taskSuccess = this.processGroup(context);
            }
            else
            {
                // Targets specified, process them
                int nmrSystems = systems.size();
                for (int i = 0; i < nmrSystems; i++)
                {
                    IManageableElement element = systems.get(i);
                    process(element);

                    // Update progress bar
                    double percComplete = ((i + 1) / (double) nmrSystems);
                    context.updateProgress(categories[0],
                        (int) (percComplete * 100));
                }
                taskSuccess = true;
            }
        }
        catch (Exception ex)
        {
            taskSuccess = false;
        }
        finally
        {
            context.updateProgress(categories[0], 100);
            // -1 reports success, -2 failure
            if (taskSuccess)
            {
                context.setStatusForExecution(-1);
            }
            else
            {
                context.setStatusForExecution(-2);
            }
        }
    }

    /**
     * Processes group members
     */
    protected boolean processGroup(IActivationContext context) throws Exception
    {
        // success is never changed, so this method returns true or throws.
        boolean success = true;

        IGroupService igs = getIGroupService();
        if (igs == null)
            throw new Exception("IGroupService not available");
        
        IGroup group = igs.getByGroupID("ESA_EXCLUDED");
        if (group == null)
            throw new Exception("ESA: group is null");

        IGroupMemberIterator igmi = group.getGroupMemberIterator();
        while (igmi.hasNext())
        {
            IManageableElement element = igmi.next();
            this.process(element);
            // Update progress bar
            double percComplete = (double) igmi.getNumberRetrieved()
                / (igmi.getNumberRemaining() + igmi.getNumberRetrieved());
            context.updateProgress(categories[0], (int) (percComplete * 100));
        }

        return success;
    }
    
    /** Processes specified element
     * @param element - the element to evaluate
     */
    private void process(IManageableElement element)
    {
        // Null elements and anything that is not an IManageableEndpoint, such as a group, are
        // skipped without a log entry. Exceptions are caught here so that one bad system does not
        // stop the loop over the rest.
        if ((element != null) && (element instanceof IManageableEndpoint))
        {
            try
            {
                // Get system properties
                Dictionary system = DiscoveryHelper
                    .getManageableEndpointProperties((IManageableEndpoint) element);
                // Evaluate eligibility
                EligibilityManager.getInstance().process(system, false);
            }
            catch (Exception ex)
            {
                EligibilityHelper.logger.error("Error checking eligibility: ", //$NON-NLS-1$
                    ex);
            }
        }
    }
    
    private String[] categories =
        {
        "PROGRESSCATEGORYOVERALL" //$NON-NLS-1$
        };

    public static final String TASK_TITLE = "tasks.checkeligibility.title";//$NON-NLS-1$

    public static final String TASK_DESC = "tasks.checkeligibility.desc";//$NON-NLS-1$

    public static final String TASK_CC_DESC = "tasks.checkeligibility.ccdesc";//$NON-NLS-1$
    

    public void terminateExecution(IActivationContext context)
    {
        // This task currently is not canceled
    }

    public String getTaskID()
    {
        return TASK_ID;
    }

    public boolean isCustomTask()
    {
        return false;
    }

    public boolean isMultiTargeted()
    {
        return true;
    }

    public int isTargeted()
    {
        return 3;
    }

    public boolean isHidden()
    {
        return false;
    }

    public ITaskDisplayInfo getDisplayInfo()
    {
        return this;
    }

    public String getCategory()
    {
        return "EsaTaskCategory"; //$NON-NLS-1$
    }

    public String getDescription(Locale locale)
    {
        return TaskTranslator.getString(locale, TASK_DESC);
    }

    /**
     * Returns the title for the task in the appropriate locale.
     * 
     * @param locale
     *            The preferred locale for the returned value.
     * @return The task title in the appropriate locale, or the English version if the
     *         task does not support the specified locale.
     */
    public String getTitle(Locale locale)
    {
        return TaskTranslator.getString(locale, TASK_TITLE);
    }

    /**
     * Returns the context chooser description for the task in the appropriate locale.
     * 
     * @param locale
     *            The preferred locale for the returned value.
     * @return The task context chooser description in the appropriate locale, or the
     *         English version if the task does not support the specified locale.
     */
    public String getContextChooserDescription(Locale locale)
    {
        return TaskTranslator.getString(locale, TASK_CC_DESC);
    }
}
