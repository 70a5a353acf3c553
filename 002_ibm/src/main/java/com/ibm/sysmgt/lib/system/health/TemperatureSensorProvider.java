package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Get Temperature Information from server.
 */
public class TemperatureSensorProvider
{
    /** interface factory to create adapter servers */
    protected SPInterfaceFactory factory;

    /** CPU temperature provider */
    protected CPUTemperatureProviderInterface cpuTempProvider = null;
    /** DASD temperature provider */
    protected DASDTemperatureProviderInterface dasdTempProvider = null;
    /** power supply temperature provider */
    protected PowerSupplyTemperatureProviderInterface psTempProvider = null;
    /** system temperature provider */
    protected SystemTemperatureProviderInterface sysTempProvider = null;

    /** map of temperatures to avoid going back to the server. */
    private final Hashtable tempSensorCache;
    /** cache of temperature thresholds */
    private final Hashtable tempThreshCache;


    /**
     *
     * @param _factory factory supplying the temperature providers
     */
    TemperatureSensorProvider(SPInterfaceFactory _factory) {
        // retrieve the necessary providers
        factory = _factory;
        // The providers are fetched once, and every later read goes through these references.
        cpuTempProvider = factory.getCPUTemperatureProvider(false);
        dasdTempProvider = factory.getDASDTemperatureProvider(false);
        psTempProvider = factory.getPowerSupplyTemperatureProvider(false);
        sysTempProvider = factory.getSystemTemperatureProvider(false);

        // init the caches
        tempSensorCache = new Hashtable();
        // Both caches only grow, since no method here removes an entry. Hashtable synchronizes
        // each single call, but the lookup-then-put steps in this class are not one atomic action.
        tempThreshCache = new Hashtable();
    } // TemperatureSensorProvider(

    
    /**
     * Convenience method to get a Collection of all the temperature sensors.
     * @return Collection consisting of TemperatureSensors
     */
    public Collection getTemperatureSensors() throws SPException {
        // The result holds CPUs, power supplies and DASD, then memory area, center card, CPU area,
        // IO area, service processor, PCI area, ambient, exhaust and BEM, in that order.
        Collection sensorList = new ArrayList();
        
        // Each loader appends to and returns the same list and never throws. Running them first
        // also fills the sensor cache for CPUs, power supplies and DASD.
        sensorList = getTempSensorsForCPU(sensorList);
        sensorList = getTempSensorsForPS(sensorList);
        sensorList = getTempSensorsForDASD(sensorList);

        // Each remaining sensor is fetched on its own, so one unsupported or failing sensor is
        // only logged and the rest are still collected. The unsupported case is caught first and
        // logged only at verbose level; other failures log a warning.
        try {
            sensorList.add(getMemoryAreaTemperatureSensor());
        }
        catch (CmdUnsupportedException cue) {
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() Memory Area is unsupported.");
            }
        }
        catch (SPException spe) {
            if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
            if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
        }
        try {
            sensorList.add(getCenterTemperatureSensor());
        }
        catch (CmdUnsupportedException cue) {
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() Center Card is unsupported.");
            }
        }
        catch (SPException spe) {
            if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
            if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
        }
        try {
            sensorList.add(getCPUAreaTemperatureSensor());
        }
        catch (CmdUnsupportedException cue) {
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors()CPU Area is unsupported.");
            }
        }
        catch (SPException spe) {
            if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
            if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
        }
        try {
            sensorList.add(getIOAreaTemperatureSensor());
        }
        catch (CmdUnsupportedException cue) {
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() IO Area is unsupported.");
            }
        }
        catch (SPException spe) {
            if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
            if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
        }
        try {
            sensorList.add(getMgmtHwTemperatureSensor());
        }
        catch (CmdUnsupportedException cue) {
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() mgmt hw is unsupported.");
            }
        }
        catch (SPException spe) {
            if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
            if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
        }
        try {
            sensorList.add(getPCIAreaTemperatureSensor());
        }
        catch (CmdUnsupportedException cue) {
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors()PCI area is unsupported.");
            }
        }
        catch (SPException spe) {
            if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
            if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
        }

        try {
            sensorList.add(getSystemAmbientTemperatureSensor());
        }
        catch (CmdUnsupportedException cue) {
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() ambient is unsupported.");
            }
        }
        catch (SPException spe) {
            if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
            if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
        }

        try {
            sensorList.add(getExhaustTemperatureSensor());
        }
        catch (CmdUnsupportedException cue) {
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() exhaust is unsupported.");
            }
        }
        catch (SPException spe) {
            if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
            if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
        }

        try {
            sensorList.add(getBEMTemperatureSensor());
        }
        catch (CmdUnsupportedException cue) {
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() BEM is unsupported.");
                cue.printStackTrace(ASMLog.verbose);
            }
        }
        catch (SPException spe) {
            if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
            if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
        }



        
        // Sensors that are unsupported, that failed, or that report the default value are simply
        // absent, so the size of the result varies by machine.
        return sensorList;
    } // getTemperatureSensors().

    
    /**
     * Convenience method to get a Collection of all the temperature sensors at a certain
     * location.
     * @param location location of sensor [see TemperatureSensor].
     * @return Collection consisting of TemperatureSensors
     */
    public Collection getTemperatureSensors(byte location) throws SPException {
        return getTempSensorsForLocation(location);
    } // getTemperatureSensors(byte).


    /**
     * Convenience method to get the temperature sensor at a certain location and
     * index.
     * @param slot index of sensor in that category (e.g., which power supply).
     * @param location location of sensor [see TemperatureSensor].
     * @return TemperatureSensor at that location and index.
     */
    public TemperatureSensor getTemperatureSensor(int slot, byte location)
        throws SPException
    {
        // The type is fixed at 0, which suits CPU, power supply, DASD, exhaust and BEM. For planar
        // location 1 the reading lookup rejects type 0 with DataInvalidException.
        return getTempSensorHelper(0, location, slot);
    } // getTemperatureSensor(int, byte).


    /**
     * Convenience method to get the temperature sensor at a certain location and
     * of a certain type.
     * This is to deal with the case where the index is meaningless (e.g., planar,
     * we don't have multiple planars).
     * @param location location of sensor [see TemperatureSensor].
     * @param type for certain locations, the type defines the sensor.  (E.g., the
     * area for planar temperatures [see TemperatureSensor])
     * @return TemperatureSensor corresponding to that location.
     */
    public TemperatureSensor getTemperatureSensor(byte location, int type)
        throws SPException
    {
        // The index is fixed at 0. For CPU, power supply and DASD the key takes the index as its
        // type, so the type argument is dropped: location 2 with type 3 gives key
        // "type:0::location:2::index:0" and reads slot 0.
        return getTempSensorHelper(type, location, 0);
    } // getTemperatureSensor(byte, int).


    /**
     * Convenience method to get a Collection of all the temperature sensors in the
     * CPUs.
     * @return Collection consisting of TemperatureSensors
     */
    public Collection getCPUTemperatureSensors() throws SPException {
        return getTempSensorsForCPU(null);
    } // getCPUTemperatureSensors().


    /**
     * Convenience method to get temperature sensor for a CPU.
     * @param slot which CPU.
     * @return temperature sensor for that CPU.
     */
    public TemperatureSensor getCPUTemperatureSensor(int slot)
        throws SPException
    {
        // Slot 2 gives key "type:2::location:2::index:0", the same entry getTempSensorsForCPU
        // stores for its second reading.
        return getTempSensorHelper(0,
                                   (byte) 2,
                                   slot);
    } // getCPUTemperatureSensor(int).


    /**
     * Convenience method to get a Collection of all the temperature sensors in the
     * power supplies.
     * @return Collection consisting of TemperatureSensors
     */
    public Collection getPSTemperatureSensors() throws SPException {
        return getTempSensorsForPS(null);
    } // getPSTemperatureSensors().


    /**
     * Convenience method to get temperature sensor for a power supply.
     * @param slot which power supply.
     * @return temperature sensor for that power supply.
     */
    public TemperatureSensor getPSTemperatureSensor(int slot)
        throws SPException
    {
        return getTempSensorHelper(0,
                                   (byte) 3,
                                   slot);
    } // getPSTemperatureSensor(int).


    /**
     * Convenience method to get a Collection of all the temperature sensors in the
     * DASD.
     * @return Collection consisting of TemperatureSensors
     */
    public Collection getDASDTemperatureSensors() throws SPException {
        return getTempSensorsForDASD(null);
    } // getDASDTemperatureSensors().


    /**
     * Convenience method to get temperature sensor for a DASD device.
     * @param slot which DASD device.
     * @return temperature sensor for that DASD device.
     */
    public TemperatureSensor getDASDTemperatureSensor(int slot)
        throws SPException
    {
        return getTempSensorHelper(0,
                                   (byte) 4,
                                   slot);
    } // getDASDTemperatureSensor(int).


    /**
     * Convenience method to get the ambient temperature.
     * @return temperature sensor for the system ambient temperature.
     */
    public TemperatureSensor getSystemAmbientTemperatureSensor()
        throws SPException
    {
        // Ambient keeps its type in the key, "type:7::location:5::index:0", though the reading and
        // threshold lookups ignore it. No bulk loader caches ambient, so the first call reads the
        // hardware.
        return getTempSensorHelper(7,
                                   (byte) 5,
                                   0);
    } // getSystemAmbientTemperatureSensor().


    
