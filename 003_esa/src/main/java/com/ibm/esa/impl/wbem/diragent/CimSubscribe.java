/*
 * Finds the cimsubscribe executable for the current OS and a set of batch files packaged in the
 * bundle. It then runs the executable with "-b" once per batch file to add or remove
 * subscriptions, or with "-lh" to list handler URLs. All state is static and is set by init: the
 * executable in exec and the two batch-file lists. init must run before subscribe or unsubscribe,
 * because both iterate lists that are null until init fills them, and they would throw
 * NullPointerException otherwise.
 */
package com.ibm.esa.impl.wbem.diragent;

import com.ibm.esa.impl.wbem.Messages;
import com.ibm.esa.impl.wbem.listener.ListenerConfiguration;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.monitor.utils.LinuxDistribution;
import com.ibm.esa.director.dsa.local.ExecCommand;
import com.ibm.esa.director.dsa.local.ExecResult;
import com.ibm.esa.utils.RegQuery;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * CimSubscribe provides the Java interface to the cimsubscribe utility
 */
public class CimSubscribe {

    private static final String COPYRIGHT = "(C) Copyright IBM Corp. 2008.";
	
    /**
     * Filled by loadSubscribeBatchFiles with only the batch files that were found, in the order
     * their four paths are tried; subscribe runs them in that order.
     */
    private static List subscribeBatchList;
	
	private static List unsubscribeBatchList;

	/**
	 * Null until an init helper finds the file; while null, executeBatch returns -1 and
	 * listHandlers throws.
	 */
	private static File exec; // cimsubscribe executable

	/**
	 * Holds only the most recent lookup result; it is overwritten for each of the four paths, so
	 * after loading it refers to the last path tried, or null.
	 */
	private static File subscribeBatch; // generic subscribe batch file
	
	private static File unsubscribeBatch; // generic unsubscribe batch file

	private static final String SUBSCRIBE_BATCH_PATH = "data/subscribe.dat";

	private static final String UNSUBSCRIBE_BATCH_PATH = "data/unsubscribe.dat";

	private static final String LSI_IR_SUBSCRIBE_BATCH_PATH = "data/lsi_ir_subscribe.dat";
	
	private static final String LSI_IR_UNSUBSCRIBE_BATCH_PATH = "data/lsi_ir_unsubscribe.dat";
	
	private static final String LSI_MR_SUBSCRIBE_BATCH_PATH = "data/lsi_mr_subscribe.dat";
	
	private static final String LSI_MR_UNSUBSCRIBE_BATCH_PATH = "data/lsi_mr_unsubscribe.dat";

	private static final String ADPT_SUBSCRIBE_BATCH_PATH = "data/adpt_subscribe.dat";
	
	private static final String ADPT_UNSUBSCRIBE_BATCH_PATH = "data/adpt_unsubscribe.dat";
			
	private static final String WIN32_CIMSUBSCRIBE_EXE = "/Common Files/IBM/icc/cimom/bin/cimsubscribe.exe";

	private static final String LINUX86_CIMSUBSCRIBE_EXE = "/bin/cimsubscribe";
	
	/**
	 * Can be overridden with the cimsubscribe.folder system property; with the default, the
	 * executable resolves to /opt/ibm/icc/bin/cimsubscribe.
	 */
	private static final String LINUX86_CIMSUBSRIBE_FOLDER = System.getProperty("cimsubscribe.folder", "/opt/ibm/icc");

	private static Log logger = LogFactory.getLog(CimSubscribe.class);

	private CimSubscribe() {
	}

	/**
	 * Accepts only ListenerConfiguration.DEFAULT_PORT and throws IllegalArgumentException for any
	 * other port. It runs every unsubscribe batch first, then each subscribe batch. A non-zero
	 * exit code, including the -1 from executeBatch, is only logged as a warning, so the method
	 * returns true even when every batch failed.
	 */
	public static boolean subscribe(int port) {
		if (logger.isDebugEnabled()) {
			logger.debug(NLS.bind(Messages.cimsubscribe_subscribe, new Integer(port)));
		}

		if (port != ListenerConfiguration.DEFAULT_PORT) {
			throw new IllegalArgumentException("Only port 5990 is supported");
		}

		unsubscribe();
		
		Iterator itr = subscribeBatchList.iterator();
		while (itr.hasNext()) {
			File batchFile = (File) itr.next();			
			int rc = executeBatch(batchFile);
			if (rc != 0) {
				logger.warn(NLS.bind(Messages.cimsubscribe_subscribe_error, new Integer(port), new Integer(rc)));
			}
		}

		return true;
	}

