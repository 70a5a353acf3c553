package com.ibm.sysmgt.lib.system.health;

/**
 * One sensor of the system as a sensor provider lists it, whatever the protocol: its number, its
 * label and its current value in the sensor's units.
 */
public class GenericSensor
{
	protected final int sensorNumber;
	protected final String sensorLabel;
	protected final double sensorValue;
	protected final String sensorUnits;

	public GenericSensor( int _sensorNumber, String _sensorLabel, double _sensorValue, String _sensorUnits )
	{
		sensorNumber = _sensorNumber;
		sensorLabel = _sensorLabel;
		sensorValue = _sensorValue;
		sensorUnits = _sensorUnits;
	}

	public int getSensorNumber()
	{
		return sensorNumber;
	}

	public String getSensorLabel()
	{
		return sensorLabel;
	}

	public double getSensorValue()
	{
		return sensorValue;
	}

	public String getSensorUnits()
	{
		return sensorUnits;
	}

	public String toString()
	{
		return sensorLabel + " (" + sensorNumber + ") = " + sensorValue + " " + sensorUnits;
	}
}
