/*
 * Table with no entries. Both init methods leave the maps null, and both lookups return null for
 * every id, so the inherited lookups never read a null map.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system.vpd;

class VPDReadTableEmpty extends VPDReadTable {

    protected void initCmdTable() {
        return;
    }

    protected void initDataTable() {
        return;
    }

    public byte[][] getCmdForBlockId(int blockId) {
        return null;
    }

    public byte[][] getDataForBlockId(int blockId) {
        return null;
    }
}
