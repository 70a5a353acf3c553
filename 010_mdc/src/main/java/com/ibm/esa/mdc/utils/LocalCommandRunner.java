package com.ibm.esa.mdc.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Timer;
import java.util.TimerTask;

public class LocalCommandRunner extends CommandRunnerBase implements IConstants {

  static final String COPYRIGHT = "Licensed Materials - Property of Acme Software, " + "5722-SSI, 5765-E73, 5639-N89 "
      + "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " + "US Government Users restricted Rights - Use, Duplication or "
      + "Disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  final static String component = "LocalCommandRunner";
  /**
   * Used only by the three-argument runCommand; the four-argument forms take their own limit in
   * milliseconds.
   */
  final static long timeout = 120000L; // 2 minutes for the command to complete
  /**
   * Returned by the four-argument runCommand when its wait is interrupted under a limit and the
   * process is destroyed.
   */
  public final static int TIMED_OUT = -1000;

  private String addressString = null;

  @Override
  public String getAddressString() {
    return addressString;
  }

  @Override
  public void setAddressString(String addressString) {
    this.addressString = addressString;
  }

  /**
   * Interrupts the thread blocked in waitFor, so waitFor throws InterruptedException once the
   * limit expires.
   */
  private class Disrupter extends TimerTask {
    Thread thread = null;

    public Disrupter(Thread t) {
      thread = t;
    }

    @Override
    public void run() {
      thread.interrupt();
    }
  }


  private static LocalCommandRunner instance = null;

  /**
   * Synchronized so that concurrent first calls still create a single instance.
   */
  public synchronized static LocalCommandRunner getInstance() {
    if (null == instance) {
      instance = new LocalCommandRunner();
    }
    return instance;
  }

  /**
   * Items are joined with single spaces and nulls skipped, e.g. {"ls", null, "-l"} gives "ls -l".
   * Runtime.exec(String) splits on whitespace again, so an item containing a space becomes several
   * arguments.
   */
  public int runCommand(String[] commandArray, File stdout, File stderr, int rqst_timeout) throws IOException {
    StringBuilder command = new StringBuilder();
    for (String item : commandArray) {
      if (null != item) {
        command.append(item);
        command.append(" ");
      }
    }
    return runCommand(command.toString().trim(), stdout, stderr, rqst_timeout);
  }

  public int runCommand(String command, File stdout, File stderr, int rqst_timeout) throws IOException {
    int rc = -1;

    // An empty command, including one built from an all-null array, is rejected before exec.
    if (command.length() == 0) {
      throw new IllegalArgumentException();
    }
    Process p = Runtime.getRuntime().exec(command);

    PrintWriter stdoutWriter = null;
    PrintWriter stderrWriter = null;

    InputStreamReader isr_stdout = null;
    InputStreamReader isr_stderr = null;
    Thread stdoutThread = null;
    Thread stderrThread = null;

    // A null file means that stream is read and dropped, so a full pipe never blocks the command.
    if (null != stdout) {
      isr_stdout = new InputStreamReader(p.getInputStream());
      EchoReader stdoutReader = new EchoReader(isr_stdout);
      stdoutWriter = new PrintWriter(stdout);
      stdoutReader.addWriter(stdoutWriter);
      stdoutThread = new Thread(stdoutReader);
      stdoutThread.start();
    } else {
      isr_stdout = new InputStreamReader(p.getInputStream());
      stdoutThread = new Thread(new EchoReader(isr_stdout));
      stdoutThread.start();
    }

    if (null != stderr) {
      isr_stderr = new InputStreamReader(p.getErrorStream());
      EchoReader stderrReader = new EchoReader(isr_stderr);
      stderrWriter = new PrintWriter(stderr);
      stderrReader.addWriter(stderrWriter);
      stderrThread = new Thread(stderrReader);
      stderrThread.start();
    } else {
      isr_stderr = new InputStreamReader(p.getErrorStream());
      stderrThread = new Thread(new EchoReader(isr_stderr));
      stderrThread.start();
    }

    Timer timer = new Timer();

    // set up a timeout, if the command doesn't complete within "rqst_timeout"
    // milliseconds, then interrupt the thread
    // using the "Disrupter" task, the thread will be interrupted
    // note: the timer task is cancelled in the "finally" block below
    if (-1 != rqst_timeout) {
      // A rqst_timeout of -1 means no limit, and waitFor blocks until the process exits. Any other
      // negative value makes Timer.schedule throw IllegalArgumentException.
      timer.schedule(new Disrupter(Thread.currentThread()), rqst_timeout);
    }
    try {
      rc = p.waitFor();
    }

    catch (InterruptedException e) {
      // Under a limit, any interrupt is treated as a timeout. Without one, rc stays -1 and the
      // process is left running.
      if (-1 != rqst_timeout) {
        Logger.warn(component, "Interrupted exception: " + e.toString() + " command: " + command);
        p.destroy();
        rc = TIMED_OUT;
      } else {
        Logger.info(component, "interrupted, resuming p.waitfor()  command: " + command);
      }

    } // end of catch
    finally {
      // Cancelling also ends the Timer's background thread, which new Timer() creates as
      // non-daemon, so it is cancelled without a limit too.
      timer.cancel();

      // The readers echo the output into the files; let them finish before the files close.
      try {
        if (null != stdoutThread) stdoutThread.join(10000);
        if (null != stderrThread) stderrThread.join(10000);
      } catch (InterruptedException ie) {
        // the files keep what was read so far
      }

      if (null != stdoutWriter) {
        stdoutWriter.close();
      }

      if (null != stderrWriter) {
        stderrWriter.close();
      }

      if (null != isr_stdout) {
        isr_stdout.close();
      }

      if (null != isr_stderr) {
        isr_stderr.close();
      }
    }
    return rc;
  }

