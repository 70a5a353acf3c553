package com.ibm.esa.mdc.telnet;

import com.ibm.esa.mdc.utils.EchoReader;
import com.ibm.esa.mdc.utils.Logger;

import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.regex.Pattern;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;

/**
 * This class allows a single BNT Telnet server to be informed which host to connect to and how to logon to that (remote)
 * host. Multiple commands can subsequently be sent to the host through this single connection. These commands and output
 * results are logged to specified sink files.
 * Note: a semicolon is used in the command argument to separate the individual commands.
 */
public class BntTelnetCommandRunner extends TelnetCommandRunner {
   private String addressString = null;
   private String portString = null;
   private String user = null;
   private String password = null;
   private String prompt = null;
   static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (C) COPYRIGHT 2010. All Rights Reserved.";
   public final static String DEFAULT_COMMAND_PROMPT_REGEX = "^[^ ][\\-\\n\\r\\w:\\\\\\<\\> \\.\\[]+[>#\\]] *$";
   public String adaptivePrompt = null;
   public final static String DEFAULT_LOGIN_PROMPT_REGEX = "(Login: *$|login: *$|Username:*$|username: *$)";
   public final static String DEFAULT_LOGOUT_COMMAND = "Logout|logout";
   public final static String DEFAULT_PASSWORD_PROMPT_REGEX = "Password: *$|password: *$";

   private TelnetClient client;
   private StringBuffer currentLine = new StringBuffer();
   private Pattern endOfLine = Pattern.compile("\\n"); // telnet outputs \n\r
   private EchoReader reader;
   private PrintWriter writer;

