/*
 * Holds one NIC's line type, data rate, duplex mode, enabled flag, administered and burned-in MAC,
 * routing-bytes flag and MTU, with static converters between the byte flags and their string
 * names. The setters for line type, data rate, duplex mode and the MACs reject bad values with
 * DataInvalidException and leave the field unchanged. Data rate and routing bytes depend on the
 * current line type, so lineType must be set first. Every accessor also declares
 * CmdUnsupportedException so that a subclass can refuse it.
 */
package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;

import java.util.StringTokenizer;

public class NICConfig
{
	//data members
	protected byte lineType=LINE_TYPE_ETHERNET;
	/**
	 * DATA_RATE_AUTO is the only rate the dataRate setter accepts under either line type, so this
	 * default never conflicts with lineType.
	 */
	protected byte dataRate=DATA_RATE_AUTO;
	protected byte duplexMode=DUPLEX_MODE_AUTO;
	protected boolean bEnabled = false;
	/**
	 * Each field starts as its own copy of MAC_ADDRESS_HARDWARE, and the getters return the
	 * stored array directly.
	 */
	protected byte [] adminMAC =MAC_ADDRESS_HARDWARE.clone();
	protected byte [] burnedMAC =MAC_ADDRESS_HARDWARE.clone();
	protected boolean bDisableRouteBytes=false; // only applicable for Token ring
	/**
	 * Stays 0 until setMTU is called; setMTU stores any int with no range check.
	 */
	protected int mtu=0;
	
	//constants
	public static final byte LINE_TYPE_TOKENRING=2;
	public static final String LINE_TYPE_STR_TOKENRING="TR";  
	public static final byte LINE_TYPE_ETHERNET=1;
	public static final String LINE_TYPE_STR_ETHERNET="ENET"; 
	
	public static final byte DATA_RATE_TOKEN_RING_4M=1;
	public static final String DATA_RATE_STR_4M="4M"; 
	public static final byte DATA_RATE_TOKEN_RING_16M=2;
	public static final String DATA_RATE_STR_16M="16M"; 
	public static final byte DATA_RATE_ETHERNET_10M=3;
	public static final String DATA_RATE_STR_10M="10M"; 
	public static final byte DATA_RATE_ETHERNET_100M=4;
	public static final String DATA_RATE_STR_100M="100M"; 
	public static final byte DATA_RATE_AUTO=5;
	public static final String DATA_RATE_STR_AUTO="AUTO"; 
	
	public static final byte DUPLEX_MODE_FULL=1;
	public static final String DUPLEX_MODE_STR_FULL="FULL"; 
	public static final byte DUPLEX_MODE_HALF=2;
	public static final String DUPLEX_MODE_STR_HALF="HALF"; 
	public static final byte DUPLEX_MODE_AUTO=3;
	public static final String DUPLEX_MODE_STR_AUTO="AUTO";  
	
	public static final byte[] MAC_ADDRESS_HARDWARE=new byte[]{0,0,0,0,0,0};
	
	//methods
	public static byte getLineTypeFlagForString(String lineType)throws DataInvalidException,
			CmdUnsupportedException
	{
		// Calling equals on the constant makes a null name fall through to the exception instead
		// of raising NullPointerException; matching is case-sensitive, so "enet" is rejected.
		if(NICConfig.LINE_TYPE_STR_ETHERNET.equals(lineType))
		{
			return NICConfig.LINE_TYPE_ETHERNET;
		}else if(NICConfig.LINE_TYPE_STR_TOKENRING.equals(lineType))
		{
			return NICConfig.LINE_TYPE_TOKENRING;
		}else{
			throw new DataInvalidException("\""+lineType+"\" is not a valid line type enum ");
		}
	}
	
	/**
	 * Inverse of getLineTypeFlagForString; any byte other than 1 or 2 throws, with the number in
	 * the message.
	 */
	public static String getLineTypeStringForFlag(byte lineType)throws DataInvalidException,
			CmdUnsupportedException
	{
		if(NICConfig.LINE_TYPE_ETHERNET==lineType)
		{
			return NICConfig.LINE_TYPE_STR_ETHERNET;
		}else if(NICConfig.LINE_TYPE_TOKENRING==lineType)
		{
			return NICConfig.LINE_TYPE_STR_TOKENRING;
		}else{
			throw new DataInvalidException(lineType+" is not a valid line type flag. ");
		}
	}
	
	/**
	 * Accepts Ethernet and Token ring rate names alike; only the dataRate setter checks whether a
	 * rate fits the line type.
	 */
	public static byte getDataRateFlagForString(String dataRate)throws DataInvalidException,
			CmdUnsupportedException
	{
		if(NICConfig.DATA_RATE_STR_100M.equals(dataRate))
		{
			return NICConfig.DATA_RATE_ETHERNET_100M;
		}else if(NICConfig.DATA_RATE_STR_10M.equals(dataRate))
		{
			return NICConfig.DATA_RATE_ETHERNET_10M;
		}else if(NICConfig.DATA_RATE_STR_AUTO.equals(dataRate))
		{
			return NICConfig.DATA_RATE_AUTO;
		}else if(NICConfig.DATA_RATE_STR_16M.equals(dataRate))
		{
			return NICConfig.DATA_RATE_TOKEN_RING_16M;
		}else if(NICConfig.DATA_RATE_STR_4M.equals(dataRate))
		{
			return NICConfig.DATA_RATE_TOKEN_RING_4M;
		}else{
			throw new DataInvalidException("\""+dataRate+"\" is not a valid data rate enum. ");
		}
	}
	
