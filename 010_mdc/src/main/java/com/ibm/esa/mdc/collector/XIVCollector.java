/*
 * Runs the XCLI command-line client against each configured XIV controller and gathers its output
 * into one report file, also reading the serial number and machine type from config_get. Callers
 * set the XCLI path (held statically), the output location and the PSC flag, then call collect,
 * test, updateMTMS or migrate. All of these share runXcli, which builds the argument list with
 * xcli and captures failure text in failure_cause. collect guards each controller with a
 * CollectionState and a DisrupterTask scheduled on ScheduleTimer, so a controller that exceeds its
 * timeout stops being queried.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.CollectionTimeoutException;
import com.ibm.esa.mdc.model.XIVTarget;
import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.LocalCommandRunner;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Collects XIV storage data through the local XCLI program. For each configured controller the
 * commands below run as "xcli -s -m host -u user -p password command" and their output goes into
 * the results file (tmp/storage/xiv.cfg), between a header and a trailer like the DSCLI report.
 * The serial and machine type come from config_get.
 */
public class XIVCollector extends StorageCollector<XIVTarget> {

  /**
   * Created lazily by getInstance and reused on later calls.
   */
  private static XIVCollector instance = null;

  /**
   * Name of the config file that migrate reads from the earlier install directory and writes into
   * the target directory.
   */
  static String configFileName = "xiv_ip";

  public static final String RPT_XIV_HEADER = "\nSTART.XIV.info\n\n";
  public static final String RPT_XIV_TRAILER = "END.XIV.info";

  public static String XCLI_WIN1 = "C:/Progra~1/IBM/Storage/XIV/XIVGUI/xcli.exe";
  public static String XCLI_WIN2 = "C:/Progra~2/IBM/Storage/XIV/XIVGUI/xcli.exe";
  public static String XCLI_UNIX = "/opt/ibm/xiv/xcli";

  static final String[] COLLECTION_COMMANDS = { "version_get", "config_get", "state_list", "system_capacity_list",
      "component_list", "module_list", "disk_list", "fc_port_list", "vol_list", "event_list max_events=500" };

  /**
   * Static, so the path set through setPrereqLocation is shared by every instance. Null means XCLI
   * was not located, and collect, test and updateMTMS all stop early in that case.
   */
  private static String XCLI_CMD = null;

  private String outputResultsLocation = null;
  /**
   * Only changes the controller log line in collect.
   */
  private boolean psc = false;

  /**
   * Replaced for each controller in collect; the disrupter changes this state when the timeout
   * expires, and the command loop polls it.
   */
  CollectionState state = null;
  DisrupterTask disrupter = null;
  int collection_timeout = 0;

