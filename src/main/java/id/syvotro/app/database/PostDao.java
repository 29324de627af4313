/*
 * Looks up, lists, stores and removes rows of the posts table.
 */
package id.syvotro.app.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import id.syvotro.app.models.posts.Post;

import java.util.List;

/**
 * Saved posts. Saving a post again replaces the stored copy.
 */
@Dao
public interface PostDao {

    /**
     * Room returns null when no row has this id.
     */
    @Query("SELECT * FROM posts WHERE id = :id")
    Post getPost(int id);

    @Query("SELECT * FROM posts")
    List<Post> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Post... posts);

    /**
     * The row to delete is matched by the entity's primary key.
     */
    @Delete
    void delete(Post post);
}
