package com.ibm.esa.director.ammdup;

import com.ibm.esa.analyze.symptom.ISymptomFilter;
import com.ibm.esa.config.IManagedService;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.cm.ConfigurationException;

/**
 * This class suppress symptoms that are report by an Advanced Management
 * Module(AMM) when call home is enabled on the blade chassis.
 */
public class AMMDuplicateSuppressor implements ISymptomFilter, IManagedService
{

    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. "
            + "US Government Users restricted Rights - Use, Duplication or Disclosure restricted by "
            + "GSA ADP Schedule Contract with IBM Corp.";

    static final long serialVersionUID = 10000L;


    /**
     * Create a AMMDuplicateSuppressor instance.
     */
    public AMMDuplicateSuppressor()
    {
        // Needs Activator.getContext() to be set; Activator.start sets it before constructing this
        // object.
        registerService();
    }

    /**
     * Is this object closed? When an object is closed, its methods will return
     * immediately without doing anything like modifying state or stopping
     * listeners or throwing.
     */
    @Override
    public boolean isClosed()
    {
        return !alive;
    }

    /**
     * Close the object, once an object is closed, it will stop responding.
     * Especially it will unregister listeners it has registered.
     */
    @Override
    public synchronized void close()
    {
        alive = false;
        if (filterReg != null)
        {
            filterReg.unregister();
            filterReg = null;
        }
        if (configReg != null)
        {
            configReg.unregister();
            configReg = null;
        }

        if (threadPool != null)
        {
            // Checks still queued are discarded here. Their held symptoms are neither reported nor
            // logged as suppressed.
            threadPool.shutdownNow();
        }
    }

    /**
     * filterSymptom is called when a new symptom is monitored.
     * If it returns the symptom, its processing continues.
     * If it returns null, its processing stopped.
     *
     * @param symptom
     * @return symptom or null
     */
    @Override
    public Symptom filterSymptom(Symptom symptom)
    {
        // Returning null holds the symptom back. The checker later reports it again with
        // AMM_CALLHOME_STATUS_CHECKED set, so this test fails the second time.
        try
        {
            Dictionary properties = symptom.getProperties();

            boolean isAMMCallHomeStatusChecked = getBooleanProperty(properties, AMMCallHomeStatusChecker.AMM_CALLHOME_STATUS_CHECKED);
            boolean mustCheckAMMCallHomeStatus = getBooleanProperty(properties, "MUST_CHECK_AMM_CALLHOME_STATUS");

            // Absent flags count as false, so only symptoms flagged MUST_CHECK_AMM_CALLHOME_STATUS
            // are held.
            if (suppressionEnabled && mustCheckAMMCallHomeStatus && !isAMMCallHomeStatusChecked)
            {
                logger.debug("Initiate AMM call home status check");
                // If the pool is null or already shut down, execute throws before symptom is set
                // to null, and the catch returns the symptom unfiltered.
                threadPool.execute(new AMMCallHomeStatusChecker(symptom));
                symptom = null;
            }

            return symptom;
        }
        catch (Throwable ex)
        {
            // Any failure passes the symptom on rather than dropping it.
            ex.printStackTrace();
            return symptom;
        }
    }

    private boolean getBooleanProperty(Dictionary properties, String propertyName)
    {
        // A non-Boolean value throws ClassCastException, which filterSymptom turns into passing
        // the symptom on.
        Boolean property = (Boolean) properties.get(propertyName);

        return (property != null) && property.booleanValue();
    }

