/*
 * Table for type 8686. It keeps the base tables but replaces the command for id 0xf0 with the CPU
 * EEPROM one. super.initCmdTable() must run first so the base map exists to edit.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system.vpd;

import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;

class VPDReadTable8686 extends VPDReadTable {

    protected void initCmdTable() {
        byte[][] tmp = null;
        Integer key = null;
        super.initCmdTable();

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
