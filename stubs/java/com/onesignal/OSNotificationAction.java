// Stand-in for OneSignal's OSNotificationAction: no push service here, so a caller fills in the tapped action.
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;
}
