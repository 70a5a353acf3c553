package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * Builds power and fuel-gauge commands and parses the responses. Every parser first checks that
 * the response belongs to the matching command, and throws CmdMismatchException if it does not. If
 * validate() returns false, a parser does not throw: it logs a stack trace and returns null, 0 or
 * false, so callers can receive those values.
 */
public class FuelGaugeFormatter extends CommandFormatter {

    /**
     * Byte offsets within the data returned by getPowerSupplyStatusFromCmd(): the available-supply
     * byte comes first, then the failed-supply byte.
     */
    public static final int POWER_SUPPLY_STATUS_AVAILABLE_OFFSET   = 0;
    public static final int POWER_SUPPLY_STATUS_FAILED_OFFSET      = 1;

    public static byte[] getPowerSupplyStatusCmd() throws SPException {
        return format(Commands.SPC_POWER_SUPPLY_STATUS_FG);
    }

    /**
     * data must hold at least one byte, or this throws ArrayIndexOutOfBoundsException.
     */
    public static int getNumberAvailablePSFromPowerSupplyStatusData(byte[] data) {
        return numberOfBitsTurnedOn(data[POWER_SUPPLY_STATUS_AVAILABLE_OFFSET]);
    }

    /**
     * data must hold at least two bytes, since this reads offset 1.
     */
    public static int getNumberFailedPSFromPowerSupplyStatusData(byte[] data) {
        return numberOfBitsTurnedOn(data[POWER_SUPPLY_STATUS_FAILED_OFFSET]);
    }

