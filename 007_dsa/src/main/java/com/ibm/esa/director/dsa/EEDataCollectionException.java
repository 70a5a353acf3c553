package com.ibm.esa.director.dsa;

/**
 * Defines a checked exception for the Data Collection Services Library.
 */
public class EEDataCollectionException extends Exception {
    /**
     * No parameter constructor.
     */
    public EEDataCollectionException() {
        // isRecoverable and isReportable both start as true. Every constructor without a
        // recoverable argument therefore yields a recoverable, reportable exception.
        super();
    }

    /**
     * EE Data Collection Exception constructor
     *
     * @param msg Exception message
     */
    public EEDataCollectionException(String msg) {
        super(msg);
    }

    /**
     * EE Data Collection Exception constructor with recoverable flag
     *
     * @param msg Exception message
     * @param recoverable indicates if the exception is recoverable
     */
    public EEDataCollectionException(String msg, boolean recoverable) {
        super(msg);
        isRecoverable = recoverable;
    }

    /**
     * EE Data Collection Exception constructor via original exception
     *
     * @param ex Original exception
     */
    public EEDataCollectionException(Exception ex) {
        // The original exception becomes the cause. Throwable then uses its toString() as this
        // exception's message.
        super(ex);
    }

    /**
     * EE Data Collection Exception constructor via original exception with recoverable flag
     *
     * @param ex Original exception
     * @param recoverable indicates if the exception is recoverable
     */
    public EEDataCollectionException(Exception ex, boolean recoverable) {
        super(ex);
        isRecoverable = recoverable;
    }

    /**
     * getter method for isRecoverable
     *
     * @return isRecoverable
     */
    public boolean isRecoverable() {
        return isRecoverable;
    }

    /**
     * getter method for isReportable
     *
     * @return isReportable
     */
    public boolean isReportable() {
        return isReportable;
    }

    /** If true, the exception should be reported */
    protected boolean isReportable = true;

    /** If true, the operation can be retried */
    protected boolean isRecoverable = true;

    /** The protocol context of this exception */
    protected String protocol;

    /** Default serial version UID */
    static final long serialVersionUID = 1000L;

    /**
     * setter method for isRecoverable
     *
     * @param isRecoverable
     */
    public void setRecoverable(boolean isRecoverable) {
        this.isRecoverable = isRecoverable;
    }

    /**
     * setter method for isReportable
     *
     * @param isReportable
     */
    public void setReportable(boolean isReportable) {
        this.isReportable = isReportable;
    }

    /**
     * @see java.lang.Object#toString()
     ******************************************************************************/
    @Override
    public String toString() {
        // Only isRecoverable is appended, not isReportable or protocol. Example:
        // "...EEDataCollectionException: timed out isRecoverable=true".
        return super.toString() + " isRecoverable=" + isRecoverable;
    }

    /**
     * getter method for protocol
     *
     * @return protocol
     */
    public String getProtocol() {
        // Null until setProtocol is called. No constructor sets it.
        return protocol;
    }

    /**
     * setter method for protocol
     *
     * @param protocol
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
