package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.utils.Logger;
import com.ibm.tivoli.remoteaccess.BaseProtocol;
import com.ibm.tivoli.remoteaccess.RXAInterruptedException;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SSHProtocol;
import com.ibm.tivoli.remoteaccess.SudoOptions;
import com.ibm.tivoli.remoteaccess.log.Level;
import com.ibm.tivoli.remoteaccess.msg.FixMessageFormat;
import com.ibm.tivoli.remoteaccess.util.Const;
import com.ibm.tivoli.remoteaccess.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.security.KeyPair;
import java.util.Random;
import java.util.ResourceBundle;

/** 
 * <p>
 * The <b>SSHProtocolMDC</b> class extends <b>SSHProtocol</b> with a
 * <b>sudoMDC</b> method that runs a command through sudo on the remote
 * SSH server and reports its progress through the MDC logger.
 * </p>
 */
public class SSHProtocolMDC extends SSHProtocol {
	private final String CLASS_NAME = SSHProtocolMDC.class.getName();
	

	static ResourceBundle RXAResourceBundle
	= ResourceBundle.getBundle("com.ibm.tivoli.remoteaccess.msg.RXAMessages");

	/** 
	 * Used to generate a different prompt on each
	 * <b>sudo</b>
	 */
	private final static Random promptRandom= new Random();
	
	/**
	 * The size of the buffer used to hold the sudo prompt
	 * output read after running sudo.
	 */
	final static private int SUDO_PROMPT_BUFFER_SIZE =
		Const.getConstAsWholeNumber(Const.SUDO_PROMPT_BUFFER_SIZE);
	
	 
	/**
	 * Creates a <b>SSHProtocolMDC</b> object without connection parameters.
	 */
	public SSHProtocolMDC() { 
		super();
	}

	/**
	 * Creates a <b>SSHProtocolMDC</b> object using password authentication.
	 * 
	 * @param userName a String representing the user name.
	 * 
	 * @param password an array of bytes representing the password.
	 */
	public SSHProtocolMDC(String userName, byte[] password) {
		super(userName, password);
	}

	/**
	 * Creates a <b>SSHProtocolMDC</b> object using password authentication.
	 * 
	 * @param userName a String representing the user name.
	 * 
	 * @param password an array of bytes representing the password.
	 *
	 * @param serverName the host name or IP address of the remote server.
	 */
	public SSHProtocolMDC(String userName, 
			byte[] password, String serverName) {
		super(userName, password, serverName);
	}

	/**
	 * Creates a <b>SSHProtocolMDC</b> object using public key authentication
	 * with a private key store.
	 * 
	 * @param privateKeyStore a File representing the private key store.
	 * 
	 * @param userName a String representing the user name.
	 * 
	 * @param passPhrase a byte[] representing the passphrase
	 * required to access the private key store.
	 */
	public SSHProtocolMDC(File privateKeyStore,
			String userName, byte[] passPhrase) {
		super(privateKeyStore, userName, passPhrase);
	}
	
	/**
	 * Creates a <b>SSHProtocolMDC</b> object using public key authentication
	 * with a private key store.
	 * 
	 * @param privateKeyStore a File representing the private key store.
	 * 
	 * @param userName a String representing the user name.
	 * 
	 * @param passPhrase a byte[] representing the passphrase
	 * required to access the private key store.
	 *
	 * @param serverName the host name or IP address of the remote server.
	 */
	public SSHProtocolMDC(File privateKeyStore, String userName, byte[] passPhrase,
			String serverName) {
		super(privateKeyStore, userName, passPhrase, serverName);
	}


	/**
	 * Creates a <b>SSHProtocolMDC</b> object using public key authentication
	 * with a key pair.
	 * 
	 * @param keyPair a KeyPair representing the asymmetrical key required 
	 * to login to the remote server. 
	 *
	 * @param userName a String representing the user name.
	 */
	public SSHProtocolMDC(KeyPair keyPair, String userName) {
		super(keyPair, userName);
	}

	/**
	 * Creates a <b>SSHProtocolMDC</b> object using public key authentication
	 * with a key pair.
	 * 
	 * @param keyPair a KeyPair representing the asymmetrical key required 
	 * to login to the remote server. 
	 *
	 * @param userName a String representing the user name.
	 *
	 * @param serverName the host name or IP address of the remote server.
	 */
	public SSHProtocolMDC(KeyPair keyPair, String userName, String serverName) {
		super(keyPair, userName, serverName);
	}
	
