/*
 * Defines the abstract file system that files are moved to and from, with one service node shared
 * by every instance. Each constructor adds a use of that node and creates it on the first use;
 * subclasses give up their use through removeFSServiceNodeUse, and the node is closed when the
 * count drops to zero. The file, folder, attribute, stream, registry and environment operations
 * are left to subclasses.
 */
package com.ibm.esa.director.dsa.ipc.filetransfer;

import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.libs.ServiceNodeException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file system that files are transferred from and to. All file sources of this process share
 * one service node to send their commands; it is created with the first source and closed when
 * the last one is cleaned up.
 */
public abstract class FileSource {

	/** The service node that carries the commands of every file source. */
	protected static ServiceNode FSServiceNode;

	/**
	 * Number of constructed sources that have not yet released their use; it is read and changed
	 * only inside the two synchronized static methods, so it stays in step with FSServiceNode.
	 */
	private static int fsServiceNodeUses = 0;

	protected FileSource() {
		// Every subclass constructor runs this first, so each instance counts as exactly one use.
		addFSServiceNodeUse();
	}

	private static synchronized void addFSServiceNodeUse() {
		// True on the first source and again after the last release set the node to null, so a
		// fresh node is built then.
		if (FSServiceNode == null) {
			FSServiceNode = new ServiceNode();
			FSServiceNode.Create();
		}
		fsServiceNodeUses++;
	}

	/**
	 * Releases this source's use of the shared service node; the last one closes it.
	 */
	protected static synchronized void removeFSServiceNodeUse() {
		// The count is decremented only while it is positive, so an extra release cannot push it
		// below zero. With two sources, the first call goes 2 to 1 and keeps the node; the second
		// goes 1 to 0 and closes it.
		if (fsServiceNodeUses > 0 && --fsServiceNodeUses == 0 && FSServiceNode != null) {
			try {
				FSServiceNode.Close();
			} catch (ServiceNodeException e) {
				// closing anyway
			}
			// Cleared even when Close failed, so the next new source builds a new node instead of
			// reusing this one.
			FSServiceNode = null;
		}
	}

	public abstract void setHostname(String host);

	public abstract String getHostname();

	/**
	 * @return 0 not connected, 2 connected and initialized
	 */
	public abstract int getFileSourceState();

	public abstract void refresh() throws FTException;

	public abstract boolean getDirectoryTree(FSTObject parent) throws FTException;

	public abstract FSTObject[] getRootLevel() throws FTException;

	public abstract boolean exists(String filename) throws FTException;

	public abstract boolean isFile(String filename) throws FTException;

	public abstract boolean isDirectory(String filename) throws FTException;

	public abstract boolean isAbsolute(String filename);

	public abstract boolean canWrite(String filename) throws FTException;

	public abstract boolean canWrite(FSTObject file) throws FTException;

	public abstract boolean canRead(String filename) throws FTException;

	public abstract boolean canRead(FSTObject file) throws FTException;

	public abstract boolean deleteFile(String filename) throws FTException;

	public abstract boolean deleteFile(FSTObject file) throws FTException;

	public abstract long getFileSize(String filename) throws FTException;

	public abstract long getFileSize(FSTObject file) throws FTException;

	public abstract boolean mkdir(String directoryName) throws FTException;

	public abstract boolean mkdir(String directoryName, FileAttrs attributes) throws FTException;

	public abstract boolean mkdir(FSTObject directory) throws FTException;

	public abstract boolean renameFile(String originalFilename, String newFilename) throws FTException;

	public abstract boolean renameFile(FSTObject file, String newFilename) throws FTException;

	public abstract InputStream getInputStream(String filename) throws FTException;

	public abstract InputStream getInputStream(FSTObject file) throws FTException;

	public abstract OutputStream getOutputStream(String filename) throws FTException;

	public abstract OutputStream getOutputStream(FSTObject file) throws FTException;

	public abstract FileAttrs getFileAttributes(String filename) throws FTException;

	public abstract FileAttrs getFileAttributes(FSTObject file) throws FTException;

	public abstract String getDriveDelimiter();

	/**
	 * FSTObject.toSend puts this in place of every '/' and '\' in a name before it is sent.
	 */
	public abstract String getPathDelimiter();

	public abstract String getNameDelimiter();

	public abstract String getRootDelimiter();

	public abstract String getSearchString();

	public abstract String getDefaultEncoding();

	public abstract void cleanup() throws FTException;

	public abstract String getRegStringValue(String keyName, String valueName) throws FTException;

	public abstract byte[] getRegBytesValue(String keyName, String valueName) throws FTException;

	public abstract int getRegIntValue(String keyName, String valueName) throws FTException;

	public abstract String getEnvironmentVariable(String varName) throws FTException;
}
