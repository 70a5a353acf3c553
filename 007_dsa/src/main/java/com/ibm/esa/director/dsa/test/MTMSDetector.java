/*
 * Connects to a host through the OSGi remote session service, using the protocol and credentials
 * given to the constructor. It prints the host's OS details and processor architecture. If
 * setCommand was called before run, it also runs that one command. run catches any Exception and
 * prints its stack trace, and ends the session whenever one was obtained.
 */
package com.ibm.esa.director.dsa.test;

import com.ibm.esa.director.dsa.Activator;
import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.OSResourceType;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.usmi.client.remotesession.IRemoteSession;
import com.ibm.usmi.client.remotesession.IRemoteSessionService;

import org.osgi.framework.ServiceReference;

public class MTMSDetector implements Runnable {

	protected String protocol;
	protected String host;
	protected String user;
	protected String password;
	private String command;
	/**
	 * constructor
	 */
	public MTMSDetector (String protocol, String ip, String usr, String passwd) {
		this.protocol = protocol;
		this.host = ip;
		this.user = usr;
		this.password = passwd;
	}
	/**
	 * Sets the command
	 * @param cmd
	 */
	public void setCommand(String cmd) {
		command = cmd;
	}
	
	@Override
	public void run() {
		IRemoteSession session =  null;
		try{
			IRemoteSessionService service = (IRemoteSessionService)getService(IRemoteSessionService.class.getName());
			session = service.getSession(protocol,host,user,password);
			// The session is begun before any query, because the OS and processor lookups below go
			// through it.
			session.beginSession();
			OSInfo osInfo = session.getOS();
			OSResourceType type = osInfo.getOSResourceType();
			ProcessorArchEnum arch = session.getProcessorFamily();
			System.out.println("osInfo=" + osInfo);
			System.out.println("type=" + type);
			System.out.println("arch=" + arch);
			System.out.println("is64Bit=" + osInfo.is64Bit());
			System.out.println("isLinux=" + osInfo.isLinux());
			System.out.println("isUNIX=" + osInfo.isUNIX());
			System.out.println("isWindows=" + osInfo.isWindows());
			// The command stays null unless setCommand was called before run, so by default only
			// OS information is printed.
			if(command != null) {
				System.out.println(runCommand(session,command));
			}
		}catch (Exception ex) {
			System.out.println("Error " + LogService.getStackTrace(ex));
		}finally {
			// The session is still null if the service lookup or getSession threw, so endSession
			// runs only on a session that was obtained, including when beginSession itself failed.
			if(session != null) {
				session.endSession();
			}
		}
	}
	/**
	 * run the specified command and gets the stdout if return code 0
	 * @param session
	 * @param cmd command to execute 
	 * @return stdout from execution 
	 * @throws Exception if execution fails (return code != 0),or errors 
	 */
	private static final String runCommand(IRemoteSession session,String cmd) throws Exception {
		ProgramOutput po = session.run(cmd);
		int retCode =  po.getReturnCode();
		// A nonzero return code becomes an exception, which run catches and prints in place of the
		// output.
		if(retCode != 0){
			throw new RuntimeException("Error executiong " + cmd + " return code " + retCode);
		}
		String arch = po.getStdout();
		return arch.trim();
	}
	/**
	 * returns the OSGi service registered under the given name
	 */
	private Object getService(String serviceName) {
		// Looks up the service by its interface name through the bundle context held by Activator.
		ServiceReference sr = Activator.getContext().getServiceReference(serviceName);
		return Activator.getContext().getService(sr);
	}
	public String getSerial(){return null;}
	public String getMachineType(){return null;}
	public String getMachineModel(){return null;}
}
