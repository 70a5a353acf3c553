package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Parses one raw blade log record by fixed offsets, numeric fields big-endian: 0 end of data, 4
 * source mask, 8 severity and nature mask, 12 timestamp, 16 serial (12 bytes), 28 name (up to 16),
 * 44 UUID (16), then from 60 the message and optional raw error data.
 */
public class BladeCenterLogEntry extends LogEntry 
{

    /* **************************************************************************
     *                    Data members
     * **************************************************************************/
    
    
    public static String SRC_BLADE = "BLADE"; //$NON-NLS-1$
    public static String SRC_SWITCH = "SWITCH"; //$NON-NLS-1$
    public static String SRC_EXTERNAL = "EXTERNAL"; //$NON-NLS-1$
    public static String SRC_SP = "SERVPROC"; //$NON-NLS-1$
    public static String SRC_PWR_SUP = "PWR_SUP"; //$NON-NLS-1$
    public static String SRC_FAN = "FAN"; //$NON-NLS-1$
    public static String SRC_GENERIC_BLADE = "GENERIC_BLADE"; //$NON-NLS-1$
    public static String SRC_AUDIT = "AUDIT"; //$NON-NLS-1$
    public static String SRC_STORAGE = "STORAGE"; //$NON-NLS-1$

    /**
     * Severity bits in mask2. getNature strips these low three bits.
     */
    public static long LOG_M2_INFO            = 0x1;
    public static long LOG_M2_WARN            = 0x2;
    public static long LOG_M2_ERROR           = 0x4;
    

    /**
     * Order must follow the bits LOG_M2_AUTH to LOG_M2_FLASH, since index j maps to bit 0x10 << j.
     */
    public static String[] natureString= {"AUTH", "ENV", "SWITCH", "ENET", "RS", "PARTS", "BACKUP", "STATE", "LOCAL", "FLASH"}; //$NON-NLS-10$ 
		
    public static long LOG_M2_AUTH            = 0x10;
    public static long LOG_M2_ENV             = 0x20;
    public static long LOG_M2_SWITCH          = 0x40;
    public static long LOG_M2_ENET            = 0x80;
    public static long LOG_M2_RS              = 0x100;
    public static long LOG_M2_PARTS           = 0x200;
    public static long LOG_M2_BACKUP          = 0x400;
    public static long LOG_M2_STATE           = 0x800;
    public static long LOG_M2_LOCAL           = 0x1000;
    public static long LOG_M2_FLASH           = 0x2000;
    
   // Standardized sources in the new format:
   //   80000000: SP (Service Processor)
   //   40000000: External
   //   20000000: Storage
   //   10000000: Audit
   //   08000000: Generic Blade
   //   04000000: Switch
   //   02000000: Fan
   //   01000000: Power Supply
    
    public static HashMap sources = new HashMap();
    /**
     * Keys are Long.toHexString of one bit with no leading zeros, e.g. 0x20 gives "20". A mask
     * with several bits or an unlisted bit finds no entry, and the source is null.
     */
    public static HashMap newSources = new HashMap();
	public static HashMap nature = new HashMap();


    private static Calendar epochCalendar = Calendar.getInstance();
    public static final Date BLADE_EPOCH;

    static {
        // Midnight in the default time zone. Record timestamps count seconds from here.
        epochCalendar.set(1990, 0, 1, 0, 0, 0);
        BLADE_EPOCH = epochCalendar.getTime();
        
        long i = 1;
        
        // In both formats, bits 0x1 to 0x2000 map to "BLADE 1" to "BLADE 14"; e.g. 0x20 is "BLADE
        // 6".
        for(int j = 0; j < 14; j++) {
            String key = Long.toHexString(i);
            String value = SRC_BLADE + " " + (j + 1);
            sources.put(key, value);
            newSources.put(key, value);
            i <<= 1;
        }
        
        // Old format only: 0x04000000 to 0x20000000 are "SWITCH 1" to "SWITCH 4". In the new
        // format 0x20000000 is storage.
        i = 0x04000000;
        for (int j = 0; j < 4; j++) {
            String key = Long.toHexString(i);
            String value = SRC_SWITCH + " " + (j + 1);
            sources.put(key, value);
            i <<= 1;
        }
        
        // The new format names only the module type. The module number is taken from mask2.
        newSources.put(Long.toHexString(0x4000000), SRC_SWITCH);
        newSources.put(Long.toHexString(0x1000000), SRC_PWR_SUP);
        newSources.put(Long.toHexString(0x2000000), SRC_FAN);
        newSources.put(Long.toHexString(0x8000000), SRC_GENERIC_BLADE);
        newSources.put(Long.toHexString(0x10000000), SRC_AUDIT);
        newSources.put(Long.toHexString(0x20000000), SRC_STORAGE);
        
        sources.put(Long.toHexString(0x40000000), SRC_EXTERNAL);
        newSources.put(Long.toHexString(0x40000000), SRC_EXTERNAL);
        // A long literal is needed: the int 0x80000000 is negative, and its hex string would not
        // match the unsigned mask read from the record.
        newSources.put(Long.toHexString(0x80000000L), SRC_SP);
        sources.put(Long.toHexString(0x80000000L), SRC_SP);
		
		// Builds 0x10 "AUTH" up to 0x2000 "FLASH".
		i = 0x10;
		for (int j = 0; j < 10; j++) {
			String key = Long.toHexString(i);
			nature.put(key, natureString[j]);
			i <<= 1;
		}	
        
    }

