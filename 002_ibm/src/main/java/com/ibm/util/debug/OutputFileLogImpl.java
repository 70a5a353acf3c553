/*
 * Reads or creates an asmlog.cfg properties file in the log directory and turns its level and
 * packet-trace settings into PrintStreams. It also rolls the log and trace files once they pass a
 * size limit. init loads the file, or writes one with everything off, and then processProperties
 * opens one appending LoggingPrintStream that is shared by every enabled level; the disabled
 * levels get a null stream. The packet trace gets its own file in the same way. checkLogLength and
 * checkTraceLength are called after every few hundred LoggingPrintStream writes. They rename a
 * full file to an underscore-prefixed backup, reopen the original name and push the new stream
 * into ASMLog's public fields.
 */
package com.ibm.util.debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

public class OutputFileLogImpl implements ASMLogImpl{
	protected String logDir;

	protected String logFilename;

	/**
	 * Backup path for the log: same directory, file name prefixed with "_". It is set only when
	 * the log file opened successfully.
	 */
	protected String _logFilename;

	protected String trcFilename;

	protected String _trcFilename;

	/**
	 * Ranges from 0 (off) to 4 (verbose), matching the ASMLog level constants. The level getters
	 * compare against it, so each level also enables every lower one.
	 */
	protected int printLevel = 0;

	protected int pktTraceLevel = 0;

	private static final long DEFAULT_LOG_LENGTH = 5000000;

	private static final long DEFAULT_PKTTRACE_LENGTH = 5000000;

	/**
	 * Byte limit. The config value is multiplied by 1000, so the generated "5000" gives 5,000,000,
	 * the same as the default.
	 */
	protected long maxLogLength = DEFAULT_LOG_LENGTH;

	protected long maxPktTraceLength = DEFAULT_PKTTRACE_LENGTH;

	protected PrintStream error = null;

	protected PrintStream warning = null;

	protected PrintStream info = null;

	protected PrintStream verbose = null;

	protected PrintStream pktTrace = null;

	protected static final String LEVEL_PROP = "asmloglevel";

	protected static final String ERROR_FILE_PROP = "asmerrorlogfile";

	protected static final String WARNING_FILE_PROP = "asmwarninglogfile";

	protected static final String INFO_FILE_PROP = "asminfologfile";

	protected static final String VERBOSE_FILE_PROP = "asmverboselogfile";

	protected static final String MAX_LENGTH_PROP = "asmloglength";

	protected static final String ASM_CONFIG_FILE = "asmlog.cfg";

	protected static final String PKTTRACE_PROP = "packettrace";

	protected static final String PKTTRACE_FILE_PROP = "packettracefile";

	protected static final String PKTTRACE_LENGTH_PROP = "packettracelength";

	protected static final String ASM_CONFIG_HEADER = "ASMLog properties file:"
			+ "  level options=off,error,warning,info,verbose "
			+ "  packet trace=off,raw "
			+ "  log and trace file sizes are in kilobytes "
			+ "  files will be written to base install dir\\log";

	/**
	 * Every stream starts as one shared null stream, so the getters return something writable
	 * before init runs or after it fails.
	 */
	public OutputFileLogImpl(String _logDir) {
		logDir = _logDir;
		PrintStream ps = new ASMLogNullPrintStream();
		error = ps;
		warning = ps;
		info = ps;
		verbose = ps;
		pktTrace = ps;
	}

	public boolean getVerboseEnabled() {
		// Equality works here because 4 is the highest level processProperties assigns.
		return ASMLog.ASMLOG_VERBOSE_ON == printLevel;
	}

	public boolean getInfoEnabled() {
		return ASMLog.ASMLOG_INFO_ON <= printLevel;
	}

	public boolean getWarningEnabled() {
		return ASMLog.ASMLOG_WARNING_ON <= printLevel;
	}

	public boolean getErrorEnabled() {
		return ASMLog.ASMLOG_ERROR_ON <= printLevel;
	}

