/*
 * Builds a command that asks the ProcMgr service of a target managed object to run a program, then
 * reads back the program's return code and output. The target MOID is turned into an address by
 * asking TWGServer for its NativeMO.path attribute. Setters record the command line or the
 * executable and parameters, the user, password, working directory, timeout, environment and an
 * option bit mask. buildCommandLine() turns these into the ordered input parameters and marks the
 * command ready. getCommandLine() and serialize() depend on that ready flag, and deserialize()
 * reads serialize()'s byte layout and then rebuilds the parameters.
 */
package com.ibm.esa.director.dsa.ipc;

import com.ibm.esa.director.dsa.util.LogService;
import com.tivoli.twg.engine.TWGConManagedObject;
import com.tivoli.twg.engine.TWGConObject;
import com.tivoli.twg.engine.TWGConsoleServiceNode;
import com.tivoli.twg.engine.TWGGetAttributeCommand;
import com.tivoli.twg.engine.TWGManagedObject;
import com.tivoli.twg.engine.TWGNativeManagedObject;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.DataValue;
import com.tivoli.twg.libs.IntelByteBuffer;
import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.libs.ServiceNodeClosedException;
import com.tivoli.twg.libs.ServiceNodeException;
import com.tivoli.twg.libs.StringValueSet;
import com.tivoli.twg.libs.TWGLong;
import com.tivoli.twg.libs.TWGString;

import java.util.Enumeration;
import java.util.Vector;

public class ExecuteCommand extends Command
{
	/**
	 * Bits of iOpt, which is sent as one ULONG input parameter and written to the stream; setters
	 * OR bits in and mask them out, so setCapture(true) on a zero mask gives 1|4|32 = 37.
	 */
	private static final int OPT_CAPTURE            = 1;
	private static final int OPT_STRANGER           = 2;
	private static final int OPT_SYNCH              = 4;
	private static final int OPT_ASYNCH             = 8;
	private static final int OPT_PWD_ENCRYPTED      = 16;
	private static final int OPT_COMPUNICODE_OUTPUT = 32;
	private static final int OPT_ENVIRONMENT        = 64;
	private static final int OPT_NO_WINDOW          = 128;
	/**
	 * Bit values tested against the format word in output parameter 2 by getOutput(); only
	 * OUTPUT_COMPUNICODE is checked.
	 */
	private static final int OUTPUT_BYTE_ARRAY    = 1;
	private static final int OUTPUT_COMPUNICODE   = 2;
	/**
	 * Limit on the command line length in characters, and the byte size of the scratch buffer in
	 * buildCommandLine().
	 */
	private static final int MAX_CMD_LINE_SIZE	  = 1024;
   
	private static final int REQUEST_COMP_UNICODE = 1;

	/**
	 * Line to run; buildCommandLine() replaces it whenever szExecutable is set.
	 */
	private String szCommandLine = "";
	/**
	 * Environment strings, sent and serialized only while OPT_ENVIRONMENT is set.
	 */
	private StringValueSet envSet = new StringValueSet(0);
	
	// Used by buildCommandLine()
	private String szExecutable;
	private Vector cParameters;

	private String szUserId = "";
	private String szPassword = "";
	private String CWD = "";
	private boolean bCapture;
	/**
	 * True once a non-empty user id is set; it makes buildCommandLine() send the real user id and
	 * password.
	 */
	private boolean bStranger;
	private boolean bAsynch;
	/**
	 * Set by a successful buildCommandLine(); executable and parameter changes clear it so
	 * getCommandLine() rebuilds.
	 */
	private boolean bReady;
	private int iTimeout = 0;
	/**
	 * -1 means no target MOID; that skips both the agent version query and the ProcManServer
	 * routing in buildCommandLine().
	 */
	private long iTarget = -1;
	private int iOpt = 0;

	/**
	 * Resolves the target through the console service node, but the lookup result is discarded, so
	 * the command starts unready.
	 */
	public ExecuteCommand(long iTargetMoid)
	{
		super(1930577205);
		setDestinationFromMoid(iTargetMoid);
		cParameters = new Vector();
		bReady    = false;
		bAsynch   = false;
		bCapture  = false;
	}
	
