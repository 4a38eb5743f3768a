/*
 * Swaps the thumbnail for the full image view when Glide delivers the full image; on a failed load
 * nothing changes and the thumbnail stays shown.
 */
package com.w.wp;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Hides the thumbnail once the full image is ready in the image view. */
public class ThumbnailLoadListener implements RequestListener<String, GlideDrawable> {
    private final ImageView thumbnailView;
    private final ImageView imageView;

    public ThumbnailLoadListener(ImageView thumbnailView, ImageView imageView) {
        this.thumbnailView = thumbnailView;
        this.imageView = imageView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false lets Glide go on with its usual failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        thumbnailView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Returning false lets Glide put the drawable into the target itself.
        return false;
    }
}
