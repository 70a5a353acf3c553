package cynovik.jsps.wizard;
import com.ibm.usmi.console.widgets.UsmcOutputLabelTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.sun.faces.taglib.html_basic.InputTextTag;
import com.sun.faces.taglib.html_basic.OutputTextTag;
import com.sun.faces.taglib.html_basic.PanelGridTag;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Generated JSP servlet for the getting-started wizard page. Its tag-handling
 * methods render the contact-detail fields: labels, text inputs and grid
 * panels for address, city, state, e-mail and phone entries.
 */
public final class _GettingStartedWizard extends HttpJspBase implements JspClassInformation
{
	// template text written around the nested tags
	private static final char[] _jsp_string13;
	/**
	 * Template text shared by every request and never changed. Most labels write _jsp_string13
	 * before their nested text and _jsp_string28 after it. The indented street labels write
	 * _jsp_string14 before and _jsp_string13 after.
	 */
	private static final char[] _jsp_string14;
	private static final char[] _jsp_string28;

	/**
	 * adds a usmc:outputLabel component
	 */
	private boolean _jspx_meth_usmc_outputLabel_6(final JspTag parent, final PageContext context) throws Throwable
	{
		// Returns true only when a tag in this subtree asks to skip the rest of the page, and the
		// caller must then stop rendering. False means the caller carries on with the content that
		// follows.
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_6 = new UsmcOutputLabelTag();
		// The page context and parent must be set before doStartTag, because the tag reads both
		// when it starts.
		_jspx_th_usmc_outputLabel_6.setPageContext(context);
		// The cast needs a classic Tag parent; any other JspTag passed here would throw
		// ClassCastException.
		_jspx_th_usmc_outputLabel_6.setParent((Tag) parent);
		// Each field uses one base name with the suffixes _outputLabel, _outputText and
		// _inputText, so the ids stay distinct within the page.
		_jspx_th_usmc_outputLabel_6.setId("altFax_outputLabel");
		_jspx_th_usmc_outputLabel_6.setStyleClass("outputLabel");
		// Must equal the id set in _jspx_meth_h_inputText_4, or the label is no longer tied to its
		// input.
		_jspx_th_usmc_outputLabel_6.setFor("altFax_inputText");
		// A SKIP_BODY result leaves out the nested label text, but doEndTag and release still run
		// below.
		final int _jspx_eval_usmc_outputLabel_6 = _jspx_th_usmc_outputLabel_6.doStartTag();
		if (_jspx_eval_usmc_outputLabel_6 != Tag.SKIP_BODY)
		{
			// The loop never repeats, so the surrounding template text and the nested text are
			// each written exactly once.
			do
			{
				_jspx_out.write(_jsp_string13);
				// A true from the nested text means the page is to stop, so it is passed straight
				// up and the closing template text is not written.
				if (_jspx_meth_h_outputText_10(_jspx_th_usmc_outputLabel_6, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		// SKIP_PAGE ends the page. Release runs on this path and on the normal one, so the handler
		// gives up its state either way.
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
		// This tag has no body, so nothing is written here and the result of doStartTag is not
		// checked.
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_4 = new InputTextTag();
		_jspx_th_h_inputText_4.setPageContext(context);
		_jspx_th_h_inputText_4.setParent((Tag) parent);
		// _jspx_meth_usmc_outputLabel_6 refers to this id through its for attribute, so both must
		// change together.
		_jspx_th_h_inputText_4.setId("altFax_inputText");
		_jspx_th_h_inputText_4.setStyleClass("inputText");
		// Deferred expression: it fills the field when rendered and receives the submitted value
		// for altFax.
		_jspx_th_h_inputText_4.setValue("#{serviceContactBean.bean.altFax}");
		// Size is given as a string. 64 sets the visible width in characters, not a limit on how
		// much can be typed.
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
		context.getOut();
		// h:outputText
		final OutputTextTag _jspx_th_h_outputText_11 = new OutputTextTag();
		_jspx_th_h_outputText_11.setPageContext(context);
		_jspx_th_h_outputText_11.setParent((Tag) parent);
		_jspx_th_h_outputText_11.setId("email_outputText");
		_jspx_th_h_outputText_11.setStyleClass("outputText");
		// The label wording comes from this MRI entry, so changing the text means changing the
		// entry, not this call.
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
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_7 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_7.setPageContext(context);
		_jspx_th_usmc_outputLabel_7.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_7.setId("email_outputLabel");
		_jspx_th_usmc_outputLabel_7.setStyleClass("outputLabel");
		// Must stay equal to the id set in _jspx_meth_h_inputText_5.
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
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_5 = new InputTextTag();
		_jspx_th_h_inputText_5.setPageContext(context);
		_jspx_th_h_inputText_5.setParent((Tag) parent);
		_jspx_th_h_inputText_5.setId("email_inputText");
		// The required style class goes with setRequired below. Keep the two in step so the field
		// that looks required is the one that is checked.
		_jspx_th_h_inputText_5.setStyleClass("inputText_Required");
		_jspx_th_h_inputText_5.setValue("#{serviceContactBean.bean.email}");
		// Email is the only field here marked required. An empty submit fails validation, and the
		// bean's email property is then left unchanged.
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
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_8 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_8.setPageContext(context);
		_jspx_th_usmc_outputLabel_8.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_8.setId("altEmail_outputLabel");
		_jspx_th_usmc_outputLabel_8.setStyleClass("outputLabel");
		// Must stay equal to the id set in _jspx_meth_h_inputText_6.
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
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_6 = new InputTextTag();
		_jspx_th_h_inputText_6.setPageContext(context);
		_jspx_th_h_inputText_6.setParent((Tag) parent);
		_jspx_th_h_inputText_6.setId("altEmail_inputText");
		_jspx_th_h_inputText_6.setStyleClass("inputText");
		// Optional field: an empty value passes through without a validation error.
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
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_9 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_9.setPageContext(context);
		_jspx_th_usmc_outputLabel_9.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_9.setId("helpDeskTelephone_outputLabel");
		_jspx_th_usmc_outputLabel_9.setStyleClass("outputLabel");
		// Must stay equal to the id set in _jspx_meth_h_inputText_7.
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
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_10 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_10.setPageContext(context);
		_jspx_th_usmc_outputLabel_10.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_10.setId("pager_outputLabel");
		_jspx_th_usmc_outputLabel_10.setStyleClass("outputLabel");
		// Must stay equal to the id set in _jspx_meth_h_inputText_8.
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
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_11 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_11.setPageContext(context);
		_jspx_th_usmc_outputLabel_11.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_11.setId("streetAddress1_outputLabel");
		_jspx_th_usmc_outputLabel_11.setStyleClass("outputLabel");
		// Must stay equal to the id set in _jspx_meth_h_inputText_9.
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
		// The indent class sets the second street line apart from the first.
		// _jspx_meth_usmc_outputLabel_13 uses the same class for the third line.
		_jspx_th_usmc_outputLabel_12.setStyleClass("outputLabelIndent");
		// Must stay equal to the id set in _jspx_meth_h_inputText_10.
		_jspx_th_usmc_outputLabel_12.setFor("streetAddress2_inputText");
		final int _jspx_eval_usmc_outputLabel_12 = _jspx_th_usmc_outputLabel_12.doStartTag();
		if (_jspx_eval_usmc_outputLabel_12 != Tag.SKIP_BODY)
		{
			do
			{
				// Indented labels write _jsp_string14 first and _jsp_string13 after, the reverse
				// of the other labels. Keep this order, or the text around the label changes.
				_jspx_out.write(_jsp_string14);
				// As with the other labels, a stop request from the nested text returns at once,
				// before the closing template text.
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
		// With three columns, children are laid out left to right and a new row starts after every
		// third. The body here holds only the one label.
		_jspx_th_h_panelGrid_1.setColumns("3");
		final int _jspx_eval_h_panelGrid_1 = _jspx_th_h_panelGrid_1.doStartTag();
		if (_jspx_eval_h_panelGrid_1 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				// The label is nested in the grid, so the grid is its parent and a stop request
				// from it travels up through this method.
				if (_jspx_meth_usmc_outputLabel_12(_jspx_th_h_panelGrid_1, context)) return true;
				_jspx_out.write(_jsp_string28);
			}
			while (false);
		}
		// Even when the body is skipped, doEndTag decides whether the rest of the page is
		// rendered.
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
		// Bound to street2, the second of the three street lines, each bound to its own property.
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
		// Must stay equal to the id set in _jspx_meth_h_inputText_11.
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
		// Same three-column layout as grid2, here around the label for the third street line.
		_jspx_th_h_panelGrid_2.setColumns("3");
		final int _jspx_eval_h_panelGrid_2 = _jspx_th_h_panelGrid_2.doStartTag();
		if (_jspx_eval_h_panelGrid_2 != Tag.SKIP_BODY)
		{
			do
			{
				_jspx_out.write(_jsp_string13);
				// A true here comes from the label or its nested text and stops the page without
				// this grid's closing text.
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
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_14 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_14.setPageContext(context);
		_jspx_th_usmc_outputLabel_14.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_14.setId("city_outputLabel");
		_jspx_th_usmc_outputLabel_14.setStyleClass("outputLabel");
		// Must stay equal to the id set in _jspx_meth_h_inputText_12.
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
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_12 = new InputTextTag();
		_jspx_th_h_inputText_12.setPageContext(context);
		_jspx_th_h_inputText_12.setParent((Tag) parent);
		_jspx_th_h_inputText_12.setId("city_inputText");
		_jspx_th_h_inputText_12.setStyleClass("inputText");
		// Optional, like every field here except email.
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
		final JspWriter _jspx_out = context.getOut();
		// usmc:outputLabel
		final UsmcOutputLabelTag _jspx_th_usmc_outputLabel_15 = new UsmcOutputLabelTag();
		_jspx_th_usmc_outputLabel_15.setPageContext(context);
		_jspx_th_usmc_outputLabel_15.setParent((Tag) parent);
		_jspx_th_usmc_outputLabel_15.setId("state_outputLabel");
		_jspx_th_usmc_outputLabel_15.setStyleClass("outputLabel");
		// Must stay equal to the id set in _jspx_meth_h_inputText_13.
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
		context.getOut();
		// h:inputText
		final InputTextTag _jspx_th_h_inputText_13 = new InputTextTag();
		_jspx_th_h_inputText_13.setPageContext(context);
		_jspx_th_h_inputText_13.setParent((Tag) parent);
		_jspx_th_h_inputText_13.setId("state_inputText");
		_jspx_th_h_inputText_13.setStyleClass("inputText");
		// State is a free text field of the same width as the others; the tag attaches no list of
		// allowed values.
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
}
