/*
 * Opens a management session to one endpoint over a ServiceNode transport, using addresses of the
 * form "TCPIP::<host>::<service>", and provides the collection session's file, existence-check and
 * command operations on that transport. beginSession must run first. It creates the ServiceNode,
 * asks the endpoint's SvcMgr to start ProcMgr, and then builds the FSAgent file channel and the OS
 * information that the other operations depend on. run wraps a command in a shell chosen from that
 * OS information and sends it synchronously to ProcMgr. endSession stops ProcMgr, closes the node
 * and cleans up the file agent, logging each failure instead of throwing it.
 */
package com.ibm.esa.director.dsa.ipc;

import com.ibm.esa.director.dsa.EEDCollectionSession;
import com.ibm.esa.director.dsa.ipc.filetransfer.FSAgent;
import com.ibm.esa.director.dsa.util.EndpointOSInfo;
import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.esa.director.dsa.util.NetworkUtilities;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.IntelByteBuffer;
import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.libs.ServiceNodeClosedException;
import com.tivoli.twg.libs.ServiceNodeException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;

public class IPCRemoteSession extends EEDCollectionSession {
	private IManageableEndpoint endpoint;
	/**
	 * Host part of the access URL. It is reused in every destination address this class builds.
	 */
	private String destinationIP;
	/**
	 * Stays null until beginSession reaches the FSAgent step; getFile and putFile check for this.
	 */
	private FSAgent fsAgent = null;
	/**
	 * Set by serviceNodeInit; the start, stop and run commands are all sent through it.
	 */
	private ServiceNode sn;
	private static final int SVCMGR_START_SVC = 257;
	private static final int SVCMGR_STOP_SVC = 258;
	private static final String PROC_MGR = "ProcMgr";
	/**
	 * Copy chunk size of 8192 bytes, shared by getFile and putFile.
	 */
	private static final int IO_BUF_SIZE = 8 * 1024;

	/**
	 * Stores the endpoint and host only; nothing connects until beginSession is called.
	 */
	public IPCRemoteSession(String ipcAccessUrl, IManageableEndpoint endpoint) {
		super("IPC");
		this.endpoint = endpoint;
		destinationIP = NetworkUtilities.getHost(ipcAccessUrl);
	}

	@Override
	public void beginSession() throws ConnectException, RemoteAccessAuthException {
		try {
			serviceNodeInit();
			startProcMgrService();
			fsAgent = new FSAgent(endpoint.getObjectID(), "TCPIP::" + destinationIP);
			fsAgent.init();
			osInfo = new EndpointOSInfo(endpoint, this);
		} catch (Exception ex) {
			LogService.logError(ex);
			throw new ConnectException("Error initializing session: " + ex);
		}
	}

	/**
	 * Sends the start request to the endpoint's SvcMgr with "ProcMgr" encoded as UTF-8 in a buffer
	 * sized by GetUTF8Length. Success is judged only from the command's return code, and any
	 * non-zero code raises an exception.
	 */
	public void startProcMgrService() throws Exception {
		LogService.logInfo("Starting local procMgr agent");
		Command cmd = new Command(SVCMGR_START_SVC);
		byte[] buffer = new byte[IntelByteBuffer.GetUTF8Length(PROC_MGR)];
		IntelByteBuffer.WriteUTF8(buffer, PROC_MGR, 0);
		cmd.AddInputParm(buffer);
		cmd.SetDestinationAddress("TCPIP::" + destinationIP +"::SvcMgr");
		sn.SendCommand(cmd);
		long retCode=cmd.ReturnCode();
		if (retCode != 0) {
			throw new Exception("Cannot start procmgr cmd.rc = "+cmd.ReturnCode());
		}
	}

	/**
	 * Throws if Create reports false, so beginSession stops before any command is sent.
	 */
	public void serviceNodeInit() throws Exception {
		sn = new ServiceNode();
		if (!sn.Create())
			throw new Exception("ERROR: Failed to create ServiceNode");
	}

