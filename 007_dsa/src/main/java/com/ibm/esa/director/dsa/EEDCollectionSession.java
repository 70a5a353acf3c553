package com.ibm.esa.director.dsa;

import com.ibm.esa.director.dsa.util.ProgramOutputParser;
import com.ibm.tivoli.remoteaccess.CharsetType;
import com.ibm.tivoli.remoteaccess.ConvertingReader;
import com.ibm.tivoli.remoteaccess.ConvertingWriter;
import com.ibm.tivoli.remoteaccess.FileInfo;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.PortInfo;
import com.ibm.tivoli.remoteaccess.ProcessInfo;
import com.ibm.tivoli.remoteaccess.Processor;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.RemoteInputStream;
import com.ibm.tivoli.remoteaccess.RemoteOutputStream;
import com.ibm.tivoli.remoteaccess.RemoteTimeZone;
import com.ibm.usmi.client.remotesession.IRemoteSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.rmi.server.UID;
import java.util.zip.DataFormatException;
import java.util.zip.ZipException;

/**
 * EEDCollectionSession is an abstract base class for an EED remote access session.
 * Most methods default to implementations throwing an UnsupportedOperationException.
 * A subclass of EEDCollectionSession may choose to implement any of those methods as needed.
 **/
public abstract class EEDCollectionSession implements IRemoteSession {

    /**
     * Subclasses must supply the abstract members: beginSession(), endSession(), exists,
     * getFile(String, String), putFile(String, String), getProcessorFamily and run(String, int).
     * The shared helpers below build command lines from osInfo, so a subclass must assign osInfo
     * before any of them is called. Otherwise they fail with a NullPointerException, or with their
     * fallback or wrapped exception where they catch it. The protocol string is stored as given
     * and returned unchanged by getSessionProtocol.
     */
    protected EEDCollectionSession(String strSessionProtocol) {
        this.strSessionProtocol = strSessionProtocol;
    }

    /**
     * Not supported
     * 
     * @return An Object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning is refused unconditionally, so a session is never duplicated through clone()
        // unless a subclass overrides this.
        throw new CloneNotSupportedException("Not supported");
    }

    /** The session protocol identifier */
    protected String strSessionProtocol = null;

    /** Default command timeout value */
    protected final static int CMD_TIMEOUT = 10000;

    /** The os information */
    protected OSInfo osInfo;

    /**
     *  Gets the session protocol identifier, for example SSH
     *
     *  @return the session protocol identifier, for example SSH
     */
    public String getSessionProtocol() {
        return strSessionProtocol;
    }

    /**
     * Begins the session.
     * 
     **/
    public abstract void beginSession() throws ConnectException, RemoteAccessAuthException;

    /**
     * Begins the Session - required before running commands
     * 
     * @param hostname For a protocol that may connect to one of several hosts, 
     * specifies which to use
     * 
     * @throws ConnectException if cannot connect to remote host
     * @throws RemoteAccessAuthException if authorization fails
     */
    public void beginSession(String hostname) throws ConnectException, RemoteAccessAuthException {
        // The hostname is ignored and this overload only delegates to beginSession(). A protocol
        // that can choose between hosts has to override it.
        beginSession();
    }

    /**
     * Changes the permissions of a specified file.
     * 
     * @param path the path of the file to be modified
     * @param mode  octal permission value - e.g. "777"
     * 
     * @throws ConnectException if cannot connect to remote host
     * @throws FileNotFoundException
     * @throws IOException
     */
    public void chmod(String path, String mode) throws ConnectException, FileNotFoundException, IOException {
        // Only UNIX hosts get a command. On any other OS the call returns silently. Both mode and
        // path are quoted, so a mode of 755 reaches chmod as the single argument '755'. The exit
        // status of chmod is not inspected.
        if (osInfo.isUNIX()) {
            run("chmod " + quoteArgument(mode) + " " + quoteArgument(path), CMD_TIMEOUT);
        }
    }

