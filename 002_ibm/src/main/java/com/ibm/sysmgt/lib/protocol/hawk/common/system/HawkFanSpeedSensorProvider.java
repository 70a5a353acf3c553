/*
 * Reads fan speeds from the BMC's alert fan information response and wraps each 1-based fan slot
 * in a FanSpeedSensor, cached under a string key built from location and slot. The central path is
 * getCurrentReading(byte, int). It checks the location, reuses or creates the cached sensor, gets
 * the RPM through getfanSpeedReading, then stores the reading and puts the sensor back in the
 * cache. getFanSpeedSensor, getFanSpeeds and refreshReadings all go through it, and the first two
 * then read the result back from the cache. The fan count comes from session.system_information,
 * and only location 1 is accepted.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertFanInformationResponse;
import com.ibm.sysmgt.lib.system.health.FanSpeedSensor;
import com.ibm.sysmgt.lib.system.health.FanSpeedSensorProviderInterface;
import com.ibm.sysmgt.lib.system.health.FanSpeedThresholds;
import com.ibm.util.debug.ASMLog;

import java.util.Hashtable;
import java.util.Vector;

/**  
 *
 * Provides accessors to get fan status in the Hawk BMC
 * 
 */ 

public class HawkFanSpeedSensorProvider implements FanSpeedSensorProviderInterface
{

    protected HawkCommSession session;
    /**
     * Holds the helper reference taken at construction, so later reassigning session.cmdHelper
     * does not change which helper this provider uses.
     */
    protected HawkCmdHelper cmdHelper;
    protected int pMaxFan = 0;
    // Cache 
    protected Hashtable fanSpeedSensorCache = null;
    
    public HawkFanSpeedSensorProvider(HawkCommSession _session)
    {
        this.session = _session;
        this.cmdHelper = session.cmdHelper;
        // Maps makeKey strings to FanSpeedSensor objects; entries are only added after a reading
        // succeeds and are never removed here.
        fanSpeedSensorCache = new Hashtable();
    }
    
    /** 
    * Get the list of fanspeedsensors
    * @return Vector of fanspeedsensors with values. 
    */  
    public Vector getFanSpeedSensors() throws SPException
    {
        Vector fss = null;
        try
        {
            // Any SPException from getFanSpeeds, including CmdUnsupportedException when the fan
            // count is zero or less, is logged and replaced by an empty Vector, so callers of this
            // method never see a failure.
            fss =  getFanSpeeds();
        }
        catch (SPException spE)
        {
            ASMLog.error.println("FanSpeedSensorProvider::fanSpeedSensorse() failed with SP exception = " + spE);
            fss = new Vector();
        }
        return fss;
    }

    /** 
    * Get the fanspeedsensor 
    * @return fanspeedsensor with value
    */  
    public FanSpeedSensor getFanSpeedSensor(int slot)
    throws SPException
    {
        try
        {
            // Location 1 is fixed because getCurrentReading rejects every other location.
            byte location = 1;
            // The returned reading is discarded; the call matters because on success it stores the
            // sensor in the cache that the next line reads.
            getCurrentReading( location, slot );
            FanSpeedSensor fs = ( FanSpeedSensor ) fanSpeedSensorCache.get( makeKey( location, slot ) );
            return fs;
        }
        catch (SPCommException comE)
        {
            ASMLog.error.println("FanSpeedSensorProvider::getFanSpeedSensor() for fan " + slot + " failed with Communication exception = " + comE);
            throw comE;
        }
        catch (SPCmdException cmdE)
        {
            ASMLog.error.println("FanSpeedSensorProvider::getFanSpeedSensor() for fan " + slot + " failed with command exception = " + cmdE);
            throw cmdE;
        }
    }
    
    /** 
    * Get the fanspeedsensor thresholds
    * @return fanspeedsensorthresholds. 
    */  
    public FanSpeedThresholds getThresholds(FanSpeedSensor sensor)
    throws SPException
    {
        throw new CmdUnsupportedException( "Fan Speed thresholds unknown" );
     }

    /** 
    * Get thresholds for a specific sensor
    * @param location -- Location of sensor (see FanSpeedSensor interface)
    * @param slot -- Index to identify sensor (1 based)
    * @return fan speed thresholds. 
    * @throws SPException on error
    */  
    public FanSpeedThresholds getThresholds(byte location, int slot)
    throws SPException
    {
        throw new CmdUnsupportedException( "Fan Speed thresholds unknown" );
    }

    /** 
    * Get fanspeed reading for a particular sensor
    * @return fanspeed reading for a particular sensor. 
    */  
    public double getCurrentReading(FanSpeedSensor sensor)
    throws SPException
    {
        int index = sensor.getIndex();
        byte location = sensor.getSensorLocation();
        double results = -99.99;
        try
        {
            results = getCurrentReading( location, index );
            return results;
        }
        catch (SPException spe)
        {
            ASMLog.error.println("FanSpeedSensorProvider.getCurrentReading(FanSpeedSensor sensor)-sensor:" +
                        sensor + " failed with exception = " + spe);
            throw spe;
        }
    }    

