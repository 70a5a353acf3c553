/*
 * A background thread that waits for a configuration admin service to appear, then rewrites the
 * retry configuration so retries are no longer unlimited. The thread registers itself as the
 * service tracker's customizer, so the tracker callbacks set the volatile ready flag that the run
 * loop polls. Calling shutdown ends the wait early, checked once per pause. Once ready, unlimited
 * retry is replaced with a fixed count and interval, and the tracker is closed.
 */
package com.ibm.esa.director.ui;

import com.ibm.esa.config.IConfigurationAdmin;
import com.ibm.esa.director.ui.util.BeanUtils;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.logging.Level;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class InfiniteRetryDisabler extends Thread implements ServiceTrackerCustomizer
{
  public static final String copyright = "Licensed Materials - Property of Example Corp. All Rights Reserved.";
  static final String CLASS = InfiniteRetryDisabler.class.getName();
  
  private ServiceTracker  configAdminServiceTracker = null;
  private volatile boolean configAdminReady = false;
  private volatile boolean shutdownRequested = false;
  
  public InfiniteRetryDisabler()
  {
	// The default pause between polls for the service is 10000 ms.
	this(10000); // 10 seconds
  }
  
  public InfiniteRetryDisabler(long  timeout)
  {
	  pause = timeout;
  }
  
  private long pause = 10000;
  
  public void shutdown()
  {
    shutdownRequested = true;
  }
  
  public void run()
  {
	String methodName = "run";
	Log.logger.entering(CLASS, "run");
	
	// Passing this as the customizer lets addingService and removedService drive configAdminReady;
	// the tracker is opened before the loop so the flag can change.
	configAdminServiceTracker = new ServiceTracker(Activator.getContext(), IConfigurationAdmin.class.getName(),this);
	configAdminServiceTracker.open();

	// Wait for config admin
	while (!configAdminReady)
	{
	  // Shutdown is checked before each sleep, so a request takes effect within one pause.
	  if( shutdownRequested )
	  {
	    configAdminServiceTracker.close();
	    configAdminServiceTracker = null;
	    return;
	  }
      
	  try
	  {
	    Thread.sleep(pause);
	  }
	  catch (Exception e)
	  {
	    if (Log.logger.isLoggable(Level.WARNING)) 
	    {
	    		Log.logger.logp(Level.WARNING, CLASS, methodName, 
	    			  "Exception waiting for config admin to come into environment, infite retries may not have been disabled." , e);
	    }
	  }
	}
	
	Dictionary d = ConfigAdminWrapper.getPropertiesByServicePid( "com.ibm.esa.Retry" );
    // With no stored configuration, a new dictionary carries the service.pid so the update targets
    // the retry pid.
    if( d == null )
    {
      d = new Hashtable();
      d.put( "service.pid", "com.ibm.esa.Retry" );
    }
    
    // A missing key counts as true, so an absent configuration gets rewritten.
    boolean retryUnlimited = BeanUtils.safeGetBoolean( d, "retry.unlimited", true );
    
    // Retries are already bounded, so the configuration is left untouched.
    if( !retryUnlimited )
    {
      configAdminServiceTracker.close();
      configAdminServiceTracker = null;
      return;
    }
    
    d.put( "retry.unlimited", Boolean.FALSE );
    d.put( "retry.quantity",  new Integer(300) ); 
    d.put( "retry.interval",  new Integer(15) ); 
    
    try
    {
      ConfigAdminWrapper.updateProperties(d);
    }
    catch( Exception e )
    {
	  if (Log.logger.isLoggable(Level.WARNING) ) 
	  {
	    Log.logger.logp(Level.WARNING, this.getClass().getName(),"run", 
	       "Exception while updating problem retry properties in infinite retry disabler: ", e );
	  }
    }
      
    if (Log.logger.isLoggable(Level.INFO) ) 
    {
      Log.logger.logp(Level.INFO,this.getClass().getName(),"run", "Infinite retries have been disabled." );
    }
   
    // Time to go...    
    configAdminServiceTracker.close();
    configAdminServiceTracker = null;
    
	Log.logger.exiting(CLASS, "run");
    
	
  }

  public Object addingService(ServiceReference servRef) 
  {
	  // Returning the service makes the tracker track it; the flag is set only for a configuration
	  // admin.
	  Object service = Activator.getContext().getService(servRef);
	    
	  if (service instanceof IConfigurationAdmin) 
	    configAdminReady = true;

	  return service;
  }

  public void modifiedService(ServiceReference servRef, Object service) 
  {
  }

  public void removedService(ServiceReference servRef, Object service) 
  {
	  // Clearing the flag and ungetting the service mirror addingService.
	  if (service instanceof IConfigurationAdmin) 
	    configAdminReady = false;
	  Activator.getContext().ungetService(servRef);
  }
   
}
