/*
 * Builds a ping connection request and writes it to PING.xml through writeXMLContent. The request
 * is a sessionless-sdr-request-v2 document holding a comment and one empty ping element,
 * pretty-printed. buildPingHeader sets the inherited root, type and doc fields, and build runs it
 * before formatting so that the no-argument xmlToStringPrettyFormat works on the fresh document.
 */
package com.ibm.esa.trans;

import com.ibm.esa.util.Utility;

import java.io.PrintWriter;

import org.jdom.Comment;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;

public class PingTransaction extends Transaction {

    /** default constructor */
    PingTransaction() {
        pgname = "PingTransaction";
        Utility.DEBUG(pgname, "", "created."); //$NON-NLS-1$
    }

    /**
     * Build the ping transaction xml file.
     */
    public int build() throws Exception {
        PrintWriter pw = null;
        String mname = "build";
        String package_id = null;
        if (debug) Utility.DEBUG(pgname, mname, "start.."); //$NON-NLS-1$

        buildPingHeader();
        String trans = xmlToStringPrettyFormat();
        if (trace) System.out.print(trans);
        String fname = "PING.xml";
        int rc = writeXMLContent(trans, fname);

        if (debug) Utility.DEBUG(pgname, mname, "end..RC=" + rc); //$NON-NLS-1$
        return rc;
    }

    private void buildPingHeader() {
        String mname = "buildPingHeader"; //$NON-NLS-1$  
        if (debug) Utility.DEBUG(pgname, mname, "start.."); //$NON-NLS-1$

        // Each call starts a new document instead of adding to an earlier one, so repeated builds
        // give the same content.
        root = new Element("sessionless-sdr-request-v2");
        type = new DocType("sessionless-sdr-request-v2", "sessionless-sdr-request-v2.dtd");
        doc = new Document(root, type);
        Comment comment = new Comment("Ping connection request");
        root.addContent(comment);
        Element download_menu = new Element("ping");
        root.addContent(download_menu);
        if (debug) Utility.DEBUG(pgname, mname, "end.."); //$NON-NLS-1$

    }

}
