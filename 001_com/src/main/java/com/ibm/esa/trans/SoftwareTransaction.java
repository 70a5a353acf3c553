/*
 * Builds the software inventory transaction as two text pieces around a placeholder. build gets
 * the base header and adds an inventory element whose attributes follow the esa.collection.type
 * parameter and which holds only a placeholder comment. It then pretty-prints the document and
 * splices an internal DTD subset into the DOCTYPE. Finally it splits the text at the placeholder
 * and passes the head and tail to writeTransaction under a name such as SOFTWARE.DELTA.xml.
 */
package com.ibm.esa.trans;

import com.ibm.esa.util.Utility;

import org.jdom.Comment;
import org.jdom.Element;

public class SoftwareTransaction extends Transaction {

    private static char quote = '\"';

    private static char semicolon = ';';

    /** default constructor */
    SoftwareTransaction() {
        pgname = "SoftwareTransaction";
        Utility.DEBUG(pgname, "", "created."); //$NON-NLS-1$
    }

    /**
     * Build the software inventory xml file.
     */
    public int build() throws Exception {
        String mname = "build"; //$NON-NLS-1$
        if (debug) Utility.DEBUG(pgname, mname, "Build transaction started.."); //$NON-NLS-1$

        buildXMLHeader(true);
        addSoftwareHeader();
        String t = xmlToStringPrettyFormat();

        // Same splice as in PM390Transaction: the character after the DTD name is kept, and the
        // next one is replaced by getEntity, which ends with its own ">\n".
        int i = t.indexOf("sessionless-sdr-request-v2.dtd")
                + "sessionless-sdr-request-v2.dtd".length() + 1;
        String xml_h1 = t.substring(0, i) + getEntity();
        String xml_h2 = t.substring(i + 1).trim();

        String tt = xml_h1 + xml_h2;
        // The searched text must match the comment created in addInventory exactly; if they
        // differ, indexOf gives -1 and substring(0, -1) throws.
        i = tt.indexOf("<!--XML file transaction data place holder-->");
        String xml_h = tt.substring(0, i) + "\n";
        String xml_f = tt.substring(i + "<!--XML file transaction data place holder-->".length())
                + "\n";

        if (trace) System.out.println(tt);

        String ct = TransactionProcessing.getParmValue("esa.collection.type");
        String fname = "SOFTWARE" + "." + ct + "." + "xml";
        int rc = this.writeTransaction(xml_h, xml_f, fname, 100);
        if (debug) Utility.DEBUG(pgname, mname, "end..RC=" + rc); //$NON-NLS-1$
        return rc;
    }

    private void addSoftwareHeader() {
        String mname = "addSoftwareHeader"; //$NON-NLS-1$
        if (debug) Utility.DEBUG(pgname, mname, "start.."); //$NON-NLS-1$
        this.addComment("Software Inventory transaction header");
        this.addInventory();
    }

    private void addInventory() {
        String mname = "addInventory"; //$NON-NLS-1$
        if (debug) Utility.DEBUG(pgname, mname, "Add inventory elements."); //$NON-NLS-1$
        Element inventory = new Element("inventory");
        String ct = TransactionProcessing.getParmValue("esa.collection.type");
        // date-collected is copied as given, unlike PM390Transaction, which passes the time
        // through formatDate.
        inventory.setAttribute("date-collected", TransactionProcessing
                .getParmValue("esa.collection.time"));
        // The match is case-sensitive. DELTA gives is-delta TRUE, and INITIAL gives FALSE with
        // reason INITIAL. Any other value, including "delta", gives FALSE with reason
        // CUSTOMER-REQUEST. ct must not be null, since equals is called on it.
        if (ct.equals("DELTA")) {
            inventory.setAttribute("is-delta", "TRUE");
        } else {
            inventory.setAttribute("is-delta", "FALSE");
            if (ct.equals("INITIAL"))
                inventory.setAttribute("nondelta-reason", "INITIAL");
            else
                inventory.setAttribute("nondelta-reason", "CUSTOMER-REQUEST");
        }

        Comment placeholder = new Comment("XML file transaction data place holder");
        inventory.addContent(placeholder);

        root.addContent(inventory); // add content to root (parent first then child)
    }

    private static String getEntity() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append("[ " + "\n");
        // Declares the parameter entity and references it on the next line, so the declarations in
        // S390-inventory-v2.dtd become part of the internal subset.
        sb.append("<!ENTITY % S390-inventory-v2 " + "SYSTEM " + quote + "S390-inventory-v2.dtd"
                + quote + ">" + "\n");
        sb.append(" %S390-inventory-v2" + semicolon + "\n");
        sb.append("]" + "\n");
        sb.append(">" + "\n");
        return sb.toString();
    }

}