	public ExecuteCommand()
	{
		super(1930577205);
		cParameters = new Vector();
		bReady    = false;
		bAsynch   = false;
		bCapture  = false;
	}

	public ExecuteCommand(long iTargetMoid, ServiceNode node)
	{
		super(1930577205);
		setDestinationFromMoid(iTargetMoid, node);
		cParameters = new Vector();
		bReady    = false;
		bAsynch   = false;
		bCapture  = false;
	}

	/**
	 * Takes a whole command line and sets ready from the address lookup alone, before
	 * buildCommandLine() has run.
	 */
	public ExecuteCommand (String szCommand, long moid)
	{
		super(1930577205);
		szCommandLine = new String(szCommand);
		cParameters = new Vector();
		bReady = setDestinationFromMoid(moid);
		bCapture = false;
	}

	/**
	 * Records the MOID only; the destination address stays as it was.
	 */
	public void setDestinationMoid(long iTargetMoid) {
		iTarget = iTargetMoid;
	}

	public boolean setDestinationFromMoid(long iTargetMoid) {
        return setDestinationFromMoid(iTargetMoid, null);
    }
	
	/**
	 * Queries TWGServer for the target's NativeMO.path and sets the destination to that path plus
	 * "::ProcMgr", so a path P gives "P::ProcMgr". With no node the console service node sends the
	 * query. Send exceptions or a null attribute give false; a nonzero query return code leaves
	 * the address unchanged but still returns true.
	 */
	public boolean setDestinationFromMoid(long iTargetMoid, ServiceNode node)
	{
		iTarget = iTargetMoid;
		TWGGetAttributeCommand cGetAddress = null;

		cGetAddress = new TWGGetAttributeCommand(iTargetMoid, "NativeMO.path");
		cGetAddress.SetDestinationAddress("TWGServer");
		try
		{
		    if (node == null) {
		        TWGConsoleServiceNode.getConsoleServiceNode().SendCommand(cGetAddress);
		    } else {
		        node.SendCommand(cGetAddress);
		    }
		}
		catch (InterruptedException x)
		{
			bReady = false;
			return false;
		}
		catch (ServiceNodeClosedException x)
		{
			bReady = false;
			return false;
		}
		catch (ServiceNodeException x)
		{
			bReady = false;
			return false;
		}
		if (cGetAddress.ReturnCode() == 0)
		{
			DataValue val = cGetAddress.getAttributeValue(iTargetMoid, "NativeMO.path");
			if (val == null) {
			    bReady = false;
			    return false;
			}
			TWGString address = (TWGString)val;
			SetDestinationAddress(address.toString() + "::ProcMgr");
		}

		return true;
	}
	
	public void setCommandLine (String szLine)
	{
		szCommandLine = szLine;
	}
	
	/**
	 * A non-empty set is copied and turns OPT_ENVIRONMENT on; null or empty clears the stored set
	 * but leaves the bit as it was.
	 */
	public void setEnvironment (StringValueSet set)
	{
		if ( set != null && set.Length() > 0 )
		{
			envSet = new StringValueSet(set);
			iOpt |= OPT_ENVIRONMENT;
		}
		else
			envSet.reset();
	}
	
	public void setNoWindow(boolean windowOpt)
	{
		if ( windowOpt == true ) {
			iOpt |= OPT_NO_WINDOW;
		} else {
			iOpt &= ~OPT_NO_WINDOW;
		}
	}
	
	public void setExecutable (String szExec)
	{
		szExecutable = szExec;
		bReady = false;
	}
	
	public void setParameters (Vector cParams)
	{
		cParameters = cParams;
		bReady = false;
	}
	
	/**
	 * Adds nothing and returns false when setParameters(null) left no vector; either way the
	 * command must be rebuilt.
	 */
	public boolean addParameter (String szParam)
	{
		bReady = false;
		if (cParameters != null)
		{
			cParameters.addElement(szParam);
			return true;
		}

		return false;
	}
	
	public void setTimeout(int time)
	{
		iTimeout = time;
	}
	
	public int getTimeout()
	{
		return iTimeout;
	}
	
