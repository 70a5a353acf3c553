/*
 * Identifies the host operating system once, when the class loads, and uses it to choose between
 * Windows and Unix ways of reading the machine serial number and of rescheduling the nightly
 * update job. The static initializer sets one of three OS flags and the command shell before any
 * method can run. The serial-number getters share one cached field, so the first successful read
 * is returned by every later call on either path. Rescheduling always deletes the existing job and
 * then creates a new one, and only the create step decides the boolean result.
 */
package com.ibm.esa.mdc.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public  class OSHelper implements IConstants{

    private static  String serialNumber = null;
    private static String thisComponent = "OSHelper";

    static final String   COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 
    
    /**
     * Set only by the static initializer: "sh" on AIX and Linux, "cmd.exe /C" on Windows.
     */
    private static String commandShell;
    private static boolean isAix;
    private static boolean isLinux;
    private static boolean isWindows;

    static{
        // The OS name is matched without regard to case, and AIX is tested before Linux, which is
        // tested before Windows, so the first match wins. Any other OS throws from the static
        // initializer, so the class fails to initialize and no method here can be used.
        String osUpper = System.getProperty("os.name").toUpperCase();
        String osLower = System.getProperty("os.name").toLowerCase();
        if ((osUpper.contains("AIX")) || (osLower.contains("aix")))
          {
            isAix = true;
            commandShell = "sh";
          }
        else {
            if ((osUpper.contains("LINUX")) || (osLower.contains("linux")))
            {
              isLinux = true;
              commandShell = "sh";
            }
            else {
                if ((osUpper.contains("WIN")) || (osLower.contains("win")))
                {
                  isWindows = true;
                  commandShell = "cmd.exe /C";
                }
                else {
                  throw new RuntimeException ("Unsupported operating system: " + osUpper); 
                }
            }
        }
    }
    public static String getCommandShell(){
        return commandShell;
    }

    public static boolean isAix()
    {
      return isAix;
    }

    public static boolean isLinux()
    {
      return isLinux;
    }

    public static boolean isWindows()
    {
      return isWindows;
    }

    /**
     * Runs the WMI query only while no serial number is cached. A failed attempt leaves the cache
     * null, so the next call tries again.
     */
    public static String getWindowsSerialNumber(){
        String thisMethod = thisComponent+".getSerialNumber";
        if(serialNumber ==null){ 
            Process p = null;
            BufferedReader br = null;
            try {
                Runtime rt = Runtime.getRuntime();
                p= rt.exec("wmic csproduct get IdentifyingNumber");
                // Closes the child's standard input so the command sees end of input instead of
                // waiting on it.
                p.getOutputStream().close();
                InputStreamReader isr = new InputStreamReader(p.getInputStream());
                br= new BufferedReader(isr);
                // skip the first two lines of output
                br.readLine(); 
                br.readLine(); 
                // The first two lines of output are skipped above, and the third holds the value.
                // If output ends early, readLine returns null, and the resulting exception is
                // caught by the generic handler below.
                String tempSerialNumber = br.readLine().trim(); 
                // Each run of whitespace becomes a single underscore, for example "AB 12  C"
                // becomes "AB_12_C".
                serialNumber =tempSerialNumber.replaceAll("\\s+","_"); //replace white spaces with '_'
                Logger.info(thisMethod,"Serial number is "+serialNumber);
            }
            catch (IOException ioe) {
                Logger.error(thisMethod+"(getProcessorId) ", ioe.getMessage());
            }
            catch (Exception ioe) {
                Logger.error(thisMethod+"(getProcessorId)","Looks like Windows Management Instrumentation Repository is corrupt. Please refer troubleshooting section of MDCSetupGuide");
            }
            finally{
                if(br !=null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        Logger.error(thisComponent+".getWindowsSerialNumber",e.getMessage());
                    }
                }
                if(p !=null){
                    p.destroy();
                }
                // Runs whether or not the read succeeded, after the reader is closed and the
                // process is destroyed.
                cleanTempWmicBatchFile();
        }
        }
        return serialNumber;
    }
    
    
    /**
     * Deletes a fixed-path batch file if it exists. The result of delete is ignored.
     */
    private static void cleanTempWmicBatchFile(){
        File temp = new File("/opt/ibm/mdc/TempWmicBatchFile.bat");
        if(temp.exists())temp.delete();
    }

    /**
     * Shares the serialNumber cache with the Windows path. The value is the trimmed first output
     * line of the helper script run with -s.
     */
    public static String getUnixSerialNumber(){
        String thisMethod = thisComponent+".getSerialNumber";
        if(serialNumber ==null){ 
            Process p = null;
            BufferedReader br = null;
            try {
                Runtime rt = Runtime.getRuntime();
                p= rt.exec("/opt/ibm/mdc/system/bin/unix_utils.sh -s");
                p.getOutputStream().close();
                InputStreamReader isr = new InputStreamReader(p.getInputStream());
                br= new BufferedReader(isr);
                serialNumber = br.readLine().trim(); 
                Logger.info(thisMethod,"Serial number is "+serialNumber);
            }
            catch (IOException e) {
                Logger.error(thisComponent+"(getProcessorId)",e.getMessage());
            }
            finally{
                if(br !=null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        Logger.error(thisComponent+".getUnixSerialNumber",e.getMessage());
                    }
                }
                if(p !=null){
                    p.destroy();
                }
            }
        }
        return serialNumber;
    }


    /**
     * Dispatches on the flag set at class load. AIX and Linux both take the Unix path.
     */
    public static String getSerialNumber(){
        if(isWindows()) return getWindowsSerialNumber();
        else return getUnixSerialNumber();
    }
    
    /**
     * Reschedule update job to run next day @23:00 
     * @return true on success else false
     */
    public static boolean resheduleUpdateJobWin(){
        // The return code of the delete is ignored, so a missing old task does not prevent the new
        // one from being created.
        boolean result = false;
        deleteUpdateTaskWin("MDCAutoUpdate");
        int rc = createUpdateTaskWin();
        if (rc==0) result = true; //if the task was scheduled, return true;
            
        return result;
    }
    
    /**
     * Builds a weekly task that starts tomorrow and runs on tomorrow's weekday at 23:00. The task
     * is scheduled only when rc is 0. An IOException is mapped to rc 99.
     */
    @SuppressWarnings("deprecation")
    private static int createUpdateTaskWin() {
        LocalCommandRunner runner= new LocalCommandRunner();
        int rc = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, 1);
        Date newDate = cal.getTime();
        // For example, if today is Monday 03/04, then tomorrow is Tuesday, so sd is "03/05/yyyy"
        // and the day argument is "Tue", the first three characters of Date.toString().
        String sd = new SimpleDateFormat("MM/dd/yyyy").format(newDate);
        
        try {
            // Each element ends in a space so that log_command, which joins elements with no
            // separator, logs a readable command line.
            String[] cmd  =  {
                "schtasks ",
                "/create ",
                "/tn MDCAutoUpdate ",
                "/ru \"System\" ",
                "/tr \"cmd /c \\opt\\ibm\\mdc\\bin\\MDC.UPDATE.bat\" ",
                "/sc weekly /d " + newDate.toString().substring(0, 3) + " ",
                "/sd " + sd, 
                "/st 23:00:00"
            };
            
            log_command(cmd);
            
            rc = runner.runCommand(cmd,null,null);
        } 
        catch (IOException e) {
            rc = 99;
            Logger.error(thisComponent+"(createTask)",e.getMessage());
        }
        return rc;    
    }     

    /**
     * Forces deletion of the named scheduled task. The rc it returns is 0 on success, the runner's
     * code on failure, or 99 on IOException.
     */
    private static int deleteUpdateTaskWin(String schtask) {
        LocalCommandRunner runner= new LocalCommandRunner();
        int rc = 0;
        try {
            String[] cmd  =  {
                "schtasks ",
                "/f ",
                "/delete ",
                "/tn ",
                schtask + " "
             };
            log_command(cmd);
            
            rc = runner.runCommand(cmd,null,null);
                   
        } 
        catch (IOException e) {
            rc = 99;
            Logger.error(thisComponent+"(deleteTask)",e.getMessage());
        }
        return rc;
    }

    
    /**
     * Follows the same delete-then-create order as the Windows variant. The delete step swallows
     * its own errors.
     */
    public static boolean resheduleUpdateJobUnix(){
        boolean result= false;
        
        deleteUpdateTaskUnix("/opt/ibm/mdc/bin/MDC.UPDATE.sh");
        if(createUpdateTaskUnix() == 0) result=true;
       
        return result;
    }
    
    /**
     * The helper script's -u option receives "script:HH:MM:Day". For tomorrow a Wednesday, the
     * argument is "/opt/ibm/mdc/bin/MDC.UPDATE.sh:23:00:Wed".
     */
    @SuppressWarnings("deprecation")
    private static int createUpdateTaskUnix() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, 1);
        Date newDate = cal.getTime();
       
        
        String dayOfWeek = newDate.toString() .substring(0, 3)  ;
        
       

        LocalCommandRunner runner= new LocalCommandRunner();
        int rc = 0;
        try {
            String[] cmd  =  {
                "/opt/ibm/mdc/system/bin/unix_utils.sh ",
                "-u ",
                String.format("/opt/ibm/mdc/bin/MDC.UPDATE.sh:23:00:%s",dayOfWeek)
            };
            log_command(cmd);
            rc = runner.runCommand(cmd,null,null);
            // A nonzero rc makes resheduleUpdateJobUnix return false.
            if (rc != 0) Logger.error(thisComponent+"(createTask)","rc = "+rc);
        } catch (IOException e) {
            rc = 99;
            Logger.error(thisComponent+"(createTask)",e.getMessage());
        }
        return rc;
    }

    /**
     * A nonzero rc is turned into a RuntimeException only so that the handler below logs it.
     * Nothing reaches the caller.
     */
    private static void deleteUpdateTaskUnix(String task) {
        LocalCommandRunner runner= new LocalCommandRunner();
        int rc = 0;
        try {
            String[] cmd  =  {
                "/opt/ibm/mdc/system/bin/unix_utils.sh",
                " -r "+task
            };
            log_command(cmd);
            rc = runner.runCommand(cmd,null,null);
            if (rc != 0) throw new RuntimeException(); 
        } catch (IOException e) {
            Logger.error(thisComponent+"(deleteTask)"," Task = "+task+" "+e.getMessage());
        }
        catch (RuntimeException re) {
            Logger.error(thisComponent+"(deleteTask)"," Task = "+task+"; rc = "+rc);
        }
    }
    
    /**
     * Concatenates the elements with no separator, relying on each element's own spacing, and logs
     * the result at info level.
     */
    private static void log_command(String[]cmd){
        StringBuffer sb = new StringBuffer();
        for(int i=0; i< cmd.length; i++){
            sb.append(cmd[i]);   
        }
        Logger.info(thisComponent,sb.toString());
    }
}
