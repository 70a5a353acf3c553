package com.ibm.sysmgt.lib.protocol.hawk.avatar.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertFanInformationResponse;
import com.ibm.util.debug.ASMLog;

/**
 * Will allow developer to store and retrieve a properly formatted Avatar Fan
 * Information Response
 *
 */
public class AvatarAlertFanInformationResponse extends AlertFanInformationResponse {

	/**
	 * Raw second speed value from byte 3, kept as a signed byte the way it was received.
	 */
	protected byte bilgeFanSpeed;

	/**
	 * Constructs the Avatar Alert Fan Information Response from the byte array
	 * passed in
	 * 
	 * @param cmdBytes
	 *            Byte Array containing Command in it.
	 * @throws CmdInvalidException
	 *             If Invalid command
	 */
	public AvatarAlertFanInformationResponse(byte[] cmdBytes)
			throws CmdInvalidException {
		super(cmdBytes);
	}

	/**
	 * Parses a byte array Command, and retrieves the component parts.
	 * 
	 * 
	 * @param cmdBytes
	 *            Byte Array containing Command
	 * @throws CmdInvalidException
	 *             When Invalid Hawk Command Response Type is contained in
	 *             cmdBytes
	 */
	@Override
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {
		// Only CmdInvalidException passes through unchanged. Any other exception, such as an index
		// past the end of a short array, is logged and wrapped in a CmdInvalidException.
		try {
			// Do some checks
			if (cmdBytes == null || cmdBytes.length == 0)
				throw new CmdInvalidException(toString()
						+ ":getCmdFromBytes()  Byte Array is null or empty.");

			// Check for correct Hawk Command Type for this class
			if (-94 != cmdBytes[1])
				throw new CmdInvalidException(toString()
						+ ":getCmdFromBytes()  Invalid Hawk Command Type");
			
			// Make sure length correct
			if (27 != (int) cmdBytes[0] 
			      && 28 != (int) cmdBytes[0]) 		        
			      throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");
				
			// Byte 0 is the declared length and must be 27 or 28. Byte 1 is the type and must be
			// -94, the signed byte form of 0xA2. The declared length is what gets checked, not
			// cmdBytes.length.
			setCmdLength(cmdBytes[0]);
			setCmdType(cmdBytes[1]);
			setFanSpeed(cmdBytes[2]);
			bilgeFanSpeed = cmdBytes[3];
			
			// Each pair is the avatar byte followed by the bilge byte.
			fansExpected = combineAvatarBilgeBits(cmdBytes[4], cmdBytes[5]);			
			fansInstalled = combineAvatarBilgeBits(cmdBytes[6], cmdBytes[7]);
			fansFailed = combineAvatarBilgeBits(cmdBytes[8], cmdBytes[9]);
			
			// Integer division makes both allowed lengths give 9 RPM slots: (27 - 9) / 2 = 9 and
			// (28 - 9) / 2 = 9.
			maxNumFans = (cmdBytes[0] - 9)/2;
			fanRpms = new int[maxNumFans];

			int j;
			for (j=0; j < maxNumFans; j++) {
				 // Each fan takes two bytes starting at byte 10, so fan j uses bytes 10 + 2j and
				 // 11 + 2j.
				 setFanRPMs(UtilityFormatter.convertShortToUnsignedInt(
						       	   UtilityFormatter.convertBytesToShort(cmdBytes[10 + 2*j], cmdBytes[10 + 2*j + 1])),j);				
			}				
		} catch (CmdInvalidException cie) {
			  ASMLog.error.println("AvatarAlertFanInformationResponse: getCmdFromBytes() caught exception " + cie);
		      throw cie;
		} catch (Exception e) {
			  ASMLog.error.println("AvatarAlertFanInformationResponse: getCmdFromBytes() caught exception " + e);
		      throw new CmdInvalidException(e.toString());
		}
		
	}

	/**
	 * Combines the two fan bytes sent by Avatar into one value:
	 *    bits 0:5 of avatar_bits become bits 0:5 of the result
	 *    bits 0:2 of bilge_bits become bits 6:8 of the result
	 *              
	 *  @param  avatar_bits    Bits relating to Avatar Fans
	 *  @param  bilge_bits     Bits relating to Bilge Fans
	 *  @return integer representing combined bits   
	 */
	protected int combineAvatarBilgeBits(byte avatar_bits, byte bilge_bits) {
		// The masks discard the sign extension from the byte-to-int cast. Example: avatar 0x05 and
		// bilge 0x02 give 0x80 | 0x05 = 0x85.
		int all = (((int)bilge_bits << 6) & 0x01C0);
		all |= ((int)avatar_bits & 0x003F);	
		
		return all;
	}
	

	/**
	 *  Separates a combined fan value back into two bytes:
	 *    Byte 0:   bits 0:5 of the value
	 *    Byte 1:   bits 6:8 of the value, shifted down to bits 0:2
	 *  
	 *  @param  all   Combined fan value
	 *  @return           Returns a byte array (of two bytes) with appropriate values loaded 
	 */
	protected byte[] separateAvatarBilgeBits(int all) {
		byte[] sepBits = new byte[2];
		
		// Example: 0x85 splits back into 0x05 and 0x02.
		sepBits[0] = (byte)(all & 0x003F);
		sepBits[1] = (byte)((all >> 6) & 7);
		
		return sepBits;
	}
}
