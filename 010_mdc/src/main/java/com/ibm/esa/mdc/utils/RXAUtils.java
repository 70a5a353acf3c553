/*
 * Wraps an SSH session from the remote access library to copy files in both directions, run
 * commands and list files on a remote host. Commands can be routed through "ioscli oem_setup_env"
 * by piping an echoed command into it. Output is decoded as ISO-8859-1, which maps each byte to
 * exactly one char, so file transfers stay byte-for-byte. Each helper fully drains the remote
 * output before calling waitFor, and destroys the remote process in a finally block. The caller
 * owns the session, beginning it before these calls and ending it afterwards, as main
 * demonstrates.
 */
package com.ibm.esa.mdc.utils;

import com.ibm.tivoli.remoteaccess.BaseProtocol;
import com.ibm.tivoli.remoteaccess.LocalUNIXProtocol;
import com.ibm.tivoli.remoteaccess.LocalWindowsProtocol;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SSHProtocol;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to facilitate common tasks using the Remote Access API.
 */ 
public class RXAUtils {
       
    /**
     * ISO-8859-1 maps all 256 byte values one-to-one onto chars, which lets the char readers and
     * writers below carry binary data unchanged.
     */
    static String encoding="ISO-8859-1";

    static String  thisComponent = "RXAUtils";
    
    /**
     * Downloads by running cat on the remote file and writing its output to localFile, which is
     * overwritten. When vios is set, the command is single-quoted inside an echo that pipes it
     * into ioscli oem_setup_env.
     */
    public static void getFile(SSHProtocol ssh, String remoteFile, String localFile, boolean vios)
            throws RemoteAccessAuthException, IOException, InterruptedException 
    {
       
        String command=("cat "+ remoteFile);
        if(vios) command=("echo '"+ command + "' | ioscli oem_setup_env");

        RemoteProcess rp = null;
        try {
            rp = ssh.exec(command);
            // The output is read to the end before waitFor, so the remote side never stalls on a
            // full output pipe.
            readInputStream(rp.getInputStream(),localFile);
            rp.waitFor();
        } finally {
            if (rp!=null) rp.destroy();
        }
    }

    
    /**
     * Uploads one file by speaking the scp sink protocol: the remote side is started with "scp
     * -t", sends a status byte after each step, and the code writes a header, the file bytes, a
     * zero byte, and then "E\n".
     */
    public static void putFile(SSHProtocol ssh, String localFile, String remoteFile, String permissions)
            throws IOException, RemoteAccessAuthException 
    {
        RemoteProcess rp = null;
        BufferedWriter bw = null;

        if(permissions==null) permissions="0644";
        try {
            // This is the name after the last slash, for example "hello.sh" from
            // "/home/padmin/hello.sh". A path with no slash gives index 0, so the whole string is
            // used.
            String baseName = remoteFile.substring(remoteFile.lastIndexOf("/") +1);
            File lf = new File(localFile);

            rp = ssh.exec("scp -t "+ remoteFile +"\n");
            bw = new BufferedWriter(new OutputStreamWriter(rp.getOutputStream(), encoding));

            InputStream is = rp.getInputStream();

            // This reads the remote side's initial status. A non-null result is an error message,
            // so the transfer is ended and that message is thrown.
            String ackReturn = checkAck(is);
            if(ackReturn!=null) {
                bw.write("E\n");

                bw.flush();
                checkAck(is);

                throw new IOException(ackReturn);
            }

            // This is the scp file header, "C<mode> <size> <name>". For example, a 120-byte file
            // with the default mode gives "C0644 120 hello.sh".
            bw.write("C"+permissions+" "+(int) lf.length()+" "+baseName+"\n");
            bw.flush();
            ackReturn = checkAck(is);

            if(ackReturn!=null) {

                bw.write("E\n");

                bw.flush();
                checkAck(is);
                is.close();

                throw new IOException(ackReturn);
            }
            InputStreamReader fr = null;
            try {
                // Reading through ISO-8859-1 turns each file byte into one char, and the writer
                // turns it back into the same byte.
                fr = new InputStreamReader(new FileInputStream(localFile), encoding);
                char[] buffer = new char[1024];
                int byteCount =0;
                while((byteCount=fr.read(buffer))>=0) {
                    bw.write(buffer,0,byteCount);
                }
            } finally {
                if(fr!=null) {
                    fr.close();
                }
            }

            // A single zero byte marks the end of the file data in the scp protocol.
            bw.write(0);
            bw.flush();
            bw.write("E\n");
            bw.flush();
        } 
        finally {
            if (bw!=null) {
                try {
                    bw.close();
                }
                catch (Exception e) {
                    Logger.error(thisComponent, e.getMessage());
                }
            }
            if (rp!=null) rp.destroy();
        }
    }

