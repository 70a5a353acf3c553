package com.ibm.esa.director.internal.utils;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.symptom.config.ConfigDataParser;
import com.ibm.esa.utils.FileCopyHelper;

import java.io.File;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ThreadPoolManager extends ThreadPoolExecutor
{

	// Override the beforeExecute(Thread, Runnable) method to allow the resume method to start the queued tasks 
	// when the thread pool processing is resumed.
	
	private ThreadPoolManager(ThreadPoolSettings threadPoolConfig)
	{		
		// The fair queue hands queued tasks out in FIFO order. Threads above the core size start
		// only once the queue is full; when it is full at the maximum size, execute rejects the
		// task.
		super(threadPoolConfig.getThreadPoolCoreSize(), threadPoolConfig.getThreadPoolMaxSize(),
				threadPoolConfig.getThreadPoolKeepAliveTime(),TimeUnit.SECONDS, 
				new ArrayBlockingQueue(threadPoolConfig.getThreadPoolMaxTaskQueueSize(), true));

	}
	private boolean isPaused;
	private ReentrantLock pauseLock = new ReentrantLock();
	private Condition unpaused = pauseLock.newCondition();

	/**
	 * Runs on the worker thread before each task. While paused, the task waits here instead of
	 * running, and new tasks keep being queued.
	 */
	protected void beforeExecute(Thread t, Runnable r) 
	{
		super.beforeExecute(t, r);
		pauseLock.lock();
		try 
		{
			while (isPaused) unpaused.await();
		}
		catch (InterruptedException ie) 
		{
			// Restores the interrupt flag and lets the task run rather than dropping it.
			t.interrupt();
		}
		finally {
			pauseLock.unlock();
		}
	}

	public void pause()
	{
		// Tasks already running are not stopped; only tasks that have not yet started wait.
		pauseLock.lock();
		try 
		{
			isPaused = true;
		} 
		finally 
		{
			pauseLock.unlock();
		}
	}

	public void resume()
	{
		pauseLock.lock();
		try 
		{
			isPaused = false;
			// Wakes every waiting worker, not just one.
			unpaused.signalAll();
		} 
		finally 
		{
			pauseLock.unlock();
		}
	}
	
	private static ThreadPoolManager instance = null;
	private static final String CONFIG_FILE_NAME = "ThreadPoolSettings.properties";
	private static final String DEF_CONFIG_FILE = "com/ibm/esa/director/internal/utils/ThreadPoolSettings.properties";

	/**
	 * Returns the single instance of the ThreadPoolManager class.  
	 * This class is initialized with the contents of the ThreadPoolSettings.properties file
	 * in the plugin-state metadata area for this plugin. When that file may be overwritten,
	 * it is first replaced by the default ThreadPoolSettings.properties file bundled with the plugin.
	 * 
	 * @return instance of the ThreadPoolManager class
	 */
	public synchronized static ThreadPoolManager getInstance()
	{
		// Settings are read once, on first use. Later edits to the properties file take effect
		// only in a new instance.
		if (instance == null || instance.isShutdown())
		{
			ThreadPoolSettings settings = loadSettings();
			instance = new ThreadPoolManager(settings);
		}

		return instance;
	}

	/**
	 * Loads the contents of the ThreadPoolSettings.properties file.
	 * 
	 * @return ThreadPoolSettings object containing the contents of the ThreadPoolSettings.properties file
	 */
	private static ThreadPoolSettings loadSettings()
	{
		Bundle bundle = Activator.getContext().getBundle();
		IPath path = Platform.getStateLocation(bundle);
		File configFile = new File(path.toFile(), CONFIG_FILE_NAME);
		try
		{
			URL defFile = FileLocator.find(Activator.getContext().getBundle(), new Path(DEF_CONFIG_FILE), null);
			// Copy errors are printed and the state-area file is read anyway.
			if (ConfigDataParser.isOverwritable(configFile))
			{
				FileCopyHelper.copy(configFile, defFile);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return new ThreadPoolSettings(configFile);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\n================= Thread Pool Manager Settings ===================");
		sb.append("\n Core Pool Size = " + getCorePoolSize());
		sb.append("\n Maximum Pool Size = " + getMaximumPoolSize() );
		sb.append("\n Keep Alive Time = " + getKeepAliveTime(TimeUnit.SECONDS) + " seconds");
		sb.append("\n Active Threads = "  + getActiveCount());
		BlockingQueue<Runnable> queue = getQueue();
		// For an ArrayBlockingQueue, size plus remaining capacity equals the configured capacity.
		int maxQueueCap = queue.size() + queue.remainingCapacity();
		sb.append("\n Task Queue Capacity = "  + maxQueueCap);
		sb.append("\n Currently Queued Tasks = "  + queue.size());
		sb.append("\n Status = "  + (isPaused ? "Paused" : "Active"));
		sb.append("\n====================================");
		return sb.toString();
	}

}
