package com.ibm.esa.director.dsa;

import com.ibm.esa.director.dsa.local.LocalSessionAdapter;
import com.ibm.esa.director.dsa.util.FileValidator;
import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.tivoli.remoteaccess.FileInfo;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.usmi.client.remotesession.IRemoteSession;
import com.ibm.usmi.client.remotesession.IRemoteSessionService;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.io.File;
import java.rmi.server.UID;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osgi.framework.ServiceReference;

/**
 * Runnable that opens a session to one target, runs the DSA collector there, fetches its gzip
 * output and reports the outcome to a consumer. Every constructor registers this instance as its
 * own consumer, so by default results are only logged.
 */
public class ExtendedErrorDataCollector implements Runnable, IExtendedErrorDataConsumer {  
	protected String guid;
	protected IManageableEndpoint endpoint;
	/**
	 * Zero means no OID was given; getRemoteSession looks up by OID only when this is non-zero.
	 */
	protected long oid=0;
	protected IExtendedErrorDataConsumer consumer;
	protected Object consumerID;
	protected long initialDelay;
	protected String protocol;
	protected String host;
	protected String user;
	protected String password;
	
	/**
	 * Milliseconds for the remote collector run: 60 * 60 * 1000 = 3,600,000. Static, so a change
	 * applies to every instance.
	 */
	public static int EXEC_TIMEOUT = 60 * 60 * 1000;// 1 hr	
	public final static String BLADE_CHASSIS = "SystemChassis";

	/**
	 * Creates new instance of <code>ExtendedErrorDataCollector</code> by given 
	 * GUID.
	 * 
	 * @param 	guid	a <code>String</code> Director resource GUID
	 */
	public ExtendedErrorDataCollector(String guid) {
		this(guid, null);
	}
	
	/**
	 * Creates new instance of <code>ExtendedErrorDataCollector<code> for 
	 * resource identified by given GUID and preferred connection protocol.
	 * 
	 * @param 	guid	a <code>String</code> Director resource GUID
	 * @param 	protocol a <code>String</code> communication protocol
	 */
	public ExtendedErrorDataCollector(String guid, String protocol) {
		this.guid = guid;
		this.protocol = protocol;
		setDataConsumer(guid, this);
	}	

	/**
	 * Creates new instance of <code>ExtendedErrorDataCollector<code> for 
	 * given {@link IManageableEndpoint}.
	 * 
	 * @param 	endpoint	a <code>IManageableEndpoint</code>
	 */
	public ExtendedErrorDataCollector(IManageableEndpoint endpoint) {
		this(endpoint, null);
	}
	
	/**
	 * Creates new instance of <code>ExtendedErrorDataCollector<code> for 
	 * particular {@link IManageableEndpoint} and preferred connection protocol.
	 * 
	 * @param 	endpoint	a <code>IManageableEndpoint</code>
	 * @param 	protocol a <code>String</code> communication protocol
	 */
	public ExtendedErrorDataCollector(IManageableEndpoint endpoint, String protocol) {
		this.endpoint = endpoint;
		this.protocol = protocol;
		// The endpoint must not be null, because its GUID is read here.
		setDataConsumer(endpoint.getGUID(), this);
	}
	
	/**
	 * Creates new instance of <code>ExtendedErrorDataCollector<code> for 
	 * particular resource OID.
	 * 
	 * @param 	oid	a <code>long</code> resource OID
	 */
	public ExtendedErrorDataCollector(long oid) {
		this(oid, null);
	}
	
	/**
	 * Creates new instance of (@link ExtendedErrorDataCollector} for resource
	 * identified by given OID and preferred connection protocol.
	 * 
	 * @param 	oid	a <code>long</code> Director resource OID
	 * @param	protocol a <code>String</code> communication protocol
	 */
	public ExtendedErrorDataCollector(long oid, String protocol) {
		this.oid = oid;
		this.protocol = protocol;
		setDataConsumer(String.valueOf(oid), this);
	}
	
