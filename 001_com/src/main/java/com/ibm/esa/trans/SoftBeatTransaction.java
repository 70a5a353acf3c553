/*
 * Sends a ping request to the server over HTTPS and records the reply. build only writes the ping
 * document to PING.xml. transmit loads the transmit configuration, sets up the secure connection
 * and builds the same document. It then posts the document with doPostTransction, hands the reply
 * to doProcessResponse, logs it under the softbeat log file and stores the resulting return code
 * in TransactionProcessing.max_rc. Failures inside the post are logged with an HTTP message code
 * and rethrown as an ESAException.
 */
package com.ibm.esa.trans;

import com.ibm.esa.exceptions.ESAException;
import com.ibm.esa.network.MyHostnameVerifier;
import com.ibm.esa.util.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.jdom.Comment;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;

public class SoftBeatTransaction extends Transaction {

    /** default constructor */
    SoftBeatTransaction() {
        pgname = "PingTransaction";
        Utility.DEBUG(pgname, "", "created."); //$NON-NLS-1$
    }

    /**
     * Build ping transaction
     */
    public int build() throws Exception {
        PrintWriter pw = null;
        String mname = "build"; //$NON-NLS-1$
        String package_id = null;
        if (debug) Utility.DEBUG(pgname, mname, "start.."); //$NON-NLS-1$

        // Unlike PingTransaction, the document is returned and formatted explicitly rather than
        // read back from the shared fields.
        Document xmlhdr = buildPingHeader();
        String xmltrans = xmlToStringPrettyFormat(xmlhdr);
        if (trace) System.out.print(xmltrans);
        String fname = "PING.xml";
        int rc = writeXMLContent(xmltrans, fname);

        if (debug) Utility.DEBUG(pgname, mname, "end..RC=" + rc); //$NON-NLS-1$

        return rc;
    }

    /**
     * Transmits the ping transaction to the server
     */
    public void transmit() throws Exception {
        String mname = "transmit"; //$NON-NLS-1$

        if (debug) Utility.DEBUG(pgname, mname, "start.."); //$NON-NLS-1$
        // loadTransmitConfig runs first, before fileJKS and httpURL are used by the following
        // steps.
        loadTransmitConfig();
        setSecureConnection(fileJKS);

        Document xmlhdr = buildPingHeader();
        String xmltrans = xmlToStringPrettyFormat(xmlhdr);
        if (trace) System.out.print(xmltrans);

        StringBuffer response = doPostTransction(httpURL, xmltrans);
        doProcessResponse(response);

        // Logging and the max_rc update happen only after the post and response processing return;
        // an exception in either skips both.
        setLogFile("softbeat");
        Transaction.logResponseTr(this.fileLOG, true);
        TransactionProcessing.max_rc = setRC();
    }