    /** 
    * Gets fanspeed reading for a specific sensor
    * @param location -- Location of sensor (see FanSpeedSensor interface)
    * @param slot -- Index to identify sensor (1 based)
    * @return fanspeed reading
    * @throws SPException on error
    */  
    public double getCurrentReading( byte location, int slot )
    throws SPException
    {
        double fanSpeed = -99.99;

        // Any location other than 1 fails here, before any sensor is created or cached.
        if( location != 1 )
        {
            throw new DataInvalidException( "Invalid location" );
        }

        FanSpeedSensor fs = ( FanSpeedSensor ) fanSpeedSensorCache.get( makeKey( location, slot ) );
        // A new sensor is not cached yet; it only enters the cache after a successful reading, so
        // a slot that throws leaves no entry behind.
        if (fs == null) 
        {
           fs = new FanSpeedSensor(location, slot);
           fs.setUnitsOfMeasure( (byte) 1 );
        }
        else
        {
            String msg = "\n VoltageSensorProvider.getCurrentReading(byte location,  int slot)-location: " 
                         + location + " slot: " + slot +
                       " retrieved Sensor from cache ! ";
            ASMLog.verbose.println(msg);
        }

        try
        {
            //get the current reading
           switch( location )
            {
               case 1:
                   fanSpeed = getfanSpeedReading( slot );
                   break;
               default:
                   ASMLog.error.println( "FanSpeedSensorProvider.getCurrentReading(byte location, int slot)-invalide input(location) : " + location );
                   throw new DataInvalidException( "Invalid location" );
           }
        }
        catch(SPCommException exc)
        {
            ASMLog.error.println( "VoltageSensorProvider.getCurrentReading(byte location,  int slot)-location:" +
                          location + "slot: " + slot+
                          " failed with communication exception = " + exc);
            throw exc;
        }
        catch( SPException spe )
        {
            ASMLog.error.println( "VoltageSensorProvider.getCurrentReading(byte location,  int slot)-location:" +
                          location + "slot: " + slot+
                          " failed with exception = " + spe);
            throw spe;
        }
            
        // A sensor reused from the cache is updated in place, so any Vector already holding that
        // object sees the new reading.
        fs.setCurrentReading( fanSpeed );
        fanSpeedSensorCache.put( makeKey( location, slot), fs );
        
        return fanSpeed;
     }
    
    /** 
    * Method that refreshes sensor values
    * @param fanSensors -- Vector of sensors to refresh
    * @return Vector -- Vector of refreshed sensors
    */  
    public Vector refreshReadings(Vector fanSensors )
    throws SPException
    {
        double result = -99.99;
        // Each failure is logged and the loop moves on, so one bad sensor does not stop the others
        // from refreshing.
        for( int i = 0; i < fanSensors.size(); i++ )
        {
            FanSpeedSensor fs = ( FanSpeedSensor ) fanSensors.get(i);
            try 
            {
                int slot = fs.getIndex();
                byte location = fs.getSensorLocation();
                // Only sensor objects that are the ones held in the cache, such as those returned
                // by getFanSpeeds, get the new value; for any other object the reading lands in a
                // separate cached sensor and the passed one is unchanged.
                getCurrentReading(location, slot);
            } 
            catch ( IndexOutOfBoundsException indeX )
            {
                ASMLog.error.println("FanSpeedSensorProvider.refreshReadings: IndexOutBoundsException-index: " + indeX);
            }
            
            catch (SPException spe)
            {
                ASMLog.error.println("FanSpeedSensorProvider.refreshReadings: SPException" + spe);
            }
        }
        return fanSensors;
    }
        
    /** 
    * Gets maximum fans possible  from BMC
    */
    protected int getnumberOfFansPossible() throws SPException
    {
         // If system information was never loaded, this dereference throws NullPointerException
         // rather than an SPException.
         return session.system_information.getNumFans();
    }

