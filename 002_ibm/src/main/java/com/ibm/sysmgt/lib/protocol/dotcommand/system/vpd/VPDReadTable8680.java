/*
 * Table for type 8680. It keeps the base commands but drops ids 0x10, 0x11 and 0x20, and reads
 * 0xf0 with the CPU EEPROM command. Its data table is unchanged, so the dropped ids still return
 * data.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system.vpd;

import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;

class VPDReadTable8680 extends VPDReadTable {

    protected void initCmdTable() {
        byte[][] tmp = null;
        Integer key = null;
        super.initCmdTable();

        cmdTable.remove(new Integer(0x10));
        cmdTable.remove(new Integer(0x11));
        cmdTable.remove(new Integer(0x20));
        cmdTable.remove(new Integer(0xf0));

        key = new Integer(0xf0);
        tmp = new byte[][] { Commands.SPC_STAT_VPD_CPUEEPROM_BASE };
        cmdTable.put(key, tmp);
        return;
    }

    protected void initDataTable() {
        super.initDataTable();
        return;
    }
}
