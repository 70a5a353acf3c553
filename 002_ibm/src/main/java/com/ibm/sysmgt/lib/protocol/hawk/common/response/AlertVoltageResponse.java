/*
 * Parses a Hawk alert response whose type byte is -90 into a voltage bit mask, a VRM error byte
 * and a list of voltages scaled down by 100. The constructor runs getCmdFromBytes and then sets
 * the response type to 0, so every field is filled before a getter or printCmd can run. printCmd
 * expands both flag bytes into per-bit booleans and logs them with the voltages.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * This class is a representation of the Hawk Alert Voltage Cmd.
 */
public class AlertVoltageResponse extends HawkCmd 
{
    /**
     * Unsigned value of byte 2; printCmd reads bit i as whether voltage i is out of regulation.
     */
    protected int       voltageIndex;
    /**
     * Unsigned value of byte 3; printCmd always expands it into 8 VRM fault flags.
     */
    protected int       vrmError;
    protected double[]  voltages;
    protected int       numVoltages; 

	public static final int VRM_ERROR_CPU_1_VRM  = 0;
	public static final int VRM_ERROR_CPU_2_VRM  = 1;
	public static final String[] VRM_MAP = {"CPU 1" , "CPU 2" , "CPU 3" , "CPU 4" , "Planar" , "Memory"};

    /**
     * Creates an AlertVoltageResponse object from the specified byte array.
     */
    public AlertVoltageResponse(byte[] cmdBytes) throws CmdInvalidException 
    { 
        getCmdFromBytes(cmdBytes);
        setResponseType((byte) 0);
    }

    /**
     * Helper function to populate the AlertVoltageResponse object based
     * on the byte[] passed in.
     */
    public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException
    {
        try 
        {
            if ((cmdBytes == null) || (cmdBytes.length == 0))
            {
                throw new CmdInvalidException(toString()+ ":getCmdFromBytes()  Byte Array is null or empty.");
            }

            // Check if this is the correct command type.
            if (-90 != cmdBytes[1]) 
            {
                throw new CmdInvalidException(toString()+":getCmdFromBytes()  Invalid Hawk Command Type");
            }

            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);

            // Calculate number of voltage ids provided.
            numVoltages = (getCmdLength() - 3) / 2;

            // numVoltages, set just above, skips three bytes of length and then counts byte pairs:
            // a length of 9 gives (9-3)/2 = 3 voltages at bytes 4 to 9. Masking with 0x00FF keeps
            // the byte unsigned, so 0xFF gives 255 rather than -1.
            voltageIndex = (0x00FF & cmdBytes[2]);
            vrmError     = (0x00FF & cmdBytes[3]);
            voltages     = new double[numVoltages];

            for(int i=0; i < numVoltages; i++)
            {
                int   tempInt;

                // Voltage i comes from bytes 4+2i and 5+2i; for i = 1 that is bytes 6 and 7.
                tempInt = (int)UtilityFormatter.convertBytesToShort(cmdBytes[4 + i*2],
                                                                    cmdBytes[4 + i*2 +1]);
                // The cast to double comes before the division so the fraction is kept: a raw 330
                // gives 3.3, while integer division would give 3.
                setVoltage(i, (double)tempInt/100);
            }
        }  
        catch (NullPointerException npe)
        {
            ASMLog.error.println("AlertVoltageResponse: getCmdFromBytes() caught exception " + npe);
            // Only NullPointerException is turned into CmdInvalidException here; an index past the
            // end of cmdBytes leaves as ArrayIndexOutOfBoundsException.
            throw new CmdInvalidException();
        }
    }

    /**
     * This method returns the voltageIndex field of this object.
     */
    public int getVoltageIndex() { return voltageIndex; }

    /**
     * This method sets the voltageIndex field of this object.
     */
    protected void setVoltageIndex(int voltageIndex) { this.voltageIndex = voltageIndex; }

    public int getVRMError()
    {
        return vrmError;
    }

    protected void setVRMError(int vrmError)
    {
        this.vrmError = vrmError;
    }

    public int getNumVoltages() { return numVoltages; }
    protected void setNumVoltages(int numVoltages) { this.numVoltages = numVoltages; }

    /**
     * Returns the field itself, so changes the caller makes to the array alter this object's
     * voltages.
     */
    public double[] getAllVoltages()
    {
        return voltages;
    }

    public double getVoltage(int index)
    {
        // Valid indexes run from 0 to numVoltages-1; any other index throws
        // ArrayIndexOutOfBoundsException.
        return voltages[index];
    }
    
    protected void setVoltage(int index, double voltage)
    {
        voltages[index] = voltage;
    }

    /**
     * Prints the command fields to the verbose log.
     */
    public void printCmd() 
    {
        ASMLog.verbose.println("Cmd Length:    " + getCmdLength());
        ASMLog.verbose.println("Cmd Type ID:   " + getCmdType());

        // One flag per parsed voltage, taken from the voltage index mask.
        boolean[] b_voltindex = UtilityFormatter.convertIntToBooleanArray(
                getVoltageIndex(), numVoltages);

        ASMLog.verbose.println("\tVolt. x\tOut of Regulation?");
        for(int i=0; i<numVoltages; i++)
            ASMLog.verbose.println("\tVolt. " + i + "\t" + b_voltindex[i]);

        boolean[] b_vrm = UtilityFormatter.convertIntToBooleanArray(
                getVRMError(), 8);

        ASMLog.verbose.println("\nVRM. x:\tVRM Fault?");
        for(int i=0; i<8; i++)
            ASMLog.verbose.println("\tVRM " + i + ":\t" + b_vrm[i]);

        for(int i=0; i < numVoltages; i++)
        {
            ASMLog.verbose.println("Voltage " + i + ": " + voltages[i]);
        }
    }
}
