package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.BladeCenterTarget;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeUtils;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BladeCenterCollector - class that collects data from a BladeCenter for
 * transmission to the service organization.
 * 
 */
public class BladeCenterCollector extends StorageCollector<BladeCenterTarget>
{
  /**
   * Component identification label to be used in logging.
   */
  private static final String thisComponent = "BladeCenters";

  /**
   * The BladeCenter to be processed.
   */
  private BladeCenterTarget target = null;

  /**
   * ssh objects.
   */
  private static JSch jsch = new JSch();
  private static Properties config = new Properties();
  private static Session session;

  /**
   * Constants: strings used to find mach_type/model and machine serial #.
   */
  private static final String mt_key = "Mach type/model: ";
  private static final String serial_key = "Mach serial number: ";

  /**
   * Project name used for building file names.
   */
  private static String projectName = "projectName";

  /**
   * Machine serial number
   */
  private String serial = null;

  /**
   * Machine type
   */
  private String machine_type = null;

  /**
   * Sets up the ssh session for communication with a host.
   *
   * @param host - target host
   * @param user - login userid
   * @param password - login password
   */
  private static void setupSession(String host, String user, String password) throws JSchException
  {
    // Setup config
    config.put("StrictHostKeyChecking", "no");
    String zLibCompression = "zlib,none";
    config.put("compression.s2c", zLibCompression);
    config.put("compression.c2s", zLibCompression);
    session = jsch.getSession(user, host);
    session.setConfig(config);
    // the management module's SSH port; the setting mdc.bladecenter.ssh.port points it elsewhere
    session.setPort(Integer.getInteger("mdc.bladecenter.ssh.port", 22));
    session.setPassword(password);
  }

  private static boolean isAMM = false;

  private static boolean isCMM = false;

  private static File isAMMFile = null;
  private static File isCMMFile = null;

  private DisrupterTask disrupter = null;

  /**
   * State of the running collection, used for timeout handling.
   */
  private CollectionState collectionState = null;

  /**
   * Collection timeout configured for BladeCenter devices.
   */
  private int collection_timeout = 0;

