/*
 * Adds a tappable clear icon as the right compound drawable of a text field. Its visibility is
 * recomputed on every text change and every focus change, and each requires both focus and
 * non-empty text. A finger lifting within the icon's strip at the right edge, while the icon is
 * shown, empties the field. Emptying the field fires the text watcher, which hides the icon again.
 * setShakeAnimation plays a short sideways shake on demand.
 */
package com.pellevel.hongapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An input field with a clear icon at its right end, shown while it has focus and text; one tap
 * on the icon empties the field. setShakeAnimation() shakes it to point at a missing entry.
 */
public class ClearWriteEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearWriteEditText(Context context) {
        this(context, null);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearWriteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's own bounds
        // rather than its intrinsic size; here the icon is a 20dp square.
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        // The icon starts hidden even when the field is created with text; it appears once the
        // field gains focus.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // hasFocus() is checked because text can also change without focus, for example
                // when set from code, and the icon should stay hidden then.
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // Index 2 is the right drawable. The left, top and bottom ones (indices 0, 1 and 3) are
        // kept as they are.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requiring a non-null right drawable means taps over the hidden icon's area fall through
        // to normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Example: width 300, right padding 10 and an icon 60 px wide give iconLeft 230, so a
            // lift between x 230 and 300 clears the text.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                setText("");
                // Returning true consumes the ACTION_UP, so the super call below is skipped for
                // this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shakes the field sideways a few times.
     */
    public void setShakeAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(5) turns the 10 px move into five back-and-forth swings, between 10 px
        // left and 10 px right, over the 1000 ms duration.
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(1000);
        startAnimation(animation);
    }
}
