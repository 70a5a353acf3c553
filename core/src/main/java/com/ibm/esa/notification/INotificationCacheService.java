package com.ibm.esa.notification;

/**
 * The service that keeps the current notifications; parts wait for it before they send or remove
 * notifications.
 */
public interface INotificationCacheService {
}
