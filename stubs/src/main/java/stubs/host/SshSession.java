/*
 * Part of the stand-in host (the management server cannot be had): a remote session over SSH,
 * handing on to the SSH protocol of com.ibm.tivoli.remoteaccess (JSch).
 */
package stubs.host;

import com.ibm.tivoli.remoteaccess.FileInfo;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.SSHProtocol;
import com.ibm.tivoli.remoteaccess.UNIXProtocol;
import com.ibm.usmi.client.remotesession.IRemoteSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;

public class SshSession implements IRemoteSession {
	private final SSHProtocol ssh;
	private final String user;

	public SshSession(String host, String user, String password) {
		this.ssh = new SSHProtocol(user, password != null ? password.getBytes() : new byte[0], host);
		this.user = user;
	}

	public String getSessionProtocol() {
		return "SSH";
	}

	public void beginSession() throws ConnectException, RemoteAccessAuthException {
		ssh.beginSession();
	}

	public void endSession() {
		ssh.endSession();
	}

	public String getHostname() {
		return ssh.getHostname();
	}

	public OSInfo getOS() throws ConnectException {
		return ssh.getOS();
	}

	private String out(String command) throws ConnectException {
		ProgramOutput po = ssh.run(command);
		return po.getStdout() != null ? po.getStdout().trim() : "";
	}

	public ProcessorArchEnum getProcessorFamily() throws ConnectException {
		String m = out("uname -m");
		if (m.equals("x86_64") || m.equals("amd64")) return ProcessorArchEnum.amd64;
		if (m.matches("i[3-6]86")) return ProcessorArchEnum.x86;
		if (m.startsWith("ppc")) return ProcessorArchEnum.powerpc;
		if (m.startsWith("ia64")) return ProcessorArchEnum.itanium;
		return ProcessorArchEnum.unknown;
	}

	public int getPhysicalMemory() throws ConnectException {
		String kb = out("awk '/MemTotal/ {print $2}' /proc/meminfo");
		try {
			return (int) (Long.parseLong(kb) / 1024);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean isPrivilegedLogin(String username) throws ConnectException {
		return ssh.isPrivilegedLogin(username != null ? username : user);
	}

	public String getTempDir() throws ConnectException {
		String t = out("echo ${TMPDIR:-/tmp}");
		return t.length() > 0 ? t : "/tmp";
	}

	public String getEnvValue(String varname) throws ConnectException, IOException {
		return out("printenv " + UNIXProtocol.quote(varname));
	}

	public long getFreeSpace(String directory) throws ConnectException, FileNotFoundException {
		String kb = out("df -Pk " + UNIXProtocol.quote(directory) + " | awk 'NR==2 {print $4}'");
		try {
			return Long.parseLong(kb);
		} catch (NumberFormatException e) {
			throw new FileNotFoundException(directory);
		}
	}

	public boolean exists(String path) throws ConnectException {
		return ssh.exists(path);
	}

	public FileInfo[] listFiles(String path) throws ConnectException, FileNotFoundException {
		return ssh.listFiles(path);
	}

	public void mkDirs(String newDir) throws ConnectException, FileNotFoundException, IOException {
		ssh.run("mkdir -p " + UNIXProtocol.quote(newDir));
	}

	public void chmod(String path, String mode) throws ConnectException, FileNotFoundException, IOException {
		ssh.chmod(path, mode);
	}

	public void rm(String dir, boolean recursive, boolean force) throws ConnectException, FileNotFoundException, IOException {
		ssh.rm(dir, recursive, force);
	}

	public void getFile(String source, String dest) throws ConnectException, FileNotFoundException, IOException {
		ssh.getFile(source, new File(dest));
	}

	public void putFile(String source, String destination) throws ConnectException, FileNotFoundException, IOException {
		ssh.putFile(new File(source), destination);
	}

	public ProgramOutput run(String command) throws ConnectException, FileNotFoundException {
		return ssh.run(command);
	}

	public ProgramOutput run(String command, int timeout) throws ConnectException, FileNotFoundException {
		return ssh.run(command, timeout);
	}
}
