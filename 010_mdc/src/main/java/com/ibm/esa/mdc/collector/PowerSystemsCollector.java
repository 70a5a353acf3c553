/*
 * Drives metadata collection from a remote Power Systems host (AIX, VIOS or Power Linux) over SSH
 * for the target given to the constructor. test() opens a session, checks login privileges,
 * platform, operating system and prerequisites, and maps each failure to a numeric return code.
 * collect() repeats those checks, builds working directories under /tmp on the remote host, pushes
 * the collector script and helpers, runs the script, downloads the report, and then removes the
 * remote files. updateMTMS() only pushes the helper script and reads the serial number into the
 * target. The root and sudo flags set during the login checks decide how later commands run, and a
 * DisrupterTask scheduled on ScheduleTimer shares a CollectionState with collect() so a timeout
 * can interrupt the work and suppress remote cleanup.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.PowerSystemTarget;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.tivoli.remoteaccess.FileInfo;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SSHProtocol;
import com.ibm.tivoli.remoteaccess.SudoOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PowerSystemsCollector is an extension of the Collector
 * class. It is used to define a target's unique collector and its
 * capabilities. This collector is used to capture Power Systems
 * targets such as System LPARs and VIOS.
 */
public class PowerSystemsCollector extends Collector implements IConstants {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
    "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights -" +
    " Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Component name used as the source tag in Logger calls and as the prefix of per-method tags
	 * such as "PowerSystemsCollector.collect".
	 */
	private static String thisComponent = "PowerSystemsCollector";
	
	/**
	 * Device timeout from TimeoutConfiguration; the constructor multiplies it by 1000 to compare
	 * it with the millisecond SSH timeout, and the raw value is passed to CollectionState and
	 * ScheduleTimer.addTask.
	 */
	protected int collection_timeout=0; 
   public PowerSystemTarget target=null;
   /**
    * SSH timeout in milliseconds, 120 seconds by default, lowered by the constructor when the
    * device timeout is shorter.
    */
   private int ssh_timeout = 120 * 1000;
   public static String UseridPasswordTag = "up";
   public static String PKITag = "pki";
   /**
    * Zero timeout passed to every ssh.run call made through the OS, platform, prerequisite and
    * install checks.
    */
   private Integer defaultTimeout=new Integer(0); 
   /**
    * Overwritten in the constructor: true unless the target type equals UseridPasswordTag.
    */
   boolean usePKI=true;
   /**
    * Set only in the constructor from the login user; when true, remote commands go through
    * RXAUtils and the session is put in restricted shell mode.
    */
   boolean viosMode=false;
   /**
    * Becomes true only after isSudoUser succeeds for a non-root, non-VIOS login; removeDirectory,
    * runCollectionCommand and runSerialCommand then wrap commands in sudo.
    */
   private boolean sudo=false;
   /**
    * Set when ssh.isPrivilegedLogin reports true; root logins skip the sudo check and remove the
    * helper script with a plain rm.
    */
   private boolean root=false;
   /**
    * When true, runCollectionCommand prefixes the collector command with the environment
    * assignment PSC=true.
    */
   private boolean psc = false; 
   /**
    * Set by retrieveReportFile only after ssh.getFile returns; cleanupResources reads it together
    * with reportFileName to decide whether to delete the local report.
    */
   private boolean reportFetchedSuccessfully = false;
   /**
    * Local path of the report being downloaded, assigned before the download starts so a partial
    * file can be removed later.
    */
   private String reportFileName = null;
   /**
    * Timeout task for the current session; test() or collect() creates it, runAsSudo registers
    * sudo processes with it, and cleanupResources cancels it.
    */
   protected DisrupterTask deviceTimeoutDisrupter = null;

   static {
      // Runs once when the class loads, so logging is ready before any instance method writes to
      // Logger.
      Logger.initialize();
   }

   /**
    * Derives the timeouts and the connection mode from the target. Example: a device timeout of 60
    * becomes 60000 ms, which is below 120000, so ssh_timeout becomes 60000; a timeout of 300 gives
    * 300000, so ssh_timeout stays 120000.
    */
   public PowerSystemsCollector(PowerSystemTarget target) {
      
   	 //Get the system timeout from the Time configuration file.
	   this.collection_timeout=TimeoutConfiguration.getDeviceTimeout(DeviceType.POWERSYSTEM);
	   
	   // Despite the name, this value is in milliseconds, because the device timeout is multiplied
	   // by 1000.
	   int collection_timeout_in_secs = this.collection_timeout * 1000 ; //Converting to milliseconds.
	   
   //SSH timeout value should not exceed the collection timeout.
	   
	  if (this.ssh_timeout > collection_timeout_in_secs) {
		   
		   this.ssh_timeout = collection_timeout_in_secs;
	   }
	  
	  this.target = target;
	  
	   // VIOS mode depends only on an exact, case-sensitive match of the user name with "padmin".
	   this.viosMode = target.getUser().equals("padmin"); //The padmin user means a VIOS here.
	   
	   // Any target type other than "up" selects key-based authentication, so a null keystore
	   // later fails with code 30.
	   this.usePKI=!target.getType().equals(UseridPasswordTag);
   }
   
   public boolean isPsc() {
		return psc;
	}

	/**
	 * Must be set before collect() runs; runCollectionCommand reads the flag each time it builds
	 * the command.
	 */
	public void setPsc(boolean psc) {
		this.psc = psc;
	}

   /* Call system uname to determine OS */
   private String getOperatingSystem(SSHProtocol ssh) throws ConnectException {

      String cmd="uname -s";
      // In VIOS mode no remote call is made and "AIX" is returned directly, which sends collect()
      // down the AIX branch.
      if (viosMode)
         return "AIX";
      else {
         ProgramOutput po=ssh.run(cmd, defaultTimeout.intValue());
         
         Logger.info(thisComponent, "getOperatingSystem: "+po.getStdout().trim());
         // Returned untrimmed; callers test it with contains("Linux") or contains("AIX"), so a
         // trailing newline does not change the result.
         return po.getStdout(); 
      }
   }

   /* Get CPU type */
   private String getPlatform(SSHProtocol ssh) throws ConnectException {

      // Keeps the first three characters of the processor type; for example "ppc64" becomes "ppc"
      // and "powerpc" becomes "pow", which are the two prefixes the callers accept.
      String cmd="uname -p | cut -c 1-3";
      // VIOS mode skips the remote call and returns a prefix that passes the callers' platform
      // check.
      if (viosMode) 
         return "ppc";
      else {
         ProgramOutput po=ssh.run(cmd, defaultTimeout.intValue());
         Logger.info(thisComponent, "getPlatform: "+po.getStdout().trim());
         return po.getStdout();
      }
   }
   
