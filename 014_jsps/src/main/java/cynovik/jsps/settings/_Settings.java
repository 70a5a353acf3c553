package cynovik.jsps.settings;

import com.ibm.faces.taglib.html_extended.PanelBoxTag;
import com.ibm.faces.taglib.html_extended.ScriptCollectorTag;
import com.ibm.usmi.console.faces.taglib.AutoFocusTag;
import com.ibm.usmi.console.faces.taglib.ScriptTag;
import com.ibm.usmi.console.faces.taglib.TabbedPanelTag;
import com.ibm.usmi.console.widgets.MessageBoxTag;
import com.ibm.usmi.console.widgets.UsmcFormTag;
import com.ibm.usmi.console.widgets.UsmcOutputLabelTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.ws.jsp.runtime.WsSkipPageException;
import com.ibm.ws.portletcontainer.tags.DefineObjectsTag;
import com.sun.faces.taglib.html_basic.InputHiddenTag;
import com.sun.faces.taglib.html_basic.InputTextTag;
import com.sun.faces.taglib.html_basic.MessageTag;
import com.sun.faces.taglib.html_basic.OutputLabelTag;
import com.sun.faces.taglib.html_basic.OutputLinkTag;
import com.sun.faces.taglib.html_basic.OutputTextTag;
import com.sun.faces.taglib.html_basic.PanelGridTag;
import com.sun.faces.taglib.html_basic.PanelGroupTag;
import com.sun.faces.taglib.html_basic.SelectBooleanCheckboxTag;
import com.sun.faces.taglib.html_basic.SelectOneMenuTag;
import com.sun.faces.taglib.jsf_core.LoadBundleTag;
import com.sun.faces.taglib.jsf_core.SelectItemsTag;
import com.sun.faces.taglib.jsf_core.SubviewTag;
import com.sun.faces.taglib.jsf_core.ViewTag;

import java.io.IOException;

import javax.faces.webapp.AttributeTag;
import javax.faces.webapp.FacetTag;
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
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.ProtectedFunctionMapper;

/**
 *  Class representing the Settings JSP used to render the ESA Settings Page
 */
