package cynovik.jsps.wizard;
import com.ibm.faces.taglib.html_extended.PanelBoxTag;
import com.ibm.faces.taglib.html_extended.ScriptCollectorTag;
import com.ibm.usmi.console.faces.taglib.WizardTag;
import com.ibm.usmi.console.widgets.MessageBoxTag;
import com.ibm.usmi.console.widgets.UsmcFormTag;
import com.ibm.usmi.console.widgets.UsmcOutputLabelTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.sun.faces.taglib.html_basic.InputTextTag;
import com.sun.faces.taglib.html_basic.InputTextareaTag;
import com.sun.faces.taglib.html_basic.OutputLabelTag;
import com.sun.faces.taglib.html_basic.OutputTextTag;
import com.sun.faces.taglib.html_basic.PanelGridTag;
import com.sun.faces.taglib.jsf_core.SubviewTag;
import com.sun.faces.taglib.jsf_core.ViewTag;
import javax.faces.webapp.FacetTag;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Servlet for the getting-started wizard page. Each _jspx_meth_ method renders one tag and its
 * children, and returns true only when some tag's doEndTag asked for SKIP_PAGE, so every caller
 * can stop at once and write nothing more.
 */
public final class _GettingStartedWizard extends HttpJspBase implements
        JspClassInformation {

    /**
     * Renders the label for the alternate ID field as the third child of the two-column credential
     * grid. Its text comes from a nested outputText.
     */
    private boolean _jspx_meth_usmc_outputLabel_35(JspTag _jspx_th_h_panelGrid_7,
            PageContext _jspx_page_context) throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  usmc:outputLabel
        UsmcOutputLabelTag _jspx_th_usmc_outputLabel_35 = new UsmcOutputLabelTag();
        _jspx_th_usmc_outputLabel_35.setPageContext(_jspx_page_context);
        // The parent must be set before doStartTag so the tag can find the enclosing grid tag and
        // attach its component under the grid.
        _jspx_th_usmc_outputLabel_35.setParent((Tag) _jspx_th_h_panelGrid_7);
        _jspx_th_usmc_outputLabel_35.setId("authorize_altibmidLabel");
        _jspx_th_usmc_outputLabel_35.setStyleClass("outputLabel");
        // This must equal the id set in _jspx_meth_h_inputText_29. Both sit inside the
        // "authorizePanel" subview, so the label resolves the field within that naming container.
        // Renaming one without the other breaks the link.
        _jspx_th_usmc_outputLabel_35.setFor("authorize_altibmidField");
        int _jspx_eval_usmc_outputLabel_35 = _jspx_th_usmc_outputLabel_35.doStartTag();
        // Nested content and child tags are processed only when doStartTag does not return
        // SKIP_BODY.
        if (_jspx_eval_usmc_outputLabel_35 != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            // A true result means a nested tag ended the page, so this tag's end processing is
            // skipped as well.
            if (_jspx_meth_h_outputText_46(_jspx_th_usmc_outputLabel_35, _jspx_page_context))
                return true;
            out.write(_jsp_string28);
        }
        // On SKIP_PAGE the handler is released first, then true tells every enclosing method to
        // stop writing.
        if (_jspx_th_usmc_outputLabel_35.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_usmc_outputLabel_35.release();
            return true; // SKIP_PAGE_RESPONSE
        }
        _jspx_th_usmc_outputLabel_35.release();
        return false;
    }
    
    /**
     * Renders the alternate ID input field, the fourth child of the credential grid. It has no
     * body, so doEndTag follows doStartTag directly.
     */
    private boolean _jspx_meth_h_inputText_29(JspTag _jspx_th_h_panelGrid_7,
            PageContext _jspx_page_context) throws Throwable {
        _jspx_page_context.getOut();
        //  h:inputText
        InputTextTag _jspx_th_h_inputText_29 = new InputTextTag();
        _jspx_th_h_inputText_29.setPageContext(_jspx_page_context);
        _jspx_th_h_inputText_29.setParent((Tag) _jspx_th_h_panelGrid_7);
        // The label in _jspx_meth_usmc_outputLabel_35 points here through its "for" value.
        _jspx_th_h_inputText_29.setId("authorize_altibmidField");
        _jspx_th_h_inputText_29.setStyleClass("inputText_Required");
        // This is a value binding, so the field shows authorizeBean.altIBMID and a submitted value
        // is written back to that property.
        _jspx_th_h_inputText_29.setValue("#{authorizeBean.altIBMID}");
        _jspx_th_h_inputText_29.setSize("40");
        _jspx_th_h_inputText_29.doStartTag();
        if (_jspx_th_h_inputText_29.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_29.release();
            return true; // SKIP_PAGE_RESPONSE
        }
        _jspx_th_h_inputText_29.release();
        return false;
    }
    
    /**
     * Builds the two-column credential grid. The grid fills row by row, so call order places each
     * cell. With 4 children and 2 columns: row 1 is label 34 and field 28, row 2 is label 35 and
     * field 29. Swapping calls moves a label into the field column.
     */
    private boolean _jspx_meth_h_panelGrid_7(JspTag _jspx_th_hx_panelBox_6,
            PageContext _jspx_page_context) throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  h:panelGrid
      PanelGridTag _jspx_th_h_panelGrid_7 = new PanelGridTag();
        _jspx_th_h_panelGrid_7.setPageContext(_jspx_page_context);
        _jspx_th_h_panelGrid_7.setParent((Tag) _jspx_th_hx_panelBox_6);
        _jspx_th_h_panelGrid_7.setStyleClass("panelGrid");
        _jspx_th_h_panelGrid_7.setId("authorize_credentialLayout");
        // The column count is passed as text, like all tag attributes here. Adding a single child
        // would shift every later cell by one column.
        _jspx_th_h_panelGrid_7.setColumns("2");
        int _jspx_eval_h_panelGrid_7 = _jspx_th_h_panelGrid_7.doStartTag();
        if (_jspx_eval_h_panelGrid_7 != Tag.SKIP_BODY) {
            out.write(_jsp_string35);
            out.write(_jsp_string28);
            // Labels must come before their fields so each label lands in the left column of its
            // row.
            if (_jspx_meth_usmc_outputLabel_34(_jspx_th_h_panelGrid_7, _jspx_page_context))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_28(_jspx_th_h_panelGrid_7, _jspx_page_context))
                return true;
            out.write(_jsp_string38);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_35(_jspx_th_h_panelGrid_7, _jspx_page_context))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_29(_jspx_th_h_panelGrid_7, _jspx_page_context))
                return true;
            out.write(_jsp_string57);
        }
        if (_jspx_th_h_panelGrid_7.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_h_panelGrid_7.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_h_panelGrid_7.release();
        return false;
    }
    
    /**
     * Body of the authorize step. Children are laid out in call order: a message box, two nested
     * panel boxes, then the credential grid.
     */
    private boolean _jspx_meth_hx_panelBox_6(JspTag _jspx_th_f_subview_4,
            PageContext _jspx_page_context) throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  hx:panelBox
      PanelBoxTag _jspx_th_hx_panelBox_6 = new PanelBoxTag();
        _jspx_th_hx_panelBox_6.setPageContext(_jspx_page_context);
        _jspx_th_hx_panelBox_6.setParent((Tag) _jspx_th_f_subview_4);
        _jspx_th_hx_panelBox_6.setLayout("pageDirection");
        _jspx_th_hx_panelBox_6.setId("authorize_authorize");
        _jspx_th_hx_panelBox_6.setStyleClass("esaPanelNoPadding");
        int _jspx_eval_hx_panelBox_6 = _jspx_th_hx_panelBox_6.doStartTag();
        if (_jspx_eval_hx_panelBox_6 != Tag.SKIP_BODY) {
            out.write(_jsp_string15);
            if (_jspx_meth_usmc_messageBox_3(_jspx_th_hx_panelBox_6, _jspx_page_context))
                return true;
            out.write(_jsp_string51);
            if (_jspx_meth_hx_panelBox_7(_jspx_th_hx_panelBox_6, _jspx_page_context))
                return true;
            out.write(_jsp_string15);
            if (_jspx_meth_hx_panelBox_8(_jspx_th_hx_panelBox_6, _jspx_page_context))
                return true;
            out.write(_jsp_string58);
            if (_jspx_meth_h_panelGrid_7(_jspx_th_hx_panelBox_6, _jspx_page_context))
                return true;
            out.write(_jsp_string59);
        }
        if (_jspx_th_hx_panelBox_6.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_hx_panelBox_6.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_hx_panelBox_6.release();
        return false;
    }
    
    /**
     * Subview holding the authorize step. It is a naming container, so the client ids of its
     * children are prefixed with "authorizePanel".
     */
    private boolean _jspx_meth_f_subview_4(JspTag _jspx_th_f_facet_4,
            PageContext _jspx_page_context) throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  f:subview
      SubviewTag _jspx_th_f_subview_4 = new SubviewTag();
        _jspx_th_f_subview_4.setPageContext(_jspx_page_context);
        _jspx_th_f_subview_4.setParent((Tag) _jspx_th_f_facet_4);
        _jspx_th_f_subview_4.setId("authorizePanel");
        // The panel renders only while the wizard's state machine reports the authorize step as
        // selected. It is evaluated against the same bean that is bound to the wizard in
        // _jspx_meth_exfaces_wizard_0.
        _jspx_th_f_subview_4.setRendered("#{gettingStartedStateMachine.authorizeStepSelected}");
        int _jspx_eval_f_subview_4 = _jspx_th_f_subview_4.doStartTag();
        if (_jspx_eval_f_subview_4 != Tag.SKIP_BODY) {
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
            if (_jspx_meth_hx_panelBox_6(_jspx_th_f_subview_4, _jspx_page_context))
                return true;
            out.write(_jsp_string1);
            out.write(_jsp_string13);
        }
        if (_jspx_th_f_subview_4.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_f_subview_4.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_f_subview_4.release();
        return false;
    }
    
    /**
     * Registers the authorize subview as a facet of the wizard component.
     */
    private boolean _jspx_meth_f_facet_4(JspTag _jspx_th_exfaces_wizard_0,
            PageContext _jspx_page_context) throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  f:facet
      FacetTag _jspx_th_f_facet_4 = new FacetTag();
        _jspx_th_f_facet_4.setPageContext(_jspx_page_context);
        _jspx_th_f_facet_4.setParent((Tag) _jspx_th_exfaces_wizard_0);
        // The facet is stored on the wizard under this name. Anything that looks the panel up by
        // name depends on this exact string.
        _jspx_th_f_facet_4.setName("authorizePanelFacet");
        int _jspx_eval_f_facet_4 = _jspx_th_f_facet_4.doStartTag();
        if (_jspx_eval_f_facet_4 != Tag.SKIP_BODY) {
            // The body is written straight to the current writer and repeats while doAfterBody
            // returns EVAL_BODY_AGAIN. Any other value ends the loop.
            do {
                out.write(_jsp_string31);
                if (_jspx_meth_f_subview_4(_jspx_th_f_facet_4, _jspx_page_context))
                    return true;
                out.write(_jsp_string28);
                int evalDoAfterBody = _jspx_th_f_facet_4.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_f_facet_4.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_f_facet_4.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_f_facet_4.release();
        return false;
    }

        
    /**
     * Message box at the top of the summary step. It takes its messages from messageBoxBean, and
     * the bean handles the close, help and response events.
     */
    private boolean _jspx_meth_usmc_messageBox_4(JspTag _jspx_th_hx_panelBox_9,
            PageContext _jspx_page_context) throws Throwable {
        _jspx_page_context.getOut();
        //  usmc:messageBox
      MessageBoxTag _jspx_th_usmc_messageBox_4 = new MessageBoxTag();
        _jspx_th_usmc_messageBox_4.setPageContext(_jspx_page_context);
        _jspx_th_usmc_messageBox_4.setParent((Tag) _jspx_th_hx_panelBox_9);
        _jspx_th_usmc_messageBox_4.setId("gettingStartedSummaryPage_messagebox");
        _jspx_th_usmc_messageBox_4
                .setMessageCollection("#{messageBoxBean.messages}");
        _jspx_th_usmc_messageBox_4.setStyleClass("taskInfo");
        _jspx_th_usmc_messageBox_4.setImmediate("true");
        _jspx_th_usmc_messageBox_4.setCloseLinkVisible("true");
        _jspx_th_usmc_messageBox_4.setHelpListener("#{messageBoxBean.handleHelp}");
        _jspx_th_usmc_messageBox_4.setCloseListener("#{messageBoxBean.handleClose}");
        _jspx_th_usmc_messageBox_4.setResponseListener("#{messageBoxBean.handleResponse}");
        _jspx_th_usmc_messageBox_4.doStartTag();
        if (_jspx_th_usmc_messageBox_4.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_usmc_messageBox_4.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_usmc_messageBox_4.release();
        return false;
    }

    /**
     * Header text inside the summary label. Its value comes from the MRI entry named in the
     * binding.
     */
    private boolean _jspx_meth_h_outputText_47(JspTag _jspx_th_h_outputLabel_36,
            PageContext _jspx_page_context) throws Throwable {
        _jspx_page_context.getOut();
        //  h:outputText
        OutputTextTag _jspx_th_h_outputText_47 = new OutputTextTag();
        _jspx_th_h_outputText_47.setPageContext(_jspx_page_context);
        _jspx_th_h_outputText_47.setParent((Tag) _jspx_th_h_outputLabel_36);
        _jspx_th_h_outputText_47.setId("gettingStartedSummaryPage_profileLabelText");
        _jspx_th_h_outputText_47.setStyleClass("outputText");
        _jspx_th_h_outputText_47.setValue("#{MRI.GETTINGSTARTED_SUMMARY_HEADER}");
        _jspx_th_h_outputText_47.doStartTag();
        if (_jspx_th_h_outputText_47.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_47.release();
            return true; // SKIP_PAGE_RESPONSE
        }
        _jspx_th_h_outputText_47.release();
        return false;
    }

    /**
     * Label for the summary text area.
     */
    private boolean _jspx_meth_h_outputLabel_36(JspTag _jspx_th_hx_panelBox_11, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  h:outputLabel
      OutputLabelTag _jspx_th_h_outputLabel_36 = new OutputLabelTag();
        _jspx_th_h_outputLabel_36.setPageContext(_jspx_page_context);
        _jspx_th_h_outputLabel_36.setParent((Tag) _jspx_th_hx_panelBox_11);
        _jspx_th_h_outputLabel_36.setId("gettingStartedSummaryPage_profileLabel");
        _jspx_th_h_outputLabel_36.setStyleClass("outputLabel");
        // This must match the id "textAreaId" given in _jspx_meth_h_inputTextarea_0. Both sit
        // inside the "summaryPanel" subview, so the name resolves there.
        _jspx_th_h_outputLabel_36.setFor("textAreaId");
        int _jspx_eval_h_outputLabel_36 = _jspx_th_h_outputLabel_36.doStartTag();
        if (_jspx_eval_h_outputLabel_36 != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_47(_jspx_th_h_outputLabel_36, _jspx_page_context))
                return true;
            out.write(_jsp_string60);
        }
        if (_jspx_th_h_outputLabel_36.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_h_outputLabel_36.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_h_outputLabel_36.release();
        return false;
    }

    /**
     * Single-line panel box holding the summary header label.
     */
    private boolean _jspx_meth_hx_panelBox_11(JspTag _jspx_th_hx_panelBox_10, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  hx:panelBox
      PanelBoxTag _jspx_th_hx_panelBox_11 = new PanelBoxTag();
        _jspx_th_hx_panelBox_11.setPageContext(_jspx_page_context);
        _jspx_th_hx_panelBox_11.setParent((Tag) _jspx_th_hx_panelBox_10);
        _jspx_th_hx_panelBox_11.setId("gettingStartedSummaryPage_profileNameLayout");
        _jspx_th_hx_panelBox_11.setLayout("lineDirection");
        _jspx_th_hx_panelBox_11.setStyleClass("esaPanelNoPadding");
        int _jspx_eval_hx_panelBox_11 = _jspx_th_hx_panelBox_11.doStartTag();
        if (_jspx_eval_hx_panelBox_11 != Tag.SKIP_BODY) {
            out.write(_jsp_string28);
            if (_jspx_meth_h_outputLabel_36(_jspx_th_hx_panelBox_11, _jspx_page_context))
                return true;
            out.write(_jsp_string16);
        }
        if (_jspx_th_hx_panelBox_11.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_hx_panelBox_11.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_hx_panelBox_11.release();
        return false;
    }

    /**
     * Full-width panel box around the summary header row.
     */
    private boolean _jspx_meth_hx_panelBox_10(JspTag _jspx_th_hx_panelBox_9, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  hx:panelBox
      PanelBoxTag _jspx_th_hx_panelBox_10 = new PanelBoxTag();
        _jspx_th_hx_panelBox_10.setPageContext(_jspx_page_context);
        _jspx_th_hx_panelBox_10.setParent((Tag) _jspx_th_hx_panelBox_9);
        _jspx_th_hx_panelBox_10.setId("gettingStartedSummaryPage_selectionLayout");
        _jspx_th_hx_panelBox_10.setLayout("pageDirection");
        _jspx_th_hx_panelBox_10.setWidth("100%");
        _jspx_th_hx_panelBox_10.setStyleClass("esaPanelNoPadding");
        // A literal "true", so this attribute never hides the panel.
        _jspx_th_hx_panelBox_10.setRendered("true");
        int _jspx_eval_hx_panelBox_10 = _jspx_th_hx_panelBox_10.doStartTag();
        if (_jspx_eval_hx_panelBox_10 != Tag.SKIP_BODY) {
            out.write(_jsp_string16);
            if (_jspx_meth_hx_panelBox_11(_jspx_th_hx_panelBox_10, _jspx_page_context))
                return true;
            out.write(_jsp_string61);
        }
        if (_jspx_th_hx_panelBox_10.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_hx_panelBox_10.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_hx_panelBox_10.release();
        return false;
    }

    /**
     * Text area showing gettingStartedSummaryPageBean.summary at 85 columns by 13 rows.
     */
    private boolean _jspx_meth_h_inputTextarea_0(JspTag _jspx_th_hx_panelBox_9, PageContext _jspx_page_context)
            throws Throwable {
        _jspx_page_context.getOut();
        //  h:inputTextarea
        InputTextareaTag _jspx_th_h_inputTextarea_0 = new InputTextareaTag();
        _jspx_th_h_inputTextarea_0.setPageContext(_jspx_page_context);
        _jspx_th_h_inputTextarea_0.setParent((Tag) _jspx_th_hx_panelBox_9);
        _jspx_th_h_inputTextarea_0.setId("textAreaId");
        _jspx_th_h_inputTextarea_0.setStyleClass("esaSummaryPanel");
        _jspx_th_h_inputTextarea_0.setValue("#{gettingStartedSummaryPageBean.summary}");
        // Read-only, so the summary is shown but cannot be edited.
        _jspx_th_h_inputTextarea_0.setReadonly("true");
        _jspx_th_h_inputTextarea_0.setCols("85");
        _jspx_th_h_inputTextarea_0.setRows("13");
        _jspx_th_h_inputTextarea_0.doStartTag();
        if (_jspx_th_h_inputTextarea_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputTextarea_0.release();
            return true; // SKIP_PAGE_RESPONSE
        }
        _jspx_th_h_inputTextarea_0.release();
        return false;
    }

    /**
     * Body of the summary step, laid out in call order: message box, header row, then the summary
     * text area.
     */
    private boolean _jspx_meth_hx_panelBox_9(JspTag _jspx_th_f_subview_5, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  hx:panelBox
      PanelBoxTag _jspx_th_hx_panelBox_9 = new PanelBoxTag();
        _jspx_th_hx_panelBox_9.setPageContext(_jspx_page_context);
        _jspx_th_hx_panelBox_9.setParent((Tag) _jspx_th_f_subview_5);
        _jspx_th_hx_panelBox_9.setId("gettingStartedSummaryPage_layout");
        _jspx_th_hx_panelBox_9.setLayout("pageDirection");
        _jspx_th_hx_panelBox_9.setWidth("100%");
        _jspx_th_hx_panelBox_9.setStyleClass("esaPanelNoPadding");
        int _jspx_eval_hx_panelBox_9 = _jspx_th_hx_panelBox_9.doStartTag();
        if (_jspx_eval_hx_panelBox_9 != Tag.SKIP_BODY) {
            out.write(_jsp_string15);
            if (_jspx_meth_usmc_messageBox_4(_jspx_th_hx_panelBox_9, _jspx_page_context))
                return true;
            out.write(_jsp_string15);
            if (_jspx_meth_hx_panelBox_10(_jspx_th_hx_panelBox_9, _jspx_page_context))
                return true;
            out.write(_jsp_string62);
            if (_jspx_meth_h_inputTextarea_0(_jspx_th_hx_panelBox_9, _jspx_page_context))
                return true;
            out.write(_jsp_string63);
        }
        if (_jspx_th_hx_panelBox_9.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_hx_panelBox_9.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_hx_panelBox_9.release();
        return false;
    }

    /**
     * Subview holding the summary step. It is a naming container, so the client ids of its
     * children are prefixed with "summaryPanel".
     */
    private boolean _jspx_meth_f_subview_5(JspTag _jspx_th_f_facet_5, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  f:subview
      SubviewTag _jspx_th_f_subview_5 = new SubviewTag();
        _jspx_th_f_subview_5.setPageContext(_jspx_page_context);
        _jspx_th_f_subview_5.setParent((Tag) _jspx_th_f_facet_5);
        _jspx_th_f_subview_5.setId("summaryPanel");
        // The panel renders only while the state machine reports the summary step as selected.
        _jspx_th_f_subview_5.setRendered("#{gettingStartedStateMachine.summaryStepSelected}");
        int _jspx_eval_f_subview_5 = _jspx_th_f_subview_5.doStartTag();
        if (_jspx_eval_f_subview_5 != Tag.SKIP_BODY) {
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
            if (_jspx_meth_hx_panelBox_9(_jspx_th_f_subview_5, _jspx_page_context))
                return true;
            out.write(_jsp_string1);
            out.write(_jsp_string13);
        }
        if (_jspx_th_f_subview_5.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_f_subview_5.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_f_subview_5.release();
        return false;
    }

    /**
     * Registers the summary subview as a facet of the wizard under "summaryPanelFacet". It uses
     * the same loop protocol as _jspx_meth_f_facet_4.
     */
    private boolean _jspx_meth_f_facet_5(JspTag _jspx_th_exfaces_wizard_0, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  f:facet
      FacetTag _jspx_th_f_facet_5 = new FacetTag();
        _jspx_th_f_facet_5.setPageContext(_jspx_page_context);
        _jspx_th_f_facet_5.setParent((Tag) _jspx_th_exfaces_wizard_0);
        _jspx_th_f_facet_5.setName("summaryPanelFacet");
        int _jspx_eval_f_facet_5 = _jspx_th_f_facet_5.doStartTag();
        if (_jspx_eval_f_facet_5 != Tag.SKIP_BODY) {
            do {
                out.write(_jsp_string31);
                if (_jspx_meth_f_subview_5(_jspx_th_f_facet_5, _jspx_page_context))
                    return true;
                out.write(_jsp_string28);
                int evalDoAfterBody = _jspx_th_f_facet_5.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_f_facet_5.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_f_facet_5.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_f_facet_5.release();
        return false;
    }

    /**
     * Renders the wizard and its six step facets. The wizard is driven by
     * gettingStartedStateMachine, the same bean the subviews use to decide which step is visible.
     */
    private boolean _jspx_meth_exfaces_wizard_0(JspTag _jspx_th_hx_panelBox_0, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  exfaces:wizard
      WizardTag _jspx_th_exfaces_wizard_0 = new WizardTag();
        _jspx_th_exfaces_wizard_0.setPageContext(_jspx_page_context);
        _jspx_th_exfaces_wizard_0.setParent((Tag) _jspx_th_hx_panelBox_0);
        _jspx_th_exfaces_wizard_0.setId("gettingStartedWizard_wizard");
        _jspx_th_exfaces_wizard_0.setStateMachine("#{gettingStartedStateMachine}");
        // The wizard is not rendered once taskLaunchBean reports the task as launched.
        _jspx_th_exfaces_wizard_0.setRendered("#{!taskLaunchBean.launched}");
        int _jspx_eval_exfaces_wizard_0 = _jspx_th_exfaces_wizard_0.doStartTag();
        if (_jspx_eval_exfaces_wizard_0 != Tag.SKIP_BODY) {
            // buffered body: write into a pushed body content
            if (_jspx_eval_exfaces_wizard_0 != Tag.EVAL_BODY_INCLUDE) {
                // For a buffered body, the output of the body goes into a new BodyContent handed
                // to the tag instead of the page writer. Every pushBody must be matched by a
                // popBody so the enclosing tags get their writer back.
                out = _jspx_page_context.pushBody();
                _jspx_th_exfaces_wizard_0.setBodyContent((BodyContent) out);
                _jspx_th_exfaces_wizard_0.doInitBody();
            }
            // The body repeats while doAfterBody returns EVAL_BODY_AGAIN.
            do {
                // Facets are added in order 0 to 5. Facets 4 and 5 are the authorize and summary
                // steps.
                out.write(_jsp_string12);
                if (_jspx_meth_f_facet_0(_jspx_th_exfaces_wizard_0, _jspx_page_context))
                    return true;
                out.write(_jsp_string28);
                if (_jspx_meth_f_facet_1(_jspx_th_exfaces_wizard_0, _jspx_page_context))
                    return true;
                out.write(_jsp_string28);
                if (_jspx_meth_f_facet_2(_jspx_th_exfaces_wizard_0, _jspx_page_context))
                    return true;
                out.write(_jsp_string28);
                if (_jspx_meth_f_facet_3(_jspx_th_exfaces_wizard_0, _jspx_page_context))
                    return true;
                out.write(_jsp_string28);
                if (_jspx_meth_f_facet_4(_jspx_th_exfaces_wizard_0, _jspx_page_context))
                    return true;
                out.write(_jsp_string28);
                if (_jspx_meth_f_facet_5(_jspx_th_exfaces_wizard_0, _jspx_page_context))
                    return true;
                out.write(_jsp_string64);
                int evalDoAfterBody = _jspx_th_exfaces_wizard_0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            // Restores the enclosing writer. This only happens when pushBody was called above.
            if (_jspx_eval_exfaces_wizard_0 != Tag.EVAL_BODY_INCLUDE)
                _jspx_page_context.popBody();
        }
        if (_jspx_th_exfaces_wizard_0.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_exfaces_wizard_0.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_exfaces_wizard_0.release();
        return false;
    }

    /**
     * Outer full-width panel. It puts the ajaxRefreshSubmit child ahead of the wizard.
     */
    private boolean _jspx_meth_hx_panelBox_0(JspTag _jspx_th_usmc_form_0, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  hx:panelBox
      PanelBoxTag _jspx_th_hx_panelBox_0 = new PanelBoxTag();
        _jspx_th_hx_panelBox_0.setPageContext(_jspx_page_context);
        _jspx_th_hx_panelBox_0.setParent((Tag) _jspx_th_usmc_form_0);
        _jspx_th_hx_panelBox_0.setId("main_panelBox");
        _jspx_th_hx_panelBox_0.setLayout("pageDirection");
        _jspx_th_hx_panelBox_0.setStyleClass("esaPanelNoPadding");
        _jspx_th_hx_panelBox_0.setWidth("100%");
        int _jspx_eval_hx_panelBox_0 = _jspx_th_hx_panelBox_0.doStartTag();
        if (_jspx_eval_hx_panelBox_0 != Tag.SKIP_BODY) {
            out.write(_jsp_string10);
            if (_jspx_meth_hx_ajaxRefreshSubmit_0(_jspx_th_hx_panelBox_0, _jspx_page_context))
                return true;
            out.write(_jsp_string11);
            if (_jspx_meth_exfaces_wizard_0(_jspx_th_hx_panelBox_0, _jspx_page_context))
                return true;
            out.write(_jsp_string16);
        }
        if (_jspx_th_hx_panelBox_0.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_hx_panelBox_0.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_hx_panelBox_0.release();
        return false;
    }

    /**
     * Form enclosing the whole wizard, so inputs in every step are submitted together.
     */
    private boolean _jspx_meth_usmc_form_0(JspTag _jspx_th_hx_scriptCollector_0, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  usmc:form
      UsmcFormTag _jspx_th_usmc_form_0 = new UsmcFormTag();
        _jspx_th_usmc_form_0.setPageContext(_jspx_page_context);
        _jspx_th_usmc_form_0.setParent((Tag) _jspx_th_hx_scriptCollector_0);
        _jspx_th_usmc_form_0.setId("gettingStartedWizard_form");
        _jspx_th_usmc_form_0.setIncludeErrorMessageWidget("false");
        int _jspx_eval_usmc_form_0 = _jspx_th_usmc_form_0.doStartTag();
        if (_jspx_eval_usmc_form_0 != Tag.SKIP_BODY) {
            out.write(_jsp_string9);
            if (_jspx_meth_hx_panelBox_0(_jspx_th_usmc_form_0, _jspx_page_context))
                return true;
            out.write(_jsp_string52);
        }
        if (_jspx_th_usmc_form_0.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_usmc_form_0.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_usmc_form_0.release();
        return false;
    }

    /**
     * Script collector wrapping the form. It is the only child of the view.
     */
    private boolean _jspx_meth_hx_scriptCollector_0(JspTag _jspx_th_f_view_0, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  hx:scriptCollector
      ScriptCollectorTag _jspx_th_hx_scriptCollector_0 = new ScriptCollectorTag();
        _jspx_th_hx_scriptCollector_0.setPageContext(_jspx_page_context);
        _jspx_th_hx_scriptCollector_0.setParent((Tag) _jspx_th_f_view_0);
        _jspx_th_hx_scriptCollector_0.setId("gettingStartedWizard_scriptCollector");
        int _jspx_eval_hx_scriptCollector_0 = _jspx_th_hx_scriptCollector_0.doStartTag();
        if (_jspx_eval_hx_scriptCollector_0 != Tag.SKIP_BODY) {
            out.write(_jsp_string8);
            if (_jspx_meth_usmc_form_0(_jspx_th_hx_scriptCollector_0, _jspx_page_context))
                return true;
            out.write(_jsp_string18);
        }
        if (_jspx_th_hx_scriptCollector_0.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_hx_scriptCollector_0.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_hx_scriptCollector_0.release();
        return false;
    }

    /**
     * Root of the tag tree. Every other _jspx_meth_ method on this page runs inside this call.
     */
    private boolean _jspx_meth_f_view_0(PageContext _jspx_page_context) throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  f:view
      ViewTag _jspx_th_f_view_0 = new ViewTag();
        _jspx_th_f_view_0.setPageContext(_jspx_page_context);
        // The view is the outermost tag, so it has no parent tag.
        _jspx_th_f_view_0.setParent(null);
        int _jspx_eval_f_view_0 = _jspx_th_f_view_0.doStartTag();
        if (_jspx_eval_f_view_0 != Tag.SKIP_BODY) {
            // buffered body: write into a pushed body content
            if (_jspx_eval_f_view_0 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_f_view_0.setBodyContent((BodyContent) out);
                _jspx_th_f_view_0.doInitBody();
            }
            do {
                out.write(_jsp_string7);
                if (_jspx_meth_hx_scriptCollector_0(_jspx_th_f_view_0, _jspx_page_context))
                    return true;
                out.write(_jsp_string43);
                int evalDoAfterBody = _jspx_th_f_view_0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_f_view_0 != Tag.EVAL_BODY_INCLUDE)
                _jspx_page_context.popBody();
        }
        if (_jspx_th_f_view_0.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_th_f_view_0.release();
          return true; // SKIP_PAGE_RESPONSE
        }
      _jspx_th_f_view_0.release();
        return false;
    }

  /**
   * Template text written between tags. Several arrays are written from many places, for example
   * _jsp_string28 between sibling tags and _jsp_string1 in repeated runs, so editing one changes
   * every place that writes it.
   */
  private static final char _jsp_string1[];

  private static final char _jsp_string2[];

  private static final char _jsp_string7[];

  private static final char _jsp_string8[];

  private static final char _jsp_string9[];

  private static final char _jsp_string10[];

  private static final char _jsp_string11[];

  private static final char _jsp_string12[];

  private static final char _jsp_string13[];

  private static final char _jsp_string14[];

  private static final char _jsp_string15[];

  private static final char _jsp_string16[];

  private static final char _jsp_string18[];

  private static final char _jsp_string28[];

  private static final char _jsp_string31[];

  private static final char _jsp_string35[];

  private static final char _jsp_string38[];

  private static final char _jsp_string43[];

  private static final char _jsp_string51[];

  private static final char _jsp_string52[];

  private static final char _jsp_string57[];

  private static final char _jsp_string58[];

  private static final char _jsp_string59[];

  private static final char _jsp_string60[];

  private static final char _jsp_string61[];

  private static final char _jsp_string62[];

  private static final char _jsp_string63[];

  private static final char _jsp_string64[];

}
