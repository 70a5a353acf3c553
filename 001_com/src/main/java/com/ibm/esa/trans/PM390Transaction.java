/*
 * Builds a PM390 transaction document and writes it out as PM390.xml. build asks the base class
 * for the standard header and adds a generic-data element. That element's length is the byte size
 * of the file named by the esa.transaction.file parameter, and it holds collection-date and
 * customer-name parameters. build then pretty-prints the document and splices an internal DTD
 * subset into the DOCTYPE. The generic_data field is shared by addGenericData and
 * addProcessingParm, so it must be created before any parameter is added to it.
 */
package com.ibm.esa.trans;

import com.ibm.esa.util.Utility;

import org.jdom.Element;

public class PM390Transaction extends Transaction {

    private static char quote = '\"';

    /** default constructor */
    PM390Transaction() {
        pgname = "PM390Transaction";
        Utility.DEBUG(pgname, "", "created."); //$NON-NLS-1$
    }

    /**
     * Build the PM390 transaction xml file.
     */
    public int build() throws Exception {
        String mname = "build"; //$NON-NLS-1$
        if (debug) Utility.DEBUG(pgname, mname, "Build transaction started.."); //$NON-NLS-1$

        buildXMLHeader(true);
        addPM390Header(TransactionProcessing.getParmValue("esa.transaction.file"));
        String t = xmlToStringPrettyFormat();

        // The +1 keeps the character just after the DTD name in the head part. The character after
        // that is dropped by substring(i + 1), and the entity text supplies its own closing '>'.
        // For example, a name starting at index 50 (length 30) gives i = 81. This relies on the
        // pretty-printed text containing the DTD name.
        int i = t.indexOf("sessionless-sdr-request-v2.dtd")
                + "sessionless-sdr-request-v2.dtd".length() + 1;
        String xml_h1 = t.substring(0, i) + getEntity() + "\n";
        String xml_h2 = t.substring(i + 1).trim();

        String tt = xml_h1 + xml_h2 + "\n";

        if (trace) System.out.print(tt);

        String fname = "PM390.xml";
        int rc = this.writeTransaction(tt, fname, 1028);

        if (debug) Utility.DEBUG(pgname, mname, "end..RC=" + rc); //$NON-NLS-1$

        return rc;
    }

    private void addPM390Header(String fname) throws Exception {
        String mname = "addPM390Header"; //$NON-NLS-1$
        if (debug) Utility.DEBUG(pgname, mname, "start.."); //$NON-NLS-1$

        addComment("PM390 transaction header");
        // The length attribute is the size of the transaction file as reported by
        // determineFileSize, written as decimal text.
        String datasize = (new Long(this.determineFileSize(fname))).toString();
        this.addGenericData("PM390-DATA", datasize);
        this.addProcessingParm("date-collected", "TIMESTAMP", this
                .formatDate(TransactionProcessing.getParmValue("esa.collection.time")));
        this.addProcessingParm("customer-name", "CHAR", TransactionProcessing
                .getParmValue("esa.company.name"));
        root.addContent(generic_data); // add content to root (parent first then child)
    }

    private static String getEntity() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append("[ " + "\n");
        // Declares PM390-DATA, the same name given to the generic-data element, as an unparsed
        // external entity of notation PM390.
        sb.append("<!ENTITY PM390-DATA" + " SYSTEM " + quote + quote + " NDATA PM390>" + "\n");
        sb.append("<!NOTATION PM390" + " SYSTEM " + quote + quote + ">" + "\n");
        sb.append("]" + "\n");
        sb.append(">");
        return sb.toString();
    }

    protected void addGenericData(String name, String datasize) {
        // Each call replaces the shared generic_data element, so parameters added under an earlier
        // element are not carried over.
        generic_data = new Element("generic-data");
        generic_data.setAttribute("external", "TRUE");
        generic_data.setAttribute("name", name);
        generic_data.setAttribute("length", datasize);
    }

    protected void addProcessingParm(String name, String type, String value) {
        Element processing_parm = new Element("processing-parm");
        processing_parm.setAttribute("name", name);
        processing_parm.setAttribute("type", type);
        processing_parm.setAttribute("value", value);
        generic_data.addContent(processing_parm);
    }
}
