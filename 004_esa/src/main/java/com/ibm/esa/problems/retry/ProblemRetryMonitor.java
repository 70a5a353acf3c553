package com.ibm.esa.problems.retry;

import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.problems.IProblemRetry;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.utils.ECCHelper;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

    /**
     * The problem retry monitor looks after the Problem Retry Services that reposts problems to the service in the event of a failure
     *
     */
    public class ProblemRetryMonitor extends ServiceTracker {

        /** The Copyright */
        private static final String COPYRIGHT =
                "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 " +//
                        "(C) COPYRIGHT 2006, 2007.  All Rights Reserved. US Government Users restricted Rights - " +//
                        "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

        /** The defaultd NUMBER_OF_RETRIES */
        public static final int NUMBER_OF_RETRIES = 300;

        /** The default number of minutes between reties RETRY_INTERVAL_IN_MINUTES */
        public static final int RETRY_INTERVAL_IN_MINUTES = 15;

        //The ProblemRetry Services
        ServiceReference ivServiceReference;

        /**
         * With no customizer, this tracker's own addingService, modifiedService and removedService
         * overrides get the callbacks. open() starts tracking right away, so addingService can run
         * before the constructor returns.
         */
        public ProblemRetryMonitor() {
            super(Activator.context, IProblemRetry.class.getName(), null);
            open();
        }

        /**
         * Returns true if problems will be reported automatically
         *
         * @return true if problems are reported automatically, which is also the default
         */
        public synchronized boolean reportAutomatically() {
            // With no tracked retry service, problems are reported automatically. A tracked
            // service without the property also gives true.
            if (ivServiceReference == null) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("getNumberOfRetries() The Service Reference is null, using report automatically mode.");
                }
                return true;
            }

            final Boolean bool =
                    (Boolean) ivServiceReference.getProperty("report.problems.automatically");
            if (bool != null) {
                return bool.booleanValue();
            }
            return true;
        }

        /**
         * Returns the number of Retries configured on the IProblemRetry Services, the default is 300.
         * If there is a tracked service, it returns the number on the properties, and if there is no tracked service, the default value will be used.
         *
         * @return the number of retries
         */
        public synchronized int getNumberOfRetries() {
            // Uses the default of 300 while no retry service is tracked; otherwise the count comes
            // from the service properties.
            if (ivServiceReference == null) {
                if (Activator.logger.isInfoEnabled()) {
                    Activator.logger.info("getNumberOfRetries() It'll use the Default Number of Retries: "
                            + NUMBER_OF_RETRIES);
                }
                return NUMBER_OF_RETRIES;
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("getNumberOfRetries() Service Reference: " + ivServiceReference);
            }

            return ECCHelper.toNumberOfRetries(ivServiceReference);
        }

        /**
         * Returns the number of minutes that represents the interval to retry to send the problems, the default is 15 minutes.
         * If there is a tracked service, it returns the value on the properties, and if there is no tracked service, the default value will be used.
         *
         * @return the retry interval in minutes
         */
        public synchronized int getRetryInternalInMinutes() {
            // The interval follows the same rule: 15 minutes while no retry service is tracked,
            // otherwise the value from the service properties.
            if (ivServiceReference == null) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("getRetryInternalInMinutes() It'll use the Default Retry Internal in Minutes: "
                            + RETRY_INTERVAL_IN_MINUTES);
                }
                return RETRY_INTERVAL_IN_MINUTES;
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("getRetryInternalInMinutes() Service Reference: " + ivServiceReference);
            }

            return ECCHelper.togRetryInternalInMinutes(ivServiceReference);
        }

        /*
         * (non-Javadoc)
         *
         * @see org.osgi.util.tracker.ServiceTracker#addingService( ServiceReference reference )
         */
        @Override
        public synchronized Object addingService(final ServiceReference ref) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("addingService() " + "Service Reference: " + ref);
            }

            // Every matching service is tracked, but only the first one is held in
            // ivServiceReference; the others stand by in case it goes away.
            if (ivServiceReference == null) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("addingService() " + "A Service Reference will be added: " + ref);
                }
                ivServiceReference = ref;
            }
            return super.addingService(ref);
        }

        /*
         * (non-Javadoc)
         *
         * @see org.osgi.util.tracker.ServiceTracker#removedService( org.osgi.framework.ServiceReference, java.lang.Object)
         */
        @Override
        public synchronized void removedService(final ServiceReference ref, final Object obj) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("removedService() " + "The Service Reference will be removed.");
            }

            // If the held service goes, another tracked one takes its place; with none left,
            // every getter falls back to its default.
            if (ref.equals(ivServiceReference)) {
                ivServiceReference = getServiceReference();
            }
            super.removedService(ref, obj);
        }

        /**
         * A reference is valid only when both retry.interval and retry.quantity are present and
         * greater than zero. For example, an interval of 0 or a missing quantity rejects it.
         */
        private boolean hasValidData(final ServiceReference retryRef) {

            final Integer retryIntObject = ECCHelper.getInteger(retryRef, "retry.interval");
            if (retryIntObject == null) {
                return false;
            }
            if (retryIntObject.intValue() <= 0) {
                return false;
            }

            final Integer retryQauntObject = ECCHelper.getInteger(retryRef, "retry.quantity");
            if (retryQauntObject == null) {
                return false;
            }
            if (retryQauntObject.intValue() <= 0) {
                return false;
            }

            return true;
        }

        /*
         * (non-Javadoc)
         *
         * @see org.osgi.util.tracker.ServiceTracker#modifiedService( org.osgi.framework.ServiceReference,
         *      java.lang.Object)
         */
        public synchronized void modifiedService(final ServiceReference ref, final Object service) {
            // A modified reference is stored only when both retry settings pass hasValidData;
            // otherwise the stored reference stays as it was.
            if (hasValidData(ref)) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("modifiedService() " + "A Service Reference modified: " + ref);
                }
                ivServiceReference = ref;
            }
            // If the changed properties no longer match the tracker's filter, the service is
            // dropped from tracking, which leads to removedService replacing or clearing the stored reference.
            if (!super.filter.match(ref)) {
                remove(ref);
            }
            // The service is already tracked, so...don't do anything.
        }

        /**
         * Because this is static, it is initialized at class load, so it is ready before any
         * callback triggered by open() in the constructor.
         */
        private static final Log LOGGER = LogFactory.getLog(ProblemRetryMonitor.class);
    }
