package cynovik.jsps.wizard;
import com.ibm.faces.taglib.html_extended.PanelBoxTag;
import com.ibm.usmi.console.widgets.MessageBoxTag;
import com.ibm.usmi.console.widgets.UsmcOutputLabelTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.sun.faces.taglib.html_basic.InputTextTag;
import com.sun.faces.taglib.html_basic.OutputTextTag;
import com.sun.faces.taglib.html_basic.PanelGridTag;
import com.sun.faces.taglib.html_basic.SelectBooleanCheckboxTag;
import com.sun.faces.taglib.jsf_core.SubviewTag;

import javax.faces.webapp.AttributeTag;
import javax.faces.webapp.FacetTag;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

// Generated page class for the getting-started wizard: system location panel,
// altitude and other-information fields, and the automatic monitoring section.
public final class _GettingStartedWizard extends HttpJspBase
    implements JspClassInformation {

    /**
     * Static template text is written verbatim between the tag calls. It is shared by every
     * request for this page.
     */
    private static final char[] _jsp_string1;
    private static final char[] _jsp_string2;
    private static final char[] _jsp_string13;
    private static final char[] _jsp_string14;
    private static final char[] _jsp_string15;
    private static final char[] _jsp_string28;
    private static final char[] _jsp_string31;
    private static final char[] _jsp_string34;
    private static final char[] _jsp_string35;
    private static final char[] _jsp_string39;
    private static final char[] _jsp_string43;
    private static final char[] _jsp_string44;
    private static final char[] _jsp_string45;
    private static final char[] _jsp_string46;
    private static final char[] _jsp_string47;
    private static final char[] _jsp_string48;
    private static final char[] _jsp_string49;

    /**
     * Builds the displaced-height input inside panelGrid_3. It returns true only when some tag's
     * doEndTag returned SKIP_PAGE. Every caller then stops writing and returns true in turn, so
     * the rest of the page is not evaluated. All the _jspx_meth_ methods here keep this contract.
     */
    private boolean _jspx_meth_h_inputText_25(JspTag _jspx_th_h_panelGrid_3, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  h:inputText
        InputTextTag _jspx_th_h_inputText_25 = new InputTextTag();
        // The page context and parent must be set before doStartTag, because the tag uses its
        // parent to find the enclosing component.
        _jspx_th_h_inputText_25.setPageContext(pageContext);
        _jspx_th_h_inputText_25.setParent((Tag) _jspx_th_h_panelGrid_3);
        _jspx_th_h_inputText_25.setId("displacedHeight_inputText");
        _jspx_th_h_inputText_25.setStyleClass("inputText");
        _jspx_th_h_inputText_25.setValue("#{systemLocationBean.displacedHeight}");
        _jspx_th_h_inputText_25.setValidator("#{systemLocationBean.validateNumber}");
        _jspx_th_h_inputText_25.setSize("64");
        int _jspx_eval_h_inputText_25 = _jspx_th_h_inputText_25.doStartTag();
        // The body, holding the two attribute children and the template text, runs only when
        // doStartTag does not return SKIP_BODY. The tag is still ended by doEndTag either way.
        if (_jspx_eval_h_inputText_25 != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            // The attribute children run after doStartTag, when the input component already exists
            // for them to attach to. They are added in order, attribute_0 and then attribute_1.
            if (_jspx_meth_f_attribute_0(_jspx_th_h_inputText_25, pageContext))
                return true;
            out.write(_jsp_string13);
            if (_jspx_meth_f_attribute_1(_jspx_th_h_inputText_25, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        // SKIP_PAGE means nothing after this tag may be evaluated. The handler is released on both
        // the skip and the normal path before returning.
        if (_jspx_th_h_inputText_25.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_25.release();
            return true;
        }
        _jspx_th_h_inputText_25.release();
        return false;
    }

    /**
     * Writes the altitude label text from the MRI bundle as the body of
     * _jspx_meth_usmc_outputLabel_30.
     */
    private boolean _jspx_meth_h_outputText_34(JspTag _jspx_th_usmc_outputLabel_30, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  h:outputText
        OutputTextTag _jspx_th_h_outputText_34 = new OutputTextTag();
        _jspx_th_h_outputText_34.setPageContext(pageContext);
        _jspx_th_h_outputText_34.setParent((Tag) _jspx_th_usmc_outputLabel_30);
        _jspx_th_h_outputText_34.setId("altitude_outputText");
        _jspx_th_h_outputText_34.setStyleClass("outputText");
        _jspx_th_h_outputText_34.setValue("#{MRI.GETTINGSTARTED_LOCATION_ALTITUDE}");
        // The result of doStartTag is not checked because this tag has no body to evaluate.
        _jspx_th_h_outputText_34.doStartTag();
        if (_jspx_th_h_outputText_34.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_34.release();
            return true;
        }
        _jspx_th_h_outputText_34.release();
        return false;
    }

    private boolean _jspx_meth_usmc_outputLabel_30(JspTag _jspx_th_h_panelGrid_3, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  usmc:outputLabel
        UsmcOutputLabelTag _jspx_th_usmc_outputLabel_30 = new UsmcOutputLabelTag();
        _jspx_th_usmc_outputLabel_30.setPageContext(pageContext);
        _jspx_th_usmc_outputLabel_30.setParent((Tag) _jspx_th_h_panelGrid_3);
        _jspx_th_usmc_outputLabel_30.setId("altitude_outputLabel");
        _jspx_th_usmc_outputLabel_30.setStyleClass("outputLabel");
        // This must equal the id set in _jspx_meth_h_inputText_26. If one is renamed without the
        // other, the label no longer points at the altitude field.
        _jspx_th_usmc_outputLabel_30.setFor("altitude_inputText");
        int _jspx_eval_usmc_outputLabel_30 = _jspx_th_usmc_outputLabel_30.doStartTag();
        if (_jspx_eval_usmc_outputLabel_30 != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_34(_jspx_th_usmc_outputLabel_30, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_usmc_outputLabel_30.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_usmc_outputLabel_30.release();
            return true;
        }
        _jspx_th_usmc_outputLabel_30.release();
        return false;
    }

    /**
     * Marks the altitude input as taking a floating-point number.
     */
    private boolean _jspx_meth_f_attribute_2(JspTag _jspx_th_h_inputText_26, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  f:attribute
        AttributeTag _jspx_th_f_attribute_2 = new AttributeTag();
        _jspx_th_f_attribute_2.setPageContext(pageContext);
        _jspx_th_f_attribute_2.setParent((Tag) _jspx_th_h_inputText_26);
        // f:attribute stores this name/value pair in the enclosing input component's attribute
        // map. The value is the string literal "true", not a boolean.
        _jspx_th_f_attribute_2.setName("floatNumber");
        _jspx_th_f_attribute_2.setValue("true");
        _jspx_th_f_attribute_2.doStartTag();
        if (_jspx_th_f_attribute_2.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_f_attribute_2.release();
            return true;
        }
        _jspx_th_f_attribute_2.release();
        return false;
    }

    private boolean _jspx_meth_f_attribute_3(JspTag _jspx_th_h_inputText_26, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  f:attribute
        AttributeTag _jspx_th_f_attribute_3 = new AttributeTag();
        _jspx_th_f_attribute_3.setPageContext(pageContext);
        _jspx_th_f_attribute_3.setParent((Tag) _jspx_th_h_inputText_26);
        _jspx_th_f_attribute_3.setName("fieldName");
        // The field name uses the same message key as the altitude label text in
        // _jspx_meth_h_outputText_34, so it reads the same as the visible label.
        _jspx_th_f_attribute_3.setValue("#{MRI.GETTINGSTARTED_LOCATION_ALTITUDE}");
        _jspx_th_f_attribute_3.doStartTag();
        if (_jspx_th_f_attribute_3.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_f_attribute_3.release();
            return true;
        }
        _jspx_th_f_attribute_3.release();
        return false;
    }

    private boolean _jspx_meth_h_inputText_26(JspTag _jspx_th_h_panelGrid_3, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  h:inputText
        InputTextTag _jspx_th_h_inputText_26 = new InputTextTag();
        _jspx_th_h_inputText_26.setPageContext(pageContext);
        _jspx_th_h_inputText_26.setParent((Tag) _jspx_th_h_panelGrid_3);
        // This id is the target of setFor in _jspx_meth_usmc_outputLabel_30.
        _jspx_th_h_inputText_26.setId("altitude_inputText");
        _jspx_th_h_inputText_26.setStyleClass("inputText");
        _jspx_th_h_inputText_26.setValue("#{systemLocationBean.altitude}");
        // Altitude and displaced height share one validator method. The attribute children below
        // set what differs between them on the component.
        _jspx_th_h_inputText_26.setValidator("#{systemLocationBean.validateNumber}");
        // Size is the display width of the text box in characters, not a limit on the input
        // length.
        _jspx_th_h_inputText_26.setSize("64");
        int _jspx_eval_h_inputText_26 = _jspx_th_h_inputText_26.doStartTag();
        if (_jspx_eval_h_inputText_26 != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_f_attribute_2(_jspx_th_h_inputText_26, pageContext))
                return true;
            out.write(_jsp_string13);
            if (_jspx_meth_f_attribute_3(_jspx_th_h_inputText_26, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_inputText_26.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_26.release();
            return true;
        }
        _jspx_th_h_inputText_26.release();
        return false;
    }

    private boolean _jspx_meth_h_outputText_35(JspTag _jspx_th_usmc_outputLabel_31, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  h:outputText
        OutputTextTag _jspx_th_h_outputText_35 = new OutputTextTag();
        _jspx_th_h_outputText_35.setPageContext(pageContext);
        _jspx_th_h_outputText_35.setParent((Tag) _jspx_th_usmc_outputLabel_31);
        _jspx_th_h_outputText_35.setId("otherInformation_outputText");
        _jspx_th_h_outputText_35.setStyleClass("outputText");
        _jspx_th_h_outputText_35.setValue("#{MRI.GETTINGSTARTED_LOCATION_OTHER_INFORMATION}");
        _jspx_th_h_outputText_35.doStartTag();
        if (_jspx_th_h_outputText_35.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_35.release();
            return true;
        }
        _jspx_th_h_outputText_35.release();
        return false;
    }

    private boolean _jspx_meth_usmc_outputLabel_31(JspTag _jspx_th_h_panelGrid_3, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  usmc:outputLabel
        UsmcOutputLabelTag _jspx_th_usmc_outputLabel_31 = new UsmcOutputLabelTag();
        _jspx_th_usmc_outputLabel_31.setPageContext(pageContext);
        _jspx_th_usmc_outputLabel_31.setParent((Tag) _jspx_th_h_panelGrid_3);
        _jspx_th_usmc_outputLabel_31.setId("otherInformation_outputLabel");
        _jspx_th_usmc_outputLabel_31.setStyleClass("outputLabel");
        // This must equal the id set in _jspx_meth_h_inputText_27.
        _jspx_th_usmc_outputLabel_31.setFor("otherInformation_inputText");
        int _jspx_eval_usmc_outputLabel_31 = _jspx_th_usmc_outputLabel_31.doStartTag();
        if (_jspx_eval_usmc_outputLabel_31 != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_35(_jspx_th_usmc_outputLabel_31, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_usmc_outputLabel_31.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_usmc_outputLabel_31.release();
            return true;
        }
        _jspx_th_usmc_outputLabel_31.release();
        return false;
    }

    /**
     * The other-information input sets no validator and no attribute children, unlike the altitude
     * and displaced-height fields. It has no body, so the result of doStartTag is not checked.
     */
    private boolean _jspx_meth_h_inputText_27(JspTag _jspx_th_h_panelGrid_3, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  h:inputText
        InputTextTag _jspx_th_h_inputText_27 = new InputTextTag();
        _jspx_th_h_inputText_27.setPageContext(pageContext);
        _jspx_th_h_inputText_27.setParent((Tag) _jspx_th_h_panelGrid_3);
        _jspx_th_h_inputText_27.setId("otherInformation_inputText");
        _jspx_th_h_inputText_27.setStyleClass("inputText");
        _jspx_th_h_inputText_27.setValue("#{systemLocationBean.otherInformation}");
        _jspx_th_h_inputText_27.setSize("64");
        _jspx_th_h_inputText_27.doStartTag();
        if (_jspx_th_h_inputText_27.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_27.release();
            return true;
        }
        _jspx_th_h_inputText_27.release();
        return false;
    }

    private boolean _jspx_meth_h_panelGrid_3(JspTag _jspx_th_hx_panelBox_4, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  h:panelGrid
        PanelGridTag _jspx_th_h_panelGrid_3 = new PanelGridTag();
        _jspx_th_h_panelGrid_3.setPageContext(pageContext);
        _jspx_th_h_panelGrid_3.setParent((Tag) _jspx_th_hx_panelBox_4);
        _jspx_th_h_panelGrid_3.setId("systemLocation_panelGrid2");
        _jspx_th_h_panelGrid_3.setStyleClass("panelGrid");
        // The grid has two columns and fills its cells left to right, so each label call must be
        // followed directly by its own field call. There are 14 label/field pairs, 28 children in
        // all: the altitude label is child 25 and lands in row 13, column 1. Adding or removing
        // one child here shifts every later label into the field column.
        _jspx_th_h_panelGrid_3.setColumns("2");
        int _jspx_eval_h_panelGrid_3 = _jspx_th_h_panelGrid_3.doStartTag();
        if (_jspx_eval_h_panelGrid_3 != Tag.SKIP_BODY) {
            out.write(_jsp_string35);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_18(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_15(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string45);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_19(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string39);
            // This is the only row whose second cell is a select menu instead of a text input.
            if (_jspx_meth_h_selectOneMenu_1(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string35);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_20(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_16(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string35);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_21(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_17(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string35);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_22(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_18(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string35);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_23(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_19(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string46);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_24(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_20(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string47);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_25(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_21(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string45);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_26(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_22(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string45);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_27(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_23(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string45);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_28(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_24(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string45);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_29(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_25(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string48);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_30(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_26(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string45);
            out.write(_jsp_string28);
            if (_jspx_meth_usmc_outputLabel_31(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string28);
            if (_jspx_meth_h_inputText_27(_jspx_th_h_panelGrid_3, pageContext))
                return true;
            out.write(_jsp_string34);
        }
        if (_jspx_th_h_panelGrid_3.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_panelGrid_3.release();
            return true;
        }
        _jspx_th_h_panelGrid_3.release();
        return false;
    }

    /**
     * Stacks the message box above the field grid. The order of the two calls below fixes the
     * order on the page.
     */
    private boolean _jspx_meth_hx_panelBox_4(JspTag _jspx_th_f_subview_2, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  hx:panelBox
        PanelBoxTag _jspx_th_hx_panelBox_4 = new PanelBoxTag();
        _jspx_th_hx_panelBox_4.setPageContext(pageContext);
        _jspx_th_hx_panelBox_4.setParent((Tag) _jspx_th_f_subview_2);
        _jspx_th_hx_panelBox_4.setLayout("pageDirection");
        _jspx_th_hx_panelBox_4.setId("systemLocation_systemLocation");
        _jspx_th_hx_panelBox_4.setStyleClass("esaPanelNoPadding");
        int _jspx_eval_hx_panelBox_4 = _jspx_th_hx_panelBox_4.doStartTag();
        if (_jspx_eval_hx_panelBox_4 != Tag.SKIP_BODY) {
            out.write(_jsp_string15);
            if (_jspx_meth_usmc_messageBox_1(_jspx_th_hx_panelBox_4, pageContext))
                return true;
            out.write(_jsp_string44);
            if (_jspx_meth_h_panelGrid_3(_jspx_th_hx_panelBox_4, pageContext))
                return true;
            out.write(_jsp_string49);
        }
        if (_jspx_th_hx_panelBox_4.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_hx_panelBox_4.release();
            return true;
        }
        _jspx_th_hx_panelBox_4.release();
        return false;
    }

    private boolean _jspx_meth_f_subview_2(JspTag _jspx_th_f_facet_2, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  f:subview
        SubviewTag _jspx_th_f_subview_2 = new SubviewTag();
        _jspx_th_f_subview_2.setPageContext(pageContext);
        _jspx_th_f_subview_2.setParent((Tag) _jspx_th_f_facet_2);
        // The subview is a naming container, so ids inside it such as altitude_inputText only need
        // to be unique within this panel. The setFor values on the labels use these plain ids,
        // which resolve inside the same container.
        _jspx_th_f_subview_2.setId("systemLocationPanel");
        // The panel and everything in it are rendered only while this expression is true. The step
        // selection comes from the state machine bean, not from this page.
        _jspx_th_f_subview_2.setRendered("#{gettingStartedStateMachine.systemLocationStepSelected}");
        int _jspx_eval_f_subview_2 = _jspx_th_f_subview_2.doStartTag();
        if (_jspx_eval_f_subview_2 != Tag.SKIP_BODY) {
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
            if (_jspx_meth_hx_panelBox_4(_jspx_th_f_subview_2, pageContext))
                return true;
            out.write(_jsp_string43);
            out.write(_jsp_string13);
        }
        if (_jspx_th_f_subview_2.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_f_subview_2.release();
            return true;
        }
        _jspx_th_f_subview_2.release();
        return false;
    }

    /**
     * Wraps the location subview in a facet. The enclosing component finds this content by the
     * name systemLocationPanelFacet, so that name and the parent's lookup must match.
     */
    private boolean _jspx_meth_f_facet_2(JspTag _jspx_parent_tag, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  f:facet
        FacetTag _jspx_th_f_facet_2 = new FacetTag();
        _jspx_th_f_facet_2.setPageContext(pageContext);
        _jspx_th_f_facet_2.setParent((Tag) _jspx_parent_tag);
        _jspx_th_f_facet_2.setName("systemLocationPanelFacet");
        int _jspx_eval_f_facet_2 = _jspx_th_f_facet_2.doStartTag();
        if (_jspx_eval_f_facet_2 != Tag.SKIP_BODY) {
            // The body repeats only while doAfterBody returns EVAL_BODY_AGAIN. Any other value
            // ends the loop before doEndTag.
            do {
                out.write(_jsp_string31);
                if (_jspx_meth_f_subview_2(_jspx_th_f_facet_2, pageContext))
                    return true;
                out.write(_jsp_string28);
                int evalDoAfterBody = _jspx_th_f_facet_2.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_f_facet_2.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_f_facet_2.release();
            return true;
        }
        _jspx_th_f_facet_2.release();
        return false;
    }

    /**
     * Message box for the automatic-monitoring section. Its messages and its help, close and
     * response listeners are all bound to messageBoxBean.
     */
    private boolean _jspx_meth_usmc_messageBox_2(JspTag _jspx_parent_tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  usmc:messageBox
        MessageBoxTag _jspx_th_usmc_messageBox_2 = new MessageBoxTag();
        _jspx_th_usmc_messageBox_2.setPageContext(pageContext);
        _jspx_th_usmc_messageBox_2.setParent((Tag) _jspx_parent_tag);
        _jspx_th_usmc_messageBox_2.setId("autoEnrollment_messagebox");
        _jspx_th_usmc_messageBox_2.setMessageCollection("#{messageBoxBean.messages}");
        _jspx_th_usmc_messageBox_2.setStyleClass("taskInfo");
        _jspx_th_usmc_messageBox_2.setImmediate("true");
        _jspx_th_usmc_messageBox_2.setCloseLinkVisible("true");
        _jspx_th_usmc_messageBox_2.setHelpListener("#{messageBoxBean.handleHelp}");
        _jspx_th_usmc_messageBox_2.setCloseListener("#{messageBoxBean.handleClose}");
        _jspx_th_usmc_messageBox_2.setResponseListener("#{messageBoxBean.handleResponse}");
        _jspx_th_usmc_messageBox_2.doStartTag();
        if (_jspx_th_usmc_messageBox_2.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_usmc_messageBox_2.release();
            return true;
        }
        _jspx_th_usmc_messageBox_2.release();
        return false;
    }

    private boolean _jspx_meth_h_outputText_36(JspTag _jspx_th_usmc_outputLabel_32, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  h:outputText
        OutputTextTag _jspx_th_h_outputText_36 = new OutputTextTag();
        _jspx_th_h_outputText_36.setPageContext(pageContext);
        _jspx_th_h_outputText_36.setParent((Tag) _jspx_th_usmc_outputLabel_32);
        _jspx_th_h_outputText_36.setValue("#{MRI.AUTOMATICMONITORING_QUESTION}");
        _jspx_th_h_outputText_36.setId("idEnableAutomaticMonitoring");
        _jspx_th_h_outputText_36.doStartTag();
        if (_jspx_th_h_outputText_36.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_36.release();
            return true;
        }
        _jspx_th_h_outputText_36.release();
        return false;
    }

    /**
     * This label has neither a for target nor an id. It serves only as the heading text of the
     * separator grid.
     */
    private boolean _jspx_meth_usmc_outputLabel_32(JspTag _jspx_th_h_panelGrid_5, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  usmc:outputLabel
        UsmcOutputLabelTag _jspx_th_usmc_outputLabel_32 = new UsmcOutputLabelTag();
        _jspx_th_usmc_outputLabel_32.setPageContext(pageContext);
        _jspx_th_usmc_outputLabel_32.setParent((Tag) _jspx_th_h_panelGrid_5);
        _jspx_th_usmc_outputLabel_32.setStyleClass("outputLabelIndent");
        int _jspx_eval_usmc_outputLabel_32 = _jspx_th_usmc_outputLabel_32.doStartTag();
        if (_jspx_eval_usmc_outputLabel_32 != Tag.SKIP_BODY) {
            out.write(_jsp_string14);
            if (_jspx_meth_h_outputText_36(_jspx_th_usmc_outputLabel_32, pageContext))
                return true;
            out.write(_jsp_string13);
        }
        if (_jspx_th_usmc_outputLabel_32.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_usmc_outputLabel_32.release();
            return true;
        }
        _jspx_th_usmc_outputLabel_32.release();
        return false;
    }

    /**
     * A one-column separator grid at full width with no cell padding. Its only child is the
     * automatic-monitoring question label.
     */
    private boolean _jspx_meth_h_panelGrid_5(JspTag _jspx_parent_tag, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  h:panelGrid
        PanelGridTag _jspx_th_h_panelGrid_5 = new PanelGridTag();
        _jspx_th_h_panelGrid_5.setPageContext(pageContext);
        _jspx_th_h_panelGrid_5.setParent((Tag) _jspx_parent_tag);
        _jspx_th_h_panelGrid_5.setStyleClass("panelGrid");
        _jspx_th_h_panelGrid_5.setColumns("1");
        _jspx_th_h_panelGrid_5.setWidth("100%");
        _jspx_th_h_panelGrid_5.setCellpadding("0");
        // Row classes are applied to rows in turn. This grid has one column and a single child, so
        // it has one row, and only the first class is used.
        _jspx_th_h_panelGrid_5.setRowClasses("sectionSeparatorText, sectionSeparatorLine");
        int _jspx_eval_h_panelGrid_5 = _jspx_th_h_panelGrid_5.doStartTag();
        if (_jspx_eval_h_panelGrid_5 != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_usmc_outputLabel_32(_jspx_th_h_panelGrid_5, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_panelGrid_5.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_panelGrid_5.release();
            return true;
        }
        _jspx_th_h_panelGrid_5.release();
        return false;
    }

    /**
     * The checkbox state is bound to automaticMonitoringBean.report. Its id, checkbox1, is the
     * target of _jspx_meth_usmc_outputLabel_33.
     */
    private boolean _jspx_meth_h_selectBooleanCheckbox_1(JspTag _jspx_parent_tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  h:selectBooleanCheckbox
        SelectBooleanCheckboxTag _jspx_th_h_selectBooleanCheckbox_1 = new SelectBooleanCheckboxTag();
        _jspx_th_h_selectBooleanCheckbox_1.setPageContext(pageContext);
        _jspx_th_h_selectBooleanCheckbox_1.setParent((Tag) _jspx_parent_tag);
        _jspx_th_h_selectBooleanCheckbox_1.setId("checkbox1");
        _jspx_th_h_selectBooleanCheckbox_1.setStyleClass("esaCheckboxIndent2");
        _jspx_th_h_selectBooleanCheckbox_1.setOnclick("");
        _jspx_th_h_selectBooleanCheckbox_1.setValue("#{automaticMonitoringBean.report}");
        _jspx_th_h_selectBooleanCheckbox_1.doStartTag();
        if (_jspx_th_h_selectBooleanCheckbox_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_selectBooleanCheckbox_1.release();
            return true;
        }
        _jspx_th_h_selectBooleanCheckbox_1.release();
        return false;
    }

    private boolean _jspx_meth_h_outputText_37(JspTag _jspx_th_usmc_outputLabel_33, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  h:outputText
        OutputTextTag _jspx_th_h_outputText_37 = new OutputTextTag();
        _jspx_th_h_outputText_37.setPageContext(pageContext);
        _jspx_th_h_outputText_37.setParent((Tag) _jspx_th_usmc_outputLabel_33);
        _jspx_th_h_outputText_37.setStyleClass("outputText");
        _jspx_th_h_outputText_37.setValue("#{MRI.AUTOMATICMONITORING_YES}");
        _jspx_th_h_outputText_37.doStartTag();
        if (_jspx_th_h_outputText_37.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_37.release();
            return true;
        }
        _jspx_th_h_outputText_37.release();
        return false;
    }

    /**
     * This label makes the "yes" text next to the automatic-monitoring checkbox point at that
     * checkbox.
     */
    private boolean _jspx_meth_usmc_outputLabel_33(JspTag _jspx_parent_tag, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  usmc:outputLabel
        UsmcOutputLabelTag _jspx_th_usmc_outputLabel_33 = new UsmcOutputLabelTag();
        _jspx_th_usmc_outputLabel_33.setPageContext(pageContext);
        _jspx_th_usmc_outputLabel_33.setParent((Tag) _jspx_parent_tag);
        // This must equal the checkbox id set in _jspx_meth_h_selectBooleanCheckbox_1.
        _jspx_th_usmc_outputLabel_33.setFor("checkbox1");
        int _jspx_eval_usmc_outputLabel_33 = _jspx_th_usmc_outputLabel_33.doStartTag();
        if (_jspx_eval_usmc_outputLabel_33 != Tag.SKIP_BODY) {
            out.write(_jsp_string14);
            if (_jspx_meth_h_outputText_37(_jspx_th_usmc_outputLabel_33, pageContext))
                return true;
            out.write(_jsp_string13);
        }
        if (_jspx_th_usmc_outputLabel_33.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_usmc_outputLabel_33.release();
            return true;
        }
        _jspx_th_usmc_outputLabel_33.release();
        return false;
    }

}
