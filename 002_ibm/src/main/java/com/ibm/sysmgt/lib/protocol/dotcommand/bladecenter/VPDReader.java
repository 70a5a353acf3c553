package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.CmdDeviceBusyException;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPDParser;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

/**
 * Reads vital product data from BladeCenter modules, using the cached data when available.
 */
public class VPDReader
{
	/** constant representing power modules */
	public static final byte MODULE_TYPE_POWER_MODULE  = (byte)0x00;
	/** constant representing switch modules */
	public static final byte MODULE_TYPE_SWITCH_MODULE = (byte)0x02;
	/** constant representing management modules */
	public static final byte MODULE_TYPE_MGMT_MODULE   = (byte)0x03;
	/** constant representing chassis */
	public static final byte MODULE_TYPE_CHASSIS       = (byte)0x06;

	/** the default delay between failed commands */
	public static final int DEFAULT_RETRY_DELAY    = 5000;  // 5 seconds
	/** the default number of times to retry a failed command */
	public static final int DEFAULT_RETRY_ATTEMPTS = 2;

	/** flag to turn on debugging of the base command */
	public static boolean DEBUG_DUMP_CMD = false;
	/** flag to turn on debugging of the VPD */
	public static boolean DEBUG_DUMP_VPD = true;

	/** the starting (zero relative) offset of the cached vpd area */
	protected static final int IBM_CACHED_OFFSET       = 0;
	/** the length of the cached vpd area */
	protected static final int IBM_CACHED_LENGTH       = 205; // 0xCD
	/** value of first byte returned by read cached, if it is ibm data */
	protected static final byte CACHED_READ_FORMAT_IBM = (byte)0x01;
	/** value of first byte returned by read cached, if it is oem data */
	protected static final byte CACHED_READ_FORMAT_OEM = (byte)0x02;
	/** the size of the data portion of the read cached command */
	protected static final int CACHE_READ_DATA_LENGTH       = 6;
	/** the offset into the data to put the module type */
	protected static final int CACHE_READ_OFFSET_MOD_TYPE   = 0;
	/** the offset into the data to put the slot number */
	protected static final int CACHE_READ_OFFSET_SLOT       = 1;
	/** the offset into the data to put the offset */
	protected static final int CACHE_READ_OFFSET_OFFSET     = 2;
	/** the offset into the data to put the length */
	protected static final int CACHE_READ_OFFSET_LENGTH     = 4;


	/** the session object associated with this reader */
	protected final DCCommSession session;
	/** the list of commands supported by the service processor */
	protected final SupportedCommands supported;

	/** the delay in miliseconds before attempting to resend a failed command */
	protected int retryDelay = DEFAULT_RETRY_DELAY;
	/** the number of times to reattempt to send a failed command */
	protected int retryAttempts = DEFAULT_RETRY_ATTEMPTS;

	/**
	 * creates a VPDReader for the given session
	 */
	public VPDReader( DCCommSession _session )
	{
		// The supported-command list is read once here; readBlock checks this snapshot, while
		// readCached asks the session each time.
		session = _session;
		supported = session.getSupportedCommands();
	}

	/**
	 * Reads the entire block of vpd data for the selected device.
	 * @param moduleType the type of the module from which to read.
	 * @param slot the slot of the module from which to read.
	 * @return <code>byte[]</code> a byte buffer containing the entire VPD 
	 * data block starting at offset 0.
	 * @exception SPException
	 */
	public byte[] readBlock(byte moduleType, byte slot) throws SPException
	{
		// Reads from offset 0 up to ModuleVPDParser.LENGTH_PARSED_BYTES; the result may be shorter
		// if the device reports less data.
		return readBlock( moduleType, slot, 0, ModuleVPDParser.LENGTH_PARSED_BYTES );
	}

