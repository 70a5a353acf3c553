package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

/**
 * Class encapsulating BOFM BC Info data.
 *  
 *
 */
public class BOFMBCInfo implements BOFMConstants {

	/**
	 * 	128 - char - hostname
	 */
	protected String hostname;
	
	/**
	 *	1 - bofm_state - BOFMConstants.BOFM_BC
	 *		0 = Ignore
	 *		1 = Normal
	 *		2 = Login Failed
	 *		3 = Connect Failed
	 *		4 = Retrieve Failed
	 *		5 = Disable Failed
			6 = Apply Failed
	 * 		etc.
	 */
	protected int bofmState;
	
	/**
	 *	1 - bofmActionActive
	 */
	protected int bofmActionActive;
	
	/**
	 * 	2 - slot flag
	 * 		This variable is a bitmask representing each slot in the BladeCenter that has 
	 * 		been specified in the BCFG file.  For example, a value of 0x0081 would represent 
	 * 		slot 1 and slot 8 as previous being in BOFM mode.
	 */
	protected int slotFlagPrevBofmMode;

	/**
	 * 	2 - slot flag
	 */
	protected int slotFlagNewBofmMode;
	
	/**
	 * 	2 - slot flag
	 */
	protected int slotFlagBofmIgnore;

	/**
	 * 	2 - slot flag
	 */
	protected int slotFlagNeedReconfiguration;
	
	/**
	 * 	2 - slot flag
	 */
	protected int slotFlagPoweredOn;
	
	/**
	 * 	2 - slot flag
	 */
	protected int slotFlagDisableSuccessful;

	/**
	 * 	2 - slot flag
	 */
	protected int slotFlagDisableFailed;
	
	/**
	 * 	2 - slot flag
	 */
	protected int slotFlagApplyFailed;
	
	/**
	 * Constructor
	 * 
	 * @param in - byte[] - result of the BMC command
	 */
	public BOFMBCInfo(byte[] in) throws DataInvalidException {
		
		// check for the return data size
		if (in.length != BOFM_BC_PACKET_SIZE) {
		    // The packet must be exactly BOFM_BC_PACKET_SIZE (146) bytes. The reads below go up to
		    // index 145, so a shorter array would overrun. A null array fails on the length access
		    // before this message is built.
		    throw new DataInvalidException("Invalid BOFM BC Info packet - not "
			+ BOFM_BC_PACKET_SIZE + " bytes.  Received "
			+ in.length + " bytes");
		}
		
		// Bytes 0-127 hold the hostname, decoded with the platform default charset. trim() drops
		// leading and trailing characters up to U+0020, which includes NUL padding.
		hostname = new String(in, 0, 128).trim();
		// Java bytes are signed, so raw values 0x80-0xFF arrive negative and are rejected by the
		// range check below.
		bofmState = in[128];
		// The state must be a valid index into BOFM_BC (0-6), because getBofmStateString indexes
		// that array directly.
		if (bofmState < 0 || bofmState >= BOFM_BC.length) {
		    throw new DataInvalidException("Invalid BOFM BC Info packet: Invalid BOFM state " + bofmState);
		}
		// This byte is stored without a range check and is negative for raw values of 0x80 and
		// above.
		bofmActionActive = in[129];
		// Each slot flag is a 16-bit big-endian value. The high byte is shifted and masked with
		// 0xFF00 to drop sign extension, and the low byte is masked with 0x00FF. Example: bytes
		// 0x00, 0x81 give 0x0081, which is slots 1 and 8; bytes 0x80, 0x00 give 0x8000, not a
		// negative number. Results always fall in 0-65535.
		slotFlagPrevBofmMode = ((in[130] << 8) & 0xFF00) | ((in[131]) & 0x00FF);
		slotFlagNewBofmMode = ((in[132] << 8) & 0xFF00) | ((in[133]) & 0x00FF);
		slotFlagBofmIgnore = ((in[134] << 8) & 0xFF00) | ((in[135]) & 0x00FF);
		slotFlagNeedReconfiguration = ((in[136] << 8) & 0xFF00) | ((in[137]) & 0x00FF);
		slotFlagPoweredOn = ((in[138] << 8) & 0xFF00) | ((in[139]) & 0x00FF);
		slotFlagDisableSuccessful = ((in[140] << 8) & 0xFF00) | ((in[141]) & 0x00FF);
		slotFlagDisableFailed = ((in[142] << 8) & 0xFF00) | ((in[143]) & 0x00FF);
		slotFlagApplyFailed = ((in[144] << 8) & 0xFF00) | ((in[145]) & 0x00FF);
	}
	
