/*
 * Checks each configured associated system by pinging it, signing on over SSH and running a
 * type-specific remote command, printing OK or FAILED for each step and then a summary. Targets
 * are stored by setTargetArray and read by test, which walks the selected ones in order and moves
 * to the next target at the first failed step. The collection step closes the runner's connection
 * and opens a fresh SSHProtocol session, with a Timer that interrupts the calling thread at the
 * timeout. Remote stdout and stderr are written to temp files, and a failed collection stores a
 * message naming one of them in failure_cause, which test then prints.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.AssociatedSystemsTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ssh.SshCommandRunner;
import com.ibm.esa.mdc.utils.CommandRunnerBase;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SSHProtocol;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Provide support for "ASSOCIATED SYSTEMS" to the mdc product (es, cfg, etc.)
 */

public class AssociatedSystems implements IConstants
{
	private static final String logName = "AssociatedSystems";
	/**
	 * Created on the first getInstance call and shared by every later caller.
	 */
	private static AssociatedSystems instance = null;
	/**
	 * Entries are cast to AssociatedSystemsTarget in test, so other Target subclasses would throw
	 * ClassCastException there; null or empty makes test return NOT_CONFIGURED.
	 */
	protected ArrayList<Target> targetArray = null;
	
	// This command is used for an AssociatedSystems test of ISD
    //  success is defined by a return code of 0.
    public static final String AS_ISD_TEST_CMD = "cat /opt/ibm/director/version.srv | grep '^version='";
    /**
     * Sent by collectionTest when the target type is exactly "IMMSP".
     */
    public static final String AS_IMMSP_TEST_CMD = "vpd imm";

	// return code values
	public  static final int FAILURE = -1;
  	/**
  	 * Result codes from test and its step methods; collectionTest can also pass back a remote exit
  	 * status or the -1 of FAILURE from commandWrapper.
  	 */
  	public  static final int HOST_NOT_FOUND = 20;
  	public  static final int USERID_NOT_FOUND = 21;
  	public  static final int PASSWORD_NOT_FOUND = 22;
  	public	static final int SUCCESS = 0;
  	public	static final int NOT_CONFIGURED = 11;
  	public	static final int AUTHENTICATION_TEST_FAILED = 40;
  	public	static final int PING_TEST_FAILED = 30;
  	/**
  	 * Written only by collectionTest after a failed command run once its temp files exist; test
  	 * prints it after a failed collection step.
  	 */
  	public String failure_cause = null;
  	
  	/**
  	 * Milliseconds given to InetAddress.isReachable before the Windows fallback is tried.
  	 */
  	final public static int PING_TEST_TIMEOUT = 5000;
  	
	/**
	 * Returned by collectionTest for an unknown type, a temp file failure, or an exception thrown
	 * out of commandWrapper.
	 */
	public static final int	COLLECTION_TEST_FAILED = 50;
	
	
	/**
	 * Later calls return the same object, so its target array and failure_cause carry over between
	 * calls.
	 */
	public static AssociatedSystems getInstance()
	{
		if (instance == null)
			instance = new AssociatedSystems();
		
		return instance;
	}
	
    
    /**
     * Keeps the caller's list itself, so later changes to it are seen by test.
     */
    public void setTargetArray(ArrayList<Target> targets) { targetArray = targets; }
    
