package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Provider interface for Boot Order for Multiple Nodes 
 * 
 *
 */
public interface BOFMConfigProviderInterface {

    /**
	 * Set a BAM's BOFM Enabled
	 * @param bc
	 * @param bam
	 * @param bofm
	 * @throws SPException
	 */
	public void setBAMEnabled (int bc, int bam, boolean bofm) throws SPException;
	
	/**
	 * Get a BAM's BOFM Enabled State
	 * @param bc
	 * @param bam
	 * @return
	 * @throws SPException
	 */
	public boolean getBAMEnabled (int bc, int bam) throws SPException;
	
	/**
	 * Get All parameters that are in the BOFM\BC\BAM\Parameters menu
	 * @param bc
	 * @param bam
	 * @return
	 * @throws SPException
	 */
	public BOFMData getBAMParameters (int bc, int bam) throws SPException;
	
	/**
	 * Set All parameters that are in the BOFM\BC\BAM\Parameters menu
	 * @param bc
	 * @param bam
	 * @param bofmData
	 * @throws SPException
	 */
	public void setBAMParameters (int bc, int bam, BOFMData bofmData) throws SPException;
	
	/**
	 * Get All parameters that are in the BOFM\BC\BAM\Results menu
	 * @param bc
	 * @param bam
	 * @return
	 * @throws SPException
	 */
	public BOFMResults getBAMResults (int bc, int bam) throws SPException;
	
	/**
	 * Get All parameters that are in the BOFM\BC\BAM\Support Information menu
	 * @param bc
	 * @param bam
	 * @return
	 * @throws SPException
	 */
	public BOFMSupportInfomartion getBAMSupportInfo (int bc, int bam) throws SPException;
	

	/**
	 * Set All BAM's BOFM Enabled
	 * @param bc
	 * @param bofm
	 * @throws SPException
	 */
	public void setBAMEnabled (int bc, boolean bofm) throws SPException;
	
	/**
	 * Get BOFM Enabled for All BAMs.  Takes the last BAM in the list.
	 * @param bc
	 * @return
	 * @throws SPException
	 */
	public boolean getBAMEnabled (int bc) throws SPException;
	
	/**
	 * Get Parameters for All BAMs.  Takes the last BAM in the list.
	 * @param bc
	 * @return
	 * @throws SPException
	 */
	public BOFMData getBAMParameters (int bc) throws SPException;
	
	/**
	 * Set All parameters that are in the BOFM\BC\BAM\Parameters menu for All BAMs
	 * @param bc
	 * @param bofmData
	 * @throws SPException
	 */
	public void setBAMParameters (int bc, BOFMData bofmData) throws SPException;
	
	/**
	 * Get All parameters that are in the BOFM\BC\BAM\Results menu
	 * @param bc
	 * @return
	 * @throws SPException
	 */
	public BOFMResults getBAMResults (int bc) throws SPException;
	
	/**
	 * Get All parameters that are in the BOFM\BC\BAM\Support Information menu
	 * @param bc
	 * @return
	 * @throws SPException
	 */
	public BOFMSupportInfomartion getBAMSupportInfo (int bc) throws SPException;
	
	/**
	 * Same as setBAMEnabled(bc, bam, bofm) with an added slot argument. slot is a signed byte, so
	 * values above 127 must be passed in their wrapped negative form.
	 */
	public void setBAMEnabled (int bc, int bam, byte slot, boolean bofm) throws SPException;
	
	/**
	 * Slot-specific variant of setBAMParameters(bc, bam, bofmData), with the same signed-byte
	 * limit on slot.
	 */
	public void setBAMParameters (int bc, int bam, byte slot, BOFMData bofmData) throws SPException;
	
	/**
	 * Slot-specific variant of the all-BAM form setBAMEnabled(bc, bofm).
	 */
	public void setBAMEnabled (int bc, byte slot, boolean bofm) throws SPException;
	
	/**
	 * Slot-specific variant of the all-BAM form setBAMParameters(bc, bofmData).
	 */
	public void setBAMParameters (int bc, byte slot, BOFMData bofmData) throws SPException;
	

