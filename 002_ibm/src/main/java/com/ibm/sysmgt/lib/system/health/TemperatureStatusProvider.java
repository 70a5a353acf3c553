/*
 * Builds temperature health entries and appends them to a caller-supplied Vector as
 * MonitoredEntityStatus objects, each pairing a condition of 0 or 1 with a four-byte code.
 * addStatus runs six sections in a fixed order. The per-CPU and per-drive sections use their own
 * providers, and the system ambient, center card, management processor and PCI area sections use
 * the system temperature provider; all are obtained from the shared factory. Sections with a
 * numeric reading compare it against softShutdown first and then warning, while three sections
 * switch on a status value the provider already reports. Each section catches and logs its own
 * query failure, so a failed section adds nothing but does not stop the sections after it.
 */
package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.MonitoredEntityStatus;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.StatusProvider;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

public class TemperatureStatusProvider implements StatusProvider {
    /**
     * Fixed codes for the sections with no slot number. In each area the PFA code serves both
     * condition 0 and a warning-level condition 1, and the CUTOFF code is chosen only when the
     * reading has reached softShutdown. The arrays are passed as-is, not copied here, to each
     * status built from them.
     */
    protected static final byte[] SYS_AMBIENT_PFA_CODE = { (byte) 0x00,
            (byte) 0x01, (byte) 0xd5, (byte) 0x00 };
    protected static final byte[] SYS_AMBIENT_CUTOFF_CODE = { (byte) 0x00,
            (byte) 0x01, (byte) 0xc4, (byte) 0x80 };
    protected static final byte[] MANAGEMENT_HW_PFA_CODE = { (byte) 0x00,
            (byte) 0x01, (byte) 0xd4, (byte) 0x00 };
    protected static final byte[] MANAGEMENT_HW_CUTOFF_CODE = { (byte) 0x00,
            (byte) 0x01, (byte) 0xc5, (byte) 0x00 };
    protected static final byte[] PCI_AREA_PFA_CODE = { (byte) 0x06,
            (byte) 0x01, (byte) 0xc4, (byte) 0x01 };
    protected static final byte[] PCI_AREA_CUTOFF_CODE = { (byte) 0x06,
            (byte) 0x01, (byte) 0xc4, (byte) 0x81 };
    protected static final byte[] CENTERCARD_PFA_CODE = { (byte) 0x06,
            (byte) 0x01, (byte) 0xd5, (byte) 0x00 };
    protected static final byte[] CENTERCARD_CUTOFF_CODE = { (byte) 0x06,
            (byte) 0x01, (byte) 0xc4, (byte) 0x80 };
    /**
     * Must be non-null before addStatus is called, because every section dereferences it without a
     * check.
     */
    protected SPInterfaceFactory factory = null;

    public TemperatureStatusProvider(SPInterfaceFactory _factory) {
        super();
        factory = _factory;
    }

    /**
     * Entries are appended after whatever the Vector already holds and nothing is cleared, so
     * calling this twice on the same Vector duplicates every entry.
     */
    public void addStatus(Vector status) {
        addCPUTemperatureStatus(status);
        addDASDTemperatureStatus(status);
        addSystemAmbientTemperatureStatus(status);
        addCenterCardTemperatureStatus(status);
        addManagementProcessorTemperatureStatus(status);
        addPCIAreaTemperatureStatus(status);
    }

    protected void addCPUTemperatureStatus(Vector status) {
        CPUTemperatureProviderInterface provider = factory
                .getCPUTemperatureProvider(true);

        double[] cpuTemps = null;
        TemperatureThresholds[] cpuThresh = null;
        int numTemps = 0;

        try {
            cpuTemps = provider.cpuCurrentTemperatures();
            cpuThresh = provider.cpuTemperatureThresholds();

            // When the bulk threshold query does not give one entry per reading, thresholds are
            // fetched one CPU at a time instead. The per-CPU query is 1-based, so reading index 0
            // gets cpuTemperatureThresholds(1). An SPException in any of these calls abandons the
            // whole CPU section before anything is added.
            if (cpuTemps.length != cpuThresh.length) {
                cpuThresh = new TemperatureThresholds[cpuTemps.length];
                for (int i = 0; i < cpuTemps.length; i++) {
                    cpuThresh[i] = provider
                            .cpuTemperatureThresholds(i + 1);
                }
            }
        } catch (SPException spe) {
            ASMLog.error
                    .println("LIB - SYS -- TemperatureStatusProvider.addCPUTemperatureStatus() failed to query status: "
                            + spe);
            return;
        }

        numTemps = cpuTemps.length;

        // A slot with invalid data is logged and skipped while later slots still get entries, so
        // the Vector can hold fewer CPU entries than there were readings.
        for (int i = 0; i < numTemps; i++) {
            try {
                status.addElement(getCPUTempStatusForSlot(i, cpuTemps[i],
                        cpuThresh[i]));
            } catch (DataInvalidException die) {
                ASMLog.warning
                        .println("LIB - SYS -- TemperatureStatusProvider.addCPUTemperatureStatus(): status invalid for CPU "
                                + i + ": " + die);
            }
        }
    }