	/**
	 * Runs each unsubscribe batch in list order; a non-zero exit code is logged only when debug is
	 * enabled, so failures here are silent at normal log levels.
	 */
	public static void unsubscribe() {
		if (logger.isDebugEnabled()) {
			logger.debug(Messages.cimsubscribe_unsubscribe);
		}

		Iterator itr = unsubscribeBatchList.iterator();
		while (itr.hasNext()) {
			File batchFile = (File) itr.next();			
			int rc = executeBatch(batchFile);
			if (rc != 0) {
				if (logger.isDebugEnabled()) {
					logger.debug(NLS.bind(Messages.cimsubscribe_unsubscribe_error, new Integer(rc)));
				}
			}
		}

	}

	/**
	 * Lists environment variables with "cmd.exe /C set" on win32 or "env" elsewhere, and returns
	 * null on a non-zero exit. StringTokenizer treats CR and LF as delimiters and drops empty
	 * tokens, so output "A=1\r\nB=2\r\n" yields the two entries "A=1" and "B=2".
	 */
	private static String[] getEnv() {
		// Acquire the environment variables
		String[] cmds = (String[]) null;

		String os = Platform.getOS();
		if ("win32".equals(os)) {
			cmds = new String[] { "cmd.exe", "/C", "set" }; // $NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else {
			cmds = new String[] { "env" }; // $NON-NLS-1$
		}

		ExecResult result = ExecCommand.runCommand(cmds);

		if (result.getExitValue() != 0) {
			return null;
		}

		// Split the output into one entry per line
		List l = new ArrayList();
		StringTokenizer st = new StringTokenizer(result.getOutput(), "\r\n"); //$NON-NLS-1$
		while (st.hasMoreTokens()) {
			l.add(st.nextToken());
		}
		return (String[]) l.toArray(new String[l.size()]);
	}

	/**
	 * Runs "cimsubscribe -lh" and passes its output to CimSubscribeHelper.parseHandlerURLs. It
	 * throws when exec is unset or the command does not report success, rather than returning an
	 * empty list.
	 */
	public static List<URL> listHandlers() throws Exception {
		List<URL> urls = null;
		if (exec == null) {
			throw new Exception("cimsubscribe executable is not set");
		}

		String[] cmds = new String[] { exec.toString(), "-lh" };

		// Log the command line if tracing is enabled
		if (logger.isDebugEnabled()) {
			logger.debug(NLS.bind(Messages.cimsubscribe_cmd_line, cmds));
		}

		// Execute the command
		ExecResult result = ExecCommand.runCommand(cmds, null);

		if (!result.isSuccess()) {
			throw new Exception("cimsubcribe command execution failed");
		}

		urls = CimSubscribeHelper.parseHandlerURLs(result.getOutput());

		if (logger.isDebugEnabled()) {
			logger.debug("Handlers=" + urls);
		}

		return urls;

	}

	/**
	 * Returns -1 without running anything when exec or the batch file is missing; otherwise
	 * returns the exit value of "exec -b batch".
	 */
	private static int executeBatch(File batch) {
		if (exec == null || batch == null) {
			return -1;
		}

		String[] cmds = new String[] { exec.toString(), "-b", batch.toString() };

		// Log the command line if tracing is enabled
		if (logger.isDebugEnabled()) {
			logger.debug(NLS.bind(Messages.cimsubscribe_cmd_line, cmds));
		}

		// Execute the command
		ExecResult result = ExecCommand.runCommand(cmds, null);

		return result.getExitValue();
	}