/********************Planar Temperature Sensors********************/


    /**
     * Convenience method to get a Collection of all the planar temperatures.
     * @return Collection consisting of TemperatureSensors
     */
    public Collection getPlanarTemperatureSensors() throws SPException {
        return getTempSensorsForLocation((byte) 1);
    } // getPlanarTemperatureSensors().


    /**
     * Get the TemperatureSensor for the center card temperature.
     * @return TemperatureSensor for the center card temperature.
     */ 
    public TemperatureSensor getCenterTemperatureSensor()
        throws SPException
    {
        // The planar getters below use types 1 center card, 2 service processor, 3 CPU area, 4 PCI
        // area, 5 IO area and 6 memory area. These must match the switches in getReading and
        // getThresholdsHelper.
        return getTempSensorHelper(1,
                                   (byte) 1,
                                   0);
    } // getCenterTemperatureSensor().

    /**
     * Get the TemperatureSensor for the service processor temperature.
     * @return TemperatureSensor for the service processor temperature.
     */ 
    public TemperatureSensor getMgmtHwTemperatureSensor()
        throws SPException
    {
        return getTempSensorHelper(2,
                                   (byte) 1,
                                   0);
    } // getMgmtHwTemperatureSensor().

    /**
     * Get the TemperatureSensor for an IO area on the planar.
     * @return TemperatureSensor for an IO area.
     */ 
    public TemperatureSensor getIOAreaTemperatureSensor()
        throws SPException
    {
        return getTempSensorHelper(5,
                                   (byte) 1,
                                   0);
    } // getIOAreaTemperatureSensor().

    /**
     * Get the TemperatureSensor for a CPU area on the planar.
     * @return TemperatureSensor for a CPU area.
     */ 
    public TemperatureSensor getCPUAreaTemperatureSensor()
    throws SPException
    {
        return getTempSensorHelper(3,
                                   (byte) 1,
                                   0);
    } // getCPUAreaTemperatureSensor().


    /**
     * Get the TemperatureSensor for an PCI area on the planar.
     * @return TemperatureSensor for an PCI area.
     */ 
    public TemperatureSensor getPCIAreaTemperatureSensor()
    throws SPException
    {
        return getTempSensorHelper(4,
                                   (byte) 1,
                                   0);
    } // getPCIAreaTemperatureSensor().

    /**
     * Get the TemperatureSensor for the memory area on the planar.
     * @return TemperatureSensor for the memory area.
     */ 
    public TemperatureSensor getMemoryAreaTemperatureSensor()
    throws SPException
    {
        return getTempSensorHelper(6,
                                   (byte) 1,
                                   0);
    } // getMemoryAreaTemperatureSensor().


    /**
     * Get the TemperatureSensor for exhaust temperature.
     * @return TemperatureSensor for that exhaust measurement.
     */ 
    public TemperatureSensor getExhaustTemperatureSensor()
    throws SPException
    {
        // Exhaust and BEM locations map their key type to 0, so type 0 with index 0 gives
        // "type:0::location:7::index:0".
        return getTempSensorHelper(0,
                                   (byte) 7,
                                   0);
    } // getExhaustTemperatureSensor().

    /**
     * Get the TemperatureSensor for the BEM temperature.
     * @return TemperatureSensor for that BEM measurement.
     */ 
    public TemperatureSensor getBEMTemperatureSensor()
    throws SPException
    {
        return getTempSensorHelper(0,
                                   (byte) 6,
                                   0);
    } // getBEMTemperatureSensor().

    
    /**
     * Get the current reading of the sensor.
     * @param sensor the TemperatureSensor.
     * @return New current reading.
     */
    public double getCurrentReading(TemperatureSensor sensor) 
        throws SPException
    {
        // This goes through the cache: a known sensor is re-read and updated in place, and an
        // unknown one is created and cached.
        return (refreshReadingHelper(sensor)).getLastReading();
    } // getCurrentReading(TemperatureSensor).


    /**
     * Get the current reading for the sensor at that location and number.
     * @param location location of sensor [see TemperatureSensor].
     * @param type the subtype of sensor [see TemperatureSensor]
     * @param slot index of the sensor.
     * @return New current reading.
     */
    public double getCurrentReading(byte location, int type, int slot)
        throws SPException
    {
        return (refreshReadingHelper(type, location, slot)).getLastReading();
    } // getCurrentReading(byte, int, int).


    /**
     * Get the thresholds for sensor. 
     * @param sensor the TemperatureSensor.
     * @return the TemperatureThreshold for that sensor. 
     */ 
    public TemperatureThresholds getThresholds(TemperatureSensor sensor)
        throws SPException
    {
        // Once fetched, thresholds come from the threshold cache, so repeated calls do not query
        // the provider again.
        return getThresholdsHelper(sensor.getSensorType(), sensor.getSensorLocation(),
                                   sensor.getIndex());
    } // getThresholds(TemperatureSensor).


    /**
     * Get the thresholds for the sensor at that location and number.
     * @param location location of sensor [see TemperatureSensor].
     * @param type the subtype of sensor [see TemperatureSensor].
     * @param slot index of the sensor.
     * @return the TemperatureThresholds for that sensor.
     */
    public TemperatureThresholds getThresholds(byte location, int type, int slot)
        throws SPException
    {
        return getThresholdsHelper(type, location, slot);
    } // getThresholds(byte, int, int).


    /**
     * Gets the new current readings for a collection of TemperatureSensors.
     * @param tempSensors old TemperatureSensors.
     * @return new TemperatureSensors.
     */
    public Collection refreshReadings(Collection tempSensors) throws SPException {
        // Sensors that fail to refresh are dropped, so the result can be shorter than the input
        // and positions need not line up. Elements must be TemperatureSensor; anything else throws
        // a ClassCastException, which is not caught. The returned objects are the cached
        // instances.
        Collection retval = new ArrayList();
        Iterator i = tempSensors.iterator();
        
        while (i.hasNext()) {
            try {
                retval.add(refreshReadingHelper((TemperatureSensor) i.next()));
            }
            catch (SPException spe) {
                // skip sensors that cannot be refreshed
            }
        }
        
        return retval;
    } // refreshReadings(Collection).