	/**
	 * Adds input parameters in a fixed order: command line, option mask, user id, password,
	 * timeout, working directory, then the environment block and the target MOID when they apply.
	 * Returns false when there is nothing to run or the line is too long.
	 */
	public boolean buildCommandLine()
	{
		int iCol = 0;
		IntelByteBuffer temp = new IntelByteBuffer(MAX_CMD_LINE_SIZE);
		IntelByteBuffer itemp = new IntelByteBuffer(4);
		Enumeration cEnum;

		if (szExecutable == null && szCommandLine == null)
			return false;
		// Build the full command line from the executable and its parameters
		if (szExecutable != null)
		{
			// An executable overrides any line set directly. The executable and each parameter get
			// a trailing space, so "run" with "a" and "b" gives "run a b ".
			szCommandLine = szExecutable + " ";
			// Add the arguments, if any.
			cEnum = cParameters.elements();
			while (cEnum.hasMoreElements())
				szCommandLine = szCommandLine.concat((String)(cEnum.nextElement()) + " ");
		}
		// The check counts characters, so a 1025-character line is refused before any parameter is
		// added.
		if ( szCommandLine.length() > MAX_CMD_LINE_SIZE ) {
			LogService.logError("ExecuteCommand.buildCommandLine() - Error, MAX_CMD_LINE_SIZE exceeded");
			return false;
		}
	
		// Add command line to execute to the command
		temp.WriteCompUnicode(szCommandLine, 0);
	
		AddInputParm(temp.GetBuffer());

		// Asynch/synch and capture flags
		itemp.WriteULONG(iOpt, 0);
		
		AddInputParm(itemp.GetBuffer());
		
		// A named user sends the user id, then the password. If the agent's NativeMO.agentVer
		// reaches the threshold, the password goes as bytes from ProcManCrypt.encrypt, otherwise
		// as plain CompUnicode.
		if (bStranger)
		{
			temp.WriteCompUnicode(szUserId, 0);
			AddInputParm(temp.GetBuffer());
			if ( iTarget != -1) {
				long lVersion = 0;
				String	as[] = new String[1];
				as[0] = "NativeMO.agentVer";
				TWGGetAttributeCommand attrCmd = new TWGGetAttributeCommand(iTarget, as);
				attrCmd.SetDestinationAddress("TWGServer");
				try  {
					// The version query opens its own service node and closes it in the finally
					// block; a failure is logged and leaves lVersion at 0, which picks the plain
					// password form.
					ServiceNode sn = new ServiceNode();
					try {
						sn.SendCommand(attrCmd);
						if ( attrCmd.ReturnCode() == 0) {
							DataValue dv;
							dv = attrCmd.getAttributeValue(iTarget, as[0]);
							TWGLong l = new TWGLong();
							l = (TWGLong)dv;
							lVersion = l.getValue();
						} else {
							LogService.logError("cmd failed, rc = " + attrCmd.ReturnCode());
						}
					} finally {
						sn.Close();
					}
				} catch (InterruptedException e) { 
					LogService.logError("InterruptException " + e.getMessage());
					e.printStackTrace();
				} catch (ServiceNodeClosedException e) {
					LogService.logError("ServiceNodeClosedException " + e.getMessage());
					e.printStackTrace();
				} catch (ServiceNodeException e) {
					LogService.logError("ServiceNodeException " + e.getMessage());
					e.printStackTrace();
				}
				if ( lVersion >= 210000000) {
					int	pwlen = IntelByteBuffer.GetCompUnicodeLength(szPassword);
					byte[] pwbuf = new byte[pwlen];
					IntelByteBuffer.WriteCompUnicode(pwbuf, szPassword, 0);
					byte pwbuf_e[] = ProcManCrypt.encrypt(pwbuf);
					AddInputParm(pwbuf_e);
				} else {
					temp.WriteCompUnicode(szPassword, 0);
					AddInputParm(temp.GetBuffer());
				}
			} else {
				temp.WriteCompUnicode(szPassword, 0);
				AddInputParm(temp.GetBuffer());
			}
		}
		else
		{
			// Without a user, the same empty string buffer is added twice, filling both the user
			// id and password slots.
			String	noName = "";
			temp.WriteCompUnicode(noName, 0);
			AddInputParm(temp.GetBuffer());
			
			AddInputParm(temp.GetBuffer());
		}
		
		itemp.WriteULONG(iTimeout, 0);
		AddInputParm(itemp.GetBuffer());
		// The command's own time limit is (iTimeout + 5) * 1000, so a timeout of 30 gives 35000.
		SetTimeOut(((iTimeout + 5)* 1000));

		if ( CWD == null ) {
			String	noCWD = "";
			temp.WriteCompUnicode(noCWD, 0);
		} else {
			temp.WriteCompUnicode(CWD, 0);
		}
		AddInputParm(temp.GetBuffer());
		
		if ( isEnvironment() == true ) {
			try {
				//Build the set of environment strings
				int	len = envSet.Length(),  i;
				// Sized at MAX_CMD_LINE_SIZE bytes per string. The block is a LONG count, each
				// string in UTF-8, then two zero CHARs; an exception is logged and the block is
				// left out.
				IntelByteBuffer iBuf = new IntelByteBuffer(MAX_CMD_LINE_SIZE * len);
				iBuf.WriteLONG(len);
				if ( len > 0 ) {
					String strs[] = envSet.GetValues();
					for ( i = 0; i < len; i++ )
						iBuf.WriteUTF8(strs[i]);
				}
				iBuf.WriteCHAR(0);
				iBuf.WriteCHAR(0);
				AddInputParm(iBuf.GetBuffer());
				iBuf = null;
			} catch (Exception e) { 
				LogService.logError("ExecuteCommand.buildCommandLine: caught Execption " + e);
			}
		}
	
		// When the target's console object or managed object is not a native managed object, its
		// MOID is added as a parameter and the destination becomes ProcManServer instead of the
		// ProcMgr address. If neither object is found, the routing is left as is.
		if ( iTarget != -1 ) {
			boolean nonNMO = false;
			TWGConManagedObject conManagedObject = (TWGConManagedObject)TWGConObject.FindObject(iTarget);
			if (conManagedObject != null) {
				if ( !conManagedObject.getBaseClassName().equals("com.tivoli.twg.engine.TWGNativeManagedObject")) {
					nonNMO = true;
				} 
			} else {
				// no console object; check the managed object itself
				TWGManagedObject managedObject = TWGManagedObject.getManagedObjectByID((int)iTarget);
				if ( managedObject != null && !(managedObject instanceof TWGNativeManagedObject)) {
					nonNMO = true;
				}
			}
			
			if ( nonNMO) {
				// pass the target MOID and route through the ProcMan server
				itemp.WriteULONG(iTarget, 0);
				AddInputParm(itemp.GetBuffer());
				SetDestinationAddress("ProcManServer");
			}
		}
	
		//Some last pieces of housekeeping
		cEnum = null;
		itemp = null;
		temp = null;
		
		bReady = true;
		return true;
	}
	