public final class _Settings
extends HttpJspBase
implements JspClassInformation {
    /**
     * Dependency and version information returned by the JspClassInformation methods
     */
    static {
        // Each entry has three fields separated by '^', with the dependent page's path first.
        // getDependants returns this array itself, not a copy.
        _Settings.dependants = new String[3];
        _Settings.dependants[0] = "/jsps/fragments/Header.jsp^1242823800000^Wed May 20 07:50:00 CDT 2009";
        _Settings.dependants[1] = "/jsps/fragments/Authorize.jsp^1242823800000^Wed May 20 07:50:00 CDT 2009";
        _Settings.dependants[2] = "/jsps/settings/ProblemRetry.jsp^1242823800000^Wed May 20 07:50:00 CDT 2009";
        _Settings.classVersion = new String("unknown");
        _Settings.debugClassFile = false;
    }

    public String[] getDependants() {
        return _Settings.dependants;
    }

    public String getVersionInformation() {
        return _Settings.classVersion;
    }

    public boolean isDebugClassFile() {
        return _Settings.debugClassFile;
    }

    private static String[] dependants;
    private static String classVersion;
    private static boolean debugClassFile;

    /**
     * JspService entry point - renders the page
     */
    @Override
    public void _jspService(final HttpServletRequest request,
            final HttpServletResponse response)
    throws IOException,
    ServletException {
        // common local variables
        JspFactory _jspFactory = null;
        PageContext _jspx_page_context = null;
        JspWriter in = null;
        try {
            _jspFactory = JspFactory.getDefaultFactory();
            // The content type and charset are set before the page context, and with it the
            // writer, is obtained. Once a writer exists, the servlet container no longer changes
            // its character encoding.
            response.setContentType("text/html; charset=UTF-8");
            // No error page URL, no session for this page, an 8192-byte buffer and autoflush on.
            // Once more than 8192 bytes have been written, the buffer is flushed to the client,
            // and the catch block can no longer take that output back.
            _jspx_page_context = _jspFactory.getPageContext(
                    this,
                    request,
                    response,
                    null,
                    false,
                    8192,
                    true);
            _jspx_page_context.getServletContext();
            _jspx_page_context.getServletConfig();
            final JspWriter out = _jspx_page_context.getOut();
            in = out;

            // These writes emit template whitespace only. Changing how many there are changes the
            // HTML layout, not the content.
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text2);

            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text2);

            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);

            out.write(_Settings.text3);

            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text4);
            out.write(_Settings.text4);

            //handle the portlet declaration
            {
                javax.portlet.PortletRequest renderRequest = null;

                javax.portlet.RenderResponse renderResponse = null;

                javax.portlet.PortletConfig portletConfig = null;

                final DefineObjectsTag tag = new DefineObjectsTag();
                tag.setPageContext(_jspx_page_context);
                tag.setParent(null);

                tag.doStartTag();

                renderRequest = (PortletRequest)_jspx_page_context.findAttribute("renderRequest");

                renderResponse = (RenderResponse)_jspx_page_context.findAttribute("renderResponse");

                portletConfig = (PortletConfig)_jspx_page_context.findAttribute("portletConfig");

                // A SKIP_PAGE from the portlet tag ends the page with only the template text
                // written so far.
                if (tag.doEndTag() == Tag.SKIP_PAGE){
                    tag.release();
                } else {

                    // The portlet objects are read again after doEndTag, and these later values
                    // are the ones used below. If renderRequest or renderResponse is absent,
                    // findAttribute returns null and the stylesheet line throws, which lands in
                    // the catch block.
                    renderRequest = (PortletRequest)_jspx_page_context.findAttribute("renderRequest");

                    renderResponse = (RenderResponse)_jspx_page_context.findAttribute("renderResponse");

                    portletConfig = (PortletConfig)_jspx_page_context.findAttribute("portletConfig");

                    //release the portlet tag
                    tag.release();

                    // text5 leaves the href attribute open after a single quote, and text6 closes
                    // it. The encoded stylesheet URL must be printed between exactly these two
                    // writes.
                    out.write(_Settings.text5);
                    // The stylesheet URL goes through renderResponse.encodeURL, as portlet
                    // resource URLs must. The context path is prefixed first, so a context path of
                    // /esa gives /esa/theme/esastyles.css before encoding.
                    out.print(renderResponse.encodeURL(renderRequest.getContextPath() + "/theme/esastyles.css"));
                    out.write(_Settings.text6);

                    //load the mri message resource
                    if(this.loadBundle(_jspx_page_context)) {
                        return;
                    }

                    out.write(_Settings.text1);

                    out.write(_Settings.text1);

                    //render the f:view body; stop if the page was skipped
                    if(this.view(_jspx_page_context)) {
                        return;
                    }

                    out.write(_Settings.text1);
                }
            }

        }
        catch (final java.lang.Throwable t)
        {
            // SkipPageException is the standard way for a tag to end a page quietly, so it
            // bypasses error handling. Only WsSkipPageException gets its trace printed, and only
            // when tracing is enabled.
            if (!(t instanceof SkipPageException)) {
                final JspWriter out = in;
                // This discards unflushed output so the error response does not start with half a
                // page. An unbuffered writer reports size 0 and has nothing to clear.
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            } else if (t instanceof WsSkipPageException) {
                ((WsSkipPageException)t).printStackTraceIfTraceEnabled();
            }
        } finally {
            if (_jspFactory != null) {
                // This runs on every exit: normal completion, the early returns after a SKIP_PAGE,
                // and the catch path.
                _jspFactory.releasePageContext(_jspx_page_context);
            }
        }

    }

    /**
     * Called to  load the  MRI message resource
     *
     * @param _jspx_page_context   - the current PageContext
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean loadBundle(final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final LoadBundleTag tag = new LoadBundleTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent(null);
        tag.setBasename("com.ibm.esa.director.ui.mri.EsaConsoleResources");
        // This exposes the bundle under the name MRI. Every #{MRI...} value on the page depends on
        // it, so loadBundle must run before view.
        tag.setVar("MRI");
        tag.doStartTag();
        // Each helper turns a SKIP_PAGE from its tag into a true return. Every caller returns at
        // once on true, so the request unwinds straight back to _jspService, whose finally block
        // still releases the page context.
        if (tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeMessageBox(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final MessageBoxTag tag = new MessageBoxTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_messagebox");
        // Both message boxes read the same messageBoxBean.messages collection, so a message queued
        // there shows in whichever tab is rendered.
        tag.setMessageCollection("#{messageBoxBean.messages}");
        tag.setStyleClass("taskInfo");
        tag.setImmediate("true");
        tag.setCloseLinkVisible("true");
        tag.setHelpListener("#{messageBoxBean.handleHelp}");
        tag.setCloseListener("#{messageBoxBean.handleClose}");
        tag.setResponseListener("#{messageBoxBean.handleResponse}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeRegistrationText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_registration_text");
        tag.setStyleClass("outputText");
        tag.setValue("#{MRI.AUTHORIZE_IBM_ID_REGISTRATION_TEXT}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeIbmIdSpace(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_ibm_id_space");
        tag.setStyleClass("outputText");
        // With escaping off, this writes a single space between the registration text and the
        // registration link, which come before and after it in the group.
        tag.setValue(" ");
        tag.setEscape("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeRegistrationLinkText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_registration_link_text");
        tag.setStyleClass("outputText");
        tag.setValue("#{MRI.AUTHORIZE_IBM_ID_REGISTRATION}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeRegistrationLink(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        JspWriter out = _jspx_page_context.getOut();

        final OutputLinkTag tag = new OutputLinkTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_registration_link");
        tag.setStyleClass("outputLink");
        // An outputLink's value is its URL. The same message key, AUTHORIZE_IBM_ID_REGISTRATION,
        // supplies both the href and the nested link text.
        tag.setValue("#{MRI.AUTHORIZE_IBM_ID_REGISTRATION}");
        // _blank opens the link in a new browser window or tab, so the settings form stays where
        // it is.
        tag.setTarget("_blank");
        int tag_event = tag.doStartTag();

        // check to see if a body needs to be rendered
        if (tag_event != Tag.SKIP_BODY) {
            // The tag asked for a buffered body. Output is redirected into a BodyContent, and the
            // tag receives it before doInitBody, as the JSP tag protocol requires. With
            // EVAL_BODY_INCLUDE, the body goes straight to the current writer and nothing is
            // pushed.
            if(tag_event != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                tag.setBodyContent((BodyContent)out);
                tag.doInitBody();
            }
            // The body is always evaluated once, and again for as long as doAfterBody returns
            // EVAL_BODY_AGAIN.
            do {
                out.write(_Settings.text10);
                if(this.authorizeRegistrationLinkText(tag, _jspx_page_context)){
                    return true;
                }

                out.write(_Settings.text15);
            } while (tag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);

            // This restores the enclosing writer. It must stay paired with the pushBody above,
            // under the same condition.
            if(tag_event != Tag.EVAL_BODY_INCLUDE) {
                _jspx_page_context.popBody();
            }

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeElectronicServices1Text(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_electronic_services_1_text");
        tag.setStyleClass("outputText");
        tag.setValue("#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_INFO}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeElectronicServicesLinkText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_electronic_services_link_text");
        tag.setStyleClass("outputText");
        tag.setValue("#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_LINK}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeElectronicServicesLink(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        JspWriter out = _jspx_page_context.getOut();

        final OutputLinkTag tag = new OutputLinkTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_electronic_services_link");
        tag.setStyleClass("outputLink");
        // As with the registration link, AUTHORIZE_ELECTRONIC_SERVICES_LINK supplies both the href
        // and the nested link text.
        tag.setValue("#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_LINK}");
        tag.setTarget("_blank");
        int tag_event = tag.doStartTag();

        // check to see if a body needs to be rendered
        if (tag_event != Tag.SKIP_BODY) {
            if(tag_event != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                tag.setBodyContent((BodyContent)out);
                tag.doInitBody();
            }
            do {
                out.write(_Settings.text16);
                if(this.authorizeElectronicServicesLinkText(tag, _jspx_page_context)){
                    return true;
                }

                out.write(_Settings.text15);
            } while (tag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);

            if(tag_event != Tag.EVAL_BODY_INCLUDE) {
                _jspx_page_context.popBody();
            }

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeElectronicServices2Text(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_electronic_services_2_text");
        tag.setStyleClass("outputText");
        tag.setValue("#{MRI.AUTHORIZE_ELECTRONIC_SERVICES_INFO_2}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeDescriptionPanelGroup(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGroupTag tag = new PanelGroupTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_description_panel_group");
        // The children render in this order: registration text, a space, registration link, first
        // info text, electronic services link, second info text.
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text15);
            if(this.authorizeRegistrationText(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text15);
            if(this.authorizeIbmIdSpace(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text15);
            if(this.authorizeRegistrationLink(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text15);
            if(this.authorizeElectronicServices1Text(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text15);
            if(this.authorizeElectronicServicesLink(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text17);
            if(this.authorizeElectronicServices2Text(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text18);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeIbmIdIntroPanelBox(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelBoxTag tag = new PanelBoxTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_ibmid_intro_description");
        tag.setLayout("lineDirection");
        tag.setStyleClass("esaPanelNoPadding");

        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text14);
            if(this.authorizeDescriptionPanelGroup(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text19);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_ibmidIntro   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeDescriptionText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_ibmidIntro,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_ibmidIntro);
        tag.setId("authorize_description_text");
        tag.setStyleClass("outputText");
        tag.setValue("#{MRI.AUTHORIZE_IBM_ID_DESCRIPTION}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeIbmIdDescriptionPanelBox(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelBoxTag tag = new PanelBoxTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_ibmid_description");
        tag.setLayout("lineDirection");
        tag.setStyleClass("esaPanelNoPadding");

        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text20);
            if(this.authorizeDescriptionText(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text21);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_ibmidLabel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeIbmIdText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_ibmidLabel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_ibmidLabel);
        tag.setId("authorize_ibmidText");
        tag.setStyleClass("outputText");
        tag.setValue("#{MRI.AUTHORIZE_IBM_ID_LABEL}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeIbmIdLabel(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final UsmcOutputLabelTag tag = new UsmcOutputLabelTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_ibmidLabel");
        tag.setStyleClass("outputLabel");
        // This must equal the id of the input rendered by authorizeIbmIdField, so the label
        // belongs to that field.
        tag.setFor("authorize_ibmidField");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text24);
            if(this.authorizeIbmIdText(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text10);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_idPanelText   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean ibmIdAutoFocus(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_idPanelText,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final AutoFocusTag tag = new AutoFocusTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_idPanelText);
        tag.setId("ibmID_autoFocus");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeIbmIdField(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final InputTextTag tag = new InputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        // The IBM ID label refers to this id through its for attribute. Change both together.
        tag.setId("authorize_ibmidField");
        tag.setStyleClass("inputText_Required");
        tag.setValue("#{authorizeBean.ibmID}");
        // size sets a visible width of about 40 characters. It does not limit the length of the
        // input.
        tag.setSize("40");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text24);
            if(this.ibmIdAutoFocus(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text10);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_altIbmIdLabel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeAltIbmIdText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_altIbmIdLabel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_altIbmIdLabel);
        tag.setId("authorize_altibmidText");
        tag.setStyleClass("outputText");
        tag.setValue("#{MRI.AUTHORIZE_ALT_IBM_ID_LABEL}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeAltIbmIdLabel(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final UsmcOutputLabelTag tag = new UsmcOutputLabelTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        tag.setId("authorize_altibmidLabel");
        tag.setStyleClass("outputLabel");
        // This must equal the id of the input rendered by authorizeAltIbmIdField.
        tag.setFor("authorize_altibmidField");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text24);
            if(this.authorizeAltIbmIdText(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text10);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_overalPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeAltIbmIdField(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_overalPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final InputTextTag tag = new InputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_overalPanelBox);
        // The alternate ID label refers to this id through its for attribute. Change both
        // together.
        tag.setId("authorize_altibmidField");
        tag.setStyleClass("inputText_Required");
        tag.setValue("#{authorizeBean.altIBMID}");
        tag.setSize("40");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_adminTaskForm   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizeCredentialLayout(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_adminTaskForm,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_adminTaskForm);
        tag.setStyleClass("panelGrid");
        tag.setId("authorize_credentialLayout");
        // Two columns. Label, field, label, field fill two rows, one for each ID.
        tag.setColumns("2");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text23);

            out.write(_Settings.text10);
            if(this.authorizeIbmIdLabel(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text10);
            if(this.authorizeIbmIdField(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text25);

            out.write(_Settings.text10);
            if(this.authorizeAltIbmIdLabel(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text10);
            if(this.authorizeAltIbmIdField(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text21);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_adminTaskForm   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean authorizePanelBox(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_adminTaskForm,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelBoxTag tag = new PanelBoxTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_adminTaskForm);
        tag.setLayout("pageDirection");
        tag.setId("authorize_authorize");
        tag.setStyleClass("esaPanelNoPadding");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            // The children render in this order: message box, intro box, description box, then the
            // two-column credential grid.
            out.write(_Settings.text8);
            if(this.authorizeMessageBox(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text13);
            if(this.authorizeIbmIdIntroPanelBox(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text8);
            if(this.authorizeIbmIdDescriptionPanelBox(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text22);
            if(this.authorizeCredentialLayout(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text26);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_esaSettings_ibmIdSettingsFacet   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean esaSettingsIbmIdSubview(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_esaSettings_ibmIdSettingsFacet,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final SubviewTag tag = new SubviewTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_esaSettings_ibmIdSettingsFacet);
        tag.setId("esaSettings_ibmIdSettingsPanel");
        // The subview renders its contents only while this flag on SettingsTabHandler is true. The
        // tabbed panel is given the same SettingsTabHandler as its handler.
        tag.setRendered("#{SettingsTabHandler.ibmIdTabSelected}");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text12);

            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text2);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);

            // The IBM ID tab's content is this single panel box. The template writes before it
            // only add whitespace.
            if(this.authorizePanelBox(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text1);

            out.write(_Settings.text27);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_esa_tabbedIbmIdPanel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean esaSettingsIbmIdFacet(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_esa_tabbedIbmIdPanel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final FacetTag tag = new FacetTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_esa_tabbedIbmIdPanel);
        // A facet holds a single component, so all of this tab's content sits inside one subview.
        tag.setName("esaSettings_ibmIdSettingsFacet");
        if (tag.doStartTag() != Tag.SKIP_BODY) {
            do {
                out.write(_Settings.text11);
                if(this.esaSettingsIbmIdSubview(tag, _jspx_page_context)){
                    return true;
                }

                out.write(_Settings.text10);
            } while (tag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_problemRetryPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean problemRetryMessageBox(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_problemRetryPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final MessageBoxTag tag = new MessageBoxTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_problemRetryPanelBox);
        tag.setId("problem_retry_messagebox");
        tag.setMessageCollection("#{messageBoxBean.messages}");
        tag.setStyleClass("taskInfo");
        tag.setImmediate("true");
        tag.setCloseLinkVisible("true");
        tag.setHelpListener("#{messageBoxBean.handleHelp}");
        tag.setCloseListener("#{messageBoxBean.handleClose}");
        tag.setResponseListener("#{messageBoxBean.handleResponse}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_adminTaskForm   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean defaultIdNumberOfTimesField(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_adminTaskForm,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final InputHiddenTag tag = new InputHiddenTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_adminTaskForm);
        tag.setId("defaultIdNumberOfTimes");
        tag.setValue("#{ProblemRetryPageBean.defaultIdNumberOfTimes}");
        // The default values may be empty without causing a required-field error.
        tag.setRequired("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_adminTaskForm   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean defaultIdFrequencyMinutesField(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_adminTaskForm,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final InputHiddenTag tag = new InputHiddenTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_adminTaskForm);
        tag.setId("defaultIdFrecuencyMinutes");
        tag.setValue("#{ProblemRetryPageBean.defaultIdFrecuencyMinutes}");
        tag.setRequired("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_adminTaskForm   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean defaultIdUnlimitedNumberOfTimesField(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_adminTaskForm,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final InputHiddenTag tag = new InputHiddenTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_adminTaskForm);
        tag.setId("problem_defaultIdUnlimitedNumberOfTimes");
        tag.setValue("#{ProblemRetryPageBean.defaultIdUnlimitedNumberOfTimes}");
        tag.setRequired("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xuh_panelGrid2   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean reportProblemsCheckbox(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xuh_panelGrid2,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final SelectBooleanCheckboxTag tag = new SelectBooleanCheckboxTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xuh_panelGrid2);
        // The report label refers to this id through its for attribute.
        tag.setId("problem_report_checkbox0");
        // Clicking either checkbox reruns ESA_loadProblemPage through ESA_problemPageToggle. The
        // retry controls update in the browser without a request.
        tag.setOnclick("ESA_problemPageToggle()");
        tag.setValue("#{ProblemRetryPageBean.reportProblems}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xuh_reportProblemsCheckboxLabel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean reportProblemsText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xuh_reportProblemsCheckboxLabel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xuh_reportProblemsCheckboxLabel);
        tag.setStyleClass("outputText");
        tag.setValue("#{MRI.PROBLEM_RETRY_REPORT_PROBLEMS}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xuh_panelGrid2   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean reportProblemsLabel(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xuh_panelGrid2,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final OutputLabelTag tag = new OutputLabelTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xuh_panelGrid2);
        tag.setStyleClass("outputLabel");
        tag.setFor("problem_report_checkbox0");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text34);
            if(this.reportProblemsText(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text33);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_problemRetryPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean reportProblemsGrid(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_problemRetryPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_problemRetryPanelBox);
        tag.setStyleClass("panelGrid");
        tag.setId("reportProblemsGrid");
        // Two columns: the checkbox and then its label, on one row.
        tag.setColumns("2");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text33);
            if(this.reportProblemsCheckbox(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text33);
            if(this.reportProblemsLabel(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text12);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_problemRetryPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean spacerText1(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_problemRetryPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_problemRetryPanelBox);
        // With escaping off, the entity reaches the browser as a non-breaking space. With escaping
        // on, the page would show the literal text &nbsp;. The other spacer texts rely on the same
        // setting.
        tag.setValue("&nbsp;");
        tag.setEscape("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_problemRetryPanelGrid7   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean problemActionLabelText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_problemRetryPanelGrid7,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_problemRetryPanelGrid7);
        tag.setId("problem_action_label");
        tag.setValue("#{MRI.PROBLEM_RETRY_SEND_FAILED}");
        tag.setStyleClass("sectionSeparatorText");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_problemRetryPanelGrid7   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean emptyText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_problemRetryPanelGrid7,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_problemRetryPanelGrid7);
        tag.setValue("");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_problemRetryPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean problemRetryPanelGrid7(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_problemRetryPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_problemRetryPanelBox);
        tag.setStyleClass("panelGrid");
        tag.setColumns("1");
        tag.setWidth("100%");
        tag.setCellpadding("0");
        // One column and two children, so there are two rows. Row classes are applied to rows in
        // turn: the label text gets sectionSeparatorText, and the second row, which holds the
        // empty text, gets sectionSeparatorLine.
        tag.setRowClasses("sectionSeparatorText, sectionSeparatorLine");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text34);
            if(this.problemActionLabelText(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text34);
            if(this.emptyText(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text33);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryCheckboxGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean spacerText2(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryCheckboxGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryCheckboxGrid);
        tag.setValue("&nbsp;");
        tag.setEscape("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryCheckboxGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean retryCheckbox(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryCheckboxGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final SelectBooleanCheckboxTag tag = new SelectBooleanCheckboxTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryCheckboxGrid);
        // The retry label refers to this id through its for attribute.
        tag.setId("problem_retry_checkbox1");
        tag.setOnclick("ESA_problemPageToggle()");
        tag.setValue("#{ProblemRetryPageBean.retryEnabled}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryCheckBoxLabel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean retryCheckboxLabelText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryCheckBoxLabel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryCheckBoxLabel);
        tag.setId("problem_retry_checkbox_label");
        tag.setStyleClass("outputText");
        tag.setValue("#{MRI.PROBLEM_RETRY_RETRY}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryCheckboxLabel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean retryCheckboxLabel(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryCheckboxLabel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final OutputLabelTag tag = new OutputLabelTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryCheckboxLabel);
        tag.setStyleClass("outputLabel");
        tag.setFor("problem_retry_checkbox1");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text36);
            if(this.retryCheckboxLabelText(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text34);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryPanelGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean retryCheckboxGrid(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryPanelGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryPanelGrid);
        tag.setStyleClass("panelGrid");
        tag.setId("retryCheckboxGrid");
        // Three columns. Spacer, checkbox and label form one row, so the spacer indents the retry
        // checkbox under the report checkbox.
        tag.setColumns("3");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text34);
            if(this.spacerText2(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text34);
            if(this.retryCheckbox(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text34);
            if(this.retryCheckboxLabel(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text33);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryFrequencyGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean spacerText3(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryFrequencyGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryFrequencyGrid);
        tag.setValue("&nbsp;");
        tag.setEscape("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryFrequencyGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean spacerText4(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryFrequencyGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryFrequencyGrid);
        tag.setValue("&nbsp;");
        tag.setEscape("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_frequencyLabel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean frequencyLabelText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_frequencyLabel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_frequencyLabel);
        tag.setStyleClass("updatableText");
        tag.setId("problem_frequencyLabel");
        tag.setValue("#{MRI.PROBLEM_RETRY_FREQUENCY}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryFrequencyGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean frequencyLabel(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryFrequencyGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final OutputLabelTag tag = new OutputLabelTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryFrequencyGrid);
        tag.setStyleClass("outputLabel");
        tag.setFor("problem_freqList");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text39);
            if(this.frequencyLabelText(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text36);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_freqList   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean frequencyItems(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_freqList,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final SelectItemsTag tag = new SelectItemsTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_freqList);
        tag.setValue("#{ProblemRetryPageBean.frequencyList}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryFrequencyGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean frequencyMenu(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryFrequencyGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final SelectOneMenuTag tag = new SelectOneMenuTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryFrequencyGrid);
        // The frequency label refers to this id through its for attribute.
        tag.setId("problem_freqList");
        tag.setValue("#{ProblemRetryPageBean.currentFrequency}");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text42);
            if(this.frequencyItems(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text41);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryPanelGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean frequencyMenuGrid(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryPanelGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryPanelGrid);
        tag.setStyleClass("panelGrid");
        tag.setColumns("2");
        // Two columns with a single child, so the menu sits alone in the first cell.
        tag.setId("idEmpty3");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text41);
            if(this.frequencyMenu(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text43);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_workAreaLayoutGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean retryFrequencyGrid(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_workAreaLayoutGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_workAreaLayoutGrid);
        tag.setStyleClass("panelGrid");
        tag.setId("grid6");
        // Four columns. The two spacers, the frequency label and the menu grid form one row, so
        // the spacers indent the frequency controls.
        tag.setColumns("4");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text36);
            if(this.spacerText3(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text36);
            if(this.spacerText4(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text36);
            if(this.frequencyLabel(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text40);
            if(this.frequencyMenuGrid(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text34);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_workAreaLayoutGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean spacerText5(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_workAreaLayoutGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_workAreaLayoutGrid);
        tag.setValue("&nbsp;");
        tag.setEscape("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_workAreaLayoutGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean spacerText6(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_workAreaLayoutGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_workAreaLayoutGrid);
        tag.setValue("&nbsp;");
        tag.setEscape("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_workAreaLayoutGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean spacerText7(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_workAreaLayoutGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_workAreaLayoutGrid);
        tag.setValue("&nbsp;");
        tag.setEscape("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_workAreaLayoutGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean spacerText8(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_workAreaLayoutGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_workAreaLayoutGrid);
        tag.setValue("&nbsp;");
        tag.setEscape("false");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_numberOfTimesLabel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean numberOfTimesLabelText(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_numberOfTimesLabel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final OutputTextTag tag = new OutputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_numberOfTimesLabel);
        tag.setStyleClass("updatableText");
        tag.setId("problem_idNumberOfTimesLabel");
        tag.setValue("#{MRI.PROBLEM_RETRY_NUMBER_TIMES}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_workAreaLayoutGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean numberOfTimesLabel(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_workAreaLayoutGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final OutputLabelTag tag = new OutputLabelTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_workAreaLayoutGrid);
        tag.setStyleClass("outputLabel");
        tag.setFor("problem_idNumberOfRetryTimes");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text39);
            if(this.numberOfTimesLabelText(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text36);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_workAreaLayoutGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean numberOfRetryTimesField(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_workAreaLayoutGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final InputTextTag tag = new InputTextTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_workAreaLayoutGrid);
        tag.setId("problem_idNumberOfRetryTimes");
        // If this field is submitted empty, it fails JSF required validation.
        tag.setRequired("true");
        tag.setValue("#{ProblemRetryPageBean.numberOfTimes}");
        // This copies the typed count into the hidden input on every change. The page script also
        // copies it once at load, so the hidden input holds the count even if the user never edits
        // the field. When the script disables this field, the browser stops submitting it, but the
        // hidden input is still sent.
        tag.setOnchange("setNumberOfTimesValue()");
        // size sets a visible width of about 3 characters. It does not limit how many digits can
        // be typed.
        tag.setSize("3");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_workAreaLayoutGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean numberOfTimesMessage(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_workAreaLayoutGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final MessageTag tag = new MessageTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_workAreaLayoutGrid);
        tag.setStyleClass("messageText");
        // This points at the hidden input, so the messages shown beside the count field are the
        // ones queued on the hidden component by validateNumberOfTimes. Keep this value equal to
        // the hidden input's id.
        tag.setFor("problem_idNumberOfTimes_hidden");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_numberOfTimesHidden   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean intNumberAttribute(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_numberOfTimesHidden,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final AttributeTag tag = new AttributeTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_numberOfTimesHidden);
        // This adds intNumber=true to the hidden input component's attribute map, where code
        // working on that component can read it.
        tag.setName("intNumber");
        tag.setValue("true");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_numberOfTimesHidden   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean fieldNameAttribute(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_numberOfTimesHidden,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final AttributeTag tag = new AttributeTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_numberOfTimesHidden);
        tag.setName("fieldName");
        // This uses the same message key as the count label, so the attribute holds the same text
        // the page shows for the field.
        tag.setValue("#{MRI.PROBLEM_RETRY_NUMBER_TIMES}");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_workAreaLayoutGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean numberOfTimesHiddenField(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_workAreaLayoutGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final InputHiddenTag tag = new InputHiddenTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_workAreaLayoutGrid);
        tag.setId("problem_idNumberOfTimes_hidden");
        tag.setValue("");
        // The retry count is validated on this hidden input, not on the visible text field. Its
        // submitted value is whatever setNumberOfTimesValue last copied from
        // problem_idNumberOfRetryTimes. The copy has to happen before submit, or the validator
        // sees an old count.
        tag.setValidator("#{ProblemRetryPageBean.validateNumberOfTimes}");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text39);
            if(this.intNumberAttribute(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text39);
            if(this.fieldNameAttribute(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text36);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_workAreaLayoutGrid   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean numberOfTimesGrid(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_workAreaLayoutGrid,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_workAreaLayoutGrid);
        tag.setStyleClass("panelGrid");
        // Five columns and six children. The two spacers, the label, the count field and the
        // message fill the first row, and the hidden input starts a second row.
        tag.setColumns("5");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text45);
            if(this.spacerText5(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text36);
            if(this.spacerText6(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text36);
            if(this.numberOfTimesLabel(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text36);
            if(this.numberOfRetryTimesField(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text36);
            if(this.numberOfTimesMessage(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text46);
            if(this.numberOfTimesHiddenField(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text34);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_reportProblemsLayoutGrid2   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean workAreaLayoutGrid(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_reportProblemsLayoutGrid2,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_reportProblemsLayoutGrid2);
        tag.setStyleClass("panelGrid");
        tag.setId("WorkAreaLayoutGrid");
        // Three columns and four children. The frequency grid and the two spacers make the first
        // row, and the count grid sits alone on the second.
        tag.setColumns("3");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text38);
            if(this.retryFrequencyGrid(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text44);
            if(this.spacerText7(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text34);
            if(this.spacerText8(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text10);

            out.write(_Settings.text34);
            if(this.numberOfTimesGrid(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text37);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_problemRetryPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean reportProblemsLayoutGrid2(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_problemRetryPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_problemRetryPanelBox);
        tag.setStyleClass("panelGrid");
        tag.setId("ReportProblemsLayoutGrid2");
        // One column, so the separator grid, the retry checkbox grid and the work area grid stack
        // as three rows.
        tag.setColumns("1");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text33);
            if(this.problemRetryPanelGrid7(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text33);
            if(this.retryCheckboxGrid(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text37);
            if(this.workAreaLayoutGrid(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text47);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_problemRetryPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean reportProblemsLayoutGrid(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_problemRetryPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_problemRetryPanelBox);
        tag.setStyleClass("panelGrid");
        tag.setId("ReportProblemsLayoutGrid");
        // Two columns and three children. The checkbox grid and a spacer make the first row, and
        // the retry section grid takes the second.
        tag.setColumns("2");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text32);
            if(this.reportProblemsGrid(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text35);
            if(this.spacerText1(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text12);
            if(this.reportProblemsLayoutGrid2(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text31);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_problemRetryLayoutPanelBox   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean problemRetryInnerGrid(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_problemRetryLayoutPanelBox,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_problemRetryLayoutPanelBox);
        tag.setStyleClass("panelGrid");
        tag.setCellpadding("0");
        tag.setCellspacing("1");
        tag.setBorder("0");
        tag.setColumns("1");
        tag.setWidth("100%");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text31);
            if(this.reportProblemsLayoutGrid(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text23);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_retryScript   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean problemRetryScript(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_retryScript,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final ScriptTag tag = new ScriptTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_retryScript);
        tag.setType("text/javascript");
        // This script runs when the page loads. It calls ESA_loadProblemPage and
        // setNumberOfTimesValue before their declarations, which works because JavaScript hoists
        // function declarations. Every element id comes from a ProblemRetryPageBean expression and
        // not from the component ids set in this class, because JSF prefixes client ids with the
        // enclosing naming containers, such as the form and the subview. If a component or a
        // container is renamed, the matching bean property must still name the rendered element.
        // Worked states: with report unchecked, the retry checkbox is disabled, its label and the
        // action text turn grey, and frequency and count stay disabled. With report checked and
        // retry unchecked, the retry checkbox is enabled, but frequency and count stay disabled
        // and grey. With both checked, frequency and count are enabled and their labels turn
        // black.
        tag.setValue("\n\n// Called on initial load\nESA_loadProblemPage();\nsetNumberOfTimesValue();\n\t\t   \nfunction ESA_loadProblemPage(){\n    // Read the state of the checkboxes\n\tvar reportSelected = document.getElementById('#{ProblemRetryPageBean.reportCheckBoxID}').checked;\n\tvar retrySelected = document.getElementById('#{ProblemRetryPageBean.retryCheckBoxID}').checked;\n\t// Init display variables\n\tvar retryDisabledStatus = true;\n\tvar textColor = 'cccccc';\n\tvar background = 'cccccc';\n\t\n\tif(!reportSelected){\n\t\tdocument.getElementById('#{ProblemRetryPageBean.retryActionStringID}').style.color = textColor;\n\t\tdocument.getElementById('#{ProblemRetryPageBean.retryCheckBoxLabelID}').style.color = textColor;\n\t}\n\telse{\n\t\tdocument.getElementById('#{ProblemRetryPageBean.retryActionStringID}').style.color = '000000';\n\t\tdocument.getElementById('#{ProblemRetryPageBean.retryCheckBoxLabelID}').style.color = '000000';\n\t}\n\t\n\t// Set the status of the retry checkbox, and prepare to update the retry section objects\n\tdocument.getElementById('#{ProblemRetryPageBean.retryCheckBoxID}').disabled = !reportSelected;\n\t// if problem_report_checkbox0 and problem_retry_checkbox1 are true then set values as enable\n\tif(reportSelected && retrySelected){\n\t\tretryDisabledStatus = false;\n\t\ttextColor = '000000';\n\t\tbackground = 'fff7de';\n\t}\t\n\t//update form components\t\n\tdocument.getElementById('#{ProblemRetryPageBean.freqListID}').disabled = retryDisabledStatus;\n\tdocument.getElementById('#{ProblemRetryPageBean.frequencyLabelID}').style.color = textColor;\n\tdocument.getElementById('#{ProblemRetryPageBean.numberTimesRetryLabelID}').style.color = textColor;\n    document.getElementById('#{ProblemRetryPageBean.idNumberOfRetryTimesID}').disabled = retryDisabledStatus;\n}\n\nfunction ESA_problemPageToggle(){\n\tESA_loadProblemPage();\n}\n\n\nfunction setNumberOfTimesValue(){\n\tdocument.getElementById('#{ProblemRetryPageBean.idNumberOfTimesHiddenID}').value=document.getElementById('#{ProblemRetryPageBean.idNumberOfRetryTimesID}').value;\n}\n\n\t\t\t");
        tag.doStartTag();
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_AdminTaskForm   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean problemRetryPanelGrid2(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_AdminTaskForm,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_AdminTaskForm);
        tag.setId("problemRetry_panelGrid2");
        tag.setStyleClass("summaryContentColumn");
        // Two columns and five children. The three hidden inputs and the inner grid fill two rows,
        // and the script tag takes a third.
        tag.setColumns("2");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text23);

            //insert the hidden fields holding the retry defaults
            if(this.defaultIdNumberOfTimesField(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text10);
            if(this.defaultIdFrequencyMinutesField(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text10);
            if(this.defaultIdUnlimitedNumberOfTimesField(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text30);
            if(this.problemRetryInnerGrid(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text4);
            if(this.problemRetryScript(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text48);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_esa_tabbedPanel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean problemRetryPanelGrid1(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_esa_tabbedPanel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelGridTag tag = new PanelGridTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_esa_tabbedPanel);
        tag.setId("problemRetry_panelGrid1");
        tag.setStyleClass("panelGrid");
        tag.setColumns("1");
        tag.setCellpadding("0");
        tag.setCellspacing("0");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text29);
            if(this.problemRetryPanelGrid2(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text13);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_esaSettings_problemRetrySettingsPanel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean problemRetryPanelBox(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_esaSettings_problemRetrySettingsPanel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final PanelBoxTag tag = new PanelBoxTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_esaSettings_problemRetrySettingsPanel);
        tag.setId("esaSettingsProblemRetry_layout");
        tag.setLayout("pageDirection");
        tag.setStyleClass("panelBox");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text8);
            if(this.problemRetryMessageBox(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text28);
            if(this.problemRetryPanelGrid1(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text49);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_esaSettings_problemRetrySettingsFacet   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean problemRetrySubview(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_esaSettings_problemRetrySettingsFacet,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final SubviewTag tag = new SubviewTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_esaSettings_problemRetrySettingsFacet);
        tag.setId("esaSettings_problemRetrySettingsPanel");
        // Same rule as the IBM ID subview: the contents render only while problemRetryTabSelected
        // is true on the handler the tabbed panel uses.
        tag.setRendered("#{SettingsTabHandler.problemRetryTabSelected}");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text12);

            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text2);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);
            out.write(_Settings.text1);

            // The problem retry tab's content is this single panel box. The template writes before
            // it only add whitespace.
            if(this.problemRetryPanelBox(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text1);

            out.write(_Settings.text27);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_esa_tabbedRetryPanel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean problemRetryFacet(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_esa_tabbedRetryPanel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();


        final FacetTag tag = new FacetTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_esa_tabbedRetryPanel);
        // A facet holds a single component, so all of the problem retry tab's content sits inside
        // one subview.
        tag.setName("esaSettings_problemRetrySettingsFacet");
        if (tag.doStartTag() != Tag.SKIP_BODY) {
            do {
                out.write(_Settings.text11);
                if(this.problemRetrySubview(tag, _jspx_page_context)){
                    return true;
                }

                out.write(_Settings.text10);
            } while (tag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_overallTabbedPanel   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean tabbedPanel(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_overallTabbedPanel,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        JspWriter out = _jspx_page_context.getOut();

        final TabbedPanelTag tag = new TabbedPanelTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_overallTabbedPanel);
        tag.setId("esaSettingsTabbedPanel");
        // This is the same SettingsTabHandler whose flags the two subviews read for their rendered
        // attribute.
        tag.setHandler("#{SettingsTabHandler}");
        tag.setIncludeButtons("true");
        int tag_event = tag.doStartTag();

        // check to see if a body needs to be rendered
        if (tag_event != Tag.SKIP_BODY) {
            // Same buffered-body handling as for the output links. A pushBody here must be matched
            // by the popBody after the loop.
            if(tag_event != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                tag.setBodyContent((BodyContent)out);
                tag.doInitBody();
            }
            do {
                out.write(_Settings.text10);
                if(this.esaSettingsIbmIdFacet(tag, _jspx_page_context)){
                    return true;
                }

                out.write(_Settings.text10);
                if(this.problemRetryFacet(tag, _jspx_page_context)){
                    return true;
                }

                out.write(_Settings.text15);
            } while (tag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);

            if(tag_event != Tag.EVAL_BODY_INCLUDE) {
                _jspx_page_context.popBody();
            }

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_xub_settingsForm   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean settingsForm(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_xub_settingsForm,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final UsmcFormTag tag = new UsmcFormTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_xub_settingsForm);
        tag.setStyleClass("form");
        tag.setId("esaSettings_form");
        tag.setIncludeErrorMessageWidget("false");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text9);
            if(this.tabbedPanel(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text8);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     * @param _jspx_th_f_view   - the parent tag
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean scriptCollector(
            final javax.servlet.jsp.tagext.JspTag _jspx_th_f_view,
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        final JspWriter out = _jspx_page_context.getOut();

        final ScriptCollectorTag tag = new ScriptCollectorTag();
        tag.setPageContext(_jspx_page_context);
        tag.setParent((Tag) _jspx_th_f_view);
        tag.setId("esaSettings_scriptCollector");
        if (tag.doStartTag() != Tag.SKIP_BODY) {

            out.write(_Settings.text8);
            if(this.settingsForm(tag, _jspx_page_context)){
                return true;
            }

            out.write(_Settings.text50);

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    /**
     * Called to  render
     *
     * @param _jspx_page_context   - the current PageContext
     *
     * @returns
     *		true - if page should return now
     *		false - if page should continue
     */
    private boolean view(
            final javax.servlet.jsp.PageContext _jspx_page_context)
    throws java.lang.Throwable {
        JspWriter out = _jspx_page_context.getOut();

        final ViewTag tag = new ViewTag();
        tag.setPageContext(_jspx_page_context);
        // This is the root of the JSF component tags. Every other component tag on the page is
        // nested beneath it.
        tag.setParent(null);
        int tag_event = tag.doStartTag();

        // check to see if a body needs to be rendered
        if (tag_event != Tag.SKIP_BODY) {
            // Same buffered-body handling for the root view tag. A pushBody here must be matched
            // by the popBody after the loop.
            if(tag_event != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                tag.setBodyContent((BodyContent)out);
                tag.doInitBody();
            }
            do {
                out.write(_Settings.text7);
                if(this.scriptCollector(tag, _jspx_page_context)){
                    return true;
                }

                out.write(_Settings.text1);
            } while (tag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);

            if(tag_event != Tag.EVAL_BODY_INCLUDE) {
                _jspx_page_context.popBody();
            }

        }
        if(tag.doEndTag() == Tag.SKIP_PAGE){
            tag.release();
            return true;
        }
        tag.release();
        return false;
    }

    // char arrays holding the template text written by the jsp
    private final static char[] text1 = {'\n'};
    private final static char[] text2 = " \n".toCharArray();
    private final static char[] text3 = "\t\t\t    \n".toCharArray();
    private final static char[] text4 = "\n\n".toCharArray();
    private final static char[] text5 =
        "\n\n<LINK rel=\"stylesheet\" type=\"text/css\" href='".toCharArray();
    private final static char[] text6 = "'>\t\n\n".toCharArray();
    private final static char[] text7 = "\n  ".toCharArray();
    private final static char[] text8 = "\n\n\t".toCharArray();
    private final static char[] text9 = "\n\n\t    ".toCharArray();
    private final static char[] text10 = "\n\t\t\t".toCharArray();
    private final static char[] text11 =
        "  \n\t\t\t\t".toCharArray();
    private final static char[] text12 = "\n\t\t\t\t\t".toCharArray();
    private final static char[] text13 = "\n\n    ".toCharArray();
    private final static char[] text14 = "\n\t  ".toCharArray();
    private final static char[] text15 = "\n\t\t".toCharArray();
    private final static char[] text16 =
        "\t\t    \n\t\t\t".toCharArray();
    private final static char[] text17 =
        "   \t    \n\t\t".toCharArray();
    private final static char[] text18 = "\t    \n\t  ".toCharArray();
    private final static char[] text19 = "\n\t".toCharArray();
    private final static char[] text20 = "\n\t    ".toCharArray();
    private final static char[] text21 = "\n    ".toCharArray();
    private final static char[] text22 = "\n    \n    ".toCharArray();
    private final static char[] text23 = "\n\n\t\t\t".toCharArray();
    private final static char[] text24 = "\n\t\t\t\t".toCharArray();
    private final static char[] text25 = "\n\t\t    \n\t\t\t".toCharArray();
    private final static char[] text26 =
        "  \n       \n".toCharArray();
    private final static char[] text27 = "\t\t\t\n\t\t\t\t".toCharArray();
    private final static char[] text28 = "\n                \n    ".toCharArray();
    private final static char[] text29 = "\n\n  \t\t".toCharArray();
    private final static char[] text30 = "\n\t\t\t\n\t\t\t".toCharArray();
    private final static char[] text31 = "\n\t\t\t\n\t\t\t\t".toCharArray();
    private final static char[] text32 =
        "\n\n\t\t\t\t\t".toCharArray();
    private final static char[] text33 =
        "\n\t\t\t\t\t\t".toCharArray();
    private final static char[] text34 =
        "\n\t\t\t\t\t\t\t".toCharArray();
    private final static char[] text35 =
        "\n\t\t\t\t\t\n\t\t\t\t\t".toCharArray();
    private final static char[] text36 =
        "\n\t\t\t\t\t\t\t\t".toCharArray();
    private final static char[] text37 =
        "\n\t\t\t\n\t\t\t\t\t\t".toCharArray();
    private final static char[] text38 =
        "\n\t\t\t\n\t\t\t\t\t\t\t".toCharArray();
    private final static char[] text39 =
        "\n\t\t\t\t\t\t\t\t\t".toCharArray();
    private final static char[] text40 =
        "\n\t\t\t\t\t        \t".toCharArray();
    private final static char[] text41 =
        "\n\t\t\t\t\t\t         \t".toCharArray();
    private final static char[] text42 =
        "\n\t\t\t\t\t\t         \t\t".toCharArray();
    private final static char[] text43 =
        "\n\t\t\t\t\t\t    \t".toCharArray();
    private final static char[] text44 =
        "\n\t\t\t\t\t\n\t\t\t\t\t\t\t".toCharArray();
    private final static char[] text45 =
        "\n\n\t\t\t\t\t\t\t\t".toCharArray();
    private final static char[] text46 =
        "\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t".toCharArray();
    private final static char[] text47 =
        "\n\t\t\t\n\t\t\t\t\t".toCharArray();
    private final static char[] text48 =
        "\n\n\t\t".toCharArray();
    private final static char[] text49 =
        "\n\n\n".toCharArray();
    private final static char[] text50 = "\n\n  ".toCharArray();

    /**
     * EL function mapper; this page uses none
     */
    private static ProtectedFunctionMapper _jspx_fnmap = null;
}
