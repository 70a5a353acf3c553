/*
 * Collects Linux diagnostics from a host over SSH and saves them in a "<host>_systemx" folder
 * inside the given instance directory. collect() opens one session, reads the SuSE release number,
 * runs supportconfig, uploads and runs a portable DSA binary in /tmp/mdc_dsa, runs mppUtil -S, and
 * then deletes the remote work folder. Each folder is stored in CollectedData by target, so a
 * later call for the same target copies that folder instead of connecting again. When bladeTask is
 * set, a second session as the "<sid>adm" user runs gpfs.snap and, for "bwa" targets, fetches ini
 * files and a serviceLoad CSV, with the outcome kept in bladeTaskSuccess.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.MdcApplicationException;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.model.SystemXTarget;
import com.ibm.esa.mdc.utils.CollectedData;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.tivoli.remoteaccess.FileInfo;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.SSHProtocol;
import com.ibm.tivoli.remoteaccess.UNIXProtocol;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host, user and password come from the SystemXTarget; the SapHanaBwaTarget is only used for the
 * blade session and its remote paths.
 */
public class SapHanaBwaSystemXCollector implements IConstants {
	
	private static String thisComponent = "SapHanaBwaSystemXCollector";
	// a few constants
	protected static String SLES_RELEASE = "/etc/SuSE-release";
	
	//Note: if the select directory name is changed, then update the create directory function for Linux as well
	protected static String remoteDirectory = "mdc_dsa";
	/**
	 * The trailing space lets the remote output folder be appended directly when the DSA command
	 * line is built in executeDSAStep.
	 */
	protected static String DSAflags = "-b -d ";	 
	/**
	 * In milliseconds; it is set on both the main session and the blade session.
	 */
	protected static int RXA_TIMEOUT = 180000; // 180 seconds
	protected String host = null;
	protected String userid = null;
	protected String pw = null;
	/**
	 * Resolved by getDSAFileName; it is null when no file in dsa.path ends with the target's DSA
	 * file name.
	 */
	protected String portableDSA = "";
	// The local directory holding the portable DSA files
	protected String dsaPath = null;
	
    // Platforms
	public boolean isWindows = false;
	public boolean isLinux = false;
	/**
	 * When true, detectLinuxPlatform reads the architecture with "uname -m" instead of "uname -i".
	 */
	public boolean isVMware = false;
	
	// Distros
	public boolean isSLES = false;
	public boolean isRHEL = false;
	public String distroVersion = null;
	/**
	 * detectLinuxPlatform appends the architecture to this value with += rather than replacing it.
	 */
	public String platform = null;
	
	private SapHanaBwaTarget sapHanaBwaTarget;
	private SystemXTarget systemXTarget;
	boolean bladeTask = false;
	/**
	 * Starts true, is only set to false by executeBladeTasks, and is read through
	 * isBladeTaskSuccessful.
	 */
	boolean bladeTaskSuccess = true;
	File sapHanaBwaInstanceDir = null;
	
	/**
	 * The dsa.path system property must be set, because getDSAFileName calls getDSAVersions, which
	 * builds a File from it. The platform flags are fixed to Linux and SLES here rather than
	 * detected.
	 */
	public SapHanaBwaSystemXCollector(SapHanaBwaTarget sapHanaBwaTarget, SystemXTarget systemXTarget, boolean bladeTask, File sapHanaBwaInstanceDir) {
		this.sapHanaBwaTarget = sapHanaBwaTarget;
		this.systemXTarget = systemXTarget;
		this.bladeTask = bladeTask;
		this.sapHanaBwaInstanceDir = sapHanaBwaInstanceDir;
		this.pw = systemXTarget.getPassword();
		this.host = systemXTarget.getHost();
		this.userid =systemXTarget.getUser();
		this.portableDSA = getDSAFileName(systemXTarget.getDsaFileName());
		
		//for now assume the systemX target operating system is Linux
		isLinux = true;
		isSLES = true; 
		
	    // The local folder from which executeDSAStep uploads the portable DSA file.
	    this.dsaPath = System.getProperty("dsa.path");

	}