	public int getPktTraceLevel() {
		return pktTraceLevel;
	}

	public PrintStream getInfoPS() {
		return info;
	}

	public PrintStream getVerbosePS() {
		return verbose;
	}

	/**
	 * Enabled levels share one stream and disabled levels share a null stream, so the same object
	 * may be closed several times.
	 */
	public void close() {

		error.close();
		warning.close();
		info.close();
		verbose.close();
		pktTrace.close();

	}

	public PrintStream getWarningPS() {
		return warning;
	}
	
	public PrintStream getErrorPS() {
		return error;
	}

	public PrintStream getPktTracePS() {
		return pktTrace;
	}

	/**
	 * Returns false after a security or I/O failure, with all logging disabled. mkdir creates only
	 * the last element of a missing path.
	 */
	public boolean init() {
		Properties asmlogcfg = new Properties();
		try {
			File logdir = new File(logDir);
			File propfile = new File(new String(logDir + File.separator
					+ ASM_CONFIG_FILE));

			if (!logdir.exists())
				logdir.mkdir();

			// An existing config is used as is. Otherwise a default with logging and tracing off
			// is written, and that default is then applied, so a first run logs nothing.
			if (propfile.exists()) {
				FileInputStream propInStream = null;
				propInStream = new FileInputStream(propfile);
				try {
					asmlogcfg.load(propInStream);
				} finally {
					// Closing happens in finally so the stream is released even if load throws; a
					// close failure is only reported.
					try {
						propInStream.close();
					} catch (IOException ioe) {
						System.err
								.println("LIB - UTIL.LOG -- "
										+ "problem with properties file input stream.");
					}
				}
			} else {
				FileOutputStream propOutStream = new FileOutputStream(
						propfile);
				asmlogcfg.setProperty(LEVEL_PROP, "off");
				asmlogcfg.setProperty(ERROR_FILE_PROP,
						ASMLog.DEFAULT_FILENAME);
				asmlogcfg.setProperty(WARNING_FILE_PROP,
						ASMLog.DEFAULT_FILENAME);
				asmlogcfg.setProperty(INFO_FILE_PROP, ASMLog.DEFAULT_FILENAME);
				asmlogcfg.setProperty(VERBOSE_FILE_PROP,
						ASMLog.DEFAULT_FILENAME);
				asmlogcfg.setProperty(MAX_LENGTH_PROP, "5000");
				asmlogcfg.setProperty(PKTTRACE_PROP, "off");
				asmlogcfg.setProperty(PKTTRACE_FILE_PROP,
						ASMLog.DEFAULT_PKTTRACE_FILENAME);
				asmlogcfg.setProperty(PKTTRACE_LENGTH_PROP, "5000");
				try {
					asmlogcfg.store(propOutStream, ASM_CONFIG_HEADER);
				} finally {
					try {
						propOutStream.close();
					} catch (IOException ioe) {
						System.err
								.println("LIB - UTIL.LOG -- "
										+ "problem with properties file input stream.");
					}
				}
			}

			// Reached on both branches, so a freshly written default goes through the same parsing
			// as a loaded file.
			processProperties(asmlogcfg);
			return true;
		} catch (SecurityException e) {
			System.err
					.println("Cannot create log files.  Logging has been disabled.");
			disableLogging();
		} catch (IOException e) {
			System.err
					.println("Cannot create log files.  Logging has been disabled.");
			disableLogging();
		}
		return false;
	}

