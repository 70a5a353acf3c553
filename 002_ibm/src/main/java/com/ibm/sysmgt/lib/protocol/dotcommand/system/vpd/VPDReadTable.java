/*
 * Maps each VPD block id to the commands used to read it (cmdTable) and to a data pattern
 * (dataTable), both keyed by the boxed id. The static factory picks the table class from the
 * session's machine type. The constructor fills both tables through the overridable init methods,
 * so a subclass changes the tables by overriding them. Callers then look up one id at a time with
 * getCmdForBlockId and getDataForBlockId.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system.vpd;

import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

import java.util.Hashtable;

public class VPDReadTable {

    /**
     * Maps Integer block id to a byte[][] of commands. It stays null until initCmdTable runs, and
     * stays null for the empty table.
     */
    protected Hashtable cmdTable = null;
    /**
     * Maps Integer block id to a byte[][] of data. It uses the same null rule as cmdTable.
     */
    protected Hashtable dataTable = null;

    /**
     * Only types 8686 and 8680 get their own subclass. Every other branch, and the final else for
     * unknown types, leaves result null, so the check after the chain gives those types the base
     * table. The other branches only write a log line.
     */
    public static VPDReadTable getVPDReadTableForSession(DCCommSession session) throws SPException {
        VPDReadTable result = null;
        String type = session.getMachineTypeModel().getType();

        if (MachineTypeModel.XS_8686.equals(type)) {
            ASMLog.info.println("Got to Crusader... Returning 8686 table. ");
            result = new VPDReadTable8686();
        } else if (MachineTypeModel.XS_8654.equals(type)) {
            ASMLog.info.println("Got to Spiderweb... Returning Default table. ");
        } else if (MachineTypeModel.XS_8645.equals(type)) {
            ASMLog.info.println("Got to topaz... Returning Default table. ");
        } else if (MachineTypeModel.XS_8664.equals(type)) {
            ASMLog.info.println("Got to Teton... Returning Default table. ");
        } else if (MachineTypeModel.XS_8656.equals(type) || MachineTypeModel.XS_8658.equals(type)) {
            ASMLog.info.println("Got to Omaha/Illinois... Returning Default table. ");
        } else if (MachineTypeModel.XS_8675.equals(type)) {
            ASMLog.info.println("Got to Tangledweb... Returning Default table. ");
        } else if (MachineTypeModel.XS_8682.equals(type)) {
            ASMLog.info.println("Got to Assault... Returning Default table. ");
        } else if (MachineTypeModel.XS_8674.equals(type) || MachineTypeModel.XS_6851.equals(type)) {
            ASMLog.info.println("Got to Emerald... Returning Default table. ");
        } else if (MachineTypeModel.XS_8665.equals(type) || MachineTypeModel.XS_8666.equals(type)) {
            ASMLog.info.println("Got to Mohawk... Returning Default table. ");
        } else if (MachineTypeModel.XS_8646.equals(type)) {
            ASMLog.info.println("Got to Jade... Returning Default table. ");
        } else if (MachineTypeModel.XS_8668.equals(type)) {
            ASMLog.info.println("Got to Sapphire... Returning Default table. ");
        } else if (MachineTypeModel.XS_8669.equals(type)) {
            ASMLog.info.println("Got to Quartz... Returning Default table. ");
        } else if (MachineTypeModel.XS_8687.equals(type)) {
            ASMLog.info.println("Got to Vigil... Returning Default table. ");
        } else if (MachineTypeModel.XS_8667.equals(type)) {
            ASMLog.info.println("Got to Onyx... Returning Default table. ");
        } else if (MachineTypeModel.XS_8681.equals(type)) {
            ASMLog.info.println("Got to Comanche... Returning Default table. ");
        } else if (MachineTypeModel.XS_8680.equals(type)) {
            ASMLog.info.println("Got to Osceola... Returning 8680 table. ");
            result = new VPDReadTable8680();
        } else if (MachineTypeModel.XS_8660.equals(type)) {
            ASMLog.info.println("Got to Kiowa... Returning 8660 table. ");
        } else if (MachineTypeModel.XS_8684.equals(type)) {
            ASMLog.info.println("Got to Lookout... Returning 8684 table. ");
        } else {
            // A type matching no constant, including a null type, ends here; the concatenation
            // then prints "null" in the warning.
            ASMLog.warning.println("machine type \"" + type + "\" not found returning default table. ");
        }

        // This catches every branch that did not assign result, so the factory never returns null.
        if (result == null)
            result = new VPDReadTable();

        return result;
    }

    /**
     * Returns a table whose lookups give null for every id. Its tables are never filled.
     */
    public static VPDReadTable getEmptyTable() {
        return new VPDReadTableEmpty();
    }

    /**
     * The init methods are called from the superclass constructor, so a subclass override runs
     * before that subclass's own field initializers. An override must not rely on them. Command
     * setup runs before data setup, and the subclasses call super.initCmdTable() first and then
     * edit the map it built.
     */
    protected VPDReadTable() {
        initCmdTable();
        initDataTable();

        // The sizes are logged tolerantly because the empty subclass leaves both tables null.
        String ct, dt;
        if (this.cmdTable != null) {
            ct = Integer.toString(this.cmdTable.size());
        } else {
            ct = "null";
        }
        if (this.dataTable != null) {
            dt = Integer.toString(this.dataTable.size());
        } else {
            dt = "null";
        }
        ASMLog.info.println("VPDReadTable.VPDReadTable(): command table size=" + ct + ", data table size=" + dt + ".");
    }

    /**
     * Builds 16 entries in a map sized for 25. Each value is a one-element byte[][], so an entry
     * could hold several commands, though every base entry holds one.
     */
    protected void initCmdTable() {
        cmdTable = new Hashtable(25);
        byte[][] tmp = null;
        Integer key = null;

        key = new Integer(0x10);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_CPUCARD_BASE };
        cmdTable.put(key, tmp);
        // Ids 0x10 and 0x11 share the same CPU card command.
        key = new Integer(0x11);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_CPUCARD_BASE };
        cmdTable.put(key, tmp);
        key = new Integer(0x20);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_MEMCARD_BASE };
        cmdTable.put(key, tmp);
        key = new Integer(0x25);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_CACHECOHER_BASE };
        cmdTable.put(key, tmp);
        key = new Integer(0x40);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_CPUMEZZ_BASE };
        cmdTable.put(key, tmp);
        key = new Integer(0x60);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_FRONTPANEL_BASE };
        cmdTable.put(key, tmp);
        key = new Integer(0x70);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_DASD_BASE };
        cmdTable.put(key, tmp);
        // 0x7000 is 0x70 shifted left eight bits. Both keys return the same command, so either
        // form of the id finds it. The same holds for 0x80/0x8000 and 0x81/0x8100.
        key = new Integer(0x7000);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_DASD_BASE };
        cmdTable.put(key, tmp);
        key = new Integer(0x80);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_PS_BASE };
        cmdTable.put(key, tmp);
        key = new Integer(0x8000);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_PS_BASE };
        cmdTable.put(key, tmp);
        key = new Integer(0x81);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_POWER_BACKPLANE };
        cmdTable.put(key, tmp);
        key = new Integer(0x8100);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_POWER_BACKPLANE };
        cmdTable.put(key, tmp);
        key = new Integer(0xe0);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_PCI_PLANAR };
        cmdTable.put(key, tmp);
        key = new Integer(0xf0);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_CPU_BASE };
        cmdTable.put(key, tmp);
        key = new Integer(0xb5);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_DMC };
        cmdTable.put(key, tmp);
        // System slot one
        key = new Integer(0xa0);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_SYSSLOT_ONE };
        cmdTable.put(key, tmp);

        // A subclass that calls this first can remove or replace any of these 16 keys afterwards.
        return;
    }

    /**
     * Puts the same 16 keys as the base command table.
     */
    protected void initDataTable() {
        this.dataTable = new Hashtable(25);
        // Every key stores this one array instance. A caller that writes into the array returned
        // for one id changes the data seen for all ids.
        byte[][] standard = { { 0x0, 0x0, 0x46, 0x0 } };
        Integer key = null;

        key = new Integer(0x10);
        dataTable.put(key, standard);
        key = new Integer(0x11);
        dataTable.put(key, standard);
        key = new Integer(0x20);
        dataTable.put(key, standard);
        key = new Integer(0x25);
        dataTable.put(key, standard);
        key = new Integer(0x40);
        dataTable.put(key, standard);
        key = new Integer(0x60);
        dataTable.put(key, standard);
        key = new Integer(0x70);
        dataTable.put(key, standard);
        key = new Integer(0x7000);
        dataTable.put(key, standard);
        key = new Integer(0x80);
        dataTable.put(key, standard);
        key = new Integer(0x8000);
        dataTable.put(key, standard);
        key = new Integer(0x81);
        dataTable.put(key, standard);
        key = new Integer(0x8100);
        dataTable.put(key, standard);
        key = new Integer(0xe0);
        dataTable.put(key, standard);
        key = new Integer(0xf0);
        dataTable.put(key, standard);
        key = new Integer(0xb5);
        dataTable.put(key, standard);
        // System slot one
        key = new Integer(0xa0);
        dataTable.put(key, standard);
        return;
    }

    /**
     * Boxes the id and returns the stored array itself, not a copy. An id with no entry gives
     * null, for example 0x10 in the 8680 table or any id not listed in initCmdTable.
     */
    public byte[][] getCmdForBlockId(int blockId) {
        return (byte[][]) this.cmdTable.get(new Integer(blockId));
    }

    /**
     * This works like getCmdForBlockId on dataTable. An id can have data but no command, for
     * example 0x20 in the 8680 table.
     */
    public byte[][] getDataForBlockId(int blockId) {
        return (byte[][]) this.dataTable.get(new Integer(blockId));
    }

}