	/**
	 * Creates new instance of <code>ExtendedErrorDataCollector<code> for 
	 * particular SP access info. 
	 * 
	 * @param 	protocol	a <code>String</code> communication protocol
	 * @param 	ip	a <code>String</code> host address
	 * @param 	usr	a <code>String</code>
	 * @param 	passwd	a <code>String</code>
	 */
	public ExtendedErrorDataCollector(String protocol, String ip, String usr, String passwd) {
		this.protocol = protocol;
		this.host = ip;
		this.user = usr;
		this.password = passwd;
		// Results are keyed by the host address given.
		setDataConsumer(ip, this);		
	}

	/**
	 * Associates identifiable consumer with this instance of 
	 * <code>ExtendedErrorDataCollector</code>.
	 * 
	 * @param 	id	the <code>Object</code> which identifies the consumer
	 * @param 	consumer	the <code>IExtendedErrorDataConsumer</code> to be called back upon completion
	 */
	public void setDataConsumer(Object id, IExtendedErrorDataConsumer consumer) {
		this.consumer = consumer;
		consumerID = id;
	}

	/**
	 * Steps run in order: delay, session, collector selection, validation, then per-OS collection.
	 * No exception leaves this method. Any failure is passed to the consumer after the session has
	 * ended.
	 */
	public void run() {
		IRemoteSession session = null;
		EEDataCollectionException exception = null;		
		File eedFile = null;
		try {
			// wait for the configured initial delay
			try {
				// An interrupt only cuts the delay short; collection still goes ahead.
				Thread.sleep(initialDelay);
			} catch (Exception e) {
				// ignore
			}
			session = getRemoteSession();
			if (session == null) {
				throw new EEDataCollectionException("IRemoteSession is null");
			}
			session.beginSession();
			File dsaExecFile = DsaExecutableSelector.getCollector(session);			
			File outDir = Activator.getDefault().getOutputDirectory();
			OSInfo osInfo = session.getOS();
			// validate the collector executable for the target OS
			FileValidator.ensureValidExec(dsaExecFile, osInfo);
			if (osInfo.isWindows()) {
				eedFile = collectWindowsDsaData(dsaExecFile, session, outDir);				
			} else if (osInfo.isLinux()){
				eedFile = collectLinuxDsaData(dsaExecFile, session, outDir);
			} else {
				EEDataCollectionException eedEx = new EEDataCollectionException("Unsupported platform " + osInfo);
				// Any platform other than Windows or Linux is marked non-recoverable.
				eedEx.setRecoverable(false);				
				throw eedEx;
			}
		} catch (EEDataCollectionException e) {
			exception = e;
		}
		catch (Exception e) {
			exception = new EEDataCollectionException(e);
		}
		finally {
			LogService.logDebug("ending Session");
			if (session != null) {
				session.endSession();
			}
			LogService.logDebug("Session ended, notifying listneners...");
			// At most one callback is made, and success wins over failure. With no consumer
			// nothing is reported.
			if (eedFile != null && consumer != null) {
				consumer.collectionSuccessful(consumerID, eedFile);
			} else if (exception != null && consumer != null) {				
      // The protocol of the opened session is attached if there is one; otherwise the preferred
      // protocol is, which may be null.
      if (session != null){
      	exception.setProtocol(session.getSessionProtocol());
      } else {
      	exception.setProtocol(this.protocol);
      }
				if (exception.isReportable()){
				  LogService.logError("Error Collecting DSA:", exception);
				}
				consumer.collectionFailed(consumerID, exception);
			}
		}
	}	
	
