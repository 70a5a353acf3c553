/*
 * Serves a fixed HTML fragment with no per-request logic: each request gets the same text/html
 * body, made of blank lines followed by one block of markup holding message-box, panel, label and
 * input tags that point at authorizeBean, messageBoxBean and MRI expressions. The tag text is
 * written out literally as characters rather than run as tags. _jspService gets a page context
 * from the default JspFactory, writes the constant character arrays in a fixed order through its
 * JspWriter, and always hands the context back in a finally block.
 */
package cynovik.jsps.fragments;

import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.ws.jsp.runtime.WsSkipPageException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.ProtectedFunctionMapper;

/**
 * Static fields below are read through the JspClassInformation accessors, and the markup chunks
 * are class constants shared by all requests, so the class holds no per-request state.
 */
public final class _Authorize extends HttpJspBase implements JspClassInformation {
    private static String[] _jspx_dependants;

    public String[] getDependants() {
        return _jspx_dependants;
    }

    /**
     * getVersionInformation reports this fixed "unknown" value, and isDebugClassFile always
     * reports false.
     */
    private static String _jspx_classVersion = new String("unknown");
    private static boolean _jspx_isDebugClassFile = false;

    public String getVersionInformation() {
        return _jspx_classVersion;
    }

    public boolean isDebugClassFile() {
        return _jspx_isDebugClassFile;
    }

    /**
     * Text is stored as char arrays so each JspWriter.write call can take it directly, with no
     * conversion per request.
     */
    private static final char[] _jsp_string1 = "\n".toCharArray();
    private static final char[] _jsp_string2 = " \n".toCharArray();
    /**
     * This chunk opens the outer panelBox and the two-column panelGrid and stops partway through
     * the grid, so it has to be followed by _jsp_string4 and then _jsp_string5 for the tags to
     * nest correctly.
     */
    private static final char[] _jsp_string3 = "\n<hx:panelBox layout=\"pageDirection\" id=\"authorize_authorize\" styleClass=\"esaPanelNoPadding\">\n\n\t<usmc:messageBox id=\"authorize_messagebox\"\n                messageCollection=\"#{messageBoxBean.messages}\"\n                styleClass=\"taskInfo\"\n                immediate=\"true\"\n                closeLinkVisible=\"true\"\n                helpListener=\"#{messageBoxBean.handleHelp}\"\n                closeListener=\"#{messageBoxBean.handleClose}\"\n                responseListener=\"#{messageBoxBean.handleResponse}\"\n                />\n\n    <hx:panelBox id=\"authorize_ibmid_intro_description\" layout=\"lineDirection\" styleClass=\"esaPanelNoPadding\">\n\t  <h:panelGroup id=\"authorize_description_panel_group\">\n\t\t<h:outputText id=\"authorize_registration_text\" styleClass=\"outputText\" value=\"#{MRI.AUTHORIZE_IBM_ID_REGISTRATION_TEXT}\"/>\n\t\t<h:outputText id=\"authorize_ibm_id_space\" styleClass=\"outputText\" value=\" \" escape=\"false\" />\n\t\t<h:outputLink id=\"authorize_registration_link\" styleClass=\"outputLink\" value=\"#{MRI.AUTHORIZE_IBM_ID_REGISTRATION}\" target=\"_blank\" >\n\t\t\t<h:outputText id=\"authorize_registration_link_text\" styleClass=\"outputText\" value=\"#{MRI.AUTHORIZE_IBM_ID_REGISTRATION}\"/>\n\t\t</h:outputLink>\n\t\t<h:outputText id=\"authorize_electronic_services_1_text\" styleClass=\"outputText\" value=\"#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_INFO}\"/>\n\t\t<h:outputLink id=\"authorize_electronic_services_link\" styleClass=\"outputLink\" value=\"#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_LINK}\" target=\"_blank\">\t\t    \n\t\t\t<h:outputText id=\"authorize_electronic_services_link_text\" styleClass=\"outputText\" value=\"#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_LINK}\"/>\n\t\t</h:outputLink>   \t    \n\t\t<h:outputText id=\"authorize_electronic_services_2_text\" styleClass=\"outputText\" value=\"#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_INFO_2}\"/>\t    \n\t  </h:panelGroup>\n\t</hx:panelBox>\n\n\t<hx:panelBox id=\"authorize_ibmid_description\" layout=\"lineDirection\" styleClass=\"esaPanelNoPadding\">\n\t    <h:outputText id=\"authorize_description_text\" styleClass=\"outputText\" value=\"#{MRI.AUTHORIZE_IBM_ID_DESCRIPTION}\"/>\n    </hx:panelBox>\n    \n    <h:panelGrid styleClass=\"panelGrid\" id=\"authorize_credentialLayout\" columns=\"2\">\n\n\t\t\t".toCharArray();
    private static final char[] _jsp_string4 = "\n\t\t\t<usmc:outputLabel id=\"authorize_ibmidLabel\" styleClass=\"outputLabel\" for=\"authorize_ibmidField\">\n\t\t\t\t<h:outputText id=\"authorize_ibmidText\" styleClass=\"outputText\" value=\"#{MRI.AUTHORIZE_IBM_ID_LABEL}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"authorize_ibmidField\" styleClass=\"inputText_Required\" value=\"#{authorizeBean.ibmID}\" size=\"40\"  >\n\t\t\t\t<exfaces:autoFocus id=\"ibmID_autoFocus\"/>\n\t\t\t</h:inputText>\n\t\t    \n\t\t\t".toCharArray();
    /**
     * Adds the second label and input pair, then closes the panelGrid and the outer panelBox that
     * _jsp_string3 opened.
     */
    private static final char[] _jsp_string5 = "\n\t\t\t<usmc:outputLabel id=\"authorize_altibmidLabel\" styleClass=\"outputLabel\" for=\"authorize_altibmidField\">\n\t\t\t\t<h:outputText id=\"authorize_altibmidText\" styleClass=\"outputText\" value=\"#{MRI.AUTHORIZE_ALT_IBM_ID_LABEL}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"authorize_altibmidField\" styleClass=\"inputText_Required\" value=\"#{authorizeBean.altIBMID}\" size=\"40\" />\n    </h:panelGrid>  \n       \n</hx:panelBox>\n".toCharArray();
    private static ProtectedFunctionMapper _jspx_fnmap = null;

