package com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.NoMoreDataException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ReadIBMVPDDataRequest;
import com.ibm.sysmgt.lib.system.component.EEPromVPD;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The component VPD of a system behind an IPMI BMC, read with the OEM VPD read command
 * (ReadIBMVPDDataRequest, NetFn 38h command 0Ah) per VPD device: the device ID is the low byte of
 * the component's VPD ID (EEPromVPD.VPDID_*). A device holds its EEPROM VPD records one after the
 * other, each starting with its length byte; a length of 0 or FFh, or the end of the device's
 * data, ends the list. A device the BMC does not have gives an empty list.
 */
public class VPDProvider implements VPDProviderInterface
{
	/** Bytes read per request. */
	protected static final int READ_CHUNK = 28;
	protected static final int MAX_DEVICE_BYTES = 0x1000;

	protected final IPMICommSession session;

	public VPDProvider( IPMICommSession _session )
	{
		session = _session;
	}

	/**
	 * Reads up to length bytes of a VPD device from offset; fewer when the device's data ends.
	 */
	protected byte[] read( byte deviceId, int offset, int length ) throws SPException
	{
		IPMIResponse resp = session.getProvider().sendRequest(
			new ReadIBMVPDDataRequest( (short) offset, deviceId, (byte) length ) );
		// NetFn 39h (OEM response), command 0Ah
		if ( resp.getNetFn() != 0x39 || resp.getCmd() != 0x0A )
		{
			throw new CmdMismatchException();
		}
		resp.cmdSpecificCompletionCodeToException();
		byte[] data = resp.getResponseData();
		return ( data == null ) ? new byte[0] : data;
	}

	/**
	 * The EEPROM VPD records of one device.
	 */
	protected EEPromVPD[] getVPDData( int vpdId ) throws SPException
	{
		byte deviceId = (byte) vpdId;
		List records = new ArrayList();
		int offset = 0;
		try
		{
			while ( offset < MAX_DEVICE_BYTES )
			{
				byte[] head = read( deviceId, offset, 1 );
				int length = ( head.length == 0 ) ? 0 : head[0] & 0xFF;
				if ( length == 0 || length == 0xFF )
				{
					break;
				}
				byte[] record = new byte[length];
				int got = 0;
				while ( got < length )
				{
					byte[] chunk = read( deviceId, offset + got, Math.min( READ_CHUNK, length - got ) );
					if ( chunk.length == 0 )
					{
						break;
					}
					System.arraycopy( chunk, 0, record, got, chunk.length );
					got += chunk.length;
				}
				records.add( new EEPromVPD( record ) );
				offset += length;
			}
		}
		catch ( NoMoreDataException notPresent )
		{
			// the device is not there (or its data ends here)
		}
		catch ( ComponentNotInstalledException notInstalled )
		{
		}
		return (EEPromVPD[]) records.toArray( new EEPromVPD[records.size()] );
	}

	protected EEPromVPD[] getVPDData( int[] vpdIds ) throws SPException
	{
		List all = new ArrayList();
		for ( int i = 0; i < vpdIds.length; i++ )
		{
			EEPromVPD[] some = getVPDData( vpdIds[i] );
			for ( int j = 0; j < some.length; j++ )
			{
				all.add( some[j] );
			}
		}
		return (EEPromVPD[]) all.toArray( new EEPromVPD[all.size()] );
	}

	public EEPromVPD[] getCPUVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_CPU ); }
	public EEPromVPD[] getDASDVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_DASD_BACKPLANE ); }
	public EEPromVPD[] getDIMMVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_MEMORY_CARD ); }
	public EEPromVPD[] getFPVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_FRONT_PANEL ); }
	public EEPromVPD[] getIOBackplaneVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_IO_BACKPLANE ); }
	public EEPromVPD[] getIOCardVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_IO_FUNCTION ); }
	public EEPromVPD[] getMidplaneVPD() throws SPException { return getVPDData( EEPromVPD.VPDID_MIDPLANE ); }
	public EEPromVPD[] getPCIPlanarVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_PCIX_PLANAR_CARD ); }
	public EEPromVPD[] getPlanarVPD() throws SPException { return getVPDData( EEPromVPD.VPDID_PLANAR_FAKE ); }
	public EEPromVPD[] getPowerVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_POWER_BACKPLANE ); }
	public EEPromVPD[] getProcBoardVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_PROC_BOARD ); }
	public EEPromVPD[] getProcMemComboVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_PROC_MEMORY_COMBO_CARD ); }
	public EEPromVPD[] getProcVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_PROC_BACKPLANE ); }
	public EEPromVPD[] getPSVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_POWER_SUPPLY ); }
	public EEPromVPD[] getSysMgtVPDData() throws SPException { return getVPDData( EEPromVPD.VPDID_SERVICE_PROCESSOR ); }
}
