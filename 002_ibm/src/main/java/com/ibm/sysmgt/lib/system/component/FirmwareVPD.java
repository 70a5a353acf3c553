/*
 * Decodes a firmware image VPD record from a byte array at fixed offsets into build ID, filename,
 * build date, revision and a validity flag, and derives a "1.x.y" version from the revision. The
 * static converter copies these values into a keyed map wrapped in a FirmwareVPDBlob. All parsing
 * happens in the constructor, and the accessors only return the stored results.
 */
package com.ibm.sysmgt.lib.system.component;

import com.ibm.sysmgt.lib.system.vpd.FirmwareVPDBlob;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Parses firmware image VPD data.
 *
 *
 */
public class FirmwareVPD
{

    /** Firmware image Build ID */
    String buildID;
    /** Firmware image filename */
    String filename;
    /** Firmware image valid or not */
    boolean valid;
    /** String formatted image build date, Reference */
    String dateString;
    /** Firmware image build date */
    GregorianCalendar cal;
    /** Raw revision value stored in byte 31 **/
    byte revision;
    /** Formatted version string */
    String version;
    /** Byte array of data */
    byte[] rawDeviceSpecific;

    /**
     * Revision is boxed from the signed byte, so raw values above 127 are stored as negative
     * Integers.
     */
    public static FirmwareVPDBlob convertFirmwareVPDToFirmwareVPDBlob(FirmwareVPD fw, Integer type)
    {

        HashMap map = new HashMap();

        Object o = null;
        map.put("KEY_FW_TYPE", type);
        map.put("KEY_IMAGE_BUILD_ID", fw.buildID);
        map.put("KEY_IMAGE_TIMESTAMP", fw.cal);
        map.put("KEY_IMAGE_FILENAME", fw.filename);
        map.put("KEY_IMAGE_VERSION", fw.version);
        map.put("KEY_IMAGE_REVISION", new Integer(fw.revision));

        return new FirmwareVPDBlob(map);
    }

    public static String convertRevisionToVersion(byte rev)
    {

        // A negative byte, i.e. raw 0x80–0xFF, means no version and yields the empty string.
        if (rev < 0)
        {
            // no version info available
            return "";
        } // EndIf

        // Tens digit in the middle, units digit last: revision 23 gives "1.2.3", revision 5 gives
        // "1.0.5".
        StringBuffer vbuf = new StringBuffer("1.");
        vbuf.append(rev / 10);
        vbuf.append(".");
        vbuf.append(rev % 10);
        return vbuf.toString();
    }

    /**
     * Precondition: data needs at least 32 bytes, because byte 31 is read directly and a shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    public FirmwareVPD(byte[] data)
    {
        // Keeps the caller's array reference, not a copy, so later changes to it show through
        // rawDeviceSpecific().
        rawDeviceSpecific = data;

        // Build ID comes from bytes 0–6 and filename from bytes 10–21.
        buildID = IntelByteBuffer.ReadASCIIZ(data, 0, 7);
        filename = IntelByteBuffer.ReadASCIIZ(data, 10, 12);

        // date is 8 characters, two-digit years below 90 map to 20YY, the rest to 19YY
        dateString = IntelByteBuffer.ReadASCIIZ(data, 0x17, 8);
        // Month, day and year are two-character fields at 0x17, 0x1A and 0x1D, with one separator
        // character skipped between them.
        String monthString = IntelByteBuffer.ReadASCIIZ(data, 0x17, 2);
        String dayString = IntelByteBuffer.ReadASCIIZ(data, 0x1A, 2);
        String yearString = IntelByteBuffer.ReadASCIIZ(data, 0x1D, 2);

        cal = null;
        try
        {
            // GregorianCalendar months are zero-based, so "03" becomes 2 for March.
            int month = Integer.parseInt(monthString) - 1;
            int day = Integer.parseInt(dayString);
            int year = Integer.parseInt(yearString);
            // "05" maps to 2005 and "97" to 1997.
            if (year < 90) year += 2000;
            else year += 1900;
            // The default calendar is lenient, so an out-of-range value such as month "13" rolls
            // into the next year instead of failing.
            cal = new GregorianCalendar(year, month, day);
        } catch (NumberFormatException nfe)
        {
            ASMLog.error.println("FirmwareVPD: error parsing date: " + dateString);
            cal = null;
        } // EndTry

        // Stored as a signed byte. Raw values 0x80 and above make the version empty.
        revision = data[31];

        valid = true;

        if (data[22] == 0)
        {
            // a zero byte at offset 22 marks the image invalid
            valid = false;
        }

        version = convertRevisionToVersion(revision);
    }

    public String buildID()
    {
        return buildID;
    }

    public String filename()
    {
        return filename;
    }

    public boolean valid()
    {
        return valid;
    }

    public GregorianCalendar date()
    {
        return cal;
    }

    public byte revision()
    {
        return revision;
    }

    public String version()
    {
        return version;
    }

    public byte[] rawDeviceSpecific()
    {
        return rawDeviceSpecific;
    }

    public String toString()
    {

        StringBuffer buf = new StringBuffer();

        buf.append(buildID);
        buf.append(",");
        buf.append(filename);
        buf.append(",");
        buf.append(valid);
        buf.append(",");
        // The raw 8-character date text is printed, not the parsed calendar.
        buf.append(dateString);
        buf.append(",");
        buf.append(revision);
        buf.append(",");
        buf.append(version);

        return buf.toString();
    }

    /**
     * Copies length bytes from offset and decodes them as ASCII. It returns null only if the
     * platform lacks that charset.
     */
    protected String encode(byte[] data, int offset, int length)
    {
        try
        {
            byte[] strBytes = new byte[length];
            System.arraycopy(data, offset, strBytes, 0, length);
            return new String(strBytes, "ASCII");
        } catch (UnsupportedEncodingException enc)
        {
            return null;
        }

    }

}
