/*
 * Runs commands on a remote host through one telnet session and copies each command's output to a
 * file. connect() opens the TelnetClient, answers the login and password prompts, and stores the
 * text of the first command prompt seen in adaptivePrompt. runCommand() connects lazily if needed,
 * sends a command, skips its echo, then attaches a FileWriter to the EchoReader so that everything
 * read until the next prompt lands in the file. All reads go one character at a time through the
 * shared currentLine buffer, so text left over from one read carries into the next.
 */
package com.ibm.esa.mdc.telnet;

import com.ibm.esa.mdc.utils.CommandRunnerBase;
import com.ibm.esa.mdc.utils.EchoReader;
import com.ibm.esa.mdc.utils.Logger;

import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.regex.Pattern;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;

/**
 * This class allows a single Telnet server to be informed which host to connect to and how to logon to that (remote)
 * host. Multiple commands can subsequently be sent to the host through this single connection. These commands and output
 * results are logged to specified sink files.
 */
public class TelnetCommandRunner extends CommandRunnerBase {
  private String addressString = null;
  /**
   * Read once when the object is built; a non-numeric or non-positive value is only rejected
   * later, when connect() throws an IOException.
   */
  private String portString = System.getProperty("mdc.telnet.port"); // null: the telnet port, 23
  private String user = null;
  private String password = null;
  private String prompt = null;
  static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (C) COPYRIGHT 2010. All Rights Reserved.";
  public final static String DEFAULT_COMMAND_PROMPT_REGEX = "^[^ ][\\-\\n\\r\\w:\\\\\\<\\> \\.\\[]+[>#\\]] *$";
  /**
   * Holds the exact line text that matched the command prompt at login; runCommand looks for it as
   * a literal substring, and uses the prompt regex only while it is null.
   */
  public String adaptivePrompt = null;
  public final static String DEFAULT_LOGIN_PROMPT_REGEX = "(Login: *$|login: *$|Username:*$|username: *$)";
  public final static String DEFAULT_LOGOUT_COMMAND = "Logout|logout";
  public final static String DEFAULT_PASSWORD_PROMPT_REGEX = "Password: *$|password: *$";

  private TelnetClient client;
  /**
   * Holds the characters read since the last newline; each read method tests its pattern against
   * this buffer and clears it once a newline is appended.
   */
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

  public String getPortString() {
    return portString;
  }

  public String getUser() {
    return user;
  }

  public String getPassword() {
    return password;
  }