	/**
	 * Builds on demand when not ready and returns null if building fails.
	 */
	public String getCommandLine()
	{
		if (!bReady)
			if (!buildCommandLine())
				return null;

		return szCommandLine;
	}
	
	public String[] getEnvironment()
	{
		return envSet.GetValues();
	}
	
	public boolean isReady()
	{
		return bReady;
	}

	public boolean isEnvironment()
	{
		return (iOpt & OPT_ENVIRONMENT) > 0;
	}
	
	/**
	 * Capture also forces synchronous mode and CompUnicode output; turning it off clears only the
	 * capture bit.
	 */
	public void setCapture (boolean opt)
	{
		if (opt)
			iOpt |= OPT_CAPTURE | OPT_SYNCH | OPT_COMPUNICODE_OUTPUT;
		else
			iOpt &= ~OPT_CAPTURE;
	}
	
	public boolean getCapture()
	{
		return (iOpt & OPT_CAPTURE) > 0;
	}
	
	/**
	 * Keeps asynch and synch exclusive; asynchronous mode also turns capture off, since capture
	 * sets the synch bit.
	 */
	public void setAsynch (boolean opt)
	{
		if (opt)
		{
			setCapture (false);
			iOpt |= OPT_ASYNCH;
			iOpt &= ~OPT_SYNCH;
		}
		else
		{
			iOpt &= ~OPT_ASYNCH;
			iOpt |= OPT_SYNCH;
		}
	}
	
