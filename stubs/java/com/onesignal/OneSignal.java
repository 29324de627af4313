// Stand-in for OneSignal: no push service here, so init() only keeps the builder (initBuilder) so a caller can hand its handlers a notification.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /** The builder last given to init(); its handlers are the ones a notification goes to. */
    public static Builder initBuilder;

    /** The last value given to setSubscription. */
    public static boolean subscription = true;

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void setSubscription(boolean enable) {
        subscription = enable;
    }

    public static class Builder {

        public NotificationReceivedHandler notificationReceivedHandler;
        public NotificationOpenedHandler notificationOpenedHandler;

        private Builder(Context context) {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            notificationReceivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            initBuilder = this;
        }
    }
}
