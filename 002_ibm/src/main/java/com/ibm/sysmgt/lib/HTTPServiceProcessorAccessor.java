package com.ibm.sysmgt.lib;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.util.Base64Converter;
import com.ibm.util.debug.ASMLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

public class HTTPServiceProcessorAccessor {
	
	public static final int POWEROP_ON = 0;
	public static final int POWEROP_OFF	= 1;
	public static final int POWEROP_RESTART = 2;
	
	String ipAddress = null;
	String userid = null;
	String password = null;
	
	protected static final int port = 80;

	
	public HTTPServiceProcessorAccessor(String ipAddress, String userid, String password) {
		ASMLog.verbose.println("HTTPServiceProcessorAccessor - new instance for " +ipAddress);
		this.ipAddress = ipAddress;
		this.userid = userid;
		this.password = password;
	}
	
	
	/**
	 * Sends a server power command.
	 * @param operation -> ON, OFF, or RESTART
	 * @return
	 */
	public boolean sendServerPowerCmd(int operation) {
		ASMLog.verbose.println("HTTPServiceProcessorAccessor - sendServerPowerCmd(" +operation+")");
		URLConnection connection = null;
		String content = null;
		boolean retVal = false;
		switch (operation) {
			case POWEROP_ON:
				content = "CMD=6.4.2&JUNK=1";
				break;
			case POWEROP_OFF:
				content = "CMD=6.3.2&JUNK=1";
				break;
			case POWEROP_RESTART:
				content = "CMD=7.2&JUNK=1";
				break;
			default:
				return false;
		}
		try {
			terminateExistingSession();
			connection = connect("/private/power_action", content);
			connection.getContent();
			connection.getInputStream().close();
			retVal = true;
		} catch (Exception x) {
			x.printStackTrace(ASMLog.warning);
		}
		return retVal;
	}
	
	
	