	/**
	 * Looks up the executable only for win32 and linux; on any other OS, exec is left as it was.
	 * It then loads both batch lists and throws unless exec is set and each list holds at least
	 * one file.
	 */
	public static void init(Bundle bundle) throws Exception {
		// Locate the cimsubscribe executable
		String os = Platform.getOS();
		if ("win32".equals(os)) {
			initWin32CimSubscribeExec();
		} else if ("linux".equals(os)) {
			initLinuxCimSubscribeExec();

			LinuxDistribution distro = LinuxDistribution.currentDistribution();
			if (logger.isDebugEnabled()) {
				logger.debug(NLS.bind(Messages.cimsubscribe_linux_distro, distro));
			}
		}

		// Verify cimsubscribe exec is found
		if (exec == null) {
			throw new Exception(Messages.cimsubscribe_missing_exec_exception);
		}

		if (logger.isDebugEnabled()) {
			logger.debug(NLS.bind(Messages.cimsubscribe_root_build, exec.getAbsoluteFile()));
		}

		// Load subscribe batch file
		loadSubscribeBatchFiles(bundle);

		// Load unsubscribe batch file
		loadUnsubscribeBatchFiles(bundle);

		// Verify the batch files exist
		if (subscribeBatchList == null || subscribeBatchList.isEmpty() || unsubscribeBatchList == null 
				|| unsubscribeBatchList.isEmpty()) {
			throw new Exception(Messages.cimsubscribe_missing_batch_exception);
		}
	}
	