	/**
	 * Resolution order: explicit credentials; else an endpoint, found by OID before GUID. Chassis
	 * endpoints are rejected. A local server gets a local session. A preferred protocol uses only
	 * its access point. Otherwise the EED-capable access points are tried, then the session
	 * service.
	 */
	protected IRemoteSession getRemoteSession() throws EEDataCollectionException, Exception {    
		IRemoteSession session = null;
		//get IRemoteSessionService from OSGI
		IRemoteSessionService service = (IRemoteSessionService)getService(IRemoteSessionService.class.getName());		
		EEDataCollectionException exception = null;
		// if remote session info provided explicitly...
		if(this.protocol != null && this.host != null && this.user != null && this.password != null){
			session = ServiceAccessPointFactory.getRemoteSession(protocol, host, user, password);
		} else {
			// protocol, host, user and passwd not provided, endpoint must have been provided. 
			if(endpoint == null) {
				// A non-zero OID takes precedence over the GUID.
				if(oid != 0){
					endpoint = getManageableEndpoint(oid);
				}
				else if (guid != null){
					endpoint = getManageableEndpoint(guid);
				}		
			}
			if (endpoint == null) {
				exception = new EEDataCollectionException("Endpoint not found", false);
				throw exception;
			}
			
			if (BLADE_CHASSIS.equals(endpoint.getResourceType())) {				
				exception = new EEDataCollectionException("Endpoint is a blade chassis", false);
				// Not reportable, so run hands it to the consumer without logging an error.
				exception.setReportable(false);
				throw exception;
			}
			Object sysName = safeGet("DisplayName", endpoint);		
	    // Checked before the protocol and lock checks, so the local server is collected locally
	    // even when a protocol is preferred.
	    if(ServiceAccessPointFactory.isLocalServer(endpoint)){		    	
	    	LogService.logInfo(sysName + " is the Server, collect DSA locally");
	      return new LocalSessionAdapter();
	    }	    
	    // a preferred protocol was given: use only its access point
			if (protocol != null){
				ServiceAccessPoint sap = ServiceAccessPointFactory.getServiceAccessPoint(protocol, endpoint);				
				if (sap == null) {
					throw new EEDataCollectionException("No " + protocol + " ServiceAccessPoint found for " + sysName);
				}
				return ServiceAccessPointFactory.getRemoteSession(sap, endpoint);				
			}			
			// assert endpoint is unlocked
	    if(!ServiceAccessPointFactory.isUnlocked(endpoint)){
	    	exception = new EEDataCollectionException("endpoint is locked", false);
	    	throw exception;	    
	    }
	    LogService.logInfo("Attempting to collect DSA data for " + endpoint);
	    ArrayList<ServiceAccessPoint> saps = null; 
										   
	    // only EED capable saps are used
	    try{
	      saps = ServiceAccessPointFactory.getEEDCapableServiceAccessPoints(endpoint);
	    }catch(Exception e){
	      LogService.logError("Cannot get ServiceAccessPoints for " + e);
	    }
	    if(saps == null || saps.size() == 0) {
				exception = new EEDataCollectionException("No DSA Campatible Service Access Points found for " + sysName, false);
				throw exception;
	    } 
			LogService.logDebug("SAPs: " + saps);
			// Access points are tried in the order returned; the first one that gives a session is
			// used.
			for (int i = 0; i < saps.size(); i++) {
				ServiceAccessPoint sap = saps.get(i);
				session = ServiceAccessPointFactory.getRemoteSession(sap, endpoint);
				if (session != null) {
					break;
				}
			}
			
			// try other methods of connection
			if(session == null){
				try {
				  session = service.getSessionByEndpoint(String.valueOf(endpoint.getObjectID()));
				} catch (Exception e) {
					LogService.logError("Unable to connect to endpoint " + endpoint.getObjectID()  + " : " + e);
				}
			}
			if (session != null ) {
				return session;
	    } else {
	    	// A plain Exception; run wraps it in an EEDataCollectionException.
	    	throw new Exception("Cannot connect to any of the SAPs for " + sysName);
			}		
		} 	
		// Reached only from the explicit-credentials branch.
		return session;
	}

	/**
	 * Determines whether there is sufficient disk space on the given remote system.
	 * @param session	a <code>IRemoteSession</code>
	 * @param path a <code>String</code> remote system path
	 * @return <code>true</code> if amount of free disk space is rated as sufficient 
	 */	
	private boolean enoughDiskSpaceAvailable(IRemoteSession session, String path) throws Exception {
		return enoughDiskSpaceAvailable(session, path, MIN_DISK_SPACE_REQUIRED);  
	}
	