    /**
     * Takes a host name or "all" in any case, runs ping, authentication and collection in that
     * order for each selected target, counts at most one failure per target, and prints a summary;
     * no summary is printed when nothing is configured or the host is not found.
     */
    public int test(String target) 
    {
          final String thisMethod = "AssociatedSystems." + "test";

          String host = null;
          String user = null;
          String password = null;
          String emitee = null;
          int rc = SUCCESS;
          int anyFailures = 0;
          ArrayList<Target> targetSubset = new ArrayList<Target>();
          Target t;
          int i;
          int num;
          
          // 'all' means all configured targets
          boolean all = "all".equalsIgnoreCase(target);
          
          // A null or empty list is reported before any host matching is tried.
          if (null == targetArray || targetArray.size() == 0)
          {
              rc = NOT_CONFIGURED;
              
          	  Logger.error(thisMethod, "No AssociatedSystems have been configured");
              emitee = Messages.MDC_AS_not_configured;
              System.out.println(emitee);
          }
          else
          {
              if (!all)
              {
                  //
                  // User prompted with '-host <target>'
                  //    find that one target (or none)
                  //
                  targetSubset = findTarget(targetArray, target);
                  if (null == targetSubset)
                  {
                      rc = HOST_NOT_FOUND;
                      Logger.error(thisMethod, "Designated host '"+target+"' not found in the "+"/opt/ibm/mdc/system/config/associated_systems.cfg"+"  file");
                      emitee = Messages.sprintf(Messages.MDC_AS_host_not_found, target);
                      System.out.println(emitee);
                      // Returns at once, so no summary is printed for an unknown host.
                      return HOST_NOT_FOUND;
                  }
              }
              else
              {
                  //
                  // User prompted with '-host all' or just 'test'
                  targetSubset = targetArray;
              }
              if (null != targetSubset && targetSubset.size() > 0)
              {
                  num = targetSubset.size();
                  for (i=0; i<num; i++)
                  {
                      t = targetSubset.get(i);
                      host = t.getHost();
                      // Credentials come from the target and are handed to the SSH runner below.
                      user = ((AssociatedSystemsTarget) t).getUser();
                      password = ((AssociatedSystemsTarget) t).getPassword();
                      Logger.info(thisMethod, "Associated System testing: "+host);
                      
                      emitee = Messages.sprintf(Messages.MDC_AS_connection_test, host);
                      System.out.println("\n"+emitee);
                      
  	                  rc = SUCCESS;
  	                  if ( SUCCESS != rc)
  	                  {
  	                      emitee = null;
  	                      switch (rc)
  	                      {
  	                          case USERID_NOT_FOUND:
  	                              emitee = Messages.sprintf(Messages.MDC_AS_user_not_found, host);
  	                              break;
  	                            case PASSWORD_NOT_FOUND:
  	                                emitee = Messages.sprintf(Messages.MDC_AS_password_not_found, host);
  	                                break;
  	                          default:
  	                      }
  	                      System.out.println(emitee);
  	                      anyFailures += 1;
  	                      continue;
  	                  }                      

  	                  // A failed ping counts one failure and skips sign-on and collection for this
  	                  // target.
  	                  rc = pingTest(host);
	                  emitee = Messages.sprintf(Messages.MDC_ping_test, (PING_TEST_FAILED == rc) ? Messages.MDC_FAILED : Messages.MDC_OK);
	                  System.out.println(emitee);
                      if (PING_TEST_FAILED == rc)
                      {
                          anyFailures += 1;
                          continue;
                      }

                      //
                      // Now we can sign-on
                      //
                      SshCommandRunner runner = new SshCommandRunner();
                      runner.setAddressString(host);
                      runner.setUser(user);
                      runner.setPassword(password);

                      // Success means connect did not throw; on failure the collection step is
                      // skipped.
                      rc = authenticationTest(runner); 
  	                  emitee = Messages.sprintf(Messages.MDC_authentication_test, (0 != rc) ? Messages.MDC_FAILED : Messages.MDC_OK);
  	                  System.out.println(emitee);
        	          if (0 != rc)
                      {
                          anyFailures += 1;
                          continue;
                      }
        	          // collectionTest closes the runner itself before opening its own session, so
        	          // the close below follows an earlier close.
        	          rc = collectionTest(runner, ((AssociatedSystemsTarget) t).getType());
        	          emitee = Messages.sprintf(Messages.MDC_collection_test, (0 != rc) ? Messages.MDC_FAILED : Messages.MDC_OK);
        	          System.out.println(emitee);
        	          runner.close();
        	          
        	          if (0 != rc)
        	          {
        	        	  System.out.println(failure_cause);
        	        	  anyFailures +=1;
        	          }
        	              

                  }
                    
                  // Printed once after the loop, with the number of targets that failed any step.
                  emitTestSummary(anyFailures);
                  
                  Logger.info(thisMethod, "returns: "+rc);
              }
              else
              {
                  rc = NOT_CONFIGURED;
                  Logger.info(thisMethod, "No AssociatedSystems systems have been configured");
                  emitee = Messages.MDC_AS_host_not_found;

                  System.out.println(emitee);
              }
          }
          // For a run over several targets, this is the rc of the last target processed, or
          // FAILURE when that target passed but an earlier one failed. If one target passes and
          // the last fails ping, 30 is returned.
          return (anyFailures > 0 && SUCCESS == rc) ? FAILURE : rc;
    }