   /* Check for 'lsvpd' installed on plinux system. */
   private boolean checkPowerLinuxPrereq(SSHProtocol ssh) throws ConnectException {

      // Only the exit code of which is examined; a zero code means lsvpd was found on the PATH of
      // the login shell.
      String cmd="which lsvpd";
      ProgramOutput po=ssh.run(cmd, defaultTimeout.intValue());
      if (po.getReturnCode() == 0) {
         Logger.info(thisComponent, "checkPowerLinuxPrereq: ok");
         return true;
      }
      Logger.info(thisComponent, "checkPowerLinuxPrereq: failed");
      return false;
   }
   

   /* Check if MDC is already installed. */
   private boolean isMDCinstalled(SSHProtocol ssh) throws IOException,
         RemoteAccessAuthException, InterruptedException {
      
	   // find exits non-zero when /opt/ibm/mdc does not exist, so a zero return code is read as an
	   // existing installation.
	   String cmd="find /opt/ibm/mdc -type d";
      ProgramOutput po;
      
      if (viosMode) {
         int rc = 0;
         // In VIOS mode the same find runs through RXAUtils.exec, and its integer return code
         // replaces the ProgramOutput check used below.
         rc = RXAUtils.exec(ssh, cmd, true, true);
         if (rc == 0) {
            Logger.info(thisComponent, "isMDCinstalled: yes");
            return true;
         }
            
         Logger.info(thisComponent, "isMDCinstalled: no");
         return false;
      }
      
      po=ssh.run(cmd, defaultTimeout.intValue());
      if (po.getReturnCode() == 0) {
         Logger.info(thisComponent, "isMDCinstalled: yes");
         return true;
      }
         
      Logger.info(thisComponent, "isMDCinstalled: no");
      return false;
      
   }
   /* Execute the power collector script(s). */
   private boolean runCollectionCommand(SSHProtocol ssh, String base_collector, DisrupterTask deviceTimeoutDisrupter) 
   throws IOException, RemoteAccessAuthException, InterruptedException {
      
	   final String thisMethod = thisComponent + ".runCollectionCommand";
	   
	   int result=0;
      
      // Builds, for example, "/tmp/mdc_collection/system/bin/MDC.pLinux.collector
      // /tmp/mdc_collection": the pushed script, with the collection root as its only argument.
      String cmd=new StringBuilder().append("/tmp/mdc_collection/system/bin/").append(base_collector).append(" ").append("/tmp/mdc_collection").toString();
      
      Logger.info(thisMethod, cmd);
      
      //If PSC is enabled, pass it to the collector as an environment variable.
      if(psc) {
    	  Logger.info(thisMethod, "PSC collection enabled");
    	  
    	  // A shell environment prefix, giving for example "PSC=true
    	  // /tmp/mdc_collection/system/bin/MDC.aix.vios.collector /tmp/mdc_collection".
    	  cmd = "PSC=true "+cmd; 
      }
      
      try{
	      // VIOS, sudo and plain logins each run the command differently; only the sudo path
	      // registers the process with the disrupter task through runAsSudo.
	      if (viosMode) {
	         result=RXAUtils.exec(ssh, cmd, true, true);
	      	}
	      else {
	    	  
	    	  	if (sudo) { //If executing as sudo.
	    	  		
	    	  		Logger.info(thisMethod, "********Executing as sudo - " + cmd);
	    	  			
	    	  		Logger.info(thisMethod, "********Executing as sudo with ssh - " + ssh.getTimeout());
	    	  			
			        result=runAsSudo(ssh, cmd,deviceTimeoutDisrupter);
	    	  			
			        Logger.info(thisMethod, "********Completed as sudo - " + cmd);
			    //Otherwise, simple execution is sufficient using ssh.
			    } else {
			    	ProgramOutput po=ssh.run(cmd, defaultTimeout.intValue());
			    	result=po.getReturnCode();
			    }
	      	} // else.
      	} //try.
      catch(Exception e){
    	  // Exceptions are logged here and not rethrown, so the caller sees only the boolean
    	  // derived from result.
    	  Logger.error(thisMethod, e.getMessage());
      }
      System.out.println();
      // Success means the collector's exit code was zero, and collect() downloads the report only
      // in that case.
      if (result == 0) {
         return true;
      }
      return false;
   }
   
   /* Retrieve the report file matching the given pattern. */
   private void retrieveReportFile(SSHProtocol ssh, Pattern p) throws FileNotFoundException, ConnectException, IOException {
      
    // A Thread can be started only once; this one is started at most once because the method
    // returns after the first matching file.
    Thread dotsThread = new DotDotDotThread();
         // Lists the remote report directory; each file name is tested against the pattern chosen
         // in collect() for the operating system.
         FileInfo[] fi=ssh.listFiles("/tmp/mdc_collection/tmp");
         for (int i=0; i< fi.length; i++) {
            
            Matcher m = p.matcher(fi[i].getFilename());
            // find() with a pattern anchored by ^ needs the name to begin with "Rpt"; for example
            // "Rpt.host.tar.Z" matches "^Rpt.*Z". If no name matches, nothing is downloaded and
            // both report fields stay unchanged.
            if (m.find()) {
               
               System.out.println("Retrieving report file: "+fi[i].getFilename());
               Logger.info(thisComponent, "Retrieving report file: "+fi[i].getFilename());
               // Set before the download, so if getFile throws, cleanupResources still knows which
               // local file to delete.
               reportFileName = "/opt/ibm/mdc/collection/mdc/"+fi[i].getFilename();
               try {
                  dotsThread.start();
                  ssh.getFile("/tmp/mdc_collection/tmp/"+fi[i].getFilename(), "/opt/ibm/mdc/collection/mdc/"+fi[i].getFilename());
                  // Reached only when getFile returns without an exception.
                  reportFetchedSuccessfully = true;
               }
               finally {
                  // The progress dots stop whether or not the download throws.
                  dotsThread.interrupt();
               }
               System.out.println();
               //If the file is found and retrieved, we can break out of the for loop now.
               return;
               
            } //if
         } //for
   } // retrieveReportfile

   
	