	protected void processProperties(Properties p) {
		String lvl = p.getProperty(LEVEL_PROP);
		String filename = "", fn;
		PrintStream out, noStream;

		// A config with no level key logs at verbose, unlike the generated default, which says
		// off.
		if (null == lvl)
			lvl = "verbose";
		// Matching is case-insensitive. Any other value, such as "debug", leaves printLevel at 0
		// and turns logging off.
		if (lvl.toLowerCase().compareTo("error") == 0) {
			printLevel = 1;
			filename = p.getProperty(ERROR_FILE_PROP);
			if (null == filename) {
				filename = "asmlibrary.log";
			}
		} else if (lvl.toLowerCase().compareTo("warning") == 0) {
			printLevel = 2;
			filename = p.getProperty(WARNING_FILE_PROP);
			if (null == filename) {
				filename = "asmlibrary.log";
			}
		} else if (lvl.toLowerCase().compareTo("info") == 0) {
			printLevel = 3;
			filename = p.getProperty(INFO_FILE_PROP);
			if (null == filename) {
				filename = "asmlibrary.log";
			}
		} else if (lvl.toLowerCase().compareTo("verbose") == 0) {
			printLevel = 4;
			filename = p.getProperty(VERBOSE_FILE_PROP);
			if (null == filename) {
				filename = "asmlibrary.log";
			}
		} else {
			printLevel = 0;
		}

		try {
			// A missing key passes null, and parseLong then throws NumberFormatException just as
			// it does for non-numeric text; both cases fall back to the default.
			maxLogLength = 1000 * Long.parseLong(p.getProperty(MAX_LENGTH_PROP));
		} catch (NumberFormatException nfe) {
			maxLogLength = DEFAULT_LOG_LENGTH;
		}

		out = null;
		noStream = new ASMLogNullPrintStream();
		if (0 != printLevel) {
			fn = filename;
			// Example: logDir "log" and file "a.log" give "log/a.log" plus the backup
			// "log/_a.log".
			filename = new String(logDir + File.separator + filename);
			try {
				out = new LoggingPrintStream(new FileOutputStream(
						filename, true));
			} catch (Exception e) {
				System.err.println("Cannot create warning log file: "
						+ filename);
			}
			// If the file cannot be opened, output goes to System.err and logFilename stays null,
			// so checkLogLength does nothing.
			if (null == out) {
				out = System.err;
			}
            else {
                logFilename = filename;
                _logFilename = new String(logDir + File.separator + "_" + fn);
            }
		} else {
			out = new ASMLogNullPrintStream();
		}
		// The levels are cumulative. For example, at warning (2) error and warning get out, while
		// info and verbose get the null stream.
		if (getErrorEnabled()) {
			error = out;
		} else {
			error = noStream;
		}
		if (getWarningEnabled()) {
			warning = out;
		} else {
			warning = noStream;
		}
		if (getInfoEnabled()) {
			info = out;
		} else {
			info = noStream;
		}
		if (getVerboseEnabled()) {
			verbose = out;
		} else {
			verbose = noStream;
		}

		// For packet traces
		lvl = p.getProperty(PKTTRACE_PROP);
		filename = "";

		if (null == lvl)
			lvl = "off";
		// Only "raw", in any case, turns tracing on; anything else, or a missing key, leaves it
		// off.
		if (lvl.toLowerCase().compareTo("raw") == 0) {
			pktTraceLevel = 1;
			filename = p.getProperty(PKTTRACE_FILE_PROP);
			if (null == filename) {
				filename = ASMLog.DEFAULT_PKTTRACE_FILENAME;
			}
		} else {
			pktTraceLevel = 0;
		}
		if (0 == pktTraceLevel) {
			pktTrace = noStream;
		} else {
			fn = filename;
			filename = new String(logDir + File.separator + filename);
			pktTrace = null;
			try {
				pktTrace = new LoggingPrintStream(new FileOutputStream(
						filename, true));
			} catch (Exception e) {
				System.err.println("Cannot create packet trace log file: "
						+ filename);
			}
			// If opening fails, tracing writes to a null stream and trcFilename stays null, so
			// length checks are skipped; pktTraceLevel keeps its value of 1.
			if (null == pktTrace) {
				pktTrace = noStream;
			}
            else {
                trcFilename = filename;
                _trcFilename = new String(logDir + File.separator + "_" + fn);
            }
		}
		try {
			// This has the same parsing and fallback as the log length, e.g. "5000" becomes
			// 5,000,000 bytes.
			maxPktTraceLength = 1000 * Long.parseLong(p.getProperty(PKTTRACE_LENGTH_PROP));
		} catch (NumberFormatException nfe) {
			maxPktTraceLength = DEFAULT_PKTTRACE_LENGTH;
		}
	}