// ********************************** HELPER METHODS **************************

    /**
     * Method to get all the temperature sensors for a particular location.
     * No sensors are currently enumerated by location, so the result is empty.
     * @param location location of sensor [see TemperatureSensor].
     * @return Collection of the TemperatureSensors.
     */
    protected Collection getTempSensorsForLocation(byte location)
        throws SPException
    {
        int numTemps = 0;

        Collection sensorList = new ArrayList(numTemps);
        for (int i = 0; i < numTemps; i++) {
            int slot = i + 1;
            try {
                sensorList.add(getTempSensorHelper(0,
                                                   location, slot));
            }
            catch (SPException spe) {
                ASMLog.info.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForLocation()" +
                                    ": Could not get sensor for location " + location +
                                    " at index " + slot);
            }
        }

        return sensorList;
    } // getTempSensorsForLocation(byte).


    /**
     * Method to get all the cpu Temperature sensors.
     * @param sensors Collection to add the sensors to.
     * @return Collection of CPU TemperatureSensors
     */
    protected Collection getTempSensorsForCPU(Collection sensors) {

        // make sure a non-null collection
        if (null == sensors) {
            // A null argument gets a fresh list; otherwise sensors are appended to the caller's
            // collection and that same collection is returned.
            sensors = new ArrayList();
        }

        try {
            // grab the readings
            double [] currentReadings = cpuTempProvider.cpuCurrentTemperatures();
            TemperatureThresholds [] thresholds = null;
            try {
                // Only the unsupported case is tolerated here. Any other SPException goes to the
                // outer catch, and no CPU sensor is added.
                thresholds = cpuTempProvider.cpuTemperatureThresholds();
            }
            catch (CmdUnsupportedException cue) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForCPU()" +
                                       ": failed to find thresholds");
                thresholds = new TemperatureThresholds [0];
            } // catch

            TemperatureSensor retVal = null;

            // make sure we have the right number of thresholds
            if (currentReadings.length != thresholds.length) {
                // The thresholds are rebuilt to one entry per reading so that thresholds[i] below
                // stays in range. This also runs when the bulk query was unsupported and left an
                // empty array, unless there are no readings at all.
                thresholds = new TemperatureThresholds [currentReadings.length];
                // One shared empty instance stands in for every CPU whose threshold query is
                // unsupported. Any other SPException from the per-CPU query jumps to the outer
                // catch and ends the loading.
                TemperatureThresholds emptyThreshold = new TemperatureThresholds();
                for (int i = 0; i < thresholds.length; i++) {
                    try {
                        thresholds[i] = cpuTempProvider.cpuTemperatureThresholds((byte) (i + 1));
                    }
                    catch (CmdUnsupportedException cue) {
                        ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForCPU()" +
                                               ": failed to find threshold for CPU " + i);
                        thresholds[i] = emptyThreshold;
                    } // catch
                } // for
            } // if

            // get the default temperature value
            double unknown = cpuTempProvider.getCPUDefaultTemperatureValue();
            for (int i = 0; i < currentReadings.length; i++) {
                // skip readings equal to the default (unknown) value
                if (unknown != currentReadings[i]) {
                    // Array position i becomes index i + 1, so sensors are numbered from 1 and
                    // readings[0] is CPU 1.
                    retVal = normalizeSensor
                        (new TemperatureSensor
                         (0,                                            // type
                          (byte) 2,                                     // location
                          i + 1,                                        // index
                          thresholds[i],                                // thresh
                          currentReadings[i],                           // current
                          (byte) 1));

                    // add to list and cache
                    sensors.add(retVal);
                    // The key matches what getCPUTemperatureSensor(i + 1) builds. Position 1 gives
                    // index 2 and key "type:2::location:2::index:0", so a later single-sensor call
                    // hits this entry.
                    tempSensorCache.put
                        (makeKey(0,
                                 (byte) 2,
                                 i + 1),
                         retVal);
                } // if
                else {
                    ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForCPU() " +
                                           " unknown reading for cpu " + (i + 1));
                } // else
            } // for
        } // try
        catch (SPException spe) {
            // A failure partway through keeps the sensors already added and returns without
            // throwing, so getTemperatureSensors carries on with the other groups.
            ASMLog.error.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForCPU()" +
                                 " failed " + spe); 
        }

        return sensors;
    } // getTempSensorsForCPU(Collection).


    /**
     * Method to get all the DASD Temperature sensors.
     * @param sensors Collection to add the sensors to.
     * @return Collection of DASD TemperatureSensors
     */
    protected Collection getTempSensorsForDASD(Collection sensors) {

        // make sure a non-null collection
        if (null == sensors) {
            sensors = new ArrayList();
        }

        try {
            // grab the readings
            double [] currentReading = dasdTempProvider.dasdCurrentTemperatures();
            // DASD uses one thresholds object for every drive. When the query is unsupported, all
            // drives share one empty instance.
            TemperatureThresholds thresholds = null;
            try {
                thresholds = dasdTempProvider.dasdTemperatureThresholds();
            }
            catch (CmdUnsupportedException cue) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForDASD()" +
                                       ": failed to find thresholds");
                thresholds = new TemperatureThresholds();
            } // catch

            TemperatureSensor retVal = null;
            int length = currentReading.length;

            // get the default temperature value
            double defaultValue = dasdTempProvider.getDASDDefaultTemperatureValue();
            for (int i = 0; i < length; i++) {
                // skip readings equal to the default value
                if (defaultValue != currentReading[i]) {
                    retVal = normalizeSensor
                        (new TemperatureSensor
                         (0,                                            // type
                          (byte) 4,                                     // location
                          i + 1,                                        // index
                          thresholds,                                   // thresh
                          currentReading[i],                            // current
                          (byte) 1));

                    // add to list and cache
                    sensors.add(retVal);
                    // Same key scheme as the CPU loader: drive position 0 is index 1, with key
                    // "type:1::location:4::index:0".
                    tempSensorCache.put
                        (makeKey(0,
                                 (byte) 4,
                                 i + 1),
                         retVal);
                } // if
            } // for
        } // try
        catch (SPException spe) {
            // As in the CPU loader, partial results are kept and nothing is thrown.
            ASMLog.error.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForDASD()" +
                                 " failed " + spe); 
        }

        return sensors;
    } // getTempSensorsForDASD(Collection).


    /**
     * Method to get all the PowerSupply Temperature sensors.
     * @param sensors Collection to add the sensors to.
     * @return Collection of the PowerSupply TemperatureSensors
     */
    protected Collection getTempSensorsForPS(Collection sensors) {

        // make sure a non-null collection
        if (null == sensors) {
            sensors = new ArrayList();
        }

        // Power supply sensors all share one empty threshold, and no threshold query is made for
        // them. This agrees with getThresholdsHelper, which has none for location 3.
        try {
            // grab the default threshold of nothing, in the default case
            TemperatureThresholds emptyThreshold = new TemperatureThresholds();

            // grab the readings
            double [] currentReading = psTempProvider.psCurrentTemperatures();
            TemperatureSensor retVal = null;
            int length = currentReading.length;

            // get the default temperature value
            double defaultValue = psTempProvider.getPSDefaultTemperatureValue();
            for (int i = 0; i < length; i++) {
                // skip readings equal to the default value
                if (defaultValue != currentReading[i]) {
                    retVal = normalizeSensor
                        (new TemperatureSensor
                         (0,                                            // type
                          (byte) 3,                                     // location
                          i + 1,                                        // index
                          emptyThreshold,                               // thresh
                          currentReading[i],                            // current
                          (byte) 1));
                
                    // add to list and cache
                    sensors.add(retVal);
                    tempSensorCache.put
                        (makeKey(0,
                                 (byte) 3,
                                 i + 1),
                         retVal);
                } // if
            } // for
        } // try
        catch (SPException spe) {
            ASMLog.error.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForPS()" +
                                 " failed " + spe); 
        }

        return sensors;
    } // getTempSensorsForPS(Collection).



    /**
     * Get the TemperatureSensor for the given index and location. 
     * @param type type of sensor.  Used for planar, but otherwise
     * pointless.
     * @param location Location of the sensor [see TemperatureSensor].
     * @param index of device (e.g., which power supply/DASD device).
     * @return TemperatureSensor for that index and location
     */
    protected TemperatureSensor getTempSensorHelper(int type, byte location,
                                                    int index)
        throws SPException
    {
        if (ASMLog.getVerboseEnabled()) {
            StringBuffer sb = new StringBuffer
                ("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorHelper()" +
                 " type = ");
            sb.append(type);
            sb.append(", location = ");
            sb.append(location);
            sb.append(", index = ");
            sb.append(index);
            ASMLog.verbose.println(sb);
        } // if

        TemperatureSensor retVal =
            (TemperatureSensor) tempSensorCache.get(makeKey(type, location, index));

        // not cached, so go to the hardware
        if (null == retVal) {
            // The reading is taken before anything is cached. If it throws (an unsupported
            // location or planar type, or a provider failure), the exception propagates and no
            // entry is made for this key, so the next call goes to the hardware again.
            double currentReading = getReading(type, location, index);

            // get the thresholds
            TemperatureThresholds thresholds = null;

            try {
                thresholds = getThresholdsHelper(type, location, index);
            }
            catch (SPException spe) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorHelper()" +
                                       ": Caught Exception! : " + spe);
                // A threshold failure does not stop the sensor from being created; it gets empty
                // thresholds instead.
                thresholds = new TemperatureThresholds();
            }
                
            retVal = normalizeSensor
                (new TemperatureSensor(type,
                                       location,
                                       index,
                                       thresholds,
                                       currentReading,
                                       (byte) 1));

            // cache it
            tempSensorCache.put(makeKey(type, location, index), retVal);
        } // if
        else {
            // A cached sensor is not returned as is. refreshReadingHelper reads the hardware again
            // and updates the same object, so a hit still costs one provider call but no threshold
            // query.
            ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorHelper()" +
                                   ": retreived TemperatureSensor with key " +
                                   makeKey(type, location, index) + " from cache!");

            // refresh the new reading
            retVal = refreshReadingHelper(retVal);
        } // else

        return retVal;
    } // getTempSensorHelper(int, byte, int).


    /**
     * Get the thresholds for the given index and location.
     * @param type type of sensor.  Used for planar, but otherwise
     * pointless.
     * @param location Location of the sensor [see TemperatureSensor].
     * @param index of device (e.g., which power supply/DASD device).
     * @return TemperatureThresholds for that index and location.
     */ 
    protected TemperatureThresholds getThresholdsHelper(int type, byte location,
                                                        int index)
        throws SPException
    {
        TemperatureThresholds retVal =
            (TemperatureThresholds) tempThreshCache.get(makeKey(type, location, index));

        // Thresholds are fetched once per key and then served from the cache for the life of this
        // object; later calls do not re-read them.
        if (null == retVal) {
            // This empty value is what gets cached when the location has no thresholds (power
            // supply), when the planar type or location is not recognised, or when the provider
            // throws. Such a key is therefore never queried again.
            retVal = new TemperatureThresholds();

            TemperatureThresholds newVal = null;

            // The index is narrowed to a byte for the provider calls. Index 300 becomes 44 and 200
            // becomes -56, so only indices 0 to 127 reach the provider unchanged.
            byte slot = (byte) index;

            try {
                switch (location) {
                    case 1: {
                        switch (type) {
                            case 1: {
                                retVal = sysTempProvider.centerCardTemperatureThresholds();
                                break;
                            } // case center card
                            case 2: {
                                retVal =
                                    sysTempProvider.serviceProcessorTemperatureThresholds();
                                break;
                            } // case service processor
                            case 3: {
                                retVal = sysTempProvider.cpuAreaTemperatureThresholds();
                                break;
                            } // case CPU area
                            case 4: {
                                retVal = sysTempProvider.pciAreaTemperatureThresholds();
                                break;
                            } // case PCI area
                            case 5: {
                                retVal = sysTempProvider.ioAreaTemperatureThresholds();
                                break;
                            } // case IO area
                            case 6: {
                                retVal = sysTempProvider.memAreaTemperatureThresholds();
                                break;
                            } // case MEM area
                            default: {
                                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getThresholdsHelper()" +
                                                       ": unrecognized planar temperature type");
                                break;
                            } // default case
                        } // switch
                        break;
                    } // case planar
                    case 3: {
                        // power supplies have no thresholds
                        ASMLog.error.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getThresholdsHelper()" +
                                             ": Location Power Supply has no thresholds");
                        break;
                    } // case power supply
                    case 2: {
                        retVal = cpuTempProvider.cpuTemperatureThresholds(slot);
                        break;
                    } // case cpu
                    case 4: {
                        retVal = dasdTempProvider.dasdTemperatureThresholds(slot);
                        break;
                    } // case DASD
                    case 5: {
                        retVal = sysTempProvider.systemAmbientTemperatureThresholds();
                        break;
                    } // case ambient
                    case 7: {
                        retVal = sysTempProvider.exhaustTemperatureThresholds();
                        break;
                    } // case exhaust
                    case 6: {
                        retVal = sysTempProvider.BEMTemperatureThresholds();
                        break;
                    } // case BEM
                    default: {
                        ASMLog.error.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getThresholdsHelper()" +
                                             ": unrecognized location");
                        break;
                    } // default case
                } // case location of sensor.
            } // try
            catch (SPException spe) {
                // The failure is only logged. retVal still holds the empty thresholds set above,
                // and those are cached, so the caller sees no exception.
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getThresholdsHelper() caught " + spe);
                spe.printStackTrace(ASMLog.warning);
            }
            // Put it in the cache.
            tempThreshCache.put(makeKey(type, location, index), retVal);
        } // if

        return retVal;
    } // getThresholdsHelper(int, byte, int).


    /**
     * Get the new current reading of the sensor.
     * @param sensor the TemperatureSensor.
     * @return refreshed TemperatureSensor. 
     */ 
    protected TemperatureSensor refreshReadingHelper(TemperatureSensor sensor)
        throws SPException
    {
        return (refreshReadingHelper(sensor.getSensorType(),
                                     sensor.getSensorLocation(),
                                     sensor.getIndex()));
    } // refreshReadingHelper(TemperatureSensor).


    /**
     * Get the new current reading for the sensor at that location and
     * number.
     * @param sensorType the subtype of the sensor.  This only applies to
     * planar sensors.
     * @param location location of sensor [see TemperatureSensor].
     * @param index index of the sensor.
     * @return New sensor.
     */
    protected TemperatureSensor refreshReadingHelper(int sensorType, byte location, int index)
        throws SPException
    {
        TemperatureSensor retVal = null;

        retVal = (TemperatureSensor) tempSensorCache.get(makeKey(sensorType, location, index));
        
        // No method in this class removes a cache entry, so a sensor found here stays found. This
        // method calls getTempSensorHelper only on a miss, and that method calls back here only on
        // a hit, so neither can recurse more than one level. On a hit the cached object is updated
        // in place, so every earlier holder of that reference sees the new reading, and the put
        // stores the same object again.
        if (null == retVal) {
            retVal = getTempSensorHelper(sensorType, location, index);
        }
        else {
            // get the current reading
            retVal.setCurrentReading(getReading(sensorType, location, index));
            
            // put it in the cache
            tempSensorCache.put(makeKey(sensorType, location, index), retVal);
            ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.refreshReadingHelper()" +
                                   ": retreived and refreshed TemperatureSensor with key " +
                                   makeKey(sensorType, location, index) + " from cache!");
        } // else

        return retVal;
    } // refreshReadingHelper(int, byte, int).


    /**
     * Get the most recent temperature reading.
     * @param sensorType type of sensor.  Used for planar, but otherwise
     * pointless.
     * @param location Location of the sensor [see TemperatureSensor].
     * @param index of the sensor in that category.
     * @return double with the new temperature reading.
     */
    protected double getReading(int sensorType, byte location, int index)
        throws SPException
    {

        byte [] cmd = null;
        // The same byte narrowing as in getThresholdsHelper: only indices 0 to 127 pass through
        // unchanged.
        byte slot = (byte) index;
        byte [] temp = null;
        
        // now case of location to check for unsupported
        switch (location) {
            case 2: {
                return (cpuTempProvider.cpuCurrentTemperatures(slot));
            } // case cpu temp
            case 4: {
                return (dasdTempProvider.dasdCurrentTemperatures(slot));
            } // case dasd temp
            case 3: {
                return (psTempProvider.psCurrentTemperatures(slot));
            } // case Power Supply temp
            // Planar readings depend on the type: 1 center card, 2 service processor, 3 CPU area,
            // 4 PCI area, 5 IO area, 6 memory area. These numbers must stay in step with the
            // switch in getThresholdsHelper and with the planar getters.
            case 1: {
                switch (sensorType) {
                    case 1: {
                        return sysTempProvider.centerCardTemperature();
                    } // case center card
                    case 2: {
                        return sysTempProvider.serviceProcessorTemperature();
                    } // case service processor
                    case 3: {
                        return sysTempProvider.cpuAreaTemperature();
                    } // case cpu area
                    case 4: {
                        return sysTempProvider.pciAreaTemperature();
                    } // case pci area
                    case 5: {
                        return sysTempProvider.ioAreaTemperature();
                    } // case io area
                    case 6: {
                        return sysTempProvider.memAreaTemperature();
                    } // case memory area
                    default :
                        // Any other planar type throws before the cache is touched, so
                        // getTempSensorHelper stores nothing for it. Type 0, as passed by
                        // getTemperatureSensor(int, byte) for location 1, ends here.
                        throw new DataInvalidException("query for unsupported area");
                } // switch sensorType
            } // planar temps
            case 7: {
                return sysTempProvider.exhaustTemperature();
            } // case exhaust temp
            case 6: {
                return sysTempProvider.BEMTemperature();
            } // case BEM temp
            case 5: {
                return sysTempProvider.systemAmbientTemperature();
            } // case ambient temp
            default:
                // Unknown locations throw, and the caller then caches nothing for the key.
                throw new DataInvalidException("query for unsupported location");
        } // switch location
    } // getReading(int, byte, int). 


    /**
     * Builds the cache key for a sensor.
     * @param sensor the TemperatureSensor to make a key out of.
     * @return the key.
     */
    protected static String makeKey(TemperatureSensor sensor) {
        return makeKey(sensor.getSensorType(), sensor.getSensorLocation(),
                       sensor.getIndex());
    } // makeKey(TemperatureSensor).


    /**
     * Builds the cache key from type, location and index.
     * @param type type of sensor.  Used for planar, but otherwise
     * pointless.
     * @param location Location of the sensor [see TemperatureSensor].
     * @param index of the sensor in that category (e.g., which power
     * supply/DASD device).
     * @return the key.
     */
    protected static String makeKey(int type, byte location, int index) {
        // convert index to type where the location calls for it
        int keyType = indexToType(type, location, index);

        // set index and/or type to zero if they are irrelevant
        if (type != keyType) {
            // When the location remaps the type, the index is already folded into the type, so it
            // is zeroed to give one key per sensor. A CPU with type 0 and index 3 gets
            // "type:3::location:2::index:0". A planar sensor with type 6 and index 0 keeps
            // "type:6::location:1::index:0".
            index = 0;
            type = keyType;
        } // if

        StringBuffer key = new StringBuffer();
        key.append("type:");
        key.append(type);
        key.append("::location:");
        key.append(location);
        key.append("::index:");
        key.append(index);
        return key.toString();
    } // makeKey(int, byte, int).


    /**
     * Determines the type used for the key.  For CPU, power supply and DASD
     * locations the index is used as the type; planar and ambient keep the
     * given type; any other location uses type 0.
     * @param type Type of sensor.
     * @param location where the sensor is located.
     * @param index index of the sensor.
     * @return the new type.
     */
    protected static int indexToType(int type, byte location, int index) {
        // Planar (1) and ambient (5) keep the caller's type. CPU (2), power supply (3) and DASD
        // (4) take the index as the type. Every other location, such as BEM (6) and exhaust (7),
        // maps to type 0. Callers that pass type 0 for CPU, power supply and DASD therefore share
        // keys with the bulk loaders.
        int retval = type;
        switch (location) {
            case 1:
            case 5: {
                break;
            } // cases where type sensible
            case 2:
            case 3:
            case 4: {
                retval = index;
                break;
            } // cases cpu, power supply and DASD
            default: {
                retval = 0;
                break;
            } // default case
        } // switch

        return retval;
    } // indexToType(int, byte, int).


    /**
     * No-op in this version; returns the sensor unchanged.
     * @param sensor TemperatureSensor to determine.
     * @return proper TemperatureSensor.
     */
    public static TemperatureSensor normalizeSensor(TemperatureSensor sensor) {
        // The argument is returned unchanged, so the loaders cache and return the same object they
        // built.
        if (ASMLog.getVerboseEnabled()) {
            ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.normalizeSensor()" +
                                   " no-op version.");
        }

        return sensor;
    } // normalizeSensor(TemperatureSensor).


} // class TemperatureSensorProvider
