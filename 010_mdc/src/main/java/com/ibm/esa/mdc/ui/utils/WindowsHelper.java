/*
 * Manages the Windows scheduled tasks for data collection, auto-update and heartbeat, runs a local
 * DSA collection, and reads host identity values. Reading a schedule goes through queryWindows,
 * findSchtaskLine, one of the two hour parsers and then process_day_of_month. These write the
 * parsed hour, day and enabled flag into the shared ScheduledTaskController singleton, and
 * processApply later reads them back to delete and recreate the collector task. Day parsing
 * depends on monthThenDay, which the static initializer sets from the registry before any query
 * can run. The operating system caption, serial number and processor ID are read from wmic and
 * cached in static fields for report assembly.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.controllers.ScheduledTaskController;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.LocalCommandRunner;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.tivoli.remoteaccess.BaseProtocol;
import com.ibm.tivoli.remoteaccess.LocalWindowsProtocol;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WindowsHelper provides methods for querying and setting the 
 * windows collection schedule.
 */

public class WindowsHelper  implements IConstants {
    
    static final String COPYRIGHT =
        "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  " +
        "All Rights Reserved. US Government Users restricted " +
        "Rights - Use, Duplication or Disclosure restricted by GSA " +
        "ADP Schedule Contract with Example Vendor Corp.";

    /**
     * Used as the log source name, alone or with a method name appended.
     */
    private static String thisComponent = "WindowsHelper";
    
    /**
     * Singleton obtained once in the static initializer. The parsers write the schedule read from
     * Windows into it, and processApply and createTask read the wanted schedule back out of it.
     */
    private static ScheduledTaskController scheduledTaskController;
    
    public static String dsaCommand = null;
    
    /**
     * Cached wmic results. Null means the value has not been read yet or the last attempt failed,
     * so the next getter call runs wmic again.
     */
    private static String osVersion = null;
    private static String serialNumber = null;
    private static String processorID = null;
    
    /**
     * Set by determineDateFormat. When true, the day of month is taken from the middle field of a
     * date such as 3/15/2010; when false, from the first field.
     */
    private static boolean monthThenDay = true; // By default use US style.
    
    private static final String WMIC_ERROR_MESSAGE = "Looks like Windows Management Instrumentation Repository is corrupt. Please refer troubleshooting section of MDCSetupGuide";

    static {
        // Logging is set up first because every call below writes to the log. The date format is
        // found before any schedule parsing can use it, and the three getters run here so their
        // caches are filled once per class load.
        Logger.initialize();
        scheduledTaskController = ScheduledTaskController.getInstance();
        
        determineDateFormat();
        getOsVersion();
        getProcessorId();
        getSerialNumber();
    }
    
    /**
     * This method queries the windows task scheduler for
     * the given task.
     * 
     */
    public static boolean queryWindows(String schtask) {
        String thisMethod = "queryWindows";
        // Lists every scheduled task rather than querying one by name, and the wanted task is then
        // found by a substring search in the output.
        String queryCommand = 
            "cmd /c schtasks /query";
            
        BaseProtocol bp = RXAUtils.getLocalBaseProtocol();
        
        try {
            bp.beginSession();
            ProgramOutput po = bp.run(queryCommand);
            bp.endSession();
            // Parsing writes straight into the controller. The method returns true once the
            // command ran without one of the caught exceptions, even when the task is absent or
            // schtasks returned nonzero.
            processWindowsQuery(po,schtask); 
            return true;
        } catch (RemoteAccessAuthException e) {
            Logger.error(thisMethod,e.getMessage());
            System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
        } catch (ConnectException e) {
            Logger.error(thisMethod,e.getMessage());
            System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
        } catch (FileNotFoundException e) {
            Logger.error(thisMethod,e.getMessage());
            System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
        } 
        return false;
    }
    