  public static XIVCollector getInstance() {
    if (instance == null) {
      instance = new XIVCollector();
    }
    // The timeout is re-read on every call, so a configuration change takes effect for the next
    // collection even though the instance is reused.
    instance.collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.XIV);
    return instance;
  }

  /**
   * Looks for XCLI in the default install location of the current platform and returns its path,
   * or null if not found.
   */
  public String isDefaultXIVInstalled() {
    String thisMethod = "XIVCollector.isDefaultXIVInstalled";
    String rs = null;
    // On Windows the first Program Files path wins over the second. This method only reports the
    // path and does not set XCLI_CMD.
    if (OSHelper.isWindows()) {
      if (new File(XCLI_WIN1).exists()) {
        rs = XCLI_WIN1;
      } else if (new File(XCLI_WIN2).exists()) {
        rs = XCLI_WIN2;
      }
    } else if (new File(XCLI_UNIX).exists()) {
      rs = XCLI_UNIX;
    }
    if (rs != null) {
      Logger.info(thisMethod, "XCLI found at " + rs);
    }
    return rs;
  }

  public void setPrereqLocation(String prereqLocation) {
    XCLI_CMD = prereqLocation;
  }

  public void setOutputResultsLocation(String outputResultsLocation) {
    this.outputResultsLocation = outputResultsLocation;
  }

  public void setPsc(boolean psc) {
    this.psc = psc;
  }

  private String[] xcli(XIVTarget target, String command) {
    ArrayList<String> cmd = new ArrayList<String>();
    cmd.add(XCLI_CMD);
    cmd.add("-s");
    cmd.add("-m");
    cmd.add(target.getHost());
    cmd.add("-u");
    cmd.add(target.getUser());
    cmd.add("-p");
    cmd.add(target.getPassword());
    // Splitting on spaces turns a command with parameters into separate arguments: event_list
    // max_events=500 becomes event_list and max_events=500, placed after the fixed -s -m host -u
    // user -p password prefix.
    for (String part : command.split(" ")) {
      cmd.add(part);
    }
    return cmd.toArray(new String[0]);
  }

  /**
   * Runs one XCLI command; returns its exit code, the output in out (or failure_cause set).
   */
  private int runXcli(XIVTarget target, String command, File out) {
    String thisMethod = "XIVCollector.runXcli";
    File err;
    try {
      // Only the error stream goes to a temp file here; the caller owns out and must delete it.
      err = File.createTempFile("XIV." + target.getHost() + ".err", null);
    } catch (IOException e) {
      Logger.error(thisMethod, "Exception creating temp output files: " + e.toString());
      // failure_cause is left unchanged on this path, so it may still hold text from an earlier
      // command.
      return COLLECTION_TEST_FAILED;
    }
    int rc;
    try {
      rc = new LocalCommandRunner().runCommand(xcli(target, command), out, err);
      if (rc != 0) {
        // Error output is preferred; when stderr is empty, the command's own output explains the
        // failure instead.
        failure_cause = new String(Files.readAllBytes((err.length() != 0 ? err : out).toPath())).trim();
      }
    } catch (Exception e) {
      Logger.error(thisMethod, "exception: " + e.toString());
      failure_cause = e.toString();
      rc = COLLECTION_TEST_FAILED;
    } finally {
      // Runs on every path, so the temp error file never outlives the call.
      err.delete();
    }
    return rc;
  }

  /**
   * Collects all configured controllers into outputResultsLocation.
   */
  @Override
  public int collect() {
    String thisMethod = "XIVCollector.collect";
    // These checks run before the results file is opened, so a missing XCLI or an empty target
    // list leaves any previous file untouched.
    if (XCLI_CMD == null) {
      System.out.println(Messages.MDC_XIV_prereq_not_found);
      return PREREQ_NOT_FOUND;
    }
    if (targetModelObjects == null || targetModelObjects.size() == 0) {
      System.out.println(Messages.MDC_XIV_not_configured);
      return NOT_CONFIGURED;
    }

    FileOutputStream to;
    try {
      to = new FileOutputStream(outputResultsLocation);
    } catch (FileNotFoundException e) {
      Logger.error(thisMethod, "exception creating output results file: " + outputResultsLocation);
      Logger.error(thisMethod, "exception = " + e.toString());
      return -1;
    }

    // Stays 0 unless some XCLI command fails on a reachable controller; unreachable controllers
    // and timeouts do not change it.
    int rc = 0;
    try {
      to.write(RPT_XIV_HEADER.getBytes());
      for (XIVTarget xivTarget : targetModelObjects) {
        String host = xivTarget.getHost();
        state = new CollectionState(host, DeviceType.XIV.getId(), collection_timeout);
        disrupter = new DisrupterTask(null, state);
        try {
          // Schedules the disrupter to fire after collection_timeout. It updates state, which the
          // loop below checks before each command.
          ScheduleTimer.addTask(disrupter, this.collection_timeout);
          Logger.info(thisMethod, "Processing XIV controller " + host + (psc ? " (PSC)" : ""));
          if (0 != pingTest(host)) {
            Logger.error(thisMethod, "XIV controller is not reachable: " + host);
            to.write(("XIV controller is not reachable: " + host + "\n").getBytes());
            System.out.println(Messages.sprintf(Messages.MDC_XIV_not_reachable, host));
            // continue still runs the finally block, so the disrupter's timeout handling also
            // happens for unreachable controllers.
            continue;
          }
          to.write(("XIV controller is reachable " + host + "\n").getBytes());
          for (String command : COLLECTION_COMMANDS) {
            // Timeouts are noticed only between commands: a command already running completes
            // before the loop stops.
            if (state.getState() != CollectionState.UNINTERRUPTED) {
              throw new CollectionTimeoutException();
            }
            to.write(("\nXCLI Command: " + command + " ->\n").getBytes());
            File out = File.createTempFile("XIV." + host + ".out", null);
            if (runXcli(xivTarget, command, out) == 0) {
              copyOutput(out, to);
              // Serial and machine type are read from the same temp file that was just copied into
              // the report, before that file is deleted.
              if (command.equals("config_get")) {
                readMTMS(xivTarget, out);
              }
            } else {
              rc = COLLECTION_TEST_FAILED;
              Logger.error(thisMethod, "XCLI " + command + " failed for " + host + ": " + failure_cause);
            }
            out.delete();
          }
          // Marking completion lets the finally block tell a finished controller from a timed-out
          // one.
          state.setState(CollectionState.COMPLETED);
        } catch (CollectionTimeoutException cte) {
          // reported by the disrupter
        } catch (Exception e) {
          // Any other failure, such as a report write error or a temp file failure, abandons the
          // remaining commands for this controller only, and the loop moves on to the next one.
          Logger.error(thisMethod, e.toString());
        } finally {
          disrupter.checkAndHandleTimeout(thisMethod);
        }
      }
      // Write errors inside a controller's block are caught there, so the trailer is skipped only
      // when the header write or this write itself fails.
      to.write(("\n" + RPT_XIV_TRAILER + "\n").getBytes());
    } catch (IOException e) {
      Logger.error(thisMethod, "Unable to write " + outputResultsLocation + ": " + e);
    } finally {
      try {
        to.close();
      } catch (IOException e) {
        Logger.error(thisMethod, "Unable to close the file : " + outputResultsLocation);
      }
    }
    return rc;
  }

  /**
   * Takes serial and machine type from config_get output (comma-separated name,value lines).
   */
  private void readMTMS(XIVTarget target, File configGetOut) throws IOException {
    BufferedReader br = new BufferedReader(new FileReader(configGetOut));
    try {
      String line;
      while ((line = br.readLine()) != null) {
        // Quotes are removed before splitting, so a line like "machine_type","ABCD" yields the
        // field pair machine_type and ABCD. Lines with fewer than two fields are ignored, and a
        // later matching line overrides an earlier one.
        String[] f = line.replace("\"", "").split(",");
        if (f.length < 2) {
          continue;
        }
        if (f[0].trim().equals("machine_serial_number")) {
          target.setSerial(f[1].trim());
        } else if (f[0].trim().equals("machine_type")) {
          target.setMachineType(f[1].trim());
        }
      }
    } finally {
      br.close();
    }
  }

  @Override
  public int updateMTMS() {
    String thisMethod = "XIVCollector.updateMTMS";
    // Unlike collect and test, this returns -1 and prints nothing to the console.
    if (XCLI_CMD == null) {
      Logger.error(thisMethod, Messages.MDC_XIV_prereq_not_found);
      return -1;
    }
    if (targetModelObjects == null || targetModelObjects.size() == 0) {
      return NOT_CONFIGURED;
    }
    for (XIVTarget xivTarget : targetModelObjects) {
      try {
        File out = File.createTempFile("XIV." + xivTarget.getHost() + ".mtms", null);
        if (runXcli(xivTarget, "config_get", out) == 0) {
          readMTMS(xivTarget, out);
        } else {
          Logger.error(thisMethod, "config_get failed for " + xivTarget.getHost());
        }
        out.delete();
      } catch (IOException e) {
        Logger.error(thisMethod, e.toString());
      }
    }
    // Returns 0 even when config_get fails for some controllers; those failures are only logged.
    return 0;
  }

  /**
   * Tests the given controller, or all configured ones when target is null: ping, then an XCLI
   * command that needs the credentials.
   */
  public int test(XIVTarget target) {
    String thisMethod = "XIVCollector.test";
    int rc = 0;
    int anyFailures = 0;
    Collection<XIVTarget> targetSubset = new ArrayList<XIVTarget>();
    if (target != null) {
      targetSubset.add(target);
    } else if (targetModelObjects != null) {
      // With target null and no configured controllers, the subset stays empty, so the summary
      // reports no failures and 0 is returned.
      targetSubset = targetModelObjects;
    }
    if (XCLI_CMD == null) {
      System.out.println(Messages.MDC_XIV_prereq_not_found);
      return PREREQ_NOT_FOUND;
    }
    for (XIVTarget xivTarget : targetSubset) {
      String host = xivTarget.getHost();
      Logger.info(thisMethod, "XIV testing: " + host);
      System.out.println("\n" + Messages.sprintf(Messages.MDC_XIV_connection_test, host));

      // rc is overwritten for each controller, so after the loop it holds only the last
      // controller's result.
      rc = pingTest(host);
      System.out.println(Messages.sprintf(Messages.MDC_ping_test, rc == 0 ? Messages.MDC_OK : Messages.MDC_FAILED));
      if (rc != 0) {
        anyFailures++;
        continue;
      }
      try {
        File out = File.createTempFile("XIV." + host + ".test", null);
        // Runs with the same host and credentials that collection uses, so a failure here predicts
        // that collect will fail for this controller.
        rc = runXcli(xivTarget, "version_get", out);
        out.delete();
      } catch (IOException e) {
        rc = COLLECTION_TEST_FAILED;
      }
      System.out.println(Messages.sprintf(Messages.MDC_collection_test, rc == 0 ? Messages.MDC_OK : Messages.MDC_FAILED));
      if (rc != 0) {
        anyFailures++;
        System.out.println(failure_cause);
      }
    }
    emitTestSummary(anyFailures);
    // Example: the first controller fails ping and the second passes both tests. rc ends as 0 from
    // the last one, anyFailures is 1, so the result is forced to COLLECTION_TEST_FAILED.
    if (anyFailures > 0 && rc == 0) {
      rc = COLLECTION_TEST_FAILED;
    }
    Logger.info(thisMethod, "returns: " + rc);
    return rc;
  }

  /**
   * Copies the XIV targets of an earlier install's config (host,secondary,tertiary,user,password
   * with a plain password) into targetDirectory, with the password stored through Alphabet.
   */
  public boolean migrate(String targetDirectory) {
    String thisMethod = "XIVCollector.migrate";
    boolean rc = false;
    // The source path is fixed and does not depend on targetDirectory; a missing file returns
    // false without creating any output.
    String inputFileName = "/opt/ibm/msopro/config/" + configFileName;
    String outputFileName = targetDirectory + "/" + configFileName;
    File inputFile = new File(inputFileName);
    if (!inputFile.exists()) {
      Logger.info(thisMethod, "No input file found to migrate: " + inputFileName);
      return rc;
    }
    try (BufferedReader from = new BufferedReader(new FileReader(inputFile));
        PrintWriter to = new PrintWriter(new FileWriter(outputFileName))) {
      to.println(ResourceManager.getString("config.file.comment"));
      String strLine;
      while ((strLine = from.readLine()) != null) {
        // Comments and blank lines are dropped, so only the header comment from ResourceManager
        // heads the new file.
        if (strLine.trim().startsWith("#") || (strLine.trim().length() == 0)) {
          continue;
        }
        String[] config = strLine.split(",");
        // Exactly five comma-separated fields are required. Only the fifth, the password, is
        // transformed; the others are trimmed and kept.
        if (config.length == 5) {
          try {
            to.println(config[0].trim() + "," + config[1].trim() + "," + config[2].trim() + "," + config[3].trim() + ","
                + Alphabet.convert(config[4].trim()));
            // The result is true once any line migrates, even if other lines were skipped or
            // failed.
            rc = true;
          } catch (Exception e) {
            Logger.error(thisMethod, "Alphabet exception migrating XIV config line: " + strLine);
          }
        } else {
          Logger.warn(thisMethod, "Invalid XIV config line: " + strLine);
        }
      }
      to.close();
      from.close();
    } catch (Exception e) {
      Logger.error(thisMethod, "Could not create " + outputFileName);
      Logger.error(thisMethod, e.toString());
    }
    return rc;
  }
}
