package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.sysmgt.lib.events.EventDetail;
import com.ibm.sysmgt.lib.events.EventFormatterInterface;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.tree.EventParsingTreeNode;

import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Parses the parameter of an alert received over IP (see ASMIPListener; SendASMEvents builds
 * the same layout). The parameter is a 74-byte alert header, then the alert data:
 * <pre>
 *   header [0..1] total length, [10] alert class (0x80 alert, 0x0F lookout alert),
 *          [26..27] offset of the data, [28..29] length of the data (little-endian)
 *   alert data:   version (2), condition (2), time stamp (4, seconds since 1990-01-01, little-
 *                 endian), sequence number (4), error code (16), source UUID (16), sender UUID
 *                 (16), extended data (64)
 *   lookout data: source UUID (16), error code (4, little-endian)
 * </pre>
 * When an event mapping file is set (ASMIPEventFactory.setMappingFile), the error code is looked
 * up in it: the mapped event's key and details (read from the extended data) are added to the
 * event, the key chosen by the alert's condition.
 */
public class ASMIPEventFormatter implements EventFormatterInterface {

    public static final int HEADER_LENGTH = 74;
    public static final int OFFSET_CLASS = 10;
    public static final int OFFSET_DATA_OFFSET = 26;
    public static final int OFFSET_DATA_LENGTH = 28;
    public static final byte CLASS_ALERT = (byte) 0x80;
    public static final byte CLASS_LOOKOUT = (byte) 0x0F;
    public static final int ALERT_DATA_LENGTH = 124;
    public static final int LOOKOUT_DATA_LENGTH = 20;

    static final Calendar EPOCH_1990 = new GregorianCalendar(1990, 0, 1);

    protected static ASMIPEventFormatter instance = null;

    /** The mapping read from mappingFile; reread when the factory's file changes. */
    protected EventParsingTreeNode mapping = null;

    protected File mappingFile = null;

    protected ASMIPEventFormatter() {
    }

    public static synchronized ASMIPEventFormatter instance() {
        if (null == instance) {
            instance = new ASMIPEventFormatter();
        }
        return instance;
    }

    public ASMEvent parseEvent(byte[] evt) {
        if (null == evt || evt.length < HEADER_LENGTH) {
            ASMLog.warning.println("LIB - DC.EVT -- ASMIPEventFormatter.parseEvent() alert too short");
            return new ASMEvent(evt);
        }
        int off = IntelByteBuffer.ReadUSHORT(evt, OFFSET_DATA_OFFSET);
        int len = IntelByteBuffer.ReadUSHORT(evt, OFFSET_DATA_LENGTH);
        if (off + len > evt.length) {
            ASMLog.warning.println("LIB - DC.EVT -- ASMIPEventFormatter.parseEvent() alert data outside the packet");
            return new ASMEvent(evt);
        }
        ASMEvent event = new ASMEvent(evt);
        if (CLASS_LOOKOUT == evt[OFFSET_CLASS] && len >= LOOKOUT_DATA_LENGTH) {
            event.setSourceUUID(copy(evt, off, 16));
            byte[] code = new byte[4];
            for (int i = 0; i < 4; i++) {
                code[i] = evt[off + 16 + 3 - i];
            }
            event.setErrorCode(code);
        } else if (len >= ALERT_DATA_LENGTH) {
            event.setEventType(((evt[off + 2] & 0xff) << 8) | (evt[off + 3] & 0xff));
            Calendar time = new GregorianCalendar(TimeZone.getDefault());
            time.setTimeInMillis(EPOCH_1990.getTimeInMillis() + 1000L * IntelByteBuffer.ReadULONG(evt, off + 4));
            event.setTimeStamp(time);
            event.setErrorCode(copy(evt, off + 12, 16));
            event.setSourceUUID(copy(evt, off + 28, 16));
            event.setSenderUUID(copy(evt, off + 44, 16));
            event.setDetailData(copy(evt, off + 60, 64));
        } else {
            return event;
        }
        applyMapping(event);
        return event;
    }

    /** Adds the key and details of the mapped event, if a mapping is set and holds the code. */
    protected void applyMapping(ASMEvent event) {
        EventParsingTreeNode tree = getMapping();
        if (null == tree) {
            return;
        }
        Vector records = tree.findFloor(event.getErrorCode());
        if (null == records || records.isEmpty()) {
            return;
        }
        EventParsingData first = (EventParsingData) records.get(0);
        if (EventParsingTreeNode.compare(event.getErrorCode(), first.to()) > 0) {
            return;
        }
        EventParsingData chosen = null;
        for (int i = 0; i < records.size(); i++) {
            EventParsingData r = (EventParsingData) records.get(i);
            if (r.condition() == event.eventType()) {
                chosen = r;
                break;
            }
            if (null == chosen && EventParsingData.DEFAULT_CONDITION == r.condition()) {
                chosen = r;
            }
        }
        if (null == chosen) {
            return;
        }
        event.setEventKey(chosen.key());
        for (Enumeration e = chosen.eventDetails(); e.hasMoreElements();) {
            EventDetail d = (EventDetail) e.nextElement();
            event.setDetail(d.getKey(), d.getValue(event.detailData()));
        }
    }

    protected synchronized EventParsingTreeNode getMapping() {
        File f = ASMIPEventFactory.getMappingFile();
        if (null == f) {
            return null;
        }
        if (!f.equals(mappingFile)) {
            mappingFile = f;
            mapping = new EventParsingDataParser(f).getEventParsingTree();
        }
        return mapping;
    }

    private static byte[] copy(byte[] b, int off, int len) {
        byte[] c = new byte[len];
        System.arraycopy(b, off, c, 0, len);
        return c;
    }

    public String toString() {
        return "ASMIPEventFormatter";
    }
}