	/**
	 * Used after init fails. One shared null stream replaces every output, and both levels drop to
	 * 0.
	 */
	protected void disableLogging() {
		printLevel = 0;
		PrintStream ps = new ASMLogNullPrintStream();
		error = ps;
		warning = ps;
		info = ps;
		verbose = ps;
		pktTraceLevel = 0;
		pktTrace = ps;
	}

    /**
     * Rolls the shared log file once it reaches maxlength bytes. A null name means no file was
     * opened, so there is nothing to roll.
     */
    private void checkFileLength(String filename, long maxlength) {
        if (filename == null) return;
        
		try {
			File logFile = new File(filename);
            // File.length gives 0 for a missing file, so a file deleted externally never triggers
            // a roll.
            if (logFile.length() < maxlength) return;
            File bakFile = new File(_logFilename);
            // Only one backup is kept; the previous one is deleted before the rename.
            if (bakFile.exists()) bakFile.delete();

            // truncate everyone
            error.close();
            // The nesting follows the cumulative levels: a level can be enabled only if every
            // lower one is.
            if (getWarningEnabled()) {
                warning.close();
                if (getInfoEnabled()) {
                    info.close();
                    if (getVerboseEnabled()) {
                        verbose.close();
                    }
                }
            }
            // A failed rename is only reported, and the original name is reopened for append
            // either way.
            if (!logFile.renameTo(bakFile)) {
                System.err.println("OutputFileLogImpl.checkFileLength: rename "
                        + filename + " to " + _logFilename + " failed.");
            }
			// The reopened stream is shared again by exactly the levels that are enabled, matching
			// the assignment in processProperties.
			PrintStream outStream = new LoggingPrintStream(new FileOutputStream(
					filename, true));
            error = outStream;
            // ASMLog's public fields are updated too, since callers write through them rather than
            // through this object.
            ASMLog.error = outStream;
            if (getWarningEnabled()) {
                warning = outStream;
                ASMLog.warning = outStream;
                if (getInfoEnabled()) {
                    info = outStream;
                    ASMLog.info = outStream;
                    if (getVerboseEnabled()) {
                        verbose = outStream;
                        ASMLog.verbose = outStream;
                    }
                }
            }
		} catch (IOException exc) {
			System.err
					.println("OutputFileLogImpl.checkFileLength: caught exception " + exc);
		}
    }
    
    public void checkLogLength() {
        checkFileLength(logFilename, maxLogLength);
    }

    /**
     * Trace counterpart of checkFileLength. Only the single trace stream is closed, reopened and
     * republished.
     */
    private void checkTraceLength(String filename, long maxlength) {
        if (filename == null) return;
        
		try {
			File logFile = new File(filename);
            if (logFile.length() < maxlength) return;
            File bakFile = new File(_trcFilename);
            if (bakFile.exists()) bakFile.delete();

            // truncate trace
            pktTrace.close();
            if (!logFile.renameTo(bakFile)) {
                System.err.println("OutputFileLogImpl.checkTraceLength: rename "
                        + filename + " to " + _trcFilename + " failed.");
            }
			pktTrace = new LoggingPrintStream(new FileOutputStream(
					filename, true));
			// Keeps ASMLog.PacketDump writing to the reopened file instead of the closed one.
			ASMLog.pktTrace = pktTrace;
		} catch (IOException exc) {
			System.err
					.println("OutputFileLogImpl.checkTraceLength: caught exception " + exc);
		}
    }

    public void checkTraceLength() {
        checkTraceLength(trcFilename, maxPktTraceLength);
    }
}
