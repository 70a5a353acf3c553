package suf.ftp;

import com.ibm.esa.util.Utility;

import java.io.File;
import java.util.StringTokenizer;

import suf.base.Pair;
import suf.base.QList;
import suf.base.SUFDirExistException;
import suf.base.SUFException;
import suf.base.SUFFile;
import suf.messages.Message;
import suf.test.InputFileReader;

/** 
 * FTPClientAPI supports file repository access through an Internet FTP interface.
 */
 
public class FTPClientAPI {
	
	private final String pgname = "FTPClientAPI";
	public final String cr = "(c) Copyright Example Corp 1998";
	
	/** commands for checkRC */
	private final int cmd_user      = 1;
	private final int cmd_pass      = 2;
	private final int cmd_cd        = 3;	
	private final int cmd_pwd       = 4;
	private final int cmd_list      = 5;
	private final int cmd_stor      = 6;
	private final int cmd_syst      = 7;
	private final int cmd_makeDir   = 8;
	private final int cmd_retr      = 9;
	private final int cmd_type      = 10;
	private final int cmd_rnfr      = 11;
	private final int cmd_rnto      = 12;
	private final int cmd_dele      = 13;
	private final int cmd_dir       = 14;
	private final int cmd_siteHost  = 15;
	private final int cmd_quote     = 16;
	
	/** Host types; assigned if syst command is issued */
	private final int sys_unknown = 0;
	private final int sys_unix    = 1;
	private final int sys_os2     = 2;
	private final int sys_winnt   = 3;
	private final int sys_win95   = 4;
	private final int sys_vm      = 5;
	private final int sys_mvs     = 6;
	
	/** Static counter used to give each instance of this class a unique debug ID
	 */
	static int statDID    = 0;

	/** Debug ID of this instance */
	int DID = 0;	
	
	/** Proxy logon types */ 
	final int SITE_HOSTNAME      = 1;
	final int TRANSPARENT        = 2;
	final int USER_WITH_NO_LOGON = 3;
	
	/** Object instance of FTP class */
	private Ftp ftp;
	
	/** Hostname of remote system */
	private String hostname;
	
	/** User ID */
	private String user;
	
	/** Password */
	private String password;
	
	/** Passive mode (used by FTP client) */
	private boolean passive;
	
	/** Host type set when SYST host command is issued */
	private int hostType;
	
	/** Instance of proxy information used by retry method */
	private ProxyInfo proxyInfo;
	
	/** Local directory */
	private SUFFile localDir;
	
	/** Remote directory */
	private String remoteDir;
	
	/** Type of data transfer*/
	private boolean dataTransferTypeBinary = false;
	
	/** Name of socks server */
	private String socksServer = null;
	
	/** Socks port */
	private String socksPort = null;
	
	/** Debug trap */
	public static boolean debug = false;
	
    private int browserType = 0;
    
    private boolean NETSCAPE = false;
    
	/** The interface implemented by the Applet or callback */
	private FtpGuiInterface gui = null;
	
	/** Return code - accessible to the FtpGuiInterface for passing status text
	 *  Do not confuse this with the FtpCommandReply return codes 
	 */
	private FtpCommandReply rc = null;

	public FTPClientAPI() {
		this(0);
		
    }
    
	public FTPClientAPI(int btype) {
		setBrowserType(btype);
		// Each new instance takes the next value of the static counter, so the first instance gets
		// debug ID 1.
		DID = ++statDID;
		if(debug)
			System.out.println(DID+" DBG FTPClApi.ctor 1");
		initialize();
   	}
	

	/** 
	 *  Sets the ftp transfer mode to ascii for this session
     *
	 *  @exception SUFException  
	 */
	public void ascii() throws SUFException {
        try {
            FtpCommandReply fcr = ftp.type("a");
            // The flag is set before the reply is checked, so it records the requested mode even
            // if the server rejects it. initNonProxy applies that mode again after every direct
            // logon.
            dataTransferTypeBinary = false;            
			checkRC(fcr, cmd_type);
		} catch(java.io.IOException e) {
			throw new SUFException(new Message(34, e.getMessage(), hostname, "ascii"));
		}
	}


	/** 
	 *  Sets the ftp transfer mode to binary for this session.
     *
	 *  @exception SUFException  
	 */
	public void binary() throws SUFException {
		try {
            FtpCommandReply fcr = ftp.type("i");
            // Same ordering as ascii: the requested mode is recorded before the reply is checked.
            dataTransferTypeBinary = true;
            checkRC(fcr, cmd_type);
		} catch(java.io.IOException e) {
			throw new SUFException(new Message(34, e.getMessage(), hostname, "binary"));
		}
	}
	
		
    /** 
     * Changes the remote directory to the input argument
     *
	 * @param   inDir directory to change to
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occur
	 *  @exception SUFException  operation failed 
	 */
	public void cd(String inDir, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		SUFException e = null;
		if(debug)
			System.out.println(DID+" DBG in FTPClApi.cd 1");
		// tries must be at least 1. With zero the loop never runs and throw e throws null, which
		// raises a NullPointerException. The other retrying methods follow the same pattern.
		for(int i = 0; i < tries; i++) {
			if(debug)
				System.out.println(DID+" DBG in FTPClApi.cd 2");
			try {
                doRetry(i,retryInterval,lengthenRetry);		
                if(debug)
					System.out.println(DID+" DBG in FTPClApi.cd 2a "+inDir);
				FtpCommandReply fcr = ftp.cwd(inDir);
				if(debug)
					System.out.println(DID+" DBG in FTPClApi.cd 2b "+inDir);
				checkRC(fcr, cmd_cd);
				if(debug)
					System.out.println(DID+" DBG in FTPClApi.cd 2c "+inDir);
				// Keep remoteDir equal to the server's view so doRetry can return here after
				// reconnecting.
				remoteDir = pwd();
				return;
			} catch(SUFException te) {
				if(debug)
					System.out.println(DID+" DBG in FTPClApi.cd 3");
				e = te;
			} catch(java.io.IOException ioe) {
				if(debug)
					System.out.println(DID+" DBG in FTPClApi.cd 4");
				e = new SUFException(new Message(34, ioe.getMessage(), hostname, "cd"));
			} catch (Exception ex) {
				e = new SUFException(new Message(34, "Unknown Error", hostname, "cd"));
			}
		}
		if(debug)
			System.out.println(DID+" DBG leaving FTPClApi.cd 5 ");
		throw e;
	}
	
