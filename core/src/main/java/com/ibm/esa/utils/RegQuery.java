/*
 * Reads Windows registry values by running the "reg query" command-line tool and scanning its
 * output text. getRegStr builds and runs the command, collects stdout and then stderr, and returns
 * whatever follows the requested type token. getInfo calls it for the Build and Root values of a
 * key and packs them into a two-element array indexed by BUILD and ROOT. Three public getters name
 * fixed keys, and main prints the pair for one of them.
 */
package com.ibm.esa.utils;

import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RegQuery
{
    private static final String COPYRIGHT = "(C) Copyright IBM Corp. 2008."; //$NON-NLS-1$

    /**
     * Positions in the array filled by getInfo and read by show.
     */
    public final static int BUILD = 0;
    public final static int ROOT = 1;

    private static final String REGQUERY_UTIL = "reg query ";
    private static final String REGSTR_TOKEN = "REG_SZ";
    private static final String REGDWORD_TOKEN = "REG_DWORD";
    
    public static String[] getCoreServicesInfo()
    {
        return getInfo("HKLM\\SOFTWARE\\IBM\\Core Services\\CurrentVersion");
    }

    public static String[] getDirectorAgentInfo()
    {
        return getInfo("HKLM\\SOFTWARE\\IBM\\Director\\Platform\\CurrentVersion");
    }

    public static String[] getDirectorServerInfo()
    {
        return getInfo("HKLM\\SOFTWARE\\IBM\\IBM Director Server\\CurrentVersion");
    }

    /**
     * Returns null unless both values were found, so callers get either a full pair or nothing.
     */
    private static String [] getInfo (String keyName)
    {
        String buildValue = RegQuery.getRegStr(keyName, REGSTR_TOKEN, "Build");
        String rootValue = RegQuery.getRegStr(keyName, REGSTR_TOKEN, "Root");

        if (buildValue != null && rootValue !=null) {
            String [] info = new String [2];
            info[BUILD] = buildValue;
            info[ROOT] = rootValue;
            return info;
        }
        return null;
    }

    /**
     * Builds, for example, reg query "HKLM\X" /v Build, with the key quoted and the value name
     * not; a null valueName queries the whole key. Returns the trimmed text after the first
     * occurrence of valueType, or null when the token is absent or any exception is caught.
     */
    public static String getRegStr (String keyName, String valueType, String valueName)
     {
        StringBuffer command = new StringBuffer();
        command.append(REGQUERY_UTIL);
        command.append("\"");
        command.append(keyName);
        command.append("\"");
        
         if (valueName != null) {
             command.append(" /v ");
             command.append(valueName);
        }
     
        Process process = null;
        InputStreamReader inReader = null;
        BufferedReader inputReader = null;
        InputStreamReader errStreamReader = null;
        BufferedReader errReader = null;
        
        try
        {

            process = Runtime.getRuntime().exec(command.toString());
            String line = null;

            StringBuffer stdout = new StringBuffer();
            inReader = new InputStreamReader(process.getInputStream());
            inputReader = new BufferedReader(inReader);
            // Lines are joined with no separator. Example: a value line "    Build    REG_SZ
            // 5.20" followed by a blank line leaves "    5.20" after the token, which trims to
            // "5.20".
            while ((line = inputReader.readLine()) != null){
                stdout.append(line);
            }
           
            StringBuffer stderr = new StringBuffer();
            String errLine = null;
            errStreamReader = new InputStreamReader(process.getErrorStream());
            errReader = new BufferedReader(errStreamReader);
            while ((errLine = errReader.readLine()) != null){
                stderr.append(errLine);
            }
            
            // Called after both streams reach end of stream; an InterruptedException here is
            // caught below, and the method returns null.
            process.waitFor();
         
            String result = new String();
            // stderr text is searched only when stdout produced nothing; if both are empty the
            // token is not found, and the method returns null.
            if (stdout.length() != 0) {
                result =  stdout.toString();
            }
        else if (stderr.length() != 0) {
                result = stderr.toString();
            }
            logger.warn ("reg query result:" + result);
            int index = result.indexOf (valueType) ;
            if (index != -1) {
                String value = result.substring(index + valueType.length()).trim();
                return value;
                }
            
            
        }
        catch(InterruptedException e)
        {
            logger.error("Excpetion:" +e.toString());
        }
        catch(Exception e)
        {
            logger.error("another exception: " + e.toString());
        }
        finally {
            // Each reader is closed on its own and its IOException swallowed, so one failed close
            // does not skip the others.
            if (inReader != null) {
                try {inReader .close();} catch (IOException e) {}
            }
            
            if (errStreamReader != null) {
                try {errStreamReader.close();} catch (IOException e) {}
            }

            if (inputReader != null) {
                try {inputReader.close();} catch (IOException e) {}
            }

            if (errReader != null) {
                try {errReader.close();} catch (IOException e) {}
            }
        }
        
        return null;
      }

    /**
     * info must be non-null with at least two elements.
     */
    public static void show (String prefix, String [] info)
    {
        System.out.println(prefix + " Build : " + info[BUILD]);
        System.out.println(prefix + " Root  : " + info[ROOT]);
        
    }
    public static void main(String[] args)
    {
        show ("Core Services", getCoreServicesInfo());
    }
    
  private static Log logger = LogFactory.getLog(RegQuery.class);
}
