/*
 * Builds commands that read and clear the POST log and turns a read response into a
 * BladeCenterLogEntry. A response is first validated, then matched against the old or new read
 * command.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.util.debug.ASMLog;

public class BladeCenterLogFormatter extends CommandFormatter 
{

	public BladeCenterLogFormatter() {
		
	}

	public static byte[] readPOSTEntry(boolean readLatest)
	{
		return readPOSTEntry(readLatest, Commands.MM_POST_LOG_LIFO_READ);
	}
	
	public static BladeCenterLogEntry getPOSTReadEntry(byte[] cmd, SPClock clock)
		throws CmdMismatchException {
			
		// A response that fails validation is logged and returns null instead of throwing, so
		// callers must check for null.
		try{
			CommandFormatter.validate(cmd);
		}catch(SPCmdException spe) {
			ASMLog.warning.println("invalid response for MM_POST_LOG_LIFO_READ cmd!"); //$NON-NLS-1$
			return null;
		}
		
		boolean isNewFormat = false;
		// The matching command sets isNewFormat, which makes the entry resolve its source through
		// the new source table. Any other command throws.
		if (CommandFormatter.sameCommand(Commands.MM_POST_LOG_LIFO_READ, cmd)) {
		    isNewFormat = false;
		} else if (CommandFormatter.sameCommand(Commands.MM_POST_LOG_LIFO_READ_NEW, cmd)) {
		    isNewFormat = true;
		} else {
		    throw new CmdMismatchException("Not an MM_POST_LOG_LIFO_READ cmd"); //$NON-NLS-1$
		}
		
		byte[] data = CommandFormatter.getData(cmd);
		
		BladeCenterLogEntry logEntry = null;
		// Empty data also yields null.
		if(data.length > 0)
			logEntry = new BladeCenterLogEntry(data, clock, isNewFormat);
			
		return logEntry;	
	}
	
	public static byte[] readPOSTEntry(boolean readLatest, byte[] postEntryCmd)
	{
		byte[] cmd = CommandFormatter.format(postEntryCmd);
		
		// When readLatest is true the formatted command is returned unchanged.
		if(!readLatest)
			cmd[0] = 0x03;
			
		return cmd;
	}
	
	public static byte[] getClearLogCmd()
	{
		return CommandFormatter.format(true, Commands.SPC_POST_LOG_CLEAR, new byte[0]);
	}
	
}
