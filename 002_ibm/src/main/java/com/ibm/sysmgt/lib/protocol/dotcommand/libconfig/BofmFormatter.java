/*
 * Builds request byte arrays for the BOFM command family by passing a command code, an operation
 * id and an optional payload to the inherited format method. Every builder is static and
 * stateless. Most fix the operation id at 0, the status query uses 2, and the four info queries
 * take it from the caller.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;

public class BofmFormatter extends CommandFormatter
{
	public static byte[] getApplyConfigurationCmd(byte[] data)
	{
		// The payload length is read from data itself, so a null array fails with
		// NullPointerException before format runs.
		return format((byte) 0, Commands.BOFM_CDT_APPLY_NEW_CONF, data, data.length);
	}
	
	public static byte[] getRetrieveConfigurationCmd()
	{
		// Queries with no payload pass the shared DATA_EMPTY array with an explicit length of 0.
		return format((byte) 0, Commands.BOFM_CDT_RETRIEVE_CURR_CONF, DATA_EMPTY, 0);
	}
	
	public static byte[] getExecuteDryRunCmd(byte[] data)
	{
		return format((byte) 0, Commands.BOFM_CDT_DRY_RUN, data, data.length);
	}
	
	public static byte[] getAutoGenerateConfigCmd(byte[] data)
	{
		return format((byte) 0, Commands.BOFM_CDT_AUTO_GEN_CONF, data, data.length);
	}
	
	/*
	 * level 2 commands
	 */
	public static byte[] getCurrentStatusCmd()
	{		
		return format((byte) 2, Commands.BOFM_CDT_GET_CURRENT_STATUS, DATA_EMPTY, 0);
	}
	
	/**
	 * Unlike the builders above, the first argument to format is whatever id the caller passes,
	 * not a constant.
	 */
	public static byte[] getBCInfoCmd(byte operationID)
	{
		return format(operationID, Commands.BOFM_CDT_GET_BC_INFO, DATA_EMPTY, 0);
	}
	
	public static byte[] getParseErrorsCmd(byte operationID)
	{
		return format(operationID, Commands.BOFM_CDT_GET_PARSE_ERRORS, DATA_EMPTY, 0);		
	}
	
	public static byte[] getDuplicateIDsCmd(byte operationID)
	{
		return format(operationID, Commands.BOFM_CDT_GET_DUP_ID, DATA_EMPTY, 0);		
	}
	
	public static byte[] getDryRunInfoCmd(byte operationID, byte[] data)
	{
		return format(operationID, Commands.BOFM_CDT_GET_DRY_RUN_INFO, data, data.length);
	}
	
	public static byte[] getSetNewUserPasswordCmd(byte[] data)
	{
		return format((byte) 0, Commands.BOFM_CDT_SET_USER_PASSWD, data, data.length);
	}
	
	public static byte[] getResetCmd()
	{
		return format((byte) 0, Commands.BOFM_CDT_RESET, DATA_EMPTY, 0);
	}
	
	public static byte[] getApplyConfirmationCmd()
	{
		return format((byte) 0, Commands.BOFM_CDT_APPLY_CONFIRM, DATA_EMPTY, 0);
	}
	
	public static byte[] getIgnoreErrorsCmd(byte[] data)
	{
		return format((byte) 0, Commands.BOFM_CDT_IGNORE_ERROR, data, data.length);
	}
}
