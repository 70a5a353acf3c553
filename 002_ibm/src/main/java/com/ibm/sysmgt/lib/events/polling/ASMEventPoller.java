package com.ibm.sysmgt.lib.events.polling;

import com.ibm.util.debug.ASMLog;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * This class provides the basis for polling.
 *
 * A polling thread periodically tests each registered PollingEventGenerator.
 * shutdown() stops the polling thread.
 *
 *
 */
public class ASMEventPoller implements Runnable {
	/*
	 * Our polling thread will wake up and walk through our list of PollingEventGenerators calling
	 * their test() method.  Note that the PollingEventGenerators add events to the ASMEventQueueElements
	 * queue<br>
	 *
	 *
	 */
	protected Thread t = null;
	protected final int pollingInterval;
	protected Vector generators = new Vector();

    /**
     * Default interval for testing PollingEventGenerators.
     */

	public static int EVENT_POLLING_INTERVAL = 30000;
	public static int POLLING_THREAD_EXIT_TIMEOUT = 30000;

	/**
	 * Volatile so the polling thread sees the false written by shutdown() from another thread.
	 */
	protected volatile boolean bContinue = true;

	/**
	 * Returns an instance of this class
	 *
     * @param _pollingInterval  How often we will test our PollingEventGenerators
     *
	 * @return An instance of this class
	 */
	public static ASMEventPoller instance(int _pollingInterval) {
        ASMLog.info.println("ASMEventPoller.instance() Creating a polling instance with an interval of " + _pollingInterval);

        // Each call builds a new poller and so starts a new polling thread; instances are not
        // shared.
        return new ASMEventPoller(_pollingInterval);
	}

    /**
     * Returns a new instance of this class using the default polling interval.
     *
     * @return An instance of this class
     */
    public static ASMEventPoller instance() {
        ASMLog.info.println("ASMEventPoller.instance() Creating a polling instance with an interval of " + EVENT_POLLING_INTERVAL);

        return new ASMEventPoller(EVENT_POLLING_INTERVAL);
    }


    /**
     * Creates a new instance and starts our polling thread.
     */
    protected ASMEventPoller(int _pollingInterval) {

        pollingInterval = _pollingInterval;

        // pollingInterval is assigned before start(), so the new thread always reads the set
        // value.
        t = new Thread(this);
        t.start();
    }



    /**
     * Adds a new polling event generator to our list of PollingEventGenerators
     * @param peg A new PollingEventGenerator to be added to our list.
     */
    public void addPollingEventGenerator(PollingEventGenerator peg) {
        synchronized(generators) {
            generators.add(peg);
        }
    }


    /**
     * Removes the PollingEventGenerator from our list of generators.
     *
     * @param peg A PollingEventGenerator to remove from our list of generators.
     *
     * @return TRUE if we removed the generator, False otherwise.
     */
    public boolean removePollingEventGenerator(PollingEventGenerator peg) {
        synchronized(generators) {
            return generators.remove(peg);
        }

    }

    /**
     * Implementation of the Runnable interface
     *
     * run() sleeps for the polling interval, then tests each generator, removing
     * those that should no longer be polled.
     */
    public void run() {

        ASMLog.info.println("ASMEventPoller::run() entered. ");

        while(bContinue) {
            // An interrupt from shutdown() ends the sleep and falls back to the loop check, which
            // then exits. Any other interrupt just restarts the sleep and skips that poll.
            try {
                // Sleep comes first, so the first poll runs one full interval after construction.
                // Values are in milliseconds.
                Thread.sleep(pollingInterval);
                // The list stays locked for the whole poll, so add and remove calls from other
                // threads wait until every test() has returned.
                synchronized(generators) {

                    //test each generator until asked to leave.

                    Enumeration e = ((Vector)generators.clone()).elements();

                    while(e.hasMoreElements()) {
                        PollingEventGenerator generator = (PollingEventGenerator)e.nextElement();

                        if (generator.shouldPoll()) {
                            generator.test();
                        }
                        else {
                            // This thread already holds the generators lock; the nested
                            // synchronized in removePollingEventGenerator re-enters it without
                            // blocking.
                            removePollingEventGenerator(generator);
                            ASMLog.info.println("ASMEventPoller.run() removed " + generator);
                        }
                    }
                }
            }
            catch (InterruptedException ie) {

            }
        } // end while



        ASMLog.info.println("ASMEventPoller::run()  Exiting.  ");


    } // end run()


    /**
     * Turns off our polling thread.
     *
     * This method stops the polling thread AFTER the current poll.  It will not shutdown
     * the thread in the middle of a poll.
     */
    public synchronized void shutdown() {
        ASMLog.info.println("ASMEventPoller::shutdown()  Invoked. ");

        //signal the method to exit and WAIT for it.
        bContinue = false;
        t.interrupt();

        //wait until the event polling thread has exited.
        try {
            // Waits at most POLLING_THREAD_EXIT_TIMEOUT ms. If a poll is still running then,
            // shutdown() returns while the thread finishes that poll and exits.
            t.join(POLLING_THREAD_EXIT_TIMEOUT);
        }
        catch (InterruptedException ie) {
            ASMLog.warning.println("ASMEventPoller::shutdown() Caught " + ie + " waiting for our polling thread to exit. ");
        }
    }




} // end class