	public static String getDataRateStringForFlag(byte dataRate)throws DataInvalidException,
			CmdUnsupportedException
	{
		if(NICConfig.DATA_RATE_AUTO==dataRate)
		{
			return NICConfig.DATA_RATE_STR_AUTO;
		}else if(NICConfig.DATA_RATE_ETHERNET_100M==dataRate)
		{
			return NICConfig.DATA_RATE_STR_100M;
		}else if(NICConfig.DATA_RATE_ETHERNET_10M==dataRate)
		{
			return NICConfig.DATA_RATE_STR_10M;
		}else if(NICConfig.DATA_RATE_TOKEN_RING_16M==dataRate)
		{
			return NICConfig.DATA_RATE_STR_16M;
		}else if(NICConfig.DATA_RATE_TOKEN_RING_4M==dataRate)
		{
			return NICConfig.DATA_RATE_STR_4M;
		}else{
			throw new DataInvalidException(dataRate+" is not a valid data rate enum byte. ");
		}
	}
	
	public static byte getDuplexModeFlagForString(String duplexMode)throws DataInvalidException,
			CmdUnsupportedException
	{
		if(NICConfig.DUPLEX_MODE_STR_AUTO.equals(duplexMode))
		{
			return NICConfig.DUPLEX_MODE_AUTO;
		}else if(NICConfig.DUPLEX_MODE_STR_FULL.equals(duplexMode))
		{
			return NICConfig.DUPLEX_MODE_FULL;
		}else if(NICConfig.DUPLEX_MODE_STR_HALF.equals(duplexMode))
		{
			return NICConfig.DUPLEX_MODE_HALF;
		}else{
			throw new DataInvalidException("\""+duplexMode+"\" is not a valid duplex mode enum. ");
		}
	}
	
	public static String getDuplexModeStringForFlag(byte duplexMode)throws DataInvalidException,
			CmdUnsupportedException
	{
		if(NICConfig.DUPLEX_MODE_AUTO==duplexMode)
		{
			return NICConfig.DUPLEX_MODE_STR_AUTO;
		}else if(NICConfig.DUPLEX_MODE_HALF==duplexMode)
		{
			return NICConfig.DUPLEX_MODE_STR_HALF;
		}else if(NICConfig.DUPLEX_MODE_FULL==duplexMode)
		{
			return NICConfig.DUPLEX_MODE_STR_FULL;
		}else{
			throw new DataInvalidException(duplexMode+" is not a valid duplex mode enum byte. ");
		}
	}
    	
	public static byte[] getMACAddressForString(String addr)throws DataInvalidException,
			CmdUnsupportedException
	{
        // The appended space gives a final delimiter. A null addr becomes the text "null ", whose
        // token fails hex parsing and ends as DataInvalidException.
        addr += ' ';
        // Splits on whitespace only, so "00:1A:2B:3C:4D:5E" is one token that fails parsing, while
        // "00 1A 2B 3C 4D 5E" yields six bytes.
        StringTokenizer token = new StringTokenizer(addr);
        byte [] mac = new byte[6];
        int i = 0;
        // Stops after six bytes, so any tokens after the sixth are ignored.
        while(token.hasMoreTokens() && i < mac.length)
        {
            String digit = token.nextToken();
			try
			{
            	// An out-of-range field such as "1FF" (511) or "-1" is rejected.
            	int value = Integer.parseInt(digit, 16);
            	if (value < 0 || value > 0xFF)
            	{
            		throw new DataInvalidException("\""+digit+"\" is not a valid MAC address byte. ");
            	}
            	mac[i] = (byte)value;
            	i++;
			}catch(NumberFormatException nfe)
			{
				// A NumberFormatException, for example from "0x1A" or "G0", is rethrown as
				// DataInvalidException.
				throw new DataInvalidException("Caught "+nfe);
			}
        }
        // Fewer than six tokens, including an empty string, leaves i below 6.
        if (i != mac.length)
        {
            throw new DataInvalidException("not enough digits");
        }

        return mac;
    }
    
	public void lineType(byte _lineType)throws DataInvalidException,
			CmdUnsupportedException
	{
		// Changing the line type does not recheck the stored data rate or routing-bytes flag.
		switch(_lineType)
		{
			case NICConfig.LINE_TYPE_TOKENRING:
			case NICConfig.LINE_TYPE_ETHERNET:
				lineType = _lineType;
			break;
			default:
				throw new DataInvalidException();
		}
	}

