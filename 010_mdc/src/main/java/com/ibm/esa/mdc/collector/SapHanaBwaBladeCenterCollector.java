/*
 * Collects service data from a blade chassis management module over SSH for one SAP HANA / BWA
 * system, and writes it under that system's instance directory. collect first asks CollectedData
 * whether this chassis was already collected; if so it copies that directory, and otherwise it
 * pings the host, identifies the module type, optionally saves "info -T system" output, and saves
 * "displaysd" output. Each SSH step rebuilds the shared session field through setupSession, so the
 * steps must run one after another. When generateMTM is set and displaysd succeeded,
 * generateMTMFile parses the chassis info into mach_type and serial_number, creates an empty
 * marker file named from them, and clears generateMTM so isMTMGenerated reports true.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.BladeCenterTarget;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.utils.CollectedData;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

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

public class SapHanaBwaBladeCenterCollector extends StorageCollector<BladeCenterTarget>
{
    private static final String logName = "SapHanaBwaBladeCenterCollector";
    private JSch jsch = new JSch();
    private Properties config = new Properties();
    private Session session;
    /**
     * Both keys are compiled as regex patterns in parseChassisInfo, but they hold no
     * metacharacters, so they match as literal text.
     */
    private static final String mt_key = "Mach type/model: ";
    private static final String serial_key = "Mach serial number: ";

    /**
     * Filled only by getMachineType and getSerialNumber while chassis_info.txt is parsed; both
     * must be non-null before a marker file is created.
     */
    private String mach_type = null;
    private String serial_number = null;

    /**
     * Set by isAMMorCMM; collect reads only isCMM, to reject CMM chassis.
     */
    private boolean isAMM = false;
    private boolean isCMM = false;
    /**
     * Serves as both input and output: passed in as "marker file still wanted", and cleared once
     * the marker file is created. If it is passed in as false, isMTMGenerated reports true without
     * any work.
     */
    private boolean generateMTM = false;

    private SapHanaBwaTarget sapHanaBwaTarget = null;
    private BladeCenterTarget bladeCenterTarget = null;

    boolean bladeTask = false;
    File sapHanaBwaInstanceDir = null;

    public SapHanaBwaBladeCenterCollector(SapHanaBwaTarget sapHanaBwaTarget, BladeCenterTarget bladeCenterTarget, File sapHanaBwaInstanceDir, boolean generateMTM)
    {
        this.sapHanaBwaTarget = sapHanaBwaTarget;
        this.bladeCenterTarget = bladeCenterTarget;
        this.sapHanaBwaInstanceDir = sapHanaBwaInstanceDir;
        this.generateMTM = generateMTM;
    }

    /**
     * The same config object is reused for every call, and session is replaced each time. Host key
     * checking is turned off, and zlib or no compression is offered in both directions.
     */
    private void setupSession(String host, String user, String password) throws JSchException
    {

        config.put("StrictHostKeyChecking", "no");
        config.put("compression.s2c", "zlib,none");
        config.put("compression.c2s", "zlib,none");
        session = jsch.getSession(user, host);
        session.setConfig(config);
        // the management module's SSH port; the setting mdc.bladecenter.ssh.port points it elsewhere
        session.setPort(Integer.getInteger("mdc.bladecenter.ssh.port", 22));
        session.setPassword(password);
    }

    @Override
    public int collect()
    {
        String method = "SapHanaBwaBladeCenterCollector.collect";
        boolean data_available = false;

        File outputResultsDirectory = null;
        String host = bladeCenterTarget.getHost();
        String user = bladeCenterTarget.getUser();
        String password = bladeCenterTarget.getPassword();

        // The output folder is named "<host>_bladeCenter" inside the instance directory; mkdir's
        // result is ignored, so an existing folder is simply reused.
        outputResultsDirectory = new File(sapHanaBwaInstanceDir, host + "_bladeCenter");
        outputResultsDirectory.mkdir();

        // CollectedData maps a chassis target to the folder of an earlier run, so a chassis shared
        // by several systems is contacted only once and later systems get a copy.
        File collectedDir = CollectedData.get(bladeCenterTarget);
        if(collectedDir == null) {
             System.out.println("\n" + ResourceManager.getStringNonNLSSub("bladecenter.collecting", host));
             Logger.info(method, "Collecting for bladecenter: " + host.trim());

             // SSH work only proceeds when pingTest returns 0.
             if (0 == pingTest(host)){
                 try {
                     if (isAMMorCMM(host, user, password, outputResultsDirectory)){
                         if (isCMM){
                             // This Exception is caught below and only printed and logged, so
                             // data_available stays false and no marker file is made.
                             throw new Exception("For SAP HANA & BWA appliance, CMM is not supported");
                         }
                         // The thread runs while the SSH commands execute; the finally block
                         // interrupts it even when a step throws.
                         Thread ddd = new DotDotDotThread();
                         try {

                             ddd.start();


                             if (generateMTM)
                         	 {	
                                 // The return value is ignored; generateMTMFile later checks only
                                 // whether chassis_info.txt exists.
                                 getChassisInfo(host, user, password, outputResultsDirectory);
                         	 }
 
                             
                             // Only a 0 from displaysd marks the chassis as collected; the chassis
                             // info alone does not count.
                             if (0 == displaysd(host, user, password, outputResultsDirectory)){
                                 data_available = true;
                             }
    
                         } finally {
                             ddd.interrupt();
                         }
                         System.out.println();

                     } else { 
                         System.out.println(ResourceManager.getString("bladecenter.not.supported"));
                     }
                 } catch (JSchException ex) {
                	 Logger.error(method, ex.getMessage());
                     System.out.println(ex.getMessage() + "\n");
                 } catch (Exception e) {
                	 Logger.error(method, e.getMessage());
                	 System.out.println(e.getMessage() + "\n");
                 }
                 // The marker file depends on displaysd success, even when chassis_info.txt was
                 // written.
                 if (data_available)
                 {
                     if (generateMTM)
                     {
                         generateMTMFile(outputResultsDirectory);
                     } 
                 } 
             }
             else {
                 Logger.error(method, "Cannot ping to bladecenter at: " + host);
                 System.out.println(ResourceManager.getString("ping.test.failed"));
             }
             // The folder is recorded even after a failed ping or SSH error, so later systems
             // sharing this chassis copy whatever ended up in it.
             CollectedData.put(bladeCenterTarget, outputResultsDirectory);
        }
        else {
            System.out.println("Copying data collected for the host " + host.trim());
            Logger.info("SapHanaBwaBladeCenterCollector", "Copying data collected for the host " + host.trim());
            try {
                // A copy failure is only printed and logged; collect still returns 0.
                FileUtils.copyDir(collectedDir, outputResultsDirectory);
            } catch (IOException e) {
                System.out.println("\n" + e.getMessage() + "\n");
                Logger.info("SapHanaBwaBladeCenterCollector", e.getMessage());
            }
        }

        // Callers cannot learn success from this value; the blade center driver uses
        // isMTMGenerated instead.
        return 0;
    }

    /**
     * Runs "info -T system:mm[1]" and scans the output for either module name, setting isAMM or
     * isCMM and returning true on a match. Output is checked one read of up to 1024 bytes at a
     * time, so a name split across two reads is not seen. A JSchException reaches collect, while
     * an IOException is logged and returns false unless a match was already found. The session is
     * always disconnected in finally.
     */
    private boolean isAMMorCMM(String host, String user, String password, File outputResultsDirectory) throws JSchException
    {
        String method = "SapHanaBwaBladeCenterCollector.isAMMorCMM";
        String command = "info -T system:mm[1]";
        String AMMsearchString = "Advanced Management Module";
        String CMMsearchString = "Chassis Management Module";

        boolean rc = false;
        try {
            setupSession(host, user, password);
            session.connect();

            Channel channel = session.openChannel("exec");
            ((ChannelExec) channel).setCommand(command);
            channel.connect(0);
            channel.run();

            InputStream in = channel.getInputStream();
            byte[] b = new byte[1024];
            String line = null;

            // This is a polling loop: it reads whatever is available, exits once nothing is
            // pending and the channel has closed, and otherwise sleeps one second. After a match
            // it falls through to the close check, so a closed channel ends the scan even if
            // output remains.
            while (true) {
                if (in.available() > 0) {
                    int i = in.read(b, 0, 1024);
                    if (i >= 0) {
                        line = new String(b, 0, i);
                        if (line.contains(AMMsearchString))
                        {
                            isAMM = true;
                            Logger.info(method, "AMM detected");
                            rc = true;
                        }
                        else if (line.contains(CMMsearchString))
                        {
                            isCMM = true;
                            Logger.info(method, "CMM detected");
                            rc = true;
                        }
                        else {
                            // keep reading without waiting while output matches neither module
                            continue;
                        }
                    }
                }
                if (channel.isClosed()) {
                    channel.disconnect();
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception ee) {
                }
            }
            session.disconnect();
        } catch (IOException e) {
        	Logger.error(method, e.getMessage());
        	System.out.println(e.getMessage() + "\n");
        } finally {
            if (session != null) {
                session.disconnect();
            }
        }

        return rc;
    }

    /**
     * Runs "displaysd -T system:mm[1]" and copies its raw output into service.txt in
     * outputDirectory. Returns 0, or -1 on any IOException or JSchException, which are printed and
     * logged. The writer and session are closed again in finally so an early failure still
     * releases them; a second close of the writer has no effect.
     */
    private int displaysd(String host, String user, String password, File outputDirectory)
    {
        String method = "SapHanaBwaBladeCenterCollector.displaysd";

        int rc = 0;

        String command = null;

        command = "displaysd -T system:mm[1]";
        BufferedWriter out = null;
        
        try {
            setupSession(host, user, password);
            session.connect();

            Channel channel = session.openChannel("exec");
            ((ChannelExec) channel).setCommand(command);
            channel.connect(0);

            channel.run();
            InputStream in = channel.getInputStream();

            FileWriter fstream = new FileWriter(outputDirectory + "/" + "service.txt");
            out = new BufferedWriter(fstream);
            
            byte[] b = new byte[1024];

            // Reads back to back while data is pending; when nothing is pending it waits one
            // second and retries, until the channel reports closed. The exit status is only logged
            // and does not affect rc.
            while (true) {
                if (in.available() > 0) {
                    int i = in.read(b, 0, 1024);
                    if (i >= 0) {
                        out.write(new String(b, 0, i));
                        continue;
                    }
                }
                if (channel.isClosed()) {
                	Logger.info(method, "Channel exit status is " + channel.getExitStatus());
                    channel.disconnect();
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception ee) {
                }
            }
            
            session.disconnect();
            out.close();
        } catch (IOException e) {
        	Logger.error(method, e.getMessage());
        	System.out.println(e.getMessage() + "\n");
        	rc = -1;
        } catch (JSchException e) {
        	Logger.error(method, e.getMessage());
        	System.out.println(e.getMessage() + "\n");
        	rc = -1;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (session != null) {
                session.disconnect();
            }
        }

        return rc;
    }

    /**
     * Runs "info -T system" and writes its raw output to chassis_info.txt, using the same polling,
     * cleanup and -1-on-error rules as displaysd. generateMTMFile later reads that file and
     * deletes it.
     */
    private int getChassisInfo(String host, String user, String password, File outputDirectory)
    {
        String method = "SapHanaBwaBladeCenterCollector.getChassisInfo";
        String command = "info -T system";
        int rc = 0;
        BufferedWriter out = null;
        
        try {
            setupSession(host, user, password);
            session.connect();

            Channel channel = session.openChannel("exec");
            ((ChannelExec) channel).setCommand(command);
            channel.connect(0);

            channel.run();
            InputStream in = channel.getInputStream();

            FileWriter fstream = new FileWriter(outputDirectory + "/" + "chassis_info.txt");
            out = new BufferedWriter(fstream);
            
            byte[] b = new byte[1024];

            while (true) {
                if (in.available() > 0) {
                    int i = in.read(b, 0, 1024);
                    if (i >= 0) {
                        out.write(new String(b, 0, i));
                        continue;
                    }
                }
                if (channel.isClosed()) {
                    channel.disconnect();
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception ee) {
                }
            }
            
            session.disconnect();
            out.close();
        } catch (IOException e) {
        	Logger.error(method, e.getMessage());
        	System.out.println(e.getMessage() + "\n");
        	rc = -1;
        } catch (JSchException e) {
        	Logger.error(method, e.getMessage());
        	System.out.println(e.getMessage() + "\n");
        	rc = -1;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (session != null) {
                session.disconnect();
            }
        }

        return rc;
    }
      
    /**
     * Parses chassis_info.txt and, when both a machine type and a serial number were found,
     * creates an empty file "<type>_<serial>.txt" in the parent of the bladeCenter folder, which
     * is the system instance directory. For example, a type of 8852 and a serial of 23A1234 give
     * 8852_23A1234.txt. The chassis info file is deleted whether or not parsing succeeded. If
     * either value is missing, generateMTM stays true.
     */
    private void generateMTMFile(File outputResultsDirectory)
    {
    	String thisMethod = "SapHanaBwaBladeCenterCollector.buildCallHomeFiles";
    	File chassis_info_file = new File(outputResultsDirectory, "chassis_info.txt");
        
    	if (chassis_info_file.exists())
        {
            parseChassisInfo(chassis_info_file);
            if ((mach_type != null) && (serial_number != null))
            {
                // Clearing the flag before the file is created means isMTMGenerated reports true
                // even if createNewFile then fails.
                generateMTM = false;

                StringBuilder sb = new StringBuilder(mach_type);
                sb.append("_");
                sb.append(serial_number);
                sb.append(".txt");
                try {
					new File(outputResultsDirectory.getParent(), sb.toString()).createNewFile();
				} catch (IOException e) {
					Logger.error("SapHanaBwaBladeCenterCollector", e.getMessage());
					System.out.println(e.getMessage() + "\n");
				}
            }
            chassis_info_file.delete();
        }
        else {
        	Logger.warn(thisMethod, "Chassis info file does not exist.");
        }
    }

    /**
     * Every line is tested for both keys, so a later matching line overwrites an earlier value. rc
     * only reflects the last extraction or a read error, and the caller ignores it.
     */
    private int parseChassisInfo(File chassis_info_file)
    {
        String method = "SapHanaBwaBladeCenterCollector.parseChassisInfo";
        int rc = 0;
        Pattern mt_pattern = Pattern.compile(mt_key);
        Pattern serial_pattern = Pattern.compile(serial_key);
        
        if (chassis_info_file.exists()){
            try {
                BufferedReader from = new BufferedReader(new FileReader(chassis_info_file));
                String line = null; 
                while((line = from.readLine()) != null ){ 
            		Matcher mt_matcher = mt_pattern.matcher(line);
                    if (mt_matcher.find()){
                        rc = getMachineType(line);
                    }
                    
                    Matcher serial_matcher = serial_pattern.matcher(line);
                    if (serial_matcher.find()){
                        rc = getSerialNumber(line);
                    }
                }
                from.close();
            } catch (FileNotFoundException e) {
            	Logger.error(method, e.getMessage());
                rc = -1;
            } catch (IOException e) {
            	Logger.error(method, e.getMessage());
                rc = -1;
            }
        }
        return rc;
    }

    /**
     * Takes the first run of four digits anywhere in the line. For "Mach type/model: 8852HC1" the
     * key holds no digits, so the result is "8852". If no such run exists, mach_type is left
     * unchanged and -1 is returned.
     */
    private int getMachineType(String line)
    {
        String method = "SapHanaBwaBladeCenterCollector.getMachineType";
        int rc = 0;
        Pattern mt_pattern = Pattern.compile("([0-9]{4})");
        Matcher mt_matcher = mt_pattern.matcher(line);
        if (mt_matcher.find())
        {
            mach_type = mt_matcher.group(1);
            Logger.info(method, "Machine type is " + mach_type);
        } else {
        	Logger.error(method, "Machine type match failed for line: " + line);
        	rc = -1;
        }
        return rc;
    }

    /**
     * Takes the first run of seven letters or digits anywhere in the line. No word of the key is
     * that long, so for "Mach serial number: 23A1234XY" the result is "23A1234"; longer values are
     * cut to seven characters.
     */
    private int getSerialNumber(String line){
        String method = "SapHanaBwaBladeCenterCollector.getSerialNumber";
        int rc = 0;
        Pattern sn_pattern = Pattern.compile("([A-Za-z0-9]{7})");
        Matcher sn_matcher = sn_pattern.matcher(line);
        
        if (sn_matcher.find()){
            serial_number = sn_matcher.group(1);
            Logger.info(method, "Serial number is "+ serial_number);
        } else {
        	Logger.error(method, "Serial number match failed for line: " + line);
        	rc = -1;
        }
        return rc;
    }

    /**
     * True once the marker file step has cleared generateMTM, or when the collector was built with
     * generateMTM false.
     */
    public boolean isMTMGenerated()
    {
        return !generateMTM;
    }
}