	/**
	 * Runs a shell command through sudo on the remote SSH server.
	 * 
	 * @throws ConnectException sudo is not available, the password could not
	 * be sent, or the sudo prompt handling failed.
	 * 
	 * @throws RemoteAccessAuthException failure of the authentication occurred
	 * when connecting to the remote server.
	 *  
	 * @param cmd the shell command to run.			
	 * 
	 * @param sudoOptions object that represents all the superuser mode
	 * options to be in effect for the sudo shell command
	 *
	 * @return a RemoteProcess for the remote shell command started.
	 */
   	
	public RemoteProcess sudoMDC(String cmd, SudoOptions sudoOptions)
		throws ConnectException, RemoteAccessAuthException
	{
		String METHOD_NAME = "sudoMDC" ;
		Logger.info(METHOD_NAME, "********Entered into sudoMDC with cmd = " + cmd);
		Logger.info(METHOD_NAME, "********Entered into sudoMDC with sudoOptions = "+sudoOptions);
		Logger.info(METHOD_NAME, "********Entered into sudoMDC with sudoOptions password = "+String.valueOf(sudoOptions.getSudoPassword()));

		if (BaseProtocol.isLogging())
			BaseProtocol.getLogger().entry(Level.DEBUG_MIN, CLASS_NAME, METHOD_NAME, cmd, ""+sudoOptions);

		assertNotRestrictedShellMode();

		// Check if the sudo program exists.  Use sudo -V in order to check
		// for existence of the sudo command.
		RemoteProcess rpCheckIfSupported=exec("sudo -V >/dev/null"); 
		try {
			int returnCode=rpCheckIfSupported.waitFor();
			
			rpCheckIfSupported.destroy();
				
			if (returnCode!=0){
				ConnectException e=new ConnectException(msgHelper("e_UnsupportedSudo", hostname));
				if (BaseProtocol.isLogging())
					BaseProtocol.getLogger().exception(Level.ERROR,  CLASS_NAME, 
							METHOD_NAME, e, hostnamep);
				throw e;
			}
		} catch (InterruptedException e) {
			String msg=getResourceBundle().getString("i_Interrupted");
			RXAInterruptedException ee=new RXAInterruptedException(msg);
			ee.initCause(e);
			if (BaseProtocol.isLogging()) {
				BaseProtocol.getLogger().text(Level.ERROR, CLASS_NAME, METHOD_NAME,
						hostnamep + ee.getLocalizedMessage());
				BaseProtocol.getLogger().exception(Level.DEBUG_MIN,  CLASS_NAME, 
						METHOD_NAME, ee, hostnamep);
			}
			rpCheckIfSupported.destroy();
			throw ee;
		}

		// The "cd" part of the command, used only when the current
		// directory is to be preserved.
		String cd = null;
		
		// Set the current directory if the current directory
		// sudo option is set on.
		if (sudoOptions.isPreserveCurrentDirectory())
			cd = "cd " + escape(getCurrentDirectory(), false, false);
		
		Logger.info(METHOD_NAME, "********123Entered into sudoMDC 2nd flow");
		// Determine the sudo username option to pass to the sudo command.
		// It is only passed when sudo should run as a user other than
		// the currently logged in user.
		String sudoUserOpt = "";
		
		// Determine the currently logged in user name from the username
		// set on this SSHProtocolMDC.
		String loggedInUsername = (username == null) ? "" : username.trim();
		
		// Get the sudo username specified in the SudoOptions.
		String sudoUsername = (sudoOptions.getSudoUsername() == null) ?
				"" : sudoOptions.getSudoUsername().trim();
		
		// If a different sudo username is specified in the SudoOptions, then
		// build the sudo username option.
		if ((sudoUsername.length() > 0) && !sudoUsername.equals(loggedInUsername))
			sudoUserOpt = " -u " + escape(sudoUsername, false, true);				
		
		// A StringBuffer to build up the command that will
		// be executed on the remote end.  The command will 
		// be a shell command.
		StringBuffer sb = new StringBuffer();
		
		// Set the current directory on the sudo command if that option has
		// been set.
		if (cd != null) {
			sb.append(cd);
			sb.append("; ");	
		}
		
		// Set the "export" value of variables if the preserve environment 
		// option was set.
		if (sudoOptions.isPreserveEnvVariables()) {
			sb.append(this.getExportedEnv());
			sb.append(" ");
		}				
		
		String prompt=randomSudoPrompt();
	
		// Add the sudo command with a unique prompt. Cached credentials are
		// dropped first so sudo always asks for the password. Without a pty
		// the password is read from standard input.
		
			if (sudoOptions.isUsePty())
			{
				// Add the sudo command and its options.
				
				sb.append("sudo -k; sudo -p "+prompt); 
				Logger.info(METHOD_NAME, "********123Entered into sudoMDC 3rd flow with sb = " + sb);
			}
			else
			{
			
				sb.append("sudo -k; sudo -S -p "+prompt);
			}
			
	
		Logger.info(METHOD_NAME, "********123Entered into sudoMDC 4th flow with sb = " + sb);
		// Determine if sudo should set HOME to the home directory
		// of the target user.
		if (sudoOptions.isEnableHomeOption())
			sb.append(" -H");						
		
		// Add the username option, if it was requested.
		sb.append(sudoUserOpt);				
		sb.append(" ").append(cmd);
		
		// sudo with the sudo options.
		cmd = sb.toString();
		
			// Run the command.
	
			RemoteProcess rp = exec(cmd, sudoOptions.isUsePty(),true);
			
			// Answer the sudo prompt with the sudo password, or with the
			// login password if no sudo password is set. A prompt timeout
			// means sudo did not ask for a password.
			boolean ignorePromptPasswordTimeout = false;
			byte[] pswd = getPassword();
			Logger.info(METHOD_NAME, "********123Entered into sudoMDC 5th flow with password in bytes = " + pswd);
			InputStream output= (sudoOptions.isUsePty())?rp.getInputStream():rp.getErrorStream();
			try {	
				readPrompt(prompt, output);		
			}catch (IOException e) {			
				
				if(e.getMessage()!= null && (e.getMessage().startsWith("CTGRI0087E") ||
											e.getMessage().startsWith("CTGRI0088E")
						 					)){
					
					ignorePromptPasswordTimeout = true;
				}
				else {
					ConnectException ce = new ConnectException(e.getMessage());
					ce.initCause(e);
					if (BaseProtocol.isLogging()) {
						BaseProtocol.getLogger().text(Level.ERROR, CLASS_NAME, METHOD_NAME,
								hostnamep + ce.getLocalizedMessage());
						BaseProtocol.getLogger().exception(Level.DEBUG_MIN,  CLASS_NAME, 
								METHOD_NAME, ce, hostnamep);
					}
					rp.destroy();
					throw ce;
				}							
			}
			Logger.info(METHOD_NAME, "********123Entered into sudoMDC 6th flow with ignorePromptPasswordTimeout = "+ignorePromptPasswordTimeout);
			if (ignorePromptPasswordTimeout == false) {	
				
				byte[] sudopassword = null;					
				if (sudoOptions.getSudoPassword() != null) {
					sudopassword  = sudoOptions.getSudoPassword();
				}
				else{
					sudopassword  =  pswd;
				}
				
				Logger.info(METHOD_NAME, "********123Entered into sudoMDC 7th flow with Sudopassword in bytes = " + sudopassword);
				if (sudopassword == null) {				
					ConnectException ee = new ConnectException(RXAResourceBundle.getString("e_FailedSudoNoPassword"));
					rp.destroy();
		
					if (BaseProtocol.isLogging())
						BaseProtocol.getLogger().text(Level.ERROR, CLASS_NAME, METHOD_NAME,
								hostnamep + ee.getLocalizedMessage());
		
					throw ee;
				}
				
				try {
					Logger.info(METHOD_NAME, "********123Entered into sudoMDC 8th flow trying to write into output Stream Sudopassword in bytes = "+ sudopassword);
					rp.getOutputStream().write( sudopassword, 0, sudopassword.length );
					rp.getOutputStream().write('\n');
					Logger.info(METHOD_NAME, "********123Entered into sudoMDC 9th flow wrote Sudopassword in bytes into RP output Stream = "+ sudopassword.length);
				}catch (IOException e) {
					// Writing the password failed so throw a ConnectException.
					ConnectException ee =
						new ConnectException(RXAResourceBundle.getString("e_RemoteProcessReadError"));
					rp.destroy();
		
					ee.initCause(e);
					
					if (BaseProtocol.isLogging())
						BaseProtocol.getLogger().text(Level.ERROR, CLASS_NAME, METHOD_NAME,
								hostnamep + ee.getLocalizedMessage());
		
					throw ee;
				}
								
				try {				
					failIfPrompt(prompt, output);					
				}catch (IOException e) {
					ConnectException ce = new ConnectException(e.getMessage());
					ce.initCause(e);
					if (BaseProtocol.isLogging()) {
						BaseProtocol.getLogger().text(Level.ERROR, CLASS_NAME, METHOD_NAME,
								hostnamep + ce.getLocalizedMessage());
						BaseProtocol.getLogger().exception(Level.DEBUG_MIN,  CLASS_NAME, 
								METHOD_NAME, ce, hostnamep);
					}
					rp.destroy();
					throw ce;
				}
			
			}//end if -- if (ignorePromptPasswordTimeout == false)
			else {
				Logger.info(METHOD_NAME, "********123Entered into sudoMDC 10th flow ignorePromptPasswordTimeout : "+ignorePromptPasswordTimeout);
				// put back the bytes into the stream
				try {
					output.reset();
				}catch (IOException e) {
					ConnectException ee =
						new ConnectException(RXAResourceBundle.getString("e_StreamResetFailed"));
					rp.destroy();
	
					ee.initCause(e);
					
					if (BaseProtocol.isLogging())
						BaseProtocol.getLogger().text(Level.ERROR, CLASS_NAME, METHOD_NAME,
								hostnamep + ee.getLocalizedMessage());
	
					throw ee;
				}
			}//end -- else for if (ignorePromptPasswordTimeout == false)
					
		if (BaseProtocol.isLogging())
			BaseProtocol.getLogger().exit(Level.DEBUG_MIN,  CLASS_NAME, METHOD_NAME);
		Logger.info(METHOD_NAME, "********123Entered into sudoMDC 11th flow return RP");
		return rp;
	}
	
