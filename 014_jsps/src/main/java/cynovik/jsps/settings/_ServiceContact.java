/*
 * Renders a portlet page as HTML whose main content is a nested tree of JSF component tags.
 * _jspService sets up the page context and writes leading whitespace. It then exposes the portlet
 * request, response and config through DefineObjectsTag and writes a stylesheet link whose URL
 * goes through the render response. Next it loads a resource bundle and renders the tag tree:
 * view, scriptCollector, form, panelBox, then ajaxRefreshSubmit and panelGrid, with
 * navigatorWidget inside panelGrid. Each helper builds one tag, sets its page context, parent and
 * attributes, runs its start and end calls and returns true on SKIP_PAGE, so every caller up to
 * _jspService stops at once.
 */
package cynovik.jsps.settings;

import com.ibm.faces.taglib.html_extended.AjaxRefreshSubmitTag;
import com.ibm.faces.taglib.html_extended.PanelBoxTag;
import com.ibm.faces.taglib.html_extended.ScriptCollectorTag;
import com.ibm.usmi.console.widgets.NavigatorTag;
import com.ibm.usmi.console.widgets.UsmcFormTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.ws.jsp.runtime.WsSkipPageException;
import com.ibm.ws.portletcontainer.tags.DefineObjectsTag;
import com.sun.faces.taglib.html_basic.PanelGridTag;
import com.sun.faces.taglib.jsf_core.LoadBundleTag;
import com.sun.faces.taglib.jsf_core.ViewTag;

import java.io.IOException;

import javax.portlet.PortletConfig;
import javax.portlet.PortletRequest;
import javax.portlet.RenderResponse;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.ProtectedFunctionMapper;

/**
 * JspClassInformation is served by getDependants, getVersionInformation and isDebugClassFile,
 * which return the static fields below unchanged.
 */