   /* Test to verify that access to remote system was successful,
    * and we are able to successfully execute commands on the system.
    */
   @Override
   public int test() {
  
      // Return codes: 0 success, 30 key file not configured, 31 key file missing, 1 runtime or
      // validation failure, 2 connection, 3 authentication, 4 other I/O, 5 interrupted.
      int rc=0;
      
      String host = target.getHost();
    	String userid = target.getUser();
    	String password = target.getPassword();
    	File keyFile = null;
    	byte[]passPhrase= null;
    	
    	// A keystore is optional; without one keyFile stays null, which is accepted only for
    	// userid/password targets.
    	if(target.getKeystore() != null) {
	    		keyFile = new File(target.getKeystore().getKeyStoreLocation());
	    	if(target.getKeystore().getKeyPassPhrase() != null)
	    		passPhrase = target.getKeystore().getKeyPassPhrase().getBytes();
    	}
 
      System.out.println("\n"+ResourceManager.getStringNonNLSSub("remote.systems.testing", userid+"@"+host));
      Logger.info(thisComponent, "Testing for remote host: " + userid.trim()+ "@" +host.trim());
    	
      
    	 
    	// Key problems are detected locally, before any connection is attempted, and return 30 or
    	// 31 directly.
    	if(usePKI){
	    	 
	    	if(keyFile==null ) {
	    		System.out.println("Key file not defined for the host "+host );
	    		Logger.error(thisComponent," (30) Key file not defined for the host "+host );
	    		 return 30;
	    	 }
		    	
		    	
	     if (!keyFile.exists()) {
	    		System.out.println("Key file does not exists for the host "+host );
	    		Logger.error(thisComponent, " (31) Key file does not exists for the host "+host );
	       		return 31;
	       	}
     }
	     
	     
	     SSHProtocol ssh;
	     
	     if(usePKI) {
		    	System.out.println(ResourceManager.getString("using.pki"));
		    	// A null pass phrase is passed through when the keystore has none.
		    	ssh=new SSHProtocol(keyFile, userid, passPhrase, host);
		     }
		    	
		    	
		     else {
		    	System.out.println(ResourceManager.getString("using.up"));
		    	ssh=new SSHProtocol(userid, password.getBytes(),  host);
		     }
      
      if (viosMode) { 
         Logger.info(thisComponent, "Setting restricted mode");
         // Set before beginSession so the session opens in restricted mode for padmin.
         ssh.setForceRestrictedShellMode(true);
      }
      
      // The state shares the host, the device type id and the collection timeout with the
      // DisrupterTask created below.
      CollectionState state = new CollectionState(host, DeviceType.POWERSYSTEM.getId(), collection_timeout);
   	  
      Logger.info(thisComponent, "***** Initializing the disrupter task ");
    	
   	  deviceTimeoutDisrupter = new DisrupterTask(ssh, state);
   	  Logger.info(thisComponent, "***** done with the disrupter task with state - " + state.getTimeout());
   	  Logger.info(thisComponent, "***** done with the disrupter task with state - " + state.getState());
   	  
      try{
    	  
    	  ssh.setTimeout(this.ssh_timeout);
    	  Logger.info(thisComponent, "***** Setting timeout for SSH - " +this.ssh_timeout);
    	  
    	  // Schedules the disrupter task on the shared ScheduleTimer with the device timeout,
    	  // before the session starts, so a hanging connect is also covered.
    	  ScheduleTimer.addTask(deviceTimeoutDisrupter, this.collection_timeout);
    	  Logger.info(thisComponent, "***** Added device disrupter task into scheduler with timeout as  -  " +this.collection_timeout);
    	  
         //Start SSH session
         ssh.beginSession();
        
         // Some collection commands need full privileges. determine here
         // if we are root, assuming we have sudo.
         if (!viosMode) {
         	// Only non-VIOS logins are checked; root stays false for padmin.
         	if (ssh.isPrivilegedLogin(userid)) {
            	root=true;
         	}
         }
         
         // If everything succeeded, admit that we were successful...
         System.out.println(ResourceManager.getString("authentication.test", "ok"));
         

         //Execute simple commands that may help identify the system...
         String operatingSystem = getOperatingSystem(ssh);
         String platform = getPlatform(ssh);
         
         // MDC only supports Linux and AIX on Power Systems ppc / POWER
         if (!platform.startsWith("ppc") && !platform.startsWith("pow")) {
               throw new RuntimeException( ResourceManager.getString("power.system.invalid" ) );
         }
         
         
         //If the VIOS mode is not set and the user is not privileged, then he should be sudo user.
         if (!viosMode && !root) {
         	//If the password is not provided, and the user is not root user (or vios mode) and the credentials are not sudousers.
         	//Then we are exiting with the appropriated message.
         	if(password==null||password.trim().length()==0) {
	            	throw new RuntimeException(ResourceManager.getString("power.sudouser.password.required"));
         	}
         	if (!isSudoUser(ssh, deviceTimeoutDisrupter)) {
	            	throw new RuntimeException(ResourceManager.getString("power.sudouser.error"));
         	}
         	sudo=true;
         }
         
         
         //Here, we are trying to see, if mdc package was already installed on the target machine.
         if (isMDCinstalled(ssh)) {
         	Logger.info(thisComponent, "Test for mdc installed");
            throw new RuntimeException( ResourceManager.getString("mdc.already.installed" ) );
         }
         
         /* 
          * If this is a power Linux system, then we will need to validate the customers environment.
          * we will check for lsvpd.  If this is not installed return an error.
          */
         if (operatingSystem.contains("Linux")) {
            if (!checkPowerLinuxPrereq(ssh)) {
               throw new RuntimeException( ResourceManager.getString("plinux.tools.not.available" ));
            }
            Logger.info(thisComponent, "Collection test ok.");
            System.out.println(ResourceManager.getString("collection.test", "ok" ));
         }
         else {
            Logger.info(thisComponent, "Collection test ok.");
            System.out.println(ResourceManager.getString("collection.test", "ok" ));
         }

      }// try
      catch( RuntimeException e) {
    	  
    	  Logger.error(thisComponent,e.getMessage());
    	  
         System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
         rc=1;
         return rc;
      }
      catch (ConnectException e) {
    	  
    	  Logger.error(thisComponent,e.getMessage());
    	  
         System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
         rc=2;
         return rc;
      } 
      catch (RemoteAccessAuthException e) {
    	  
    	  Logger.error(thisComponent,e.getMessage());
    	  
         System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
         rc=3;
         return rc;
      }
      catch (IOException e) {
    	  
    	  Logger.error(thisComponent,e.getMessage());
    	  
         System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
         rc=4;
         return rc;
      } 
      catch (InterruptedException e) {
    	  
    	  Logger.error(thisComponent,e.getMessage());
    	  
         System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
         rc=5;
         return rc;
      }
      finally {
         // The session is closed only if beginSession got far enough to open it, including after
         // an early failure.
         if (ssh.inSession())
            ssh.endSession();
      }
      return (rc);
   }

