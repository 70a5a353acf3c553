/*
 * Checks that a Linux on System z target can be reached over SSH and that its user is root or can
 * use sudo, and then either stops there (test), runs an uploaded collector script and downloads
 * its .tar.gz report (collect), or reads only the serial number (updateMTMS). test, collect and
 * updateMTMS each open their own SSHProtocol session and end it in a finally block. The sudo flag
 * is set by the privilege check and decides whether later remote commands go through runAsSudo or
 * plain ssh.run. retrieveScriptReport sets reportFileName and reportFetchedSuccessfully, and
 * cleanupResources reads them to delete a partial local download and cancel the device timeout
 * task that collect schedules.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.SystemZTarget;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.tivoli.remoteaccess.FileInfo;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SSHProtocol;
import com.ibm.tivoli.remoteaccess.SudoOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemZCollector extends Collector implements IConstants
{

  private static String thisComponent = "SystemZCollector";
  protected static String remoteDirectory = "mdc_tmp";
  /**
   * Static, so the cap applied in the constructor lowers it for every later instance and is never
   * raised again.
   */
  protected static int RXA_TIMEOUT = 180000;
  protected int collection_timeout = 0;
  public SystemZTarget target = null;
  public boolean psc = false;
  public boolean root = false;
  public boolean sudo = false;
  String BASEDIR = "/tmp/" + remoteDirectory;
  String SYSTEMDIR = BASEDIR + "/system";
  String CONFIGDIR = SYSTEMDIR + "/config";
  String BINDIR = SYSTEMDIR +"/bin";
  /**
   * Set only after getFile returns, so cleanupResources can tell a finished download from a
   * partial one.
   */
  private boolean reportFetchedSuccessfully = false;
  private String reportFileName = null;
  protected DisrupterTask deviceTimeoutDisrupter = null;

  public boolean isPsc()
  {
    return psc;
  }

  public void setPsc(boolean psc)
  {
    this.psc = psc;
  }
  /**
   * Constructor.
   * 
   * @param target
   */
  public SystemZCollector(SystemZTarget target)
  {
    this.target = target;
    if (target.getUser().trim().equals("root"))
    {
      root = true;
    }
    collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.SYSTEMZ);
    // The device timeout is multiplied by 1000 and caps RXA_TIMEOUT: 120 gives 120000, which
    // replaces 180000, while 300 gives 300000 and leaves it at 180000.
    int collection_timeout_in_secs = collection_timeout * 1000;
    if (RXA_TIMEOUT > collection_timeout_in_secs)
    {
      RXA_TIMEOUT = collection_timeout_in_secs;
    }
  }

  /**
   * The test method will collect no data. It will test the credentials of the
   * user against the specified target. In addition, it will verify that the
   * user has sudo privileges and that the remote system is a System z Linux system.
   * <ul>
   * <li>0 - success</li>
   * <li>90 - not a sudo user or not a valid System z Linux system</li>
   * <li>91 - could not connect to remote host</li>
   * <li>92 - password not authenticated on remote host</li>
   * </ul>
   * 
   * @see com.ibm.esa.mdc.collector.Collector#test()
   */
  public int test()
  {
    String thisMethod = thisComponent + ".test";
    int rc = 0;

    String userid = target.getUser();
    String host = target.getHost();

    String pw = target.getPassword();

    SSHProtocol ssh = new SSHProtocol(userid, pw.getBytes(), host);
    Logger.info(thisMethod, "Using SSHProtocol");

    System.out.println(ResourceManager.getString("systemz.testing") + " " + userid.trim() + "@" + host.trim());
    Logger.info(thisMethod, "Testing as System z Linux: " + userid + "@" + host);

    try
    {
      ssh.setTimeout(RXA_TIMEOUT);
      ssh.beginSession();

      // root user is considered a sudouser
      if (!root)
      {
        // A non-root user must pass the sudo probe, and sudo is then set so the helpers route
        // privileged commands through runAsSudo.
        if (!isSudoUser(ssh))
        {
          throw new RuntimeException(com.ibm.esa.mdc.utils.ResourceManager
              .getString("systemz.sudouser.error"));
        }
        sudo = true;
        Logger.info(thisMethod, "User " + userid + " is a sudo user.");
      }
      if (!isValidSystemZLinux(ssh))
      {
        throw new RuntimeException("Given system is not a valid System z Linux system.");
      }
      System.out.println(ResourceManager.getString("authentication.test", "ok"));
    }
    catch (RuntimeException e)
    {
      rc = 90;
      System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");

      Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
    }
    catch (ConnectException e)
    {
      rc = 91;
      System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");

      Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
    }
    catch (RemoteAccessAuthException e)
    {
      rc = 92;
      System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");

      Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
    }
    finally
    {
      // Runs even when beginSession itself failed, so every path reaches endSession.
      ssh.endSession();
    }

    return rc;
  }

  /**
   * The collect method will connect to the target and collect data.
   * <ul>
   * <li>0 - success</li>
   * <li>2 - error running collection script</li>
   * <li>88 - not a sudo user or not a valid System z Linux system</li>
   * <li>89 - interrupted</li>
   * <li>90 - could not connect to remote host</li>
   * <li>91 - password not authenticated on remote host</li>
   * <li>92 - file not found</li>
   * <li>93 - I/O error</li>
   * <li>94 - unknown exception</li>
   * <li>100 - device timeout</li>
   * </ul>
   * 
   * @see com.ibm.esa.mdc.collector.Collector#collect()
   */
  public int collect()
  {
    String thisMethod = thisComponent + ".collect";
    int rc = 0;
    String removeCmd = "";
    // Started only after both checks pass and interrupted in the inner finally, so it stops even
    // when a remote step throws.
    Thread ddd = new DotDotDotThread();

    String host = target.getHost();
    String userid = target.getUser();
    String pw = target.getPassword();

    SSHProtocol ssh = new SSHProtocol(userid, pw.getBytes(), host);
    CollectionState state = new CollectionState(host, DeviceType.SYSTEMZ.getId(), Integer
        .valueOf(collection_timeout));

    System.out.println(ResourceManager.getString("systemz.collecting") + " " + userid.trim() + "@"
        + host.trim());
    Logger.info(thisMethod, "Collecting for System z Linux: " + userid + "@" + host);

    deviceTimeoutDisrupter = new DisrupterTask(ssh, state);
    ProgramOutput po = null;
    int scriptExit = 0;

    try
    {
      ssh.setTimeout(RXA_TIMEOUT);
      // Scheduled before beginSession, so the connection attempt is also bounded by the device
      // timeout; the catch blocks later ask the disrupter whether it caused the exception.
      ScheduleTimer.addTask(deviceTimeoutDisrupter, collection_timeout);
      ssh.beginSession();

      if (!isValidSystemZLinux(ssh))
      {
        throw new RuntimeException("Not a valid System z Linux system");
      }
      // root user is considered a sudouser
      if (!root)
      {
        if (!isSudoUser(ssh))
        {
          throw new RuntimeException(com.ibm.esa.mdc.utils.ResourceManager
              .getString("systemz.sudouser.error"));
        }
        sudo = true;
        Logger.info(thisMethod, "User " + userid + " is a sudo user.");
      }

      try
      {
        ddd.start();

        // The old directory is removed first so files from an earlier run do not mix with this
        // one; through sudo because files that an earlier sudo run of the script created may not
        // be removable by the login user.
        removeCmd = "/bin/sh -c 'rm -rf /tmp/" + remoteDirectory + "'";

        if (sudo)
        {
          this.runAsSudo(ssh, removeCmd);
        }
        else
        {
          po = ssh.run(removeCmd);
        }
        // mkdir has no -p, so parents are created before children in this order; return codes are
        // not checked.
        po = ssh.run("/bin/sh -c 'mkdir /tmp/" + remoteDirectory + "'");
        po = ssh.run("/bin/sh -c 'mkdir " + BASEDIR + "/logs" + "'");
        po = ssh.run("/bin/sh -c 'mkdir " + BASEDIR + "/tmp" + "'");
        po = ssh.run("/bin/sh -c 'mkdir " + SYSTEMDIR + "'");
        po = ssh.run("/bin/sh -c 'mkdir " + BINDIR + "'");
        po = ssh.run("/bin/sh -c 'mkdir " + CONFIGDIR + "'");

        ssh.putFile(new File("/opt/ibm/mdc/system/config/MSOPRO.properties"), CONFIGDIR);
        ssh.putFile(new File("/opt/ibm/mdc/system/bin/MDC.zLinux.collector"), BINDIR);
        // unix_utils.sh goes to /tmp rather than under BASEDIR, so removeCmd does not delete it.
        ssh.putFile(new File("/opt/ibm/mdc/system/bin/unix_utils.sh"), "/tmp");

        po = ssh.run("/bin/sh -c 'cd " + CONFIGDIR + "'");

        String cmd = "/bin/sh -c 'chmod -R 700 " + BASEDIR + "'";
        po = ssh.run("/bin/sh -c 'chmod 700 " + BINDIR + "/MDC.zLinux.collector'");

        cmd = BINDIR + "/MDC.zLinux.collector ";
        if (psc)
        {
          // The leading assignment sets PSC only in the script's environment; with psc the final
          // command is /bin/sh -c ' PSC=true /tmp/mdc_tmp/system/bin/MDC.zLinux.collector
          // /tmp/mdc_tmp'.
          cmd = " PSC=true " + cmd;
        }
        cmd = "/bin/sh -c '" + cmd + BASEDIR + "'";

        if (sudo)
        {
          scriptExit = runAsSudo(ssh, cmd);
        }
        else
        {
          po = ssh.run(cmd);
          scriptExit = po.getReturnCode();
        }
        // The serial is read whatever the script's exit code was; null, blank or SN_UNKNOWN all
        // become "Unknown".
        String serial = runSerialCommand(ssh, sudo);
        if ((serial == null) || serial.trim().equals("") || serial.equals("SN_UNKNOWN"))
        {
          serial = "Unknown";
        }
        target.setSerial(serial);
      }
      finally
      {
        ddd.interrupt();
      }

      // Only a zero exit fetches the report and removes the remote directory; on failure the
      // directory stays on the target.
      if (scriptExit != 0)
      {
        System.out.println(po.getStderr());
        rc = 2;
      }
      else
      {
        // The trailing slash matters because retrieveScriptReport appends file names directly to
        // this path.
        retrieveScriptReport(ssh, BASEDIR + "/tmp/", Pattern.compile(".tar.gz"));
        if (sudo)
        {
          this.runAsSudo(ssh, removeCmd);
        }
        else
        {
          po = ssh.run(removeCmd);
        }
      }
    }
    catch (RuntimeException e)
    {
      // rc is preset to the timeout status and kept when checkAndHandleTimeout reports that the
      // timeout caused the exception; otherwise the specific code replaces it. This branch runs
      // cleanup and returns at once, and the finally still ends the session.
      rc = DEVICE_TIMED_OUT_STATUS;

      if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisComponent))
      {
        rc = 88;
        System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");

        Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
      }
      cleanupResources();
      return rc;
    }
    catch (InterruptedException e)
    {
      System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");

      Logger.error(thisMethod, e.getMessage());

      rc = 89;
    }
    catch (ConnectException e)
    {
      rc = DEVICE_TIMED_OUT_STATUS;

      if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisComponent))
      {
        System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");

        Logger.error(thisMethod, e.getMessage());

        rc = 90;
      }
    }
    catch (RemoteAccessAuthException e)
    {
      System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");

      Logger.error(thisMethod, e.getMessage());

      rc = 91;
    }
    catch (FileNotFoundException e)
    {
      System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");

      Logger.error(thisMethod, e.getMessage());

      rc = 92;
    }
    catch (IOException e)
    {
      rc = DEVICE_TIMED_OUT_STATUS;

      if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisComponent))
      {
        System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");

        Logger.error(thisMethod, e.getMessage());

        rc = 93;
      }
    }
    catch (Exception e)
    {
      rc = DEVICE_TIMED_OUT_STATUS;

      if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisComponent))
      {
        Logger.error(thisComponent, e.getMessage());

        rc = 94;
      }
    }
    finally
    {
      ssh.endSession();
    }

    cleanupResources();

    return rc;
  }

  /**
   * cleanupResources
   * <p>
   * Remove the local report file if it was not fetched successfully.<br>
   * Cancel the device timeout task.
   * </p>
   */
  protected void cleanupResources()
  {
    // reportFileName is set before the download starts, so a failed getFile leaves a name here
    // while the success flag stays false.
    if ((!this.reportFetchedSuccessfully) && (this.reportFileName != null))
    {
      File file = new File(this.reportFileName);
      if (!file.delete())
      {
        // After a failed delete, a garbage collection runs and deletion is tried once more; the
        // second result is not checked.
        System.gc();
        file.delete();
      }
    }

    if (this.deviceTimeoutDisrupter != null)
    {
      // Cancelling and purging stop the timer task from firing after collection has ended.
      this.deviceTimeoutDisrupter.cancel();
      ScheduleTimer.purge();
    }
  }

  public int updateMTMS()
  {
    String thisMethod = thisComponent + ".updateMTMS";
    // The -1 is always overwritten: the method returns 0 even when the session or checks fail, and
    // failures only get logged and leave the serial as "Unknown".
    int rc = -1;
    String serial = null;
    String host = target.getHost();
    String userid = target.getUser();
    String pw = target.getPassword();
    SSHProtocol ssh = new SSHProtocol(userid, pw.getBytes(), host);
    try
    {
      ssh.setTimeout(RXA_TIMEOUT);
      ssh.beginSession();
      if (!isValidSystemZLinux(ssh))
      {
        throw new RuntimeException("Not a valid System z Linux system");
      }
      // root user is considered a sudouser
      if (!root)
      {
        if (!isSudoUser(ssh))
        {
          throw new RuntimeException(com.ibm.esa.mdc.utils.ResourceManager
              .getString("systemz.sudouser.error"));
        }
        sudo = true;
      }
      serial = runSerialCommand(ssh, sudo);
    }
    catch (Exception e)
    {
      Logger.error(thisMethod, e.getMessage());
    }
    finally
    {
      ssh.endSession();
    }
    if ((serial == null) || serial.trim().equals("") || serial.equals("SN_UNKNOWN"))
    {
      serial = "Unknown";
    }
    target.setSerial(serial);
    rc = 0;
    return rc;
  }

  private String runSerialCommand(SSHProtocol ssh, boolean sudo)
  {
    String script = null;
    String serial = null;
    RemoteProcess rp = null;
    BufferedReader br = null;

    try
    {
      // The script is uploaded again here so this method also works from updateMTMS without
      // collect's earlier upload.
      ssh.putFile(new File("/opt/ibm/mdc/system/bin/unix_utils.sh"), "/tmp");
      script = "/tmp/unix_utils.sh";
      if (sudo)
      {
        this.runAsSudo(ssh, "/bin/sh -c 'chmod 700 " + script + "'");
      }
      else
      {
        ssh.run("/bin/sh -c 'chmod 700 " + script + "'");
      }
      script += " -s";
      if (sudo)
      {
        rp = execAsSudo(ssh, "/bin/sh -c '" + script + "'");
      }
      else
      {
        rp = ssh.exec("/bin/sh -c '" + script + "'");
      }
      // Closing stdin gives the remote process end of input so it does not wait for data.
      rp.getOutputStream().close();
      InputStreamReader isr = new InputStreamReader(rp.getInputStream());
      br = new BufferedReader(isr);
      // Only the first output line is taken as the serial; null is returned when there is no
      // output or any step throws.
      serial = br.readLine();
      if (serial != null)
      {
        serial = serial.trim();
      }
    }
    catch (Exception e)
    {
      Logger.error(thisComponent + ".runSerialCommand", e.getMessage());
    }
    finally
    {
      if (br != null)
      {
        try
        {
          br.close();
        }
        catch (IOException e)
        {
          Logger.error(thisComponent + ".runSerialCommand", e.getMessage());
        }
      }
      if (rp != null)
      {
        rp.destroy();
      }
    }

    return serial;
  }

  private boolean isSudoUser(SSHProtocol ssh)
  {
    String thisMethod = thisComponent + ".isSudoUser";
    // Writing to the root directory generally requires root, so exit 0 means sudo gave root
    // rights; any listed exception counts as not a sudo user.
    String command = "/bin/sh -c 'touch /mdc.sudo.test && rm -f /mdc.sudo.test'";
    try
    {
      return (runAsSudo(ssh, command) == 0);
    }
    catch (IOException e)
    {
      Logger.error(thisMethod, "IOException " + e.getMessage());
    }
    catch (RemoteAccessAuthException e)
    {
      Logger.error(thisMethod, "RemoteAccessAuthException" + e.getMessage());
    }
    catch (InterruptedException e)
    {
      Logger.error(thisMethod, e.getMessage());
    }
    return false;
  }

  /**
   * Wraps a value in single quotes so the shell takes it literally.
   */
  static String quoteForShell(String value)
  {
    if (value == null)
    {
      return "''";
    }
    // Each embedded quote becomes '\'' (close, escaped quote, reopen): it's becomes 'it'\''s'.
    // Null gives an empty quoted string.
    return "'" + value.replace("'", "'\\''") + "'";
  }

  /**
   * runAsSudo
   * <p>
   * Runs the command through sudo, waits for it and returns its exit value.
   * </p>
   * 
   * @param cmd
   * 
   * @return int
   * @throws InterruptedException
   * @throws RemoteAccessAuthException
   * @throws ConnectException
   */
  private int runAsSudo(SSHProtocol ssh, String cmd) throws ConnectException,
      RemoteAccessAuthException, InterruptedException
  {
    RemoteProcess rp = null;
    int exitValue = -1;

    SudoOptions sudoOptions = new SudoOptions();
    sudoOptions.setUsePty(true);
    try
    {
      // ssh.sudo hands the login password to sudo -S on its input, so no terminal prompt is
      // needed and the password stays off the command line.
      rp = ssh.sudo(cmd);
      // Waits for the remote command to finish; exceptions propagate to the caller, and the
      // process is destroyed in either case.
      rp.waitFor();

      exitValue = rp.exitValue();

    }
    finally
    {
      if (rp != null)
      {
        rp.destroy();
      }
    }
    return exitValue;
  }

  /**
   * execAsSudo
   * <p>
   * Starts the command through sudo and returns the running process.
   * </p>
   * 
   * @param cmd
   * 
   * @return RemoteProcess
   * @throws RemoteAccessAuthException
   * @throws ConnectException
   */
  private RemoteProcess execAsSudo(SSHProtocol ssh, String cmd) throws ConnectException,
      RemoteAccessAuthException
  {
    SudoOptions sudoOptions = new SudoOptions();
    sudoOptions.setUsePty(true);
    // Unlike runAsSudo this does not wait, so the caller owns the returned process and must
    // destroy it, as runSerialCommand does in its finally.
    return ssh.sudo(cmd);
  }

  /**
   * retrieveScriptReport
   * <p>
   * Downloads the first file in the remote directory that matches the pattern.
   * </p>
   * 
   * @param remoteDirector
   * @param compile
   * @throws IOException
   * @throws FileNotFoundException
   * @throws RemoteAccessAuthException
   * @throws InterruptedException
   */
  private void retrieveScriptReport(SSHProtocol ssh, String remoteDirector, Pattern compile)
      throws FileNotFoundException, IOException, RemoteAccessAuthException, InterruptedException
  {
    String thisMethod = thisComponent + ".retrieveScriptReport";
    // Opening permissions on the directory lets the login user list and download files the sudo
    // script created; -f suppresses chmod's errors.
    String cmd = "chmod -f -R 777 " + remoteDirector;
    Thread ddd = new DotDotDotThread();

    if (sudo)
    {
      this.runAsSudo(ssh, cmd);
    }
    else
    {
      ssh.run(cmd);
    }
    FileInfo[] fi = ssh.listFiles(remoteDirector);

    // Only the first name for which find() succeeds is downloaded, because of the break; with no
    // match nothing is fetched, the flags stay unchanged and collect still removes the remote
    // directory.
    for (int i = 0; i < fi.length; i++)
    {
      Matcher m = compile.matcher(fi[i].getFilename());
      if (m.find())
      {
        System.out.println(ResourceManager.getString("systemz.script.rpt") + " "
            + fi[i].getFilename());
        Logger.info(thisMethod, "Retrieving script report file: " + fi[i].getFilename());
        this.reportFileName = "/opt/ibm/mdc/collection/mdc/" + fi[i].getFilename();
        try
        {
          ddd.start();
          ssh
              .getFile(remoteDirector + fi[i].getFilename(), "/opt/ibm/mdc/collection/mdc/"
                                                             + fi[i].getFilename());
          this.reportFetchedSuccessfully = true;
        }
        catch (Exception e)
        {
          // Any download failure is rethrown as IOException so collect's IOException branch
          // decides between the timeout status and 93.
          throw new IOException(e.getMessage(), e);
        }
        finally
        {
          ddd.interrupt();
        }
        System.out.println();
        break;
      }
    }
  }

  /**
   * Determines the operating system and platform of the target.
   * 
   * @param ssh
   * @return true if the target is a Linux system on an s390 platform
   */
  private boolean isValidSystemZLinux(SSHProtocol ssh)
  {
    String thisMethod = thisComponent + ".isValidSystemZLinux";

    boolean z = false;
    boolean l = false;
    String p = "";
    OSInfo os = null;

    try
    {
      // Both s390 and s390x give "s39" after keeping the first three characters.
      String cmd = "uname -p | cut -c 1-3";
      ProgramOutput po = ssh.run(cmd, RXA_TIMEOUT);
      Logger.info(thisComponent, "p: " + po.getStdout());
      p = po.getStdout().trim();
      os = ssh.getOS();
    }
    catch (ConnectException e)
    {
      // On a connection failure p stays empty and os stays null, so the result is false.
      Logger.error(thisMethod, "Could not connect to the target host");
    }
    z = "s39".equalsIgnoreCase(p);

    if (os != null)
    {
      l = os.isLinux();
    }

    // Both must hold: the processor prefix and RXA's Linux check.
    return z && l;
  }

}