    /**  
    * Gets fan array installed status
    * @return array of fan installed values
    * @exception SPException
    */  
    protected boolean[] getfansInstalled() throws SPException
    {
        // 1. verify command support
        int numFans = getnumberOfFansPossible();
        if( numFans <= 0 )
            throw new CmdUnsupportedException();
            
        AlertFanInformationResponse faninfo_response;
        try
           {
               faninfo_response = cmdHelper.getAlertFanInformationResponse();
            
                // A fan counts as installed only when its bit is set in both masks; for example,
                // expected 0x7 and installed 0x5 give 0x5.
                int fans_installed = faninfo_response.getFansExpected();
                fans_installed &= faninfo_response.getFansInstalled();

                return UtilityFormatter.convertIntToBooleanArray( fans_installed, numFans );
           }
        catch( SPException spe )
            {
                ASMLog.error.println("Hawk:FanSpeedSensorProvider:getfansInstalled() caught exception: " + spe);
                throw spe;
            }
    }
    // Get the fanspeed readings for all installed fans   
    protected Vector getFanSpeeds()
    throws SPException
    {
        Vector fss = new Vector();
        int numFans = getnumberOfFansPossible();
        // A count of zero or less is reported as unsupported, which getFanSpeedSensors turns into
        // an empty result.
        if (numFans <= 0)
        { 
           ASMLog.info.println("FanSpeedSensorProvider::getFanSpeeds() no fans found " +
                 numFans + " fans.");
           throw new CmdUnsupportedException();
        }
        ASMLog.info.println("FanSpeedSensorProvider::getFanSpeeds() found " + numFans + " fans.");
        try
        {
            for ( int i = 0; i < numFans ; i++ )
            {
                try
                {
                    byte location = 1;
                    // Slots are 1-based, so loop index 0 reads fan 1.
                    int slot = i + 1; 
                    getCurrentReading( location, slot );
                    FanSpeedSensor fs = ( FanSpeedSensor )
                          fanSpeedSensorCache.get( makeKey( location, slot ) );
                    if (fs != null)
                        fss.addElement(fs); 
                    else
                    {
                        ASMLog.error.println( "FanSpeedSensorProvider:: getFanSpeeds()- FanSpeedSensor failed for the index given-index:" + slot );
                    }
                }
                catch (ComponentNotInstalledException inst)
                {
                    // A fan that is not installed is skipped, and the remaining slots are still
                    // read.
                    ASMLog.error.println( "FanSpeedSensorProvider:: getFanSpeeds()- Fan is notinstalled for the index given-index:" 
                                             + (i+1) );
                }
                
            }
        }
        catch (SPCommException comE)
        {
            // A communication or command failure ends the loop, and the sensors gathered so far
            // are still returned as a partial list.
            ASMLog.error.println("FanSpeedSensorProvider::getFanSpeeds() failed with exception = " + comE);
        }
        catch (SPCmdException cmdE)
        {
            ASMLog.error.println("FanSpeedSensorProvider::getFanSpeeds() failed with exception = " + cmdE);
        }
        catch ( ComponentNotInstalledException cniE )
        {
            ASMLog.error.println("FanProvider::getFanSpeeds()  failed with fan not installed Exception = " + cniE);
        }
        
        return fss;
    }
    /**  
    * Gets specified fan speed reading
    * @param index - specified fan index  (Starts at 1 )
    * @return fan speed reading
    * @exception SPException
    */
    protected double getfanSpeedReading(int index)
    throws SPException
    {
        // 1. verify command support

        int numFans = getnumberOfFansPossible();
        // Rejects slots outside 1..numFans; with 4 fans, slot 0 or slot 5 throws before any BMC
        // request is made.
        if( ( index < 1 ) || ( index > numFans ) )
        {
            ASMLog.error.println("FanProvider: getFanSpeedReading(" + index + ") index starts at 1." );
            throw new ComponentNotInstalledException( );
        }

        // 1/2. verify installed

        boolean[] installedFans = getfansInstalled();
        // This check needs the fan set in both the expected and installed masks, using the
        // response fetched inside getfansInstalled.
        if( !installedFans[index - 1] )
            throw new ComponentNotInstalledException();

        // 2. translate 

        AlertFanInformationResponse faninfo_response;
        try
        {
            // Fetches the response a second time, separate from the fetch inside getfansInstalled.
            faninfo_response = cmdHelper.getAlertFanInformationResponse();

            boolean fans_installed[] = UtilityFormatter.convertIntToBooleanArray( faninfo_response.getFansInstalled(), numFans );
            // Rechecks only the installed mask of this second response before indexing into the
            // RPM data.
            if( !fans_installed[ index - 1 ] )
                throw new ComponentNotInstalledException();

            // The RPM array is zero-based, so slot 1 reads element 0; the integer RPM is widened
            // to double.
            return (double)faninfo_response.getFanRPMs( index - 1 );
        }
        catch (SPCommException comE)
        {
            ASMLog.error.println("FanProvider::getFanSpeedReading() for fan " + index + " failed with exception = " + comE);
            throw comE;
        }
        catch (SPCmdException cmdE)
        {
            ASMLog.error.println("FanProvider::getFanSpeedReading() for fan " + index + " failed with exception = " + cmdE);
            throw cmdE;
        }

    }
    // Make key 
    protected String makeKey( byte location, int index )
    {
       // A byte is appended as its decimal value, so location 1 and index 3 give the key
       // "location:1::index:3".
       StringBuffer key =  new StringBuffer();
       key.append( "location:" );
       key.append( location );
       key.append( "::index:" );
       key.append( index );
       return key.toString();
    }
 }
