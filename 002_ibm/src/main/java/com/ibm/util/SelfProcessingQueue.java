package com.ibm.util;

import java.util.LinkedList;

/**
 * A queue with its own worker thread: each element put on it is run, in the order put, on that
 * thread. Used to hand received events from the network thread to the listeners without holding
 * up the network thread.
 */
public class SelfProcessingQueue implements Runnable {

    private final LinkedList elements = new LinkedList();

    private final Thread worker;

    private boolean shutdown = false;

    public SelfProcessingQueue(String name) {
        worker = new Thread(this, name);
        worker.setDaemon(true);
        worker.start();
    }

    /** Puts an element on the queue; it is run later on the queue's thread. */
    public void enqueue(Runnable element) throws QueueException {
        synchronized (elements) {
            if (shutdown) {
                throw new QueueException("queue is shut down");
            }
            elements.addLast(element);
            elements.notifyAll();
        }
    }

    /** Stops the worker after the element it is running; what is still queued is dropped. */
    public void shutdown() {
        synchronized (elements) {
            shutdown = true;
            elements.clear();
            elements.notifyAll();
        }
    }

    public void run() {
        for (;;) {
            Runnable next;
            synchronized (elements) {
                while (elements.isEmpty() && !shutdown) {
                    try {
                        elements.wait();
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
                if (shutdown) {
                    return;
                }
                next = (Runnable) elements.removeFirst();
            }
            try {
                next.run();
            } catch (RuntimeException rx) {
                com.ibm.util.debug.ASMLog.error.println("SelfProcessingQueue: element failed: " + rx);
            }
        }
    }
}
