/*
 * Stand-in for the youth banner library (com.youth.banner): a small working replacement written
 * from this app's calls.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image (whatever the screen passed to Banner.setImages) into its page. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
