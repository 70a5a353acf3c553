package com.ibm.esa.director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITask;
import com.ibm.esa.workflow.ITrigger;
import com.ibm.esa.workflow.ReportContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import stubs.host.Launcher;

/**
 * The core's communicator queues through 005's persistent queue (internal/queue), so what
 * the worker has not taken yet is kept when the program closes and sent after the next start.
 * The launcher starts the host, core, a small workflow bundle that stands for the transmission (the
 * problem and inventory workflows live in modules built after this one), 007 and 005.
 */
public class QueueJobTest {

	private static final String TRANSMITTER = QueueJobTest.class.getName() + "$Transmitter";

	private final File work = new File("target/host-queue").getAbsoluteFile();
	private final File sent = new File(work, "sent.txt");
	private Framework framework;

	@After
	public void stopFramework() throws Exception {
		stop();
	}

	@Test
	public void queuedCasesOutlastARestartAndAreSentInOrder() throws Exception {
		deleteTree(work);
		if (System.getProperty("esa.runtime.bundles") == null) {
			System.setProperty("esa.runtime.bundles", new File("../stubs/target/bundles").getAbsolutePath());
		}
		System.setProperty("queue.test.sent", sent.getPath());
		start();
		// the worker takes the first case and is held sending it; the next two wait in the queue
		submit("hold");
		assertNotNull(waitFor(() -> sent().contains("hold") ? "" : null, 20000));
		submit("first");
		submit("second");
		assertEquals(Arrays.asList("hold"), sent());
		stop();
		assertTrue("005's queue not on disk", new File(work, "datastore/esa.queue.0").isFile());

		sent.delete();
		start();
		// given back in their order; the case taken before the restart is not sent again
		assertNotNull(waitFor(() -> sent().size() >= 2 ? "" : null, 20000));
		assertEquals(Arrays.asList("first", "second"), sent());
	}

	/** Starts the launcher; the workflow bundle is active before 005 gives back what its queue holds. */
	private void start() throws Exception {
		File workflows = new File("target/queue-test-workflows.jar");
		Files.write(workflows.toPath(), workflowBundle());
		List<File> bundles = Arrays.asList(new File("../core/target/core-1.0.0.jar"), workflows,
				new File("../007_dsa/target/007_dsa-1.0.0.jar"), new File("target/005_director-1.0.0.jar"));
		framework = Launcher.start(work, bundles, false);
	}

	private void stop() throws Exception {
		if (framework != null) {
			framework.stop();
			framework.waitForStop(20000);
			framework = null;
		}
	}

	/** A symptom of that description handed to the core's communicator, as the plug-in's reporters do. */
	private void submit(String description) throws Exception {
		BundleContext context = framework.getBundleContext();
		Bundle core = null;
		for (Bundle b : context.getBundles()) {
			if ("com.ibm.esa.core".equals(b.getSymbolicName())) {
				core = b;
			}
		}
		Class<?> symptomType = core.loadClass("com.ibm.esa.symptom.Symptom");
		Object symptom = symptomType.getConstructor().newInstance();
		symptomType.getMethod("setDescription", String.class).invoke(symptom, description);
		ServiceReference ref = context.getServiceReference("com.ibm.esa.comm.IIBMCommunicator");
		Object communicator = context.getService(ref);
		communicator.getClass().getMethod("submitSymptom", symptomType).invoke(communicator, symptom);
	}

	/** The descriptions of the symptoms the transmission workflow got, in order. */
	private List<String> sent() throws IOException {
		List<String> lines = sent.isFile() ? Files.readAllLines(sent.toPath()) : Arrays.<String> asList();
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			lines.set(i, line.substring(line.indexOf("description=") + 12, line.lastIndexOf(']')));
		}
		return lines;
	}

	/** A bundle naming one workflow (ESA-Workflows) whose trigger and task is the Transmitter. */
	private static byte[] workflowBundle() throws IOException {
		Manifest mf = new Manifest();
		mf.getMainAttributes().putValue("Manifest-Version", "1.0");
		mf.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		mf.getMainAttributes().putValue("Bundle-SymbolicName", "queue.test.workflows");
		mf.getMainAttributes().putValue("Import-Package", "com.ibm.esa.workflow");
		mf.getMainAttributes().putValue("ESA-Workflows", "workflows.properties");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream jar = new JarOutputStream(bytes, mf);
		jar.putNextEntry(new JarEntry("workflows.properties"));
		jar.write(("workflows = send\nsend.trigger = " + TRANSMITTER + "\nsend.tasks = " + TRANSMITTER + "\n").getBytes("UTF-8"));
		String classFile = TRANSMITTER.replace('.', '/') + ".class";
		jar.putNextEntry(new JarEntry(classFile));
		InputStream in = QueueJobTest.class.getClassLoader().getResourceAsStream(classFile);
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			jar.write(buffer, 0, n);
		}
		in.close();
		jar.close();
		return bytes.toByteArray();
	}

	/**
	 * Stands for the transmission to the support service (runs inside the workflow bundle): takes
	 * every case and writes its content as a line to the file of system property queue.test.sent; a
	 * case whose content names "hold" then stays in transmission until the worker is interrupted.
	 */
	public static class Transmitter implements ITrigger, ITask {
		public boolean trigger(ICaseContext context) {
			return true;
		}

		public boolean apply(ICaseContext context) {
			String content = String.valueOf(context.getProperties().get(ReportContext.CONTENT));
			try {
				Writer out = new FileWriter(System.getProperty("queue.test.sent"), true);
				out.write(content + "\n");
				out.close();
				if (content.contains("hold")) {
					Thread.sleep(60000);
				}
				return true;
			} catch (IOException | InterruptedException e) {
				return false;
			}
		}
	}

	private static <T> T waitFor(Callable<T> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			T value = condition.call();
			if (value != null || System.currentTimeMillis() > end) {
				return value;
			}
			Thread.sleep(200);
		}
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		f.delete();
	}
}
