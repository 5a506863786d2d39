package com.pellevel.hongapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevel.hongapp.R;

/**
 * The title bar above a screen: a back button on the left, the title, and a right button that
 * shows once a listener is set (an icon, or a text when one is given).
 */
public class TitleBar extends RelativeLayout {
    private ImageView btnLeft;
    private TextView tvTitle;
    private ImageView btnRight;
    private TextView tvRight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.core_title_bar, this, true);
        btnLeft = findViewById(R.id.core_title_back);
        tvTitle = findViewById(R.id.core_title_tv);
        btnRight = findViewById(R.id.core_title_right_iv);
        tvRight = findViewById(R.id.core_title_right_tv);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getBtnRight() {
        return btnRight;
    }

    /**
     * Recolours the bar: its background, and the title, texts and icons drawn on it.
     */
    public void setColors(int background, int foreground) {
        setBackgroundColor(background);
        tvTitle.setTextColor(foreground);
        tvRight.setTextColor(foreground);
        btnLeft.setColorFilter(foreground);
        btnRight.setColorFilter(foreground);
    }

    public void setOnBtnLeftClickListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    /**
     * Shows the right icon button (its default icon is an edit pen) and sets its listener.
     */
    public void setOnBtnRightClickListener(View.OnClickListener listener) {
        tvRight.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(listener);
    }

    /**
     * Shows text as the right button and sets its listener.
     */
    public void setOnBtnRightClickListener(String text, View.OnClickListener listener) {
        btnRight.setVisibility(View.GONE);
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(listener);
    }
}