    /**
     * Classifies one CPU reading, with slotNum 0-based. It rejects an unknown reading, and rejects
     * a threshold set only when both softShutdown and warning are unknown; if just one is known,
     * only that one is tested. Worked example for slot 2 with warning 80 and softShutdown 95: a
     * reading of 97 gives condition 1 with third byte 0xc4 and last byte 0x81+2 = 0x83. A reading
     * of 85 gives condition 1 with third byte 0xd5 and last byte 0x03. A reading of 50 gives
     * condition 0 with that same 0xd5/0x03 code.
     */
    protected MonitoredEntityStatus getCPUTempStatusForSlot(int slotNum,
            double temp, TemperatureThresholds thresh)
            throws DataInvalidException {
        byte[] code = null;
        int condition = 0;

        // The sentinel is matched by exact double equality, so only a value taken from this same
        // constant counts as unknown. The short threshold accessors do not validate, which is why
        // the check is done here.
        if (temp == TemperatureThresholds.UNKNOWN_THRESHOLD) {
            throw new DataInvalidException(
                    "TemperatureStatusProvider.getCPUTempStatusForSlot: Temperature invalid");
        }

        if ((thresh.softShutdown() == TemperatureThresholds.UNKNOWN_THRESHOLD)
                && (thresh.warning() == TemperatureThresholds.UNKNOWN_THRESHOLD)) {
            throw new DataInvalidException(
                    "TemperatureStatusProvider.getCPUTempStatusForSlot: Thresholds invalid");
        }

        if ((thresh.softShutdown() != TemperatureThresholds.UNKNOWN_THRESHOLD)
                && (temp >= thresh.softShutdown())) {
            condition = 1;
            code = new byte[] { (byte) 0x04, (byte) 0x21, (byte) 0xc4,
                    (byte) (0x81 + slotNum) };
        } else if ((thresh.warning() != TemperatureThresholds.UNKNOWN_THRESHOLD)
                && (temp >= thresh.warning())) {
            condition = 1;
            code = new byte[] { (byte) 0x04, (byte) 0x21, (byte) 0xd5,
                    (byte) (slotNum + 1) };
        } else {
            condition = 0;
            code = new byte[] { (byte) 0x04, (byte) 0x21, (byte) 0xd5,
                    (byte) (slotNum + 1) };
        }

        return new MonitoredEntityStatus(condition, code);
    }

    protected void addDASDTemperatureStatus(Vector status) {
        DASDTemperatureProviderInterface provider = factory
                .getDASDTemperatureProvider(true);

        double[] dasdTemps = null;
        // A single threshold set shared by every drive, unlike the per-CPU array above.
        TemperatureThresholds dasdThresh = null;
        int numTemps = 0;

        try {
            dasdTemps = provider.dasdCurrentTemperatures();
            dasdThresh = provider.dasdTemperatureThresholds();
        } catch (SPException spe) {
            ASMLog.error
                    .println("LIB - SYS -- TemperatureStatusProvider.addDASDTemperatureStatus() failed to query status: "
                            + spe);
            return;
        }

        numTemps = dasdTemps.length;

        // Invalid drive data is logged per slot and skipped, as for CPUs.
        for (int i = 0; i < numTemps; i++) {
            try {
                status.addElement(getDASDTempStatusForSlot(i, dasdTemps[i],
                        dasdThresh));
            } catch (DataInvalidException die) {
                ASMLog.warning
                        .println("LIB - SYS -- TemperatureStatusProvider.addDASDTemperatureStatus(): status invalid for dasd "
                                + i + ": " + die);
            }
        }
    }

