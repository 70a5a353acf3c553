/*
 * Returns component VPD, with one method per kind of part and each method returning an EEPromVPD
 * array. No method takes an index, so a caller selects a part by its position in the returned
 * array.
 */
package com.ibm.sysmgt.lib.system.vpd;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.component.EEPromVPD;

/**
 * Vital product data of the system's components as the service processor reports it, one
 * EEPromVPD block per installed part of each kind.
 */
public interface VPDProviderInterface {

    public EEPromVPD[] getCPUVPDData() throws SPException;

    public EEPromVPD[] getDASDVPDData() throws SPException;

    public EEPromVPD[] getDIMMVPDData() throws SPException;

    public EEPromVPD[] getFPVPDData() throws SPException;

    public EEPromVPD[] getIOBackplaneVPDData() throws SPException;

    public EEPromVPD[] getIOCardVPDData() throws SPException;

    /**
     * getMidplaneVPD and getPlanarVPD lack the Data suffix of their neighbours, but they return
     * the same EEPromVPD[] type.
     */
    public EEPromVPD[] getMidplaneVPD() throws SPException;

    public EEPromVPD[] getPCIPlanarVPDData() throws SPException;

    public EEPromVPD[] getPlanarVPD() throws SPException;

    public EEPromVPD[] getPowerVPDData() throws SPException;

    public EEPromVPD[] getProcBoardVPDData() throws SPException;

    public EEPromVPD[] getProcMemComboVPDData() throws SPException;

    public EEPromVPD[] getProcVPDData() throws SPException;

    public EEPromVPD[] getPSVPDData() throws SPException;

    public EEPromVPD[] getSysMgtVPDData() throws SPException;
}
