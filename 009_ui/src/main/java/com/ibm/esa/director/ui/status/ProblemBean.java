/*
 * Holds the data for one reported problem as get/set properties for a view to bind to. Three
 * String getters do not read stored text. The sent, last-attempt and last-changed texts are
 * derived on each call from sentBoolean and the two Date fields, using localized strings and the
 * locale from LocaleUtility. Their matching setters discard what they are given, so those texts
 * change only through the underlying boolean and Date setters.
 */
package com.ibm.esa.director.ui.status;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.icu.text.SimpleDateFormat;

import java.util.Date;

/**
 * This is a Java Bean that represents ESA Director problem.
 * 
 */
public class ProblemBean {
    public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    private String description;
    private String src; //particular destination that reported the problem
    private String serviceRequestNumber;
    private String status;
    /**
     * Only source for getSentString; defaults to false, so a bean that was never set reads as not
     * sent.
     */
    private boolean sentBoolean;
    private Date lastAttemptDate;
    /**
     * Plain counter with no range check; it reads 0 until setNumberOfAttempts is called.
     */
    private int numberOfAttempts;
    private Date lastChangedDate;
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getServiceRequestNumber() {
        return serviceRequestNumber;
    }

    public void setServiceRequestNumber(String serviceRequestNumber) {
        this.serviceRequestNumber = serviceRequestNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Looks up the yes or no text by key on every call, so the result follows whatever
     * EsaStringFetcher currently resolves rather than a value cached in the bean.
     */
    public String getSentString() {
        if (sentBoolean) {
            return EsaStringFetcher.getString("PROBLEM_DETAILS_SENT_YES");
        } else {
            return EsaStringFetcher.getString("PROBLEM_DETAILS_SENT_NO");
        }
    }
    
    /**
     * Accepts and drops the value, so the sent text can only change through setSentBoolean.
     */
    public void setSentString(String sentString) {
        //no op
    }
    
    public boolean isSentBoolean() {
        return sentBoolean;
    }

    public void setSentBoolean(boolean sentBoolean) {
        this.sentBoolean = sentBoolean;
    }

    public Date getLastAttemptDate() {
        return lastAttemptDate;
    }

    public void setLastAttemptDate(Date lastAttemptDate) {
        this.lastAttemptDate = lastAttemptDate;
    }

    /**
     * Returns an empty string rather than null when no date is set, so a caller showing the value
     * gets a blank field instead of having to check for null.
     */
    public String getLastAttemptString() {
        if (lastAttemptDate == null) {
            return "";
        }

        // Built on each call with the current LocaleUtility locale, so a locale change takes
        // effect on the next call. hh is the 12-hour field shown next to the AM/PM marker, so an
        // afternoon time reads like 02:05:09 PM.
        SimpleDateFormat format = new SimpleDateFormat(
                "EEE, d MMM yyyy hh:mm:ss a", LocaleUtility.getLocale());
        return format.format(lastAttemptDate);
    }

    /**
     * Ignores its argument; the text is always recomputed from lastAttemptDate by
     * getLastAttemptString.
     */
    public void setLastAttemptString(String lastAttemptString) {
        //no op
    }

    public int getNumberOfAttempts() {
        return numberOfAttempts;
    }

    public void setNumberOfAttempts(int numberOfAttempts) {
        this.numberOfAttempts = numberOfAttempts;
    }

    public Date getLastChangedDate() {
        return lastChangedDate;
    }

    public void setLastChangedDate(Date lastChangedDate) {
        this.lastChangedDate = lastChangedDate;
    }

    /**
     * Same steps and pattern as getLastAttemptString: an empty string when no date is set,
     * otherwise the date formatted in the LocaleUtility locale. Keep the two patterns matched so
     * both dates display alike.
     */
    public String getLastChangedString() {
        if (lastChangedDate == null) {
            return "";
        }

        SimpleDateFormat format = new SimpleDateFormat(
                "EEE, d MMM yyyy hh:mm:ss a", LocaleUtility.getLocale());
        return format.format(lastChangedDate);
    }

    /**
     * Ignores its argument; only setLastChangedDate changes what getLastChangedString returns.
     */
    public void setLastChangedString(String lastChangedString) {
        //no op
    }
}
