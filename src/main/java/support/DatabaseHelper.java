/*
 * Opens the app's SQLite database at version 1. On first use it creates one table whose integer
 * primary key holds the ids of favorite wallpapers.
 */
package support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database: favorite_data holds the ids of the favorite wallpapers. */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "wallpaper.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite_data (_id INTEGER PRIMARY KEY)");
    }

    /**
     * Does nothing: with the version fixed at 1 there is no older schema to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
