/*
 * Handles the log for SAP HANA BWA collection. getLogFile finds the collector's log under
 * /opt/ibm/mdc/logs, and CopyLogFile copies a given log file into each per-system subdirectory of
 * /opt/ibm/mdc/tmp/sapHanaBwa. Failures are logged or signalled by a null result rather than
 * thrown.
 */
package com.ibm.esa.mdc.utils;

import java.io.File;
import java.io.IOException;

public class SapHanaBwaReportAssembler {

    static final String   COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 
    private static String thisComponent = "SapHanaBwaReportAssembler";
    
    /**
     * Copy the logfile into every subdirectory of /opt/ibm/mdc/tmp/sapHanaBwa 
     * 
     * @param logFile the log file to copy
     */
    public static void CopyLogFile(File logFile) {
        File saphanaTmpDir = new File("/opt/ibm/mdc/tmp/sapHanaBwa");
        if (saphanaTmpDir.exists() && saphanaTmpDir.isDirectory()) {
            File[] listFiles = saphanaTmpDir.listFiles();
            // Only immediate subdirectories receive a copy, under the log's own file name. Plain
            // files are skipped, and a failed copy is logged without stopping the loop.
            for (int i=0; i<listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    try {
                        FileUtils.copyFile(logFile, new File(listFiles[i].getAbsolutePath() + "/" + logFile.getName()));
                        Logger.info(thisComponent, "Log file copied successful to the direcory " + listFiles[i].getAbsolutePath());
                    } catch (IOException e) {
                        Logger.error(thisComponent, "Log file copy to the direcory " + listFiles[i].getAbsolutePath() + " failed with: " + e.getMessage());
                    }
                }
                
            }
        }
    }
    
    /**
     * Returns the first entry whose name ends in "sapHanaBwa.log", in the order that File.list
     * gives, which is not guaranteed to be sorted. Returns null when the directory is absent or no
     * name matches.
     */
    public static File getLogFile() {
        File logSrcDir = new File ("/opt/ibm/mdc/logs");
        if (logSrcDir.exists()) {
            String[] logFiles = logSrcDir.list();
            for (int i=0; i<logFiles.length; i++) {
                if (logFiles[i].endsWith("sapHanaBwa.log")) {
                    return 
                        new File(logSrcDir.getAbsolutePath() + "/" + logFiles[i]);                          
                }
            }
        }
        return null;
    }
}