	/**
	 * Reads a portion of vpd data for the selected device.
	 * @param moduleType the type of the module whose vpd you wish to read.
	 * @param slot the slot of the module whose vpd you wish to read.
	 * @param offset the 0 relative byte index at which to start reading.
	 * @param length how many bytes to read.
	 * @return <code>byte[]</code> a byte buffer containing the requested VPD data
	 * from the specified device, starting with the specified byte.  Not neccesarily
	 * the number of bytes requested.
	 * @exception SPException
	 */
	public byte[] readBlock( byte moduleType, byte slot, int offset, int length ) throws SPException
	{
		try
		{
			// Any SPException from the cached read (out of range, busy, unsupported or other)
			// falls back to the direct read.
			byte temp[] = readCached( moduleType, slot, offset, length );
			// The first byte of a cached reply tags its format; only IBM-format data is returned
			// here, with the tag stripped, and any other tag falls through to the direct read.
			if(CACHED_READ_FORMAT_IBM == temp[0])
			{
				// For example, a 206-byte reply yields 205 bytes of VPD.
				byte data[] = new byte[temp.length - 1];
				System.arraycopy(temp, 1, data, 0, (temp.length - 1) );
				return data;
			}
		}
		catch( SPException spce )
		{
			if( ASMLog.getInfoEnabled() )
			{
				StringBuffer sb = new StringBuffer();
				sb.append( "LIB - DC.BC -- VPDReader.readBlock() failed to get cached: " );
				sb.append( spce.toString() );
				ASMLog.info.println( sb );
			}
		}

		/* information was not cached for that module, so get it from the sp */
		byte cmd[] = null;
		
		switch( moduleType )
		{
			case MODULE_TYPE_SWITCH_MODULE:
				// The shared command template is cloned before the slot is written into its last
				// byte, so the constant itself is never changed.
				cmd = (byte[])Commands.SM_VPD.clone();
				cmd[cmd.length - 1] = slot;
				if( !supported.isSupportedCommand( cmd ) )
				{
					throw new CmdUnsupportedException();
				}
				break;
			case MODULE_TYPE_POWER_MODULE:
				cmd = (byte[])Commands.SPC_STAT_VPD_PS_BASE_ONE.clone();
				cmd[cmd.length - 1] = slot;
				if( !supported.isSupportedCommand( cmd ) )
				{
					throw new CmdUnsupportedException();
				}
				break;
			case MODULE_TYPE_MGMT_MODULE:
				// Only slot 1 is accepted; any other slot throws DestinationInvalidException.
				if( 1 == slot )
				{
					// The shared constant is used without cloning, since nothing is written into
					// it.
					cmd = Commands.SPC_STAT_VPD_SYSSLOT_ONE;
					if( !supported.isSupportedCommand(cmd) )
					{
						throw new CmdUnsupportedException();
					}
				}
				else
				{
					throw new DestinationInvalidException( "only one midplane" );
				}
				break;
				
			case MODULE_TYPE_CHASSIS:
				if( 1 == slot )
				{
					cmd = Commands.SPC_STAT_VPD_MIDPLANE;
					if( !supported.isSupportedCommand( cmd ) )
					{
						throw new CmdUnsupportedException();
					}
				}
				else
				{
					throw new DestinationInvalidException( "only one midplane" );
				}
				break;
			default:
				if( ASMLog.getWarningEnabled() )
				{
					StringBuffer sb = new StringBuffer();
					sb.append( "LIB - DC.BC -- VPDReader.readBlock() unknown module type = " );
					sb.append( moduleType );
					ASMLog.warning.println( sb );
				}
		}
		
		return readBlock( cmd, offset, length );
	}

	/**
	 * Sends the provided command and returns the VPD contained in the cards response.
	 * Asking for the module type and slot is preferred over passing the command directly.
	 * @param cmd a byte buffer containing 2 bytes with the module type and 1 byte 
	 * with the slot and a 2 byte short which contains the limit.
	 * @return <code>byte[]</code> containing a section or all of the VPD data,
	 * starting at byte 0.
	 * @exception SPException
	 */
	public byte [] readBlock( byte[] cmd ) throws SPException
	{
		// Reads from offset 0 up to ModuleVPDParser.LENGTH_PARSED_BYTES.
		return readBlock( cmd, 0, ModuleVPDParser.LENGTH_PARSED_BYTES );
	}

