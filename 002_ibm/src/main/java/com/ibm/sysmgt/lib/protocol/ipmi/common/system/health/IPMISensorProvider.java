package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSensorReadingRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSensorReadingResponse;
import com.ibm.sysmgt.lib.system.health.GenericSensor;
import com.ibm.sysmgt.lib.system.health.SensorProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Lists every sensor of the BMC's sensor data repository with its current reading (Get Sensor
 * Reading). Readings of full sensor records are converted with the record's factors into the
 * sensor's units; discrete (compact) sensors give the raw reading.
 */
public class IPMISensorProvider implements SensorProviderInterface
{
	protected final IPMICommSession session;

	public IPMISensorProvider( IPMICommSession _session )
	{
		session = _session;
	}

	public Collection getSensors() throws SPException
	{
		SDRProvider sdr = session.getSDRProvider();
		Vector identities = sdr.getAllSDRSensorIdentities();
		Map fullRecords = new HashMap();   // sensor number -> SDRFullSensorRecord, per sensor type
		Collection sensors = new ArrayList();
		for ( Enumeration e = identities.elements(); e.hasMoreElements(); )
		{
			SDRSensorIdentity id = (SDRSensorIdentity) e.nextElement();
			int number = id.getSensorNumber() & 0xFF;
			String label = new String( id.getStringId(), StandardCharsets.ISO_8859_1 ).trim();
			GetSensorReadingResponse reading;
			try
			{
				reading = GetSensorReadingResponse.getInstance( session.getProvider().sendRequest(
					new GetSensorReadingRequest( id.getSensorNumber() ) ) );
			}
			catch ( SPException spx )
			{
				ASMLog.warning.println( "LIB - IPMI.PROV -- IPMISensorProvider.getSensors() sensor " + number
					+ " not read: " + spx );
				continue;
			}
			int raw = reading.getSensorReading() & 0xFF;
			SDRFullSensorRecord full = fullRecord( sdr, id, fullRecords );
			if ( full != null )
			{
				sensors.add( new GenericSensor( number, label, full.convertReading( raw ),
					unitName( full.getSensorUnits2() ) ) );
			}
			else
			{
				sensors.add( new GenericSensor( number, label, raw, "" ) );
			}
		}
		return sensors;
	}

	/** The full sensor record of a sensor, fetched once per sensor type. */
	protected SDRFullSensorRecord fullRecord( SDRProvider sdr, SDRSensorIdentity id, Map cache )
	{
		Integer key = Integer.valueOf( id.getSensorNumber() & 0xFF );
		if ( !cache.containsKey( key ) )
		{
			Vector records = sdr.getSensorRecords( id.getSensorType() );
			for ( Enumeration e = records.elements(); e.hasMoreElements(); )
			{
				Object r = e.nextElement();
				if ( r instanceof SDRFullSensorRecord )
				{
					SDRFullSensorRecord f = (SDRFullSensorRecord) r;
					cache.put( Integer.valueOf( f.getSensorNumber() & 0xFF ), f );
				}
			}
			if ( !cache.containsKey( key ) )
			{
				cache.put( key, null );
			}
		}
		return (SDRFullSensorRecord) cache.get( key );
	}

	/** Name of an IPMI sensor base unit code (the common ones). */
	protected static String unitName( int code )
	{
		switch ( code )
		{
			case 1: return "degrees C";
			case 2: return "degrees F";
			case 4: return "Volts";
			case 5: return "Amps";
			case 6: return "Watts";
			case 18: return "RPM";
			case 19: return "Hz";
			default: return "";
		}
	}
}
