/*
 * Item rows are ImageViews as tall as half the screen width; the footer is a bare ProgressBar. Two
 * view types keep the list from handing a footer view to an item row or the other way round. A
 * click logs an openDetail event with sourceTag and the wallpaper id, then starts the detail
 * screen, and with replaceTag set also logs that tag and finishes the hosting activity.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.w.wp.DetailActivity;
import com.w.wp.ZApplication;

import core.AdBridge;

import java.util.List;

import model.WallPaper;

/**
 * Thumbnails of wallpapers, one a row; a click opens the wallpaper's detail screen. With
 * replaceTag set, the new screen replaces the one that holds the list. showFooter adds a loading
 * row at the end.
 */
public class WallPaperAdapter extends BaseAdapter {
    private final Context context;
    private final List<?> items;
    public String replaceTag;
    public String sourceTag;
    public boolean showFooter;

    public WallPaperAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    public static void openDetail(Context context, WallPaper wallPaper) {
        Bundle params = new Bundle();
        params.putSerializable("wallPaper", wallPaper);
        context.startActivity(new Intent(context, DetailActivity.class).putExtra("params", params));
    }

    @Override
    public int getCount() {
        // With 10 items and showFooter set this returns 11, and position 10 is the footer.
        return items.size() + (showFooter ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The footer position has no item and yields null.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= items.size()) {
            // A recycled footer view is returned as is, since only the ProgressBar ever has view
            // type 1.
            return convertView != null ? convertView : new ProgressBar(context);
        }
        ImageView view;
        if (convertView instanceof ImageView) {
            view = (ImageView) convertView;
        } else {
            view = new ImageView(context);
            // Rows get this height once, when created; a recycled row keeps it.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ZApplication.screenWidth / 2));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final WallPaper wallPaper = (WallPaper) items.get(position);
        Glide.with(context).load(wallPaper.getThumbUrl()).centerCrop().into(view);
        // The listener is set on every bind so a recycled row opens the wallpaper it shows now,
        // not the one it held before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("source", sourceTag);
                data.putString("id", String.valueOf(wallPaper.id));
                AdBridge.logEvent("openDetail", data);
                openDetail(context, wallPaper);
                // The context must be an Activity whenever replaceTag is set, for the cast below.
                if (replaceTag != null) {
                    AdBridge.logEvent(replaceTag);
                    ((Activity) context).finish();
                }
            }
        });
        return view;
    }
}
