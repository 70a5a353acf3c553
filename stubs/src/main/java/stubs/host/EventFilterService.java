/*
 * Part of the stand-in host (the management server cannot be had): the event filter service,
 * listing and deleting the saved filters of TWGEventFilterManager.
 */
package stubs.host;

import com.ibm.usmi.services.events.extended.IEventFilter;
import com.ibm.usmi.services.events.extended.IEventFilterService;
import com.tivoli.twg.alertmgr.TWGEventFilterManager;

import java.util.ArrayList;
import java.util.List;

public class EventFilterService implements IEventFilterService {

	public List<IEventFilter> getFilters() {
		return new ArrayList<IEventFilter>(TWGEventFilterManager.getFilters());
	}

	public void deleteFilter(long key) {
		TWGEventFilterManager.deleteFilter(key);
	}
}
