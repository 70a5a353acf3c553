/*
 * Declares read and write access to a service processor's table of dial-in login entries, each
 * addressed by an integer iID. Each entry carries an ID, password, last login time, authority
 * levels, dial-back flag and dial-back number. Most fields come as a pair: an array form covering
 * the whole table and an indexed form for one entry, and getNumberSupported reports how many
 * entries the processor holds. Setters report success as a boolean, and every method passes
 * service-processor errors up as SPException.
 */
package com.ibm.sysmgt.lib.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;

public interface DialinConfigProviderInterface
{
    /**
     * The two code sets overlap: a returned 1 means invalid under PASSWD_* but failed under
     * MM_PWD_*, so callers must compare against the set that matches the hardware.
     */
    static final int PASSWD_CHANGE_SUCCESS = 0;
    static final int PASSWD_CHANGE_INVALID = 1;
    static final int PASSWD_CHANGE_FAILED = 2;
    static final int MM_PWD_CHANGE_SUCCESS = 0;
    static final int MM_PWD_CHANGE_INVALID = 3;
    static final int MM_PWD_CHANGE_FAILED = 1;

    public int getNumberSupported() throws SPException;

    public DialinConfig[] getDialinEntries() throws SPException;

    public DialinConfig getDialinEntry(int iID, DialinConfig dialinEntryConfig) throws SPException;

    public DialinConfig getDialinEntry(int iID) throws SPException;

    public boolean setDialinEntry(int iID, DialinConfig dialinEntryConfig) throws SPException;

    public String[] getID() throws SPException;

    public String getID(int iID) throws SPException;

    public boolean setID(String[] strID) throws SPException;

    public boolean setID(int iID, String strID) throws SPException;

    public String[] getPassword() throws SPException;

    public String getPassword(int iID) throws SPException;

    public boolean setPassword(String[] strPassword) throws SPException;

    public boolean setPassword(int iID, String strPassword) throws SPException;

    /**
     * Unlike the other setters, this one also takes the old password and returns one of the int
     * codes above instead of a boolean.
     */
    public int setPassword(int iID, String oldPassword, String newPassword) throws SPException;

    public java.util.Calendar[] getLastLoginTime() throws SPException;

    public java.util.Calendar getLastLoginTime(int iID) throws SPException;

    public boolean setLastLoginTime(java.util.Calendar[] calendar) throws SPException;

    public boolean setLastLoginTime(int iID, java.util.Calendar calendar) throws SPException;

    /**
     * Authority levels are raw java.util.Set values, one per entry in the array form; this
     * interface does not fix their element type.
     */
    public java.util.Set[] getAuthorityLevels() throws SPException;

    public java.util.Set getAuthorityLevels(int iID) throws SPException;

    public boolean setAuthorityLevels(java.util.Set[] iAuthorityLevel) throws SPException;

    public boolean setAuthorityLevels(int iID, java.util.Set iAuthorityLevel) throws SPException;

    public boolean[] isDialBackEnabled() throws SPException;

    public boolean isDialBackEnabled(int iID) throws SPException;

    /**
     * These overloads take boolean arguments in the same shape as the other fields' setters and
     * return a boolean result.
     */
    public boolean isDialBackEnabled(boolean[] fDialBackEnabled) throws SPException;

    public boolean isDialBackEnabled(int iID, boolean fDialBackEnabled) throws SPException;

    public String[] getDialbackNumber() throws SPException;

    public String getDialbackNumber(int iID) throws SPException;

    public boolean setDialbackNumber(String[] dialbackNo) throws SPException;

    public boolean setDialbackNumber(int iID, String dialbackNo) throws SPException;
}
