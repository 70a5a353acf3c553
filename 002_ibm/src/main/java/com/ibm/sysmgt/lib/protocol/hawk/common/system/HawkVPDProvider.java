/*
 * Gives a Hawk service processor session the VPDProviderInterface, but supports almost none of it:
 * each EEPROM, firmware and revision query throws CmdUnsupportedException, and the raw-data query
 * returns null. The one working query is the DMC revision level. It asks the session's command
 * helper for the application revision response and returns that response's revision number. The
 * constructor must get a HawkCommSession whose comm provider is a HawkCmdBase.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.component.EEPromVPD;
import com.ibm.sysmgt.lib.system.component.FirmwareVPD;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;

public class HawkVPDProvider implements VPDProviderInterface {
    protected HawkCmdBase base;
    protected HawkCommSession session;

    /**
     * Both casts throw ClassCastException if the session is not a HawkCommSession or its comm
     * provider is not a HawkCmdBase, so a wrong session type fails here and not at query time.
     */
    public HawkVPDProvider(CommSession commSession) {

        session = (HawkCommSession) commSession;
        base = (HawkCmdBase) session.getCommProvider();

    }

    /**
     * This and the other EEPROM queries below signal no support by throwing, not by returning an
     * empty array, so callers must catch CmdUnsupportedException.
     */
    public EEPromVPD[] getDIMMVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    /**
     * Unlike its neighbours, this declares no exception and returns null, so callers must
     * null-check the result and cannot wait for an exception.
     */
    public byte[] getrawVPDData() {
        return (null);
    }

    public EEPromVPD[] getPSVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getCPUVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getVRMVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getProcBoardVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getPowerVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getDASDVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getProcVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getIOCardVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getSysMgtVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getFPVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getIOBackplaneVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getPlanarVPD() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getMidplaneVPD() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getDMCVPDData() throws SPException {
        throw new CmdUnsupportedException();
    }

    public FirmwareVPD getASMApplicationFWVPD() throws SPException {
        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getProcMemComboVPDData() throws SPException {

        throw new CmdUnsupportedException();
    }

    public EEPromVPD[] getPCIPlanarVPDData() throws SPException {

        throw new CmdUnsupportedException();
    }

    public String getDeviceDriverVPD() throws SPException {

        throw new CmdUnsupportedException();
    }


    /**
     * The int revision queries throw as well, except dmcRevisionLevel, so a returned number always
     * comes from the hardware.
     */
    public int hwRevisionLevel() throws SPException {
        throw new CmdUnsupportedException();
    }

    public FirmwareVPD getASMBootROMFWVPD() throws SPException {
        throw new CmdUnsupportedException();
    }

    public FirmwareVPD getASMRemoteGraphicsFWVPD() throws SPException {
        throw new CmdUnsupportedException();
    }

    public int getFrontPanelRevisionLevel() throws SPException {
        throw new CmdUnsupportedException();
    }

    public int pbRevisionLevel() throws SPException {
        throw new CmdUnsupportedException();
    }

    /**
     * Works through session.cmdHelper, so the helper installed on the session at call time decides
     * which request is sent and how the reply is parsed; any SPException it raises passes through
     * unchanged.
     */
    public int dmcRevisionLevel() throws SPException {
        return session.cmdHelper.getMsgApplicationRevisionResponse()
                .getRevisionNumber();
    }

    /**
     * Unlike the other unsupported methods, this one passes a message to the exception.
     */
    public String dmcFirmwareVersion() throws SPException {
        throw new CmdUnsupportedException("Method unsupported on h8 hardware");
    }
}
