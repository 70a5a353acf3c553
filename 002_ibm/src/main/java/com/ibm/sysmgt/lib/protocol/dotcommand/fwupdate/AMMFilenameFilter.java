/*
 * Sets up an MMFilenameFilter for PKT files, deriving the file family and target key from the
 * numeric target type. The static helpers map types 1, 2 and 11 and give defaults for any other
 * type.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

public class AMMFilenameFilter extends MMFilenameFilter {

	public static final String	FILENAME_AMM_FWUPDATE_BR   = "CNETBRUS.pkt";
	public static final String	FILENAME_AMM_FWUPDATE_MN   = "CNETMNUS.pkt";
	public static final String	FILENAME_AMM_FWUPDATE      = "CNETCMUS.pkt";
	public static final String	FILENAME_TARGET_KEY_AMM    = "CM";

	protected byte[] bBRFile;
	protected byte[] bMNFile;
	
	public AMMFilenameFilter(DCCommSession _session, int _type) {
		super(_session, _type);
		fileExtension = "PKT";
		fileFamily = getFilenameFamilyForTargetType(type);
		targetKey  = getTargetKeyForTargetType(session, type);
	}
	
	/**
	 * Types 1, 2 and 11 all give family 1; any other type keeps 0.
	 */
	public static byte getFilenameFamilyForTargetType(int type) {
		byte family = 0;
		switch (type) {
			case 1 :
			case 2 :
			case 11 :
				family = 1;
				break;
		}
		return family;
	}
	
	/**
	 * Type 1 gives "MN", 2 gives "BR" and 11 gives "CM"; any other type yields the empty string.
	 */
	public static String getTargetKeyForTargetType(DCCommSession session, int type) {
		String targetKey = "";
		switch (type) {
			case 1 :
				targetKey        = "MN";
				break;
			case 2 :
				targetKey        = "BR";
				break;
			case 11 :
				targetKey   = AMMFilenameFilter.FILENAME_TARGET_KEY_AMM;
				break;
		}
		return targetKey;	
	}
}
