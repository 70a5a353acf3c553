package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

public
class SetChannelKGRequest
	extends ChannelSecurityKeyRequest
{
        /**
         * The superclass writes three bytes, then the 20-byte key sits at offset 3; 3 + 20 = 23 =
         * DATA_LENGTH.
         */
        protected static final int KEYVAL_OFFSET = 3;
        protected static final int KEYVAL_LENGTH = 20;
        protected static final int DATA_LENGTH = 23; 
	protected static final int THIS_CHANNEL = 14; /* 14 for "this" channel */
	protected byte []keyval = new byte[KEYVAL_LENGTH];


        public SetChannelKGRequest(int _channel, byte []_kg)
        {
		super(_channel, 1, 1);
        int len;

		/*
		 * Fill in the KG data into our key value byte array
		 */
		len = _kg.length;
		// Longer keys are cut to 20 bytes and shorter ones zero-padded, so a 16-byte key leaves
		// bytes 16-19 at 0. A null _kg throws NullPointerException.
		if (len > KEYVAL_LENGTH)
			len = KEYVAL_LENGTH;
		for (int ix = 0; ix < len; ix++)
			keyval[ix] = _kg[ix];
		for (int ix = len; ix < KEYVAL_LENGTH; ix++)
			keyval[ix] = 0;
	}

        public SetChannelKGRequest(byte []_kg)
	{
		this(THIS_CHANNEL, _kg);
	}

    /** Populates the data.
     * @param data      Buffer to add to
     * @param offset    Offset to start building at
     */
    public void fillInData(byte[] data, int offset)
	{
		// The superclass fills the bytes before KEYVAL_OFFSET, and the key is written after them.
		super.fillInData(data, offset);

		for (int ix = 0; ix < keyval.length; ix++)
			data[offset + KEYVAL_OFFSET + ix] = keyval[ix];
	}

    /**
     * Gets the length, in bytes, of the data
     *
     * @return  length of the request data
     */
    public int getDataLength()
    {
        return DATA_LENGTH;
    }

}
