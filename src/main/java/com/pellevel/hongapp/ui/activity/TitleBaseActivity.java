/*
 * Wraps each screen's layout in a shared frame. setContentView sets the frame, inflates the
 * requested layout into its content area and then binds the title bar. So getTitleBar returns null
 * until setContentView has run.
 */
package com.pellevel.hongapp.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.ui.BaseActivity;
import com.pellevel.hongapp.ui.widget.TitleBar;

/**
 * A screen with a title bar: setContentView puts the screen's layout below the bar, whose back
 * button finishes the screen.
 */
public class TitleBaseActivity extends BaseActivity {
    private TitleBar titleBar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.core_activity_title_base);
        ViewGroup content = findViewById(R.id.core_title_content);
        // With attachToRoot set to true, the inflated views are added straight into the content
        // container.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.core_title_bar);
        titleBar.setOnBtnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }
}