	/**
	 * Determines whether there is sufficient disk space on the given remote system.
	 * @param session	a <code>IRemoteSession</code>
	 * @param path a <code>String</code> remote system path
	 * @param minSpaceReq a <code>long</code> minim amount of disk space required (in bytes)
	 * @return <code>true</code> if amount of free disk space is rated as sufficient 
	 */	
	private boolean enoughDiskSpaceAvailable(IRemoteSession session, String path, long minSpaceReq) throws Exception {
		boolean bStatus = false;
		// The session value is multiplied by 1024 to get bytes, e.g. 20480 becomes 20,971,520
		// bytes.
		long free = session.getFreeSpace(path) * 1024;
		// If free space cannot be determined, collection goes ahead anyway.
		if (free < 0) {
			LogService.logWarning("Available disk space is unknown.");			
			return true;
		}
		LogService.logInfo("Available disk space is " + getAvailableDiskSpace(free));
		bStatus = (free >= minSpaceReq ? true: false);
		return bStatus;
	}
	
	protected File collectWindowsDsaData(File dsaExecFile, 
			IRemoteSession winSession, 
			File outDir) throws Exception {		
		String dsaTmpDir = null;
		try {
			LogService.logInfo("creating temp directory...");
			String winTempDir = winSession.getTempDir();
			if (winTempDir == null){
				LogService.logInfo("Cannot get win temp directory " + winTempDir );
				// Fallback used when the session reports no temp directory.
				winTempDir = "c:\\temp";
			} 
			// Avoids a doubled separator when the temp path already ends in a backslash.
			if(winTempDir.endsWith("\\")){
				dsaTmpDir = winTempDir + "dsa" + new UID().hashCode();
			} else {
				dsaTmpDir = winTempDir + "\\" + "dsa" + new UID().hashCode();
			}
			// Created first, because the free-space check below queries this path.
			winSession.mkDirs(dsaTmpDir);
			String dsaExec = dsaTmpDir + "\\" + dsaExecFile.getName();			
			LogService.logInfo("Checking available disk space");
			if (!enoughDiskSpaceAvailable(winSession, dsaTmpDir)) {
				throw new EEDataCollectionException("Not enough disk available space to perform DSA collection", false);
			}
			LogService.logInfo("transferring " + dsaExecFile.getName() + " to " + dsaTmpDir);			
			winSession.putFile(dsaExecFile.getCanonicalPath(), dsaExec);  
			String cmdLine = getDsaCmdLine( "\"" + dsaExec + "\"", "\"" + dsaTmpDir + "\"");			
			LogService.logInfo("Executing " + cmdLine);
			ProgramOutput po = winSession.run(cmdLine, EXEC_TIMEOUT);
			int returnCode = po.getReturnCode();
			// A non-zero exit fails the collection; the finally block still removes the temp
			// directory.
			if (returnCode != 0) {
				throw new EEDataCollectionException("Error executing dsa " + returnCode);
			}
			// find  the output file
			FileInfo[] files = winSession.listFiles(dsaTmpDir);
			if (files == null || files.length == 0) {
				throw new EEDataCollectionException("No DSA output file ");
			}
			File eedFile = null;
			// Only the first .xml.gz file listed is fetched; any others are ignored.
			for (int i=0; i < files.length; i++){
				String file = files[i].getFilename();
				if (file.endsWith(XML_GZ)) {
					LogService.logInfo("transfering output file " + file + " " + outDir.getCanonicalPath());
					// copy the file to the output location;
					eedFile = new File(outDir, file);
					winSession.getFile(dsaTmpDir + "\\" + file, eedFile.getCanonicalPath());
					break;
				}				
			}
			// eedFile is still null here if no .xml.gz file was found.
			ensureValidDsaOutputFile(eedFile);
			return eedFile;						
		}  finally {			
			// The remote directory is removed recursively on success and on failure alike.
			if (dsaTmpDir != null) {
				LogService.logInfo("delete tmp directory " + dsaTmpDir);
				winSession.rm(dsaTmpDir, true, true);
			}
			
		}
	}