	public int collect() {
		int rc = 0;
		// mkdir's result is not checked, so a folder left by an earlier run is simply reused.
		File systemxDir = new File(sapHanaBwaInstanceDir, host+"_systemx");
		systemxDir.mkdir();


		// A non-null result means a folder was already stored for this target, and it is copied
		// instead of collecting again.
		File collectedDir = CollectedData.get(systemXTarget);
		if ( collectedDir == null ) { // if systemx data not collected
			String removeCmd = "";
			
			SSHProtocol ssh = new SSHProtocol(userid, pw.getBytes(), host);
			System.out.println(ResourceManager.getString("systemx.collecting.lin") + " " + userid.trim() + "@" + host.trim());
			Logger.info(thisComponent,"Collecting for Linux host: " + userid + "@" + host);

			ProgramOutput po = null;	
				
			try {
				
				ssh.setTimeout(RXA_TIMEOUT);
				ssh.beginSession();

				// Get SuSE version 
				int suseVersion = 0;
				// Throws when the release file is missing or holds no two-digit number, which
				// skips every step and ends in the generic catch with rc 94.
				suseVersion = getSuseVersion(ssh);

				Logger.info(thisComponent,"Executing Support Config Step");
				// execute supportconfig
				executeSupportConfigStep(ssh, suseVersion, systemxDir);
				
				Logger.info(thisComponent,"Executing DSA Step");
				// The three step methods catch their own errors and return -1, and collect does
				// not read their results, so a failed step leaves rc at 0.
				executeDSAStep(ssh, systemxDir);
				
				//mpputil Step
				Logger.info(thisComponent,"Executing MPPUtil Step");
				executeMPPUtil(ssh, systemxDir);
				
				// Removes the remote work folder that the DSA step created and filled.
				removeCmd = "/bin/sh -c 'rm -rf /tmp/"+remoteDirectory+"'";
				po = ssh.run(removeCmd);
				
			} catch (ConnectException e) {
				// ConnectException and FileNotFoundException are both IOException subclasses, so
				// they have to stay ahead of the IOException catch to keep codes 90 and 92
				// separate from 93.
				System.out.println("\n"+RXAUtils.removeRxaCode(e.getMessage())+"\n");
				Logger.info(thisComponent,RXAUtils.removeRxaCode(e.getMessage()));
				rc = 90;
			} catch (RemoteAccessAuthException e) {
				System.out.println("\n"+RXAUtils.removeRxaCode(e.getMessage())+"\n");
				Logger.info(thisComponent,RXAUtils.removeRxaCode(e.getMessage()));
				rc = 91;
			} catch (FileNotFoundException e) {
				System.out.println("\n"+RXAUtils.removeRxaCode(e.getMessage())+"\n");
				Logger.info(thisComponent,RXAUtils.removeRxaCode(e.getMessage()));
				rc = 92;
			} catch (IOException e) {
				System.out.println("\n"+RXAUtils.removeRxaCode(e.getMessage())+"\n");
				Logger.info(thisComponent,RXAUtils.removeRxaCode(e.getMessage()));
				rc = 93;
			} catch (Exception e) {
				System.out.println("\n"+RXAUtils.removeRxaCode(e.getMessage())+"\n");
				Logger.info(thisComponent,RXAUtils.removeRxaCode(e.getMessage()));
				rc = 94;
			}

			finally {	
				// Runs on failure too, so a later call for the same target copies whatever partial
				// data was saved rather than trying again.
				CollectedData.put(systemXTarget, systemxDir);
				ssh.endSession();
				
			}
		} else{
			System.out.println("Copying data collected for the host "+host.trim());
			Logger.info(thisComponent,"Copying data collected for the host "+host.trim());
			try {
				// A copy error gives rc 93, the same code as an IO error during remote collection.
				FileUtils.copyDir(collectedDir, systemxDir);
			}
			catch (IOException e) {
				System.out.println("\n"+e.getMessage()+"\n");
				Logger.info(thisComponent,e.getMessage());
				rc = 93;
			}
		}
		
		// Runs after either branch; its outcome does not change rc and is only visible through
		// isBladeTaskSuccessful.
		if(bladeTask) {
			executeBladeTasks(systemxDir);
		}
		return rc;
	}
	

