package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.health.IPMISensorProvider;
import com.ibm.sysmgt.lib.system.health.GenericSensor;
import com.ibm.sysmgt.lib.system.health.SensorProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.Collection;
import java.util.Iterator;

/**
 * TestSensorProvider justs prints out values on all the sensors.
 * <P>
 *
 */
public class TestSensorProvider extends TestSessionEstablish {

protected TestSensorProvider(String[] args) {
	super(args);
}

protected void useSession()  throws SPException {
	String logPrefix = "LIB - IPMI.TEST -- TestSensorProvider.useSession()";

	ASMLog.info.println(logPrefix + " entered.");
	
	// create the session
	IPMICommSession session = new IPMICommSession(base);
	
	// One provider serves both listings, so the two passes can be compared.
	SensorProviderInterface prov = new IPMISensorProvider(session);
	Collection sensors = prov.getSensors();
	Iterator sensorItr = sensors.iterator();
	GenericSensor next;
	while(sensorItr.hasNext() ) {
		// Every element is cast to GenericSensor. Any other element type throws ClassCastException
		// and ends the listing.
		next = (GenericSensor)sensorItr.next();
		System.out.println("S.Num:"+ next.getSensorNumber());
		System.out.println("Label:"+ next.getSensorLabel());
		System.out.println("Value:"+ next.getSensorValue());
		System.out.println("------------------------------------");
	}
	
	// now repeat the sensor listing to check valued sensors
	sensors = prov.getSensors();
	// This listing comes from a second getSensors call, separated from the first by three divider
	// lines.
	sensorItr = sensors.iterator();
	System.out.println("------------------------------------");
	System.out.println("------------------------------------");
	System.out.println("------------------------------------");
	while(sensorItr.hasNext() ) {
	next = (GenericSensor)sensorItr.next();
	System.out.println("S.Num:"+ next.getSensorNumber());
	System.out.println("Label:"+ next.getSensorLabel());
	System.out.println("Value:"+ next.getSensorValue());
	System.out.println("------------------------------------");

	}

}


public static void main(String[] args) {
	String logPrefix = "LIB - IPMI.TEST -- TestSensorProvider.main()";
	TestSessionEstablish instance = null;

	ASMLog.init();
	System.out.println(args.length);
	// The command-line arguments are replaced unconditionally. The count printed above is
	// informational only; the target is the setting ipmi.test.address (default a fixed address).
	args = new String[3];
	args[0] = System.getProperty("ipmi.test.address", "203.0.113.30");
	args[1] = "";
	args[2] = "";
	System.out.println("connecting to " + args[0]);
	ASMLog.verbose.println(logPrefix + " entered.");
	System.out.println(logPrefix + " Entered");
	
	instance = new TestSensorProvider(args);	
	try {
		// Any exception ends the sequence at that step, so disconnect is skipped if connect has
		// thrown; once connected, disconnect runs even if useSession throws.
		instance.connect();
		System.out.println(logPrefix + " Connected");
		try {
			instance.useSession();
			System.out.println(logPrefix + " Test Code Executed");
		} finally {
			instance.disconnect();
		}
		System.out.println(logPrefix + " Disconnected.");

	} catch (Exception e) {
		ASMLog.error.println(logPrefix + " caught " + e);
		System.out.println(logPrefix + " caught " + e);
		e.printStackTrace(System.out);
	}
	System.out.println(logPrefix + " exiting.");
	// The process exits with status 0 whether or not an exception was caught above.
	System.exit(0);
}

/**
 * Formats the first four bytes as dotted decimal. The array needs at least four elements. The 0xFF
 * mask makes each signed byte unsigned, so bytes {-64, -88, 1, 10} print as 192.168.1.10.
 */
private String toString(byte[] a) {
	String		retval = "";
	
	retval += (0xFF & (int)a[0]) + ".";
	retval += (0xFF & (int)a[1]) + ".";
	retval += (0xFF & (int)a[2]) + ".";
	retval += (0xFF & (int)a[3]);
	
	return retval;
}
}
