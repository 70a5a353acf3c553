/*
 * Serves as the command-line entry point. main dispatches on its first argument to one of these:
 * the graphical or CLI user interface, a full or file-driven collection, an upload, a connection
 * test or a heartbeat. A collection runs under a lock file. It empties and recreates its working
 * directories and has one controller per device type collect. It then writes the entity ids of the
 * collected targets to a file, assembles the report for the current OS, and uploads it when the
 * call-home mode index is 0. The UI, collection and job locks are each held through a FileChannel
 * tryLock. Each has a shutdown hook that releases the lock and deletes its file when the JVM
 * exits. getSystemsMap builds the device-type-to-targets map that collection, device association
 * and heartbeat all read.
 */
package com.ibm.esa.mdc.ui;

import com.ibm.esa.mdc.collector.SMCLI;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.controllers.ConnectivityController;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.HeartbeatController;
import com.ibm.esa.mdc.ui.controllers.MetricsController;
import com.ibm.esa.mdc.ui.controllers.TargetController;
import com.ibm.esa.mdc.ui.utils.BuildHelper;
import com.ibm.esa.mdc.ui.utils.DeviceModel;
import com.ibm.esa.mdc.ui.utils.DeviceModelList;
import com.ibm.esa.mdc.ui.utils.SplashScreen;
import com.ibm.esa.mdc.ui.utils.UnixHelper;
import com.ibm.esa.mdc.ui.utils.WindowsHelper;
import com.ibm.esa.mdc.utils.CommandTimeoutConfiguration;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.esa.mdc.utils.Upload;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.apache.log4j.LogManager;
import org.apache.log4j.varia.NullAppender;

/**
 * Implementing IConstants lets constants such as SPLASH_TIME be used here without qualification.
 */
public class Starter implements IConstants{
	
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010." 
		+ "  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by "
		+ "GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Passed as the component argument to most Logger calls in this class.
	 */
	static final String thisComponent = "Starter";
	
	//Attributes dealing with locking
	private static File UIfLock = new File("/opt/ibm/mdc/system/config/mdc.application.lck");
	/**
	 * Channel and lock on UIfLock, set by setupUILocking and read by UIShutDownHook; the lock is
	 * only valid while this channel stays open.
	 */
	private static FileChannel theUIChannel;
	private static FileLock theUILock;
	
	/**
	 * Held for the whole of collect(), so a second collection process fails tryLock and stops
	 * before touching the working directories.
	 */
	private static File CollectfLock = new File("/opt/ibm/mdc/system/config/mdc.collection.lck");
	/**
	 * Shared by the callhome, callhome_test and heartbeat operations, so only one of them runs at
	 * a time.
	 */
	private static File jobfLock = new File("/opt/ibm/mdc/system/config/mdc.job.lck");
	
	/**
	 * Set by setupCollectLocking and cleared in effect by releaseCollectLock, which closes the
	 * channel.
	 */
	private static FileChannel theCollectChannel;
	private static FileLock theCollectLock;
	
	/**
	 * Set by setupJobLocking and read by releaseJobLock.
	 */
	private static FileChannel theJobChannel;
	private static FileLock theJobLock;
	
    /**
     * Collects data from configured devices and creates the MDC
     * problem report.
     */
	public static void collect(){
		// A null list selects every device type enabled in TabManager, and false disables PSC
		// collection.
		collect(null, false);
	}
	
	/**
	 *  Collects data for the devices listed in the given PSC device file.
	 */
	
	public static void collectPSC(String filePath){
		// An empty list ends the run here, before the collection lock is taken or any directory is
		// cleaned.
		List<DeviceModel> systems = DeviceModelList.getPSCSystemsList(filePath );
		if(systems.size() == 0 ){
			System.out.println(ResourceManager.getString("collection.error.device.entries"));
			Logger.error(thisComponent,ResourceManager.getString("collection.error.device.entries"));
		}else{
		collect( systems, true );
		}
	}
	