    /**
     * Case-insensitive linear match on host; returns a one-element list holding the first match,
     * or null; host must not be null.
     */
    public ArrayList<Target> findTarget(ArrayList<Target> theArray,   String host)
    {
        final String thisMethod = "AssociatedSystems." + "findTarget";
        ArrayList<Target> targetSubset = null;
        
        for ( int i=0; i<theArray.size(); i++ )
        {
            // For example "HostA" matches a target whose host is "hosta".
            if (host.equalsIgnoreCase(theArray.get(i).getHost()))
            {
                targetSubset  = new ArrayList<Target>();
                targetSubset.add(theArray.get(i));
                break;
            }
        }
        if (null == targetSubset)
        {
            Logger.warn(thisMethod, host+" not found in "+"input Target array");
        }
        return targetSubset;
    }

    public int pingTest(String host)
    {
        final String thismethod = "AssociatedSystems." + "pingTest";
        int rc = SUCCESS;
        
        rc = PING_TEST_FAILED;
        try
        {
	        java.net.InetAddress address = java.net.InetAddress.getByName(host);
        	// False after the 5000 ms timeout or when unreachable; exceptions such as an unknown
        	// host are caught below and keep PING_TEST_FAILED.
        	if ( address.isReachable(PING_TEST_TIMEOUT) )
        	{
        		rc = SUCCESS;
        	}
        }
        catch (Exception e)
        {
	        Logger.error(thismethod, e.toString());
        }
        
        /*
         *  try to test address with a direct command ping (if PING_TEST_FAILED and this is Windows)
         */
        if ( (PING_TEST_FAILED == rc) && OSHelper.isWindows() )
        {
            Logger.info(thismethod, "   trying direct command line ping");
            try
            {
                // Resolving again can throw for an unknown host, which the outer catch logs while
                // leaving rc failed.
                String cmd = "ping " + java.net.InetAddress.getByName(host).getHostAddress();
    
                Runtime rt = Runtime.getRuntime();
                Process p = rt.exec(cmd);
                try
                {
    
                // close stdin of the child process
                p.getOutputStream().close();
                
                java.io.InputStreamReader isr = new java.io.InputStreamReader(p.getInputStream());
                java.io.BufferedReader br = new java.io.BufferedReader(isr);
    
                String line = br.readLine();
                while (line != null)
                {
                    // The first matching line ends reading early; otherwise output is read until
                    // the process closes it.
                    if ( line.contains("Reply"))
                    {
                        rc = SUCCESS;
                        break;
                    }
                    line = br.readLine();
                }
                isr.close();
                }
                finally
                {
                    // Done in finally so the process and its streams are released even when
                    // reading throws.
                    p.destroy();
                    closeQuietly(p.getInputStream());
                    closeQuietly(p.getErrorStream());
                }
            }
            catch (Exception e)
            {
                Logger.error(thismethod, "exception on direct command line ping: "+e.toString());
            }
        }
        return rc;
    }
    
    /**
     * Returns SUCCESS when connect returns normally, else AUTHENTICATION_TEST_FAILED (40); the
     * connection is left open for the caller.
     */
    public int authenticationTest(CommandRunnerBase runner)
    {
        String thisMethod = "AssociatedSystems." + "authenticationTest";
        int rc = SUCCESS;
        
        rc = AUTHENTICATION_TEST_FAILED;
        Logger.info(thisMethod, "Testing: "+runner.getAddressString());
        try
        {
            runner.connect();
            rc = SUCCESS;
        }
        catch (Exception e)
        {
              Logger.error(thisMethod, "exception: "+e.toString());
        }
        if (SUCCESS == rc)
        {
            Logger.info(thisMethod, "SUCCESS");
        }
        else
        {
            Logger.error(thisMethod, "rc = "+rc );
        }
        return rc;
    }
    