	  /**
	    * Returns a string representation of the BOFMBCInfo
	    * @return a string representation of the BOFMBCInfo
	    */
	   public String toString() {
		   // Slot flags are printed in decimal, so 0x0081 appears as 129.
		   StringBuffer sb = new StringBuffer();
		   sb.append("BOFM BC Info:\n");
		   sb.append("\tHostname: "+hostname+"\n");
		   sb.append("\tBOFM State: "+getBofmStateString()+"\n");
		   sb.append("\tBOFM Action Active: "+bofmActionActive+"\n");
		   sb.append("\tSlot Flag Prev BOFM Mode: "+slotFlagPrevBofmMode+"\n");
		   sb.append("\tSlot Flag New BOFM Mode: "+slotFlagNewBofmMode+"\n");
		   sb.append("\tSlot Flag BOFM Ignore: "+slotFlagBofmIgnore+"\n");
		   sb.append("\tSlot Flag Need Reconfiguration: "+slotFlagNeedReconfiguration+"\n");
		   sb.append("\tSlot Flag Powered On: "+slotFlagPoweredOn+"\n");
		   sb.append("\tSlot Flag Disable Successful: "+slotFlagDisableSuccessful+"\n");
		   sb.append("\tSlot Flag Disable Failed: "+slotFlagDisableFailed+"\n");
		   sb.append("\tSlot Flag Apply Failed: "+slotFlagApplyFailed+"\n");
		   return sb.toString();
	   }
	   
	/**
	 * @return the bofmActionActive
	 */
	public int getBofmActionActive() {
		return bofmActionActive;
	}

	/**
	 * @return the bofmState
	 */
	public String getBofmStateString() {
		// This index is valid only while bofmState stays within 0-6. The constructor enforces
		// that; setBofmState does not check.
		return BOFM_BC[bofmState];
	}

	/**
	 * @return the bofmState
	 */
	public int getBofmState() {
		return bofmState;
	}

	/**
	 * @return the hostname
	 */
	public String getHostname() {
		return hostname;
	}
	
	/**
	 * @return the slotFlagApplyFailed
	 */
	public int getSlotFlagApplyFailed() {
		return slotFlagApplyFailed;
	}
	/**
	 * @return the slotFlagDisableFailed
	 */
	public int getSlotFlagDisableFailed() {
		return slotFlagDisableFailed;
	}
	/**
	 * @return the slotFlagDisableSuccessful
	 */
	public int getSlotFlagDisableSuccessful() {
		return slotFlagDisableSuccessful;
	}
	/**
	 * @return the slotFlagNeedReconfiguration
	 */
	public int getSlotFlagNeedReconfiguration() {
		return slotFlagNeedReconfiguration;
	}
	/**
	 * @return the slotFlagNewBofmMode
	 */
	public int getSlotFlagNewBofmMode() {
		return slotFlagNewBofmMode;
	}
	/**
	 * @return the slotFlagPoweredOn
	 */
	public int getSlotFlagPoweredOn() {
		return slotFlagPoweredOn;
	}
	/**
	 * @return the slotFlagPrevBofmMode
	 */
	public int getSlotFlagPrevBofmMode() {
		return slotFlagPrevBofmMode;
	}	
	
	/**
	 * @param bofmActionActive the bofmActionActive to set
	 */
	protected void setBofmActionActive(int bofmActionActive) {
		this.bofmActionActive = bofmActionActive;
	}

	/**
	 * @param bofmState the bofmState to set
	 */
	protected void setBofmState(int bofmState) {
		this.bofmState = bofmState;
	}

	/**
	 * @param hostname the hostname to set
	 */
	protected void setHostname(String hostname) {
		this.hostname = hostname;
	}

	/**
	 * @param slotFlagApplyFailed the slotFlagApplyFailed to set
	 */
	protected void setSlotFlagApplyFailed(int slotFlagApplyFailed) {
		this.slotFlagApplyFailed = slotFlagApplyFailed;
	}

	/**
	 * @param slotFlagDisableFailed the slotFlagDisableFailed to set
	 */
	protected void setSlotFlagDisableFailed(int slotFlagDisableFailed) {
		this.slotFlagDisableFailed = slotFlagDisableFailed;
	}

	/**
	 * @param slotFlagDisableSuccessful the slotFlagDisableSuccessful to set
	 */
	protected void setSlotFlagDisableSuccessful(int slotFlagDisableSuccessful) {
		this.slotFlagDisableSuccessful = slotFlagDisableSuccessful;
	}

	/**
	 * @param slotFlagNeedReconfiguration the slotFlagNeedReconfiguration to set
	 */
	protected void setSlotFlagNeedReconfiguration(int slotFlagNeedReconfiguration) {
		this.slotFlagNeedReconfiguration = slotFlagNeedReconfiguration;
	}

	/**
	 * @param slotFlagNewBofmMode the slotFlagNewBofmMode to set
	 */
	protected void setSlotFlagNewBofmMode(int slotFlagNewBofmMode) {
		this.slotFlagNewBofmMode = slotFlagNewBofmMode;
	}

	/**
	 * @param slotFlagPoweredOn the slotFlagPoweredOn to set
	 */
	protected void setSlotFlagPoweredOn(int slotFlagPoweredOn) {
		this.slotFlagPoweredOn = slotFlagPoweredOn;
	}

	/**
	 * @param slotFlagPrevBofmMode the slotFlagPrevBofmMode to set
	 */
	protected void setSlotFlagPrevBofmMode(int slotFlagPrevBofmMode) {
		this.slotFlagPrevBofmMode = slotFlagPrevBofmMode;
	}
    public int getSlotFlagBofmIgnore() {
      return slotFlagBofmIgnore;
    }
    protected void setSlotFlagBofmIgnore(int slotFlagBofmIgnore) {
      this.slotFlagBofmIgnore = slotFlagBofmIgnore;
    }

}
