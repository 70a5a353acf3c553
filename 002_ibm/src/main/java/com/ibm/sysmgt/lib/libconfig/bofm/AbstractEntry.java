package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;

/**
 * Abstract entry of Boot Order For Multiple Node Basic entry
 * 
 */
public abstract class AbstractEntry {

    /**
     * Populate the data structure with fields
     * @throws SPException
     */
    protected abstract void initDataStructure() throws SPException;

    /**
     * Reflectly populate all the fields to values
     * @throws SPException
     */
    protected abstract void populateFields() throws SPException;

    /** just convert the array of bytes to array of fields */
    protected ArrayList<FieldInfo> dataStructure;

    /** 
     * Reserved field of the hardware;
     * if first time configure, this field should be 0
     */
    protected static final String RESERVED = "RESERVED";
    protected static final int RESERVED_VALUE = 0x0000;
    
    /** checksum of the all fields */
    protected static final String CHECK_SUM = "CHECK_SUM";
    protected static final int CHECK_SUM_VALUE = 0x0000;

    /**
     * Convert byte array to entry's fields
     * @param b byte array 
     * @throws SPException
     */
    public void convertToFields(byte[] b) throws SPException {
        // The field layout is built only on first use. Later parses reuse it and only refill the
        // values.
        if (null == this.dataStructure) {
            this.initDataStructure();
        }
        
        // The returned list replaces the old one before populateFields runs, so the subclass
        // fields are filled from the freshly parsed bytes.
        dataStructure = BOFMUtil.populateDataStructure(b, dataStructure);
        populateFields();
    }

    /**
     * Convert the single entry's fields to byte array, use as one packet to
     * send out
     * @return byte array
     * @throws SPException
     */
    public byte[] convertToBytes() throws SPException {
        byte[] result = null;

        // The layout is rebuilt from the current field values on every call, so the bytes reflect
        // any field changes made since the last parse.
        initDataStructure();
        result = BOFMUtil.convertDSToByteArray(dataStructure);
        return result;
    }

}
