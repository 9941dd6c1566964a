/*
 * Sizes an emoji drawable in place to a square of MyApp's monkey or normal emoji width.
 */
package com.britevik.common.enter;

import android.graphics.drawable.Drawable;

import com.britevik.qbxy.application.MyApp;

public class DrawableTool {
    public static void zoomDrwable(Drawable faceDrawable, boolean isMonkey) {
        int Emojiwidth =  isMonkey?MyApp.sEmojiMonkey:MyApp.sEmojiNormal;
        // Both bounds use the same value, so the drawable is always square and anchored at the
        // origin.
        faceDrawable.setBounds(0, 0, Emojiwidth, Emojiwidth);
    }
}
