package com.ibm.sysmgt.lib.events;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * An alert (event) from a service processor, as the library hands it to its ASMEventListeners.
 * It carries the packet it was parsed from and what could be read from it: the event key (its
 * name, e.g. from the event mapping), the event type (condition), the severity, the UUIDs of the
 * system it is about (source) and of the service processor that sent it (sender), its error code,
 * time stamp, detail data and named details. Subclasses are the kinds of events the formatters
 * recognise.
 */
public class ASMEvent {

    protected byte[] event = null;

    protected String eventKey = null;

    protected int eventType = 0;

    protected byte severity = 0;

    protected byte[] sourceUUID = null;

    protected byte[] senderUUID = null;

    protected byte[] errorCode = null;

    protected Calendar timeStamp = null;

    protected byte[] detailData = null;

    protected final Hashtable details = new Hashtable();

    public ASMEvent() {
    }

    /** An event known only by its packet (null when the packet could not be read). */
    public ASMEvent(byte[] _event) {
        event = _event;
    }

    protected ASMEvent(byte[] _event, byte _severity) {
        event = _event;
        severity = _severity;
    }

    public byte[] getEvent() {
        return event;
    }

    public String eventKey() {
        return eventKey;
    }

    public void setEventKey(String _key) {
        eventKey = _key;
    }

    public int eventType() {
        return eventType;
    }

    public void setEventType(int _type) {
        eventType = _type;
    }

    public byte getSeverity() {
        return severity;
    }

    public void setSeverity(byte _severity) {
        severity = _severity;
    }

    public byte[] getSourceUUID() {
        return sourceUUID;
    }

    public void setSourceUUID(byte[] _uuid) {
        sourceUUID = _uuid;
    }

    public byte[] getSenderUUID() {
        return senderUUID;
    }

    public void setSenderUUID(byte[] _uuid) {
        senderUUID = _uuid;
    }

    public byte[] getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(byte[] _code) {
        errorCode = _code;
    }

    public Calendar getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Calendar _time) {
        timeStamp = _time;
    }

    public byte[] detailData() {
        return detailData;
    }

    public void setDetailData(byte[] _data) {
        detailData = _data;
    }

    /** A named detail of the event (see EventDetail), or null. */
    public Object getDetail(String key) {
        return details.get(key);
    }

    public void setDetail(String key, Object value) {
        if (null != key && null != value) {
            details.put(key, value);
        }
    }

    public Hashtable getDetails() {
        return details;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1));
        sb.append("[key=").append(eventKey).append(", type=").append(eventType).append(", severity=").append(severity);
        if (null != errorCode) sb.append(", errorCode=").append(com.ibm.util.IntelByteBuffer.BytesToString(errorCode));
        if (null != sourceUUID) sb.append(", source=").append(com.ibm.util.IntelByteBuffer.BytesToString(sourceUUID));
        if (!details.isEmpty()) sb.append(", details=").append(details);
        return sb.append(']').toString();
    }
}
