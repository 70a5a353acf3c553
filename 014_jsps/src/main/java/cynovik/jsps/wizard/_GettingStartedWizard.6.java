package cynovik.jsps.wizard;
import com.ibm.faces.taglib.html_extended.JspPanelTag;
import com.ibm.faces.taglib.html_extended.PanelBoxTag;
import com.ibm.usmi.console.faces.taglib.AutoFocusTag;
import com.ibm.usmi.console.widgets.MessageBoxTag;
import com.ibm.usmi.console.widgets.UsmcOutputLabelTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.sun.faces.taglib.html_basic.InputTextTag;
import com.sun.faces.taglib.html_basic.OutputLinkTag;
import com.sun.faces.taglib.html_basic.OutputTextTag;
import com.sun.faces.taglib.html_basic.PanelGridTag;
import com.sun.faces.taglib.html_basic.PanelGroupTag;
import com.sun.faces.taglib.jsf_core.SubviewTag;
import javax.faces.webapp.FacetTag;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Renders the getting-started wizard page. Each _jspx_meth method builds one tag handler and sets
 * it up in a fixed order: page context, then parent, then attributes. It then runs the start, body
 * and end cycle. Every method returns true only when the rest of the page must not be rendered.
 */
public final class _GettingStartedWizard extends HttpJspBase implements JspClassInformation {

  /**
   * These char arrays hold fixed template text that is written verbatim between tags. The same
   * array can be written several times in a row, and each write emits the text again.
   */
  private static final char[] _jsp_string1;
  private static final char[] _jsp_string2;
  private static final char[] _jsp_string13;
  private static final char[] _jsp_string14;
  private static final char[] _jsp_string15;
  private static final char[] _jsp_string16;
  private static final char[] _jsp_string17;
  private static final char[] _jsp_string28;
  private static final char[] _jsp_string31;
  private static final char[] _jsp_string35;
  private static final char[] _jsp_string43;
  private static final char[] _jsp_string50;
  private static final char[] _jsp_string52;
  private static final char[] _jsp_string53;
  private static final char[] _jsp_string54;
  private static final char[] _jsp_string55;
  private static final char[] _jsp_string56;
  private static final char[] _jsp_string57;

  /**
   * Renders the retry checkbox grid: a checkbox followed by its label.
   */
  private boolean _jspx_meth_h_panelGrid_6(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.PanelGridTag
    PanelGridTag _jspx_th_h_panelGrid_6 = new PanelGridTag();
    _jspx_th_h_panelGrid_6.setPageContext(_jspx_page_context);
    // The parent must be a classic Tag handler, because the cast fails for any other kind of
    // JspTag.
    _jspx_th_h_panelGrid_6.setParent((Tag) parent);
    _jspx_th_h_panelGrid_6.setStyleClass("panelGrid");
    _jspx_th_h_panelGrid_6.setId("retryCheckboxGrid");
    // With two columns, the checkbox and its label share one row. A third child would wrap onto a
    // new row.
    _jspx_th_h_panelGrid_6.setColumns("2");
    int _jspx_eval_h_panelGrid_6 = _jspx_th_h_panelGrid_6.doStartTag();
    if (_jspx_eval_h_panelGrid_6 != Tag.SKIP_BODY) {
      out.write(_jsp_string13);
      if (_jspx_meth_h_selectBooleanCheckbox_1(_jspx_th_h_panelGrid_6, _jspx_page_context))
        return true;
      out.write(_jsp_string13);
      if (_jspx_meth_usmc_outputLabel_33(_jspx_th_h_panelGrid_6, _jspx_page_context))
        return true;
      out.write(_jsp_string28);
    }
    // doEndTag runs even when doStartTag skipped the body. release is called on both the SKIP_PAGE
    // path and the normal path.
    if (_jspx_th_h_panelGrid_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_panelGrid_6.release();
      return true;
    }
    _jspx_th_h_panelGrid_6.release();
    return false;
  }