    protected StringBuffer doPostTransction(String WebURL, String trans) throws Exception {
        String mname = "doPostTransaction";
        if (debug) Utility.DEBUG(pgname, mname, "start..");
        String msg = null;
        StringBuffer response = new StringBuffer();

        HttpsURLConnection urlc = null;
        OutputStreamWriter oswn = null;
        BufferedWriter bw = null;
        Writer out = null;
        String encodingName = "UTF8";

        try {
            MyHostnameVerifier verifier = new MyHostnameVerifier();
            // This sets the default verifier for every HttpsURLConnection opened afterwards in the
            // process, not only for this one.
            HttpsURLConnection.setDefaultHostnameVerifier(verifier);

            URL tempURL = new URL(WebURL);
            // The cast throws ClassCastException for a non-HTTPS URL, which reaches the final
            // catch and is reported as HTTP006.
            urlc = (HttpsURLConnection) tempURL.openConnection();
            this.setURLConnection(urlc, WebURL);

            urlc.setRequestMethod("POST");

            if (debug) Utility.DEBUG(pgname, mname, "get URL output stream...");
            try {
                OutputStream outStream = urlc.getOutputStream();
                oswn = new OutputStreamWriter(outStream, encodingName);
            } catch (IOException ioe) {
                if (debug) Utility.DEBUG(pgname, mname, "failed to get URL output stream...");
                System.out.flush(); // sync logging output
                // The connection is dropped, and the failure is rethrown as a plain IOException so
                // the outer IOException handler classifies it by proxy settings.
                urlc.disconnect();
                throw new IOException(ioe.toString());
            }

            //Write SessionlessSDRRequest XML bytes to server
            if (debug) Utility.DEBUG(pgname, mname, "ready to write data...");
            // The request body is encoded as UTF-8, while the reply below is decoded as
            // ISO-8859-1. Closing the writer completes the request body before the response code
            // is read.
            out = new BufferedWriter(oswn);
            out.write(trans);
            out.flush();
            out.close();

            // Get server reaction to transmitted transaction
            if (debug) Utility.DEBUG(pgname, mname, "Waiting for reply ...... ");
            int responseCode = getHTTPResponseCode(urlc);
            // Any status other than 200, including other 2xx codes, counts as a failure. The code
            // and message are logged as HTTP001, and headers are dumped in debug mode.
            if (responseCode != HttpsURLConnection.HTTP_OK) {
                if (debug) this.getHTTPHeaderFileds(urlc);
                msg = "[HTTP001] HTTP Response code not OK. " + "The Response-code:"
                        + urlc.getResponseCode() + " " + "Response-message:"
                        + urlc.getResponseMessage();
                Utility.LOG(System.out, msg);
                throw new ESAException(msg);
            }

            // Read the server response
            if (debug) Utility.DEBUG(pgname, mname, "HTTP getInputStream()");
            BufferedReader in = null;
            InputStreamReader isr = null;
            try {
                isr = new InputStreamReader(urlc.getInputStream(), "8859_1");
                //bufferedreader provides readline() method
                in = new BufferedReader(isr);
            } catch (IOException e) {
                // This path returns no response: it logs HTTP002 and throws an ESAException
                // carrying the original exception's message.
                InputStream err = urlc.getErrorStream();
                in = new BufferedReader(new InputStreamReader(err));
                // Close the InputReader
                if (isr != null) isr.close();
                // Throw Exception
                msg = "[HTTP002] IOException when trying to get server response";
                Utility.LOG(System.out, msg, e);
                throw new ESAException(e.getMessage());
            }

            if (debug) Utility.DEBUG(pgname, mname, "HTTP Body");
            // echo the response body to the console while collecting it
            OutputStreamWriter osw = new OutputStreamWriter(System.out);
            // pw is left open because closing it would also close System.out; autoflush writes
            // each echoed line out at println.
            PrintWriter pw = new PrintWriter(osw, true);
            String inputLine = null;
            while ((inputLine = in.readLine()) != null) {
                pw.println(inputLine);
                // readLine strips line terminators and every line gets "\n" back, so a reply of
                // lines "A" and "B" yields "A\nB\n".
                response = response.append(inputLine + "\n");
            }
            in.close();
            urlc.disconnect();
            return response;
        } catch (MalformedURLException mue) {
            msg = "[HTTP003] is not a URL that can be resolved: " + WebURL;
            Utility.LOG(System.out, msg, mue);
            throw new ESAException(mue.getMessage());
        } catch (ProtocolException pe) {
            msg = "[HTTP003] Protocol exception: ";
            Utility.LOG(System.out, msg, pe);
            throw new ESAException(pe.getMessage());
        } catch (IOException ie) {
            // Problem connecting with the supported proxy server
            String proxyauth = null;
            // With an HTTP proxy, the proxy's Proxy-Authentication scheme decides the message. A
            // non-Basic scheme, such as Digest, is named as unsupported in the exception. Basic or
            // no scheme gives HTTP004 with only the original message.
            if (useHttpProxy) {
                proxyauth = getProxyAuthMethod(urlc);
                Utility.DEBUG(pgname, mname, "Proxy-Authentication method = " + proxyauth);
                if (proxyauth != null) {
                    if (!proxyauth.startsWith("Basic")) {
                        msg = "[HTTP004] IO Exception, unable to tunnel through http proxy. ";
                        Utility.LOG(System.out, msg, ie);
                        throw new ESAException("Detected Proxy Server Proxy-Authentication method ("
                                + proxyauth + ") is not supported, only Basic. " + ie.getMessage());
                    } else {
                        msg = "[HTTP004] IOException, unable to tunnel through http proxy." //$NON-NLS-1$
                                + " Detected Proxy Server Proxy-Authentication method ("
                                + proxyauth + ").";
                        Utility.LOG(System.out, msg, ie);
                        throw new ESAException(ie.getMessage());
                    }
                } else {
                    msg = "[HTTP004] IOException, unable to tunnel through http proxy. ";
                    Utility.LOG(System.out, msg, ie);
                    throw new ESAException(ie.getMessage());
                }
            } else if (useSocksProxy) {
                msg = "[HTTP005] IOException, unable to tunnel through socks proxy. ";
            } else {
                msg = "[HTTP005] IOException, unable to reach the server. ";
            }
            Utility.LOG(System.out, msg, ie);
            throw new ESAException(msg + ie.getMessage());
        } catch (Exception e) {
            msg = "[HTTP006] Exception cought when trying to connect and send transaction: ";
            Utility.LOG(System.out, msg, e);
            throw new ESAException(msg + e.getMessage());
        }
    }

    private Document buildPingHeader() {
        String mname = "buildPingHeader"; //$NON-NLS-1$  
        if (debug) Utility.DEBUG(pgname, mname, "start.."); //$NON-NLS-1$

        // Same construction as in PingTransaction, but the new doc is also returned to the caller.
        root = new Element("sessionless-sdr-request-v2");
        type = new DocType("sessionless-sdr-request-v2", "sessionless-sdr-request-v2.dtd");
        doc = new Document(root, type);
        Comment comment = new Comment("Ping connection request");
        root.addContent(comment);
        Element download_menu = new Element("ping");
        root.addContent(download_menu);
        if (debug) Utility.DEBUG(pgname, mname, "end.."); //$NON-NLS-1$
        return doc;
    }

}
