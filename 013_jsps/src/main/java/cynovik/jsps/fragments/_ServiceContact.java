/*
 * Serves a fixed contact-details form page by writing static markup to the response and nothing
 * else. The markup is a panel box holding a message box and a two-column grid of label and input
 * pairs for contact name, company, phones, fax, e-mails, pager, street address lines, city, state,
 * country and postal code. Each input is bound to a serviceContactBean.bean property, and each
 * label reads its text from MRI. _jspService obtains a page context, writes the character arrays
 * in a fixed order that nests the markup correctly, and routes any failure to the page context's
 * error handling.
 */
package cynovik.jsps.fragments;

import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;

import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.ProtectedFunctionMapper;

public final class _ServiceContact extends HttpJspBase implements JspClassInformation
{

    /**
     * Static, so every instance returns the same array reference; nothing in this class assigns
     * it, so it keeps whatever value the class starts with.
     */
    static private String [] dependants;

    public String[] getDependants()
    {
        return dependants;
    }


    /**
     * Shared, constant-valued version string; every call to getVersionInformation returns this
     * same "unknown" text.
     */
    private static String classVersion = new String("unknown");
    public String getVersionInformation()
    {
        return _ServiceContact.classVersion;
    }


    private static boolean debugClassFile = false;
    public boolean isDebugClassFile()
    {
        return _ServiceContact.debugClassFile;
    }

    
    /**
     * A lone newline, written many times in a row at the start of the response to give the leading
     * blank lines.
     */
    private static final char[] text1 = "\n".toCharArray();
    
    private static final char[] text2 = " \n".toCharArray();
    
    /**
     * Opens the outer panel box, adds the message box wired to messageBoxBean's help, close and
     * response handlers, and then opens grid1 with two columns. The grid stays open until text19,
     * so each later chunk must supply whole label/input pairs to keep the two columns aligned.
     */
    private static final char[] text3 = 
    	("\n<hx:panelBox layout=\"pageDirection\" id=\"serviceContact_serviceContact\" styleClass=\"esaPanelNoPadding\">\n\n\t"
    	+ "<usmc:messageBox id=\"serviceContact_messagebox\"\n                messageCollection=\"#{messageBoxBean.messages}\"\n    "
    	+ "            styleClass=\"taskInfo\"\n                immediate=\"true\"\n                closeLinkVisible=\"true\"\n           "
    	+ "     helpListener=\"#{messageBoxBean.handleHelp}\"\n                closeListener=\"#{messageBoxBean.handleClose}\"\n              "
    	+ "  responseListener=\"#{messageBoxBean.handleResponse}\"\n                />\n\t\t\t\t\t\t\t\n\t\t<f:verbatim>\n\t\t\t<P></P>\n\t\t</f:verbatim>"
    	+ "\n\n\t\t<h:panelGrid styleClass=\"panelGrid\" id=\"grid1\" columns=\"2\">\n\n\t\t\t").toCharArray();

    /**
     * First grid row, the contact name pair; the input is required and carries an autoFocus child,
     * so this is the only field marked to take focus.
     */
    private static final char[] text4 = 
    	("\n\t\t\t<usmc:outputLabel id=\"contactName_outputLabel\" styleClass=\"outputLabel\" for=\"contactName_inputText\">\n\t\t\t\t"
    	+ "<h:outputText id=\"contactName_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_CONTACT_NAME}\" />"
    	+ "\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"contactName_inputText\" styleClass=\"inputText_Required\" value=\"#{serviceCont"
    	+ "actBean.bean.contact}\" required=\"true\" size=\"64\" >\n\t\t    \t<exfaces:autoFocus id=\"contactName_autoFocus\"/>\n\t\t    "
    	+ "</h:inputText>\n\t\t    \n\t\t\t").toCharArray();

    /**
     * Required company name pair; the inputText_Required style class goes together with
     * required="true" here and on the other required fields.
     */
    private static final char[] text5 = 
    	("\n\t\t\t<usmc:outputLabel id=\"companyName_outputLabel\" styleClass=\"outputLabel\" for=\"companyName_inputText\">\n\t\t\t\t<h:out"
    	+ "putText id=\"companyName_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_COMPANY_NAME}\" />\n\t\t\t"
    	+ "</usmc:outputLabel>\n\t\t\t<h:inputText id=\"companyName_inputText\" styleClass=\"inputText_Required\" value=\"#{serviceContactBean.bean.c"
    	+ "ompany}\" required=\"true\" size=\"64\" />\n\n\t\t\t").toCharArray();

