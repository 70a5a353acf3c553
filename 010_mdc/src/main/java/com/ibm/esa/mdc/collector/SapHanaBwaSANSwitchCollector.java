/*
 * Collects a diagnostic dump from a network or SAN switch over Telnet for a SAP HANA BWA instance
 * and writes it to a per-host file under the instance directory. If the same switch target was
 * already collected, its recorded file is copied instead of reconnecting. Flow runs collect, then
 * authenticationTest, then collectData, then clearCounters. The constructor maps the target type
 * to a vendor key that picks every command set. For BNT switches, collectionTest probes which CLI
 * the switch accepts and stores it in BntMode, which collectData and clearCounters read
 * afterwards; clearCounters runs only on the first health-check pass.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.SANSwitchTarget;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.ssh.SshCommandRunner;
import com.ibm.esa.mdc.telnet.BntTelnetCommandRunner;
import com.ibm.esa.mdc.telnet.TelnetCommandRunner;
import com.ibm.esa.mdc.utils.CollectedData;
import com.ibm.esa.mdc.utils.CommandRunnerBase;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SSHProtocol;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class SapHanaBwaSANSwitchCollector extends StorageCollector<SANSwitchTarget> {

    /**
     * The switch target this collector reads host, user, password, type and protocol from; it is
     * also the key for the shared CollectedData record.
     */
    private SANSwitchTarget sanSwitchTarget = null;
    private static final String thisComponent = "SapHanaBwaSANSwitchCollector";
    private enum Mode {
                       NOSCLI,
                       ISCLI
    }
    /**
     * Starts as NOSCLI and is overwritten only by collectionTest, so clearCounters sees the probed
     * mode only because collectData has already run the probe.
     */
    private Mode BntMode=Mode.NOSCLI;

    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
    "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted " +
    "by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Stored by the constructor, but none of the methods shown here read it.
     */
    private SapHanaBwaTarget sapHanaBwaTarget = null;
    
    /**
     * With healthCheck set, the first pass (secondTime false) collects and then clears counters,
     * and the second pass writes to sanswitch_afterClearCounters.cfg so the two snapshots sit side
     * by side.
     */
    boolean healthCheck = false;
    boolean secondTime = false;
    File sapHanaBwaInstanceDir = null;

    public SapHanaBwaSANSwitchCollector(SapHanaBwaTarget sapHanaBwaTarget,
    		                         SANSwitchTarget sanSwitchTarget,
    		                         File sapHanaBwaInstanceDir,
    		                         boolean healthCheck,
    		                         boolean secondTime) {
        this.sapHanaBwaTarget = sapHanaBwaTarget;
        this.sanSwitchTarget = sanSwitchTarget;
        this.sapHanaBwaInstanceDir = sapHanaBwaInstanceDir;
        this.healthCheck  = healthCheck;
        this.secondTime = secondTime;
        
        // Looks up the exact target type string, for example "Cisco LAN" gives "cisco". An
        // unlisted type leaves gregsType as "", which matches no vendor test and so falls through
        // to the Cisco command sets.
        String netType = networkTypeTable.get( sanSwitchTarget.getType() );
        if ( netType != null )
            this.gregsType = netType;
    }

    /** Brocade-specific command sets */
    final static String [] brocadeClearCommands = {
                                                   "statsclear",
                                                   "slotstatsclear"
                                                 };

    /** Cisco-specific command sets */
    final static String [] ciscoClearCommands = {
                                                  "clear counters interface all",
                                                  "debug system internal clear-counters all"
                                                };
    /** BNT-specific command sets */
    final static String [] bntClearCommandsNoscli = {
                                                       "/stats/clrports"
                                                    };
    /**
     * Used in place of the NOSCLI clear command when collectionTest has found the switch in ISCLI
     * mode.
     */
    final static String [] bntClearCommandsIscli = {
                                                      "clear counters"
                                                   };
    /** Qlogic-specific command sets */
    final static String [] qlogicClearCommands = {
                                                   "admin start",
                                                   "set port clear",
                                                   "admin end"
                                                 };
    // Configuration command for NOSCLI MODE
    final static String noscliModeTestCommand="/info/sys/general";
    /**
     * Runs one lightweight command to check that commands execute, and returns the runner's return
     * code, or COLLECTION_TEST_FAILED if temp files cannot be made or the command throws. For BNT
     * it also sets BntMode as a side effect.
     */
    private int collectionTest(String type, CommandRunnerBase runner)
    {
      final String thisMethod = "SapHanaBwaSANSwitchCollector.collectiontest";
      String command;
      int rc=COLLECTION_TEST_FAILED;
      Logger.info(thisMethod, "Testing: " + runner.getAddressString());
      File tempOut = null;
      File tempErr = null;
      try {
    	  // The temp file names include the switch address so output from different switches can
    	  // be told apart; empty ones are deleted in the finally block.
    	  tempOut = File.createTempFile("SS" + "." + runner.getAddressString()+ ".collectTestOut", null);
    	  tempErr = File.createTempFile("SS" + "." + runner.getAddressString()+ ".collectTestErr", null);
      }
      catch ( IOException e1 ) {
          Logger.error(thisMethod, "Exception creating temp output files: " + e1.toString() );
          // Returns before the finally block is entered, so tempOut and tempErr are never null
          // when that block runs.
          return rc;
      }

      /** Gather the required command for system configuration - Firmware */
      if ( type.startsWith( "brocade" ) )
    	  command="firmwareshow";
      else
        if ( type.startsWith("juniper") )
          command = "show system software";
        else
          if ( type.startsWith("mcdata") )
            command = "show ip ethernet";
          else
            if ( type.startsWith("qlogic"))
              command = "show about";
            else // cisco type
          	  command = "show switchname";

      try {
          // For BNT the vendor command picked above (the Cisco default, since "bnt" matches no
          // earlier prefix) is replaced by the NOSCLI probe. ISCLI is chosen when the probe fails
          // or its output contains the invalid-input text; a non-zero rc still makes collectData
          // stop.
          if ( type.startsWith("bnt")) // Possible modes are ISCLI and NOSCLI
          {  	  command= noscliModeTestCommand;

        	
        	  rc = runner.runCommand(command, tempOut, tempErr);
          
        	  if (rc == 0 && verifyModeIBMNosCLI(tempOut) == 0)
        		  BntMode=Mode.NOSCLI;
        	  else
        		  BntMode=Mode.ISCLI;
        	  Logger.info(thisMethod, "BNT Mode: " + BntMode);
          }
          else
          {
        	// Telnet runners execute directly; any other runner is cast to SshCommandRunner to get
        	// credentials for commandWrapper, with a 20000 ms timeout.
        	if ( runner instanceof TelnetCommandRunner )
        		rc = runner.runCommand(command, tempOut, tempErr);
        	else //SSH
        	{
        		final String  host =  runner.getAddressString();
        		final String  user =  ((SshCommandRunner)runner).getUser();
        		final String  password =  ((SshCommandRunner)runner).getPassword();
        		rc= commandWrapper(host, command,user,password,tempOut,tempErr,20000);
        	}
          }
      }
      catch ( IOException e ) {
          Logger.error(thisMethod, new StringBuilder().append("Exception executing '").
                          			   append(command).append("'").
                          			   append(" command: ").
                          			   append(e.toString()).toString());
      }
      catch( Exception e ) {
    	  Logger.error(thisMethod, new StringBuilder().append("Exception executing '").
                  					   append(command).append("'").
                  					   append(" command: ").
                  					   append(e.toString()).toString());
      }
      finally {
          // Empty capture files are removed, while non-empty ones are kept on disk after a
          // failure.
          if ( tempOut.exists() && tempOut.length() == 0 )
              tempOut.delete();
          if ( tempErr.exists() && tempErr.length() == 0 )
      	      tempErr.delete();
      	}
      if (0 == rc) {
          Logger.info(thisMethod, "SUCCESS");
      }
      else {
            Logger.error(thisMethod, "rc = " + rc);
            // Built from the temp outputs after the finally block, so an empty file has already
            // been deleted at this point.
            failure_cause = setFailureCauseMessage(tempErr, tempOut);
      }
      return rc;
    }


    /**
     * Returns -1 if any output line contains "Invalid input detected" or the file cannot be read.
     * It returns 0 otherwise, including for a missing or empty file.
     */
    private int verifyModeIBMNosCLI(File cmdOut) {
      final String thisMethod = "SapHanaBwaSANSwitchCollector.verifyModeIBMNosCLI";
      if ( cmdOut.exists() && cmdOut.length() > 0 ) {
        BufferedReader from = null;
        try {
               from = new BufferedReader( new FileReader(cmdOut));
               String line=null;
               while ((line=from.readLine())!=null)
               {
                 if (line.contains("Invalid input detected")){
                	 return -1;
                 }

               }
               return 0;
             }
          catch (IOException e)
              {
    	        Logger.error( thisMethod, e.getMessage());
                return -1;
              }
          finally {
                   if ( from != null ) {
                       try {
                           from.close();
                       }
                       catch ( IOException e ) {
                           Logger.error( thisMethod, "Error while closing " + cmdOut.getName() );
                       }
                   }
            }
      } // end if
      else
          return 0; // Empty file case
    }


    /**
     * Runs one command over SSH, capturing stdout into outFile and stderr into errFile. It returns
     * the remote exit value, or -1 if every attempt throws before an exit value is read.
     */
    private int commandWrapper( final String host, final String realCommand, final String user, final String password, File outFile, File errFile, int timeout )
    {
    	final String thisMethod = "SapHanaBwaSANSwitchCollector.commandWrapper";
    	int rc = -1;
    	SSHProtocol ssh = new SSHProtocol( user, password.getBytes(), host );

    	// The loop test 0 != retries-- allows two attempts: after the first, 1 is compared and
    	// retries drops to 0; after the second, 0 ends the loop. A zero exit code breaks out
    	// early.
    	int retries = 1;
    	do {
    		if (retries != 1) {
          	  Logger.info( thisMethod, "Retrying: " + realCommand);
          	}
    		// A new Timer is made per attempt, and the Disrupter interrupts this thread after
    		// timeout milliseconds if the attempt is still running.
    		Timer timer = new Timer();
    		RemoteProcess rp = null;
        	try {
    			// set the timer to disrupt the Thread if the command
    			// takes longer than the specified timeout.
        		timer.schedule( new Disrupter(Thread.currentThread()), timeout);
        		// this is done to so that the session cannot be moved to
        		// shell mode, regardless of what server we are talking to
        		ssh.setForceRestrictedShellMode( true );
        		ssh.beginSession();
        		// Commands may only run up to the given timeout
        		ssh.setInternalRunTimeout( timeout );
        		rp = ssh.exec( realCommand );
        		InputStream is = rp.getInputStream();
        		InputStream es = rp.getErrorStream();
        		// Stdout is read to its end before waitFor, and stderr is saved only after the
        		// exit value is taken.
        		readInputStream(is, outFile);
        		rp.waitFor();
        		rc = rp.exitValue();
        		writeToFile(es, errFile );
        		if ( 0 == rc ) {
            		break;
            	}
      }
          catch (Exception e) {
            Logger.error(thisMethod, e.toString());
             }
          finally {
                 // Cancelling the timer stops a pending interrupt from hitting the thread after
                 // the attempt ends. Destroying the process and ending the session means any retry
                 // starts a fresh session.
                 timer.cancel();
                 if ( rp != null )
                   rp.destroy();
                 ssh.endSession();
            }
      }while (0 != retries--);
    	return rc;
    }

    /**
     * Its only job is to interrupt the given thread; commandWrapper cancels the owning Timer once
     * each attempt finishes.
     */
    private class Disrupter extends TimerTask {
    	// We will disrupt this thread whenever mDC has issued a
    	// request that has run overtime.
    	Thread thread = null;
    	public Disrupter(Thread target) {
    		thread = target;
    	}
    	// When the entire block runs the associated thread will interrupted
    	// and cause an exception to be generated.
    	public void run() {
    	   thread.interrupt();
    	}
    }


    /**
     * Copies the stream byte by byte into the file, replacing its contents. An IOException only
     * prints a message to standard error and is not rethrown.
     */
    private void writeToFile(InputStream is, File file) {

        try
        {
            DataOutputStream out =
              new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));

            int c;
            while((c=is.read()) != -1) {
                  out.writeByte(c);
            }
            is.close();
            out.close();
        }
        catch(IOException e) {
                System.err.println("Error Writing/Reading Streams.");
        }
      }

    private void readInputStream(InputStream is, File localFile) throws IOException
    {
    	// ISO-8859-1 maps every byte to exactly one char, so reading never fails on the switch
    	// output, and the writer encodes each char back to the same byte.
    	BufferedReader ir = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
    	BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localFile), "ISO-8859-1"));
    	try {
    	int data;
    	// Copies one char at a time until end of stream; the finally block closes the writer even
    	// if reading throws, but the caller's stream is left open.
    	while ((data = ir.read()) != -1)
    		bw.write(data);

    bw.flush();
    	} finally {
    bw.close();
    	}
    }



    
    /* Ping is not performed; always reports success.
     * 
     * @see com.ibm.esa.mdc.collector.StorageCollector#pingTest(java.lang.String)
     */
    @Override
    public int pingTest(String host) {
    	return 0;
    }


    /**
     * Double-brace initialisation fills this fixed table of target type labels to vendor keys.
     * Juniper and McData keys have no command sets of their own below, so they get the Cisco
     * commands.
     */
    private static final Hashtable<String, String> networkTypeTable  = new Hashtable<String, String>(){{
    	put( "Brocade SAN", "brocade" );
    	put( "Brocade LAN", "brocade" );
    	put( "Brocade Router", "brocade" );
    	put( "Brocade Converged", "brocade" );
    	put( "Brocade-McData SAN", "mcdata" );
    	put( "Cisco SAN", "cisco" );
    	put( "Cisco LAN", "cisco" );
    	put( "Cisco Router", "cisco" );
    	put( "Cisco Unified", "cisco" );
    	put( "Juniper SAN", "juniper" );
    	put( "Juniper LAN", "juniper" );
    	put( "Juniper Router", "juniper" );
    	put( "Juniper Converged", "juniper" );
    	put( "BNT Switch", "bnt" );
    	put( "QLogic Switch", "qlogic" );
    }};
    /**
     * Vendor key set once in the constructor. It drives the output directory name, the runner
     * class and every command-set choice.
     */
    private String gregsType = "";

    /* Brocade-specific SAN command sets */
    final static String [] brocadeCommands = {
        "moreDisable",
        "supportShow"
    };

    /* Cisco-specific SAN command sets */
    final static String [] ciscoCommands = {
        "terminal length 0",
        "show tech-support"
    };
    /* BNT-specific SAN command sets */
    final static String [] bntCommandsNoscli = {
        "ibmnos-cli;n;verbose 0;lines 0;/m/tsdmp" 
    };
    /**
     * Chosen by collectData in place of the NOSCLI dump when BntMode is ISCLI.
     */
    final static String [] bntCommandsIscli = {
        "iscli;terminal-length 0;enable;show tech" 
    };
    /* Qlogic-specific SAN command sets */
    final static String [] qlogicCommands = {
        "show support"
    };
    
    
    
    /**
     * Once runs brocade:SupportShow & cisco:supportShow command via SS
     */
    @Override
    public int collect() {
        // Returns -1 only when the protocol is not Telnet or the output file cannot be opened.
        // Ping or login failures and thrown exceptions are logged and printed, and 0 is still
        // returned.
        final String thisMethod = "SapHanaBwaSANSwitchCollector.collect";
        int rc=0;
        // check to see if we have already done the work...
        // first check to see if we already have the sanswitch data.. assuming that other sanswitch
        // targets will use this same file...
        final String host = sanSwitchTarget.getHost();
        final String user = sanSwitchTarget.getUser();
        final String password = sanSwitchTarget.getPassword();
        final String type = sanSwitchTarget.getType();
        final String protocol = sanSwitchTarget.getProtocol();
        
        // One directory per switch, named host_vendor, for example sw1 of type "Cisco SAN" gives
        // sw1_cisco. The mkdir result is not checked, so an existing directory is simply reused.
        File hostSanSwitchDirectory = new File( sapHanaBwaInstanceDir, host + "_" + gregsType );
        hostSanSwitchDirectory.mkdir();
        
        String outputFileName = "sanswitch.cfg";
        if (healthCheck) {
        	if (secondTime) outputFileName = "sanswitch_afterClearCounters.cfg";
        } 
        File outputFile = new File( hostSanSwitchDirectory, outputFileName);

        // A non-null file means another collector already gathered this target, so its output is
        // copied rather than reconnecting to the switch.
        File collectedFile = CollectedData.get( sanSwitchTarget );
        if (collectedFile == null) {
            Logger.info( thisMethod, "Collecting from " + type +  " : " + host);
            System.out.println("\n" +  ResourceManager.getStringNonNLSSub( "san.collecting.type.host", type, host ) );

            rc=0;
            TelnetCommandRunner runner = null;

            // Only "t" (any case) is accepted, since every runner built here is a Telnet runner.
            if ( !protocol.equalsIgnoreCase("t") ) {
                Logger.error(thisMethod, "Wrong protocol configured" );
                System.out.print( "Wrong protocol configured");
                return -1;
            }

            // BNT needs BntTelnetCommandRunner because collectData casts the runner to it to call
            // runCommandForBNT.
            if ( "bnt".equals( gregsType ) )
                runner = new BntTelnetCommandRunner();
            else
                 runner = new TelnetCommandRunner();
            
            runner.setAddressString(host);
            runner.setUser(user);
            runner.setPassword(password);
            FileOutputStream to = null;
            try {
                // Opened in append mode, so a second collection into the same file adds to it
                // rather than replacing it.
                to = new FileOutputStream(outputFile, true);// true means append
            }
            catch ( FileNotFoundException e ) {
                Logger.error(thisMethod, "exception creating output results file: " + outputFileName );
                Logger.error(thisMethod, "exception = " + e.toString() );
                return -1;
            }

            try {
                // Ping the host
                if ( 0 == pingTest(host) ) { 
                    // Log in to the switch
                    if ( 0 == authenticationTest(runner)) {
                    	// Runs after authenticationTest, so collectData can reuse the runner's
                    	// login.
                    	collectData( runner, to );
                    	// Recorded even when collectData returned early, so later collectors for
                    	// this target copy whatever the file holds.
                    	CollectedData.put( sanSwitchTarget, outputFile );
                    	// Counters are cleared only after the first health-check snapshot has been
                    	// taken, so the second pass shows counts accumulated since the clear.
                    	if ( healthCheck &&
                    	        !secondTime )
                    	{
                    		clearCounters( runner );
                    	}
                    }    
                    else {
                        Logger.error(thisMethod, "Cannot connect to system at: " + host );
                        System.out.print( Messages.sprintf(Messages.MDC_NO_CONNECT, host ));
                    }
                }
                else
                {
                    Logger.error(thisMethod, "Cannot ping to system at: " + host );
                    System.out.print(Messages.sprintf(Messages.MDC_NO_PING, host ));
                }
            }
            catch ( Exception e ) {
                Logger.error(thisMethod, e.toString() );
            }
            finally {
                // Here to is non-null because a failed open returned earlier. Closing it in
                // finally releases the file even when collection threw.
                try {
                    System.out.println();
                    to.flush();
                    to.close();
                }
                catch ( IOException e ) {
                    Logger.error(thisMethod, "exception writing report trailer: " + e.toString() );
                }
            }
        } 
        else
        {
        	System.out.println( "Copying data collected for the host " + host.trim());
            Logger.info(SapHanaBwaSANSwitchCollector.class.getSimpleName(), "Copying data collected for the host " + host.trim());

            // A missing recorded file is skipped silently. A copy failure is printed and logged,
            // and rc stays 0.
            try {
                  if ( collectedFile.exists() )
                      FileUtils.copyFile(collectedFile, outputFile );
            }
            catch ( java.io.IOException e ) {
            	//TODO: get messages put in resource bundle
                System.out.println("\n" + e.getMessage() + "\n");
                Logger.info(SapHanaBwaSANSwitchCollector.class.getSimpleName(), e.getMessage());                
            }
        }
        return rc; 
    }

    /**
     * Given that data has been collected, clear relevant counters.
     * @param runner : our runner, so we can log in once.
     */
    private void clearCounters( TelnetCommandRunner runner ) {
    	
        System.out.println("clearing counters" );
        Logger.error( SapHanaBwaSANSwitchCollector.class.getSimpleName(), "clearing counters" );

        // This placeholder is always replaced by one of the vendor branches below.
        String [] commands = new String[0];
        if ( gregsType.startsWith("brocade") )
            commands = brocadeClearCommands;
        else
            if ( gregsType.equals("bnt") ) {
                // The NOSCLI set is the default, and it is swapped for the ISCLI set only when the
                // earlier probe set BntMode to ISCLI.
                commands = bntClearCommandsNoscli;
                if (BntMode == Mode.ISCLI)
                    commands = bntClearCommandsIscli;
            }
            else
                if (gregsType.equals("qlogic"))
                   commands = qlogicClearCommands;
                else // default to cisco for now
                   commands = ciscoClearCommands;


        final String host = sanSwitchTarget.getHost();
        File ssOut = null;
        File ssErr = null;
        
        int rc=0;
        try {
            // Both temp files are shared by every clear command in the loop.
            ssOut = File.createTempFile(new StringBuilder().append("SS").
                    append(".").append(host).append(".").
                    append("counters").
                    append(".collectOut").toString(),  null );
            ssErr = File.createTempFile(new StringBuilder().append("SS").
                    append(".").append(host).append(".").
                    append("counters").
                    append(".collectErr").toString(), null );
        }
        catch ( java.io.IOException e ) {
            Logger.error(SapHanaBwaSANSwitchCollector.class.getSimpleName(), "Exception creating temp output files: " + e.toString() );
            return;
        }

        // The commands run in array order, which matters for QLogic, where "admin start" must come
        // before "set port clear" and "admin end" after it. A command that throws is logged and
        // the loop moves on to the next one.
        for ( int i=0 ; i<commands.length; i++ ) {
            try {
                if (gregsType.equals("bnt"))
                	rc = runner.runCommand(commands[i], ssOut, ssErr );
                else
                	rc = runner.runCommand(commands[i], ssOut, ssErr );
            }
            catch ( Exception e ) {
                Logger.error(SapHanaBwaSANSwitchCollector.class.getSimpleName(), "Exception running " + commands[i] + " on: " + host);
                Logger.error(SapHanaBwaSANSwitchCollector.class.getSimpleName(), e.toString());
            }
            finally {
                // Empty capture files are deleted after each command; a later command may then
                // create them again.
                if ( ssErr.exists() && ssErr.length() == 0 )
                    ssErr.delete();
                if ( ssOut.exists() && ssOut.length() == 0 )
                    ssOut.delete();
            }
        }
    }
    /**
     * Collect data from the switch.
     *
     * @param runner : telnet runner, so we can log in once, gather some data.
     * @param to : the output stream the collected data is written to.
     */
    private void collectData( TelnetCommandRunner runner, FileOutputStream to )
    {
        final String thisMethod = "SapHanaBwaSANSwitchCollector.collectData";
        // Always replaced below. BNT starts with the NOSCLI dump, which may be swapped after the
        // mode probe.
        String [] snapCommands = new String[0];

        if ( gregsType.startsWith("brocade") )
          snapCommands = brocadeCommands;
        else
          if ( gregsType.equals("bnt") )
              snapCommands = bntCommandsNoscli;
          else 
        	  if (gregsType.equals("qlogic"))
        		    snapCommands = qlogicCommands;
        		else // default to cisco for now
        		  snapCommands = ciscoCommands;
                    

        Logger.info(thisMethod, "Initiating SS snap collection" );
        File snapOut = null;
        File snapErr = null;
        // Temp names carry the switch address, and empty ones are removed in the finally block.
        try {
            snapOut = File.createTempFile(new StringBuilder().append("SS").
                    append(".").append(runner.getAddressString()).
                    append(".SNAPOut").toString(),  null );
            snapErr = File.createTempFile(new StringBuilder().append("SS").
                    append(".").append(runner.getAddressString()).
                    append(".SNAPErr").toString(), null );

        }
        catch ( java.io.IOException e ) {
            Logger.error(thisMethod, "Exception creating output file: " + e.toString() );
            return;
        }

        try {
            int rc;
            if ( gregsType.equals("bnt") ) {
                // This is where BntMode gets set. If the probe fails, nothing is collected and the
                // output file stays as it was.
                if ( 0 != collectionTest(gregsType, runner) )
                    return; // we aint going nowhere fast

                if (BntMode == Mode.ISCLI)

                    snapCommands = bntCommandsIscli;
            }
            for ( int i=0 ; i<snapCommands.length; i++ ) {  
                rc=0;
                if (("bnt").equals(gregsType)) {
                       // BNT dumps go through runCommandForBNT; the cast works because collect
                       // builds a BntTelnetCommandRunner whenever gregsType is "bnt".
                       rc = ((BntTelnetCommandRunner)runner).runCommandForBNT(snapCommands[i], snapOut, snapErr );
                } else {
                       rc = runner.runCommand(snapCommands[i], snapOut, snapErr );
                }

                // Only a zero return from the final command copies snapOut into the report,
                // followed by a newline. An earlier command's return code does not block the copy;
                // for Brocade that earlier command is moreDisable.
                if( (0 == rc) && (i == snapCommands.length - 1)) {
                    // last command in list.. copy the info
                    copyOutput( snapOut, to );
                    to.write("\n".getBytes() );
                    to.flush();
                }
            }
        }
        catch ( IOException e ) {
            System.out.println("Exception running collection");
            Logger.error(thisMethod, "Exception running collection " + e.toString() );
            // Logged a second time with the exception itself, so the stack trace is kept along
            // with the message.
            Logger.error(thisMethod, "Exception running collection " + e.toString(), e);
            return;
        }
        finally {
            if ( snapOut.exists() && snapOut.length() == 0 )
                snapOut.delete();
                if ( snapErr.exists() && snapErr.length() == 0 )
                    snapErr.delete();
        }
    }
    }
