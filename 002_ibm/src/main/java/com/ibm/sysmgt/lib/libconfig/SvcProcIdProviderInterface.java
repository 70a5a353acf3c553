/*
 * Each settable identifier has a max-length query beside its getter and setter, so a caller can
 * check a value's length before setting it. Only the getters and setters declare SPException; the
 * max-length queries declare none.
 */
package com.ibm.sysmgt.lib.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Identification of the service processor: text and numeric ids, system id, asset tag.
 */
public interface SvcProcIdProviderInterface {

    public int assetTagMaxLength();

    public int directorIDMaxLength();

    public String getAssetTag() throws SPException;

    public byte[] getDirectorMOID() throws SPException;

    public String getDirectorName() throws SPException;

    public String getNumericId() throws SPException;

    public String getTextId() throws SPException;

    public int numericIdMaxLength();

    public boolean setAssetTag(String tag) throws SPException;

    /**
     * The director ID is set in one call as a byte MOID plus a name, but it is read back through
     * two separate getters.
     */
    public boolean setDirectorID(byte[] moid, String name) throws SPException;

    public boolean setNumericId(String id) throws SPException;

    public boolean setTextId(String id) throws SPException;

    public int textIdMaxLength();
}
