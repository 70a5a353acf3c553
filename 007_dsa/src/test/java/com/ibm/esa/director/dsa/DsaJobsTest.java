/*
 * Starts one SSH server on the loopback address and one OSGi framework with the core and 007
 * bundles, shared by every test of the class, then drives the bundle through console commands
 * typed as at the prompt and through direct calls to its utility classes. The SSH port is picked
 * by the server and passed on in the system property stubs.ssh.port, which start sets before the
 * framework is launched. Several tests build FSAgent subclasses whose service node answers block
 * requests in a controlled way. They check how the agent's input stream reassembles, buffers and
 * ends a transfer.
 */
package com.ibm.esa.director.dsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.director.dsa.ipc.filetransfer.BufferCompressor;
import com.ibm.esa.director.dsa.ipc.filetransfer.FSAgent;
import com.ibm.esa.director.dsa.local.LocalSessionAdapter;
import com.ibm.esa.director.dsa.util.DsaExecutableFinder;
import com.ibm.esa.director.dsa.util.FileValidator;
import com.ibm.esa.director.dsa.util.NetworkUtilities;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.IntelByteBuffer;
import com.tivoli.twg.libs.ServiceNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

import stubs.dsa.DsaTool;
import stubs.host.ConsoleCommand;
import stubs.host.HostActivator;
import stubs.host.Launcher;

/**
 * The diagnostic-data collection of this machine and the commands of 007, run through the
 * launcher (host, core and 007 bundles) and, for the collection itself, with the stand-in tool.
 */
public class DsaJobsTest {

	/**
	 * Set once in start and shut down in stop; every test uses the same framework.
	 */
	private static Framework framework;
	/**
	 * Bundle context of that framework, handed to ConsoleCommand.run by run.
	 */
	private static BundleContext context;
	/**
	 * Server that runcmdRunsACommandOverSsh logs in to; ProcessShellCommandFactory runs each
	 * command it receives as a local process.
	 */
	private static SshServer sshd;

	@BeforeClass
	public static void start() throws Exception {
		sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		// Port 0 lets the server pick a free port, which getPort gives back once the server has
		// started.
		sshd.setPort(0);
		// The EC host key is read from, or generated into, a file under target.
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(new File("target/sshd-host.key").toPath());
		keys.setAlgorithm("EC");
		sshd.setKeyPairProvider(keys);
		// Exactly one user name and password pair is accepted, the one runcmdRunsACommandOverSsh
		// logs in with.
		sshd.setPasswordAuthenticator((user, password, session) -> "esa".equals(user) && "secret".equals(password));
		sshd.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
		sshd.start();
		// Set after start, when getPort gives the bound port, and before the framework is launched
		// below.
		System.setProperty("stubs.ssh.port", String.valueOf(sshd.getPort()));

		File work = new File("target/host-test").getAbsoluteFile();
		// The working folder is emptied first so nothing from an earlier run carries over.
		deleteTree(work);
		// Puts the tool that collectorRunsTheToolAndFetchesItsGzipOutput looks for into
		// proddata/dsa of the working folder.
		DsaTool.install(new File(work, "proddata/dsa"));
		// A bundle folder given as a system property wins; otherwise the bundles built under
		// ../stubs/target/bundles are used.
		if (System.getProperty("esa.runtime.bundles") == null) {
			System.setProperty("esa.runtime.bundles", new File("../stubs/target/bundles").getAbsolutePath());
		}
		// The core jar and the built 007 jar are installed into a framework that runs in the
		// working folder.
		framework = Launcher.start(work, Arrays.asList(new File("../core/target/core-1.0.0.jar"), new File("target/007_dsa-1.0.0.jar")),
				false);
		context = framework.getBundleContext();
	}

	@AfterClass
	public static void stop() throws Exception {
		// The null checks cover a start that failed before these fields were set.
		if (framework != null) {
			framework.stop();
			// Waits up to 20 seconds for the framework to stop before the SSH server is stopped.
			framework.waitForStop(20000);
		}
		if (sshd != null) {
			sshd.stop(true);
		}
	}