    /**
     * Quotes a single command argument for the command interpreter of the remote host.
     * 
     * @param arg the argument to quote
     * 
     * @return the quoted argument
     */
    private String quoteArgument(String arg) {
        // A double quote would end the quoted argument early, and CR or LF would end the command
        // line. Such arguments are therefore refused with IllegalArgumentException. Everything
        // else is just wrapped, e.g. C:\My Dir becomes "C:\My Dir". A null arg throws
        // NullPointerException.
        if (osInfo.isWindows()) {
            if (arg.indexOf('"') >= 0 || arg.indexOf('\r') >= 0 || arg.indexOf('\n') >= 0) {
                throw new IllegalArgumentException("Invalid character in argument: " + arg);
            }
            return "\"" + arg + "\"";
        }
        // Every non-Windows host is treated as a POSIX shell. The argument goes inside single
        // quotes, where no character is special, and each embedded single quote becomes '\''
        // (close the quote, an escaped quote, reopen). Example: it's a file becomes 'it'\''s a
        // file'. An empty argument becomes '', which still counts as one argument.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * Finds the last Windows path separator in a remote path.
     * 
     * @param path the remote path
     * 
     * @return the index of the last backslash or slash, or -1 if there is none
     */
    private static int lastSeparator(String path) {
        return Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
    }

    /**
     * Nothing in this class clears inSession, so ending the session and resetting that flag is
     * left to the subclass.
     */
    public abstract void endSession();

    public abstract boolean exists(String path) throws ConnectException;

    /**
     * Only subclasses set or clear this. This class only reports it through inSession().
     */
    protected boolean inSession = false;

    /** Internal command to get the current working directory Windows */
    protected static final String GET_CURRENT_DIR_WIN = "echo %CD%";

    /** Internal command to get the current working directory Unix */
    protected static final String GET_CURRENT_DIR_UNIX = "pwd";

    /**
     * Not implemented.
     * @throws UnsupportedOperationException
     */
    public String getCanonicalHostname() throws UnknownHostException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Not implemented
     * @throws UnsupportedOperationException
     */
    public Charset getConversionCharset() {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Gets the current working directory.
     * 
     * @return the current directory on windows or null if not defined
     * 
     * @throws ConnectException
     ******************************************************************************/
    public String getCurrentDirectory() throws ConnectException {
        // Every failure, including a null osInfo or a null stdout, is rethrown as
        // ConnectException. Its message carries the original exception's toString(), and the
        // original is not attached as the cause.
        try {
            ProgramOutput po = null;
            String out = null;
            // Check Remote running os.
            if (osInfo.isWindows()) {
                po = run(GET_CURRENT_DIR_WIN, CMD_TIMEOUT);
                out = po.getStdout().trim();
                // Output equal to the command text GET_CURRENT_DIR_WIN is reported as null. Any
                // other output is returned trimmed.
                if (GET_CURRENT_DIR_WIN.equals(out)) {
                    return null;
                }
                return out;
            } else {
                po = run(GET_CURRENT_DIR_UNIX, CMD_TIMEOUT);
                // trim() drops the trailing newline printed by pwd. Every OS that is not Windows
                // takes this branch.
                return (po.getStdout().trim());
            }
        } catch (Exception ex) {
            throw new ConnectException("Error getting Current Directory " + ex);
        }
    }

    /**
     * Gets the value for an environment variable.
     * 
     * @param varname
     * 
     * @return the enviroment variable value
     * 
     * @throws ConnectException
     * @throws IOException
     */
    public String getEnvValue(String varname) throws ConnectException, IOException {
        // All failures end in the catch below and come out as IOException "Error getting env
        // variable <name> <original>". That includes the name checks, and a null varname through
        // the NullPointerException from matches. The original exception is folded into the
        // message, not chained.
        try {
            ProgramOutput po = null;
            if (osInfo.isWindows()) {
                // The name is pasted between % signs for cmd. Characters that cmd treats as
                // operators, quotes, escapes or variable delimiters (" & | < > ^ %) and line
                // breaks are therefore refused. The + in the pattern also refuses an empty name.
                // Example: PATH passes, A&B is refused.
                if (!varname.matches("[^\"&|<>^%\\r\\n]+")) { throw new IOException("Invalid variable name"); }
                String cmd = "echo %" + varname + "%";
                po = run(cmd, CMD_TIMEOUT);
                String out = po.getStdout().trim();
                // cmd echoes an undefined variable back unexpanded, e.g. %NOSUCH%. That literal,
                // compared ignoring case, is mapped to null.
                return out.equalsIgnoreCase("%" + varname + "%") ? null : out;
            } else {
                // Only POSIX-style names reach the shell: a letter or underscore, then letters,
                // digits or underscores. The name therefore carries no quoting or command syntax.
                // Example: HOME passes, 1X and A-B are refused.
                if (!varname.matches("[A-Za-z_][A-Za-z0-9_]*")) { throw new IOException("Invalid variable name"); }
                po = run("echo $" + varname, CMD_TIMEOUT);
                // An unset variable prints an empty line, so non-Windows hosts return "" rather
                // than null for it.
                return (po.getStdout().trim());
            }
        } catch (Exception ex) {
            throw new IOException("Error getting env variable " + varname + " " + ex);
        }
    }

    /**
     * Gets the epoch time (in milliseconds)
     * 
     * @return The epoch time
     * 
     * @throws ConnectException
     * @throws IOException
     */
    public long getEpochTime() throws ConnectException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**************************************************************************
     * Gets a file to the local filesystem from the remote host.
     *
     * @param source the file to be transferred
     * @param dest the file path to be copied to
     * 
     * @throws ConnectException if there was a problem contacting the remote host
     * @throws FileNotFoundException If file doesn't exist
     * @throws IOException If problem with transport
     ******************************************************************************/
    public abstract void getFile(String source, String dest) throws ConnectException, FileNotFoundException, IOException;

    /**
     * Get a file from remote host and place it on the local filesystem.
     * 
     * @param source from remote host
     * @param dest local file location
     * 
     * @throws ConnectException if there was a problem contacting the remote host
     * @throws FileNotFoundException  If file doesn't exist
     * @throws IOException  If problem with transport
     ******************************************************************************/
    public void getFile(String source, File dest) throws ConnectException, FileNotFoundException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * 
     * Get a file from the remote host.
     * 
     * @param source the file path from remote host
     * @param dest the file path to be transferred to
     * @param mode  bit mask representing the typical file permissions on a
     * UNIX system
     * 
     * @throws ConnectException  if there was a problem contacting the remote host
     * @throws FileNotFoundException  If file doesn't exist
     * @throws IOException  If problem with transport
     ******************************************************************************/
    public void getFile(String source, String dest, int mode) throws ConnectException, FileNotFoundException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get a file from remote host and place it on the local filesystem.
     * 
     * @param source the file path to be transferred
     * @param dest the local file to be transferred to
     * @param mode  bit mask representing the typical file permissions on a
     * UNIX system
     * 
     * @throws ConnectException  if there was a problem contacting the remote host
     * @throws FileNotFoundException If file doesn't exist
     * @throws IOException If problem with transport
     ******************************************************************************/
    public void getFile(String source, File dest, int mode) throws ConnectException, FileNotFoundException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get a file from remote host as a character data reader.
     * 
     * @param path the file path to be transferred
     * 
     * @throws IOException If problem with transport
     */
    public ConvertingReader getFileReader(String path) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get a file from remote host as a character data reader.
     * 
     * @param path The file path to be transferred
     * @param decoder The CharsetDecoder transforming byte data to character data
     * @param boundaryMarker The marker for the boundary
     * @return The converting reader
     * @throws IOException If problem with transport
     */
    public ConvertingReader getFileReader(String path, CharsetDecoder decoder, String boundaryMarker) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Sends a file to a remote host.  Can be appended to the bottom or written 
     * over the destination file.
     * 
     * @param path The destination file path
     * @param append If true will append else will overwrite target
     * 
     * @return the connected converting writer
     * 
     * @throws IOException If problem with transport
     */
    public ConvertingWriter getFileWriter(String path, boolean append) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Sends a file to a remote host.
     * 
     * @param path The destination file path
     * @param encoder The CharsetEncoder that transform character data into byte data
     * @param boundaryMarker The marker for the boundary
     * @param append If true will append else will overwrite target
     * 
     * @return the connected converting writer
     * 
     * @throws IOException If problem with transport
     */
    public ConvertingWriter getFileWriter(String path, CharsetEncoder encoder, String boundaryMarker, boolean append)
            throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Gets the free space in bytes for a directory.
     * 
     * @param directory the path to get the free space for
     * 
     * @return long The free space in bytes, or -1 if the command failed
     * 
     * @throws ConnectException if cannot connect to remote host
     * @throws FileNotFoundException 
     ******************************************************************************/
    public long getFreeSpace(String directory) throws ConnectException, FileNotFoundException {
        String command;
        if (osInfo.isWindows()) {
            // /-C makes dir print sizes without thousands separators, so the parser sees plain
            // digits.
            command = "dir " + quoteArgument(directory) + " /-C";
        } else {
            // -k asks df for sizes in 1024-byte blocks whatever the host's default block size.
            command = "df -k " + quoteArgument(directory);
        }
        ProgramOutput po = run(command, CMD_TIMEOUT);
        // Any nonzero exit status, e.g. for a missing directory, yields -1 rather than an
        // exception. Parsing is attempted only on status 0, and the isWindows flag tells
        // ProgramOutputParser which of the two output layouts it is reading.
        if (po.getReturnCode() != 0) {
            return -1;
        } else {
            return ProgramOutputParser.getFreeSpace(po.getStdout(), osInfo.isWindows());
        }
    }

    /**
     * Gets the hostname of the remote host.
     * 
     * @return the hostname, or "localhost" if it cannot be determined
     ******************************************************************************/
    public String getHostname() {
        // Any failure, including a null osInfo or a null stdout, yields "localhost" instead of an
        // exception. Callers cannot tell that fallback apart from a host really named localhost.
        try {
            String command;
            if (osInfo.isWindows()) {
                command = "hostname";
            } else {
                // uname -n prints the node name. The trailing newline is removed by trim() below.
                command = "uname -n";
            }
            ProgramOutput po = run(command, CMD_TIMEOUT);
            return (po.getStdout().trim());
        } catch (Exception ex) {
            return LOCALHOST;
        }
    }

    /** Timeout length */
    protected int timeout = 0;

    /** Local host */
    private static final String LOCALHOST = "localhost";

    /** The Windows line separator */
    private static final String LINE_SEP_WINDOWS = "\r\n";

    /** The Unix line separator */
    private static final String LINE_SEP_UNIX = "\n";

    /**
     * Gets the timeout length.
     * 
     * @return int the number of milliseconds
     ******************************************************************************/
    public int getInternalRunTimeout() {
        return timeout;
    }

    /**
     * Gets the line separator.
     * 
     * @return String The line separator
     ******************************************************************************/
    public String getLineSeparator() {
        // Any OS that is not Windows gets "\n".
        if (osInfo.isWindows()) { return LINE_SEP_WINDOWS; }
        return LINE_SEP_UNIX;
    }

    /**
     * Gets the os information for this remote host.
     * 
     * @return OSInfo the os information
     * 
     * @throws ConnectException if cannot connect to remote host
     ******************************************************************************/
    public OSInfo getOS() throws ConnectException {
        // Returns the field exactly as a subclass set it, null until then. No command is sent to
        // the host.
        return osInfo;
    }

    /** The password - can be modified using a set method. */
    protected byte[] password;

    /**
     * Gets the password.
     * 
     * @return the password for authorization
     ******************************************************************************/
    public byte[] getPassword() {
        // Returns the stored array itself, not a copy, so a caller that changes its contents
        // changes the session's password.
        return password;
    }

    /**
     * The physical memory amount of a remote host
     * 
     * @return total amount of memory in megabytes
     * 
     * @throws ConnectException
     ******************************************************************************/
    public int getPhysicalMemory() throws ConnectException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * The ProcessInfo[] object of a remote host.  Includes CPU time/utilization,
     * RSS etc.
     * 
     * @return List of processes running on endpoint
     * 
     * @throws ConnectException
     * @throws IOException
     ******************************************************************************/
    public ProcessInfo[] getProcessInfo() throws ConnectException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * The ProcessInfo[] object of a remote host for a given PID.  Includes CPU time/utilization,
     * RSS etc.
     * 
     * @param launch
     * @return ProcessInfo
     * 
     * @throws ConnectException
     * @throws IOException
     ******************************************************************************/
    public ProcessInfo[] getProcessInfo(int launch) throws ConnectException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get the processor information for a remote host.
     * 
     * @return Processor[]
     * 
     * @throws ConnectException
     ******************************************************************************/
    public Processor[] getProcessor() throws ConnectException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get the processor Architecture for a remote host.
     * 
     * @return processor architecture
     * 
     * @throws ConnectException
     ******************************************************************************/
    public abstract ProcessorArchEnum getProcessorFamily() throws ConnectException;

    /**
     * Get the remotely used character set on the endpoint.  For Windows endpoint, the 
     * character set is associated with the currently assigned OEM Code Page. The same
     * may be true for some Unix flavors so this method may attempt to query the
     * LOCALE of an endpoint and determine the remote charset name (when possible). 
     * 
     * @return Charset
     * 
     * @throws ConnectException
     * @throws FileNotFoundException
     * @throws UnsupportedEncodingException
     */
    public Charset getRemoteCharset() throws ConnectException, FileNotFoundException, UnsupportedEncodingException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get the remotely used character set on the endpoint.  For Windows endpoint, the 
     * character set is associated with the currently assigned OEM Code Page. The same
     * may be true for some Unix flavors so this method may attempt to query the
     * LOCALE of an endpoint and determine the remote charset name (when possible). 
     * 
     * @param type The basis for character set
     * 
     * @return Charset
     * 
     * @throws ConnectException
     * @throws FileNotFoundException
     * @throws UnsupportedEncodingException
     */
    public Charset getRemoteCharset(CharsetType type) throws ConnectException, FileNotFoundException,
            UnsupportedEncodingException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**************************************************************************
     * Get an input stream from the remote session.
     * 
     * @param path the file path from remote host
     * 
     * @return RemoteInputStream
     * 
     * @throws ConnectException if there was a problem contacting the remote host
     * @throws FileNotFoundException
     * @throws IOException If problem with transport
     ******************************************************************************/
    public RemoteInputStream getRemoteInputStream(String path) throws ConnectException, IOException,
            FileNotFoundException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**************************************************************************
     * Get an output stream from the remote session.
     * 
     * @param path the file path to be transferred to
     * @param append false = replace, not append
     * 
     * @return RemoteOutputStream
     * 
     * @throws ConnectException If problem with transport
     * @throws IOException If problem with transport
     ******************************************************************************/
    public RemoteOutputStream getRemoteOutputStream(String path, boolean append) throws ConnectException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get the TCP port information for a remote host.
     * 
     * @return PortInfo[] the tcp port information
     * 
     * @throws ConnectException
     * @throws IOException
     */
    public PortInfo[] getTCPPortInfo() throws ConnectException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get the TCP port information for a remote host
     * 
     * @param port The port number
     * 
     * @return The TCP information for the port
     * 
     * @throws ConnectException
     * @throws IOException
     */
    public PortInfo[] getTCPPortInfo(int port) throws ConnectException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Gets the temporary directory.
     * For Windows, this gets the TEMP environment variable, if null, then c:\temp
     * For Unix/Linux, returns: /tmp.
     * 
     * @return The temporary directory on the remote host
     * 
     * @throws ConnectException
     ******************************************************************************/
    public String getTempDir() throws ConnectException {
        // Only Windows queries the host. Other systems always get /tmp without any command being
        // run. On Windows, an unset TEMP (null from getEnvValue) or any failure of the lookup
        // falls back to c:\temp.
        if (osInfo.isWindows()) {
            try {
                String tempDir = getEnvValue("TEMP");
                return tempDir != null ? tempDir : "c:\\temp";
            } catch (Exception ex) {
                return "c:\\temp";
            }
        } else {
            return "/tmp";
        }
    }

    /**
     * getTextFile.
     * 
     * @param source  file to get
     * @param dest file to put
     * @throws IOException
     */
    public void getTextFile(String source, String dest) throws IOException {
        // No charset or line-end conversion happens here. The file is copied exactly as
        // getFile(String, String) copies it.
        getFile(source, dest);
    }

    /**
     *  getTextFile.
     * 
     * @param source file to get
     * @param dest file to put
     * @throws IOException 
     */
    public void getTextFile(String source, File dest) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get the local text file
     * 
     * @param source The name of the file
     * @param dest
     * @param eolType remote line seperator type
     * @throws IOException
     */
    public void getTextFile(String source, String dest, int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * 
     * @param source
     * @param dest
     * @param eolType   remote line seperator type
     * @throws IOException
     */
    public void getTextFile(String source, File dest, int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * 
     * @param source
     * @param dest
     * @param convert
     * @throws IOException 
     */
    public void getTextFile(String source, String dest, boolean convert) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     *  Get the local text file.
     * 
     * @param source The name of the file
     * @param dest
     * @param convert
     * @throws IOException 
     */
    public void getTextFile(String source, File dest, boolean convert) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     *  Get the local text file.
     * 
     * @param source The name of the file
     * @param dest
     * @param convert
     * @param eolType   remote line seperator type
     * @throws IOException 
     */
    public void getTextFile(String source, String dest, boolean convert, int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get the local text file
     * 
     * @param source The name of the file
     * @param dest
     * @param convert
     * @param eolType   remote line seperator type
     * @throws IOException
     */
    public void getTextFile(String source, File dest, boolean convert, int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * @param path
     * @param dest
     * @param decoder
     * @param encoder
     * @param append
     * @throws IOException
     * @throws UnsupportedOperationException
     */
    public void getTextFile(String path, String dest, CharsetDecoder decoder, CharsetEncoder encoder, boolean append)
            throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Get the local text file
     * 
     * @param path The name of the file
     * @param dest
     * @param decoder  decodes incoming characters
     * @param hostEncoder  encodes outgoing characters
     * @param append  true to append
     * @throws IOException 
     */
    public void getTextFile(String path, File dest, CharsetDecoder decoder, CharsetEncoder hostEncoder, boolean append)
            throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * @param path
     * @param dest
     * @param decoder
     * @param hostEncoder
     * @param append
     * @param eolType   remote line seperator type
     * @throws IOException
     */
    public void getTextFile(String path, String dest, CharsetDecoder decoder, CharsetEncoder hostEncoder,
            boolean append, int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * 
     * Get the local text file
     * 
     * @param path The name of the file
     * @param dest
     * @param decoder decodes incoming characters
     * @param hostEncoder encodes outgoing characters
     * @param append  true to append
     * @param eolType   remote line seperator type
     * @throws IOException 
     */
    public void getTextFile(String path, File dest, CharsetDecoder decoder, CharsetEncoder hostEncoder,
            boolean append, int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Gets the time zone for a remote host.
     * 
     * @return RemoteTimeZone
     * 
     * @throws ConnectException
     * @throws IOException
     */
    public RemoteTimeZone getTimeZone() throws ConnectException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /** Timeout length */
    protected int connectTimeOut = 0;

    /**
     * Gets the timeout length.
     * 
     * @return int where the int indicates the number in milliseconds
     ******************************************************************************/
    public int getTimeout() {
        return connectTimeOut;
    }

    /** The username.  */
    protected String username;

    /**
     * Gets the username.
     * 
     * @return String The username
     ******************************************************************************/
    public String getUsername() {
        return username;
    }

    /**
     * Determines if the session is started.
     * 
     * @return boolean True if the session is started
     ******************************************************************************/
    public boolean inSession() {
        return inSession;
    }

    /**
     * Is the remote session someone with root permissions?
     * 
     * @param username 
     * 
     * @return always true
     * 
     * @throws ConnectException
     ******************************************************************************/
    public boolean isPrivilegedLogin(String username) throws ConnectException {
        // Returns true for every username, null included, without contacting the host. A subclass
        // that needs a real privilege check must override this.
        return true;
    }

    /**
     * Is the current Remote Protocol available on the endpoint?
     * 
     * @return True if protocol is available
     ******************************************************************************/
    public boolean isProtocolAvailable() {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Kills the given process on the remote host.  This operation will fail
     * if this session does not have permissions to kill the remote process.
     * 
     * @param processInfo  the process to kill.
     * @param gracefully - if true - attempt to kill the process
     * using its owning process group (if supported).  If false, kill using
     * PID.  For windows will be force kill the process
     * 
     * @throws ConnectException
     * @throws IOException
     */
    public void killProcess(ProcessInfo processInfo, boolean gracefully) throws ConnectException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * List names of the Files contained in the directory.
     * 
     * @param path the directory to list the files from
     * 
     * @return The list of Files in the directory.  May be zero files and may also 
     * return the directory path and a file count depending on the operating system
     * 
     * @throws ConnectException if cannot connect to remote host
     * @throws FileNotFoundException 
     ******************************************************************************/
    public FileInfo[] listFiles(String path) throws ConnectException, FileNotFoundException {
        // dir /b and ls -1 both print one bare name per line. The exit status is not checked, so
        // whatever stdout holds, including nothing, is handed to the parser.
        ProgramOutput po = null;
        if (osInfo.isWindows()) {
            po = run("dir /b " + quoteArgument(path), CMD_TIMEOUT);
        } else {
            po = run("ls -1 " + quoteArgument(path), CMD_TIMEOUT);
        }
        return (ProgramOutputParser.parseFileList(po.getStdout()));
    }

    /**
     * Makes a directory on the remote host.
     * 
     * @param newDir the directory to be made
     * 
     * @throws ConnectException If problem with transport
     * @throws IOException If problem with transport
     * @throws FileNotFoundException 
     ******************************************************************************/
    public void mkDir(String newDir) throws ConnectException, FileNotFoundException, IOException {
        // The exit status is not inspected, so a failing mkdir does not raise here.
        run("mkdir " + quoteArgument(newDir), CMD_TIMEOUT);
    }

    /**
     * Makes a directory on the remote host using the plain mkdir command.
     * 
     * @param newDir the directory to be made
     * 
     * @throws ConnectException If problem with transport
     * @throws IOException If problem with transport
     * @throws FileNotFoundException
     */
    public void mkDirs(String newDir) throws ConnectException, FileNotFoundException, IOException {
        // Issues exactly the same command as mkDir. Whether missing parent directories get created
        // depends on the remote mkdir, and plain Unix mkdir does not create them.
        run("mkdir " + quoteArgument(newDir), CMD_TIMEOUT);
    }

    /**
     * Makes a directory on the remote file system with a random name. This method
     * should be avoided where possible but if you have no other choice, this can 
     * be a quick and simple solution for finding a free directory to copy to.
     * 
     * @param parentPath Parent directory to create a new random directory in
     * 
     * @return String path to new directory
     * 
     * @throws IOException
     */
    public String mkRandomDirectory(String parentPath) throws ConnectException, FileNotFoundException, IOException {
        // A null or empty parent is refused before any command is run.
        if (parentPath == null || parentPath.length() == 0) { throw new IOException("Invalid Directory"); }
        // Generate directory name to try
        String randomDir = "dir" + new UID().hashCode();
        // The name is "dir" plus the hashCode of a fresh UID. That value can be negative, e.g.
        // dir-1234567 or dir98765. No check for an existing entry of that name is made before
        // mkDirs.
        String newDir = null;
        if (osInfo.isWindows()) {
            // A separator is added only when the parent does not already end with one. Both C:\t
            // and C:\t\ give C:\t\dirN, and /tmp and /tmp/ likewise give /tmp/dirN.
            newDir = parentPath.endsWith("\\") ? parentPath + randomDir : parentPath + "\\" + randomDir;
        } else {
            newDir = parentPath.endsWith("/") ? parentPath + randomDir : parentPath + "/" + randomDir;
        }
        // The path is returned whatever the outcome of mkdir, since mkDirs does not look at the
        // exit status.
        mkDirs(newDir);
        return newDir;
    }

    /**
     * Recursively put a directory and all of its subdirectories/files.
     * 
     * @param source the dir to be transferred
     * @param destination the directory path to be transferred to
     * 
     * @throws ConnectException if there was a problem contacting the remote host
     * @throws FileNotFoundException 
     * @throws IOException  If problem with transport
     */
    public void putDir(String source, String destination) throws ConnectException, FileNotFoundException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**************************************************************************
     * Puts a file on the remote host.
     * 
     * @param source The file to be transferred
     * @param destination The file path to be transferred to
     * 
     * @throws ConnectException if there was a problem contacting the remote host
     * @throws FileNotFoundException
     * @throws IOException If problem with transport
     ******************************************************************************/
    public abstract void putFile(String source, String destination) throws ConnectException, FileNotFoundException,
            IOException;

    /**
     * Put a file on the remote host.
     * 
     * @param source The file to be transferred
     * @param dest The file path to be transferred to
     * 
     * @throws ConnectException if there was a problem contacting the remote host
     * @throws FileNotFoundException
     * @throws IOException If problem with transport
     */
    public void putFile(File source, String dest) throws ConnectException, FileNotFoundException, IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**************************************************************************
     * Puts a file on the remote host.
     * 
     * @param source The file to be transferred
     * @param destination The file path to be transferred to (this is the final path including filename)
     * @param mode want to set permissions on the remote file
     * 
     * 
     * @throws ConnectException if there was a problem contacting the remote host
     * @throws FileNotFoundException
     * @throws IOException If problem with transport
     ******************************************************************************/
    public void putFile(String source, String destination, int mode) throws ConnectException, FileNotFoundException,
            IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * putFile.
     * 
     * @param source The file to be transferred
     * @param destination The file path to be transferred to
     * @param mode  A bit mask representing the typical file permissions on a UNIX system.
     * 
     * 
     * @throws ConnectException if there was a problem contacting the remote host
     * @throws FileNotFoundException
     * @throws IOException If problem with transport
     */
    public void putFile(File source, String destination, int mode) throws ConnectException, FileNotFoundException,
            IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Puts a local text file on the remote host.
     * 
     * @param from the file to put
     * @param to the dest file path
     * @throws IOException
     ******************************************************************************/
    public void putTextFile(String from, String to) throws IOException {
        putFile(from, to);
    }

    /**
     * Put a local text file to the remote host.
     * 
     * @param source  local file of type java.io.File.
     * @param dest    remote file path and name
     * @throws IOException 
     */
    public void putTextFile(File source, String dest) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     *  Put a local text file.
     * 
     * @param source the file to put
     * @param dest The dest file path
     * @param eolType   remote line seperator type
     * @throws IOException
     */
    public void putTextFile(String source, String dest, int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     *  Put a local text file.
     * 
     * @param source the file to put
     * @param dest the dest file path
     * @param eolType remote line seperator type
     * @throws IOException
     */
    public void putTextFile(File source, String dest, int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     *  Put a local text file.
     * 
     * @param source the file to put
     * @param dest the dest file path
     * @param convert
     * @throws IOException 
     */
    public void putTextFile(String source, String dest, boolean convert) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * putTextFile.
     * 
     * @param source the file to put
     * @param dest the dest file path
     * @param convert
     * @throws IOException 
     */
    public void putTextFile(File source, String dest, boolean convert) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * putTextFile.
     * 
     * @param source the file to put
     * @param dest the dest file path
     * @param convert
     * @param eolType   remote line seperator type
     * @throws IOException 
     */
    public void putTextFile(String source, String dest, boolean convert, int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * putTextFile.
     * 
     * @param source the file to put
     * @param dest the dest file path
     * @param convert
     * @param eolType   remote line seperator type
     * @throws IOException
     */
    public void putTextFile(File source, String dest, boolean convert, int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Put a text file with charset conversion.
     * 
     * @param source file to put
     * @param dest file name on remote host
     * @param decoder converts incoming local data to platform encoding
     * @param hostEncoder converts incoming platform encoded data to remote data
     * @param append appends data to file
     * @throws IOException
     */
    public void putTextFile(String source, String dest, CharsetDecoder decoder, CharsetEncoder hostEncoder,
            boolean append) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Put a text file with charset conversion.
     * 
     * @param source file to put
     * @param dest file name on remote host
     * @param decoder converts incoming local data to platform encoding
     * @param hostEncoder converts incoming platform encoded data to remote data
     * @param append appends data to file
     * @throws IOException
     */
    public void putTextFile(File source, String dest, CharsetDecoder decoder, CharsetEncoder hostEncoder, boolean append)
            throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * putTextFile.
     * 
     * @param source file to put
     * @param dest file name on remote host
     * @param decoder charset converter applied to incoming file data
     * @param hostEncoder charset converter applied to outgoing file data
     * @param append true = append to the file
     * @param eolType   remote line seperator type
     * @throws IOException
     */
    public void putTextFile(String source, String dest, CharsetDecoder decoder, CharsetEncoder hostEncoder, boolean append,
            int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * putTextFile.
     * 
     * @param source A file to put
     * @param dest file name on remote host
     * @param decoder charset converter applied to incoming file data
     * @param hostEncoder charset converter applied to outgoing file data
     * @param append true = append to the file
     * @param eolType   remote line seperator type
     * @throws IOException
     */
    public void putTextFile(File source, String dest, CharsetDecoder decoder, CharsetEncoder hostEncoder, boolean append,
            int eolType) throws IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * putZIPFile.
     * 
     * @param source   local file to put  
     * @param dest - remote file path and name to extract
     * 
     * @throws IOException 
     * @throws ConnectException
     * @throws FileNotFoundException
     * @throws ZipException
     * @throws DataFormatException 
     */
    public void putZIPFile(String source, String dest) throws IOException, ConnectException, FileNotFoundException,
            ZipException, DataFormatException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Renames the file.
     *  
     * @param from the source file to be moved
     * @param to the destination path
     * 
     * @throws ConnectException
     * @throws FileNotFoundException
     * @throws IOException
     ******************************************************************************/
    public void rename(String from, String to) throws ConnectException, java.io.FileNotFoundException, java.io.IOException {
        // Nulls are rejected before osInfo is touched, so they fail the same way on every OS.
        if (from == null) { throw new java.lang.IllegalArgumentException("Source file is null"); }
        if (to == null) { throw new java.lang.IllegalArgumentException("Destination file is null"); }
        String command = null;
        if (osInfo.isWindows()) {
            // The Windows rename command takes the source path and only a new bare name in the
            // same directory. A destination in another directory is therefore refused here instead
            // of being passed on.
            int fromSep = lastSeparator(from);
            int toSep = lastSeparator(to);
            // A source without a parent is relative to the remote working directory, which the
            // rename command resolves on the host.
            String sourceParentDir = fromSep >= 0 ? from.substring(0, fromSep) : "";
            // A destination given as a bare name counts as being in the source's directory, e.g.
            // from C:\d\a.txt to b.txt.
            String destParentDir = toSep >= 0 ? to.substring(0, toSep) : sourceParentDir;
            String destName = to.substring(toSep + 1);
            // Directories are compared as given, ignoring case, since Windows paths are
            // case-insensitive.
            if (!sourceParentDir.equalsIgnoreCase(destParentDir)) { throw new java.io.IOException(
                    "Cannot specify a new drive or path for destination file"); }
            // A name that differs only in case counts as the same file and is refused.
            if (from.substring(fromSep + 1).equalsIgnoreCase(destName)) { throw new java.io.IOException(
                    "source and destination files are the same: " + from); }
            // Example: C:\d\a.txt to b.txt becomes rename "C:\d\a.txt" "b.txt".
            command = "rename " + quoteArgument(from) + " " + quoteArgument(destName);
        } else {
            // Only an exact string match is refused. Two spellings of one path, such as a/b and
            // ./a/b, still reach mv.
            if (from.equals(to)) { throw new java.io.IOException("source and destination files are the same: " + from); }
            command = "mv " + quoteArgument(from) + " " + quoteArgument(to);
        }
        // run(String) waits with Integer.MAX_VALUE instead of the CMD_TIMEOUT used elsewhere. The
        // exit status is not checked.
        run(command);
    }

    /**
     * Removes the contents of a directory or a file, like the /bin/rm command.
     * 
     * @param dir the directory or file to be removed
     * @param recursive - true - this will remove the contents of the directory
     * as well (-r switch given to rm command)
     * @param force - if the directory is to be removed even though it is
     * not empty
     * 
     * 
     * @throws ConnectException if cannot connect to remote host
     * @throws FileNotFoundException 
     * @throws IOException 
     ******************************************************************************/
    public void rm(String dir, boolean recursive, boolean force) throws ConnectException, java.io.FileNotFoundException,
            java.io.IOException {
        // Existence is checked first, so a missing target gives FileNotFoundException rather than
        // a command failure. This costs one extra exists call before the delete.
        if (!exists(dir)) { throw new java.io.FileNotFoundException(dir + " does not exist"); }
        StringBuilder command = new StringBuilder("");
        if (osInfo.isWindows()) {
            // A directory goes to RMDIR and a regular file to DEL. /Q suppresses the confirmation
            // prompt that /S would otherwise wait on. The force flag has no Windows counterpart
            // here and is ignored.
            command.append("IF EXIST " + quoteArgument(dir + "\\*") + " (RMDIR /Q");
            if (recursive) {
                command.append(" /S");
            }
            command.append(" " + quoteArgument(dir) + ") ELSE DEL /Q " + quoteArgument(dir));
        } else {
            // Plain rm is used unless flags are requested. -r and -f are added independently,
            // always in that order, e.g. rm -r -f 'x'.
            command.append("rm");
            if (recursive) {
                command.append(" -r");
            }
            if (force) {
                command.append(" -f");
            }
            command.append(" " + quoteArgument(dir));
        }
        // The exit status is not checked, so a failed delete does not raise here.
        run(command.toString(), CMD_TIMEOUT);
    }

    /**
     * Runs the command on the Remote System.
     * 
     * @param strCommand  String to be used to run the command
     * 
     * @return ProgramOutput The output from running the command
     * 
     * @throws ConnectException if cannot connect to remote host
     * @throws java.io.FileNotFoundException 
     ******************************************************************************/
    public ProgramOutput run(String strCommand) throws ConnectException, java.io.FileNotFoundException {
        // Integer.MAX_VALUE stands for an effectively unbounded wait. What the number means is up
        // to the subclass's run(String, int).
        return run(strCommand, Integer.MAX_VALUE);
    }

    /**
     * Run a program on the remote host. The output of stdout and stderr are combined into ProgramOutput object.
     * 
     * @param command command to execute
     * @param timeout maximum time for the program to run
     * 
     * @return ProgramOutput the output from running the program
     * 
     * @throws ConnectException
     * @throws FileNotFoundException
     */
    public abstract ProgramOutput run(String command, int timeout) throws ConnectException, FileNotFoundException;

    /**
     * Sets the character set that the RemoteOutputStream object will use to
     * convert character data to byte data.
     *
     * @param charSet  Name of the character set
     * 
     * @throws UnsupportedOperationException
     */
    public void setConversionCharset(Charset charSet) {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Changes the current working directory on the remote host. 
     * 
     * @param dir  the directory path to be used for current working directory
     * 
     * @return old current working directory
     * 
     * @throws ConnectException
     ******************************************************************************/
    public String setCurrentDirectory(String dir) throws ConnectException, FileNotFoundException {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Sets the hostname.
     * 
     * @param hostname
     ******************************************************************************/
    public void setHostname(String hostname) {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Sets the internal timeout length. 
     * 
     * @param timeout the timeout length in milliseconds
     ******************************************************************************/
    public void setInternalRunTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Sets the line separator.
     * 
     * @param lineSep
     * 
     * @throws UnsupportedOperationException
     ******************************************************************************/
    public void setLineSeparator(String lineSep) {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Sets the password.
     * 
     * @param password 
     ******************************************************************************/
    public void setPassword(byte[] password) {
        // Stores the caller's array itself. Later changes to it by the caller show through
        // getPassword and any subclass reading the field.
        this.password = password;
    }

    /**
     * Sets the timeout length.
     * 
     * @param timeout the timeout length in milliseconds
     ******************************************************************************/
    public void setTimeout(int timeout) {
        this.connectTimeOut = timeout;
    }

    /**
     * Sets the username.
     * 
     * @param username
     ******************************************************************************/
    public void setUsername(String username) {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Shuts down a remote host OS.
     * 
     * @param reboot - reboot system instead of shutdown
     * @param message - the message to display before shut down 
     * @param delay - seconds before shutdown 
     * @throws ConnectException
     * @throws RemoteAccessAuthException
     * @throws IOException
     */
    public void shutdown(boolean reboot, String message, int delay) throws ConnectException, RemoteAccessAuthException,
            IOException {
        throw new UnsupportedOperationException("Method not implemented");
    }

}