	/**
	 * Logs in as the lower-case system ID plus "adm" using the admin password; for system ID "ABC"
	 * the user is "abcadm". It returns true on every path, so callers learn the result only from
	 * bladeTaskSuccess.
	 */
	private boolean executeBladeTasks(File systemxDir) {
		
		int rc = 0;
		String cmd = "";
		// get the userid of a SapHanaBwa target of the same SystemID and steer it to one of user specified Blade.
		String sapAdminUserId = sapHanaBwaTarget.getSystemId().toLowerCase()+"adm";
		
		SSHProtocol ssh = new SSHProtocol(sapAdminUserId, sapHanaBwaTarget.getAdminPassword().getBytes(), host);
		System.out.println("\nExecuting Tasks on one Blade from host: "+sapAdminUserId + "@" + host);
		Logger.info(thisComponent,"Executing Tasks on one Blade from host: "+sapAdminUserId + "@" + host);

		ProgramOutput po = null;	
			
		try {
			
			ssh.setTimeout(RXA_TIMEOUT);
			ssh.beginSession();
			// This inner try keeps a gpfs.snap failure from stopping the BWA steps, but a
			// ConnectException is rethrown so the outer catch ends the whole blade run.
			try {
				//gpfs.snap -a
				Logger.info(thisComponent,"Executing snap command Step");
				cmd = "/bin/sh -c 'gpfs.snap -a'";
				executeCommand(ssh, cmd);
				// The gpfs folder is created beside the systemx folder, in the instance directory,
				// rather than inside it.
				File gpfsFile = new File(systemxDir.getParentFile(), "gpfs");
				gpfsFile.mkdir();
				ssh.getFile("/tmp/gpfs.snapOut", new File(gpfsFile, "gpfs.snapOut"));
			}
			catch (MdcApplicationException e) {
				System.out.println(e.getMessage());
				Logger.info(thisComponent,e.getMessage());
				bladeTaskSuccess = false;
			}
			catch (ConnectException e) {
				throw e;
			}
			catch (IOException e) {
				System.out.println(e.getMessage());
				Logger.info(thisComponent,e.getMessage());
				bladeTaskSuccess = false;
			}
			

			// The comparison is case-sensitive, so only a type of exactly "bwa" runs the ini and
			// service load steps.
			if (sapHanaBwaTarget.getType().equals("bwa")) {
				File sapBWAchecks = new File(systemxDir.getParentFile(), "sapBWAchecks");
				sapBWAchecks.mkdir();
				System.out.println("\nExecuting BWA tasks");
				Logger.info(thisComponent,"Executing BWA tasks");
				try {
					// get ini files
					Logger.info(thisComponent,"Executing ini files Step");
					getIniFilesTask(ssh, sapBWAchecks);
				} catch (MdcApplicationException e) {
					System.out.println("\n"+e.getMessage()+"\n");
					Logger.info(thisComponent,e.getMessage());
					bladeTaskSuccess = false;
				}
				// A separate try from the ini step, so either one can fail without skipping the
				// other.
				try {
					// run service load python script
					Logger.info(thisComponent,"Executing service load Step");
					String remoteDir = "/usr/sap/"+sapHanaBwaTarget.getSystemId()+"/exe/nuc/Linuxx86_64/trex-rev/python_support";
					// For system ID "ABC" this is
					// /usr/sap/ABC/exe/nuc/Linuxx86_64/trex-rev/python_support; after this call
					// the script and the CSV are addressed by relative names.
					ssh.setCurrentDirectory(remoteDir);
					cmd = "/bin/sh -c 'python serviceLoad.py -history=1 -export=serviceLoad.csv'";
					executeCommand(ssh, cmd);
					ssh.getFile("serviceLoad.csv", new File(sapBWAchecks, "serviceLoad.csv"));
				} catch (FileNotFoundException e) {
					System.out.println("\n"+e.getMessage()+"\n");
					Logger.info(thisComponent,e.getMessage());
					bladeTaskSuccess = false;
				} catch (IOException e) {
					System.out.println("\n"+e.getMessage()+"\n");
					Logger.info(thisComponent,e.getMessage());
					bladeTaskSuccess = false;
				} catch (MdcApplicationException e) {
					System.out.println("\n"+e.getMessage()+"\n");
					Logger.info(thisComponent,e.getMessage());
					bladeTaskSuccess = false;
				}
			}

			
		} catch (ConnectException e) {
			System.out.println("\n"+RXAUtils.removeRxaCode(e.getMessage())+"\n");
			Logger.info(thisComponent,RXAUtils.removeRxaCode(e.getMessage()));
			bladeTaskSuccess = false;
			// Each outer catch marks the blade run as failed but still returns true, matching the
			// normal return below.
			return true;
		} catch (RemoteAccessAuthException e) {
			System.out.println("\n"+RXAUtils.removeRxaCode(e.getMessage())+"\n");
			Logger.info(thisComponent,RXAUtils.removeRxaCode(e.getMessage()));
			bladeTaskSuccess = false;
			return true;
		} catch (Exception e) {
			System.out.println("\n"+RXAUtils.removeRxaCode(e.getMessage())+"\n");
			Logger.info(thisComponent,RXAUtils.removeRxaCode(e.getMessage()));
			bladeTaskSuccess = false;
			return true;
		}
		finally {			
			// Ends the blade session on every path, including after the early returns in the
			// catches.
			ssh.endSession();
			
		}
		return true;
	}

