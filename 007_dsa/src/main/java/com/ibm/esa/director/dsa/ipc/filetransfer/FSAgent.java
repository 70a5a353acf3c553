package com.ibm.esa.director.dsa.ipc.filetransfer;

import com.ibm.esa.director.dsa.util.LogService;
import com.tivoli.twg.engine.RemoteTaskActivatorListener;
import com.tivoli.twg.engine.TWGRemoteTaskManager;
import com.tivoli.twg.gateway.DES;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.CommandCompleteListener;
import com.tivoli.twg.libs.IntelByteBuffer;
import com.tivoli.twg.libs.LongValueSet;
import com.tivoli.twg.libs.ServiceNodeClosedException;
import com.tivoli.twg.libs.ServiceNodeException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Calendar;

public class FSAgent extends FileSource implements FTConstants,
        RemoteTaskActivatorListener, CommandCompleteListener
{
	FSTObject[] rootLevel = null;
    protected String destinationAddress;
    protected Object LOCK = new Object();
    private int fsState = 0;

    // Flags on Command.Initialize
    private static final int FLAGS_NO_PARMS_NEEDED = 0x00000001;

    // type of FileSystem connected to
    private int type = 1;

    /**
     * The remote ID of the activated file transfer subtask
     */
    private long remoteID = -1;

    /**
     * Stores the version of the file transfer protocol used by remote agent
     */
    private float ivVersion = 1.1F;

    /**
     * the character used to delimit the drive from the rest of the filesystem
     * path So, for example, the string "C:\" would have a drive delimiter of
     * ":" on a Windows NT machine.
     */
    private String drive_delimiter = ":";

    /**
     * the character used to delimit different sections of a filesystem path. So,
     * for example, the string "/usr/share/menu" would have a path delimiter of
     * "/" on a AIX machine.
     */
    private String path_delimiter = "\\";

    /**
     * the character used to delimit filenames from the rest of the filesystem
     * path. So, for example, the string "C:\foo.txt" would have a name
     * delimiter of "\"
     */
    private String name_delimiter = "\\";

    /**
     * equivalent of name_delimiter except for whole file system, i.e. backslash
     * on Windows, slash on everything else
     */
    private String root_delimiter = "\\";

    /**
     * The search string used for all file searches in this repository by
     * default. For example, "*" would always list all files
     */
    private String search_string = "*.*";

    /**
     * The default codepage to use for this filesystem. The value is a Java code
     * page
     */
    private String default_codepage = null;

    /**
     * The maximum allowable buffer size that can be sent to this agent
     */
    private long maximum_buffer_size = 0;

    /**
     * The highest supported file transfer protocol support level
     */
    private long interface_support_level = 0;

    /**
     * The highest supported compression level
     */
    private int compression_support_level = 0;

    /**
     * The requested compression level
     */
    private int compression_level_requested = 0;

    /**
     * Length of a drive info reply that carries no drive label.
     */
    private static int OLD_DRIVEINFO_CMD_LEN = 20;

    /**
     * The name of the system hosting the connected file system
     */
    private String hostname = "";

    /**
     * flag indicating whether remote drives are fetched on initialization
     */
    private boolean ivGetRemoteDrives = true;

    /**
     * Used for synchronously return rmdir() RC.
     */
    private boolean ivRmDirRC = false;

    /**
     * object to generate a secure random value, used as an initialization
     * vector for encrypting the password.
     */
    private SecureRandom sr = null;

    /**
     * stores an access key, if this filesystem has been accessed using a
     * username and password (i.e. agent security has been enabled)
     */
    private String ivAccessKey = null;

    /**
     * create a new file system agent by starting the file transfer task on the
     * remote managed object, and addressing it over the given ipc path
     * 
     * @param moid - The remote oid
     * @param ipcPath - the ipc-address of a remote running FT file transfer
     *        task
     */
    public FSAgent(long moid, String ipcPath) throws FTException
    {
        this(moid, ipcPath, true);
    }

    /**
     * create a new file system agent by starting the file transfer task on the
     * remote managed object, and addressing it over the given ipc path
     * 
     * @param moid - The remote oid
     * @param ipcPath - the ipc-address of a remote running FT file transfer
     *        task
     * @param getRemoteDrives flag - if true then remote connects and fetches
     *        remote drive info
     */
    public FSAgent(long moid, String ipcPath, boolean getRemoteDrives)
            throws FTException
    {
        super();
        fsState = 0;

        // Set value of remote drive flag
        ivGetRemoteDrives = getRemoteDrives;

        // Start remote FT agent task
        long toid = TWGRemoteTaskManager.getToid(FSServiceNode, "Tivoli|TWGFtransTask");
        LongValueSet moids = new LongValueSet();
        moids.InsertValue(moid);
        synchronized (LOCK)
        {
            TWGRemoteTaskManager.activateSubtask(FSServiceNode, // ServiceNode
                    61616L, // Local oid
                    toid, // remote tid
                    "Tivoli|TWGFtransTask", // remote task name
                    "StartFTClient", // method to execute
                    moids, // remote oids
                    null, // remote input parms
                    this);
            try
            {
                LOCK.wait();
            }
            catch (InterruptedException e){}
        }
        // Create the actual destination address, this targets the connected
        // agent itself
        destinationAddress = ipcPath + "::" + "FileBase";
    }

    /**
     * create a new file system agent over a database stored ipc-path to a
     * remote running FT file transfer task
     * 
     * @param ipcPath - the ipc-address of a remote running FT file transfer
     *        task
     */
    public FSAgent(String ipcPath) throws FTException
    {
        this(ipcPath, true);
    }

    /**
     * create a new file system agent over a database stored ipc-path to a
     * remote running FT file transfer task
     * 
     * @param ipcPath - the ipc-address of a remote running FT file transfer
     *        task
     * @param getRemoteDrives flag - if true then remote connects and fetches
     *        remote drive info
     */
    public FSAgent(String ipcPath, boolean getRemoteDrives) throws FTException
    {
        super();
        fsState = 0;

        // Set value of remote drive flag
        ivGetRemoteDrives = getRemoteDrives;

        destinationAddress = ipcPath + "::" + "FileBase";
    }

    public void init() throws FTException
    {
        refresh();
    }

    /**
     * set the base hostname of the agent
     */
    @Override
    public void setHostname(String host)
    {
        hostname = host;
    }

    /**
     * get the base hostname of the agent
     */
    @Override
    public String getHostname() 
    {
        return hostname;
    }

    /**
     * get the destination address being used by the filesystem
     */
    public String getDestinationAddress()
    {
        return destinationAddress;
    }

    /**
     * get the version of the file transfer protocol used by the remote
     * filesystem
     */
    public float getVersion()
    {
        return ivVersion;
    }

    /**
     * get the type of filesystem (e.g. Windows NT or Unix)
     */
    public int getType()
    {
        return type;
    }

    /**
     * gets the access key used in secured remote communication with this agent
     */
    String getAccessKey()
    {
        return ivAccessKey;
    }

    /**
     * sets the access key used in secured remote communication with this agent
     */
    void setAccessKey(String key)
    {
        ivAccessKey = key;
    }
    
    /**
     * get the current state of the file system agent
     */
    @Override
    public int getFileSourceState()
    {
        return fsState;
    }

    /**
     * Perform a protocol-negotiation with the remote file transfer system. This
     * sets information within the file system object describing what versions
     * and features of the file transfer protocol are supported by the remote
     * file transfer task.
     */
    public boolean negotiate() throws FTException
    {
        boolean rc = false;

        Command cmd = new Command(257L);
        cmd.SetDestinationAddress(destinationAddress);
        cmd.SetTimeOut(2 * 60 * 1000);
        try
        {
            if (FSServiceNode.SendCommand(cmd))
            {
                if (cmd.ReturnCode() == 0x0L)
                {
                    rc = true;

                    if (cmd.OutputParmLength(0) > 0)
                    {
                        // Returned with initial info.

                        // FIRST parmData INFO.
                        drive_delimiter = IntelByteBuffer.ReadCompUnicode(cmd
                                .OutputParm(7), 0);
                        path_delimiter = IntelByteBuffer.ReadCompUnicode(cmd
                                .OutputParm(8), 0);
                        name_delimiter = IntelByteBuffer.ReadCompUnicode(cmd
                                .OutputParm(9), 0);
                        root_delimiter = IntelByteBuffer.ReadCompUnicode(cmd
                                .OutputParm(10), 0);
                        search_string = IntelByteBuffer.ReadCompUnicode(cmd
                                .OutputParm(11), 0);

                        maximum_buffer_size = IntelByteBuffer
                                .ReadULONG(cmd.OutputParm(6), 0);
                        interface_support_level = IntelByteBuffer
                                .ReadULONG(cmd.OutputParm(0), 0);

                        // compression level is read as a USHORT
                        compression_support_level = IntelByteBuffer
                                .ReadUSHORT(cmd.OutputParm(1), 0);
                    }

                    if (cmd.NumOutputParms() >= 16)
                    {
                        // includes protocol version parm
                        ivVersion = IntelByteBuffer
                                .ReadFloat(cmd.OutputParm(14), 0);
                        default_codepage = IntelByteBuffer
                                .ReadCompUnicode(cmd.OutputParm(15), 0);

                        LogService
                                .logDebug("FILE_XFER Default codepage: " + default_codepage);

                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8194);
        }
        catch (ServiceNodeClosedException sncx)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8195);
        }
        catch (ServiceNodeException snx)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8195);
        }
        return rc;
    }

    /**
     * Initializes the connection to the remote file transfer task, negotiates
     * the protocol and builds the root level of the file system.
     */
    @Override
    public void refresh() throws FTException
    {
        String drive = null;
        String[] targetDrives = null;

        fsState = 1;

        Command initCmd = new Command(256L);
        initCmd.SetDestinationAddress(destinationAddress);
        initCmd.SetTimeOut(2 * 60 * 1000);
        if (!ivGetRemoteDrives)
        {
            long l = 0;

            IntelByteBuffer buff = new IntelByteBuffer(4);
            buff.WriteULONG(l);
            initCmd.AddInputParm(buff.GetBuffer());
        }

        try
        {
            if (FSServiceNode.SendCommand(initCmd) == true)
            {
                if (initCmd.ReturnCode() == 0L)
                {
                    // we have a connection to the file system with which to
                    // negotiate
                    if (negotiate())
                    {
                        if (type == 1)
                        {
                            Command getDriveInfoCmd = new Command(
                                    264L);
                            getDriveInfoCmd.SetDestinationAddress(destinationAddress);
                            getDriveInfoCmd.SetTimeOut(2 * 60 * 1000);

                            for (int i = 2; i < initCmd.NumOutputParms(); i++)
                            {
                                byte[] parm = new byte[initCmd
                                        .OutputParmLength(i) + 4];
                                System.arraycopy(initCmd.OutputParm(i), 0, parm, 4, initCmd.OutputParmLength(i));
                                IntelByteBuffer.WriteLONG(parm, 0,
                                        initCmd.OutputParmLength(i));
                                getDriveInfoCmd.AttachInputParm(parm);
                            }
                            if (FSServiceNode.SendCommand(getDriveInfoCmd) == false)
                            {
                                throw new FTException(
                                        "Failed getting drive information.",
                                        8194);
                            }

                            if (getDriveInfoCmd.ReturnCode() == 0L)
                            {
                                rootLevel = new FSTObject[getDriveInfoCmd
                                        .NumOutputParms()];

                                for (int j = 0; j < getDriveInfoCmd
                                        .NumOutputParms(); j++)
                                {
                                    drive = IntelByteBuffer
                                            .ReadCompUnicode(getDriveInfoCmd.InputParm(j), 0);
                                    byte[] outputArray = getDriveInfoCmd
                                            .OutputParm(j);
                                    IntelByteBuffer driveInfoBuffer = 
                                        new IntelByteBuffer(outputArray); 
                                    int type = driveInfoBuffer.ReadUSHORT();
                                    
                                    // Newer agents append the drive label
                                    // after the drive type; older replies
                                    // are too short to carry it.
                                    String label = "";
                                    if (outputArray.length > OLD_DRIVEINFO_CMD_LEN)
                                    {
                                        label = driveInfoBuffer.ReadCompUnicode();
                                    }
                                    
                                    drive += drive_delimiter;
                                    drive += path_delimiter;
                                    rootLevel[j] = new FSTObject(drive, "",
                                            2, label,
                                            type);
                                }
                            }
                            else
                            {
                                // error back from FT agent, fall back to a
                                // single generic root
                                this.type = 0;

                                rootLevel = new FSTObject[1];
                                rootLevel[0] = new FSTObject(root_delimiter,
                                        root_delimiter, 2);
                            }
                        }
                        else
                        {
                            // non-Windows uses a generic root level
                            rootLevel = new FSTObject[1];
                            rootLevel[0] = new FSTObject(root_delimiter,
                                    root_delimiter, 2);
                        }
                        fsState = 2;
                    }
                }
                else
                {
                    // error back from FT agent
                	if (initCmd.ReturnCode() == 4294901761L)
                	{
                		throw new FTException(
	                            "Agent access refused.",
	                            8200);
                	}
                	else
                	{
                       	throw new FTException(
	                            "Failed sending initialize command.",
	                            8194);
                	}
                }
            }
            else
            {
                // error sending command (other than interrupted or service node
                // closed)
                throw new FTException(
                        "Failed sending initialize command.",
                        8194);
            }
        }
        catch (InterruptedException e)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8194);
        }
        catch (ServiceNodeClosedException sncx)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8195);
        }
        catch (ServiceNodeException snx)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8195);
        }
    }

    public void getRemoteDrives() throws FTException
    {

    }

    @Override
    public boolean getDirectoryTree(FSTObject parent) throws FTException
    {
        return false;
    }

    @Override
    public FSTObject[] getRootLevel() throws FTException
    {
        return rootLevel;
    }

    @Override
    public boolean exists(String filename) throws FTException
    {
        boolean rc = false;
        String tmp = FSTObject.toStore(this, filename);
        // see if file is a root level
        for (int i = 0; i < rootLevel.length; i++)
        {
            String rlev = FSTObject.toStore(this, rootLevel[i].toString());
            if (tmp.equalsIgnoreCase(rlev))
            {
                return true;
            }
        }

        FileAttrs attributes = getFileAttributes(filename);
        if (attributes != null)
        {
            rc = true;
        }

        return rc;
    }

    @Override
    public boolean isFile(String filename) throws FTException
    {
        boolean rc = false;
        FileAttrs attributes = getFileAttributes(filename);
        if (attributes != null)
        {
            if ((attributes.flags & 0x10L) == 0)
            {
                rc = true;
            }
        }

        return rc;
    }

    @Override
    public boolean isDirectory(String filename) throws FTException
    {
        boolean rc = false;
        // see if file is a root level
        String tmp = FSTObject.toStore(this, filename);
        for (int i = 0; i < rootLevel.length; i++)
        {
            String rlev = FSTObject.toStore(this, rootLevel[i].toString());
            if (tmp.equalsIgnoreCase(rlev))
            {
                return true;
            }
        }
        FileAttrs attributes = getFileAttributes(filename);
        if (attributes != null)
        {
            if ((attributes.flags & 0x10L) != 0)
            {
                rc = true;
            }
        }

        return rc;
    }

    @Override
    public boolean isAbsolute(String filename)
    {
        boolean rc = false;
        if (filename != null)
        {
            if (type == 1)
            {
                // windows will have a filename with a drive like C: , so
                // check that the drive delimiter is present and not at
                // index 0

                int colon = filename.indexOf(drive_delimiter);
                if (colon > 0 && colon < (filename.length()))
                {
                    rc = true;
                }
            }
            else
            {
                if (filename.charAt(0) == root_delimiter.charAt(0))
                {
                    rc = true;
                }
            }

        }
        return rc;
    }


    @Override
    public boolean canWrite(String filename) throws FTException
    {
        boolean rc = false;
        filename = FSTObject.toSend(this, filename);
        FileAttrs attributes = getFileAttributes(filename);
        if (isDirectory(filename))
        {
            // for now, consider directories unwritable
            return false;
        }

        if (attributes != null)
        {
            if ((attributes.flags & 1L) == 0
                    && (attributes.flags & 0x10L) == 0)
            {
                rc = true;
            }

        }
        else
        {
            // file may not exist, try to open it
            OutputStream s = getOutputStream(filename);
            if (s != null)
            {
                try
                {
                    s.write(1);
                    s.flush();
                    s.close();
                    rc = true;
                }
                catch (IOException iox)
                {
                    LogService.logDebug("FILE_XFER Could not write to file: "
                            + filename);
                    try
                    {
                        s.close();
                    }
                    catch (IOException closex)
                    {
                    }
                }
                deleteFile(filename);
            }
        }

        return rc;
    }

    @Override
    public boolean canWrite(FSTObject file) throws FTException
    {
        return canWrite(file.toString());
    }

    @Override
    public boolean canRead(String filename) throws FTException
    {
        boolean rc = false;
        filename = FSTObject.toSend(this, filename);
        if (isFile(filename))
        {
            try
            {
                FSInputStream stream = (FSInputStream) getInputStream(filename);
                if (stream != null)
                {
                    try
                    {
                        stream.read();
                        rc = true;
                    }
                    finally
                    {
                        stream.close();
                    }
                }
            }
            catch (IOException iox)
            {
                LogService.logDebug("FILE_XFER Exception caught trying to open stream");
            }
        }
        return rc;
    }

    @Override
    public boolean canRead(FSTObject file) throws FTException
    {
        return canRead(file.toString());
    }

    @Override
    public boolean deleteFile(String filename) throws FTException
    {
        boolean rc = false;
        filename = FSTObject.toSend(this, filename);
        if (isDirectory(filename))
        {
            rc = rmdir(filename);
        }
        else
        {
            rc = doDeleteFile(filename);
        }

        return rc;
    }

    @Override
    public boolean deleteFile(FSTObject file) throws FTException
    {
        boolean rc = false;
        rc = doDeleteFile(file.toString());
        return rc;
    }

    @Override
    public long getFileSize(String filename) throws FTException
    {
        long rc = -1;
        filename = FSTObject.toSend(this, filename);
        FileAttrs attributes = getFileAttributes(filename);
        if (attributes != null)
        {
            rc = attributes.size;
        }
        else
        {
            LogService.logDebug("FILE_XFER Unable to get attributes");
            throw new FTException("Unable to get attributes",
                    8192);

        }
        return rc;
    }

    @Override
    public long getFileSize(FSTObject file) throws FTException
    {
        return getFileSize(file.toString());
    }

    @Override
    public boolean mkdir(String directoryName) throws FTException
    {
        return mkdir(directoryName, null);
    }

    @Override
    public boolean mkdir(String directoryName, FileAttrs attributes)
            throws FTException
    {
        boolean rc = false;
        String path = null;


        Command cmd = buildStatelessRemoteCommand(265, directoryName);

        if (getVersion() >= 4.2F 
        		&& attributes != null)
        {
            IntelByteBuffer buff = new IntelByteBuffer(4);
            buff.WriteULONG(attributes.flags);
            cmd.AttachInputParm(buff.GetBuffer());
            if (attributes.mode > -1)
            {
                buff = new IntelByteBuffer(2);
                buff.WriteUSHORT(attributes.mode);
                cmd.AttachInputParm(buff.GetBuffer());
            }
        }

        try
        {
            if (FSServiceNode.SendCommand(cmd) == true)
            {
                if (cmd.ReturnCode() == 0L)
                {
                    byte[] temp = cmd.OutputParm(0);
                    IntelByteBuffer buff = new IntelByteBuffer(temp);
                    if (buff.ReadLONG() == 0)
                    {
                        rc = true;
                    }
                }
            }
            else
            {
                LogService.logDebug("FILE_XFER Error sending STATELESS_MKDIR command");
                throw new FTException(
                        "error sending STATELESS_MKDIR command",
                        8194);
            }
        }
        catch (ServiceNodeException se)
        {
            LogService.logDebug("FILE_XFER ServiceNodeException: " + se);
            throw new FTException(
                    "error sending STATELESS_MKDIR command",
                    8195);
        }
        catch (InterruptedException e)
        {
            LogService.logDebug("FILE_XFER Interrupted: " + e);
            throw new FTException(
                    "error sending STATELESS_MKDIR command",
                    8194);
        }
        return rc;
    }

    @Override
    public boolean mkdir(FSTObject directory) throws FTException
    {
        return mkdir(directory.toString(), directory.getFileAttributes());
    }

    /**
     * rename a file on the remote file system
     * 
     * @param originalFilename the original file
     * @param newFilename the new filename and path
     */
    @Override
    public boolean renameFile(String originalFilename, String newFilename)
            throws FTException
    {
        boolean rc = false;
        if (originalFilename != null && newFilename != null)
        {
            // make stateless command with original filename as path and sub out
            // the new path at the end
            Command cmd = buildStatelessRemoteCommand(277,
                    originalFilename);

            String tmpfile = FSTObject.toSend(this, newFilename);

            String file = "";

            // set up filename to deal with no file specified
            int dsInd = -1;
            if (type == 1)
            {
                dsInd = tmpfile.indexOf(drive_delimiter);
            }
            int lastslash = tmpfile.lastIndexOf(path_delimiter);
            if (lastslash > dsInd + 1)
            {
                // check for last character being the path delimiter
                if ((lastslash + 1) == tmpfile.length())
                {
                    String tmp = tmpfile.substring(0, lastslash);
                    lastslash = tmp.lastIndexOf(path_delimiter);
                    file = tmp.substring(lastslash + 1, tmp.length());
                }
                else
                {
                    file = tmpfile.substring(lastslash + 1, tmpfile.length());
                }

            }
            else
            {
                // check for file at the root level
                if ((tmpfile.length() > dsInd + 1))
                {
                    file = tmpfile.substring(dsInd + 2, tmpfile.length());
                }
            }

            IntelByteBuffer buff = new IntelByteBuffer(IntelByteBuffer
                    .GetCompUnicodeLength(file));
            buff.WriteCompUnicode(file);
            cmd.AttachInputParm(buff.GetBuffer());

            try
            {
                if (FSServiceNode.SendCommand(cmd) == true)
                {
                    if (cmd.ReturnCode() == 0L)
                    {
                    	if (IntelByteBuffer.ReadLONG(cmd.OutputParm(0),0) == 0)
                        {
                            rc = true;
                        }
                    }
                }
                else
                {
                    LogService.logDebug("FILE_XFER Error sending STATELESS_RENAME_FILE command");
                }
            }
            catch (ServiceNodeException se)
            {
                LogService.logDebug("FILE_XFER ServiceNodeException");
            }
            catch (InterruptedException e)
            {
                LogService.logDebug("FILE_XFER Interrupted");
            }
        }
        return rc;
    }

    @Override
    public boolean renameFile(FSTObject file, String newFilename)
            throws FTException
    {
        return renameFile(file.toString(), newFilename);
    }

    @Override
    public InputStream getInputStream(String filename) throws FTException
    {
        FSInputStream stream = null;
        filename = FSTObject.toSend(this, filename);
        if (filename != null)
        {
            try
            {
                stream = new FSInputStream(filename, this);
            }
            catch (IOException iox)
            {
                iox.printStackTrace();
                throw new FTException("Unable to open stream.",
                        8193);
            }
        }
        else
        {
            throw new FTException("File not accessible.",
                    8198);
        }

        return stream;
    }

    @Override
    public InputStream getInputStream(FSTObject file) throws FTException
    {
        return getInputStream(file.toString());
    }

    @Override
    public OutputStream getOutputStream(String filename) throws FTException
    {
        FSOutputStream stream = null;
        filename = FSTObject.toSend(this, filename);
        if (filename != null)
        {
            try
            {
                stream = new FSOutputStream(filename, this);
            }
            catch (IOException iox)
            {
                throw new FTException("Unable to open stream.",
                        8193);
            }
        }
        else
        {
            throw new FTException("File not accessible.",
                    8198);
        }
        return stream;
    }

    @Override
    public OutputStream getOutputStream(FSTObject file) throws FTException
    {
        return getOutputStream(file.toString());
    }

    @Override
    public FileAttrs getFileAttributes(String filename) throws FTException
    {
        FileAttrs attributes = null;
        filename = FSTObject.toSend(this, filename);

        Command cmd;
        if (getVersion() < 3.1F)
        {
            cmd = buildStatelessRemoteCommand(263, filename);
        }
        else
        {
            cmd = buildStatelessRemoteCommand(291, filename);
        }

        try
        {
            if (FSServiceNode.SendCommand(cmd) == true)
            {
                if (cmd.ReturnCode() == 0L)
                {
                    if (cmd.NumOutputParms() > 0)
                    {
                        if (cmd.OutputParmLength(0) > 10) // If we got something
                                                          // besides RC
                        {
                            attributes = new FileAttrs();

                            byte[] temp = cmd.OutputParm(0);
                            IntelByteBuffer buff = new IntelByteBuffer(temp);
                            // fill in all of the info...
                            attributes.hours = (byte) IntelByteBuffer
                                    .ReadUCHAR(temp, 0);
                            attributes.minutes = (byte) IntelByteBuffer
                                    .ReadUCHAR(temp, 1);
                            attributes.seconds = (byte) IntelByteBuffer
                                    .ReadUCHAR(temp, 2);
                            attributes.hundredths = (byte) IntelByteBuffer
                                    .ReadUCHAR(temp, 3);
                            attributes.day = (byte) IntelByteBuffer
                                    .ReadUCHAR(temp, 4);
                            attributes.month = (byte) IntelByteBuffer
                                    .ReadUCHAR(temp, 5);
                            attributes.year = IntelByteBuffer
                                    .ReadUSHORT(temp, 6);
                            attributes.timezone = IntelByteBuffer.ReadSHORT(
                                    temp, 8);
                            attributes.weekday = (byte) IntelByteBuffer
                                    .ReadUCHAR(temp, 10);

                            Calendar cal = Calendar.getInstance();

                            cal.set(attributes.year, attributes.month - 1,
                                    attributes.day, attributes.hours,
                                    attributes.minutes, attributes.seconds);

                            if (cmd.OutputParmLength(0) > 23)
                            {
                                // 64-bit size at offset 12
                                attributes.size = buff.ReadLong64(12);
                                attributes.flags = buff.ReadULONG(20);
                            }
                            else if (cmd.OutputParmLength(0) > 22)
                            {
                                // attribute response is larger than 22, so use
                                // Long64 type
                                attributes.size = buff.ReadLong64(11);
                                attributes.flags = buff.ReadULONG(19);
                            }
                            else if (cmd.OutputParmLength(0) > 19)
                            {
                                attributes.size = buff.ReadULONG(12);
                                attributes.flags = buff.ReadULONG(16);
                            }
                            else
                            {
                                // attribute response is 19 bytes or less, so
                                // use 32-bit size at offset 11
                                attributes.size = buff.ReadULONG(11);
                                attributes.flags = buff.ReadULONG(15);
                            }

                        }
                        if (attributes != null && cmd.NumOutputParms() > 1)
                        {
                            // this means there is a file mode present
                            attributes.mode = IntelByteBuffer.ReadUSHORT(cmd
                                    .OutputParm(1), 0);
                        }

                        if (attributes != null && cmd.NumOutputParms() > 2)
                        {
                            String linkName = IntelByteBuffer.ReadCompUnicode(
                                    cmd.OutputParm(2), 0);
                            attributes.link = true;
                            attributes.linkName = linkName;
                        }
                    }
                    else
                    {
                        // no parms on reply to STATELESS_GET_ATTRIBS2
                        // something wrong with agent
                        LogService.logDebug("FILE_XFER Error sending STATELESS_GET_ATTRIBS2");
                    }
                }
                else
                {
                    // error attempting to get attributes
                    LogService.logDebug("FILE_XFER STATELESS_GET_ATTRIBS2 failed filename:"
                            + filename + " rc = " + cmd.ReturnCode());
                }
            }
            else
            {
                // not good, our send failed somehow
                LogService.logDebug("FILE_XFER Send failed for STATELESS_GET_ATTRIBS2");
            }
        }
        catch (ServiceNodeException se)
        {
            LogService.logDebug("FILE_XFER ServiceNodeException");
        }
        catch (InterruptedException e)
        {
            LogService.logDebug("FILE_XFER InterruptedException");
        }
        return attributes;
    }

    @Override
    public FileAttrs getFileAttributes(FSTObject file) throws FTException
    {
        return getFileAttributes(file.toString());
    }

    public boolean rmdir(String directoryName) throws FTException
    {
        synchronized (LOCK)
        {
            Command cmd = buildStatelessRemoteCommand(272,
                    directoryName);
            cmd.setCommandCompleteListener(this);
            ivRmDirRC = false;
            try
            {
                if (FSServiceNode.SendAsynchCommand(cmd))
                {
                    try
                    {
                        LOCK.wait();
                    }
                    catch (InterruptedException iox)
                    {
                    }
                }
                else
                {
                    LogService.logDebug("FILE_XFER Error sending STATELESS_RMDIR");
                }
            }
            catch (ServiceNodeException se)
            {
                LogService.logDebug("FILE_XFER ServiceNodeException");
            }
            catch (InterruptedException e)
            {
                LogService.logDebug("FILE_XFER InterruptedException");
            }
        }
        return ivRmDirRC;
    }


    public boolean rmdir(FSTObject directory) throws FTException
    {
        return rmdir(directory.toString());
    }

    @Override
    public String getDriveDelimiter()
    {
        return drive_delimiter;
    }

    @Override
    public String getPathDelimiter()
    {
        return path_delimiter;
    }

    @Override
    public String getNameDelimiter()
    {
        return name_delimiter;
    }

    @Override
    public String getRootDelimiter()
    {
        return root_delimiter;
    }

    @Override
    public String getSearchString()
    {
        return search_string;
    }

    @Override
    public String getDefaultEncoding()
    {
        if (default_codepage == null)
        {
            byte[] buff = new byte[1];
            buff[0] = 1;
            InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(buff));
            default_codepage = isr.getEncoding();
        }
        return default_codepage;
    }

    public int getCompressionSupportLevel()
    {
        return compression_support_level < 3 ? 0
                : compression_support_level;
    }

    public void setRequestedCompression(int level)
    {
        compression_level_requested = (level <= compression_support_level) 
                                        ? level : compression_support_level;
    }

    public int getRequestedCompression()
    {
        return compression_level_requested;
    }

    @Override
    public void cleanup() throws FTException
    {
        // Send cleanup command to the agent
        Command cmd = new Command(280L);
        cmd.SetDestinationAddress(destinationAddress);
        cmd.SetTimeOut(2 * 60 * 1000);
        try
        {
            FSServiceNode.SendAsynchCommand(cmd);
        }
        catch (ServiceNodeException se)
        {
            throw new FTException(
                    "Remote CleanUp failed, ServiceNodeException: " + se);
        }
        catch (InterruptedException e)
        {
            throw new FTException(
                    "Remote CleanUp failed, InterruptedException: " + e);
        }

        // Deactivate the remote task
        if (remoteID != -1)
        {
            TWGRemoteTaskManager.deactivateSubtask(FSServiceNode, remoteID);
        }
        rootLevel = null;

        // Perform base-level cleanup
        removeFSServiceNodeUse();
    }

    /**
     * signal that a local ID for a remote task has been activated, in response
     * to an activation request
     * 
     * @param rc - The return code of the activation.
     * @param localID - The local callback ID for the service node
     * @param remoteID - The remote ID returned by the agent
     * @param taskID - The task ID invoked on the remote agent
     * @param toid - The task OID invoked on the remote agent
     * @param subtaskID String containing the subtask type that was activated.
     * @param moid list of remote moids to be started.
     * @param foid list of remote foids to be started.
     */
    public void taskActivationComplete(long rc, long localID, long remoteID,
            String taskID, long toid, String subtaskID, LongValueSet moid,
            LongValueSet foid)
    {
        LogService.logDebug("FILE_XFER FSAgent.taskActivationComplete: remoteID = " + remoteID);

        // save off the remote ID created for this session so we can issue a
        // cleanup()
        this.remoteID = remoteID;
        synchronized (LOCK)
        {
            LOCK.notifyAll();
        }
    }

    /**
     * signal that a task activation has ended, generally due to an error, from
     * the Service Node.
     * 
     * @param rc - The return code of the ended activation.
     * @param localID - The local callback ID for the service node
     */
    public void taskActivationEnded(int rc, long localID)
    {
        LogService.logDebug("FILE_XFER FSAgent.taskActivationEnded: localID = " + localID);

        synchronized (LOCK)
        {
            LOCK.notifyAll();
        }
    }

    public boolean launchDirectedSend(FileSource targetSrc, FSTObject source,
            FSTObject target, String ipcPath, int type) throws FTException
    {
        boolean rc = false;
        Command cmd;

        // do directed send from IPCPATH as source to new agent
        if (getVersion() < 3.1F)
        {
            cmd = buildStatelessRemoteCommand(274, source.toString());
        }
        else
        {
            cmd = buildStatelessRemoteCommand(294,
                    source.toString());
        }
        try
        {
            String filename = FSTObject.toSend(targetSrc, target
                    .getFileSystemPath());
            if (filename.length() > 0)
            {
                // filename starts with drive delimiter
                String drive;
                String path = null;
                if (type == 1)
                {
                    int colon = filename.indexOf(":");
                    drive = filename.substring(0, colon);
                    if (filename.length() > colon + 1)
                    {
                        path = filename.substring(colon + 1, filename.length());
                    }
                    else
                    {
                        path = "\\";
                    }

                }
                else
                {
                    drive = "";
                    path = filename.substring(0, filename.length());
                }

                int lastslash = path.lastIndexOf(targetSrc.getPathDelimiter());
                if (lastslash != path.length() - 1)
                {
                    path = path + targetSrc.getPathDelimiter();
                }

                IntelByteBuffer buff = new IntelByteBuffer(IntelByteBuffer.GetCompUnicodeLength(drive));
                buff.WriteCompUnicode(drive);
                cmd.AttachInputParm(buff.GetBuffer());

                buff = new IntelByteBuffer(IntelByteBuffer.GetCompUnicodeLength(path));
                buff.WriteCompUnicode(path);
                cmd.AttachInputParm(buff.GetBuffer());

                buff = new IntelByteBuffer(IntelByteBuffer.GetCompUnicodeLength(ipcPath));
                buff.WriteCompUnicode(ipcPath);
                cmd.AttachInputParm(buff.GetBuffer());

                buff = new IntelByteBuffer(4);
                buff.WriteULONG(64000);
                cmd.AttachInputParm(buff.GetBuffer());

                // this next parm should be the compression level
                buff = new IntelByteBuffer(2);
                if (getCompressionSupportLevel() >= ((FSAgent) targetSrc).getRequestedCompression())
                {
                    buff.WriteUSHORT(((FSAgent) targetSrc)
                            .getRequestedCompression());
                }
                else
                {
                    buff.WriteUSHORT(0);
                }
                cmd.AttachInputParm(buff.GetBuffer());
                
                if (ivAccessKey != null)
                {
                	buff = new IntelByteBuffer(IntelByteBuffer.GetCompUnicodeLength(ivAccessKey));
                	buff.WriteCompUnicode(ivAccessKey);
                	cmd.AttachInputParm(buff.GetBuffer());
                }

                if (FSServiceNode.SendCommand(cmd) == true)
                {
                    if (cmd.ReturnCode() == 0L)
                    {
                        rc = true;
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8194);
        }
        catch (ServiceNodeClosedException sncx)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8195);
        }
        catch (ServiceNodeException snx)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8195);
        }
        return rc;
    }

    public boolean launchDirectedGet(FileSource sourceSrc, FSTObject source,
            FSTObject target, FSAgent targetSrc, int type) throws FTException
    {
        boolean rc = false;
        String ipcPath = targetSrc.getDestinationAddress();
        Command cmd;

        // do directed get to IPCPATH from this agent target
        if (((FSAgent) sourceSrc).getVersion() < 3.1F)
        {
            cmd = buildStatelessRemoteCommand(278, target.toString());
        }
        else
        {
            cmd = buildStatelessRemoteCommand(293,
                    target.toString());
        }
        try
        {
            String filename = FSTObject.toSend(sourceSrc, source
                    .getFileSystemPath());
            if (filename.length() > 0)
            {
                // filename starts with drive delimiter
                String drive;
                String path = null;

                if (type == 1)
                {
                    int colon = filename.indexOf(":");
                    drive = filename.substring(0, colon);
                    if (filename.length() > colon + 1)
                    {
                        path = filename.substring(colon + 1, filename.length());
                    }
                    else
                    {
                        path = "\\";
                    }

                }
                else
                {
                    drive = "";
                    path = filename;
                }

                int lastslash = path.lastIndexOf(sourceSrc.getPathDelimiter());
                if (lastslash != path.length() - 1)
                {
                    path = path + sourceSrc.getPathDelimiter();
                }
                IntelByteBuffer buff = new IntelByteBuffer(IntelByteBuffer
                        .GetCompUnicodeLength(drive));
                buff.WriteCompUnicode(drive);
                cmd.AttachInputParm(buff.GetBuffer());

                buff = new IntelByteBuffer(IntelByteBuffer
                        .GetCompUnicodeLength(path));
                buff.WriteCompUnicode(path);
                cmd.AttachInputParm(buff.GetBuffer());

                buff = new IntelByteBuffer(IntelByteBuffer
                        .GetCompUnicodeLength(ipcPath));
                buff.WriteCompUnicode(ipcPath);
                cmd.AttachInputParm(buff.GetBuffer());

                buff = new IntelByteBuffer(4);
                buff.WriteULONG(64000);
                cmd.AttachInputParm(buff.GetBuffer());

                // this next parm should be the compression level
                buff = new IntelByteBuffer(2);
                if (getCompressionSupportLevel() >= targetSrc
                        .getRequestedCompression())
                {
                    buff
                            .WriteUSHORT(targetSrc
                                    .getRequestedCompression());
                }
                else
                {
                    buff.WriteUSHORT(0);
                }
                cmd.AttachInputParm(buff.GetBuffer());

                if (ivAccessKey != null)
                {
                	buff = new IntelByteBuffer(IntelByteBuffer.GetCompUnicodeLength(ivAccessKey));
                	buff.WriteCompUnicode(ivAccessKey);
                	cmd.AttachInputParm(buff.GetBuffer());
                }
                
                if (FSServiceNode.SendCommand(cmd) == true)
                {
                    if (cmd.ReturnCode() == 0L)
                    {
                        rc = true;
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8194);
        }
        catch (ServiceNodeClosedException sncx)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8195);
        }
        catch (ServiceNodeException snx)
        {
            throw new FTException(
                    "Failed sending initialize command.",
                    8195);
        }
        return rc;
    }
    
    @Override
    public String getRegStringValue(String keyName, String valueName) throws FTException
    {
    	String rc = null;
    	Command cmd = new Command(266L);
        cmd.SetDestinationAddress(destinationAddress);
        cmd.SetTimeOut(2 * 60 * 1000);
        IntelByteBuffer buff = new IntelByteBuffer(1024);
        buff.WriteCompUnicode(keyName);
        cmd.AttachInputParm(buff.GetBuffer());

        buff = new IntelByteBuffer(512);
        buff.WriteCompUnicode(valueName);
        cmd.AttachInputParm(buff.GetBuffer());
        try
		{
        	if (!FSServiceNode.SendCommand(cmd))
             {
                   throw new FTException("Cannot access remote registry");
             }
             else if (cmd.ReturnCode() == 0L)
             {
                  if(IntelByteBuffer.ReadLONG(cmd.OutputParm(0), 0) == 1)
                  {
                     rc = IntelByteBuffer.ReadCompUnicode(cmd.OutputParm(1), 0);
                  }
                  else
                  {
                     throw new FTException("Not a string registry value");
                  }
              }
             else
              {
                  throw new FTException("Cannot access remote registry, RC="+cmd.ReturnCode());
              }
		}
		catch (ServiceNodeException e)
		{
           throw new FTException("Cannot access registry, service node exception");

		}
		catch (InterruptedException e)
		{
           throw new FTException("Cannot access registry, interrupted exception");
		}
        return rc;
    }
    @Override
    public byte[] getRegBytesValue(String keyName, String valueName) throws FTException
    {
    	byte[] rc = null;
    	Command cmd = new Command(266L);
        cmd.SetDestinationAddress(destinationAddress);
        cmd.SetTimeOut(2 * 60 * 1000);
        IntelByteBuffer buff = new IntelByteBuffer(1024);
        buff.WriteCompUnicode(keyName);
        cmd.AttachInputParm(buff.GetBuffer());

        buff = new IntelByteBuffer(512);
        buff.WriteCompUnicode(valueName);
        cmd.AttachInputParm(buff.GetBuffer());
        try
		{
        	if (!FSServiceNode.SendCommand(cmd))
             {
                   throw new FTException("Cannot access remote registry");
             }
             else if (cmd.ReturnCode() == 0L)
             {
                  if(IntelByteBuffer.ReadLONG(cmd.OutputParm(0), 0) == 3)
                  {
                     rc = cmd.OutputParm(1);
                  }
                  else
                  {
                     throw new FTException("Not a string registry value");
                  }
              }
             else
              {
                  throw new FTException("Cannot access remote registry, RC="+cmd.ReturnCode());
              }
		}
		catch (ServiceNodeException e)
		{
           throw new FTException("Cannot access registry, service node exception");

		}
		catch (InterruptedException e)
		{
           throw new FTException("Cannot access registry, interrupted exception");
		}
        return rc;

    }
    @Override
    public int getRegIntValue(String keyName, String valueName) throws FTException
    {
    	int rc = 0xFFFF;
        Command cmd = new Command(266L);
        cmd.SetDestinationAddress(destinationAddress);
        cmd.SetTimeOut(2 * 60 * 1000);
        IntelByteBuffer buff = new IntelByteBuffer(1024);
        buff.WriteCompUnicode(keyName);
        cmd.AttachInputParm(buff.GetBuffer());

        buff = new IntelByteBuffer(512);
        buff.WriteCompUnicode(valueName);
        cmd.AttachInputParm(buff.GetBuffer());
        try
		{
	        if (!FSServiceNode.SendCommand(cmd))
	        {
	            throw new FTException("Cannot access remote registry");
	        }
	        else if (cmd.ReturnCode() == 0L)
	        {
	        	if (IntelByteBuffer.ReadLONG(cmd.OutputParm(0), 0) == 4)
	            {
	            	rc = IntelByteBuffer.ReadLONG(cmd.OutputParm(1), 0);
                }
                else
                {
                	throw new FTException("Not a dword registry value");
                }
	         }
	        else
	        {
	        	throw new FTException("Cannot access remote registry, RC="+cmd.ReturnCode());
	        }
		}
		catch (ServiceNodeException e)
		{
           throw new FTException("Cannot access registry, service node exception");

		}
		catch (InterruptedException e)
		{
           throw new FTException("Cannot access registry, interrupted exception");
		}
		return rc;
    }

    @Override
    public String getEnvironmentVariable(String varName) throws FTException
    {
        String rc = null;
		Command cmd = new Command(267L);
        cmd.SetDestinationAddress(destinationAddress);
        cmd.SetTimeOut(2 * 60 * 1000);
        IntelByteBuffer buff = new IntelByteBuffer(256);
        buff.WriteCompUnicode(varName);
        cmd.AttachInputParm(buff.GetBuffer());

		try
		{
	        if (!FSServiceNode.SendCommand(cmd))
	        {
	            throw new FTException("Cannot access remote environment");
            }
            else if (cmd.ReturnCode() == 0)
            {
            	rc = IntelByteBuffer.ReadCompUnicode(cmd.OutputParm(0), 0);
            }
            else
            {
                throw new FTException("Cannot access remote environment, RC="+cmd.ReturnCode());
            }
		}
		catch (ServiceNodeException e)
		{
           throw new FTException("Cannot access environment, service node exception");

		}
		catch (InterruptedException e)
		{
           throw new FTException("Cannot access environment, interrupted exception");
		}

        return rc;
    }
    
	/**
	 * request access to the file source, with these authentication credentials.
	 * @param uid the user ID
	 * @param pwd the password
	 * @return a non-zero value if access was denied
	 */
	public int requestAccess(String uid, String pwd) throws FTException
	{
		int rc = 2;
		final byte ENCRYPT_TYPE_DES = 1;
		Command cmd = new Command(279L);
        cmd.SetDestinationAddress(destinationAddress);
        cmd.SetTimeOut(2 * 60 * 1000);
		
        int uidlen = IntelByteBuffer.GetCompUnicodeLength(uid);
        int pwdlen = ((IntelByteBuffer.GetCompUnicodeLength(pwd) + 7) & 0xf8) + 8;
        
        byte[] params = new byte[4 + uidlen + pwdlen];
        
        int i = 0, pwdoff;
        // set up header information
        params[0] = ENCRYPT_TYPE_DES;         // encryption type
        params[1] = 4;                        // offset of the user ID
        params[2] = (byte) (4 + uidlen);      // offset of encrypted data
        params[3] = (byte) pwdlen;            // length of the encrypted data
        pwdoff = 4 + uidlen;                  // offset of password
        // user ID follows the header
        IntelByteBuffer.WriteCompUnicode(params, uid, 4);
        
        byte[] key = new byte[8];
        DES.des_string_to_key(generatePW(), key);
        
        if (sr == null)
        {
            sr = new SecureRandom();
        }
        byte[] ivec = new byte[8];
        sr.nextBytes(ivec);
        for(i = 0; i < 8; i++)
        {
        	key[i] ^= ivec[i];
        	params[pwdoff+i] = ivec[i];
        }
        DES.des_fixup_key_parity(key, 0);
        byte[] pwdBuf = new byte[pwdlen - 8];
        IntelByteBuffer.WriteCompUnicode(pwdBuf, pwd, 0);
        long[][] sched = DES.allocate_key_sched();
        DES.des_key_sched(key, 0, sched);
        DES.des_cbc_encrypt(pwdBuf, 0, params, pwdoff + 8, pwdlen - 8, sched, ivec, true);
        cmd.AttachInputParm(params);

		try
		{
	        if (!FSServiceNode.SendCommand(cmd))
	        {
	            throw new FTException("Cannot access remote environment");
            }
            else 
            {
            	rc = (int)cmd.ReturnCode();
            	if (rc == 0)
            	{
            		if (cmd.NumOutputParms() > 0)
            		{
            			ivAccessKey = IntelByteBuffer.ReadCompUnicode(cmd.OutputParm(0),0);
            		}
            	}
            }
		}
		catch (ServiceNodeException e)
		{
           throw new FTException("Cannot access environment, service node exception");

		}
		catch (InterruptedException e)
		{
           throw new FTException("Cannot access environment, interrupted exception");
		}

        return rc;
	}

	public void CommandComplete(Command cmd)
    {
        String drive = null;
        byte[] temp;

        if (cmd.CommandCode() == 256L)
        {
            if (cmd.ReturnCode() == 0L
                    && type == 1)
            {

                try
                {
                    Command getDriveInfoCmd = new Command(
                            264L);
                    getDriveInfoCmd.setCommandCompleteListener(this);
                    getDriveInfoCmd.SetDestinationAddress(destinationAddress);
                    getDriveInfoCmd.SetTimeOut(2 * 60 * 1000);

                    for (int i = 2; i < cmd.NumOutputParms(); i++)
                    {
                        temp = cmd.OutputParm(i);
                        IntelByteBuffer buff = new IntelByteBuffer(temp);
                        drive = buff.ReadCompUnicode();
                        getDriveInfoCmd.AddInputParm(cmd.OutputParm(i));
                    }
                    FSServiceNode.SendAsynchCommand(getDriveInfoCmd);
                }
                catch (InterruptedException e){}
                catch (ServiceNodeClosedException sncx){}
                catch (ServiceNodeException snx){}
            }
        }
        else if (cmd.CommandCode() == 264L)
        {
            if (cmd.ReturnCode() == 0L)
            {
                rootLevel = new FSTObject[cmd.NumOutputParms()];
                for (int j = 0; j < cmd.NumOutputParms(); j++)
                {
                    temp = cmd.InputParm(j);
                    IntelByteBuffer buff = new IntelByteBuffer(temp);
                    drive = buff.ReadCompUnicode();
                    drive += drive_delimiter;
                    drive += path_delimiter;
                    rootLevel[j] = new FSTObject(drive, "", 2);
                }
            }
        }
        else if (cmd.CommandCode() == 272L)
        {
            if (cmd.ReturnCode() == 0L)
            {
                temp = cmd.OutputParm(0);
                IntelByteBuffer buff = new IntelByteBuffer(temp);
                if (buff.ReadLONG() == 0)
                {
                    ivRmDirRC = true;
                }
            }
            synchronized (LOCK)
            {
                LOCK.notifyAll();
            }
        }
    }

    /**
     * Method builds a simple stateless remote command for this FileSource.
     * 
     * @param cmdId the ID of the command to build.
     * @param filename String containing the name of the file to build a command
     *        for
     */
    public Command buildStatelessRemoteCommand(int cmdId, String filename)
    {
        Command cmd = null;

        if (filename != null)
        {
            // build the command
            cmd = new Command(cmdId);
            cmd.SetDestinationAddress(destinationAddress);
            cmd.SetTimeOut(2 * 60 * 1000);

            if (filename.length() > 0)
            {
                filename = FSTObject.toSend(this, filename);

                // figure out drive, path and file
                String drive;
                String path;

                int lastslash = 0;
                drive = "";
                int dsInd = filename.indexOf(drive_delimiter);
                if (type == 1
                        && dsInd >= 0)
                {
                    drive = filename.substring(0, dsInd);
                }
                else
                {
                    dsInd = -1;
                }

                String file = "";

                lastslash = filename.lastIndexOf(path_delimiter);

                if (lastslash > dsInd + 1)
                {
                    // check for last character being the path delimiter
                    if ((lastslash + 1) == filename.length())
                    {
                        String tmp = filename.substring(0, lastslash);
                        lastslash = tmp.lastIndexOf(path_delimiter);
                        file = tmp.substring(lastslash + 1, tmp.length());
                    }
                    else
                    {
                        file = filename.substring(lastslash + 1, filename
                                .length());
                    }
                    path = filename.substring(dsInd + 1, lastslash + 1);
                }
                else
                {
                    // check for file at the root level
                    path = path_delimiter;
                    if ((filename.length() > dsInd + 1))
                    {
                        file = filename.substring(dsInd + 2, filename.length());
                    }
                }

                IntelByteBuffer buff = new IntelByteBuffer(
                        IntelByteBuffer
                                .GetCompUnicodeLength(drive));
                buff.WriteCompUnicode(drive);
                cmd.AttachInputParm(buff.GetBuffer());

                buff = new IntelByteBuffer(IntelByteBuffer
                        .GetCompUnicodeLength(path));
                buff.WriteCompUnicode(path);
                cmd.AttachInputParm(buff.GetBuffer());

                buff = new IntelByteBuffer(IntelByteBuffer
                        .GetCompUnicodeLength(file));
                buff.WriteCompUnicode(file);
                cmd.AttachInputParm(buff.GetBuffer());
            }
            else
            {
                LogService.logDebug("FILE_XFER Invalid filesystem path: "
                        + filename);
            }
        }
        else
        {
            LogService.logDebug("FILE_XFER Invalid filesystem path: " + filename);
        }
        return cmd;
    }

    /**
     * Method to perform the physical delete of the file
     * 
     * @param filename the name of the file to delete from the filesystem
     */
    private boolean doDeleteFile(String filename)
    {
        boolean rc = false;

        Command cmd = buildStatelessRemoteCommand(262,
                filename);

        try
        {
            if (FSServiceNode.SendCommand(cmd) == true)
            {
                if (cmd.ReturnCode() == 0L)
                {
                    byte[] temp = cmd.OutputParm(0);
                    IntelByteBuffer buff = new IntelByteBuffer(temp);
                    if (buff.ReadLONG() == 0)
                    {
                        rc = true;
                    }
                }
            }
            else
            {
                LogService.logDebug("FILE_XFER Error sending STATELESS_DELETE_FILE");
            }
        }
        catch (ServiceNodeException se)
        {
            LogService.logDebug("FILE_XFER ServiceNodeException");
        }
        catch (InterruptedException e)
        {
            LogService.logDebug("FILE_XFER InterrupteException");
        }
        return rc;
    }

    /**
     * Builds the shared password from which the DES key for the credential
     * exchange is derived
     */
    private static char[] generatePW()
    {
        StringBuffer strBuf = new StringBuffer(16);
        
        strBuf.append('C');
        strBuf.append('H');
        strBuf.append('A');
        strBuf.append('N');
        strBuf.append('G');
        strBuf.append('E');
        strBuf.append('_');
        strBuf.append('M');
        strBuf.append('E');
        strBuf.append('_');
        strBuf.append('S');
        strBuf.append('E');
        strBuf.append('C');
        strBuf.append('R');
        strBuf.append('E');
        strBuf.append('T');

        char[] password = new char[strBuf.length()];
        strBuf.getChars(0, strBuf.length(), password, 0);
        
        return password;
    }
}
