/*
 * Provides one process-wide Room database for stored notifications, built on first use.
 */
package id.syvotro.app.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import id.syvotro.app.models.NotificationItem;

/**
 * Every push notification received, with the time it arrived.
 */
@Database(entities = {NotificationItem.class}, version = 1, exportSchema = false)
public abstract class NotificationsDatabase extends RoomDatabase {

    private static NotificationsDatabase instance;

    public abstract NotificationDao getNotificationDao();

    // Synchronized so concurrent first calls share one instance; the application context avoids
    // keeping an activity alive. Queries must run off the main thread, as the builder does not
    // permit them there.
    public static synchronized NotificationsDatabase getNotificationsDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), NotificationsDatabase.class, "notifications.db").build();
        }
        return instance;
    }
}