    /**
     * Returns the Power Supply Status data in the command.
     * This data can be parsed by the following functions:
     * 
     * FuelGaugeFormatter.getNumberAvailablePSFromPowerSupplyStatusData(byte[])
     * FuelGaugeFormatter.getNumberFailedPSFromPowerSupplyStatusData(byte[])
     * 
     * @throws SPException if given a command that is not an SPC_POWER_SUPPLY_STATUS_FG command
     */
    public static byte[] getPowerSupplyStatusFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_POWER_SUPPLY_STATUS_FG, cmd)) throw new CmdMismatchException(
                        "not an SPC_POWER_SUPPLY_STATUS_FG cmd");
        if (validate(cmd)) {
            return getData(cmd);
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return null;
        }
    }

    public static byte[] getVoltageFaultStatusCmd() throws SPException {
        return format(Commands.SPC_VOLT_FAULT_STATUS_FG);
    }

    /**
     * Returns the first byte of the Voltage Fault data in the command.
     * 
     * @throws SPException if given a command that is not an SPC_VOLT_FAULT_STATUS_FG command
     */
    public static byte getVoltageFaultStatusFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_VOLT_FAULT_STATUS_FG, cmd)) throw new CmdMismatchException(
                        "not an SPC_VOLT_FAULT_STATUS_FG cmd");
        if (validate(cmd)) {
            byte[] data = getData(cmd);
            // The byte is returned as it is, signed, so values 0x80 to 0xFF come back negative.
            return data[0];
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return 0;
        }
    }
    
    /**
     * Constructs a command to retrieve the maximum current status.
     * 
     * @param write   A flag indicating whether the command should be a write command or not.
     * @return the SPCommand form of the command.
     */
    public static byte[] getMaximumCurrentStatusCmd(boolean write) throws SPException {
        // create some sort of blank data
        byte[] noData = new byte[0];
        // The request carries an empty data payload; the write flag alone selects the form of the
        // request.
        return format(write, Commands.SPC_MAX_CURRENT_FG, noData);
    }

    /**
     * Returns the first three data bytes of the command, each divided by 100.
     * 
     * @throws SPException if given a command that is not an SPC_MAX_CURRENT_FG command
     */
    public static double[] getMaximumCurrentStatusFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_MAX_CURRENT_FG, cmd)) throw new CmdMismatchException(
                        "not an SPC_MAX_CURRENT_FG cmd");
        if (validate(cmd)) {
            byte[] data = getData(cmd);
            double[] results = new double[3];
            // Each byte is sign-extended before dividing, so results range from -1.28 to 1.27. For
            // example, 0x7D gives 1.25, and 0x96 gives -1.06. The data must hold at least three
            // bytes.
            int intTemp = data[0];
            results[0] = (intTemp / 100.0);
            intTemp = data[1];
            results[1] = (intTemp / 100.0);
            intTemp = data[2];
            results[2] = (intTemp / 100.0);
            return results;
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return null;
        }
    }
    
    /**
     * Constructs a command to retrieve the average current status.
     * 
     * @return the SPCommand form of the command.
     */
    public static byte[] getAverageCurrentStatusCmd() throws SPException {
        return format(Commands.SPC_AVG_CURRENT_FG);
    }

    /**
     * Returns the first three data bytes of the command, each divided by 100.
     * 
     * @throws SPException if given a command that is not an SPC_AVG_CURRENT_FG command
     */
    public static double[] getAverageCurrentStatusFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_AVG_CURRENT_FG, cmd)) throw new CmdMismatchException(
                        "not an SPC_AVG_CURRENT_FG cmd");
        if (validate(cmd)) {
            byte[] data = getData(cmd);
            double[] results = new double[3];
            // Uses the same signed scaling as the maximum-current parser: -1.28 to 1.27 in steps
            // of 0.01, from at least three data bytes.
            int intTemp = data[0];
            results[0] = (intTemp / 100.0);
            intTemp = data[1];
            results[1] = (intTemp / 100.0);
            intTemp = data[2];
            results[2] = (intTemp / 100.0);
            return results;
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return null;
        }
    }

    /**
     * Constructs a command to retrieve the Power Supply redundant status
     * 
     * @return the SPCommand form of the command.
     */
    public static byte[] getRedundancyStatusCmd() throws SPException {
        return format(Commands.SPC_REDUNDANCY_STATUS_FG);
    }

    // SPCommand: true for redundant, false for degraded
    /**
     *
     * @param cmd  the SPCommand form of the command 
     * @return     true for redundant mode, false for degraded
     * @throws SPException if given a command that is not an SPC_REDUNDANCY_STATUS_FG command
     */
    public static boolean getRedundancyStatusFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_REDUNDANCY_STATUS_FG, cmd)) throw new CmdMismatchException(
                        "not an SPC_REDUNDANCY_STATUS_FG cmd");
        if (validate(cmd)) {
            byte[] data = getData(cmd);
            // toHexString sees the sign-extended value, so a byte with the top bit set is logged
            // as ffffff80 or higher.
            ASMLog.verbose.println("FuelGaugeFormatter.getRedundancyStatusFromCmd() got 0x"
                            + Integer.toHexString(data[0]));
            // Only the top bit of the first data byte is tested, and the low seven bits are
            // ignored. For example, 0x81 gives true and 0x7F gives false.
            if ((data[0] & 0x80) > 0)
                return true;
            else
                return false;
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return false;
        }
    }
    
    /**
     * Constructs a command to retrieve the low fuel threshold.
     * 
     * @return the SPCommand form of the command.
     */
    public static byte[] getLowFuelThresholdCmd() {
        return format(Commands.SPC_LOW_FUEL_THRESHOLD);
    }

    /**
     * Returns the low fuel threshold, read as an unsigned byte from the command data.
     * 
     * @throws SPException if given a command that is not an SPC_LOW_FUEL_THRESHOLD command
     */
    public static int getLowFuelThresholdFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_LOW_FUEL_THRESHOLD, cmd)) throw new CmdMismatchException(
                        "not an SPC_LOW_FUEL_THRESHOLD cmd");
        if (validate(cmd)) {
            // Reading the byte unsigned gives 0..255, so 0xC8 is 200 rather than -56.
            return IntelByteBuffer.ReadUCHAR(getData(cmd), 0);
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return 0;
        }
    }

    /**
     * Constructs a command to retrieve the system power supply capacity.
     * 
     * @return   the SPCommand form of the command
     */
    public static byte[] getPowerSupplyCapacityCmd() {
        return format(Commands.SPC_SYSTEM_PS_CAPACITY);
    }

    /**
     * Returns the system power supply capacity as the unsigned first data byte, in the range
     * 0..255.
     */
    public static int getPowerSupplyCapacityFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_SYSTEM_PS_CAPACITY, cmd)) throw new CmdMismatchException(
                        "not an SPC_SYSTEM_PS_CAPACITY cmd ");
        if (validate(cmd)) {
            return IntelByteBuffer.ReadUCHAR(getData(cmd), 0);
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return 0;
        }
    }

    /**
     * Constructs a command to retrieve the number of required power supplies
     * 
     * @return   the SPCommand form of the command
     */
    public static byte[] getPowerSupplyRequiredCmd() {
        return format(Commands.SPC_REQUIRED_PS_COUNT);
    }

    /**
     * Returns the number of required power supplies for the system from the command
     * 
     * @param cmd    the SPCommand form of the command
     * @return      the number of required power supplies
     * @throws SPException if given a command that is not an SPC_REQUIRED_PS_COUNT command
     */
    public static int getPowerSupplyRequiredFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_REQUIRED_PS_COUNT, cmd)) throw new CmdMismatchException(
                        "not an SPC_SYSTEM_PS_CAPACITY cmd ");
        if (validate(cmd)) {
            return IntelByteBuffer.ReadUCHAR(getData(cmd), 0);
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return 0;
        }
    }

    /**
     * Constructs a command to retrieve the max available power for the system
     * 
     * @return the SPCommand form of the command.
     */
    public static byte[] getMaxAvailablePowerCmd() {
        return format(Commands.SPC_MAX_AVAILABLE_POWER);
    }

    /**
     * Returns the Max Available Power for the system present in the command
     * 
     * @param cmd   the SPCommand form of the command.
     * @return  an indication of the max available power
     * @throws SPException if given a command that is not an SPC_MAX_AVAILABLE_POWER command
     */
    public static int getMaxAvailablePowerFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_MAX_AVAILABLE_POWER, cmd)) throw new CmdMismatchException(
                        "not an SPC_MAX_AVAILABLE_POWER cmd");
        if (validate(cmd)) {
            // Reads an unsigned 16-bit value from the first two data bytes, giving 0..65535. The
            // data must hold at least two bytes.
            return IntelByteBuffer.ReadUSHORT(getData(cmd), 0);
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return 0;
        }
    }

    /**
     * 
     * @return  the SPCommand form of this command
     */
    public static byte[] getInLowFuelStateCmd() {
        return format(Commands.SPC_LOW_FUEL_STATUS);
    }

    /**
     * Indicates from the returned command if we are in a low fuel situation
     * 
     * @param cmd    the SPCommand form of this command
     * @return    true if system is currently in a state of low fuel
     * @throws SPException if given a command that is not an SPC_LOW_FUEL_STATUS command
     */
    public static boolean getInLowFuelStateFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_LOW_FUEL_STATUS, cmd)) throw new CmdMismatchException(
                        "not an SPC_LOW_FUEL_STATUS cmd");
        if (validate(cmd)) {
            byte[] data = getData(cmd);
            ASMLog.verbose.println("FuelGaugeFormatter.getInLowFuelStateFromCmd() got 0x"
                            + Integer.toHexString(data[0]));
            // Same test as the redundancy status: only bit 0x80 of the first data byte decides the
            // result.
            if ((data[0] & 0x80) > 0)
                return true;
            else
                return false;
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return false;
        }
    }

    /**
     * 
     * @return   the SPCommand form of this command
     */
    public static byte[] getInOverCurrentStateCmd() {
        return format(Commands.SPC_OVERCURRENT_STATUS);
    }

    /**
     * Indicates from the returned command if we are currently in an overcurrent state
     * 
     * @param cmd    the SPCommand form of this command
     * @return     true if system is currently in an overcurrent state
     * @throws SPException if given a command that is not an SPC_OVERCURRENT_STATUS command
     */
    public static boolean getInOverCurrentStateFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_OVERCURRENT_STATUS, cmd)) throw new CmdMismatchException(
                        "not an SPC_OVERCURRENT_STATUS cmd");
        if (validate(cmd)) {
            byte[] data = getData(cmd);
            ASMLog.verbose.println("FuelGaugeFormatter.getInOverCurrentStateFromCmd() got 0x"
                            + Integer.toHexString(data[0]));
            // Same test again: only bit 0x80 of the first data byte decides the result.
            if ((data[0] & 0x80) > 0)
                return true;
            else
                return false;
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return false;
        }
    }

    /**
     * 
     * @return      the SPCommand form of the command
     */
    public static byte[] getRedundantPowerSupplyStatus() {
        return format(Commands.SPC_RPS_ACTIVE);
    }

    /**
     * Returns the redundant power supply active setting from the command.
     * @param cmd    the SPCommand as returned by the BMC
     * @return  the boolean data of the command
     * @throws SPException if given a command that is not an SPC_RPS_ACTIVE command
     */
    public static boolean getRedundantPowerSupplyStatusFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_RPS_ACTIVE, cmd)) throw new CmdMismatchException(
                        "Not an SPC_RPS_ACTIVE cmd. ");
        if (validate(cmd)) {
            // The boolean is returned as stored. The power-monitor setting below, by contrast, is
            // stored inverted.
            return getBooleanDataFromSLIM(cmd);
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return false;
        }
    }

    /**
     * Constructs a command to retrieve the Power Supply monitor redundancy setting.
     * 
     * @return the SPCommand form of the command.
     */
    public static byte[] getMonitorRedundancyCmd() {
        return format(Commands.SPC_R_POWER_MONITOR);
    }

    /**
     * Constructs a command to set the Power Supply monitor redundancy setting.
     * 
     * @param enable a flag indicating whether redundancy should be enabled.
     * @return the SPCommand form of the command.
     */
    public static byte[] getMonitorRedundancyCmd(boolean enable) {
        // The stored flag is the inverse of "enabled": enable=true sends false.
        // getMonitorRedundancyFromCmd() negates it back, so both sides must change together.
        return format(Commands.SPC_R_POWER_MONITOR, !enable);
    }

    /**
     *
     * @param cmd    the SPCommand as returned by the BMC
     * @return  true if redundancy monitoring is enabled
     * @throws SPException if given a command that is not an SPC_R_POWER_MONITOR command
     */
    public static boolean getMonitorRedundancyFromCmd(byte[] cmd) throws SPException {
        if (!sameCommand(Commands.SPC_R_POWER_MONITOR, cmd)) throw new CmdMismatchException(
                        "not an SPC_R_POWER_MONITOR cmd");
        if (validate(cmd)) {
            // Negated to match the inverted flag written by getMonitorRedundancyCmd(boolean).
            return !getBooleanDataFromSLIM(cmd);
        }
        else {
            ASMLog.error.println("Unreachable return reached. ");
            Exception e = new Exception();
            e.printStackTrace(ASMLog.error);
            return false;
        }
    }
}