   /*
    * (non-Javadoc)
    * @see com.ibm.esa.mdc.utils.CommandRunner#setAddressString(java.lang.String)
    */
   @Override
   public void setAddressString(String addressString) {
      this.addressString = addressString;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.esa.mdc.utils.CommandRunner#setUser(java.lang.String)
    */
   @Override
   public void setUser(String user) {
      this.user = user;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.esa.mdc.utils.CommandRunner#setPassword(java.lang.String)
    */
   @Override
   public void setPassword(String password) {
      this.password = password;
   }

   @Override
   public void setPrompt(String prompt) {
      this.prompt = prompt;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.esa.mdc.utils.CommandRunner#getAddressString()
    */
   @Override
   public String getAddressString() {
      return addressString;
   }

   @Override
   public String getPortString() {
      return portString;
   }

   @Override
   public String getUser() {
      return user;
   }

   @Override
   public String getPassword() {
      return password;
   }

   @Override
   public String getPrompt() {
      return prompt;
   }

   @Override
   public void close() {
      try {
         if (writer != null) {
            writer.close();
         }
         if (reader != null) {
            reader.close();
         }
      } catch (IOException e) {
         // just ignore exceptions from closing
      }

      try {
         if (client != null) {
            client.disconnect();
            client = null;
         }
      } catch (IOException e) {
         // just ignore exceptions from disconnect
      }
   }

   @Override
   public void connect() throws IOException {
      if (client != null) {
         throw new IOException("Already connected");
      }

      if (addressString == null) {
         throw new IOException("Address required");
      }

      if (user == null) {
         throw new IOException("User required");
      }

      if (password == null) {
         throw new IOException("Password required");
      }

      // determine host and port
      InetAddress address = InetAddress.getByName(addressString);

      int port = -1;

      if (portString != null) {
         try {
            port = Integer.parseInt(portString);

            if (port <= 0) {
               throw new IOException("Invalid port specified: " + port);
            }

         } catch (NumberFormatException e) {
            throw new IOException("Invalid port specified: " + portString);
         }
      }

      // create client
      client = new TelnetClient();

      if (port < 0) {
         port = client.getDefaultPort();
      }

      try {
         // set timeout
         client.setDefaultTimeout(30000);

         // register handlers
         EchoOptionHandler echoopt = new EchoOptionHandler(false, true, false, true);

         try {
            client.addOptionHandler(echoopt);
         } catch (InvalidTelnetOptionException e) {
            Logger.error("BNTTelnetCommandRunner.connect()", "Error registering option handlers: " + e.getMessage());
         }

         // connect
         client.connect(address, port);
      } catch (IOException e) {
         Logger.error("BNTTelnetCommandRunner.connect()", "exception: " + e.toString());
         close();
         throw e;
      }
      reader = new EchoReader(new InputStreamReader(client.getInputStream()));
      writer = new PrintWriter(client.getOutputStream(), true);

      try {
         // log in
         readUntil(getLoginPromptPattern());
         writer.println(user);
         readUntil(getPasswordPromptPattern());
         writer.println(password);
         writer.println("iscli");
         adaptivePrompt = readEOF(getCommandPromptPattern());
         Logger.info("BNTTelnetCommandRunner.connect()", "adaptiveCommandPrompt: " + adaptivePrompt);
      } catch (IOException e) {
         Logger.error("BNTTelnetCommandRunner.connect()", "unable to logon to remote system " + e.toString());
         close();
         throw e;
      }
   }

   @Override
   public void logout() {
      Logger.info("BNTTelnetCommandRunner", "logout");
      String logoutCommand = getProperty("logout.command", DEFAULT_LOGOUT_COMMAND);
      writer.println(logoutCommand);
      try {
         readUntil(endOfLine);
      } catch (IOException e) {
         ;
      }
   }

   public int runCommandForBNT(String command, File stdout, File stderr) throws IOException {

      if (client == null) {
         connect();
      }

      if (command == null) {
         throw new NullPointerException();
      }

      // split the semicolon separated commands
      String[] splitCommands = command.split(";");

      if (splitCommands.length > 1) {
         writer.println(splitCommands[0]);
         readUntilSpecificCommandPrompt(splitCommands[0]);
         readUntil(endOfLine);

         readUntil(getCommandPromptPattern());
      }

      // process the remaining commands in the list, except the last one
      for (int i = 1; i < (splitCommands.length - 1); i++) {

         writer.println(splitCommands[i]);

         readUntilSpecificCommandPrompt(splitCommands[i]);
         readUntil(endOfLine);

         if (splitCommands[i].equals("enable")) {
            adaptivePrompt = null;
            adaptivePrompt = readUntil(getCommandPromptPattern());

         } else {
            readUntilSpecificCommandPrompt(adaptivePrompt);
         }
      }

      writer.println(splitCommands[splitCommands.length - 1]);

      // now the command is sent, look for the echo and the end of its line
      readUntil(Pattern.compile(Pattern.quote(splitCommands[splitCommands.length - 1])));
      readUntil(endOfLine);

      // if the command was show tech, send y
      if ("show tech".equals(splitCommands[splitCommands.length - 1])) {

         writer.println("y");
         readUntil(endOfLine);
      }

      FileWriter commandWriter = null;
      try {
         // create command writer
         if (stdout != null) {
            commandWriter = new FileWriter(stdout);
            reader.addWriter(commandWriter);
         }

         if (null != adaptivePrompt) {
            // wait for this specific adaptive command prompt (allowed other command prompts to be traversed previously)
            readUntilSpecificCommandPrompt(adaptivePrompt);

         } else {
            // just return generic command command prompt
            readUntil(getCommandPromptPattern());
         }

      } finally {
         if (commandWriter != null) {
            reader.removeWriter(commandWriter);
            commandWriter.close();
         }
      }
      return 0; // either an exception was thrown or all ok
   }

   @Override
   public int runCommand(String command, File stdout, File stderr) throws IOException {
      if (client == null) {
         connect();
      }

      if (command == null) {
         throw new NullPointerException();
      }

      // send the command
      writer.println(command);

      // now the command is sent, read past its echo
      readUntil(Pattern.compile(Pattern.quote(command)));
      readUntil(endOfLine);

      FileWriter commandWriter = null;
      try {
         // create command writer
         if (stdout != null) {
            commandWriter = new FileWriter(stdout);
            reader.addWriter(commandWriter);
         }

         if (null != adaptivePrompt) {
            // wait for this specific adaptive command prompt (allowed other command prompts to be traversed previously)
            readUntilSpecificCommandPrompt(adaptivePrompt);

         } else {
            // just return generic command command prompt
            readUntil(getCommandPromptPattern());
         }
      } catch (SocketTimeoutException e) {
         // ignore this and return at this point
         return 0;
      } finally {
         if (commandWriter != null) {
            reader.removeWriter(commandWriter);
            commandWriter.close();
         }
      }
      return 0; // either an exception was thrown or all ok
   }

   @Override
   public int runCommand(String[] commandArray, File stdout, File stderr) throws IOException {
      StringBuilder command = new StringBuilder();
      for (String item : commandArray) {
         if (item == null) {
            throw new NullPointerException();
         }
         command.append(item);
         command.append(" ");
      }
      return runCommand(command.toString().trim(), stdout, stderr);
   }

   private Pattern getCommandPromptPattern() {
      if (null == prompt) {
         return getPattern("command.prompt.regex", DEFAULT_COMMAND_PROMPT_REGEX);
      } else {
         return getPattern("command.prompt.regex", prompt);
      }
   }

   private Pattern getLoginPromptPattern() {
      return getPattern("login.prompt.regex", DEFAULT_LOGIN_PROMPT_REGEX);
   }

   private Pattern getPasswordPromptPattern() {
      return getPattern("password.prompt.regex", DEFAULT_PASSWORD_PROMPT_REGEX);
   }

   private Pattern getPattern(String name, String defaultValue) {
      return Pattern.compile(getProperty(name, defaultValue));
   }

   // this method only holds the most recent match for a prompt.  There is no queue for multiple matches, they all contribute
   // to reading until the end of the stream (or a read timeout).
   private String readEOF(Pattern pattern) throws IOException {

      String adaptivePrompt = null;
      int ch = -1;
      try {

         ch = reader.read();
         boolean matchFound = false;

         while (ch != -1) {
            currentLine.append((char) ch);
            matchFound = pattern.matcher(currentLine).find();

            if (matchFound) {
               adaptivePrompt = currentLine.toString();
            }
            // check for end of line
            if (endOfLine.matcher(currentLine).find()) {
               // start new line
               currentLine.delete(0, currentLine.length());
            }

            ch = reader.read();
         }
      } catch (SocketTimeoutException e) {
         // ignore this
      } catch (Exception e) {
         Logger.error("BNTTelnetCommandRunner.readEOF()", " " + e.getMessage());
      }

      if (adaptivePrompt == null) {
         Logger.error("BNTTelnetCommandRunner.readEOF()", " " + currentLine);
         throw new EOFException();
      }

      return adaptivePrompt;
   }

   private String readUntil(Pattern pattern) throws IOException {
      String adaptivePrompt = null;

      int ch = reader.read();
      boolean matchFound = false;

      while ((ch != -1) && (matchFound == false)) {
         currentLine.append((char) ch);

         matchFound = pattern.matcher(currentLine).find();

         if (matchFound) {
            adaptivePrompt = currentLine.toString();
         }

         // check for end of line
         if (endOfLine.matcher(currentLine).find()) {
            // start new line
            currentLine.delete(0, currentLine.length());
         }

         if (matchFound == false) {
            ch = reader.read();
         }
      }

      if (ch == -1) {
         Logger.error("BNTTelnetCommandRunner.readUntil()", " " + currentLine);
         throw new EOFException();
      }

      return adaptivePrompt;
   }

   private void readUntilSpecificCommandPrompt(String pattern) throws IOException {

      int ch = -1;
      try {
         ch = reader.read();
         boolean matchFound = false;

         while ((ch != -1) && (matchFound == false)) {
            currentLine.append((char) ch);

            matchFound = currentLine.toString().contains(pattern);

            // check for end of line
            if (endOfLine.matcher(currentLine).find()) {
               // start new line
               currentLine.delete(0, currentLine.length());
            }

            if (matchFound == false) {
               ch = reader.read();
            }
         }

      } catch (SocketTimeoutException e) {
         // on timeout, take the current line as the adaptive prompt if it looks like a command prompt
         Logger.info("BNTTelnetCommandRunner.readUntilSpecificCommandPrompt()", adaptivePrompt + " <--> " + currentLine);
         if (getCommandPromptPattern().matcher(currentLine).find()) {
            adaptivePrompt = currentLine.toString();
         }
      } catch (Exception e) {
         Logger.error("BNTTelnetCommandRunner.readUntilSpecificCommandPrompt()", " " + e.getMessage());
         throw new IOException(e.getMessage(), e);
      }

      if (ch == -1) {
         Logger.error("BNTTelnetCommandRunner.readUntilSpecificCommandPrompt()", " " + currentLine);
         throw new EOFException();
      }
   }

   @Override
   protected void finalize() {
      close();
   }

   // test locally here
   public static void main(String[] args) {
      BntTelnetCommandRunner runner = new BntTelnetCommandRunner();
      runner.setAddressString("203.0.113.10 ");
      runner.setUser("exampleuser");
      runner.setPassword("PASSWORD");
      File lmOut = new File("c:\\LM.Out");
      File lmErr = new File("c:\\LM.Err");
      try {
         int rc = runner.runCommand("type fmtdbfls.txt", lmOut, lmErr);
         Logger.info("BNTTelnetCommandRunner.main() rc: ", Integer.toString(rc));
         Logger.info(
               "BNTTelnetCommandRunner.main()",
               "created output file: " + lmOut.getAbsolutePath() + ": " + lmOut.length() + " bytes long");
      } catch (Exception e) {
         Logger.error("TelnetCommandRunner.main()", e.toString());
      }
      runner.close();
   }
}
