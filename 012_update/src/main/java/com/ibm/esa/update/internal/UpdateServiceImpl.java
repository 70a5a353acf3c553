/*
 * Builds one UpdateJob per product pid, starts them, and registers itself both as the
 * UpdateService and as a managed service, so configuration pushes arrive through updated(). The
 * job map is filled by loadUpdates() before anything else, and every public method looks jobs up
 * in it by pid; an unknown pid raises IllegalArgumentException everywhere except isEnabled, which
 * returns false. Schedule changes go through changeSchedule, which writes them to UpdateStore
 * before handing them to the job. A change to the esaproductupdate pid cascades to the three other
 * product pids.
 */
package com.ibm.esa.update.internal;

import com.ibm.esa.config.IManagedService;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.update.Activator;
import com.ibm.esa.update.UpdateService;

import java.io.File;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;

public class UpdateServiceImpl implements UpdateService, IManagedService
{	
	public static final String COPYRIGHT =
	    "Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 " +
	    "(C) COPYRIGHT 2008, 2009.  All Rights Reserved. US Government "+
	    "Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP "+
	    "Schedule Contract with Examplesoft Corp.";
	
	/**
	 * Keys come from each Update's getPid(), while the public methods look jobs up by literal pid
	 * strings, so a pid missing from the map is rejected.
	 */
	private HashMap updateJobMap;	
	/**
	 * Registration under UpdateService; stop() unregisters it and sets it to null.
	 */
	private ServiceRegistration reg;
	/**
	 * Registration under IManagedService with service pid com.ibm.esa.Update; stop() unregisters
	 * it and sets it to null.
	 */
	private ServiceRegistration msReg;
	
	/**
	 * Order matters: startUpdateJobs throws IllegalStateException unless loadUpdates built the
	 * map, and performUpdate needs the jobs to exist. The four product jobs are rescheduled only
	 * when the esaproductupdate job is enabled, with that job itself last.
	 */
	public UpdateServiceImpl()
	{
		//load update jobs
		loadUpdates();

		//start update jobs
		startUpdateJobs();		
		
		//register UpdateService
		register();	
		
		//perform update of updaters
		if (isEnabled("com.ibm.esa.update.esaproductupdate"))
		{
			performUpdate("com.ibm.esa.update.platformagentproductupdate");
			performUpdate("com.ibm.esa.update.dsaproductupdate");
			performUpdate("com.ibm.esa.update.lwiproductupdate");
			performUpdate("com.ibm.esa.update.esaproductupdate");
		}
	}
	
	/**
	 * Cancels any pending run before calling schedule(), so the job is not left with two requests.
	 */
	public void performUpdate(String pid)
	{ 
		if (logger.isDebugEnabled())
		{
			logger.debug("UpdateServiceImpl.update()");
		}
		UpdateJob job = (UpdateJob) updateJobMap.get(pid);
		if (job == null)
			throw new IllegalArgumentException("pid not found");
		job.cancel();
		job.schedule();
	}
	
	/**
	 * Persists first, then applies the new interval to the job. The cascade recurses only one
	 * level, because only esaproductupdate triggers it. UpdateStore.store also pushes
	 * esaproductupdate changes to Configuration Admin, but only when day, hour, min or enable
	 * differ, so a repeat call with equal values pushes nothing more.
	 */
	public void changeSchedule(String pid, Dictionary properties)
	{	  
	    if (logger.isDebugEnabled())
	    {
	    	logger.debug("UpdateServiceImpl.changeSchedule " + pid + " " + properties);
	    }
	    UpdateJob job = (UpdateJob) updateJobMap.get(pid);		
	    if (job == null || properties == null)
			throw new IllegalArgumentException("pid not found or properties null");
		//store in cache
		UpdateStore.store(pid, properties);        
		//change schedule
		job.changeInterval(properties);
        if ("com.ibm.esa.update.esaproductupdate".equals(pid))
        {
        	changeSchedule("com.ibm.esa.update.lwiproductupdate", properties);
        	changeSchedule("com.ibm.esa.update.dsaproductupdate", properties);
        	changeSchedule("com.ibm.esa.update.platformagentproductupdate", properties);
        }
	}
	
	public Dictionary getSchedule(String pid)
	{
		// HashMap accepts a null key, so null is rejected here explicitly rather than being looked
		// up.
		if (pid == null)
			throw new IllegalArgumentException("pid null");
		UpdateJob job = (UpdateJob) updateJobMap.get(pid);		
		if (job == null) 
			throw new IllegalArgumentException("pid not found or null");
		return job.getSchedule();
	}
	
	/**
	 * An unknown pid yields false instead of an exception, so the constructor skips the startup
	 * updates if the esaproductupdate job was never loaded.
	 */
	public boolean isEnabled(String pid)
	{
		UpdateJob job = (UpdateJob) updateJobMap.get(pid);		
		if (job != null)
		{
			return job.isEnabled();
		}
		return false;
	}	
	
