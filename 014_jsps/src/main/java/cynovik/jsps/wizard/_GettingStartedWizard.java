package cynovik.jsps.wizard;
import com.ibm.faces.taglib.html_extended.PanelBoxTag;
import com.ibm.usmi.console.faces.taglib.AutoFocusTag;
import com.ibm.usmi.console.widgets.MessageBoxTag;
import com.ibm.usmi.console.widgets.UsmcOutputLabelTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.sun.faces.taglib.html_basic.InputTextTag;
import com.sun.faces.taglib.html_basic.OutputLabelTag;
import com.sun.faces.taglib.html_basic.OutputTextTag;
import com.sun.faces.taglib.html_basic.SelectBooleanCheckboxTag;
import com.sun.faces.taglib.jsf_core.SubviewTag;
import com.sun.faces.taglib.jsf_core.VerbatimTag;
import javax.faces.webapp.FacetTag;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Renders one page by driving a chain of JSF tag handlers by hand. Each _jspx_meth_ helper builds
 * one tag, wires it to its parent and runs its lifecycle. It returns true only when that tag's
 * doEndTag asks to skip the rest of the page, and every caller passes that true straight up.
 */
public final class _GettingStartedWizard extends HttpJspBase implements JspClassInformation {
    /**
     * Template text written between tags. The same array can be written in several places, such as
     * _jsp_string1 in the subview body, so editing one changes every spot that writes it.
     */
    private static final char[] _jsp_string1;
    private static final char[] _jsp_string2;
    private static final char[] _jsp_string13;
    private static final char[] _jsp_string14;
    private static final char[] _jsp_string15;
    private static final char[] _jsp_string16;
    private static final char[] _jsp_string17;
    private static final char[] _jsp_string18;
    private static final char[] _jsp_string23;
    private static final char[] _jsp_string24;
    private static final char[] _jsp_string25;
    private static final char[] _jsp_string26;
    private static final char[] _jsp_string27;
    private static final char[] _jsp_string28;
    private static final char[] _jsp_string29;
    private static final char[] _jsp_string30;
    private static final char[] _jsp_string33;
    private static final char[] _jsp_string36;
    private static final char[] _jsp_string37;

    /**
     * Writes _jsp_string24 through a verbatim tag, buffering it only when the tag asks for
     * buffered body content.
     */
    private boolean _jspx_meth_f_verbatim_0(JspTag tag, PageContext pageContext) throws Throwable {
        // Declared as Object because it is first the page writer and then may be replaced by the
        // BodyContent from pushBody.
        Object jspx_page = pageContext.getOut();
        VerbatimTag verbatim = new VerbatimTag();
        verbatim.setPageContext(pageContext);
        verbatim.setParent((Tag) tag);
        // By the JSP tag constants, 0 (SKIP_BODY) skips the body and 1 (EVAL_BODY_INCLUDE) writes
        // straight to the current out. Any other value, normally 2 (EVAL_BODY_BUFFERED), buffers
        // the body.
        int evalDoStartTag = verbatim.doStartTag();
        if (evalDoStartTag != 0) {
            if (evalDoStartTag != 1) {
                // pushBody swaps the page's out for a buffer. It must be matched by the popBody
                // below under the same condition, or everything rendered afterwards would land in
                // this buffer.
                jspx_page = pageContext.pushBody();
                verbatim.setBodyContent((BodyContent) jspx_page);
                verbatim.doInitBody();
            }
            // The body is written at least once and repeated while doAfterBody returns 2
            // (EVAL_BODY_AGAIN).
            do {
                ((JspWriter) jspx_page).write(_jsp_string24);
            } while (verbatim.doAfterBody() == 2);
            if (evalDoStartTag != 1) {
                pageContext.popBody();
            }
        }
        // 5 is SKIP_PAGE. The handler is released on both paths before returning.
        if (verbatim.doEndTag() == 5) {
            verbatim.release();
            return true;
        }
        verbatim.release();
        return false;
    }

