/*
 * Renders a portlet page with a form for editing a system's location: building/floor/office,
 * telephone, three street lines, city, state, country and postal code. _jspService writes the
 * leading whitespace and runs the portlet define-objects tag so the render request and response
 * can be read. It then prints a stylesheet link, loads the message bundle as "MRI", and hands off
 * to view. view starts a nested chain of tag helpers: view, script collector, form, panel box,
 * one-column grid, two-column grid, and then one label and one input per field. Labels read their
 * text from MRI keys, and inputs bind to properties of SettingsLocationBean. Every helper returns
 * true when a tag's doEndTag asks to skip the rest of the page, and each caller passes that true
 * straight up so that _jspService stops writing.
 */
package cynovik.jsps.settings;

import com.ibm.faces.taglib.html_extended.PanelBoxTag;
import com.ibm.faces.taglib.html_extended.ScriptCollectorTag;
import com.ibm.usmi.console.faces.taglib.AutoFocusTag;
import com.ibm.usmi.console.widgets.UsmcFormTag;
import com.ibm.usmi.console.widgets.UsmcOutputLabelTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.ws.jsp.runtime.WsSkipPageException;
import com.ibm.ws.portletcontainer.tags.DefineObjectsTag;
import com.sun.faces.taglib.html_basic.InputTextTag;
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
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.ProtectedFunctionMapper;

/**
 * Serves one page per request through _jspService, and exposes its dependency and version data
 * through the JspClassInformation accessors. Per-request state lives only in local variables and
 * the PageContext passed down the helpers, so instances hold no request data.
 */