    /**
     * Update configuration information
     *
     * @param settings
     *            configuration properties. If configuration properties is null,
     *            the component will be reset to use default configuration
     */
    @Override
    public synchronized void updated(Dictionary settings) throws ConfigurationException
    {
        // A closed instance must not register the filter again or start a new pool.
        if (!alive)
        { // closed
            return;
        }
        // null means default settings
        if (settings == null)
        {
            // With an empty table, ENABLE keeps its current value, and the ranking and pool
            // settings take their defaults.
            settings = new Hashtable();
        }

        boolean enabled = suppressionEnabled;
        Object enableProperty = settings.get(AMMDuplicateSuppressorSettings.ENABLE);
        if (enableProperty != null)
        {
            if (enableProperty instanceof Boolean)
            {
                enabled = ((Boolean) enableProperty).booleanValue();
            }
            else
            {
                throw new ConfigurationException(AMMDuplicateSuppressorSettings.ENABLE, "not a Boolean");
            }
        }

        // this is the service ranking which might not be specified. by default a service has a rank 0.
        Object ranking = settings.get(Constants.SERVICE_RANKING);
        if (ranking == null)
        {
            ranking = new Integer(DEFAULT_RANKING);
        }

        suppressionEnabled = enabled;
        // The passed dictionary itself is modified and becomes the filter's registration
        // properties. When it comes from the settings class, it is that object's own table.
        settings.put(Constants.SERVICE_RANKING, ranking);
        settings.put(Constants.SERVICE_VENDOR, "IBM");
        settings.put(Constants.SERVICE_DESCRIPTION, DESC);

        // The first successful call registers the filter; later calls only update its properties.
        if (filterReg == null) {
            filterReg = Activator.getContext().registerService(
                    ISymptomFilter.class.getName(), this, settings);
        } else {
            filterReg.setProperties(settings);
        }

        int corePoolSize = AMMDuplicateSuppressorSettings.POOL_CORE_SIZE_DEFAULT;
        int maxPoolSize = AMMDuplicateSuppressorSettings.POOL_MAX_SIZE_DEFAULT;
        long keepAliveTimeInMS = AMMDuplicateSuppressorSettings.POOL_KEEP_ALIVE_TIME_DEFAULT;

        Object corePoolSizeProperty = settings.get(AMMDuplicateSuppressorSettings.POOL_CORE_SIZE);
        if (corePoolSizeProperty != null)
        {
            if (corePoolSizeProperty instanceof Integer)
            {
                corePoolSize = ((Integer) corePoolSizeProperty).intValue();
            }
            else
            {
                throw new ConfigurationException(AMMDuplicateSuppressorSettings.POOL_CORE_SIZE, "not an Integer");
            }
        }

        Object maxPoolSizeProperty = settings.get(AMMDuplicateSuppressorSettings.POOL_MAX_SIZE);
        if (maxPoolSizeProperty != null)
        {
            if (maxPoolSizeProperty instanceof Integer)
            {
                maxPoolSize = ((Integer) maxPoolSizeProperty).intValue();
            }
            else
            {
                throw new ConfigurationException(AMMDuplicateSuppressorSettings.POOL_MAX_SIZE, "not an Integer");
            }
        }

        Object keepAliveTimeProperty = settings.get(AMMDuplicateSuppressorSettings.POOL_KEEP_ALIVE_TIME);
        if (keepAliveTimeProperty != null)
        {
            // The keep-alive time must be a Long in milliseconds, e.g. 10000L for 10 seconds.
            if (keepAliveTimeProperty instanceof Long)
            {
                keepAliveTimeInMS = ((Long) keepAliveTimeProperty).longValue();
            }
            else
            {
                throw new ConfigurationException(AMMDuplicateSuppressorSettings.POOL_KEEP_ALIVE_TIME, "not a Long");
            }
        }

        logger.debug("AMM dupplicate error suppression settings:", settings);

        // maxPoolSize must be at least corePoolSize, or this constructor throws
        // IllegalArgumentException. With an unbounded LinkedBlockingQueue, tasks wait in the queue
        // once the core threads are busy, and the pool never grows past corePoolSize.
        ThreadPoolExecutor newPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTimeInMS, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());

        List<Runnable> incompleteTasks = new ArrayList<Runnable>();
        if (threadPool != null)
        {
            // Running checks are interrupted. Queued ones are taken out and handed to the new pool
            // below, so their symptoms stay held.
            incompleteTasks = threadPool.shutdownNow();
            try
            {
                // Waits at most 10 seconds. An interrupt is ignored and the new pool is created
                // anyway.
                threadPool.awaitTermination(10, TimeUnit.SECONDS);
            }
            catch (Throwable th)
            {
                // ignore InterruptedException
            }
        }

        this.threadPool = newPool;

        if (incompleteTasks.size() > 0)
        {
            for (int i = 0; i < incompleteTasks.size(); i++)
            {
                // Re-queued in their original order.
                this.threadPool.execute(incompleteTasks.get(i));
            }
        }
    }

    /**
     * Null until updated() first gets this far.
     */
    private ThreadPoolExecutor threadPool = null;
    /**
     * This is the default rank to register this filter. It is lower than
     * the default ranking 0.
     */
    public static final int DEFAULT_RANKING = -100000;

    private boolean alive = true;

    private boolean suppressionEnabled = true;

    private ServiceRegistration filterReg;

    private ServiceRegistration configReg;

    private static final String DESC = "AMM Duplicate Suppression Service 1.0";

    /**
     * Register itself as AMM Duplicate Suppression Service
     */
    private void registerService()
    {
        Hashtable serviceProps = new Hashtable();
        serviceProps.put(Constants.SERVICE_VENDOR, "IBM");
        serviceProps.put(Constants.SERVICE_DESCRIPTION, DESC);
        serviceProps.put(Constants.SERVICE_PID, getClass().getName());
        configReg = Activator.getContext().registerService(
            IManagedService.class.getName(), this, serviceProps);
        AMMDuplicateSuppressorSettings settings = new AMMDuplicateSuppressorSettings();
        try
        {
            // A rejected configuration is only logged. While threadPool stays null, filterSymptom
            // passes symptoms through.
            updated(settings.getConfiguration());
        }
        catch (Throwable ex)
        {
            logger.error("Error reading configuration", ex);
        }
    }

    private static Log logger = LogFactory.getLog(AMMDuplicateSuppressor.class);
}
