package com.ibm.esa.notification;

import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends and removes notifications. The current notifications are kept in the notification cache
 * ({@link #getCache()}, the {@link INotificationCacheService} the core registers); each one sent
 * is logged.
 */
public final class NotificationManager {

	private static final Cache CACHE = new Cache();

	private NotificationManager() {
	}

	/** The cache service of the current notifications. */
	public static INotificationCacheService getCache() {
		return CACHE;
	}

	/**
	 * @param keep true to keep the notification as current until it is removed
	 */
	public static void sendNotification(Notification notification, boolean keep) {
		logger.warn("Notification " + notification + " " + notification.getSNMPInfo());
		if (keep) {
			synchronized (CACHE) {
				CACHE.current.put(notification.getId(), notification);
			}
		}
	}

	/** Sends a notification that is not kept. */
	public static void sendNotification(int severity, String subject, String message, NotificationSNMPInfo info) {
		sendNotification(new Notification(null, severity, subject, message, info), false);
	}

	public static void removeNotification(String id) {
		synchronized (CACHE) {
			CACHE.current.remove(id);
		}
	}

	/** @return the current notifications, oldest first */
	public static List<Notification> getNotifications() {
		synchronized (CACHE) {
			return new ArrayList<Notification>(CACHE.current.values());
		}
	}

	private static final class Cache implements INotificationCacheService {
		private final Map<String, Notification> current = new LinkedHashMap<String, Notification>();
	}

	private static Log logger = LogFactory.getLog(NotificationManager.class);
}