	/**
	 * Builds a local ini/ tree with one folder per host subfolder of the TRX instance, plus
	 * "default" from exe/config and "custom" from the global custom config. For system "ABC" and
	 * instance "01" the instance root is /usr/sap/ABC/TRX01.
	 */
	private void getIniFilesTask(SSHProtocol ssh, File localSapBwaDir) throws MdcApplicationException, ConnectException {
		
		try {
			File iniDir = new File(localSapBwaDir, "ini");
			iniDir.mkdir();
			String trxInst = new StringBuilder("/usr/sap/").append(sapHanaBwaTarget.getSystemId())
					.append("/TRX").append(sapHanaBwaTarget.getInstanceId()).toString();
			FileInfo[] listFiles = ssh.listFiles(trxInst);
			
			// Unanchored and used with find(), with the dot matching any character, so any name
			// holding some character followed by "ini" matches, such as "a.ini.bak".
			Pattern iniPattern = Pattern.compile(".ini");
			for (int i = 0; i < listFiles.length; i++) {
				String iniHostName = listFiles[i].getFilename();
				// Only entries whose type code is 2, other than exe, "." and "..", get a local
				// folder of the same name and have their matching files copied.
				if (listFiles[i].getFileType() == 2 && !(iniHostName.equals("exe"))
						&& !(iniHostName.equals(".")) && !(iniHostName.equals(".."))) {
					File iniHostDir = new File(iniDir, iniHostName);
					iniHostDir.mkdir();
					retrieveIniFiles(ssh, trxInst + "/" + iniHostName, iniPattern, iniHostDir);
				}
			}
			String exeIniFilePath = new StringBuilder(trxInst)
					.append("/exe/config").toString();
			File defaultIniDir = new File(iniDir, "default");
			defaultIniDir.mkdir();
			retrieveIniFiles(ssh, exeIniFilePath, iniPattern, defaultIniDir);
			
			String customIniFilePath = new StringBuilder("/usr/sap/").append(sapHanaBwaTarget.getSystemId()).append("/SYS/global/trex/config/custom").toString();
			File customIniDir = new File(iniDir, "custom");
			customIniDir.mkdir();
			retrieveIniFiles(ssh, customIniFilePath, iniPattern, customIniDir);


		} catch (ConnectException e) {
			// ConnectException is passed on unchanged so the caller can end the blade run; every
			// other error is wrapped, keeping only its message.
			throw e;
		} catch (FileNotFoundException e) {
			throw new MdcApplicationException(e.getMessage());
		} catch (IOException e) {
			throw new MdcApplicationException(e.getMessage());
		} catch (Exception e) {
			throw new MdcApplicationException(e.getMessage());
		}
	}