	@Test
	public void collectorRunsTheToolAndFetchesItsGzipOutput() throws Exception {
		File dsaDir = new File("target/host-test/proddata/dsa");
		// Looks up the rhel5 build in the tool folder that start filled.
		File exe = DsaExecutableFinder.findLatestLinux(dsaDir, "rhel5", true);
		assertNotNull("the stand-in tool is not found as an executable", exe);
		File out = new File("target/eed");
		out.mkdirs();
		// Collects through a local session into target/eed; the result must be a gzip file named
		// .xml.gz that verifyGZipFile accepts.
		File eed = new ExtendedErrorDataCollector("LOCAL", "localhost", "", "").collectLinuxDsaData(exe, new LocalSessionAdapter(), out);
		assertTrue(eed.getName().endsWith(".xml.gz"));
		assertTrue(FileValidator.verifyGZipFile(eed));
	}

	@Test
	public void dsacollectOfThisMachineTellsTheConsumer() throws Exception {
		// The expected text depends on the machine: a redhat-release or SuSE-release file means
		// the collection completes, and any other system reports an unsupported OS.
		String supported = new File("/etc/redhat-release").exists() || new File("/etc/SuSE-release").exists() ? "has complete" : "Unsupported OS";
		// dsacollectp with LOCAL collects this machine, which the output names localhost.
		String local = run("dsacollectp", "LOCAL");
		assertTrue(local, local.contains("DSA collection for  localhost") && local.contains(supported));
		// The server GUID only serves to make the failure message clearer.
		String server = HostActivator.getInstance().getStore().getManagementServer().getGUID();
		// dsacollect takes the system by name, here the DisplayName of the management server.
		String byName = run("dsacollect", HostActivator.getInstance().getStore().getManagementServer().getProperty("DisplayName", null).getValue());
		assertTrue(byName + server, byName.contains("DSA collection for ") && byName.contains(supported));
	}

	@Test
	public void runcmdRunsACommandOverSsh() throws Exception {
		// Runs uname through the loopback SSH server; the output must hold the command's output at
		// the start of a line and the completion line for that host.
		String out = run("runcmd", "SSH", "127.0.0.1", "esa", "secret", "uname");
		assertTrue(out, out.contains("\nLinux"));
		assertTrue(out, out.contains("info collection complete for  127.0.0.1"));
	}