	/**
	 * Apply Configuration.
	 * @param retrieveOnly - Retrieve current data.
	 * @param ignoreNodeErrors - Ignore BAM errors during the disable, power on, or update of blade data.
	 * @param dryRun - Outputs the parse results, requested configuration changes, removed configuration, and disable, power on  
	 *                 and update operations.  Does not actually apply the configuration.
	 * @param autoGenerate - Creates a BOFM configuration file based on the current configuration.
	 * @param force - If one or more BAMs is powered on, forces the disable and update operations.
	 * @return True if the command was processed successfully\n
	 * 		False if the command is not processed successfully.
	 * @throws SPException on processing failure.
	 */
	boolean applyConfiguration(boolean retrieveOnly, boolean ignoreNodeErrors, boolean dryRun, 
		      boolean autoGenerate, boolean force) throws SPException;
	
	
	/**
	 * Retrieve BOFM Configuration.
	 * @return True if the command was processed successfully\n
	 * 		False if the command is not processed successfully.
	 * @throws SPException on processing failure.
	 */
	boolean retrieveConfiguration() throws SPException;
	
	/**
	 * Execute the Dry Run.
     * @param retrieveOnly - Retrieve current data.
     * @param ignoreNodeErrors - Ignore BAM errors during the disable, power on, or update of blade data.
     * @param dryRun - Outputs the parse results, requested configuration changes, removed configuration, and disable, power on  
     *                 and update operations.  Does not actually apply the configuration.
     * @param autoGenerate - Creates a BOFM configuration file based on the current configuration.
     * @param force - If one or more BAMs is powered on, forces the disable and update operations.
	 * @return True if the command was processed successfully.\n
	 * 		False if the command is not processed successfully.
	 * @throws SPException on processing failure.
	 */
	boolean executeDryRun(boolean retrieveOnly, boolean ignoreNodeErrors, boolean dryRun, 
		      boolean autoGenerate, boolean force) throws SPException;
	
	/**
	 * Returns the auto generated configuration file.
	 * @param bufLastEntryID - Last entry ID buffer.
	 * @return True if the command was processed successfully.\n
	 * 		False if the command is not processed successfully.
	 * @throws SPException on processing failure.
	 */
	boolean autoGenerateConfig(byte[] bufLastEntryID) throws SPException;
	
	/**
	 * get the BOFM Status.
	 * @return BOFMStatus.
	 * @throws SPException on processing failure.
	 * @see BOFMStatus
	 */
	BOFMStatus getCurrentStatus() throws SPException;
	
	/**
	 * Get the BOFM BC Info for a specific BC.
	 * @param bcNumber - BladeCenter id.
	 * @return BOFM BC Information.
	 * @throws SPException on processing failure.
	 * @see BOFMBCInfo
	 */
	BOFMBCInfo getBCInfo(byte bcNumber) throws SPException;
	
	/**
	 * Get the BOFM Parse Errors.
	 * @param updateID - Update ID.
	 * @return BOFM Parse Error.
	 * @throws SPException on processing failure.
	 */
	BOFMParseError getParseErrors(byte updateID) throws SPException;
	
	/**
	 * Get the duplicated GUIDs.
	 * @param param - request parameter.
	 * @return BOFM Duplicate IDs.
	 * @throws SPException on processing failure.
	 */
	BOFMDupIDs getDuplicatedIDs(byte param) throws SPException;
	
	/**
	 * Get the Dry Run Info for a specific Slot.
	 * @param bcNumber - BladeCenter ID.
	 * @param bamNumber - BAM ID.
	 * @param bsn - request parameter.
	 * @return BOFM DryRun Information.
	 * @throws SPException on processing failure.
	 */
	BOFMDryRunInfo getDryRunInfo(byte bcNumber, byte bamNumber, byte bsn) throws SPException;
	
	/**
	 * Set New User Password
	 * @param all - True if change password for all users.\n
	 *            - False if change password for a particular user.
	 * @param userName - Name of the user.
	 * @param password - Password value.
	 * @return True if the command was processed successfully.\n
	 * 		False if the command is not processed successfully.
	 * @throws SPException on processing failure.
	 */
	boolean setNewUserPassword(boolean all, String userName, String password) throws SPException;
	
	/**
	 * Set Ignore Errors Flag.
	 * @param flag - Ignore Errors Flag.
	 * @return True if the command was processed successfully.\n
	 * 		False if the command is not processed successfully.
	 * @throws SPException on processing failure.
	 */
	boolean ignoreErrors(boolean flag) throws SPException;
	
	/**
	 * Bofm Confirm
	 * @return
	 * @throws SPException
	 */
	boolean applyConfirmation() throws SPException;

	/**
	 * Reset BOFM
	 * @return
	 * @throws SPException
	 */
	boolean reset() throws SPException;

}