    /**
     * Copies the stream one char at a time into a newly created or truncated file. Because of the
     * single-byte encoding, the output bytes equal the input bytes.
     */
    private static void readInputStream(InputStream is, String localFile) throws IOException
    {
        FileOutputStream fos = new FileOutputStream(localFile);
        try {

        int data;
        BufferedReader ir = new BufferedReader(new InputStreamReader(is, encoding));
        while ((data=ir.read())!=-1) {
            fos.write(data);
        }                
        } finally {
            fos.close();
        }
    }

    /**
     * Drains the stream line by line. With gobble set, the lines are discarded; otherwise they are
     * echoed to standard output.
     */
    private static void readInputStream(InputStream is, boolean gobble) throws IOException
    {
        String line="";
        BufferedReader ir = new BufferedReader(new InputStreamReader(is, encoding));
        if (gobble) {
            while ( (line=ir.readLine()) != null);
        } else {
            while ( (line=ir.readLine()) != null)  System.out.println(line);
            System.out.flush();
        }
    }

    /**
     * Reads one scp status byte. A 0 or end of stream gives null, meaning success. A 1 or 2 is
     * followed by a message up to a newline, which is returned. Any other byte value also gives
     * null, and an IOException returns its message as the error.
     */
    private static String checkAck(InputStream in) throws ConnectException {
        String rc = null;
        try {
            int b = in.read();
            if(b==0) rc = null;
            if(b==-1) rc = null;
            if(b==1 || b==2) {
                StringBuffer sb = new StringBuffer();
                int c;
                do {
                    c = in.read();
                    sb.append((char)c);
                } while (c!='\n');
                rc =  sb.toString();
            }
        } catch (IOException e) {
            rc = e.getLocalizedMessage();
        }
        return rc;
    }

    /**
     * Runs the command to completion and returns the remote exit value. Output is drained first
     * (printed or discarded, depending on gobble) so that waitFor can return.
     */
    public static int exec(SSHProtocol ssh, String command, boolean vios, boolean gobble) throws IOException, RemoteAccessAuthException, InterruptedException 
    {
        if(vios) command=("echo '"+ command + "' | ioscli oem_setup_env");

        Logger.info(thisComponent, "exec command = " + command);
        RemoteProcess rp = null;
        int exitValue = -1;
        try {
            rp = ssh.exec(command);
            readInputStream(rp.getInputStream(),gobble);
            rp.waitFor();
            exitValue = rp.exitValue();
        } finally {
            if (rp!=null) rp.destroy();
        }
        return exitValue;
    }

    
    /**
     * Returns the started process without reading its output or destroying it, so the caller must
     * do both.
     */
    public static RemoteProcess exec(SSHProtocol ssh, String command, boolean vios) throws RemoteAccessAuthException, 
            InterruptedException, 
            ConnectException
    {
        if(vios) command=("echo '"+ command + "' | ioscli oem_setup_env");

        Logger.info(thisComponent, "exec command = " + command);
        return ssh.exec(command);
    }
    
