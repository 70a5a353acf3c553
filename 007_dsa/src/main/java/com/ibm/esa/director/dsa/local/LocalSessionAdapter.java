package com.ibm.esa.director.dsa.local;

import com.ibm.esa.director.dsa.EEDCollectionSession;
import com.ibm.esa.director.dsa.util.NetworkUtilities;
import com.ibm.tivoli.remoteaccess.CharsetType;
import com.ibm.tivoli.remoteaccess.FileInfo;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class can be used as a convenience for running commands or performing file operations on the local system via
 * Javas built-in classes. This may be usefull to call "run" in a consistent way regardless of whether the target is 
 * remote or local to execute the command.
 *
 */
public class LocalSessionAdapter extends EEDCollectionSession {

	public LocalSessionAdapter() {
		super("LOCAL");
		
		// getUsername fills the field from user.name. It must run before the environment below is
		// built, because that environment adds USERNAME.
		username = getUsername();
		osInfo = new LocalOSInfo();
		
		// On Windows, commands get this JVM's environment plus USERDOMAIN and USERNAME. Elsewhere
		// they get the same list.
		if(osInfo.isWindows()){
			// if local environment is windows get the local envp
			List<String> environemnt = getSystemEnvironment();
			envp = environemnt.toArray(new String[environemnt.size()]);
		}else{
			// Other systems run commands with the local environment too
			List<String> environemnt = getSystemEnvironment();
			envp = environemnt.toArray(new String[environemnt.size()]);
		}
	}
	
	@Override
	public void beginSession() throws ConnectException, RemoteAccessAuthException {
		inSession = true;
	}

	/**
	 * for local sessions the username will be the currently logged on user
	 */
	@Override
	public String getUsername() {
		if (username == null) {
			username = System.getProperty("user.name");
		}
		return username;
	}

	// Environment Variables to associate with run commands
	private String[] envp = null;

	// Filename used to store logging output from the DSA CLI tool.
	private static final String DSA_LOG_FILE = "dsa.log.txt";

	/**
	 * Gets all the envrionemnt variables of the local system
	 * Additionally adds other env for running a command
	 * 
	 * @return List<String>  Environment variable for execution
	 */
	private List<String> getSystemEnvironment() {
		return getSystemEnvironment(false);
	}

	/**
	 * Gets all the envrionemnt variables of the local system
	 * Additionally adds other env for running a command
	 * 
	 * @param debug  Adds properties for debug logging
	 * 
	 * @return List<String>  Environment variable for execution
	 */
	private List<String> getSystemEnvironment(boolean debug) {
		// Each entry takes the "NAME=value" form that Runtime.exec expects.
		List<String> environmentVars = new ArrayList<String>();		
		Map env = System.getenv();
		Iterator it = env.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			environmentVars.add(entry.getKey() + "=" + entry.getValue());
		}
		
		if (debug) {
			// When running in debug mode, enable DSA logging
			environmentVars.add("DSA_LOGLEVEL=4");
			File dsaLogFile = null;
			// On any failure to get the temp dir, the log goes to the working directory. Example:
			// TEMP=C:\Temp gives C:\Temp\dsa.log.txt.
			try {
				dsaLogFile = new File(getTempDir(), DSA_LOG_FILE);
			} catch (Exception ex) {
				dsaLogFile = new File(DSA_LOG_FILE);
			}
			environmentVars.add("DSA_LOGFILE=" + dsaLogFile.getAbsolutePath());
		}
		// These are appended after the system variables, so a USERDOMAIN or USERNAME already
		// present appears twice in the list.
		environmentVars.add("USERDOMAIN="+NetworkUtilities.getLocalHost());
		environmentVars.add("USERNAME="+getUsername());
		
