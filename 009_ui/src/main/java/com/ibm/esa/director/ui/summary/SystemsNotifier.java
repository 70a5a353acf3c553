package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.Activator;
import com.ibm.usmi.services.group.GroupEvent;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.group.IGroupMembershipListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps the member ids of one group and calls every registered IProblemRequestListener when a
 * member is added or removed.
 */
public class SystemsNotifier implements IGroupMembershipListener
	{
	/**
	 * Consts
	 */
	public static final String copyright = "Licensed Materials - Property of IBM, "
			+"5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users "
			+"restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule "
			+"Contract with IBM Corp.";

	static final Logger m_logger = Activator.getLogger();

    /**
     * Private instance vars
     */
    private IGroup m_group = null;
	/**
	 * collectMemberOIDs replaces this set and never edits it in place. A caller holding an earlier
	 * set from getSystems keeps the old contents.
	 */
	private Set<Long> m_systems = new HashSet<Long>();
	/**
	 * Keyed by listener id. Registering an id that is already present replaces the earlier
	 * listener.
	 */
	private Map<String, IProblemRequestListener> listeners = new ConcurrentHashMap<String, IProblemRequestListener>();

	/**
	 * This method will register this class as a membership listener of this group. <br>
	 */
	public void run()
		{
		String methodName = "run";
		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.entering(getClass().getName(), "run");
			}

		// run needs the group found by the constructor. Without it, nothing is registered and an
		// IllegalArgumentException is thrown.
		if (m_group != null)
			{
			// register this as a listener of this group for member status events.
			m_group.registerChangeListener(this, true);
			}
		else if (m_group == null)
			{
			throw new IllegalArgumentException("Group does not exist");
			}

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.exiting(getClass().getName(), "run");
			}
		}

	public void init()
		{
		String methodName = "init";

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.entering(getClass().getName(), "init");
			}

		// Until init runs, getSystems returns the initial empty set.
		collectMemberOIDs();

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.exiting(getClass().getName(), "init");
			}
		}

	public void stop()
		{
		String methodName = "stop";

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.entering(getClass().getName(), "stop");
			}

		// With no group, stop does nothing.
		if (m_group != null)
			{
			m_group.unregisterChangeListener(this);
			}

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.exiting(getClass().getName(), "stop");
			}
		}

	protected synchronized void statusChanged()
		{
		String methodName = "statusChanged";

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.entering(getClass().getName(), "statusChanged");
			}

		// Listeners are called in map order, which is unspecified. A listener that throws
		// stops the calls to the ones after it.
		for (IProblemRequestListener listener : this.listeners.values())
			{
			listener.statusChanged();
			}

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.exiting(getClass().getName(), "statusChanged");
			}
		}

	/**
	 * Any listener registered for this service will have its statusChanged()
	 * method called when the membership of the group changes.
	 */
	public void register(String id, IProblemRequestListener listener)
		{
		String methodName = "register";

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.entering(getClass().getName(), "register", id);
			}

		listeners.put(id, listener);

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.exiting(getClass().getName(), "register");
			}
		}

	public void deregister(String id)
		{
		String methodName = "unregister";

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.entering(getClass().getName(), "unregister", id);
			}

		listeners.remove(id);

		if (m_logger.isLoggable(Level.FINER))
			{
			m_logger.exiting(getClass().getName(), "unregister");
			}
		}

	public SystemsNotifier(final String groupID)
		{
		// If the lookup gives no group, m_group stays null: run rejects that, and the other
		// methods skip the group.
		this.m_group = Activator.getDefault().getGroupService().getByGroupID(groupID);
		}

	public Set<Long> getSystems()
		{
		String methodName = "getSystems";
		if (m_logger.isLoggable(Level.FINEST))
			{
			m_logger.logp(Level.FINEST, getClass().getName(), methodName, "Systems size " + m_systems.size());
			}

		// Returns the current set itself, not a copy.
		return this.m_systems;
		}

	/**
	 * Implementing group membership listener.
	 * You can see that within this listener, we're doing the same thing maybe
	 * a little more than is necessary, but at least that way we don't have
	 * to figure out whether the member was actually added, because we don't care.
	 *
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.group.IGroupMembershipListener#memberAdded(com.ibm.usmi.services.group.GroupEvent)
	 */
	public void memberAdded(GroupEvent event)
		{
		// Rebuilds the whole set from the group instead of reading the event, so adds and removals
		// take the same path.
		collectMemberOIDs();
		this.statusChanged();
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.group.IGroupMembershipListener#memberRemoved(com.ibm.usmi.services.group.GroupEvent)
	 */
	public void memberRemoved(GroupEvent event)
		{
		collectMemberOIDs();
		this.statusChanged();
		}

	/**
	 * Rebuilds the set of member OIDs from the current members of the group.
	 */
	private void collectMemberOIDs()
		{
		// With no group, m_systems keeps its previous contents, which start out as an empty set.
		if (this.m_group != null)
			{
			// create a HashSet from the current set of group members.
			this.m_systems = new HashSet<Long>(this.m_group.getGroupMemberIdentifiers());
			}

		if (m_logger.isLoggable(Level.FINEST))
			{
			m_logger.logp(Level.FINEST, getClass().getName(), "collectMemberOIDs", "Systems size " + m_systems.size());
			}
		}
	}