  /**
   * Renders the panel holding both grids: grid 5 first, then the retry checkbox grid.
   */
  private boolean _jspx_meth_hx_jspPanel_1(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.ibm.faces.taglib.html_extended.JspPanelTag
    JspPanelTag _jspx_th_hx_jspPanel_1 = new JspPanelTag();
    _jspx_th_hx_jspPanel_1.setPageContext(_jspx_page_context);
    _jspx_th_hx_jspPanel_1.setParent((Tag) parent);
    int _jspx_eval_hx_jspPanel_1 = _jspx_th_hx_jspPanel_1.doStartTag();
    if (_jspx_eval_hx_jspPanel_1 != Tag.SKIP_BODY) {
      if (_jspx_eval_hx_jspPanel_1 != Tag.EVAL_BODY_INCLUDE) {
        // When doStartTag asks for a buffered body, out is switched to a fresh BodyContent. The
        // nested grids then write into this panel's buffer instead of the page, and the panel
        // decides in doEndTag what to emit from it.
        out = _jspx_page_context.pushBody();
        _jspx_th_hx_jspPanel_1.setBodyContent((BodyContent)out);
        _jspx_th_hx_jspPanel_1.doInitBody();
      }
      // The body is always rendered once. It repeats only while doAfterBody returns
      // EVAL_BODY_AGAIN, and any other value ends the loop.
      do {
        out.write(_jsp_string28);
        // A true result means a nested tag ended with SKIP_PAGE, so nothing more of this page may
        // be written. The flag is passed straight up to the caller.
        if (_jspx_meth_h_panelGrid_5(_jspx_th_hx_jspPanel_1, _jspx_page_context))
          return true;
        out.write(_jsp_string35);
        if (_jspx_meth_h_panelGrid_6(_jspx_th_hx_jspPanel_1, _jspx_page_context))
          return true;
        out.write(_jsp_string16);
        int evalDoAfterBody = _jspx_th_hx_jspPanel_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // popBody must mirror the pushBody above and use the same condition, so the enclosing writer
      // is restored. If the two fall out of step, later output goes to the wrong writer.
      if (_jspx_eval_hx_jspPanel_1 != Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_hx_jspPanel_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_hx_jspPanel_1.release();
      return true;
    }
    _jspx_th_hx_jspPanel_1.release();
    return false;
  }

  private boolean _jspx_meth_h_panelGrid_4(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.PanelGridTag
    PanelGridTag _jspx_th_h_panelGrid_4 = new PanelGridTag();
    _jspx_th_h_panelGrid_4.setPageContext(_jspx_page_context);
    _jspx_th_h_panelGrid_4.setParent((Tag) parent);
    _jspx_th_h_panelGrid_4.setStyleClass("portletContent");
    _jspx_th_h_panelGrid_4.setColumns("1");
    // One full-width column with no cell spacing, so each child gets its own row.
    _jspx_th_h_panelGrid_4.setWidth("100%");
    _jspx_th_h_panelGrid_4.setCellpadding("4");
    _jspx_th_h_panelGrid_4.setCellspacing("0");
    int _jspx_eval_h_panelGrid_4 = _jspx_th_h_panelGrid_4.doStartTag();
    if (_jspx_eval_h_panelGrid_4 != Tag.SKIP_BODY) {
      out.write(_jsp_string16);
      if (_jspx_meth_hx_jspPanel_1(_jspx_th_h_panelGrid_4, _jspx_page_context))
        return true;
      out.write(_jsp_string17);
    }
    if (_jspx_th_h_panelGrid_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_panelGrid_4.release();
      return true;
    }
    _jspx_th_h_panelGrid_4.release();
    return false;
  }

  /**
   * Renders the auto-enrollment box: messages first, then the content grid.
   */
  private boolean _jspx_meth_hx_panelBox_5(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.ibm.faces.taglib.html_extended.PanelBoxTag
    PanelBoxTag _jspx_th_hx_panelBox_5 = new PanelBoxTag();
    _jspx_th_hx_panelBox_5.setPageContext(_jspx_page_context);
    _jspx_th_hx_panelBox_5.setParent((Tag) parent);
    _jspx_th_hx_panelBox_5.setLayout("pageDirection");
    _jspx_th_hx_panelBox_5.setId("autoEnrollment_autoEnrollment");
    _jspx_th_hx_panelBox_5.setStyleClass("esaPanelNoPadding");
    int _jspx_eval_hx_panelBox_5 = _jspx_th_hx_panelBox_5.doStartTag();
    if (_jspx_eval_hx_panelBox_5 != Tag.SKIP_BODY) {
      out.write(_jsp_string15);
      // With the pageDirection layout the children stack vertically, so the message box sits above
      // the grid.
      if (_jspx_meth_usmc_messageBox_2(_jspx_th_hx_panelBox_5, _jspx_page_context))
        return true;
      out.write(_jsp_string50);
      if (_jspx_meth_h_panelGrid_4(_jspx_th_hx_panelBox_5, _jspx_page_context))
        return true;
      out.write(_jsp_string1);
    }
    if (_jspx_th_hx_panelBox_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_hx_panelBox_5.release();
      return true;
    }
    _jspx_th_hx_panelBox_5.release();
    return false;
  }

  /**
   * Renders the automatic monitoring subview. Its template text is written before and after the
   * nested panel box, which must stay inside the subview to share its rendered condition.
   */
  private boolean _jspx_meth_f_subview_3(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.jsf_core.SubviewTag
    SubviewTag _jspx_th_f_subview_3 = new SubviewTag();
    _jspx_th_f_subview_3.setPageContext(_jspx_page_context);
    _jspx_th_f_subview_3.setParent((Tag) parent);
    // A subview is a naming container, so the client ids of the components inside it are prefixed
    // with this id.
    _jspx_th_f_subview_3.setId("automaticMonitoringPanel");
    // The subview's components render only when this expression is true. The automatic monitoring
    // content therefore shows only while the state machine reports that step as selected.
    _jspx_th_f_subview_3.setRendered("#{gettingStartedStateMachine.automaticMonitoringStepSelected}");
    int _jspx_eval_f_subview_3 = _jspx_th_f_subview_3.doStartTag();
    if (_jspx_eval_f_subview_3 != Tag.SKIP_BODY) {
      out.write(_jsp_string14);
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
      out.write(_jsp_string1);
      if (_jspx_meth_hx_panelBox_5(_jspx_th_f_subview_3, _jspx_page_context))
        return true;
      out.write(_jsp_string43);
      out.write(_jsp_string13);
    }
    if (_jspx_th_f_subview_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_f_subview_3.release();
      return true;
    }
    _jspx_th_f_subview_3.release();
    return false;
  }

  /**
   * Wraps the automatic monitoring subview in a named facet of the enclosing component.
   */
  private boolean _jspx_meth_f_facet_3(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // javax.faces.webapp.FacetTag
    FacetTag _jspx_th_f_facet_3 = new FacetTag();
    _jspx_th_f_facet_3.setPageContext(_jspx_page_context);
    _jspx_th_f_facet_3.setParent((Tag) parent);
    // A parent component looks up facet content by this name. Renaming it detaches the panel from
    // whatever reads that facet.
    _jspx_th_f_facet_3.setName("automaticMonitoringPanelFacet");
    int _jspx_eval_f_facet_3 = _jspx_th_f_facet_3.doStartTag();
    if (_jspx_eval_f_facet_3 != Tag.SKIP_BODY) {
      // Unlike the link and panel tags, the facet body is never buffered with pushBody and is
      // written straight to the current writer. Only the doAfterBody repeat rule applies.
      do {
        out.write(_jsp_string31);
        if (_jspx_meth_f_subview_3(_jspx_th_f_facet_3, _jspx_page_context))
          return true;
        out.write(_jsp_string28);
        int evalDoAfterBody = _jspx_th_f_facet_3.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_f_facet_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_f_facet_3.release();
      return true;
    }
    _jspx_th_f_facet_3.release();
    return false;
  }

  private boolean _jspx_meth_usmc_messageBox_3(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.ibm.usmi.console.widgets.MessageBoxTag
    MessageBoxTag _jspx_th_usmc_messageBox_3 = new MessageBoxTag();
    _jspx_th_usmc_messageBox_3.setPageContext(_jspx_page_context);
    _jspx_th_usmc_messageBox_3.setParent((Tag) parent);
    _jspx_th_usmc_messageBox_3.setId("authorize_messagebox");
    // Messages come from this bean collection. Help, close and response events go to the listener
    // methods set below.
    _jspx_th_usmc_messageBox_3.setMessageCollection("#{messageBoxBean.messages}");
    _jspx_th_usmc_messageBox_3.setStyleClass("taskInfo");
    _jspx_th_usmc_messageBox_3.setImmediate("true");
    _jspx_th_usmc_messageBox_3.setCloseLinkVisible("true");
    _jspx_th_usmc_messageBox_3.setHelpListener("#{messageBoxBean.handleHelp}");
    _jspx_th_usmc_messageBox_3.setCloseListener("#{messageBoxBean.handleClose}");
    _jspx_th_usmc_messageBox_3.setResponseListener("#{messageBoxBean.handleResponse}");
    // The message box takes no body, so the start result is never consulted. doEndTag still has to
    // run for the tag to finish.
    int _jspx_eval_usmc_messageBox_3 = _jspx_th_usmc_messageBox_3.doStartTag();
    if (_jspx_th_usmc_messageBox_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_usmc_messageBox_3.release();
      return true;
    }
    _jspx_th_usmc_messageBox_3.release();
    return false;
  }

  private boolean _jspx_meth_h_outputText_38(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputTextTag
    OutputTextTag _jspx_th_h_outputText_38 = new OutputTextTag();
    _jspx_th_h_outputText_38.setPageContext(_jspx_page_context);
    _jspx_th_h_outputText_38.setParent((Tag) parent);
    _jspx_th_h_outputText_38.setId("authorize_registration_text");
    _jspx_th_h_outputText_38.setStyleClass("outputText");
    _jspx_th_h_outputText_38.setValue("#{MRI.AUTHORIZE_IBM_ID_REGISTRATION_TEXT}");
    int _jspx_eval_h_outputText_38 = _jspx_th_h_outputText_38.doStartTag();
    if (_jspx_th_h_outputText_38.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputText_38.release();
      return true;
    }
    _jspx_th_h_outputText_38.release();
    return false;
  }

  private boolean _jspx_meth_h_outputText_39(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputTextTag
    OutputTextTag _jspx_th_h_outputText_39 = new OutputTextTag();
    _jspx_th_h_outputText_39.setPageContext(_jspx_page_context);
    _jspx_th_h_outputText_39.setParent((Tag) parent);
    _jspx_th_h_outputText_39.setId("authorize_ibm_id_space");
    _jspx_th_h_outputText_39.setStyleClass("outputText");
    _jspx_th_h_outputText_39.setValue(" ");
    // Escaping is off, so the value is written as raw markup instead of being HTML-escaped.
    _jspx_th_h_outputText_39.setEscape("false");
    int _jspx_eval_h_outputText_39 = _jspx_th_h_outputText_39.doStartTag();
    if (_jspx_th_h_outputText_39.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputText_39.release();
      return true;
    }
    _jspx_th_h_outputText_39.release();
    return false;
  }

  private boolean _jspx_meth_h_outputText_40(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputTextTag
    OutputTextTag _jspx_th_h_outputText_40 = new OutputTextTag();
    _jspx_th_h_outputText_40.setPageContext(_jspx_page_context);
    _jspx_th_h_outputText_40.setParent((Tag) parent);
    _jspx_th_h_outputText_40.setId("authorize_registration_link_text");
    _jspx_th_h_outputText_40.setStyleClass("outputText");
    _jspx_th_h_outputText_40.setValue("#{MRI.AUTHORIZE_IBM_ID_REGISTRATION}");
    int _jspx_eval_h_outputText_40 = _jspx_th_h_outputText_40.doStartTag();
    if (_jspx_th_h_outputText_40.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputText_40.release();
      return true;
    }
    _jspx_th_h_outputText_40.release();
    return false;
  }

  private boolean _jspx_meth_h_outputLink_0(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputLinkTag
    OutputLinkTag _jspx_th_h_outputLink_0 = new OutputLinkTag();
    _jspx_th_h_outputLink_0.setPageContext(_jspx_page_context);
    _jspx_th_h_outputLink_0.setParent((Tag) parent);
    _jspx_th_h_outputLink_0.setId("authorize_registration_link");
    _jspx_th_h_outputLink_0.setStyleClass("outputLink");
    // The link target and the text inside it (outputText_40) read the same message key, so
    // changing that key changes both.
    _jspx_th_h_outputLink_0.setValue("#{MRI.AUTHORIZE_IBM_ID_REGISTRATION}");
    // "_blank" opens the link in a new browser window or tab.
    _jspx_th_h_outputLink_0.setTarget("_blank");
    int _jspx_eval_h_outputLink_0 = _jspx_th_h_outputLink_0.doStartTag();
    if (_jspx_eval_h_outputLink_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_h_outputLink_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_h_outputLink_0.setBodyContent((BodyContent)out);
        _jspx_th_h_outputLink_0.doInitBody();
      }
      do {
        out.write(_jsp_string28);
        if (_jspx_meth_h_outputText_40(_jspx_th_h_outputLink_0, _jspx_page_context))
          return true;
        out.write(_jsp_string16);
        int evalDoAfterBody = _jspx_th_h_outputLink_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_h_outputLink_0 != Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_h_outputLink_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputLink_0.release();
      return true;
    }
    _jspx_th_h_outputLink_0.release();
    return false;
  }

  private boolean _jspx_meth_h_outputText_41(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputTextTag
    OutputTextTag _jspx_th_h_outputText_41 = new OutputTextTag();
    _jspx_th_h_outputText_41.setPageContext(_jspx_page_context);
    _jspx_th_h_outputText_41.setParent((Tag) parent);
    _jspx_th_h_outputText_41.setId("authorize_electronic_services_1_text");
    _jspx_th_h_outputText_41.setStyleClass("outputText");
    _jspx_th_h_outputText_41.setValue("#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_INFO}");
    int _jspx_eval_h_outputText_41 = _jspx_th_h_outputText_41.doStartTag();
    if (_jspx_th_h_outputText_41.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputText_41.release();
      return true;
    }
    _jspx_th_h_outputText_41.release();
    return false;
  }

  private boolean _jspx_meth_h_outputText_42(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputTextTag
    OutputTextTag _jspx_th_h_outputText_42 = new OutputTextTag();
    _jspx_th_h_outputText_42.setPageContext(_jspx_page_context);
    _jspx_th_h_outputText_42.setParent((Tag) parent);
    _jspx_th_h_outputText_42.setId("authorize_electronic_services_link_text");
    _jspx_th_h_outputText_42.setStyleClass("outputText");
    _jspx_th_h_outputText_42.setValue("#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_LINK}");
    int _jspx_eval_h_outputText_42 = _jspx_th_h_outputText_42.doStartTag();
    if (_jspx_th_h_outputText_42.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputText_42.release();
      return true;
    }
    _jspx_th_h_outputText_42.release();
    return false;
  }

  private boolean _jspx_meth_h_outputLink_1(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputLinkTag
    OutputLinkTag _jspx_th_h_outputLink_1 = new OutputLinkTag();
    _jspx_th_h_outputLink_1.setPageContext(_jspx_page_context);
    _jspx_th_h_outputLink_1.setParent((Tag) parent);
    _jspx_th_h_outputLink_1.setId("authorize_electronic_services_link");
    _jspx_th_h_outputLink_1.setStyleClass("outputLink");
    // As with the registration link, the target and the displayed text (outputText_42) share one
    // message key.
    _jspx_th_h_outputLink_1.setValue("#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_LINK}");
    _jspx_th_h_outputLink_1.setTarget("_blank");
    int _jspx_eval_h_outputLink_1 = _jspx_th_h_outputLink_1.doStartTag();
    if (_jspx_eval_h_outputLink_1 != Tag.SKIP_BODY) {
      if (_jspx_eval_h_outputLink_1 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_h_outputLink_1.setBodyContent((BodyContent)out);
        _jspx_th_h_outputLink_1.doInitBody();
      }
      do {
        out.write(_jsp_string53);
        if (_jspx_meth_h_outputText_42(_jspx_th_h_outputLink_1, _jspx_page_context))
          return true;
        out.write(_jsp_string16);
        int evalDoAfterBody = _jspx_th_h_outputLink_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_h_outputLink_1 != Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_h_outputLink_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputLink_1.release();
      return true;
    }
    _jspx_th_h_outputLink_1.release();
    return false;
  }

  private boolean _jspx_meth_h_outputText_43(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputTextTag
    OutputTextTag _jspx_th_h_outputText_43 = new OutputTextTag();
    _jspx_th_h_outputText_43.setPageContext(_jspx_page_context);
    _jspx_th_h_outputText_43.setParent((Tag) parent);
    _jspx_th_h_outputText_43.setId("authorize_electronic_services_2_text");
    _jspx_th_h_outputText_43.setStyleClass("outputText");
    _jspx_th_h_outputText_43.setValue("#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_INFO_2}");
    int _jspx_eval_h_outputText_43 = _jspx_th_h_outputText_43.doStartTag();
    if (_jspx_th_h_outputText_43.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputText_43.release();
      return true;
    }
    _jspx_th_h_outputText_43.release();
    return false;
  }

  /**
   * Renders the description line in this order: intro text, a spacer, the registration link, more
   * text, the electronic services link, then closing text. The call order is the order the pieces
   * appear on the page.
   */
  private boolean _jspx_meth_h_panelGroup_0(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.PanelGroupTag
    PanelGroupTag _jspx_th_h_panelGroup_0 = new PanelGroupTag();
    _jspx_th_h_panelGroup_0.setPageContext(_jspx_page_context);
    _jspx_th_h_panelGroup_0.setParent((Tag) parent);
    _jspx_th_h_panelGroup_0.setId("authorize_description_panel_group");
    int _jspx_eval_h_panelGroup_0 = _jspx_th_h_panelGroup_0.doStartTag();
    if (_jspx_eval_h_panelGroup_0 != Tag.SKIP_BODY) {
      out.write(_jsp_string16);
      if (_jspx_meth_h_outputText_38(_jspx_th_h_panelGroup_0, _jspx_page_context))
        return true;
      out.write(_jsp_string16);
      if (_jspx_meth_h_outputText_39(_jspx_th_h_panelGroup_0, _jspx_page_context))
        return true;
      out.write(_jsp_string16);
      if (_jspx_meth_h_outputLink_0(_jspx_th_h_panelGroup_0, _jspx_page_context))
        return true;
      out.write(_jsp_string16);
      if (_jspx_meth_h_outputText_41(_jspx_th_h_panelGroup_0, _jspx_page_context))
        return true;
      out.write(_jsp_string16);
      if (_jspx_meth_h_outputLink_1(_jspx_th_h_panelGroup_0, _jspx_page_context))
        return true;
      out.write(_jsp_string54);
      if (_jspx_meth_h_outputText_43(_jspx_th_h_panelGroup_0, _jspx_page_context))
        return true;
      out.write(_jsp_string55);
    }
    if (_jspx_th_h_panelGroup_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_panelGroup_0.release();
      return true;
    }
    _jspx_th_h_panelGroup_0.release();
    return false;
  }

  /**
   * Renders the intro description box holding the panel group of texts and links.
   */
  private boolean _jspx_meth_hx_panelBox_7(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.ibm.faces.taglib.html_extended.PanelBoxTag
    PanelBoxTag _jspx_th_hx_panelBox_7 = new PanelBoxTag();
    _jspx_th_hx_panelBox_7.setPageContext(_jspx_page_context);
    _jspx_th_hx_panelBox_7.setParent((Tag) parent);
    _jspx_th_hx_panelBox_7.setId("authorize_ibmid_intro_description");
    // The lineDirection layout places the children in a line rather than stacking them as
    // pageDirection does.
    _jspx_th_hx_panelBox_7.setLayout("lineDirection");
    _jspx_th_hx_panelBox_7.setStyleClass("esaPanelNoPadding");
    int _jspx_eval_hx_panelBox_7 = _jspx_th_hx_panelBox_7.doStartTag();
    if (_jspx_eval_hx_panelBox_7 != Tag.SKIP_BODY) {
      out.write(_jsp_string52);
      if (_jspx_meth_h_panelGroup_0(_jspx_th_hx_panelBox_7, _jspx_page_context))
        return true;
      out.write(_jsp_string17);
    }
    if (_jspx_th_hx_panelBox_7.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_hx_panelBox_7.release();
      return true;
    }
    _jspx_th_hx_panelBox_7.release();
    return false;
  }

  private boolean _jspx_meth_h_outputText_44(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputTextTag
    OutputTextTag _jspx_th_h_outputText_44 = new OutputTextTag();
    _jspx_th_h_outputText_44.setPageContext(_jspx_page_context);
    _jspx_th_h_outputText_44.setParent((Tag) parent);
    _jspx_th_h_outputText_44.setId("authorize_description_text");
    _jspx_th_h_outputText_44.setStyleClass("outputText");
    _jspx_th_h_outputText_44.setValue("#{MRI.AUTHORIZE_IBM_ID_DESCRIPTION}");
    int _jspx_eval_h_outputText_44 = _jspx_th_h_outputText_44.doStartTag();
    if (_jspx_th_h_outputText_44.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputText_44.release();
      return true;
    }
    _jspx_th_h_outputText_44.release();
    return false;
  }

  /**
   * Renders the description box holding a single text.
   */
  private boolean _jspx_meth_hx_panelBox_8(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.ibm.faces.taglib.html_extended.PanelBoxTag
    PanelBoxTag _jspx_th_hx_panelBox_8 = new PanelBoxTag();
    _jspx_th_hx_panelBox_8.setPageContext(_jspx_page_context);
    _jspx_th_hx_panelBox_8.setParent((Tag) parent);
    _jspx_th_hx_panelBox_8.setId("authorize_ibmid_description");
    _jspx_th_hx_panelBox_8.setLayout("lineDirection");
    _jspx_th_hx_panelBox_8.setStyleClass("esaPanelNoPadding");
    int _jspx_eval_hx_panelBox_8 = _jspx_th_hx_panelBox_8.doStartTag();
    if (_jspx_eval_hx_panelBox_8 != Tag.SKIP_BODY) {
      out.write(_jsp_string56);
      if (_jspx_meth_h_outputText_44(_jspx_th_hx_panelBox_8, _jspx_page_context))
        return true;
      out.write(_jsp_string57);
    }
    if (_jspx_th_hx_panelBox_8.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_hx_panelBox_8.release();
      return true;
    }
    _jspx_th_hx_panelBox_8.release();
    return false;
  }

  private boolean _jspx_meth_h_outputText_45(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputTextTag
    OutputTextTag _jspx_th_h_outputText_45 = new OutputTextTag();
    _jspx_th_h_outputText_45.setPageContext(_jspx_page_context);
    _jspx_th_h_outputText_45.setParent((Tag) parent);
    _jspx_th_h_outputText_45.setId("authorize_ibmidText");
    _jspx_th_h_outputText_45.setStyleClass("outputText");
    _jspx_th_h_outputText_45.setValue("#{MRI.AUTHORIZE_IBM_ID_LABEL}");
    int _jspx_eval_h_outputText_45 = _jspx_th_h_outputText_45.doStartTag();
    if (_jspx_th_h_outputText_45.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputText_45.release();
      return true;
    }
    _jspx_th_h_outputText_45.release();
    return false;
  }

  /**
   * Renders the label for the ID field. Its body holds the label text, so the visible wording
   * comes from outputText_45.
   */
  private boolean _jspx_meth_usmc_outputLabel_34(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.ibm.usmi.console.widgets.UsmcOutputLabelTag
    UsmcOutputLabelTag _jspx_th_usmc_outputLabel_34 = new UsmcOutputLabelTag();
    _jspx_th_usmc_outputLabel_34.setPageContext(_jspx_page_context);
    _jspx_th_usmc_outputLabel_34.setParent((Tag) parent);
    _jspx_th_usmc_outputLabel_34.setId("authorize_ibmidLabel");
    _jspx_th_usmc_outputLabel_34.setStyleClass("outputLabel");
    // This must equal the id of the input it labels (authorize_ibmidField). Renaming either side
    // breaks the label association.
    _jspx_th_usmc_outputLabel_34.setFor("authorize_ibmidField");
    int _jspx_eval_usmc_outputLabel_34 = _jspx_th_usmc_outputLabel_34.doStartTag();
    if (_jspx_eval_usmc_outputLabel_34 != Tag.SKIP_BODY) {
      out.write(_jsp_string13);
      if (_jspx_meth_h_outputText_45(_jspx_th_usmc_outputLabel_34, _jspx_page_context))
        return true;
      out.write(_jsp_string28);
    }
    if (_jspx_th_usmc_outputLabel_34.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_usmc_outputLabel_34.release();
      return true;
    }
    _jspx_th_usmc_outputLabel_34.release();
    return false;
  }

  /**
   * Has no body. Only its id is set, and it relies on its position inside the input tag that
   * contains it.
   */
  private boolean _jspx_meth_exfaces_autoFocus_3(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.ibm.usmi.console.faces.taglib.AutoFocusTag
    AutoFocusTag _jspx_th_exfaces_autoFocus_3 = new AutoFocusTag();
    _jspx_th_exfaces_autoFocus_3.setPageContext(_jspx_page_context);
    _jspx_th_exfaces_autoFocus_3.setParent((Tag) parent);
    _jspx_th_exfaces_autoFocus_3.setId("ibmID_autoFocus");
    int _jspx_eval_exfaces_autoFocus_3 = _jspx_th_exfaces_autoFocus_3.doStartTag();
    if (_jspx_th_exfaces_autoFocus_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_exfaces_autoFocus_3.release();
      return true;
    }
    _jspx_th_exfaces_autoFocus_3.release();
    return false;
  }

  /**
   * Renders the required ID input bound to the bean's ibmID property, with auto-focus nested
   * inside it.
   */
  private boolean _jspx_meth_h_inputText_28(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.InputTextTag
    InputTextTag _jspx_th_h_inputText_28 = new InputTextTag();
    _jspx_th_h_inputText_28.setPageContext(_jspx_page_context);
    _jspx_th_h_inputText_28.setParent((Tag) parent);
    // This id is referenced by the label's for attribute, so keep the two in step.
    _jspx_th_h_inputText_28.setId("authorize_ibmidField");
    _jspx_th_h_inputText_28.setStyleClass("inputText_Required");
    _jspx_th_h_inputText_28.setValue("#{authorizeBean.ibmID}");
    // The HTML size sets a display width of 40 characters. It does not limit how much can be
    // typed.
    _jspx_th_h_inputText_28.setSize("40");
    int _jspx_eval_h_inputText_28 = _jspx_th_h_inputText_28.doStartTag();
    if (_jspx_eval_h_inputText_28 != Tag.SKIP_BODY) {
      out.write(_jsp_string13);
      // The auto-focus tag is nested inside this input, so its parent is the ID field.
      if (_jspx_meth_exfaces_autoFocus_3(_jspx_th_h_inputText_28, _jspx_page_context))
        return true;
      out.write(_jsp_string28);
    }
    if (_jspx_th_h_inputText_28.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_inputText_28.release();
      return true;
    }
    _jspx_th_h_inputText_28.release();
    return false;
  }

  private boolean _jspx_meth_h_outputText_46(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.OutputTextTag
    OutputTextTag _jspx_th_h_outputText_46 = new OutputTextTag();
    _jspx_th_h_outputText_46.setPageContext(_jspx_page_context);
    _jspx_th_h_outputText_46.setParent((Tag) parent);
    _jspx_th_h_outputText_46.setId("authorize_altibmidText");
    _jspx_th_h_outputText_46.setStyleClass("outputText");
    _jspx_th_h_outputText_46.setValue("#{MRI.AUTHORIZE_ALT_IBM_ID_LABEL}");
    int _jspx_eval_h_outputText_46 = _jspx_th_h_outputText_46.doStartTag();
    if (_jspx_th_h_outputText_46.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputText_46.release();
      return true;
    }
    _jspx_th_h_outputText_46.release();
    return false;
  }

}