	/**
	 * Recreates the list on every call. An IOException from find stops the remaining lookups and
	 * is only logged, which can leave the list partly filled. init then fails only if the list
	 * ended up empty.
	 */
	private static void loadSubscribeBatchFiles(Bundle bundle) {
		subscribeBatchList = new ArrayList(5);
		
		try {
			subscribeBatch = find(bundle, SUBSCRIBE_BATCH_PATH);
			logger.warn(NLS.bind(Messages.cimsubscribe_subscribe_batch, subscribeBatch));
			if (subscribeBatch != null) {
				subscribeBatchList.add(subscribeBatch);
			} else {
				logger.warn(NLS.bind(Messages.cimsubscribe_missing_batch_exception, SUBSCRIBE_BATCH_PATH));
			}
			
			subscribeBatch = find(bundle, LSI_IR_SUBSCRIBE_BATCH_PATH);
			logger.warn(NLS.bind(Messages.cimsubscribe_subscribe_batch, subscribeBatch));
			if (subscribeBatch != null) {
				subscribeBatchList.add(subscribeBatch);
			} else {
				logger.warn(NLS.bind(Messages.cimsubscribe_missing_batch_exception, LSI_IR_SUBSCRIBE_BATCH_PATH));
			}
			
			subscribeBatch = find(bundle, LSI_MR_SUBSCRIBE_BATCH_PATH);
			logger.warn(NLS.bind(Messages.cimsubscribe_subscribe_batch, subscribeBatch));
			if (subscribeBatch != null) {
				subscribeBatchList.add(subscribeBatch);
			} else {
				logger.warn(NLS.bind(Messages.cimsubscribe_missing_batch_exception, LSI_MR_SUBSCRIBE_BATCH_PATH));
			}

			subscribeBatch = find(bundle, ADPT_SUBSCRIBE_BATCH_PATH);
			logger.warn(NLS.bind(Messages.cimsubscribe_subscribe_batch, subscribeBatch));
			if (subscribeBatch != null) {
				subscribeBatchList.add(subscribeBatch);
			} else {
				logger.warn(NLS.bind(Messages.cimsubscribe_missing_batch_exception, ADPT_SUBSCRIBE_BATCH_PATH));
			}


			
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Mirrors loadSubscribeBatchFiles for the four unsubscribe paths, with the same partial-list
	 * behaviour when find throws.
	 */
	private static void loadUnsubscribeBatchFiles(Bundle bundle) {
		unsubscribeBatchList = new ArrayList(5);
		
		try {
			unsubscribeBatch = find(bundle, UNSUBSCRIBE_BATCH_PATH);
			logger.warn(NLS.bind(Messages.cimsubscribe_unsubscribe_batch, unsubscribeBatch));
			if (unsubscribeBatch != null) {
				unsubscribeBatchList.add(unsubscribeBatch);
			} else {
				logger.warn(NLS.bind(Messages.cimsubscribe_missing_batch_exception, UNSUBSCRIBE_BATCH_PATH));
			}
			
			unsubscribeBatch = find(bundle, LSI_IR_UNSUBSCRIBE_BATCH_PATH);
			logger.warn(NLS.bind(Messages.cimsubscribe_unsubscribe_batch, unsubscribeBatch));
			if (unsubscribeBatch != null) {
				unsubscribeBatchList.add(unsubscribeBatch);
			} else {
				logger.warn(NLS.bind(Messages.cimsubscribe_missing_batch_exception, LSI_IR_UNSUBSCRIBE_BATCH_PATH));
			}
			
			unsubscribeBatch = find(bundle, LSI_MR_UNSUBSCRIBE_BATCH_PATH);
			logger.warn(NLS.bind(Messages.cimsubscribe_unsubscribe_batch, unsubscribeBatch));
			if (unsubscribeBatch != null) {
				unsubscribeBatchList.add(unsubscribeBatch);
			} else {
				logger.warn(NLS.bind(Messages.cimsubscribe_missing_batch_exception, LSI_MR_UNSUBSCRIBE_BATCH_PATH));
			}

			unsubscribeBatch = find(bundle, ADPT_UNSUBSCRIBE_BATCH_PATH);
			logger.warn(NLS.bind(Messages.cimsubscribe_unsubscribe_batch, unsubscribeBatch));
			if (unsubscribeBatch != null) {
				unsubscribeBatchList.add(unsubscribeBatch);
			} else {
				logger.warn(NLS.bind(Messages.cimsubscribe_missing_batch_exception, ADPT_UNSUBSCRIBE_BATCH_PATH));
			}

			
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}
	

	/**
	 * Takes the install directory from element 1 of the registry info, trying core services first
	 * and then director agent. It walks up through parent directories and appends the relative
	 * executable path at each level. For example, from C:\Program Files\IBM\Director it tries
	 * ...\Director\Common Files\IBM\icc\cimom\bin\cimsubscribe.exe, then C:\Program Files\Common
	 * Files\..., then C:\Common Files\..., stopping at the first match or at a missing or null
	 * parent. The Program Files defaults are tried only when neither registry lookup returns info.
	 */
	private static void initWin32CimSubscribeExec() {

		// 1st Try using CORE SERVICES
		String[] info = RegQuery.getCoreServicesInfo();
		if (info == null) {
			info = RegQuery.getDirectorAgentInfo();
		}

		if (info != null) {
			// Walk up the install directory until the executable is found
			File r = new File(info[1]);
			while (r != null && r.exists()) {
				File c = new File(r, WIN32_CIMSUBSCRIBE_EXE);
				if (c.exists()) {
					exec = c;
					break;
				}
				r = r.getParentFile();
			}
		} else { // Use default paths
			// C:\Program Files
			File r = new File("C:\\Program Files", WIN32_CIMSUBSCRIBE_EXE);
			if (r.exists()) {
				exec = r;
			} else {
				// Try C:\Program Files (x86)\
				r = new File("C:\\Program Files (x86)", WIN32_CIMSUBSCRIBE_EXE);
				if (r.exists()) {
					exec = r;
				}
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("exec = " + exec);
		}

		
	}

	/**
	 * Sets exec only when the file exists, so a missing executable leaves exec unchanged and init
	 * then throws.
	 */
	private static void initLinuxCimSubscribeExec() {
		File name = new File(LINUX86_CIMSUBSRIBE_FOLDER, LINUX86_CIMSUBSCRIBE_EXE);
		if (name.exists()) {
			exec = name;
		}

	}

	/**
	 * Resolves a bundle-relative path with FileLocator.find and converts the result to a file URL
	 * with toFileURL, returning null when the path is not in the bundle. The local variable named
	 * exec hides the static field and never changes it.
	 */
	private static File find(Bundle bundle, String path) throws IOException {
		File exec = null;
		URL url = FileLocator.find(bundle, new Path(path), null);
		if (url != null) {
			url = FileLocator.toFileURL(url);
		}
		if (url != null) {
			exec = new File(url.getPath());
		}

		return exec;
	}

	static final long serialVersionUID = 10000L;

}
