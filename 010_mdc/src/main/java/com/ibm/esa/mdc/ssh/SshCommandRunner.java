package com.ibm.esa.mdc.ssh;

import com.ibm.esa.mdc.utils.CommandRunnerBase;
import com.ibm.esa.mdc.utils.EchoReader;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.net.ssh.AuthMethod;
import com.ibm.net.ssh.AuthPassword;
import com.ibm.net.ssh.AuthPublicKey;
import com.ibm.net.ssh.PrivateKeyFile;
import com.ibm.net.ssh.SecureProcess;
import com.ibm.net.ssh.SecureSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

/**
 * This class provides command runner functions over an SSH interface.
 */

public class SshCommandRunner extends CommandRunnerBase
{
   static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   /**
    * client
    */
   private com.ibm.net.ssh.SecureSession client;

   /** addressString  */
   private String addressString = null;

   /** portString  */
   private String portString = null;

   /** user  */
   private String user = null;

   /** password  */
   private String password = null;

   /** keyfile  */
   private String keyfile = null;

   /** keyfilePassword  */
   private String keyfilePassword = null;

   /** waitingTime  */
   private long waitingTime = 1000;

   /** fileHandler used for debug logging of the session */
   private FileHandler fileHandler = null;

   /**
    * @param addressString to set
    *
    */
   @Override
   public void setAddressString ( String addressString )
   {
      this.addressString = addressString;
   }

   /**
    *
    * @param portString to use as a custom port
    */
   public void setPortString ( String portString )
   {
      this.portString = portString;
   }

   /**
    *
    * @param user to set
    */
   @Override
   public void setUser ( String user )
   {
      this.user = user;
   }

   /**
    *
    * @param password to set
    */
   @Override
   public void setPassword ( String password )
   {
      this.password = password;
   }

   /**
    *
    * @param keyfile to set
    */
   public void setKeyfile ( String keyfile )
   {
      Logger.info("SshCommandRunner", keyfile);
      this.keyfile = keyfile;
   }

   /**
    *
    * @param keyfilePassword to set
    *
    */
   public void setKeyfilePassword ( String keyfilePassword )
   {
      this.keyfilePassword = keyfilePassword;
   }

   /**
    *
    * @return addressString
    *
    */
   @Override
   public String getAddressString ()
   {
      return addressString;
   }

   /**
    *
    * @return portString
    */
   public String getPortString ()
   {
      return portString;
   }

   /**
    *
    * @return user
    */
   public String getUser ()
   {
      return user;
   }

   /**
    *
    * @return password
    */
   public String getPassword ()
   {
      return password;
   }

   /**
    *
    * @return keyfile
    */
   public String getKeyfile ()
   {
      return keyfile;
   }

   /**
    *
    * @return keyfilePassword
    */
   public String getKeyfilePassword ()
   {
      return keyfilePassword;
   }

   /**
    * closes connection
    */
   @Override
   public void close ()
   {
      if (client != null)
      {
         client.disconnect();
         client = null;
      }
      if (fileHandler != null)
      {
         fileHandler.close();
         fileHandler = null;
      }
   }

   /**
    * Connects to the configured address, authenticating with the keyfile if
    * one is set and with the password otherwise.
    *
    * @throws IOException if already connected, a required value is missing or
    *            invalid, or the connection fails
    */
   @Override
   public void connect () throws IOException
   {
      // A second connect is refused. runCommand calls connect only when client is null.
      if (client != null) { throw new IOException("Already connected"); }

      if (addressString == null) { throw new IOException("Address required"); }

      if (user == null) { throw new IOException("User required"); }

      // When both are set, the keyfile is used and the password is ignored.
      if (password == null && keyfile == null) { throw new IOException(
         "Password or keyfile required"); }

      // use getByName here so we can handle ipv6 strings
      InetAddress address = InetAddress.getByName(addressString);

      // -1 means no port was given; it is replaced by the default port below.
      int port = -1;
      if (portString != null)
      {
         try
         {
            port = Integer.parseInt(portString);
            // This IOException is not caught by the NumberFormatException handler, so its message
            // reports the parsed number. Values above 65535 pass here and are rejected later by
            // InetSocketAddress.
            if (port <= 0) { throw new IOException("Invalid port specified: " +
               port); }
         }
         catch (NumberFormatException e)
         {
            throw new IOException("Invalid port specified: " + portString);
         }
      }

      // client is set only once the connection is made, so after a failed attempt connect (and
      // runCommand) start a new session.
      SecureSession session = new SecureSession();

      File file = new File("/opt/ibm/mdc/logs/ssh.log.mode");

      // Debug logging is enabled only while this marker file exists. A new FileHandler is opened
      // on every connect.
      if (file.exists())
      {
         File f = new File("/opt/ibm/mdc/logs/ssh.log");

         fileHandler = new FileHandler(f.getPath());

         fileHandler.setFormatter(new SimpleFormatter());

         session.setDebugEnabled(true, fileHandler);

      }

      if (port < 0)
      {

         port = SecureSession.DEFAULT_PORT;
      }

      int returnValue = 0;
      AuthMethod authMethod = null;
      if (keyfile != null)
      {

         // A null password is passed for a key file that is not protected.
         PrivateKeyFile pkf =
            new PrivateKeyFile(keyfile, keyfilePassword != null ? keyfilePassword.toCharArray()
               : null);
         authMethod = new AuthPublicKey(user, pkf.getKeyPair());
      }
      else
      {

         authMethod = new AuthPassword(user, password.toCharArray());
      }

      returnValue =
         session.connect(new InetSocketAddress(address, port),SecureSession.DEFAULT_TIMEOUT
            , authMethod, null);

      // Only a return value of 1 counts as success.
      if (returnValue != 1)
      {
         session.disconnect();
         throw new IOException("Connection failed with return code " + returnValue);
      }
      client = session;

   }

