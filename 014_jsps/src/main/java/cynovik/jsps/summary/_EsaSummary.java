/*
 * Renders a portlet summary page as HTML through a JSP page context. It first writes layout
 * whitespace, exposes the portlet request, response and config, and emits a stylesheet link whose
 * URL goes through the render response. It then loads a message bundle as "MRI" and builds a
 * nested JSF tag tree: view, then script collector, then form, then a vertical panel box. The
 * panel box holds an Ajax refresh, a title grid, a description and a summary widget, and the form
 * also holds an inline script. Each private helper creates one tag, gives it the shared page
 * context and the enclosing tag as parent, runs it and releases it. A helper returns true when its
 * tag asks to skip the rest of the page, and each caller then returns at once, so the stop reaches
 * _jspService.
 */
package cynovik.jsps.summary;

import com.ibm.faces.taglib.html_extended.AjaxRefreshSubmitTag;
import com.ibm.faces.taglib.html_extended.PanelBoxTag;
import com.ibm.faces.taglib.html_extended.ScriptCollectorTag;
import com.ibm.usmi.console.faces.taglib.ScriptTag;
import com.ibm.usmi.console.widgets.UsmcFormTag;
import com.ibm.usmi.console.widgets.summary.taglib.SummaryPageTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.ws.jsp.runtime.WsSkipPageException;
import com.ibm.ws.portletcontainer.tags.DefineObjectsTag;
import com.sun.faces.taglib.html_basic.CommandLinkTag;
import com.sun.faces.taglib.html_basic.OutputTextTag;
import com.sun.faces.taglib.html_basic.PanelGridTag;
import com.sun.faces.taglib.jsf_core.LoadBundleTag;
import com.sun.faces.taglib.jsf_core.ViewTag;

import java.io.IOException;

import javax.portlet.PortletConfig;
import javax.portlet.PortletRequest;
import javax.portlet.RenderResponse;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.ProtectedFunctionMapper;

/**
 * Implementing JspClassInformation lets the runtime ask this page for its included files, a
 * version string and a debug flag through the three getters below.
 */