	/**
	 * Clears and recreates /tmp/mdc_dsa, uploads the portable DSA file, makes it executable, runs
	 * it with its output in the same folder, and then fetches the report. It returns 0 on success
	 * and -1 if any command, the upload or the fetch fails.
	 */
	private int executeDSAStep(SSHProtocol ssh, File systemxDir) {
		
		// Creating thread for DSA step
		Thread ddd = new DotDotDotThread();
		String removeCmd = "";
		ProgramOutput po = null;
		
		try {
			// The dot thread runs only while the remote commands execute and is interrupted in the
			// finally block, before the report is fetched.
			ddd.start();
		
			// Removing existing remote dsa directories before running dsa-portable
			removeCmd = "/bin/sh -c 'rm -rf /tmp/"+remoteDirectory+"'";
			// The delete has to come first, because mkdir fails if the folder already exists and
			// executeCommand throws on any non-zero exit.
			executeCommand(ssh, removeCmd);				

			String cmd = "/bin/sh -c 'mkdir /tmp/"+remoteDirectory+"'";
			executeCommand(ssh, cmd);
				
			File pda = new File(dsaPath + "/" + portableDSA);
			ssh.putFile(pda, "/tmp/"+remoteDirectory);
	        
			cmd = "/bin/sh -c 'chmod -R 755 /tmp/"+remoteDirectory+"'";
			executeCommand(ssh, cmd);
				
			// With a DSA file named "x.bin" this runs "/tmp/mdc_dsa/x.bin -b -d /tmp/mdc_dsa".
			cmd = "/bin/sh -c '/tmp/"+remoteDirectory+"/"+pda.getName()+" "+DSAflags+"/tmp/"+remoteDirectory+"'";
			// Executing dsa-portable to collect DSA report
			executeCommand(ssh, cmd);
			
		} catch (Exception e) {
			System.out.println("\nExecution of DSA step "+e.getMessage());
			Logger.info(thisComponent,"Execution of DSA step "+e.getMessage());
			return -1;
		}
		finally {
			ddd.interrupt();
		}
		
		   
		try {
		    // Getting dsa-portable report on the local drive
			retrieveLinuxDSAFile(ssh, "/tmp/"+remoteDirectory, Pattern.compile(".xml.gz"), systemxDir);		       
		 
		} catch (Exception e) {
			System.out.println("\nretrieval of DSA report "+e.getMessage());
			Logger.info(thisComponent,"retrieval of DSA report "+e.getMessage());
			return -1;
		}
   	
		return 0;
	}
   
	/**
	 * Adds "-A" only when the SuSE version is 10. It then finds the archive name in the command's
	 * output and copies that file from /var/log into the systemx folder. It returns -1 on a
	 * non-zero exit, an unfound name or any error.
	 */
	private int executeSupportConfigStep(SSHProtocol ssh, int suseVersion, File systemxDir) {
		
		// Creating thread for supportconfig step
		Thread ddd = new DotDotDotThread();
		String cmd = "";
		ProgramOutput po = null;

		try {
			ddd.start();
			cmd = "supportconfig";
			if(suseVersion == 10) {
				cmd = cmd + " -A";
			}
			
			po = ssh.run(cmd);
			int returnCode = po.getReturnCode();
			
			if ( returnCode != 0 ) {
				Logger.info(thisComponent,"Execution of the command "+ cmd+" failed. Errormessage :- " +po.getStderr()); 
				System.out.println("Execution of the command "+ cmd+" failed. Errormessage :- " +po.getStderr());
				// Thrown only to reach the catch below, which turns it into a -1 return.
				throw new Exception("Failed" );
			}
		    
			String fileName = getSupportFileName(po.getStdout());
			if (fileName == null) {
				Logger.info(thisComponent,"unable to find the support config report filename");
				System.out.println("unable to find the support config report filename");
				return -1;
			}
			
			ssh.getFile("/var/log/"+fileName, new File(systemxDir,fileName));
				
		} catch (Exception e) {
			Logger.info(thisComponent,"Execution of SupportConfig step "+e.getMessage());
			System.out.println("Execution of SupportConfig step "+e.getMessage());
			return -1;
		}
		finally {
			ddd.interrupt();
		}
    return 0;
}