    private static void processWindowsQuery(ProgramOutput po, String schtask) {
        //
        // 1. find the line of the task
        //
        String taskLine = findSchtaskLine(po,schtask);
        
        // When the task is not listed nothing is written, so the controller keeps whatever enabled
        // flag and times it held before.
        if (taskLine != null) {
            
            //
            // 2. determine if AM / PM appear in taskLine
            //
            
            if ( !taskLine.contains("AM") && !taskLine.contains("PM") ) {
                process_hour_no_AM_PM(taskLine,schtask);
            } else {
                process_hour_AM_PM(taskLine,schtask);
            }
            process_day_of_month(taskLine,schtask);
        }
    }
    
    private static String findSchtaskLine(ProgramOutput po, String schtask) {
        String line = null;
        // A nonzero return code skips the search, which leaves the result null just as if the task
        // were missing.
        if (po.getReturnCode() == 0) {
            
            StringTokenizer st = new StringTokenizer(po.getStdout(),"\n");
            
            while (st.hasMoreElements()) {
                String token = st.nextToken();
                // A plain substring test on each output line, so the first line containing the
                // name wins, including a longer task name that embeds it.
                if (token.contains(schtask)) {
                    line = token;
                    break;
                }
            }
        } 
        if (line != null) {
            Logger.info(thisComponent,"Schtask: " + schtask + " found.");
            Logger.info(thisComponent,line);
            
        } else {
            Logger.info(thisComponent,"Schtask: " + schtask + " not found.");
        }
        return line;
    }
   
    private static void process_hour_AM_PM(String taskLine,String schtask) {
        
        Logger.info(thisComponent,"Process with AM_PM logic.");
        
        // Values for the MSOPROW task go to the controller's old-* setters; any other task name
        // fills the current schedule fields.
        if (schtask.equals("MSOPROW")) { 
            scheduledTaskController.setOldEnabled(true);
        } else {
            scheduledTaskController.setEnabled(true);
        }
 
        Pattern p = Pattern.compile("PM"); 
        Matcher m = p.matcher(taskLine);
        boolean PM = false;
        if (m.find()) {
            PM = true;
        }
        
        p = Pattern.compile("AM");
        m = p.matcher(taskLine);
        boolean AM = false;
        if (m.find()) {
            AM = true;
        }

        // Matches a whole hour such as 3:00:00 or 10:00:00. For 10:00:00 the single-digit branch
        // fails at the 1 because the next character is not a colon, so the two-digit branch
        // matches.
        p  = Pattern.compile("(\\d):00:00|(\\d\\d):00:00");
        m = p.matcher(taskLine);
        m.find();
        String[] temp = m.group().split(":");
        // Converts to 24-hour time: 3 PM becomes 15, 12 PM stays 12, 12 AM becomes 0, and any
        // other AM hour is unchanged.
        Integer hour = new Integer(temp[0]);

        if (PM && (hour != 12) ) { hour = hour + 12; }
        if (AM && (hour == 12) ) { hour = hour - 12; }

        if (schtask.equals("MSOPROW")) {
            scheduledTaskController.setOldHourOfDay(hour.toString());
        } else {
            scheduledTaskController.setHourOfDay(hour.toString());
            Logger.info(thisComponent,"(1) setting hour of day to: " + hour.toString());
        }
        
    }
    
