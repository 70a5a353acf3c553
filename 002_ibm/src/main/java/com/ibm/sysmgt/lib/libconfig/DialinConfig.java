package com.ibm.sysmgt.lib.libconfig;

import java.util.Calendar;
import java.util.Set;

/**
 * One login (dial-in) entry of a service processor in memory: its ID, password, last login time,
 * authority levels and dial-back settings. The setters store values as given.
 */
public class DialinConfig
{
	protected String id = null;
	protected String password = null;
	protected Calendar lastLoginTime = null;
	protected Set authorityLevels = null;
	protected boolean dialBackEnabled = false;
	protected String dialbackNumber = null;

	public String getID()
	{
		return id;
	}

	public void setID( String _id )
	{
		id = _id;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword( String _password )
	{
		password = _password;
	}

	public Calendar getLastLoginTime()
	{
		return lastLoginTime;
	}

	public void setLastLoginTime( Calendar _lastLoginTime )
	{
		lastLoginTime = _lastLoginTime;
	}

	public Set getAuthorityLevels()
	{
		return authorityLevels;
	}

	public void setAuthorityLevels( Set _authorityLevels )
	{
		authorityLevels = _authorityLevels;
	}

	public boolean isDialBackEnabled()
	{
		return dialBackEnabled;
	}

	public void setDialBackEnabled( boolean _dialBackEnabled )
	{
		dialBackEnabled = _dialBackEnabled;
	}

	public String getDialbackNumber()
	{
		return dialbackNumber;
	}

	public void setDialbackNumber( String _dialbackNumber )
	{
		dialbackNumber = _dialbackNumber;
	}
}
