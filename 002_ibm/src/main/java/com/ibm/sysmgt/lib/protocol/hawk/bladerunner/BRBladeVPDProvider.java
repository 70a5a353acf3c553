/*
 * Reads vital product data for a blade slot over a Hawk session and keeps a small map of blade
 * properties. The constructor turns the relative slot index and the connected service processor
 * type into the device id used for enclosure reads, so getEnclosureVPD relies on that mapping
 * having run. Daughter card reads pick their own device id, parse the fixed block, then follow its
 * offset to an optional variable block one and combine both attribute maps into a ModuleVPD. Blade
 * properties are built on first request and kept in a field.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkVPDReader;
import com.ibm.sysmgt.lib.system.vpd.BladeVPDProvider;
import com.ibm.sysmgt.lib.system.vpd.FixedBlockParser;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPDParser;
import com.ibm.sysmgt.lib.system.vpd.VariableBlockOneParser;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.util.HashMap;
import java.util.Map;

/**
 * Provider for reading vital product data from Hawk based BladeRunner
 * service processors.
 */
public class BRBladeVPDProvider implements BladeVPDProvider
{
    final protected HawkCommSession   session;
    /**
     * Slot offset relative to this blade; zero is the main slot, and only zero allows daughter
     * card reads.
     */
    final protected byte              relativeIndex;

    /**
     * Device id for enclosure reads; starts at 0x10, and keeps that value when offset 1 meets an
     * unknown SP type.
     */
    protected byte                enclosureDeviceId = 0x10;

    /**
     * Null until getBladeProperties or getBladeProperty first runs initBladeProperties.
     */
    protected Map   bladeProperties = null;

    final protected HawkVPDReader reader;

    public BRBladeVPDProvider(HawkCommSession _session) throws SPException
    {
        // Defaults to relative index zero, which maps the enclosure to device 0x10.
        this(_session, (byte) 0);
    }

    public BRBladeVPDProvider(HawkCommSession _session, byte _relativeIndex) throws SPException
    {
        session       = _session;
        reader        = new HawkVPDReader(session);
        relativeIndex = _relativeIndex;

        // Runs last so the session is set before its SP type is queried; it throws
        // DestinationInvalidException for offsets the SP type can't serve, so no provider is built
        // for them.
        setEnclosureDeviceIdForRelativeOffset(relativeIndex);
    }

    /**
     * Polls BladeRunner for total VPD block of enclosure.
     * @return Total Enclosure VPD Block
     */
    public ModuleVPD getEnclosureVPD() throws SPException
    {
        // Reads ModuleVPDParser.LENGTH_PARSED_BYTES from the device chosen at construction and
        // passes the raw bytes straight to the parser.
        byte[] raw = reader.readTotalVPDBlock(enclosureDeviceId, ModuleVPDParser.LENGTH_PARSED_BYTES);

        return ModuleVPDParser.getModuleVPD(raw);
    }


    public ModuleVPD getDaughterCardVPD(int index) throws SPException
    {
        byte deviceId = (byte) 0;

        // Rejects any slot other than the main one before any command is sent.
        if (0 != relativeIndex)
        {
            if (ASMLog.getWarningEnabled())
            {
                StringBuffer sb = new StringBuffer("LIB - H8.BR -- ");
                sb.append("BRBladeVPDProvider.getDaughterCardVPD() ");
                sb.append("access currently limited to ");
                sb.append("daughtercards in the main slot.");

                ASMLog.warning.println(sb);
            }

            throw new DestinationInvalidException("only support DCs on main card");
        }

        // Index 0 maps to device 0x11 and index 1 to 0x12; deviceId starts at zero, so the OR just
        // sets that value. Any other index, negatives included, throws.
        switch (index)
        {
            case 0: deviceId |= 0x11; break;
            case 1: deviceId |= 0x12; break;
            default:
            if (ASMLog.getWarningEnabled())
            {
                StringBuffer sb = new StringBuffer("LIB - H8.BR -- ");
                sb.append("BRBladeVPDProvider.getDaughterCardVPD() ");
                sb.append("access");
                sb.append("currently limited to daughtercard 1 and 2.  ");
                sb.append("Unsupported index = ");
                sb.append(index);


                ASMLog.warning.println(sb);
            }
            throw new DestinationInvalidException("unsupported DC index");
        }


        byte[] fb_bytes = reader.readTotalVPDBlock(deviceId, ModuleVPDParser.LENGTH_PARSED_BYTES);

        Dump.dump(ASMLog.verbose, "LIB - H8.BR -- Raw Fixed Block VPD Data: ", fb_bytes);

        FixedBlockParser fb_parser = FixedBlockParser.getParserForRawData(fb_bytes);

        HashMap fb_attributes = fb_parser.getFixedBlockAttributes();

        // Offset of variable block one in this device's VPD; 0xFFFF is treated as no block, and
        // db1_attributes then stays null.
        int db1Offset = fb_parser.getVarBlockOneBaseOffset();

        HashMap db1_attributes = null;

        if (db1Offset == 0xFFFF)
            ASMLog.verbose.println("LIB - H8.BR -- BRBladeVPDProvider.getVPD() no dynamic block 1");
        else
        {
            ASMLog.verbose.println("LIB - H8.BR -- BRBladeVPDProvider.getVPD() attempting to get dynamic block 1");

            // Reads the two-byte length field stored two bytes into the block.
            byte[] db1LengthBytes = reader.readVPDBlock(deviceId, db1Offset+2, 2);

            // Adds two to the stored big-endian value; bytes 00 20 give 32 + 2 = 34.
            int db1Length = NetworkByteOrder.ReadUSHORT(db1LengthBytes, 0) + 2;

            // Caps the read at 704 bytes: a stored value of 1000 gives 1002 and reads only 704,
            // while a value of 32 reads all 34.
            int     readLength  = Math.min(db1Length, 704);
            byte[]  db1_bytes   = reader.readVPDBlock(deviceId, db1Offset, readLength);

            Dump.dump(ASMLog.verbose, "LIB - H8.BR -- Raw Dynamic Block 1 VPD Data: ", db1_bytes);

            // If the parser throws DataInvalidException, the result keeps only the fixed block
            // attributes, with null for block one.
            try {
                VariableBlockOneParser db1_parser = VariableBlockOneParser.getParserForRawData(db1_bytes, fb_parser.getVersion());
                db1_attributes = db1_parser.getAttributes();
            }
            catch (DataInvalidException dix)
            {
                // no block 1 for daughtercard
            }
        }

        return new ModuleVPD(fb_attributes, db1_attributes);
    }

