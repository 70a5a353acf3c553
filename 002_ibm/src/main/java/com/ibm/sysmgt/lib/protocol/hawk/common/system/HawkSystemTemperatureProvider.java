/*
 * Base temperature provider for hawk systems. The ambient temperature is the only value it reads,
 * taken from the temperature alert reply through the session's command helper. Every threshold,
 * every other sensor area and every status query throws CmdUnsupportedException. The session and
 * its command provider are kept in protected fields, which SapphireQuartzSystemTemperatureProvider
 * inherits unchanged.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;

/**
 * Temperatures of a system with a hawk (H8) service processor; the model providers override what their service processor reports, the rest is not offered.
 */
public class HawkSystemTemperatureProvider implements SystemTemperatureProviderInterface
{
    protected HawkCommSession session = null;

    protected HawkCmdBase base = null;

    public HawkSystemTemperatureProvider(CommSession _session)
    {
        // Construction needs a HawkCommSession whose comm provider is a HawkCmdBase. Any other
        // session fails here with ClassCastException before any reading is attempted.
        this.session = (HawkCommSession) _session;
        this.base = (HawkCmdBase) this.session.getCommProvider();
    }

    public double systemAmbientTemperature() throws SPException
    {
        // Each call fetches the temperature alert reply again. The value is returned as
        // getAmbientTemp gives it, with no conversion, caching or range check in this provider. A
        // failure of the command helper surfaces as the SPException this method declares.
        return session.cmdHelper.getAlertTemperatureResponse().getAmbientTemp();
    }

    public TemperatureThresholds systemAmbientTemperatureThresholds() throws SPException
    {
        // Even the ambient reading has no thresholds here. A caller can get the value but cannot
        // judge it against warning or critical limits through this provider.
        throw new CmdUnsupportedException("systemAmbientTemperatureThresholds is not offered by this hawk service processor");
    }

    /**
     * From here down, each area reading and its thresholds throw together, so no area ever reports
     * thresholds without a reading or a reading without thresholds.
     */
    public double centerCardTemperature() throws SPException
    {
        throw new CmdUnsupportedException("centerCardTemperature is not offered by this hawk service processor");
    }

    public TemperatureThresholds centerCardTemperatureThresholds() throws SPException
    {
        throw new CmdUnsupportedException("centerCardTemperatureThresholds is not offered by this hawk service processor");
    }

    /**
     * The service processor's own temperature is not offered either, though the session to that
     * service processor is open.
     */
    public double serviceProcessorTemperature() throws SPException
    {
        throw new CmdUnsupportedException("serviceProcessorTemperature is not offered by this hawk service processor");
    }

    public TemperatureThresholds serviceProcessorTemperatureThresholds() throws SPException
    {
        throw new CmdUnsupportedException("serviceProcessorTemperatureThresholds is not offered by this hawk service processor");
    }

    public double cpuAreaTemperature() throws SPException
    {
        throw new CmdUnsupportedException("cpuAreaTemperature is not offered by this hawk service processor");
    }

    public TemperatureThresholds cpuAreaTemperatureThresholds() throws SPException
    {
        throw new CmdUnsupportedException("cpuAreaTemperatureThresholds is not offered by this hawk service processor");
    }

    public double pciAreaTemperature() throws SPException
    {
        throw new CmdUnsupportedException("pciAreaTemperature is not offered by this hawk service processor");
    }

    public TemperatureThresholds pciAreaTemperatureThresholds() throws SPException
    {
        throw new CmdUnsupportedException("pciAreaTemperatureThresholds is not offered by this hawk service processor");
    }

    public double ioAreaTemperature() throws SPException
    {
        throw new CmdUnsupportedException("ioAreaTemperature is not offered by this hawk service processor");
    }

    public TemperatureThresholds ioAreaTemperatureThresholds() throws SPException
    {
        throw new CmdUnsupportedException("ioAreaTemperatureThresholds is not offered by this hawk service processor");
    }

    public double memAreaTemperature() throws SPException
    {
        throw new CmdUnsupportedException("memAreaTemperature is not offered by this hawk service processor");
    }

    public TemperatureThresholds memAreaTemperatureThresholds() throws SPException
    {
        throw new CmdUnsupportedException("memAreaTemperatureThresholds is not offered by this hawk service processor");
    }

    public double exhaustTemperature() throws SPException
    {
        throw new CmdUnsupportedException("exhaustTemperature is not offered by this hawk service processor");
    }

    public TemperatureThresholds exhaustTemperatureThresholds() throws SPException
    {
        throw new CmdUnsupportedException("exhaustTemperatureThresholds is not offered by this hawk service processor");
    }

    /**
     * The BEM pair follows the same rule as the other areas: both the value and its thresholds
     * throw.
     */
    public double BEMTemperature() throws SPException
    {
        throw new CmdUnsupportedException("BEMTemperature is not offered by this hawk service processor");
    }

    public TemperatureThresholds BEMTemperatureThresholds() throws SPException
    {
        throw new CmdUnsupportedException("BEMTemperatureThresholds is not offered by this hawk service processor");
    }

    /**
     * The status queries throw as well, including the ambient status, although the ambient reading
     * itself is available. A caller that needs a status for the ambient value must derive it
     * without this provider.
     */
    public int getSystemAmbientTemperatureStatus() throws SPException
    {
        throw new CmdUnsupportedException("getSystemAmbientTemperatureStatus is not offered by this hawk service processor");
    }

    public int getCenterCardTemperatureStatus() throws SPException
    {
        throw new CmdUnsupportedException("getCenterCardTemperatureStatus is not offered by this hawk service processor");
    }

    public int getServiceProcessorTemperatureStatus() throws SPException
    {
        throw new CmdUnsupportedException("getServiceProcessorTemperatureStatus is not offered by this hawk service processor");
    }
}
