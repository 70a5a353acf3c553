/*
 * Picks a concrete firmware-update factory for a live session by checking the provider's
 * management hardware family and then the connected service processor type, and hands the session
 * to that factory's constructor. Callers then use the returned factory's getProvider to get an
 * FWUpdateProvider for one firmware file, and getFileFilter to narrow candidate files. Any family
 * or processor type not listed ends in CmdUnsupportedException, so callers never receive null.
 */
package com.ibm.sysmgt.lib.fwupdate;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.AMMFirmwareFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.CompressedFirmwareFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.EagleFirmwareFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.MMFirmwareFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.RangerFirmwareFactory;
import com.ibm.util.debug.ASMLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

public abstract class FWUpdateFactory {

    /**
     * Each subclass supplies the filter for a caller-chosen fileType code, and each implementation
     * defines which codes are valid.
     */
    public abstract FilenameFilter getFileFilter(int fileType);
	/**
	 * This method gets a FWUpdateFactory for the communication session.
	 * This is used to protect against invalid file types for particular
	 * types of management hardware.
	 */
	public static FWUpdateFactory getFactoryForCommSession(CommSession commSession)
	throws CmdUnsupportedException {
		// switch on the management hardware family, then on the connected service processor type
		switch(commSession.getCommProvider().getManagementHardwareFamily()) {

			// Family 2 is always refused, so no factory is ever built for it.
			case 2: {
				throw new CmdUnsupportedException("Hawk Firmware Flash Unsupported");
			}

			case 1: {
				// Every branch of this inner switch returns or throws, so control never falls out
				// of case 1 into the outer default.
				switch(commSession.getConnectedSPType()) {

					case DCCommSession.SP_TYPE_DOTCMD_RANGER: {
						ASMLog.verbose.println("FWUpdateFactory.getFactoryForCommSession(): returning RangerFirmwareFactory");
						// The cast assumes family 1 sessions are DCCommSession instances; any
						// other CommSession class raises ClassCastException here.
						return new RangerFirmwareFactory((DCCommSession)commSession);
	
					}

					// The stacked labels share one body, so the option and base variants get the
					// same compressed-image factory.
					case DCCommSession.SP_TYPE_DOTCMD_WISEMAN_OPTION: 
					case DCCommSession.SP_TYPE_DOTCMD_WISEMAN: {
						ASMLog.verbose.println("FWUpdateFactory.getFactoryForCommSession(): returning CompressedFirmwareFactory");
						return new CompressedFirmwareFactory((DCCommSession)commSession);
                   	}

					// Five processor types, in plain, option and SSL variants, all map to one
					// factory through these stacked labels.
					case DCCommSession.SP_TYPE_DOTCMD_FALCON: 
					case DCCommSession.SP_TYPE_DOTCMD_FALCON_OPTION: 
					case DCCommSession.SP_TYPE_DOTCMD_RAPTOR: 
					case DCCommSession.SP_TYPE_DOTCMD_RAPTOR_OPTION:
					case DCCommSession.SP_TYPE_DOTCMD_RAPTOR_SSL: {
						ASMLog.verbose.println("FWUpdateFactory.getFactoryForCommSession(): returning EagleFirmwareFactory");
						return new EagleFirmwareFactory((DCCommSession)commSession);
	
					}

					case DCCommSession.SP_TYPE_DOTCMD_MANAGEMENT_MODULE:
					case DCCommSession.SP_TYPE_DOTCMD_MANAGEMENT_MODULE_SSL: {
						ASMLog.verbose.println("FWUpdateFactory.getFactoryForCommSession(): returning MMFirmwareFactory");
						return new MMFirmwareFactory((DCCommSession)commSession);
	
					}
				
					case DCCommSession.SP_TYPE_DOTCMD_ADV_MANAGEMENT_MODULE: 
					case DCCommSession.SP_TYPE_DOTCMD_ADV_MANAGEMENT_MODULE_SSL: {
						ASMLog.verbose.println("FWUpdateFactory.getFactoryForCommSession(): returning AMMFirmwareFactory");
						return new AMMFirmwareFactory( (DCCommSession) commSession) ;
						
					}
					// Reached by any family 1 processor type without a case above, including a
					// constant added to DCCommSession later without a matching branch.
					default: {
						throw new CmdUnsupportedException("Unsupported SP Type");
	   				}
				}
			}
			
			default: {
				throw new CmdUnsupportedException("Unknown Management Hardware Family");
			}
		}

	}

	
	/**
	 * Returns a provider that supports the file.
	 */

	public abstract FWUpdateProvider getProvider(File fwFile)
	throws
		FileNotFoundException,
		IOException,
		SPException;

}
