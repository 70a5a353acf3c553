/*
 * Backs a JSF settings page for automatic problem reporting and retry, holding form values between
 * the page and the configuration stored under the retry service PID. The constructor calls read(),
 * which fills the 5 to 720 minute frequency choices and lays stored properties over the field
 * defaults. Setters take form input, and three of them reset the retry count to its default of 3
 * when reporting or retry is turned off or the type becomes unlimited. validate() and the JSF
 * validator methods check the count against 0 to 999 with locale-aware parsing, and write() copies
 * the fields back into the property dictionary and stores it.
 */
package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.ConfigAdminWrapper;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.util.BeanUtils;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.usmi.console.faces.model.ITabbedPanelPage;
import com.ibm.usmi.console.faces.model.PageStatus;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.faces.validator.ValidatorException;

/**
 * Java bean backing the problem retry settings page.
 */
public class ProblemRetryPageBean extends PageCodeBase implements ITabbedPanelPage
{

   /** Copyright */
   public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) " +
            "COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted " +
            "by GSA ADP Schedule Contract with Example Corp.";

   /** Bean name. */
   public static final String PAGE_NAME = "ProblemRetryPageBean";

   /**
    * Service PID whose configuration dictionary read() loads and write() updates; write() also
    * stores it under "service.pid" when it has to create a new dictionary.
    */
   public static final String RETRYSERVICE_PID = "com.ibm.esa.Retry";

   /**
    * Retry interval in minutes; MIN and MAX bound the entries read() builds for the frequency
    * drop-down, so the list holds 716 choices.
    */
   public static final int PROBLEM_FREQUENCY_DEFAULT = 15;
   public static final int PROBLEM_FREQUENCY_MIN = 5;
   public static final int PROBLEM_FREQUENCY_MAX = 720;

   /**
    * Retry type codes as strings, matching the radio button values; read() maps a stored Boolean
    * true to "0" and false to "1".
    */
   public static final String PROBLEM_RETRY_TYPE_UNLIMITED = "0";
   public static final String PROBLEM_RETRY_TYPE_FINITE = "1";
   /**
    * Inclusive range that validate() and validateNumberOfTimes() enforce on the retry count; e.g.
    * 1000 is rejected and 999 accepted.
    */
   public static final int PROBLEM_RETRIES_MIN = 0;
   public static final int PROBLEM_RETRIES_MAX = 999;
   public static final int PROBLEM_RETRIES_DEFAULT = 3;

   private boolean ivReportProblems = true;
   private boolean ivRetryEnabled = true;
   private ArrayList<SelectItem> ivFreqList = new ArrayList<SelectItem>();
   /**
    * Field initializers set the defaults, "15" minutes and 3 retries, before the constructor's
    * read() replaces any of them from stored properties.
    */
   private String ivCurrentFrequency = getDefaultIdFrecuencyMinutes();
   private String ivRetryType = PROBLEM_RETRY_TYPE_FINITE;
   private int ivNumberOfTimes = Integer.parseInt(getDefaultIdNumberOfTimes());
   /**
    * Reset to true at the start of each validate() call and cleared when the count check fails.
    */
   private boolean valid = false;

   public ProblemRetryPageBean()
   {
      // Loads the frequency list and stored settings at construction, so a new bean already
      // reflects the saved configuration.
      read();
   }

   /**
    * Neither handler calls write(); both only close the page.
    */
   public void onOk(ActionEvent event)
   {
      closePage();
   }

   public void onCancel(ActionEvent event)
   {
      closePage();
   }

   /**
    * Evaluates the "#{ProblemRetryPageBean}" expression against the current FacesContext, so it
    * needs an active JSF request to find the bean.
    */
   public static ProblemRetryPageBean getInstance()
   {
      FacesContext fc = FacesContext.getCurrentInstance();
      return (ProblemRetryPageBean) fc.getApplication().createValueBinding("#{ProblemRetryPageBean}").getValue(fc);
   }

   public String getPropertiesTabTitle()
   {
      return EsaStringFetcher.getString("PROBLEM_RETRY_TITLE");
   }

   public String getPropertiesTitle()
   {
      return EsaStringFetcher.getString("PROBLEM_RETRY_TITLE");
   }

   public String getPropertiesDescription()
   {
      return EsaStringFetcher.getString("PROBLEM_RETRY_TITLE");
   }

   public String getPageName()
   {
      return PAGE_NAME;
   }

   public boolean isHidden()
   {
      return false;
   }

   public void performPostProcessing()
   {
   }

   public void performPreProcessing()
   {
   }

   public void reset()
   {

   }