	/**
	 * Setting each field to null makes a second stop() skip the unregister calls; the jobs are
	 * cancelled after both services are gone.
	 */
	public void stop()
	{
		//unregister the registrations
		if (reg != null)
		{
			reg.unregister();
			reg = null;
		}	
		if (msReg != null)
		{
			msReg.unregister();
			msReg = null;
		}	
		//stop update jobs
		stopUpdateJobs();
	}	
	
	/**
	 * Replaces the map with four jobs, each seeded from its cached schedule; UpdateStore.load
	 * supplies defaults for pids that have no cached entries.
	 */
	protected void loadUpdates()
	{	
		logger.info("loadUpdates()");
		
		//create update jobs
		updateJobMap = new HashMap();	
		
        //create the product updaters
		Update esaUpdate = new ESAUpdate();
	    Dictionary esaProps = UpdateStore.load("com.ibm.esa.update.esaproductupdate");
	    UpdateJob esaUpdateJob = new UpdateJob(esaUpdate, esaProps);
	    updateJobMap.put(esaUpdate.getPid(), esaUpdateJob);
	    
	    Update lwiUpdate = new LWIUpdate();
	    Dictionary lwiProps = UpdateStore.load("com.ibm.esa.update.lwiproductupdate");
	    UpdateJob lwiUpdateJob = new UpdateJob(lwiUpdate, lwiProps);
	    updateJobMap.put(lwiUpdate.getPid(), lwiUpdateJob);
	    
	    Dictionary dsaProps = UpdateStore.load("com.ibm.esa.update.dsaproductupdate");
	    Update dsaUpdate = new DSAUpdate();
	    UpdateJob dsaUpdateJob = new UpdateJob(dsaUpdate, dsaProps);
	    updateJobMap.put(dsaUpdate.getPid(), dsaUpdateJob);
	    
	    //load platform/agent update
	    Dictionary platformAgentProps = UpdateStore.load("com.ibm.esa.update.platformagentproductupdate");
	    Update platformAgentUpdate = new PlatformAgentUpdate();
		UpdateJob platformAgentUpdateJob = 
			new UpdateJob(platformAgentUpdate, platformAgentProps);
		updateJobMap.put(platformAgentUpdate.getPid(), platformAgentUpdateJob);
	}
	
	protected void startUpdateJobs()
	{
		logger.info("startUpdateJobs()");		
		if (updateJobMap == null)
			throw new IllegalStateException("no update jobs loaded - loadUpdates() failed");
		// HashMap gives no defined order, so the jobs start in no fixed sequence.
		Iterator itr = updateJobMap.values().iterator();
		while (itr.hasNext())
		{
			UpdateJob job = (UpdateJob) itr.next();
			job.start();
		}		
	}	
	
	protected void stopUpdateJobs()
	{
		logger.info("stopUpdateJobs");
		// Returns quietly when loadUpdates never built the map.
		if (updateJobMap == null)
			return;
		Iterator itr = updateJobMap.values().iterator();
		while (itr.hasNext())
		{
			UpdateJob job = (UpdateJob) itr.next();
			job.cancel();
		}	
	}	
	
	protected void register()
	{
        //register UpdateService
		reg = Activator.getDefault().context.
		     registerService(UpdateService.class.getName(), this, new Hashtable());
		//register Update Managed Service
		Hashtable p = new Hashtable();
		p.put(Constants.SERVICE_VENDOR, "Examplesoft");
		p.put(Constants.SERVICE_DESCRIPTION, "ESA Update Managed Service");
		// Configuration Admin delivers configuration for this service pid to updated().
		p.put(Constants.SERVICE_PID, "com.ibm.esa.Update");
		msReg = Activator.getDefault().context.
					registerService(IManagedService.class.getName(), this, p);
	}
	
	protected boolean isFirstStart()
	{		
		// Returns true when the workspace instance location has no dsa directory.
		File workspace = new File(Platform.getInstanceLocation().getURL().getFile());
		File dsa = new File(workspace, "dsa");
        if ( !dsa.exists() )
        {
        	return true;
        }
        return false;		
	}
	
	/**
	 * Synchronized so that concurrent configuration pushes are applied one at a time. A null
	 * dictionary is ignored; otherwise it goes through the esaproductupdate cascade.
	 */
	public synchronized void updated(Dictionary properties)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("updated(" + properties + ")");
		}
		if (properties != null)
		{
		    //change the schedule
		    changeSchedule("com.ibm.esa.update.esaproductupdate", properties);
		}
	}
	
	/**
	 * Static, so it is initialised before any constructor runs, even though it is declared last.
	 */
	private static Log logger = LogFactory.getLog(UpdateServiceImpl.class);
}