    private static final char[] text6 = 
    	("\n\t\t\t<usmc:outputLabel id=\"telephone_outputLabel\" styleClass=\"outputLabel\" for=\"telephone_inputText\">\n\t\t\t\t<h:outputTex"
    	+ "t id=\"telephone_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_TELEPHONE}\" />\n\t\t\t</usmc:outpu"
    	+ "tLabel>\n\t\t\t<h:inputText id=\"telephone_inputText\" styleClass=\"inputText_Required\" value=\"#{serviceContactBean.bean.telepho"
    	+ "ne}\" required=\"true\" size=\"64\" />\n\n\t\t\t").toCharArray();

    /**
     * Fax and, in the next chunks, alternate fax, alternate e-mail, help desk telephone and pager
     * are optional: plain inputText style and no required attribute.
     */
    private static final char[] text7 = 
    	("\n\t\t\t<usmc:outputLabel id=\"fax_outputLabel\" styleClass=\"outputLabel\" for=\"fax_inputText\">\n\t\t\t\t<h:outputText id=\"fax_"
    	+ "outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_FAX}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h"
    	+ ":inputText id=\"fax_inputText\" styleClass=\"inputText\" value=\"#{serviceContactBean.bean.fax}\" size=\"64\" />\n\n\t\t\t").toCharArray();

    private static final char[] text8 = 
    	("\n\t\t\t<usmc:outputLabel id=\"altFax_outputLabel\" styleClass=\"outputLabel\" for=\"altFax_inputText\">\n\t\t\t\t<h:outputText id=\"a"
    	+ "ltFax_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_ALT_FAX}\" />\n\t\t\t</usmc:outputLabel>\n\t"
    	+ "\t\t<h:inputText id=\"altFax_inputText\" styleClass=\"inputText\" value=\"#{serviceContactBean.bean.altFax}\" size=\"64\" />\n\n\t"
    	+ "\t\t").toCharArray();

    /**
     * E-mail is required, unlike the alternate e-mail field that follows.
     */
    private static final char[] text9 = 
    	("\n\t\t\t<usmc:outputLabel id=\"email_outputLabel\" styleClass=\"outputLabel\" for=\"email_inputText\">\n\t\t\t\t<h:outputText id=\"e"
    	+ "mail_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_EMAIL}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t"
    	+ "<h:inputText id=\"email_inputText\" styleClass=\"inputText_Required\" value=\"#{serviceContactBean.bean.email}\" required=\"true"
    	+ "\" size=\"64\" />\n\n\t\t\t").toCharArray();

    private static final char[] text10 = 
    	("\n\t\t\t<usmc:outputLabel id=\"altEmail_outputLabel\" styleClass=\"outputLabel\" for=\"altEmail_inputText\">\n\t\t\t\t<h:outputText id="
    	+ "\"altEmail_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_ALT_EMAIL}\" />\n\t\t\t</usmc:outputLabel>"
    	+ "\n\t\t\t<h:inputText id=\"altEmail_inputText\" styleClass=\"inputText\" value=\"#{serviceContactBean.bean.altEmail}\" size=\"64\" "
    	+ "/>\n\n\t\t\t").toCharArray();

    private static final char[] text11 = 
    	("\n\t\t\t<usmc:outputLabel id=\"helpDeskTelephone_outputLabel\" styleClass=\"outputLabel\" for=\"helpDeskTelephone_inputText\">\n\t\t"
    	+ "\t\t<h:outputText id=\"helpDeskTelephone_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_HELP_DESK_T"
    	+ "ELEPHONE}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"helpDeskTelephone_inputText\" styleClass=\"inputText\" value"
    	+ "=\"#{serviceContactBean.bean.helpDeskTelephone}\" size=\"64\" />\n\n\t\t\t").toCharArray();

