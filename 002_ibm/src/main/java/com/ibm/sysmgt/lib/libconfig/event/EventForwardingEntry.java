package com.ibm.sysmgt.lib.libconfig.event;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.debug.ASMLog;

/**
  * Represents an Event Forwarding entry.
**/
public class EventForwardingEntry
{
	/**
	 * The valid codes run from 0 to 8, which matches MAX_NUM_STRATEGIES of 9. SNMP_PPP is 6 and
	 * EMAIL_LAN is 5, so the declaration order does not follow the code order.
	 */
	public static final byte MAX_NUM_STRATEGIES						= 9;
	public static final byte STRATEGY_PAGER_NUMERIC					= 0;
	public static final byte STRATEGY_PAGER_ALPHANUMERIC			= 1;
	public static final byte STRATEGY_MGMT_SOFTWARE_MODEM			= 2;
	public static final byte STRATEGY_MGMT_SOFTWARE_LAN				= 3;
	public static final byte STRATEGY_SNMP_LAN						= 4;
	public static final byte STRATEGY_SNMP_PPP						= 6;
	public static final byte STRATEGY_EMAIL_LAN						= 5;
	public static final byte STRATEGY_EMAIL_PPP						= 7;
	public static final byte STRATEGY_MGMT_SOFTWARE_32BIT			= 8;
	/**
	 * isValidStrategy rejects STRATEGY_NULL, so setStrategy never accepts it.
	 */
	public static final byte STRATEGY_NULL							= -1;

	public static final byte STATUS_INVALID							= 0;
	public static final byte STATUS_DISABLED						= 1;
	public static final byte STATUS_ENABLED							= 2;
	public static final byte STATUS_NULL							= -1;

	protected byte status = STATUS_NULL;
	protected String phoneNumber = null;
	protected String pagerPin = null;
	protected String ipAddress = null;
	protected String description = null;
	/**
	 * The default is the numeric pager, so the phone number and pager PIN can be set on a new
	 * entry without calling setStrategy first.
	 */
	protected byte strategy = STRATEGY_PAGER_NUMERIC;
	protected int entryId = 0;
	protected String loginId = null;
	protected String loginPassword = null;
	protected String emailAddress = null;
	protected boolean criticalEventsOnly = false;
	protected String pppLoginId = null;
	protected String pppPassword = null;

	/**
	  * The description field is editable flag, which is true by default.
	**/
	protected boolean bDescriptionIsEditable = true;

	/**
	  * Returns the Event entry ID.
	  *
	  * @return		The Event entry ID.
	**/
	public int getEntryId()
	{
		return entryId;
	}

	/**
	  * Sets the Event entry ID.
	  *
	  * @param 	entryId		The entry ID.
	**/
	public void setEntryId( int entryId )
	{
		this.entryId = entryId;
	}

	/**
	  * Returns the login ID.
	  *
	  * @return		The login ID.
	**/
	public String getLoginId() throws DataInvalidException
	{
		// Each strategy-specific accessor throws DataInvalidException when the field does not
		// apply, rather than returning null. Set the strategy before setting its fields.
		if ( strategy == STRATEGY_MGMT_SOFTWARE_MODEM )
			return loginId;
		else
			throw new DataInvalidException("Implemented Strategy does not require an login ID.");
	}

	/**
	  * Sets the login ID.
	  *
	  * @param 	loginId		The login ID.
	**/
	public void setLoginId( String loginId ) throws DataInvalidException
	{
		// The login ID and password are held only for the management software modem strategy.
		// Other strategies throw without touching the stored values.
		if ( strategy == STRATEGY_MGMT_SOFTWARE_MODEM )
			this.loginId = loginId;
		else
			throw new DataInvalidException("Implemented Strategy does not require an login ID.");
	}

