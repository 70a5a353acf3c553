/*
 * Writes timestamped log lines through one static writer, out, which every level method reaches
 * through logit. initialize picks a short hostname, opens <logDirectory>/<hostname>.log through
 * setLogFile and reads mdc.verbose; before that out is null and lines appear only on the console,
 * and only when verbose. setLogFileToSapHanaLogFile points out at a second append-mode file and
 * resetLogFileToOriginal points it back, so the two calls must alternate.
 */
package com.ibm.esa.mdc.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger implements IConstants {

  private static BufferedWriter out = null;
  private static BufferedWriter originalOut = null;
  private static BufferedWriter sapHanaOut = null;

  private static FileWriter fstream = null;
  private static boolean MDCverbose = false;
  public static String logFileName = null;

  public static String NEW_LINE = System.getProperty("line.separator");

  private static String logDirectory = "/opt/ibm/mdc/logs";

  private static String hostname = "unknown";

  public static void initialize() {
    // This sets the static hostname, and that is the value the SAP HANA log name uses.
    hostname = "mdc";
    // Keeps only the first dot-separated label, e.g. alpha.beta.gamma becomes alpha,beta,gamma and
    // then alpha; if the lookup fails the fallback mdc stays.
    try {
      hostname = InetAddress.getLocalHost().getHostName();
      if (hostname.contains(".")) {
        hostname = hostname.replace('.', ',');
        String[] h = hostname.split(",");
        if (h.length > 0) {
          hostname = h[0];
        }
      }
    } catch (UnknownHostException e) {
      System.out.println(e.getMessage());
    }

    Logger.setLogFile(logDirectory, "/" + hostname + ".log");
    String verbose = System.getProperty("mdc.verbose");

    // Only the exact string true turns console echo on; a missing property leaves the earlier
    // setting.
    if (verbose != null) {
      if (verbose.equals("true")) {
        MDCverbose = true;
      } else {
        MDCverbose = false;
      }
    }
  }

  /**
   * Each call saves the current writer in originalOut, so two calls without resetLogFileToOriginal
   * between them would save the second writer itself as the original.
   */
  public static void setLogFileToSapHanaLogFile() {
    if (sapHanaOut == null) {
      File dir = new File(logDirectory);
      String hanaLogName = new StringBuilder().append('/').append(hostname).append("_sapHanaBwa").append(".log").toString();
      if (dir.isDirectory()) {
        hanaLogName = logDirectory + hanaLogName;
      }

      try {
        // Opened once in append mode and reused afterwards; if opening fails, the stack trace is
        // printed and out is left unchanged.
        sapHanaOut = new BufferedWriter(new FileWriter(hanaLogName, true));
        originalOut = out;
        out = sapHanaOut;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      originalOut = out;
      out = sapHanaOut;
    }
  }

  public static void resetLogFileToOriginal() {
    if (sapHanaOut != null) {
      out = originalOut;
    }
  }

  public static void setLogFile(String directory, String theLog) {
    File dir = new File(directory);
    String completeLog = theLog;
    if (dir.isDirectory()) {
      completeLog = directory + theLog;
    }
    logFileName = completeLog;
    try {
      // Only the first call opens a file; later calls update logFileName, but lines still go to
      // the first file.
      if (fstream == null) {
        fstream = new FileWriter(completeLog, true);
        out = new BufferedWriter(fstream);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static String timeStamp() {
    // A new formatter each call, since one SimpleDateFormat instance must not be shared across
    // threads.
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = new Date();
    return dateFormat.format(date);
  }

  private static void logit(String level, String component, String message) {
    String msg = timeStamp() + ": (" + level + ") (" + component + ") " + (message);
    if (out != null) {
      try {
        out.write(msg + "\n");
        // Flushing per line puts each line in the file at once, at the cost of a write per call.
        out.flush();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (MDCverbose) {
      System.out.println(msg);
    }
  }

  public static void info(String component, String message) {
    logit("INFO", component, message);
  }

  public static void warn(String component, String message) {
    logit("WARN", component, message);
  }

  public static void error(String component, String message) {
    logit("ERROR", component, message);
  }

  public static void error(String component, String message, Throwable exception) {
    StringBuilder sb = new StringBuilder();
    sb.append(message);
    // Only the stack frames follow the message, one per line with the platform separator; the
    // exception's own message is not added.
    StackTraceElement[] stackTrace = exception.getStackTrace();
    for (int i = 0; i < stackTrace.length; i++) {
      sb.append(NEW_LINE).append(stackTrace[i].toString());
    }
    logit("ERROR", component, sb.toString());
  }
}