	/**
	 * Stores the stdout of "mppUtil -S" in mppUtil_output.txt; the stream is opened in append
	 * mode, so running again into the same folder adds to the file. It returns -1 on a non-zero
	 * exit or a write error.
	 */
	private int executeMPPUtil(SSHProtocol ssh, File systemxDir) {
		
		// Creating thread for mppUtil step
		Thread ddd = new DotDotDotThread();
		String cmd = "";
		ProgramOutput po = null;
		try {
			ddd.start();
			cmd = "mppUtil -S";
			
			po = ssh.run(cmd);
			int returnCode = po.getReturnCode();
			
			if ( returnCode != 0 ) {
				System.out.println("Execution of the command "+ cmd+" failed. Errormessage :- " +po.getStderr());
				Logger.error(thisComponent,"Execution of the command "+ cmd+" failed. Errormessage :- " +po.getStderr());
				return -1;
			}
		    
			FileOutputStream to = null;
			try {
				to = new FileOutputStream(new File(systemxDir,"mppUtil_output.txt"), true);
				to.write(po.getStdoutBytes());
			}catch(FileNotFoundException e) {
				Logger.error(thisComponent,"exception creating mppUtil_output.txt");
				return -1;
			}catch(IOException e) {
				Logger.error(thisComponent,"exception creating mppUtil_output.txt");
				return -1;
			}
			finally {
				// Closing is done separately so a close error is only logged and does not change
				// the 0 result.
				if (to != null) {
					try {
						to.close();
					}catch(Exception e) {
						Logger.error(thisComponent,"exception closing mppUtil_output.txt");
					}
				}
				
			}
				
		} catch (Exception e) {
			Logger.info(thisComponent,"Execution of executeMPPUtil step "+e.getMessage());
			return -1;
		}
		finally {
			ddd.interrupt();
		}
    return 0;
}

	/**
	 * Returns the text after the last "/var/log/" on the first stdout line that mentions
	 * /var/log/nts and ".tbz", trimmed; for "  Log file tar ball: /var/log/nts_h1.tbz" it gives
	 * "nts_h1.tbz". It returns null when no line matches.
	 */
	private String getSupportFileName(String stdout) {
		String fileName = null;

		Scanner scanner = new Scanner(stdout);
		String line = null;
		while (scanner.hasNextLine()) {
			line = scanner.nextLine();
			if (line.matches(".*/var/log/nts.*\\.tbz.*")) {
				Logger.info(thisComponent,"getSupportFileName Matching line "+line);
				line = line.replaceFirst("^.*/var/log/","");
				fileName = line.trim();
				break;
			}
		}
		scanner.close();

		return fileName;
	}

	/**
	 * Throws MdcApplicationException on any non-zero exit, so a normal return always carries a
	 * code that has passed that check.
	 */
	private int executeCommand(SSHProtocol ssh, String sshCommand) throws ConnectException, MdcApplicationException {
		ProgramOutput po = ssh.run(sshCommand);
		int returnCode = po.getReturnCode();
			
		if ( returnCode != 0 ) {
			Logger.info(thisComponent,"Execution of the command "+ sshCommand+" failed. Errormessage :- " 
							+po.getStderr()); 
			System.out.println("Execution of the command "+ sshCommand+" failed. Errormessage :- " 
							+po.getStderr()); 
			throw new MdcApplicationException("Failed");
		}
		return po.getReturnCode();
	}



