/*
 * Builds the posts database once per process and hands the same instance to every caller.
 */
package id.syvotro.app.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import id.syvotro.app.models.posts.Post;

/**
 * Posts saved for reading offline. Its callers use it off the main thread.
 */
@Database(entities = {Post.class}, version = 1, exportSchema = false)
public abstract class PostsDatabase extends RoomDatabase {

    private static PostsDatabase instance;

    public abstract PostDao getPostDao();

    // Synchronized so two threads cannot both see null and build twice; the application context
    // keeps an activity from being held.
    public static synchronized PostsDatabase getPostsDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), PostsDatabase.class, "posts.db").build();
        }
        return instance;
    }
}
