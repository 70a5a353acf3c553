/*
 * Declares the contract for running product updates, checking whether they are enabled, and
 * reading or changing their schedules, with every method selecting a product by a pid string. The
 * *_PID constants are the product identifiers this interface names, and the update.* constants are
 * further string names declared next to them.
 */
package com.ibm.esa.update;

import java.util.Dictionary;

public interface UpdateService {

    public static final String COPYRIGHT = Copyright.IBM_COPYRIGHT;

    /**
     * Eight product identifiers are declared, each a distinct string; IBM_MAPPING_LAYER_PID
     * follows a different naming pattern from the rest and is used as it stands.
     */
    public static final String ESA_PRODUCT_UPDATE_PID = "com.ibm.esa.update.esaproductupdate";

    public static final String LWI_PRODUCT_UPDATE_PID = "com.ibm.esa.update.lwiproductupdate";

    public static final String DSA_PRODUCT_UPDATE_PID = "com.ibm.esa.update.dsaproductupdate";
    
    public static final String CORE_SRV_PRODUCT_UPDATE_PID= "com.ibm.esa.update.coresrvproductupdate";
    
    public static final String PLATFORM_AGENT_PRODUCT_UPDATE_PID= "com.ibm.esa.update.platformagentproductupdate";

    public static final String OSA_IPMI_PRODUCT_UPDATE_PID= "com.ibm.esa.update.osaipmiproductupdate";    
    
    public static final String IBM_MAPPING_LAYER_PID="com.ibm.esa.update.mappinglayerupdate";
   
    public static final String RAID_PRODUCT_UPDATE_PID= "com.ibm.esa.update.raidproductupdate";    
    
    /**
     * The interface only declares these names and does not itself read them.
     */
    public static final String DAYS = "update.day";

    public static final String HOUR = "update.hour";

    public static final String MIN = "update.min";
   
    public static final String LAST_CHECK ="update.lastcheck";
    
    public static final String ENABLED ="update.enable";

    /**
     * Run the update process for the given product.
     * 
     * @param pid
     */
    public void performUpdate(String pid);

    /**
     * @param pid
     * @return boolean
     */
    public boolean isEnabled(String pid);

    /**
     * Both this method and getSchedule use a raw Dictionary, so no key or value types are checked
     * at this level.
     */
    public void changeSchedule(String pid, Dictionary dictionary);

    /**
     * Returns a dictionary with the update schedule of the given product.
     * @param pid
     * @return Dictionary
     */
    public Dictionary getSchedule(String pid);

}