	/**
	 * This method retrieves (fetches by sftp) ini files from remote directory
	 * to local directory where they are 
	 * 
	 * @param ssh the SSH session
	 * @param remoteDirectory to look for ini files in
	 * @param p regex pattern to match the ini files
	 * @param destDir the local directory to store the ini files in
	 * @throws ConnectException
	 */
	protected void retrieveIniFiles(SSHProtocol ssh,
			String remoteDirectory, Pattern p, File destDir) throws FileNotFoundException, ConnectException, IOException, Exception { 
		
		// Used only to print a notice; finding no ini files is not treated as an error.
		boolean reportFetched = false;

		try {
			// get file with the found pattern

			try {

				// A missing remote folder ends up in the FileNotFoundException catch below and is
				// skipped. A ConnectException is rethrown, and any other IOException from the
				// listing goes to the caller.
				FileInfo[] fi = ssh.listFiles(remoteDirectory);         
				
				for (int i=0; i<fi.length; i++) {
					Matcher m = p.matcher(fi[i].getFilename());
					if (m.find()) {
						try {
							// get the file to local
							ssh.getFile(remoteDirectory+"/"+fi[i].getFilename(),destDir+"/"+fi[i].getFilename());
							reportFetched = true;
						} catch (FileNotFoundException e) {
							System.out.println(remoteDirectory+"/"+fi[i].getFilename() + " not found");
							Logger.info(thisComponent,new StringBuilder().append(remoteDirectory+"/"+fi[i].getFilename()).append(" not found").append(" ").append(e.getMessage()).toString());
							//Skipping the current file as may be this dir contains a subdir
							// which doesn't exist
						} catch (ConnectException e) {
							throw e;
						} catch (IOException e) {
							System.out.println("Error in fetching ini file " + remoteDirectory+"/"+fi[i].getFilename());
							Logger.info(thisComponent,"Error in fetching ini files from "+remoteDirectory+"/"+fi[i].getFilename()+ " "+e.getMessage());
							//Skipping the file not copied
						} 						
					}
				} 
			} catch (FileNotFoundException e) {
				System.out.println("Error in fetching ini files from " + remoteDirectory);
				Logger.info(thisComponent,"Error in fetching ini files from "+remoteDirectory + " " +e.getMessage());
				//Skipping this directory as the directory not found here
			} catch (ConnectException e) {
				throw e;
			}  			
		} catch ( Throwable e ) {                                        
			throw e;
		} 
		// If no ini file was fetched, only report it
		if (reportFetched == false) {
			System.out.println("No ini files were fetched from " + remoteDirectory);
			Logger.info(thisComponent,"No ini files were fetched from "+remoteDirectory);
		}	
	}

	protected void retrieveLinuxDSAFile(SSHProtocol ssh, String remoteDirectory, Pattern p, File systemxDir) throws FileNotFoundException, ConnectException, IOException, Exception { 
		// The break after the first match means this thread is started at most once; a second
		// start() on the same Thread would throw.
		Thread ddd = new DotDotDotThread();
		boolean reportFetched = false;

		try {
			// get file with the found pattern

			FileInfo[] fi = ssh.listFiles(remoteDirectory);			
			// Only the first matching file is copied, even if the folder holds more than one.
			for (int i=0; i<fi.length; i++) {
				Matcher m = p.matcher(fi[i].getFilename());
				if (m.find()) {
					System.out.println(ResourceManager.getString("systemx.dsa.rpt") + " " + fi[i].getFilename());							
					Logger.info(thisComponent,"Retrieving report file: "+fi[i].getFilename());
					try {
						ddd.start();
						// get the file to local
						ssh.getFile(remoteDirectory+"/"+fi[i].getFilename(),systemxDir+"/"+fi[i].getFilename());
						reportFetched = true;
					} finally { 
						ddd.interrupt();
					} 
					System.out.println();
					break; //We know one DSA report will be collected 
				}
			}  
			            
		} catch ( Throwable e ) {                                        
			throw e;
		} 
		// If no report was fetched, throw our own exception:
		if (reportFetched == false) {
			System.out.println("No DSA report was created");
			// executeDSAStep catches this and returns -1.
			throw new Exception("Failed");
		}	
	}

