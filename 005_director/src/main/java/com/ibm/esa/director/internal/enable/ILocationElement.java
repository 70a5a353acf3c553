package com.ibm.esa.director.internal.enable;

/**
 * Constants for location element properties
 */
public interface ILocationElement
{

    /**
     * Copyright statement
     */
    public static final String copyright = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, " +
        "5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. " +
        "US Government Users restricted Rights - Use, Duplication " +
        "or Disclosure restricted by GSA ADP Schedule Contract " +
        "with IBM Corp.";
    
    /**
     * City name property
     */
    public static final String CITY              = "City";
    
    /**
     * State name property
     */
    public static final String STATE             = "StateOrProvince";
    
    /**
     * Country name property
     */
    public static final String COUNTRY           = "Country";
    
    /**
     * Address property (line 1)
     */
    public static final String ADDRESS           = "Address";
    
    /**
     * Building property
     */
    public static final String BUILDING          = "Building";
    
    /**
     * Floor property (line 2)
     */
    public static final String FLOOR             = "Floor";
    
    /**
     * Room number property (line 3)
     */
    public static final String ROOM              = "RoomNumber";
    
    /**
     * Postal zip code property
     */
    public static final String ZIP_CODE          = "ZipCode";
    
    /**
     * Location phone number property
     */
    public static final String TELEPHONE         = "Telephone";
    
}