    private static final char[] text12 = 
    	("\n\t\t\t<usmc:outputLabel id=\"pager_outputLabel\" styleClass=\"outputLabel\" for=\"pager_inputText\">\n\t\t\t\t<h:outputText id=\""
    	+ "pager_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_PAGER}\" />\n\t\t\t</usmc:outputLabel>\n\t\t"
    	+ "\t<h:inputText id=\"pager_inputText\" styleClass=\"inputText\" value=\"#{serviceContactBean.bean.pager}\" size=\"64\" />\n\n\t\t"
    	+ "\t").toCharArray();

    private static final char[] text13 = 
    	("\n\t\t\t<usmc:outputLabel id=\"streetAddress1_outputLabel\" styleClass=\"outputLabel\" for=\"streetAddress1_inputText\">\n\t\t\t\t"
    	+ "<h:outputText id=\"streetAddress1_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_STREET1}\" />\n"
    	+ "\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"streetAddress1_inputText\" styleClass=\"inputText\" value=\"#{serviceContactBea"
    	+ "n.bean.street1}\" size=\"64\" />\n\n\t\t\t").toCharArray();

    /**
     * The second street line's label sits inside its own three-column grid2, which counts as a
     * single cell of grid1. Together with the input that follows, it still fills exactly the two
     * cells of one row.
     */
    private static final char[] text14 = 
    	("\n\t\t\t<h:panelGrid styleClass=\"panelGrid\" id=\"grid2\" columns=\"3\">\n\t\t\t\t<usmc:outputLabel id=\"streetAddress2_outputLabel\""
    	+ " styleClass=\"outputLabelIndent\" for=\"streetAddress2_inputText\">\n\t\t\t\t\t<h:outputText id=\"streetAddress2_outputText\" styleC"
    	+ "lass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_STREET2}\" />\n\t\t\t\t</usmc:outputLabel>\n\t\t\t</h:panelGrid>\n\t\t\t"
    	+ "<h:inputText id=\"streetAddress2_inputText\" styleClass=\"inputText\" value=\"#{serviceContactBean.bean.street2}\" size=\"64\" />\n"
    	+ "\n\t\t\t").toCharArray();

    /**
     * Same layout as the second street line, using grid3 and the street3 property.
     */
    private static final char[] text15 = 
    	("\n\t\t\t<h:panelGrid styleClass=\"panelGrid\" id=\"grid3\" columns=\"3\">\n\t\t\t\t<usmc:outputLabel id=\"streetAddress3_outputLabel\""
    	+ " styleClass=\"outputLabelIndent\" for=\"streetAddress3_inputText\">\n\t\t\t\t\t<h:outputText id=\"streetAddress3_outputText\" styleC"
    	+ "lass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_STREET3}\" />\n\t\t\t\t</usmc:outputLabel>\n\t\t\t</h:panelGrid>\n\t\t\t"
    	+ "<h:inputText id=\"streetAddress3_inputText\" styleClass=\"inputText\" value=\"#{serviceContactBean.bean.street3}\" size=\"64\" />\n"
    	+ "\n\t\t\t").toCharArray();

    private static final char[] text16 = 
    	("\n\t\t\t<usmc:outputLabel id=\"city_outputLabel\" styleClass=\"outputLabel\" for=\"city_inputText\">\n\t\t\t\t<h:outputText id=\"city"
    	+ "_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_CITY}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:"
    	+ "inputText id=\"city_inputText\" styleClass=\"inputText\" value=\"#{serviceContactBean.bean.city}\" size=\"64\" />\n\n\t\t\t").toCharArray();

    private static final char[] text17 = 
    	("\n\t\t\t<usmc:outputLabel id=\"state_outputLabel\" styleClass=\"outputLabel\" for=\"state_inputText\">\n\t\t\t\t<h:outputText id=\"sta"
    	+ "te_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_STATE}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h"
    	+ ":inputText id=\"state_inputText\" styleClass=\"inputText\" value=\"#{serviceContactBean.bean.state}\" size=\"64\" />\n\n\t\t\t").toCharArray();

