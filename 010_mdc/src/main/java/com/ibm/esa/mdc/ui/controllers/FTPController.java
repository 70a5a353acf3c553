package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.ui.utils.Console;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.log4j.BasicConfigurator;

public class FTPController implements IConstants
{
  static final String thisComponent = "FTPController";

  static FtpServer server;

  static int port = 2121;
  static String userid = "mdc";
  static String homeDir = "/opt/ibm/mdc/collection/dsa";
  static String defaultPassword = "admin";

  static String password = defaultPassword;
  static String user_properties_file = "/opt/ibm/mdc/system/config/users.properties";

  private static final List<Authority> MDC_AUTHORITIES = new ArrayList<Authority>();

  /**
   * Initialize the FTP controller. 1) Set needed system properties 2) Create an
   * FTP user if one does not exist
   */
  public static void initialize()
  {
    System.setProperty("ftp.server.trace", "");

    // Load Properties file
    ResourceManager.loadMDCProperties(false, null);

    //Get system property value.
    String ftpServerTrace = System.getProperty("ftp.server.trace");

    if ((ftpServerTrace != null) && (!ftpServerTrace.isEmpty()) && ftpServerTrace.equals("on"))
    {
      //Used for ftp server debugging only.
      BasicConfigurator.configure();
    }

    // Create user properties file if not exists.
    try
    {
      File user_file = new File(user_properties_file);
      if (!user_file.exists())
      {
        Logger.info(thisComponent, "Creating: " + user_properties_file);
        user_file.createNewFile();
      }
    }
    catch (IOException ioe)
    {
      Logger.error(thisComponent, "Could not create file: " + user_properties_file);
      Logger.error(thisComponent, ioe.getMessage());
    }

    PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
    userManagerFactory.setFile(new File(user_properties_file));
    userManagerFactory.setPasswordEncryptor(new ClearTextPasswordEncryptor());
    UserManager um = userManagerFactory.createUserManager();

    try
    {

      if (um.getUserByName(userid) == null)
      { // No user exists; create a default one

        Logger.info(thisComponent, "Creating new user: " + userid);
        BaseUser user = new BaseUser();

        user.setName(userid);
        user.setEnabled(true);
        user.setHomeDirectory(homeDir);
        user.setPassword(defaultPassword);

        // Set MDC user authorities
        MDC_AUTHORITIES.add(new WritePermission());
        MDC_AUTHORITIES.add(new ConcurrentLoginPermission(20, 2));
        MDC_AUTHORITIES.add(new TransferRatePermission(4800, 4800));
        user.setAuthorities(MDC_AUTHORITIES);

        um.save(user);
      }
    }
    catch (FtpException e)
    {
      Logger.error(thisComponent, e.getMessage());

    }

  }

  /**
   * Start starts the FTP server using the internal project MDC user.
   * @return true if the server started, false otherwise
   */
  public static boolean startServer()
  {

    FtpServerFactory serverFactory = new FtpServerFactory();

    PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
    userManagerFactory.setFile(new File(user_properties_file));
    userManagerFactory.setPasswordEncryptor(new ClearTextPasswordEncryptor());
    UserManager um = userManagerFactory.createUserManager();

    serverFactory.setUserManager(um);
    ListenerFactory listenerFactory = new ListenerFactory();

    // set the port of the listener
    listenerFactory.setPort(port);

    //Check for allowed.passive.ports property in mdc properties file.
    System.setProperty("allowed.passive.ports", "");

    // Load Properties file
    ResourceManager.loadMDCProperties(false, null);

    //Get system property value.
    String allowedPassivePorts = System.getProperty("allowed.passive.ports");

    // We only want to print the ports if the property exists and has a value.
    // Use Console instance to display messages.
    Console.getInstance().start();

    if ((allowedPassivePorts != null) && (!allowedPassivePorts.isEmpty()))

    {
      Logger.info(thisComponent, "Allowed passive ports = " + allowedPassivePorts);

      System.out.println(ResourceManager.getStringNonNLSSub("allowed.passive.ports",
          allowedPassivePorts));

      //Check property allowed.passive.ports value
      DataConnectionConfigurationFactory dcc = new DataConnectionConfigurationFactory();
      try
      {
        dcc.setPassivePorts(allowedPassivePorts);
      }
      catch (Exception e)
      {
        Logger.error(thisComponent, "Property allowed.passive.ports bad value. " + e.getMessage());
        System.out.println(ResourceManager.getStringNonNLSSub(
            "property.allowed.passive.ports.bad.value", e.getMessage()));

        return false;
      }

      //If we get here then we should be good.
      listenerFactory.setDataConnectionConfiguration(dcc.createDataConnectionConfiguration());
    }

    // define Listeners for server
    HashMap<String, Listener> mdcListenerMap = new HashMap<String, Listener>();
    mdcListenerMap.put("mdc", listenerFactory.createListener());

    // replace the default listener
    serverFactory.setListeners(mdcListenerMap);

    // start the server
    server = serverFactory.createServer();

    try
    {
      server.start();
      Logger.info(thisComponent, "FTP Server started successfully.");
      System.out.println(ResourceManager.getString("ftp.server.start.success"));
      return true;
    }
    catch (FtpException e)
    {
      Logger.error(thisComponent, "FTP Server failed to start. " + e.getMessage());
      System.out.println(ResourceManager.getStringNonNLSSub("ftp.server.start.failed",
          e.getMessage()));
      return false;

    }

  }

  /**
   * Stop stops the FTP server.
   * @return always true
   */
  public static boolean stopServer()
  {
    // Use Console instance to display messages.
    Console.getInstance().start();
    Logger.info(thisComponent, "FTP Server stopping.");
    System.out.println(ResourceManager.getString("ftp.server.stop.success"));
    if (server != null) server.stop();
    return true;
  }

  public static boolean isStopped()
  {
    if (server == null) return true;
    return server.isStopped();
  }

  public static int getPort()
  {
    return port;
  }

  public static String getUserid()
  {
    return userid;
  }

  public static String getPassword()
  {
    return password;
  }

  public static String getHomeDir()
  {
    return homeDir;
  }

  public static void main(String[] args)
  {
    Logger.initialize();
    FTPController.initialize();
    // Start FTP Server
    FTPController.startServer();

    try
    {
      Thread.sleep(1000 * 60 * 5);
    }
    catch (InterruptedException ie)
    {

    }

    // stop the FTP server
    FTPController.stopServer();
  }
}