    /**
     * The autoFocus tag has no body, so the doStartTag result is not checked and only doEndTag
     * decides whether the page stops.
     */
    private boolean _jspx_meth_exfaces_autoFocus_0(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        AutoFocusTag autoFocus = new AutoFocusTag();
        autoFocus.setPageContext(pageContext);
        autoFocus.setParent((Tag) tag);
        autoFocus.setId("gettingStarted_checkboxAutoFocus");
        autoFocus.doStartTag();
        if (autoFocus.doEndTag() == 5) {
            autoFocus.release();
            return true;
        }
        autoFocus.release();
        return false;
    }

    /**
     * The checkbox id is the one the label in _jspx_meth_h_outputLabel_1 points at with setFor.
     * Renaming it needs both places changed.
     */
    private boolean _jspx_meth_h_selectBooleanCheckbox_0(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        SelectBooleanCheckboxTag selectBooleanCheckbox = new SelectBooleanCheckboxTag();
        selectBooleanCheckbox.setPageContext(pageContext);
        selectBooleanCheckbox.setParent((Tag) tag);
        selectBooleanCheckbox.setId("gettingStartedWelcomePage_welcomePageShow");
        selectBooleanCheckbox.setStyleClass("selectBooleanCheckbox");
        // Value binding to a property of the welcome page bean. The tag keeps it as an expression
        // string rather than a value.
        selectBooleanCheckbox.setValue("#{gettingStartedWelcomePageBean.showWelcome}");
        if (selectBooleanCheckbox.doStartTag() != 0) {
            jspx_page.write(_jsp_string26);
            // A true from a nested tag means skip the page. It returns at once, without writing
            // the closing text or running this tag's doEndTag.
            if (_jspx_meth_exfaces_autoFocus_0(selectBooleanCheckbox, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string27);
        }
        if (selectBooleanCheckbox.doEndTag() == 5) {
            selectBooleanCheckbox.release();
            return true;
        }
        selectBooleanCheckbox.release();
        return false;
    }

    private boolean _jspx_meth_h_outputText_5(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("gettingStartedWelcomePage_showCheckboxLabelText");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.WIZARD_SHOWWELCOMEPAGE}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

    private boolean _jspx_meth_h_outputLabel_1(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        OutputLabelTag outputLabel = new OutputLabelTag();
        outputLabel.setPageContext(pageContext);
        outputLabel.setParent((Tag) tag);
        outputLabel.setId("showPanelBoxLabel");
        outputLabel.setStyleClass("outputLabel");
        // Must equal the checkbox id set in _jspx_meth_h_selectBooleanCheckbox_0, or the label is
        // not tied to the checkbox.
        outputLabel.setFor("gettingStartedWelcomePage_welcomePageShow");
        if (outputLabel.doStartTag() != 0) {
            jspx_page.write(_jsp_string28);
            if (_jspx_meth_h_outputText_5(outputLabel, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string16);
        }
        if (outputLabel.doEndTag() == 5) {
            outputLabel.release();
            return true;
        }
        outputLabel.release();
        return false;
    }

    /**
     * Holds the checkbox and its label in "lineDirection" layout, unlike the enclosing box, which
     * uses "pageDirection".
     */
    private boolean _jspx_meth_hx_panelBox_2(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        PanelBoxTag panelBox = new PanelBoxTag();
        panelBox.setPageContext(pageContext);
        panelBox.setParent((Tag) tag);
        panelBox.setId("gettingStartedWelcomePage_showPanelBox");
        panelBox.setLayout("lineDirection");
        panelBox.setStyleClass("esaPanelNoPadding");
        if (panelBox.doStartTag() != 0) {
            jspx_page.write(_jsp_string16);
            if (_jspx_meth_h_selectBooleanCheckbox_0(panelBox, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string16);
            if (_jspx_meth_h_outputLabel_1(panelBox, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string29);
        }
        if (panelBox.doEndTag() == 5) {
            panelBox.release();
            return true;
        }
        panelBox.release();
        return false;
    }

    /**
     * Child order here is output order: label, jspPanel, verbatim block, then the inner box with
     * the checkbox. Template text sits between each pair.
     */
    private boolean _jspx_meth_hx_panelBox_1(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        PanelBoxTag panelBox = new PanelBoxTag();
        panelBox.setPageContext(pageContext);
        panelBox.setParent((Tag) tag);
        panelBox.setId("gettingStartedWelcomePage_layout");
        panelBox.setLayout("pageDirection");
        panelBox.setStyleClass("esaPanelNoPadding");
        if (panelBox.doStartTag() != 0) {
            jspx_page.write(_jsp_string15);
            if (_jspx_meth_h_outputLabel_0(panelBox, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string18);
            if (_jspx_meth_hx_jspPanel_0(panelBox, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string23);
            if (_jspx_meth_f_verbatim_0(panelBox, pageContext)) {
                return true;
            }
            // Two template chunks are written back to back, with no tag between them.
            jspx_page.write(_jsp_string25);
            jspx_page.write(_jsp_string17);
            if (_jspx_meth_hx_panelBox_2(panelBox, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string30);
        }
        if (panelBox.doEndTag() == 5) {
            panelBox.release();
            return true;
        }
        panelBox.release();
        return false;
    }

    /**
     * The welcome subview. Its rendered attribute is bound to the state machine's
     * welcomeStepSelected, passed as an expression string.
     */
    private boolean _jspx_meth_f_subview_0(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        SubviewTag subview = new SubviewTag();
        subview.setPageContext(pageContext);
        subview.setParent((Tag) tag);
        subview.setId("welcomePanel");
        subview.setRendered("#{gettingStartedStateMachine.welcomeStepSelected}");
        if (subview.doStartTag() != 0) {
            // Fixed run of template text before the panel box. The order and count of these writes
            // shape the markup, so keep them as they are.
            jspx_page.write(_jsp_string14);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string2);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string1);
            if (_jspx_meth_hx_panelBox_1(subview, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string1);
            jspx_page.write(_jsp_string13);
        }
        if (subview.doEndTag() == 5) {
            subview.release();
            return true;
        }
        subview.release();
        return false;
    }

    /**
     * Registers its body under the facet name "welcomePanelFacet" on the parent component. The
     * body repeats while doAfterBody returns 2, and each pass builds a new subview handler.
     */
    private boolean _jspx_meth_f_facet_0(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        FacetTag facet = new FacetTag();
        facet.setPageContext(pageContext);
        facet.setParent((Tag) tag);
        facet.setName("welcomePanelFacet");
        if (facet.doStartTag() != 0) {
            do {
                jspx_page.write(_jsp_string13);
                if (_jspx_meth_f_subview_0(facet, pageContext)) {
                    return true;
                }
                jspx_page.write(_jsp_string28);
            } while (facet.doAfterBody() == 2);
        }
        if (facet.doEndTag() == 5) {
            facet.release();
            return true;
        }
        facet.release();
        return false;
    }

    /**
     * Message box for messageBoxBean.messages. Boolean options are passed as the strings "true".
     * Help, close and response are method bindings into the same bean.
     */
    private boolean _jspx_meth_usmc_messageBox_0(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        MessageBoxTag messageBox = new MessageBoxTag();
        messageBox.setPageContext(pageContext);
        messageBox.setParent((Tag) tag);
        messageBox.setId("serviceContact_messagebox");
        messageBox.setMessageCollection("#{messageBoxBean.messages}");
        messageBox.setStyleClass("taskInfo");
        messageBox.setImmediate("true");
        messageBox.setCloseLinkVisible("true");
        messageBox.setHelpListener("#{messageBoxBean.handleHelp}");
        messageBox.setCloseListener("#{messageBoxBean.handleClose}");
        messageBox.setResponseListener("#{messageBoxBean.handleResponse}");
        messageBox.doStartTag();
        if (messageBox.doEndTag() == 5) {
            messageBox.release();
            return true;
        }
        messageBox.release();
        return false;
    }

    /**
     * Same verbatim lifecycle as _jspx_meth_f_verbatim_0, writing _jsp_string33 instead.
     */
    private boolean _jspx_meth_f_verbatim_1(JspTag tag, PageContext pageContext) throws Throwable {
        Object jspx_page = pageContext.getOut();
        VerbatimTag verbatim = new VerbatimTag();
        verbatim.setPageContext(pageContext);
        verbatim.setParent((Tag) tag);
        int evalDoStartTag = verbatim.doStartTag();
        if (evalDoStartTag != 0) {
            if (evalDoStartTag != 1) {
                jspx_page = pageContext.pushBody();
                verbatim.setBodyContent((BodyContent) jspx_page);
                verbatim.doInitBody();
            }
            do {
                ((JspWriter) jspx_page).write(_jsp_string33);
            } while (verbatim.doAfterBody() == 2);
            if (evalDoStartTag != 1) {
                pageContext.popBody();
            }
        }
        if (verbatim.doEndTag() == 5) {
            verbatim.release();
            return true;
        }
        verbatim.release();
        return false;
    }

    private boolean _jspx_meth_h_outputText_6(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("contactName_outputText");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.GETTINGSTARTED_CONTACT_CONTACT_NAME}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

    private boolean _jspx_meth_usmc_outputLabel_2(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        UsmcOutputLabelTag outputLabel = new UsmcOutputLabelTag();
        outputLabel.setPageContext(pageContext);
        outputLabel.setParent((Tag) tag);
        outputLabel.setId("contactName_outputLabel");
        outputLabel.setStyleClass("outputLabel");
        outputLabel.setFor("contactName_inputText");
        if (outputLabel.doStartTag() != 0) {
            // The label's text comes from a nested outputText, wrapped in template text. The
            // contact, company, telephone and fax labels repeat this pattern.
            jspx_page.write(_jsp_string13);
            if (_jspx_meth_h_outputText_6(outputLabel, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string28);
        }
        if (outputLabel.doEndTag() == 5) {
            outputLabel.release();
            return true;
        }
        outputLabel.release();
        return false;
    }

    private boolean _jspx_meth_exfaces_autoFocus_1(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        AutoFocusTag autoFocus = new AutoFocusTag();
        autoFocus.setPageContext(pageContext);
        autoFocus.setParent((Tag) tag);
        autoFocus.setId("contactName_autoFocus");
        autoFocus.doStartTag();
        if (autoFocus.doEndTag() == 5) {
            autoFocus.release();
            return true;
        }
        autoFocus.release();
        return false;
    }

    /**
     * Contact name input: required, 64 columns, bound to serviceContactBean.bean.contact. It is
     * the only contact field with a nested child, an autoFocus tag.
     */
    private boolean _jspx_meth_h_inputText_0(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        InputTextTag inputText = new InputTextTag();
        inputText.setPageContext(pageContext);
        inputText.setParent((Tag) tag);
        inputText.setId("contactName_inputText");
        // Required fields pair the "inputText_Required" style with setRequired("true"). The fax
        // input drops both, so keep style and flag in step when changing which fields are
        // mandatory.
        inputText.setStyleClass("inputText_Required");
        inputText.setValue("#{serviceContactBean.bean.contact}");
        inputText.setRequired("true");
        inputText.setSize("64");
        if (inputText.doStartTag() != 0) {
            jspx_page.write(_jsp_string36);
            if (_jspx_meth_exfaces_autoFocus_1(inputText, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string37);
        }
        if (inputText.doEndTag() == 5) {
            inputText.release();
            return true;
        }
        inputText.release();
        return false;
    }

    private boolean _jspx_meth_h_outputText_7(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("companyName_outputText");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.GETTINGSTARTED_CONTACT_COMPANY_NAME}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

    private boolean _jspx_meth_usmc_outputLabel_3(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        UsmcOutputLabelTag outputLabel = new UsmcOutputLabelTag();
        outputLabel.setPageContext(pageContext);
        outputLabel.setParent((Tag) tag);
        outputLabel.setId("companyName_outputLabel");
        outputLabel.setStyleClass("outputLabel");
        outputLabel.setFor("companyName_inputText");
        if (outputLabel.doStartTag() != 0) {
            jspx_page.write(_jsp_string13);
            if (_jspx_meth_h_outputText_7(outputLabel, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string28);
        }
        if (outputLabel.doEndTag() == 5) {
            outputLabel.release();
            return true;
        }
        outputLabel.release();
        return false;
    }

    /**
     * Company input has no nested children, so the doStartTag result is ignored.
     */
    private boolean _jspx_meth_h_inputText_1(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag inputText = new InputTextTag();
        inputText.setPageContext(pageContext);
        inputText.setParent((Tag) tag);
        inputText.setId("companyName_inputText");
        inputText.setStyleClass("inputText_Required");
        inputText.setValue("#{serviceContactBean.bean.company}");
        inputText.setRequired("true");
        inputText.setSize("64");
        inputText.doStartTag();
        if (inputText.doEndTag() == 5) {
            inputText.release();
            return true;
        }
        inputText.release();
        return false;
    }

    private boolean _jspx_meth_h_outputText_8(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("telephone_outputText");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.GETTINGSTARTED_CONTACT_TELEPHONE}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

    private boolean _jspx_meth_usmc_outputLabel_4(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        UsmcOutputLabelTag outputLabel = new UsmcOutputLabelTag();
        outputLabel.setPageContext(pageContext);
        outputLabel.setParent((Tag) tag);
        outputLabel.setId("telephone_outputLabel");
        outputLabel.setStyleClass("outputLabel");
        outputLabel.setFor("telephone_inputText");
        if (outputLabel.doStartTag() != 0) {
            jspx_page.write(_jsp_string13);
            if (_jspx_meth_h_outputText_8(outputLabel, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string28);
        }
        if (outputLabel.doEndTag() == 5) {
            outputLabel.release();
            return true;
        }
        outputLabel.release();
        return false;
    }

    private boolean _jspx_meth_h_inputText_2(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag inputText = new InputTextTag();
        inputText.setPageContext(pageContext);
        inputText.setParent((Tag) tag);
        inputText.setId("telephone_inputText");
        inputText.setStyleClass("inputText_Required");
        inputText.setValue("#{serviceContactBean.bean.telephone}");
        inputText.setRequired("true");
        inputText.setSize("64");
        inputText.doStartTag();
        if (inputText.doEndTag() == 5) {
            inputText.release();
            return true;
        }
        inputText.release();
        return false;
    }

    private boolean _jspx_meth_h_outputText_9(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("fax_outputText");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.GETTINGSTARTED_CONTACT_FAX}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

    private boolean _jspx_meth_usmc_outputLabel_5(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        UsmcOutputLabelTag outputLabel = new UsmcOutputLabelTag();
        outputLabel.setPageContext(pageContext);
        outputLabel.setParent((Tag) tag);
        outputLabel.setId("fax_outputLabel");
        outputLabel.setStyleClass("outputLabel");
        outputLabel.setFor("fax_inputText");
        if (outputLabel.doStartTag() != 0) {
            jspx_page.write(_jsp_string13);
            if (_jspx_meth_h_outputText_9(outputLabel, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string28);
        }
        if (outputLabel.doEndTag() == 5) {
            outputLabel.release();
            return true;
        }
        outputLabel.release();
        return false;
    }

    /**
     * Fax is the one contact field here that is not required: plain "inputText" style and no
     * setRequired.
     */
    private boolean _jspx_meth_h_inputText_3(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag inputText = new InputTextTag();
        inputText.setPageContext(pageContext);
        inputText.setParent((Tag) tag);
        inputText.setId("fax_inputText");
        inputText.setStyleClass("inputText");
        inputText.setValue("#{serviceContactBean.bean.fax}");
        inputText.setSize("64");
        inputText.doStartTag();
        if (inputText.doEndTag() == 5) {
            inputText.release();
            return true;
        }
        inputText.release();
        return false;
    }

    /**
     * Label text for the alternate fax field, from MRI.GETTINGSTARTED_CONTACT_ALT_FAX.
     */
    private boolean _jspx_meth_h_outputText_10(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("altFax_outputText");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.GETTINGSTARTED_CONTACT_ALT_FAX}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

}