public final class _ServiceContact extends HttpJspBase
  implements JspClassInformation {

  /**
   * Filled with its single entry by the static block. getDependants hands out this same array
   * object, so anything a caller writes into it is seen by every later caller.
   */
  private static String[] _jspx_dependants = new String[1];

  static {
    _jspx_dependants[0] = "/jsps/fragments/Header.jsp^1242823800000^Wed May 20 07:50:00 CDT 2009";
  }

  public String[] getDependants() {
    return _jspx_dependants;
  }

  public String getVersionInformation() {
    return _jspx_className_version;
  }

  /**
   * Static initializers run at class load, before any instance call, so getVersionInformation
   * returns "unknown" and never null, even though this field is declared after the getter.
   */
  private static String _jspx_className_version = new String("unknown");

  public boolean isDebugClassFile() {
    return _debug_class_file;
  }

  private static boolean _debug_class_file = false;

  private static ProtectedFunctionMapper _jspx_fnmap = null;

  /**
   * Fixed text chunks are converted to char arrays once at class load and reused by every request,
   * so out.write copies them without building a new String each time.
   */
  private static final char[] _jspx_cynovik_NEWLINE = "\n".toCharArray();
  private static final char[] _jspx_cynovik_SPACE_NEWLINE = " \n".toCharArray();
  private static final char[] _jspx_cynovik_INDENT_NEWLINE = "\t\t\t    \n".toCharArray();
  private static final char[] _jspx_cynovik_DOUBLE_NEWLINE = "\n\n".toCharArray();
  /**
   * STYLESHEET_START and STYLESHEET_END bracket the encoded URL printed between them, giving a
   * LINK tag whose href is quoted with single quotes.
   */
  private static final char[] _jspx_cynovik_STYLESHEET_START = "\n\n<LINK rel=\"stylesheet\" type=\"text/css\" href='".toCharArray();
  private static final char[] _jspx_cynovik_STYLESHEET_END = "'>\t\n\n".toCharArray();
  private static final char[] _jspx_cynovik_NEWLINE_TWO_SPACES = "\n  ".toCharArray();
  private static final char[] _jspx_cynovik_NEWLINE_TAB = "\n\t".toCharArray();
  private static final char[] _jspx_cynovik_NEWLINE_TWO_TABS = "\n\t\t".toCharArray();
  private static final char[] _jspx_cynovik_NEWLINE_THREE_TABS = "\n\t\t\t".toCharArray();
  private static final char[] _jspx_cynovik_NEWLINE_SPACES_TABS = "\n    \t\t".toCharArray();
  private static final char[] _jspx_cynovik_NEWLINE_FOUR_TABS = "\n\n\t\t\t\t".toCharArray();
  private static final char[] _jspx_cynovik_TAB_NEWLINE_SPACES_TABS = "\t\n\n    \t\t".toCharArray();
  private static final char[] _jspx_cynovik_NEWLINE_TAB_NEWLINE_TWO_TABS = "\n\t\n\t\t".toCharArray();

  public void _jspService(
    HttpServletRequest request,
    HttpServletResponse response)
      throws IOException, ServletException {

    // Every page object starts as null so the catch and finally blocks can test what was set up if
    // an exception is thrown partway through.
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page, no session, an 8192-character buffer and autoflush.
      // Output is buffered until it fills or is flushed, and the page does not ask for a session.
      pageContext = _jspxFactory.getPageContext(this, request, response,
          null, false, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      out = pageContext.getOut();
      // The catch block works from this first writer, not from any body writer that a tag may have
      // pushed later.
      _jspx_out = out;

      // These writes add only blank lines and spaces ahead of the markup. Removing them changes
      // the response text but not the page structure.
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_SPACE_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_SPACE_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_INDENT_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_DOUBLE_NEWLINE);
      out.write(_jspx_cynovik_DOUBLE_NEWLINE);

      // DefineObjectsTag has no parent and no attributes. Its job is to place the portlet objects
      // where pageContext.findAttribute can find them.
      DefineObjectsTag defineObjects = new DefineObjectsTag();
      defineObjects.setPageContext(pageContext);
      defineObjects.setParent(null);
      defineObjects.doStartTag();
      // findAttribute searches page, request, session and application scope in that order, and
      // returns null when no scope holds the name.
      PortletRequest renderRequest = (PortletRequest) pageContext.findAttribute("renderRequest");
      RenderResponse renderResponse = (RenderResponse) pageContext.findAttribute("renderResponse");
      PortletConfig portletConfig = (PortletConfig) pageContext.findAttribute("portletConfig");
      // On SKIP_PAGE the method returns before any markup is written. The finally block still
      // releases the page context.
      if (defineObjects.doEndTag() == Tag.SKIP_PAGE) {
        defineObjects.release();
        return;
      }
      // the portlet objects are looked up again after the tag has ended
      renderRequest = (PortletRequest) pageContext.findAttribute("renderRequest");
      renderResponse = (RenderResponse) pageContext.findAttribute("renderResponse");
      portletConfig = (PortletConfig) pageContext.findAttribute("portletConfig");
      defineObjects.release();

      out.write(_jspx_cynovik_STYLESHEET_START);
      // If either object was not found, this line throws a NullPointerException, which the catch
      // passes to handlePageException. With a context path of "/app", the URL being encoded is
      // "/app/theme/esastyles.css".
      out.print(renderResponse.encodeURL(renderRequest.getContextPath() + "/theme/esastyles.css"));
      out.write(_jspx_cynovik_STYLESHEET_END);

      // A true result means a tag asked to skip the page. The return leaves the try block, and
      // finally still runs.
      if (loadBundle(pageContext)) return;
      out.write(_jspx_cynovik_NEWLINE);
      out.write(_jspx_cynovik_NEWLINE);
      // view renders the whole component tree. The newline after it is written only when no tag in
      // the tree asked to skip the page.
      if (view(pageContext)) return;
      out.write(_jspx_cynovik_NEWLINE);
    }
    catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable first discards the buffered
      // output, if there is a buffer, so the error handler does not follow a half-written page.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
      } else {
        // WsSkipPageException is a SkipPageException subtype. It prints its stack trace only when
        // tracing is enabled, and no error page is involved.
        if (t instanceof WsSkipPageException) {
          ((WsSkipPageException) t).printStackTraceIfTraceEnabled();
        }
      }
    }
    finally {
      // This is skipped when no factory was obtained. Otherwise the page context is returned to
      // the factory on every path, including early returns and exceptions.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  // Each tag method returns true when its tag asks to skip the rest of the page.
  private boolean loadBundle(PageContext pageContext) throws Throwable {

    pageContext.getOut();
    LoadBundleTag loadBundleTag = new LoadBundleTag();

    loadBundleTag.setPageContext(pageContext);
    loadBundleTag.setParent(null);
    // JSF's loadBundle stores the named bundle as a request-scoped map under the var name, "MRI"
    // here. It is stored before the view tag starts.
    loadBundleTag.setBasename("com.ibm.esa.director.ui.mri.EsaConsoleResources");
    loadBundleTag.setVar("MRI");
    // The result of doStartTag is ignored because this tag has no body. Only doEndTag can stop the
    // page.
    loadBundleTag.doStartTag();

    if (loadBundleTag.doEndTag() == Tag.SKIP_PAGE) {
      loadBundleTag.release();
      return true;
    }

    loadBundleTag.release();
    return false;
  }

  private boolean ajaxRefreshSubmit(JspTag parentTag, PageContext pageContext) throws Throwable {

    pageContext.getOut();
    AjaxRefreshSubmitTag ajaxRefreshSubmitTag = new AjaxRefreshSubmitTag();

    ajaxRefreshSubmitTag.setPageContext(pageContext);
    // The cast assumes a Tag parent. Every caller here passes a Tag subclass, and any other JspTag
    // would throw ClassCastException.
    ajaxRefreshSubmitTag.setParent((Tag) parentTag);
    ajaxRefreshSubmitTag.setId("esaContactNavigator_ajaxRefreshSubmit");
    // The onstart and oncomplete values are passed on as client-side script text. They are not run
    // on the server.
    ajaxRefreshSubmitTag.setOnstart("waitState(true);");
    ajaxRefreshSubmitTag.setOncomplete("defaultAjaxOnComplete();");
    ajaxRefreshSubmitTag.doStartTag();

    if (ajaxRefreshSubmitTag.doEndTag() == Tag.SKIP_PAGE) {
      ajaxRefreshSubmitTag.release();
      return true;
    }

    ajaxRefreshSubmitTag.release();
    return false;
  }

  private boolean navigatorWidget(JspTag parentTag, PageContext pageContext) throws Throwable {

    pageContext.getOut();
    NavigatorTag navigatorTag = new NavigatorTag();

    navigatorTag.setPageContext(pageContext);
    navigatorTag.setParent((Tag) parentTag);
    navigatorTag.setId("myEsaNavigatorWidgetByContact");
    navigatorTag.setModelID("USMI");
    // The "#{...}" value expression is handed to the tag as a string. The tag evaluates it, not
    // this method.
    navigatorTag.setHomeID("#{SettingsContactBean.settingsContactHomeId}");
    navigatorTag.setWidth("100%");
    navigatorTag.setIncludePropertiesView("true");
    navigatorTag.setSelectionPolicy("multiple");
    navigatorTag.doStartTag();

    if (navigatorTag.doEndTag() == Tag.SKIP_PAGE) {
      navigatorTag.release();
      return true;
    }

    navigatorTag.release();
    return false;
  }

  private boolean panelGrid(JspTag parentTag, PageContext pageContext) throws Throwable {

    JspWriter out = pageContext.getOut();
    PanelGridTag panelGridTag = new PanelGridTag();

    panelGridTag.setPageContext(pageContext);
    panelGridTag.setParent((Tag) parentTag);
    panelGridTag.setId("serviceContact_panelGrid1");
    panelGridTag.setStyleClass("panelGrid");
    // One column with zero padding and spacing stacks the single navigator child at full width.
    panelGridTag.setColumns("1");
    panelGridTag.setCellpadding("0");
    panelGridTag.setCellspacing("0");
    panelGridTag.setWidth("100%");

    // When doStartTag returns SKIP_BODY, the navigator and its surrounding text are left out, and
    // control goes straight to doEndTag.
    if (panelGridTag.doStartTag() != Tag.SKIP_BODY) {
      out.write(_jspx_cynovik_NEWLINE_FOUR_TABS);
      // A true result from the child returns at once. This skips the trailing text and this tag's
      // end call, and the true value travels up to _jspService.
      if (navigatorWidget(panelGridTag, pageContext)) return true;
      out.write(_jspx_cynovik_TAB_NEWLINE_SPACES_TABS);
    }

    if (panelGridTag.doEndTag() == Tag.SKIP_PAGE) {
      panelGridTag.release();
      return true;
    }

    panelGridTag.release();
    return false;
  }

  private boolean panelBox(JspTag parentTag, PageContext pageContext) throws Throwable {

    JspWriter out = pageContext.getOut();
    PanelBoxTag panelBoxTag = new PanelBoxTag();

    panelBoxTag.setPageContext(pageContext);
    panelBoxTag.setParent((Tag) parentTag);
    panelBoxTag.setId("esaSettingsServiceContact_layout");
    // The pageDirection layout stacks the children in the order they are rendered below: first the
    // ajax refresh submit, then the grid.
    panelBoxTag.setLayout("pageDirection");
    panelBoxTag.setStyleClass("panelBox");
    panelBoxTag.setWidth("100%");

    if (panelBoxTag.doStartTag() != Tag.SKIP_BODY) {
      out.write(_jspx_cynovik_NEWLINE_THREE_TABS);
      if (ajaxRefreshSubmit(panelBoxTag, pageContext)) return true;
      out.write(_jspx_cynovik_NEWLINE_SPACES_TABS);
      if (panelGrid(panelBoxTag, pageContext)) return true;
      out.write(_jspx_cynovik_NEWLINE_TAB_NEWLINE_TWO_TABS);
    }

    if (panelBoxTag.doEndTag() == Tag.SKIP_PAGE) {
      panelBoxTag.release();
      return true;
    }

    panelBoxTag.release();
    return false;
  }

  private boolean form(JspTag parentTag, PageContext pageContext) throws Throwable {

    JspWriter out = pageContext.getOut();
    UsmcFormTag formTag = new UsmcFormTag();

    formTag.setPageContext(pageContext);
    formTag.setParent((Tag) parentTag);
    formTag.setStyleClass("form");
    formTag.setId("esaContact_form");
    // The string "false" is passed through as an attribute value. The tag interprets it; no
    // boolean is parsed here.
    formTag.setIncludeErrorMessageWidget("false");

    if (formTag.doStartTag() != Tag.SKIP_BODY) {
      out.write(_jspx_cynovik_NEWLINE_TWO_TABS);
      if (panelBox(formTag, pageContext)) return true;
      out.write(_jspx_cynovik_NEWLINE_TAB);
    }

    if (formTag.doEndTag() == Tag.SKIP_PAGE) {
      formTag.release();
      return true;
    }

    formTag.release();
    return false;
  }

  private boolean scriptCollector(JspTag parentTag, PageContext pageContext) throws Throwable {

    JspWriter out = pageContext.getOut();
    ScriptCollectorTag scriptCollectorTag = new ScriptCollectorTag();

    scriptCollectorTag.setPageContext(pageContext);
    scriptCollectorTag.setParent((Tag) parentTag);
    scriptCollectorTag.setId("esaServiceContact_scriptCollector");

    // The form is nested inside the script collector. It is rendered only when the collector does
    // not skip its body.
    if (scriptCollectorTag.doStartTag() != Tag.SKIP_BODY) {
      out.write(_jspx_cynovik_NEWLINE_TAB);
      if (form(scriptCollectorTag, pageContext)) return true;
      out.write(_jspx_cynovik_NEWLINE_TWO_SPACES);
    }

    if (scriptCollectorTag.doEndTag() == Tag.SKIP_PAGE) {
      scriptCollectorTag.release();
      return true;
    }

    scriptCollectorTag.release();
    return false;
  }

  /**
   * Unlike the other helpers, view handles a buffered body and repeats its body. Nested helpers
   * call pageContext.getOut() themselves, so after pushBody their output goes into this tag's body
   * content.
   */
  private boolean view(PageContext pageContext) throws Throwable {

    JspWriter out = pageContext.getOut();
    ViewTag viewTag = new ViewTag();

    viewTag.setPageContext(pageContext);
    viewTag.setParent(null);
    int viewTagEval = viewTag.doStartTag();

    if (viewTagEval != Tag.SKIP_BODY) {
      // a buffered body gets its own body content writer
      if (viewTagEval != Tag.EVAL_BODY_INCLUDE) {
        out = pageContext.pushBody();
        viewTag.setBodyContent((BodyContent) out);
        viewTag.doInitBody();
      }
      // The do-while renders the body at least once. It repeats for as long as doAfterBody returns
      // EVAL_BODY_AGAIN.
      do {
        out.write(_jspx_cynovik_NEWLINE_TWO_SPACES);
        if (scriptCollector(viewTag, pageContext)) return true;
        out.write(_jspx_cynovik_NEWLINE);
      } while (viewTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
      // popBody runs only when pushBody ran, which keeps the page context's writer stack balanced.
      // The tag therefore reaches doEndTag holding its finished body content.
      if (viewTagEval != Tag.EVAL_BODY_INCLUDE) {
        pageContext.popBody();
      }
    }

    // doEndTag comes after popBody, so anything the tag writes at its end goes to the enclosing
    // writer.
    if (viewTag.doEndTag() == Tag.SKIP_PAGE) {
      viewTag.release();
      return true;
    }

    viewTag.release();
    return false;
  }
}
