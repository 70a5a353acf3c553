/*
 * Reads and controls a service processor's LEDs by building request messages and parsing the
 * replies, leaving the transport to a subclass through sentRequest. Every reply carries a
 * completion code in byte 0. init must run first: it reads the vendor and product IDs, derives the
 * location-map key and picks one of two modes. In SDR mode the LED-to-location map comes from
 * walking the sensor data records, is cached in the shared LedLocationMap, and status comes from a
 * per-LED command. Otherwise the map comes from the configuration file, and status is decoded from
 * a bitmap of all LED states using each LED's group and offset from BMCConfigure.
 */
package com.ibm.sysmgt.lib.system.lightpath.common;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.UnsupportedDeviceException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractSPLightPathProvider implements LightPathProviderInterface {
    static final String COPYRIGHT = " Licensed Materials - Property of Example Corp, (C) COPYRIGHT 2007 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Bit positions 0 to 7 within one group byte of the all-LED-states reply; LED_OFFSET_MIN also
     * serves as the zero result of getBinaryIndexFromByte.
     */
    private static final int LED_OFFSET_MAX = 7;
    private static final int LED_OFFSET_MIN = 0;
    /**
     * Group IDs are 1-based, so group N is read from data byte N-1.
     */
    private static final int GROUP_ID_MAX = 12;
    private static final Map EMPTY_LOCATION_MAP = Collections.unmodifiableMap(new Hashtable());

    private static final int GROUP_ID_MIN = 1;
    /**
     * Reply bytes are signed, so the ON check compares against (byte) 255, which is -1.
     */
    private static final int LED_STATE_ON = 255;
    private static final int LED_STATE_OFF = 0;
    private static final String EXCEPTION_INVALID_LED_STATE_DATA = "Invalid LED state data.";
    private static final String EMPTY_STRING = "";
    //SDR Request Message
    private static final int REQUEST_SDR_DATA_LENGTH = 6;
    /**
     * Request layout: bytes 2 and 3 hold the record ID written by IntelByteBuffer.WriteSHORT, byte
     * 5 holds the number of bytes to read, and the other bytes stay zero.
     */
    private static final int SDR_ID_OFFSET = 2;
    private static final int SDR_DATA_LENGTH_OFFSET = 5;
    //SDR mask
    private static final int SDR_TYPE_OFFSET = 5;
    /**
     * These are offsets into reply data after the completion code is stripped. A record counts as
     * an LED record only when byte 5 equals LED_SDR_TYPE and byte 10 equals LED_OEM_TYPE.
     */
    private static final int SDR_OEM_TYPE_OFFSET = 10;
    private static final byte SDR_DATA_LENGTH = 22;

    private static final byte COMPLETION_CODE_SUCCESS = 0x00;
    private static final byte LED_SDR_TYPE = (byte) 0xC0;
    private static final byte LED_OEM_TYPE = (byte) 0xED;
    /**
     * The LED ID is read big-endian from bytes 13 and 14, and its location bit mask from byte 16.
     */
    private static final int LED_ID_OFFSET = 13;
    private static final int LED_LOCATION_OFFSET = 16;
    //LED status resp
    private static final int LED_STATUS_RESPONSE_DATA_LEN = 6;
    /**
     * Per-LED status reply data is six bytes: color mask at 0, state at 1, reason code big-endian
     * at 3 and 4, reason type at 5.
     */
    private static final int LED_COLOR_OFFSET = 0;
    private static final int LED_STATE_OFFSET = 1;
    private static final int LED_REASON_OFFSET = 3;
    private static final int LED_REASON_TYPE_OFFSET = 5;
    /**
     * Offsets of the two-byte vendor and product IDs in the device-ID reply data.
     */
    private static final int VENDORID_OFFSET = 6;
    private static final int PRODUCTID_OFFSET = 9;
    /**
     * One state byte per LED group.
     */
    private static final int ALL_LED_STATES_RESP_DATA_LEN = 11;
    private static final short[] EMPTY_LED_INDEX_ARRAY = new short[0];
    /**
     * The lookup tables map index i to byte i; decoded indexes past the end of a table fall back
     * to entry 0.
     */
    private static final byte[] ledLocations = {
        (byte)0x00, (byte)0x01, (byte)0x02, (byte)0x03, (byte)0x04, (byte)0x05
    };
    private static final byte[] ledColors = {
        (byte)0x00, (byte)0x01, (byte)0x02, (byte)0x03, (byte)0x04, (byte)0x05
    };
    private static final byte[] ledReasonTypes = {
        (byte)0x00, (byte)0x01, (byte)0x02, (byte)0x03, (byte)0x04
    };
    private String vendorID = null;

    private String productID = null;

    /**
     * Set by init and used both as the cache key in LedLocationMap and as the lookup key for the
     * configuration-file map.
     */
    private Object ledLocationMapKey = null;

    /**
     * True only when BMCConfigure does not list the machine; selects SDR parsing and the per-LED
     * status command.
     */
    private boolean isSDRSupported = false;

    /**
     * Per-instance cache of LedStatusRecord objects keyed by Short LED index; it is created in
     * init, and the status methods synchronize on it, so calling them before init throws
     * NullPointerException.
     */
    private Map ledStatusRecordMap = null;

    public void init() throws SPException {
        ASMLog.info.println(this.getClass().getName() + "begin to init!");
        getDeviceID();

        // If the device-ID request returned null, both IDs are still null and init fails here with
        // IllegalArgumentException.
        if (vendorID == null || vendorID.trim().equals(EMPTY_STRING)
                || productID == null || productID.trim().equals(EMPTY_STRING)) {
            StringBuffer exceptionMsg = new StringBuffer();
            exceptionMsg.append("Invalid vendor ").append(
                    vendorID).append(
                            " or product").append(productID).append(".");
            throw new IllegalArgumentException(exceptionMsg.toString());
        }

        ledLocationMapKey = LedLocationMap.getLedLocationMapKeyByVendorProductID(
                vendorID, productID);
        //if the machine is in the config file, get its details from config file.
        //if not, to see if the SDR is supported.
        if (!BMCConfigure.getInstance().isMachineSupported(
                ledLocationMapKey)) {
            isSDRSupported = true;
        }
        ledStatusRecordMap = new Hashtable();
    }

    /**
     * Returns the Short keys of the location map in its iteration order, or the shared empty array
     * when the map is empty.
     */
    public short[] getAllSupportedLedIndex() throws SPException {
        Map ledLocationMap = getLedLocationMap();

        if (ledLocationMap != null && ledLocationMap.size() > 0) {
            Set keySet = ledLocationMap.keySet();
            short[] ledIndexSet = new short[keySet.size()];
            Iterator iterator = keySet.iterator();
            int i = 0;

            while (iterator.hasNext()) {
                ledIndexSet[i] = ((Short) iterator.next()).shortValue();
                i++;
            }
            return ledIndexSet;
        } else {
            return EMPTY_LED_INDEX_ARRAY;
        }
    }

    /**
     * Sends one all-states request per supported LED. An LED with no descriptor gets group 0 and
     * offset 8, fails the range check and is logged and skipped. The candidate array is then
     * trimmed to the lit count.
     */
    public short[] getAllLightededLedIndex() throws SPException {
        short[] allSupportedIndexes = getAllSupportedLedIndex();
        if (allSupportedIndexes != null && allSupportedIndexes.length > 0) {
            //get the biggest possible array
            short[] lightedIndexs = new short[allSupportedIndexes.length];
            int lightedSize = 0;
            for (int i = 0; i < allSupportedIndexes.length; i++) {
                try {
                    int groupID = getLedGroupIDByLedIndex(
                            new Short("" + allSupportedIndexes[i]));
                    int offSet = getOffSetByLedIndex(new Short("" + allSupportedIndexes[i]));
                    if (getLedStatByGroupAndOffset(groupID, offSet) == true) {
                        lightedIndexs[lightedSize++] = allSupportedIndexes[i];
                    }
                } catch (IllegalArgumentException e) {
                    ASMLog.warning.println
		    ("getAllLightededLedIndex caught " + e);
                }
            }

            if (lightedSize > 0) {
                ASMLog.info.println("Get light led indexs!");
                short[] result = new short[lightedSize];
                System.arraycopy(lightedIndexs, 0, result, 0, lightedSize);
                return result;
            }
        }
        return EMPTY_LED_INDEX_ARRAY;
    }

    /**
     * Returns 0 both for unsupported LEDs and as a default; the location map is fetched twice,
     * once in isLedSupported and once here.
     */
    public byte getLedLocationByLedIndex(short ledIndex) throws SPException {
        byte ledLocation = 0;

        if (!isLedSupported(new Short("" + ledIndex))) {
            return ledLocation;
        }

        Map ledLocationMap = getLedLocationMap();
        if (ledLocationMap != null) {
            ledLocation = ((Byte) ledLocationMap.
                           get(new Short("" + ledIndex))).byteValue();
        }
        return ledLocation;
    }

    public boolean isSensorDataRecordsSupported() {
        return isSDRSupported;
    }

    /**
     * Request data is the LED index high byte, then low byte, then 0. It succeeds only when the
     * reply's completion code is 0. No support check is made first.
     */
    public boolean turnOffLED(short ledIndex) throws SPException {
        boolean result = false;
        byte[] data = new byte[3];
        data[0] = (byte)(ledIndex >>> 8);
        data[1] = (byte)ledIndex;
        data[2] = (byte)0x00;
        byte[] resp = sentRequest((byte) 58,
                                  (byte) 0,
                                  (byte) 8,
                                  data);
        if (resp != null && resp[0] == COMPLETION_CODE_SUCCESS) {
            result = true;
        }
        return result;
    }

    public boolean turnOnLED(short ledIndex) throws SPException {
        throw new CmdUnsupportedException(
                "Turn on LED are not supported by this SP. ");
    }

    public boolean blinkLED(short ledIndex) throws SPException {
        throw new CmdUnsupportedException(
                "Blink LED are not supported by this SP. ");
    }

    /**
     * Returns null for an unsupported LED and an empty string when it has no descriptor. Otherwise
     * it returns the device name, with the instance number appended unless the instance is 0; for
     * example, name "Fan" with instance 2 gives "Fan2".
     */
    public String getLedDescriptionByLedIndex(short ledIndex) throws
            SPException {
        if (!isLedSupported(new Short("" + ledIndex))) {
            return null;
        }
        String ledDescription = EMPTY_STRING;
        Map ledDescriptorMap = BMCConfigure.getInstance().
                               getLedDescriptorMap();
        if (ledDescriptorMap != null) {
            LedDescriptor ledDescriptor = (LedDescriptor) ledDescriptorMap.
                    get(new Short("" + ledIndex));
            if (ledDescriptor != null) {
                String deviceName = ledDescriptor.getDeviceName();
                int deviceInstance = ledDescriptor.getDeviceInstance();
                ledDescription = deviceInstance == 0 ?
                                 deviceName :
                                 deviceName + String.valueOf(
                        deviceInstance);
            }
        }
        return ledDescription;
    }

    /**
     * Returns 0 when no descriptor exists, which getLedStatByGroupAndOffset rejects as below
     * GROUP_ID_MIN.
     */
    private int getLedGroupIDByLedIndex(Short ledIndex) {
        int groupID = 0;
        Map ledDescriptorMap = BMCConfigure.getInstance().
                               getLedDescriptorMap();
        if (ledDescriptorMap != null) {
            LedDescriptor ledDescriptor = (LedDescriptor) ledDescriptorMap.
                    get(ledIndex);
            if (ledDescriptor != null) {
                groupID = ledDescriptor.getGroupIndex();
            }
        }
        return groupID;
    }

    /**
     * Sends a request with no data and converts the two-byte vendor and product values to
     * lowercase hex strings; a null reply leaves both fields unchanged.
     */
    private void getDeviceID() throws SPException {
        byte[] resp = sentRequest((byte) 6,
                                  (byte) 0,
                                  (byte) 1,
                                  null);
        if (resp != null) {
            byte[] respData = getRespData(resp);
            vendorID = Integer.toHexString(IntelByteBuffer.ReadSHORT(respData,
                    VENDORID_OFFSET));
            productID = Integer.toHexString(IntelByteBuffer.ReadSHORT(
                    respData, PRODUCTID_OFFSET));
        }
    }

    /**
     * In SDR mode the lookup and fill run while locked on the LedLocationMap singleton, so for a
     * given key only one provider walks the SDRs and the rest reuse the cached unmodifiable map.
     * In configuration mode a missing map throws UnsupportedDeviceException.
     */
    private Map getLedLocationMap() throws SPException {
        Map ledLocationMap = EMPTY_LOCATION_MAP;

        if (isSensorDataRecordsSupported()) {
            //get the LED locations from the cache, or from SDR if not cached
            ASMLog.info.println
	    ("Try to get the LED locations from the cache.");
            synchronized (LedLocationMap.getInstance()) {
                ledLocationMap = LedLocationMap.getInstance().
                                    getLedLocationMap(ledLocationMapKey);
                if (ledLocationMap == null) {
                    ASMLog.info.println
                                     ("Not cached, get the location map " +
                                     "from SDR and put it into" +
                                     "the cache.");
                    ledLocationMap = Collections.unmodifiableMap
                                        (getLedLocationMapFromSDR());
                    LedLocationMap.getInstance().
                            addLedLocationMap(ledLocationMapKey, ledLocationMap);
                }
            }
        } else {
            ASMLog.info.println
		("Get the location map from bmc configure file.");
            ledLocationMap = LedLocationMap.getInstance().
                                getLegacyLedLocationMap(
                                ledLocationMapKey);
            if (ledLocationMap == null) {
                throw new UnsupportedDeviceException(vendorID, productID);
            }
        }
        return ledLocationMap;
    }

    /**
     * Reads record IDs 0, 1, 2 and so on with one request each, stopping at the first null or
     * unsuccessful reply. Keys are Short LED IDs and values are Byte locations. For example,
     * location mask 0x04 decodes to index 3 and maps to location 3, while 0x40 decodes to 7, is
     * out of table range and becomes 0.
     */
    private Map getLedLocationMapFromSDR() throws SPException {
        Map ledLocationMap = new Hashtable();
        byte[] reqData = new byte[REQUEST_SDR_DATA_LENGTH];
        reqData[SDR_DATA_LENGTH_OFFSET] = SDR_DATA_LENGTH;
        short sdrIndex = 0;
        while (true) {
            IntelByteBuffer.WriteSHORT(reqData, sdrIndex, SDR_ID_OFFSET);
            byte[] resp = sentRequest((byte) 10,
                                      (byte) 0,
                                      (byte) 35,
                                      reqData);
            if (resp == null || resp[0] != COMPLETION_CODE_SUCCESS) {
                break;
            }
            byte[] data = getRespData(resp);
            if (data.length > SDR_OEM_TYPE_OFFSET
                    && data[SDR_TYPE_OFFSET] == LED_SDR_TYPE
                    && data[SDR_OEM_TYPE_OFFSET] == LED_OEM_TYPE) {
                short ledIndex = readLedIndex(data, LED_ID_OFFSET);
                int ledLocationIndex = getBinaryIndexFromByte(
                        data[LED_LOCATION_OFFSET]);
                if (ledLocationIndex >= ledLocations.length) {
                    ledLocationIndex = 0;
                }
                ledLocationMap.put(new Short("" + ledIndex),
                                   new Byte("" +
                                            ledLocations[ledLocationIndex]));
            }
            sdrIndex++;
        }
        return ledLocationMap;
    }

    // Returns 1 + the position of the only set bit, or 0 if no bit or more than one bit is set.
    private int getBinaryIndexFromByte(byte value) {
        // Masking makes the value unsigned, so 0x80 is treated as bit 7 rather than a negative
        // number.
        int intB = ((int) value) & 0xff;
        if (intB == 0) {
            return LED_OFFSET_MIN;
        }
        int index = LED_OFFSET_MIN;
        // Shifts until the lowest set bit reaches bit 0, counting the shifts.
        while ((intB & 0x01) == 0) {
            intB = intB >>> 1;
            index++;
        }
        // Drops that bit; anything left means a second bit was set. For example, 0x08 gives index
        // 3, leaves 0 and returns 4, while 0x0C stops at index 2, leaves 1 and returns 0.
        intB = intB >>> 1;
        if (intB != 0) {
            return 0;
        }
        return ++index;
    }

    /**
     * Big-endian: bytes 0x01 and 0x02 give 0x0102, which is 258; the low byte is masked so its
     * sign does not spread into the high byte.
     */
    private short readLedIndex(byte[] buffer, int offset) {
        return (short) ((((short) buffer[offset]) << 8) |
                        (0xff & (short) buffer[offset + 1]));
    }

    /**
     * Returns null for an LED missing from the location map; otherwise the mode chosen in init
     * decides which status source is used.
     */
    public LedStatusInterface getLedStatusByLedIndex(short ledIndex) throws
            SPException {
        if (!isLedSupported(new Short("" + ledIndex))) {
            return null;
        }

        return isSensorDataRecordsSupported() ?
               getLedStatusRecordByOEMCommand(new Short("" + ledIndex)) :
               getLedStatusRecordByLegacyCommand(new Short("" + ledIndex));
    }

    /**
     * Each call fetches the location map; only in SDR mode is that map served from the shared
     * cache.
     */
    private boolean isLedSupported(Short ledIndex) throws SPException {
        return getLedLocationMap().keySet().contains(ledIndex);
    }

    /**
     * On first use, caches a record with color, reason type and reason code 0. The state is
     * re-read on every call (1 for on, 2 for off), and the cached object is updated in place, so
     * earlier callers see the change. A missing descriptor yields group 0 or offset -1, and the
     * resulting IllegalArgumentException propagates.
     */
    private LedStatusInterface getLedStatusRecordByLegacyCommand(Short ledIndex) throws
            SPException {
        LedStatusRecord record = null;
        synchronized (ledStatusRecordMap) {
            record = (LedStatusRecord) ledStatusRecordMap.get(ledIndex);
            if (record == null) {
                record = new LedStatusRecord();
                record.setColor((byte) 0);
                record.setReasonType((byte) 0);
                record.setReasonCode((short) 0);
                ledStatusRecordMap.put(ledIndex, record);
            }
        }
        int groupID = getLedGroupIDByLedIndex(ledIndex);
        int offset = getLedOffsetInGroupByLedIndex(ledIndex);
        boolean isLedOn = getLedStatByGroupAndOffset(groupID, offset);
        record.setState(isLedOn ? ((byte) 0x01) : ((byte) 0x02));
        return record;
    }

    /**
     * Sends the LED index high byte then low byte. The record is filled only when the reply is
     * exactly seven bytes with completion code 0; otherwise null is returned. The cached record
     * for this index is updated in place.
     */
    private LedStatusInterface getLedStatusRecordByOEMCommand(Short ledIndex) throws
            SPException {
        LedStatusRecord record = null;
        byte[] resp = sentRequest((byte) 58,
                                  (byte) 0,
                                  (byte) -64,
                                  new byte[]{
                                  (byte)(ledIndex.shortValue() >>> 8),
                                  ledIndex.byteValue()});
        if (resp != null && resp.length - 1 == LED_STATUS_RESPONSE_DATA_LEN &&
            resp[0] == COMPLETION_CODE_SUCCESS) {
            ASMLog.info.println("Got led status from SDR!");
            byte[] data = getRespData(resp);
            synchronized (ledStatusRecordMap) {
                record = (LedStatusRecord) ledStatusRecordMap.get(ledIndex);
                if (record == null) {
                    record = new LedStatusRecord();
                    ledStatusRecordMap.put(ledIndex, record);
                }
            }

            // The color mask uses the same single-bit decoding as locations; for example, 0x02
            // gives index 2 and color 2.
            int ledColorIndex = getBinaryIndexFromByte(data[LED_COLOR_OFFSET]);
            if (ledColorIndex >= ledColors.length) {
                ledColorIndex = 0;
            }
            record.setColor(ledColors[ledColorIndex]);

            byte state = data[LED_STATE_OFFSET];
            if (state == LED_STATE_OFF) {
                record.setState((byte) 0x02);
            } else if (state == (byte) LED_STATE_ON) {
                record.setState((byte) 0x01);
            } else {
                //any other state is reported as blinking
                record.setState((byte) 0x03);
            }

            // Bytes are masked before shifting so a high byte such as 0x80 does not spread its
            // sign.
            short reasonCode = (short) (((data[LED_REASON_OFFSET] & 0xff) << 8) +
                                        (data[LED_REASON_OFFSET + 1] & 0xff));
            record.setReasonCode(reasonCode);

            byte reasonType = data[LED_REASON_TYPE_OFFSET];
            // The reason type is used directly as an index, so values 0 to 4 map to themselves and
            // anything larger maps to 0.
            int reasonTypeIndex = (int) reasonType & 0xff;
            if (reasonTypeIndex >= ledReasonTypes.length) {
                reasonTypeIndex = 0;
            }
            record.setReasonType(ledReasonTypes[reasonTypeIndex]);
        }
        return record;
    }

    /**
     * Returns the eleven group bytes with the completion code stripped, or null for any failed or
     * wrongly sized reply.
     */
    private byte[] getAllLedStates() throws SPException {
        byte[] resp = sentRequest((byte) 58,
                                  (byte) 0,
                                  (byte) 10,
                                  null);

        if (resp != null && resp[0] == COMPLETION_CODE_SUCCESS &&
            resp.length - 1 == ALL_LED_STATES_RESP_DATA_LEN) {
            return getRespData(resp);
        }
        return null;
    }

    /**
     * Each call sends a fresh all-states request. For example, group 3 with offset 5 tests bit 5
     * of data[2]. Sign extension of the byte does not matter, because the offset is at most 7 and
     * the result is masked with 1.
     */
    private boolean getLedStatByGroupAndOffset(int groupIndex, int offSet) throws
            SPException {
        if (groupIndex < GROUP_ID_MIN || groupIndex > GROUP_ID_MAX
                || offSet < LED_OFFSET_MIN || offSet > LED_OFFSET_MAX) {
            StringBuffer exceptionMsg = new StringBuffer();
            exceptionMsg.append("Invalid machine group id ").append(groupIndex).
                    append(" or offset ").append(offSet).append(".");
            throw new IllegalArgumentException(exceptionMsg.toString());
        }

        byte[] data = getAllLedStates();
        // With the eleven-byte reply, group 12 passes the range check but is rejected here.
        if (data == null || groupIndex > data.length) {
            throw new DataInvalidException(EXCEPTION_INVALID_LED_STATE_DATA);
        }
        return ( (data[groupIndex - 1] >>> offSet) & 1) == 1;
    }

    private int getOffSetByLedIndex(Short ledIndex) {
        // Defaults to 8, one past LED_OFFSET_MAX, so a missing descriptor fails the range check in
        // getLedStatByGroupAndOffset.
        int offSet = LED_OFFSET_MAX + 1;
        Map ledDescriptorMap = BMCConfigure.getInstance().
                               getLedDescriptorMap();
        if (ledDescriptorMap != null) {
            LedDescriptor ledDescriptor = (LedDescriptor) ledDescriptorMap.
                    get(ledIndex);
            if (ledDescriptor != null) {
                offSet = ledDescriptor.getOffset();
            }
        }
        return offSet;
    }

    private int getLedOffsetInGroupByLedIndex(Short ledIndex) {
        // Defaults to -1 when no descriptor exists, which the range check rejects.
        int offset = -1;
        Map ledDescriptorMap = BMCConfigure.getInstance().
                               getLedDescriptorMap();
        if (ledDescriptorMap != null) {
            LedDescriptor ledDescriptor = (LedDescriptor) ledDescriptorMap.
                    get(ledIndex);
            if (ledDescriptor != null) {
                offset = ledDescriptor.getOffset();
            }
        }
        return offset;
    }

    /**
     * Strips the completion code at index 0; callers check the reply for null before calling.
     */
    private byte[] getRespData(byte[] resp) throws SPException {
        if (resp == null || resp.length == 0) {
            throw new IllegalArgumentException("resp is invalid!");
        }
        byte[] respData = new byte[resp.length - 1];
        //Remove the first byte completion code(0)
        System.arraycopy(resp, 1, respData, 0, respData.length);
        return respData;
    }

    /**
     * Implementations return the raw reply with the completion code at index 0, or null; every
     * caller here passes LUN 0 and treats null as failure or absence.
     */
    protected abstract byte[] sentRequest(byte netFn, byte lun, byte cmd,
                                          byte[] data) throws SPException;
}
