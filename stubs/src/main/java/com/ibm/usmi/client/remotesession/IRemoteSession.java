/*
 * Stand-in for the management server's remote session to a system: run commands, move files, ask
 * about the operating system (the host program cannot be had). Only the members the plug-in calls.
 */
package com.ibm.usmi.client.remotesession;

import com.ibm.tivoli.remoteaccess.FileInfo;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;

/**
 * Declares session calls: begin and end, run commands with or without a time-out, move, list,
 * create and remove files, and query the host's OS, processor, memory, temp directory and
 * environment.
 */
public interface IRemoteSession {
	String getSessionProtocol();

	void beginSession() throws ConnectException, RemoteAccessAuthException;

	void endSession();

	String getHostname();

	OSInfo getOS() throws ConnectException;

	ProcessorArchEnum getProcessorFamily() throws ConnectException;

	int getPhysicalMemory() throws ConnectException;

	boolean isPrivilegedLogin(String username) throws ConnectException;

	String getTempDir() throws ConnectException;

	String getEnvValue(String varname) throws ConnectException, IOException;

	long getFreeSpace(String directory) throws ConnectException, FileNotFoundException;

	boolean exists(String path) throws ConnectException;

	FileInfo[] listFiles(String path) throws ConnectException, FileNotFoundException;

	void mkDirs(String newDir) throws ConnectException, FileNotFoundException, IOException;

	void chmod(String path, String mode) throws ConnectException, FileNotFoundException, IOException;

	void rm(String dir, boolean recursive, boolean force) throws ConnectException, FileNotFoundException, IOException;

	void getFile(String source, String dest) throws ConnectException, FileNotFoundException, IOException;

	void putFile(String source, String destination) throws ConnectException, FileNotFoundException, IOException;

	ProgramOutput run(String command) throws ConnectException, FileNotFoundException;

	ProgramOutput run(String command, int timeout) throws ConnectException, FileNotFoundException;
}