  public BladeCenterCollector(BladeCenterTarget target)
  {
    this.target = target;
    collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.BLADECENTER);
  }

  public void setProjectName(String p)
  {
    projectName = p;
  }

  /**
   * collect - top level method that manages the data collection task for a BladeCenter.
   */
  @Override
  public int collect()
  {
    String thisMethod = "BladeCenters.collect";

    boolean data_available = false;
    int rc = -1;
    File outputResultsDirectory = null;

    // Get host, login and password information.
    String host = target.getHost();
    String user = target.getUser();
    String password = target.getPassword();

    System.out.println("\n" + //$NON-NLS-1$
        ResourceManager.getStringNonNLSSub("bladecenter.collecting", //$NON-NLS-1$
            host));
    Logger.info(thisMethod, "Collecting for bladecenter: " //$NON-NLS-1$
        + host.trim());

    // Test pingability.
    if (0 == pingTest(host))
    {
      try
      {
        // Make sure there is a temp directory for BladeCenters.
        (new File("/opt/ibm/mdc/tmp/bladeCenters")).mkdir(); //$NON-NLS-1$

        // -- Set up the output directory for data files.
        outputResultsDirectory = new File("/opt/ibm/mdc/tmp/bladeCenters/" //$NON-NLS-1$
            + host);
        outputResultsDirectory.mkdir();

        collectionState = new CollectionState(host, //
            DeviceType.BLADECENTER.getId(), //
            collection_timeout
        );
        disrupter = null;

        // If connected, arm the timeout task and collect the data.
        if (connectHost(host, user, password, false))
        {
          disrupter = new DisrupterTask(session, collectionState);
          ScheduleTimer.addTask(disrupter, collection_timeout);

          // Make sure Chassis is an AMM or CMM.
          if (isAMMorCMM(outputResultsDirectory, false))
          {
            Thread ddd = new DotDotDotThread();
            try
            {
              // Kick off the Dot Dot Dot thread
              ddd.start();
              getChassisInfo(outputResultsDirectory);
              if (0 == displaysd(host, user, password, outputResultsDirectory))
              {
                data_available = true;
                Logger.info(thisMethod, "Data files successfully copied to local temp."); //$NON-NLS-1$
              }
            }
            finally
            {
              // Interrupt the Dot Dot Dot thread
              ddd.interrupt();
            }
            System.out.println();
          }
          else
          {
            System.out.println(ResourceManager.getString("bladecenter.not.supported")); //$NON-NLS-1$
          }
        }
      }
      catch (JSchException e)
      {
        Logger.error(thisMethod, e.getMessage());
        System.out.println(e.getMessage() + "\n"); //$NON-NLS-1$
      }
      finally
      {
        if (session.isConnected())
        {
          session.disconnect();
        }

        // Check imminent timeout.
        if (disrupter != null)
          disrupter.checkAndHandleTimeout(thisComponent);

        // Delete service file for failed collection
        if (collectionState.getState() == CollectionState.INTERRUPTED)
        {
          // Determine report file name prefix.
          String serviceFile = "service.txt"; //$NON-NLS-1$
          if (isCMM)
          {
            serviceFile = "service.tgz"; //$NON-NLS-1$
          }
          (new File(outputResultsDirectory + "/" + serviceFile)).delete(); //$NON-NLS-1$
        }
      }
    }
    else
    {
      Logger.error(thisMethod, "Cannot ping to bladecenter at: " + host);
      System.out.println(ResourceManager.getString("ping.test.failed")); //$NON-NLS-1$
    }

    if (data_available)
    {
      buildCallHomeFiles();
      rc = 0;
    }
    return rc;
  }

  /**
   * updateMTMS - top level method that manages the retrieval of machine type/model and serial
   * number for the device.
   * 
   * @return 0 if successful.
   */
  @Override
  public int updateMTMS()
  {
    int rc = -1;
    if (target.getSerial() != null)
    {
      return 0;
    }
    String host = target.getHost();
    (new File("/opt/ibm/mdc/tmp/bladeCenters")).mkdir(); //$NON-NLS-1$
    File outDir = new File("/opt/ibm/mdc/tmp/bladeCenters/" + "mtms_for_" + host); //$NON-NLS-1$ //$NON-NLS-2$
    outDir.mkdir();
    try
    {
      if (connectHost(host, target.getUser(), target.getPassword(), false))
      {
        // All we need to do here is get the chassis info
        getChassisInfo(outDir);

        // Parse some info out of the chassis_info.txt file
        File chassis_info_file = new File(outDir, "chassis_info.txt"); // $NON-NLS-1
        if (chassis_info_file.exists())
        {
          if (0 == parseChassisInfo(chassis_info_file))
          {
            rc = 0;
          }
        }
      }
    }
    catch (JSchException e)
    {
      Logger.error(thisComponent, "updateMTMS: " + host);
    }
    finally
    {
      if (session != null && session.isConnected())
      {
        session.disconnect();
      }
    }
    return rc;
  }

  /**
   * test - top level method that tests connection and module detection for a BladeCenter
   * device.
   * 
   * @return 0 if the test is successful
   */
  @Override
  public int test()
  {
    String method = "BladeCenters.test";
    int rc = -1;
    // Get host, user, and password information.
    String host = target.getHost();
    String user = target.getUser();
    String password = target.getPassword();
    System.out.println("\n" + //$NON-NLS-1$
        ResourceManager.getStringNonNLSSub("bladecenter.testing", //$NON-NLS-1$
            host));
    Logger.info(method, "Testing collection for bladecenter: " //$NON-NLS-1$
        + host.trim());

    // Test pingability.
    if (0 == pingTest(host))
    {
      System.out.println(ResourceManager.getString("ping.test.ok")); //$NON-NLS-1$
      try
      {
        if (connectHost(host, user, password, true))
        {
          if (isAMMorCMM(null, true))
          {
            Logger.info(method, "Test successful"); //$NON-NLS-1$
            System.out.println(ResourceManager.getString("collection.test.ok")); //$NON-NLS-1$
            rc = 0;
          }
          else
          {
            Logger.error(method, "Test failed.  No AMM or CMM detected"); //$NON-NLS-1$
            System.out.println(ResourceManager.getString("bladecenter.not.supported")); //$NON-NLS-1$
          }
        }
      }
      catch (JSchException e)
      {
        Logger.error(method, e.getMessage());
        System.out.println(e.getMessage());
      }
      finally
      {
        if (session.isConnected())
        {
          session.disconnect();
        }
      }
    }
    else
    {
      Logger.error(method, "Cannot ping to system at: " + host);
      System.out.println(ResourceManager.getString("ping.test.failed")); //$NON-NLS-1$
    }
    return rc;
  }

  /**
   * migrate - migrate the contents of this directory to the named directory.
   * 
   * @param targetDirectory - path to new directory space
   * @return true if migration has been validated from this component
   */
  public boolean migrate(String targetDirectory)
  {
    String thisMethod = "BladeCenters.migrate"; //$NON-NLS-1$
    boolean rc = true;

    // No migration steps.

    Logger.info(thisMethod, "returns: " + rc); //$NON-NLS-1$
    return rc;
  }

  /**
   * connectHost - sets up the session and connects to the host.
   *
   * @param host - host target string
   * @param user - user id
   * @param password - password value
   * @param testPath - true if we need to write output to console display
   * @return true - if able to make a valid connection
   */
  private static boolean connectHost(String host, String user, String password, boolean testPath) throws JSchException
  {
    boolean rc = false;
    setupSession(host, user, password);

    // make the connection to the system. Set timeout to 2 min
    session.setTimeout(120000);
    session.connect();
    rc = true;
    if (testPath)
    {
      System.out.println(ResourceManager.getString("authentication.test.ok"));
    }
    return rc;
  }

  /**
   * isAMMorCMM - determines whether the chassis is managed by an AMM or a CMM. The AMM query is
   * tried first; if its output shows no module, the CMM query is tried. When an output directory
   * is given and no test output is requested, a marker file (AMM or CMM) is created there.
   * 
   * @param outputResultsDirectory
   * @param testPath - true if we need to write output to console display
   * @return true - if an AMM or CMM was detected
   */
  private static boolean isAMMorCMM(File outputResultsDirectory, boolean testPath) throws JSchException
  {
    String method = "BladeCenters.isAMMorCMM";
    String command = "info -T system:mm[1]"; // $NON-NLS-1
    String AMMsearchString = "Advanced Management Module"; // $NON-NLS-1
    String CMMsearchString = "Chassis Management Module"; // $NON-NLS-1
    boolean rc = false;
    isAMM = false;
    isCMM = false;

    try
    {
      // Open a new channel using the exec command and
      // query the AMM first.
      Channel channel = session.openChannel("exec");
      ((ChannelExec) channel).setCommand(command);
      InputStream in = channel.getInputStream();
      channel.connect(0);

      // set up the data structures to be used.
      byte[] b = new byte[1024];
      String line = null;
      boolean cmmTried = false;
      // Do the work to run the command and inspect the output.
      while (true)
      {
        // Process the results...
        if (in.available() > 0)
        {
          int i = in.read(b, 0, 1024);
          if (i >= 0)
          {
            line = new String(b, 0, i);

            if (line.contains(AMMsearchString))
            {
              isAMM = true;
              Logger.info(method, "AMM detected");
              // create an AMM (a temp file) in the output directory.
              if (testPath)
              {
                System.out.println(ResourceManager.getString("amm.detected"));

              }
              else if (outputResultsDirectory != null)
              {
                isAMMFile = new File(outputResultsDirectory + "/AMM");
                isAMMFile.createNewFile();
              }
              rc = true;
            }
            else if (line.contains(CMMsearchString))
            {
              isCMM = true;
              Logger.info(method, "CMM detected");
              // create an CMM (a temp file) in the output directory.
              if (testPath)
              {
                System.out.println(ResourceManager.getString("cmm.detected"));
              }
              else if (outputResultsDirectory != null)
              {
                isCMMFile = new File(outputResultsDirectory + "/CMM");
                isCMMFile.createNewFile();
              }
              rc = true;
            }
            else
            {
              // No module name in this chunk; keep reading.
              continue;
            }
          }
        }
        // check if the process is done
        if (channel.isClosed())
        {
          // Stop once a module was found or both queries were tried.
          if (isAMM || isCMM || cmmTried)
          {
            channel.disconnect();
            break;
          }
          // Didn't find AMM, so try CMM.
          channel.disconnect();
          cmmTried = true;
          channel = session.openChannel("exec");
          command = "info -T system:mm[P]"; //$NON-NLS-1$
          ((ChannelExec) channel).setCommand(command);
          in = channel.getInputStream();
          channel.connect(0);
        }
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException ee)
        {
        }
      }
    }
    catch (IOException ee)
    {
      Logger.error(method, ee.getMessage());
      System.out.println(ee.getMessage() + "\n"); //$NON-NLS-1$
    }

    return rc;
  }

  /**
   * displaysd - runs the displaysd command on the management module. For an AMM the output is
   * stored in service.txt; for a CMM the module writes service.tgz to its own file system, which
   * is then downloaded over sftp and removed from the module.
   * 
   * @param host
   * @param user
   * @param password
   * @param outputDirectory
   * @return int
   */
  private static int displaysd(String host, String user, String password, File outputDirectory)
  {
    String thisMethod = "BladeCenters.displaysd"; //$NON-NLS-1$
    int rc = 0;

    String command = null;
    if (isAMM)
    {
      command = "displaysd -T system:mm[1]"; //$NON-NLS-1$
    }
    if (isCMM)
    {
      command = "displaysd -u sftp://" + user + ":" + password + "@" + host + "/service.tgz " + " -T system:mm[P]";
    }

    // Open the session and get an input channel to collect data.
    try
    {
      Channel channel = session.openChannel("exec");
      ((ChannelExec) channel).setCommand(command);

      // If we're on AMM, store the Disp SD data in service.txt
      if (!isCMM)
      {
        InputStream in = channel.getInputStream();
        channel.connect(0);

        // Open the output file for the data and set the data structures to be
        // used.
        FileWriter fstream = new FileWriter(outputDirectory + "/" //$NON-NLS-1$
            + "service.txt"); //$NON-NLS-1$
        BufferedWriter out = new BufferedWriter(fstream);
        try
        {
        byte[] b = new byte[1024];

        // Do the work to run the service command and collect the output.
        while (true)
        {

          if (in.available() > 0)
          {
            int i = in.read(b, 0, 1024);
            if (i >= 0)
            {
              out.write(new String(b, 0, i));
              continue;
            }
          }
          if (channel.isClosed())
          {
            Logger.info(thisMethod, "Channel exit status is " + //$NON-NLS-1$
                channel.getExitStatus());
            channel.disconnect();
            break;
          }
          try
          {
            Thread.sleep(1000);
          }
          catch (InterruptedException ee)
          {
          }
        }

        }
        finally
        {
          // ensure all data are in the file
          out.close();
        }

      }
      // If we're on CMM, displaysd writes service.tgz to the CMM
      // file system. Download from there, then delete.
      else
      {
        channel.connect(0);

        // Wait until the command output ends.
        while (!channel.isEOF())
        {
          // wait for the channel EOF
          try
          {
            Thread.sleep(1000);
          }
          catch (InterruptedException ee)
          {
          }
        }

        Logger.info(thisMethod, "displaysd ended with status " + channel.getExitStatus());
        channel.disconnect();
        ChannelSftp sftpChannel = null;
        try
        {
          // Download tgz file from CMM's file system to the local temp file.
          sftpChannel = (ChannelSftp) session.openChannel("sftp");
          sftpChannel.connect();
          Logger.info(thisMethod, "downloading service.tgz file");
          sftpChannel.get("/service.tgz", outputDirectory.getAbsolutePath());

          // Delete the tgz file from the CMM
          Logger.info(thisMethod, "downloaded service.tgz file and removing it");
          sftpChannel.rm("/service.tgz");
          Logger.info(thisMethod, "removed service.tgz file");
        }
        catch (JSchException e)
        {
          throw e;
        }
        catch (SftpException e)
        {
          throw new IOException("Error retrieving service.tgz file.", e);
        }
        finally
        {
          if (null != sftpChannel)
          {
            sftpChannel.disconnect();
          }
        }
      }
    }
    catch (IOException ee)
    {
      Logger.error(thisMethod, ee.getMessage() + " " + ee.getCause());
      System.out.println(ee.getMessage() + "\n"); //$NON-NLS-1$
      rc = -1;
    }
    catch (JSchException e)
    {
      Logger.error(thisMethod, e.getMessage());
      System.out.println(e.getMessage() + "\n"); //$NON-NLS-1$
      rc = -1;
    }

    return rc;
  }

  /**
   * getChassisInfo - runs the chassis info command on the connected session and stores the
   * output in chassis_info.txt.
   * 
   * @param outputDirectory
   * @return int
   */
  private static int getChassisInfo(File outputDirectory)
  {
    String method = "BladeCenters.getChassisInfo";
    String command = "info -T system"; // $NON-NLS-1
    int rc = 0;
    BufferedWriter out = null;

    // Open the session and get an input channel to collect data.
    try
    {
      Channel channel = session.openChannel("exec");
      ((ChannelExec) channel).setCommand(command);
      InputStream in = channel.getInputStream();
      channel.connect(0);
      byte[] b;

      // Open the output file for the data and set the data structures to be
      // used.
      FileWriter fstream = new FileWriter(outputDirectory + "/" + "chassis_info.txt");
      out = new BufferedWriter(fstream);
      b = new byte[1024];

      // Do the work to run the service command and collect the output.
      while (true)
      {
        if (in.available() > 0)
        {
          int i = in.read(b, 0, 1024);
          if (i >= 0)
          {
            out.write(new String(b, 0, i));
            continue;
          }
        }
        if (channel.isClosed())
        {
          Logger.info(method, "Channel exit status is " + channel.getExitStatus());
          channel.disconnect();
          break;
        }
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException ee)
        {
          Logger.error(method, "thread interrupted."); //$NON-NLS-1$
          rc = -1;
        }
      }
    }
    catch (IOException ee)
    {
      Logger.error(method, ee.getMessage());
      System.out.println(ee.getMessage() + "\n"); //$NON-NLS-1$
      rc = -1;
    }
    catch (JSchException e)
    {
      Logger.error(method, e.getMessage());
      System.out.println(e.getMessage() + "\n"); //$NON-NLS-1$
      rc = -1;
    }
    finally
    {
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (IOException e)
        {
          Logger.error(method, "error in closing file" + e.getMessage());
        }
      }
    }
    return rc;
  }

  /**
   * buildCallHomeFiles - each data collection directory for host, there will be an info file and a
   * data file. If any are missing, an error must be reported.
   */
  private void buildCallHomeFiles()
  {
    String thisMethod = "BladeCenters.buildCallHomeFiles"; //$NON-NLS-1$
    File srcDirectory = new File("/opt/ibm/mdc/tmp/bladeCenters");
    boolean infoFilePresent = false;
    boolean dataFilePresent = false;
    if (!srcDirectory.exists())
    {
      Logger.error(thisMethod, "Missing temp collection directory " + srcDirectory); //$NON-NLS-1$
    }
    File srcFile = new File("/opt/ibm/mdc/tmp/bladeCenters", target.getHost());

    // Check for existence of the info file.
    File chassis_info_file = new File(srcFile, "chassis_info.txt"); //$NON-NLS-1$
    infoFilePresent = (chassis_info_file.exists()) ? true : false;
    if (infoFilePresent)
    {
      // Parse machine type and serial number from the chassis_info file.
      parseChassisInfo(chassis_info_file);

      // try to send the file (service data for AMM or CMM) if it exists.
      File service_file = null;

      // Build the report file name according to whether the
      // data came from an AMM or a CMM.
      String reportFileName = null;
      if ((new File(srcFile, "AMM")).exists())
      {
        // Check for existence of the AMM service file.
        service_file = new File(srcFile, "service.txt"); //$NON-NLS-1$
        dataFilePresent = (service_file.exists()) ? true : false;

        if (infoFilePresent && dataFilePresent)
        {
          // build the call home file
          Logger.info(thisMethod, "Building callhome file for " + srcFile); //$NON-NLS-1$

          // create the file name that is needed to send the file and keep track of it.
          // Need to start with the machine_type and serial_number
          reportFileName = "MDC." //$NON-NLS-1$
              + projectName + ".amm." //$NON-NLS-1$
              + machine_type + "." //$NON-NLS-1$
              + serial + "." //$NON-NLS-1$
              + TimeUtils.fTime() + "." + "service.txt"; //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
      else if ((new File(srcFile, "CMM")).exists())
      {
        // Check for existence of the CMM service file.
        service_file = new File(srcFile, "service.tgz"); //$NON-NLS-1$
        dataFilePresent = (service_file.exists()) ? true : false;
        if (infoFilePresent && dataFilePresent)
        {
          // build the call home file
          Logger.info(thisMethod, "Building callhome file for " + srcFile); //$NON-NLS-1$

          // create the file name that is needed to send the file and keep track of it.
          // Need to start with the machine_type and serial_number
          reportFileName = "MDC." + projectName + ".cmm." + machine_type + "." + serial + "." //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
              + TimeUtils.fTime() + "." + "service.tgz"; //$NON-NLS-1$//$NON-NLS-2$
        }
      }
      if (reportFileName != null)
      {
        try
        {
          FileUtils.copyFile(service_file,
              new File("/opt/ibm/mdc/collection/bladeCenters/" + reportFileName)); //$NON-NLS-1$
          Logger.info(thisMethod, "Created report file: " + reportFileName); //$NON-NLS-1$
        }
        catch (IOException ee)
        {
          Logger.error(thisMethod, ee.getMessage());
        }
      }
      else
      {
        Logger.error(thisMethod, "Missing source files for " + srcFile); //$NON-NLS-1$
      }
    }
    else
    {
      Logger.warn(thisMethod, "Chassis info file does not exist.");
    }
  }

  /**
   * parseChassisInfo - parse the machine serial number and type/model out of the chassis info file.
   * 
   * @param chassis_info_file - the file to be parsed.
   * @return - int code - result of the last type or serial lookup, -1 if none was found.
   */
  private int parseChassisInfo(File chassis_info_file)
  {
    String method = "BladeCenters.parseChassisInfo"; //$NON-NLS-1$

    int rc = -1;

    // Set up the patterns to be matched.
    Pattern mt_pattern = Pattern.compile(mt_key);
    Pattern serial_pattern = Pattern.compile(serial_key);
    if (chassis_info_file.exists())
    {
      try
      {
        BufferedReader from = new BufferedReader(new FileReader(chassis_info_file));
        try
        {
        String line = null;

        // for each line in the chassis_info_file.
        while ((line = from.readLine()) != null)
        {
          // try to find machine type in the line.
          Matcher mt_matcher = mt_pattern.matcher(line);
          if (mt_matcher.find())
          {
            rc = getMachineType(line);
          }

          // Try to find serial number in the line.
          Matcher serial_matcher = serial_pattern.matcher(line);
          if (serial_matcher.find())
          {
            rc = getSerialNumber(line);
          }
        }
        }
        finally
        {
          from.close();
        }
      }
      catch (FileNotFoundException e)
      {
        Logger.error(method, e.getMessage());
        rc = -1;
      }
      catch (IOException e)
      {
        Logger.error(method, e.getMessage());
        rc = -1;
      }
    }
    return rc;
  }

  /**
   * getMachineType - when data is found in the line indicating machine type, pull it out of the
   * line and do it validly.
   * 
   * @param line
   * @return rc - 0 if retrieved
   */
  private int getMachineType(String line)
  {
    String method = "BladeCenters.getMachineType";
    int rc = 0;
    Pattern mt_pattern = Pattern.compile("([0-9]{4})");
    Matcher mt_matcher = mt_pattern.matcher(line);
    if (mt_matcher.find())
    {
      machine_type = mt_matcher.group(1);
      target.setMachineType(machine_type);
      Logger.info(method, "Machine type is " + machine_type); //$NON-NLS-1$
    }
    else
    {
      Logger.error(method, "Machine type match failed for line: " + line);
      rc = -1;
    }
    return rc;
  }

  /**
   * getSerialNumber - when data is found in the line indicating serial number, pull it out of the
   * line and do it validly.
   * 
   * @param line
   * @return rc 0 if retrieved
   */
  private int getSerialNumber(String line)
  {
    String method = "BladeCenters.getSerialNumber";
    int rc = 0;
    Pattern sn_pattern = Pattern.compile("([A-Za-z0-9]{7})");
    Matcher sn_matcher = sn_pattern.matcher(line);
    if (sn_matcher.find())
    {
      serial = sn_matcher.group(1);
      serial = (serial != null && !((serial.trim()).equals(""))) ? serial.trim() : "Unknown";
      target.setSerial(serial);
      Logger.info(method, "Serial number is " + serial);
    }
    else
    {
      Logger.error(method, "Serial number match failed for line: " + line);
      rc = -1;
    }
    return rc;
  }

}
