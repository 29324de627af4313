/*
 * Reads all cached categories, writes a list in one call where a row that conflicts with a stored
 * one replaces it, and clears the categories table.
 */
package id.syvotro.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import id.syvotro.app.models.categories.Category;

import java.util.List;

@Dao
public interface CategoryDao {

    @Query("SELECT * FROM categories")
    List<Category> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Category> categories);

    @Query("DELETE FROM categories")
    void deleteAll();
}
