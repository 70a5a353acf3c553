package com.ibm.esa.mdc.ssh;

import com.ibm.esa.mdc.utils.CommandRunnerBase;
import com.ibm.esa.mdc.utils.EchoReader;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.net.ssh.AuthMethod;
import com.ibm.net.ssh.AuthPassword;
import com.ibm.net.ssh.SecureSession;
import com.ibm.net.ssh.SecureShell;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs commands interactively over an SSH shell on a device.
 * 
 * After {@link #connect()} a shell is opened on the device. {@link #loginDataONTap(String, String)}
 * switches to the system console, logs in and returns the derived command prompt, which is then
 * passed to {@link #run(String[], OutputStream, String)} to run commands and collect their output.
 * 
 * The inherited runCommand methods are not supported and always return -1.
*/

public class InteractiveSshCommandRunner extends CommandRunnerBase
{

   SecureSession  session     = null;
   SecureShell    shell       = null;
   OutputStream   os          = null;
   BufferedReader br          = null;

   String         host        = null;
   String         username    = null;
   String         password    = null;
   AuthMethod     auth        = null;

   EchoReader     reader      = null;
   PrintWriter    writer      = null;

   // the prompt is set to empty by default as it as not yet extracted
   String         prompt      = "";
   int            waitTime    = 2000;

   /**
    * Set the time which thread is supposed to sleep to wait for data to get
    * into the buffer
    * 
    * @param t The time in milliseconds for thread to sleep. default is 2000 if
    *           nothing is passed
    */
   public void setWaitTime(int t)
   {
      waitTime = t;
   }

   /**
    * Return the amount of time thread is supposed to wait for buffer to get
    * data
    * 
    * @return waitTime The time which thread is told to sleep before it reads
    *         from the buffer
    */
   public int getWaitTime()
   {
      return waitTime;
   }


   final String   thisComponent = "InteractiveSshCommandRunner";


   /**
    * @return the host this runner connects to
    */
   @Override
   public String getAddressString()
   {
      return host;
   }


   /**
    * Creates the session if there is none yet and opens a shell on it, together
    * with its output stream, reader and writer. If the first data read from the
    * shell ends with a "[y/n]? " question, it is answered with "y".
    * 
    * @throws java.net.ConnectException if host, user or password is not set, the
    *            shell could not be opened or the communication with it failed
    */
   @Override
   public void connect() throws java.net.ConnectException
   {
      // if host,username or password not set we should not be executing any command
      if (host != null && username != null && password != null)
      {

         // This local hides the field auth, so connect leaves the field unset.
         AuthMethod auth = new AuthPassword(username, password.toCharArray());

         try
         {
            // The session is created only once and then reused, so a later connect only reopens
            // the shell on it.
            if (session == null)
            {
               SecureSession newSession = new SecureSession();
               newSession.connect(new InetSocketAddress(host,
                     SecureSession.DEFAULT_PORT),SecureSession.DEFAULT_TIMEOUT, auth, null);
               session = newSession;
            }
            // A closed shell is reopened with a fresh stream, reader and writer. This is how run
            // recovers after disconnect, which closes the shell but keeps the field.
            if (shell == null || !shell.isOpen())
            {
               shell = session.openShell();
               os = shell.getOutputStream();
               br =
                  new BufferedReader(new InputStreamReader(
                     shell.getInputStream()));
               // Autoflush is on, so each println reaches the device before getData starts its
               // fixed sleep.
               writer = new PrintWriter(os, true);

            }

         } catch (Exception e)
         {
            throw new java.net.ConnectException("Could not open the shell.");

         }

         String string = "";

         try
         {
            // Only text that arrives within waitTime is seen. A question shown later than that is
            // not answered here.
            string = getData();
            // The match includes the trailing space, so the question must be the very last text
            // read.
            if (string.toString().endsWith("[y/n]? "))
            {
               writer.println("y");
               string = getData();
            }
         } catch (Exception e)
         {
            throw new java.net.ConnectException("Some problem occured in communication with the shell");
         }
      } else
      {
         throw new java.net.ConnectException("One or more input values are null");
      }

   }


   /**
    * @param host the host or ip to which this class connects over ssh
    */
   @Override
   public void setAddressString(String host)
   {
      this.host = host;

   }


   /**
    * @param username the user name used for the ssh connection
    */
   @Override
   public void setUser(String username)
   {
      this.username = username;

   }


   /**
    * @param password the password used for the ssh connection
    */
   @Override
   public void setPassword(String password)
   {
      this.password = password;

   }

   /**
    * Switches the open shell to the system console and logs in there, first as
    * root and, if that fails, as the given user, both with the given password.
    * Requires that {@link #connect()} has been called before.
    * 
    * @param os_user os username used if the login as root fails
    * @param os_password the password for OS authentication 
    * @return prompt the prompt shown after the login, or null if the login
    *         failed or no prompt could be derived
    */
   public String loginDataONTap(String os_user, String os_password)
   {
      String thisMethod = thisComponent + ".loginDataONTap";
      String string = "";
      // This local hides the field prompt, which keeps its empty default.
      String prompt = null;

      try
      {
      writer.println();

         writer.println("system console");
         // Reads everything buffered so far, including any reply to the empty line sent above.
         string = getData();
         
         // answer a yes/no question shown by the console
         if (string.toString().endsWith("[y/n]? "))
         {
            writer.println("y");
            string = getData();
         }

         // This reply ends the login through the IOException catch below, so the method returns
         // null.
         if (string.startsWith("system not found"))
            throw new IOException("Mode is not a valid firmware");

         // At most two extra empty lines are sent to reach the login prompt. After that the login
         // goes ahead whatever was read.
         if (!string.toString().endsWith("login: "))
         {
            writer.println();
            string = getData();
         }

         // try again to clear console and get the login prompt
         if (!string.toString().endsWith("login: "))
         {
            writer.println();
            string = getData();
         }
  
         // Root is tried first. Success is judged only by whether the output no longer ends with
         // "login: ".
         writer.println("root");
         string = getData();
         writer.println(os_password);
         string = getData();
         
         // Still at "login: " means the root login was refused. The same password is then tried
         // with os_user.
         if(string.toString().endsWith("login: "))
         {
            
            writer.println(os_user);
            string = getData();
            writer.println(os_password);
            string = getData();
            
            if(string.toString().endsWith("login: "))
            {
               Logger.error(thisMethod, 	"Login failed - wrong user-name or password.");
               return null;
            }else{
               writer.println();
               string = getData();
               
               // Takes the last line and drops its final character. For example, "abc\nfiler> "
               // (length 11) gives substring(4, 10) = "filer>". With no newline, lastIndexOf gives
               // -1 and the whole text is used.
               if(string != null && !string.equals("") && !string.endsWith("\n"))
                  prompt = string.substring(string.lastIndexOf("\n")+1,string.length()-1);
               else
                  prompt = null;
               
            }
         }else{
            writer.println();
            string = getData();
            
            // The result must equal what readUntil builds character by character. Because the
            // trailing space is dropped, the match happens as soon as "filer>" has been read.
            if(string != null && !string.equals("") && !string.endsWith("\n"))
               prompt = string.substring(string.lastIndexOf("\n")+1,string.length()-1);
            else
               prompt = null;
            
            Logger.info(thisComponent + "loginDataONTap", "Prompt derived : "+prompt);
         }


      } catch (IOException e)
      {

         Logger.error(thisComponent + ".loginDataONTap","Login failed: "+e.getMessage());

      }
      
      return prompt;

   }

   /**
    * Closes the shell and its writer and disconnects the session.
    * 
    * @throws IOException if the shell could not be closed
    * 
    */
   public void disconnect() throws IOException
   {
      if (shell != null && shell.isOpen())
      {
         shell.close();
         writer.close();
      }
      if (session != null)
      {

         session.disconnect();
         session = null;
      }

   }


   /**
    * Closes the shell and the session. A failure to close the shell is only
    * logged.
    */
   @Override
   public void close()
   {
      if (shell != null && shell.isOpen())
      {
         try
         {
            shell.close();
         } catch (IOException e)
         {
            Logger.warn(thisComponent + ".close","Shell could not be closed" );
         }

         shell = null;
      }

      if (session != null)

      {
         session.disconnect();
      }
      session = null;

   }


   /**
    * Not supported by this class; use {@link #run(String[], OutputStream, String)}.
    * 
    * @param request
    * @param toFile
    * @param errFile
    * @return -1 always
    */
   @Override
   public int runCommand(String request, java.io.File toFile,
         java.io.File errFile) throws java.io.IOException
   {
      Logger.info(thisComponent + "runCommand", "This method has not been implemented, as it is not intended to be used");
      return -1;
   }


   /**
    * Not supported by this class; use {@link #run(String[], OutputStream, String)}.
    * 
    * @param commandArray
    * @param toFile
    * @param errFile
    * @return -1 always
    */
   @Override
   public int runCommand(String commandArray[], java.io.File toFile,
         java.io.File errFile) throws java.io.IOException
   {
      Logger.info(thisComponent + "runCommand", "This method has not been implemented, as it is not intended to be used");
      return -1;
   }


   /**
    * Runs the given commands one after another over the shell and writes their
    * output to the given stream, reading each output until the prompt appears.
    * 
    * @param request the commands to run
    * @param fout the stream the output is written to
    * @param prompt the prompt that ends the output of a command
    * @return 0
    * @throws IOException if an argument is null or reading or writing fails
    */
   public int run(String request[], final OutputStream fout,String prompt) throws IOException
   {
      if (prompt == null)
         throw new IOException("The prompt provided is null");
      
      if (fout == null)
         throw new IOException("The location provided to write output is not available");

      if (request == null)
         throw new IOException("No commands provided");
      
      // connect opens a new shell but does not repeat loginDataONTap.
      if (shell == null || session == null)
         connect();
      
      for (String command : request)
      {

         // Commands run strictly one after another. Each must end with the prompt before the next
         // is sent. If the prompt never appears, readUntil blocks until the stream ends, and the
         // remaining commands are not sent.
         writer.println(command);
         readUntil(fout,prompt);

      }
      return 0;
   }

   public static void main(String args[])
	   {
		   System.setProperty("line.separator", "\n");
		   InteractiveSshCommandRunner s1 = null;
		      File out = null;
		      FileOutputStream fos = null;
		      s1 = new InteractiveSshCommandRunner();
		      s1.setAddressString("203.0.113.10");
		      s1.setUser("testuser");
		      s1.setPassword("<password>");
		      String[] commands =
		         {
		            "version"
		         };
		      try
		      {
		         out = File.createTempFile("abcd", ".nseriesTempOut");
		         System.out.println(out);
		         s1.connect();
		         String prompt = s1.loginDataONTap("testuser","<password>");
		         System.out.println("prompt : "+prompt);
		         
		         fos = new FileOutputStream(out);
		         s1.run(commands,fos,prompt);
		         s1.disconnect();
		         
		         
		      } catch (IOException e1)
		      {
		         e1.printStackTrace();
		      } finally
		      {
		         if (fos != null)
		         {
		            try
		            {
		               fos.close();
		            } catch (IOException e2)
		            {
		               e2.printStackTrace();
		            }
		         }
		         s1.close();
		      }

		   }

   /**
    * Reads the shell output and writes it line by line to the given stream
    * until the current line equals the pattern. Carriage returns are skipped.
    * 
    * @throws EOFException if the end of the stream is reached before the pattern
    * 
    */
   public void readUntil(OutputStream fout, String pattern) throws IOException
   {

      // Blocks until the shell sends at least one character.
      int ch = br.read();
      boolean matchFound = false;
      Pattern endOfLine = Pattern.compile("\n");
      StringBuilder currentLine = new StringBuilder();

      // Each command's output is wrapped between "CMD: " and "CMDEND>" markers.
      fout.write("\nCMD: ".getBytes());
      while (ch != -1 && !matchFound)
      {
         // skip carriage returns and build up the current line

         if (ch != 13) currentLine.append((char) ch);
         // The match is tested after every character, so a prompt without a trailing newline is
         // still found. The prompt line itself is never written to fout.
         matchFound = pattern.equals(currentLine.toString());
         Matcher matcher = endOfLine.matcher(currentLine);
         // A line is written once it holds a newline. The echoed command is therefore the first
         // line written.
         if(matcher.find())
         {
            fout.write(currentLine.toString().getBytes());
            currentLine.delete(0, currentLine.length());
         }

         // Nothing is read after a match. Characters after the prompt, such as its trailing space,
         // begin the next command's first line.
         if (!matchFound) ch = br.read();
      }
      fout.write("CMDEND>\n".getBytes());
      
      // Reached only when the stream ended without a match. A match stops the loop before another
      // read.
      if(ch == -1)
         throw new EOFException();

   }

	   /**
	    * Waits for the configured wait time and then reads all data that is
	    * available in the buffered reader.
	    * 
	    * @return String which represents the data associated with buffered reader
	    * 
	    * @throws java.io.IOException if reading fails
	    *  
	    */
	   public String getData() throws java.io.IOException
	   {

	      try
	      {
	         // A fixed wait, not a wait for a prompt: a slow device yields partial text. An
	         // interrupt is only logged, and the interrupt flag stays cleared.
	         Thread.sleep(waitTime);
	      } catch (InterruptedException e)
	      {
	         Logger.error(thisComponent + "getData", "Sleep was interrupted");
	      }

	      StringBuilder str = new StringBuilder("");
	      // ready() stops at the first gap in the data, not at the end of the device's output.
	      while (br.ready())
	      {
	         str.append((char) br.read());

	      }

	      return str.toString();
	   }

   
}
