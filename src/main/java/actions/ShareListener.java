/*
 * Sends the wallpaper's link as plain text to an app the user picks from a chooser titled with the
 * share string.
 */
package actions;

import android.content.Intent;
import android.view.View;

import com.qitap.sea.R;
import com.w.wp.DetailActivity;

/** Shares the link of the screen's wallpaper. */
public class ShareListener implements View.OnClickListener {
    private final DetailActivity activity;

    public ShareListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Type 1 shares the image URL; any other type shares the video URL.
        String url = activity.wallPaper.type == 1 ? activity.wallPaper.getImageUrl() : activity.wallPaper.getVideoUrl();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.share)));
    }
}
