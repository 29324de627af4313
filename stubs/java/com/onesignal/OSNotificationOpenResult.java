// Stand-in for OneSignal's OSNotificationOpenResult: no push service here, so a caller builds one and hands it to the opened handler.
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
    public OSNotificationAction action;
}