	public boolean isServerPoweredOn() throws CommConnectionException {
		URLConnection connection = null;
		boolean bFoundPowerStatus = false;
		boolean bPoweredOn = false;
		try {
			terminateExistingSession();
			connection = connect("/private/powercontrol.ssi", null);
			connection.getContent();
		} catch (Exception x) {
			x.printStackTrace(ASMLog.warning);
			throw new CommConnectionException("Cannot get power state");
		}
		
		BufferedReader reader = null;	//reads lines of output from the ASM
		String powerRowFinder	= ">Power:<";	//identify the "Power:" row in the power table.
		String line	= null;
		try {
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (null != (line = reader.readLine()) ) {
				//see if we've reached the power section of the table.
				if (line.lastIndexOf(powerRowFinder) != -1) {
					//if we've reached the power section of the table, read next line
					if (null != (line = reader.readLine()) ) {
						if (line.lastIndexOf(">On<") != -1) {
							bFoundPowerStatus = true;
							bPoweredOn = true;
						}
						else if (line.lastIndexOf(">Off<") != -1) {
							bFoundPowerStatus = true;
							bPoweredOn = false;
						}
					}
					break;
				}
			}
			
		} catch (IOException iox) {
			iox.printStackTrace(ASMLog.warning);
		}
		
		if (reader != null) {	//if the reader has been created
			try { reader.close(); } catch (IOException x) {}
		}
		
		if (bFoundPowerStatus == true) {
			return bPoweredOn;
		}
		else {
			throw new CommConnectionException("Cannot get power state");
		}
		
	}
	
	
	/**
	 * Sends a blade power command.
	 * @param operation	-> ON, OFF, or RESTART
	 * @param slots	-> slots to apply command to
	 * @return
	 */
	public boolean sendBladePowerCommand(int operation, int slots) {
		ASMLog.verbose.println("HTTPServiceProcessorAccessor - sendBladePowerCommand(" +operation+","+slots+")");
		URLConnection connection = null;
		String content = null;
		boolean retVal = false;
		switch (operation) {
			case POWEROP_ON:
				content = "COMMAND=6.4.2&STATE=0&CHECKED=" +slots+ "&JUNK=1";
				break;
			case POWEROP_OFF:
				content = "COMMAND=6.3.2&STATE=0&CHECKED=" +slots+ "&JUNK=1";
				break;
			case POWEROP_RESTART:
				content = "COMMAND=7.2&STATE=0&CHECKED=" +slots+ "&JUNK=1";
				break;
			default:
				return false;
		}
		try {
			terminateExistingSession();
			connection = connect("/private/blade_power_action", content);
			connection.getContent();
			connection.getInputStream().close();
			retVal = true;
		} catch (Exception x) {
			x.printStackTrace(ASMLog.warning);
		}
		return retVal;
		
	}
	
	
	/**
	 * Determines whether or not a blade is powered on or off.
	 * @param slot	->	the slot number the blade is in.
	 * @return
	 * @throws CommConnectionException
	 */
	public boolean isBladePoweredOn(int slot) throws CommConnectionException {
		URLConnection connection = null;
		boolean bFoundPowerStatus = false;
		boolean bPoweredOn = false;
		try {
			terminateExistingSession();
			connection = connect("/private/powercontrol.ssi", null);
			connection.getContent();
		} catch (Exception x) {
			x.printStackTrace(ASMLog.warning);
			throw new CommConnectionException("Cannot get power state");
		}
		
		BufferedReader reader = null;	//reads lines of output from the ASM
		String line = null;
		//identify the "'bl_slot'><CENTER>N<" cell in the blade power table.
		//	This cell will be in the row for the desired slot.  Once we find this row, the
		//	"bl_pwr" cell that follows holds the power state.
		String slotRowFinder	= "\"bl_slot\"><CENTER>" +slot+ "<";
		boolean bFoundSlotRow = false;
		try {
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (null != (line = reader.readLine()) ) {
				//see if we've reached the row for the desired slot
				if (line.lastIndexOf(slotRowFinder) != -1) {
					bFoundSlotRow = true;
					break;
				}
			}
			
			//if we've reached the row for the desired slot, read lines until we reach the power control
			if (bFoundSlotRow == true) {
				while (null != (line = reader.readLine()) ) {
					//see if we've reached the power section of the table.
					if (line.lastIndexOf("\"bl_pwr\"") != -1) {
						//the power state is on the same line as the power cell
						if (line.lastIndexOf("&nbsp;On&nbsp;") != -1) {
							bFoundPowerStatus = true;
							bPoweredOn = true;
						}
						else if (line.lastIndexOf("&nbsp;Off&nbsp;") != -1) {
							bFoundPowerStatus = true;
							bPoweredOn = false;
						}
						break;
					}
				}
			}
			
		} catch (IOException iox) {
			iox.printStackTrace(ASMLog.warning);
		}
		
		if (reader != null) {	//if the reader has been created
			try { reader.close(); } catch (IOException x) {}
		}
		
		if (bFoundPowerStatus == true) {
			return bPoweredOn;
		}
		else {
			throw new CommConnectionException("Cannot get power state");
		}
		
	}
	
	
	/**
	 * Sends the reset SP command to the ASM
	 * @return
	 */
	public boolean resetSP() throws CmdUnsupportedException {
		ASMLog.verbose.println("HTTPServiceProcessorAccessor - resetSP()");
		URLConnection connection = null;
		boolean retVal = false;
		try {
			terminateExistingSession();
			connection = connect("/private/restart_asm", null);
			connection.getContent();
			retVal = matchOutput(connection, new String[] {"about to be reset"} );
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace(ASMLog.error);
			throw new CmdUnsupportedException();
		} catch (SocketException se) {
			throw new CmdUnsupportedException();
		} catch (Exception x) {
			x.printStackTrace(ASMLog.warning);
		}
		return retVal;
	}
	
	
	/**
	 * Method used to determine whether or not we can ping the SP.
	 * @return
	 */
	public boolean pingSP() {
		ASMLog.verbose.println("HTTPServiceProcessorAccessor - pingSP()");
		try {
			connect("/private/welcome.ssi", null);
			return true;	//successfully made the connection.
										//	Even if it was an 'access denied' response,
										//	we were still able to reach the SP.
		} catch (Exception x) {
			x.printStackTrace(ASMLog.verbose);
			return false;
		}
	}
	
	
	/**
	 * Attempts to terminate an existing session on the SP.
	 * @return
	 * @throws SocketException
	 * @throws CmdUnsupportedException
	 */
	public boolean terminateExistingSession() throws SocketException, CmdUnsupportedException {
		ASMLog.verbose.println("HTTPServiceProcessorAccessor - terminateExistingSession()");
		URLConnection connection = null;
		boolean bSucceeded = false;
		try {
			connection = connect("/private/terminate_and_start_new?TIMEOUT=01&JUNK=1", null);
			connection.getContent();
			bSucceeded = !matchOutput(connection, new String[]{"Session Already Active", "Session Terminated"} );
		} catch (Exception x) {
			x.printStackTrace(ASMLog.warning);
		}
		
		if (bSucceeded == false) {
			ASMLog.warning.println("HTTPServiceProcessorAccessor.terminateExistingSession() GET failed");
			
			//try the POST.
			try {
				connection = connect("/private/terminate_and_start_new", "TIMEOUT=01&JUNK=1");
				connection.getContent();
				bSucceeded = !matchOutput(connection, new String[]{"Session Already Active", "Session Terminated"} );
			} catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace(ASMLog.error);
				throw new CmdUnsupportedException();
			} catch (SocketException se) {
				throw se;
			} catch (Exception x) {
				//check to see that we got the expected 401 exception.
				//	If so, set bSucceeded to true, and make note that we
				//	got the expected error, if not, print the stacktrace.
				String msg = x.getMessage();
				if (msg != null && msg.indexOf("401") != -1 && msg.indexOf("private/main.ssi") != -1) {
					bSucceeded = true;
					ASMLog.verbose.println("HTTPServiceProcessorAccessor.terminateExistingSession() caught expected 401 error");
				} else {
					x.printStackTrace(ASMLog.warning);
				}
			}
			
			if (bSucceeded == false) {
				ASMLog.warning.println("HTTPServiceProcessorAccessor.terminateExistingSession() POST failed");
			}
		}
		
