package com.ibm.sysmgt.lib.protocol.hawk.common;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.util.IntelByteBuffer;

import java.io.NotSerializableException;

/**
 * HAWK command that allows any command sent in from command line raw data
 *  via HAWK
 */
public class HawkCmdRequest extends HawkCmd {
	
	/**
	 * Format version written at buf[0] by save. restore returns null for any other value.
	 */
	private static final byte VERSION = 0x01;

	protected byte [] reqData;
	protected int reqDataOffset;
	protected int reqDataLen;
	
	/**
	 * Keeps a reference to _reqData rather than a copy. restore passes the whole saved buffer with
	 * offset 7.
	 */
	protected HawkCmdRequest(boolean _isRead, byte _responseType,
			byte _expectedCmdType, byte _cmdType,
			byte [] _reqData, int _reqDataOffset, int _reqDataLen)
	{
		_is_read = _isRead;
		_response_type = _responseType;
		_expected_cmd_type = _expectedCmdType;
		_cmd_type = _cmdType;
		reqData = _reqData;
		reqDataOffset = _reqDataOffset;
		reqDataLen	  = _reqDataLen;
		_cmd_data = null;
		// The length byte is the data plus the type byte, for example 3 request bytes give 4.
		_cmd_length = (byte)(reqDataLen+1);
	}
	
	public byte [] getFormattedCommandBytes(){
		
		byte [] buf = new byte[255];
		
		// Copies straight from reqData instead of calling flattenCommandData. More than 253 bytes
		// throws.
		buf[0] = (byte)(1+reqDataLen);
		buf[1] = this.getCmdType();
		System.arraycopy(reqData, reqDataOffset, buf, 2, reqDataLen);
		
		return buf;
	}
	
	/**
	 * Flatten out the command data to be sent rather than using the
	 *  cmd_data member variable, because cmd_data may have extra bytes
	 *  in it that won't be meant to be sent (depending on how the flatten
	 *  was done)
	 * @return properly formed and formatted byte array for the given command, as per HAWK Specification
	 */
	public byte [] flattenCommandData() {
		_cmd_data = new byte[reqDataLen];
		System.arraycopy(reqData, reqDataOffset, _cmd_data, 0, reqDataLen);
		return _cmd_data;				
	}
	
	// save to our persistent format (not full serialization)
	public static final byte [] save(HawkCmd reqCmd) {
		byte [] cmdBytes = reqCmd.flattenCommandData();
		// The layout is version, read flag, response type, expected type and command type (bytes
		// 0-4), then a 2-byte length at 5-6, then the data from 7. For example, 2 data bytes give
		// a 9-byte buffer. Lengths above 65535 cannot be stored in the 2-byte field.
		byte [] buf = new byte[7+cmdBytes.length];
		buf[0] = VERSION;
		buf[1] = (reqCmd.getIsReadFlag() ? (byte)1 : (byte)0);
		buf[2] = reqCmd.getResponseType();
		buf[3] = reqCmd.getExpectedCmdType();
		buf[4] = reqCmd.getCmdType();
		IntelByteBuffer.WriteUSHORT(buf, cmdBytes.length, 5);
		System.arraycopy(cmdBytes, 0, buf, 7, cmdBytes.length);
		return buf;
	}
	
	// restore from our persistent format
	public static final HawkCmd restore(byte [] buf) {
		if (buf[0] != VERSION)
			return null;
		
		// Any value other than 1 restores as false.
		boolean _isRead = (buf[1] == 1);
		byte	_responseType = buf[2];
		byte	_expectedCmdType = buf[3];
		byte	_cmdType		= buf[4];
		int     _cmdReqLen     = IntelByteBuffer.ReadUSHORT(buf, 5);
				
		// The stored length is not checked here. A buffer shorter than 7 plus that length makes
		// flattenCommandData throw later.
		HawkCmdRequest reqCmd = new HawkCmdRequest(_isRead,_responseType,_expectedCmdType,_cmdType,buf,7,_cmdReqLen);
		return reqCmd;
	}
	
	public void getCmdFromBytes(byte [] cmdBytes) throws CmdInvalidException {
		throw new CmdInvalidException("HawkCmdRequest class does not support response data");
	}	
	
	public void writeObject(Object obj) throws NotSerializableException {
		throw new NotSerializableException("Not Serializable");
	}
}