/**
 * This method performs local validation of field values
 */
   public PageStatus validate(boolean showMessage)
   {
      valid = true;

      //  Validate retry number of times number range
      if (ivReportProblems && ivRetryEnabled
          && ivRetryType.equals(PROBLEM_RETRY_TYPE_FINITE))
      {
          if (ivNumberOfTimes < PROBLEM_RETRIES_MIN || ivNumberOfTimes > PROBLEM_RETRIES_MAX)
          {
              NumberFormat nf = NumberFormat.getNumberInstance(LocaleUtility.getLocale());
              String[] args =  new String[4];
              args[0] = EsaStringFetcher.getString("PROBLEM_RETRY_NUMBER_TIMES", LocaleUtility.getLocale());
              args[1] = Integer.toString(ivNumberOfTimes);
              args[2] = nf.format(PROBLEM_RETRIES_MIN);
              args[3] = nf.format(PROBLEM_RETRIES_MAX);
              valid = false;
              displayMessage(showMessage, "ESA_NUMBER_OUT_OF_RANGE", args);
          }
      }

      if (!valid)
      {
         return PageStatus.ERROR;
      }
      return PageStatus.VALID;
   }

   public String getIconImage()
   {
      return null;
   }

   public boolean isIconRendered()
   {
      return false;
   }

   public String read()
   {
      // Populate ivFreqList the first time read() is called.  This will populate the ivFreqList
      // with the list of values in order to make them available to the
      // web page.
      if (ivFreqList == null) ivFreqList = new ArrayList<SelectItem>();

      // The isEmpty guard adds the 716 frequency items only on the first call, so later calls to
      // read() don't duplicate them.
      if (ivFreqList != null)
         if (ivFreqList.isEmpty()) {
            for (int i=PROBLEM_FREQUENCY_MIN; i<=PROBLEM_FREQUENCY_MAX; i++) {
               SelectItem item = new SelectItem(Integer.toString(i), Integer.toString(i));
               ivFreqList.add(item);
            }
         }

      // A missing dictionary is replaced by an empty one, so every key check below fails and the
      // field defaults stay.
      Dictionary props = ConfigAdminWrapper.getPropertiesByServicePid(RETRYSERVICE_PID);

      if (props == null) props = new Hashtable();

      // populate variables from the stored properties
      if (props.get("report.problems.automatically") != null)
         ivReportProblems = BeanUtils.safeGetBoolean(props.get("report.problems.automatically"));

      // retry.automatically is read before the interval and quantity because those branches depend
      // on ivRetryEnabled; when retry is off they fall back to the defaults of 15 minutes and 3
      // retries instead of the stored values.
      if (props.get("retry.automatically") != null)
         ivRetryEnabled = BeanUtils.safeGetBoolean(props.get("retry.automatically"));

      if (props.get("retry.interval") != null) {
         if (ivRetryEnabled) {
            // The stored interval is cast to Integer, so it must have been written as an Integer,
            // as write() does.
            ivCurrentFrequency =
               ((Integer) props.get("retry.interval")).toString();
         }
         else {
            ivCurrentFrequency = getDefaultIdFrecuencyMinutes();
         }
       }

      // retry.unlimited may be stored as an Integer, Boolean or String. Each is turned into a type
      // code, and any code other than "0" or "1" becomes finite; e.g. an Integer 2 gives "2",
      // which is replaced by "1".
      if (props.get("retry.unlimited") != null) {
         // support for varying types
         if (props.get("retry.unlimited") instanceof Integer) {
            ivRetryType = new String( ((Integer) props.get("retry.unlimited")).toString());
         }
         else if (props.get("retry.unlimited") instanceof Boolean) {
            if (((Boolean) props.get("retry.unlimited")).booleanValue())
               ivRetryType = new String(PROBLEM_RETRY_TYPE_UNLIMITED);
            else
               ivRetryType = new String(PROBLEM_RETRY_TYPE_FINITE);
         }
         else if (props.get("retry.unlimited") instanceof String) {
            ivRetryType = ((String) props.get("retry.unlimited")).trim();
         }

         // ensure value is within range
         if ((!ivRetryType.equals(PROBLEM_RETRY_TYPE_UNLIMITED)) &&
             (!ivRetryType.equals(PROBLEM_RETRY_TYPE_FINITE))) {
            ivRetryType = new String(PROBLEM_RETRY_TYPE_FINITE);
         }
      }

      // As with the interval, the stored quantity is taken only when retry is enabled; write()
      // stores 0 when retry is off, and that value is replaced here by the default of 3.
      if (props.get("retry.quantity") != null)
         if (ivRetryEnabled) {
            ivNumberOfTimes = ((Integer) props.get("retry.quantity")).intValue();
         }
         else {
            ivNumberOfTimes = Integer.parseInt(getDefaultIdNumberOfTimes());
         }

      return("");

   }

   public boolean getReportProblems()
   {
      return ivReportProblems;
   }

   /**
    * Turning reporting off resets the retry count to 3, replacing any count the same request set
    * earlier.
    */
   public void setReportProblems(boolean setting)
      {
         ivReportProblems = setting;
         if (ivReportProblems == false) {
            ivNumberOfTimes = PROBLEM_RETRIES_DEFAULT;
         }
      }

   public boolean getRetryEnabled()
   {
      return ivRetryEnabled;
   }

   /**
    * Turning retry off resets the retry count to 3, as setReportProblems() does.
    */
   public void setRetryEnabled(boolean setting)
   {
      ivRetryEnabled = setting;
      if (ivRetryEnabled == false) {
         ivNumberOfTimes = PROBLEM_RETRIES_DEFAULT;
      }
   }

   public ArrayList getFrequencyList()
   {
      return ivFreqList;
   }

   public String getCurrentFrequency()
   {
      return ivCurrentFrequency;
   }

   public void setCurrentFrequency(String freq)
   {
      ivCurrentFrequency = freq;
   }

   /**
    * Both branches give the decimal form of ivNumberOfTimes; e.g. 3 gives "3" and 42 gives "42".
    */
   public String getNumberOfTimes()
   {
      String numberOfTimesString = Integer.toString(PROBLEM_RETRIES_DEFAULT);
      if (Integer.toString(ivNumberOfTimes).equals(new Integer(PROBLEM_RETRIES_DEFAULT).toString())) {
         numberOfTimesString = Integer.toString(PROBLEM_RETRIES_DEFAULT);
      }
      else {
         try {
            numberOfTimesString = Integer.toString(ivNumberOfTimes);
         }
         catch (NumberFormatException e) {
         }
      }
      return numberOfTimesString;
   }

   /**
    * Null or unparseable input keeps the previous count; e.g. "abc" leaves 3 in place.
    */
   public void setNumberOfTimes(String times)
   {
      if (times != null)
         try {
            ivNumberOfTimes = Integer.parseInt(times);
         }
         catch(java.lang.NumberFormatException e) {
         }
   }

   public String getRetryType()
   {
      return ivRetryType;
   }

   /**
    * Choosing the unlimited type resets the count to 3.
    */
   public void setRetryType(String type)
   {
      ivRetryType = type;
      if (PROBLEM_RETRY_TYPE_UNLIMITED.equals(ivRetryType)) {
         ivNumberOfTimes = PROBLEM_RETRIES_DEFAULT;
      }
   }

   public String getDefaultIdNumberOfTimes()
   {
       return Integer.toString(PROBLEM_RETRIES_DEFAULT);
   }

   public void setDefaultIdNumberOfTimes(String defaultIdNumberOfTimes)
   {
   }

   public String getDefaultIdFrecuencyMinutes()
   {
       return Integer.toString(PROBLEM_FREQUENCY_DEFAULT);
   }

   public void setDefaultIdFrecuencyMinutes(String defaultIdFrecuencyMinutes)
   {
   }

   public String getDefaultIdUnlimitedNumberOfTimes()
   {
       return Integer.toString(PROBLEM_RETRIES_DEFAULT);
   }

   public void setDefaultIdUnlimitedNumberOfTimes(String defaultIdUnlimitedNumberOfTimes)
   {
   }

   /**
    * Used as a JSF validator, it accepts any value; it only stores the value, cast to String, as
    * the retry type and never throws.
    */
   public String validateRetryType(FacesContext context, UIComponent component, Object value)
       throws ValidatorException
   {
      ivRetryType = (String) value;
      return("");
   }

   /*
    * Copy the selection parameters back into the ConfigAdmin and then write to server.
    */
   public boolean write()
   {
      String methodName = "save";
      // populate ConfigAdmin props from form selections
      Dictionary props = ConfigAdminWrapper.getPropertiesByServicePid(RETRYSERVICE_PID);

      if (props == null) {
         props = new Hashtable();
         props.put("service.pid", RETRYSERVICE_PID);
      }

      props.put("report.problems.automatically", ivReportProblems);
      props.put("retry.automatically",  ivRetryEnabled);

      if (ivRetryEnabled)
      {
         // ivCurrentFrequency must be a numeric string; the choices from the frequency list are
         // "5" to "720".
         props.put("retry.interval", new Integer(ivCurrentFrequency));
         if ( ivRetryType.equals(PROBLEM_RETRY_TYPE_UNLIMITED) )
         {
           // For the unlimited type no quantity is written, so an existing retry.quantity is left
           // as it was.
           props.put("retry.unlimited", Boolean.TRUE);
         }
         else if ( ivRetryType.equals(PROBLEM_RETRY_TYPE_FINITE) )
         {
            props.put("retry.unlimited", Boolean.FALSE);
            props.put("retry.quantity", new Integer(ivNumberOfTimes));
         }
      }
      else {
         // With retry off only the quantity is set to 0, and the stored interval and type keep
         // their earlier values.
         props.put("retry.quantity", new Integer(0));
      }

      // write back to admin
      try
      {
         // Any failure, whether a false result or an exception, returns false; exceptions are
         // logged at WARNING first.
         if (!ConfigAdminWrapper.updateProperties(props))
         {
            return false;
         }
      }
      catch (Exception e)
      {
         if ( Log.logger.isLoggable( Level.WARNING) )
            Log.logger.logp( Level.WARNING, this.getClass().getName(), methodName, "Exception while updating problem retry properties: ", e);
         return false;
      } // try

      // true is returned only when updateProperties stored the properties.
      return true;
   }


   /**
    * Each of these getters passes a fixed component id to the inherited getClientID and returns
    * the id the page renders for that component.
    */
   public String getReportCheckBoxID()
   {
      return getClientID("problem_report_checkbox0");
   }

   public String getRetryCheckBoxID()
   {
      return getClientID("problem_retry_checkbox1");
   }

   public String getRetryCheckBoxLabelID()
   {
      return getClientID("problem_retry_checkbox_label");
   }

   public String getFreqListID()
   {
      return getClientID("problem_freqList");
   }

   public String getFrequencyLabelID()
   {
      return getClientID("problem_frequencyLabel");
   }

   public String getRetryActionStringID()
   {
      return getClientID("problem_action_label");
   }

   public String getNumberTimesRetryLabelID()
   {
      return getClientID("idNumberTimesRetry");
   }

   public String getRadioButton0ID()
   {
      return getClientID("problem_radioButton0");
   }

   /**
    * The radio group's two items are child 0 and child 1 of the problem_radioButton0 component.
    */
   public String getRadioButton0Item0ID()
   {
      return getClientRadioButtonItemID("problem_radioButton0",0);
   }

   public String getRadioButton0Item1ID()
   {
      return getClientRadioButtonItemID("problem_radioButton0",1);
   }

   public String getIdNumberOfTimesLabelID()
   {
      return getClientID("problem_idNumberOfTimesLabel");
   }

   public String getIdNumberOfRetryTimesID()
   {
      return getClientID("problem_idNumberOfRetryTimes");
   }

   public String getIdNumberOfTimesHiddenID()
   {
      return getClientID("problem_idNumberOfTimes_hidden");
   }

   public String getDefaultIdUnlimitedNumberOfTimesID()
   {
      return getClientID("problem_defaultIdUnlimitedNumberOfTimes");
   }

      /**
    * Validate the number of retry attempts entered by the user.
    * @param context FacesContext
    * @param comp UIComponent
    * @param value Object
    * @throws ValidatorException
    */
   public void validateNumberOfTimes(FacesContext context, UIComponent comp, Object value)
      throws ValidatorException {
      String fieldName = (String)comp.getAttributes().get("fieldName");
      String intNumber = (String)comp.getAttributes().get("intNumber");

      int m_min = PROBLEM_RETRIES_MIN, m_max = PROBLEM_RETRIES_MAX;
      String userEntry = value.toString();

      if (userEntry.trim().length() == 0) return;
      int precision = 2;

      if (intNumber != null && intNumber.equals("true"))
         precision = 0;

      Number internalValue = parseNumber(userEntry, fieldName, precision);
      if (internalValue == null) {
               NumberFormat nf = NumberFormat.getNumberInstance(LocaleUtility.getLocale());
               String[] args =  new String[2];
               args[0] = fieldName;
               args[1] = userEntry;
               String msg = EsaStringFetcher.getString("ESA_NUMBER_MISFORMATTED", args, LocaleUtility.getLocale());
               FacesMessage facesMsg = new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, msg);
               throw new ValidatorException(facesMsg);
      }
      int doubleVal = 0;
      doubleVal = internalValue.intValue();

      if (doubleVal < m_min || doubleVal > m_max) {
         NumberFormat nf = NumberFormat.getNumberInstance(LocaleUtility.getLocale());
         String[] args =  new String[4];
         args[0] = fieldName;
         args[1] = userEntry;
         args[2] = nf.format(m_min);
         args[3] = nf.format(m_max);
         String msg = EsaStringFetcher.getString("ESA_NUMBER_OUT_OF_RANGE", args, LocaleUtility.getLocale());
         FacesMessage facesMsg = new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, msg);
         throw new ValidatorException(facesMsg);
      }
      if (userEntry != null) {
         try {
            float f = Float.parseFloat(userEntry);
         } catch (NumberFormatException nfe) {
            NumberFormat nf = NumberFormat.getNumberInstance(LocaleUtility.getLocale());
            String[] args =  new String[2];
            args[0] = fieldName;
            args[1] = userEntry;
            String msg = EsaStringFetcher.getString("ESA_NUMBER_MISFORMATTED", args, LocaleUtility.getLocale());
            FacesMessage facesMsg = new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, msg);
            throw new ValidatorException(facesMsg);
         }
      }
   }

   /**
    * Returns null only for null or blank input. The ParsePosition check rejects both partial and
    * failed parses: "12abc" stops at index 2 of 5, and "abc" stays at index 0, so both throw
    * ESA_NUMBER_MISFORMATTED.
    */
   protected Number parseNumber(String numStr, String fieldName, int precision)
   throws ValidatorException {
      if (numStr != null) {
         numStr = numStr.trim();
         if (numStr.trim().equals(""))
            return null;
         NumberFormat numberFormat = getLocalizedNumberFormat(precision, true);
         // Parse with a ParsePosition so that trailing characters that were
         // not consumed by the parser can be detected and rejected
         ParsePosition position = new ParsePosition(0);
         Number result = numberFormat.parse(numStr, position);
         if (position.getIndex() < numStr.length()){
            String[] args =  new String[2];
            args[0] = fieldName;
            args[1] = numStr;
            String msg = EsaStringFetcher.getString("ESA_NUMBER_MISFORMATTED", args);
            FacesMessage facesMsg = new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, msg);
            throw new ValidatorException(facesMsg);
         }
         return result;
      }
      return null;
   }

   /**
    * Builds a formatter for the user's locale. Precision 0 also makes parsing stop at the decimal
    * separator, so a fractional entry leaves unread characters and parseNumber rejects it.
    */
   private NumberFormat getLocalizedNumberFormat(int precision, boolean groupingUsed){
      NumberFormat numberFormat = NumberFormat.getInstance(LocaleUtility.getLocale());
      numberFormat.setMaximumFractionDigits(precision);
      if (precision == 0){
         numberFormat.setParseIntegerOnly(true);
      }
      numberFormat.setGroupingUsed(groupingUsed);
      return numberFormat;
   }

    /**
    * Gets the radio button item id
    * @param id to look for
    * @param index in the list, 0 is the first item
    * @return the client id of the radio button item, or the given id if the
    *        radio button component cannot be found
    */
   public static String getClientRadioButtonItemID(String id, int index)
   {
      String methodName = "getClientId";
      UIComponent component = findComponentInRoot(id);
      if (component == null) {
         if (Log.logger.isLoggable(Level.SEVERE))
            Log.logger.logp(Level.SEVERE, CLASS, methodName, "Unable to find id in root: " + id);
         return id;
      }
      return ((UIComponent)component.getChildren().get(index)).getClientId(FacesContext.getCurrentInstance());
   }

}