  /**
* Collects data from configured devices and creates the MDC
* problem report. If systems is null, collects all systems
* as per the TabManager enabled flags. If it is a list of DeviceModel it will
* collect only that device list information. The psc flag selects
* PSC collection for device types that support it.
*
*/
public static void collect(List<DeviceModel> systems1, boolean psc) {
	// setupCollectLocking has already printed and logged the reason, so this path returns silently
	// without collecting.
	if (!setupCollectLocking()) { 
		return; 
	}
	
	File manualUpdateModeFile = new File("/opt/ibm/mdc/system/config/manual.update");
	// A non-empty marker file only produces this hint; the collection goes on either way.
	if (manualUpdateModeFile.exists() && manualUpdateModeFile.length() > 0) {
		System.out.println("\nClick \'Perform Updates\' to install MDC updates manually. Or select \'Automatic\' option " +
				"in the \'Auto Update mode\' to perform the updates automatically.");
		Logger.info("Starter", "Click \'Perform Updates\' to install MDC updates manually. Or select \'Automatic\' option in " +
				"the \'Auto Update mode\' to perform the updates automatically.");
	}
	
	// Timeouts are loaded before any controller runs so collectors see the current values.
	TimeoutConfiguration.init();
	
	// The SMCLI command timeout is refreshed only when the command timeout configuration reports
	// success.
	if (CommandTimeoutConfiguration.init()) updateCollectorCommandTimeout();

	boolean collDirsCleaned = false;
	
	// The && chain stops at the first directory that cannot be recreated, so the later directories
	// stay untouched and no PMRID file is made; the else branch then prints the cleanup error.
	if (    cleanUpDirectory(new File("/opt/ibm/mdc/collection/mdc"))
		 && cleanUpDirectory(new File("/opt/ibm/mdc/tmp"))
		 && cleanUpDirectory(new File("/opt/ibm/mdc/collection/bladeCenters"))
		 && cleanUpDirectory(new File("/opt/ibm/mdc/collection/sapHanaBwa"))
		) {
		
		// Runs only after all four directories exist again, so an old PMRID marker is removed only
		// when collection will really proceed.
		cleanAndCreatePmr();
		collDirsCleaned = true;
	}
	
	if ( collDirsCleaned ) {
		//Make the storage directory
		new File("/opt/ibm/mdc/tmp/storage").mkdir();
		
		// A null list means a full collection of enabled types; otherwise only the given devices
		// are collected, grouped by type.
		if(systems1 == null)
			collectData();
		else
			collectTailoredData(systems1, psc);

		
		//Associate systems
		MetricsController mc = MetricsController.getInstance();
		
		// Passing true associates the targets of every device type, not only the enabled ones that
		// were just collected.
		mc.associateSystems(Starter.getSystemsMap(true));
		
		List<String> eids = new ArrayList<String>();
		
		List<Target> collectedDevices = new ArrayList<Target>();
		// The entity-id list follows the same selection that was collected: the enabled-types map
		// for a full run, or the targets of the given models for a tailored run.
		if(systems1 == null){
			Map<DeviceType, Collection<? extends Target>> systemsMap = getSystemsMap(false);
			for(DeviceType type: systemsMap.keySet()){
				collectedDevices.addAll(systemsMap.get(type));
			}
		
		}else{
			for(DeviceModel deviceModel: systems1){
				collectedDevices.add(deviceModel.getTarget());
			}
		}
		String _eid = null;
		for(Target target: collectedDevices){
			_eid = target.getEntityId();
			// Targets without an entity id are left out of the file rather than written as empty
			// lines.
			if(_eid != null)
				eids.add(_eid);
		}

		//Write file for collection entities for mdc filter
		try {
			// Writes one entity id per line, each followed by a newline; an IOException is only
			// logged and the report is still assembled and uploaded.
			FileOutputStream eidFile = new FileOutputStream("/opt/ibm/mdc/tmp/storage/collection_entities.cfg");
			for(String eid: eids){
				eidFile.write(eid.getBytes());
				eidFile.write("\n".getBytes());
			}
			eidFile.flush();
			eidFile.close();
		} catch (IOException e) {
			Logger.error(thisComponent, e.getMessage());
		}

		// Final report assembly differs by platform and runs after the entity file is written, so
		// it can use that file.
		if ( OSHelper.isWindows() ) {
		  WindowsHelper.finalReportAssembly();
		}else{
			UnixHelper.finalReportAssembly();
		}
		
		// Index 0 uploads right away; any other index only prints that no call home was done.
		if(ConnectivityController.getInstance().getCallHomeModeIndex() == 0){
			Upload.execute();
		}else{
			System.out.println(ResourceManager.getString("no.callhome.performed.manual") );
		}
	}
	else{
		System.out.println(ResourceManager.getString("collection.dirs.cleanup.bad"));
	}
	// Released on both the success and the cleanup-failure paths; when the hook calls it again at
	// exit, the closed channel raises ClosedChannelException, which releaseCollectLock ignores.
	releaseCollectLock();
}
	