	private String randomSudoPrompt() {
		
		String randomSudoPromptMessage = "RXA_" +
			getAdjustString(System.currentTimeMillis(),14)
			+
			getAdjustString(promptRandom.nextLong(), 18)
			+ ":";
		Logger.info("randomSudoPrompt", "********123Entered into sudoMDC 12th flow random sudo prompt message as : "+randomSudoPromptMessage);
		return randomSudoPromptMessage;
	}
	
	/**
	 * Turns a <code>long</code> into a string of digits of exactly
	 * <code>count</code> characters for use in a sudo prompt identifier.
	 * @param value The value of the <code>long</code>
	 * @param count The number of characters to return
	 * @return The digits of the absolute value, truncated or padded with
	 * zeros to <code>count</code> characters.
	 */
	private String getAdjustString(long value, int count) {
		StringBuffer sb = new StringBuffer(
				String.valueOf((value >= 0) ? value : -1 * value));
		int stringLength = sb.length();
		if (stringLength > count) {
			sb.setLength(count);
		} else if (stringLength < count) {
			for (int i = 0; i < (count - stringLength); i++)
				sb.append(0);
		}
		return sb.toString();
	}
	
	private void readPrompt(String prompt, InputStream is)
	throws IOException {
		final String METHOD_NAME = "readPrompt(String,InputStream)";
		
		byte[] promptBytes = prompt.getBytes();
		byte[] buffer = new byte[SUDO_PROMPT_BUFFER_SIZE];
		
		int offset = 0;
		int read = 0;
		// Read no more than the prompt length at first.
		int len = promptBytes.length;

		long afterTimeout = System.currentTimeMillis() + sudoPromptTimeout;

		boolean searchWholeBuffer = false;

		// Mark the start so the stream can be reset to it later.
		is.mark(buffer.length);

		while (true) {

			if ((sudoPromptTimeout > 0) && (System.currentTimeMillis()) > afterTimeout) {
				String[] msgParms = new String[]{hostname , ""+sudoPromptTimeout};
				String msg = FixMessageFormat.msgHelper("e_SudoPromptTimeout", msgParms);
				
				IOException ee = new IOException(msg);
				
				throw ee;
			}//end -- if 

			if (is.available() > 0){
				// There is something in the input buffer to read.

				read = is.read(buffer, offset, len);
				if (read == -1) {
					IOException e = new IOException(getResourceBundle().getString("e_UnexpectedEOS"));

					
					throw e;
				} // end  -- if 
				len -= read;
				offset += read;

				if (!searchWholeBuffer)  {
					// Don't search the buffer until all of the prompt bytes
					// have been received.
					if (len == 0) {
						if (Utils.indexOfBytes(buffer, promptBytes, offset) >= 0)
							break;

						// Indicate that the prompt was not received in the buffer 
						// so keep searching all of the buffer until terminating the
						// request.
						searchWholeBuffer = true;
						// Read into the rest of the buffer.
						len = buffer.length - offset; 
					}
				}
				else {

					// Search until the prompt bytes is matched.

					if (Utils.indexOfBytes(buffer, promptBytes, offset) >= 0)
						break;
				}	
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				String msg=getResourceBundle().getString("i_Interrupted");
				RXAInterruptedException ee=new RXAInterruptedException(msg);
				ee.initCause(e);
				if (BaseProtocol.isLogging()) {
					BaseProtocol.getLogger().text(Level.ERROR, CLASS_NAME, METHOD_NAME,
							hostnamep + ee.getLocalizedMessage());
					BaseProtocol.getLogger().exception(Level.DEBUG_MIN,  CLASS_NAME, 
							METHOD_NAME, ee, hostnamep);
				}
				throw ee;
			}
		}
	}
	