    protected long mask1;

    protected long mask2;

    protected String serialNumber = null;

    protected String name = null;

    protected String uuid = null;

    protected byte[] errorData = null;
    
    protected boolean isNewFormat = false;

    /* **************************************************************************
     *                     Constructors
     * **************************************************************************/

    /**
     * Constructor a BladeCenterLogEntry from raw data from blade.
     * 
     * @param cmd The raw data.
     */
    public BladeCenterLogEntry(byte[] cmd, SPClock clock, boolean isNewFormat) {
        super(cmd);
        this.isNewFormat = isNewFormat;

        // Used as an end offset counted from the start of cmd, not as a length after offset 60.
        errorDataLength = NetworkByteOrder.ReadUSHORT(cmd, 0);
        mask1 = NetworkByteOrder.ReadULONG(cmd, 4);
        mask2 = NetworkByteOrder.ReadULONG(cmd, 8);
        
        if (isNewFormat) {
            String newLoggingSource = (String) newSources.get(Long.toHexString(mask1));
            // The equals calls are constant-first, so an unknown mask1 (null lookup) takes the
            // else branch and leaves loggingSource null.
            if (SRC_PWR_SUP.equals(newLoggingSource)|| SRC_FAN.equals(newLoggingSource) || (SRC_SWITCH.equals(newLoggingSource)) || (SRC_STORAGE.equals(newLoggingSource))) {
                // The module index is in the top byte of mask2
                long index = mask2 >> 24;
                // mask1 0x2000000 with mask2 0x03000000 gives "FAN_3".
                loggingSource = newLoggingSource + "_" + index;
            } else {
                loggingSource = newLoggingSource;
            }
        } else {
            loggingSource = (String) sources.get( Long.toHexString( mask1 ) );
        }
        long timeStamp = NetworkByteOrder.ReadULONG(cmd, 12);

        // Seconds since BLADE_EPOCH; e.g. 86400 is one day after it.
        long eTime = (timeStamp * 1000) + BLADE_EPOCH.getTime();
        Date dateStamp = new Date(eTime);

        //Adjust for daylight saving time.
        if (TimeZone.getDefault().inDaylightTime(dateStamp)) {
            // Subtracts the DST offset of the current moment, from a fresh Calendar. This applies
            // only when the entry's own date is in daylight time.
            dateStamp = new Date(eTime - Calendar.getInstance().get(Calendar.DST_OFFSET));
        }        
        
        time = Calendar.getInstance();
        time.setTime(dateStamp);

        try {
            // A record too short for the serial throws here and leaves an empty serial.
            serialNumber = new String(cmd, 16, 12, "ASCII"); //$NON-NLS-1$
        } catch (Exception e) {
            ASMLog.warning.println("BladeCenterLogEntry caught exception parsing serial number:"); //$NON-NLS-1$
            e.printStackTrace(ASMLog.warning);    
            serialNumber = ""; //$NON-NLS-1$
        }           

        int strLength = 0;
        // The name ends at its NUL, the record end, or 16 bytes, whichever comes first.
        for (int i = 28; i < cmd.length && cmd[i] != 0 && strLength < 16; i++, strLength++);

        try {
            name = new String(cmd, 28, strLength, "ASCII"); //$NON-NLS-1$
        } catch (Exception e) {
            //Treat a missing name as a non-fatal error.
            ASMLog.warning.println("BladeCenterLogEntry caught exception parsing name:"); //$NON-NLS-1$
            e.printStackTrace(ASMLog.warning);    
            name = ""; //$NON-NLS-1$
        }

        int pos = 44;

        try {
            uuid = IntelByteBuffer.BytesToBlockSeparatedString(cmd, pos, 16);
        } catch (Exception e) {
            //Treat a missing uuid as a non-fatal error.
            ASMLog.warning.println("BladeCenterLogEntry caught exception parsing UUID:"); //$NON-NLS-1$
            e.printStackTrace(ASMLog.warning);    
            uuid = ""; //$NON-NLS-1$
        }

        pos += 16;

        // Clamps the end to the record and pos to the end, so a short record gives an empty
        // message rather than a negative copy.
        int dataEnd = Math.max(0, Math.min(errorDataLength, cmd.length));
        if (pos > dataEnd)
            pos = dataEnd;

        int nullTerm = -1;
        // Keeps the first zero byte. A region of A B 0 C D 0 gives message bytes A B and error
        // data C D 0.
        for (int i = pos; i < dataEnd && nullTerm == -1; i++) {
            if (cmd[i] == 0)
                nullTerm = i;
        }

        int endOfString = nullTerm;
        if (endOfString == -1)
            endOfString = dataEnd;

        byte[] messageData = new byte[endOfString - pos];
        System.arraycopy(cmd, pos, messageData, 0, endOfString - pos);

        // 2 = string data, 3 = byte array data
        if (StringHelper.isStringData(messageData))
            dataType = DATA_TYPE_STRING;
        else
            dataType = DATA_TYPE_BINARY;

        message = StringHelper.toPrintableString(messageData);
        
        //If we didn't find a null terminator,
        //OR If we found one and we have more data to be parsed after it.
        if (nullTerm == -1 || nullTerm + 1 < dataEnd) {

            // With no NUL, pos stays at the message start, so errorData repeats the whole message
            // region. A NUL as the last byte leaves errorData null.
            if (nullTerm > -1)
                pos = nullTerm + 1;

            int length = dataEnd - pos;
            errorData = new byte[length];
            System.arraycopy(cmd, pos, errorData, 0, length);
        }

    }

