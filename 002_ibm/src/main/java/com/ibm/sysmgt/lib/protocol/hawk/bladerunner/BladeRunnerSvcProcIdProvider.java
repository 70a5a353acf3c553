/*
 * Reads and writes the service processor's text id for BladeRunner; numeric id reads and writes
 * throw CmdUnsupportedException. The name is written as a fixed-length VPD field and read back
 * from the blade descriptor given by the session's command helper.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgVPDWriteRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSvcProcIdProvider;

/** This is an implementation of SvcProcIdProvider for reading the text &
  * numeric IDs of Hawk based service processors
 */
public class BladeRunnerSvcProcIdProvider extends HawkSvcProcIdProvider
{
    public BladeRunnerSvcProcIdProvider(CommSession session)
    {
        super(session);
    }

    @Override
    public int textIdMaxLength()
    {
        // Fixed limit reported to callers; setTextId checks against the VPD field length instead.
        return 16;
    }

    @Override
    public boolean setTextId(String id) throws SPException {
        // Encodes with the platform default charset, so the limit counts encoded bytes; a string
        // longer than the field throws before anything is sent.
        byte[] idBytes = new byte[MsgVPDWriteRequest.FIELD_HAWK_NAME.fieldLength];
        byte[] tempBytes = id.getBytes();

        if(tempBytes.length > idBytes.length)
        {
            throw new DataInvalidException("Text ID String has invalid length.");
        }

        System.arraycopy(tempBytes, 0, idBytes, 0, tempBytes.length);

        String filler = new String("\0");

        // Pads the rest of the field, so a 6-byte name fills indexes 0 to 5 and every later index
        // up to the field end gets the first byte of the encoded NUL string.
        for(int i = id.getBytes().length; i < idBytes.length; i++)
            idBytes[i] = filler.getBytes()[0];

        base.sendCommand(new MsgVPDWriteRequest(MsgVPDWriteRequest.FIELD_HAWK_NAME, idBytes));

        // The result is always true; a failed send can only be reported through an exception.
        return true;
    }

    @Override
    public String getTextId() throws SPException
    {
        // system name is taken from the blade descriptor
        MsgBladeDescriptorResponse descriptor_response = session.cmdHelper.getMsgBladeDescriptorResponse();
        // With the BladeRunnerCmdHelper installed by the factory, each call sends a new blade
        // descriptor request.
        return descriptor_response.getSystemName();
    }

    @Override
    public String getNumericId() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    @Override
    public boolean setNumericId(String id) throws SPException
    {
        throw new CmdUnsupportedException();
    }
}