    /**
     * Same validation and precedence as the CPU version, with different fixed leading bytes. At
     * softShutdown the code always has third byte 0xc4 and last byte 0x81+slotNum. Below that,
     * slot 0 gets third byte 0xd4 and last byte 0x81, while any other slot gets third byte 0xc4
     * and last byte slotNum+1; slot 3, for example, gives 0x04. The warning and normal cases
     * produce the same code and differ only in condition.
     */
    protected MonitoredEntityStatus getDASDTempStatusForSlot(int slotNum,
            double temp, TemperatureThresholds thresh)
            throws DataInvalidException {
        byte[] code = null;
        int condition = 0;

        if (temp == TemperatureThresholds.UNKNOWN_THRESHOLD) {
            throw new DataInvalidException(
                    "TemperatureStatusProvider.getDASDTempStatusForSlot: Temperature invalid");
        }

        if ((thresh.softShutdown() == TemperatureThresholds.UNKNOWN_THRESHOLD)
                && (thresh.warning() == TemperatureThresholds.UNKNOWN_THRESHOLD)) {
            throw new DataInvalidException(
                    "TemperatureStatusProvider.getDASDTempStatusForSlot: Thresholds invalid");
        }

        if ((thresh.softShutdown() != TemperatureThresholds.UNKNOWN_THRESHOLD)
                && (temp >= thresh.softShutdown())) {
            condition = 1;
            code = new byte[] { (byte) 0x06, (byte) 0x81, (byte) 0xc4,
                    (byte) (0x81 + slotNum) };
        } else if ((thresh.warning() != TemperatureThresholds.UNKNOWN_THRESHOLD)
                && (temp >= thresh.warning())) {
            condition = 1;
            if (0 == slotNum) {
                code = new byte[] { (byte) 0x06, (byte) 0x81, (byte) 0xd4,
                        (byte) 0x81 };
            } else { // 6.81.c4.slotnum
                code = new byte[] { (byte) 0x06, (byte) 0x81, (byte) 0xc4,
                        (byte) (slotNum + 1) };
            }
        } else {
            condition = 0;
            if (0 == slotNum) {
                code = new byte[] { (byte) 0x06, (byte) 0x81, (byte) 0xd4,
                        (byte) 0x81 };
            } else { // 6.81.c4.slotnum
                code = new byte[] { (byte) 0x06, (byte) 0x81, (byte) 0xc4,
                        (byte) (slotNum + 1) };
            }
        }

        return new MonitoredEntityStatus(condition, code);
    }

    /**
     * Relies on the status value the provider reports rather than comparing against warning. A
     * status of 0 adds a condition-0 entry and 1 adds a condition-1 entry; any other value adds
     * nothing and logs nothing.
     */
    protected void addSystemAmbientTemperatureStatus(Vector status) {
        SystemTemperatureProviderInterface provider = factory
                .getSystemTemperatureProvider(true);

        try {
            switch (provider.getSystemAmbientTemperatureStatus()) {
            case 0:
                status.addElement(new MonitoredEntityStatus(
                        0, SYS_AMBIENT_PFA_CODE));
                break;
            case 1:
                byte[] code = null;

                // With status 1, the reading is compared only with softShutdown to choose the
                // code. A reading of 96 against a softShutdown of 95 picks
                // SYS_AMBIENT_CUTOFF_CODE, while 90 keeps the PFA code.
                if (provider.systemAmbientTemperature() >= provider
                        .systemAmbientTemperatureThresholds().softShutdown()) {
                    code = SYS_AMBIENT_CUTOFF_CODE;
                } else {
                    code = SYS_AMBIENT_PFA_CODE;
                }

                status.addElement(new MonitoredEntityStatus(
                        1, code));
                break;
            }
        } catch (SPException spe) {
            // Failures in this section are logged as warnings, not as errors as in the CPU and
            // drive sections, and no entry is added.
            ASMLog.warning
                    .println("LIB - SYS -- TemperatureStatusProvider.addSystemAmbientTemperatureStatus() failed to query status: "
                            + spe);
        }
    }

