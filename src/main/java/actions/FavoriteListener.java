/*
 * Toggles the shown wallpaper's row in favorite_data on each click, using the screen's isFavorite
 * flag to pick delete or insert, then flips the flag and swaps the button's star icon so it shows
 * the new state.
 */
package actions;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.qitap.sea.R;
import com.w.wp.DetailActivity;

import support.DatabaseHelper;

/** Adds the screen's wallpaper to favorite_data, or removes it, and updates the star. */
public class FavoriteListener implements View.OnClickListener {
    private final DetailActivity activity;

    public FavoriteListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SQLiteDatabase database = new DatabaseHelper(activity).getWritableDatabase();
        Object[] id = {activity.wallPaper.id};
        if (activity.isFavorite) {
            database.execSQL("DELETE FROM favorite_data WHERE _id=?", id);
        } else {
            // INSERT OR REPLACE keeps one row per _id, so inserting an id that is already stored
            // does not fail.
            database.execSQL("INSERT OR REPLACE INTO favorite_data (_id) VALUES (?)", id);
        }
        database.close();
        activity.isFavorite = !activity.isFavorite;
        ((FloatingActionButton) v).setIcon(activity.isFavorite ? R.mipmap.favorite_full_icon : R.mipmap.favorite_icon);
    }
}
