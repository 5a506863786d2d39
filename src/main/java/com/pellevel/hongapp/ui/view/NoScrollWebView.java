package com.pellevel.hongapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * A web view that does not scroll itself: it is measured to its whole content height, for use
 * inside a ScrollView. Generic motion events (such as a mouse wheel) go to the callback.
 */
public class NoScrollWebView extends WebView {
    private GenericMotionCallback callback;

    public NoScrollWebView(Context context) {
        super(context);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface GenericMotionCallback {
        boolean onGenericMotionEvent(MotionEvent event);
    }

    public void setCallback(GenericMotionCallback cb) {
        callback = cb;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (callback != null) {
            return callback.onGenericMotionEvent(event);
        }
        return super.onGenericMotionEvent(event);
    }
}