   /**
    * runs a command
    *
    * @param request to run
    * @param toFile to redirect stdout to
    * @param errFile to redirect stderr to
    * @throws IOException exception
    * @return return code
    *
    */
   @Override
   public int runCommand ( String request, File toFile, File errFile )
      throws IOException
   {
      if (client == null) {
         connect();
      }

      int returnCode = -1;

      // Checked after connect, so a null request still opens the connection.
      if (request == null) { throw new NullPointerException(); }

      SecureProcess process = client.executeCommand(request);

      EchoReader stdoutReader =
         new EchoReader(new InputStreamReader(process.getInputStream()));
      PrintWriter stdoutWriter = null;

      if (toFile != null)
      {
         stdoutWriter = new PrintWriter(toFile);
         stdoutReader.addWriter(stdoutWriter);
      }

      EchoReader stderrReader =
         new EchoReader(new InputStreamReader(process.getErrorStream()));
      PrintWriter stderrWriter = null;

      if (errFile != null)
      {
         try
         {
            stderrWriter = new PrintWriter(errFile);
         }
         catch (IOException e)
         {
            if (stdoutWriter != null) stdoutWriter.close();
            throw e;
         }
         stderrReader.addWriter(stderrWriter);
      }

      // Both streams are drained in parallel, so neither fills up while the other is being read.
      Thread stdoutThread = new Thread(stdoutReader);
      stdoutThread.start();

      Thread stderrThread = new Thread(stderrReader);
      stderrThread.start();

      try
      {
         // On interrupt, returnCode stays -1.
         returnCode = process.waitFor();
      }
      catch (InterruptedException e)
      {
         Logger.warn("SshCommandRunner","Interrupted exception:" + e); //Note the interrupted exceptions are ignored
      }
      // Consume what's out there
      try
      {
         // Each join is bounded by waitingTime, so a hung reader cannot stall the call. Output
         // arriving after that is missing from the files closed below.
         stdoutThread.join(waitingTime);
      }
      catch (InterruptedException e)
      {
      }
      try
      {
         stderrThread.join(waitingTime);
      }
      catch (InterruptedException e)
      {
      }

      if (stdoutWriter != null)
      {
         stdoutWriter.flush();
         stdoutWriter.close();
      }

      if (stderrWriter != null)
      {
         stderrWriter.flush();
         stderrWriter.close();
      }
      
      // A nonzero code is only logged and is still returned to the caller.
      if(returnCode != 0)
         Logger.warn("SshCommandRunner", "rc(" + returnCode + ") from cmd: " + request);

      return returnCode;
   }

   /**
    * runs the commands joined with " ; " as one command
    *
    *
    * @param commandArray to run
    * @param toFile to redirect stdout to
    * @param errFile to redirect stderr to
    * @throws IOException exception
    * @return return code
    *
    *
    */
   @Override
   public int runCommand ( String commandArray[], File toFile, File errFile )
      throws IOException
   {

      // For example, {"version", "system console"} becomes "version ; system console ;" after
      // trim. An empty array runs the empty command.
      StringBuilder command = new StringBuilder();

      for (String item : commandArray)

      {
         if (item == null) { throw new NullPointerException(); }
         command.append(item);
         command.append(" ; ");
      }

      return runCommand(command.toString().trim(), toFile, errFile);
   }

   @Override
   protected void finalize () throws Throwable
   {
      // Releases the session if the caller never called close.
      this.close();
   }

   /**
    * @param waitingTime Set the EchoReader thread join's waitTime in milliseconds. Default value is 1000.
    *
    */
   public void setWaitingTime ( int waitingTime )
   {
      // The int is widened to long. The default is 1000 ms.
      this.waitingTime = waitingTime;
   }

   public static void main(String args[])
   {

      SshCommandRunner runner = new SshCommandRunner();
      runner.setAddressString("203.0.113.20");
      runner.setUser("sshuser");
      runner.setPassword("<password>");

      try
      {

         File ptOut = new File("c:\\ptOut"), ptErr =
            new File("c:\\ptErr");

         String ptCmd[] = {"version","system console"};

         int rc = runner.runCommand(ptCmd, ptOut, ptErr);
         System.out.println("SshCommandRunner.main()runCommand rc: " +
            Integer.toString(rc));
         System.out.println("SshCommandRunner.main()created output file: " +
            ptOut.getAbsolutePath() + ", " + ptOut.length() + " bytes long");

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      runner.close();
   }

}
