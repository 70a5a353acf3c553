package cynovik.jsps.wizard;

import com.ibm.usmi.console.widgets.UsmcOutputLabelTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.sun.faces.taglib.html_basic.InputTextTag;
import com.sun.faces.taglib.html_basic.OutputTextTag;

import javax.faces.webapp.AttributeTag;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

// Tag helpers for the location form fields of the getting-started wizard (street, city, state,
// postal code, building, floor, room, row, aisle and displaced height), plus two attribute tags
// for the floating number field.
public final class _GettingStartedWizard extends HttpJspBase implements JspClassInformation {

    /**
     * Fixed markup written before each label's caption. All ten labels share it, so editing it
     * changes every one of them.
     */
    private static final char[] _jsp_string13;
    /**
     * Fixed markup written after each label's caption, closing what the opening markup began.
     */
    private static final char[] _jsp_string28;

    /**
     * Renders the street caption inside its label. It returns true only when the end tag answers
     * SKIP_PAGE, and every caller treats true as an order to stop rendering the page at once.
     */
    private boolean _jspx_meth_h_outputText_24(JspTag _jspx_th_h_outputLabel_f_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_0 = new OutputTextTag();
        _jspx_th_h_outputText_0.setPageContext(pageContext);
        // The double cast compiles for any JspTag. It throws ClassCastException at run time if the
        // parent is a SimpleTag rather than a classic Tag.
        _jspx_th_h_outputText_0.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_0);
        _jspx_th_h_outputText_0.setId("streetAddress1Location_outputText");
        _jspx_th_h_outputText_0.setStyleClass("outputText");
        // The caption comes from an MRI key, so the shown text is resolved from that bean rather
        // than fixed on this page.
        _jspx_th_h_outputText_0.setValue("#{MRI.GETTINGSTARTED_LOCATION_STREET}");
        // The start tag's result is ignored because this tag has no body to evaluate.
        _jspx_th_h_outputText_0.doStartTag();
        // release() runs on both exits, so the tag instance keeps no page state after this call.
        if (_jspx_th_h_outputText_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_0.release();
            return true;
        }
        _jspx_th_h_outputText_0.release();
        return false;
    }

    /**
     * Emits the label for the required street input. Its "for" value has to equal the input's id
     * exactly, or the label is no longer tied to the field.
     */
    private boolean _jspx_meth_usmc_outputLabel_20(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_0 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_0.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_0.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_0.setId("streetAddress1Location_outputLabel");
        _jspx_th_h_outputLabel_f_0.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_0.setFor("streetAddress1Location_inputText");
        // The label body, which is fixed markup around the nested caption, is written only when
        // the label's start tag asks for it. A SKIP_BODY result leaves the label with no caption
        // text.
        if (_jspx_th_h_outputLabel_f_0.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            // A true result means the page must stop. It is passed straight up without writing the
            // closing markup or running this label's end tag.
            if (_jspx_meth_h_outputText_24(_jspx_th_h_outputLabel_f_0, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_outputLabel_f_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputLabel_f_0.release();
            return true;
        }
        _jspx_th_h_outputLabel_f_0.release();
        return false;
    }

    /**
     * Required street input bound to systemLocationBean.street1. Because the field is required, an
     * empty submission fails JSF's required check before the bean is updated.
     */
    private boolean _jspx_meth_h_inputText_16(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag _jspx_th_h_inputText_0 = new InputTextTag();
        _jspx_th_h_inputText_0.setPageContext(pageContext);
        _jspx_th_h_inputText_0.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_inputText_0.setId("streetAddress1Location_inputText");
        // The "_Required" style class goes with setRequired("true"). The optional fields below
        // pair plain "inputText" with no required flag, so change both settings together.
        _jspx_th_h_inputText_0.setStyleClass("inputText_Required");
        _jspx_th_h_inputText_0.setValue("#{systemLocationBean.street1}");
        _jspx_th_h_inputText_0.setRequired("true");
        // Tag attributes are given as strings and converted by the tag, so the size is written as
        // "64" rather than as a number.
        _jspx_th_h_inputText_0.setSize("64");
        _jspx_th_h_inputText_0.doStartTag();
        if (_jspx_th_h_inputText_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_0.release();
            return true;
        }
        _jspx_th_h_inputText_0.release();
        return false;
    }

    /**
     * Renders the city caption. It follows the same true-means-stop contract as the street
     * caption.
     */
    private boolean _jspx_meth_h_outputText_25(JspTag _jspx_th_h_outputLabel_f_1, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_1 = new OutputTextTag();
        _jspx_th_h_outputText_1.setPageContext(pageContext);
        _jspx_th_h_outputText_1.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_1);
        _jspx_th_h_outputText_1.setId("cityLocation_outputText");
        _jspx_th_h_outputText_1.setStyleClass("outputText");
        _jspx_th_h_outputText_1.setValue("#{MRI.GETTINGSTARTED_LOCATION_CITY}");
        _jspx_th_h_outputText_1.doStartTag();
        if (_jspx_th_h_outputText_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_1.release();
            return true;
        }
        _jspx_th_h_outputText_1.release();
        return false;
    }

    /**
     * City label. Its "for" must match "cityLocation_inputText", the id set on the city input.
     */
    private boolean _jspx_meth_usmc_outputLabel_21(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_1 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_1.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_1.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_1.setId("cityLocation_outputLabel");
        _jspx_th_h_outputLabel_f_1.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_1.setFor("cityLocation_inputText");
        if (_jspx_th_h_outputLabel_f_1.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_25(_jspx_th_h_outputLabel_f_1, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_outputLabel_f_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputLabel_f_1.release();
            return true;
        }
        _jspx_th_h_outputLabel_f_1.release();
        return false;
    }

    /**
     * Required city input bound to systemLocationBean.city. It uses the same required flag and
     * style pairing as the street field.
     */
    private boolean _jspx_meth_h_inputText_17(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag _jspx_th_h_inputText_1 = new InputTextTag();
        _jspx_th_h_inputText_1.setPageContext(pageContext);
        _jspx_th_h_inputText_1.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_inputText_1.setId("cityLocation_inputText");
        _jspx_th_h_inputText_1.setStyleClass("inputText_Required");
        _jspx_th_h_inputText_1.setValue("#{systemLocationBean.city}");
        _jspx_th_h_inputText_1.setRequired("true");
        _jspx_th_h_inputText_1.setSize("64");
        _jspx_th_h_inputText_1.doStartTag();
        if (_jspx_th_h_inputText_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_1.release();
            return true;
        }
        _jspx_th_h_inputText_1.release();
        return false;
    }

    /**
     * Renders the state caption from its MRI key.
     */
    private boolean _jspx_meth_h_outputText_26(JspTag _jspx_th_h_outputLabel_f_2, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_2 = new OutputTextTag();
        _jspx_th_h_outputText_2.setPageContext(pageContext);
        _jspx_th_h_outputText_2.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_2);
        _jspx_th_h_outputText_2.setId("stateLocation_outputText");
        _jspx_th_h_outputText_2.setStyleClass("outputText");
        _jspx_th_h_outputText_2.setValue("#{MRI.GETTINGSTARTED_LOCATION_STATE}");
        _jspx_th_h_outputText_2.doStartTag();
        if (_jspx_th_h_outputText_2.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_2.release();
            return true;
        }
        _jspx_th_h_outputText_2.release();
        return false;
    }

    /**
     * State label, tied to "stateLocation_inputText".
     */
    private boolean _jspx_meth_usmc_outputLabel_22(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_2 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_2.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_2.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_2.setId("stateLocation_outputLabel");
        _jspx_th_h_outputLabel_f_2.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_2.setFor("stateLocation_inputText");
        if (_jspx_th_h_outputLabel_f_2.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_26(_jspx_th_h_outputLabel_f_2, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_outputLabel_f_2.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputLabel_f_2.release();
            return true;
        }
        _jspx_th_h_outputLabel_f_2.release();
        return false;
    }

    /**
     * Required state input bound to systemLocationBean.state.
     */
    private boolean _jspx_meth_h_inputText_18(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag _jspx_th_h_inputText_2 = new InputTextTag();
        _jspx_th_h_inputText_2.setPageContext(pageContext);
        _jspx_th_h_inputText_2.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_inputText_2.setId("stateLocation_inputText");
        _jspx_th_h_inputText_2.setStyleClass("inputText_Required");
        _jspx_th_h_inputText_2.setValue("#{systemLocationBean.state}");
        _jspx_th_h_inputText_2.setRequired("true");
        _jspx_th_h_inputText_2.setSize("64");
        _jspx_th_h_inputText_2.doStartTag();
        if (_jspx_th_h_inputText_2.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_2.release();
            return true;
        }
        _jspx_th_h_inputText_2.release();
        return false;
    }

    /**
     * Renders the postal code caption from its MRI key.
     */
    private boolean _jspx_meth_h_outputText_27(JspTag _jspx_th_h_outputLabel_f_3, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_3 = new OutputTextTag();
        _jspx_th_h_outputText_3.setPageContext(pageContext);
        _jspx_th_h_outputText_3.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_3);
        _jspx_th_h_outputText_3.setId("postalCodeLocation_outputText");
        _jspx_th_h_outputText_3.setStyleClass("outputText");
        _jspx_th_h_outputText_3.setValue("#{MRI.GETTINGSTARTED_LOCATION_POSTAL_CODE}");
        _jspx_th_h_outputText_3.doStartTag();
        if (_jspx_th_h_outputText_3.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_3.release();
            return true;
        }
        _jspx_th_h_outputText_3.release();
        return false;
    }

    /**
     * Postal code label, tied to "postalCodeLocation_inputText".
     */
    private boolean _jspx_meth_usmc_outputLabel_23(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_3 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_3.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_3.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_3.setId("postalCodeLocation_outputLabel");
        _jspx_th_h_outputLabel_f_3.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_3.setFor("postalCodeLocation_inputText");
        if (_jspx_th_h_outputLabel_f_3.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_27(_jspx_th_h_outputLabel_f_3, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_outputLabel_f_3.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputLabel_f_3.release();
            return true;
        }
        _jspx_th_h_outputLabel_f_3.release();
        return false;
    }

    /**
     * Required postal code input bound to systemLocationBean.postalCode. It is rendered as plain
     * text with the same size as the other fields.
     */
    private boolean _jspx_meth_h_inputText_19(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag _jspx_th_h_inputText_3 = new InputTextTag();
        _jspx_th_h_inputText_3.setPageContext(pageContext);
        _jspx_th_h_inputText_3.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_inputText_3.setId("postalCodeLocation_inputText");
        _jspx_th_h_inputText_3.setStyleClass("inputText_Required");
        _jspx_th_h_inputText_3.setValue("#{systemLocationBean.postalCode}");
        _jspx_th_h_inputText_3.setRequired("true");
        _jspx_th_h_inputText_3.setSize("64");
        _jspx_th_h_inputText_3.doStartTag();
        if (_jspx_th_h_inputText_3.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_3.release();
            return true;
        }
        _jspx_th_h_inputText_3.release();
        return false;
    }

    /**
     * Renders the building caption from its MRI key.
     */
    private boolean _jspx_meth_h_outputText_28(JspTag _jspx_th_h_outputLabel_f_4, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_4 = new OutputTextTag();
        _jspx_th_h_outputText_4.setPageContext(pageContext);
        _jspx_th_h_outputText_4.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_4);
        _jspx_th_h_outputText_4.setId("building_outputText");
        _jspx_th_h_outputText_4.setStyleClass("outputText");
        _jspx_th_h_outputText_4.setValue("#{MRI.GETTINGSTARTED_LOCATION_BUILDING}");
        _jspx_th_h_outputText_4.doStartTag();
        if (_jspx_th_h_outputText_4.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_4.release();
            return true;
        }
        _jspx_th_h_outputText_4.release();
        return false;
    }

    /**
     * Building label, tied to "building_inputText".
     */
    private boolean _jspx_meth_usmc_outputLabel_24(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_4 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_4.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_4.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_4.setId("building_outputLabel");
        _jspx_th_h_outputLabel_f_4.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_4.setFor("building_inputText");
        if (_jspx_th_h_outputLabel_f_4.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_28(_jspx_th_h_outputLabel_f_4, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_outputLabel_f_4.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputLabel_f_4.release();
            return true;
        }
        _jspx_th_h_outputLabel_f_4.release();
        return false;
    }

    /**
     * Building is the last required field. Floor, room, row and aisle after it may be left empty.
     */
    private boolean _jspx_meth_h_inputText_20(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag _jspx_th_h_inputText_4 = new InputTextTag();
        _jspx_th_h_inputText_4.setPageContext(pageContext);
        _jspx_th_h_inputText_4.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_inputText_4.setId("building_inputText");
        _jspx_th_h_inputText_4.setStyleClass("inputText_Required");
        _jspx_th_h_inputText_4.setValue("#{systemLocationBean.building}");
        _jspx_th_h_inputText_4.setRequired("true");
        _jspx_th_h_inputText_4.setSize("64");
        _jspx_th_h_inputText_4.doStartTag();
        if (_jspx_th_h_inputText_4.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_4.release();
            return true;
        }
        _jspx_th_h_inputText_4.release();
        return false;
    }

    /**
     * Floor caption. The floor, room and row ids use a "system" prefix, unlike the address fields,
     * and the label and input must keep the same prefix.
     */
    private boolean _jspx_meth_h_outputText_29(JspTag _jspx_th_h_outputLabel_f_5, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_5 = new OutputTextTag();
        _jspx_th_h_outputText_5.setPageContext(pageContext);
        _jspx_th_h_outputText_5.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_5);
        _jspx_th_h_outputText_5.setId("systemFloor_outputText");
        _jspx_th_h_outputText_5.setStyleClass("outputText");
        _jspx_th_h_outputText_5.setValue("#{MRI.GETTINGSTARTED_LOCATION_FLOOR}");
        _jspx_th_h_outputText_5.doStartTag();
        if (_jspx_th_h_outputText_5.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_5.release();
            return true;
        }
        _jspx_th_h_outputText_5.release();
        return false;
    }

    /**
     * Floor label, tied to "systemFloor_inputText".
     */
    private boolean _jspx_meth_usmc_outputLabel_25(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_5 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_5.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_5.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_5.setId("systemFloor_outputLabel");
        _jspx_th_h_outputLabel_f_5.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_5.setFor("systemFloor_inputText");
        if (_jspx_th_h_outputLabel_f_5.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_29(_jspx_th_h_outputLabel_f_5, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_outputLabel_f_5.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputLabel_f_5.release();
            return true;
        }
        _jspx_th_h_outputLabel_f_5.release();
        return false;
    }

    /**
     * Optional floor input with no required flag, so an empty value passes the required check.
     */
    private boolean _jspx_meth_h_inputText_21(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag _jspx_th_h_inputText_5 = new InputTextTag();
        _jspx_th_h_inputText_5.setPageContext(pageContext);
        _jspx_th_h_inputText_5.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_inputText_5.setId("systemFloor_inputText");
        _jspx_th_h_inputText_5.setStyleClass("inputText");
        _jspx_th_h_inputText_5.setValue("#{systemLocationBean.floor}");
        _jspx_th_h_inputText_5.setSize("64");
        _jspx_th_h_inputText_5.doStartTag();
        if (_jspx_th_h_inputText_5.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_5.release();
            return true;
        }
        _jspx_th_h_inputText_5.release();
        return false;
    }

    /**
     * Renders the room number caption from its MRI key.
     */
    private boolean _jspx_meth_h_outputText_30(JspTag _jspx_th_h_outputLabel_f_6, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_6 = new OutputTextTag();
        _jspx_th_h_outputText_6.setPageContext(pageContext);
        _jspx_th_h_outputText_6.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_6);
        _jspx_th_h_outputText_6.setId("systemRoomNumber_outputText");
        _jspx_th_h_outputText_6.setStyleClass("outputText");
        _jspx_th_h_outputText_6.setValue("#{MRI.GETTINGSTARTED_LOCATION_ROOM_NUMBER}");
        _jspx_th_h_outputText_6.doStartTag();
        if (_jspx_th_h_outputText_6.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_6.release();
            return true;
        }
        _jspx_th_h_outputText_6.release();
        return false;
    }

    /**
     * Room number label, tied to "systemRoomNumber_inputText".
     */
    private boolean _jspx_meth_usmc_outputLabel_26(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_6 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_6.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_6.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_6.setId("systemRoomNumber_outputLabel");
        _jspx_th_h_outputLabel_f_6.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_6.setFor("systemRoomNumber_inputText");
        if (_jspx_th_h_outputLabel_f_6.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_30(_jspx_th_h_outputLabel_f_6, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_outputLabel_f_6.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputLabel_f_6.release();
            return true;
        }
        _jspx_th_h_outputLabel_f_6.release();
        return false;
    }

    /**
     * Optional room input bound to systemLocationBean.roomNumber.
     */
    private boolean _jspx_meth_h_inputText_22(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag _jspx_th_h_inputText_6 = new InputTextTag();
        _jspx_th_h_inputText_6.setPageContext(pageContext);
        _jspx_th_h_inputText_6.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_inputText_6.setId("systemRoomNumber_inputText");
        _jspx_th_h_inputText_6.setStyleClass("inputText");
        _jspx_th_h_inputText_6.setValue("#{systemLocationBean.roomNumber}");
        _jspx_th_h_inputText_6.setSize("64");
        _jspx_th_h_inputText_6.doStartTag();
        if (_jspx_th_h_inputText_6.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_6.release();
            return true;
        }
        _jspx_th_h_inputText_6.release();
        return false;
    }

    /**
     * Renders the row caption from its MRI key.
     */
    private boolean _jspx_meth_h_outputText_31(JspTag _jspx_th_h_outputLabel_f_7, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_7 = new OutputTextTag();
        _jspx_th_h_outputText_7.setPageContext(pageContext);
        _jspx_th_h_outputText_7.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_7);
        _jspx_th_h_outputText_7.setId("systemRow_outputText");
        _jspx_th_h_outputText_7.setStyleClass("outputText");
        _jspx_th_h_outputText_7.setValue("#{MRI.GETTINGSTARTED_LOCATION_ROW}");
        _jspx_th_h_outputText_7.doStartTag();
        if (_jspx_th_h_outputText_7.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_7.release();
            return true;
        }
        _jspx_th_h_outputText_7.release();
        return false;
    }

    /**
     * Row label, tied to "systemRow_inputText".
     */
    private boolean _jspx_meth_usmc_outputLabel_27(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_7 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_7.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_7.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_7.setId("systemRow_outputLabel");
        _jspx_th_h_outputLabel_f_7.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_7.setFor("systemRow_inputText");
        if (_jspx_th_h_outputLabel_f_7.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_31(_jspx_th_h_outputLabel_f_7, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_outputLabel_f_7.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputLabel_f_7.release();
            return true;
        }
        _jspx_th_h_outputLabel_f_7.release();
        return false;
    }

    /**
     * Optional row input bound to systemLocationBean.row.
     */
    private boolean _jspx_meth_h_inputText_23(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag _jspx_th_h_inputText_7 = new InputTextTag();
        _jspx_th_h_inputText_7.setPageContext(pageContext);
        _jspx_th_h_inputText_7.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_inputText_7.setId("systemRow_inputText");
        _jspx_th_h_inputText_7.setStyleClass("inputText");
        _jspx_th_h_inputText_7.setValue("#{systemLocationBean.row}");
        _jspx_th_h_inputText_7.setSize("64");
        _jspx_th_h_inputText_7.doStartTag();
        if (_jspx_th_h_inputText_7.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_7.release();
            return true;
        }
        _jspx_th_h_inputText_7.release();
        return false;
    }

    /**
     * Renders the aisle caption from its MRI key.
     */
    private boolean _jspx_meth_h_outputText_32(JspTag _jspx_th_h_outputLabel_f_8, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_8 = new OutputTextTag();
        _jspx_th_h_outputText_8.setPageContext(pageContext);
        _jspx_th_h_outputText_8.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_8);
        _jspx_th_h_outputText_8.setId("aisle_outputText");
        _jspx_th_h_outputText_8.setStyleClass("outputText");
        _jspx_th_h_outputText_8.setValue("#{MRI.GETTINGSTARTED_LOCATION_AISLE}");
        _jspx_th_h_outputText_8.doStartTag();
        if (_jspx_th_h_outputText_8.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_8.release();
            return true;
        }
        _jspx_th_h_outputText_8.release();
        return false;
    }

    /**
     * Aisle label, tied to "aisle_inputText".
     */
    private boolean _jspx_meth_usmc_outputLabel_28(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_8 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_8.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_8.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_8.setId("aisle_outputLabel");
        _jspx_th_h_outputLabel_f_8.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_8.setFor("aisle_inputText");
        if (_jspx_th_h_outputLabel_f_8.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_32(_jspx_th_h_outputLabel_f_8, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_outputLabel_f_8.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputLabel_f_8.release();
            return true;
        }
        _jspx_th_h_outputLabel_f_8.release();
        return false;
    }

    /**
     * Optional aisle input bound to systemLocationBean.aisle.
     */
    private boolean _jspx_meth_h_inputText_24(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag _jspx_th_h_inputText_8 = new InputTextTag();
        _jspx_th_h_inputText_8.setPageContext(pageContext);
        _jspx_th_h_inputText_8.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_inputText_8.setId("aisle_inputText");
        _jspx_th_h_inputText_8.setStyleClass("inputText");
        _jspx_th_h_inputText_8.setValue("#{systemLocationBean.aisle}");
        _jspx_th_h_inputText_8.setSize("64");
        _jspx_th_h_inputText_8.doStartTag();
        if (_jspx_th_h_inputText_8.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_8.release();
            return true;
        }
        _jspx_th_h_inputText_8.release();
        return false;
    }

    /**
     * Displaced height caption. The same MRI key is also given as the fieldName attribute below,
     * so the caption and the field name stay in step.
     */
    private boolean _jspx_meth_h_outputText_33(JspTag _jspx_th_h_outputLabel_f_9, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_9 = new OutputTextTag();
        _jspx_th_h_outputText_9.setPageContext(pageContext);
        _jspx_th_h_outputText_9.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_9);
        _jspx_th_h_outputText_9.setId("displacedHeight_outputText");
        _jspx_th_h_outputText_9.setStyleClass("outputText");
        _jspx_th_h_outputText_9.setValue("#{MRI.GETTINGSTARTED_LOCATION_DISPLACED_HEIGHT}");
        _jspx_th_h_outputText_9.doStartTag();
        if (_jspx_th_h_outputText_9.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_9.release();
            return true;
        }
        _jspx_th_h_outputText_9.release();
        return false;
    }

    /**
     * Displaced height label, tied to "displacedHeight_inputText".
     */
    private boolean _jspx_meth_usmc_outputLabel_29(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_9 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_9.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_9.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_9.setId("displacedHeight_outputLabel");
        _jspx_th_h_outputLabel_f_9.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_9.setFor("displacedHeight_inputText");
        if (_jspx_th_h_outputLabel_f_9.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_33(_jspx_th_h_outputLabel_f_9, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_outputLabel_f_9.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputLabel_f_9.release();
            return true;
        }
        _jspx_th_h_outputLabel_f_9.release();
        return false;
    }

    /**
     * Sets the "floatNumber" attribute through the enclosing validateFloatConverter tag. The value
     * is the literal text "true", not a boolean.
     */
    private boolean _jspx_meth_f_attribute_0(JspTag _jspx_th_usmc_validateFloatConverter_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        AttributeTag _jspx_th_f_attribute_5 = new AttributeTag();
        _jspx_th_f_attribute_5.setPageContext(pageContext);
        // The parent passed in must be the validateFloatConverter tag for the attribute to land
        // where the converter reads it.
        _jspx_th_f_attribute_5.setParent((Tag) (Object) _jspx_th_usmc_validateFloatConverter_0);
        _jspx_th_f_attribute_5.setName("floatNumber");
        _jspx_th_f_attribute_5.setValue("true");
        _jspx_th_f_attribute_5.doStartTag();
        if (_jspx_th_f_attribute_5.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_f_attribute_5.release();
            return true;
        }
        _jspx_th_f_attribute_5.release();
        return false;
    }

    /**
     * Supplies "fieldName" through the same enclosing converter tag, using the displaced height
     * MRI key.
     */
    private boolean _jspx_meth_f_attribute_1(JspTag _jspx_th_usmc_validateFloatConverter_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        AttributeTag _jspx_th_f_attribute_6 = new AttributeTag();
        _jspx_th_f_attribute_6.setPageContext(pageContext);
        _jspx_th_f_attribute_6.setParent((Tag) (Object) _jspx_th_usmc_validateFloatConverter_0);
        _jspx_th_f_attribute_6.setName("fieldName");
        // This must stay the same key as the displaced height caption, or the field name and the
        // label will differ.
        _jspx_th_f_attribute_6.setValue("#{MRI.GETTINGSTARTED_LOCATION_DISPLACED_HEIGHT}");
        _jspx_th_f_attribute_6.doStartTag();
        if (_jspx_th_f_attribute_6.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_f_attribute_6.release();
            return true;
        }
        _jspx_th_f_attribute_6.release();
        return false;
    }
}