  @Override
  public int runCommand(String command, File stdout, File stderr) throws IOException {

    if (command.length() == 0) {
      throw new IllegalArgumentException();
    }
    Process p = Runtime.getRuntime().exec(command);

    PrintWriter stdoutWriter = null;
    PrintWriter stderrWriter = null;

    InputStreamReader isr_stderr = null;
    InputStreamReader isr_stdout = null;
    Thread stdoutThread = null;
    Thread stderrThread = null;

    if (null != stdout) {
      isr_stdout = new InputStreamReader(p.getInputStream());
      EchoReader stdoutReader = new EchoReader(isr_stdout);
      stdoutWriter = new PrintWriter(stdout);
      stdoutReader.addWriter(stdoutWriter);
      stdoutThread = new Thread(stdoutReader);
      stdoutThread.start();
    } else {
      isr_stdout = new InputStreamReader(p.getInputStream());
      stdoutThread = new Thread(new EchoReader(isr_stdout));
      stdoutThread.start();
    }

    if (null != stderr) {
      isr_stderr = new InputStreamReader(p.getErrorStream());
      EchoReader stderrReader = new EchoReader(isr_stderr);
      stderrWriter = new PrintWriter(stderr);
      stderrReader.addWriter(stderrWriter);
      stderrThread = new Thread(stderrReader);
      stderrThread.start();
    } else {
      isr_stderr = new InputStreamReader(p.getErrorStream());
      stderrThread = new Thread(new EchoReader(isr_stderr));
      stderrThread.start();
    }

    Timer timer = new Timer();

    // set up a timeout, if the command doesn't complete within "timeout"
    // milliseconds, then interrupt the thread
    // using the "Disrupter" task, the thread will be interrupted
    // note: the timer task is cancelled in the "finally" block below
    timer.schedule(new Disrupter(Thread.currentThread()), timeout);

    // Stays -1 if the wait is interrupted. Unlike the four-argument form, the process is not
    // destroyed and TIMED_OUT is not used.
    int result = -1;

    try {
      result = p.waitFor();
    }

    catch (InterruptedException e) {

      Logger.warn(component, "Interrupted exception: " + e.toString() + " command: " + command);

    } // end of catch
    finally {
      // Always scheduled above, so always cancelled here.
      timer.cancel();

      // The readers echo the output into the files; let them finish before the files close.
      try {
        if (null != stdoutThread) stdoutThread.join(10000);
        if (null != stderrThread) stderrThread.join(10000);
      } catch (InterruptedException ie) {
        // the files keep what was read so far
      }

      if (null != stdoutWriter) {
        stdoutWriter.close();
      }

      if (null != stderrWriter) {
        stderrWriter.close();
      }

      if (null != isr_stdout) {
        isr_stdout.close();
      }

      if (null != isr_stderr) {
        isr_stderr.close();
      }
    }
    return result;
  }

  @Override
  public int runCommand(String[] commandArray, File stdout, File stderr) throws IOException {
    StringBuilder command = new StringBuilder();
    for (String item : commandArray) {
      if (null != item) {
        command.append(item);
        command.append(" ");
      }
    }
    return runCommand(command.toString().trim(), stdout, stderr);
  }

}
