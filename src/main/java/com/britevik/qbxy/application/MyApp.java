/*
 * Sets up process-wide state once at start-up: emoji pixel sizes from the screen density, the
 * image loader's default configuration and the LitePal database.
 */
package com.britevik.qbxy.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

public class MyApp extends Application {

    /** Emoji sizes in pixels (DrawableTool): the large "monkey" ones and the normal ones. */
    public static int sEmojiMonkey;
    public static int sEmojiNormal;

    @Override
    public void onCreate() {
        super.onCreate();
        float density = getResources().getDisplayMetrics().density;
        // 32 and 20 dp turned into pixels and truncated; at density 2.75 that gives 88 and 55.
        sEmojiMonkey = (int) (density * 32);
        sEmojiNormal = (int) (density * 20);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LitePal.initialize(this);
    }
}