  public String getPrompt() {
    return prompt;
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.esa.mdc.utils.CommandRunner#close()
   */
  @Override
  public void close() {
    // Streams are closed before the disconnect, and client is reset to null so that a later
    // connect() is allowed; any close errors are swallowed.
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

  /*
   * (non-Javadoc)
   * @see com.ibm.esa.mdc.utils.CommandRunner#connect()
   */
  @Override
  public void connect() throws IOException {
    // A second connect() without an intervening close() fails here rather than leaking the first
    // session.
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

    // The value -1 marks "no port configured", so the client default is used; "0" or "-7" throw,
    // and "abc" turns into an IOException.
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

    // The 30000 ms default timeout applies to the socket reads, so a silent host raises
    // SocketTimeoutException instead of blocking forever; the handler asks the remote side to echo
    // and accepts remote echo.
    try {
      // set timeout
      client.setDefaultTimeout(30000);

      // register handlers
      EchoOptionHandler echoopt = new EchoOptionHandler(false, true, false, true);

      try {
        client.addOptionHandler(echoopt);
      } catch (InvalidTelnetOptionException e) {
        Logger.error("TelnetCommandRunner.connect()", "Error registering option handlers: " + e.getMessage());
      }

      // connect
      client.connect(address, port);
    } catch (IOException e) {
      Logger.error("TelnetCommandRunner.connect()", "exception: " + e.toString());
      // Closing here resets client to null, so the caller can retry connect().
      close();
      throw e;
    }
    reader = new EchoReader(new InputStreamReader(client.getInputStream()));
    // Autoflush is on, so each println is sent at once; the reads that follow depend on the host
    // having received it.
    writer = new PrintWriter(client.getOutputStream(), true);

    try {
      // log in
      readUntil(getLoginPromptPattern());
      writer.println(user);
      readUntil(getPasswordPromptPattern());
      writer.println(password);
      // Login must follow this order, because each readUntil consumes input up to its prompt
      // before the reply is written.
      adaptivePrompt = readUntil(getCommandPromptPattern());
      Logger.info("TelnetCommandRunner.connect()", "adaptiveCommandPrompt: " + adaptivePrompt);
    } catch (IOException e) {
      Logger.error("TelnetCommandRunner.connect()", "unable to logon to remote system" + e.toString());
      close();
      throw e;
    }
  }

  public void logout() {
    Logger.info("TelnetCommandRunner", "logout");
    // The command is sent as plain text, then one line is read; read errors are ignored because
    // the host may drop the link.
    String logoutCommand = getProperty("logout.command", DEFAULT_LOGOUT_COMMAND);
    writer.println(logoutCommand);
    try {
      readUntil(endOfLine);
    } catch (IOException e) {
      ;
    }
  }

  @Override
  public int runCommand(String command, File stdout, File stderr) throws IOException {
    // A connection is made lazily on the first command.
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
    // Reading to the end of the echoed line keeps the rest of the echo out of the output file.
    readUntil(endOfLine);

    FileWriter commandWriter = null;
    try {
      // create command writer
      if (stdout != null) {
        // The writer is attached only after the echo has been consumed, so the file receives just
        // the command output; FileWriter replaces any existing file content.
        commandWriter = new FileWriter(stdout);
        reader.addWriter(commandWriter);
      }

      // Because currentLine resets at each newline, a match happens only when the whole prompt
      // text appears on one line.
      if (null != adaptivePrompt) {
        // wait for this specific adaptive command prompt (allowed other command prompts to be traversed previously)
        readUntilSpecificCommandPrompt(adaptivePrompt);

      } else {
        // just return generic command command prompt
        readUntil(getCommandPromptPattern());
      }
    } finally {
      // Runs on EOF or timeout too, so the writer is always detached from the reader and the file
      // is closed.
      if (commandWriter != null) {
        reader.removeWriter(commandWriter);
        commandWriter.close();
      }
    }
    // Failures surface only as exceptions, so the return value is 0 whenever the method returns.
    return 0; // either an exception was thrown or all ok
  }

  @Override
  public int runCommand(String[] commandArray, File stdout, File stderr) throws IOException {
    StringBuilder command = new StringBuilder();
    // For example, {"ls", "-l"} builds "ls -l ", which is trimmed to "ls -l"; a null element
    // throws before anything is sent.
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

  /**
   * Returns the line text as it stood when the pattern first matched, which connect() stores as
   * the adaptive prompt; reaching end of stream first throws EOFException.
   */
  private String readUntil(Pattern pattern) throws IOException {
    String adaptivePrompt = null;

    int ch = reader.read();
    boolean matchFound = false;

    while ( (ch != -1) && (matchFound == false) ) {
      currentLine.append((char) ch);

      // find() runs on the partial line after every character, so an anchored prompt such as
      // "switch#" matches as soon as the '#' arrives, before any trailing output.
      matchFound = pattern.matcher(currentLine).find();

      if (matchFound) {
        adaptivePrompt = currentLine.toString();
      }

      // check for end of line
      if (endOfLine.matcher(currentLine).find()) {
        // start new line
        currentLine.delete(0, currentLine.length());
      }

      // After a match no further character is read, so whatever follows stays in the stream for
      // the next call.
      if (matchFound == false) {
        ch = reader.read();
      }
    }

    if (ch == -1) {
      throw new EOFException();
    }
    return adaptivePrompt;
  }

  private void readUntilSpecificCommandPrompt(String pattern) throws IOException {

    int ch = reader.read();
    boolean matchFound = false;

    while ((ch != -1) && (matchFound == false)) {
      currentLine.append((char) ch);

      // This is a literal substring test, not a regex, so prompt characters such as '[' or '>'
      // need no escaping.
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

    // An end of stream before the prompt appears is reported as EOFException, which ends
    // runCommand's wait.
    if (ch == -1) {
      throw new EOFException();
    }
  }

  @Override
  protected void finalize() {
    // Releases the session if the caller never called close().
    close();
  }

  // test locally here
  public static void main(String[] args) {
    // A local test that logs in with fixed values, runs one command, and logs the size of the
    // resulting output file.
    TelnetCommandRunner runner = new TelnetCommandRunner();
    runner.setAddressString("203.0.113.10 ");
    runner.setUser("exampleuser");
    runner.setPassword("PASSWORD");
    File lmOut = new File("c:\\LM.Out");
    File lmErr = new File("c:\\LM.Err");
    try {
      int rc = runner.runCommand("type fmtdbfls.txt", lmOut, lmErr);
      Logger.info("TelnetCommandRunner.main() rc: ", Integer.toString(rc));
      Logger.info(
          "TelnetCommandRunner.main()",
          "created output file: " + lmOut.getAbsolutePath() + ": " + lmOut.length() + " bytes long");
    } catch (Exception e) {
      Logger.error("TelnetCommandRunner.main()", e.toString());
    }
    runner.close();
  }
}