	/**
	 * Delegates to SMCLI so the CLI collector picks up the timeout just loaded by
	 * CommandTimeoutConfiguration.
	 */
	private static void updateCollectorCommandTimeout() {
		SMCLI.updateCommandTimeout(); 
	}
	
	/*
	 * Delete previous PMR file, if any
	 * create a new PMR file
	 */
	private static void cleanAndCreatePmr() {
		// Only regular files directly inside the collection directory whose names start with
		// "PMRID-" are deleted; subdirectories are left alone.
		File collectionDir = new File("/opt/ibm/mdc/collection");
		File[] listFiles = collectionDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if(pathname.isFile() && pathname.getName().startsWith("PMRID-"))
					return true;
				return false;
			}
		});
		for(int i=0; i<listFiles.length; i++) {
			listFiles[i].delete();
		}
		// Creates the marker for the current run, if the PMRID property is set; its boolean result
		// is not used here.
		createPmrIdFile();
	}
	
    /**
     * Runs the local Power Linux or AIX/VIOS collection where applicable,
     * then collects data from all devices enabled in the TabManager.
     */
	private static void collectData(){
		TargetController controller = null;

		// The local host is collected first, but only on Linux whose platform string contains
		// "ppc", or on AIX; other systems go straight to the remote devices.
		if(OSHelper.isLinux()){
			String platform = UnixHelper.getPlatform();
			if(platform.contains("ppc")){
				UnixHelper.runLocalPowerLinuxCollection();
			}
		}else if(OSHelper.isAix()){
			UnixHelper.runLocalAIX_VIOSCollection();
		}
		
		// The map holds only enabled types in getSystemsMap's fixed order, and each controller is
		// passed null instead of an explicit target list.
		Map<DeviceType, Collection<? extends Target>> devicesToCollect = getSystemsMap(false);
		for(DeviceType type: devicesToCollect.keySet()){
			controller = ControllerFactory.getController(type);
		    controller.collectUsingModelTarget(null);	
		}
		
	}
	
    /**
     * Collects data from the given systems, grouping consecutive
     * entries of the same device type into one collection call.
     * @param  systems devices to collect
     * @param  psc     true to use PSC collection where supported
     */
	private static void collectTailoredData(List<DeviceModel> systems, boolean psc){
		
		// Groups runs of consecutive entries with the same device type into one controller call.
		// For types A, A, B, A the calls are: A with two targets, B with one, then A with one.
		// Same-type entries that are not adjacent are collected in separate calls.
		DeviceType deviceType = null;
		DeviceType prevDeviceType = null;
		ArrayList<Target> targetArr = null;
		Target target = null;
		
		// The same list object is reused for every group and cleared after each call, so a
		// controller must be done with it before it returns.
		targetArr = new ArrayList<Target>();

		int syscount = 0;
		for(DeviceModel sys: systems) {
			deviceType = sys.getDeviceType();
			// A type change first flushes the group collected so far; the first entry has nothing
			// to flush because prevDeviceType is still null.
			if ((prevDeviceType == null) || (!deviceType.equals(prevDeviceType))) {

				//Consolidate devices of one deviceType in each call to collectUsingModelTarget
				if (prevDeviceType != null) {
					runTailoredCollectionForDeviceType( targetArr, prevDeviceType, psc);
				}

				//Reinitialize target list whenever a new device type comes up
				targetArr.clear();
			}

			// Entries without a target add nothing but still count toward syscount, so a group
			// whose targets are all null is collected with an empty list.
			if ((target = sys.getTarget()) != null) {
				targetArr.add(target);
			}
			prevDeviceType = deviceType;

			syscount++;
			// Only the last entry triggers the final flush, since no later type change will do it;
			// an empty systems list makes no call at all.
			if(syscount == systems.size()) {
				//This time last device list entry has been encountered
				runTailoredCollectionForDeviceType( targetArr, prevDeviceType, psc);
			}
		}

	}
	
	/**
	 * The factory may return null for a type it does not handle; that group is logged and skipped
	 * while the other groups still run.
	 */
	private static void runTailoredCollectionForDeviceType( ArrayList<Target> targets, DeviceType deviceType, boolean psc){
		TargetController<?> controller = ControllerFactory.getController(deviceType);
		
		if(controller != null){
			// The PSC variant is used only when the caller asked for PSC and the device type
			// supports it; otherwise the normal collection runs.
			if(psc && deviceType.isSupportPSC()){
				controller.collectUsingModelTargetPSC(targets);
			}else{
				controller.collectUsingModelTarget(targets);
			}
		}else{
			Logger.error(thisComponent, "Device for collection is not configured in MDC");
		}
	}
	
	/**
     * Helper method used by collect().  Does the actual work of cleaning up
     * each directory.  Provides trace regarding success/failure of a given directory
     *
     * @param  f File object to a given directory
     * @return true if the clean up succeeded
     */
	private static boolean cleanUpDirectory(File f) {
		// Succeeds only if mkdir creates the directory afresh. mkdir returns false when the
		// directory still exists, for example because rmDirectory could not delete a file in it.
		// In that case both attempts fail and false is returned.
		boolean cleanedDir = true;
		
		rmDirectory(f);
		if(!f.mkdir())
		{
			Logger.info(thisComponent, "mkdir( " + f.getAbsolutePath() + " ) failed once - try again");
			if(!f.mkdir())
			{
				Logger.error(thisComponent, "mkdir( " + f.getAbsolutePath() + " ) failed twice - giving up");
				cleanedDir = false;
			}
		}
		return (cleanedDir);
	}
	
	/**
     * Helper method to clean up the collection directories
     *
     * @param dir File object representing a directory to be removed (contents first)
     */
	private static void rmDirectory(File dir) {
		// Deletes depth-first because File.delete cannot remove a non-empty directory. Failed
		// deletes are not reported; they only show up later as a failed mkdir in cleanUpDirectory.
		if ((dir != null) && (dir.isDirectory()) && (dir.exists())) {
			String dir_list[];
			dir_list = dir.list();
			// list() returns null on an I/O error; the directory itself is still attempted for
			// deletion below.
			if (dir_list != null) {
				for (int i = 0; i < dir_list.length; i++) {
					File entry = new File(dir, dir_list[i]);
					
					if (entry.isDirectory()) {
						rmDirectory(entry);
					}
					else {
						entry.delete();
					}
				}
			}
			dir.delete();
		}
	}
	
    /**
     * Collect the storage information required to monitor only those 
     * storage devices that have been configured in the console
     * to be explicitly monitored by MDC.
     * 
     * @return true if at least one configuration file was created.
     */
	public static boolean collectStorage(){
		
		// For each enabled storage or management type, the controller is run with no explicit
		// targets. Success is then judged by whether that type's .cfg file exists in
		// /opt/ibm/mdc/tmp/storage. If no type is enabled, the method returns false.
		boolean somethingCollected = false;
		TargetController tc = null;
		if(TabManager.isDs345Enabled()){
			tc = ControllerFactory.getController(DeviceType.SMCLI);
			tc.collectUsingModelTarget(null);

			if (new File("/opt/ibm/mdc/tmp/storage/smcli.cfg").exists()) {
				somethingCollected = true;
			}
		}
		
		if(TabManager.isDs68Enabled()){
		tc = ControllerFactory.getController(DeviceType.DSCLI);
		tc.collectUsingModelTarget(null);

			if (new File("/opt/ibm/mdc/tmp/storage/dscli.cfg").exists()) {
				somethingCollected = true;
			}
		}
		
		if(TabManager.isSanSWEnabled()){
			tc = ControllerFactory.getController(DeviceType.SANSWITCH);
			tc.collectUsingModelTarget(null);

			if (new File("/opt/ibm/mdc/tmp/storage/sanswitch.cfg").exists()) {
				somethingCollected = true;
			}
		}
		
		if(TabManager.isSvcEnabled()){
			tc = ControllerFactory.getController(DeviceType.SVC);
			tc.collectUsingModelTarget(null);

			if (new File("/opt/ibm/mdc/tmp/storage/svc.cfg").exists()) {
				somethingCollected = true;
			}
			
		}
		
		if(TabManager.isNseriesEnabled()){
			tc = ControllerFactory.getController(DeviceType.NSERIES);
			tc.collectUsingModelTarget(null);

			if (new File("/opt/ibm/mdc/tmp/storage/nseries.cfg").exists()) {
				somethingCollected = true;
			}
			
		}
		
		if(TabManager.isXivEnabled()){
			tc = ControllerFactory.getController(DeviceType.XIV);
			tc.collectUsingModelTarget(null);

			if (new File("/opt/ibm/mdc/tmp/storage/xiv.cfg").exists()) {
				somethingCollected = true;
			}
			
		}
		
		if(TabManager.isTs3500Enabled()){
			tc = ControllerFactory.getController(DeviceType.TS3500);
			tc.collectUsingModelTarget(null);

			if (new File("/opt/ibm/mdc/tmp/storage/TS3500CLI.cfg").exists()) {
				somethingCollected = true;
			}
			
		}
		
		
		if(TabManager.isPtEnabled()){
			tc = ControllerFactory.getController(DeviceType.PROTECTIER);
			tc.collectUsingModelTarget(null);

			if (new File("/opt/ibm/mdc/tmp/storage/pt.cfg").exists()) {
				somethingCollected = true;
			}
			
		}

		if(TabManager.isLmEnabled()){
			tc = ControllerFactory.getController(DeviceType.LIBRARYMANAGER);
			tc.collectUsingModelTarget(null);

			if (new File("/opt/ibm/mdc/tmp/storage/lm.cfg").exists()) {
				somethingCollected = true;
			}
			
		}
		
		if(TabManager.isMCEnabled()) {
			tc = ControllerFactory.getController(DeviceType.HMC);
			tc.collectUsingModelTarget(null);

			// The management-console type counts as collected if either of its two configuration
			// files exists.
			if (new File("/opt/ibm/mdc/tmp/storage/hmc.cfg").exists() ||
					new File("/opt/ibm/mdc/tmp/storage/sdmc.cfg").exists()) {
				somethingCollected = true;
			}
			
			
		}

		if(TabManager.isFSMEnabled()){
			tc = ControllerFactory.getController(DeviceType.FSM);
			tc.collectUsingModelTarget(null);

			if (new File("/opt/ibm/mdc/tmp/storage/fsm.cfg").exists()) {
				somethingCollected = true;
			}
			
		}
		
		return(somethingCollected);
		
	}
    
   
	/**
	 * If another process holds the UI lock, tryLock returns null. The channel is then closed and a
	 * RuntimeException is thrown, which the last catch turns into a printed message and a JVM
	 * exit. I/O errors are only logged, and startup continues without the lock.
	 */
	private static void setupUILocking() {
	    String thisMethod = "Starter.setupUILocking";

	    try {
			theUIChannel = new RandomAccessFile(UIfLock,"rw").getChannel();
			
			theUILock = theUIChannel.tryLock();
			if(null == theUILock){
				theUIChannel.close();
				throw new RuntimeException(ResourceManager.getString("gui.active"));
			}
			
		    // Add shutdown hook to release lock when application shutdown
			UIShutDownHook sdh = new UIShutDownHook();
		    Runtime.getRuntime().addShutdownHook(sdh);				
			
		} catch (FileNotFoundException e) {
			Logger.error(thisMethod,e.getMessage());
		} catch (IOException e) {
			Logger.error(thisMethod,e.getMessage());
		}catch(RuntimeException e) {
		      System.out.println( e.getMessage() );
		      Logger.error(thisMethod, e.getMessage());
		      // Exits with status 50 so a second UI instance never starts.
		      System.exit(50);
		}
	}
	
	/**
	 * Releases the UI lock, closes its channel and deletes the lock file at JVM exit; any
	 * exception is logged rather than propagated from the hook.
	 */
	static class UIShutDownHook extends Thread
	{
	  	public void run() { 		
	  		try {
		  		if (UIfLock != null && theUILock != null) {
					theUILock.release();
					theUIChannel.close();
			  		UIfLock.delete();
				}				
			} catch (Exception e) {
				Logger.error("Starter.UIShutdownHook",e.getMessage());
			}
	  	}
	}
	  
	/**
	 * Works like setupUILocking but returns false instead of exiting, so collect() can simply
	 * return. The RuntimeException thrown when the lock is busy is caught below and reported as
	 * false.
	 */
	private static boolean setupCollectLocking() {
	    String thisMethod = "Starter.setupCollectLocking";

	    try {
			theCollectChannel = new RandomAccessFile(CollectfLock,"rw").getChannel();
			
			theCollectLock = theCollectChannel.tryLock();
			if(null == theCollectLock){
				theCollectChannel.close();
				throw new RuntimeException(ResourceManager.getString("collection.active"));
			}
			
		    // Add shutdown hook to release lock when application shutdown
			CollectShutDownHook sdh = new CollectShutDownHook();
		    Runtime.getRuntime().addShutdownHook(sdh);					
		    
		    return(true);
		} catch (FileNotFoundException e) {
			Logger.error(thisMethod,e.getMessage());
			return(false);
		} catch (IOException e) {
			Logger.error(thisMethod,e.getMessage());
			return(false);
		}catch(RuntimeException e) {
		  System.out.println( e.getMessage() );
		  Logger.error(thisMethod, e.getMessage());
		  return false;
		}

	}
	
	/**
	 * Gives the collection lock a release path when the JVM exits during a collection.
	 */
	static class CollectShutDownHook extends Thread
	{
	  	public void run() { 		
	  		releaseCollectLock();
	  	}
	}
	  
	/**
	 * Releases the lock, closes the channel and removes the file. A repeat call finds the channel
	 * closed and swallows the exception, so calling it both from collect() and from the hook does
	 * no harm.
	 */
	private static void releaseCollectLock() {
		try {
			if (CollectfLock != null && theCollectLock != null) {
					theCollectLock.release();
					theCollectChannel.close();
			  		CollectfLock.delete();
				}
		} catch(ClosedChannelException cce) {
			//Do Nothing
		} catch (IOException ce1) {
			//Do Nothing
		}
	}
	
	/**
	 * Lock shared by the callhome, callhome_test and heartbeat operations. A busy lock or an I/O
	 * error yields false, and the caller then skips its operation.
	 */
	private static boolean setupJobLocking() {
	    String thisMethod = "Starter.setupJobLocking";

	    try {
			theJobChannel = new RandomAccessFile(jobfLock,"rw").getChannel();
			
			theJobLock = theJobChannel.tryLock();
			if(null == theJobLock){
				theJobChannel.close();
				throw new RuntimeException(ResourceManager.getString("job.active"));
			}
			
		    // Add shutdown hook to release lock when application shutdown
			JobShutDownHook jobSdh = new JobShutDownHook();
		    Runtime.getRuntime().addShutdownHook(jobSdh);					
		    
		    return(true);
		} catch (FileNotFoundException e) {
			Logger.error(thisMethod,e.getMessage());
			return(false);
		} catch (IOException e) {
			Logger.error(thisMethod,e.getMessage());
			return(false);
		}catch(RuntimeException e) {
		  System.out.println( e.getMessage() );
		  Logger.error(thisMethod, e.getMessage());
		  return false;
		}

	}
	
	/**
	 * Releases the job lock at JVM exit if the operation did not get to release it itself.
	 */
	static class JobShutDownHook extends Thread
	{
	  	public void run() { 		
	  		releaseJobLock();
	  	}
	}
	  
	/**
	 * Same release steps as releaseCollectLock; a second call on the closed channel is ignored.
	 */
	private static void releaseJobLock() {
		try {
			if (jobfLock != null && theJobLock != null) {
					theJobLock.release();
					theJobChannel.close();
			  		jobfLock.delete();
				}
		} catch(ClosedChannelException cce) {
			//Do Nothing
		} catch (IOException ce1) {
			//Do Nothing
		}
	}
	
    /**
     * Determines the running mode of MDC and starts MDC appropriately
     *
     * @param args Command line argument that determines the mode of MDC
     */
	public static void main(String args[]) {
		
		 // Any thread without its own handler prints a generic message and logs the exception
		 // class, the thread name and each stack frame.
		 Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
	            public void uncaughtException(Thread thread, Throwable throwable) {
	            System.out.println("An unexpected error has occured. Please refer logs.");
	            Logger.error("Starter.ExceptionHandler", "Caught " + throwable.getClass().getCanonicalName() + " in thread " + thread.getName());
	            StackTraceElement[] stackTrace = throwable.getStackTrace();
	            for (StackTraceElement trace : stackTrace) {
	                Logger.error("UncaughtExceptionHandler", trace.toString());
	            }
	            }
	        });
		
		// Logger is initialized before the arguments are checked, so even a missing operation can
		// be logged.
		Logger.initialize();

		// A missing or null first argument only logs an error; no operation runs and the closing
		// message is not logged.
		if ((args == null) || (args.length == 0) || (args[0] == null)) {
			Logger.error(thisComponent, "No operation invoked.");
		}
		else {
            //Initialize the resource manager
            ResourceManager.loadMDCProperties(false, null);

            /*
             * Warn the user if not running with administrator privileges on Windows.
             */
            if(OSHelper.isWindows())
            {
                // A non-administrator on Windows only gets a warning; look-and-feel or dialog
                // failures, such as having no display, are ignored and startup continues.
                if(!WindowsHelper.isAdministrator())
                {
                    try {
                      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    } catch (Exception e) {}
                
                    try {
                      JOptionPane.showMessageDialog(null, ResourceManager.getString("administrator.required.to.run"), "Warning", JOptionPane.WARNING_MESSAGE);
                    } catch (Exception e) {}
                    
                    Logger.info(thisComponent, "User not in the administrators group.");
                }
            }
            
            // Stops log4j from loading a default configuration. The root logger is reset to a
            // NullAppender, so output from code logging through log4j is discarded instead of
            // producing warnings about missing appenders.
            System.setProperty("log4j.defaultInitOverride", "true");
            org.apache.log4j.LogManager.resetConfiguration();
      
            org.apache.log4j.LogManager.getRootLogger().addAppender(new org.apache.log4j.varia.NullAppender());
            
			// Interactive mode: the graphical UI when a display is available, otherwise the CLI.
			if ("run".equals(args[0])) {
			    Logger.info(thisComponent, "********* MDC User Interface *************");
			    Logger.info(thisComponent, "MDC version = " + BuildHelper.getInstalledVersion());
			    
                if(OSHelper.isWindows()){
                    System.out.println(ResourceManager.getString("terminate.application"));
                }
			    
				/*
				 * Check whether a graphics environment is available; fall back
				 * to the CLI version of MDC if not.
				 */
				boolean graphicsEnvironmentPresent = false;
				// getScreenDevices throws HeadlessException when no display is available, which
				// selects the CLI. An InternalError from the graphics setup prints its message and
				// exits with status 5.
				try{
				     GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
				     graphicsEnvironmentPresent = true;
				}
				catch(InternalError jli) {
				    System.out.println(jli.getMessage());
				    System.exit(5); 
				}
				catch(HeadlessException jah) {
				     graphicsEnvironmentPresent = false;
				}
				
				// Timeouts are updated before either interface starts, so collections started from
				// the UI or CLI use them.
				if (CommandTimeoutConfiguration.init()) updateCollectorCommandTimeout();
				
				// The UI lock and splash screen are used only on the graphical path; the CLI path
				// takes no UI lock here.
				if(graphicsEnvironmentPresent ) {
					setupUILocking();
					SplashScreen splash = new SplashScreen(SPLASH_TIME);
					splash.displaySplash(ResourceManager.MDC_SPLASH_URL);
					MDC.run();
				} else
					MDC.runCLI();
			}
			else if ("collect".equals(args[0])) {
			    Logger.info(thisComponent, "********* MDC Collector *************");
			    Logger.info(thisComponent, "MDC version = " + BuildHelper.getInstalledVersion());
			    // Loads the saved state first, so the TabManager enabled flags that collect()
			    // relies on reflect the saved configuration.
			    TabManager.loadStateFile();
				collect();
			}
			else if("callhome".equals(args[0])) {
			    Logger.info(thisComponent, "********* MDC Callhome *************");
			    Logger.info(thisComponent, "MDC version = " + BuildHelper.getInstalledVersion());
			    // If the job lock is busy, setupJobLocking has already printed why, and nothing is
			    // uploaded.
			    if (setupJobLocking()) {
				Upload.execute();
			    releaseJobLock();
			    }
			}
			else if("callhome_test".equals(args[0])) {
			    Logger.info(thisComponent, "********* MDC Callhome Test *************");
			    Logger.info(thisComponent, "MDC version = " + BuildHelper.getInstalledVersion());
				// The connection test runs under the same job lock as upload and heartbeat, so it
				// cannot overlap with them.
				if (setupJobLocking()) {
				ConnectivityController.getInstance().runConnectionTest();
			    releaseJobLock();
				}
			}
			else if("collectPSC".equals(args[0])) {
				Logger.info(thisComponent, "********* MDC PSC Collector *************");
				Logger.info(thisComponent, "MDC version = " + BuildHelper.getInstalledVersion());
				// Exactly one file argument is required; none or more than one prints usage text
				// instead.
				if(args.length == 2){
				String filename = args[1];
				collectPSC(filename );				
				}else{
					System.out.println("Please pass file name having list of devices"+
							" , as an argument" );
					System.out.println("Refer PSC_DEVICES.txt as sample file for writing list of " +
							"devices in file" );
				}
			
			}
			else if("heartbeat".equals(args[0])) {
				// Association uses the targets of every device type. The heartbeat is sent even if
				// association fails, and each result is logged separately, with 0 meaning success.
				if (setupJobLocking()) {
				if (CommandTimeoutConfiguration.init()) updateCollectorCommandTimeout();
			
				
				Logger.info(thisComponent, "********* MDC Heartbeat *************");
				Map<DeviceType, Collection<? extends Target>> allDevices = getSystemsMap(true);
				MetricsController mc = MetricsController.getInstance();
				int asso = mc.associateSystems(allDevices);
				
				HeartbeatController hc = HeartbeatController.getInstance();
				int hb = hc.sendHeartbeat();
				
				if(asso != 0) {
					Logger.error(thisComponent, "Can not associate devices with the MDC profile.");
				} else {
					Logger.info(thisComponent, "Devices associated to the MDC profile successfully");
				}
				
				if(hb != 0){
					Logger.error(thisComponent, "Can not send heartbeat for the MDC instance.");
				}
				else {
					Logger.info(thisComponent, "Heartbeat sent successfully.");
				}
			    releaseJobLock();
				}
			}
			else
				Logger.error(thisComponent, "Unsupported operation.");
			
			// Logged for every operation once a first argument exists, including unsupported ones.
			Logger.info(thisComponent, "Closing MDC - : " + args[0]);
		}
	}
	
	/**
	 * Maps each device type to its configured targets. With all set, every
	 * device type is included; otherwise only those enabled in the TabManager.
	 */
	public static Map<DeviceType, Collection<? extends Target>> getSystemsMap(boolean all){
		// LinkedHashMap keeps insertion order, so every caller sees types in the fixed order
		// below, starting with DSCLI and ending with SAPHANABWA. With all set, each of the 18
		// types is present even if its tab is disabled.
		Map<DeviceType, Collection<? extends Target>> map = new LinkedHashMap<DeviceType, Collection<? extends Target>>();
		TargetController<?> controller = null;
		if(all || TabManager.isDs68Enabled()){
			DeviceType type = DeviceType.DSCLI;
			controller = ControllerFactory.getController(type);
			// Each value is the controller's collection targets, cast to the shared wildcard
			// collection type so different controllers fit one map.
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isXivEnabled()){
			DeviceType type = DeviceType.XIV;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isSvcEnabled()){
			DeviceType type = DeviceType.SVC;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isDs345Enabled()){
			DeviceType type = DeviceType.SMCLI;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isNseriesEnabled()){
			DeviceType type = DeviceType.NSERIES;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isPtEnabled()){
			DeviceType type = DeviceType.PROTECTIER;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isLmEnabled()){
			DeviceType type = DeviceType.LIBRARYMANAGER;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isTs3500Enabled()){
			DeviceType type = DeviceType.TS3500;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isSanSWEnabled()){
			DeviceType type = DeviceType.SANSWITCH;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isPowerEnabled()){
			DeviceType type = DeviceType.POWERSYSTEM;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isIbmiEnabled()){
			DeviceType type = DeviceType.IBMI;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isMCEnabled()){
			DeviceType type = DeviceType.HMC;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isFSMEnabled()){
			DeviceType type = DeviceType.FSM;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isBladeCenterEnabled()){
			DeviceType type = DeviceType.BLADECENTER;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isSystemxEnabled()){
			DeviceType type = DeviceType.SYSTEMX;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isEsxiEnabled()){
			DeviceType type = DeviceType.ESXI;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isSystemzEnabled()){
			DeviceType type = DeviceType.SYSTEMZ;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		if(all || TabManager.isSapHanaBwaEnabled()){
			DeviceType type = DeviceType.SAPHANABWA;
			controller = ControllerFactory.getController(type);
			map.put(type, (Collection<? extends Target>) controller.getModelTargetsForCollection());
		}
		
		return map;
	}
	/**
	 * Creates an empty marker file named after the PMRID system property, if set,
	 * and clears the property afterwards.
	 */
	public static boolean createPmrIdFile() {
		// Reads the PMRID system property and trims it. A missing or blank value creates nothing
		// and still returns true. For example, " abc " creates an empty file named "PMRID-abc" in
		// /opt/ibm/mdc/collection.
		String pmrId = System.getProperty("PMRID");
		if(pmrId != null) {
			pmrId = pmrId.trim();
			if(pmrId.length()>0) {
				String fileName = "PMRID-"+pmrId;
				try {
					// createNewFile returning false for an existing file is not checked, so an
					// existing marker still counts as success.
					new File("/opt/ibm/mdc/collection", fileName).createNewFile();
				} catch (IOException e) {
					Logger.error("Starter", "creation of PmrIdFile failed");
					return false;
				}
				finally {
					// Clearing the property even on failure means a later collection in the same
					// JVM does not create the marker again.
					System.clearProperty("PMRID");
				}
				return true;
			}
		}
		return true;
	}
}
