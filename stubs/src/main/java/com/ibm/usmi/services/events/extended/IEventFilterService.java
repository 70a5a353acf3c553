/*
 * Stand-in for the management server's store of saved event filters (the host program cannot be
 * had).
 */
package com.ibm.usmi.services.events.extended;

import java.util.List;

public interface IEventFilterService {
	List<IEventFilter> getFilters();

	void deleteFilter(long key);
}