	/**
	 * Sends the provided command and returns the VPD contained in the cards response.
	 * @param cmd a byte buffer containing 2 bytes with the module type and 1 byte 
	 * with the slot and a 2 byte short which contains the offset and 2 bytes with the limit.
	 * @return <code>byte[]</code> containing a section or all of the VPD data,
	 * starting at offset.
	 * @exception SPException
	 */
	public byte[] readBlock( byte[] cmd, int offset, int length ) throws SPException
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "LIB - DC.BC -- VPDReader.readBlock(" );
		sb.append( offset );
		sb.append( ", " );
		sb.append( length );
		sb.append( ")" );
		String logPrefix = sb.toString();

		try
		{
			// The first two bytes hold an unsigned 16-bit count of the data that follows; adding 2
			// counts the length field itself, so a stored 203 gives 205 total bytes.
			byte response[] = readRawPortion( cmd, 0, 2 );
			int readLength = (int)IntelByteBuffer.ReadUSHORT( response, 0 ) + 2;
			// Bytes available from offset onward, capped at the requested length; for example
			// total 205, offset 5, length 300 gives 200.
			readLength = readLength - offset;
			if( readLength > length )
			{
				readLength = length;
				ASMLog.verbose.println( logPrefix + " reading all requested bytes, length = " + readLength );
			}
			else
			{
				ASMLog.verbose.println( logPrefix + " found max read length = " + readLength );
			}
			byte vpdData[] = new byte[readLength];
			int numBytesRead = 0; // keep track of how many bytes we have read
			// Each command reads at most 256 bytes and the last chunk shrinks to the remainder, so
			// 600 bytes are read as 256, 256 and 88.
			int numToRead = 256; // read in chunks of up to 256 bytes
		
			while( numBytesRead < readLength )
			{
				// make sure I don't read too much
				if( (readLength - numBytesRead) < numToRead )
				{
					numToRead = readLength - numBytesRead;
				}
				response = readRawPortion( cmd, offset + numBytesRead, numToRead );
				// If the device returns fewer bytes than asked, this copy throws
				// ArrayIndexOutOfBoundsException, reported below as CmdFailedException.
				System.arraycopy( response, 0, vpdData, numBytesRead, numToRead );
				numBytesRead += numToRead;
			}
			return vpdData;
		}
		catch( ArrayIndexOutOfBoundsException oobe )
		{
			ASMLog.error.println( logPrefix + " caught " + oobe );
			oobe.printStackTrace( ASMLog.verbose );
			throw new CmdFailedException( "VPDReader got back bad vpd data" );
		}
	}

	/**
	 * implements the helper function which actually sends the command and validates the response
	 * @param cmd the base command for getting vpd of your choice
	 * @param offset the offset you wish to start reading at. 0 relative
	 * @param length the amount you wish to read
	 * @return <code>byte[]</code> containing the data returned from the sp.
	 * @throws SPException
	 */
	protected byte[] readRawPortion( byte[] cmd, int offset, int length ) throws SPException
	{
		String logPrefix = "LIB - DC.BC -- VPDProvider.readRawPortion()";
		// Request data is the 2-byte offset at index 0 followed by the 2-byte length at index 2.
		byte sentData[] = new byte[4];
		IntelByteBuffer.WriteUSHORT( sentData, offset, 0 );
		IntelByteBuffer.WriteUSHORT( sentData, length, 2 );
		
		byte[] fullCmd = CommandFormatter.format( false, cmd, sentData );
		if( DEBUG_DUMP_CMD )
		{
			ASMLog.verbose.println( "------------------------------- Raw command to send ------------------------- " );
			Dump.dump( ASMLog.verbose, logPrefix, fullCmd );
		}
		fullCmd = session.getBase().sendCommand( fullCmd );
		if( DEBUG_DUMP_CMD )
		{
			ASMLog.verbose.println( "------------------------------- Raw command response ------------------------- " );
			Dump.dump( ASMLog.verbose, logPrefix, fullCmd );
		}
		
		// A response that does not validate is reported as CmdFailedException.
		if( CommandFormatter.validate( fullCmd ) )
		{
			byte respData[] = CommandFormatter.getData( fullCmd );
			if( DEBUG_DUMP_VPD )
			{
				// Dump no more than the requested length, even if the reply is longer.
				int dumpLength = Math.min( respData.length, length );
				ASMLog.verbose.println( "------------------------------- Raw response data ------------------------- " );
				Dump.dump( ASMLog.verbose, logPrefix, respData, dumpLength );
			}
			return respData;
		}
		else
		{
			throw new CmdFailedException( logPrefix + " unreachable statement reached." );
		}
	}
	
	/**
	 * Checks to see if the block of vpd data sought by the
	 * caller is the hardcoded block of data which is cached, and if so
	 * reads it, retrying while the device reports busy.
	 * @returns the cached vpd, for the specified area.
	 * @throws SPException if the data requested is not cached
	 */
	protected byte[] readCached( byte moduleType, byte slot, int offset, int length ) throws SPException
	{
		// Without cached-read support this throws CmdUnsupportedException rather than
		// CmdInvalidException; readBlock falls back to the direct read in that case as well.
		if( session.getSupportedCommands().isSupportedCommand( Commands.SPC_STAT_VPD_CACHED_DATA ) )
		{
			// Only reads starting at offset 0 and no longer than 205 bytes are served from the
			// cache; any other range ends in CmdInvalidException, which readBlock treats as a cue
			// to read directly.
			if(  (IBM_CACHED_OFFSET == offset) &&
			     (IBM_CACHED_LENGTH >= length) )
			{
				int retryCount = 0;
	
				while( true )
				{
					try
					{
						return readCachedHelper( moduleType, slot, offset, length );
					}
					catch( CmdDeviceBusyException cdbe )
					{
						if( ASMLog.getInfoEnabled() )
						{
							StringBuffer sb = new StringBuffer();
							sb.append( "LIB - DC.BC -- VPDReader.readCached() received device busy on attempt = " );
							sb.append( retryCount );
							ASMLog.info.println( sb );
						}
						// retryCount is compared before it is incremented: with retryAttempts 2,
						// up to three attempts are made with two waits of retryDelay, then the
						// busy exception is rethrown.
						if( retryCount++ < retryAttempts )
						{
							try
							{
								Thread.sleep( retryDelay );
							}
							catch( InterruptedException ie )
							{
								if( ASMLog.getInfoEnabled() )
								{
									ASMLog.info.println( "LIB - DC.BC -- VPDReader.readCached() interrupted between retries." );
								}
							}
						}
						else
						{
							throw cdbe;
						}
					}
				}
			}
			else
			{
				if( ASMLog.getInfoEnabled() )
				{
					StringBuffer sb = new StringBuffer();
					sb.append( "LIB - DC.BC -- VPDReader.readCached() target is out of hard-coded range.  " );
					sb.append( "offset = " );
					sb.append( offset );
					sb.append( ", length = " );
					sb.append( length );
					ASMLog.info.println( sb );
				}
			}
		}
		else
		{
			throw new CmdUnsupportedException( "reading cached not supported" );
		}
		
		throw new CmdInvalidException( "Target Area not cached." );
	}
	
	/**
	 * the actual worker function for reading cached data, kept apart so that catching and
	 * retrying can be done by the caller.
	 */
	protected byte[] readCachedHelper( byte moduleType, byte slot, int offset, int length ) throws SPException
	{
		String logPrefix = "LIB - DC.BC -- VPDReader.readCachedHelper()";
		
		// Reads just the 2-byte length field first, then the clamped range in a single command;
		// readCached keeps that range within 205 bytes.
		byte[] response = readCachedPortion( moduleType, slot, 0, 2 );
		int readLength = (int)IntelByteBuffer.ReadUSHORT( response, 0 ) + 2;
		readLength = readLength - offset;
		if( readLength > length )
		{
			readLength = length;
			ASMLog.verbose.println( logPrefix + " reading all requested bytes, length = " + readLength );
		}
		else
		{
			ASMLog.verbose.println( logPrefix + " found max read length = " + readLength );
		}
		response = readCachedPortion( moduleType, slot, offset, readLength );
		
		return response;
	}
	
	/**
	 * Worker function that builds and sends the read cached command.
	 * @param offset 0 based byte offset to start reading
	 * @param length number of bytes you want to read
	 * @returns the cached vpd data returned by the sp
	 * @throws SPException
	 */
	protected byte[] readCachedPortion( byte moduleType, byte slot, int offset, int length ) throws SPException
	{
		String logPrefix = "LIB - DC.BC -- VPDReader.readCachedPortion()";
		
		// Request layout is module type at 0, slot at 1, 2-byte offset at 2 and 2-byte length at
		// 4, six bytes in all.
		byte sentData[] = new byte[CACHE_READ_DATA_LENGTH];
		sentData[CACHE_READ_OFFSET_MOD_TYPE] = moduleType;
		sentData[CACHE_READ_OFFSET_SLOT]     = slot;
		IntelByteBuffer.WriteUSHORT( sentData, offset, CACHE_READ_OFFSET_OFFSET );
		IntelByteBuffer.WriteUSHORT( sentData, length, CACHE_READ_OFFSET_LENGTH );
		
		byte cmd[] = CommandFormatter.format( false, Commands.SPC_STAT_VPD_CACHED_DATA, sentData, sentData.length );
		
		cmd = session.getBase().sendCommand( cmd );
		
		if( CommandFormatter.validate( cmd ) )
		{
			if( CommandFormatter.validate( cmd ) )
			{
				byte respData[] = CommandFormatter.getData( cmd );
			
				if( DEBUG_DUMP_VPD )
				{
					int dumpLength = Math.min( respData.length, length );
					ASMLog.verbose.println( "------------------------------- Raw response data ------------------------- " );
					Dump.dump( ASMLog.verbose, logPrefix, respData, dumpLength );
				}
				return respData;
			}
		}
		else
		{
			throw new CmdFailedException( logPrefix + " unreachable statement" );
		}
		
		throw new CmdFailedException( logPrefix + " unreachable statement" );
	}
}
