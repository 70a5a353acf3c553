/*
 * Renders the getting-started wizard as a portlet page. The service method writes the portlet
 * objects and a style sheet link, loads the message bundle as MRI, then builds a JSF view. Each
 * tag in that view has its own private method, and the calls nest the way the tags do. Each method
 * creates its handler, sets the parent, id and attributes, and calls doStartTag. It then calls its
 * children's methods with itself as parent, writing shared static template text between them, and
 * finishes with doEndTag and release. A true result means some tag ended the page with SKIP_PAGE;
 * every caller passes it up at once, so nothing after that point is written. The wizard holds six
 * facets (welcome, service contact, system location, automatic monitoring, authorize and summary),
 * and each wraps a subview rendered only while its gettingStartedStateMachine flag is true.
 */
package cynovik.jsps.wizard;
import com.ibm.faces.taglib.html_extended.AjaxRefreshSubmitTag;
import com.ibm.faces.taglib.html_extended.JspPanelTag;
import com.ibm.faces.taglib.html_extended.PanelBoxTag;
import com.ibm.faces.taglib.html_extended.ScriptCollectorTag;
import com.ibm.usmi.console.faces.taglib.AutoFocusTag;
import com.ibm.usmi.console.faces.taglib.WizardTag;
import com.ibm.usmi.console.widgets.MessageBoxTag;
import com.ibm.usmi.console.widgets.UsmcFormTag;
import com.ibm.usmi.console.widgets.UsmcOutputLabelTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.ws.jsp.runtime.WsSkipPageException;
import com.ibm.ws.portletcontainer.tags.DefineObjectsTag;
import com.sun.faces.taglib.html_basic.InputTextTag;
import com.sun.faces.taglib.html_basic.InputTextareaTag;
import com.sun.faces.taglib.html_basic.OutputLabelTag;
import com.sun.faces.taglib.html_basic.OutputLinkTag;
import com.sun.faces.taglib.html_basic.OutputTextTag;
import com.sun.faces.taglib.html_basic.PanelGridTag;
import com.sun.faces.taglib.html_basic.PanelGroupTag;
import com.sun.faces.taglib.html_basic.SelectBooleanCheckboxTag;
import com.sun.faces.taglib.jsf_core.LoadBundleTag;
import com.sun.faces.taglib.jsf_core.SubviewTag;
import com.sun.faces.taglib.jsf_core.VerbatimTag;
import com.sun.faces.taglib.jsf_core.ViewTag;
import java.io.IOException;
import javax.faces.webapp.AttributeTag;
import javax.faces.webapp.FacetTag;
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

/**
 * The class serves as the page servlet and answers the JspClassInformation queries through
 * getDependants, getVersionInformation and isDebugClassFile. A servlet instance is normally shared
 * by concurrent requests, so all per-request state here lives in locals and the PageContext. The
 * fields hold only constant template text and three fixed values that no method changes.
 */
public final class _GettingStartedWizard extends HttpJspBase implements JspClassInformation {
    /**
     * Holds template text chunks written between components. The static initializer fills each one
     * once, and from then on they are only read. Every request and thread shares the same arrays,
     * so writing into any of them would change the markup of all later responses, not just the
     * current one.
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
    private static final char[] _jsp_string3;
    private static final char[] _jsp_string4;
    private static final char[] _jsp_string5;
    private static final char[] _jsp_string6;
    private static final char[] _jsp_string7;
    private static final char[] _jsp_string8;
    private static final char[] _jsp_string9;
    private static final char[] _jsp_string10;
    private static final char[] _jsp_string11;
    private static final char[] _jsp_string12;
    private static final char[] _jsp_string19;
    private static final char[] _jsp_string20;
    private static final char[] _jsp_string21;
    private static final char[] _jsp_string22;
    private static final char[] _jsp_string31;
    private static final char[] _jsp_string32;
    private static final char[] _jsp_string34;
    private static final char[] _jsp_string35;
    private static final char[] _jsp_string38;
    private static final char[] _jsp_string39;
    private static final char[] _jsp_string40;
    private static final char[] _jsp_string41;
    private static final char[] _jsp_string42;
    private static final char[] _jsp_string43;
    private static final char[] _jsp_string44;
    private static final char[] _jsp_string45;
    private static final char[] _jsp_string46;
    private static final char[] _jsp_string47;
    private static final char[] _jsp_string48;
    private static final char[] _jsp_string49;
    private static final char[] _jsp_string50;
    private static final char[] _jsp_string51;
    private static final char[] _jsp_string52;
    private static final char[] _jsp_string53;
    private static final char[] _jsp_string54;
    private static final char[] _jsp_string55;
    private static final char[] _jsp_string56;
    private static final char[] _jsp_string57;
    private static final char[] _jsp_string58;
    private static final char[] _jsp_string59;
    private static final char[] _jsp_string60;
    private static final char[] _jsp_string61;
    private static final char[] _jsp_string62;
    private static final char[] _jsp_string63;
    private static final char[] _jsp_string64;

    static {
        // Converts each template chunk to a char array once, when the class loads, so each
        // JspWriter.write(char[]) call copies the characters with no per-request string work. Most
        // entries are only newlines, tabs and spaces. The few with markup are the style sheet link
        // prefix and suffix, the bullet list tags, the non-breaking space entity and the empty
        // paragraph.
        _jsp_string1 = "\n".toCharArray();
        _jsp_string2 = " \n".toCharArray();
        _jsp_string3 = "\t\t\t    \n".toCharArray();
        _jsp_string4 = "\n\n".toCharArray();
        // _jsp_string5 opens the LINK tag up to the start of the href value, and _jsp_string6
        // closes the quote and the tag. _jspService prints the encoded style sheet URL between the
        // two writes, so editing one string without the other leaves a broken attribute in every
        // response.
        _jsp_string5 = "\n\n<LINK rel=\"stylesheet\" type=\"text/css\" href='".toCharArray();
        _jsp_string6 = "'>\t\n\n".toCharArray();
        _jsp_string7 = "\n\n  ".toCharArray();
        _jsp_string8 = "\n\n\t\t    ".toCharArray();
        _jsp_string9 = "\n\t   \t\t\t".toCharArray();
        _jsp_string10 = "\n\n\t\t\t\t".toCharArray();
        _jsp_string11 = "\t    \n\t\t\t\t\t".toCharArray();
        _jsp_string12 = "\n\t\t\t\t\t\t\t\t".toCharArray();
        _jsp_string13 = "\n\t\t\t\t".toCharArray();
        _jsp_string14 = "\n\t\t\t\t\t".toCharArray();
        _jsp_string15 = "\n\n\t".toCharArray();
        _jsp_string16 = "\n\t\t".toCharArray();
        _jsp_string17 = "\n\t".toCharArray();
        _jsp_string18 = "\t\n\t".toCharArray();
        // _jsp_string19 to _jsp_string22 make up the welcome bullet list. 19 opens the ul and the
        // first li; 20 and 21 each close one item and open the next; 22 closes the last item and
        // the list. _jspx_meth_hx_jspPanel_0 writes them around its four texts in the order 19,
        // 20, 21, 20, 22, which gives exactly four li elements.
        _jsp_string19 = "\n\t\t<ul class=\"esaListItems\">\n\t\t\t<li>".toCharArray();
        _jsp_string20 = "</li>\n\t\t\t<li>".toCharArray();
        _jsp_string21 = "</li>\t\t\t\n\t\t\t<li>".toCharArray();
        _jsp_string22 = "</li>\n\t\t</ul>\n\t".toCharArray();
        _jsp_string23 = "\n\t\n\t".toCharArray();
        // _jsp_string24 is the non-breaking space entity that _jspx_meth_f_verbatim_0 writes as a
        // spacer between the bullet list and the checkbox row of the welcome step.
        _jsp_string24 = "&nbsp;".toCharArray();
        _jsp_string25 = "\t\t\t\t\n\n\t".toCharArray();
        _jsp_string26 = "\t\t\t\n\t    \t".toCharArray();
        _jsp_string27 = "\t\t\t\n\t\t".toCharArray();
        _jsp_string28 = "\n\t\t\t".toCharArray();
        _jsp_string29 = "\t\t\n\t".toCharArray();
        _jsp_string30 = "\t\n\n".toCharArray();
        _jsp_string31 = "\n\t\t\t\t\t\t".toCharArray();
        _jsp_string32 = "\n\t\t\t\t\t\t\t\n\t\t".toCharArray();
        // _jsp_string33 is an empty paragraph; _jspx_meth_f_verbatim_1 writes it between the
        // service contact message box and the contact grid.
        _jsp_string33 = "\n\t\t\t<P></P>\n\t\t".toCharArray();
        _jsp_string34 = "\n\n\t\t".toCharArray();
        _jsp_string35 = "\n\n\t\t\t".toCharArray();
        _jsp_string36 = "\n\t\t    \t".toCharArray();
        _jsp_string37 = "\n\t\t    ".toCharArray();
        _jsp_string38 = "\n\t\t    \n\t\t\t".toCharArray();
        _jsp_string39 = "\n        \t".toCharArray();
        _jsp_string40 = "\n\t\t\t\t ".toCharArray();
        _jsp_string41 = "\n\t       \t".toCharArray();
        _jsp_string42 = "\n\n\t    ".toCharArray();
        _jsp_string43 = "\t\n".toCharArray();
        _jsp_string44 = "\n\t\t\t\t\t\t\t\n  \t\t".toCharArray();
        _jsp_string45 = "\n\t\t\t\n\t\t\t".toCharArray();
        _jsp_string46 = "\n\t\t\t\t\t\t\t\t\t\n\t\t\t".toCharArray();
        _jsp_string47 = "\n\n\t\t\t\n\t\t\t".toCharArray();
        _jsp_string48 = "\n\t\t\t\t\t\t\n\t\t\t".toCharArray();
        _jsp_string49 = "\n\t\t\n".toCharArray();
        _jsp_string50 = "\n\t\t\t\t\t\t\t\n\t".toCharArray();
        _jsp_string51 = "\n\n    ".toCharArray();
        _jsp_string52 = "\n\t  ".toCharArray();
        _jsp_string53 = "\t\t    \n\t\t\t".toCharArray();
        _jsp_string54 = "   \t    \n\t\t".toCharArray();
        _jsp_string55 = "\t    \n\t  ".toCharArray();
        _jsp_string56 = "\n\t    ".toCharArray();
        _jsp_string57 = "\n    ".toCharArray();
        _jsp_string58 = "\n    \n    ".toCharArray();
        _jsp_string59 = "  \n       \n".toCharArray();
        _jsp_string60 = "\t\t\t\n\t\t\t".toCharArray();
        _jsp_string61 = "\n\t\t\n\t".toCharArray();
        _jsp_string62 = "\t\n\n\t\t\t".toCharArray();
        _jsp_string63 = "\n\t\t\t\n".toCharArray();
        _jsp_string64 = "\n\t\t\t\t\t\t\t".toCharArray();
    }

    /**
     * Emits the welcome spacer through a verbatim tag. The integer results are the
     * javax.servlet.jsp.tagext constants: 0 is SKIP_BODY, 1 is EVAL_BODY_INCLUDE, 2 is
     * EVAL_BODY_BUFFERED from doStartTag or EVAL_BODY_AGAIN from doAfterBody, and 5 is SKIP_PAGE.
     * The method returns true only when doEndTag answers 5, which tells the caller to stop
     * rendering.
     */
    private boolean _jspx_meth_f_verbatim_0(JspTag tag, PageContext pageContext) throws Throwable {
        // Typed as Object because it starts as the page writer and may be replaced by the pushed
        // BodyContent; each write casts it back to JspWriter, which holds for both.
        Object jspx_page = pageContext.getOut();
        VerbatimTag verbatim = new VerbatimTag();
        verbatim.setPageContext(pageContext);
        verbatim.setParent((Tag) tag);
        int evalDoStartTag = verbatim.doStartTag();
        // A start result of 0 skips the body; then only doEndTag and release run, and no spacer is
        // written.
        if (evalDoStartTag != 0) {
            // Any non-zero start result other than 1 asks for a buffered body. pushBody makes a
            // fresh BodyContent the current out, the tag receives it through setBodyContent, and
            // doInitBody runs once before the first pass. With 1, the entity goes straight to the
            // enclosing writer instead.
            if (evalDoStartTag != 1) {
                jspx_page = pageContext.pushBody();
                verbatim.setBodyContent((BodyContent) jspx_page);
                verbatim.doInitBody();
            }
            // Writes the spacer at least once and again each time doAfterBody returns 2. For
            // example, a tag answering 2 once and then 0 produces two entities.
            do {
                ((JspWriter) jspx_page).write(_jsp_string24);
            } while (verbatim.doAfterBody() == 2);
            // Pops only when a body was pushed, which restores the enclosing writer. Pushing
            // without popping, or popping without pushing, would send all later output of the page
            // to the wrong writer.
            if (evalDoStartTag != 1) {
                pageContext.popBody();
            }
        }
        // When doEndTag answers 5 (SKIP_PAGE), the handler is released and true is returned so
        // every caller returns too. Otherwise it is released and rendering continues. Both paths
        // release, so the handler never keeps its attributes after the method ends.
        if (verbatim.doEndTag() == 5) {
            verbatim.release();
            return true;
        }
        verbatim.release();
        return false;
    }