    /**
     * Every request takes the same path and writes the same output; only exceptions change what
     * happens.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        JspWriter out = null;
        Object page = null;

        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type is set before the page context and its writer exist, so it is in
            // place before any body text is buffered.
            response.setContentType("text/html");
            // The arguments give no error page URL, ask for a session, and set an 8192-character
            // buffer with autoflush on.
            pageContext = _jspxFactory.getPageContext(this, request, response, null,
                    true, 8192, true);
            // The values returned by these three calls are not kept.
            pageContext.getServletContext();
            pageContext.getServletConfig();
            pageContext.getSession();
            out = pageContext.getOut();

            // The output starts with 17 newlines, then a space and newline, then 5 more newlines,
            // all ahead of the markup.
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string2);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            // The three chunks must be written in this order: 3 opens the grid, 4 adds the first
            // field, and 5 adds the second field and closes both containers.
            out.write(_jsp_string3);
            out.write(_jsp_string4);
            out.write(_jsp_string5);
        } catch (Throwable t) {
            // A SkipPageException ends the request quietly with whatever was already written; the
            // WebSphere subtype prints its stack trace only when tracing is on, and the finally
            // block still runs after the return.
            if (t instanceof SkipPageException) {
                if (t instanceof WsSkipPageException)
                    ((WsSkipPageException) t).printStackTraceIfTraceEnabled();
                return;
            }
            // Anything still buffered is dropped, so the exception handling does not start from
            // partly written markup; a writer with no buffer is left as it is.
            if (out != null && out.getBufferSize() != 0) {
                out.clearBuffer();
            }
            // The throwable is passed on only when a page context was obtained; the JspWriter
            // comes from that context, so if the context is null, out is null as well.
            if (pageContext != null)
                pageContext.handlePageException(t);
        } finally {
            // This runs on every exit, including the early return for a skipped page, so the page
            // context obtained above is always released.
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }

    }

}