	private String getDsaCmdLine(String dsaExec, String dsaTmpDir) {
		// -b: do not open the result browser
		// -diags: collect diagnostic data
		// -d: output directory for the collected data
    return dsaExec + " -b -diags -d " + dsaTmpDir;  
	}
	
	/**
	 * Default consumer callbacks; they only log.
	 */
	public void collectionSuccessful(Object id, File eedFile) {  
		LogService.logInfo("EED Collection " + (id !=null ? id : "") + " saved in " + eedFile);
	}

	public void collectionFailed(Object id, EEDataCollectionException exception) {
		LogService.logError("EED Collection " + (id != null ? id : "") + " failed: " + exception);
	}
	
	/**
	 * 15 * 1024 * 1024 = 15,728,640 bytes.
	 */
	private final static long MIN_DISK_SPACE_REQUIRED = 15 * 1024 * 1024;
  private final static String XML_GZ = ".xml.gz";

  protected File collectLinuxDsaData(File dsaExecFile, IRemoteSession linSession, 
        File outDir) throws Exception {
		String dsaTmpDir = null;
		try{
			LogService.logInfo("creating temp directory ");
			// create a temp directory
			dsaTmpDir = "/tmp/dsa" + Long.toHexString(new SecureRandom().nextLong());
			linSession.mkDirs(dsaTmpDir);
			String dsaExec = dsaTmpDir + "/" + dsaExecFile.getName();			 
			LogService.logInfo("Checking available disk space");			
			if (!enoughDiskSpaceAvailable(linSession, dsaTmpDir)) {
				throw new EEDataCollectionException("Not enough disk space to perform EED collection", false);
			}			
			LogService.logInfo("transferring " + dsaExecFile.getName() + " to " + dsaTmpDir);			
			linSession.putFile(dsaExecFile.getCanonicalPath(), dsaExec);
			// The transferred file needs execute permission before it can run.
			linSession.chmod(dsaExec, "a+x");
			String cmdLine = getDsaCmdLine(dsaExec, dsaTmpDir);			
			LogService.logInfo("Executing " + cmdLine);
			ProgramOutput po = linSession.run(cmdLine, EXEC_TIMEOUT);
			int returnCode = po.getReturnCode();
			if (returnCode != 0) {
				throw new Exception("Error executing dsa " + returnCode);
			}			
			// find the output file
			FileInfo[] files = linSession.listFiles(dsaTmpDir);
			if (files == null || files.length == 0) {
				throw new Exception("No DSA output file ");
			}
			File eedFile = null;
			for (int i=0; i < files.length; i++){
				String file = files[i].getFilename();					
				if (file.endsWith(XML_GZ)) {
					LogService.logInfo("transfering output file " + file + " " + outDir.getCanonicalPath());
					// copy the file to the output location;
					eedFile = new File(outDir, file);
					linSession.getFile(dsaTmpDir + "/" + file, eedFile.getCanonicalPath());
					break;
				}				
			}
			ensureValidDsaOutputFile(eedFile);
			return eedFile;
		} finally {
		  if (dsaTmpDir != null) {
		    LogService.logInfo("delete tmp directory " + dsaTmpDir);
		    linSession.rm(dsaTmpDir, true, true);
		  }
		}
	}
  
  /**
   * A null file means no .xml.gz output was found. Otherwise the file must pass the gzip check.
   */
  private void ensureValidDsaOutputFile(File dsaOutputFile) throws EEDataCollectionException {
    if (dsaOutputFile == null) {
      throw new EEDataCollectionException("No DSA data file found");
    } else if (!FileValidator.verifyGZipFile(dsaOutputFile)) {
      throw new EEDataCollectionException(dsaOutputFile + " is not a valid gzip file");
    }
  }
    