public final class _SystemLocation extends HttpJspBase
  implements JspClassInformation
{
  /**
   * Dependency paths reported by getDependants; the static initializer sets one entry.
   */
  private static String[] dependants;
  /**
   * Version string reported by getVersionInformation; the static initializer sets it to "unknown".
   */
  private static String classVersion;
  /**
   * Reported by isDebugClassFile; the static initializer sets it to false.
   */
  private static boolean debugClassFile;
  /**
   * Fixed text fragments written verbatim between tag outputs. Most hold only newlines, tabs and
   * spaces that keep the HTML indentation, so changing them alters layout whitespace but not
   * structure.
   */
  private static final char[] _jspx_html_block1;
  private static final char[] _jspx_html_block2;
  private static final char[] _jspx_html_block3;
  private static final char[] _jspx_html_block4;
  private static final char[] _jspx_html_block5;
  private static final char[] _jspx_html_block6;
  private static final char[] _jspx_html_block7;
  private static final char[] _jspx_html_block8;
  private static final char[] _jspx_html_block9;
  private static final char[] _jspx_html_block10;
  private static final char[] _jspx_html_block11;
  private static final char[] _jspx_html_block12;
  private static final char[] _jspx_html_block13;
  private static final char[] _jspx_html_block14;
  private static final char[] _jspx_html_block15;
  private static final char[] _jspx_html_block16;
  private static final char[] _jspx_html_block17;
  private static final char[] _jspx_html_block18;
  private static final char[] _jspx_html_block19;
  private static final char[] _jspx_html_block20;
  private static ProtectedFunctionMapper _jspx_fnmap;

  /**
   * Returns the shared static array itself, so a caller that writes into it changes what later
   * callers see.
   */
  public String[] getDependants()
  {
    return dependants;
  }

  public String getVersionInformation()
  {
    return classVersion;
  }

  public boolean isDebugClassFile()
  {
    return debugClassFile;
  }

  /**
   * Handles one request from start to finish. An early return happens when a tag returns SKIP_PAGE
   * (5 in the JSP Tag interface), and any exception goes to the catch. In both cases the finally
   * block still releases the page context.
   */
  public void _jspService(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
    throws IOException, ServletException
  {
    JspFactory factory = null;
    PageContext pageContext = null;
    JspWriter pageWriter = null;
    try
    {
      factory = JspFactory.getDefaultFactory();
      // The content type is set before the page context and writer are created, so the writer
      // encodes its output as UTF-8.
      httpServletResponse.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error page URL, no session participation, an 8192-character output
      // buffer, and auto-flush on. Because the buffer is non-zero, the catch block can discard
      // output that has not yet been flushed.
      pageContext = factory.getPageContext(this, httpServletRequest, httpServletResponse, null, false, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      JspWriter out = pageContext.getOut();
      pageWriter = out;

      // These repeated newline writes, with the odd space-newline and indented line, are the
      // page's leading whitespace. They come before any markup.
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block2);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block2);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block3);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);
      out.write(_jspx_html_block4);
      out.write(_jspx_html_block4);
      // DefineObjectsTag puts the portlet objects (renderRequest, renderResponse, portletConfig)
      // into the page context, where findAttribute can reach them. It has no parent because it
      // sits at the top level of the page.
      DefineObjectsTag defineObjectsTag = new DefineObjectsTag();
      defineObjectsTag.setPageContext(pageContext);
      defineObjectsTag.setParent(null);
      defineObjectsTag.doStartTag();
      PortletRequest renderRequest = (PortletRequest)pageContext.findAttribute("renderRequest");
      RenderResponse renderResponse = (RenderResponse)pageContext.findAttribute("renderResponse");
      PortletConfig portletConfig = (PortletConfig)pageContext.findAttribute("portletConfig");
      // 5 is Tag.SKIP_PAGE. The tag is released and the method returns, and the finally block then
      // releases the page context.
      if (defineObjectsTag.doEndTag() == 5) {
        defineObjectsTag.release();
        return;
      }
      // The attributes are read again after doEndTag, and these later values are the ones the
      // stylesheet link below uses.
      PortletRequest endRenderRequest = (PortletRequest)pageContext.findAttribute("renderRequest");
      RenderResponse endRenderResponse = (RenderResponse)pageContext.findAttribute("renderResponse");
      PortletConfig endPortletConfig = (PortletConfig)pageContext.findAttribute("portletConfig");
      defineObjectsTag.release();
      out.write(_jspx_html_block5);
      // Builds the stylesheet URL as the context path plus "/theme/esastyles.css". For example, a
      // context path of "/esa" gives "/esa/theme/esastyles.css", which encodeURL then adapts for
      // the portlet response. Block5 ends with href=' and block6 begins with '>, so the printed
      // URL lands inside the quoted attribute. If the render objects are absent, this line throws
      // and the catch block handles it.
      out.print(endRenderResponse.encodeURL(new StringBuffer(String.valueOf(endRenderRequest.getContextPath())).append("/theme/esastyles.css").toString()));
      out.write(_jspx_html_block6);

      // Must run before view, because every label's value expression reads from the "MRI" variable
      // that this call registers.
      if (loadMriBundle(pageContext)) {
        return;
      }

      out.write(_jspx_html_block1);
      out.write(_jspx_html_block1);

      // view renders the entire form. A true result means a nested tag asked to skip the page, so
      // nothing more is written.
      if (view(pageContext)) {
        return;
      }

      out.write(_jspx_html_block1);
    } catch (Throwable throwable) {
      // SkipPageException is the normal way for a tag to stop a page, so it is not treated as an
      // error; the WebSphere subtype only prints its stack trace when tracing is on.
      if ((throwable instanceof SkipPageException)) {
        if ((throwable instanceof WsSkipPageException))
          ((WsSkipPageException)throwable).printStackTraceIfTraceEnabled();
      }
      else {
        // For any other failure, unflushed output is cleared first so that the error handling does
        // not follow a half-written page. The check for a null writer covers a failure that
        // happens before getOut returned.
        JspWriter errorWriter = pageWriter;
        if ((errorWriter != null) && (errorWriter.getBufferSize() != 0)) {
          errorWriter.clearBuffer();
        }if (pageContext != null)
          pageContext.handlePageException(throwable);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context acquired from the
      // factory is always handed back. If the factory was never obtained, there is nothing to
      // release.
      if (factory != null)
        factory.releasePageContext(pageContext);
    }
  }

  /**
   * Loads the resource bundle named below and publishes it under the variable "MRI", so value
   * expressions such as #{MRI.SETTINGS_LOCATION_CITY} resolve against it. Returns true only when
   * doEndTag returns SKIP_PAGE.
   */
  private boolean loadMriBundle(PageContext pageContext) throws Throwable
  {
    // The writer is fetched but not used here, because this tag writes no text of its own.
    pageContext.getOut();

    LoadBundleTag loadBundleTag = new LoadBundleTag();
    loadBundleTag.setPageContext(pageContext);
    loadBundleTag.setParent(null);

    loadBundleTag.setBasename("com.ibm.esa.director.ui.mri.EsaConsoleResources");

    loadBundleTag.setVar("MRI");
    loadBundleTag.doStartTag();
    if (loadBundleTag.doEndTag() == 5) {
      loadBundleTag.release();
      return true;
    }
    loadBundleTag.release();
    return false;
  }

  /**
   * Renders the text of the building/floor/office label from the MRI bundle key. It is called only
   * as the body of the matching output label, so its parent is that label tag. doStartTag's result
   * is ignored because the tag has no body to evaluate.
   */
  private boolean buildingFloorOfficeOutputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    OutputTextTag outputTextTag = new OutputTextTag();
    outputTextTag.setPageContext(pageContext);
    outputTextTag.setParent((Tag)parent);

    outputTextTag.setId("buildingFloorOffice_outputText");

    outputTextTag.setStyleClass("outputText");

    outputTextTag.setValue("#{MRI.SETTINGS_LOCATION_BUILDING_FLOOR_OFFICE}");
    outputTextTag.doStartTag();
    if (outputTextTag.doEndTag() == 5) {
      outputTextTag.release();
      return true;
    }
    outputTextTag.release();
    return false;
  }

  /**
   * Renders the label for the building/floor/office input. setFor names the input's id, which ties
   * the label to the field that buildingFloorOfficeInputText creates. The id strings must stay
   * matched, or the label will point at nothing.
   */
  private boolean buildingFloorOfficeOutputLabel(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    UsmcOutputLabelTag outputLabelTag = new UsmcOutputLabelTag();
    outputLabelTag.setPageContext(pageContext);
    outputLabelTag.setParent((Tag)parent);

    outputLabelTag.setId("buildingFloorOffice_outputLabel");

    outputLabelTag.setStyleClass("outputLabel");

    outputLabelTag.setFor("buildingFloorOffice_inputText");
    // A non-zero start result means the body is evaluated. The body consists of indentation, then
    // the nested output text that supplies the label's words, then indentation again. If the
    // result is zero, the label is rendered without its text child.
    int startResult = outputLabelTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block14);
      // A true result from the child means SKIP_PAGE was requested, so this method returns at once
      // and its caller does the same.
      if (buildingFloorOfficeOutputText(outputLabelTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
    }
    if (outputLabelTag.doEndTag() == 5) {
      outputLabelTag.release();
      return true;
    }
    outputLabelTag.release();
    return false;
  }

  /**
   * Adds an auto-focus child under the building/floor/office input, so that the browser places the
   * cursor there when the form loads. This is the only field with an auto-focus child, so it is
   * the one that receives focus.
   */
  private boolean buildingFloorOfficeAutoFocus(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    AutoFocusTag autoFocusTag = new AutoFocusTag();
    autoFocusTag.setPageContext(pageContext);
    autoFocusTag.setParent((Tag)parent);

    autoFocusTag.setId("buildingFloorOffice_autoFocus");
    autoFocusTag.doStartTag();
    if (autoFocusTag.doEndTag() == 5) {
      autoFocusTag.release();
      return true;
    }
    autoFocusTag.release();
    return false;
  }

  /**
   * Renders the building/floor/office text field, 40 columns wide, bound to
   * SettingsLocationBean.buildingFloorOffice. Unlike the other inputs it has a body, which holds
   * the auto-focus child.
   */
  private boolean buildingFloorOfficeInputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    InputTextTag inputTextTag = new InputTextTag();
    inputTextTag.setPageContext(pageContext);
    inputTextTag.setParent((Tag)parent);

    inputTextTag.setId("buildingFloorOffice_inputText");

    inputTextTag.setStyleClass("inputText");

    inputTextTag.setValue("#{SettingsLocationBean.buildingFloorOffice}");

    inputTextTag.setSize("40");
    // The body, consisting of indentation, the auto-focus tag and indentation, is written only
    // when doStartTag asks for it. If the result is zero, the field renders without auto-focus.
    int startResult = inputTextTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block15);
      if (buildingFloorOfficeAutoFocus(inputTextTag, pageContext))
        return true;
      out.write(_jspx_html_block16);
    }
    if (inputTextTag.doEndTag() == 5) {
      inputTextTag.release();
      return true;
    }
    inputTextTag.release();
    return false;
  }

  /**
   * Supplies the telephone label text from the MRI key SETTINGS_LOCATION_TELEPHONE. It follows the
   * same pattern as the building/floor/office output text.
   */
  private boolean systemTelephoneOutputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    OutputTextTag outputTextTag = new OutputTextTag();
    outputTextTag.setPageContext(pageContext);
    outputTextTag.setParent((Tag)parent);

    outputTextTag.setId("systemTelephone_outputText");

    outputTextTag.setStyleClass("outputText");

    outputTextTag.setValue("#{MRI.SETTINGS_LOCATION_TELEPHONE}");
    outputTextTag.doStartTag();
    if (outputTextTag.doEndTag() == 5) {
      outputTextTag.release();
      return true;
    }
    outputTextTag.release();
    return false;
  }

  /**
   * Renders the telephone label, which is linked through setFor to systemTelephone_inputText. Its
   * body holds the output text from systemTelephoneOutputText.
   */
  private boolean systemTelephoneOutputLabel(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    UsmcOutputLabelTag outputLabelTag = new UsmcOutputLabelTag();
    outputLabelTag.setPageContext(pageContext);
    outputLabelTag.setParent((Tag)parent);

    outputLabelTag.setId("systemTelephone_outputLabel");

    outputLabelTag.setStyleClass("outputLabel");

    outputLabelTag.setFor("systemTelephone_inputText");
    int startResult = outputLabelTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block14);
      if (systemTelephoneOutputText(outputLabelTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
    }
    if (outputLabelTag.doEndTag() == 5) {
      outputLabelTag.release();
      return true;
    }
    outputLabelTag.release();
    return false;
  }

  /**
   * Renders the telephone field, 40 columns wide, bound to SettingsLocationBean.telephone. It has
   * no body, so the start result is not checked.
   */
  private boolean systemTelephoneInputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    InputTextTag inputTextTag = new InputTextTag();
    inputTextTag.setPageContext(pageContext);
    inputTextTag.setParent((Tag)parent);

    inputTextTag.setId("systemTelephone_inputText");

    inputTextTag.setStyleClass("inputText");

    inputTextTag.setValue("#{SettingsLocationBean.telephone}");

    inputTextTag.setSize("40");
    inputTextTag.doStartTag();
    if (inputTextTag.doEndTag() == 5) {
      inputTextTag.release();
      return true;
    }
    inputTextTag.release();
    return false;
  }

  /**
   * Supplies the first street line's label text from MRI.SETTINGS_LOCATION_STREET1.
   */
  private boolean streetAddress1LocationOutputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    OutputTextTag outputTextTag = new OutputTextTag();
    outputTextTag.setPageContext(pageContext);
    outputTextTag.setParent((Tag)parent);

    outputTextTag.setId("streetAddress1Location_outputText");

    outputTextTag.setStyleClass("outputText");

    outputTextTag.setValue("#{MRI.SETTINGS_LOCATION_STREET1}");
    outputTextTag.doStartTag();
    if (outputTextTag.doEndTag() == 5) {
      outputTextTag.release();
      return true;
    }
    outputTextTag.release();
    return false;
  }

  /**
   * Renders the label for the first street line, targeting streetAddress1Location_inputText.
   */
  private boolean streetAddress1LocationOutputLabel(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    UsmcOutputLabelTag outputLabelTag = new UsmcOutputLabelTag();
    outputLabelTag.setPageContext(pageContext);
    outputLabelTag.setParent((Tag)parent);

    outputLabelTag.setId("streetAddress1Location_outputLabel");

    outputLabelTag.setStyleClass("outputLabel");

    outputLabelTag.setFor("streetAddress1Location_inputText");
    int startResult = outputLabelTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block14);
      if (streetAddress1LocationOutputText(outputLabelTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
    }
    if (outputLabelTag.doEndTag() == 5) {
      outputLabelTag.release();
      return true;
    }
    outputLabelTag.release();
    return false;
  }

  /**
   * Renders the first street line field, bound to SettingsLocationBean.street1 and 40 columns
   * wide.
   */
  private boolean streetAddress1LocationInputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    InputTextTag inputTextTag = new InputTextTag();
    inputTextTag.setPageContext(pageContext);
    inputTextTag.setParent((Tag)parent);

    inputTextTag.setId("streetAddress1Location_inputText");

    inputTextTag.setStyleClass("inputText");

    inputTextTag.setValue("#{SettingsLocationBean.street1}");

    inputTextTag.setSize("40");
    inputTextTag.doStartTag();
    if (inputTextTag.doEndTag() == 5) {
      inputTextTag.release();
      return true;
    }
    inputTextTag.release();
    return false;
  }

  /**
   * Supplies the second street line's label text from MRI.SETTINGS_LOCATION_STREET2.
   */
  private boolean streetAddress2LocationOutputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    OutputTextTag outputTextTag = new OutputTextTag();
    outputTextTag.setPageContext(pageContext);
    outputTextTag.setParent((Tag)parent);

    outputTextTag.setId("streetAddress2Location_outputText");

    outputTextTag.setStyleClass("outputText");

    outputTextTag.setValue("#{MRI.SETTINGS_LOCATION_STREET2}");
    outputTextTag.doStartTag();
    if (outputTextTag.doEndTag() == 5) {
      outputTextTag.release();
      return true;
    }
    outputTextTag.release();
    return false;
  }

  /**
   * Renders the label for the second street line, targeting streetAddress2Location_inputText.
   */
  private boolean streetAddress2LocationOutputLabel(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    UsmcOutputLabelTag outputLabelTag = new UsmcOutputLabelTag();
    outputLabelTag.setPageContext(pageContext);
    outputLabelTag.setParent((Tag)parent);

    outputLabelTag.setId("streetAddress2Location_outputLabel");

    outputLabelTag.setStyleClass("outputLabel");

    outputLabelTag.setFor("streetAddress2Location_inputText");
    int startResult = outputLabelTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block14);
      if (streetAddress2LocationOutputText(outputLabelTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
    }
    if (outputLabelTag.doEndTag() == 5) {
      outputLabelTag.release();
      return true;
    }
    outputLabelTag.release();
    return false;
  }

  /**
   * Renders the second street line field, bound to SettingsLocationBean.street2.
   */
  private boolean streetAddress2LocationInputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    InputTextTag inputTextTag = new InputTextTag();
    inputTextTag.setPageContext(pageContext);
    inputTextTag.setParent((Tag)parent);

    inputTextTag.setId("streetAddress2Location_inputText");

    inputTextTag.setStyleClass("inputText");

    inputTextTag.setValue("#{SettingsLocationBean.street2}");

    inputTextTag.setSize("40");
    inputTextTag.doStartTag();
    if (inputTextTag.doEndTag() == 5) {
      inputTextTag.release();
      return true;
    }
    inputTextTag.release();
    return false;
  }

  /**
   * Supplies the third street line's label text from MRI.SETTINGS_LOCATION_STREET3.
   */
  private boolean streetAddress3LocationOutputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    OutputTextTag outputTextTag = new OutputTextTag();
    outputTextTag.setPageContext(pageContext);
    outputTextTag.setParent((Tag)parent);

    outputTextTag.setId("streetAddress3Location_outputText");

    outputTextTag.setStyleClass("outputText");

    outputTextTag.setValue("#{MRI.SETTINGS_LOCATION_STREET3}");
    outputTextTag.doStartTag();
    if (outputTextTag.doEndTag() == 5) {
      outputTextTag.release();
      return true;
    }
    outputTextTag.release();
    return false;
  }

  /**
   * Renders the label for the third street line, targeting streetAddress3Location_inputText.
   */
  private boolean streetAddress3LocationOutputLabel(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    UsmcOutputLabelTag outputLabelTag = new UsmcOutputLabelTag();
    outputLabelTag.setPageContext(pageContext);
    outputLabelTag.setParent((Tag)parent);

    outputLabelTag.setId("streetAddress3Location_outputLabel");

    outputLabelTag.setStyleClass("outputLabel");

    outputLabelTag.setFor("streetAddress3Location_inputText");
    int startResult = outputLabelTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block14);
      if (streetAddress3LocationOutputText(outputLabelTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
    }
    if (outputLabelTag.doEndTag() == 5) {
      outputLabelTag.release();
      return true;
    }
    outputLabelTag.release();
    return false;
  }

  /**
   * Renders the third street line field, bound to SettingsLocationBean.street3.
   */
  private boolean streetAddress3LocationInputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    InputTextTag inputTextTag = new InputTextTag();
    inputTextTag.setPageContext(pageContext);
    inputTextTag.setParent((Tag)parent);

    inputTextTag.setId("streetAddress3Location_inputText");

    inputTextTag.setStyleClass("inputText");

    inputTextTag.setValue("#{SettingsLocationBean.street3}");

    inputTextTag.setSize("40");
    inputTextTag.doStartTag();
    if (inputTextTag.doEndTag() == 5) {
      inputTextTag.release();
      return true;
    }
    inputTextTag.release();
    return false;
  }

  /**
   * Supplies the city label text from MRI.SETTINGS_LOCATION_CITY.
   */
  private boolean cityLocationOutputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    OutputTextTag outputTextTag = new OutputTextTag();
    outputTextTag.setPageContext(pageContext);
    outputTextTag.setParent((Tag)parent);

    outputTextTag.setId("cityLocation_outputText");

    outputTextTag.setStyleClass("outputText");

    outputTextTag.setValue("#{MRI.SETTINGS_LOCATION_CITY}");
    outputTextTag.doStartTag();
    if (outputTextTag.doEndTag() == 5) {
      outputTextTag.release();
      return true;
    }
    outputTextTag.release();
    return false;
  }

  /**
   * Renders the city label, targeting cityLocation_inputText.
   */
  private boolean cityLocationOutputLabel(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    UsmcOutputLabelTag outputLabelTag = new UsmcOutputLabelTag();
    outputLabelTag.setPageContext(pageContext);
    outputLabelTag.setParent((Tag)parent);

    outputLabelTag.setId("cityLocation_outputLabel");

    outputLabelTag.setStyleClass("outputLabel");

    outputLabelTag.setFor("cityLocation_inputText");
    int startResult = outputLabelTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block14);
      if (cityLocationOutputText(outputLabelTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
    }
    if (outputLabelTag.doEndTag() == 5) {
      outputLabelTag.release();
      return true;
    }
    outputLabelTag.release();
    return false;
  }

  /**
   * Renders the city field, bound to SettingsLocationBean.city and 40 columns wide.
   */
  private boolean cityLocationInputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    InputTextTag inputTextTag = new InputTextTag();
    inputTextTag.setPageContext(pageContext);
    inputTextTag.setParent((Tag)parent);

    inputTextTag.setId("cityLocation_inputText");

    inputTextTag.setStyleClass("inputText");

    inputTextTag.setValue("#{SettingsLocationBean.city}");

    inputTextTag.setSize("40");
    inputTextTag.doStartTag();
    if (inputTextTag.doEndTag() == 5) {
      inputTextTag.release();
      return true;
    }
    inputTextTag.release();
    return false;
  }

  /**
   * Supplies the state label text from MRI.SETTINGS_LOCATION_STATE.
   */
  private boolean stateLocationOutputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    OutputTextTag outputTextTag = new OutputTextTag();
    outputTextTag.setPageContext(pageContext);
    outputTextTag.setParent((Tag)parent);

    outputTextTag.setId("stateLocation_outputText");

    outputTextTag.setStyleClass("outputText");

    outputTextTag.setValue("#{MRI.SETTINGS_LOCATION_STATE}");
    outputTextTag.doStartTag();
    if (outputTextTag.doEndTag() == 5) {
      outputTextTag.release();
      return true;
    }
    outputTextTag.release();
    return false;
  }

  /**
   * Renders the state label, targeting stateLocation_inputText.
   */
  private boolean stateLocationOutputLabel(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    UsmcOutputLabelTag outputLabelTag = new UsmcOutputLabelTag();
    outputLabelTag.setPageContext(pageContext);
    outputLabelTag.setParent((Tag)parent);

    outputLabelTag.setId("stateLocation_outputLabel");

    outputLabelTag.setStyleClass("outputLabel");

    outputLabelTag.setFor("stateLocation_inputText");
    int startResult = outputLabelTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block14);
      if (stateLocationOutputText(outputLabelTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
    }
    if (outputLabelTag.doEndTag() == 5) {
      outputLabelTag.release();
      return true;
    }
    outputLabelTag.release();
    return false;
  }

  /**
   * Renders the state field, bound to SettingsLocationBean.state.
   */
  private boolean stateLocationInputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    InputTextTag inputTextTag = new InputTextTag();
    inputTextTag.setPageContext(pageContext);
    inputTextTag.setParent((Tag)parent);

    inputTextTag.setId("stateLocation_inputText");

    inputTextTag.setStyleClass("inputText");

    inputTextTag.setValue("#{SettingsLocationBean.state}");

    inputTextTag.setSize("40");
    inputTextTag.doStartTag();
    if (inputTextTag.doEndTag() == 5) {
      inputTextTag.release();
      return true;
    }
    inputTextTag.release();
    return false;
  }

  /**
   * Supplies the country label text from MRI.SETTINGS_LOCATION_COUNTRY.
   */
  private boolean countryLocationOutputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    OutputTextTag outputTextTag = new OutputTextTag();
    outputTextTag.setPageContext(pageContext);
    outputTextTag.setParent((Tag)parent);

    outputTextTag.setId("countryLocation_outputText");

    outputTextTag.setStyleClass("outputText");

    outputTextTag.setValue("#{MRI.SETTINGS_LOCATION_COUNTRY}");
    outputTextTag.doStartTag();
    if (outputTextTag.doEndTag() == 5) {
      outputTextTag.release();
      return true;
    }
    outputTextTag.release();
    return false;
  }

  /**
   * Renders the country label, targeting countryLocation_inputText.
   */
  private boolean countryLocationOutputLabel(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    UsmcOutputLabelTag outputLabelTag = new UsmcOutputLabelTag();
    outputLabelTag.setPageContext(pageContext);
    outputLabelTag.setParent((Tag)parent);

    outputLabelTag.setId("countryLocation_outputLabel");

    outputLabelTag.setStyleClass("outputLabel");

    outputLabelTag.setFor("countryLocation_inputText");
    int startResult = outputLabelTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block14);
      if (countryLocationOutputText(outputLabelTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
    }
    if (outputLabelTag.doEndTag() == 5) {
      outputLabelTag.release();
      return true;
    }
    outputLabelTag.release();
    return false;
  }

  /**
   * Renders the country field, bound to SettingsLocationBean.country.
   */
  private boolean countryLocationInputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    InputTextTag inputTextTag = new InputTextTag();
    inputTextTag.setPageContext(pageContext);
    inputTextTag.setParent((Tag)parent);

    inputTextTag.setId("countryLocation_inputText");

    inputTextTag.setStyleClass("inputText");

    inputTextTag.setValue("#{SettingsLocationBean.country}");

    inputTextTag.setSize("40");
    inputTextTag.doStartTag();
    if (inputTextTag.doEndTag() == 5) {
      inputTextTag.release();
      return true;
    }
    inputTextTag.release();
    return false;
  }

  /**
   * Supplies the postal code label text from MRI.SETTINGS_LOCATION_POSTAL_CODE.
   */
  private boolean postalCodeLocationOutputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    OutputTextTag outputTextTag = new OutputTextTag();
    outputTextTag.setPageContext(pageContext);
    outputTextTag.setParent((Tag)parent);

    outputTextTag.setId("postalCodeLocation_outputText");

    outputTextTag.setStyleClass("outputText");

    outputTextTag.setValue("#{MRI.SETTINGS_LOCATION_POSTAL_CODE}");
    outputTextTag.doStartTag();
    if (outputTextTag.doEndTag() == 5) {
      outputTextTag.release();
      return true;
    }
    outputTextTag.release();
    return false;
  }

  /**
   * Renders the postal code label, targeting postalCodeLocation_inputText.
   */
  private boolean postalCodeLocationOutputLabel(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    UsmcOutputLabelTag outputLabelTag = new UsmcOutputLabelTag();
    outputLabelTag.setPageContext(pageContext);
    outputLabelTag.setParent((Tag)parent);

    outputLabelTag.setId("postalCodeLocation_outputLabel");

    outputLabelTag.setStyleClass("outputLabel");

    outputLabelTag.setFor("postalCodeLocation_inputText");
    int startResult = outputLabelTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block14);
      if (postalCodeLocationOutputText(outputLabelTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
    }
    if (outputLabelTag.doEndTag() == 5) {
      outputLabelTag.release();
      return true;
    }
    outputLabelTag.release();
    return false;
  }

  /**
   * Renders the postal code field, bound to SettingsLocationBean.postalCode and 40 columns wide.
   */
  private boolean postalCodeLocationInputText(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    pageContext.getOut();

    InputTextTag inputTextTag = new InputTextTag();
    inputTextTag.setPageContext(pageContext);
    inputTextTag.setParent((Tag)parent);

    inputTextTag.setId("postalCodeLocation_inputText");

    inputTextTag.setStyleClass("inputText");

    inputTextTag.setValue("#{SettingsLocationBean.postalCode}");

    inputTextTag.setSize("40");
    inputTextTag.doStartTag();
    if (inputTextTag.doEndTag() == 5) {
      inputTextTag.release();
      return true;
    }
    inputTextTag.release();
    return false;
  }

  private boolean systemLocationPanelGrid2(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    PanelGridTag panelGridTag = new PanelGridTag();
    panelGridTag.setPageContext(pageContext);
    panelGridTag.setParent((Tag)parent);

    panelGridTag.setId("systemLocation_panelGrid2");

    panelGridTag.setStyleClass("panelGrid");

    panelGridTag.setColumns("2");
    int startResult = panelGridTag.doStartTag();
    if (startResult != 0) {
      // Block12 starts each row's indentation, and block13 separates the cells. These writes are
      // whitespace only, so the row structure comes from the child tags alone.
      out.write(_jspx_html_block12);
      out.write(_jspx_html_block13);
      if (buildingFloorOfficeOutputLabel(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
      if (buildingFloorOfficeInputText(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block12);
      out.write(_jspx_html_block13);
      if (systemTelephoneOutputLabel(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
      if (systemTelephoneInputText(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block12);
      out.write(_jspx_html_block13);
      if (streetAddress1LocationOutputLabel(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
      if (streetAddress1LocationInputText(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block12);
      out.write(_jspx_html_block13);
      if (streetAddress2LocationOutputLabel(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
      if (streetAddress2LocationInputText(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block12);
      out.write(_jspx_html_block13);
      if (streetAddress3LocationOutputLabel(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
      if (streetAddress3LocationInputText(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block12);
      out.write(_jspx_html_block13);
      if (cityLocationOutputLabel(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
      if (cityLocationInputText(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block12);
      out.write(_jspx_html_block13);
      if (stateLocationOutputLabel(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
      if (stateLocationInputText(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block12);
      out.write(_jspx_html_block13);
      if (countryLocationOutputLabel(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
      if (countryLocationInputText(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block12);
      out.write(_jspx_html_block13);
      if (postalCodeLocationOutputLabel(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block13);
      if (postalCodeLocationInputText(panelGridTag, pageContext))
        return true;
      // Block17 closes the grid body's indentation. It is written only on the normal path, after
      // the last row.
      out.write(_jspx_html_block17);
    }
    if (panelGridTag.doEndTag() == 5) {
      panelGridTag.release();
      return true;
    }
    panelGridTag.release();
    return false;
  }

  /**
   * Wraps the two-column grid in a grid with one column and zero cell padding and spacing. The
   * inner grid therefore sits in a single cell without any extra gap.
   */
  private boolean systemLocationPanelGrid1(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    PanelGridTag panelGridTag = new PanelGridTag();
    panelGridTag.setPageContext(pageContext);
    panelGridTag.setParent((Tag)parent);

    panelGridTag.setId("systemLocation_panelGrid1");

    panelGridTag.setStyleClass("panelGrid");

    panelGridTag.setColumns("1");

    panelGridTag.setCellpadding("0");

    panelGridTag.setCellspacing("0");
    int startResult = panelGridTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block11);
      if (systemLocationPanelGrid2(panelGridTag, pageContext))
        return true;
      out.write(_jspx_html_block18);
    }
    if (panelGridTag.doEndTag() == 5) {
      panelGridTag.release();
      return true;
    }
    panelGridTag.release();
    return false;
  }

  /**
   * Wraps the outer grid in a panel box laid out in pageDirection, so that its children stack
   * vertically. It is the direct child of the form.
   */
  private boolean esaSettingsSystemLocationPanelBox(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    PanelBoxTag panelBoxTag = new PanelBoxTag();
    panelBoxTag.setPageContext(pageContext);
    panelBoxTag.setParent((Tag)parent);

    panelBoxTag.setId("esaSettingsSystemLocation_layout");

    panelBoxTag.setLayout("pageDirection");

    panelBoxTag.setStyleClass("panelBox");
    int startResult = panelBoxTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block10);
      if (systemLocationPanelGrid1(panelBoxTag, pageContext))
        return true;
      out.write(_jspx_html_block19);
    }
    if (panelBoxTag.doEndTag() == 5) {
      panelBoxTag.release();
      return true;
    }
    panelBoxTag.release();
    return false;
  }

  /**
   * Creates the form that holds the whole location panel. setIncludeErrorMessageWidget("false")
   * turns off the form's own error message widget. The form's id and style class are fixed strings
   * that other code or styles may rely on.
   */
  private boolean esaContactForm(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    UsmcFormTag formTag = new UsmcFormTag();
    formTag.setPageContext(pageContext);
    formTag.setParent((Tag)parent);

    formTag.setStyleClass("form");

    formTag.setId("esaContact_form");

    formTag.setIncludeErrorMessageWidget("false");
    int startResult = formTag.doStartTag();
    if (startResult != 0) {
      // The same indentation fragment is written before and after the panel box. The closing one
      // is skipped if the panel box requests SKIP_PAGE.
      out.write(_jspx_html_block9);
      if (esaSettingsSystemLocationPanelBox(formTag, pageContext))
        return true;
      out.write(_jspx_html_block9);
    }
    if (formTag.doEndTag() == 5) {
      formTag.release();
      return true;
    }
    formTag.release();
    return false;
  }

  /**
   * Places the form inside a script collector tag, which sits directly under the view tag.
   */
  private boolean esaServiceContactScriptCollector(JspTag parent, PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    ScriptCollectorTag scriptCollectorTag = new ScriptCollectorTag();
    scriptCollectorTag.setPageContext(pageContext);
    scriptCollectorTag.setParent((Tag)parent);

    scriptCollectorTag.setId("esaServiceContact_scriptCollector");
    int startResult = scriptCollectorTag.doStartTag();
    if (startResult != 0) {
      out.write(_jspx_html_block8);
      if (esaContactForm(scriptCollectorTag, pageContext))
        return true;
      out.write(_jspx_html_block20);
    }
    if (scriptCollectorTag.doEndTag() == 5) {
      scriptCollectorTag.release();
      return true;
    }
    scriptCollectorTag.release();
    return false;
  }

  /**
   * Runs the view tag that every other component tag here sits inside. Its body may be evaluated
   * directly or buffered, and it may be repeated, depending on what the tag returns.
   */
  private boolean view(PageContext pageContext)
    throws Throwable
  {
    JspWriter out = pageContext.getOut();

    ViewTag viewTag = new ViewTag();
    viewTag.setPageContext(pageContext);
    viewTag.setParent(null);
    int startResult = viewTag.doStartTag();
    if (startResult != 0) {
      // A start result of 1 (EVAL_BODY_INCLUDE) writes the body straight to the current writer.
      // Any other non-zero result (EVAL_BODY_BUFFERED, 2) pushes a BodyContent first. The child
      // helpers call pageContext.getOut() themselves, so after the push they also write into that
      // buffer.
      if (startResult != 1) {
        out = pageContext.pushBody();
        viewTag.setBodyContent((BodyContent)out);
        viewTag.doInitBody();
      }
      // The body is written again for as long as doAfterBody returns 2 (EVAL_BODY_AGAIN). The
      // helper chain therefore runs once per pass, with new tag instances each time.
      do
      {
        out.write(_jspx_html_block7);
        if (esaServiceContactScriptCollector(viewTag, pageContext))
          return true;
        out.write(_jspx_html_block1);
      }
      while (viewTag.doAfterBody() == 2);
      // The pop is paired with the push above, so the previous writer becomes current again before
      // doEndTag runs.
      if (startResult != 1)
        pageContext.popBody();
    }
    if (viewTag.doEndTag() == 5) {
      viewTag.release();
      return true;
    }
    viewTag.release();
    return false;
  }

  /**
   * Fills all the static fields once, when the class is loaded, before any request is served.
   */
  static
  {
    dependants = new String[1];
    // Lists one dependency entry, the header fragment.
    dependants[0] = "/jsps/fragments/Header.jsp^1242823800000^Wed May 20 07:50:00 CDT 2009";

    classVersion = new String("unknown");
    debugClassFile = false;

    _jspx_html_block1 = "\n".toCharArray();
    _jspx_html_block2 = " \n".toCharArray();
    _jspx_html_block3 = "\t\t\t    \n".toCharArray();
    _jspx_html_block4 = "\n\n".toCharArray();
    // Block5 opens the stylesheet LINK element up to the start of the quoted href value, and
    // block6 closes that value and the element. The URL printed between them completes the tag, so
    // the two blocks must stay in pairs.
    _jspx_html_block5 = "\n\n<LINK rel=\"stylesheet\" type=\"text/css\" href='".toCharArray();
    _jspx_html_block6 = "'>\t\n\n".toCharArray();
    _jspx_html_block7 = "\n  ".toCharArray();
    _jspx_html_block8 = "\n\t".toCharArray();
    _jspx_html_block9 = "\n\t\t".toCharArray();
    _jspx_html_block10 = "\n\n\t\t\t    ".toCharArray();
    _jspx_html_block11 = "\n\n\t\t\t  \t\t".toCharArray();
    _jspx_html_block12 = "\n\n\t\t\t\t\t\t".toCharArray();
    _jspx_html_block13 = "\n\t\t\t\t\t\t".toCharArray();
    _jspx_html_block14 = "\n\t\t\t\t\t\t\t".toCharArray();
    _jspx_html_block15 = "\n\t\t\t\t\t    \t".toCharArray();
    _jspx_html_block16 = "\n\t\t\t\t\t    ".toCharArray();
    _jspx_html_block17 = "\n\n\t\t\t\t\t".toCharArray();
    _jspx_html_block18 = "\n\n    \t\t\t".toCharArray();
    _jspx_html_block19 = "\n\n\t\t\t".toCharArray();
    _jspx_html_block20 = "\n\t  ".toCharArray();

    _jspx_fnmap = null;
  }
}