	public boolean getAsynch()
	{
		return (iOpt & OPT_ASYNCH) > 0;
	}
	
	public void setSynch(boolean opt)
	{
		setAsynch(!opt);
	}
	
	public boolean getSynch()
	{
		return (iOpt & OPT_SYNCH) > 0;
	}
	
	/**
	 * Null or empty selects the calling user and clears OPT_STRANGER.
	 */
	public void setUserId(String opt)
	{
		if (opt == null || opt.length() == 0)
		{
			szUserId = ""; // The empty string is used for the "me" user
			bStranger = false;
			iOpt &= ~OPT_STRANGER;
		}
		else
		{
			szUserId = new String(opt);
			bStranger = true;
			iOpt |= OPT_STRANGER;
		}
	}

	public String getUserId()
	{
		return new String(szUserId);
	}
	
	/**
	 * Every call sets OPT_PWD_ENCRYPTED, even with null.
	 */
	public void setPassword(String opt)
	{
		if ( opt == null )
			szPassword = "";
		else
			szPassword = new String(opt);
		iOpt |= OPT_PWD_ENCRYPTED;
	}
	
	public String getPassword()
	{
		return new String(szPassword);
	}

	/**
	 * The program's return code is the first ULONG of output parameter 0.
	 */
	public int getExecRC()
	{
		IntelByteBuffer temp = new IntelByteBuffer(OutputParm(0));
		return (int)temp.ReadULONG();
	}
	
	/**
	 * The program output is output parameter 1. When parameter 2 exists and its format word has
	 * OUTPUT_COMPUNICODE, the text is decoded and re-encoded in the platform default charset.
	 */
	public byte[] getOutput()
	{
		if (NumOutputParms() >= 3)
		{
			IntelByteBuffer temp = new IntelByteBuffer(OutputParm(2));
			int OutputFormat = (int)temp.ReadULONG();
			if ( (OutputFormat & OUTPUT_COMPUNICODE ) != 0 ) {
				// Decode the CompUnicode output and return it in the default charset
				String	outputString = IntelByteBuffer.ReadCompUnicode(OutputParm(1), 0);
				return outputString.getBytes();
			}
			else
				return OutputParm(1);
		}
		else
			return OutputParm(1);
	}
	
	public void setCWD(String workingDir)
	{
		if (workingDir == null)
			CWD = "";
		else
			CWD = new String(workingDir); 
	}
	
	public String getCWD()
	{
		return new String(CWD);
	}

	public long getTargetMOID()
	{
	    return iTarget;
	}
	
	/**
	 * Maps each listed return code to a resource key name; any other code gives "PMLogOther".
	 */
	public static String mapRCtoResource(int rc)
	{
		String	resName = null;

		switch ( rc ) {
			case 0:
				resName = "PMLogSuccess";
				break;
			case -65536:
				resName = "PMLogSendFail";
				break;
			case -65535:
				resName = "PMLogSecureFail";
				break;
			case -65534:
				resName = "PMLogTimeout";
				break;
			case -637530367:
				resName = "PMLogExecNotFound";
				break;
			case -637530366:
				resName = "PMExecAccessDenied";
				break;
			case -637530365:
				resName = "PMExecNoMem";
				break;
			case -637530364:
				resName = "PMExecTooManyFiles";
				break;
			case -637530363:
				resName = "PMExecBadFormat";
				break;
			case -637530362:
				resName = "PMExecShareViolation";
				break;
			case -637530361:
				resName = "PMExecDynaLink";
				break;
			case -637530359:
				resName = "PMExecNoAnon";
				break;
			default:
				resName = "PMLogOther";
				break;
		}

		return resName;
	}
	
