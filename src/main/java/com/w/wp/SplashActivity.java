/*
 * Starts the ads module with this launcher, then asks the backend's detail-more action for the
 * list from start 0 with wid 0. The fetch answers on a worker thread, so opening the first
 * wallpaper's detail screen and finishing the splash are posted to the UI thread.
 */
package com.w.wp;

import android.os.Bundle;

import adapters.WallPaperAdapter;

import compat.CompatActivity;

import config.ConfigObject;

import core.AdBridge;
import core.CrashReporter;

import java.util.HashMap;

import model.WallPaper;

import support.ResponseCallback;

/** The launcher: starts the ads, then opens the detail screen of the first wallpaper listed. */
public class SplashActivity extends CompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdBridge.start(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", 0);
        params.put("wid", 0);
        CrashReporter.fetchData("detail-more", params, new ResponseCallback() {
            @Override
            public void onSuccess(ConfigObject obj) {
                // An empty or missing list throws here; fetchData logs it and the empty onComplete
                // does nothing, so the splash stays open.
                final WallPaper first = new WallPaper(obj.getArray("list").getObject(0));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WallPaperAdapter.openDetail(SplashActivity.this, first);
                        finish();
                    }
                });
            }

            @Override
            public void onComplete() {
            }
        }, 0);
    }
}