	/**
	  * Returns the login Password.
	  *
	  * @return		The login password.
	**/
	public String getLoginPassword() throws DataInvalidException
	{
		if ( strategy == STRATEGY_MGMT_SOFTWARE_MODEM )
			return loginPassword;
		else
			throw new DataInvalidException("Implemented Strategy does not require an login password.");
	}

	/**
	  * Sets the login password.
	  *
	  * @param 	loginPassword		The login password.
	**/
	public void setLoginPassword( String loginPassword ) throws DataInvalidException
	{
		if ( strategy == STRATEGY_MGMT_SOFTWARE_MODEM )
			this.loginPassword = loginPassword;
		else
			throw new DataInvalidException("Implemented Strategy does not require an login password.");
	}

	/**
	  * Checks if the Event Entry is enabled.
	  *
	  * @return		True if the Event Entry is enabled.
	**/
	public boolean isEnabled()
	{
		// STATUS_NULL, the initial value, and STATUS_INVALID both count as not enabled.
		return status == STATUS_ENABLED;
	}

	/**
	  * Returns the Event Entry's status
	  *
	  * @return		The status.
	**/
	public byte getStatus()
	{
		return status;
	}

	/**
	  * Sets the Event Entry's status.
	  *
	  * @param	status		The new status.
	**/
	public void setStatus( byte status )
	{
		this.status = status;
	}

	/**
	  * Checks if an Event Entry has critical event only.
	  *
	  * @return		True if the Event Entry as Critical Event Only.
	**/
	public boolean hasCriticalEventsOnly()
	{
		return criticalEventsOnly;
	}

	/**
	  * Sets the Critical event only flag.
	  *
	  * @param	criticalEventsOnly		The new flag value.
	**/
	public void setCriticalEventsOnly( boolean criticalEventsOnly )
	{
		this.criticalEventsOnly = criticalEventsOnly;
	}
	/**
	  * Returns the Event Entry's Strategy.
	  *
	  * @return		The strategy.
	**/
	public byte getStrategy()
	{
		return strategy;
	}

	/**
	  * Sets the Event Entry's strategy.
	  *
	  * @param	strategy		The strategy.
	**/
	public void setStrategy( byte strategy ) throws DataInvalidException
	{
		// Only the strategy code is checked and replaced. Field values stored under the previous
		// strategy are kept, and they become readable again if that strategy is restored.
		isValidStrategy(strategy);
		this.strategy = strategy;
	}

	/**
	  * Returns the Event Entry's phone number if the strategy is a pager, modem or PPP strategy.
	  *
	  * @return		The users phone number.
	**/
	public String getPhoneNumber() throws DataInvalidException
	{
		switch( strategy )
		{
			case STRATEGY_PAGER_NUMERIC:
			case STRATEGY_PAGER_ALPHANUMERIC:
			case STRATEGY_MGMT_SOFTWARE_MODEM:
			case STRATEGY_SNMP_PPP:
		    case STRATEGY_EMAIL_PPP:
		    	return phoneNumber;
		}
		throw new DataInvalidException("Implemented Strategy does not require a phone number.");
	}

	/**
	  * Sets the phone number; it must be numeric.
	  *
	  * @param 	strNumber		The phone number.
	**/
	public void setPhoneNumber(String strNumber) throws DataInvalidException
	{
		ASMLog.verbose.println("EventForwardingEntry.setPhoneNumber("+strNumber+")");
		// This list of strategies must stay in step with the switch in getPhoneNumber.
		if ( strategy == STRATEGY_PAGER_NUMERIC ||
		     strategy == STRATEGY_PAGER_ALPHANUMERIC ||
		     strategy == STRATEGY_MGMT_SOFTWARE_MODEM ||
		     strategy == STRATEGY_EMAIL_PPP ||
		     strategy == STRATEGY_SNMP_PPP )
		{
			// The number is stored before it is checked and cleared if the check fails. A rejected
			// value therefore leaves null, not the previous number.
			phoneNumber = strNumber;
			try
			{
			  // Double.parseDouble accepts forms such as "+15551234" or "1e5" but rejects
			  // "555-1234". A null argument throws NullPointerException, which the broad catch
			  // also turns into DataInvalidException.
			  double number = Double.parseDouble(strNumber);
			  ASMLog.verbose.println("double phone number = " + number);
			}
			catch(Exception e)
			{
				  phoneNumber = null;
				  throw new DataInvalidException("Invalid phone number: "+strNumber);
			}
		}
		else
		{
			// An unsupported strategy also clears any stored number before the exception is
			// thrown.
			phoneNumber = null;
			throw new DataInvalidException("Implemented Strategy does not require a phone number.");
		}
	}