	/**
	 * Returns null until buildCommandLine() has succeeded. Writes the command line, the option
	 * mask with OPT_PWD_ENCRYPTED forced on, the user id, the password length and
	 * ProcManCrypt.encrypt bytes, the timeout and the working directory. With OPT_ENVIRONMENT it
	 * then writes the environment length and set. An empty password writes length 0 and no bytes.
	 */
	public byte[] serialize ()
	{
	    if ( !bReady )
	    	return null;
	    
		int	iSize = 0;
		IntelByteBuffer buffer;
		byte[] pwbuf = null ;
		byte[] pwbuf_e = null;
		
		int	pwlen = IntelByteBuffer.GetCompUnicodeLength(szPassword);
		if ( pwlen > 0  ) {
			pwbuf = new byte[pwlen];
			IntelByteBuffer.WriteCompUnicode(pwbuf, szPassword, 0);
			pwbuf_e = ProcManCrypt.encrypt(pwbuf);
		}

		// Assume size is in bytes of possibly multi-byte char encoding
		iSize += IntelByteBuffer.GetCompUnicodeLength(szCommandLine) +1;
		iSize += IntelByteBuffer.GetCompUnicodeLength(szUserId) +1;
		iSize += 4;	// for length of pwbuf_e
		if ( pwlen > 0  )
			iSize += pwbuf_e.length;	// pwbuf_e is bytes, not compunicode encoded
		iSize += IntelByteBuffer.GetCompUnicodeLength(CWD) +1;
		iSize += 4;	// timeout;
		iSize += 4;	// opts
		if ( isEnvironment() ) {
			iSize += 4;	// for length of envSet
			iSize += IntelByteBuffer.GetStringValueSetLength(envSet);
		}
		
		buffer = new IntelByteBuffer(iSize);

		// Write each field of object to buffer
		buffer.WriteCompUnicode(szCommandLine);
		buffer.WriteULONG(iOpt | OPT_PWD_ENCRYPTED);
		buffer.WriteCompUnicode(szUserId);
		buffer.WriteULONG(pwlen > 0 ? pwbuf_e.length : 0);
		if ( pwlen > 0  )
			for ( int i=0; i < pwbuf_e.length; i++ )
				buffer.WriteUCHAR(pwbuf_e[i]);
		buffer.WriteULONG(iTimeout);
		buffer.WriteCompUnicode(CWD);
		if ( isEnvironment() ) {
			int len = IntelByteBuffer.GetStringValueSetLength(envSet);
			buffer.WriteLONG(len);
			if ( len > 0 )
				buffer.WriteStringValueSet(envSet);
		}
		return buffer.GetBuffer();
	}

	/**
	 * Reads fields in serialize()'s order. The password is decrypted when OPT_PWD_ENCRYPTED is set
	 * and read as a plain string otherwise. buildCommandLine() then adds the input parameters; its
	 * result is ignored and true is returned once reading finishes.
	 */
	public boolean deserialize(byte[] stream)
	{
	    IntelByteBuffer buffer = new IntelByteBuffer(stream);

	    String	decryptedPwd = new String("");
	    int		pwdLen = 0;
	    byte[]	pwdBuf = null;
	    byte[]	decryptBuf = null;
	    
		// Read each field of object from buffer and set internal data
		szCommandLine = buffer.ReadCompUnicode();
		iOpt = (int)buffer.ReadULONG();
		szUserId = buffer.ReadCompUnicode();
		if ( (iOpt & OPT_PWD_ENCRYPTED) != 0 ) {
			pwdLen = (int)buffer.ReadULONG();
			if ( pwdLen > 0 ) {
				pwdBuf = new byte[pwdLen];
				for ( int i=0; i < pwdLen; i++ )
					pwdBuf[i] =  (byte)buffer.ReadUCHAR();
				decryptBuf = ProcManCrypt.decrypt(pwdBuf);
				decryptedPwd = IntelByteBuffer.ReadCompUnicode(decryptBuf, 0);
			}
		} else {
			decryptedPwd = buffer.ReadCompUnicode();
		}
		iTimeout = (int) buffer.ReadULONG();
		CWD = buffer.ReadCompUnicode();

		// setPassword() sets OPT_PWD_ENCRYPTED again, and setUserId() restores bStranger, which
		// the stream does not carry.
		setPassword(decryptedPwd);
		setUserId(szUserId);
		
		if ( isEnvironment() ) {
			int len = (int)buffer.ReadLONG();
			if ( len > 0 )
				envSet = buffer.ReadStringValueSet();
			else
				envSet.reset();
		}
		
		buildCommandLine ();
		
		return true;
	}
}