    /**
     * Constructor a BladeCenterLogEntry from raw data from blade.
     * 
     * @param cmd The raw data.
     */    
    public BladeCenterLogEntry(byte[] cmd, SPClock clock) {
        // Always the old format: it uses the sources map, keeps numbered switch names, and
        // isNewFormat stays false. Otherwise it parses like the three-argument constructor.
        super(cmd);

        errorDataLength = NetworkByteOrder.ReadUSHORT(cmd, 0);
        mask1 = NetworkByteOrder.ReadULONG(cmd, 4);
        String hexMask = Long.toHexString(mask1);
        loggingSource = (String)sources.get(Long.toHexString(mask1));
        
        mask2 = NetworkByteOrder.ReadULONG(cmd, 8);
        hexMask = Long.toHexString(mask2);
        
        long timeStamp = NetworkByteOrder.ReadULONG(cmd, 12);

        long eTime = (timeStamp * 1000) + BLADE_EPOCH.getTime();
        Date dateStamp = new Date(eTime);

        //Adjust for daylight saving time.
        if (TimeZone.getDefault().inDaylightTime(dateStamp)) {
            dateStamp = new Date(eTime - Calendar.getInstance().get(Calendar.DST_OFFSET));
        }        
        
        time = Calendar.getInstance();
        time.setTime(dateStamp);

        try {
            serialNumber = new String(cmd, 16, 12, "ASCII"); //$NON-NLS-1$
        } catch (Exception e) {
            ASMLog.warning.println("BladeCenterLogEntry caught exception parsing serial number:"); //$NON-NLS-1$
            e.printStackTrace(ASMLog.warning);    
            serialNumber = ""; //$NON-NLS-1$
        }           

        int strLength = 0;
        for (int i = 28; i < cmd.length && cmd[i] != 0 && strLength < 16; i++, strLength++);

        try {
            name = new String(cmd, 28, strLength, "ASCII"); //$NON-NLS-1$
        } catch (Exception e) {
            //Treat a missing name as a non-fatal error.
            ASMLog.warning.println("BladeCenterLogEntry caught exception parsing name:"); //$NON-NLS-1$
            e.printStackTrace(ASMLog.warning);    
            name = ""; //$NON-NLS-1$
        }

        int pos = 44;

        try {
            uuid = IntelByteBuffer.BytesToBlockSeparatedString(cmd, pos, 16);
        } catch (Exception e) {
            //Treat a missing uuid as a non-fatal error.
            ASMLog.warning.println("BladeCenterLogEntry caught exception parsing UUID:"); //$NON-NLS-1$
            e.printStackTrace(ASMLog.warning);    
            uuid = ""; //$NON-NLS-1$
        }

        pos += 16;

        int dataEnd = Math.max(0, Math.min(errorDataLength, cmd.length));
        if (pos > dataEnd)
            pos = dataEnd;

        int nullTerm = -1;
        for (int i = pos; i < dataEnd && nullTerm == -1; i++) {
            if (cmd[i] == 0)
                nullTerm = i;
        }

        int endOfString = nullTerm;
        if (endOfString == -1)
            endOfString = dataEnd;

        byte[] messageData = new byte[endOfString - pos];
        System.arraycopy(cmd, pos, messageData, 0, endOfString - pos);

        // 2 = string data, 3 = byte array data
        if (StringHelper.isStringData(messageData))
            dataType = DATA_TYPE_STRING;
        else
            dataType = DATA_TYPE_BINARY;

        message = StringHelper.toPrintableString(messageData);
        
        //If we didn't find a null terminator,
        //OR If we found one and we have more data to be parsed after it.
        if (nullTerm == -1 || nullTerm + 1 < dataEnd) {

            if (nullTerm > -1)
                pos = nullTerm + 1;

            int length = dataEnd - pos;
            errorData = new byte[length];
            System.arraycopy(cmd, pos, errorData, 0, length);
        }

    }