    /**
     * Chooses the command by exact, case-sensitive type "ISD" or "IMMSP"; returns the remote exit
     * status, -1 from commandWrapper, or COLLECTION_TEST_FAILED (50).
     */
    public int collectionTest(SshCommandRunner runner, String associatedType)
    {
        String thisMethod = "AssociatedSystems." + "collectiontest";
        int rc = SUCCESS;
        
        File tempOut;
        File tempErr;
        String command = null;
        // 30000 ms is used both for the Timer interrupt and as the SSH internal run timeout.
        int timeout = 30000;
        
        rc = COLLECTION_TEST_FAILED;
        Logger.info(thisMethod, "Testing: "+runner.getAddressString());
		
        if ("ISD".equals(associatedType))
        {
        	command = AS_ISD_TEST_CMD;
        }	
        else if ("IMMSP".equals(associatedType))
        {
        	command = AS_IMMSP_TEST_CMD;
        }
        else
        {
        	// Returns before any temp file is made and without setting failure_cause.
        	return COLLECTION_TEST_FAILED;
        }
        
        try
        {
        	// Files go in the default temp directory with the host in their names; they are not
        	// deleted here, so the failure message can point at them.
        	tempOut = File.createTempFile("AS."+runner.getAddressString()+".collectTestOut", null);
        	tempErr = File.createTempFile("AS."+runner.getAddressString()+".collectTestErr", null);
        }
        catch (IOException e1)
        {
        	Logger.error("AssociatedSystems.collectiontest", "Exception creating temp output files: "+e1.toString());
        	return rc;
        }
        
		/*
	      *  close connection so the collection test has a 'clean' SSH connection to work with
	      */
		runner.close();
		
		try 
		{
			// The runner only supplies address and credentials here; commandWrapper opens its own
			// session.
			rc = commandWrapper(runner.getAddressString(),command,runner.getUser(),runner.getPassword(),tempOut,tempErr,timeout);
		}
		catch (Exception e)
		{
			Logger.error("AssociatedSystems.collectiontest", "Exception executing '"+command+"'"+" command: "+e.toString());
		}
		
		if (SUCCESS == rc)
		{
			Logger.info(thisMethod, "SUCCESS");
		}
		else
		{
			Logger.error(thisMethod, "rc = "+rc );
			
			// Only a non-SUCCESS result from the command run reaches this, including a remote
			// non-zero exit.
			failure_cause = setFailureCauseMessage(tempErr, tempOut);
		}
		
        return rc;
    }
    
    /**
     * failureCount is compared with SUCCESS because both are 0; for example 1 prints the singular
     * failure message and 3 the plural one.
     */
    public void emitTestSummary(int failureCount)
    {
        String emitee;
        System.out.println();

        System.out.println(Messages.MDC_summary);
        if (SUCCESS == failureCount)
        {
            System.out.println(Messages.MDC_all_successful);
        }
        else
        {
            if (1 == failureCount)
            {
                emitee = Messages.sprintf(Messages.MDC_test_failure, (new Integer(failureCount)).toString() );
            }
            else
            {
                emitee = Messages.sprintf(Messages.MDC_test_failures, (new Integer(failureCount)).toString() );
            }
            System.out.println(emitee);
        }
    }
    