	@Test
	public void simeventQueuesAnEventOfTheSystem() throws Exception {
		String name = HostActivator.getInstance().getStore().getManagementServer().getProperty("DisplayName", null).getValue();
		// Counted before the command so the wait below only sees the event it queues.
		long before = HostActivator.getInstance().getEventRouter().getDeliveredCount();
		String out = run("simevent", name, "Hardware.Processor.Fault", "processor failed", "CRITICAL");
		// simevent prints nothing when it succeeds.
		assertEquals(out, "", out.trim());
		// Delivery happens later, so this polls every 100 ms for up to 10 seconds, then expects
		// exactly one more delivered event.
		long end = System.currentTimeMillis() + 10000;
		while (HostActivator.getInstance().getEventRouter().getDeliveredCount() == before && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(before + 1, HostActivator.getInstance().getEventRouter().getDeliveredCount());
	}

	@Test
	public void latestToolIsTheHighestVersion() {
		// sort must put the highest version first; here 10.1 has to come ahead of 9.61.
		File older = new File("ibm_utl_dsa_9.61p_rhel5_x86-64.bin");
		File newer = new File("ibm_utl_dsa_10.1p_rhel5_x86-64.bin");
		assertEquals(newer, DsaExecutableFinder.sort(new File[] { older, newer })[0]);
	}

	@Test
	public void localCommandsRunWithTheLocalEnvironment() throws Exception {
		// Expects the shell to expand $HOME to the HOME of this process's environment.
		assertEquals(System.getenv("HOME"), new LocalSessionAdapter().run("echo $HOME", 0).getStdout().trim());
	}

	@Test
	public void hostOfADoubleColonAccessPointUrl() {
		// In a double-colon access point the host is the middle field.
		assertEquals("remotehost", NetworkUtilities.getHost("https::remotehost::9443"));
	}

	/** A file read from an agent whose compressed replies come back out of order. */
	@Test(timeout = 60000)
	public void agentFileIsReadWholeWhenCompressedRepliesComeOutOfOrder() throws Exception {
		// Each byte is its index modulo 251, so a block written at the wrong offset changes the
		// content the assertion compares.
		final byte[] file = new byte[64100]; // two blocks of the transfer: 64000 bytes and 100
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) (i % 251);
		}
		// The service node, file source state, file size and remote command are all overridden so
		// the test decides every reply.
		FSAgent agent = new FSAgent("TCPIP::127.0.0.1", false) {
			{
				// the agent answers once both block requests are sent, the last block first
				FSServiceNode = new ServiceNode() {
					// Requests in the order sent; the reply thread completes them from the last
					// back to the first.
					List<Command> sent = new ArrayList<Command>();

					public boolean SendAsynchCommand(Command cmd) {
						sent.add(cmd);
						if (sent.size() == 2) {
							// Replies run on a new thread, not inside SendAsynchCommand, so both
							// requests are sent before either completes.
							new Thread(() -> { for (int i = 1; i >= 0; i--) sent.get(i).getCommandCompleteListener().CommandComplete(sent.get(i)); }).start();
						}
						return true;
					}
				};
			}

			public int getFileSourceState() {
				// Every agent in this class reports source state 2.
				return 2;
			}

			public long getFileSize(String filename) {
				return file.length;
			}

			public Command buildStatelessRemoteCommand(int cmdId, String filename) {
				return new Command(cmdId) {
					public long ReturnCode() {
						return 0;
					}

					// the block asked for (input parms: length, offset), compressed, its size and the compression type 3
					public byte[] OutputParm(int i) {
						// For the second request off is 64000 and the length 100, so the block is
						// bytes 64000 to 64099.
						int off = (int) IntelByteBuffer.ReadULONG(InputParm(1), 0);
						byte[] block = Arrays.copyOfRange(file, off, off + (int) IntelByteBuffer.ReadULONG(InputParm(0), 0));
						IntelByteBuffer size = new IntelByteBuffer(4);
						size.WriteULONG(block.length);
						// size holds the uncompressed length, 64000 or 100, not the length of the
						// compressed bytes.
						return i == 0 ? new BufferCompressor(3).compress(block) : i == 2 ? size.GetBuffer() : new byte[] { 3, 0 };
					}
				};
			}
		};
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		// Reads to end of stream; the timeout fails the test if the agent waits forever for a
		// block.
		agent.getInputStream("data.bin").transferTo(got);
		assertArrayEquals(file, got.toByteArray());
	}

	/** An agent stream of an empty file, and one that is closed, has nothing available. */
	@Test(timeout = 60000)
	public void agentStreamOfAnEmptyOrClosedFileHasNothingAvailable() throws Exception {
		// A size of 0 gives nothing available even though this agent never answers.
		assertEquals(0, silentAgent(0).getInputStream("empty.bin").available());
		// Closing a stream whose blocks never arrive must also leave available at 0.
		InputStream closed = silentAgent(100).getInputStream("data.bin");
		closed.close();
		assertEquals(0, closed.available());
	}

	/** A read of no bytes from an agent stream returns 0 at once. */
	@Test(timeout = 10000)
	public void agentStreamReadOfNoBytesReturnsAtOnce() throws Exception {
		InputStream in = silentAgent(100).getInputStream("data.bin");
		// This agent never replies, so only a zero-length read that returns without waiting passes
		// within the timeout.
		assertEquals(0, in.read(new byte[0]));
		in.close();
	}

	/** A large agent file whose stream is closed once the received blocks fill its buffer: the transfer ends. */
	@Test(timeout = 60000)
	public void agentTransferEndsWhenItsStreamIsClosedWithTheBufferFull() throws Exception {
		// The thread that sends block requests, kept so the test can wait for it to block and then
		// to end.
		final Thread[] getter = new Thread[1];
		// Number of block requests sent so far.
		final AtomicInteger sent = new AtomicInteger();
		FSAgent agent = new FSAgent("TCPIP::127.0.0.1", false) {
			{
				// the agent answers each block request at once, on the thread that sends it
				FSServiceNode = new ServiceNode() {
					public boolean SendAsynchCommand(Command cmd) {
						getter[0] = Thread.currentThread();
						sent.incrementAndGet();
						// Answering inside the send makes the sending thread itself deliver each
						// block, so that thread is the one that waits when the buffer is full.
						cmd.getCommandCompleteListener().CommandComplete(cmd);
						return true;
					}
				};
			}

			public int getFileSourceState() {
				return 2;
			}

			public long getFileSize(String filename) {
				// 3000000 bytes are 47 blocks (46 of 64000 and one of 56000), more than the 40 the
				// ring holds.
				return 3000000; // buffered in a ring of 40 blocks of 64000 bytes
			}

			public Command buildStatelessRemoteCommand(int cmdId, String filename) {
				return new Command(cmdId) {
					public long ReturnCode() {
						return 0;
					}

					// the block asked for (input parm 0: length) uncompressed, its size and the compression type 0
					public byte[] OutputParm(int i) {
						IntelByteBuffer size = new IntelByteBuffer(4);
						size.WriteULONG(IntelByteBuffer.ReadULONG(InputParm(0), 0));
						// Gives zero bytes of the requested length; only their count matters.
						return i == 0 ? new byte[(int) IntelByteBuffer.ReadULONG(InputParm(0), 0)] : i == 2 ? size.GetBuffer() : new byte[] { 0, 0 };
					}
				};
			}
		};
		// Nothing is read from the stream, so the buffer fills up.
		InputStream in = agent.getInputStream("big.bin");
		// the 41st block waits for room in the full buffer
		while (sent.get() <= 40 || getter[0].getState() != Thread.State.TIMED_WAITING) {
			// Polls every 10 ms until more than 40 requests are sent and the sender is in a timed
			// wait for room.
			Thread.sleep(10);
		}
		// Closing must wake the waiting sender and end the transfer.
		in.close();
		// Gives the sender up to 5 seconds to end.
		getter[0].join(5000);
		assertFalse("the transfer still waits after close", getter[0].isAlive());
	}

	/** An agent with a file of the given size that takes the block requests and never answers. */
	private static FSAgent silentAgent(final long size) throws Exception {
		// Requests are taken and dropped, so no block ever arrives.
		return new FSAgent("TCPIP::127.0.0.1", false) {
			{
				FSServiceNode = new ServiceNode() {
					public boolean SendAsynchCommand(Command cmd) {
						return true;
					}
				};
			}

			public int getFileSourceState() {
				return 2;
			}

			public long getFileSize(String filename) {
				return size;
			}

			public Command buildStatelessRemoteCommand(int cmdId, String filename) {
				// The node above never completes it, so its output is never asked for.
				return new Command(cmdId);
			}
		};
	}

	/** Calls a console command as typed at the osgi> prompt; gives what it printed. */
	static String run(String command, String... args) throws Exception {
		// Forwards to ConsoleCommand.run with the context that start set.
		return ConsoleCommand.run(context, command, args);
	}

	/**
	 * Children are deleted before their folder, since a folder must be empty to be deleted; a path
	 * that is missing or is a file gives null children and goes straight to delete.
	 */
	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		f.delete();
	}

}