public final class _EsaSummary extends HttpJspBase
    implements JspClassInformation {

  /**
   * One entry per statically included fragment: the header fragment path, followed by a
   * modification stamp after each "^" separator.
   */
  private static String[] _jspx_dependants = new String[1];
  static {
    _jspx_dependants[0] = "/jsps/fragments/Header.jsp^1242823800000^Wed May 20 07:50:00 CDT 2009";
  }
    /**
     * Per-instance value reported by getVersionInformation; nothing in this class changes it after
     * construction.
     */
    private java.lang.String _jspx_version = new String("unknown"); 

    /**
     * Fixed at false and only read by isDebugClassFile.
     */
    private boolean debugClassFile = false; 
	
    /**
     * Static template text between tags, converted to char arrays once per class so each request
     * writes them with write(char[]) and no per-request conversion; most are whitespace, but chunk
     * 4 and chunk 5 bracket the stylesheet URL written in _jspService.
     */
    private static char[] _jspx_chunkdata0 = "\n".toCharArray();
    private static char[] _jspx_chunkdata1 = " \n".toCharArray();
    private static char[] _jspx_chunkdata2 = "\t\t\t    \n".toCharArray();
    private static char[] _jspx_chunkdata3 = "\n\n".toCharArray();
    private static char[] _jspx_chunkdata4 = "\n\n<LINK rel=\"stylesheet\" type=\"text/css\" href='".toCharArray();
    private static char[] _jspx_chunkdata5 = "'>\t\n\n".toCharArray();
    private static char[] _jspx_chunkdata6 = "\n\t".toCharArray();
    private static char[] _jspx_chunkdata7 = "\n\n\t\t".toCharArray();
    private static char[] _jspx_chunkdata8 = "\n\n\t\t    ".toCharArray();
    private static char[] _jspx_chunkdata9 = "\n\t   \t\t\t".toCharArray();
    private static char[] _jspx_chunkdata10 = "\n\n\t\t\t\t".toCharArray();
    private static char[] _jspx_chunkdata11 = "\t    \n\t\t\t\t\t".toCharArray();
    private static char[] _jspx_chunkdata12 = "\n\t\t\t\t\t".toCharArray();
    private static char[] _jspx_chunkdata13 = "\n\t\t\t\t\t\t".toCharArray();
    private static char[] _jspx_chunkdata14 = "\n\t\t\t\t\t\t\t".toCharArray();
    private static char[] _jspx_chunkdata15 = "\t\t\t\t\t\n\t\t\t\t\t".toCharArray();
    private static char[] _jspx_chunkdata16 = "\n\t\t\t\t".toCharArray();
    private static char[] _jspx_chunkdata17 = "\t\t\n\n\t\t\t\t".toCharArray();
    private static char[] _jspx_chunkdata18 = "\n\n\t\t\t".toCharArray();
    private static char[] _jspx_chunkdata19 = "\t \n\n\t\t".toCharArray();
    private static char[] _jspx_chunkdata20 = "\n\n  ".toCharArray();

    private static ProtectedFunctionMapper _jspx_fnmap_0= null;

 /**
  * Returns the shared static array itself, not a copy, so a caller that changes an element changes
  * it for every instance.
  */
 public String[] getDependants() {
 	return _jspx_dependants;
 }
 public String getVersionInformation() {
 	return this._jspx_version;
 }
 public boolean isDebugClassFile() {
 	return this.debugClassFile;
 }

    /**
     * Handles one request: output goes through the page context's buffered writer, and any early
     * return on SKIP_PAGE still passes through the finally block that releases the page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws IOException, ServletException {

      JspFactory _jspxFactory = null;
      PageContext pageContext = null;
      JspWriter out = null;
      JspWriter _jspx_out = null;


      try {
        _jspxFactory = JspFactory.getDefaultFactory();
        // The content type and charset are set before the page context creates its writer, so the
        // writer is built for UTF-8 output.
        response.setContentType("text/html; charset=UTF-8");
        // The arguments are: no error page URL, no session (false), an 8192-character buffer, and
        // autoflush on, so a full buffer is flushed rather than raising an overflow error.
        pageContext = _jspxFactory.getPageContext(this, request, response,
        			null, false, 8192, true);
        pageContext.getServletContext();
        pageContext.getServletConfig();
        out = pageContext.getOut();
        // Body tags push nested writers onto the page context, so the outermost writer is kept
        // here for the catch block to clear.
        _jspx_out = out;


      // These newline writes reproduce the blank lines left at the top of the page; they sit in
      // the 8192-character buffer until it fills or the page ends.
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata1);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata1);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata2);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata3);
      out.write(_jspx_chunkdata3);
       // The define-objects tag has no parent and no body; it is run only so that it stores the
       // portlet objects as page attributes.
       DefineObjectsTag _jspx_th_portlet_defineObjects_0 = null;
      _jspx_th_portlet_defineObjects_0 = new DefineObjectsTag();
      _jspx_th_portlet_defineObjects_0.setPageContext(pageContext);
      _jspx_th_portlet_defineObjects_0.setParent(null);
      _jspx_th_portlet_defineObjects_0.doStartTag();
      // The three portlet objects are looked up after doStartTag and again after doEndTag, so the
      // locals hold whatever the tag has stored by the later stage.
      PortletRequest renderRequest = (PortletRequest)pageContext.findAttribute("renderRequest");
      RenderResponse renderResponse = (RenderResponse)pageContext.findAttribute("renderResponse");
      PortletConfig portletConfig = (PortletConfig)pageContext.findAttribute("portletConfig");
      // On SKIP_PAGE the tag is released and the method returns, so nothing after this point is
      // written; the finally block still releases the page context.
      if (_jspx_th_portlet_defineObjects_0.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_portlet_defineObjects_0.release();
        return;
      }
      renderRequest = (PortletRequest)pageContext.findAttribute("renderRequest");
      renderResponse = (RenderResponse)pageContext.findAttribute("renderResponse");
      portletConfig = (PortletConfig)pageContext.findAttribute("portletConfig");
      _jspx_th_portlet_defineObjects_0.release();

      // Chunk 4 ends with an opening href quote and chunk 5 starts with the closing quote, so the
      // printed URL lands inside the attribute value.
      out.write(_jspx_chunkdata4);
      // Builds the context path plus "/theme/esastyles.css", for example "/app" gives
      // "/app/theme/esastyles.css", and passes it through encodeURL. It needs renderRequest and
      // renderResponse to have been set by the define-objects tag, or this line throws into the
      // catch below.
      out.print( renderResponse.encodeURL(new StringBuffer().append(renderRequest.getContextPath()).append("/theme/esastyles.css").toString() ));
      out.write(_jspx_chunkdata5);
      // The bundle must be loaded before the view, because the output-text values "#{MRI.…}" built
      // inside the view resolve against the "MRI" variable that this tag defines.
      if (loadBundle(pageContext))
        return;
      out.write(_jspx_chunkdata0);
      out.write(_jspx_chunkdata0);
      if (view(pageContext))
        return;
      out.write(_jspx_chunkdata0);
      } catch (Throwable t) {
        // SkipPageException means a tag ended the page on purpose, so it produces no error
        // handling; only the subclass below has its stack trace printed, and only when tracing is
        // on.
        if (!(t instanceof SkipPageException)){
            out = _jspx_out;
            // Partial output still in the buffer is discarded so it does not mix with the error
            // output; a buffer size of 0 means unbuffered, and then there is nothing to clear.
            if (out != null && out.getBufferSize() != 0)
            {
              out.clearBuffer();
            }  
            // If getPageContext itself failed, pageContext is still null and the throwable goes no
            // further than this block.
            if (pageContext != null) {
              pageContext.handlePageException(t);
            } 
        } else if (t instanceof WsSkipPageException) {
            ((WsSkipPageException)t).printStackTraceIfTraceEnabled(); 
        }
      } finally {
        // Runs on normal completion, on every early return and after the catch; the null check
        // covers a failure in getDefaultFactory.
        if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
      }
    }
    /**
     * Loads the resource bundle under the variable name "MRI". The tag has no body, so only
     * doEndTag decides the result: true means SKIP_PAGE and makes _jspService stop.
     */
    private boolean loadBundle(PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      LoadBundleTag _jspx_th_f_loadBundle_0 = new LoadBundleTag();
      _jspx_th_f_loadBundle_0.setPageContext(pageContext);
      _jspx_th_f_loadBundle_0.setParent(null);
      _jspx_th_f_loadBundle_0.setBasename("com.ibm.esa.director.ui.mri.EsaConsoleResources");
      _jspx_th_f_loadBundle_0.setVar("MRI");
      _jspx_th_f_loadBundle_0.doStartTag();
      if (_jspx_th_f_loadBundle_0.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_f_loadBundle_0.release();
        return true;
      }
      _jspx_th_f_loadBundle_0.release();
      return false;
    }
    /**
     * Ajax refresh component placed as the first child of the page layout box passed in; the
     * parent is cast to Tag because setParent takes a classic Tag. The onerror, onstart and
     * oncomplete strings are handed to the tag verbatim as client-side JavaScript, so the function
     * names in them must exist in the browser page.
     */
    private boolean ajaxRefreshSubmit(JspTag _jspx_th_h_panelBox_0, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      AjaxRefreshSubmitTag _jspx_th_h_ajaxRefreshSubmit_0 = new AjaxRefreshSubmitTag();
      _jspx_th_h_ajaxRefreshSubmit_0.setPageContext(pageContext);
      _jspx_th_h_ajaxRefreshSubmit_0.setParent((Tag)_jspx_th_h_panelBox_0);
      _jspx_th_h_ajaxRefreshSubmit_0.setId("esaSummary_pageLayoutAjaxRefresh");
      _jspx_th_h_ajaxRefreshSubmit_0.setOnerror("return doError(this, event);");
      _jspx_th_h_ajaxRefreshSubmit_0.setOnstart("waitState(true);");
      _jspx_th_h_ajaxRefreshSubmit_0.setOncomplete("defaultAjaxOnComplete();");
      _jspx_th_h_ajaxRefreshSubmit_0.doStartTag();
      if (_jspx_th_h_ajaxRefreshSubmit_0.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_ajaxRefreshSubmit_0.release();
        return true;
      }
      _jspx_th_h_ajaxRefreshSubmit_0.release();
      return false;
    }
    /**
     * Title text whose value comes from the "MRI" bundle. The caller runs it first inside the
     * two-column title grid, so it fills the left cell, styled by summaryTitleColumn.
     */
    private boolean summaryTitleText(JspTag _jspx_th_h_panelGrid_0, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      OutputTextTag _jspx_th_h_outputText_0 = new OutputTextTag();
      _jspx_th_h_outputText_0.setPageContext(pageContext);
      _jspx_th_h_outputText_0.setParent((Tag)_jspx_th_h_panelGrid_0);
      _jspx_th_h_outputText_0.setId("esaSummary_summaryTitle");
      _jspx_th_h_outputText_0.setStyleClass("summaryPageTitle");
      _jspx_th_h_outputText_0.setValue("#{MRI.SUMMARY_MAIN_TITLE}");
      _jspx_th_h_outputText_0.doStartTag();
      if (_jspx_th_h_outputText_0.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_outputText_0.release();
        return true;
      }
      _jspx_th_h_outputText_0.release();
      return false;
    }
    /**
     * First child of the links grid. With no column count set, that grid uses one column, so this
     * spacer and the getting-started link end up in separate rows.
     */
    private boolean linkSpacerText(JspTag _jspx_th_h_panelGrid_1, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      OutputTextTag _jspx_th_h_outputText_1 = new OutputTextTag();
      _jspx_th_h_outputText_1.setPageContext(pageContext);
      _jspx_th_h_outputText_1.setParent((Tag)_jspx_th_h_panelGrid_1);
      _jspx_th_h_outputText_1.setId("esaSummary_linkSpacer_text");
      _jspx_th_h_outputText_1.setStyleClass("summaryLink");
      // Escaping is turned off so "&nbsp;" reaches the browser as a non-breaking space; with
      // escaping on, the literal text "&nbsp;" would be shown.
      _jspx_th_h_outputText_1.setValue("&nbsp;");
      _jspx_th_h_outputText_1.setEscape("false");
      _jspx_th_h_outputText_1.doStartTag();
      if (_jspx_th_h_outputText_1.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_outputText_1.release();
        return true;
      }
      _jspx_th_h_outputText_1.release();
      return false;
    }
    /**
     * Rendered inside the command link's body, so its bundle text becomes the visible label of the
     * link, not a separate element.
     */
    private boolean gettingStartedText(JspTag _jspx_th_h_commandLink_0, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      OutputTextTag _jspx_th_h_outputText_2 = new OutputTextTag();
      _jspx_th_h_outputText_2.setPageContext(pageContext);
      _jspx_th_h_outputText_2.setParent((Tag)_jspx_th_h_commandLink_0);
      _jspx_th_h_outputText_2.setId("esaSummary_gettingStartedLinkText");
      _jspx_th_h_outputText_2.setStyleClass("summaryLink");
      _jspx_th_h_outputText_2.setValue("#{MRI.SUMMARY_MAIN_WIZARD_LINK}");
      _jspx_th_h_outputText_2.doStartTag();
      if (_jspx_th_h_outputText_2.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_outputText_2.release();
        return true;
      }
      _jspx_th_h_outputText_2.release();
      return false;
    }
    /**
     * Command link that binds its action to SummaryBean.onGettingStarted. doStartTag picks how the
     * body is handled: SKIP_BODY skips it, EVAL_BODY_INCLUDE writes it straight to the current
     * writer, and any other value (buffered) pushes a BodyContent for the tag to capture.
     */
    private boolean gettingStartedLink(JspTag _jspx_th_h_panelGrid_2, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      CommandLinkTag _jspx_th_h_commandLink_0 = new CommandLinkTag();
      _jspx_th_h_commandLink_0.setPageContext(pageContext);
      _jspx_th_h_commandLink_0.setParent((Tag)_jspx_th_h_panelGrid_2);
      _jspx_th_h_commandLink_0.setId("esaSummary_gettingStartedLink");
      _jspx_th_h_commandLink_0.setStyleClass("summaryLink");
      _jspx_th_h_commandLink_0.setAction("#{SummaryBean.onGettingStarted}");
      int _jspx_eval_h_commandLink_0 = _jspx_th_h_commandLink_0.doStartTag();
      if (_jspx_eval_h_commandLink_0 != Tag.SKIP_BODY) {
        if (_jspx_eval_h_commandLink_0 != Tag.EVAL_BODY_INCLUDE) {
          // From here on, out is the pushed BodyContent, so the chunk writes and the label text in
          // the loop go into the tag's captured body rather than into the page.
          out = pageContext.pushBody();
          _jspx_th_h_commandLink_0.setBodyContent((BodyContent) out);
          _jspx_th_h_commandLink_0.doInitBody();
        }
        do {
          out.write(_jspx_chunkdata14);
          if (gettingStartedText(_jspx_th_h_commandLink_0, pageContext))
            return true;
          out.write(_jspx_chunkdata13);
        } while (_jspx_th_h_commandLink_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
        // Only a pushed body is popped, which puts the page context's writer back to the enclosing
        // one before doEndTag writes the link.
        if (_jspx_eval_h_commandLink_0 != Tag.EVAL_BODY_INCLUDE) {
          pageContext.popBody();
        }
      }
      if (_jspx_th_h_commandLink_0.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_commandLink_0.release();
        return true;
      }
      _jspx_th_h_commandLink_0.release();
      return false;
    }
    /**
     * Full-width inner grid with zero cell padding and spacing; its single column class
     * summaryTitleLinksAlign styles both rows. Because it is the second child of the title grid,
     * it fills the right column.
     */
    private boolean titleLinksGrid(JspTag _jspx_th_h_panelGrid_3, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      PanelGridTag _jspx_th_h_panelGrid_4 = new PanelGridTag();
      _jspx_th_h_panelGrid_4.setPageContext(pageContext);
      _jspx_th_h_panelGrid_4.setParent((Tag)_jspx_th_h_panelGrid_3);
      _jspx_th_h_panelGrid_4.setId("esaSummary_titleLinks");
      _jspx_th_h_panelGrid_4.setCellpadding("0");
      _jspx_th_h_panelGrid_4.setCellspacing("0");
      _jspx_th_h_panelGrid_4.setColumnClasses("summaryTitleLinksAlign");
      _jspx_th_h_panelGrid_4.setWidth("100%");
      int _jspx_eval_h_panelGrid_4 = _jspx_th_h_panelGrid_4.doStartTag();
      if (_jspx_eval_h_panelGrid_4 != Tag.SKIP_BODY) {
          out.write(_jspx_chunkdata13);
        if (linkSpacerText(_jspx_th_h_panelGrid_4, pageContext))
          return true;
          out.write(_jspx_chunkdata13);
        if (gettingStartedLink(_jspx_th_h_panelGrid_4, pageContext))
          return true;
          out.write(_jspx_chunkdata15);
      }
      if (_jspx_th_h_panelGrid_4.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_panelGrid_4.release();
        return true;
      }
      _jspx_th_h_panelGrid_4.release();
      return false;
    }
    /**
     * Two-column grid. Children fill the cells left to right in call order, so calling
     * summaryTitleText first puts the title under summaryTitleColumn and the links grid under
     * summaryTitleLinksColumn; swapping the calls would swap the columns.
     */
    private boolean titleLayoutGrid(JspTag _jspx_th_h_panelBox_1, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      PanelGridTag _jspx_th_h_panelGrid_5 = new PanelGridTag();
      _jspx_th_h_panelGrid_5.setPageContext(pageContext);
      _jspx_th_h_panelGrid_5.setParent((Tag)_jspx_th_h_panelBox_1);
      _jspx_th_h_panelGrid_5.setId("esaSummary_titleLayout");
      _jspx_th_h_panelGrid_5.setColumns("2");
      _jspx_th_h_panelGrid_5.setStyleClass("summaryPageTitleDivider");
      _jspx_th_h_panelGrid_5.setColumnClasses("summaryTitleColumn,summaryTitleLinksColumn");
      int _jspx_eval_h_panelGrid_5 = _jspx_th_h_panelGrid_5.doStartTag();
      if (_jspx_eval_h_panelGrid_5 != Tag.SKIP_BODY) {
          out.write(_jspx_chunkdata11);
        if (summaryTitleText(_jspx_th_h_panelGrid_5, pageContext))
          return true;
          out.write(_jspx_chunkdata12);
        if (titleLinksGrid(_jspx_th_h_panelGrid_5, pageContext))
          return true;
          out.write(_jspx_chunkdata16);
      }
      if (_jspx_th_h_panelGrid_5.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_panelGrid_5.release();
        return true;
      }
      _jspx_th_h_panelGrid_5.release();
      return false;
    }
    /**
     * Description text from the "MRI" bundle, styled "outputText", placed between the title grid
     * and the summary widget in the vertical layout box.
     */
    private boolean pageDescriptionText(JspTag _jspx_th_h_panelBox_2, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      OutputTextTag _jspx_th_h_outputText_3 = new OutputTextTag();
      _jspx_th_h_outputText_3.setPageContext(pageContext);
      _jspx_th_h_outputText_3.setParent((Tag)_jspx_th_h_panelBox_2);
      _jspx_th_h_outputText_3.setId("esaSummary_pageDescription");
      _jspx_th_h_outputText_3.setStyleClass("outputText");
      _jspx_th_h_outputText_3.setValue("#{MRI.SUMMARY_MAIN_DESCRIPTION}");
      _jspx_th_h_outputText_3.doStartTag();
      if (_jspx_th_h_outputText_3.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_outputText_3.release();
        return true;
      }
      _jspx_th_h_outputText_3.release();
      return false;
    }
    /**
     * Summary widget identified by the page ID "ESA_SUMMARY". It has no body here, so only its end
     * tag can stop the page.
     */
    private boolean summaryPage(JspTag _jspx_th_h_panelBox_3, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      SummaryPageTag _jspx_th_h_summaryPage_0 = new SummaryPageTag();
      _jspx_th_h_summaryPage_0.setPageContext(pageContext);
      _jspx_th_h_summaryPage_0.setParent((Tag)_jspx_th_h_panelBox_3);
      _jspx_th_h_summaryPage_0.setPageID("ESA_SUMMARY");
      _jspx_th_h_summaryPage_0.doStartTag();
      if (_jspx_th_h_summaryPage_0.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_summaryPage_0.release();
        return true;
      }
      _jspx_th_h_summaryPage_0.release();
      return false;
    }
    /**
     * Full-width panel box with layout "pageDirection", which stacks its children vertically in
     * call order: Ajax refresh, title grid, description, then summary widget. Any child returning
     * true ends this method without running the remaining children or this box's own doEndTag.
     */
    private boolean pageLayoutBox(JspTag _jspx_th_h_form_0, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      PanelBoxTag _jspx_th_h_panelBox_4 = new PanelBoxTag();
      _jspx_th_h_panelBox_4.setPageContext(pageContext);
      _jspx_th_h_panelBox_4.setParent((Tag)_jspx_th_h_form_0);
      _jspx_th_h_panelBox_4.setId("esaSummary_pageLayout");
      _jspx_th_h_panelBox_4.setLayout("pageDirection");
      _jspx_th_h_panelBox_4.setWidth("100%");
      int _jspx_eval_h_panelBox_4 = _jspx_th_h_panelBox_4.doStartTag();
      if (_jspx_eval_h_panelBox_4 != Tag.SKIP_BODY) {
          out.write(_jspx_chunkdata9);
        if (ajaxRefreshSubmit(_jspx_th_h_panelBox_4, pageContext))
          return true;
          out.write(_jspx_chunkdata10);
        if (titleLayoutGrid(_jspx_th_h_panelBox_4, pageContext))
          return true;
          out.write(_jspx_chunkdata17);
        if (pageDescriptionText(_jspx_th_h_panelBox_4, pageContext))
          return true;
          out.write(_jspx_chunkdata10);
          out.write(_jspx_chunkdata16);
        if (summaryPage(_jspx_th_h_panelBox_4, pageContext))
          return true;
          out.write(_jspx_chunkdata18);
      }
      if (_jspx_th_h_panelBox_4.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_panelBox_4.release();
        return true;
      }
      _jspx_th_h_panelBox_4.release();
      return false;
    }
    /**
     * Inline script tag whose JavaScript is passed as a string value, not as body text. mainForm
     * passes the form as the parent, so the script sits after the layout box inside the form. The
     * esaError function in it calls summaryComplete.
     */
    private boolean esaScript(JspTag _jspx_th_h_panelBox_5, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      ScriptTag _jspx_th_script_0 = new ScriptTag();
      _jspx_th_script_0.setPageContext(pageContext);
      _jspx_th_script_0.setParent((Tag)_jspx_th_h_panelBox_5);
      _jspx_th_script_0.setType("text/javascript");
      _jspx_th_script_0.setValue("\n\t\t\t    function esaStart() {\n\t\t\t    }\n\t\t\t    \n\t\t\t    function esaComplete() {    \n\t\t\t    }\n\n\t\t\t    function esaError(thisObj, thisError) {\n\t\t\t    \tsummaryComplete();\n\t\t\t    }\n\t    \t");
      _jspx_th_script_0.doStartTag();
      if (_jspx_th_script_0.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_script_0.release();
        return true;
      }
      _jspx_th_script_0.release();
      return false;
    }
    /**
     * Form that calls stopRefresh() on submit and enables dynamic refresh. The layout box is
     * written before the script tag, so the script follows the page content within the form.
     */
    private boolean mainForm(JspTag _jspx_th_c_scriptCollector_0, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      UsmcFormTag _jspx_th_h_form_0 = new UsmcFormTag();
      _jspx_th_h_form_0.setPageContext(pageContext);
      _jspx_th_h_form_0.setParent((Tag)_jspx_th_c_scriptCollector_0);
      _jspx_th_h_form_0.setId("esaSummary_mainForm");
      _jspx_th_h_form_0.setStyleClass("form");
      _jspx_th_h_form_0.setOnsubmit("stopRefresh()");
      _jspx_th_h_form_0.setIncludeDynamicRefresh("true");
      int _jspx_eval_h_form_0 = _jspx_th_h_form_0.doStartTag();
      if (_jspx_eval_h_form_0 != Tag.SKIP_BODY) {
          out.write(_jspx_chunkdata8);
        if (pageLayoutBox(_jspx_th_h_form_0, pageContext))
          return true;
          out.write(_jspx_chunkdata18);
        if (esaScript(_jspx_th_h_form_0, pageContext))
          return true;
          out.write(_jspx_chunkdata19);
      }
      if (_jspx_th_h_form_0.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_h_form_0.release();
        return true;
      }
      _jspx_th_h_form_0.release();
      return false;
    }
    /**
     * Script collector with no attributes other than its id. It wraps the whole form, and any true
     * result from mainForm bypasses its doEndTag.
     */
    private boolean scriptCollector(JspTag _jspx_th_f_view_0, PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      ScriptCollectorTag _jspx_th_c_scriptCollector_0 = new ScriptCollectorTag();
      _jspx_th_c_scriptCollector_0.setPageContext(pageContext);
      _jspx_th_c_scriptCollector_0.setParent((Tag)_jspx_th_f_view_0);
      _jspx_th_c_scriptCollector_0.setId("esaSummary_scriptCollector");
      int _jspx_eval_c_scriptCollector_0 = _jspx_th_c_scriptCollector_0.doStartTag();
      if (_jspx_eval_c_scriptCollector_0 != Tag.SKIP_BODY) {
          out.write(_jspx_chunkdata7);
        if (mainForm(_jspx_th_c_scriptCollector_0, pageContext))
          return true;
          out.write(_jspx_chunkdata20);
      }
      if (_jspx_th_c_scriptCollector_0.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_c_scriptCollector_0.release();
        return true;
      }
      _jspx_th_c_scriptCollector_0.release();
      return false;
    }
    /**
     * Root of the JSF tree, with no parent tag. The body handling matches the command link's: a
     * buffered start pushes a BodyContent, doAfterBody may repeat the body, and popBody restores
     * the page writer before doEndTag.
     */
    private boolean view(PageContext pageContext) throws Throwable {
      JspWriter out = pageContext.getOut();
      ViewTag _jspx_th_f_view_0 = new ViewTag();
      _jspx_th_f_view_0.setPageContext(pageContext);
      _jspx_th_f_view_0.setParent(null);
      int _jspx_eval_f_view_0 = _jspx_th_f_view_0.doStartTag();
      if (_jspx_eval_f_view_0 != Tag.SKIP_BODY) {
        if (_jspx_eval_f_view_0 != Tag.EVAL_BODY_INCLUDE) {
          out = pageContext.pushBody();
          _jspx_th_f_view_0.setBodyContent((BodyContent) out);
          _jspx_th_f_view_0.doInitBody();
        }
        do {
          out.write(_jspx_chunkdata6);
        // Each pass of the body loop builds the script collector and everything under it again, so
        // a repeated body repeats the whole subtree.
        if (scriptCollector(_jspx_th_f_view_0, pageContext))
          return true;
          out.write(_jspx_chunkdata1);
        } while (_jspx_th_f_view_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_f_view_0 != Tag.EVAL_BODY_INCLUDE) {
          pageContext.popBody();
        }
      }
      if (_jspx_th_f_view_0.doEndTag() == Tag.SKIP_PAGE ) {
        _jspx_th_f_view_0.release();
        return true;
      }
      _jspx_th_f_view_0.release();
      return false;
    }
}