	/**
	 * Runs cmd with a 10 s timeout and parses trimmed stdout, e.g. "5\n" gives 5. Any failure,
	 * including non-numeric output, gives -1.
	 */
	protected int getLinuxRevision(IRemoteSession linSession, String cmd) throws Exception {
		try{
			ProgramOutput po = linSession.run(cmd, 10 * 1000);						
	    String rev = po.getStdout();
	    return Integer.parseInt(rev.trim());			
		} catch (Exception e) { 
			return -1;
		} 
	}	
	
  /**
   * Returns the first matching element that is an endpoint. Returns null if there is none or the
   * element service is unavailable.
   */
  protected IManageableEndpoint getManageableEndpoint(String guid){
  	IManageableElementService meService=getElementService();
  	if(meService!=null){
  		List<IManageableElement> systems = meService.getByGUID(guid);
  		int nmbrOfSys=systems.size();
  		if(systems != null && nmbrOfSys > 0){
  			for(int i=0;i<nmbrOfSys;i++){
  				IManageableElement element = systems.get(i);
  				if(element!=null && element instanceof IManageableEndpoint){
  					return (IManageableEndpoint)element;
  				}	
  			}
  		}
  	}else{
  		LogService.logError("IManageableElementService is null");
  	}
  	return null;
  }
  
  /**
   * Looks up a single OID; the rules are the same as the GUID lookup.
   */
  protected IManageableEndpoint getManageableEndpoint(long oid){
  	List<Long> oids = new ArrayList<Long>();
  	oids.add(new Long(oid));
  	IManageableElementService meService=getElementService();
  	if(meService!=null){
  		List<IManageableElement> systems = meService.getByID(oids);
  		int nmbrOfSys=systems.size();
  		if(systems != null && nmbrOfSys > 0){
  			for(int i=0;i<nmbrOfSys;i++){
  				IManageableElement element = systems.get(i);
  				if(element!=null && element instanceof IManageableEndpoint){
  					return (IManageableEndpoint)element;
  				}	
  			}
    	}
  	}else{
  		LogService.logError("IManageableElementService is null");
  	}
  	return null;
  }
 
	/**
	 * Delay in milliseconds before run starts work. Zero, the default, means no wait; negative
	 * values are rejected.
	 */
	public void setInitialDelay(long pause) {
		if (pause < 0) {
			throw new IllegalArgumentException("Invalid initial delay value " + pause);
		}
		initialDelay = pause;
	}	
	
	protected IManageableElementService getElementService(){
  	return (IManageableElementService)getService(IManageableElementService.class.getName());
  }
	
	private Object getService(String serviceName) {
		ServiceReference sr = 
			Activator.getContext().getServiceReference(serviceName);
		if (sr == null) {
			return null;
		}
		return Activator.getContext().getService(sr);	
	}

	/**
	 * Returns null for a null or empty key or a missing property. Property values are read in the
	 * default locale.
	 */
	protected Object safeGet(String key, IManageableElement endpoint) {
		if(key == null || key.length() <= 0) return null;
		Property prop = (Property)endpoint.getProperty(key, Locale.getDefault());
		return prop != null ? prop.getValueObject() : null;
	}
	
  private final static long KB = 1024;
  private final static long MB = 1024 * KB;
  private final static long GB = 1024 * MB;
    
  /**
   * At most two decimal places, e.g. 1.5 or 15.25.
   */
  private final static DecimalFormat dsFormatter = new DecimalFormat("###.##");
  
  /**
   * Uses the largest unit the size reaches, e.g. 1,610,612,736 bytes gives "1.5 GB". Zero gives
   * "No disk space".
   */
  private String getAvailableDiskSpace(long sizeInBytes) {
    String s = null;
    if (sizeInBytes >= GB) {
      s = dsFormatter.format((double) sizeInBytes/GB) + " GB";
    } else if (sizeInBytes >= MB) {
      s = dsFormatter.format((double) sizeInBytes/MB) + " MB";
    } else if (sizeInBytes >= KB) {
      s = dsFormatter.format((double) sizeInBytes/KB) + " KB";
    } else if (sizeInBytes > 0 && sizeInBytes < KB) {
      s = dsFormatter.format(sizeInBytes) + " bytes";
    } else {
      s = "No disk space";
    }
    return s;
  }
}
