/*
 * Reads event definitions from a property file named by the first command-line argument and sends
 * each one as a UDP datagram to the target host that file names. main loads source, sender and
 * target, builds a parameter string through ASMEventParam for each regular event and then each
 * lookout event, and hands it to send. send copies the shared header bytes, made once in the
 * static block, into a new buffer, writes the payload length into it and appends the payload.
 * Host, socket and property-file errors end the run.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * <code>SendASMEvents</code> This class constructs an management processor alert in the ASIS format to be received and
 * parsed by instances of ASMEventListeners.
 */

public class SendASMEvents {
    /**
     * UDP destination port used by send for every packet.
     */
    public static final int ASM_EVENT_PORT = 13991;

    public static final String ASM_EVT_HEADER_STR =
            "0x4100000000000000000000000000000000200000002f000000aa235400010042004600000000005365727669636550726f636573730061612e62622e63632e64643a3a416c6572740000000000";

    /**
     * Thirty-two hex zeros; main takes a prefix of it to left-pad an event code to 32 characters.
     */
    protected static final String DEFAULT_EVENT_CODE = "00000000000000000000000000000000";

    /**
     * 128 hex zeros, sent as-is when an event has no data and otherwise used as right-padding.
     */
    protected static final String DEFAULT_EXTENDED_DATA =
            "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";

    /**
     * Its length fixes where the payload starts and where the length field sits in each packet.
     */
    protected static byte[] ASM_EVT_HEADER_BYTE = null;

    static {
        ASM_EVT_HEADER_BYTE = StringHelper.toByteArray(ASM_EVT_HEADER_STR);
    };

    public static void main(String args[]) {
        InetAddress targetIP;
        DatagramSocket ds;
        List eventDefs;
        List eventDataDefs;
        List lookoutDefs;
        String source;
        String sender;
        String target;
        String param;
        System.out.println("Management Processor Alert Simulation Utility");

        if (args.length < 1) {
            System.out.println("usage: SendASMEvents <Event-Property-File>");
            System.exit(0);
        }

        try {
            ASMEventPropertyLoader eventProps = new ASMEventPropertyLoader(args[0]);
            source = eventProps.getEventSource();
            sender = eventProps.getEventSender();
            target = eventProps.getEventTarget();
            // Only the target is required; a missing source or sender is printed as null and
            // passed on.
            if (target == null) {
                System.out.println("Error...Property file is missing target definition, exiting...");
                System.exit(0);
            }
            targetIP = InetAddress.getByName(target);
            ds = new DatagramSocket();

            System.out.println("Source " + source);
            System.out.println("Sender " + sender);
            System.out.println("Target " + target);
            System.out.println("\n");

            eventDefs = eventProps.getEvents();
            eventDataDefs = eventProps.getEventsData();
            lookoutDefs = eventProps.getLookoutEvents();
            // eventDataDefs is read with the same index as eventDefs, so it needs at least as many
            // entries.
            if ((eventDefs.size() == 0) && (lookoutDefs.size() == 0)) {
                System.out.println("Property file contains no event definitions, exiting...");
                System.exit(0);
            }

            String event;
            String evtCode;
            String evtCond;
            String evtData;
            String errorCode;
            String extendedData;
            for (int i = 0; i < eventDefs.size(); i++) {
                event = (String) eventDefs.get(i);
                evtCode = ASMEventPropertyLoader.getEventCode(event);
                evtCond = ASMEventPropertyLoader.getEventCondition(event);
                evtData = (String) eventDataDefs.get(i);
                System.out.println("Event = " + event + " // cond = " + evtCond + " // code = " + evtCode
                        + " // data = " + evtData);

                // Left-pad the event code and right-pad the extended data with zeros
                errorCode = DEFAULT_EVENT_CODE.substring(0, 32 - evtCode.length()) + evtCode;
                // The padding works by length: code "1F" becomes 30 zeros then "1F", and data
                // "12AB" gets 124 zeros appended. A code over 32 or data over 128 characters makes
                // substring throw.
                extendedData = DEFAULT_EXTENDED_DATA;
                if (evtData != null) {
                    extendedData =
                            evtData + DEFAULT_EXTENDED_DATA.substring(0, 128 - evtData.length());
                }
                // Each regular event gets "0000" as its first field, the current timestamp and the
                // next sequence number.
                param =
                        ASMEventParam.buildASMEvent("0000", evtCond, ASMEventParam.getCurrentTimeStamp(),
                                ASMEventParam.getNextSequenceNum(), errorCode, source, sender, extendedData);
                send(param, ds, targetIP);
            }

            // Lookout events are sent only after all regular events and carry just the event
            // string and source.
            for (int i = 0; i < lookoutDefs.size(); i++) {
                event = (String) lookoutDefs.get(i);
                System.out.println("Lookout event = " + event);

                param = ASMEventParam.buildLookoutEvent(event, source);
                send(param, ds, targetIP);
            }

        } catch (UnknownHostException e) {
            System.out.println("Error.InvalidHost");

        } catch (SocketException e) {
            System.out.println("Error.Network");

        } catch (IOException iox) {
            System.out.println("Error.PropertiesFile " + iox);
        }

        // Reached after success or a caught host, socket or file error; the exit status is 0
        // either way.
        System.exit(0);
    }

    static void send(String param, DatagramSocket ds, InetAddress target) {
        DatagramPacket p = null;
        byte[] bParam = null;
        byte[] bData = null;

        try {
            // param is a hex string, converted to bytes before the header is prepended.
            bParam = StringHelper.toByteArray(param);
            bData = new byte[ASM_EVT_HEADER_BYTE.length + bParam.length];
            System.arraycopy(ASM_EVT_HEADER_BYTE, 0, bData, 0, ASM_EVT_HEADER_BYTE.length);
            // The last four header bytes carry the payload length
            IntelByteBuffer.WriteLONG(bData, bParam.length, ASM_EVT_HEADER_BYTE.length - 4);
            System.arraycopy(bParam, 0, bData, ASM_EVT_HEADER_BYTE.length, bParam.length);

            // An IOException while sending is printed and swallowed, so main goes on with the next
            // event.
            p = new DatagramPacket(bData, bData.length, target, ASM_EVENT_PORT);
            ds.send(p);

        } catch (IOException e) {
            System.out.println(e);
        }
    }
}