	/**
	  * Returns the Event Entry's description.
	  *
	  * @return		The description.
	**/
	public String getDescription()
	{
		return description;
	}

	/**
	  * Sets the Event Entry's description.
	  *
	  * @param	newDescription		The description.
	**/
	public void setDescription(String newDescription)
	{
		description = newDescription;
	}
	/**
	  * Returns the Event Entry's IP address only if the strategy is a management software LAN strategy.
	  *
	  * @return		The Event Entry's IP address.
	**/
	public String getIPAddress() throws DataInvalidException
	{
		if ( strategy == STRATEGY_MGMT_SOFTWARE_LAN || strategy == STRATEGY_MGMT_SOFTWARE_32BIT )
			return ipAddress;
		else
			throw new DataInvalidException("Implemented Strategy does not require an IP address.");
	}

	/**
	  * Sets the Event Entry's IP address only if the strategy is a management software LAN strategy.
	  *
	  * @param	_ipAddress		The Event Entry's IP address.
	**/
	public void setIPAddress( String _ipAddress ) throws DataInvalidException
	{
		// The LAN and 32-bit management software strategies share this field. No format check is
		// made on the address.
		if ( strategy == STRATEGY_MGMT_SOFTWARE_LAN || strategy == STRATEGY_MGMT_SOFTWARE_32BIT )
			ipAddress = _ipAddress;
		else
		{
			// A wrong strategy clears the stored address before the exception is thrown.
			ipAddress = null;
			throw new DataInvalidException("Implemented Strategy does not require an IP address.");
		}
	}

	/**
	  * Returns the Event Entry's pagerPin if the Event Entry is of Pager strategy.
	  *
	  * @return		The pager pin.
	**/
	public String getPagerPin() throws DataInvalidException
	{
		switch(strategy)
		{
			case STRATEGY_PAGER_NUMERIC:
			case STRATEGY_PAGER_ALPHANUMERIC:
				return pagerPin;
		}
		throw new DataInvalidException("Implemented Strategy does not require a pager PIN code.");
	}

	/**
	  * Sets the pager pin for the Event Entry if the Event Entry is of Pager strategy.
	  *
	  * @param 	pagerPin		The pager pin to be set to.
	**/
	public void setPagerPin(String pagerPin) throws DataInvalidException
	{
		switch(strategy)
		{
			case STRATEGY_PAGER_NUMERIC:
			case STRATEGY_PAGER_ALPHANUMERIC:
				this.pagerPin = pagerPin;
				// Integer.parseInt rejects null, blanks and anything outside the int range, such
				// as an 11-digit PIN. Values like "-5" and "007" pass.
				try{Integer.parseInt(pagerPin);}
				catch(NumberFormatException e)
				{
					this.pagerPin = null;
					throw new DataInvalidException("Invalid pager PIN: "+pagerPin);
				}
				return;
		}
		// Unlike setPhoneNumber and setIPAddress, a wrong strategy here leaves the stored PIN
		// unchanged.
		throw new DataInvalidException("Implemented Strategy does not require a pager PIN code.");
	}

	/**
	  * Returns the Event Entry's e-mail address if the Event Entry is of email strategy.
	  *
	  * @return		The e-mail address.
	**/
	public String getEmailAddress() throws DataInvalidException
	{
		switch(strategy)
		{
			case STRATEGY_EMAIL_LAN:
			case STRATEGY_EMAIL_PPP:
				return emailAddress;
		}
		throw new DataInvalidException("Implemented Strategy does not require an email address: "+strategy);
	}