		return bSucceeded;
	}
	
	
	
	/**
	 * Attempts to connect to the ASM.
	 * @param file the file to try to connect to.
	 * @param content the content to send to the file.  Sent as the request body.
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	protected URLConnection connect(String file, String content) throws MalformedURLException, IOException {
		//create the URL for the specified dir/file
		URL url = new URL("http", ipAddress, port, file);
		
		//create a connection to the URL.
		URLConnection connection = url.openConnection();
		
		//prepare the login string - 	username:password
		String authStr = userid+":"+password;
		authStr = Base64Converter.encode(authStr);
		
		//set the request properties
		connection.setRequestProperty("Authorization", "Basic " +authStr);
		connection.setUseCaches(false);
		
		//add the content if specified
		if (content != null) {
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
			printout.writeBytes(content);
			printout.flush();
			printout.close();
		}
		
		//connect to the URL and return
		connection.connect();
		return connection;
	}
	
	
	
	/**
	 * Reads the connection output and searches for the specified string.
	 * @param connection contains the output to search through
	 * @param testStrings the strings to look for
	 * @return true if testString was found.  False, otherwise.
	 */
	protected boolean matchOutput(URLConnection connection, String[] testStrings) {
		BufferedReader reader = null;	//reads lines of output from the ASM
		String line	= null;
		if (testStrings == null || testStrings.length < 1) {
			ASMLog.warning.println("WARNING: improper usage of HTTPServiceProcessorAccessor.matchOutput().  Stacktrace follows.");
			new Exception().printStackTrace(ASMLog.warning);
			return false;
		}
		
		//loop until we reach the desired line in the output.
		boolean retVal = false;
		try {
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (null != (line = reader.readLine()) ) {
				for (int i=0; i<testStrings.length; i++) {
					//see if we've reached the line in the output
					if (line.lastIndexOf(testStrings[i]) != -1) {
						retVal = true;
					}
				}
				if (retVal == true) break;
			}	//end while (in output)
		} catch (IOException iox) {
			iox.printStackTrace(ASMLog.warning);
		}
		
		//clean up
		if (reader != null) {	//if the reader has been created
			try { reader.close(); } catch (IOException x) {}
		}
		return retVal;
	}
	
}
