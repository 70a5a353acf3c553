/*
 * Answers an HTTP request with a fixed HTML-typed page that lists four welcome items and a
 * checkbox bound to a showWelcome value. _jspService sets the content type and opens a
 * PageContext, then writes 24 characters of whitespace. It follows with two markup arrays in a
 * fixed order, and releases the context in a finally block. The first array opens the outer panel
 * and the second closes it, so they must be written together and in sequence. Errors other than
 * SkipPageException clear buffered output and go to the page context.
 */
package cynovik.jsps.wizard;

public final class _GettingStartedWelcomePage extends com.ibm.ws.jsp.runtime.HttpJspBase
	implements com.ibm.ws.jsp.runtime.JspClassInformation {

  /**
   * Never assigned in this class, so getDependants returns null.
   */
  private static java.lang.String[] _wsjsp_dependants;

  public java.lang.String[] getDependants() {
    return _wsjsp_dependants;
  }
  
  /**
   * Value given by getVersionInformation; the false flag below is what isDebugClassFile reports.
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
   * A single newline that is written repeatedly to put the leading blank lines in place.
   */
  private static final char [] _wsjsp_staticbytes0  =
    "\n".toCharArray();
  static {
    // A space and a newline, written once in the middle of the blank-line runs.
    _wsjsp_string0 = " \n".toCharArray();
  }
  private static final char [] _wsjsp_string1;
  static {
    // Ends with a newline and tab, so the checkbox panel in _wsjsp_staticbytes1 starts indented;
    // the outer hx:panelBox opened here is only closed by that second array.
    _wsjsp_string1 = "\n<hx:panelBox id=\"gettingStartedWelcomePage_layout\" layout=\"pageDirection\" styleClass=\"esaPanelNoPadding\">\n\n\t<h:outputLabel id=\"gettingStartedWelcomePage_bulletLabel\" styleClass=\"outputLabel\" for=\"gettingStartedWelcomePage_bullets\">\n\t\t<h:outputText id=\"gettingStartedWelcomePage_descriptionText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_WELCOME_DESCRIPTION}\" />\n\t</h:outputLabel>\t\n\t<hx:jspPanel id=\"gettingStartedWelcomePage_bullets\">\n\t\t<ul class=\"esaListItems\">\n\t\t\t<li><h:outputText id=\"gettingStartedWelcomePage_item1\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_WELCOME_ITEM1}\"/></li>\n\t\t\t<li><h:outputText id=\"gettingStartedWelcomePage_item2\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_WELCOME_ITEM2}\"/></li>\t\t\t\n\t\t\t<li><h:outputText id=\"gettingStartedWelcomePage_item3\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_WELCOME_ITEM3}\"/></li>\n\t\t\t<li><h:outputText id=\"gettingStartedWelcomePage_item4\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_WELCOME_ITEM4}\"/></li>\n\t\t</ul>\n\t</hx:jspPanel>\n\t\n\t<f:verbatim>&nbsp;</f:verbatim>\t\t\t\t\n\n\t".toCharArray();
  }
  /**
   * Holds the checkbox, its autoFocus child and its label, and ends the outer panel; writing it
   * without _wsjsp_string1 would leave a closing tag with no opening one.
   */
  private static final char [] _wsjsp_staticbytes1  =
    "\n\t<hx:panelBox id=\"gettingStartedWelcomePage_showPanelBox\" layout=\"lineDirection\" styleClass=\"esaPanelNoPadding\">\n\t\t<h:selectBooleanCheckbox id=\"gettingStartedWelcomePage_welcomePageShow\" styleClass=\"selectBooleanCheckbox\" value=\"#{gettingStartedWelcomePageBean.showWelcome}\">\t\t\t\n\t    \t<exfaces:autoFocus id=\"gettingStarted_checkboxAutoFocus\"/>\t\t\t\n\t\t</h:selectBooleanCheckbox>\n\t\t<h:outputLabel id=\"showPanelBoxLabel\" styleClass=\"outputLabel\" for=\"gettingStartedWelcomePage_welcomePageShow\">\n\t\t\t<h:outputText id=\"gettingStartedWelcomePage_showCheckboxLabelText\" styleClass=\"outputText\" value=\"#{MRI.WIZARD_SHOWWELCOMEPAGE}\" />\n\t\t</h:outputLabel>\t\t\n\t</hx:panelBox>\t\n\n</hx:panelBox>\n".toCharArray();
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
  
      // Arguments: no error page URL, session required, an 8192-character buffer, and auto-flush
      // enabled.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // All three return values are thrown away.
      pageContext.getSession();

  javax.servlet.jsp.JspWriter _wasJspWriter = pageContext.getOut();
  out = _wasJspWriter;
  
  // 17 newlines, then the two-character string, then 5 newlines: 24 characters precede the markup
  // written at the end.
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
  // Opening markup first, closing markup second; swapping these two writes would break the tag
  // nesting in the response.
  out.write(_wsjsp_string1);
  out.write(_wsjsp_staticbytes1);
 

    } catch( Throwable t ) {
      // if it's a SkipPageException, then there's nothing to do because we are done processing
      if( !(t instanceof javax.servlet.jsp.SkipPageException) ) {
        // if there's something in the buffer, clear it before handing the exception to the page context
          javax.servlet.jsp.JspWriter _wasJspWriter = null;
          // Clears only a buffered writer (size 8192 here), so partial page text is discarded
          // before the error is handled.
          if ((_wasJspWriter = out) != null && _wasJspWriter.getBufferSize() != 0) {
            _wasJspWriter.clearBuffer();
          }
        // If getPageContext failed, pageContext is null and the throwable goes no further in this
        // block.
        if (pageContext != null) {
        pageContext.handlePageException(t);
        }
      } else if( t instanceof com.ibm.ws.jsp.runtime.WsSkipPageException ) {
         ((com.ibm.ws.jsp.runtime.WsSkipPageException)t).printStackTraceIfTraceEnabled();
      }
    } finally {
      if (_jspxFactory != null) {
        // Always reached, so each context obtained in the try is handed back to the factory that
        // created it.
        _jspxFactory.releasePageContext(pageContext);
  
        }
    }
  }
}
