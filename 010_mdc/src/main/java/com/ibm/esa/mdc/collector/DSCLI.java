/*
 * Collects storage configuration data by running the DSCLI command-line tool against each
 * configured management console host, and writes everything into one report file between a header
 * and a trailer marker. Install detection or setPrereqLocation fills the static DSCLI_CMD, and
 * collect, updateMTMS and the tests all build their command lines from it. For each target,
 * collect pings the host, lists its storage units with lssu, derives a serial, then runs a fixed
 * series of commands per unit, all of them appending to the same output stream. The shared state
 * field is checked before and after each command, and a timer task holds that same state; when the
 * check fails, a CollectionTimeoutException unwinds back to the per-target loop.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.CollectionTimeoutException;
import com.ibm.esa.mdc.model.DSCLITarget;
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Used as a process-wide singleton through getInstance; the per-target timeout state lives in
 * instance fields that collect replaces for each host.
 */
public class DSCLI extends StorageCollector<DSCLITarget> {

  /*
   * private constants
   */

  private static final String logName = "DSCLI";

  /*
   * static final string and constants
   */

  static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  /**
   * Created lazily on the first getInstance call and reused by every later call.
   */
  private static DSCLI instance = null;

  /**
   * Bare file name shared by migrate for both the legacy input path and the migrated output path.
   */
  static String configFileName = "dscli_ip";
  static String configFileLocation = "/opt/ibm/mdc/system/config/" + configFileName;
  static String storageUnitsFile = "/opt/ibm/mdc/tmp/dscli_su";

  /**
   * The header and the trailer bracket the whole report that collect writes, so whatever reads the
   * report can find the DSCLI section.
   */
  public static final String RPT_DSCLI_HEADER = "\nSTART.DSCLI.info\n\n";
  public static final String RPT_DSCLI_TRAILER = "END.DSCLI.info";

  /**
   * On Windows the two install directories are probed in this order, and the first one holding
   * dscli.exe wins.
   */
  public static String DSCLI_DIR_WIN1 = "C:/Progra~1/ibm/dscli";
  public static String DSCLI_DIR_WIN2 = "C:/Progra~2/ibm/dscli";
  public static String DSCLI_DIR_AIX = "/opt/ibm/dscli";
  public static String DSCLI_DIR_LINUX = "/opt/ibm/dscli";

  /**
   * These are static, so a path detected or set through one call is seen by every later collect,
   * test and updateMTMS call; collect and updateMTMS refuse to run while DSCLI_CMD is null.
   */
  private static String DSCLI_CMD = null;
  private static String DSCLI_DIR = null;
  private static String DSCLI_LSHOSTVOL = null;

  /**
   * Replaced for each host in collect; getSuidMap and doDSCLICommandToFile throw
   * CollectionTimeoutException unless it is UNINTERRUPTED.
   */
  CollectionState state = null;
  DisrupterTask disrupter = null;
  /**
   * Seconds or units as defined by TimeoutConfiguration; refreshed on every getInstance call, so a
   * changed configuration takes effect on the next lookup.
   */
  int collection_timeout = 0;