    /**
     * Returns the first line that ls prints for directory/filePattern, or null if there is none.
     * The pattern is not quoted, so wildcards are left for the remote command line to handle. The
     * remaining lines are read and dropped before waitFor.
     */
    public static String findFileName(SSHProtocol ssh, String directory, String filePattern, boolean vios) throws IOException, RemoteAccessAuthException, InterruptedException 
    {
        String command = ("ls "+ directory +"/" + filePattern);
        if(vios) command= ("echo '"+ command + "' | ioscli oem_setup_env");

        Logger.info(thisComponent, "findFileName command = " + command);

        RemoteProcess rp = null;
        BufferedReader ir = null;
        String line = null;
        try 
        {
            rp = ssh.exec(command);
            ir = new BufferedReader(new InputStreamReader(rp.getInputStream(), encoding));
            line=ir.readLine();
            while (ir.readLine() != null);
            rp.waitFor();
        } 
        finally 
        {
            if (ir!=null) {
                try {
                    ir.close();
                }
                catch (Exception e) {
                    Logger.error(thisComponent, e.getMessage());
                }
            }
            if (rp!=null) rp.destroy();
        }
        return line;
    }

    
    /**
     * A standalone demonstration against a host running in restricted shell mode. It uploads a
     * script with mode 0550 and runs it with its output printed, then creates and opens up
     * /tmp/ibmmast, runs snap into it, downloads snap.pax.Z and ends the session. Any failure
     * prints a stack trace and stops the remaining steps.
     */
    public static void main (String args[]) {
        File keyFile            = new File ("/.ssh/id_rsa");
        String userid           = "padmin";
        byte[] passPhrase       = null;
        String host             = "vios-host.example";
        String putBaseName      = "hello.sh";
        String putLocalFile     = "/"+ putBaseName;
        String putRemoteFile    = "/home/padmin/"+ putBaseName;
        String getBaseName      = "snap.pax.Z";
        String getRemoteFile    = "/tmp/ibmmast/"+ getBaseName;
        String getLocalFile     = "/"+ getBaseName;

        try {
            SSHProtocol ssh = new SSHProtocol(keyFile, userid, passPhrase, host);
            System.out.println ("Forcing ssh session to restricted mode.");
            ssh.setForceRestrictedShellMode(true);

            System.out.print ("Establishing ssh connection .. ");
            ssh.beginSession();            
            System.out.println("done");

            System.out.println("putFile -- localFile: "+ putLocalFile +" remoteFile: "+ putRemoteFile);
            putFile(ssh, putLocalFile, putRemoteFile, "0550");
            System.out.println("putFile complete.");
            System.out.println("Executing "+ putRemoteFile +" -- we should see hello printed below.");
            exec(ssh, putRemoteFile, true, false);
            System.out.println("Completed executing "+ putRemoteFile);

            System.out.print ("Running snap on "+ host +"...");
            exec(ssh, "mkdir /tmp/ibmmast", true, true);
            exec(ssh, "chmod -R 777 /tmp/ibmmast", true, true);
            exec(ssh, "/usr/sbin/snap -g -c -d /tmp/ibmmast", true, true);
            exec(ssh, "chmod -R 777 /tmp/ibmmast", true, true);
            System.out.println("done");

            System.out.println("getFile -- remoteFile: "+ getRemoteFile +" localFile: "+ getLocalFile);
            getFile(ssh, getRemoteFile, getLocalFile, true);
            System.out.println ("getFile complete");

            System.out.print("Closing ssh connection ..");
            ssh.endSession();
            System.out.println("done");
        } 
        catch (RemoteAccessAuthException e) {
            e.printStackTrace();
        } 
        catch (IOException e) {
            e.printStackTrace();
        } 
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every non-Windows host, including AIX and Linux, gets the local UNIX protocol.
     */
    public static BaseProtocol getLocalBaseProtocol(){
        if(OSHelper.isWindows())return new LocalWindowsProtocol();
        return  new LocalUNIXProtocol();
    }
    
    /**
     * Strips one leading message code made of "CTGRI", four digits, "E" and a space. For example,
     * "CTGRI1234E Host unreachable" becomes "Host unreachable". A code that appears elsewhere in
     * the message is left in place.
     */
    public static String removeRxaCode(String rxaExceptionMessage){
      if (rxaExceptionMessage == null)  return null;
      String pattern = "^CTGRI\\d\\d\\d\\dE ";
      Pattern patternObj = Pattern.compile(pattern);
      Matcher matcherObj = patternObj.matcher(rxaExceptionMessage);
      return matcherObj.replaceFirst("");
      
    }
    
    /**
     * Unlike the other readers, this one decodes with the platform default charset. On an
     * IOException it prints the trace and returns whatever text was read before the failure.
     */
    public static String readInputStream(InputStream is) {
            StringWriter stringWriter = new StringWriter();
            try {                
                BufferedReader ir = new BufferedReader(new InputStreamReader(is));
                int data;
                while ((data=ir.read())!=-1) {
                    stringWriter.write(data);
                }                
                stringWriter.close();
            } catch (IOException e) {                
                e.printStackTrace();
            }
            return stringWriter.toString();
    }
}