	public byte lineType()throws CmdUnsupportedException
	{
		return lineType;
	}

	public void duplexMode(byte _duplexMode)throws DataInvalidException,
			CmdUnsupportedException
	{
		switch(_duplexMode)
		{
			case NICConfig.DUPLEX_MODE_FULL:
			case NICConfig.DUPLEX_MODE_HALF:
			case NICConfig.DUPLEX_MODE_AUTO:
				duplexMode = _duplexMode;
			break;
			default:
				throw new DataInvalidException();
		}
	}

	public byte duplexMode()throws CmdUnsupportedException
	{
		return duplexMode;
	}

	/**
	 * Stored with no validation, and no other setter reads this flag.
	 */
	public void bEnabled(boolean _bEnabled)throws CmdUnsupportedException
	{
		bEnabled = _bEnabled;
	}
	
	public boolean bEnabled()throws CmdUnsupportedException
	{
		return bEnabled;
	}
	
	public void dataRate(byte _dataRate)throws DataInvalidException,
			CmdUnsupportedException
	{
		switch(_dataRate)
		{
			case NICConfig.DATA_RATE_TOKEN_RING_16M:
			case NICConfig.DATA_RATE_TOKEN_RING_4M:
				// Checked against the current lineType: with the default Ethernet line,
				// dataRate(DATA_RATE_TOKEN_RING_16M) throws until lineType(LINE_TYPE_TOKENRING) is
				// called.
				if(NICConfig.LINE_TYPE_TOKENRING==lineType)
				{
					dataRate = _dataRate;
				}else{
					throw new DataInvalidException();
				}
			break;
			case NICConfig.DATA_RATE_ETHERNET_10M:
			case NICConfig.DATA_RATE_ETHERNET_100M:
				if(NICConfig.LINE_TYPE_ETHERNET==lineType)
				{
					dataRate = _dataRate;
				}else{
					throw new DataInvalidException();
				}
			break;
			// AUTO is accepted under either line type.
			case NICConfig.DATA_RATE_AUTO:
				dataRate = _dataRate;
			break;
			default:
				throw new DataInvalidException();
		}
	}
	
	public byte dataRate()throws CmdUnsupportedException
	{
		return dataRate;
	}

	public void adminMAC(byte [] adminMAC)throws DataInvalidException,
			CmdUnsupportedException
	{
        // Only the length is checked and the caller's array is kept, so later changes to that
        // array show through adminMAC().
        if (adminMAC.length != 6) {
        	throw new DataInvalidException();
		}
		this.adminMAC = adminMAC;
	}

	public byte[] adminMAC()throws CmdUnsupportedException
	{
		return adminMAC;
	}

	public void burnedMAC(byte [] burnedMAC)throws DataInvalidException,
			CmdUnsupportedException
	{
		// Null is rejected here with DataInvalidException before the length check, and the
		// caller's array is kept by reference.
		if(burnedMAC == null || burnedMAC.length != 6){
			throw new DataInvalidException("Not a 6 byte array. ");
		}
		this.burnedMAC = burnedMAC;
	}

	public byte[] burnedMAC()throws CmdUnsupportedException
	{
		return burnedMAC;
	}
	
	public void bDisableRouteBytes(boolean _bDisableRouteBytes)throws DataInvalidException, 
																	CmdUnsupportedException
	{
		// Throws unless the current line type is Token ring, so lineType(LINE_TYPE_TOKENRING) must
		// come first.
		if(NICConfig.LINE_TYPE_TOKENRING!=lineType){
			throw new DataInvalidException("Routing bytes option is only applicable for Token ring. ");
		}else{
			bDisableRouteBytes = _bDisableRouteBytes;
		}
	}

	public boolean bDisableRouteBytes()throws DataInvalidException, 
																	CmdUnsupportedException
	{
		if(NICConfig.LINE_TYPE_TOKENRING!=lineType){
			throw new DataInvalidException("Routing bytes option is only applicable for Token ring. ");
		}else{
			return bDisableRouteBytes;
		}
	}
	
	/**
	 * Stores the inverse of enable, so setRoutingBytesEnabled(true) sets bDisableRouteBytes to
	 * false; both setters write the same field.
	 */
	public void setRoutingBytesEnabled(boolean enable)throws DataInvalidException, 
																	CmdUnsupportedException
	{
		if(NICConfig.LINE_TYPE_TOKENRING!=lineType){
			throw new DataInvalidException("Routing bytes option is only applicable for Token ring. ");
		}else{
			bDisableRouteBytes = !enable;
		}
	}

	public boolean getRoutingBytesEnabled()throws CmdUnsupportedException
	{
		// Reads the field without the Token ring check, so an Ethernet NIC reports true from the
		// false default.
		return !bDisableRouteBytes;
	}
	
	public int getMTU() throws CmdUnsupportedException{
		return mtu;
	}
	
	public void setMTU(int _mtu) throws CmdUnsupportedException{
		mtu = _mtu;
	}
	

}