    /* **************************************************************************
     *                     Methods
     * **************************************************************************/	

    /**
     * Provides the serial number of the blade the event log entry was updated by.
     * 
     * @return serial number of device for which event occurred
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Provides the name of the blade the event log entry was updated by.
     * 
     * @return name of device for which event occurred
     */
    public String getName() {
        return name;
    }

    /**
     * Provides the UUID of the blade the event log entry was updated by.
     * 
     * @return UUID of device for which event occurred
     */
    public String getUUID() {
        return uuid;
    }

    /**
     * Provides the raw, binary error data for the log entry.
     * 
     * @return byte[] containing the error data for this event
     */
    @Override
    public byte[] getRawErrorData() {
        return errorData;
    }

    /**
     * Provides the severity of the event
     * 
     * @return the severity as a byte 'I' for info, 'W' for warning, 'E' for error.
     */      
    @Override
    public byte getSeverity() {

        byte ret;        

        // Warning is tested first, so a mask with both bits reports 'W'. LOG_M2_INFO is never
        // consulted.
        if ((mask2 & LOG_M2_WARN)==LOG_M2_WARN) {
            ret = 'W';
        } else if ((mask2 & LOG_M2_ERROR)==LOG_M2_ERROR) {
            ret = 'E';
        } else {
            ret = 'I';
        }

        return ret;
    }

    /**
     * Provides the nature of the event
     * 
     * @return the String (one of natureString, or null if the
     * nature is not known) reflecting the nature of the event
     */
	
    public String getNature() {	
        //Mask to strip out the level information..
        long ln = mask2 & ~7L;
        // Only a single nature bit matches. mask2 0x24 gives 0x20, "ENV", while 0x60 or any bit
        // above 0x2000 gives null.
        return (String)nature.get(Long.toHexString(ln));
    }
    

    /**
     * Provides the raw error data as a printable string.
     * 
     * @return the raw error data as a printable string, or null if there is none.
     */
    @Override
    public String getHexString() throws DataInvalidException {
        
        // An empty array reports the same as no data.
        if (errorData != null && errorData.length > 0)
            return StringHelper.toPrintableString(errorData);
        else
            return null;
    }

    /** Returns whether this entry was parsed in the new format. */
    public boolean isNewFormat() {
        return isNewFormat;
    }

    /** Sets whether this entry is in the new format. */
    public void setNewFormat(boolean isNewFormat) {
        this.isNewFormat = isNewFormat;
    }

}
