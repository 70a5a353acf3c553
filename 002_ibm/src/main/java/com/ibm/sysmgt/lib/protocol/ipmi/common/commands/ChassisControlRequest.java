/*
 * Builds the one-byte payload of the IPMI request with NetFn 0x00 and command 0x02, carrying a
 * power action such as on, power cycle, hard reset, NMI or shutdown.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class ChassisControlRequest
    extends IPMIRequest
{
    //--------------------public constant start---------------------
    public static final byte POWER_OPT_HARDSHUTDOWN = 0x00;
    public static final byte POWER_OPT_ON           = 0x01;
    public static final byte POWER_OPT_CYCLE        = 0x02;
    public static final byte POWER_OPT_HARDRESET    = 0x03;
    public static final byte POWER_OPT_NMI          = 0x04;
    public static final byte POWER_OPT_SOFTSHUTDOWN = 0x05;
    //--------------------public constant end---------------------

    //--------------------protected constant start-------------------
    protected static final int LENGTH_DATA = 1;
    protected static final int OFFSET_OPTION = 0;
    //--------------------protected constant end---------------------

    //--------------------protected member start--------------------
    protected final byte option;
    //--------------------protected member end---------------------

    public ChassisControlRequest( byte _option )
    {
        super( (byte)0x00, (byte)0, (byte)0x02 );
        // The option is stored as given, with no check against the POWER_OPT constants, so any
        // byte value reaches the payload.
        option = _option;
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest#getDataLength()
     */
    public int getDataLength()
    {
        return LENGTH_DATA;
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest#fillInData(byte[], int)
     */
    public void fillInData( byte[] data, int offset )
    {
        // Writes byte 0 only, matching the LENGTH_DATA of 1.
        data[offset + OFFSET_OPTION] = option;
    }

}
