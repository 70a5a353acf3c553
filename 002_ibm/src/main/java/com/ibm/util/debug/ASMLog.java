/*
 * Holds process-wide PrintStreams for error, warning, info, verbose and packet-trace output. They
 * start as null streams and are swapped for the streams of an OutputFileLogImpl when init runs.
 * Callers write through these public fields directly and may check the enabled getters first; the
 * getters answer false or 0 until init has created the implementation. Only the first init call
 * takes effect, and cleanupLog closes the streams through that same implementation.
 */
package com.ibm.util.debug;

import java.io.File;
import java.io.PrintStream;

/**
 * Static logging front end backed by OutputFileLogImpl; all filenames are relative to LOG_DIR.
 */
public class ASMLog {

	/**
	 * Reassigned by init and again whenever the implementation rolls the log file, so a copy kept
	 * by a caller can end up pointing at a closed stream.
	 */
	public static PrintStream error = new ASMLogNullPrintStream();

	public static PrintStream warning = new ASMLogNullPrintStream();

	public static PrintStream info = new ASMLogNullPrintStream();

	public static PrintStream verbose = new ASMLogNullPrintStream();

	public static PrintStream pktTrace = new ASMLogNullPrintStream();

	// possible values for log level
	public static final int ASMLOG_OFF = 0;

	public static final int ASMLOG_ERROR_ON = 1;

	public static final int ASMLOG_WARNING_ON = 2;

	public static final int ASMLOG_INFO_ON = 3;

	public static final int ASMLOG_VERBOSE_ON = 4;

	// possible values for packet trace level
	public static final int PKTTRACE_OFF = 0;

	public static final int PKTTRACE_RAW = 1;

	// default filename(s)
	public static String DEFAULT_FILENAME = "asmlibrary.log";

	public static String DEFAULT_PKTTRACE_FILENAME = "asmlib-pkttrace.log";

	// path to where the log and trace files are written
	public static String DEFAULT_LOG_DIR = "log";

	private static String LOG_DIR;

	private static String timestamp;

	private static boolean isAlreadyInitialized = false;

	/**
	 * Null until init, which is why each getter below checks for null before delegating.
	 */
	private static ASMLogImpl impl = null;

	/**
	 * A repeated call leaves the existing streams and directory in place and only reports the
	 * repeat, on verbose and on System.err.
	 */
	public static void init(String log_dir) {
		if (!isAlreadyInitialized) {
			impl = new OutputFileLogImpl(log_dir);

			impl.init();
			error = impl.getErrorPS();
			warning = impl.getWarningPS();
			info = impl.getInfoPS();
			verbose = impl.getVerbosePS();
			pktTrace = impl.getPktTracePS();

			LOG_DIR = log_dir;
			isAlreadyInitialized = true;
		} else {
			verbose.println("ASMLog already initialized!");
			System.err.println("ASMLog already initialized!");
		}
	}

	/**
	 * Builds a directory one level above the working directory, e.g. "../log/" when the separator
	 * is "/", and then runs the normal init with it.
	 */
	public static void init() {
		StringBuffer logDir = new StringBuffer();

		logDir.append("..");
		logDir.append(File.separator);
		logDir.append(DEFAULT_LOG_DIR);
		logDir.append(File.separator);

		LOG_DIR = new String(logDir);
		init(LOG_DIR);
	}

	public static ASMLogImpl getASMLogImpl() {
		return impl;
	}

	/**
	 * Must follow init, because impl is null until then.
	 */
	public static void cleanupLog() {
		impl.close();
	}

	public static boolean getVerboseEnabled() {
		return null == impl ? false : impl.getVerboseEnabled();
	}

	public static boolean getInfoEnabled() {
    	return null == impl ? false : impl.getInfoEnabled();
	}

	public static boolean getWarningEnabled() {
    	return null == impl ? false : impl.getWarningEnabled();
	}
	
	public static boolean getErrorEnabled() {
    	return null == impl ? false : impl.getErrorEnabled();
	}
	
	public static int getPktTraceLevel() {
		return null == impl ? 0 : impl.getPktTraceLevel();
	}
	/**
	 * Writes only at the raw level; the trace stream is cast to LoggingPrintStream to get its
	 * hex-dump method.
	 */
	public static void PacketDump(boolean tx, String proto, byte[] packet) {
		if (getPktTraceLevel() == PKTTRACE_RAW)
			((LoggingPrintStream) pktTrace).rawPacketDump(tx, proto, packet);
	}

}
