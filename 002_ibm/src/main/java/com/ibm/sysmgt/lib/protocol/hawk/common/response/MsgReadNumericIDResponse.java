package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgWriteNumericIDRequest;
import com.ibm.util.debug.ASMLog;

/**
 * The numeric ID is stored and returned through setNumericID and getNumericID, both inherited from
 * the request class.
 */
public class MsgReadNumericIDResponse extends MsgWriteNumericIDRequest {

		//constructors
		/** Constructor
		 * @param cmdBytes bytes containing the command for this object
		 * @exception CmdInvalidException if attempting to create this
			 object from an invalid command.
		 */
		public MsgReadNumericIDResponse(byte[] cmdBytes) throws CmdInvalidException {

			// The superclass constructor takes an ID argument. The parsed ID replaces it once
			// getCmdFromBytes runs.
			super(new String());
			getCmdFromBytes(cmdBytes);
			setResponseType((byte) 0);
		}

		// general methods
		/**
		* Takes byte[] and converts it to a command.
		* @param cmdBytes byte[] - bytes containing command to be used for conversion
		* @exception CmdInvalidException is byte array is null or empty.
		*/
		@Override
		public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {

			try {
				if ((cmdBytes == null) || (cmdBytes.length == 0)) {
					throw new CmdInvalidException(
						this.toString() + ":getCmdFromBytes()  "
							+ "Byte Array is null or empty.");
				}

				// Byte 1 must be 21, the type this class parses.
				if (21
					!= cmdBytes[1]) {
					throw new CmdInvalidException(
						this.toString()
							+ ":getCmdFromBytes()  "
							+ "Invalid Hawk Command Type");
				}

				// A length of 17 is the type byte plus the 16 ID bytes. 18 is also accepted.
				if ((17 != cmdBytes[ 0 ])
					&& (18 != cmdBytes[0])) {
					throw new CmdInvalidException(
						this.toString() + ":getCmdFromBytes()  "
							+ "Invalid Hawk Command Length");
				}

				// The ID is decoded from bytes 2 to 17 using the platform default charset, so the
				// array needs at least 18 bytes.
				setCmdLength(cmdBytes[0]);
				setCmdType(cmdBytes[1]);

				// the numeric ID is the 16 bytes following the length and type bytes
				setNumericID(
					new String(
						cmdBytes,
						2,
						MAX_NUMERIC_ID_LENGTH));
			}
			catch (ArrayIndexOutOfBoundsException oobe) {
				// A one-byte array ends here, as a CmdInvalidException with no message.
				throw new CmdInvalidException();
			}
			catch (CmdInvalidException cie) {
				throw cie;
			}

			return;
		}

		/**
		* printCmd()
		* Prints the contents of the command with print syntax to ASMLog.verbose
		*/
		@Override
		public void printCmd() {
			ASMLog.verbose.println("Cmd Length:  " + getCmdLength());
			ASMLog.verbose.println("Cmd Type ID: " + getCmdType());
			ASMLog.verbose.println("Numeric ID:  " + getNumericID());

			return;
		}

}
