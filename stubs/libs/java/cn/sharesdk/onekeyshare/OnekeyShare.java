/*
 * Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare): a sharing service that is not
 * available here. It shares nothing and tells the user so.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import com.mob.MobSDK;

/** Takes what would be shared; show() says that nothing was shared. */
public class OnekeyShare {

    private static final String NOT_SHARED = "分享服务不可用，未分享";

    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        Context c = context != null ? context : MobSDK.getContext();
        if (c != null) {
            Toast.makeText(c, NOT_SHARED, Toast.LENGTH_SHORT).show();
        }
    }
}
