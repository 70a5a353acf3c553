package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;

/**
 * This class overrides some methods in NICConfig to deal with the absence of Token ring
 * support in Falcon.
 */
public class FalconNICConfig extends NICConfig {
    /** bDisableRouteBytes is not used by Falcon, so it always throws exception **/ 
    public boolean bDisableRouteBytes() throws DataInvalidException,  CmdUnsupportedException{
		throw new CmdUnsupportedException("bDisabledRouteBytes() " +
										  " Falcon doesn't support Token ring, so no routing bytes.");  
    }
    
    /** lineType is not used by Falcon, so it always throws exceptions **/
	public void lineType(byte _lineType) throws DataInvalidException, CmdUnsupportedException{
		// Because this always throws, the inherited lineType field stays LINE_TYPE_ETHERNET. As a
		// result, inherited dataRate(byte) accepts only 10M, 100M or AUTO.
		throw new CmdUnsupportedException("lineType() "+			      
								 		 " Falcon only supports ethernet. ");
	}
    
    /** lineType is not used by Falcon, so it always throws exceptions **/
	public byte lineType() throws CmdUnsupportedException{
		// Throws even though the held value is always LINE_TYPE_ETHERNET.
		throw new CmdUnsupportedException("lineType()" +
								  		" Falcon only supports ethernet. ");
    }
	
    /** bDisableRouteBytes is not used by Falcon, so it always throws exception **/ 
	public void bDisableRouteBytes(boolean _bDisableRouteBytes) throws DataInvalidException, CmdUnsupportedException {
		throw new CmdUnsupportedException("bDisabledRouteBytes() " +
										  " Falcon doesn't support Token ring, so no routing bytes.");  
	}
    
    /** Routing bytes are not used by Falcon, so it always throws exception **/
	public void setRoutingBytesEnabled(boolean enable) throws DataInvalidException, CmdUnsupportedException {
		throw new CmdUnsupportedException("setRoutingBytesEnabled() " +
										  " Falcon doesn't support Token ring, so no routing bytes.");  
	}
    
    /** Routing bytes are not used by Falcon, so it always throws exception **/
	public boolean getRoutingBytesEnabled() throws CmdUnsupportedException {
		// The base getter has no line-type check. This override makes it throw like the other
		// routing members.
		throw new CmdUnsupportedException("getRoutingBytesEnabled() " +
										  " Falcon doesn't support Token ring, so no routing bytes.");  
	}
}