	/**
	 * Reads the first line of /etc/SuSE-release and returns its first two-digit number; "Server 11
	 * (x86_64)" gives 11. A non-zero exit, or a line with no two consecutive digits, throws "Not a
	 * Suse linux". On success it sets isSLES and distroVersion.
	 */
	protected int getSuseVersion(UNIXProtocol ssh) 
	throws ConnectException, Exception {
		String thisMethod = thisComponent + ".detectDistro"; 
		//First tries to detect Suse Release 
		//The file "/etc/SuSE-release" exists on Suse Linux systems
		//We now want to know only if SLES, kernel version is not needed	
		String cmd = "head -n 1 " + SLES_RELEASE;
		ProgramOutput po = ssh.run(cmd);
		if ( po.getReturnCode() == 0 ) {
			String stdOut = po.getStdout().trim();
			Logger.info(thisComponent,stdOut);
			System.out.println(ResourceManager.getString("systemx.lin.distro") + " SLES");
			Logger.info(thisMethod,"Linux distro: SLES");
			isSLES = true; 	
			Pattern p = Pattern.compile("(\\d\\d)");
			// Get the SLES distro version (first two-digit number)
			Matcher m = p.matcher(stdOut);
			if (m.find()) {
				distroVersion = m.group(1);
				System.out.println(ResourceManager.getString("systemx.distro.ver") + " " + distroVersion);
				Logger.info(thisComponent,  "Distro version is " + distroVersion);
				return (new Integer(distroVersion.trim())).intValue();
			}
		} 
		throw (new Exception("Not a Suse linux"));
	}

	/**
	 * Runs "uname -i", or "uname -m" when isVMware is set, appends the trimmed output to platform,
	 * and prints it only when print is true.
	 */
	protected void detectLinuxPlatform(boolean print, UNIXProtocol ssh) 
			throws ConnectException {
		String thisMethod = thisComponent + ".detectPlatform"; 
		//The architecture type is needed for this step, runs "uname -i"
		String cmd = "/bin/sh -c 'uname -i'";
		String arch = ""; 
			

		//If this host is VMware, check for the platform type.
		if (isVMware ) {
			cmd = "/bin/sh -c 'uname -m'";
		}    
		ProgramOutput po = ssh.run(cmd);
		arch = po.getStdout().trim();
		//Value is stored in platform
		platform += arch;
			
		if (print) {
			System.out.println(ResourceManager.getString("systemx.platform") + " " + arch); 
		}	
		Logger.info(thisMethod, "Platform: "+arch);
	}

	/**
	 * Returns the last name in dsa.path's listing that ends with partName, or null if the listing
	 * or partName is empty. With the files "a_x.bin" and "b_x.bin" and partName "x.bin", the
	 * result is whichever of the two the listing returns last.
	 */
	public static String getDSAFileName(String partName) {
		String dsaFileName = null;
		String[] dsaVersions = getDSAVersions();
		if ( dsaVersions.length == 0 ||
				partName.length() == 0 )
			return dsaFileName; 
		for ( int i = 0; i < dsaVersions.length; i++ ) {
			if ( dsaVersions[i].endsWith(partName))
				dsaFileName = dsaVersions[i];
		}
		return dsaFileName;
	}

	//File names found in dsa.path
	public static String[] getDSAVersions() {
	    // Holds bare file names without the folder, and is empty when dsa.path does not exist or
	    // lists nothing.
	    String[] dsaVersions = new String[0];
	    File dsaPath = new File(System.getProperty("dsa.path"));
	    if (dsaPath.exists()) {
	      String[] temp = dsaPath.list();
	      if (temp.length>0) {
	    	  dsaVersions = temp;
	      }
	    }
	    return dsaVersions;
	  }

	/**
	 * Also true when blade tasks were not requested, since only executeBladeTasks sets the flag to
	 * false.
	 */
	public boolean isBladeTaskSuccessful() {
		return bladeTaskSuccess;
	}

}