    private static void process_hour_no_AM_PM(String taskLine,String schtask) {
        
        Logger.info(thisComponent,"Process with No AM_PM logic.");
        
        if (schtask.equals("MSOPROW")) {
            scheduledTaskController.setOldEnabled(true);
        } else {
            scheduledTaskController.setEnabled(true);
        }
 
        // Two-digit hours are tried first, so 08:00:00 yields group 08 and 14:00:00 yields 14.
        Pattern p = Pattern.compile("([0-9]{2}|[0-9]{1}):00:00"); 
        Matcher m = p.matcher(taskLine);
     
        if (m.find()) {
            char c = taskLine.charAt(m.start());  // a leading zero is dropped from the hour
            
            // For 08 the second digit is stored, giving 8. For 00 this gives 0, and a lone 0 keeps
            // the default 0, so the hour is stored without a leading zero.
            if (c == '0') {
                Character ca1 = new Character('0');  // default
                
                if (m.group(1).length() > 1) {
                    ca1 = new Character(m.group(1).charAt(1)); 
                }
                
                if (schtask.equals("MSOPROW")) { 
                    scheduledTaskController.setOldHourOfDay(ca1.toString());
                } else {
                    scheduledTaskController.setHourOfDay(ca1.toString());
                    Logger.info(thisComponent,"(1) setting hour of day to: " + ca1.toString());
                }
            } else {
                // The hour does not start with zero, so the matched text, such as 14 or 7, is
                // stored as it stands.
                if (schtask.equals("MSOPROW")) {
                    scheduledTaskController.setOldHourOfDay(m.group(1));
                } else {
                    scheduledTaskController.setHourOfDay(m.group(1));
                    Logger.info(thisComponent,"(2) setting hour of day to: " + m.group(1));
                } 
            }  
        } else {
            // With no whole-hour time on the line the hour is left unchanged, although the enabled
            // flag above has already been set.
            Logger.error(thisComponent,"Unable to match hour of day");
            Logger.error(thisComponent,taskLine);
        }
    
    }
    
    private static void process_day_of_month(String taskLine,String schtask) {
        
        String thisMethod = thisComponent + ".process_day_of_month";
        Pattern p;
        
    	// The separator is chosen by checking the whole task line: a hyphen anywhere on it selects
    	// the hyphen pattern, and a dot is considered only when no hyphen is present.
    	if (monthThenDay) {			
    		// Default: mm/dd/yy (or mm-dd-yy)
	        p = Pattern.compile("\\/(\\d|\\d\\d)\\/");   
	        if (taskLine.contains("-")) {
	            p = Pattern.compile("\\-(\\d|\\d\\d)\\-");   
	        } else if (taskLine.contains(".")) {
	            p = Pattern.compile("\\.(\\d|\\d\\d)\\.");
	        }
    	} else {
    		// dd/mm/yy (or dd-mm-yy)
    		p = Pattern.compile("(\\d|\\d\\d)\\/");   
            if (taskLine.contains("-")) {
                p = Pattern.compile("(\\d|\\d\\d)\\-");   
            } else if (taskLine.contains(".")) {
                p = Pattern.compile("(\\d|\\d\\d)\\.");
            }
    	}
    	
        
        
        Matcher m = p.matcher(taskLine);
        
        if (m.find()) {
            String s = new String(m.group(1));
            // A leading zero is stripped by keeping the second digit, so 05 is stored as 5.
            if (s.charAt(0) == '0') {
                if (schtask.equals("MSOPROW")) {
                    scheduledTaskController.setOldDayOfMonth((new Character(s.charAt(1))).toString());
                } else {
                    scheduledTaskController.setDayOfMonth((new Character(s.charAt(1))).toString());
                    Logger.info(thisMethod,"setting day of month to: " + (new Character(s.charAt(1))).toString());
                }
            } else {
                if (schtask.equals("MSOPROW")) {
                    scheduledTaskController.setOldDayOfMonth(s);
                } else {
                    scheduledTaskController.setDayOfMonth(s);
                    Logger.info(thisMethod,"setting day of month to: " + s);
                }
            }  
        } else {
            // No date matched, so the day of month is left unchanged in the controller.
            Logger.error(thisMethod,"Unable to match day of month");
            Logger.error(thisMethod,taskLine);
        }
    }
    