    /**
     * Same pattern as the ambient section, using the center-card status, reading, threshold and
     * codes.
     */
    protected void addCenterCardTemperatureStatus(Vector status) {
        SystemTemperatureProviderInterface provider = factory
                .getSystemTemperatureProvider(true);

        try {
            switch (provider.getCenterCardTemperatureStatus()) {
            case 0:
                status.addElement(new MonitoredEntityStatus(
                        0, CENTERCARD_PFA_CODE));
                break;
            case 1:
                byte[] code = null;

                if (provider.centerCardTemperature() >= provider
                        .centerCardTemperatureThresholds().softShutdown()) {
                    code = CENTERCARD_CUTOFF_CODE;
                } else {
                    code = CENTERCARD_PFA_CODE;
                }

                status.addElement(new MonitoredEntityStatus(
                        1, code));
                break;
            }
        } catch (SPException spe) {
            ASMLog.warning
                    .println("LIB - SYS -- TemperatureStatusProvider.addCenterCardTemperatureStatus() failed to query status: "
                            + spe);
        }
    }

    /**
     * Same pattern as the ambient section, using the service processor status, reading and
     * thresholds with the management codes.
     */
    protected void addManagementProcessorTemperatureStatus(Vector status) {
        SystemTemperatureProviderInterface provider = factory
                .getSystemTemperatureProvider(true);

        try {
            switch (provider.getServiceProcessorTemperatureStatus()) {
            case 0:
                status.addElement(new MonitoredEntityStatus(
                        0, MANAGEMENT_HW_PFA_CODE));
                break;
            case 1:
                byte[] code = null;

                if (provider.serviceProcessorTemperature() >= provider
                        .serviceProcessorTemperatureThresholds()
                        .softShutdown()) {
                    code = MANAGEMENT_HW_CUTOFF_CODE;
                } else {
                    code = MANAGEMENT_HW_PFA_CODE;
                }

                status.addElement(new MonitoredEntityStatus(
                        1, code));
                break;
            }
        } catch (SPException spe) {
            ASMLog.warning
                    .println("LIB - SYS -- TemperatureStatusProvider.addManagementProcessorTemperatureStatus() failed to query status: "
                            + spe);
        }
    }

    /**
     * Unlike the three status-driven sections above, this one classifies the PCI area reading
     * itself.
     */
    protected void addPCIAreaTemperatureStatus(Vector status) {
        SystemTemperatureProviderInterface provider = factory
                .getSystemTemperatureProvider(true);

        byte[] code = null;
        int condition = 0;

        try {
            double temp = provider.pciAreaTemperature();
            double softShutdown = provider.pciAreaTemperatureThresholds()
                    .softShutdown();
            // The thresholds are queried a second time for the warning value rather than reusing
            // the first result.
            double warning = provider.pciAreaTemperatureThresholds().warning();

            // An entry is added only when the reading and both thresholds are known. If any of
            // them is unknown the section silently adds nothing, whereas the per-slot methods
            // raise DataInvalidException.
            if ((temp != TemperatureThresholds.UNKNOWN_THRESHOLD)
                    && (softShutdown != TemperatureThresholds.UNKNOWN_THRESHOLD)
                    && (warning != TemperatureThresholds.UNKNOWN_THRESHOLD)) {
                // softShutdown wins over warning. A reading at or above it gets the cutoff code,
                // one at or above warning gets condition 1 with the PFA code, and anything lower
                // gets condition 0 with the PFA code.
                if (temp >= softShutdown) {
                    condition = 1;
                    code = PCI_AREA_CUTOFF_CODE;
                } else if (temp >= warning) {
                    condition = 1;
                    code = PCI_AREA_PFA_CODE;
                } else {
                    condition = 0;
                    code = PCI_AREA_PFA_CODE;
                }

                status.addElement(new MonitoredEntityStatus(condition, code));
            }
        } catch (SPException spe) {
            ASMLog.warning
                    .println("LIB - SYS -- TemperatureStatusProvider.addPCIAreaTemperatureStatus() failed to query status: "
                            + spe);
        }
    }

    protected void addIOAreaTemperatureStatus(Vector status) {
    }

    protected void addPowerSupplyTemperatureStatus(Vector status) {
    }
}