    /**
     * Allows two attempts: the loop test "0 != retries--" sees 1 then 0, and a zero exit status
     * breaks out early. rc starts at FAILURE, so two attempts that both throw return -1; an
     * exception on the second keeps the first attempt's exit status.
     */
    private int commandWrapper(String host, String realCommand, 
			 String user, String password, 
			 File outFile,File errFile, int timeout)
    {
		String thisMethod = "AssociatedSystems." + "commandWrapper";
		
		int retries = 1;
		int rc = FAILURE;
		
		// The password is turned into bytes with the platform default charset.
		SSHProtocol ssh = new SSHProtocol(user, password.getBytes(), host);
		
		do {
			if (retries != 1)
				Logger.info(thisMethod, "Retrying: "+ realCommand);
			
			Timer timer = new Timer();
			RemoteProcess rp = null;
			
			try
			{
				// interrupt this thread if the command runs past the timeout
				timer.schedule(new Disrupter(Thread.currentThread()), timeout);
			    
			    // A new session is begun on each attempt and ended in the finally block.
			    ssh.setForceRestrictedShellMode(true);
			    ssh.beginSession();
			    ssh.setInternalRunTimeout(timeout);
			
			    rp = ssh.exec(realCommand);
			    
			    InputStream is = rp.getInputStream();
	            InputStream es = rp.getErrorStream();

	            // Stdout is read fully before waitFor, and stderr is copied only after the exit
	            // status is taken.
	            readInputStream(is, outFile);
	            
	            rp.waitFor();
	            rc = rp.exitValue();
	            
	            writeToFile(es, errFile);
			    if (0 == rc)
			    	break;
			} catch (Exception e) {
				Logger.error(thisMethod, e.toString());
			}
			finally
			{
				// Cancelling stops the Disrupter from firing after this attempt has ended.
				timer.cancel();
				if (rp != null)
					rp.destroy();
		            
				ssh.endSession();
			}
		} while (0 != retries--); 

		return rc;
    	
    }
    
    /**
     * Copies the stream byte by byte; an IOException prints a message to stderr and leaves a
     * partial file, and both streams are closed in finally.
     */
    private void writeToFile(InputStream is, File file)
    {
    	DataOutputStream out = null;
    	try
    	{
	    	out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
	        int c;
	        while ((c = is.read()) != -1)
	        {
	            out.writeByte(c);
	        }
	    	is.close();
	    	out.close();
    	}
    	catch(IOException e)
    	{
    		System.err.println("Error Writing/Reading Streams.");
    	}
    	finally
    	{
    		closeQuietly(out);
    		closeQuietly(is);
    	}
    }

    /**
     * Ignores null and swallows IOException, so the finally blocks can close streams on every path
     * without throwing.
     */
    private static void closeQuietly(java.io.Closeable c)
    {
    	if (c == null)
    		return;
    	try
    	{
    		c.close();
    	}
    	catch (IOException e)
    	{
    	}
    }
    
    /**
     * Non-static inner TimerTask that interrupts the thread captured when it was built, the one
     * running commandWrapper.
     */
    private class Disrupter extends TimerTask
    {
		Thread thread = null;
		
		public Disrupter(Thread target)
		{
			thread = target;
		}
		
		public void run()
		{
			thread.interrupt();
		}
	}
    
/**
 * ISO-8859-1 maps each byte to one char and back, so the bytes are copied unchanged; IOException
 * goes back to commandWrapper's catch.
 */
private static void readInputStream(InputStream is, File localFile) throws IOException {

    	final BufferedReader ir = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
    	BufferedWriter bw = null;
    	try
    	{
    	bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localFile), "ISO-8859-1"));
    	
    	int data;
    	
    while ((data = ir.read()) != -1) 
    {
    	bw.write(data);
	}
    
    bw.flush();
    bw.close();
    	}
    	finally
    	{
    		closeQuietly(bw);
    		closeQuietly(ir);
    	}
}
    
	/**
	 * Example: an empty stderr file and a 120-byte stdout file give a message naming the stdout
	 * path; if both are empty or missing, the log file name is used.
	 */
	public String setFailureCauseMessage(File stderr, File stdout)
	{
		String referenceFile;
		 
		// Set the reference file to the name that will be used in the failure message.
        // This is set to stderr file, stdout file, or the log file.
        //
        if (stderr.exists() && stderr.length() != 0)
        	referenceFile = stderr.getAbsolutePath();
        else if (stdout.exists() && stdout.length() != 0)
        	referenceFile = stdout.getAbsolutePath();
        else
        	referenceFile = Logger.logFileName;
        return Messages.sprintf(Messages.MDC_COLLECTION_FAILURE_SEE_FILE, referenceFile);
                
	}
    
}
