/*
 * Stand-in for the support service's request processing (the SDR servlet behind its FTP relay and
 * its HTTPS address): reads an uploaded sessionless SDR request and computes the
 * sessionless-sdr-return-v2 reply from what the request holds. Used by stubs.ftp.FtpStandIn and
 * stubs.sdr.SdrHttpsStandIn.
 */
package stubs.sdr;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SdrService {

    public static final String REQUEST_ROOT = "sessionless-sdr-request-v2";
    private static final String END_TAG = "</" + REQUEST_ROOT + ">";
    private static final AtomicInteger requests = new AtomicInteger();
    private static final SecureRandom random = new SecureRandom();

    /** True when the bytes hold an SDR request (possibly behind an HTTP post header). */
    public static boolean isRequest(byte[] upload) {
        return text(upload).contains("<" + REQUEST_ROOT);
    }

    /**
     * Computes the reply document for an uploaded request. The upload may start with an HTTP post
     * header (ended by an empty line) and may carry raw data after the XML, whose size must equal
     * the length attribute of generic-data.
     */
    public static String reply(byte[] upload) {
        String requestId = String.format("R%07d", requests.incrementAndGet());
        String all = text(upload);
        int start = all.startsWith("POST ") ? headerEnd(all) : 0;
        int end = all.indexOf(END_TAG, start);
        if (end < 0)
            return answer(requestId, 8, 1, "request has no " + END_TAG, "");
        end += END_TAG.length();
        // the XML's last line ends in CR in an HTTP post file, else in LF or CRLF
        int data = end;
        if (start > 0 && all.startsWith("\r", data)) data++;
        else if (all.startsWith("\r\n", data)) data += 2;
        else if (all.startsWith("\n", data)) data++;
        long dataLength = all.length() - data; // ISO-8859-1: one char per byte
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(null);
            Document doc = b.parse(new ByteArrayInputStream(all.substring(start, end).getBytes(StandardCharsets.ISO_8859_1)));
            root = doc.getDocumentElement();
        } catch (Exception e) {
            return answer(requestId, 8, 1, "request is not well-formed: " + e.getMessage(), "");
        }
        if (!REQUEST_ROOT.equals(root.getTagName()))
            return answer(requestId, 8, 2, "unknown request root " + root.getTagName(), "");

        Element e;
        if (child(root, "ping") != null)
            return answer(requestId, 0, 0, "ping accepted", "");
        if (child(root, "download-menu") != null)
            return answer(requestId, 0, 0, "connection verified", "");
        if ((e = child(root, "password-change")) != null) {
            Element sender = child(root, "sending-system");
            String uid = sender != null && sender.hasAttribute("system-id") ? sender.getAttribute("system-id") : "ESAUSER";
            return answer(requestId, 0, 0, "access code renewed",
                    "  <enrollment-output uid=\"" + esc(uid) + "\" pwd=\"" + password() + "\"/>\n");
        }
        if ((e = find(root, "enrollment-input")) != null) {
            String customer = e.getAttribute("customer-number");
            if (customer.isEmpty())
                return answer(requestId, 8, 3, "enrollment-input has no customer-number", "");
            String serial = e.getAttribute("system-serial");
            return answer(requestId, 0, 0, "enrollment accepted",
                    "  <enrollment-output uid=\"ESA" + esc(customer) + "\" pwd=\"" + password()
                    + "\" ibm-system-groupid=\"G" + esc(serial.isEmpty() ? customer : serial) + "\"/>\n");
        }
        if ((e = child(root, "zseries-entitlement-check")) != null) {
            String customer = e.getAttribute("customer-number");
            String serial = e.getAttribute("system-serial");
            boolean entitled = !customer.isEmpty() && !serial.isEmpty()
                    && e.getAttribute("country-code").length() == 2;
            String out = "  <zseries-entitlement-response customer-number=\"" + esc(customer)
                    + "\" country-code=\"" + esc(e.getAttribute("country-code"))
                    + "\" country-code-type=\"" + esc(e.getAttribute("country-code-type"))
                    + "\" system-serial=\"" + esc(serial) + "\" entitlement-status=\""
                    + (entitled ? "1\" contract-end-date=\"" + LocalDate.now().plusYears(1) : "2") + "\"/>\n";
            return answer(requestId, 0, 0, entitled ? "entitled" : "not entitled", out);
        }
        if ((e = child(root, "generic-data")) != null) {
            String name = e.getAttribute("name");
            long length;
            try {
                length = Long.parseLong(e.getAttribute("length"));
            } catch (NumberFormatException x) {
                return answer(requestId, 8, 4, "generic-data " + name + " has no valid length", "");
            }
            if (dataLength > 0 && dataLength != length)
                return answer(requestId, 8, 5, "generic-data " + name + " declares " + length
                        + " bytes but " + dataLength + " follow", "");
            return answer(requestId, 0, 0, "generic-data " + name + " received, " + length + " bytes", "");
        }
        if ((e = child(root, "inventory")) != null)
            return answer(requestId, 0, 0, "inventory received, "
                    + e.getElementsByTagName("*").getLength() + " elements", "");
        return answer(requestId, 8, 2, "unknown request", "");
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    private static int headerEnd(String all) {
        int i = all.indexOf("\r\n\r\n");
        return i < 0 ? 0 : i + 4;
    }

    private static Element child(Element parent, String name) {
        NodeList l = parent.getChildNodes();
        for (int i = 0; i < l.getLength(); i++) {
            Node n = l.item(i);
            if (n instanceof Element && name.equals(((Element) n).getTagName()))
                return (Element) n;
        }
        return null;
    }

    private static Element find(Element parent, String name) {
        NodeList l = parent.getElementsByTagName(name);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    private static String password() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++)
            sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String answer(String requestId, int rc, int reason, String text, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE sessionless-sdr-return-v2 SYSTEM \"sessionless-sdr-return-v2.dtd\">\n"
                + "<sessionless-sdr-return-v2 return-code=\"" + rc + "\" reason-code=\"" + reason
                + "\" request-id=\"" + requestId + "\" return-text=\"" + esc(text) + "\">\n"
                + body + "</sessionless-sdr-return-v2>\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
