/*
 * Adds one notification row; a clashing key aborts the insert.
 */
package id.syvotro.app.database;

import androidx.room.Dao;
import androidx.room.Insert;

import id.syvotro.app.models.NotificationItem;

@Dao
public interface NotificationDao {

    @Insert
    void insert(NotificationItem item);
}
