package com.ibm.sysmgt.lib.exception;

/**
 * Main device exception for describing a device that is not supported by
 * a given provider
 */
public class UnsupportedDeviceException extends SPException {

    /**
     * The fixed default text is used only by the no-argument constructor.
     */
    private static final long   serialVersionUID        = 1L;
    private static final String ERROR_MESSAGE_DEFAULT   = "Device is not supported by current provider";
    
    /**
     * Default constructor
     */
    public UnsupportedDeviceException()   {
        super(ERROR_MESSAGE_DEFAULT);
    }
    
    /**
     * Constructor for the unsupported device exception
     * @param machineType
     *          display machine type of the unsupported device
     * @param machineModel
     *          display machine model of the unsupported device
     */
    public UnsupportedDeviceException(String machineType, String machineModel) {
        // Type and model are inserted as given, so a null prints as "null", as in "Device with
        // type null and model ...".
        super("Device with type " + machineType + " and model " + machineModel + " is not supported by current provider");
    }
}