	/** check the return code received
	 * @param inFCR The return code object returned by the FTP class
	 * @param inCmd The command for which the error occurred
	 * @throws SUFException for error detected
	 */
	private void checkRC(FtpCommandReply inFCR, int inCmd) throws SUFException {
		if(debug)
			System.out.println(DID+" DBG checkRC ...1");
		// A null reply is always an error, reported with the text for code 0, even for quote,
		// which accepts any reply code.
		if(inFCR == null) {
			if(debug)
				System.out.println(DID+" DBG checkRC ...2");
			throw new SUFException(new Message(34, errorCodeString(0),
                                               hostname, getCmdString(inCmd)));
        }
		String errCmd = null;
		if(debug) {
			System.out.println(DID+" DBG checkRC ...3");
            System.out.println(DID+" DBG checkRC ...3a: replyCode = "+inFCR.replyCode );
        }
		// Each command has its own set of accepted reply codes. For example, USER passes on 230 or
		// 331 but PASS only on 230. The cmd_ values are case labels, so they must stay final with
		// constant initialisers and be distinct.
		switch(inCmd) {
			case cmd_user:
				if(230 != inFCR.replyCode && 331 != inFCR.replyCode)
					errCmd = getCmdString(inCmd);
				break;
			case cmd_pass:
				if(230 != inFCR.replyCode)
					errCmd = getCmdString(inCmd);
				break;
			case cmd_cd:
				if(250 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);	
				}
				break;
			case cmd_pwd:
				if(257 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			case cmd_list:
				if(250 != inFCR.replyCode && 226 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			case cmd_stor:
				if(250 != inFCR.replyCode && 226 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			case cmd_syst:
				if(215 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			case cmd_makeDir:
				if(257 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			case cmd_retr:
				if(250 != inFCR.replyCode && 226 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			case cmd_type:
				if(200 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			case cmd_rnfr:
				if(350 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			case cmd_rnto:
				if(250 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			case cmd_dele:
				if(250 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			case cmd_dir:
				if(250 != inFCR.replyCode && 226 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;			
			case cmd_siteHost:
				if(220 != inFCR.replyCode) {
					errCmd = getCmdString(inCmd);
				}
				break;
			
			case cmd_quote:
				// any reply code is accepted for quoted commands
				break;	
			
			// A command number without a case always counts as failed.
			default:
				errCmd = getCmdString(inCmd);
				break;
		}
		
		if(errCmd != null) {
			if(debug)
				System.out.println(DID+" DBG checkRC ...4");
			throw new SUFException(new Message(34, errorCodeString(inFCR.replyCode),
                                               hostname, errCmd));
        }
		// Only replies that pass the check are stored, so getRC returns the last successful reply,
		// not the last one received.
		setRC(inFCR);
		if(debug)
			System.out.println(DID+" DBG leaving checkRC");
	}

    /** 
     * Deletes file on remote site
     *
	 * @param inFile Name of remote file to delete
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occur
    * @exception SUFException  thrown if error occurs
	 */
	public void delete(String inFile, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		SUFException e = null;
		for(int i = 0; i < tries; i++) {
			try {
                doRetry(i,retryInterval, lengthenRetry);				
				FtpCommandReply fcr = ftp.dele(inFile);
				checkRC(fcr, cmd_dele);
				return;
			} catch(SUFException te) {
				e = te;			
			} catch(java.io.IOException ioe) {
				e = new SUFException(new Message(34, ioe.getMessage(), hostname, "delete"));
			}
		}
		throw e;
	}


	/** 
	 * Returns the directory listing for the current remote directory.
     * For each file in the listing, the name of the file, size in bytes, 
     * creation date, etc is returned.
     *
	 * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 * @return  An array of strings, one per line of the listing
	 * @exception SUFException  thrown if error occurs
	 */
	public String[] dir(int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		SUFException e = null;
		for(int i = 0; i < tries; i++) {
			try {
                doRetry(i,retryInterval,lengthenRetry);				
                FtpCommandReply fcr = ftp.list();
				checkRC(fcr, cmd_dir);
				// Listing lines are returned as received, without trimming, unlike list.
				String [] data = new String[fcr.replyData.size()];
				for(int j = 0; j < fcr.replyData.size(); j++) {
					data[j] = new String((fcr.replyData.elementAt(j)).toString());
				}
				return data;
			} catch(SUFException te) {
				e = te;
			} catch(java.io.IOException te) {
				e = makeIOException(te, cmd_dir);
			}
		}
		throw e;
	}


   /**
     * Disconnect from the ftp server
     */
    public void dispose()
    {
        // Safe to call before any connection exists.
        if (ftp != null)
		   ftp.dispose();    	
    }
	
	/** 
	 * Re-establishes an ftp connection and resets the remote directory 
	 * 
	 * @param retryNr number of retry attempt 
	 * @exception IOException returned if error reconnecting 
	 */
	private boolean doRetry(int retryNr, int retryInterval, boolean lengthenRetry) throws java.io.IOException {

		// Attempt 0 is the first try and goes straight to the command. Only later attempts sleep,
		// reconnect and restore the remote directory.
		if(retryNr > 0) {
			if(debug)
				System.out.println(DID+"DBG in doRetry "+retryNr);
			try {
				// Wait before reconnecting. With lengthenRetry the pause grows with the attempt
				// number, so retryInterval 3 gives 3000 ms before the second attempt and 6000 ms
				// before the third. Without it every pause is 3000 ms.
				Thread.currentThread().sleep(lengthenRetry ? retryInterval * retryNr * 1000 : retryInterval * 1000);
			} catch(Exception sleepEx) {
			}
			// Capture the remote directory before logging on again, because both logon paths reset
			// remoteDir from pwd() to the directory the server starts in.
			String curRemoteDir = new String(remoteDir);
			if(proxyInfo != null) {
				if(debug)
					System.out.println(DID+" DBG FTPClApi.doRetry 1");
				java.io.IOException re = null;
				// Send QUIT on the old proxy connection up to three times, 2 s apart. If all three
				// fail, the last IOException reaches the caller's retry loop.
				for(int i = 0; i < 3; i++) {
					re = null;
					try {
						ftp.quote("QUIT");
                    	break;
					} catch(java.io.IOException e) {
						if(debug)
							System.out.println(DID+" DBG FTPClApi.doRetry excep "+e.getMessage());
						re = e;
						try {
							Thread.currentThread().sleep(2000);
						} catch(Exception sleepEx) {
						}
						continue;
					}
				}
				if(re != null) {
					throw re;
				}

                try {
					if(debug)
						System.out.println(DID+" DBG FTPClApi.doRetry 3");
                    // Logon again with the proxy settings saved by the first proxy logon and a
                    // fixed 5 tries. A failure gives false rather than an exception, and the
                    // caller's command then decides the attempt.
                    openAndLogonThroughProxy(hostname, user, password, proxyInfo.pt, proxyInfo.pn, proxyInfo.puid,
                                             proxyInfo.ppw, 5, retryInterval, lengthenRetry);
                } catch(Exception e) {
					return false;
                }
			} else {				// non proxy
				try {
					initNonProxy(hostname, user, password, passive, 5, retryInterval, lengthenRetry);	
				} catch (Exception e) {
					return false;
				}
			}
			try {
				// One try with cd means cd calls doRetry only with attempt 0, which does nothing,
				// so reconnecting here cannot recurse back into doRetry.
				cd(curRemoteDir, 1, 1, false);
			} catch(Exception e) {
				return false;
			}
		}
		return true;
	}

	/** Returns an english description of the FTP error code in arg
	 * @param inErrCode Error code for which description is desired
	 */
	private String errorCodeString(int inErrCode) {
		String msg = null;
		switch(inErrCode) {
			// Code 0 is not an FTP code. checkRC uses it for a missing reply.
			case 0:
				msg = "No reply received from server.  Command may have succeeded.";
                break;
			case 120:
				msg = new String("Service ready in nnn minutes.");
				break;
			case 202:
				msg = new String("Command not implemented, superfluous at this site.");
				break;
			case 221:
				msg = new String("Service closing control connection.");
				break;
			case 225:
				msg = new String("Data connection open; no transfer in progress.");
				break;
			case 226:
				msg = new String("Closing data connection.  Requested file action successful.");
				break;
			case 227:
				msg = new String("Entering Passive Mode (h1,h2,h3,h4,p1,p2).");
				break;
			case 332:
				msg = new String("Need account for login.");
				break;
			case 350:
				msg = new String("Requested file action pending further information.");
				break;
			case 421:
				msg = new String("Service not available, closing control connection.");
				break;
			case 425:
				msg = new String("Can't open data connection.");
				break;
			case 426:
				msg = new String("Connection closed; transfer aborted.");
				break;
			case 450:
				msg = new String("Requested file action not taken.  File unavailable (e.g., file busy).");
				break;
			case 451:
				msg = new String("Requested action aborted: local error in processing.");
				break;
			case 452:
				msg = new String("Requested action not taken. Insufficient storage space in system.");
				break;
			case 500:
				msg = new String("Syntax error, command unrecognized.");
				break;
			case 501:
				msg = new String("Syntax error in parameters or arguments.");
				break;
			case 502:
				msg = new String("Command not implemented.");
				break;
			case 503:
				msg = new String("Bad sequence of commands.");
				break;
			case 504:
				msg = new String("Command not implemented for that parameter.");
				break;
			case 530:
				msg = new String("Not logged in.");
				break;
			case 532:
				msg = new String("Need account for storing files.");
				break;
			case 550:
				msg = new String("Requested action not taken. File unavailable (e.g., file not found, no access).");
				break;
			case 551:
				msg = new String("Requested action aborted: page type unknown.");
				break;
			case 552:
				msg = new String("Requested file action aborted.\nExceeded storage allocation (for current directory or dataset).");
				break;
			case 553:
				msg = new String("Requested action not taken.");
				break;
			default:
				msg = new String("unknown error");
		}
		return msg;
	}

	
    /** Tests if the remote file exists
     *
	 * @param   inName Name of file for which comparison to be made
	 * @param   inMatchCase true if case is to be matched; false means case does not matter.
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 *  @return true if file exists
	 * @exception SUFException  thrown if error occurs
	 */
	public boolean exists(String inName, boolean inMatchCase, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		SUFException e = null;
		for(int i = 0; i < tries; i++) {
			if(debug)
				System.out.println(DID+" DBG FTPClApi.exists 1");
			try {
                doRetry(i,retryInterval,lengthenRetry);				
                String[] files = (String[])null;
				// list runs its own retry loop with the same tries, so one exists call can make up
				// to tries times tries attempts.
				files = list(tries, retryInterval, lengthenRetry);
                if( files == null) {
					 if(debug)
						System.out.println(DID+" DBG FTPClApi.exists 4");
                    return(false);	// directory is empty
                }
				// For a case-insensitive match both sides are upper-cased. The match is always
				// against the whole name, never a prefix.
				String name = inMatchCase ? inName : inName.toUpperCase();
				for(int j = 0; j < files.length; j++) {
					String curName = inMatchCase ? files[j] : (files[j]).toUpperCase();
					if(curName.equals(name)) {
						if(debug)
		        			System.out.println(DID+" DBG FTPClApi.exists return true");
		        		return true;
					}
				}
				 if(debug)
		        	System.out.println(DID+" DBG leave FTPClApi.exists successful");
		         return(false);		// no file with the exact name was found
			} catch(SUFException te) {
				if(debug)
		        	System.out.println(DID+" DBG in FTPClApi.exists exception:\n"+te.getMessage()+"\n");
				e = te;
			} catch(java.io.IOException ioe) {
				e = new SUFException(new Message(34, ioe.getMessage(), hostname, "exists"));
			}
		}
		throw e;
	}

	public void ftpStatusReportOff() {
		// ftp exists only after a logon, so these switches must be called after one.
		ftp.statusReport = false;
	}
        
	public void ftpStatusReportOn() {
        ftp.statusReport = true;
	}



    /**
     * Transfers a file from the remote host to the local host
     *
	 * @param   inRemoteFile the remote file to transfer
	 * @param   inLocalFile  the name to give the file when placed on the local host
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 *  @exception SUFException 
	 * @see put
	 */
	public void get(String inRemoteFile, String inLocalFile, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		SUFException e = null;
		// The gui is set on the current Ftp object before the loop, since setGui may have been
		// called before this Ftp object was created.
		if(gui != null) {    // propagate any changes that may have been made to gui
			ftp.setGui(gui);
		}
		for(int i = 0; i < tries; i++) {
			if(debug)
				System.out.println(DID+" DBG FTPClApi.get 1");
			try {
				doRetry(i,retryInterval,lengthenRetry);
				File localFile = new File(inLocalFile);
				// Relative local names are placed under localDir, as in lcd and put.
				if(!localFile.isAbsolute())
					localFile = localDir.add(inLocalFile);
				if(debug)
		        	System.out.println(DID+" DBG FTPClApi.get 3");
                FtpCommandReply fcr = ftp.retr(inRemoteFile, localFile, 0);
				checkRC(fcr, cmd_retr);
				if(debug)
					System.out.println(DID+" DBG leave FTPClApi.get successful");
				return;
			} catch(SUFException te) {
				if(debug)
					System.out.println(DID+" DBG in FTPClApi.get exception:\n"+te.getMessage()+"\n");
				e = te;
			} catch (java.io.IOException te) {
				e = makeIOException(te, cmd_retr);
			}
		}
		throw e;
	}
	
    public int getBrowserType() {
            return(browserType);
    }


		/** Get the String representation of the input command
	 * @param inCmd The integer command
	 * @return A string containing the command for display in error messages
	 */
	private String getCmdString(int inCmd) {
		switch(inCmd) {
			case cmd_user :
				return new String("user");
			case cmd_pass :
				return new String("pass");
			case cmd_cd :
				return new String("cd");		
			case cmd_pwd :
				return new String("pwd");
			case cmd_list :
				return new String("list");
			case cmd_stor :
				return new String("put");
			case cmd_syst :
				return new String("syst");
			case cmd_makeDir :
				return new String("makeDir");
			case cmd_retr :
				return new String("get");
			case cmd_type :
				return new String("type");
			case cmd_rnfr :
				return new String("rnfr");
			case cmd_rnto :
				return new String("rnto");
			case cmd_dele :
				return new String("dele");
			case cmd_dir :
				return new String("dir");
			case cmd_siteHost :
				return new String("site hostname");
			case cmd_quote :
				return new String("quote");
			default :
				return new String("Internal Error in FTPClientAPI, unknown command");
		}
	}

	/** 
	 *  @return  the return code value from last command
	 */
	public FtpCommandReply getRC() {
		// Null until a command has passed checkRC.
		return rc;
	}

	/** 
	 * Determines the system type being run on the server.  Use the <b>quote</b>
	 * method for some sites which, due to security or other reasons, will not
	 * respond to this request.
     *
	 * @param   useQuote   true if syst request to be handled by quote method
     * 	
	 * @exception SUFException 
	 */
	private void getSystem(boolean useQuote) throws SUFException {
		try {
			FtpCommandReply fcr = null;
			if(useQuote) {
				fcr = ftp.quote("SYST");
				checkRC(fcr, cmd_quote);
			} else {
				fcr = ftp.syst();
				checkRC(fcr, cmd_syst);
			}
			if(fcr.replyMessage != null) {
			   	StringTokenizer t = new StringTokenizer((fcr.replyMessage.elementAt(0)).toString(), " \t");	
			
				// Skip the reply code and take the second token. For 215 UNIX Type: L8 that token
				// is UNIX.
				String curTok = t.nextToken();
				curTok = t.nextToken();
				// Only UNIX, VM and OS/2 are recognised, compared in upper case. Any other system
				// leaves hostType as it was, which is sys_unknown after a logon.
				if(curTok != null) {
					curTok = curTok.toUpperCase();
					if(curTok.equals("UNIX")) 
			   			hostType = sys_unix;
					else
						if(curTok.equals("VM")) { 
							hostType = sys_vm;
							System.out.println(DID+" VM host not implemented yet");
						} else
							if(curTok.equals("OS/2"))
								hostType = sys_os2;
				}
			}
		} catch(java.io.IOException e) {
			throw new SUFException(new Message(34, e.getMessage(), hostname, "syst"));
		}
	}
	
	/** 
	 * Initializes this object.
     *
	 */
	private void initialize() {
		try {
			// Start from the canonical form of the process working directory. If that fails,
			// localDir keeps whatever was set before the failure.
			localDir = new SUFFile(new File (".").getAbsolutePath());
			localDir = new SUFFile(localDir.getCanonicalPath());
		} catch(Exception e) {
			if(debug)
				Utility.LOG(System.err, "initialize()", e);
		}
	}
	
	/** 
	 * Initializes this object for a normal login method (not proxy).
     *
	 * @param inHostname The remote host name to connect to
	 * @param inUser    The user ID to use on the remote host
	 * @param inPassword The password to use on the remote host
	 * @param inPassive  True if a passive connection is requested, false otherwise
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 * @exception SUFException Thrown if the fields cannot be initialized correctly
	 */
	private void initNonProxy(String inHostname, String inUser, String inPassword, boolean inPassive, int tries, 
	        									int retryInterval, boolean lengthenRetry) throws SUFException {
		// Credentials are stored before connecting so doRetry can log on again with them.
		hostname = inHostname;
		// hostType is reset here and set again only by getSystem.
		hostType = sys_unknown;
		user = inUser;
		password = inPassword;
		passive = inPassive;
		
		boolean loggedOn = false;
		SUFException e = null;
		for(int i = 0; i < tries && loggedOn == false; i++) {
			if( i > 0) {
				try {
					java.lang.Thread.currentThread().sleep(lengthenRetry ? retryInterval * i * 1000 : retryInterval * 1000);
			 	} catch(InterruptedException interrupted) {
		  		}
			}
			try {
				try  {
					// Close any previous connection before replacing the Ftp object, so a retry
					// does not leave the old one open.
					dispose();		
					
					if(socksServer != null) {
						if(debug)
							System.out.println("construct the socksServer FTP object");
						ftp = new Ftp(hostname, passive, false, socksServer, socksPort, getBrowserType());	
					} else {
						if(debug)
							System.out.println("construct the normal FTP object");
						ftp = new Ftp(hostname, passive, false, getBrowserType());			
					}
					
					// Ftp.debug is static, so this switches tracing for every Ftp instance, not
					// just this one.
					Ftp.debug = debug;
				} catch(Exception ctorEx) {	
					// ftp constructor failed
					throw new SUFException(new Message(34, ctorEx.getMessage(), hostname, "login"));
				}
				
				// Order matters: USER, PASS, then SYST, PWD and TYPE. The later commands need a
				// logged-on session, and pwd supplies the directory that doRetry restores.
				checkRC(ftp.user(user), cmd_user);			
				checkRC(ftp.pass(password), cmd_pass);
				getSystem(false);
				remoteDir = pwd();
				
				// restore the transfer type used before the login
				if(dataTransferTypeBinary) 
					binary() ;
				else // ASCII
					ascii() ;
				return;
			} catch(java.io.IOException ioe) {
				e = new SUFException(new Message(34, ioe.getMessage(), hostname, "login"));
			} catch(SUFException te) {
				if(debug)
					System.out.println("DBG in FTPClApi.login exception:\n"+te.getMessage()+"\n");
				e = te;
			}
		}
		dispose();
		throw e;
	}

	/** 
	 * Changes the local directory to the input argument
     *
	 * @param   inDir directory to change to
	 * @exception SUFException  thrown if error occurs
	 */
	public void lcd(String inDir) throws SUFException {
		SUFFile dir = new SUFFile(inDir);
		int error = -1;
		// Relative names are resolved against localDir, not the process working directory.
		if(!dir.isAbsolute())
			dir = localDir.add(dir);
		if(!dir.exists()) {
			error = 26;	
		} else
			if(!dir.isDirectory()) {
				error = 27;
			}
		// Message 26 is used for a missing path and 27 for a path that is not a directory.
		// localDir is left unchanged in both cases.
		if(-1 != error)  
			throw new SUFException(new Message(error, inDir));
		try {
			localDir = new SUFFile(dir.getCanonicalPath());
		} catch(Exception e) {
			// If canonicalisation fails, keep the resolved path as it is rather than rejecting the
			// change.
			localDir = dir;
			if(debug)
				System.out.println(DID+" DBG getCanonicalPath()  excep "+e.getMessage());
		}
	}
	

	/** 
	 * Returns the file listing for the current remote directory.
     *
	 * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 * @return  An array of strings containing the names of the remote files
	 * @exception SUFException throws an exception if error occurs
	 * @see dir
	 */
	public String[] list(int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		SUFException e = null;
		if(debug)
			System.out.println(DID+" DBG FTPClApi.list 1");
		for(int i = 0; i < tries; i++) {
			try {
				doRetry(i,retryInterval,lengthenRetry);
		        FtpCommandReply fcr = ftp.nlst();
                // A 550 reply or no data means an empty directory. It is checked before checkRC,
                // so it gives an empty array instead of an error and does not update rc.
                if( 550 == fcr.replyCode || fcr.replyData == null) {
					return new String[0];
				}
				checkRC(fcr, cmd_list);
				String[] files = new String[fcr.replyData.size()];
				for(int j = 0; j < fcr.replyData.size(); j++) {
					// Names are trimmed so exact-name comparisons, as in exists, are not thrown
					// off by trailing blanks or line ends.
					files[j] = new String((fcr.replyData.elementAt(j)).toString().trim());
				}	
				if(debug)
		        	System.out.println(DID+" DBG leave FTPClApi.list successful");
				return files;
			} catch(SUFException te) {
				if(debug)
		        	System.out.println(DID+" DBG in FTPClApi.list exception:\n"+te.getMessage()+"\n");
				e = te;
			} catch(java.io.IOException te) {
				if(debug)
		        	System.out.println(DID+" DBG in FTPClApi.list exception2:\n"+te.getMessage()+"\n");
				e = makeIOException(te, cmd_dir);
			}
		} 
		throw e;
	}

	/** 
	 * Opens an FTP connection with the input host name and uses the input uid and pw for the
	 * logon.  The values of these three parameters is also stored for re-logon.
     *
	 * @param inHostname The remote host name to connect to
	 * @param inUser    The user ID to use on the remote host
	 * @param inPassword The password to use on the remote host
	 * @param inPassive  True if a passive connection is requested, false otherwise
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 * @exception SUFException thrown upon error in opening the FTP channel
	 */
	public void login(String inHostname, String inUser, String inPassword, boolean inPassive, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		// Clear the socks server so a direct login never reuses one from an earlier
		// loginThroughSocksServer call.
		socksServer = null;
		initNonProxy(inHostname, inUser, inPassword, inPassive, tries, retryInterval, lengthenRetry);		
	}
	
	/** 
	 * Opens an FTP connection with the input host name using a socks server and uses the input uid and pw for the
	 * logon.  The values of these three parameters is also stored for re-logon.
     *
	 * @param inHostname The remote host name to connect to
	 * @param inSocksServerName The name of the socks server
     * @param inSocksPort The socks server port
	 * @param inUser    The user ID to use on the remote host
	 * @param inPassword The password to use on the remote host
	 * @param inPassive  True if a passive connection is requested, false otherwise
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 * @exception SUFException thrown upon error in opening the FTP channel
	 */
	public void loginThroughSocksServer(String inHostname, String inSocksServerName, String inSocksPort, String inUser, String inPassword, boolean inPassive, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		// Both socks values must be set before initNonProxy, which chooses the socks constructor
		// whenever socksServer is not null.
		socksServer = inSocksServerName;
        socksPort = inSocksPort;
		initNonProxy(inHostname, inUser, inPassword, inPassive, tries, retryInterval, lengthenRetry);		
	}

	public static void main(String[] args) {

		int nrTries = 3;		 
		int retryInt = 3;
		boolean lengthenRetry = false;
		if(args.length < 3) {
			System.out.println("usage: host userid password [-s socksServer socksPort] [pName puid ppw] [-f inputFile]");
			System.exit(0);
		}
		String socksServer = null;
		String socksPort = null;
		InputFileReader ifr = null;
		if(args.length > 3 && args[3].equals("-s")) {
			if(args.length < 6) {
				System.out.println("Socks server name or port not specifed with -s option");
				System.exit(1);
			}
			socksServer = args[4];
			socksPort = args[5];
		}
		boolean fromFile = false;
		// -f must be the second-to-last argument, with the input file last.
		if((args[args.length - 2]).equals("-f")) {
			fromFile = true;
			try {
				ifr = new InputFileReader(args[args.length - 1]);
			} catch (java.io.IOException e) {
				System.out.println("Could not read "+args[args.length - 1]+": "+e.getMessage());
				return;
			}
		} else {
			ifr = new InputFileReader();
		}
			
		String host = args[0];
		String uid = args[1];
		String pw = args[2];
		boolean useProxy = false;
		try {
			FTPClientAPI ftp = new FTPClientAPI();
			// A direct logon is used with exactly host, user and password (plus -f file), or
			// whenever -s was given. Any other argument count is treated as proxy arguments.
			if((!fromFile && 3 == args.length) ||
				(socksServer != null) ||
				(fromFile && 5 == args.length) ) {
				boolean passive = ifr.askYesOrNo("Use passive connections?");
				if(socksServer == null) {
					ftp.login(host, uid, pw, passive, 2, 3, false);
				} else {
					ftp.loginThroughSocksServer(host, socksServer, socksPort, uid, pw, passive, 2, 3, false);
				}
			} else {
                int proxyType = -1;
                do {
					proxyType = 
						ifr.readInt("Input proxyType 1-SiteHostname "+
                	              				"2-Transparent 3-UserNoLogin->");
				} while(1 > proxyType || 3 < proxyType);
				switch(proxyType) {
					case 1:
						ftp.openAndLogonThroughSiteHostnameProxy(host, uid, pw, 
							    args[3], args[4], args[5], nrTries, retryInt, lengthenRetry);
						break;
					case 2:
						// For the transparent proxy, args[4] and args[5] are the proxy user and
						// password. args[3], the proxy name, is not used.
						ftp.openAndLogonThroughTransparentProxy(args[0], args[1], 
							args[2], args[4], args[5], nrTries, retryInt, lengthenRetry);
						break;
					case 3:
						ftp.openAndLogonThroughUserWithNoLogonProxy(args[0], args[1], 
							args[2], args[3], nrTries, retryInt, lengthenRetry);
						break;
					default:
						break;
				}
			}		
            int curChoice = -1;
			 QList macros = new QList();
			 java.util.StringTokenizer curMacro = null;
			 boolean doMacro = false;
			 int i = 20;
			 // Empty strings separate groups. Counting only the non-empty names, cd is 1 and syst
			 // is 22, matching the case labels below.
			 String[] options = {"cd", "lcd", "cd both", "pwd", "plwd", "",
			                     "list", "mlist", "list lwd", "dir", "mkdir", "",
			                     "put", "get", "mput", "mget", "", "exists",
			                     "bin", "ascii", "rename", "dele", "", "macros",
			                     "quote", "syst", "quit"};
		
			while(curChoice != 0) {
                // While a macro has tokens left, each command number and its arguments come from
                // the macro instead of the reader.
                if(curMacro != null && curMacro.countTokens() != 0) {
				 	try {
                    	curChoice = Integer.parseInt(curMacro.nextToken());
					} catch(Exception e) {
                    	System.out.println("Bad macro: intial command value "+curChoice+": "+
                    							   "expected int");
                    	curChoice = -1;
						curMacro  = null;
                    }
				} else if(doMacro) {
                	// Once a running macro is exhausted, control returns to the macros menu until
                	// quit is chosen there.
                	curChoice = 20;
                } else {
				 curChoice = ifr.readMenuSelection(options, true,
								   null, "Select an action ");
                }
				try {
					switch(curChoice) {
						case 1:
							String s = readString(ifr, curMacro, "Enter new directory->");
							ftp.cd(s, 2, 3, false);
							break;
						case 2:
                        	String dir = readString(ifr, curMacro, "Enter dir ->");
					        ftp.lcd(dir);
				            break;
						case 3:
                        	dir = readString(ifr, curMacro, "Enter new directory->");
							ftp.cd(dir, 2, 3, false);
					        ftp.lcd(dir);
				            break;
						case 4:
							System.out.println(ftp.pwd());
							break;
						case 5:
							System.out.println(ftp.plwd());
							break;
						case 6:
			    			String[] files = ftp.list(2, 3, false);
			    			if(files == null) {
								System.out.println("directory is empty");
							} else {
								for(int i1 = 0; i1 < files.length; i1++) {
									System.out.println(files[i1]);
								}
							}
							break;
                        case 7:
                           String mask = readString(ifr, curMacro, "Enter mask");
                           boolean ic = ifr.askYesOrNo("Ignore case?");
                           files = ftp.mlist(mask, ic, 1,  0, false);
			     		   if(files == null)
								System.out.println("No matches found.");
							else
								for(int i1 = 0; i1 < files.length; i1++)
									System.out.println(files[i1]);
                           break;
                        case 8:
                            mask = readString(ifr, curMacro, "Enter mask");
                            QList l = (new SUFFile(ftp.localDir)).list(false, false, true, true, mask);
                            for(int i1 = 1; i1 <= l.tellLength(); i1++)
								System.out.println(((SUFFile)l.readItem(i1)).toString());
            	           break;
						case 9:
							String[] data = ftp.dir(2, 3, false);
							for( int i1 = 0; i1 < data.length; i1++) {
								System.out.println(data[i1]);
							}
				            break;	
                        case 10:
                        	System.out.println("Enter directory to create->");
					        s = readWord(ifr, curMacro);
					        ftp.makeDir(s, 2, 3, false);
				            break;
						case 11:
							System.out.println("Enter file to transfer and dest name->");
							String from = readWord(ifr,curMacro);
							String to = readWord(ifr, curMacro);
							if(from != null && from.length() != 0) {
								if(to == null || to.length() == 0)
									to = from;
								ftp.put(from,to, 2, 3, false);
							}	
	                        break;
						case 12:
							System.out.println("Enter file to get and name to save as->");
							from = readWord(ifr, curMacro);
							to = readWord(ifr, curMacro);
							if(from != null && from.length() != 0) {
								if(to == null || to.length() == 0)
									to = from;
								ftp.get(from,to, 2, 3, false);
							}	
				            break;	
                        case 13: case 14:
                            String qq = readString(ifr, curMacro, "Input mask");
							if(13 == curChoice)
                            	ftp.mput(qq,1,0,false);
							else
								ftp.mget(qq,1,0,false);
                            break;
						case 15:
							System.out.println("Enter name and 1 for case sensitive->");
							String name = readWord(ifr, curMacro);
							String exact = readWord(ifr, curMacro);
							if(ftp.exists(name, exact.equals("1"), 3,3,false))
								System.out.println("Exists");
							else
								System.out.println("does not exist");
							break;
                        case 16:
							ftp.binary();
							break;
						case 17:
							ftp.ascii();
							break;
						case 18:
							System.out.println("Enter old and new names ->");
							from = readWord(ifr,curMacro);
							to = readWord(ifr,curMacro);
							ftp.rename(from, to, 2, 3, false);
							break;
						case 19:
	                        s = readString(ifr, curMacro, "Enter files to delete->");
                            java.util.StringTokenizer st = new java.util.StringTokenizer(s);
                            while(st.hasMoreTokens()) {
                                String cf = st.nextToken();
                                // A token containing * is expanded through mlist, and each match
                                // is deleted only after confirmation.
                                if(cf.indexOf("*") >= 0) {
									files = ftp.mlist(cf, false, 1, 0, false);
									for(int i1 = 0; i1 < files.length; i1++) {
										if(ifr.askYesOrNo("Delete "+files[i1]+"?")) {
                                   			ftp.delete(files[i1], 2, 3, false);
					                     }
								    }
								} else							
	                            	ftp.delete(cf, 2, 3, false);
		                    }
							break;
                         case 20:
                            doMacro = true;
                            curMacro = null;
                            int c = -1;
                            while(c != 0 && curMacro == null) {
                                int nrFixed = 5;
                                // The menu has four fixed entries and quit, plus two separators
                                // around the macro names when any exist. With 2 macros it has 9
                                // entries.
                                String[] o2 = new String[macros.tellLength()+nrFixed+
                                				   (macros.tellLength() > 0 ? 2 : 0)];
                                int curO = 0;
                                o2[curO++] = "define";
                                o2[curO++] = "undefine";
                                o2[curO++] = "view def";
                                o2[curO++] = "help";
                                if(macros.tellLength() != 0)
                                	o2[curO++] = "";
                                for(int j = 1; j <= macros.tellLength(); j++)
                                    o2[curO++] = (String)((Pair)macros.readItem(j)).tellValue1();
                                if(macros.tellLength() != 0)
                                	o2[curO++] = "";
                                o2[curO++] = "quit";
                                c = ifr.readMenuSelection(o2, true, null, null);
                                if(c == 0) {
                                    doMacro = false;
                                    curMacro = null;
                                    break;
                                } else if(1 == c) {
                                       name  = ifr.readString("Input Name");
                                       String value = ifr.readString("Input Value");
                                       macros.add(new Pair(name, value));
                                } else if(2 == c || 3 == c) {
                                       if(macros.tellLength() > 0) {
                                       	   String[] o3 = new String[macros.tellLength()];
                                       	   for(int i1 = 0; i1 < o3.length; i1++)
                                       	       o3[i1] = (String)((Pair)macros.readItem(i1+1)).tellValue1();
                                       	   String msg = "Select macro to ";
                                       	   msg += (2 == c ? "undefine: " : "view: ");
                                       	   int r = ifr.readMenuSelection(o3, false, msg, null);
                                       	   if(2 == c)
                                       	   		macros.remove(r);
                                       	   else if(3 == c) {
                                       	   		Pair p = (Pair)macros.readItem(r);
                                       	   		String v = (String)p.tellValue2();
                                       	   		System.out.println("Definition: <"+ v +">");
                                       	   }
                                       } else
                                       		System.out.println("No macros have been defined" );
                                } else if(4 == c) { // help
                                       StringBuffer sb = new StringBuffer(200);
                                       sb.append("\nDefine a macro by giving it a name and a value.\n");
                                       sb.append("Assign the value by entering exactly the commands you would\n");
                                       sb.append("enter at the command line, separated by spaces\n");
                                       sb.append("End the macro value definition by typing enter\n");
                                       sb.append("Example to binary (15) mput (13) all *.class files:\n");
                                       sb.append("15 13 *.class\n");
                                       sb.append("This program does not handle incorrectly defined macros gracefully.\n");
                                       sb.append("\nTo run a macro, input the number associated with the macro name\n"+
                                                 "in the macros menu.\n");
                                       System.out.println(sb.toString());
                                } else {
                                       // Macro entries start after the four fixed entries and the
                                       // separator. The fifth selectable number maps to macro item
                                       // 1, since c - 4 = 1.
                                       Pair p = ((Pair)macros.readItem(c-(nrFixed-1)));
                                       String v = (String)p.tellValue2();
                                       curMacro = new java.util.StringTokenizer(v);
                                }
                            }
                            break;
                        case 21:
                            String cmd = readString(ifr, curMacro, "Enter command->");
                            ftp.quote(cmd);
                            break;
						case 22:
							ftp.getSystem(true);
							ftp.getSystem(false);	
					}
				} catch (SUFException e) {
					System.out.println("Main Exception: "+e.getMessage());
				} catch(Exception e) {
					System.out.println("Main Exception 2: "+e.getMessage());
				}
			}
		}  catch (SUFException | java.util.NoSuchElementException e) {
			System.out.println("Exception: "+e.getMessage());
		}
		System.exit(0);
	}


	/** 
	 * Creates a directory on the remote host.
     *
	 * @param   inDir directory to create
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 * @exception SUFException thrown if error occurs
	 */
	public void makeDir(String inDir, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		SUFException e = null;
		for(int i = 0; i < tries; i++) {
			if(debug)
				System.out.println(DID+" DBG leave FTPClApi.mkDir 1");
			try {
                doRetry(i,retryInterval,lengthenRetry);

				// verify directory does not exist
				boolean dirExists = false;
				try {
					String curDir = pwd();   // save the dir the client is on
					// Probe for the directory by changing into it. cd changes remoteDir only on
					// success, so a failed probe leaves the client where it was.
					cd(inDir, 1, 1, false);   // fails if the dir does not exist yet
					// The probe succeeded, so return to the saved directory with full retries
					// before reporting that the directory exists.
					cd(curDir, tries, retryInterval, lengthenRetry);
					dirExists = true;
					// With dirExists set, this exception lands in the catch below and skips MKD,
					// so an existing directory ends with a normal return.
					throw new SUFDirExistException(new Message(34, 
                                                    "Directory exist", hostname, "makeDir"));
				} catch (SUFException dirExistEx) {
					if(!dirExists) {
						// Only a failed probe reaches here. An MKD failure throws from inside this
						// catch to the outer handler and is retried like any other failure.
						FtpCommandReply fcr = ftp.mkd(inDir);
						checkRC(fcr, cmd_makeDir);
					}	
					if(debug)
						System.out.println(DID+" DBG leave FTPClApi.mkDir successful");
				}
				return;
			} catch(SUFException te) {
				if(debug)
		        	System.out.println(DID+" DBG in FTPClApi.mkDir exception:\n"+te.getMessage()+"\n");
				e = te;
			} catch(java.io.IOException ioe) {
				e = new SUFException(new Message(34, ioe.getMessage(), hostname, "makeDir"));
			}
		}
		throw e;
	}

	/** Builds the exception reported for an I/O error on the given command
	 */
	private SUFException makeIOException(java.io.IOException ioe, int inCmd) {
		return new SUFException(new Message(34, "System io error", hostname, 
         	           getCmdString(inCmd)));
	}


	/** 
	 * Transfers a set of file from the remote host to the local host
     *
	 * @param   mask mask specifying the file
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 *  @exception SUFException thrown if error
	 * @see mlist
	 * @see mput
	 */
	public void mget(String mask, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		String[] files = mlist(mask,false, tries, retryInterval, lengthenRetry);
		for(int i = 0; i < files.length; i++)
			get(files[i], files[i], tries, retryInterval, lengthenRetry);	
	}
	/** 
	 * Intended to return the remote file names matching the mask; matching is
	 * not implemented and an array with a single empty entry is returned.
	 *
	 * @param mask The mask that the file names are to be tested against.
	 * @param ignoreCase true if the case does not matter in the matching; false otherwise.
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occur
	 *  @return String array containing the list of matching file names
	 * @exception SUFException  
	 * @see mput
	 * @see mget
	 */
	public String[] mlist(String mask, boolean ignoreCase, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		String[] matching = new String[1];
	    return matching;
	}

    /** 
     * Transfers a set of file from the local machine to the remote host
     *
	 * @param   mask wildcard pattern
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occur
	 * @see mget
	 * @see mlist
	 * @see put
	 * @see get
	 */
	public void mput(String mask, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {		
		// Only files in localDir matching the mask are sent, each under its own last path
		// component in the current remote directory.
		QList files = localDir.list(false, false, true, false, mask);
		for(int i = 1; i <= files.tellLength(); i++) {
			SUFFile curF = (SUFFile)files.readItem(i);
			String curName = (curF.lastComponent(true)).toString();
			if(debug)
				System.out.println("putting "+curName);
			put(curName,curName, tries, retryInterval, lengthenRetry);
		}
	}
    

	/** 
	 * Opens an FTP channel to the input proxy and returns a channel connection 
	 * to the input host name.  
	 *
	 * Only one proxy at a time is supported.
     *
	 * @param inHostName The host name to connect to
	 * @param inUserID  The user ID to use on the the remote host
	 * @param inPassword The password to use on the the remote host
	 * @param inProxyType Type of proxy server logon (1=SiteHostname, 2=Transparent, 3=UserWithNoLogon)
	 * @param inProxyName The name of the proxy server to connect to
     * @param inProxyUserID The userName that the proxy should use to logon
	 * @param inProxyPassword The password that the proxy should use to logon
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 * @exception SUFException thrown upon error in opening the FTP channel
	 */
	public void openAndLogonThroughProxy(String inHostName, String inUserID, 
                                         String inPassword, int inProxyType, 
								 		 String inProxyName, String inProxyUserID, 
								 		 String inProxyPassword, 
                                         int tries, int retryInterval, 
                                         boolean lengthenRetry) throws SUFException {
		hostname = inHostName;
		hostType = sys_unknown;
		user = inUserID;
		password = inPassword;
		// Proxy logons always use active mode, whatever passive was set to by an earlier direct
		// login.
		passive = false;
		
		// Proxy settings are kept from the first proxy logon only. Later calls, including the
		// relogon in doRetry, reuse them even if different arguments are passed.
		if(proxyInfo == null)
			proxyInfo = new ProxyInfo(inProxyType, inProxyName, inProxyUserID, inProxyPassword);
		boolean loggedOn = false;
		SUFException rtnExcep = null;
		for(int i = 0; i < tries && !loggedOn; i++) {
			if(i > 0) {
				try {
					java.lang.Thread.currentThread().sleep(lengthenRetry ? retryInterval * i * 1000 : retryInterval * 1000);
				} catch(java.lang.InterruptedException e) { }
			}
			try {
				// An unknown proxy type matches no case. loggedOn stays false, every try sleeps
				// and runs again, and the generic proxy logon exception follows.
				switch(inProxyType) {
					case SITE_HOSTNAME:
						try {
							dispose();
							ftp = new Ftp(inProxyName, passive, false, getBrowserType());		
						} catch(Exception e) {
							throw new SUFException(new Message(34, e.getMessage(), hostname, "proxy ctor"));
						}
						checkRC(ftp.user(inProxyUserID), cmd_user);	
						checkRC(ftp.pass(inProxyPassword), cmd_pass);	
						// After logging on to the proxy, SITE names the target host. The proxy
						// must answer 220 before the remote user and password are sent.
						checkRC(ftp.site(hostname),cmd_siteHost);	
						checkRC(ftp.user(user), cmd_user);	
						checkRC(ftp.pass(password), cmd_pass);
						loggedOn = true;
						break;
					case TRANSPARENT:
						try {
							dispose();
							// The transparent proxy takes connections addressed to the target host
							// itself, so the proxy name is not used here.
							ftp = new Ftp(inHostName, passive, false, getBrowserType());			
						} catch(Exception e) {
							throw new SUFException(new Message(34, e.getMessage(), hostname, "proxy ctor"));
						}
						checkRC(ftp.user(inProxyUserID), cmd_user);	
						checkRC(ftp.pass(inProxyPassword), cmd_pass);
						// The remote USER and PASS go out as quoted commands, so any reply code is
						// accepted and only a missing reply fails.
						checkRC(ftp.quote(new StringBuffer("USER ").append(user).toString()), cmd_quote);
						checkRC(ftp.quote(new StringBuffer("PASS ").append(password).toString()), cmd_quote);
						loggedOn = true;
						break;
					case USER_WITH_NO_LOGON:
						try {
							dispose();
							ftp = new Ftp(inProxyName, passive, false);
						} catch(Exception e) {
							throw new SUFException(new Message(34, e.getMessage(), hostname, "proxy ctor"));
						}
						// The proxy receives the remote user as uid@host and the remote password.
						// No separate proxy credentials are sent.
						checkRC(ftp.user(new StringBuffer(String.valueOf(user)).append("@").append(hostname).toString()), cmd_user);
						checkRC(ftp.pass(password), cmd_pass);
						loggedOn = true;
						break;
				}
			} catch(java.io.IOException e) {
			} catch(SUFException e) {
				rtnExcep = e;
			}
		}	
		if(!loggedOn) {
			dispose();
			if(rtnExcep != null) {
				throw rtnExcep;
			}
			throw new SUFException(new Message(34, "logon to Proxy", inProxyName, ""));
		}
		Ftp.debug = debug;
		// Record the start directory so doRetry has a directory to return to after a reconnect.
		remoteDir = pwd();
	}   
	
	/** 
	 * Opens an FTP channel to the input proxy and uses the SITE hostname command to
     * direct the proxy to connect to the hostname.
	 *
	 * Only one proxy at a time is supported.
     *
	 * @param inHostName The host name to connect to
	 * @param inUserID  The user ID to use on the the remote host
	 * @param inPassword The password to use on the the remote host
	 * @param inProxyName The name of the proxy server to connect to
     * @param inProxyUserID The userName that the proxy should use to logon
	 * @param inProxyPassword The password that the proxy should use to logon
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 * @exception SUFException thrown upon error in opening the FTP channel
	 * @see openAndLogonThroughProxy
	 */
	public void openAndLogonThroughSiteHostnameProxy(String inHostName, String inUserID, String inPassword, String inProxyName, String inProxyUserID, String inProxyPassword, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		openAndLogonThroughProxy(inHostName, inUserID, inPassword, SITE_HOSTNAME, inProxyName, inProxyUserID, inProxyPassword, tries, retryInterval, lengthenRetry);
	}
                                  
	/** 
	 * Opens an FTP channel to the transparent proxy that receives connections
     * for the hostname passed in, logs on to the proxy and then sends the
     * remote user ID and password with quoted USER and PASS commands.
     *
	 * Only one proxy at a time is supported.
     *
	 * @param inHostName The host name to connect to
	 * @param inUserID  The user ID to use on the the remote host
	 * @param inPassword The password to use on the the remote host
     * @param inProxyUserID The userName that the proxy should use to logon
	 * @param inProxyPassword The password that the proxy should use to logon
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 * @exception SUFException  upon error in opening the FTP channel
	 * @see openAndLogonThroughUserWithNoLogonProxy
	 */
	public void openAndLogonThroughTransparentProxy(String inHostName, String inUserID, String inPassword, String inProxyUserID, String inProxyPassword,
	                                    			int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		openAndLogonThroughProxy(inHostName, inUserID, inPassword, TRANSPARENT, "", inProxyUserID, inProxyPassword, tries, retryInterval, lengthenRetry);
	}

	/** 
	 * Opens an FTP channel to the proxy which is also used by the remote host
     *
     * The user ID used on this call is of the form
     *                  inUserID + '@' + inHostName
     *
	 * Only one proxy at a time is supported.
     *
	 * @param inHostName The host name to connect to
	 * @param inUserID  The user ID to use on the the remote host
	 * @param inPassword The password to use on the the remote host
	 * @param inProxyName The name of the proxy server to connect to
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occurs
	 * @exception SUFException thrown upon error in opening the FTP channel
	 * @see openAndLogonThroughSiteHostnameProxy
	 * @see openAndLogonThroughTransparentProxy
	 */
	public void openAndLogonThroughUserWithNoLogonProxy(String inHostName, String inUserID, String inPassword, String inProxyName, 
                                            			int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		openAndLogonThroughProxy(inHostName, inUserID, inPassword, USER_WITH_NO_LOGON, inProxyName, "", "", tries, retryInterval, lengthenRetry);
	}

	/** 
	 * Returns the full path to the local directory
     *
	 * @return fully qualified name of the local directory
	 */
	public String plwd()  {
		return localDir.toString();
	}
	
	/** 
	 * Transfers a file from the local host to the remote host
     *
	 * @param   inLocalFile   the name of the local file to transfer
	 * @param   inRemoteFile   the name to give the file on the remote host
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occur
	 * @exception SUFException Thrown if the transfer cannot be completed for any reason
	 * @see get
	 * @see mput
	 * @see mget
	 */
	public void put(String inLocalFile, String inRemoteFile, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		SUFException e = null;	
		if(gui != null) {    // propagate any changes that may have been made to the applet
			ftp.setGui(gui);
		}
		for(int i = 0; i < tries; i++) {
			if(debug)
				System.out.println(DID+" DBG FTPClApi.put 1 ");
			try {
				doRetry(i,retryInterval,lengthenRetry);
				SUFFile localFile = new SUFFile(inLocalFile);
				if(!localFile.isAbsolute()) {
					localFile = localDir.add(localFile);
				}
				if(!localFile.exists()) {
					// A missing local file cannot be fixed by retrying. Pushing i past tries ends
					// the loop after the catch stores this exception, and it is then rethrown.
					i = tries + 1;	// end the retry loop since bad file name specified
					String msg = new String("File "+inLocalFile+" does not exist on local host");
					throw new SUFException(new Message(34, msg, "N/A", "put"));
				}
				
				FtpCommandReply fcr = ftp.stor(localFile.toString(), inRemoteFile, 0);
				checkRC(fcr, cmd_stor);
				if(debug)
					System.out.println(DID+" DBG leave FTPClApi.put successful");
				return;
			} catch(SUFException te) {
				if(debug)
					System.out.println(DID+" DBG in FTPClApi.put "+" exception:\n"+te.getMessage()+"\n");
				e = te;
			} catch(java.io.IOException te) {
				if(debug)
					System.out.println(DID+" DBG in FTPClApi.put exception te2:\n"+te.getMessage()+"\n");
				e = makeIOException(te, cmd_stor);
			} 
		}
		throw e;
	}

   /** 
	* Returns the name of the remote directory being used.
	*
    * @return Returns the directory that is currently in use on the remote host
	* @exception SUFException error
	*/
	public String pwd() throws SUFException {
		try {
			FtpCommandReply fcr = ftp.pwd();
			checkRC(fcr, cmd_pwd);
			// reply message: 257 "/home/dir" is current directory.
			String reply = (fcr.replyMessage.elementAt(0)).toString();
			int firstQuote = reply.indexOf('"');
			int lastQuote = reply.lastIndexOf('"');
			// Take the text between the first and last quotes, so names containing blanks are kept
			// whole. For the reply 257 "/home/dir" is current directory, this gives /home/dir.
			if(firstQuote >= 0 && lastQuote > firstQuote)
				return reply.substring(firstQuote + 1, lastQuote);
			StringTokenizer t = new StringTokenizer(reply, " \t");	
			t.nextToken();
			String dirWithQuotes = t.nextToken();
			return dirWithQuotes.substring(1, dirWithQuotes.length() - 1);
		} catch(java.io.IOException e) {
			throw new SUFException(new Message(34, e.getMessage(), hostname, "pwd"));
		} 
	}

   /** 
	* Closes the connection to the host
     *
	*/
	public void quit() {
		try {
			// Errors while closing are ignored, so quit never throws.
			if(ftp != null)
				ftp.quit();
		} catch(Exception e) {
		}
	}

   /** 
	 * Issues the quote command to the host.  This implementation does NOT
     * check the return code of the quote command for success or failure!!!
     *
	 * @param cmdString  The command to the host
	 * @exception SUFException thrown if an error occurs 
	 */
	public void quote(String cmdString) throws SUFException {
		try {
			// The reply is stored as rc even though its code is never checked.
			FtpCommandReply fcr = ftp.quote(cmdString);
			checkRC(fcr, cmd_quote);
		} catch (java.io.IOException e) {
			throw new SUFException(new Message(34, e.getMessage(), hostname, "quote"));
		}
	}
	
	private static String readString(InputFileReader ifr, StringTokenizer st , String prompt)  {
		// Macro arguments are single blank-separated tokens. Once the macro runs out, input falls
		// back to the interactive reader.
		if( st != null && st.hasMoreTokens()) {
			try {
				return st.nextToken();
			} catch(Exception e) {
            	return "";
			}
		} else {
			return ifr.readString(prompt);
		}
	}

    private static String readWord(InputFileReader ifr, StringTokenizer st)  {
        if(st != null && st.hasMoreTokens()) {
            try {
                return st.nextToken();
            } catch(Exception e) {
                return "";
            }
        } else {
            return ifr.readWord();
        }
    }

	/** 
	 * Rename the file on the remote host.
     *
	 * @param   inOldName Old name of file
	 * @param   inNewName  New name of file
     * @param   tries    number of times to retry interaction
     * @param   retryInterval    delay in seconds before retrying interaction
     * @param   lengthenRetry    increase the retry interval each time it occur
	 * @exception SUFException 
	 */
	public void rename(String inOldName, String inNewName, int tries, int retryInterval, boolean lengthenRetry) throws SUFException {
		SUFException e = null;
		for(int i = 0; i < tries; i++) {
			try {
				doRetry(i,retryInterval,lengthenRetry);
				FtpCommandReply fcr = ftp.rnfr(inOldName);
				checkRC(fcr, cmd_rnfr);
				fcr = ftp.rnto(inNewName);
				checkRC(fcr, cmd_rnto);
				if(debug)
					System.out.println(DID+" DBG leave FTPClApi.rename successful");
				return;
			} catch(SUFException te) {
				if(debug)
					System.out.println(DID+" DBG in FTPClApi.rename exception:\n"+te.getMessage()+"\n");
				e = te;
			} catch (java.io.IOException ioe) {
				e = new SUFException(new Message(34, ioe.getMessage(), hostname, "rename"));
			}
		}
		throw e;
	}
		
	/** Diagnostic method; prints a reply code and associated error and/or
	 * informational message
	 * @param inCmd The command issued, printed for reference purposes
	 * @param inFCR The Return code structure returned by the command
	 */
	private static void sayReply(String inCmd, FtpCommandReply inFCR) {
		System.out.println(inCmd+" rc "+inFCR.replyCode);
		for(int i = 0; i < inFCR.replyMessage.size(); i++) {
			System.out.println((inFCR.replyMessage.elementAt(i)).toString());		
		}
		if(inCmd == "list") {
			for(int i = 0; i < inFCR.replyData.size(); i++) {
				System.out.println("    "+(inFCR.replyData.elementAt(i)).toString());
			}
		}
	}

    public void setBrowserType(int btype) {
    	NETSCAPE = false;
  	}
    
	/** Set the interface implemented by an Applet
	 * @param inGui The object implementing the FtpGuiInterface
	 */
	public void setGui(FtpGuiInterface inGui) {
		gui = inGui;
		// The gui is also kept in this object so get and put can set it again on the current
		// connection.
		if(ftp != null)
			ftp.setGui(inGui);
	}
	
	/** Sets the return code from the last operation
	 * @param inFCR The FtpCommandReply class returned by the Ftp object
	 */
	public void setRC(FtpCommandReply inFCR) {
		rc = inFCR;
	}

    
}
