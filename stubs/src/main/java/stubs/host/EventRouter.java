/*
 * Part of the stand-in host (the management server cannot be had): the event router. Queued events
 * and published event types go into a queue that one thread hands, in order, to every listener; the
 * last 100 events delivered are kept for the console (hostevents).
 */
package stubs.host;

import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventListener;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.events.IEventType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class EventRouter implements IEventRouterService {
	private final List<IEventListener> listeners = new CopyOnWriteArrayList<IEventListener>();
	private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();
	private final Thread worker;
	private volatile boolean running = true;
	private volatile int delivered;
	/** The last events handed to the listeners, oldest first. */
	private final LinkedList<IEvent> recent = new LinkedList<IEvent>();
	private static final int RECENT = 100;

	public EventRouter() {
		worker = new Thread("host event router") {
			public void run() {
				while (running) {
					try {
						deliver(queue.take());
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	private void deliver(Object item) {
		for (IEventListener l : listeners) {
			try {
				if (item instanceof IEvent) l.receiveEvent((IEvent) item);
				else l.receivePublishEventType((IEventType) item);
			} catch (RuntimeException e) {
				System.err.println("Event listener " + l + " failed: " + e);
				e.printStackTrace();
			}
		}
		if (item instanceof IEvent) {
			delivered++;
			synchronized (recent) {
				recent.addLast((IEvent) item);
				if (recent.size() > RECENT) recent.removeFirst();
			}
		}
	}

	public void queueEvent(IEvent event) {
		queue.add(event);
	}

	public void queuePublish(IEventType type) {
		queue.add(type);
	}

	public void addListener(IEventListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void removeListener(IEventListener listener) {
		listeners.remove(listener);
	}

	/** The number of events handed to the listeners so far. */
	public int getDeliveredCount() {
		return delivered;
	}

	/** The last (up to 100) events delivered, oldest first. */
	public List<IEvent> getRecentEvents() {
		synchronized (recent) {
			return new ArrayList<IEvent>(recent);
		}
	}

	public void stop() {
		running = false;
		worker.interrupt();
	}
}
