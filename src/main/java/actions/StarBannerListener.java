/*
 * Handles the result of a review-info request. On success it launches the in-app review flow with
 * the returned info and leaves the banner alone; on failure it reveals the banner and makes a
 * click on it call the screen's openMarketPage.
 */
package actions;

import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.w.wp.DetailActivity;

/**
 * Launches the Play review flow when it could be requested; otherwise shows the star banner,
 * which opens the app's market page.
 */
public class StarBannerListener implements OnCompleteListener<ReviewInfo> {
    private final DetailActivity activity;
    private final View banner;
    private final ReviewManager manager;

    public StarBannerListener(DetailActivity activity, View banner, ReviewManager manager) {
        this.activity = activity;
        this.banner = banner;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity, task.getResult());
            // Returning here leaves the banner in whatever visibility it already had.
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openMarketPage();
            }
        });
    }
}
