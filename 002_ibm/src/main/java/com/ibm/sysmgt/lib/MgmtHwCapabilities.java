package com.ibm.sysmgt.lib;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

import java.io.PrintStream;

/**
 * The capability bits of a piece of management hardware: which functions a service processor
 * offers. Implemented by comm.Capabilities and its per-model subclasses.
 */
public interface MgmtHwCapabilities {

    public boolean getCapability(short capIndex) throws DataInvalidException;

    public void setCapability(short capIndex);

    public void printCapabilities(PrintStream out);
}