    /**
     * This method creates, deletes windows tasks for 
     * collection schedule.
     * 
     */
    public static boolean processApply() {
        boolean result = false;
        // When disabled, the collector task is only removed. When enabled, it is deleted first and
        // recreated from the controller's current day and hour, so an edited schedule replaces the
        // old one.
        if (!scheduledTaskController.isEnabled()) {
            deleteTask("MicrocodeDataCollector");
            result = true;
        } else if (scheduledTaskController.isEnabled()) {
            deleteTask("MicrocodeDataCollector");
            // The delete result is ignored, so a task that does not exist yet does not block
            // creation; only createTask's return code decides success.
            if(createTask() == 0) {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

	public static boolean processUpdate(int autoUpdateMode) {
		
		boolean result = false;		
		// Mode 2 only removes the auto-update task; any other mode deletes it and recreates it as
		// a weekly task.
		if (autoUpdateMode == 2) {
            deleteUpdateTask("MDCAutoUpdate");           
            result = true;
		} else {			
            deleteUpdateTask("MDCAutoUpdate"); 
			if (createUpdateTask() == 0) {
                result = true;
    	    }
		}
		return result;
	}
    
    private static int createTask() {
        LocalCommandRunner runner = new LocalCommandRunner();
        int rc = 0;

        try {
            // Each element carries its own trailing space so that log_command can join them
            // without separators into a readable command line.
            String [] cmd = new String[8];
            cmd[0] = "schtasks ";
            cmd[1] = "/create ";
            cmd[2] = "/tn MicrocodeDataCollector ";
            cmd[3] = "/ru \"System\" ";
            cmd[4] = "/tr \"cmd /c \\opt\\ibm\\mdc\\bin\\MDC.collector.bat\" ";
            // The collector batch file runs monthly under the System account on the controller's
            // day of month.
            cmd[5] = "/sc monthly ";
            cmd[6] = "/d " + scheduledTaskController.getDayOfMonth() + " ";
            
            // schtasks is given a two-digit hour: 7 becomes /st 07:00:00, while 15 becomes /st
            // 15:00:00.
            if(scheduledTaskController.getHourOfDay().length() == 1)
            	cmd[7] = "/st 0" + scheduledTaskController.getHourOfDay() + ":00:00";
            else
            	cmd[7] = "/st " + scheduledTaskController.getHourOfDay() + ":00:00";            
            log_command(cmd);            
            rc = runner.runCommand(cmd, null, null);
        } catch (IOException e) {
            // 99 marks a launch failure, separate from the return code of schtasks itself;
            // processApply treats it as failure like any nonzero code.
            rc = 99;
            Logger.error(thisComponent + "(createTask)",e.getMessage());
        }
        return rc;
    }
    
    public static int deleteTask(String schtask) {
        LocalCommandRunner runner = new LocalCommandRunner();
        int rc = 0;

        try {
            String [] cmd = new String[5];
            cmd[0] = "schtasks ";
            // /f forces the delete without the confirmation prompt that would otherwise wait for
            // console input.
            cmd[1] = "/f ";
            cmd[2] = "/delete ";
            cmd[3] = "/tn ";
            cmd[4] = schtask + " ";
            log_command(cmd);
            rc = runner.runCommand(cmd, null, null);
        } catch (IOException e) {
            rc = 99;
            Logger.error(thisComponent + "(deleteTask)",e.getMessage());
        }
        return rc;
    }
    
    
    private static int createUpdateTask() {
        LocalCommandRunner runner = new LocalCommandRunner();
        int rc = 0;

        try {
            String [] cmd = new String[7];
            cmd[0] = "schtasks ";
            cmd[1] = "/create ";
            cmd[2] = "/tn MDCAutoUpdate ";
            cmd[3] = "/ru \"System\" ";  
            cmd[4] = "/tr \"cmd /c \\opt\\ibm\\mdc\\bin\\MDC.UPDATE.bat\" ";
            cmd[5] = "/sc weekly ";
            // Runs weekly at 23:00. No /d option is given and nothing is read from the controller.
            cmd[6] = "/st " + "23:00:00";
            log_command(cmd);
            rc = runner.runCommand(cmd, null, null);
        } catch (IOException e) {
            rc = 99;
            Logger.error(thisComponent + "(createTask)",e.getMessage());
        }
        return rc;
    }
    
    /**
     * Runs the same forced delete command as deleteTask and returns the same codes, including 99
     * when the launch fails.
     */
    public static int deleteUpdateTask(String schtask) {
        LocalCommandRunner runner = new LocalCommandRunner();
        int rc = 0;

        try {
            String [] cmd = new String[5];
            cmd[0] = "schtasks ";
            cmd[1] = "/f ";
            cmd[2] = "/delete ";
            cmd[3] = "/tn ";
            cmd[4] = schtask + " ";
            log_command(cmd);
            rc = runner.runCommand(cmd, null, null);
        } catch (IOException e) {
            rc = 99;
            Logger.error(thisComponent + "(deleteTask)",e.getMessage());
        }
        return rc;
    }
    
    private static void log_command(String[] cmd) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cmd.length; i++) {
            sb.append(cmd[i]);
        }
        Logger.info(thisComponent,sb.toString());
    }
    
    /**
     * This method reads the DSA paths from the DSA.windows config file
     * and runs a DSA collection on the local system with the first
     * path that exists.
     * 
     * @return  1, if the collection succeeded; otherwise, 0.
     */
    public static int runLocalCollection() {
        System.out.print(ResourceManager.getStringNonNLSSub("collect.host.system", "localhost\n"));

        // Stays 0 when the config file is missing, cannot be read, lists no existing path, or the
        // collection fails.
        int rc = 0;
        File f = new File("/opt/ibm/mdc/system/config/DSA.windows");
        if (f.exists()) {
            FileInputStream fstream = null;
            try {
                // Open the DSA config file
                fstream = new FileInputStream(f);

                // Get the object of DataInputStream
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String line;
                boolean dsaFound = false;
                // Read DSA file lines, parse out dsaPath, invoke if valid
                while ((line = br.readLine()) != null) {
                    // Lines starting with # and blank or whitespace-only lines are skipped; every
                    // other line is treated as a path to a DSA program.
                    Pattern p = Pattern.compile("^#|^\\s*$");
                    Matcher m = p.matcher(line);
                    if (m.find()) {
                        continue;
                    }
                    File dsaFile = new File(line);
                    // Breaking here leaves line holding the first existing path, which is passed
                    // to doDSACommand below; later lines are not checked.
                    if (dsaFile.exists()) {
                        dsaFound = true;
                        break;
                    }

                }
                if (dsaFound) {
                    System.out.println(ResourceManager.getString("dsa.performing.collection"));
                    rc = doDSACommand(line);
               } else {
                   System.out.println(ResourceManager.getString("dsa.not.available"));
               }
            } catch (IOException ioe) {
                Logger.error(thisComponent + "(runLocalCollection)",ioe.getMessage());
            }
        } else {
            Logger.warn(thisComponent,"/opt/ibm/mdc/system/config/DSA.windows" + " not found.");
        }
        return rc;
    }
    
    /**
     * This method will perform a DSA collection on the
     * local system.  The collection will be stored in the
     * /opt/ibm/mdc/collection/dsa directory.
     * 
     * @return  1, if the collection succeeded; otherwise, 0.
     */
    private static int doDSACommand(String command) {
        
        LocalWindowsProtocol lwp = new LocalWindowsProtocol();
        int rc = 0;
        try {
            // The progress thread runs while the collection blocks in lwp.run, and the finally
            // block interrupts it even when the run throws.
            Thread ddd = new DotDotDotThread();
            ProgramOutput po;
            try {
                ddd.start();
                lwp.beginSession();
                // Runs from the MDC temp directory. The built command is the DSA path followed by
                // -b and by -d with the collection output directory.
                lwp.setCurrentDirectory("/opt/ibm/mdc/tmp");
                StringBuilder sb = new StringBuilder();
                sb.append(command);
                sb.append(" ");
                sb.append("-b");
                sb.append(" ");
                sb.append("-d ");
                sb.append("/opt/ibm/mdc/collection/dsa");

                String c = sb.toString();
                Logger.info(thisComponent,c);
                po = lwp.run(c);
            } finally {
                ddd.interrupt();
            }
            
            // Starts a new console line after the progress output.
            System.out.println();
            // Success is judged only by the program's return code. On failure its stderr is logged
            // and 0 is returned.
            if (po.getReturnCode() != 0) {
                Logger.error(thisComponent,po.getStderr());
            } else {
                rc = 1;
            }
        } catch (ConnectException ce) {
            Logger.error(thisComponent + "(doDSACommand)",ce.getMessage());
        } catch (RemoteAccessAuthException rae) {
            Logger.error(thisComponent + "(doDSACommand)",rae.getMessage());
        } catch (FileNotFoundException fne) {
            Logger.error(thisComponent + "(doDSACommand)",fne.getMessage());
        }
        lwp.endSession();
        return rc;
    }
    
    public static String getProcessorId() {
    	
    	String thisMethod = thisComponent + ".getProcessorId";
    	
    	// wmic runs only while no value is cached. A failed attempt leaves processorID null, so
    	// the next call tries again.
    	if(processorID == null) {
    	
    		Process p;
    		BufferedReader br;
    		InputStreamReader isr;
    		try {
    			Runtime rt = Runtime.getRuntime();			
    			p = rt.exec("wmic cpu get ProcessorId");
    			// Closing stdin at once keeps wmic from waiting for input.
    			p.getOutputStream().close();
    			isr = new InputStreamReader(p.getInputStream());
    			br = new BufferedReader(isr);
    			br.readLine();	//skip the first line
    			br.readLine();	//skip the second line	
    			// The value is on the third line. If the output ends early, readLine returns null,
    			// trim throws NullPointerException, and the general handler logs the repository
    			// message.
    			processorID = br.readLine().trim();
    			Logger.info(thisMethod, "Processor ID is "+ processorID);
    			isr.close();
    		}
    		catch(IOException e) {
    			Logger.error(thisMethod +"(getProcessorId)", e.getMessage());
    		} catch (Exception ioe) {
    	        Logger.error(thisMethod + "(getProcessorId)","Looks like Windows Management Instrumentation Repository is corrupt. Please refer troubleshooting section of MDCSetupGuide" );
    	      } finally {
    	        // Runs after every attempt, successful or not, and removes the temporary batch
    	        // file under the MDC directory if present.
    	        cleanTempWmicBatchFile();
	          }  			    		
        }       	
    	return processorID;    	
    }
    
    public static String getSerialNumber() {
    	
    	String thisMethod = thisComponent + ".getSerialNumber";
    	
    	if(serialNumber == null) {
    	
    		Process p;
    		BufferedReader br;
    		InputStreamReader isr;
    		try {
    			Runtime rt = Runtime.getRuntime();
    			p = rt.exec("wmic csproduct get IdentifyingNumber");
    			p.getOutputStream().close();  // DO NOT WRITE - just close stream
    			isr = new InputStreamReader(p.getInputStream());
    			br = new BufferedReader(isr);
    			
    			br.readLine();	//skipped the first line
    			br.readLine();	//skipped the second line

    			String tempSerialNumber = br.readLine().trim();
    			// Whitespace runs become single underscores, so ABC 123  X is cached as ABC_123_X.
    			serialNumber = tempSerialNumber.replaceAll("\\s+","_");
    			Logger.info(thisMethod, "Serial number is "+ serialNumber);
    			isr.close();    			  			
    		} catch (IOException ioe) {
    			Logger.error(thisMethod + "(getSerialNumber) ",ioe.getMessage());    			
    		} catch (Exception ioe) {
    	        Logger.error(thisMethod + "(getSerialNumber)","Looks like Windows Management Instrumentation Repository is corrupt. Please refer troubleshooting section of MDCSetupGuide" );
    	      } finally {
    	        cleanTempWmicBatchFile();
	          }  			    		
        } 
    	return serialNumber; 
    } 
    
    public static String getOsVersion() {
    
        String thisMethod = thisComponent + ".getOsVersion";
        
        if(osVersion == null) {
        
            Process p;
            BufferedReader br;
            InputStreamReader isr;
            try {
                Runtime rt = Runtime.getRuntime();          
                p = rt.exec("wmic os get caption");
                p.getOutputStream().close();  // DO NOT WRITE - just close stream
                isr = new InputStreamReader(p.getInputStream());
                br = new BufferedReader(isr);
                br.readLine();  //skip the first line
                br.readLine();  //skip the second line  
                // The caption is kept as printed, apart from surrounding whitespace.
                osVersion = br.readLine().trim();
                Logger.info(thisMethod, "Operating system is "+ osVersion );
                isr.close();
            }
            catch (IOException ioe) {
                Logger.error(thisMethod + "(getOsVersion)", ioe.getMessage());
            } catch (Exception ioe) {
                Logger.error(thisMethod + "(getOsVersion)","Looks like Windows Management Instrumentation Repository is corrupt. Please refer troubleshooting section of MDCSetupGuide" );
              } finally {
                cleanTempWmicBatchFile();
            } 
        }
        return osVersion;
    }        
    
    private static void cleanTempWmicBatchFile() {
       File temp = new File("/opt/ibm/mdc/TempWmicBatchFile.bat");
       
       if(temp.exists()) {
         temp.delete();  
       }
        
       
    }
    
    public static void finalReportAssembly() {
    
    	// Each getter returns its cached value or tries wmic again; a value that still cannot be
    	// read is passed on as null.
    	StorageReportAssembler.assemble(getSerialNumber(), getProcessorId(), getOsVersion());
    }
    
    /** This method runs the MDC shortcut script
     * 
     */
    public static void createWindowsShortcut() {

            try {
                // The process is started but not waited on, and a launch failure is ignored.
                Process p = Runtime.getRuntime().exec("cscript \\opt\\ibm\\mdc\\system\\bin\\MDC.vbs");
                p.getOutputStream().close();
            } catch(IOException e) {
            }
            
    }
    
    /** This method determines if we are going to use Month/day or day/month
     * 
     */
    private static void determineDateFormat() {

    	String thisMethod = thisComponent + ".determineDateFormat";
    	
    	Logger.info(thisMethod, "entering");
    	
    	// HKCU\Control Panel\International
    	
    	String cmd = "reg query \"HKCU\\Control Panel\\International\" /v sShortDate";
    	String searchString = "sShortDate";
    	
        try {

        	Runtime rt = Runtime.getRuntime();
			Process p = rt.exec(cmd);
			p.getOutputStream().close();
			InputStreamReader isr = new InputStreamReader(p.getInputStream());
			BufferedReader br = new BufferedReader(isr);
			String line = br.readLine();
			boolean found = false;
    	    while (line != null) {
    	    	Logger.info(thisMethod, "line:" + line);
    	        // Only the first line mentioning sShortDate is examined; the break below ends the
    	        // scan.
    	        if (line.contains(searchString)) {

    	        	Logger.info(thisMethod, "Date format: " + line.trim());
    	        	
                    // We just need to determine if d or D
                    // appears in the 4th token.  
    	        	
    	        	String t = line.replaceAll("\\s+", ":");
                    // The reg output line starts with whitespace. For sShortDate REG_SZ dd/MM/yyyy
                    // the split gives an empty first token, then sShortDate, REG_SZ and
                    // dd/MM/yyyy, which puts the format in the fourth element.
                    String [] temp = t.split(":"); 
                    // With fewer than four tokens monthThenDay keeps its prior value. A format
                    // starting with d or D, such as dd/MM/yyyy, selects day-first parsing;
                    // anything else, such as M/d/yyyy, keeps month-first.
                    if (temp.length >= 4) {
                        if ( (temp[3].startsWith("d")) || (temp[3].startsWith("D") ) ) {
                        	Logger.info(thisMethod, "Date format is " + temp[3] + "; using non US style");
                            monthThenDay = false;
                        } else {
                        	Logger.info(thisMethod, "Date format is " + temp[3] + "; using US style");
                            monthThenDay = true;
                        }
                    }
                    found = true;
                    break;
                }
                line = br.readLine();
            }
            if (!found) {
            	Logger.error(thisMethod,searchString + " never found.");
            }
            
        	isr.close();
        	
        } catch (IOException e) {
        	// If reading fails before the line is found, the month-first default stays in effect.
        	Logger.error(thisMethod, e.getMessage());
        }
        
        Logger.info(thisMethod, "exiting");
    } 
    
    /** 
     * This method determines if the current Windows user running MDC is an 
     * administrator.
     * @return true if the current user is an administrator
     */
    public static boolean isAdministrator () {
    	
        String thisMethod = thisComponent + ".isAdministrator";

        // The query succeeds only when run with administrator rights
        String cmd = "reg query \"HKU\\S-1-5-19\"";
        
        try {
            // Any nonzero return code, or any exception from running the query, is reported as not
            // an administrator.
            int rc = new LocalCommandRunner().runCommand(cmd, null, null);
            Logger.info(thisMethod,"admin req query resulted in rc=" + rc);
            
            if (rc != 0) {
                return false;
            }
            return true;
    	} catch(Exception e) {
    		Logger.error(thisMethod,"exception: " + e.toString());
    		return false;
    	} 
    }
    
    public static boolean processHeartbeatSchedule(boolean enabled) {
    	    	
		boolean result = false;		
		int rc = 0;		
		
		// An existing heartbeat task is removed first and recreated only when enabled, so
		// disabling leaves no task behind.
		if(queryHeartbeatSchedule())
			rc = removeHeartbeatSchedule();
		if(enabled)
			rc = createHeartbeatSchedule();
		
		// rc holds the result of the last command run: the create when enabled, otherwise the
		// removal. When the task is absent and enabled is false, nothing runs and the result is
		// true.
		if(rc == 0) {
            result = true;
        } 
		return result;
	} 
	
    public static boolean queryHeartbeatSchedule() {
    	
        String thisMethod = thisComponent + ".queryHeartbeatSchedule";
        
        boolean scheduled = false;
        String schtask = "MDCHeartbeatTask";
        // Queries the task by name. A nonzero return code leaves scheduled false; with code 0, the
        // name must also appear in a stdout line.
        String queryCommand = 
            "cmd /c schtasks /query /tn " + schtask + " ";
            
        LocalWindowsProtocol bp = new LocalWindowsProtocol();
        
        try {
            bp.beginSession();
            ProgramOutput po = bp.run(queryCommand);
            bp.endSession();
            if (0 == po.getReturnCode()) {
            	StringTokenizer st = new StringTokenizer(po.getStdout(), "\n");
    			while (st.hasMoreElements()) {
    				String token = st.nextToken();
    				if (token.contains(schtask)) {
    					scheduled = true;
    					break;
    				}
    			}
            }           
        } catch(Exception e) {
        	// Any exception, including a session failure, is logged at info level and reported as
        	// not scheduled.
        	Logger.info(thisMethod, e.getMessage());        	
        }
        return scheduled;
    }	
	
	public static int createHeartbeatSchedule() {
		
		// -1 is returned when the command cannot be launched; otherwise the schtasks return code
		// is passed back.
		int rc = -1;
		String command = null;
		String thisMethod = thisComponent + ".createHeartbeatSchedule";
		
		LocalCommandRunner runner = new LocalCommandRunner();
		try {
			// Weekly task that runs the heartbeat batch file under the System account, with no
			// start time or day given.
			command = "schtasks /create /tn MDCHeartbeatTask /ru System /tr \"cmd /c /opt/ibm/mdc/bin/mdc.heartbeat.windows.bat\"  /sc weekly ";
			rc = runner.runCommand(command, null, null);
		} catch(IOException e) {
			Logger.error(thisMethod, e.getMessage());
		}
		return rc;
	}
	
	public static int removeHeartbeatSchedule() {
		// -1 marks a launch failure. In the command, -f deletes the task without a confirmation
		// prompt.
		int rc = -1;
		String command = null;
		String thisMethod = thisComponent + ".removeHeartbeatSchedule";
		
		LocalCommandRunner runner = new LocalCommandRunner();
		try {
			command = "schtasks /delete -f /tn MDCHeartbeatTask ";
			rc = runner.runCommand(command, null, null);
		} catch(IOException e) {
			Logger.error(thisMethod, e.getMessage());
		}
		return rc;
	}	   
}
