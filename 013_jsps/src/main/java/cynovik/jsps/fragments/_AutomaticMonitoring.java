/*
 * Writes a fixed text/html fragment for an automatic-monitoring choice: blank lines, then one
 * block holding a message box, a section label and a checkbox bound to
 * automaticMonitoringBean.report, all sent as literal tag text. The request is not read anywhere.
 * _jspService gets a page context, writes the constants through its JspWriter in order, handles
 * failures, and releases the context in finally.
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
 * Holds only static, read-only metadata and markup constants, so one instance can serve requests
 * concurrently with no per-request fields.
 */
public final class _AutomaticMonitoring extends HttpJspBase implements JspClassInformation {
    private static String[] _jspx_dependants;

    public String[] getDependants() {
        return _jspx_dependants;
    }

    /**
     * These values back getVersionInformation ("unknown") and isDebugClassFile (false).
     */
    private static String _jspx_classVersion = new String("unknown");
    private static boolean _jspx_isDebugClassFile = false;

    public String getVersionInformation() {
        return _jspx_classVersion;
    }

    public boolean isDebugClassFile() {
        return _jspx_isDebugClassFile;
    }

    private static final char[] _jsp_string1 = "\n".toCharArray();
    private static final char[] _jsp_string2 = " \n".toCharArray();
    /**
     * One self-contained block whose outer panelBox, both panelGrids and the jspPanel all open and
     * close inside it, so it is written in a single call.
     */
    private static final char[] _jsp_string3 = "\n<hx:panelBox layout=\"pageDirection\" id=\"autoEnrollment_autoEnrollment\" styleClass=\"esaPanelNoPadding\">\n\n\t<usmc:messageBox id=\"autoEnrollment_messagebox\"\n                messageCollection=\"#{messageBoxBean.messages}\"\n                styleClass=\"taskInfo\"\n                immediate=\"true\"\n                closeLinkVisible=\"true\"\n                helpListener=\"#{messageBoxBean.handleHelp}\"\n                closeListener=\"#{messageBoxBean.handleClose}\"\n                responseListener=\"#{messageBoxBean.handleResponse}\"\n                />\n\t\t\t\t\t\t\t\n\t<h:panelGrid styleClass=\"portletContent\" columns=\"1\" width=\"100%\" cellpadding=\"4\" cellspacing=\"0\">\n\t\t<hx:jspPanel>\n\t\t\t<h:panelGrid styleClass=\"panelGrid\" columns=\"1\" width=\"100%\" cellpadding=\"0\" rowClasses=\"sectionSeparatorText, sectionSeparatorLine\">\n\t\t\t\t<usmc:outputLabel styleClass=\"outputLabelIndent\">\n\t\t\t\t\t<h:outputText value=\"#{MRI.AUTOMATICMONITORING_QUESTION}\" id=\"idEnableAutomaticMonitoring\" />\n\t\t\t\t</usmc:outputLabel>\n\t\t\t</h:panelGrid>\n\n\t\t\t<h:panelGrid styleClass=\"panelGrid\" id=\"retryCheckboxGrid\" columns=\"2\">\n\t\t\t\t<h:selectBooleanCheckbox id=\"checkbox1\" styleClass=\"esaCheckboxIndent2\" onclick=\"\"  value=\"#{automaticMonitoringBean.report}\" />\n\t\t\t\t<usmc:outputLabel for=\"checkbox1\">\n\t\t\t\t\t<h:outputText styleClass=\"outputText\" value=\"#{MRI.AUTOMATICMONITORING_YES}\" />\n\t\t\t\t</usmc:outputLabel>\n\t\t\t</h:panelGrid>\n\t\t</hx:jspPanel>\n\t</h:panelGrid>\n</hx:panelBox>\t\n".toCharArray();
    private static ProtectedFunctionMapper _jspx_fnmap = null;

    /**
     * Output never depends on request parameters, the session or bean state here; each call writes
     * the same bytes.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        JspWriter out = null;
        Object page = null;

        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html");
            // Same page context setup: no error page, a session requested, an 8192-character
            // buffer and autoflush.
            pageContext = _jspxFactory.getPageContext(this, request, response, null,
                    true, 8192, true);
            // These calls' results are discarded.
            pageContext.getServletContext();
            pageContext.getServletConfig();
            pageContext.getSession();
            out = pageContext.getOut();

            // The output starts with 17 newlines, one " \n", and 6 more newlines, one more than
            // the Authorize fragment, before the markup.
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
            out.write(_jsp_string1);
            out.write(_jsp_string3);
        } catch (Throwable t) {
            // A skip request returns at once and leaves buffered output as it is; trace output is
            // printed only for the WebSphere subtype and only when tracing is enabled.
            if (t instanceof SkipPageException) {
                if (t instanceof WsSkipPageException)
                    ((WsSkipPageException) t).printStackTraceIfTraceEnabled();
                return;
            }
            // A zero buffer size means nothing is held back to clear, so clearBuffer is called
            // only when there is a buffer.
            if (out != null && out.getBufferSize() != 0) {
                out.clearBuffer();
            }
            if (pageContext != null)
                pageContext.handlePageException(t);
        } finally {
            // Release runs whether the body finished, returned early or failed, as long as a
            // factory was obtained.
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }

    }

}