	@Override
	public void endSession() {
		inSession = false;
		LogService.logInfo("Shutting IPC session");
		try {
			stopProcMgrService();
		} catch (Exception ex) {
			LogService.logError("Error: " + ex);
		}
		try {
			sn.Close();
		} catch (Exception e) {
			LogService.logError("ERROR: ServiceNodeException on close");
		}
		if (fsAgent != null) {
			try {
				fsAgent.cleanup();
			} catch (Exception ex) {
				LogService.logError("Cleanup error: " + ex);
			}
		}
	}
	/**
	 * Unlike the start request, this one encodes the name with the ASCIIZ helpers and attaches it
	 * with AttachInputParm; a non-zero return code raises an exception.
	 */
	private void stopProcMgrService() throws Exception {
		LogService.logInfo("Stopping local procMgr agent");
		Command cmd = new Command( IPCRemoteSession.SVCMGR_STOP_SVC );
		byte[] p = new byte[ IntelByteBuffer.GetASCIIZLength( PROC_MGR ) ];
		IntelByteBuffer.WriteASCIIZ( p, PROC_MGR, 0 );
		cmd.AttachInputParm( p );
		cmd.SetDestinationAddress( "TCPIP::"+destinationIP+"::SvcMgr" );
		sn.SendCommand( cmd );
		long retCode=cmd.ReturnCode();
		if (retCode != 0) {
			throw new Exception("Error stopping procmgr cmd.rc = "+retCode );
		}
	}
	@Override
	public boolean exists(String path) throws ConnectException {

		try {
			return fsAgent.exists(path);
		} catch (Exception e) {
			throw new ConnectException("An error occurred while checking if a file exists on the remote system." + e);
		}
	}

	@Override
	public void getFile(String from, String to) throws ConnectException, FileNotFoundException, IOException {
		if (fsAgent == null)
			throw new IOException("File source object is null");
		InputStream fis = null;
		FileOutputStream fos = null;
		int len = 0;
		byte[] buf = new byte[IO_BUF_SIZE];
		try {
			fis = fsAgent.getInputStream(from);
			fos = new FileOutputStream(to);
			while ((len = fis.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public ProcessorArchEnum getProcessorFamily() throws ConnectException {
		return ((EndpointOSInfo) osInfo).getProcessorFamily();// Return the
																// processor
																// family of the
																// endpoint
	}

	@Override
	public void putFile(String from, String to) throws ConnectException, FileNotFoundException, IOException {
		if (fsAgent == null)
			throw new IOException("File source object is null");
		InputStream fis = null;
		OutputStream fos = null;
		int len = 0;
		byte[] buf = new byte[IO_BUF_SIZE];
		try {
			fis = new FileInputStream(from);
			fos = fsAgent.getOutputStream(to);
			while ((len = fis.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public ProgramOutput run(String cmd, int timeout) throws ConnectException, FileNotFoundException {
		String command = null;
		// The shell wrapper is chosen from the endpoint's OS information, with cmd placed inside
		// double quotes.
		if (osInfo.isWindows())
			command = "cmd.exe /c \"" + cmd + "\"";
		else
			command = "/bin/bash -c \"" + cmd + "\"";

		LogService.logDebug("Entering buildAndSendExecuteCommand()");
		ExecuteCommandAPI exCmd = new ExecuteCommandAPI();
		exCmd.SetDestinationAddress("TCPIP::" + destinationIP +"::ProcMgr");
		LogService.logDebug("Destination addr = " + exCmd.DestinationAddress());
		// A synchronous call with output capture means SendCommand returns with the results held
		// in exCmd, which IPCProgramOutput wraps.
		exCmd.setAsynch(false);
		exCmd.setCapture(true);
		exCmd.setTimeout(timeout/1000);
		exCmd.setCommandLine(command);

		if (!exCmd.buildCommandLine())
			LogService.logError("Error buildCommandLine failed, not all parameters have been set");

		LogService.logInfo("Sending command to agent");
		// A false result and each of the three ServiceNode exceptions are all turned into a
		// ConnectException.
		try {
			if (!sn.SendCommand(exCmd)) {
				LogService.logError("Error: SendCommand failed");
				throw new ConnectException("SendCommand failed");
			} else
				LogService.logInfo("SendCommand success ");
		} catch (ServiceNodeClosedException e) {
			LogService.logError("Error: Service node closed exception");
			throw new ConnectException("Service node closed: " + e);
		} catch (InterruptedException e) {
			LogService.logError("Error: Interrupted exception");
			throw new ConnectException("Interrupted while running command: " + e);
		} catch (ServiceNodeException e) {
			LogService.logError("Error: Service node exception");
			throw new ConnectException("Service node exception: " + e);
		}
		LogService.logDebug("cmd.rc = " + exCmd.ReturnCode());
		// The command's own return code is not checked here; it travels to the caller inside the
		// output object.
		return new IPCProgramOutput(exCmd);
	}
}