  /*
   * static methods
   */
  public static DSCLI getInstance() {
    if (instance == null) {
      instance = new DSCLI();
    }
    // Runs even when the instance already exists, so the timeout is re-read each time rather than
    // frozen at creation.
    instance.collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.DSCLI);
    return instance;
  }

  /*
   * Looks for the DSCLI executable in the default install location of the
   * current platform and returns its path, or null if not found.
   */
  public String isDefaultDSCLIInstalled() {
    String thisMethod = "DSCLI.checkPrereqOK";

    String rs = null;

    // On AIX and Linux the three static paths are assigned before the existence check, so
    // DSCLI_CMD ends up non-null even when this returns null; on Windows they are assigned only
    // once an executable is found.
    if (OSHelper.isAix()) {
      DSCLI_DIR = DSCLI_DIR_AIX;
      DSCLI_CMD = DSCLI_DIR + "/dscli";
      DSCLI_LSHOSTVOL = DSCLI_DIR + "/bin/lshostvol.sh";
      if (new File(DSCLI_CMD).exists()) {
        rs = DSCLI_CMD;
      }
    } else if (OSHelper.isLinux()) {
      DSCLI_DIR = DSCLI_DIR_LINUX;
      DSCLI_CMD = DSCLI_DIR + "/dscli";
      DSCLI_LSHOSTVOL = DSCLI_DIR + "/bin/lshostvol.sh";
      if (new File(DSCLI_CMD).exists()) {
        rs = DSCLI_CMD;
      }
    } else if (OSHelper.isWindows()) {
      // WIN1 is checked first, so if both directories hold dscli.exe, the WIN1 copy is used.
      if (new File(DSCLI_DIR_WIN1 + "/dscli.exe").exists()) {
        DSCLI_DIR = DSCLI_DIR_WIN1;
        DSCLI_CMD = DSCLI_DIR + "/dscli.exe";
        DSCLI_LSHOSTVOL = DSCLI_DIR + "/bin/lshostvol.exe";
        rs = DSCLI_CMD;
      } else if (new File(DSCLI_DIR_WIN2 + "/dscli.exe").exists()) {
        DSCLI_DIR = DSCLI_DIR_WIN2;
        DSCLI_CMD = DSCLI_DIR + "/dscli.exe";
        DSCLI_LSHOSTVOL = DSCLI_DIR + "/bin/lshostvol.exe";
        rs = DSCLI_CMD;
      }
    }
    if (rs != null) {
      Logger.info(thisMethod, "DSCLI found at " + DSCLI_CMD);
    }

    return rs;
  }

  /*
   * Collects the results of all configured storage systems into
   * outputResultsLocation.
   */
  public int collect(String outputResultsLocation) {
    String thisMethod = "DSCLI.collect";
    // Precondition: isDefaultDSCLIInstalled or setPrereqLocation must have set the command path
    // first.
    if (DSCLI_CMD == null) {
      System.out.println(ResourceManager.getString("no.dscli.systems.prereq"));
      return -1;
    }

    int rc = 0;
    int num = targetModelObjects.size();

    // Returns before the output file is created, so an earlier report at that path is left
    // untouched.
    if (num == 0) {
      System.out.println(ResourceManager.getString("dscli.none.configured"));
      return NOT_CONFIGURED;
    }

    FileOutputStream to;
    try {
      // FileOutputStream truncates any existing file, so each run writes a fresh report.
      to = new FileOutputStream(outputResultsLocation);
    } catch (FileNotFoundException e) {
      Logger.error(thisMethod, "exception creating output results file: " + outputResultsLocation);
      Logger.error(thisMethod, "exception = " + e.toString());
      return -1;
    }

    try {
      // A failed header write is only printed, and collection carries on without the header.
      to.write(RPT_DSCLI_HEADER.getBytes());
    } catch (IOException e) {
      e.printStackTrace();
    }

    // The host-volume listing is run once, before any per-target section, because it needs no
    // console credentials.
    getStorageUnitsList(to);

    for (DSCLITarget dscliTarget : targetModelObjects) {
      String host = dscliTarget.getHost();

      rc = 0;
      // Each host gets its own state and timer task, so a timeout on one console does not stop the
      // next one.
      state = new CollectionState(host, DeviceType.DSCLI.getId(), collection_timeout);
      disrupter = new DisrupterTask(null, state);

      if (rc != 0) {
        String emitee = null;

        switch (rc) {
          case USERID_NOT_FOUND:
            emitee = Messages.sprintf(Messages.MDC_DSCLI_user_not_found, host);
            break;
          case PASSWORD_NOT_FOUND:
            emitee = Messages.sprintf(Messages.MDC_DSCLI_password_not_found, host);
            break;
        }
        System.out.println(emitee);
        Logger.error(thisMethod, "collection stopping:  rc = " + rc);
        return rc;
      }

      try {
        // The timer is armed before the first command for this host; if it fires, the state checks
        // in the command helpers throw and skip this host's remaining commands.
        ScheduleTimer.addTask(disrupter, this.collection_timeout);

        // Perform collection for the storage unit

        Logger.info(thisMethod, "Processing storage Management Console at ip address " + host);

        System.out.println(Messages.sprintf(Messages.MDC_DSCLI_obtaining_storage_units, host));

        // Check for ping response
        if (0 == pingTest(host)) {
          Logger.info(thisMethod, "DS Management Console is reachable " + host);

          to.write(("DS Management Console is reachable " + host + "\n").getBytes());

          // For each storage unit attached to the storage server

          HashMap<String, Integer> suids = getSuidMap(dscliTarget);

          // parse serial info from suids
          String serial = parseForSerial(suids);
          // Falls back to "Unknown" when no unit was listed or the part after '-' is blank.
          if ((serial == null) || serial.trim().equals("")) {
            serial = "Unknown";
          }

          dscliTarget.setSerial(serial);

          // HashMap iteration order is unspecified, so the units may appear in the report in any
          // order.
          for (String suid : suids.keySet()) {
            String true_suid = suid;

            // For an ID containing "2107" and ending in '0', the last character becomes '1' for
            // most commands; for example, "IBM.2107-75ABC10" is queried as "IBM.2107-75ABC11",
            // while showsu still gets the original ID.
            if ((suid.contains("2107")) && (suid.endsWith("0"))) {
              suid = suid.substring(0, suid.length() - 1) + '1';
            }

            Logger.info(thisMethod, "Performing collection for Storage Unit " + true_suid);

            System.out.println("\n" + Messages.sprintf(Messages.MDC_DSCLI_collecting_from, true_suid));

            to.write(("\nGathering data for Storage ID: " + suid + "\n").getBytes());
            to.write("------------------------------------\n".getBytes());
            // The label is written once, then both controllers are queried through the /0 and /1
            // suffixes.
            to.write(("\nlsserver " + suid + " controller 0 and 1 ->\n").getBytes());
            doDSCLICommandToFile(dscliTarget, to, "lsserver -fmt delim -l %s/0", suid);
            doDSCLICommandToFile(dscliTarget, to, "lsserver -fmt delim -l %s/1", suid);
            doDSCLICommandToFile(dscliTarget, to, "lskey -fmt delim %s", suid);
            doDSCLICommandToFile(dscliTarget, to, "lsfbvol -fmt delim -dev %s -l", suid);
            // showsu is the only command here that takes the unmodified ID.
            doDSCLICommandToFile(dscliTarget, to, "showsu %s", true_suid);
            doDSCLICommandToFile(dscliTarget, to, "showsi %s", suid);
            doDSCLICommandToFile(dscliTarget, to, "lsstgencl -fmt delim -l %s", suid);

            doDSCLICommandToFile(dscliTarget, to, "lsddm -fmt delim -l %s", suid);
            doDSCLICommandToFile(dscliTarget, to, "lsioport -fmt delim -dev %s -l", suid);
            doDSCLICommandToFile(dscliTarget, to, "lshostconnect -fmt delim -dev %s -l", suid);
            doDSCLICommandToFile(dscliTarget, to, "lsarraysite -fmt delim -dev %s -l", suid);
            doDSCLICommandToFile(dscliTarget, to, "lsarray -fmt delim -dev %s -l", suid);
            doDSCLICommandToFile(dscliTarget, to, "lsrank -fmt delim -dev %s -l", suid);

            Logger.info(thisMethod, "Collection for Storage Unit " + true_suid + " completed.");
          }
          // Set only after every unit finishes; a timeout or an exception skips it.
          state.setState(CollectionState.COMPLETED);

        } else {
          Logger.error(thisMethod, "DS Management Console is not reachable: " + host);
          to.write(("DS Management Console is not reachable:" + host + "\n").getBytes());
          System.out.print(Messages.sprintf(Messages.MDC_DSCLI_no_ping, host) + "\n");
        }
      } catch (CollectionTimeoutException cte) {

      } catch (Exception e) {
        Logger.error(thisMethod, e.toString());
      } finally {
        // Runs for every target, whether collection succeeded, timed out or failed, so the timeout
        // outcome is always checked.
        disrupter.checkAndHandleTimeout(thisMethod);
      }
    }

    // The trailer is written even when some targets failed, so the report is always closed off.
    if (to != null) {
      try {
        to.write(("\n" + RPT_DSCLI_TRAILER + "\n").getBytes());
        to.close();
      } catch (IOException e) {
        Logger.error(thisMethod, "Unable to close the file : " + outputResultsLocation);
      }
    }

    // rc is reset to 0 for each target, so per-target problems show up in the log and the report
    // rather than in this return value.
    return rc;
  }

 
  @Override
  public int updateMTMS() {
    String thisMethod = "DSCLI.updateMTMS";
    int rc = -1;
    if (DSCLI_CMD == null) {
      Logger.error(thisMethod, ResourceManager.getString("no.dscli.systems.prereq"));
      return rc;
    }

    int num = targetModelObjects.size();

    if (num == 0) {
      return NOT_CONFIGURED;
    }

    // getSuidMap throws unless the state is UNINTERRUPTED, so a state must exist before the loop;
    // no timer task is scheduled on it here.
    state = new CollectionState("", DeviceType.DSCLI.getId(), collection_timeout);

    for (DSCLITarget dscliTarget : targetModelObjects) {
      String host = dscliTarget.getHost();

      try {
        if (0 == pingTest(host)) {

          HashMap<String, Integer> suids = getSuidMap(dscliTarget);

          // parse serial info from suids
          String serial = parseForSerial(suids);
          if ((serial == null) || serial.trim().equals("")) {
            serial = "Unknown";
          }

          dscliTarget.setSerial(serial);
        } else {
          Logger.error(thisMethod, "Ping failed for : " + host);
        }
      } catch (Exception e) {
        e.printStackTrace();
        Logger.error(thisMethod, e.toString());
      }
    }

    // Returns 0 even when pings or lookups failed; those failures are only logged.
    return 0;
  }

  /*
   * private methods
   */

  /**
   * parseForSerial: return the part after the first '-' of the first storage unit ID
   * 
   * @param suids
   * @return serial, or null if none available
   */
  private String parseForSerial(HashMap<String, Integer> suids) {
    String thisMethod = "DSCLI.parseForSerial";
    String serial = null;
    if (suids == null || suids.size() == 0) {
      Logger.error(thisMethod, "No suids available.");
      return null;
    }

    // Only the first key the iterator yields is used; for example, "IBM.2107-75ABC11" gives
    // "75ABC11". An ID without '-' makes indexOf return -1, so the whole ID is kept.
    for (Iterator<String> it = suids.keySet().iterator(); it.hasNext();) {
      serial = it.next();
      serial = serial.substring(serial.indexOf("-") + 1);
      // break so that we read in the first serial info only
      break;
    }

    if ((serial == null) || serial.trim().equals("")) {
      return null;
    }

    return serial.trim();
  }

  /**
   * Runs lshostvol through temp files and copies stdout into the report; stderr is copied only
   * when stdout is empty, so a tool that prints only errors still leaves a trace.
   */
  private void getStorageUnitsList(FileOutputStream to) {

    String thisMethod = "DSCLI.getSuidMap";

    File sulOut;
    File sulErr;
    try {
      sulOut = File.createTempFile("DSCLI.sulOut", null);
      sulErr = File.createTempFile("DSCLI.sulErr", null);
    } catch (IOException e2) {
      Logger.error(thisMethod, "Exception creating temp output files: " + e2.toString());
      return;
    }

    LocalCommandRunner runner = LocalCommandRunner.getInstance();

    try {
      runner.runCommand(DSCLI_LSHOSTVOL, sulOut, sulErr);
      if (sulOut.length() > 0) {
        copyOutput(sulOut, to);
      } else if (sulErr.length() > 0) {
        copyOutput(sulErr, to);
      }
    } catch (Exception e1) {
      Logger.error(thisMethod, "exception: " + e1.toString());
    }
    // The temp files are deleted whether the command worked or not, but not when creating them
    // failed, since the method has already returned.
    sulOut.delete();
    sulErr.delete();
  }

  /**
   * getSuidMap: runs "lssu -fmt delim" and collects the storage unit IDs whose
   * state field is "On" or "-".
   * 
   * @return Map<String, Integer> , String = storage unit ID
   */
  private HashMap<String, Integer> getSuidMap(DSCLITarget dscliTarget) {

    String thisMethod = "DSCLI.getSuidMap";

    HashMap<String, Integer> returnMap = new HashMap<>();

    // Checked before the command runs, so a host that has already timed out does not start another
    // lssu.
    if (state.getState() != CollectionState.UNINTERRUPTED) {
      throw new CollectionTimeoutException();
    }

    String host = dscliTarget.getHost();
    String user = dscliTarget.getUser();
    String password = dscliTarget.getPassword();

    // Credentials are passed as command-line arguments to DSCLI, the same way as in
    // doDSCLICommandToFile and collectionTest.
    String command = DSCLI_CMD + " -user " + user + " -passwd " + password + " -hmc1 " + host + " lssu -fmt delim ";

    File suidMapOut;
    File suidMapErr;
    try {
      suidMapOut = File.createTempFile("DSCLI." + host + ".suidMapOut", null);
      suidMapErr = File.createTempFile("DSCLI." + host + ".suidMapErr", null);
    } catch (IOException e2) {
      Logger.error(thisMethod, "Exception creating temp output files: " + e2.toString());
      return returnMap;
    }

    LocalCommandRunner runner = new LocalCommandRunner();

    try {
      // Output is parsed only on exit code 0; otherwise failure_cause is filled from the error
      // output and an empty map is returned.
      if (0 == runner.runCommand(command, suidMapOut, suidMapErr)) {
        // get storage unit list from output of command
        BufferedReader br = new BufferedReader(new FileReader(suidMapOut));
        String strLine = "";
        while ((strLine = br.readLine()) != null) {
          // Splits each delimited line on commas, using field 1 as the unit ID and field 4 as its
          // state; for example, "a,IBM.2107-75ABC11,b,c,On" adds IBM.2107-75ABC11. Lines with
          // fewer than five fields, or any other state, are skipped.
          String[] splits = strLine.split(",");

          if (splits.length >= 5 && ("On".equals(splits[4]) || "-".equals(splits[4]))) {
            // The value is always 1; the map works as a set, so a repeated ID is kept only once.
            returnMap.put(splits[1], 1);
          }
        }
        br.close();
      } else {
        Logger.error(thisMethod, "failed: created " + suidMapErr.getAbsolutePath() + " file: " + suidMapErr.length()
            + " bytes long");
        failure_cause = setFailureCauseMessage(suidMapErr, suidMapOut);
      }
    } catch (Exception e1) {
      Logger.error(thisMethod, "exception: " + e1.toString());
    }
    suidMapOut.delete();
    suidMapErr.delete();

    return returnMap;
  }

  /**
   * doDSCLICommandToFile: Formats the command line, executes the command, and
   * writes the output to the file.
   * 
   * @param dscliTarget
   *          target whose host and credentials are used
   * @param to
   *          output stream receiving the command output
   * @param cmd
   *          command (format String) to run; expected to include exactly one
   *          string formatting directive (e.g., %s)
   * @param arg
   *          arg to be substituted in cmd.
   */
  private void doDSCLICommandToFile(DSCLITarget dscliTarget, FileOutputStream to, String cmd, String arg) {

    String thisMethod = "DSCLI.doCommand";

    // Refuses to start a command once the host's state has left UNINTERRUPTED.
    if (state.getState() != CollectionState.UNINTERRUPTED) {
      throw new CollectionTimeoutException();
    }

    // cmd must contain exactly one %s; for example, "lsserver -fmt delim -l %s/0" with
    // "IBM.2107-75ABC11" becomes "lsserver -fmt delim -l IBM.2107-75ABC11/0".
    cmd = String.format(cmd, arg);

    String host = dscliTarget.getHost();
    String user = dscliTarget.getUser();
    String password = dscliTarget.getPassword();

    String command = DSCLI_CMD + " -user " + user + " -passwd " + password + " -hmc1 " + host + " " + cmd;

    try {
      // Only the bare command is echoed to the report, not the credential prefix, so each output
      // block is labelled without exposing the password.
      to.write(("\nDSCLI Command: " + cmd + " ->\n").getBytes());
    } catch (IOException e1) {
      Logger.error("DSCLI", "Exception writing DSCLI Command: to output stream");
      Logger.error("DSCLI", e1.toString());
    }

    File dscliOut;
    File dscliErr;
    try {
      dscliOut = File.createTempFile("DSCLI." + host + ".dscliOut", null);
      dscliErr = File.createTempFile("DSCLI." + host + ".dscliErr", null);
    } catch (IOException e2) {
      Logger.error(thisMethod, "Exception creating temp output files: " + e2.toString());
      return;
    }

    LocalCommandRunner runner = LocalCommandRunner.getInstance();

    try {
      // Output is copied only on exit code 0; after a failure the report holds just the echoed
      // command line.
      if (0 == runner.runCommand(command, dscliOut, dscliErr)) {
        copyOutput(dscliOut, to);
      } else {
        Logger.error(thisMethod, "failed: created " + dscliErr.getAbsolutePath() + " file: " + dscliErr.length()
            + " bytes long");
      }
    } catch (Exception e1) {
      Logger.error(thisMethod, "exception: " + e1.toString());
    } finally {
      // Runs after every command, whatever its exit code, so failure_cause reflects the most
      // recent command.
      failure_cause = setFailureCauseMessage(dscliErr, dscliOut);
      dscliOut.delete();
      dscliErr.delete();
    }

    // Checked again after the command, so a timeout that happened during it throws straight away
    // instead of at the next command's start.
    if (state.getState() != CollectionState.UNINTERRUPTED) {
      throw new CollectionTimeoutException();
    }
  } // doDSCLICommandToFile(DSCLITarget dscliTarget, FileOutputStream to, String cmd, String arg)

  /**
   * Renders the stack trace into a string so it goes to the log as a single trimmed error entry.
   */
  public void LOG_EXCEPTION_STACKTRACE(Exception e) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    e.printStackTrace(ps);
    Logger.error("", baos.toString().trim());
  }

  public int test(DSCLITarget target) {
    String thisMethod = "DSCLI.test";

    int rc = 0;
    Collection<DSCLITarget> targetSubset = new ArrayList<DSCLITarget>();
    int anyFailures = 0;
    int failedRc = 0;
    // A null target means every configured target is tested.
    boolean all = target == null;

    if (!all) {
      targetSubset.add(target);
    } else {
      targetSubset = targetModelObjects;
    }

    for (DSCLITarget dscliTarget : targetSubset) {
      String host = dscliTarget.getHost();
      Logger.info(thisMethod, "DSCLI testing: " + host);
      String emitee = Messages.sprintf(Messages.MDC_DSCLI_connection_test, host);
      System.out.println("\n" + emitee);

      rc = 0;

      if (rc != 0) {
        emitee = null;

        switch (rc) {
          case USERID_NOT_FOUND:
            emitee = Messages.sprintf(Messages.MDC_DSCLI_user_not_found, host);
            break;
          case PASSWORD_NOT_FOUND:
            emitee = Messages.sprintf(Messages.MDC_DSCLI_password_not_found, host);
            break;
        }

        System.out.println(emitee);
        anyFailures++;
        failedRc = rc;
        continue;
      }

      // ping test
      rc = pingTest(host);
      emitee = Messages.sprintf(Messages.MDC_ping_test, rc == 0 ? Messages.MDC_OK : Messages.MDC_FAILED);
      System.out.println(emitee);

      if (rc != 0) {
        anyFailures++;
        failedRc = rc;
        continue;
      }

      // collection command line test
      rc = collectionTest(dscliTarget);
      emitee = Messages.sprintf(Messages.MDC_collection_test, rc == 0 ? Messages.MDC_OK : Messages.MDC_FAILED);
      System.out.println(emitee);
      if (rc != 0) {
        anyFailures++;
        failedRc = rc;
        // failure_cause was filled by collectionTest from the command's error output.
        System.out.println(failure_cause);
      }
    }

    // rc holds only the last target's result; for example, if the first target fails ping and the
    // second passes, rc is 0 after the loop and is replaced here by the most recent failure code.
    if (rc == 0 && anyFailures > 0) {
      rc = failedRc;
    }
    emitTestSummary(anyFailures);
    Logger.info(thisMethod, "returns: " + rc);
    return rc;
  }

  /**
   * collectionTest. Builds and runs a "lssu" command line with the target's
   * host, user and password.
   * 
   * @param dscliTarget
   *          target to test
   * @return int -- 0 on success, otherwise the command's return code or 50
   */
  public int collectionTest(DSCLITarget dscliTarget) {

    String thisMethod = "DSCLI.collectionTest";
    // This default is returned when the temp files cannot be created or the command throws.
    int rc = COLLECTION_TEST_FAILED;
    String host = dscliTarget.getHost();
    String user = dscliTarget.getUser();
    String password = dscliTarget.getPassword();

    Logger.info("DSCLI.collectionTest", "Testing: " + host);

    LocalCommandRunner runner = null;

    File collectTestOut;
    File collectTestErr;
    try {
      collectTestOut = File.createTempFile("DSCLI." + host + ".collTestOut", null);
      collectTestErr = File.createTempFile("DSCLI." + host + ".collTestErr", null);
    } catch (IOException e) {
      Logger.error("DSCLI.collectionTest", "Exception creating temp output files: " + e.toString());
      return rc;
    }

    String command;

    runner = new LocalCommandRunner();

    try {

      command = DSCLI_CMD + " -user " + user + " -passwd " + password + " -hmc1 " + host + " lssu -fmt delim ";

      // rc becomes the command's own exit code, so any nonzero value passes through to the caller.
      rc = runner.runCommand(command, collectTestOut, collectTestErr);

      if (rc != 0) {
        Logger.info("DSCLI.collectionTest", "failed: created " + collectTestErr.getAbsolutePath() + " file: "
            + collectTestErr.length() + " bytes long");
        failure_cause = setFailureCauseMessage(collectTestErr, collectTestOut);
      }

    } catch (Exception e) {
      Logger.error("DSCLI.collectionTest", "exception: " + e.toString());
      failure_cause = setFailureCauseMessage(collectTestErr, collectTestOut);
      rc = COLLECTION_TEST_FAILED;
    }

    if (0 == rc) {
      Logger.info("DSCLI.collectionTest", "SUCCESS");
    } else {
      Logger.error("DSCLI.collectionTest", "rc = " + rc);
    }

    return rc;

  } // collectionTest()

  // save prereq location.
  public void setPrereqLocation(String prereqLocation) {
    // Overrides the detected executable; the lshostvol path is not changed here.
    DSCLI_CMD = prereqLocation;
  }

  /**
   * Copies a legacy comma-separated host,user,password file from a fixed path into
   * targetDirectory, converting each password with Alphabet.convert on the way.
   */
  public boolean migrate(String targetDirectory) {

    String thisMethod = "DSCLI.migrate";

    boolean rc = false;

    String inputFileName = "/opt/ibm/msopro/config/" + configFileName;
    String outputFileName = targetDirectory + "/" + configFileName;

    File inputFile = new File(inputFileName);
    if (inputFile.exists()) {

      try (BufferedReader from = new BufferedReader(new FileReader(inputFile));
        PrintWriter to = new PrintWriter(new FileWriter(outputFileName))) {

        to.println(ResourceManager.getString("config.file.comment"));

        String strLine = "";
        while ((strLine = from.readLine()) != null) {
          // Comment lines and blank lines are dropped rather than carried over.
          if (strLine.trim().startsWith("#") || (strLine.trim().length() == 0)) {
            continue;
          }

          String[] config = strLine.split(",");
          // Only lines with exactly three fields are migrated; for example, a line with four
          // fields is logged as invalid and skipped.
          if (config.length == 3) {
            String host = config[0].trim();
            String user = config[1].trim();
            String password = config[2].trim();
            try {
              password = Alphabet.convert(password);
              to.println(host + "," + user + "," + password);
              // true once at least one line is written, so one good line among bad ones still
              // counts as a successful migration.
              rc = true;
            } catch (Exception e) {
              Logger.error(thisMethod, "Alphabet exception migrating DSCLI config");
              Logger.error(thisMethod, "DSCLI config line: " + strLine);
              Logger.error(thisMethod, e.toString());
            }
          } else {
            Logger.warn(thisMethod, "Invalid DSCLI config line: " + strLine);
          }
        }

        if (rc) {
          Logger.info(thisMethod, "Migration OK: " + inputFileName + " to " + outputFileName);
        }

        to.close();
        from.close();
      } catch (Exception e) {
        Logger.error(thisMethod, "Could not create " + outputFileName);
        Logger.error(thisMethod, e.toString());
      }

    } else {
      Logger.info(thisMethod, "No input file found to migrate: " + inputFileName);
    }

    return rc;
  } // migrate

} // public class DSCLI extends StorageCollector