	private void failIfPrompt(String prompt, InputStream is)
			throws IOException {
		final String METHOD_NAME = "failIfPrompt(String,InputStream)";

		byte[] promptBytes = prompt.getBytes();
		byte[] buffer = new byte[SUDO_PROMPT_BUFFER_SIZE];
		
		int offset = 0;
		int read = 0;
		// Read no more than the prompt length at first.
		int len = promptBytes.length;

		long afterTimeout = System.currentTimeMillis() + sudoPromptTimeout;

		boolean searchWholeBuffer = false;

		// Mark the start so the stream can be reset to it later.
		is.mark(buffer.length);

		while (true) {

			if ((sudoPromptTimeout > 0) && (System.currentTimeMillis()) > afterTimeout) {
				// timed out so set the stream back to the reset position
				is.reset();
				
				break;
			}//end -- if 

			if (is.available() > 0){
				// There is something in the input buffer to read.

				read = is.read(buffer, offset, len);
				if (read == -1) {
					IOException e = new IOException(getResourceBundle().getString("e_UnexpectedEOS"));					
					throw e;
				} // end  -- if 
				len -= read;
				offset += read;

				if (!searchWholeBuffer)  {
					
					// Don't search the buffer until all of the prompt bytes
					// have been received.
					
					if (len == 0) {
						
						if (Utils.indexOfBytes(buffer, promptBytes, offset) >= 0) {
							IOException e =
								new IOException(RXAResourceBundle.getString("e_FailedSudoAuth"));

							if (BaseProtocol.isLogging()) {
								BaseProtocol.getLogger().text(Level.ERROR, CLASS_NAME, METHOD_NAME,
										hostnamep + e.getLocalizedMessage());
								BaseProtocol.getLogger().exception(Level.DEBUG_MIN,  CLASS_NAME, 
										METHOD_NAME, e, hostnamep);
							}
							throw e;
						}
						// Indicate that the prompt was not received in the buffer 
						// so keep searching all of the buffer.
						searchWholeBuffer = true;
						// Read into the rest of the buffer.
						len = buffer.length - offset; 
					}
				}
				else {
					// A repeated prompt means the password was rejected.
					if (Utils.indexOfBytes(buffer, promptBytes, offset) >= 0) {
						IOException e =
						new IOException(RXAResourceBundle.getString("e_FailedSudoAuth"));
						if (BaseProtocol.isLogging()) {
							BaseProtocol.getLogger().text(Level.ERROR, CLASS_NAME, METHOD_NAME,
									hostnamep + e.getLocalizedMessage());
							BaseProtocol.getLogger().exception(Level.DEBUG_MIN,  CLASS_NAME, 
									METHOD_NAME, e, hostnamep);
						}
						throw e;
					}
				}

			} //end -- if (is.available() > 0)
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				String msg=getResourceBundle().getString("i_Interrupted");
				RXAInterruptedException ee=new RXAInterruptedException(msg);
				ee.initCause(e);
				if (BaseProtocol.isLogging()) {
					BaseProtocol.getLogger().text(Level.ERROR, CLASS_NAME, METHOD_NAME,
							hostnamep + ee.getLocalizedMessage());
					BaseProtocol.getLogger().exception(Level.DEBUG_MIN,  CLASS_NAME, 
							METHOD_NAME, ee, hostnamep);
				}
				throw ee;
			} //end -- try-catch 
		} //end -- while(true)
	} //end - failIfPrompt(String prompt, InputStream is)

}