	/**
	  * Sets the email address for the Event Entry if the Event Entry is of email strategy.
	  *
	  * @param 	emailAddress		The email address to be set to.
	**/
	public void setEmailAddress(String emailAddress) throws DataInvalidException
	{
		switch(strategy)
		{
			case STRATEGY_EMAIL_LAN:
			case STRATEGY_EMAIL_PPP:
				this.emailAddress = emailAddress;
				return;
		}
		throw new DataInvalidException("Implemented Strategy does not require an email address: "+strategy);
	}

	/**
	  * Returns the Event Entry's user id.
	  *
	  * @return		The PPP user id.
	**/
	public String getPPPLoginId() throws DataInvalidException
	{
		switch(strategy)
		{
			case STRATEGY_SNMP_PPP:
		    case STRATEGY_EMAIL_PPP:
				return pppLoginId;
		}
		throw new DataInvalidException("Implemented Strategy does not require a PPP userid: "+strategy);
	}

	/**
	  * Sets the PPP user id.
	  *
	  * @param	id		The new PPP user id.
	**/
	public void setPPPLoginId(String id) throws DataInvalidException
	{
		switch(strategy)
		{
			case STRATEGY_SNMP_PPP:
		    case STRATEGY_EMAIL_PPP:
				pppLoginId = id;
				return;
		}
		throw new DataInvalidException("Implemented Strategy does not require a PPP userid: "+strategy);
	}

	/**
	  * Returns the Event Entry's password.
	  *
	  * @return		The PPP password.
	**/
	public String getPPPPassword() throws DataInvalidException
	{
		switch(strategy)
		{
			case STRATEGY_SNMP_PPP:
		    case STRATEGY_EMAIL_PPP:
				return pppPassword;
		}
		throw new DataInvalidException("Implemented Strategy does not require a PPP password: "+strategy);
	}

	/**
	  * Sets the PPP password.
	  *
	  * @param	password		The new PPP password.
	**/
	public void setPPPPassword(String password) throws DataInvalidException
	{
		switch(strategy)
		{
			case STRATEGY_SNMP_PPP:
		    case STRATEGY_EMAIL_PPP:
				pppPassword = password;
				return;
		}
		throw new DataInvalidException("Implemented Strategy does not require a PPP password: "+strategy);
	}

	/**
	  * Checks if the strategy is supported by this library.
	  *
	  * @param 	strategy		The strategy number.
	**/
	public static void isValidStrategy( byte strategy ) throws DataInvalidException
	{
		// Returns normally for the nine listed codes. Any other value, including STRATEGY_NULL,
		// raises DataInvalidException.
		switch( strategy )
		{
			case STRATEGY_PAGER_NUMERIC:
			case STRATEGY_PAGER_ALPHANUMERIC:
			case STRATEGY_MGMT_SOFTWARE_MODEM:
			case STRATEGY_MGMT_SOFTWARE_LAN:
			case STRATEGY_SNMP_LAN:
			case STRATEGY_EMAIL_LAN:
			case STRATEGY_SNMP_PPP:
			case STRATEGY_EMAIL_PPP:
			case STRATEGY_MGMT_SOFTWARE_32BIT:
				break;
			default:
				throw new DataInvalidException(strategy+" is not a valid Strategy code.");
		}
	}

	/**
	  * Sets the description field's editable Status
	  *
	  * @param 	editable		true if the description field be editable
	**/
	public void setDescriptionEditable(boolean editable)
	{
		bDescriptionIsEditable = editable;
	}


	/**
	  * Check if the description field is editable
	  *
	  * @return		boolean true if the description field is editable
	**/
	public boolean isDescriptionEditable()
	{
		return bDescriptionIsEditable;
	}

}
