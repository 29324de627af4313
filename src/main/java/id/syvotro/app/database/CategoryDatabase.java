/*
 * One lazily built Room database of cached categories per process.
 */
package id.syvotro.app.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import id.syvotro.app.models.categories.Category;

/**
 * The categories last loaded by CategoryLoader, shown when there is no network.
 */
@Database(entities = {Category.class}, version = 1, exportSchema = false)
public abstract class CategoryDatabase extends RoomDatabase {

    private static CategoryDatabase instance;

    public abstract CategoryDao getCategoryDao();

    // Synchronized so concurrent first calls build one instance; the application context stops it
    // holding an activity. The builder does not allow main-thread queries.
    public static synchronized CategoryDatabase getCategoryDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), CategoryDatabase.class, "categories.db").build();
        }
        return instance;
    }
}