    /**
     * Card type and subtype are ignored; the result depends only on index.
     */
    public ModuleVPD getDaughterCardVPD(int index, byte dcType, byte dcSubType) throws SPException
    {
        return this.getDaughterCardVPD(index);
    }

    protected void setEnclosureDeviceIdForRelativeOffset(byte index) throws SPException
    {
        int type = session.getConnectedSPType();

        if (ASMLog.getVerboseEnabled())
        {
            StringBuffer sb = new StringBuffer("LIB - H8.BR -- ");
            sb.append("BRBladeVPDProvider.setEnclosureDeviceIdForRelativeOffset() ");
            sb.append("attempting to map offset = "); sb.append(index);
            sb.append(", for sp type = "); sb.append(type);
            ASMLog.verbose.println(sb);
        }

        // Offset 0 always uses 0x10. Offset 1 uses 0x05 for SP types 0x87 to 0x89 and 0x13 for
        // 0x8A, while other types only log a warning and keep the current id. Offset 2 exists only
        // for type 0x8A and maps to 0x05. Any other offset, negatives included, throws.
        switch (index)
        {
            case 0: enclosureDeviceId = 0x10; break;

            case 1:
                switch (type)
                {
                    case 0x87:
                    case 0x88:
                    case 0x89:

                    enclosureDeviceId = 0x05;
                    break;

                    case 0x8A:
                    enclosureDeviceId = 0x13;
                    break;

                    default:
                    if (ASMLog.getWarningEnabled())
                    {
                        StringBuffer sb = new StringBuffer("LIB - H8.BR -- ");
                        sb.append("BRBladeVPDProvider.setEnclosureDeviceIdForRelativeOffset() ");
                        sb.append("unknown sp type = "); sb.append(type);
                        sb.append(", for offset 1");

                        ASMLog.warning.println(sb);
                    }
                    break;
                }
                break;

            case 2:
                if (0x8A == type)
                    enclosureDeviceId = 0x05;
                else
                    throw new DestinationInvalidException("not a three wide blade");
                break;

            default:
                if (ASMLog.getWarningEnabled())
                {
                    StringBuffer sb = new StringBuffer("LIB - H8.BR -- ");
                    sb.append("BRBladeVPDProvider.setEnclosureDeviceIdForRelativeOffset() ");
                    sb.append("unsupported offset = "); sb.append(index);
                    sb.append(", for sp type = "); sb.append(type);

                    ASMLog.warning.println(sb);
                }
                throw new DestinationInvalidException("bad index for our type");
        }
    }

    public Map getBladeProperties() throws SPException
    {
        // Built once; later calls return the same map instance, so entries a caller changes stay
        // changed for everyone.
        if (null==bladeProperties)
        {
            initBladeProperties();
        }

        return bladeProperties;
    }

    public Object getBladeProperty(Object key) throws SPException
    {
        if (null==bladeProperties)
        {
            initBladeProperties();
        }

        return bladeProperties.get(key);
    }

    protected void initBladeProperties() throws SPException
    {
        // Holds a single entry, the session capabilities under BLADE_PROPERTY_KEY_CAPABILITIES,
        // which getBladeProperty looks up by that key.
        bladeProperties = new HashMap();

        bladeProperties.put("BLADE_PROPERTY_KEY_CAPABILITIES", session.getCapabilities());
    }

}
