/*
 * Reads the data of the system's memory slots. Most DIMM properties come as a pair of methods,
 * alongside installedDIMM, maxDIMM and memoryInstalled, which report on the slots as a whole.
 */
package com.ibm.sysmgt.lib.system.component;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The system's memory slots and the DIMMs in them.
 */
public interface DIMMProviderInterface {

    /**
     * Each paired property follows this pattern: the no-argument form returns an array, and the
     * int form returns one element chosen by index. Part number, revision and serial number are
     * Strings, and the other properties are ints.
     */
    public int[] DIMMConfiguration() throws SPException;

    public int DIMMConfiguration(int index) throws SPException;

    public int [] DIMMFrequency() throws SPException;

    public int DIMMFrequency(int index) throws SPException;

    public int [] DIMMManufacturerID() throws SPException;

    public int DIMMManufacturerID(int index) throws SPException;

    public int [] DIMMManufacturerLocation() throws SPException;

    public int DIMMManufacturerLocation(int index) throws SPException;

    public String [] DIMMPartNumber() throws SPException;

    public String DIMMPartNumber(int index) throws SPException;

    public String [] DIMMRevision() throws SPException;

    public String DIMMRevision(int index) throws SPException;

    public String [] DIMMSerialNumber() throws SPException;

    public String DIMMSerialNumber(int index) throws SPException;

    public int [] DIMMSize() throws SPException;

    public int DIMMSize(int index) throws SPException;

    public int[] DIMMType() throws SPException;

    public int DIMMType(int index) throws SPException;

    public boolean[] installedDIMM() throws SPException;

    public int maxDIMM() throws SPException;

    public int memoryInstalled() throws SPException;
}