    /**
     * Nests the autoFocus tag with id gettingStarted_checkboxAutoFocus under the welcome checkbox.
     * It has no body, so only doStartTag and doEndTag run. The start result is not looked at, and
     * true is returned only for SKIP_PAGE.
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
     * Builds the welcome checkbox, bound two-way to gettingStartedWelcomePageBean.showWelcome,
     * with an autoFocus tag as its only child. Its id gettingStartedWelcomePage_welcomePageShow is
     * the for target of _jspx_meth_h_outputLabel_1, so renaming it means renaming that value too,
     * or the caption no longer points at the box.
     */
    private boolean _jspx_meth_h_selectBooleanCheckbox_0(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        SelectBooleanCheckboxTag selectBooleanCheckbox = new SelectBooleanCheckboxTag();
        selectBooleanCheckbox.setPageContext(pageContext);
        selectBooleanCheckbox.setParent((Tag) tag);
        selectBooleanCheckbox.setId("gettingStartedWelcomePage_welcomePageShow");
        selectBooleanCheckbox.setStyleClass("selectBooleanCheckbox");
        selectBooleanCheckbox.setValue("#{gettingStartedWelcomePageBean.showWelcome}");
        // Any non-zero start result, including 2, writes the child through the page writer. No
        // body is pushed here, and the body runs exactly once with no doAfterBody loop.
        if (selectBooleanCheckbox.doStartTag() != 0) {
            jspx_page.write(_jsp_string26);
            // If the autoFocus child reports SKIP_PAGE, this method returns true at once, before
            // its own doEndTag and release, and each caller up to _jspService does the same.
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

    /**
     * Caption text for the show-welcome checkbox. The value #{MRI.WIZARD_SHOWWELCOMEPAGE} is
     * looked up in the MRI bundle that _jspx_meth_f_loadBundle_0 put in request scope before the
     * view started, so this key must exist in that bundle for a caption to appear.
     */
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

    /**
     * Label for the checkbox. Its for value matches the checkbox id, so the rendered label element
     * points at that input. The visible text comes from the nested output text, not from a value
     * attribute, and the label writes _jsp_string28 and _jsp_string16 around that child.
     */
    private boolean _jspx_meth_h_outputLabel_1(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        OutputLabelTag outputLabel = new OutputLabelTag();
        outputLabel.setPageContext(pageContext);
        outputLabel.setParent((Tag) tag);
        outputLabel.setId("showPanelBoxLabel");
        outputLabel.setStyleClass("outputLabel");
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
     * Puts the checkbox and its label into one box, with layout lineDirection and id
     * gettingStartedWelcomePage_showPanelBox; the enclosing welcome box uses pageDirection. The
     * checkbox is built before the label, so it comes first in the box's children.
     */
    private boolean _jspx_meth_hx_panelBox_2(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        PanelBoxTag panelBox = new PanelBoxTag();
        panelBox.setPageContext(pageContext);
        panelBox.setParent((Tag) tag);
        panelBox.setId("gettingStartedWelcomePage_showPanelBox");
        panelBox.setLayout("lineDirection");
        panelBox.setStyleClass("esaPanelNoPadding");
        // Only a non-zero start result builds the two children; with 0 the box is ended with no
        // checkbox or caption at all.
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
     * The welcome step's main box, layout pageDirection. In order it holds the description label,
     * the bullet panel, the spacer and the checkbox row. If any child reports SKIP_PAGE, the
     * method returns true before building the children that follow.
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
            // Writes _jsp_string25 and then _jsp_string17 back to back before the checkbox row;
            // together they are only whitespace between the spacer and that row.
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
     * Subview for the welcome step, rendered only while
     * #{gettingStartedStateMachine.welcomeStepSelected} is true. A subview is a JSF naming
     * container and prefixes the client ids of everything inside it. So label for values here need
     * only match ids inside this subview, and these ids need only be unique inside it.
     */
    private boolean _jspx_meth_f_subview_0(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        SubviewTag subview = new SubviewTag();
        subview.setPageContext(pageContext);
        subview.setParent((Tag) tag);
        subview.setId("welcomePanel");
        subview.setRendered("#{gettingStartedStateMachine.welcomeStepSelected}");
        if (subview.doStartTag() != 0) {
            // This run of writes emits one fixed block of newlines and one space-newline ahead of
            // the panel box. It matches the block in each of the other five subviews and only adds
            // whitespace to the response.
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
            // The panel box is the subview's only component child. If it reports SKIP_PAGE the
            // method returns true before the closing whitespace and before its own doEndTag.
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
     * Registers the welcome subview as the facet welcomePanelFacet of its parent tag. A JSF facet
     * holds one component under its name in the parent's facet map, so the subview is the single
     * child here. Renaming the facet changes the key any lookup by name has to use.
     */
    private boolean _jspx_meth_f_facet_0(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        FacetTag facet = new FacetTag();
        facet.setPageContext(pageContext);
        facet.setParent((Tag) tag);
        facet.setName("welcomePanelFacet");
        if (facet.doStartTag() != 0) {
            // The body runs once and again each time doAfterBody returns 2. No body is pushed, so
            // even a repeated pass writes to the page writer and builds the subview again.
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
     * Message box for the service contact step, id serviceContact_messagebox. Its messages come
     * from #{messageBoxBean.messages}, and its help, close and response listeners are
     * messageBoxBean methods. The other four message boxes of the page use the same bean with the
     * same settings and differ only in id, so whichever step is rendered shows the same message
     * collection.
     */
    private boolean _jspx_meth_usmc_messageBox_0(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        MessageBoxTag messageBox = new MessageBoxTag();
        messageBox.setPageContext(pageContext);
        messageBox.setParent((Tag) tag);
        messageBox.setId("serviceContact_messagebox");
        messageBox.setMessageCollection("#{messageBoxBean.messages}");
        messageBox.setStyleClass("taskInfo");
        // immediate, closeLinkVisible and the listener bindings are passed as strings; the tag
        // handler converts them for the component, so they stay quoted here like every other
        // attribute.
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
     * Same buffered pattern as _jspx_meth_f_verbatim_0, but the body is the empty paragraph in
     * _jsp_string33. Like the spacer, it is written at least once and again each time doAfterBody
     * returns 2.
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

    /**
     * Caption text for the contact name field, read from the bundle key
     * GETTINGSTARTED_CONTACT_CONTACT_NAME. Its only parent is the label built in
     * _jspx_meth_usmc_outputLabel_2.
     */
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

    /**
     * Label for the contact name field. Its for value contactName_inputText is the id set in
     * _jspx_meth_h_inputText_0. The panel grid receives this label and that input as consecutive
     * children, so they fill the two cells of one row.
     */
    private boolean _jspx_meth_usmc_outputLabel_2(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        UsmcOutputLabelTag outputLabel = new UsmcOutputLabelTag();
        outputLabel.setPageContext(pageContext);
        outputLabel.setParent((Tag) tag);
        outputLabel.setId("contactName_outputLabel");
        outputLabel.setStyleClass("outputLabel");
        outputLabel.setFor("contactName_inputText");
        if (outputLabel.doStartTag() != 0) {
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
     * Contact name input, bound to serviceContactBean.bean.contact, required and 64 wide. Because
     * it is required, an empty submission fails JSF validation and the bean property keeps its old
     * value. It is the only field in the contact grid that nests an autoFocus tag,
     * contactName_autoFocus.
     */
    private boolean _jspx_meth_h_inputText_0(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        InputTextTag inputText = new InputTextTag();
        inputText.setPageContext(pageContext);
        inputText.setParent((Tag) tag);
        inputText.setId("contactName_inputText");
        inputText.setStyleClass("inputText_Required");
        inputText.setValue("#{serviceContactBean.bean.contact}");
        inputText.setRequired("true");
        // size is the HTML size attribute, a width of 64 characters. It does not limit how much
        // text can be typed or submitted, because no maxlength is set.
        inputText.setSize("64");
        if (inputText.doStartTag() != 0) {
            // The autoFocus child is wrapped in _jsp_string36 and _jsp_string37, which hold only
            // newlines and indentation.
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

    /**
     * Caption for the company field, from the bundle key GETTINGSTARTED_CONTACT_COMPANY_NAME.
     */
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

    /**
     * Label targeting companyName_inputText. The caption text goes through the nested output text,
     * with the same _jsp_string13 and _jsp_string28 whitespace around it as the other contact
     * labels.
     */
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
     * Company input, bound to serviceContactBean.bean.company and required. It has no child, so
     * the start result is not checked and no template text is written around it; only a SKIP_PAGE
     * from doEndTag changes the result.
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

    /**
     * Caption for the telephone field, from the bundle key GETTINGSTARTED_CONTACT_TELEPHONE.
     */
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

    /**
     * Label targeting telephone_inputText. It sits in the label column of the third row of the
     * contact grid, after contact name and company.
     */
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

    /**
     * Telephone input, bound to serviceContactBean.bean.telephone, required and 64 wide. The value
     * is kept as text, and this tag sets no converter or validator to restrict which characters
     * are accepted.
     */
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

    /**
     * Caption for the fax field, from the bundle key GETTINGSTARTED_CONTACT_FAX.
     */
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

    /**
     * Label targeting fax_inputText, the fourth row of the contact grid.
     */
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
     * Fax input, bound to serviceContactBean.bean.fax. It is optional, with style inputText and no
     * required attribute, so an empty value passes validation and is stored on the bean.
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
     * Caption for the alternate fax field, from the bundle key GETTINGSTARTED_CONTACT_ALT_FAX.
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


/**
 * Generated JSP servlet for the getting-started wizard page. Its tag-handling
 * methods render the contact-detail fields: labels, text inputs and grid
 * panels for address, city, state, e-mail and phone entries.
 */

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_6(final JspTag parent, final PageContext context) throws Throwable
	{
		// Label for the alternate fax field, targeting altFax_inputText, in the fifth row of the
		// contact grid.
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_6 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_6.setPageContext(context);
		_jspx_th_usmc_outputLabel_6.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_6.setId("altFax_outputLabel");
		_jspx_th_usmc_outputLabel_6.setStyleClass("outputLabel");
		_jspx_th_usmc_outputLabel_6.setFor("altFax_inputText");
		// Tag.SKIP_BODY is the named constant for the 0 tested in the methods above; both
		// spellings give the same result.
		final int _jspx_eval_usmc_outputLabel_6 = _jspx_th_usmc_outputLabel_6.doStartTag();
		if (_jspx_eval_usmc_outputLabel_6 != Tag.SKIP_BODY)
		{
			// The do-while(false) runs its body exactly once. It only groups the writes, and the
			// return inside it leaves the whole method, not just the loop.
			do
			{
				_jspx_out.write(_jsp_string13);
				if (_jspx_meth_h_outputText_10(_jspx_th_usmc_outputLabel_6, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		// Tag.SKIP_PAGE is the 5 tested earlier; a true result here stops the rest of the page as
		// before.
		if (_jspx_th_usmc_outputLabel_6.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_usmc_outputLabel_6.release();
			return true;
		}
		_jspx_th_usmc_outputLabel_6.release();
		return false;
	}

	/**
	 * adds a h:inputText component
	 */
	private boolean _jspx_meth_h_inputText_4(final JspTag parent, final PageContext context) throws Throwable
	{
		// Optional alternate fax input, bound to serviceContactBean.bean.altFax with style
		// inputText. An empty submission is stored as the field's empty value rather than
		// rejected.
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_4 = new InputTextTag();
		_jspx_th_h_inputText_4.setPageContext(context);
		_jspx_th_h_inputText_4.setParent((Tag) parent);
		_jspx_th_h_inputText_4.setId("altFax_inputText");
		_jspx_th_h_inputText_4.setStyleClass("inputText");
		_jspx_th_h_inputText_4.setValue("#{serviceContactBean.bean.altFax}");
		_jspx_th_h_inputText_4.setSize("64");
		_jspx_th_h_inputText_4.doStartTag();
		if (_jspx_th_h_inputText_4.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_inputText_4.release();
			return true;
		}
		_jspx_th_h_inputText_4.release();
		return false;
	}

	/**
	 * adds a h:outputText component
	 */
	private boolean _jspx_meth_h_outputText_11(final JspTag parent, final PageContext context) throws Throwable
	{
		// Caption for the e-mail field, from the bundle key GETTINGSTARTED_CONTACT_EMAIL.
		context.getOut();
		// h:outputText
		final OutputTextTag _jspx_th_h_outputText_11 = new OutputTextTag();
		_jspx_th_h_outputText_11.setPageContext(context);
		_jspx_th_h_outputText_11.setParent((Tag) parent);
		_jspx_th_h_outputText_11.setId("email_outputText");
		_jspx_th_h_outputText_11.setStyleClass("outputText");
		_jspx_th_h_outputText_11.setValue("#{MRI.GETTINGSTARTED_CONTACT_EMAIL}");
		_jspx_th_h_outputText_11.doStartTag();
		if (_jspx_th_h_outputText_11.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_outputText_11.release();
			return true;
		}
		_jspx_th_h_outputText_11.release();
		return false;
	}

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_7(final JspTag parent, final PageContext context) throws Throwable
	{
		// Label targeting email_inputText, in the sixth row of the contact grid.
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_7 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_7.setPageContext(context);
		_jspx_th_usmc_outputLabel_7.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_7.setId("email_outputLabel");
		_jspx_th_usmc_outputLabel_7.setStyleClass("outputLabel");
		_jspx_th_usmc_outputLabel_7.setFor("email_inputText");
		final int _jspx_eval_usmc_outputLabel_7 = _jspx_th_usmc_outputLabel_7.doStartTag();
		if (_jspx_eval_usmc_outputLabel_7 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				if (_jspx_meth_h_outputText_11(_jspx_th_usmc_outputLabel_7, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		if (_jspx_th_usmc_outputLabel_7.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_usmc_outputLabel_7.release();
			return true;
		}
		_jspx_th_usmc_outputLabel_7.release();
		return false;
	}

	/**
	 * adds a h:inputText component
	 */
	private boolean _jspx_meth_h_inputText_5(final JspTag parent, final PageContext context) throws Throwable
	{
		// E-mail input, bound to serviceContactBean.bean.email and required. No validator or
		// converter is set, so any non-empty text passes this tag's checks.
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_5 = new InputTextTag();
		_jspx_th_h_inputText_5.setPageContext(context);
		_jspx_th_h_inputText_5.setParent((Tag) parent);
		_jspx_th_h_inputText_5.setId("email_inputText");
		_jspx_th_h_inputText_5.setStyleClass("inputText_Required");
		_jspx_th_h_inputText_5.setValue("#{serviceContactBean.bean.email}");
		_jspx_th_h_inputText_5.setRequired("true");
		_jspx_th_h_inputText_5.setSize("64");
		_jspx_th_h_inputText_5.doStartTag();
		if (_jspx_th_h_inputText_5.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_inputText_5.release();
			return true;
		}
		_jspx_th_h_inputText_5.release();
		return false;
	}

	/**
	 * adds a h:outputText component
	 */
	private boolean _jspx_meth_h_outputText_12(final JspTag parent, final PageContext context) throws Throwable
	{
		// Caption for the alternate e-mail field, from the bundle key
		// GETTINGSTARTED_CONTACT_ALT_EMAIL.
		context.getOut();
		// h:outputText
		final OutputTextTag _jspx_th_h_outputText_12 = new OutputTextTag();
		_jspx_th_h_outputText_12.setPageContext(context);
		_jspx_th_h_outputText_12.setParent((Tag) parent);
		_jspx_th_h_outputText_12.setId("altEmail_outputText");
		_jspx_th_h_outputText_12.setStyleClass("outputText");
		_jspx_th_h_outputText_12.setValue("#{MRI.GETTINGSTARTED_CONTACT_ALT_EMAIL}");
		_jspx_th_h_outputText_12.doStartTag();
		if (_jspx_th_h_outputText_12.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_outputText_12.release();
			return true;
		}
		_jspx_th_h_outputText_12.release();
		return false;
	}

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_8(final JspTag parent, final PageContext context) throws Throwable
	{
		// Label targeting altEmail_inputText, the seventh row of the contact grid.
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_8 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_8.setPageContext(context);
		_jspx_th_usmc_outputLabel_8.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_8.setId("altEmail_outputLabel");
		_jspx_th_usmc_outputLabel_8.setStyleClass("outputLabel");
		_jspx_th_usmc_outputLabel_8.setFor("altEmail_inputText");
		final int _jspx_eval_usmc_outputLabel_8 = _jspx_th_usmc_outputLabel_8.doStartTag();
		if (_jspx_eval_usmc_outputLabel_8 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				if (_jspx_meth_h_outputText_12(_jspx_th_usmc_outputLabel_8, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		if (_jspx_th_usmc_outputLabel_8.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_usmc_outputLabel_8.release();
			return true;
		}
		_jspx_th_usmc_outputLabel_8.release();
		return false;
	}

	/**
	 * adds a h:inputText component
	 */
	private boolean _jspx_meth_h_inputText_6(final JspTag parent, final PageContext context) throws Throwable
	{
		// Optional alternate e-mail input, bound to serviceContactBean.bean.altEmail. Style
		// inputText and no required attribute, unlike the primary e-mail field above.
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_6 = new InputTextTag();
		_jspx_th_h_inputText_6.setPageContext(context);
		_jspx_th_h_inputText_6.setParent((Tag) parent);
		_jspx_th_h_inputText_6.setId("altEmail_inputText");
		_jspx_th_h_inputText_6.setStyleClass("inputText");
		_jspx_th_h_inputText_6.setValue("#{serviceContactBean.bean.altEmail}");
		_jspx_th_h_inputText_6.setSize("64");
		_jspx_th_h_inputText_6.doStartTag();
		if (_jspx_th_h_inputText_6.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_inputText_6.release();
			return true;
		}
		_jspx_th_h_inputText_6.release();
		return false;
	}

	/**
	 * adds a h:outputText component
	 */
	private boolean _jspx_meth_h_outputText_13(final JspTag parent, final PageContext context) throws Throwable
	{
		// Caption for the help desk telephone field, from the bundle key
		// GETTINGSTARTED_CONTACT_HELP_DESK_TELEPHONE.
		context.getOut();
		// h:outputText
		final OutputTextTag _jspx_th_h_outputText_13 = new OutputTextTag();
		_jspx_th_h_outputText_13.setPageContext(context);
		_jspx_th_h_outputText_13.setParent((Tag) parent);
		_jspx_th_h_outputText_13.setId("helpDeskTelephone_outputText");
		_jspx_th_h_outputText_13.setStyleClass("outputText");
		_jspx_th_h_outputText_13.setValue("#{MRI.GETTINGSTARTED_CONTACT_HELP_DESK_TELEPHONE}");
		_jspx_th_h_outputText_13.doStartTag();
		if (_jspx_th_h_outputText_13.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_outputText_13.release();
			return true;
		}
		_jspx_th_h_outputText_13.release();
		return false;
	}

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_9(final JspTag parent, final PageContext context) throws Throwable
	{
		// Label targeting helpDeskTelephone_inputText, the eighth row of the contact grid.
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_9 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_9.setPageContext(context);
		_jspx_th_usmc_outputLabel_9.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_9.setId("helpDeskTelephone_outputLabel");
		_jspx_th_usmc_outputLabel_9.setStyleClass("outputLabel");
		_jspx_th_usmc_outputLabel_9.setFor("helpDeskTelephone_inputText");
		final int _jspx_eval_usmc_outputLabel_9 = _jspx_th_usmc_outputLabel_9.doStartTag();
		if (_jspx_eval_usmc_outputLabel_9 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				if (_jspx_meth_h_outputText_13(_jspx_th_usmc_outputLabel_9, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		if (_jspx_th_usmc_outputLabel_9.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_usmc_outputLabel_9.release();
			return true;
		}
		_jspx_th_usmc_outputLabel_9.release();
		return false;
	}

	/**
	 * adds a h:inputText component
	 */
	private boolean _jspx_meth_h_inputText_7(final JspTag parent, final PageContext context) throws Throwable
	{
		// Optional help desk telephone input, bound to serviceContactBean.bean.helpDeskTelephone,
		// 64 wide.
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_7 = new InputTextTag();
		_jspx_th_h_inputText_7.setPageContext(context);
		_jspx_th_h_inputText_7.setParent((Tag) parent);
		_jspx_th_h_inputText_7.setId("helpDeskTelephone_inputText");
		_jspx_th_h_inputText_7.setStyleClass("inputText");
		_jspx_th_h_inputText_7.setValue("#{serviceContactBean.bean.helpDeskTelephone}");
		_jspx_th_h_inputText_7.setSize("64");
		_jspx_th_h_inputText_7.doStartTag();
		if (_jspx_th_h_inputText_7.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_inputText_7.release();
			return true;
		}
		_jspx_th_h_inputText_7.release();
		return false;
	}

	/**
	 * adds a h:outputText component
	 */
	private boolean _jspx_meth_h_outputText_14(final JspTag parent, final PageContext context) throws Throwable
	{
		// Caption for the pager field, from the bundle key GETTINGSTARTED_CONTACT_PAGER.
		context.getOut();
		// h:outputText
		final OutputTextTag _jspx_th_h_outputText_14 = new OutputTextTag();
		_jspx_th_h_outputText_14.setPageContext(context);
		_jspx_th_h_outputText_14.setParent((Tag) parent);
		_jspx_th_h_outputText_14.setId("pager_outputText");
		_jspx_th_h_outputText_14.setStyleClass("outputText");
		_jspx_th_h_outputText_14.setValue("#{MRI.GETTINGSTARTED_CONTACT_PAGER}");
		_jspx_th_h_outputText_14.doStartTag();
		if (_jspx_th_h_outputText_14.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_outputText_14.release();
			return true;
		}
		_jspx_th_h_outputText_14.release();
		return false;
	}

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_10(final JspTag parent, final PageContext context) throws Throwable
	{
		// Label targeting pager_inputText, the ninth row of the contact grid.
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_10 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_10.setPageContext(context);
		_jspx_th_usmc_outputLabel_10.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_10.setId("pager_outputLabel");
		_jspx_th_usmc_outputLabel_10.setStyleClass("outputLabel");
		_jspx_th_usmc_outputLabel_10.setFor("pager_inputText");
		final int _jspx_eval_usmc_outputLabel_10 = _jspx_th_usmc_outputLabel_10.doStartTag();
		if (_jspx_eval_usmc_outputLabel_10 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				if (_jspx_meth_h_outputText_14(_jspx_th_usmc_outputLabel_10, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		if (_jspx_th_usmc_outputLabel_10.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_usmc_outputLabel_10.release();
			return true;
		}
		_jspx_th_usmc_outputLabel_10.release();
		return false;
	}

	/**
	 * adds a h:inputText component
	 */
	private boolean _jspx_meth_h_inputText_8(final JspTag parent, final PageContext context) throws Throwable
	{
		// Optional pager input, bound to serviceContactBean.bean.pager.
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_8 = new InputTextTag();
		_jspx_th_h_inputText_8.setPageContext(context);
		_jspx_th_h_inputText_8.setParent((Tag) parent);
		_jspx_th_h_inputText_8.setId("pager_inputText");
		_jspx_th_h_inputText_8.setStyleClass("inputText");
		_jspx_th_h_inputText_8.setValue("#{serviceContactBean.bean.pager}");
		_jspx_th_h_inputText_8.setSize("64");
		_jspx_th_h_inputText_8.doStartTag();
		if (_jspx_th_h_inputText_8.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_inputText_8.release();
			return true;
		}
		_jspx_th_h_inputText_8.release();
		return false;
	}

	/**
	 * adds a h:outputText component
	 */
	private boolean _jspx_meth_h_outputText_15(final JspTag parent, final PageContext context) throws Throwable
	{
		context.getOut();
		// h:outputText
		final OutputTextTag _jspx_th_h_outputText_15 = new OutputTextTag();
		_jspx_th_h_outputText_15.setPageContext(context);
		_jspx_th_h_outputText_15.setParent((Tag) parent);
		_jspx_th_h_outputText_15.setId("streetAddress1_outputText");
		_jspx_th_h_outputText_15.setStyleClass("outputText");
		_jspx_th_h_outputText_15.setValue("#{MRI.GETTINGSTARTED_CONTACT_STREET1}");
		_jspx_th_h_outputText_15.doStartTag();
		if (_jspx_th_h_outputText_15.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_outputText_15.release();
			return true;
		}
		_jspx_th_h_outputText_15.release();
		return false;
	}

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_11(final JspTag parent, final PageContext context) throws Throwable
	{
		// Label targeting streetAddress1_inputText, the tenth row of the contact grid.
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_11 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_11.setPageContext(context);
		_jspx_th_usmc_outputLabel_11.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_11.setId("streetAddress1_outputLabel");
		_jspx_th_usmc_outputLabel_11.setStyleClass("outputLabel");
		_jspx_th_usmc_outputLabel_11.setFor("streetAddress1_inputText");
		final int _jspx_eval_usmc_outputLabel_11 = _jspx_th_usmc_outputLabel_11.doStartTag();
		if (_jspx_eval_usmc_outputLabel_11 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				if (_jspx_meth_h_outputText_15(_jspx_th_usmc_outputLabel_11, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		if (_jspx_th_usmc_outputLabel_11.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_usmc_outputLabel_11.release();
			return true;
		}
		_jspx_th_usmc_outputLabel_11.release();
		return false;
	}

	/**
	 * adds a h:inputText component
	 */
	private boolean _jspx_meth_h_inputText_9(final JspTag parent, final PageContext context) throws Throwable
	{
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_9 = new InputTextTag();
		_jspx_th_h_inputText_9.setPageContext(context);
		_jspx_th_h_inputText_9.setParent((Tag) parent);
		_jspx_th_h_inputText_9.setId("streetAddress1_inputText");
		_jspx_th_h_inputText_9.setStyleClass("inputText");
		_jspx_th_h_inputText_9.setValue("#{serviceContactBean.bean.street1}");
		_jspx_th_h_inputText_9.setSize("64");
		_jspx_th_h_inputText_9.doStartTag();
		if (_jspx_th_h_inputText_9.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_inputText_9.release();
			return true;
		}
		_jspx_th_h_inputText_9.release();
		return false;
	}

	/**
	 * adds a h:outputText component
	 */
	private boolean _jspx_meth_h_outputText_16(final JspTag parent, final PageContext context) throws Throwable
	{
		context.getOut();
		// h:outputText
		final OutputTextTag _jspx_th_h_outputText_16 = new OutputTextTag();
		_jspx_th_h_outputText_16.setPageContext(context);
		_jspx_th_h_outputText_16.setParent((Tag) parent);
		_jspx_th_h_outputText_16.setId("streetAddress2_outputText");
		_jspx_th_h_outputText_16.setStyleClass("outputText");
		_jspx_th_h_outputText_16.setValue("#{MRI.GETTINGSTARTED_CONTACT_STREET2}");
		_jspx_th_h_outputText_16.doStartTag();
		if (_jspx_th_h_outputText_16.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_outputText_16.release();
			return true;
		}
		_jspx_th_h_outputText_16.release();
		return false;
	}

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_12(final JspTag parent, final PageContext context) throws Throwable
	{
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_12 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_12.setPageContext(context);
		_jspx_th_usmc_outputLabel_12.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_12.setId("streetAddress2_outputLabel");
		_jspx_th_usmc_outputLabel_12.setStyleClass("outputLabelIndent");
		_jspx_th_usmc_outputLabel_12.setFor("streetAddress2_inputText");
		final int _jspx_eval_usmc_outputLabel_12 = _jspx_th_usmc_outputLabel_12.doStartTag();
		if (_jspx_eval_usmc_outputLabel_12 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string14);
				if (_jspx_meth_h_outputText_16(_jspx_th_usmc_outputLabel_12, context)) return true;
				_jspx_out.write(_jsp_string13);
			}
			while (false);
		}
		if (_jspx_th_usmc_outputLabel_12.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_usmc_outputLabel_12.release();
			return true;
		}
		_jspx_th_usmc_outputLabel_12.release();
		return false;
	}

	/**
	 * adds a h:panelGrid component
	 */
	private boolean _jspx_meth_h_panelGrid_1(final JspTag parent, final PageContext context) throws Throwable
	{
		final JspWriter _jspx_out = context.getOut();
		// h:panelGrid
		final PanelGridTag _jspx_th_h_panelGrid_1 = new PanelGridTag();
		_jspx_th_h_panelGrid_1.setPageContext(context);
		_jspx_th_h_panelGrid_1.setParent((Tag) parent);
		_jspx_th_h_panelGrid_1.setStyleClass("panelGrid");
		_jspx_th_h_panelGrid_1.setId("grid2");
		_jspx_th_h_panelGrid_1.setColumns("3");
		final int _jspx_eval_h_panelGrid_1 = _jspx_th_h_panelGrid_1.doStartTag();
		// The body is built only when the grid's start result is not SKIP_BODY; otherwise the
		// label is left out and the row keeps an empty grid in its first cell.
		if (_jspx_eval_h_panelGrid_1 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				if (_jspx_meth_usmc_outputLabel_12(_jspx_th_h_panelGrid_1, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		if (_jspx_th_h_panelGrid_1.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_panelGrid_1.release();
			return true;
		}
		_jspx_th_h_panelGrid_1.release();
		return false;
	}

	/**
	 * adds a h:inputText component
	 */
	private boolean _jspx_meth_h_inputText_10(final JspTag parent, final PageContext context) throws Throwable
	{
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_10 = new InputTextTag();
		_jspx_th_h_inputText_10.setPageContext(context);
		_jspx_th_h_inputText_10.setParent((Tag) parent);
		_jspx_th_h_inputText_10.setId("streetAddress2_inputText");
		_jspx_th_h_inputText_10.setStyleClass("inputText");
		_jspx_th_h_inputText_10.setValue("#{serviceContactBean.bean.street2}");
		_jspx_th_h_inputText_10.setSize("64");
		_jspx_th_h_inputText_10.doStartTag();
		if (_jspx_th_h_inputText_10.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_inputText_10.release();
			return true;
		}
		_jspx_th_h_inputText_10.release();
		return false;
	}

	/**
	 * adds a h:outputText component
	 */
	private boolean _jspx_meth_h_outputText_17(final JspTag parent, final PageContext context) throws Throwable
	{
		context.getOut();
		// h:outputText
		final OutputTextTag _jspx_th_h_outputText_17 = new OutputTextTag();
		_jspx_th_h_outputText_17.setPageContext(context);
		_jspx_th_h_outputText_17.setParent((Tag) parent);
		_jspx_th_h_outputText_17.setId("streetAddress3_outputText");
		_jspx_th_h_outputText_17.setStyleClass("outputText");
		_jspx_th_h_outputText_17.setValue("#{MRI.GETTINGSTARTED_CONTACT_STREET3}");
		_jspx_th_h_outputText_17.doStartTag();
		if (_jspx_th_h_outputText_17.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_outputText_17.release();
			return true;
		}
		_jspx_th_h_outputText_17.release();
		return false;
	}

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_13(final JspTag parent, final PageContext context) throws Throwable
	{
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_13 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_13.setPageContext(context);
		_jspx_th_usmc_outputLabel_13.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_13.setId("streetAddress3_outputLabel");
		_jspx_th_usmc_outputLabel_13.setStyleClass("outputLabelIndent");
		_jspx_th_usmc_outputLabel_13.setFor("streetAddress3_inputText");
		final int _jspx_eval_usmc_outputLabel_13 = _jspx_th_usmc_outputLabel_13.doStartTag();
		if (_jspx_eval_usmc_outputLabel_13 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string14);
				if (_jspx_meth_h_outputText_17(_jspx_th_usmc_outputLabel_13, context)) return true;
				_jspx_out.write(_jsp_string13);
			}
			while (false);
		}
		if (_jspx_th_usmc_outputLabel_13.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_usmc_outputLabel_13.release();
			return true;
		}
		_jspx_th_usmc_outputLabel_13.release();
		return false;
	}

	/**
	 * adds a h:panelGrid component
	 */
	private boolean _jspx_meth_h_panelGrid_2(final JspTag parent, final PageContext context) throws Throwable
	{
		final JspWriter _jspx_out = context.getOut();
		// h:panelGrid
		final PanelGridTag _jspx_th_h_panelGrid_2 = new PanelGridTag();
		_jspx_th_h_panelGrid_2.setPageContext(context);
		_jspx_th_h_panelGrid_2.setParent((Tag) parent);
		_jspx_th_h_panelGrid_2.setStyleClass("panelGrid");
		_jspx_th_h_panelGrid_2.setId("grid3");
		_jspx_th_h_panelGrid_2.setColumns("3");
		final int _jspx_eval_h_panelGrid_2 = _jspx_th_h_panelGrid_2.doStartTag();
		if (_jspx_eval_h_panelGrid_2 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				if (_jspx_meth_usmc_outputLabel_13(_jspx_th_h_panelGrid_2, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		if (_jspx_th_h_panelGrid_2.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_panelGrid_2.release();
			return true;
		}
		_jspx_th_h_panelGrid_2.release();
		return false;
	}

	/**
	 * adds a h:inputText component
	 */
	private boolean _jspx_meth_h_inputText_11(final JspTag parent, final PageContext context) throws Throwable
	{
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_11 = new InputTextTag();
		_jspx_th_h_inputText_11.setPageContext(context);
		_jspx_th_h_inputText_11.setParent((Tag) parent);
		_jspx_th_h_inputText_11.setId("streetAddress3_inputText");
		_jspx_th_h_inputText_11.setStyleClass("inputText");
		_jspx_th_h_inputText_11.setValue("#{serviceContactBean.bean.street3}");
		_jspx_th_h_inputText_11.setSize("64");
		_jspx_th_h_inputText_11.doStartTag();
		if (_jspx_th_h_inputText_11.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_inputText_11.release();
			return true;
		}
		_jspx_th_h_inputText_11.release();
		return false;
	}

	/**
	 * adds a h:outputText component
	 */
	private boolean _jspx_meth_h_outputText_18(final JspTag parent, final PageContext context) throws Throwable
	{
		// Caption for the city field, from the bundle key GETTINGSTARTED_CONTACT_CITY.
		context.getOut();
		// h:outputText
		final OutputTextTag _jspx_th_h_outputText_18 = new OutputTextTag();
		_jspx_th_h_outputText_18.setPageContext(context);
		_jspx_th_h_outputText_18.setParent((Tag) parent);
		_jspx_th_h_outputText_18.setId("city_outputText");
		_jspx_th_h_outputText_18.setStyleClass("outputText");
		_jspx_th_h_outputText_18.setValue("#{MRI.GETTINGSTARTED_CONTACT_CITY}");
		_jspx_th_h_outputText_18.doStartTag();
		if (_jspx_th_h_outputText_18.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_outputText_18.release();
			return true;
		}
		_jspx_th_h_outputText_18.release();
		return false;
	}

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_14(final JspTag parent, final PageContext context) throws Throwable
	{
		// Label targeting city_inputText, the thirteenth row of the contact grid.
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_14 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_14.setPageContext(context);
		_jspx_th_usmc_outputLabel_14.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_14.setId("city_outputLabel");
		_jspx_th_usmc_outputLabel_14.setStyleClass("outputLabel");
		_jspx_th_usmc_outputLabel_14.setFor("city_inputText");
		final int _jspx_eval_usmc_outputLabel_14 = _jspx_th_usmc_outputLabel_14.doStartTag();
		if (_jspx_eval_usmc_outputLabel_14 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				if (_jspx_meth_h_outputText_18(_jspx_th_usmc_outputLabel_14, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		if (_jspx_th_usmc_outputLabel_14.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_usmc_outputLabel_14.release();
			return true;
		}
		_jspx_th_usmc_outputLabel_14.release();
		return false;
	}

	/**
	 * adds a h:inputText component
	 */
	private boolean _jspx_meth_h_inputText_12(final JspTag parent, final PageContext context) throws Throwable
	{
		// Optional city input, bound to serviceContactBean.bean.city.
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_12 = new InputTextTag();
		_jspx_th_h_inputText_12.setPageContext(context);
		_jspx_th_h_inputText_12.setParent((Tag) parent);
		_jspx_th_h_inputText_12.setId("city_inputText");
		_jspx_th_h_inputText_12.setStyleClass("inputText");
		_jspx_th_h_inputText_12.setValue("#{serviceContactBean.bean.city}");
		_jspx_th_h_inputText_12.setSize("64");
		_jspx_th_h_inputText_12.doStartTag();
		if (_jspx_th_h_inputText_12.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_inputText_12.release();
			return true;
		}
		_jspx_th_h_inputText_12.release();
		return false;
	}

	/**
	 * adds a h:outputText component
	 */
	private boolean _jspx_meth_h_outputText_19(final JspTag parent, final PageContext context) throws Throwable
	{
		// Caption for the state field, from the bundle key GETTINGSTARTED_CONTACT_STATE.
		context.getOut();
		// h:outputText
		final OutputTextTag _jspx_th_h_outputText_19 = new OutputTextTag();
		_jspx_th_h_outputText_19.setPageContext(context);
		_jspx_th_h_outputText_19.setParent((Tag) parent);
		_jspx_th_h_outputText_19.setId("state_outputText");
		_jspx_th_h_outputText_19.setStyleClass("outputText");
		_jspx_th_h_outputText_19.setValue("#{MRI.GETTINGSTARTED_CONTACT_STATE}");
		_jspx_th_h_outputText_19.doStartTag();
		if (_jspx_th_h_outputText_19.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_outputText_19.release();
			return true;
		}
		_jspx_th_h_outputText_19.release();
		return false;
	}

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_15(final JspTag parent, final PageContext context) throws Throwable
	{
		// Label targeting state_inputText, the fourteenth row of the contact grid.
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_15 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_15.setPageContext(context);
		_jspx_th_usmc_outputLabel_15.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_15.setId("state_outputLabel");
		_jspx_th_usmc_outputLabel_15.setStyleClass("outputLabel");
		_jspx_th_usmc_outputLabel_15.setFor("state_inputText");
		final int _jspx_eval_usmc_outputLabel_15 = _jspx_th_usmc_outputLabel_15.doStartTag();
		if (_jspx_eval_usmc_outputLabel_15 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				if (_jspx_meth_h_outputText_19(_jspx_th_usmc_outputLabel_15, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		if (_jspx_th_usmc_outputLabel_15.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_usmc_outputLabel_15.release();
			return true;
		}
		_jspx_th_usmc_outputLabel_15.release();
		return false;
	}

	/**
	 * adds a h:inputText component
	 */
	private boolean _jspx_meth_h_inputText_13(final JspTag parent, final PageContext context) throws Throwable
	{
		// Optional state input, bound to serviceContactBean.bean.state, kept as free text of any
		// length.
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_13 = new InputTextTag();
		_jspx_th_h_inputText_13.setPageContext(context);
		_jspx_th_h_inputText_13.setParent((Tag) parent);
		_jspx_th_h_inputText_13.setId("state_inputText");
		_jspx_th_h_inputText_13.setStyleClass("inputText");
		_jspx_th_h_inputText_13.setValue("#{serviceContactBean.bean.state}");
		_jspx_th_h_inputText_13.setSize("64");
		_jspx_th_h_inputText_13.doStartTag();
		if (_jspx_th_h_inputText_13.doEndTag() == Tag.SKIP_PAGE)
		{
			_jspx_th_h_inputText_13.release();
			return true;
		}
		_jspx_th_h_inputText_13.release();
		return false;
	}

/**
 * Tag-handling methods for the service contact and system location form fields
 * of the wizard page, which render the labels, inputs and selectors inside their panels.
 */

  private boolean _jspx_meth_h_outputText_20(JspTag tag, PageContext context)
          throws Throwable {
      // Caption for the country menu, from the bundle key GETTINGSTARTED_CONTACT_COUNTRY; the
      // start result is stored but not used.
      JspWriter out = context.getOut();
      //  h:outputText
      com.sun.faces.taglib.html_basic.OutputTextTag _jspx_th_h_outputText_20 = new com.sun.faces.taglib.html_basic.OutputTextTag();
      _jspx_th_h_outputText_20.setPageContext(context);
      _jspx_th_h_outputText_20.setParent((Tag) tag);
      _jspx_th_h_outputText_20.setId("country_outputText");
      _jspx_th_h_outputText_20.setStyleClass("outputText");
      _jspx_th_h_outputText_20.setValue("#{MRI.GETTINGSTARTED_CONTACT_COUNTRY}");
      int _jspx_eval_h_outputText_20 = _jspx_th_h_outputText_20.doStartTag();
      if (_jspx_th_h_outputText_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_h_outputText_20.release();
          return true;
      }
      _jspx_th_h_outputText_20.release();
      return false;
  }

  /**
   * Label for the country row. Its for value country_List is the id of the select menu, not of a
   * text input, so it must change with _jspx_meth_h_selectOneMenu_0.
   */
  private boolean _jspx_meth_usmc_outputLabel_16(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  usmc:outputLabel
      com.ibm.usmi.console.widgets.UsmcOutputLabelTag _jspx_th_usmc_outputLabel_16 = new com.ibm.usmi.console.widgets.UsmcOutputLabelTag();
      _jspx_th_usmc_outputLabel_16.setPageContext(context);
      _jspx_th_usmc_outputLabel_16.setParent((Tag) tag);
      _jspx_th_usmc_outputLabel_16.setId("country_outputLabel");
      _jspx_th_usmc_outputLabel_16.setStyleClass("outputLabel");
      _jspx_th_usmc_outputLabel_16.setFor("country_List");
      int _jspx_eval_usmc_outputLabel_16 = _jspx_th_usmc_outputLabel_16.doStartTag();
      if (_jspx_eval_usmc_outputLabel_16 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          out.write(_jsp_string13);
          if (_jspx_meth_h_outputText_20(_jspx_th_usmc_outputLabel_16, context))
              return true;
          out.write(_jsp_string28);
      }
      if (_jspx_th_usmc_outputLabel_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_usmc_outputLabel_16.release();
          return true;
      }
      _jspx_th_usmc_outputLabel_16.release();
      return false;
  }

  /**
   * Supplies the country menu's options from serviceContactBean.countryList. It must be called
   * with the select menu as parent, because the items attach to the component of the enclosing
   * tag.
   */
  private boolean _jspx_meth_f_selectItems_0(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  f:selectItems
      com.sun.faces.taglib.jsf_core.SelectItemsTag _jspx_th_f_selectItems_0 = new com.sun.faces.taglib.jsf_core.SelectItemsTag();
      _jspx_th_f_selectItems_0.setPageContext(context);
      _jspx_th_f_selectItems_0.setParent((Tag) tag);
      _jspx_th_f_selectItems_0.setValue("#{serviceContactBean.countryList}");
      int _jspx_eval_f_selectItems_0 = _jspx_th_f_selectItems_0.doStartTag();
      if (_jspx_th_f_selectItems_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_f_selectItems_0.release();
          return true;
      }
      _jspx_th_f_selectItems_0.release();
      return false;
  }

  /**
   * Required country drop-down, bound to serviceContactBean.bean.country. Under standard JSF a
   * one-select menu accepts only a value matching one of its items, and being required, it also
   * rejects an empty choice.
   */
  private boolean _jspx_meth_h_selectOneMenu_0(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:selectOneMenu
      com.sun.faces.taglib.html_basic.SelectOneMenuTag _jspx_th_h_selectOneMenu_0 = new com.sun.faces.taglib.html_basic.SelectOneMenuTag();
      _jspx_th_h_selectOneMenu_0.setPageContext(context);
      _jspx_th_h_selectOneMenu_0.setParent((Tag) tag);
      _jspx_th_h_selectOneMenu_0.setId("country_List");
      _jspx_th_h_selectOneMenu_0.setValue("#{serviceContactBean.bean.country}");
      _jspx_th_h_selectOneMenu_0.setStyleClass("inputText_Required");
      _jspx_th_h_selectOneMenu_0.setRequired("true");
      int _jspx_eval_h_selectOneMenu_0 = _jspx_th_h_selectOneMenu_0.doStartTag();
      if (_jspx_eval_h_selectOneMenu_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          // _jsp_string40 and _jsp_string41 bracket the selectItems child and hold only
          // whitespace.
          out.write(_jsp_string40);
          if (_jspx_meth_f_selectItems_0(_jspx_th_h_selectOneMenu_0, context))
              return true;
          out.write(_jsp_string41);
      }
      if (_jspx_th_h_selectOneMenu_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_h_selectOneMenu_0.release();
          return true;
      }
      _jspx_th_h_selectOneMenu_0.release();
      return false;
  }

  /**
   * Caption for the postal code field, from the bundle key GETTINGSTARTED_CONTACT_POSTAL_CODE.
   */
  private boolean _jspx_meth_h_outputText_21(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:outputText
      com.sun.faces.taglib.html_basic.OutputTextTag _jspx_th_h_outputText_21 = new com.sun.faces.taglib.html_basic.OutputTextTag();
      _jspx_th_h_outputText_21.setPageContext(context);
      _jspx_th_h_outputText_21.setParent((Tag) tag);
      _jspx_th_h_outputText_21.setId("postalCode_outputText");
      _jspx_th_h_outputText_21.setStyleClass("outputText");
      _jspx_th_h_outputText_21.setValue("#{MRI.GETTINGSTARTED_CONTACT_POSTAL_CODE}");
      int _jspx_eval_h_outputText_21 = _jspx_th_h_outputText_21.doStartTag();
      if (_jspx_th_h_outputText_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_h_outputText_21.release();
          return true;
      }
      _jspx_th_h_outputText_21.release();
      return false;
  }

  /**
   * Label targeting postalCode_inputText, the last row of the contact grid.
   */
  private boolean _jspx_meth_usmc_outputLabel_17(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  usmc:outputLabel
      com.ibm.usmi.console.widgets.UsmcOutputLabelTag _jspx_th_usmc_outputLabel_17 = new com.ibm.usmi.console.widgets.UsmcOutputLabelTag();
      _jspx_th_usmc_outputLabel_17.setPageContext(context);
      _jspx_th_usmc_outputLabel_17.setParent((Tag) tag);
      _jspx_th_usmc_outputLabel_17.setId("postalCode_outputLabel");
      _jspx_th_usmc_outputLabel_17.setStyleClass("outputLabel");
      _jspx_th_usmc_outputLabel_17.setFor("postalCode_inputText");
      int _jspx_eval_usmc_outputLabel_17 = _jspx_th_usmc_outputLabel_17.doStartTag();
      if (_jspx_eval_usmc_outputLabel_17 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          out.write(_jsp_string13);
          if (_jspx_meth_h_outputText_21(_jspx_th_usmc_outputLabel_17, context))
              return true;
          out.write(_jsp_string28);
      }
      if (_jspx_th_usmc_outputLabel_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_usmc_outputLabel_17.release();
          return true;
      }
      _jspx_th_usmc_outputLabel_17.release();
      return false;
  }

  /**
   * Optional postal code input, bound to serviceContactBean.bean.postalCode, kept as text with no
   * format check.
   */
  private boolean _jspx_meth_h_inputText_14(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:inputText
      com.sun.faces.taglib.html_basic.InputTextTag _jspx_th_h_inputText_14 = new com.sun.faces.taglib.html_basic.InputTextTag();
      _jspx_th_h_inputText_14.setPageContext(context);
      _jspx_th_h_inputText_14.setParent((Tag) tag);
      _jspx_th_h_inputText_14.setId("postalCode_inputText");
      _jspx_th_h_inputText_14.setStyleClass("inputText");
      _jspx_th_h_inputText_14.setValue("#{serviceContactBean.bean.postalCode}");
      _jspx_th_h_inputText_14.setSize("64");
      int _jspx_eval_h_inputText_14 = _jspx_th_h_inputText_14.doStartTag();
      if (_jspx_th_h_inputText_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_h_inputText_14.release();
          return true;
      }
      _jspx_th_h_inputText_14.release();
      return false;
  }

  private boolean _jspx_meth_h_panelGrid_0(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:panelGrid
      com.sun.faces.taglib.html_basic.PanelGridTag _jspx_th_h_panelGrid_0 = new com.sun.faces.taglib.html_basic.PanelGridTag();
      _jspx_th_h_panelGrid_0.setPageContext(context);
      _jspx_th_h_panelGrid_0.setParent((Tag) tag);
      _jspx_th_h_panelGrid_0.setStyleClass("panelGrid");
      _jspx_th_h_panelGrid_0.setId("grid1");
      _jspx_th_h_panelGrid_0.setColumns("2");
      int _jspx_eval_h_panelGrid_0 = _jspx_th_h_panelGrid_0.doStartTag();
      if (_jspx_eval_h_panelGrid_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          // Each pair is preceded by _jsp_string35 and _jsp_string28 and split by _jsp_string28.
          // These carry only indentation and newlines, so changing them alters whitespace, not the
          // layout.
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_2(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_0(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string38);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_3(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_1(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_4(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_2(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_5(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_3(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_6(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_4(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_7(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_5(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_8(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_6(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_9(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_7(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_10(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_8(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_11(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_9(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_h_panelGrid_1(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_10(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_h_panelGrid_2(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_11(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_14(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_12(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_15(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_13(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_16(_jspx_th_h_panelGrid_0, context))
              return true;
          // _jsp_string39 takes the place of the usual separator before the country menu; it
          // differs only in whitespace.
          out.write(_jsp_string39);
          if (_jspx_meth_h_selectOneMenu_0(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          if (_jspx_meth_usmc_outputLabel_17(_jspx_th_h_panelGrid_0, context))
              return true;
          out.write(_jsp_string28);
          if (_jspx_meth_h_inputText_14(_jspx_th_h_panelGrid_0, context))
              return true;
          // _jsp_string42 closes the grid body after the last pair, the postal code input.
          out.write(_jsp_string42);
      }
      if (_jspx_th_h_panelGrid_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_h_panelGrid_0.release();
          return true;
      }
      _jspx_th_h_panelGrid_0.release();
      return false;
  }

  /**
   * Service contact step box, id serviceContact_serviceContact, layout pageDirection. In order it
   * holds the message box, the empty paragraph and the contact grid, so messages appear above the
   * fields.
   */
  private boolean _jspx_meth_hx_panelBox_3(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  hx:panelBox
      com.ibm.faces.taglib.html_extended.PanelBoxTag _jspx_th_hx_panelBox_3 = new com.ibm.faces.taglib.html_extended.PanelBoxTag();
      _jspx_th_hx_panelBox_3.setPageContext(context);
      _jspx_th_hx_panelBox_3.setParent((Tag) tag);
      _jspx_th_hx_panelBox_3.setLayout("pageDirection");
      _jspx_th_hx_panelBox_3.setId("serviceContact_serviceContact");
      _jspx_th_hx_panelBox_3.setStyleClass("esaPanelNoPadding");
      int _jspx_eval_hx_panelBox_3 = _jspx_th_hx_panelBox_3.doStartTag();
      if (_jspx_eval_hx_panelBox_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          out.write(_jsp_string15);
          if (_jspx_meth_usmc_messageBox_0(_jspx_th_hx_panelBox_3, context))
              return true;
          out.write(_jsp_string32);
          if (_jspx_meth_f_verbatim_1(_jspx_th_hx_panelBox_3, context))
              return true;
          out.write(_jsp_string34);
          if (_jspx_meth_h_panelGrid_0(_jspx_th_hx_panelBox_3, context))
              return true;
          out.write(_jsp_string4);
      }
      if (_jspx_th_hx_panelBox_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_hx_panelBox_3.release();
          return true;
      }
      _jspx_th_hx_panelBox_3.release();
      return false;
  }

  /**
   * Subview for the service contact step, rendered only while
   * #{gettingStartedStateMachine.serviceContactStepSelected} is true. Its ids are scoped by this
   * naming container, so they could repeat ids used inside other subviews without clashing.
   */
  private boolean _jspx_meth_f_subview_1(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  f:subview
      com.sun.faces.taglib.jsf_core.SubviewTag _jspx_th_f_subview_1 = new com.sun.faces.taglib.jsf_core.SubviewTag();
      _jspx_th_f_subview_1.setPageContext(context);
      _jspx_th_f_subview_1.setParent((Tag) tag);
      _jspx_th_f_subview_1.setId("serviceContactPanel");
      _jspx_th_f_subview_1.setRendered("#{gettingStartedStateMachine.serviceContactStepSelected}");
      int _jspx_eval_f_subview_1 = _jspx_th_f_subview_1.doStartTag();
      if (_jspx_eval_f_subview_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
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
          // The panel box is the subview's only component child; _jsp_string43 and _jsp_string13
          // after it are trailing whitespace.
          if (_jspx_meth_hx_panelBox_3(_jspx_th_f_subview_1, context))
              return true;
          out.write(_jsp_string43);
          out.write(_jsp_string13);
      }
      if (_jspx_th_f_subview_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_f_subview_1.release();
          return true;
      }
      _jspx_th_f_subview_1.release();
      return false;
  }

  /**
   * Registers the service contact subview as facet serviceContactPanelFacet of the wizard.
   */
  private boolean _jspx_meth_f_facet_1(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  f:facet
      javax.faces.webapp.FacetTag _jspx_th_f_facet_1 = new javax.faces.webapp.FacetTag();
      _jspx_th_f_facet_1.setPageContext(context);
      _jspx_th_f_facet_1.setParent((Tag) tag);
      _jspx_th_f_facet_1.setName("serviceContactPanelFacet");
      int _jspx_eval_f_facet_1 = _jspx_th_f_facet_1.doStartTag();
      if (_jspx_eval_f_facet_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          // This loop uses an explicit break when doAfterBody is not EVAL_BODY_AGAIN (2); that
          // behaves the same as the condition form in _jspx_meth_f_facet_0.
          do {
              out.write(_jsp_string31);
              if (_jspx_meth_f_subview_1(_jspx_th_f_facet_1, context))
                  return true;
              out.write(_jsp_string28);
              int evalDoAfterBody = _jspx_th_f_facet_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                  break;
          } while (true);
      }
      if (_jspx_th_f_facet_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_f_facet_1.release();
          return true;
      }
      _jspx_th_f_facet_1.release();
      return false;
  }

  /**
   * Message box of the system location step, id systemLocation_messagebox, with the same
   * collection and listeners as the other message boxes.
   */
  private boolean _jspx_meth_usmc_messageBox_1(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  usmc:messageBox
      com.ibm.usmi.console.widgets.MessageBoxTag _jspx_th_usmc_messageBox_1 = new com.ibm.usmi.console.widgets.MessageBoxTag();
      _jspx_th_usmc_messageBox_1.setPageContext(context);
      _jspx_th_usmc_messageBox_1.setParent((Tag) tag);
      _jspx_th_usmc_messageBox_1.setId("systemLocation_messagebox");
      _jspx_th_usmc_messageBox_1.setMessageCollection("#{messageBoxBean.messages}");
      _jspx_th_usmc_messageBox_1.setStyleClass("taskInfo");
      _jspx_th_usmc_messageBox_1.setImmediate("true");
      _jspx_th_usmc_messageBox_1.setCloseLinkVisible("true");
      _jspx_th_usmc_messageBox_1.setHelpListener("#{messageBoxBean.handleHelp}");
      _jspx_th_usmc_messageBox_1.setCloseListener("#{messageBoxBean.handleClose}");
      _jspx_th_usmc_messageBox_1.setResponseListener("#{messageBoxBean.handleResponse}");
      int _jspx_eval_usmc_messageBox_1 = _jspx_th_usmc_messageBox_1.doStartTag();
      if (_jspx_th_usmc_messageBox_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_usmc_messageBox_1.release();
          return true;
      }
      _jspx_th_usmc_messageBox_1.release();
      return false;
  }

  /**
   * Caption for the system telephone field, from the bundle key GETTINGSTARTED_LOCATION_TELEPHONE.
   */
  private boolean _jspx_meth_h_outputText_22(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:outputText
      com.sun.faces.taglib.html_basic.OutputTextTag _jspx_th_h_outputText_22 = new com.sun.faces.taglib.html_basic.OutputTextTag();
      _jspx_th_h_outputText_22.setPageContext(context);
      _jspx_th_h_outputText_22.setParent((Tag) tag);
      _jspx_th_h_outputText_22.setId("systemTelephone_outputText");
      _jspx_th_h_outputText_22.setStyleClass("outputText");
      _jspx_th_h_outputText_22.setValue("#{MRI.GETTINGSTARTED_LOCATION_TELEPHONE}");
      int _jspx_eval_h_outputText_22 = _jspx_th_h_outputText_22.doStartTag();
      if (_jspx_th_h_outputText_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_h_outputText_22.release();
          return true;
      }
      _jspx_th_h_outputText_22.release();
      return false;
  }

  /**
   * Label targeting systemTelephone_inputText, the first row of the location grid.
   */
  private boolean _jspx_meth_usmc_outputLabel_18(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  usmc:outputLabel
      com.ibm.usmi.console.widgets.UsmcOutputLabelTag _jspx_th_usmc_outputLabel_18 = new com.ibm.usmi.console.widgets.UsmcOutputLabelTag();
      _jspx_th_usmc_outputLabel_18.setPageContext(context);
      _jspx_th_usmc_outputLabel_18.setParent((Tag) tag);
      _jspx_th_usmc_outputLabel_18.setId("systemTelephone_outputLabel");
      _jspx_th_usmc_outputLabel_18.setStyleClass("outputLabel");
      _jspx_th_usmc_outputLabel_18.setFor("systemTelephone_inputText");
      int _jspx_eval_usmc_outputLabel_18 = _jspx_th_usmc_outputLabel_18.doStartTag();
      if (_jspx_eval_usmc_outputLabel_18 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          out.write(_jsp_string13);
          if (_jspx_meth_h_outputText_22(_jspx_th_usmc_outputLabel_18, context))
              return true;
          out.write(_jsp_string28);
      }
      if (_jspx_th_usmc_outputLabel_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_usmc_outputLabel_18.release();
          return true;
      }
      _jspx_th_usmc_outputLabel_18.release();
      return false;
  }

  /**
   * This autoFocus tag, with id building_autoFocus, is nested in the system telephone input built
   * by _jspx_meth_h_inputText_15, not in the building input. Its id must stay unique within the
   * location subview.
   */
  private boolean _jspx_meth_exfaces_autoFocus_2(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  exfaces:autoFocus
      com.ibm.usmi.console.faces.taglib.AutoFocusTag _jspx_th_exfaces_autoFocus_2 = new com.ibm.usmi.console.faces.taglib.AutoFocusTag();
      _jspx_th_exfaces_autoFocus_2.setPageContext(context);
      _jspx_th_exfaces_autoFocus_2.setParent((Tag) tag);
      _jspx_th_exfaces_autoFocus_2.setId("building_autoFocus");
      int _jspx_eval_exfaces_autoFocus_2 = _jspx_th_exfaces_autoFocus_2.doStartTag();
      if (_jspx_th_exfaces_autoFocus_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_exfaces_autoFocus_2.release();
          return true;
      }
      _jspx_th_exfaces_autoFocus_2.release();
      return false;
  }

  /**
   * Required system telephone input, bound to systemLocationBean.telephone. It is the only input
   * in the location grid with an autoFocus child, wrapped in the same _jsp_string36 and
   * _jsp_string37 whitespace as the contact name input.
   */
  private boolean _jspx_meth_h_inputText_15(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:inputText
      com.sun.faces.taglib.html_basic.InputTextTag _jspx_th_h_inputText_15 = new com.sun.faces.taglib.html_basic.InputTextTag();
      _jspx_th_h_inputText_15.setPageContext(context);
      _jspx_th_h_inputText_15.setParent((Tag) tag);
      _jspx_th_h_inputText_15.setId("systemTelephone_inputText");
      _jspx_th_h_inputText_15.setStyleClass("inputText_Required");
      _jspx_th_h_inputText_15.setValue("#{systemLocationBean.telephone}");
      _jspx_th_h_inputText_15.setRequired("true");
      _jspx_th_h_inputText_15.setSize("64");
      int _jspx_eval_h_inputText_15 = _jspx_th_h_inputText_15.doStartTag();
      if (_jspx_eval_h_inputText_15 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          out.write(_jsp_string36);
          if (_jspx_meth_exfaces_autoFocus_2(_jspx_th_h_inputText_15, context))
              return true;
          out.write(_jsp_string37);
      }
      if (_jspx_th_h_inputText_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_h_inputText_15.release();
          return true;
      }
      _jspx_th_h_inputText_15.release();
      return false;
  }

  /**
   * Caption for the location country menu, from the bundle key GETTINGSTARTED_LOCATION_COUNTRY.
   */
  private boolean _jspx_meth_h_outputText_23(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:outputText
      com.sun.faces.taglib.html_basic.OutputTextTag _jspx_th_h_outputText_23 = new com.sun.faces.taglib.html_basic.OutputTextTag();
      _jspx_th_h_outputText_23.setPageContext(context);
      _jspx_th_h_outputText_23.setParent((Tag) tag);
      _jspx_th_h_outputText_23.setId("countryLocation_outputText");
      _jspx_th_h_outputText_23.setStyleClass("outputText");
      _jspx_th_h_outputText_23.setValue("#{MRI.GETTINGSTARTED_LOCATION_COUNTRY}");
      int _jspx_eval_h_outputText_23 = _jspx_th_h_outputText_23.doStartTag();
      if (_jspx_th_h_outputText_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_h_outputText_23.release();
          return true;
      }
      _jspx_th_h_outputText_23.release();
      return false;
  }

  /**
   * Label whose for value countryLocation_List is the id of the location select menu.
   */
  private boolean _jspx_meth_usmc_outputLabel_19(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  usmc:outputLabel
      com.ibm.usmi.console.widgets.UsmcOutputLabelTag _jspx_th_usmc_outputLabel_19 = new com.ibm.usmi.console.widgets.UsmcOutputLabelTag();
      _jspx_th_usmc_outputLabel_19.setPageContext(context);
      _jspx_th_usmc_outputLabel_19.setParent((Tag) tag);
      _jspx_th_usmc_outputLabel_19.setId("countryLocation_outputLabel");
      _jspx_th_usmc_outputLabel_19.setStyleClass("outputLabel");
      _jspx_th_usmc_outputLabel_19.setFor("countryLocation_List");
      int _jspx_eval_usmc_outputLabel_19 = _jspx_th_usmc_outputLabel_19.doStartTag();
      if (_jspx_eval_usmc_outputLabel_19 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          out.write(_jsp_string13);
          if (_jspx_meth_h_outputText_23(_jspx_th_usmc_outputLabel_19, context))
              return true;
          out.write(_jsp_string28);
      }
      if (_jspx_th_usmc_outputLabel_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_usmc_outputLabel_19.release();
          return true;
      }
      _jspx_th_usmc_outputLabel_19.release();
      return false;
  }

  /**
   * Options for the location country menu, read from systemLocationBean.countryList, a different
   * list binding from the contact step's serviceContactBean.countryList.
   */
  private boolean _jspx_meth_f_selectItems_1(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  f:selectItems
      com.sun.faces.taglib.jsf_core.SelectItemsTag _jspx_th_f_selectItems_1 = new com.sun.faces.taglib.jsf_core.SelectItemsTag();
      _jspx_th_f_selectItems_1.setPageContext(context);
      _jspx_th_f_selectItems_1.setParent((Tag) tag);
      _jspx_th_f_selectItems_1.setValue("#{systemLocationBean.countryList}");
      int _jspx_eval_f_selectItems_1 = _jspx_th_f_selectItems_1.doStartTag();
      if (_jspx_th_f_selectItems_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_f_selectItems_1.release();
          return true;
      }
      _jspx_th_f_selectItems_1.release();
      return false;
  }

  /**
   * Required location country drop-down, bound to systemLocationBean.country. It writes
   * _jsp_string13 before its items where the contact menu writes _jsp_string40, a whitespace-only
   * difference.
   */
  private boolean _jspx_meth_h_selectOneMenu_1(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:selectOneMenu
      com.sun.faces.taglib.html_basic.SelectOneMenuTag _jspx_th_h_selectOneMenu_1 = new com.sun.faces.taglib.html_basic.SelectOneMenuTag();
      _jspx_th_h_selectOneMenu_1.setPageContext(context);
      _jspx_th_h_selectOneMenu_1.setParent((Tag) tag);
      _jspx_th_h_selectOneMenu_1.setId("countryLocation_List");
      _jspx_th_h_selectOneMenu_1.setValue("#{systemLocationBean.country}");
      _jspx_th_h_selectOneMenu_1.setStyleClass("inputText_Required");
      _jspx_th_h_selectOneMenu_1.setRequired("true");
      int _jspx_eval_h_selectOneMenu_1 = _jspx_th_h_selectOneMenu_1.doStartTag();
      if (_jspx_eval_h_selectOneMenu_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          out.write(_jsp_string13);
          if (_jspx_meth_f_selectItems_1(_jspx_th_h_selectOneMenu_1, context))
              return true;
          out.write(_jsp_string41);
      }
      if (_jspx_th_h_selectOneMenu_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_h_selectOneMenu_1.release();
          return true;
      }
      _jspx_th_h_selectOneMenu_1.release();
      return false;
  }

// Tag helpers for the location form fields of the getting-started wizard (street, city, state,
// postal code, building, floor, room, row, aisle and displaced height), plus two attribute tags
// for the floating number field.

    private boolean _jspx_meth_h_outputText_24(JspTag _jspx_th_h_outputLabel_f_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag _jspx_th_h_outputText_0 = new OutputTextTag();
        _jspx_th_h_outputText_0.setPageContext(pageContext);
        // The (Tag)(Object) cast acts the same as (Tag) alone. The caller passes a panel grid
        // handler, so the cast succeeds, and any non-Tag parent would throw ClassCastException
        // here.
        _jspx_th_h_outputText_0.setParent((Tag) (Object) _jspx_th_h_outputLabel_f_0);
        _jspx_th_h_outputText_0.setId("streetAddress1Location_outputText");
        _jspx_th_h_outputText_0.setStyleClass("outputText");
        _jspx_th_h_outputText_0.setValue("#{MRI.GETTINGSTARTED_LOCATION_STREET}");
        _jspx_th_h_outputText_0.doStartTag();
        if (_jspx_th_h_outputText_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_0.release();
            return true;
        }
        _jspx_th_h_outputText_0.release();
        return false;
    }

    /**
     * Label for the location street field, targeting streetAddress1Location_inputText. The parent
     * parameter's name does not match the caller: _jspx_meth_h_panelGrid_3 passes its own grid
     * handler.
     */
    private boolean _jspx_meth_usmc_outputLabel_20(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        UsmcOutputLabelTag _jspx_th_h_outputLabel_f_0 = new UsmcOutputLabelTag();
        _jspx_th_h_outputLabel_f_0.setPageContext(pageContext);
        _jspx_th_h_outputLabel_f_0.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_outputLabel_f_0.setId("streetAddress1Location_outputLabel");
        _jspx_th_h_outputLabel_f_0.setStyleClass("outputLabel");
        _jspx_th_h_outputLabel_f_0.setFor("streetAddress1Location_inputText");
        if (_jspx_th_h_outputLabel_f_0.doStartTag() != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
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
     * Required street input of the location, bound to systemLocationBean.street1. Local handler
     * names in this group repeat numbers used by other methods, which is harmless because each is
     * a local variable.
     */
    private boolean _jspx_meth_h_inputText_16(JspTag _jspx_th_h_group_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        InputTextTag _jspx_th_h_inputText_0 = new InputTextTag();
        _jspx_th_h_inputText_0.setPageContext(pageContext);
        _jspx_th_h_inputText_0.setParent((Tag) (Object) _jspx_th_h_group_0);
        _jspx_th_h_inputText_0.setId("streetAddress1Location_inputText");
        _jspx_th_h_inputText_0.setStyleClass("inputText_Required");
        _jspx_th_h_inputText_0.setValue("#{systemLocationBean.street1}");
        _jspx_th_h_inputText_0.setRequired("true");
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
     * Caption for the location city, from the bundle key GETTINGSTARTED_LOCATION_CITY.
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
     * Label targeting cityLocation_inputText, in the fourth row of the location grid.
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
     * Required city input of the location, bound to systemLocationBean.city; the contact city
     * field is optional.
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
     * Caption for the location state, from the bundle key GETTINGSTARTED_LOCATION_STATE.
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
     * Label targeting stateLocation_inputText, the fifth row of the location grid.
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
     * Required state input of the location, bound to systemLocationBean.state.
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
     * Caption for the location postal code, from the bundle key
     * GETTINGSTARTED_LOCATION_POSTAL_CODE.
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
     * Label targeting postalCodeLocation_inputText, the sixth row of the location grid.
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
     * Required postal code input of the location, bound to systemLocationBean.postalCode. It is
     * the last required text field of this step; the fields after it, except building, are
     * optional.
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
     * Caption for the building field, from the bundle key GETTINGSTARTED_LOCATION_BUILDING.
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
     * Label targeting building_inputText, the seventh row of the location grid.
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
     * Required building input, bound to systemLocationBean.building. It has no autoFocus child,
     * despite the id of the autoFocus tag nested in the telephone input.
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
     * Caption for the floor field, from the bundle key GETTINGSTARTED_LOCATION_FLOOR.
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
     * Label targeting systemFloor_inputText, the eighth row of the location grid.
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
     * Optional floor input, bound to systemLocationBean.floor, kept as text.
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
     * Caption for the room number field, from the bundle key GETTINGSTARTED_LOCATION_ROOM_NUMBER.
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
     * Label targeting systemRoomNumber_inputText, the ninth row of the location grid.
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
     * Optional room number input, bound to systemLocationBean.roomNumber; despite the name, no
     * number check is set on it.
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
     * Caption for the row field, from the bundle key GETTINGSTARTED_LOCATION_ROW.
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
     * Label targeting systemRow_inputText, the tenth row of the location grid.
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
     * Optional row input, bound to systemLocationBean.row.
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
     * Caption for the aisle field, from the bundle key GETTINGSTARTED_LOCATION_AISLE.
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
     * Label targeting aisle_inputText, the eleventh row of the location grid.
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
     * Optional aisle input, bound to systemLocationBean.aisle.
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
     * Caption for the displaced height field, from the bundle key
     * GETTINGSTARTED_LOCATION_DISPLACED_HEIGHT; the same key also feeds the fieldName attribute of
     * that input.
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
     * Label targeting displacedHeight_inputText, the twelfth row of the location grid.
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
     * Puts the attribute floatNumber with the string value true on the component of its parent
     * tag, the displaced height input. Under JSF, AttributeTag adds the attribute only when the
     * component does not already have one by that name. From then on, code given the component,
     * such as its validator, can read it from the attribute map.
     */
    private boolean _jspx_meth_f_attribute_0(JspTag _jspx_th_usmc_validateFloatConverter_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        AttributeTag _jspx_th_f_attribute_5 = new AttributeTag();
        _jspx_th_f_attribute_5.setPageContext(pageContext);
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
     * Adds the attribute fieldName to the displaced height input. Its value is the same bundle
     * expression as that field's caption, so anything reading the attribute gets the caption text
     * rather than the component id.
     */
    private boolean _jspx_meth_f_attribute_1(JspTag _jspx_th_usmc_validateFloatConverter_0, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        AttributeTag _jspx_th_f_attribute_6 = new AttributeTag();
        _jspx_th_f_attribute_6.setPageContext(pageContext);
        _jspx_th_f_attribute_6.setParent((Tag) (Object) _jspx_th_usmc_validateFloatConverter_0);
        _jspx_th_f_attribute_6.setName("fieldName");
        _jspx_th_f_attribute_6.setValue("#{MRI.GETTINGSTARTED_LOCATION_DISPLACED_HEIGHT}");
        _jspx_th_f_attribute_6.doStartTag();
        if (_jspx_th_f_attribute_6.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_f_attribute_6.release();
            return true;
        }
        _jspx_th_f_attribute_6.release();
        return false;
    }

// Generated page class for the getting-started wizard: system location panel,
// altitude and other-information fields, and the automatic monitoring section.

    private boolean _jspx_meth_h_inputText_25(JspTag _jspx_th_h_panelGrid_3, PageContext pageContext) throws Throwable {
        // Optional displaced height input, bound to systemLocationBean.displacedHeight and checked
        // by the method expression systemLocationBean.validateNumber. Under JSF 1.x rules,
        // validators run only for non-empty values, so leaving the field blank skips the check.
        // The two attribute children must be built while this tag is open, because they find their
        // component through the parent tag.
        JspWriter out = pageContext.getOut();
        //  h:inputText
        InputTextTag _jspx_th_h_inputText_25 = new InputTextTag();
        _jspx_th_h_inputText_25.setPageContext(pageContext);
        _jspx_th_h_inputText_25.setParent((Tag) _jspx_th_h_panelGrid_3);
        _jspx_th_h_inputText_25.setId("displacedHeight_inputText");
        _jspx_th_h_inputText_25.setStyleClass("inputText");
        _jspx_th_h_inputText_25.setValue("#{systemLocationBean.displacedHeight}");
        _jspx_th_h_inputText_25.setValidator("#{systemLocationBean.validateNumber}");
        _jspx_th_h_inputText_25.setSize("64");
        int _jspx_eval_h_inputText_25 = _jspx_th_h_inputText_25.doStartTag();
        if (_jspx_eval_h_inputText_25 != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            // Builds floatNumber before fieldName. Since each attribute is added only if absent,
            // the order matters only if a name repeats, and here the two names differ.
            if (_jspx_meth_f_attribute_0(_jspx_th_h_inputText_25, pageContext))
                return true;
            out.write(_jsp_string13);
            if (_jspx_meth_f_attribute_1(_jspx_th_h_inputText_25, pageContext))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_h_inputText_25.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_inputText_25.release();
            return true;
        }
        _jspx_th_h_inputText_25.release();
        return false;
    }

    /**
     * Caption for the altitude field, from the bundle key GETTINGSTARTED_LOCATION_ALTITUDE.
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
        _jspx_th_h_outputText_34.doStartTag();
        if (_jspx_th_h_outputText_34.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_h_outputText_34.release();
            return true;
        }
        _jspx_th_h_outputText_34.release();
        return false;
    }

    /**
     * Label targeting altitude_inputText, the thirteenth row of the location grid.
     */
    private boolean _jspx_meth_usmc_outputLabel_30(JspTag _jspx_th_h_panelGrid_3, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  usmc:outputLabel
        UsmcOutputLabelTag _jspx_th_usmc_outputLabel_30 = new UsmcOutputLabelTag();
        _jspx_th_usmc_outputLabel_30.setPageContext(pageContext);
        _jspx_th_usmc_outputLabel_30.setParent((Tag) _jspx_th_h_panelGrid_3);
        _jspx_th_usmc_outputLabel_30.setId("altitude_outputLabel");
        _jspx_th_usmc_outputLabel_30.setStyleClass("outputLabel");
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
     * Sets floatNumber to true on the altitude input, in the same way _jspx_meth_f_attribute_0
     * does for displaced height.
     */
    private boolean _jspx_meth_f_attribute_2(JspTag _jspx_th_h_inputText_26, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  f:attribute
        AttributeTag _jspx_th_f_attribute_2 = new AttributeTag();
        _jspx_th_f_attribute_2.setPageContext(pageContext);
        _jspx_th_f_attribute_2.setParent((Tag) _jspx_th_h_inputText_26);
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

    /**
     * Sets fieldName on the altitude input to the altitude caption text, so anything reading the
     * attribute names this field, not displaced height.
     */
    private boolean _jspx_meth_f_attribute_3(JspTag _jspx_th_h_inputText_26, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        //  f:attribute
        AttributeTag _jspx_th_f_attribute_3 = new AttributeTag();
        _jspx_th_f_attribute_3.setPageContext(pageContext);
        _jspx_th_f_attribute_3.setParent((Tag) _jspx_th_h_inputText_26);
        _jspx_th_f_attribute_3.setName("fieldName");
        _jspx_th_f_attribute_3.setValue("#{MRI.GETTINGSTARTED_LOCATION_ALTITUDE}");
        _jspx_th_f_attribute_3.doStartTag();
        if (_jspx_th_f_attribute_3.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_f_attribute_3.release();
            return true;
        }
        _jspx_th_f_attribute_3.release();
        return false;
    }

    /**
     * Optional altitude input, bound to systemLocationBean.altitude, sharing the validateNumber
     * validator with the displaced height field. The two attribute children set above are what
     * tell the two inputs apart to anything reading their attributes.
     */
    private boolean _jspx_meth_h_inputText_26(JspTag _jspx_th_h_panelGrid_3, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  h:inputText
        InputTextTag _jspx_th_h_inputText_26 = new InputTextTag();
        _jspx_th_h_inputText_26.setPageContext(pageContext);
        _jspx_th_h_inputText_26.setParent((Tag) _jspx_th_h_panelGrid_3);
        _jspx_th_h_inputText_26.setId("altitude_inputText");
        _jspx_th_h_inputText_26.setStyleClass("inputText");
        _jspx_th_h_inputText_26.setValue("#{systemLocationBean.altitude}");
        _jspx_th_h_inputText_26.setValidator("#{systemLocationBean.validateNumber}");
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

    /**
     * Caption for the other information field, from the bundle key
     * GETTINGSTARTED_LOCATION_OTHER_INFORMATION.
     */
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

    /**
     * Label targeting otherInformation_inputText, the last row of the location grid.
     */
    private boolean _jspx_meth_usmc_outputLabel_31(JspTag _jspx_th_h_panelGrid_3, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  usmc:outputLabel
        UsmcOutputLabelTag _jspx_th_usmc_outputLabel_31 = new UsmcOutputLabelTag();
        _jspx_th_usmc_outputLabel_31.setPageContext(pageContext);
        _jspx_th_usmc_outputLabel_31.setParent((Tag) _jspx_th_h_panelGrid_3);
        _jspx_th_usmc_outputLabel_31.setId("otherInformation_outputLabel");
        _jspx_th_usmc_outputLabel_31.setStyleClass("outputLabel");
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
     * Optional free-text input, bound to systemLocationBean.otherInformation; it has no validator
     * or attributes.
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

    /**
     * Two-column location grid, id systemLocation_panelGrid2. It receives 14 label and field
     * pairs, 28 children, which makes 14 rows. The telephone is first, so the autoFocus-bearing
     * input leads the form. Keeping each label call right before its input call is what keeps
     * captions in the first column.
     */
    private boolean _jspx_meth_h_panelGrid_3(JspTag _jspx_th_hx_panelBox_4, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  h:panelGrid
        PanelGridTag _jspx_th_h_panelGrid_3 = new PanelGridTag();
        _jspx_th_h_panelGrid_3.setPageContext(pageContext);
        _jspx_th_h_panelGrid_3.setParent((Tag) _jspx_th_hx_panelBox_4);
        _jspx_th_h_panelGrid_3.setId("systemLocation_panelGrid2");
        _jspx_th_h_panelGrid_3.setStyleClass("panelGrid");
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
            // _jsp_string46, _jsp_string47, _jsp_string48 and _jsp_string45 vary only in
            // whitespace between rows; they do not change the grid's cell count.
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
     * System location step box, id systemLocation_systemLocation. It holds the message box and
     * then the location grid, with no spacer between them, unlike the contact step.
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

    /**
     * Subview for the system location step, rendered only while
     * #{gettingStartedStateMachine.systemLocationStepSelected} is true.
     */
    private boolean _jspx_meth_f_subview_2(JspTag _jspx_th_f_facet_2, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  f:subview
        SubviewTag _jspx_th_f_subview_2 = new SubviewTag();
        _jspx_th_f_subview_2.setPageContext(pageContext);
        _jspx_th_f_subview_2.setParent((Tag) _jspx_th_f_facet_2);
        _jspx_th_f_subview_2.setId("systemLocationPanel");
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
     * Registers the location subview as facet systemLocationPanelFacet of the wizard, looping on
     * doAfterBody like the other facets.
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
     * Message box of the automatic monitoring step, id autoEnrollment_messagebox, configured like
     * the others.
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

    /**
     * Question text from the bundle key AUTOMATICMONITORING_QUESTION, with id
     * idEnableAutomaticMonitoring. Unlike the other output texts, it sets no style class.
     */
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
     * Indented label holding the question text. It sets neither id nor for, so it is not tied to
     * any input; it serves as a heading.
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
     * One-column grid, 100% wide with cellpadding 0, holding the question heading. Under JSF,
     * panelGrid applies rowClasses to rows in turn, so row 1 gets sectionSeparatorText and row 2
     * gets sectionSeparatorLine. With its single child, only the first class is used.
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
     * Checkbox, id checkbox1, bound two-way to automaticMonitoringBean.report with style
     * esaCheckboxIndent2. Its onclick is set to an empty string, so no script is attached. The
     * label in _jspx_meth_usmc_outputLabel_33 points at this id.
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

    /**
     * Caption for the checkbox, from the bundle key AUTOMATICMONITORING_YES; it has no id, so JSF
     * assigns one.
     */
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
     * Label whose for value is checkbox1, so the caption is tied to the checkbox; it sets no id or
     * style.
     */
    private boolean _jspx_meth_usmc_outputLabel_33(JspTag _jspx_parent_tag, PageContext pageContext) throws Throwable {
        JspWriter out = pageContext.getOut();
        //  usmc:outputLabel
        UsmcOutputLabelTag _jspx_th_usmc_outputLabel_33 = new UsmcOutputLabelTag();
        _jspx_th_usmc_outputLabel_33.setPageContext(pageContext);
        _jspx_th_usmc_outputLabel_33.setParent((Tag) _jspx_parent_tag);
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


  /**
   * Two-column grid retryCheckboxGrid holding the checkbox and then its label, two children in one
   * row, with the box on the left.
   */
  private boolean _jspx_meth_h_panelGrid_6(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.PanelGridTag
    PanelGridTag _jspx_th_h_panelGrid_6 = new PanelGridTag();
    _jspx_th_h_panelGrid_6.setPageContext(_jspx_page_context);
    _jspx_th_h_panelGrid_6.setParent((Tag) parent);
    _jspx_th_h_panelGrid_6.setStyleClass("panelGrid");
    _jspx_th_h_panelGrid_6.setId("retryCheckboxGrid");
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
    if (_jspx_th_h_panelGrid_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_panelGrid_6.release();
      return true;
    }
    _jspx_th_h_panelGrid_6.release();
    return false;
  }

  /**
   * Panel whose body may be buffered. When doStartTag asks for that, out is replaced by the pushed
   * BodyContent, and both grids inside write into it. The final popBody hands back the enclosing
   * writer and assigns it to out, so the method's writer matches the page again.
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
        out = _jspx_page_context.pushBody();
        _jspx_th_hx_jspPanel_1.setBodyContent((BodyContent)out);
        _jspx_th_hx_jspPanel_1.doInitBody();
      }
      do {
        out.write(_jsp_string28);
        if (_jspx_meth_h_panelGrid_5(_jspx_th_hx_jspPanel_1, _jspx_page_context))
          return true;
        out.write(_jsp_string35);
        if (_jspx_meth_h_panelGrid_6(_jspx_th_hx_jspPanel_1, _jspx_page_context))
          return true;
        out.write(_jsp_string16);
        // Repeats the body, and so builds both grids again, each time doAfterBody returns
        // EVAL_BODY_AGAIN; any other value ends the loop.
        int evalDoAfterBody = _jspx_th_hx_jspPanel_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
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

  /**
   * One-column outer grid, style portletContent, 100% wide with cellpadding 4 and cellspacing 0,
   * holding the panel that contains the heading grid and the checkbox grid.
   */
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
   * Automatic monitoring step box, id autoEnrollment_autoEnrollment. It holds the message box and
   * then the outer grid, with _jsp_string50 between them.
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
   * Subview for the automatic monitoring step, rendered only while
   * #{gettingStartedStateMachine.automaticMonitoringStepSelected} is true.
   */
  private boolean _jspx_meth_f_subview_3(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.jsf_core.SubviewTag
    SubviewTag _jspx_th_f_subview_3 = new SubviewTag();
    _jspx_th_f_subview_3.setPageContext(_jspx_page_context);
    _jspx_th_f_subview_3.setParent((Tag) parent);
    _jspx_th_f_subview_3.setId("automaticMonitoringPanel");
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
   * Registers the automatic monitoring subview as facet automaticMonitoringPanelFacet of the
   * wizard.
   */
  private boolean _jspx_meth_f_facet_3(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // javax.faces.webapp.FacetTag
    FacetTag _jspx_th_f_facet_3 = new FacetTag();
    _jspx_th_f_facet_3.setPageContext(_jspx_page_context);
    _jspx_th_f_facet_3.setParent((Tag) parent);
    _jspx_th_f_facet_3.setName("automaticMonitoringPanelFacet");
    int _jspx_eval_f_facet_3 = _jspx_th_f_facet_3.doStartTag();
    if (_jspx_eval_f_facet_3 != Tag.SKIP_BODY) {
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

  /**
   * Message box of the authorize step, id authorize_messagebox, configured like the others.
   */
  private boolean _jspx_meth_usmc_messageBox_3(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.ibm.usmi.console.widgets.MessageBoxTag
    MessageBoxTag _jspx_th_usmc_messageBox_3 = new MessageBoxTag();
    _jspx_th_usmc_messageBox_3.setPageContext(_jspx_page_context);
    _jspx_th_usmc_messageBox_3.setParent((Tag) parent);
    _jspx_th_usmc_messageBox_3.setId("authorize_messagebox");
    _jspx_th_usmc_messageBox_3.setMessageCollection("#{messageBoxBean.messages}");
    _jspx_th_usmc_messageBox_3.setStyleClass("taskInfo");
    _jspx_th_usmc_messageBox_3.setImmediate("true");
    _jspx_th_usmc_messageBox_3.setCloseLinkVisible("true");
    _jspx_th_usmc_messageBox_3.setHelpListener("#{messageBoxBean.handleHelp}");
    _jspx_th_usmc_messageBox_3.setCloseListener("#{messageBoxBean.handleClose}");
    _jspx_th_usmc_messageBox_3.setResponseListener("#{messageBoxBean.handleResponse}");
    int _jspx_eval_usmc_messageBox_3 = _jspx_th_usmc_messageBox_3.doStartTag();
    if (_jspx_th_usmc_messageBox_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_usmc_messageBox_3.release();
      return true;
    }
    _jspx_th_usmc_messageBox_3.release();
    return false;
  }

  /**
   * Registration lead-in text, from the bundle key AUTHORIZE_IBM_ID_REGISTRATION_TEXT, the first
   * piece of the description group.
   */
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

  /**
   * Writes a single space with escaping turned off, separating the lead-in text from the
   * registration link that follows.
   */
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
    _jspx_th_h_outputText_39.setEscape("false");
    int _jspx_eval_h_outputText_39 = _jspx_th_h_outputText_39.doStartTag();
    if (_jspx_th_h_outputText_39.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_th_h_outputText_39.release();
      return true;
    }
    _jspx_th_h_outputText_39.release();
    return false;
  }

  /**
   * Visible text of the registration link. It reads the same bundle key that
   * _jspx_meth_h_outputLink_0 uses as its href, so the link shows its own address.
   */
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

  /**
   * Registration link. The bundle entry AUTHORIZE_IBM_ID_REGISTRATION serves as both its href and
   * its text, and target _blank opens it in a new window. Its body may be buffered: out switches
   * to the pushed BodyContent for the child text and is reassigned to the enclosing writer by
   * popBody.
   */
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
    _jspx_th_h_outputLink_0.setValue("#{MRI.AUTHORIZE_IBM_ID_REGISTRATION}");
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

  /**
   * Text that leads into the electronic services link, from the bundle key
   * AUTHORIZE_ELECTRONIC_SERVICES_INFO.
   */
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

  /**
   * Visible text of the electronic services link, the same bundle entry as that link's href.
   */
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

  /**
   * Electronic services link, built like the registration link: the href and the text share
   * AUTHORIZE_ELECTRONIC_SERVICES_LINK, it opens in a new window, and its body is buffered when
   * the tag asks.
   */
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

  /**
   * Closing sentence of the description, from the bundle key AUTHORIZE_ELECTRONIC_SERVICES_INFO_2.
   */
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
   * Groups six pieces into one component: lead-in text, the space, the registration link, the
   * services lead-in, the services link and the closing text. The enclosing box therefore sees a
   * single child, and the pieces run together as one passage.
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
      // _jsp_string54 and _jsp_string55 around the last text hold only whitespace.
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
   * Box authorize_ibmid_intro_description, layout lineDirection, holding the description group as
   * its only child.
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

  /**
   * Description paragraph of the authorize step, from the bundle key AUTHORIZE_IBM_ID_DESCRIPTION.
   */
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
   * Box authorize_ibmid_description, layout lineDirection, holding that paragraph; it sits between
   * the intro box and the credential grid.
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

  /**
   * Caption for the first ID field, from the bundle key AUTHORIZE_IBM_ID_LABEL.
   */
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
   * Label targeting authorize_ibmidField, the first row of the credential grid.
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
   * autoFocus tag ibmID_autoFocus nested in the first ID input; it is the only autoFocus tag on
   * the authorize step.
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
   * First ID input, bound to authorizeBean.ibmID, 40 wide, narrower than the 64 of the other
   * forms. It has style inputText_Required but sets no required attribute, so this tag does not
   * reject an empty value.
   */
  private boolean _jspx_meth_h_inputText_28(JspTag parent, PageContext _jspx_page_context)
    throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // com.sun.faces.taglib.html_basic.InputTextTag
    InputTextTag _jspx_th_h_inputText_28 = new InputTextTag();
    _jspx_th_h_inputText_28.setPageContext(_jspx_page_context);
    _jspx_th_h_inputText_28.setParent((Tag) parent);
    _jspx_th_h_inputText_28.setId("authorize_ibmidField");
    _jspx_th_h_inputText_28.setStyleClass("inputText_Required");
    _jspx_th_h_inputText_28.setValue("#{authorizeBean.ibmID}");
    _jspx_th_h_inputText_28.setSize("40");
    int _jspx_eval_h_inputText_28 = _jspx_th_h_inputText_28.doStartTag();
    if (_jspx_eval_h_inputText_28 != Tag.SKIP_BODY) {
      out.write(_jsp_string13);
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

  /**
   * Caption for the alternate ID field, from the bundle key AUTHORIZE_ALT_IBM_ID_LABEL.
   */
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


    /**
     * Label targeting authorize_altibmidField, the second row of the credential grid.
     */
    private boolean _jspx_meth_usmc_outputLabel_35(JspTag _jspx_th_h_panelGrid_7,
            PageContext _jspx_page_context) throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  usmc:outputLabel
        UsmcOutputLabelTag _jspx_th_usmc_outputLabel_35 = new UsmcOutputLabelTag();
        _jspx_th_usmc_outputLabel_35.setPageContext(_jspx_page_context);
        _jspx_th_usmc_outputLabel_35.setParent((Tag) _jspx_th_h_panelGrid_7);
        _jspx_th_usmc_outputLabel_35.setId("authorize_altibmidLabel");
        _jspx_th_usmc_outputLabel_35.setStyleClass("outputLabel");
        _jspx_th_usmc_outputLabel_35.setFor("authorize_altibmidField");
        int _jspx_eval_usmc_outputLabel_35 = _jspx_th_usmc_outputLabel_35.doStartTag();
        if (_jspx_eval_usmc_outputLabel_35 != Tag.SKIP_BODY) {
            out.write(_jsp_string13);
            if (_jspx_meth_h_outputText_46(_jspx_th_usmc_outputLabel_35, _jspx_page_context))
                return true;
            out.write(_jsp_string28);
        }
        if (_jspx_th_usmc_outputLabel_35.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_th_usmc_outputLabel_35.release();
            return true; // SKIP_PAGE_RESPONSE
        }
        _jspx_th_usmc_outputLabel_35.release();
        return false;
    }
    
    /**
     * Alternate ID input, bound to authorizeBean.altIBMID, 40 wide. Like the first ID field, it
     * has the required style but no required attribute, and it has no child.
     */
    private boolean _jspx_meth_h_inputText_29(JspTag _jspx_th_h_panelGrid_7,
            PageContext _jspx_page_context) throws Throwable {
        _jspx_page_context.getOut();
        //  h:inputText
        InputTextTag _jspx_th_h_inputText_29 = new InputTextTag();
        _jspx_th_h_inputText_29.setPageContext(_jspx_page_context);
        _jspx_th_h_inputText_29.setParent((Tag) _jspx_th_h_panelGrid_7);
        _jspx_th_h_inputText_29.setId("authorize_altibmidField");
        _jspx_th_h_inputText_29.setStyleClass("inputText_Required");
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
     * Two-column credential grid authorize_credentialLayout: two label and input pairs, four
     * children, two rows.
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
        _jspx_th_h_panelGrid_7.setColumns("2");
        int _jspx_eval_h_panelGrid_7 = _jspx_th_h_panelGrid_7.doStartTag();
        if (_jspx_eval_h_panelGrid_7 != Tag.SKIP_BODY) {
            out.write(_jsp_string35);
            out.write(_jsp_string28);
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
     * Authorize step box, id authorize_authorize. In order it holds the message box, the intro
     * description box, the description paragraph box and the credential grid, with _jsp_string51,
     * _jsp_string15, _jsp_string58 and _jsp_string59 as whitespace between them.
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
     * Subview for the authorize step, rendered only while
     * #{gettingStartedStateMachine.authorizeStepSelected} is true.
     */
    private boolean _jspx_meth_f_subview_4(JspTag _jspx_th_f_facet_4,
            PageContext _jspx_page_context) throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  f:subview
      SubviewTag _jspx_th_f_subview_4 = new SubviewTag();
        _jspx_th_f_subview_4.setPageContext(_jspx_page_context);
        _jspx_th_f_subview_4.setParent((Tag) _jspx_th_f_facet_4);
        _jspx_th_f_subview_4.setId("authorizePanel");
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
     * Registers the authorize subview as facet authorizePanelFacet of the wizard, looping on
     * doAfterBody with an explicit break.
     */
    private boolean _jspx_meth_f_facet_4(JspTag _jspx_th_exfaces_wizard_0,
            PageContext _jspx_page_context) throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  f:facet
      FacetTag _jspx_th_f_facet_4 = new FacetTag();
        _jspx_th_f_facet_4.setPageContext(_jspx_page_context);
        _jspx_th_f_facet_4.setParent((Tag) _jspx_th_exfaces_wizard_0);
        _jspx_th_f_facet_4.setName("authorizePanelFacet");
        int _jspx_eval_f_facet_4 = _jspx_th_f_facet_4.doStartTag();
        if (_jspx_eval_f_facet_4 != Tag.SKIP_BODY) {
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
     * Message box of the summary step, id gettingStartedSummaryPage_messagebox, configured like
     * the others.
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
     * Header text of the summary, from the bundle key GETTINGSTARTED_SUMMARY_HEADER.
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
     * Label whose for value textAreaId is the id of the summary text area, so the header is tied
     * to that area rather than to anything in its own box.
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
     * Box gettingStartedSummaryPage_profileNameLayout, layout lineDirection, holding only the
     * header label.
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
     * Box gettingStartedSummaryPage_selectionLayout, 100% wide, holding the header box. Its
     * rendered attribute is the literal string true, so it renders whenever the summary subview
     * does.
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
     * Summary text area, bound to gettingStartedSummaryPageBean.summary, 85 columns by 13 rows,
     * with the readonly attribute set so the browser does not allow editing. It has no child, so
     * its start result is not checked.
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
     * Summary step box, 100% wide. In order it holds the message box, the header boxes and the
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
     * Subview for the summary step, rendered only while
     * #{gettingStartedStateMachine.summaryStepSelected} is true.
     */
    private boolean _jspx_meth_f_subview_5(JspTag _jspx_th_f_facet_5, PageContext _jspx_page_context)
            throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  f:subview
      SubviewTag _jspx_th_f_subview_5 = new SubviewTag();
        _jspx_th_f_subview_5.setPageContext(_jspx_page_context);
        _jspx_th_f_subview_5.setParent((Tag) _jspx_th_f_facet_5);
        _jspx_th_f_subview_5.setId("summaryPanel");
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
     * Registers the summary subview as facet summaryPanelFacet of the wizard, the last of the six
     * facets.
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
     * The wizard component, driven by the #{gettingStartedStateMachine} state machine and rendered
     * only while #{!taskLaunchBean.launched} is true. It builds its six facets in a fixed order:
     * welcome, service contact, system location, automatic monitoring, authorize and summary. Each
     * facet's subview checks a separate flag of the same state machine to decide whether it
     * renders.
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
        _jspx_th_exfaces_wizard_0.setRendered("#{!taskLaunchBean.launched}");
        int _jspx_eval_exfaces_wizard_0 = _jspx_th_exfaces_wizard_0.doStartTag();
        if (_jspx_eval_exfaces_wizard_0 != Tag.SKIP_BODY) {
            // buffered body: write into a pushed body content
            if (_jspx_eval_exfaces_wizard_0 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_exfaces_wizard_0.setBodyContent((BodyContent) out);
                _jspx_th_exfaces_wizard_0.doInitBody();
            }
            do {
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
                // A doAfterBody of EVAL_BODY_AGAIN builds all six facets again; any other result
                // ends the loop.
                int evalDoAfterBody = _jspx_th_exfaces_wizard_0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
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
     * Main box of the form, id main_panelBox, 100% wide. The ajax refresh tag is built before the
     * wizard, so it is the box's first child.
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
     * Form component gettingStartedWizard_form, with includeErrorMessageWidget set to false. Every
     * input of every step lies inside it, so a submit carries the fields of whichever step is
     * rendered.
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
     * Script collector gettingStartedWizard_scriptCollector, placed between the view and the form
     * so that it encloses the form and everything the form contains.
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
     * Root of the component tree. Its parent is null, so it is the top tag, and all other
     * components descend from it through the scriptCollector, form, box, wizard, facet and subview
     * chain. Its body may be buffered like the wizard's, with the same push and pop pairing.
     */
    private boolean _jspx_meth_f_view_0(PageContext _jspx_page_context) throws Throwable {
        JspWriter out = _jspx_page_context.getOut();
        //  f:view
      ViewTag _jspx_th_f_view_0 = new ViewTag();
        _jspx_th_f_view_0.setPageContext(_jspx_page_context);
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
     * No fragment is included; the page has no dependants.
     */
    private static String[] _jspx_dependants = new String[0];

    /**
     * Reported by getVersionInformation; nothing changes it after construction.
     */
    private String _jspx_version = new String("unknown");

    /**
     * Reported by isDebugClassFile; it stays false because no method assigns it.
     */
    private boolean debugClassFile = false;

    /**
     * Returns the shared empty array of included fragments, so the runtime has no other file to
     * track for this page.
     */
    public String[] getDependants() {
        return _jspx_dependants;
    }

    /**
     * Returns the fixed version string held in _jspx_version.
     */
    public String getVersionInformation() {
        return this._jspx_version;
    }

    /**
     * Returns the constant debug flag held in debugClassFile.
     */
    public boolean isDebugClassFile() {
        return this.debugClassFile;
    }

    /**
     * Writes the page header (the portlet objects and the style sheet link), loads the message
     * bundle as MRI and then renders the view. No session is joined, as on the summary page.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Declared before the try so the catch and finally blocks can reach them; each stays null
        // if the step that sets it has not run.
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        JspWriter out = null;
        JspWriter _jspx_out = null;
        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the page context creates the writer, so the UTF-8 charset applies to
            // everything written afterwards.
            response.setContentType("text/html; charset=UTF-8");
            // No error page URL, no session, an 8192-character buffer and autoflush on. Output
            // therefore collects until 8192 characters, then flushes to the client. A page of
            // 20000 characters reaches the client in at least two flushes before the end.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, false, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            out = pageContext.getOut();
            // Keeps the original page writer, so the catch block still has it after nested tags
            // have pushed and popped bodies.
            _jspx_out = out;

            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            out.write(_jsp_string2);
            out.write(_jsp_string1);
            out.write(_jsp_string3);
            out.write(_jsp_string4);
            // The portlet defineObjects tag stores the render request and render response as page
            // attributes, which the findAttribute calls below read back.
            DefineObjectsTag defineObjects = new DefineObjectsTag();
            defineObjects.setPageContext(pageContext);
            defineObjects.setParent(null);
            defineObjects.doStartTag();
            // If defineObjects ends the page, the service method returns before reading any
            // attribute; the finally block still releases the page context.
            if (defineObjects.doEndTag() == 5) {
                defineObjects.release();
                return;
            }
            // If either attribute is absent, the cast yields null and the encodeURL call below
            // throws. The catch block then clears the buffer and passes the error to
            // handlePageException.
            PortletRequest renderRequest = (PortletRequest) pageContext.findAttribute("renderRequest");
            RenderResponse renderResponse = (RenderResponse) pageContext.findAttribute("renderResponse");
            defineObjects.release();

            out.write(_jsp_string5);
            out.print(renderResponse.encodeURL(new StringBuffer().append(renderRequest.getContextPath()).append("/theme/esastyles.css").toString()));
            out.write(_jsp_string6);
            // The bundle is loaded before the view, and a true result here ends the page before
            // any component is built.
            if (_jspx_meth_f_loadBundle_0(pageContext)) {
                return;
            }
            out.write(_jsp_string1);
            out.write(_jsp_string1);
            // A true result from the view means some tag ended the page with SKIP_PAGE, so the
            // closing template text is not written.
            if (_jspx_meth_f_view_0(pageContext)) {
                return;
            }
            out.write(_jsp_string1);
        } catch (Throwable t) {
            // SkipPageException signals a normal early end rather than an error. Only other
            // throwables clear the buffer and go to handlePageException, while WsSkipPageException
            // just prints its trace when tracing is enabled.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                // Clears only what is still buffered. If more than 8192 characters were already
                // flushed, that part has reached the client and stays in the response ahead of the
                // error output.
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                if (pageContext != null) {
                    pageContext.handlePageException(t);
                }
            } else if (t instanceof WsSkipPageException) {
                ((WsSkipPageException) t).printStackTraceIfTraceEnabled();
            }
        } finally {
            // Runs on every path, including early returns and exceptions, so each page context
            // obtained is released exactly once.
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(pageContext);
            }
        }
    }

    /**
     * Loads the console messages as the request variable MRI, which every "#{MRI...}" value of the
     * page reads. It must run before the view.
     */
    private boolean _jspx_meth_f_loadBundle_0(PageContext pageContext) throws Throwable {
        pageContext.getOut();
        LoadBundleTag loadBundle = new LoadBundleTag();
        loadBundle.setPageContext(pageContext);
        loadBundle.setParent(null);
        loadBundle.setBasename("com.ibm.esa.director.ui.mri.EsaConsoleResources");
        loadBundle.setVar("MRI");
        loadBundle.doStartTag();
        if (loadBundle.doEndTag() == 5) {
            loadBundle.release();
            return true;
        }
        loadBundle.release();
        return false;
    }

    /**
     * Refreshes the page layout without a full reload, with the same handlers as the summary page.
     */
    private boolean _jspx_meth_hx_ajaxRefreshSubmit_0(JspTag tag, PageContext pageContext) throws Throwable {
        // Ajax refresh tag gettingStartedWizard_pageLayoutAjaxRefresh with three client handlers:
        // doError on error, waitState(true) on start and defaultAjaxOnComplete on completion.
        // These are script function names the browser must find when the events fire, since the
        // tag only writes them as strings.
        pageContext.getOut();
        AjaxRefreshSubmitTag ajaxRefreshSubmit = new AjaxRefreshSubmitTag();
        ajaxRefreshSubmit.setPageContext(pageContext);
        ajaxRefreshSubmit.setParent((Tag) tag);
        ajaxRefreshSubmit.setId("gettingStartedWizard_pageLayoutAjaxRefresh");
        ajaxRefreshSubmit.setOnerror("return doError(this, event);");
        ajaxRefreshSubmit.setOnstart("waitState(true);");
        ajaxRefreshSubmit.setOncomplete("defaultAjaxOnComplete();");
        ajaxRefreshSubmit.doStartTag();
        if (ajaxRefreshSubmit.doEndTag() == 5) {
            ajaxRefreshSubmit.release();
            return true;
        }
        ajaxRefreshSubmit.release();
        return false;
    }

    /**
     * Welcome description text, from the bundle key GETTINGSTARTED_WELCOME_DESCRIPTION, nested in
     * the description label.
     */
    private boolean _jspx_meth_h_outputText_0(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("gettingStartedWelcomePage_descriptionText");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.GETTINGSTARTED_WELCOME_DESCRIPTION}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

    /**
     * The welcome description. Its for value is the id of the bullet panel in
     * _jspx_meth_hx_jspPanel_0.
     */
    private boolean _jspx_meth_h_outputLabel_0(JspTag tag, PageContext pageContext) throws Throwable {
        JspWriter jspx_page = pageContext.getOut();
        OutputLabelTag outputLabel = new OutputLabelTag();
        outputLabel.setPageContext(pageContext);
        outputLabel.setParent((Tag) tag);
        outputLabel.setId("gettingStartedWelcomePage_bulletLabel");
        outputLabel.setStyleClass("outputLabel");
        outputLabel.setFor("gettingStartedWelcomePage_bullets");
        // Writes the child text between _jsp_string16 and _jsp_string17 only when the label's
        // start result is non-zero; with 0 the label is ended empty.
        if (outputLabel.doStartTag() != 0) {
            jspx_page.write(_jsp_string16);
            if (_jspx_meth_h_outputText_0(outputLabel, pageContext)) {
                return true;
            }
            jspx_page.write(_jsp_string17);
        }
        if (outputLabel.doEndTag() == 5) {
            outputLabel.release();
            return true;
        }
        outputLabel.release();
        return false;
    }

    /**
     * First welcome bullet, from GETTINGSTARTED_WELCOME_ITEM1, written after the list opening in
     * _jsp_string19.
     */
    private boolean _jspx_meth_h_outputText_1(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("gettingStartedWelcomePage_item1");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.GETTINGSTARTED_WELCOME_ITEM1}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

    /**
     * Second welcome bullet, from GETTINGSTARTED_WELCOME_ITEM2, between _jsp_string20 and
     * _jsp_string21.
     */
    private boolean _jspx_meth_h_outputText_2(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("gettingStartedWelcomePage_item2");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.GETTINGSTARTED_WELCOME_ITEM2}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

    /**
     * Third welcome bullet, from GETTINGSTARTED_WELCOME_ITEM3, between _jsp_string21 and
     * _jsp_string20.
     */
    private boolean _jspx_meth_h_outputText_3(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("gettingStartedWelcomePage_item3");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.GETTINGSTARTED_WELCOME_ITEM3}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

    /**
     * Fourth welcome bullet, from GETTINGSTARTED_WELCOME_ITEM4, followed by the closing tags in
     * _jsp_string22.
     */
    private boolean _jspx_meth_h_outputText_4(JspTag tag, PageContext pageContext) throws Throwable {
        pageContext.getOut();
        OutputTextTag outputText = new OutputTextTag();
        outputText.setPageContext(pageContext);
        outputText.setParent((Tag) tag);
        outputText.setId("gettingStartedWelcomePage_item4");
        outputText.setStyleClass("outputText");
        outputText.setValue("#{MRI.GETTINGSTARTED_WELCOME_ITEM4}");
        outputText.doStartTag();
        if (outputText.doEndTag() == 5) {
            outputText.release();
            return true;
        }
        outputText.release();
        return false;
    }

    /**
     * The welcome bullets: a list whose four items are output texts. The list markup is template
     * text of the panel's body, between the items.
     */
    private boolean _jspx_meth_hx_jspPanel_0(JspTag tag, PageContext pageContext) throws Throwable {
        // Declared as Object, like the verbatim methods, so it can switch from the page writer to
        // a pushed BodyContent when the panel asks for buffering.
        Object jspx_page = pageContext.getOut();
        JspPanelTag jspPanel = new JspPanelTag();
        jspPanel.setPageContext(pageContext);
        jspPanel.setParent((Tag) tag);
        jspPanel.setId("gettingStartedWelcomePage_bullets");
        int evalDoStartTag = jspPanel.doStartTag();
        // With 0 no list is written at all. Otherwise the markup and the four texts go either to
        // the page writer or, when buffered, into the BodyContent the panel receives.
        if (evalDoStartTag != 0) {
            if (evalDoStartTag != 1) {
                jspx_page = pageContext.pushBody();
                jspPanel.setBodyContent((BodyContent) jspx_page);
                jspPanel.doInitBody();
            }
            do {
                ((JspWriter) jspx_page).write(_jsp_string19);
                // A SKIP_PAGE from any bullet returns true at once. If the body was buffered, that
                // return skips the popBody below, and the callers also return at once.
                if (_jspx_meth_h_outputText_1(jspPanel, pageContext)) {
                    return true;
                }
                ((JspWriter) jspx_page).write(_jsp_string20);
                if (_jspx_meth_h_outputText_2(jspPanel, pageContext)) {
                    return true;
                }
                ((JspWriter) jspx_page).write(_jsp_string21);
                if (_jspx_meth_h_outputText_3(jspPanel, pageContext)) {
                    return true;
                }
                ((JspWriter) jspx_page).write(_jsp_string20);
                if (_jspx_meth_h_outputText_4(jspPanel, pageContext)) {
                    return true;
                }
                ((JspWriter) jspx_page).write(_jsp_string22);
            } while (jspPanel.doAfterBody() == 2);
            // Restores the enclosing writer only when a body was pushed, keeping pushes and pops
            // paired across the panel.
            if (evalDoStartTag != 1) {
                pageContext.popBody();
            }
        }
        if (jspPanel.doEndTag() == 5) {
            jspPanel.release();
            return true;
        }
        jspPanel.release();
        return false;
    }
}
