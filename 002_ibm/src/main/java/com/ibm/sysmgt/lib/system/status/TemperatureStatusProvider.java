/*
 * Collects temperature status entries for CPUs, drives and several system areas into a caller's
 * vector. addStatus runs one helper per area in a fixed order, which sets the order of entries,
 * and each helper catches its own provider errors so one failed area does not stop the rest.
 * Readings and thresholds equal to -99.99 are treated as unavailable. Each entry pairs a
 * condition, 0 for normal and 1 for a fault, with a four-byte code; most areas use a PFA code for
 * normal and warning readings and a cutoff code once the reading reaches the soft shutdown
 * threshold.
 */
package com.ibm.sysmgt.lib.system.status;

import com.ibm.sysmgt.lib.MonitoredEntityStatus;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.StatusProvider;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

public class
TemperatureStatusProvider implements StatusProvider
{
	
	/**
	 * Codes come in pairs per area: the PFA code is sent both when normal and at warning level,
	 * with only the condition differing, and the cutoff code when the soft shutdown threshold is
	 * reached.
	 */
	protected static final byte[] SYS_AMBIENT_PFA_CODE = { (byte)0x00, (byte)0x01,
		(byte)0xd5, (byte)0x00 };
	protected static final byte[] SYS_AMBIENT_CUTOFF_CODE = { (byte)0x00, (byte)0x01,
		(byte)0xc4, (byte)0x80 };

	protected static final byte[] MANAGEMENT_HW_PFA_CODE = { (byte)0x00, (byte)0x01,
		(byte)0xd4, (byte)0x00 };
	protected static final byte[] MANAGEMENT_HW_CUTOFF_CODE = { (byte)0x00, (byte)0x01,
		(byte)0xc5, (byte)0x00 };

	protected static final byte[] PCI_AREA_PFA_CODE = { (byte)0x06, (byte)0x01,
		(byte)0xc4, (byte)0x01 };
	protected static final byte[] PCI_AREA_CUTOFF_CODE = { (byte)0x06, (byte)0x01,
		(byte)0xc4, (byte)0x81 };
	
	protected static final byte[] CENTERCARD_PFA_CODE = { (byte)0x06, (byte)0x01,
		(byte)0xd5, (byte)0x00 };
	protected static final byte[] CENTERCARD_CUTOFF_CODE = { (byte)0x06, (byte)0x01,
		(byte)0xc4, (byte)0x80 };
		
	protected static final byte[] BEM_PFA_CODE = { (byte)0x06, (byte)0x21,
		(byte)0xd4, (byte)0x81 };
	protected static final byte[] BEM_CUTOFF_CODE = { (byte)0x06, (byte)0x21,
		(byte)0xc4, (byte)0x81 };

	protected static final byte[] MEM_AREA_PFA_CODE = { (byte)0x05, (byte)0x01,
		(byte)0xd4, (byte)0x00 };
	protected static final byte[] MEM_AREA_CUTOFF_CODE = { (byte)0x05, (byte)0x01,
		(byte)0xc4, (byte)0x80 };
	
	protected static final byte[] CPU_AREA_PFA_CODE = { (byte)0x04, (byte)0x01,
		(byte)0xd4, (byte)0x00 };
	protected static final byte[] CPU_AREA_CUTOFF_CODE = { (byte)0x04, (byte)0x01,
		(byte)0xc4, (byte)0x80 };
	
	protected static final byte[] EXHAUST_PFA_CODE = { (byte)0x00, (byte)0x01,
		(byte)0xd5, (byte)0x01 };
	protected static final byte[] EXHAUST_CUTOFF_CODE = { (byte)0x00, (byte)0x01,
		(byte)0xc4, (byte)0x81 };

	
	/**
	 * Source of every provider here; each helper asks it for a provider on each call instead of
	 * keeping one in a field.
	 */
	protected SPInterfaceFactory factory = null;
	
	//////////////////////////////////////////////////////////////////////////////////////
	
	public TemperatureStatusProvider(SPInterfaceFactory _factory) { factory = _factory; }
	
	//////////////////////////////////////////////////////////////////////////////////////
	
	public void
	addStatus(Vector status)
	{
		// An area whose query fails or returns unusable data adds no entry, so the number of
		// entries can vary between calls.
		addCPUTemperatureStatus(status);
		addDASDTemperatureStatus(status);
		addSystemAmbientTemperatureStatus(status);
		addCenterCardTemperatureStatus(status);
		addManagementProcessorTemperatureStatus(status);
		addPCIAreaTemperatureStatus(status);
		addBEMTemperatureStatus(status);
		addMemAreaTemperatureStatus(status);
		addCPUAreaTemperatureStatus(status);
		addExhaustTemperatureStatus(status);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	
	protected void
	addCPUTemperatureStatus(Vector status)
	{
		CPUTemperatureProviderInterface cpuTempProv = factory.getCPUTemperatureProvider(true);
		int i = 0;
		double[] cpuTemps = null;
		// Must end up with one entry per reading, since the loop below indexes it with the same
		// counter as cpuTemps.
		TemperatureThresholds[] cpuThresh = null;
		
		try {
			cpuTemps = cpuTempProv.cpuCurrentTemperatures();
			cpuThresh = cpuTempProv.cpuTemperatureThresholds();
			
			// When the counts differ, each CPU's thresholds are queried one by one, so the loop
			// below can index cpuThresh[i] for every reading.
			if (cpuTemps.length != cpuThresh.length) {
				// The rebuilt array has one slot per reading and replaces the bulk result.
				cpuThresh = new TemperatureThresholds[cpuTemps.length];
				for (i = 0; i < cpuTemps.length; i++) {
					// Per-CPU thresholds are requested with a one-based CPU number.
					cpuThresh[i] = cpuTempProv.cpuTemperatureThresholds(i + 1);
				}
			}
		} catch (SPException spe) {
			ASMLog.error.println("LIB - SYS -- TemperatureStatusProvider.addCPUTemperatureStatus()" +
				" failed to query status, caught");
			spe.printStackTrace(ASMLog.error);
			// Any query failure, including one in the per-CPU fallback, leaves this call without
			// CPU entries.
			return;
		}
		
		for (i = 0; i < cpuTemps.length; i++) {
			try {
				// An invalid reading or threshold is logged and skipped, so later CPUs are still
				// reported.
				status.addElement(getCPUTempStatusForSlot(i, cpuTemps[i], cpuThresh[i]));
			} catch (DataInvalidException die) {
				ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addCPUTemperatureStatus():" +
					" status invalid for CPU " + (i+1) + ": " + die);
			}
		}
	}
	
	protected MonitoredEntityStatus
	getCPUTempStatusForSlot(int slotNum, double temp, TemperatureThresholds thresh)
		throws DataInvalidException
	{
		byte[] code = null;
		int condition = 0;
		
		// The marker is compared exactly, so only the value -99.99 itself counts as unavailable.
		if (temp == -99.99) {
			throw new DataInvalidException("TemperatureStatusProvider.getCPUTempStatusForSlot:" +
				" Temperature invalid");
		}
		
		// Thresholds are rejected only when both are missing; with one missing, the other still
		// decides the result.
		if ((thresh.softShutdown() == -99.99) && (thresh.warning() == -99.99)) {
			throw new DataInvalidException("TemperatureStatusProvider.getCPUTempStatusForSlot:" +
				" Thresholds invalid");
		}
		
		// Example: soft shutdown 95 and warning 85 give the critical code for 97, the warning
		// branch for 90 and condition 0 for 70; the critical code's last byte is 129+slotNum kept
		// to 8 bits, so slot 0 gives 129.
		if ((thresh.softShutdown() != -99.99) && (temp >= thresh.softShutdown())) {
			// CPU <num> above critical temperature threshold
			condition = 1;	// Condition 1 = critical fault
			code = new byte[] { (byte)0x04, (byte)0x21, (byte)0xc4, (byte)(129+slotNum) };
		} else if ((thresh.warning() != -99.99) && (temp >= thresh.warning())) {
			// Significant impact (in sense of nature of failure) - also condition PFA
			condition = 1;	// Condition 1 = critical fault
			// Warning and normal share this code; only the condition tells them apart.
			code = new byte[] { (byte)0x04, (byte)0x21, (byte)0xd5, (byte)(slotNum+1) };
		} else {
			// There is no PFA on this temperature
			condition = 0;
			code = new byte[] { (byte)0x04, (byte)0x21, (byte)0xd5, (byte)(slotNum+1) };
		}
		
		return new MonitoredEntityStatus(condition, code);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	
	protected void
	addDASDTemperatureStatus(Vector status)
	{
		DASDTemperatureProviderInterface provider = factory.getDASDTemperatureProvider(true);
		double[] dasdTemps = null;
		TemperatureThresholds dasdThresh = null;
		int i, numTemps = 0;
		
		try {
			dasdTemps = provider.dasdCurrentTemperatures();
			dasdThresh = provider.dasdTemperatureThresholds();
		} catch (SPException spe) {
			ASMLog.error.println("LIB - SYS -- TemperatureStatusProvider.addDASDTemperatureStatus()" +
				" failed to query status: " + spe);
			return;
		}
		
		// An empty array means no drive readings, so nothing is added.
		numTemps = dasdTemps.length;
		if (numTemps == 0) {
			ASMLog.verbose.println("LIB - SYS -- TemperatureStatusProvider.addDASDTemperatureStatus()" +
				" could not read any DASD temps");
			return;
		}
		
		for (i = 0; i < numTemps; i++) {
			try {
				// Every drive is checked against the one shared threshold object.
				status.addElement(getDASDTempStatusForSlot(i, dasdTemps[i], dasdThresh));
			} catch (DataInvalidException die) {
				ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addDASDTemperatureStatus():" +
					" status invalid for dasd " + i + ": " + die);
			}
		}
	}
	
	protected MonitoredEntityStatus
	getDASDTempStatusForSlot(int slotNum, double temp, TemperatureThresholds thresh)
		throws DataInvalidException
	{
		byte[] code = null;
		int condition = 0;
		
		// A drive reading of -99.99 throws, and the caller logs and skips that drive.
		if (temp == -99.99) {
			throw new DataInvalidException("TemperatureStatusProvider.getDASDTempStatusForSlot: Temperature invalid");
		}
		
		// As for CPUs, the shared thresholds fail only when both are -99.99, and then every drive
		// is skipped.
		if ((thresh.softShutdown() == -99.99) && (thresh.warning() == -99.99)) {
			throw new DataInvalidException("TemperatureStatusProvider.getDASDTempStatusForSlot: Thresholds invalid");
		}
		
		// Same threshold order as for CPUs: soft shutdown first, then warning.
		if ((thresh.softShutdown() != -99.99) && (temp >= thresh.softShutdown())) {
			// Dasd <num> above critical temperature threshold
			condition = 1;	// Condition 1 = critical fault
			// Example: drive slot 1 at or above soft shutdown gets last byte 129+1, which is 130
			// before the cast to byte.
			code = new byte[] { (byte)0x06, (byte)0x81, (byte)0xc4, (byte)(129+slotNum) };
		} else if ((thresh.warning() != -99.99) && (temp >= thresh.warning())) {
			// Significant impact (in sense of nature of failure) - also condition PFA
			condition = 1;	// Condition 1 = critical fault
			// Drive slot 0 uses a fixed code for warning and normal; other slots take slotNum+1 as
			// last byte, so slot 2 gives 3.
			if (0 == slotNum) {
				code = new byte[] { (byte)0x06, (byte)0x81, (byte)0xd4, (byte)0x81 };
			} else {
				code = new byte[] { (byte)0x06, (byte)0x81, (byte)0xc4, (byte)(slotNum+1) };
			}
		} else {
			// There is no PFA on this temperature
			condition = 0;
			// Condition 0 here keeps the same code as the warning branch for this slot.
			if (0 == slotNum) {
				code = new byte[] { (byte)0x06, (byte)0x81, (byte)0xd4, (byte)0x81 };
			} else {
				code = new byte[] { (byte)0x06, (byte)0x81, (byte)0xc4, (byte)(slotNum+1) };	
			}
		}
		
		return new MonitoredEntityStatus(condition, code);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	
	protected void
	addSystemAmbientTemperatureStatus(Vector status)
	{
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		
		try {
			// Status 0 adds a normal entry, 1 adds a fault entry, and any other value adds
			// nothing.
			switch (provider.getSystemAmbientTemperatureStatus()) {
			case 0:
				status.addElement( new MonitoredEntityStatus( 
					0, SYS_AMBIENT_PFA_CODE ) );
				break;
			case 1:
				byte[] code = null;
				// The threshold and reading are fetched only for a fault, to choose between cutoff
				// and PFA codes; a soft shutdown of -99.99 falls back to the PFA code.
				double ambientSoftShutdown = provider.systemAmbientTemperatureThresholds().softShutdown();
				if ((ambientSoftShutdown != -99.99) && (provider.systemAmbientTemperature() >= ambientSoftShutdown)) {
					code = SYS_AMBIENT_CUTOFF_CODE;
				} else {
					code = SYS_AMBIENT_PFA_CODE;
				}
				// Fault entries here always carry condition 1; only the code varies.
				status.addElement( new MonitoredEntityStatus( 1, code ) );
				break;
			default:
				// Do nothing
				break;
			} // end switch
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addSystemAmbientTemperatureStatus() failed to query status: "
				+ spe);
		}
	}
	
	protected void
	addCenterCardTemperatureStatus(Vector status)
	{
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		// These flags merge the planar status and the i/o area reading: each source may add its
		// own fault entry, and a single normal entry is added only when neither added one and at
		// least one found normal.
		boolean addedStatusElement = false;
		boolean foundNormal = false;
		
		byte[] code = null;
		
		try {
			// Check planar temperatures status
			switch (provider.getCenterCardTemperatureStatus()) {
			case 0:
				foundNormal = true;
				break;
			case 1:
				// Fault status picks the cutoff code when the reading has reached soft shutdown,
				// otherwise the PFA code.
				if (provider.centerCardTemperature() >= provider.centerCardTemperatureThresholds().softShutdown()) {
					code = CENTERCARD_CUTOFF_CODE;
				} else {
					code = CENTERCARD_PFA_CODE;
				}
				// Setting this flag keeps the normal entry out later, even if the i/o area reads
				// normal.
				status.addElement( new MonitoredEntityStatus( 1, code ) );
				addedStatusElement = true;
				break;
			default:
				// Do nothing
				break;
			} // end switch
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addCenterCardTemperatureStatus()"
				+ " failed to query planar status: "
				+ spe);
		}
				
		try {
			// Check i/o temperatures status
			double temp = provider.ioAreaTemperature();
			TemperatureThresholds thresholds = provider.ioAreaTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			
			// If any of the three values is -99.99 the i/o area adds nothing and does not count as
			// normal.
			if ((temp!=-99.99) && (softShutdown!=-99.99) && (warning!=-99.99) ) {
				// Check critical
				if (temp >= softShutdown) {
					code = CENTERCARD_CUTOFF_CODE;
					status.addElement(new MonitoredEntityStatus(1, code));
					addedStatusElement = true;
				} else if (temp >= warning) {
					// Check warning
					code = CENTERCARD_PFA_CODE;
					status.addElement(new MonitoredEntityStatus(1, code));
					addedStatusElement = true;
				} else {
					// A normal i/o reading only sets the flag; the entry itself is added after
					// both checks.
					foundNormal = true;
				}
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addCenterCardTemperatureStatus()"
				+ " failed to query i/o area status: "
				+ spe);
		}
		
		// Example: planar status 0 and an i/o reading below warning add one normal entry; planar
		// status 1 with a normal i/o reading adds only the fault entry; both sources failing add
		// nothing.
		if (!addedStatusElement && foundNormal) {
			// The normal entry reuses the PFA code with condition 0.
			status.addElement( new MonitoredEntityStatus( 0, CENTERCARD_PFA_CODE ) );
		}
	}
	
	protected void
	addManagementProcessorTemperatureStatus(Vector status)
	{
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
			
		try {
			// Same mapping as the ambient check: 0 adds a normal entry, 1 a fault entry, other
			// values nothing.
			switch (provider.getServiceProcessorTemperatureStatus()) {
			case 0:
				status.addElement( new MonitoredEntityStatus( 
					0, MANAGEMENT_HW_PFA_CODE ) );
				break;
			case 1:
				byte[] code = null;
				// At or above soft shutdown the cutoff code is used, otherwise the PFA code.
				if (provider.serviceProcessorTemperature() >= provider.serviceProcessorTemperatureThresholds().softShutdown()) {
					code = MANAGEMENT_HW_CUTOFF_CODE;
				} else {
					code = MANAGEMENT_HW_PFA_CODE;
				}
				status.addElement( new MonitoredEntityStatus( 1, code ) );
				break;
			default:
				// Do nothing
				break;
			} // end switch
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addManagementProcessorTemperatureStatus()" 
				+ " failed to query status: "
				+ spe);
		}
	}
	
	protected void
	addPCIAreaTemperatureStatus(Vector status)
	{
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		byte[] code = null;
		int condition = 0;
		
		try {
			double temp = provider.pciAreaTemperature();
			TemperatureThresholds thresholds = provider.pciAreaTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			
			// All three values must be usable or the PCI area adds no entry. Example: soft
			// shutdown 70, warning 60 and reading 65 give condition 1 with the PFA code; 72 gives
			// the cutoff code; 50 gives condition 0.
			if ((temp!=-99.99) && (softShutdown!=-99.99) && (warning!=-99.99) ) {
				// Check critical
				if (temp >= softShutdown) {
					condition = 1;	// Condition 1 = critical fault
					code = PCI_AREA_CUTOFF_CODE;
				} else if (temp >= warning) {
					// Check warning
					condition = 1;	// Condition 1 = critical fault
					// Warning level counts as a fault but keeps the PFA code rather than the
					// cutoff code.
					code = PCI_AREA_PFA_CODE;
				} else {
					condition = 0;
					code = PCI_AREA_PFA_CODE;
				}

				// Exactly one entry per call once the values are usable.
				status.addElement(new MonitoredEntityStatus(condition, code));
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addPCIAreaTemperatureStatus()" 
				+ " failed to query status: "
				+ spe);
		}
	}

	protected void
	addMemAreaTemperatureStatus(Vector status)
	{
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		byte[] code = null;
		int condition = 0;
		
		try {
			double temp = provider.memAreaTemperature();
			TemperatureThresholds thresholds = provider.memAreaTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			
			// Same three-way check as the PCI area, using the memory area codes.
			if ((temp!=-99.99) && (softShutdown!=-99.99) && (warning!=-99.99) ) {
				// Check critical
				if (temp >= softShutdown) {
					condition = 1;	// Condition 1 = critical fault
					code = MEM_AREA_CUTOFF_CODE;
				} else if (temp >= warning) {
					// Check warning
					condition = 1;	// Condition 1 = critical fault
					code = MEM_AREA_PFA_CODE;
				} else {
					condition = 0;
					code = MEM_AREA_PFA_CODE;
				}

				status.addElement(new MonitoredEntityStatus(condition, code));
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addMemAreaTemperatureStatus()" 
				+ " failed to query status: "
				+ spe);
		}
	}

	protected void
	addCPUAreaTemperatureStatus(Vector status)
	{
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		byte[] code = null;
		int condition = 0;
		
		try {
			double temp = provider.cpuAreaTemperature();
			TemperatureThresholds thresholds = provider.cpuAreaTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			
			// Same three-way check, using the CPU area codes; this area is separate from the
			// per-CPU readings handled earlier.
			if ((temp!=-99.99) && (softShutdown!=-99.99) && (warning!=-99.99) ) {
				// Check critical
				if (temp >= softShutdown) {
					condition = 1;	// Condition 1 = critical fault
					code = CPU_AREA_CUTOFF_CODE;
				} else if (temp >= warning) {
					// Check warning
					condition = 1;	// Condition 1 = critical fault
					code = CPU_AREA_PFA_CODE;
				} else {
					condition = 0;
					code = CPU_AREA_PFA_CODE;
				}

				status.addElement(new MonitoredEntityStatus(condition, code));
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addCPUAreaTemperatureStatus()" 
				+ " failed to query status: "
				+ spe);
		}
	}

	protected void
	addExhaustTemperatureStatus(Vector status)
	{
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		byte[] code = null;
		int condition = 0;
		
		try {
			double temp = provider.exhaustTemperature();
			TemperatureThresholds thresholds = provider.exhaustTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			
			// Same three-way check, with the exhaust codes.
			if ((temp!=-99.99) && (softShutdown!=-99.99) && (warning!=-99.99) ) {
				// Check critical
				if (temp >= softShutdown) {
					condition = 1;	// Condition 1 = critical fault
					code = EXHAUST_CUTOFF_CODE;
				} else if (temp >= warning) {
					// Check warning
					condition = 1;	// Condition 1 = critical fault
					code = EXHAUST_PFA_CODE;
				} else {
					condition = 0;
					code = EXHAUST_PFA_CODE;
				}

				status.addElement(new MonitoredEntityStatus(condition, code));
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addExhaustTemperatureStatus()" 
				+ " failed to query status: "
				+ spe);
		}
	}

	protected void
	addBEMTemperatureStatus(Vector status)
	{
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		byte[] code = null;
		int condition = 0;
		
		try {
			double temp = provider.BEMTemperature();
			TemperatureThresholds thresholds = provider.BEMTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			
			// Same three-way check, with the BEM codes; addStatus runs this before the memory area
			// check.
			if ((temp!=-99.99) && (softShutdown!=-99.99) && (warning!=-99.99) ) {
				// Check critical
				if (temp >= softShutdown) {
					condition = 1;	// Condition 1 = critical fault
					code = BEM_CUTOFF_CODE;
				} else if (temp >= warning) {
					// Check warning
					condition = 1;	// Condition 1 = critical fault
					code = BEM_PFA_CODE;
				} else {
					condition = 0;
					code = BEM_PFA_CODE;
				}

				status.addElement(new MonitoredEntityStatus(condition, code));
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addBEMTemperatureStatus()" 
				+ " failed to query status: "
				+ spe);
		}
	}

	protected void
	addPowerSupplyTemperatureStatus(Vector status)
	{
	}
}
