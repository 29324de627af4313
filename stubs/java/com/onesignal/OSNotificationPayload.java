// Stand-in for OneSignal's OSNotificationPayload: no push service here, so a caller fills the fields the app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public String title;
    public String body;
    public JSONObject additionalData;
}