    /**
     * Country uses a required drop-down instead of a text field; its options come from
     * serviceContactBean.countryList and the chosen value binds to bean.country.
     */
    private static final char[] text18 = 
    	("\n\t\t\t<usmc:outputLabel id=\"country_outputLabel\" styleClass=\"outputLabel\" for=\"country_List\">\n\t\t\t\t<h:outputText id=\"count"
    	+ "ry_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_COUNTRY}\" />\n\t\t\t</usmc:outputLabel>\n       "
    	+ " \t<h:selectOneMenu id=\"country_List\" value=\"#{serviceContactBean.bean.country}\" styleClass=\"inputText_Required\" required="
    	+ "\"true\">\n\t\t\t\t <f:selectItems value=\"#{serviceContactBean.countryList}\" />\n\t       \t</h:selectOneMenu>\n\n\t\t\t").toCharArray();

    /**
     * Last row, the postal code pair; it also closes grid1 and then the panel box opened in text3,
     * so it must stay the final chunk written.
     */
    private static final char[] text19 = 
    	("\n\t\t\t<usmc:outputLabel id=\"postalCode_outputLabel\" styleClass=\"outputLabel\" for=\"postalCode_inputText\">\n\t\t\t\t<h:out"
    	+ "putText id=\"postalCode_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_CONTACT_POSTAL_CODE}\" />\n\t\t\t</"
    	+ "usmc:outputLabel>\n\t\t\t<h:inputText id=\"postalCode_inputText\" styleClass=\"inputText\" value=\"#{serviceContactBean.bean.po"
    	+ "stalCode}\" size=\"64\" />\n\n\t    </h:panelGrid>\n\n</hx:panelBox>\t\n").toCharArray();

    private static ProtectedFunctionMapper _jspx_fnmap = null;

    /**
     * Handles every request the same way: the request's parameters and attributes do not affect
     * the output.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        Object page = null;
        // Declared outside the try block so the catch block can still reach the writer after a
        // failure.
        JspWriter _jspx_out = null;

        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html");
            
            
            // Arguments are: this servlet, request, response, no error page URL, a session needed,
            // an 8192-character buffer and autoflush on. Output therefore collects in the buffer
            // and is flushed automatically each time the 8192 characters fill up.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                                                       null, true, 8192, true);
            
            // The results of these three lookups are not kept; only the writer from getOut is used
            // below.
            pageContext.getServletContext();
            pageContext.getServletConfig();
            pageContext.getSession();
            JspWriter out = pageContext.getOut();
            _jspx_out = out;

            // Output begins with seventeen newlines, then text2 (a space and a newline), then five
            // more newlines, giving 23 line breaks before any markup. Changing the count or order
            // changes the page's leading whitespace.
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text2);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            out.write(text1);/* template */
            // text3 through text19 must be written in this exact order: text3 opens the
            // containers, each middle chunk adds one row of grid1, and text19 closes them all.
            out.write(text3);/* template */
            out.write(text4);/* template */
            out.write(text5);/* template */
            out.write(text6);/* template */
            out.write(text7);/* template */
            out.write(text8);/* template */
            out.write(text9);/* template */
            out.write(text10);/* template */
            out.write(text11);/* template */
            out.write(text12);/* template */
            out.write(text13);/* template */
            out.write(text14);/* template */
            out.write(text15);/* template */
            out.write(text16);/* template */
            out.write(text17);/* template */
            out.write(text18);/* template */
            out.write(text19);/* template */
        } catch (Throwable t) {
            // A SkipPageException means rendering was stopped on purpose, so it gets no error
            // handling here.
            if (!(t instanceof SkipPageException))
            {
                JspWriter out = _jspx_out;
                // clearBuffer discards only characters not yet flushed, so a half-written form is
                // not sent ahead of the error output. With a zero buffer size there would be
                // nothing to discard.
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                // If getPageContext itself failed, pageContext is still null, and the throwable is
                // not passed on from here.
                if (pageContext != null) pageContext.handlePageException(t);
            }
            else if (t instanceof com.ibm.ws.jsp.runtime.WsSkipPageException)
                ((com.ibm.ws.jsp.runtime.WsSkipPageException)t).printStackTraceIfTraceEnabled();
        } finally {
            // Runs on success and on failure alike, so the page context is always handed back to
            // the factory once the factory was obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