		return environmentVars;
						
	}
	
	@Override
	public void endSession() {
		inSession = false;
	}

	@Override
	public boolean exists(String path) throws ConnectException {
		File file = new File(path);
		return file.exists();
	}

	@Override
	public String getCanonicalHostname() throws UnknownHostException {
		return NetworkUtilities.getLocalHost();
	}

	/**
	 * This is separate from LocalProgramOutput's charset. Setting it does not change the output
	 * returned by run.
	 */
	protected Charset convertionCharset = Charset.defaultCharset();

	public String getCharset() {
		return convertionCharset.displayName();
	}

	@Override
	public Charset getConversionCharset() {
		return convertionCharset;
	}

	@Override
	public String getCurrentDirectory() throws ConnectException {
		try {
			// "." resolves against the JVM's working directory.
			final File dir = new File(".");
			return dir.getCanonicalPath();
		} catch (Exception ex) {
			// Any failure, including an IOException from canonicalisation, is reported as a
			// ConnectException that carries only the exception text.
			throw new ConnectException(ex.toString());
		}
	}

	@Override
	public String getEnvValue(String varname) throws ConnectException, IOException  {
		return System.getenv(varname);
	}

	@Override
	public void getFile(String from, String to) throws ConnectException, FileNotFoundException, IOException {
		copyFile(from, to);
	}

	// Copies a file; the "to" parameter must include the filename.
	private void copyFile(String from, String to) throws IOException {

		File source = new File(from);
		File dest = new File(to);
		// Canonical paths resolve ".", ".." and links. The check matters because opening the
		// destination truncates it, which would wipe the source before it is read. The comparison
		// ignores case, so paths differing only in case are refused too.
		if (source.getCanonicalPath().equalsIgnoreCase(dest.getCanonicalPath()))
			throw new IOException("Source and destination file cannot be the same");

		FileInputStream fis = null;
		FileOutputStream fos = null;

		final int BUFSIZ = 8192;
		int len = 0;
		byte[] buf = new byte[BUFSIZ];

		try {
			fis = new FileInputStream(from);
			// The source is opened first, so a missing source fails before the destination is
			// created or truncated.
			fos = new FileOutputStream(to);

			while ((len = fis.read(buf)) > 0)
				fos.write(buf, 0, len);
		} finally {
			// Close errors are swallowed, so only an exception from the copy itself propagates.
			if (fis != null)
				try { fis.close(); } catch (Exception e) {}
			if (fos != null)
				try { fos.close(); } catch (Exception e) {}
		}
	}

	@Override
	public String getHostname() {
		return NetworkUtilities.getLocalHost();
	}

	@Override
	public String getLineSeparator() {
		return System.getProperty("line.separator");
	}

	/**
	 * Returns the physical memory installed on the system in MB
	 * - return -1 as we don't support on local
	 */
	@Override
	public int getPhysicalMemory() throws ConnectException {
		return -1;
	}

	@Override
	public ProcessorArchEnum getProcessorFamily() throws ConnectException {
		
		String osArch = System.getProperty("os.arch").toLowerCase().trim();
		
		// Accept arch os.arch values that are x86, i[x0-9]86, or amd64 (for x86_64 AMD chip)
		boolean isX86 = osArch.matches("(i?[x0-9]86(_64)?|amd64)");
				
		// The match is on the whole string: "x86", "i386", "i686", "x86_64" and "amd64" are x86,
		// while "aarch64" is unknown and "ppc64" reaches the ppc test.
		if (isX86) {
			return ProcessorArchEnum.x86;
		} else if ("ia64".equalsIgnoreCase(osArch)) {
			return ProcessorArchEnum.itanium;
		} else if (osArch.indexOf("ppc") != -1) {
			return ProcessorArchEnum.powerpc;
		} else if ("sparc".equalsIgnoreCase(osArch)) {
			return ProcessorArchEnum.sparc;
		} else if ("mips".equalsIgnoreCase(osArch)) {
			return ProcessorArchEnum.mips;
		} else {
			return ProcessorArchEnum.unknown;
		}
	}

	/**
	 * Returns the codeset of the system
	 * 
	 * @throws ConnectException
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 */
	@Override
	public Charset getRemoteCharset() throws ConnectException, FileNotFoundException, UnsupportedEncodingException {
		return Charset.defaultCharset();
	}

	/**
	 * Returns the character set of the local system; the type is ignored
	 *
	 * @param type
	 *            Desired character set type
	 * @return character set of the system
	 * @throws ConnectException
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException 
	 */
	@Override
	public Charset getRemoteCharset(CharsetType type) throws ConnectException, FileNotFoundException, UnsupportedEncodingException {
		return getRemoteCharset();
	}

	@Override
	public String getTempDir() throws ConnectException {
		if (osInfo.isWindows()) {
			String tempDir = System.getenv("TEMP");
			// When TEMP is unset, a fixed path is returned whether or not it exists.
			return tempDir != null ? tempDir : "c:\\temp";
		} else {
			// TMPDIR is not consulted.
			return "/tmp";
		}
	}

	@Override
	public void getTextFile(String source, String dest) throws IOException {
		copyFile(source, dest); // both source and dest are on the local system
	}

	@Override
	public FileInfo[] listFiles(String path) throws ConnectException, FileNotFoundException {
		File dir = new File(path);
		FileInfo[] fileInfo = null;
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			// The array's runtime type is LocalFileInfo[], so storing any other FileInfo subtype
			// into it throws ArrayStoreException.
			fileInfo = new LocalFileInfo[files.length];
			for (int i = 0; i < files.length; i++) {
				fileInfo[i] = new LocalFileInfo(files[i]);
			}
			return fileInfo;
		} else {
			throw new FileNotFoundException(path + " cannot be found or it is not a directory");
		}
	}

	@Override
	public void mkDir(String directory) throws ConnectException, FileNotFoundException, IOException {
		File dir = new File(directory);
		// A failed create raises IOException unless the directory already exists. mkDirs ignores
		// its result.
		if (!dir.mkdir() && !dir.isDirectory())
			throw new IOException("Unable to create directory " + directory);
	}

	@Override
	public void mkDirs(String directory) throws ConnectException, FileNotFoundException, IOException {
		File dir = new File(directory);
		dir.mkdirs();
	}

	// Creates a random directory under the given parent, or under the system temp directory when none is given
	@Override
	public String mkRandomDirectory(String directory) throws ConnectException, FileNotFoundException, IOException {
		String sysTempDir = directory != null ? directory : getTempDir();
		// The name is "tmp" plus a hash that may be negative, for example "tmp-1234567".
		File tempDir = new File(sysTempDir, "tmp" + new UID().hashCode());
		if (!tempDir.mkdirs())
			throw new IOException("Unable to create directory " + tempDir.getPath());
		return tempDir.getCanonicalPath();
	}

  	/**
 	 * Copies a file or a directory and all its contents on the local system
 	 * 
 	 * @param strPath  source path
 	 * @param dstPath  destination path
 	 * @throws ConnectException
 	 * @throws IOException
  	 */
	@Override
	public void putDir(String strPath,String dstPath) throws ConnectException, java.io.FileNotFoundException,
			java.io.IOException {
		
		File src = new File(strPath);
		File dest = new File(dstPath);
		
		// A missing source is not a directory, so it goes to putFile, and copyFile then throws
		// FileNotFoundException.
		if(src.isDirectory())
		{
			dest.mkdirs();
			String [] files = src.list();
		
			for(int i=0; i<files.length; i++)
			{
				putDir(new File(src,files[i]).getAbsolutePath(), new File(dest,files[i]).getAbsolutePath());
			}
		}
		else{
			this.putFile(strPath, dstPath);
		}
	}

	@Override
	public void putFile(String from, String to) throws ConnectException, FileNotFoundException, IOException {
		copyFile(from, to);
	}

	@Override
	public void putTextFile(String from, String to) throws IOException {
		copyFile(from, to); // both source and dest are on the local system
	}

	@Override
	public void rm(String localPath, boolean recursive, boolean force) throws ConnectException, FileNotFoundException,
			IOException {
		File path = new File(localPath);
		// Plain files are always deleted. Subdirectories are only removed when recursive is set,
		// and the recursion always passes force=true.
		if(path.isDirectory()) {
			File[] DirContents = path.listFiles();
			for(int i=0; i<DirContents.length; i++){
				if(DirContents[i].isFile()){
					DirContents[i].delete();
				} else if(recursive) {
					rm(DirContents[i].getCanonicalPath(), true, true);
				}
			}
		}
		// File.delete removes only empty directories; a path that remains afterwards raises
		// IOException.
		if (!path.delete() && path.exists())
			throw new IOException("Unable to remove " + localPath);
	}

	/**
	 * Runs a command on the local system through the system shell
	 * (cmd.exe on Windows, bash elsewhere). The timeout is not used.
	 * 
	 * @param cmd
	 *            command line
	 * @return the output of the program that was run
	 * @throws ConnectException
	 * @throws FileNotFoundException 
	 */
	@Override
	public ProgramOutput run(String cmd, int timeout) throws ConnectException, FileNotFoundException {
		String[] command = null;
		// With bash, each '' is an empty string glued to the first or last word, so ''ls -l'' runs
		// as ls -l.
		if (osInfo.isWindows()) {
			// Surround the command in quotes to prevent cmd from going wonky when dealing with
			// spaces in the path to the program
			command = new String[] { "cmd.exe", "/c", "\"" +  cmd + "\""};

		} else {
			// Wrap the command in empty single-quote pairs for bash
			command = new String[] { "/bin/bash", "-c", "''"+cmd+"''"};
		}

		// The timeout is not passed on. ExecCommand waits for the process with no limit, and a
		// failure shows as return code -1.
		ExecResult res = ExecCommand.runCommand(command, envp);
		return new LocalProgramOutput(res);
		
	}

	/**
	 * Sets the conversion character set for stdout and stderr data
	 * 
	 * @param charset  Character set to use (must be java standard name of the char set)
	 * @throws UnsupportedEncodingException
	 */
	public void setCharset(String charset) throws UnsupportedEncodingException {
		convertionCharset = Charset.forName(charset);
	}

	/**
	 * Sets the conversion character set for stdout and stderr data
	 * 
	 * @param charset  Character set to use
	 */
	@Override
	public void setConversionCharset(Charset charset) {
		convertionCharset = charset;
	}

	/**
	 * Shutdown is not supported on the local system; this does nothing
	 * 
	 * @param reboot false is shutdown, true is reboot
	 * @param message restart message
	 * @param delay delay to shutdown in seconds
	 * @throws ConnectException
	 * @throws RemoteAccessAuthException
	 */
	@Override
	public void shutdown(boolean reboot, String message, int delay) throws ConnectException, com.ibm.tivoli.remoteaccess.RemoteAccessAuthException, IOException {
	}

	/**
	 * Returns local system's time
	 * 
	 * @return system time in milliseconds since the epoch
	 */
	@Override
	public long getEpochTime() throws ConnectException, IOException {
		return System.currentTimeMillis();
	}

	/**
	 * Renames a file on the local system
	 * 
	 * @param from
	 * @param to
	 * @throws ConnectException
	 * @throws FileNotFoundException
	 */
	@Override
	public void rename(String from, String to) throws ConnectException, FileNotFoundException, IOException {
		File file = new File(from);
		// A failed rename throws IOException.
		if (!file.renameTo(new File(to)))
			throw new IOException("Unable to rename " + from + " to " + to);
	}
	
}
