/*
 * Answers an HTTP request by writing fixed text as an HTML response through the page context's
 * writer. _jspService sets the content type, obtains a PageContext, and writes 24 characters of
 * whitespace. It then writes one block of panel, message-box and read-only text-area tag markup,
 * and releases the context in a finally block. Failures other than SkipPageException have any
 * buffered output cleared and are passed to the page context. The static char arrays are shared by
 * every request and are only read, never changed.
 */
package cynovik.jsps.wizard;

public final class _GettingStartedSummaryPage extends com.ibm.ws.jsp.runtime.HttpJspBase
	implements com.ibm.ws.jsp.runtime.JspClassInformation {

  /**
   * Not assigned anywhere in this class, so getDependants returns null.
   */
  private static java.lang.String[] _wsjsp_dependants;

  public java.lang.String[] getDependants() {
    return _wsjsp_dependants;
  }
  
  /**
   * Returned by getVersionInformation; isDebugClassFile likewise returns the false flag below.
   */
  private static java.lang.String _wsjsp_classVersion = new String("unknown");
  private static boolean _wsjsp_isDebugClass = false;
 
  public java.lang.String getVersionInformation() {
    return _wsjsp_classVersion;
  }
  public boolean isDebugClassFile() {
      return _wsjsp_isDebugClass;
  }
    
   private static final char [] _wsjsp_string0;
  /**
   * A lone newline, written once per blank line so the response opens with whitespace ahead of the
   * markup.
   */
  private static final char [] _wsjsp_staticbytes0  =
    "\n".toCharArray();
  static {
    // One space followed by a newline, written once between the two runs of blank lines.
    _wsjsp_string0 = " \n".toCharArray();
  }
  private static final char [] _wsjsp_string1;
  static {
    // Sent character for character; this class does not evaluate the tag names or #{...}
    // expressions, so any edit to this text changes the response body directly.
    _wsjsp_string1 = "\n<hx:panelBox id=\"gettingStartedSummaryPage_layout\" layout=\"pageDirection\" width=\"100%\" styleClass=\"esaPanelNoPadding\">\n\n\t<usmc:messageBox id=\"gettingStartedSummaryPage_messagebox\"\n                messageCollection=\"#{messageBoxBean.messages}\"\n                styleClass=\"taskInfo\"\n                immediate=\"true\"\n                closeLinkVisible=\"true\"\n                helpListener=\"#{messageBoxBean.handleHelp}\"\n                closeListener=\"#{messageBoxBean.handleClose}\"\n                responseListener=\"#{messageBoxBean.handleResponse}\"\n                />\n\n\t<hx:panelBox id=\"gettingStartedSummaryPage_selectionLayout\" layout=\"pageDirection\" width=\"100%\" styleClass=\"esaPanelNoPadding\" rendered=\"true\">\n\t\t<hx:panelBox id=\"gettingStartedSummaryPage_profileNameLayout\" layout=\"lineDirection\" styleClass=\"esaPanelNoPadding\">\n\t\t\t<h:outputLabel id=\"gettingStartedSummaryPage_profileLabel\" styleClass=\"outputLabel\" for=\"textAreaId\" >\n\t\t\t\t<h:outputText id=\"gettingStartedSummaryPage_profileLabelText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_SUMMARY_HEADER}\"/>\t\t\t\n\t\t\t</h:outputLabel>\n\t\t</hx:panelBox>\n\t\t\n\t</hx:panelBox>\t\n\n\t\t\t<h:inputTextarea id=\"textAreaId\" styleClass=\"esaSummaryPanel\" value=\"#{gettingStartedSummaryPageBean.summary}\" readonly=\"true\" cols=\"85\" rows=\"13\" />\n\t\t\t\n</hx:panelBox>\n".toCharArray();
  }
  private static org.apache.jasper.runtime.ProtectedFunctionMapper _jspx_fnmap_0= null;
  
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {
    
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
 
    Object page = this;
    
    javax.servlet.jsp.JspWriter out = null;
  
    try {
   
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html");
  
      // Arguments: no error page URL, the page joins a session, an 8192-character buffer, and
      // auto-flush when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // The results of these three calls are discarded.
      pageContext.getSession();

  javax.servlet.jsp.JspWriter _wasJspWriter = pageContext.getOut();
  out = _wasJspWriter;
  
  // Output order is 17 newlines, the space-plus-newline array, 5 more newlines, then the markup:
  // 17 + 2 + 5 = 24 characters before the first tag.
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_string0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_staticbytes0);
  out.write(_wsjsp_string1);
 

    } catch( Throwable t ) {
      // if it's a SkipPageException, then there's nothing to do because we are done processing
      if( !(t instanceof javax.servlet.jsp.SkipPageException) ) {
        // if there's something in the buffer, clear it before handing the exception to the page context
          javax.servlet.jsp.JspWriter _wasJspWriter = null;
          // A buffer size of 0 means an unbuffered writer with nothing to clear; with the 8192
          // size requested above, unflushed page text is dropped and not sent ahead of the error
          // handling.
          if ((_wasJspWriter = out) != null && _wasJspWriter.getBufferSize() != 0) {
            _wasJspWriter.clearBuffer();
          }
        // pageContext is still null when getPageContext itself threw, and in that case the
        // throwable is not passed on here.
        if (pageContext != null) {
        pageContext.handlePageException(t);
        }
      } else if( t instanceof com.ibm.ws.jsp.runtime.WsSkipPageException ) {
         ((com.ibm.ws.jsp.runtime.WsSkipPageException)t).printStackTraceIfTraceEnabled();
      }
    } finally {
      if (_jspxFactory != null) {
        // Runs on success and failure alike, returning the context obtained above; it is skipped
        // when the factory was never assigned.
        _jspxFactory.releasePageContext(pageContext);
  
        }
    }
  }
}
