package cynovik.jsps.wizard;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Tag-handling methods for the service contact and system location form fields
 * of the wizard page, which render the labels, inputs and selectors inside their panels.
 */
public final class _GettingStartedWizard
        extends com.ibm.ws.jsp.runtime.HttpJspBase
    implements com.ibm.ws.jsp.runtime.JspClassInformation {

  // Template text chunks; assigned in the class's static initializer.
  private static final char [] _jsp_string1;
  private static final char [] _jsp_string2;
  private static final char [] _jsp_string4;
  private static final char [] _jsp_string13;
  private static final char [] _jsp_string14;
  private static final char [] _jsp_string15;
  private static final char [] _jsp_string28;
  private static final char [] _jsp_string31;
  private static final char [] _jsp_string32;
  private static final char [] _jsp_string34;
  private static final char [] _jsp_string35;
  private static final char [] _jsp_string36;
  private static final char [] _jsp_string37;
  private static final char [] _jsp_string38;
  private static final char [] _jsp_string39;
  private static final char [] _jsp_string40;
  private static final char [] _jsp_string41;
  private static final char [] _jsp_string42;
  private static final char [] _jsp_string43;

  /**
   * Renders the caption text of the service contact country label. It returns true only when the
   * tag's end asks to skip the rest of the page. Every caller treats that as a signal to return
   * true itself, so the stop unwinds to the top.
   */
  private boolean _jspx_meth_h_outputText_20(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:outputText
      com.sun.faces.taglib.html_basic.OutputTextTag _jspx_th_h_outputText_20 = new com.sun.faces.taglib.html_basic.OutputTextTag();
      _jspx_th_h_outputText_20.setPageContext(context);
      // The cast requires the caller to pass a classic Tag as parent. Any other JspTag makes this
      // line throw ClassCastException.
      _jspx_th_h_outputText_20.setParent((Tag) tag);
      _jspx_th_h_outputText_20.setId("country_outputText");
      _jspx_th_h_outputText_20.setStyleClass("outputText");
      _jspx_th_h_outputText_20.setValue("#{MRI.GETTINGSTARTED_CONTACT_COUNTRY}");
      int _jspx_eval_h_outputText_20 = _jspx_th_h_outputText_20.doStartTag();
      // release() runs on both paths, so the handler is reset before returning whatever doEndTag
      // gave.
      if (_jspx_th_h_outputText_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
          _jspx_th_h_outputText_20.release();
          return true;
      }
      _jspx_th_h_outputText_20.release();
      return false;
  }

  /**
   * Renders the service contact country label. Its for value must equal the id of the menu it
   * describes, country_List. Renaming either side detaches the label from the control.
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
      // The caption is written only when the label accepts a body. SKIP_BODY leaves the label
      // without text.
      if (_jspx_eval_usmc_outputLabel_16 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          out.write(_jsp_string13);
          // A true result from the nested caption means the page must stop. This method then
          // returns without writing the closing chunk or ending its own tag.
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
   * Supplies the options of the service contact country menu from serviceContactBean.countryList.
   * It must stay nested inside the menu whose options it fills.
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
   * Country selector for the service contact. Because required is true, an empty selection fails
   * validation on submit. The inputText_Required style class marks it as mandatory and is kept
   * paired with that flag.
   */
  private boolean _jspx_meth_h_selectOneMenu_0(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:selectOneMenu
      com.sun.faces.taglib.html_basic.SelectOneMenuTag _jspx_th_h_selectOneMenu_0 = new com.sun.faces.taglib.html_basic.SelectOneMenuTag();
      _jspx_th_h_selectOneMenu_0.setPageContext(context);
      _jspx_th_h_selectOneMenu_0.setParent((Tag) tag);
      // This id is the target of country_outputLabel's for attribute.
      _jspx_th_h_selectOneMenu_0.setId("country_List");
      _jspx_th_h_selectOneMenu_0.setValue("#{serviceContactBean.bean.country}");
      _jspx_th_h_selectOneMenu_0.setStyleClass("inputText_Required");
      _jspx_th_h_selectOneMenu_0.setRequired("true");
      int _jspx_eval_h_selectOneMenu_0 = _jspx_th_h_selectOneMenu_0.doStartTag();
      if (_jspx_eval_h_selectOneMenu_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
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
   * Caption text for the postal code label, taken from the GETTINGSTARTED_CONTACT_POSTAL_CODE
   * entry of MRI.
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
   * Postal code label. Its for value must match the id of the postal code input,
   * postalCode_inputText.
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
   * Postal code field for the service contact. Unlike the country menu it is not required, and it
   * uses the plain inputText style class to match. A size of 64 is the visible width in characters
   * of the rendered HTML input, not a maximum length.
   */
  private boolean _jspx_meth_h_inputText_14(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:inputText
      com.sun.faces.taglib.html_basic.InputTextTag _jspx_th_h_inputText_14 = new com.sun.faces.taglib.html_basic.InputTextTag();
      _jspx_th_h_inputText_14.setPageContext(context);
      _jspx_th_h_inputText_14.setParent((Tag) tag);
      // This id is the target of postalCode_outputLabel's for attribute.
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

  /**
   * Builds the two-column grid of service contact fields. Its body alternates a left-cell child
   * and a right-cell child, sixteen pairs in all, so the grid lays them out as sixteen rows of two
   * cells. Adding or removing a single child shifts every later cell into the other column.
   */
  private boolean _jspx_meth_h_panelGrid_0(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:panelGrid
      com.sun.faces.taglib.html_basic.PanelGridTag _jspx_th_h_panelGrid_0 = new com.sun.faces.taglib.html_basic.PanelGridTag();
      _jspx_th_h_panelGrid_0.setPageContext(context);
      _jspx_th_h_panelGrid_0.setParent((Tag) tag);
      _jspx_th_h_panelGrid_0.setStyleClass("panelGrid");
      _jspx_th_h_panelGrid_0.setId("grid1");
      // With 2 columns, the 32 children below fill 16 rows. The column count and the strict
      // left/right alternation must change together.
      _jspx_th_h_panelGrid_0.setColumns("2");
      int _jspx_eval_h_panelGrid_0 = _jspx_th_h_panelGrid_0.doStartTag();
      // Children are emitted only when the grid accepts a body. On SKIP_BODY the grid renders with
      // no fields at all.
      if (_jspx_eval_h_panelGrid_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          out.write(_jsp_string35);
          out.write(_jsp_string28);
          // Each nested call returns true when a tag below asked to skip the rest of the page. The
          // grid then returns at once and writes no later cells.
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
          // These two rows put a nested grid in the left cell instead of a label, which keeps the
          // two-cell pairing intact.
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
          // The country row puts a select menu in the right cell. The label's for target is that
          // menu's id, country_List.
          if (_jspx_meth_usmc_outputLabel_16(_jspx_th_h_panelGrid_0, context))
              return true;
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
   * Vertical box holding the service contact step. In page direction it stacks the message box
   * first, then the verbatim block, then the field grid.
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
   * Wraps the service contact panel. It renders only while
   * gettingStartedStateMachine.serviceContactStepSelected is true, so the step's fields appear
   * just for that wizard step.
   */
  private boolean _jspx_meth_f_subview_1(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  f:subview
      com.sun.faces.taglib.jsf_core.SubviewTag _jspx_th_f_subview_1 = new com.sun.faces.taglib.jsf_core.SubviewTag();
      _jspx_th_f_subview_1.setPageContext(context);
      _jspx_th_f_subview_1.setParent((Tag) tag);
      // A subview is a naming container, so this id prefixes the client ids of every component
      // inside it.
      _jspx_th_f_subview_1.setId("serviceContactPanel");
      _jspx_th_f_subview_1.setRendered("#{gettingStartedStateMachine.serviceContactStepSelected}");
      int _jspx_eval_f_subview_1 = _jspx_th_f_subview_1.doStartTag();
      if (_jspx_eval_f_subview_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          // The chunk writes before the panel box are fixed template text. Their number and order
          // reproduce the page source and do not depend on any data.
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
   * Registers the service contact subview as a facet named serviceContactPanelFacet of the
   * enclosing component. That component looks the content up by this name, so the name must match
   * what it expects.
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
          // The body is written at least once. It repeats for as long as doAfterBody returns
          // EVAL_BODY_AGAIN, and any other result ends the loop.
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
   * Message box for the system location step. It draws its messages and its help, close and
   * response listeners from messageBoxBean, and it shows a close link.
   */
  private boolean _jspx_meth_usmc_messageBox_1(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  usmc:messageBox
      com.ibm.usmi.console.widgets.MessageBoxTag _jspx_th_usmc_messageBox_1 = new com.ibm.usmi.console.widgets.MessageBoxTag();
      _jspx_th_usmc_messageBox_1.setPageContext(context);
      _jspx_th_usmc_messageBox_1.setParent((Tag) tag);
      // This id differs from the service contact step's message box, which keeps component ids
      // unique on the page.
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
   * Caption text for the system telephone label, taken from the GETTINGSTARTED_LOCATION_TELEPHONE
   * entry of MRI.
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
   * System telephone label. Its for value must match the id of the telephone input,
   * systemTelephone_inputText.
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
   * Focus helper nested inside the telephone input. Its place in the tree, not its id, ties it to
   * that input.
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
   * Required telephone field for the system location. It binds straight to
   * systemLocationBean.telephone, not through a nested bean as the service contact fields do, and
   * it has the same 64-character visible width.
   */
  private boolean _jspx_meth_h_inputText_15(JspTag tag, PageContext context)
          throws Throwable {
      JspWriter out = context.getOut();
      //  h:inputText
      com.sun.faces.taglib.html_basic.InputTextTag _jspx_th_h_inputText_15 = new com.sun.faces.taglib.html_basic.InputTextTag();
      _jspx_th_h_inputText_15.setPageContext(context);
      _jspx_th_h_inputText_15.setParent((Tag) tag);
      // This id is the target of systemTelephone_outputLabel's for attribute.
      _jspx_th_h_inputText_15.setId("systemTelephone_inputText");
      _jspx_th_h_inputText_15.setStyleClass("inputText_Required");
      _jspx_th_h_inputText_15.setValue("#{systemLocationBean.telephone}");
      _jspx_th_h_inputText_15.setRequired("true");
      _jspx_th_h_inputText_15.setSize("64");
      int _jspx_eval_h_inputText_15 = _jspx_th_h_inputText_15.doStartTag();
      // The focus helper is rendered only when the input accepts a body.
      if (_jspx_eval_h_inputText_15 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          out.write(_jsp_string36);
          // A true result stops the page before the closing chunk is written.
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
   * Caption text for the system location country label, taken from the
   * GETTINGSTARTED_LOCATION_COUNTRY entry of MRI.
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
   * System location country label. Its for value must match the id of the location country menu,
   * countryLocation_List.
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
   * Supplies the options of the location country menu from systemLocationBean.countryList. It is a
   * separate list from the one the service contact menu uses.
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
   * Required country selector for the system location, bound to systemLocationBean.country. Its id
   * differs from the service contact menu's id, so both menus can appear in one view without
   * clashing.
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
          // Unlike the service contact menu, this menu opens its body with the shared
          // _jsp_string13 chunk. Both menus close with the same _jsp_string41 chunk.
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

}
