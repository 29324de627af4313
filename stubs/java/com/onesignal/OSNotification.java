// Stand-in for OneSignal's OSNotification: no push service here, so a caller builds one and hands it to the received handler.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
}