	/* Collect function - basic steps are:
	 * 
	 * 1.) determine operation system type and version
	 *   1a.) if we have an unsupported OS, raise error, otherwise
	 *   
	 * 2.) push appropriate collector to the remote system, based up OS type.
	 * 3.) download the report file.
	 * 4.) delete the remote working directories and the utils file.
	 */
	@Override
	public int collect() {
		final String thisMethod = thisComponent + ".collect";
	
    	String os=null;
    	
    	String platform=null;
    	String base_collector=null;
    	Pattern p=null;
    	
    	// Result codes: 0 success, 30 or 31 key problems, 50 to 56 collection failures, 57 to 61
    	// cleanup failures, and 100 when the disrupter reports that it has handled the exception.
    	int result = 0;

    	String host = target.getHost();
    	String userid = target.getUser();
    	String password = target.getPassword();
    	File keyFile = null;
    	byte[]passPhrase= null;
    	
    	if(target.getKeystore() != null) {
    		keyFile = new File(target.getKeystore().getKeyStoreLocation());
    		if(target.getKeystore().getKeyPassPhrase() != null)
    			passPhrase = target.getKeystore().getKeyPassPhrase().getBytes();
    	}
    	
      
    	 
    	// Key checks match those in test() and return before any connection or timer task is
    	// created.
    	if(usePKI){
	    	 
    		if(keyFile==null ) {
    			System.out.println("Key file not defined for the host "+host );
    			Logger.error(thisMethod," (30) Key file not defined for the host "+host );
    			return 30;
    		}
	    	
	    	
    		if (!keyFile.exists()) {
           System.out.println("Key file does not exists for the host "+host );
    			Logger.error(thisMethod, " (31) Key file does not exists for the host "+host );
    			return 31;
    		}
    	}
    	
    	System.out.println("\n"+ResourceManager.getStringNonNLSSub("collect.host.system", userid.trim()+ "@" +host.trim()));
    	Logger.info(thisMethod, "Collecting for remote host: " + userid+ "@" +host );
    	
    	SSHProtocol ssh;
    	
    	if(usePKI) {
	    	ssh=new SSHProtocol(keyFile, userid, passPhrase, host);
    	}
    		
    	
    	else{
	    	ssh=new SSHProtocol(userid, password.getBytes(),  host);
    	}
    	
    	// The CollectionState is read under its lock after the main work to decide whether remote
    	// cleanup runs.
    	CollectionState state = new CollectionState(host, DeviceType.POWERSYSTEM.getId(), collection_timeout);
    	
    	// Progress dots shown during directory setup; the thread is replaced after the AIX branch
    	// because a started Thread cannot be started again.
    	Thread dotsThread = new DotDotDotThread();
    	
    	if (viosMode) { 
    		Logger.info(thisMethod, "Setting restricted mode");
    		ssh.setForceRestrictedShellMode(true);
    	}
    	 
    	 
    	Logger.info(thisMethod, "***** Initializing the disrupter task ");
	    	
    	deviceTimeoutDisrupter = new DisrupterTask(ssh, state);
    	Logger.info(thisMethod, "***** done with the disrupter task with state - " + state.getTimeout());
    	Logger.info(thisMethod, "***** done with the disrupter task with state - " + state.getState());
    	
        // Every exception from this block is mapped to a result code by the catches below, so
        // cleanup and cleanupResources still run.
        try{ //to complete the collection.
        	
        	ssh.setTimeout(this.ssh_timeout);
    	  	Logger.info(thisMethod, "***** Setting timeout for SSH - " +this.ssh_timeout);
    	  
    	  	ScheduleTimer.addTask(deviceTimeoutDisrupter, this.collection_timeout);
    	  	Logger.info(thisMethod, "***** Added device disrupter task into scheduler with timeout as  -  " +this.collection_timeout);
        	
            ssh.beginSession();
            
            if (!viosMode) {
            	if (ssh.isPrivilegedLogin(userid)) {
               		root=true;
            	}
            }
            
            // The platform is checked before the operating system, so a non-Power host is rejected
            // before uname -s is run.
            platform=getPlatform(ssh);
            
            if (!platform.startsWith("ppc") && !platform.startsWith("pow")) {
            	/* System invalid */
            	String systemInvalidMessage = ResourceManager.getString("power.system.invalid");
               System.out.println(systemInvalidMessage);
               
               throw new RuntimeException(systemInvalidMessage);
            }
            
            os = getOperatingSystem(ssh);
            
            /* Check for existing installation of MDC */
            if (isMDCinstalled(ssh)) 
               throw new RuntimeException( ResourceManager.getString("mdc.already.installed" ) );
            
            /* Power Linux specific pre-reqs */
            if (os.contains("Linux") && !checkPowerLinuxPrereq(ssh)) {
               throw new RuntimeException( ResourceManager.getString("plinux.tools.not.available" ));
            }
            
            //If the user is not using VIOS mode, and he is not a privileged(like Root), then the user should be sudouser.
            if (!viosMode && !root) {
            	//If the password is not provided, and the user is not root user (or vios mode) and the credentials are not sudousers.
            	//Then we are exiting with the appropriated message.
            	if(password==null||password.trim().length()==0) {
	            	throw new RuntimeException(ResourceManager.getString("power.sudouser.password.required"));
            	}
            	if (!isSudoUser(ssh, deviceTimeoutDisrupter)) {
	            	throw new RuntimeException(ResourceManager.getString("power.sudouser.error"));
         		} else {
         			Logger.info(thisMethod, "User " + userid + " is a sudo user.");
         		}
            	sudo=true;
         	}
               
            
            String _serial=null;
            
            /* Check the operating system and version, and define the appropriate filesets.*/
            if (os.contains("AIX")) {/* AIX and VIOS */    
               
            	// Shows progress while the snap directories are prepared; it is stopped in the
            	// finally block below.
            	dotsThread.start();
               
               try {
                  Logger.info(thisMethod, "Found AIX or VIOS system.");
                  
                  base_collector = "MDC.aix.vios.collector";
                  // AIX and VIOS reports are matched by a name that starts with "Rpt" and has a
                  // "Z" later in it.
                  p = Pattern.compile("^Rpt.*Z");

                  /* Prepare remote directories to be used for storing the collection script and
                    * snap command outputs.
                    */
                  if (viosMode) {
                     RXAUtils.exec(ssh, "rm -rf /tmp/ibmast", true, true);
                     RXAUtils.exec(ssh, "mkdir /tmp/ibmast", true, true);
                     RXAUtils.exec(ssh, "mkdir /tmp/ibmast/general", true, true);
                     RXAUtils.exec(ssh, "mkdir /tmp/ibmast/general/diagnostics", true, true);
                     RXAUtils.exec(ssh, "mkdir /tmp/ibmast/general/perf", true, true);
                     RXAUtils.exec(ssh, "mkdir /tmp/ibmast/testcase", true, true);
                  }
                  else {
                     // Goes through removeDirectory so a sudo login deletes the old snap tree with
                     // sudo rm -rf.
                     removeDirectory(ssh, "/tmp/ibmast");
                     Logger.info(thisMethod, "Making snap directories.");
                     ssh.mkDir("/tmp/ibmast");
                     ssh.mkDir("/tmp/ibmast/general");
                     ssh.mkDir("/tmp/ibmast/general/diagnostics");
                     ssh.mkDir("/tmp/ibmast/general/perf");
                     ssh.mkDir("/tmp/ibmast/other");
                     ssh.mkDir("/tmp/ibmast/testcase");
                  } 
               }
               finally {
                  dotsThread.interrupt();
                  dotsThread = new DotDotDotThread();
               }
            } /*** END - if AIX or VIOS ***/
            else if (os.contains("Linux")) { 
               if (platform.contains("ppc") || platform.contains("pow")) {
                  /* Power Linux */
                  Logger.info(thisMethod, "Found pLinux system.");
                  base_collector = "MDC.pLinux.collector";
                  // Power Linux reports are matched by a name that starts with "Rpt" and contains
                  // "gz" later.
                  p = Pattern.compile("^Rpt.*gz");
               }
               else {
                  throw new RuntimeException(ResourceManager.getStringNonNLSSub("unsupported.platform", platform ));
               }
            }
            else {
               throw new RuntimeException(ResourceManager.getStringNonNLSSub("unsupported.operating.system", os ));
            }

            // Shows progress while the remote directories are built, files are pushed and the
            // collector runs.
            dotsThread.start();

            // The VIOS path uses RXAUtils for every remote step and downloads the report by its
            // own name pattern, without retrieveReportFile.
            if (viosMode) {

               String cmd="find /tmp/mdc_collection -type d";
               boolean collect_result=false;
               
               try {
                  
                  // Remove any existing mdc_collection directory, which should not be there - unexpected and probably left behind after a failed collection run. //
                  if (RXAUtils.exec(ssh, cmd, true, true) == 0) {
                     RXAUtils.exec(ssh, "rm -rf /tmp/mdc_collection", true, true);
                  }
                  
                  // Create the temp directories //
                  RXAUtils.exec(ssh, "mkdir /tmp/mdc_collection", true, true);
                  RXAUtils.exec(ssh, "mkdir /tmp/mdc_collection/system", true, true);
                  RXAUtils.exec(ssh, "mkdir /tmp/mdc_collection/system/bin", true, true);
                  RXAUtils.exec(ssh, "mkdir /tmp/mdc_collection/system/config", true, true);
                  RXAUtils.exec(ssh, "mkdir /tmp/mdc_collection/tmp", true, true);
                  RXAUtils.exec(ssh, "mkdir /tmp/mdc_collection/logs", true, true);
                  // Group permissions are applied before and after the files are pushed, so the
                  // pushed files also end up at 770.
                  RXAUtils.exec(ssh, "chmod -R 770 /tmp/mdc_collection", true, true);
                  
                  // Push the appropriate fileset to the VIOS //
                  RXAUtils.putFile(ssh, "/opt/ibm/mdc/system/bin/"+base_collector, "/tmp/mdc_collection/system/bin/"+base_collector, "0750");
                  RXAUtils.putFile(ssh, "/opt/ibm/mdc/system/bin/"+"AIX_maincheck.ksh", "/tmp/mdc_collection/system/bin/"+"AIX_maincheck.ksh", "0750");
                  RXAUtils.putFile(ssh, "/opt/ibm/mdc/system/bin/lsc", "/tmp/mdc_collection/system/bin/lsc", "0750");
                  RXAUtils.putFile(ssh, "/opt/ibm/mdc/system/config/MSOPRO.properties", "/tmp/mdc_collection/system/config/MSOPRO.properties", "0750");

                  // The helper script goes to /tmp outside the working tree; runSerialCommand
                  // calls it, and it is deleted separately at the end of collect().
                  RXAUtils.putFile(ssh, "/opt/ibm/mdc/system/bin/unix_utils.sh", "/tmp/unix_utils.sh", "0770");

                  RXAUtils.exec(ssh, "chmod -R 770 /tmp/mdc_collection", true, true);
                  
                  // Get the serial number //
                  _serial = runSerialCommand(ssh);
                  // Blank output or the marker "SN_UNKNOWN" is stored as "Unknown".
                  if (_serial == null || _serial.trim().equals("") || _serial.trim().equals("SN_UNKNOWN")) {
                     _serial = "Unknown";
                  }
                  
                  // Run the collection //
                  collect_result=runCollectionCommand(ssh, base_collector, deviceTimeoutDisrupter);
                  
               } finally {
                  dotsThread.interrupt();
               }
               
               // The report is fetched only when the collector exited with code zero.
               if (collect_result) {
                  Logger.info(thisMethod, "Retrieving report file");

                  // Looks up the report inside the remote tmp directory by a regular-expression
                  // pattern, and the result's base name becomes the local file name.
                  String fileName = RXAUtils.findFileName(ssh, "/tmp/mdc_collection/tmp", "Rpt.VAP.*.tar.Z", true);
                  
                  File remoteFile = new File(fileName);

                  System.out.println("Retrieving report file: "+remoteFile.getName());

                  Thread reportDotsThread = new DotDotDotThread(); 

                  reportDotsThread.start();
                    
                  try {
                     // This download does not set reportFileName or reportFetchedSuccessfully, so
                     // cleanupResources never deletes the local copy written here.
                     RXAUtils.getFile(ssh, fileName, "/opt/ibm/mdc/collection/mdc/"+remoteFile.getName(), true);
                  }
                  finally {
                     reportDotsThread.interrupt();
                  }
                  
                  System.out.println();
               }

            } else {

               boolean collect_result;

               try {

                  //Creating the remote temp directories.
                  
                  // Remove and existing mdc_collection directory
                  if (ssh.exists("/tmp/mdc_collection")) {
                     removeDirectory(ssh, "/tmp/mdc_collection");
                  }
                  
                  //Creating the mdc_collection directories.
                  Logger.info(thisMethod, "Making remote working directories.");
                  ssh.mkDir("/tmp/mdc_collection");
                  ssh.mkDir("/tmp/mdc_collection/system");
                  ssh.mkDir("/tmp/mdc_collection/system/bin");
                  ssh.mkDir("/tmp/mdc_collection/system/config");
                  ssh.mkDir("/tmp/mdc_collection/tmp");

                  //assign 700 permissions to the mdc_collection directories.

                  Logger.info(thisMethod, "chmod remote working directories.");
                  // Owner-only permissions while the directories are empty; they are widened to
                  // 755 after the files are pushed.
                  ssh.run("chmod -R 700 /tmp/mdc_collection");
                  
                  /* Push the appropriate fileset to the remote system */
                  Logger.info(thisMethod, "Pushing collector directories.");
                 
                  // The directory is given as the destination, so the file keeps its name under
                  // system/bin, which is the path runCollectionCommand builds.
                  ssh.putFile(new File("/opt/ibm/mdc/system/bin/"+base_collector), "/tmp/mdc_collection/system/bin");
                  ssh.putFile(new File("/opt/ibm/mdc/system/bin/unix_utils.sh"), "/tmp/unix_utils.sh");
                  
                  // AIX_maincheck.ksh and lsc are pushed only for AIX; Power Linux gets the
                  // collector and the helper script only.
                  if (os.contains("AIX")) { 
                    ssh.putFile(new File("/opt/ibm/mdc/system/bin/AIX_maincheck.ksh"), "/tmp/mdc_collection/system/bin");
                    ssh.putFile(new File("/opt/ibm/mdc/system/bin/lsc"), "/tmp/mdc_collection/system/bin");
                  }
                  
                  Logger.info(thisMethod, "Pushing MSOPRO.properties file.");

                  ssh.putFile(new File("/opt/ibm/mdc/system/config/MSOPRO.properties"), "/tmp/mdc_collection/system/config");

                  Logger.info(thisMethod, "chmod remote working directories (again).");
                  // Applied recursively after the push, so the collector script is executable when
                  // runCollectionCommand starts it.
                  ssh.run("chmod -R 755 /tmp/mdc_collection");
                  /* END - pushFilesets */
                  
                  _serial = runSerialCommand(ssh);
                  if (_serial == null || _serial.trim().equals("") || _serial.trim().equals("SN_UNKNOWN")) {
                     _serial = "Unknown";
                  }
                  
                  Logger.info(thisMethod, "***** Starting with the runCollection command with ssh - " + ssh.getTimeout());
                  Logger.info(thisMethod, "***** Base collector for this is - " + base_collector);
                  
                  /* Run the appropriate script */
                  collect_result=runCollectionCommand(ssh, base_collector, deviceTimeoutDisrupter);
                  
                  Logger.info(thisMethod, "***** done with the collection command");
               
               
               } finally {
                  dotsThread.interrupt();
               }
               
               // retrieveReportFile sets the report fields that cleanupResources later checks.
               if (collect_result) {
                  
                  Logger.info(thisMethod, "Retrieving report file");

                  retrieveReportFile(ssh, p);
               }
               
      
            } //END - if not VIOS Mode
            /* Send the serial number back to the target object */
            if (_serial == null || _serial.trim().equals("")) {
               _serial = "Unknown";
            }
             
            target.setSerial(_serial);

         }
      
      catch(ConnectException ce) {
         result = 100;
         if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisMethod)) {
        	 Logger.error(thisMethod, "(51) "+ce.getMessage());
        	 System.out.println(RXAUtils.removeRxaCode(ce.getMessage()) + "\n");
             result = 51;
         }
      }
      
      catch(FileNotFoundException fne) {
   	   Logger.error(thisMethod, "(52) "+fne.getMessage());
   	   System.out.println(RXAUtils.removeRxaCode(fne.getMessage()) + "\n");
         result = 52;
      }
      catch(IOException ioe) {
         result = 100;
         if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisMethod)) {
        	 Logger.error(thisMethod, "(53) "+ioe.getMessage());
        	 System.out.println(RXAUtils.removeRxaCode(ioe.getMessage()) + "\n");
             result = 53;
         }
      }
      catch(RemoteAccessAuthException rae) {
   	   Logger.error(thisMethod, "(54) "+rae.getMessage());
   	   System.out.println(RXAUtils.removeRxaCode(rae.getMessage()) + "\n");
         result = 54;
      }
      catch (InterruptedException e) {
   	   Logger.error(thisMethod, "(55) "+e.getMessage());
   	   System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
         result = 55;
      }
      catch(RuntimeException rte) {
          result = 100;
          if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisMethod)) {
        	  Logger.error(thisMethod, "(50) "+rte.getMessage());
        	  result = 50;
          }
       }
      catch(Exception e) {
          result = 100;
          if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisMethod)) {
        	  Logger.error(thisMethod, "(56) "+e.getMessage(), e);
        	  result = 56;
          }
       }
      // Read under the state's lock because the scheduled disrupter task holds the same
      // CollectionState.
      int currentState=0;
        synchronized (state) { 
      	  currentState=state.getState();
      	}
      
      	// Remote directories are removed only when the disrupter did not interrupt the run; after
      	// an interruption the session may no longer be usable.
      	if(currentState==CollectionState.UNINTERRUPTED) {
      		
      		try {

      			//Removing all the directories in remote host.
      			///tmp/unix_utils.sh is removed after this block.

      			if (viosMode) {
      				Logger.info(thisMethod, "Removing remote working directories for VIOS.");
      				RXAUtils.exec(ssh, "rm -rf /tmp/mdc_collection", true, true);

      				Logger.info(thisMethod, "Removing snap directories for VIOS.");
      				RXAUtils.exec(ssh, "rm -rf /tmp/ibmast", true, true);
            } //END - viosMode.
            else
            {
               // The existence check avoids a failing rm when collection stopped before the tree
               // was created.
               if (ssh.exists("/tmp/mdc_collection")) {
                  Logger.info(thisMethod, "Removing remote working directories.");
                  removeDirectory(ssh, "/tmp/mdc_collection");
               }
               // os is null if the run failed before getOperatingSystem, and then the snap tree is
               // left alone.
               if (os != null && os.contains("AIX")) {
                  if (ssh.exists("/tmp/ibmast")) {
                     Logger.info(thisMethod, "Removing snap directories.");
                     removeDirectory(ssh, "/tmp/ibmast");
                  }
               }
            }
        }
        catch(ConnectException ce) {
      	   result = 100;
      	   if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisMethod)) {
      			
	   	   Logger.error(thisMethod, "(56) "+ce.getMessage());
	   	   System.out.println(RXAUtils.removeRxaCode(ce.getMessage()) + "\n");
	       result = 56;	
   		}
      	}
        
      	catch(FileNotFoundException fne) {
      		Logger.error(thisMethod, "(57) "+fne.getMessage());
      		result = 57;
      	}
    catch(IOException ioe) {
    	result = 100;
        if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisMethod)) {
    		Logger.error(thisMethod, "(58) "+ioe.getMessage());
      		result = 58;  
        }
    }
      	
	catch (RemoteAccessAuthException e) {
		Logger.error(thisMethod, "(59) "+e.getMessage());
		result = 59;
	}
	
    catch (InterruptedException e) {
    	Logger.error(thisMethod, "(60) "+e.getMessage());
    	result = 60;
    	}  	
        
    catch(Exception e) {
    	result = 100;
        if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisMethod)) {  
        	Logger.error(thisMethod, "(61) "+e.getMessage());
        	result = 61;
        }
    }
       
    }
    
         // The helper script is removed even when cleanup was skipped after an interruption,
         // provided the session is still open; errors here are logged and do not change result.
         if (ssh.inSession()) {
	          	try {
	          		//Removing the utils base file.
	          		if (viosMode) {
	          			RXAUtils.exec(ssh, "rm -rf /tmp/unix_utils.sh", true, true);
	          		}
		         	  else if (root)
	          			ssh.run("rm /tmp/unix_utils.sh");
		         	  else {
	           		Logger.info(thisMethod, "Removing the utils base for sudo users");
	           		runAsSudo(ssh, "rm /tmp/unix_utils.sh", deviceTimeoutDisrupter);
	          		}
	          	}
	          	catch(Exception e) {
	        		  Logger.error(thisMethod, "(65)"+ e.getMessage());
	        	  	}
	          		
	          	ssh.endSession();
         }
         // Runs whether or not a session was opened, so the local report is cleaned up and the
         // timer task is cancelled on every path after the key checks.
         cleanupResources();     
         
    	return (result);
     } // Collect
	

	/* Fetch the target's serial number if it is not already known */
   @Override
   public int updateMTMS() {

	   final String thisMethod = thisComponent + ".updateMTMS";
    	// -1 is returned for a missing key file and for any failure in the try block; 0 for
    	// success or an already known serial.
    	int rc=-1;
      
      // A serial that is already set skips the connection entirely.
      if (target.getSerial()!=null)
    	  return 0;
      
    	String os=null;
    	String serial= null;
    	
    	String host = target.getHost();
    	String userid = target.getUser();
    	String password = target.getPassword();
    	File keyFile = null;
    	byte[]passPhrase= null;
    	
    	if(target.getKeystore() != null) {
    		keyFile = new File(target.getKeystore().getKeyStoreLocation());
    		
    		if(target.getKeystore().getKeyPassPhrase() != null)
    			passPhrase = target.getKeystore().getKeyPassPhrase().getBytes();
    	}
    	
    	
    	
    	SSHProtocol ssh;
    	
    	if(usePKI){
	    	 
	     // Unlike test() and collect(), a key problem here returns -1 without a message.
	     if (keyFile==null || !keyFile.exists() ) {
	    		return rc;
	       	}
	     
	    	ssh=new SSHProtocol(keyFile, userid, passPhrase, host);
    	}
	    	
	    	
	     else {
	    	 
	    	ssh=new SSHProtocol(userid, password.getBytes(),  host);
	     
	     }
	     
	   	if (viosMode) { 
	   		ssh.setForceRestrictedShellMode(true);
	   	}
	     
	     // No disrupter task is scheduled here, so runAsSudo relies on the deviceTimeoutDisrupter
	     // left by an earlier test() or collect() on this instance.
	     ssh.setTimeout(this.ssh_timeout);
      
      try{
    	  
         ssh.beginSession();
         
         
         if (!viosMode) {
         	if (ssh.isPrivilegedLogin(userid)) {
            	root=true;
         	}
         }
        	       
         os=getOperatingSystem(ssh);
         String platform=getPlatform(ssh);
         
         // MDC only supports Linux and AIX on Power Systems ppc / POWER
         if (!platform.startsWith("ppc") && !platform.startsWith("pow")) {
               throw new RuntimeException( ResourceManager.getString("power.system.invalid" ) );
         }
         
         // Failures here are plain Exceptions with fixed messages; they reach the single catch
         // below and leave rc at -1.
         if (os.contains("Linux") && !checkPowerLinuxPrereq(ssh)) {
        	 throw new Exception ("Power Linux service not available.");
         }
         
         
         // Same rule as in collect(): a non-root, non-VIOS login needs a password and a working
         // sudo before the helper script is used.
         if (!viosMode && !root) {
         	if(password==null||password.trim().length()==0) {
	            	throw new Exception ("Password is null or empty.");
         	}
         	if (!isSudoUser(ssh, deviceTimeoutDisrupter)) {
	            	throw new Exception ("User is neither padmin/root nor a sudo user.");
         	}
         	sudo=true;
         }
         
         if (!platform.contains("ppc") && !platform.contains("pow")) {
               throw new RuntimeException(ResourceManager.getStringNonNLSSub("unsupported.platform", platform ));
         }
         

         
         // Only the helper script is pushed; VIOS sets 0770 through RXAUtils.putFile, and other
         // logins set 770 with chmod after the copy.
         if (viosMode) {
         	RXAUtils.putFile(ssh, "/opt/ibm/mdc/system/bin/unix_utils.sh", "/tmp/unix_utils.sh", "0770");
         }
 		else {
         	ssh.putFile(new File("/opt/ibm/mdc/system/bin/unix_utils.sh"), "/tmp/unix_utils.sh");
         	ssh.chmod("/tmp/unix_utils.sh", "770");
		}
         
         // runSerialCommand returns null on failure; the check below turns null or an empty string
         // into "Unknown".
         serial=runSerialCommand(ssh);
         
         if(serial==null||serial.equals("")) {
        	 serial = "Unknown";
         }
  
         target.setSerial(serial);
         
         rc=0;
         
      }	      
      
         catch(Exception e) {
        	 Logger.error(thisMethod, "Failed fetching serial - "+ e.getMessage());
          
         } //catch
         finally {
            
            /* Remove the utils base file */
        	    if (ssh.inSession()) {
	              	// The helper script is removed in finally, so a failed serial read does not
	              	// leave it behind; endSession runs even if the removal throws.
	              	try {
		           		if (viosMode) {
		           			RXAUtils.exec(ssh, "rm -rf /tmp/unix_utils.sh", true, true);
		           		}
	           	  else if (root)
		           			ssh.run("rm /tmp/unix_utils.sh");
	           		else {
		           		Logger.info(thisMethod, "Removing the utils base file for sudo users");
		           		runAsSudo(ssh, "rm /tmp/unix_utils.sh", deviceTimeoutDisrupter);
		           		}
	           	}
	           	catch(Exception e) {
	           		  Logger.error(thisComponent+".updateMTMS", "(66)"+ e.getMessage());
	                } finally {
	           		ssh.endSession();
	           		}
	        		}
         } // finally
      
      // rc is 0 only when the whole try block completed and the serial was stored.
      return rc;
     } // updateMTMS
     

   /**
    * Runs the pushed helper script with -s and treats the last output line as the serial number.
    * It returns "Unknown" for empty output or the "SN_UNKNOWN" marker, and null or the partial
    * value if an exception occurs.
    */
   private String runSerialCommand(SSHProtocol ssh) {
      
      String serial=null;
      RemoteProcess p = null;
      String command="/tmp/unix_utils.sh -s";
      BufferedReader br=null;
      try {
    	  
    	  // VIOS, sudo and plain logins start the helper differently; the sudo path does not
    	  // register the process with the disrupter task.
    	  if(viosMode){
    		  
    		p = RXAUtils.exec(ssh, command, true);
    	  }
    	  
    	  else{
    		  if(sudo){
    		
    		p = execAsSudo(ssh, command);
    		  }
    		  
    		  else{
    			  
    		p=ssh.exec(command);
    		  	}
    	  	}
    	  
        
         // Waits for the process to finish before reading, then closes its input stream.
         p.waitFor();
         p.getOutputStream().close();
         
         InputStreamReader isr = new InputStreamReader(p.getInputStream());
         br = new BufferedReader(isr);
         
         String currLine=null;
         
         // The serial number is the last line of the output.
         while ((currLine = br.readLine()) != null) {
            // Each line overwrites the previous one, so only the last line survives; for example
            // the output "header\nABC1234" yields "ABC1234".
            serial = currLine;
         }
         // A null check here covers output with no lines at all.
         if (serial == null || serial.trim().equals("") || serial.trim().equals("SN_UNKNOWN")) {
            serial = "Unknown";
         }
         serial = serial.trim();
      }
      catch(Exception e) { 
    	  Logger.error(thisComponent,e.getMessage());
    	  // On failure, the value read so far is returned untrimmed, possibly null.
    	  return serial;     
      }
      finally {
         if (br != null) {
            try {
               br.close();
            }catch(IOException e) {
        	  Logger.error(thisComponent,e.getMessage());
            }
         }
         // The process is destroyed on every path once it has been started.
         if (p != null)
            p.destroy();
      }
      return serial;
   } 
   
   /**
    * Called at the end of collect() to release local and scheduled resources.
    */
   protected void cleanupResources() {
	   
	   // Deletes the local report only when a download started but did not finish; a null
	   // reportFileName means retrieveReportFile never found a match.
	   if (!reportFetchedSuccessfully && reportFileName != null) {
		   File file = new File(reportFileName);
		   if (!file.delete()) {
			   System.gc(); //making a call to GC, to avoid file lock issues in windows.
			   file.delete(); //try again.
		   }
	   }
	   // Cancelling the task and purging the timer stops a later timeout firing against a finished
	   // session.
	   if (deviceTimeoutDisrupter != null) {
		     deviceTimeoutDisrupter.cancel(); //Cancel the disrupter task.
	      	 ScheduleTimer.purge();
	   }
   }
   
   private boolean isSudoUser(SSHProtocol ssh, DisrupterTask deviceTimeoutDisrupter) {
	   
	   final String thisMethod = thisComponent + ".isSudoUser";
   	   
   	   // Writing to / needs root rights, so an exit code of 0 shows that sudo with the supplied
   	   // password worked. The test file is removed again.
   	   String command = "/bin/sh -c 'touch /mdc.sudo.test && rm -f /mdc.sudo.test'";
   	   try {
   		   // Any non-zero exit code, such as from a wrong sudo password or missing rights, makes
   		   // this false.
   		   return (runAsSudo(ssh, command, deviceTimeoutDisrupter) == 0);
   	   } catch (IOException e) {
   		   Logger.error(thisMethod, "IOException " + e.getMessage());
   	   } catch (RemoteAccessAuthException e) {
   		   Logger.error(thisMethod, "RemoteAccessAuthException" + e.getMessage());		   
   	   } catch (InterruptedException i) {
   		   Logger.error(thisMethod, i.getMessage());
   	   }
   	   // Reached when runAsSudo throws; ConnectException is an IOException and is also reported as
   	   // false here.
   	   return false;
    }
   
   /**
    * Deletes a remote directory tree with sudo rm -rf when sudo is set, or with SSHProtocol.rm
    * otherwise.
    */
   private void removeDirectory(SSHProtocol ssh, String directory) throws RemoteAccessAuthException, InterruptedException, FileNotFoundException, IOException {
	   if (sudo) {
		   runAsSudo(ssh, "rm -rf " + directory, deviceTimeoutDisrupter);
	   } else {
		   ssh.rm(directory, true, true);
	   }
   }
   
   /**
    * Runs one command through sudo and returns its exit code. The process is registered with the
    * disrupter task while it runs so a timeout can act on it. deviceTimeoutDisrupter must not be
    * null.
    */
   private int runAsSudo(SSHProtocol ssh, String cmd, DisrupterTask deviceTimeoutDisrupter) throws ConnectException, RemoteAccessAuthException, InterruptedException {

       int exitValue = -1;
       RemoteProcess rp = null;
       try {
               Logger.info("runAsSudo","********Executing as sudo with remote process start with cmd = " + cmd);   
           	
               
               rp = execAsSudo(ssh, cmd);

          Logger.info("runAsSudo", "***** Remote 123Initializing the disrupter task for cmd - " + cmd);
        	
          // Registered before waitFor, so the disrupter can reach the process during the blocking
          // wait.
          deviceTimeoutDisrupter.setProcess(rp);
        	
           	  Logger.info("runAsSudo","********before waitfor as sudo with remote process ");
           	  
               rp.waitFor();
               
               Logger.info("runAsSudo","********After waitFor as sudo with remote process ");
               
               // Read only after waitFor returns; if waitFor throws, the exception propagates and
               // no exit value is returned.
               exitValue = rp.exitValue();
               
               
               Logger.info("runAsSudo","********Executing as sudo with exit value - " + exitValue);
       			
       }catch(RemoteAccessAuthException e) {
           Logger.info("runAsSudo","********Executing as sudo remote access authorization exception occurred");
           // Logged and rethrown unchanged, so callers still see the authentication failure.
           throw e;
       } finally {
      	 Logger.info("runAsSudo","********Setting back the process to null");
      	 
      	 // Unregistered in finally so the disrupter never holds a process that has finished or
      	 // been destroyed.
      	 deviceTimeoutDisrupter.setProcess(null);
      	 Logger.info("runAsSudo","********After Setting back the process to null");
      	 
           // rp is null only when execAsSudo itself threw.
           if (rp != null) {
           	Logger.info("runAsSudo","********Executing as sudo calling the remote process destroy");
               rp.destroy();
               Logger.info("runAsSudo","********After sudo calling the remote process destroy");
           }
       }
       Logger.info("runAsSudo","********After sudo calling the remote process destroy with exit value - " + exitValue);
       return exitValue;
   }
   
   
   
   /**
    * Starts a command under sudo using the target's login password and returns the running
    * process; callers must wait for it and destroy it.
    */
   private RemoteProcess execAsSudo(SSHProtocol ssh, String cmd) throws ConnectException, RemoteAccessAuthException {
   	   
   	    Logger.info("execAsSudo", "********Entered into execAsSudo with cmd = " + cmd);
       
           SudoOptions sudoOptions=new SudoOptions();
           Logger.info("execAsSudo", "********Sudo options initializing");
           // No pseudo-terminal is requested for the sudo process.
           sudoOptions.setUsePty(false); //setting pty as false.
           Logger.info("execAsSudo", "********SudoOptions setPty as false");
           // The sudo password is the login password, which is why non-root logins must supply a
           // non-empty one before any sudo command.
           sudoOptions.setSudoPassword(target.getPassword().getBytes()); //setting password for sudo.
           Logger.info("execAsSudo", "********Executing as sudo final sudo call - " + ssh.getTimeout());
           Logger.info("execAsSudo", "********Executing as sudo with cmd = " + cmd);
           return ssh.sudo(cmd, sudoOptions);
   }
   
   
} // PowerSystemsCollector
