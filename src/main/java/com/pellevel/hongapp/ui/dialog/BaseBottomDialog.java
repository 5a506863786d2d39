/*
 * A DialogFragment base that puts its window at the bottom of the screen at full width, with no
 * title area. Subclasses build their view by calling choices() from onCreateView and override
 * onChoice to act on the tapped choice.
 */
package com.pellevel.hongapp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellevel.hongapp.R;

/**
 * A sheet of two choices and 取消 at the bottom of the screen, as wide as the screen. A tap on a
 * choice calls onChoice with 1 or 2; 取消 closes without calling it.
 */
public class BaseBottomDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the title area, and R.style.MyDialog is the theme the dialog uses.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog, for example when the fragment is shown embedded, there is no window to
        // place.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Done in onStart because the window exists by then. Width fills the parent, and
            // height wraps the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    protected View choices(LayoutInflater inflater, ViewGroup container, String first, String second) {
        // attachToRoot is false because the caller returns the view from onCreateView and the
        // dialog attaches it.
        View view = inflater.inflate(R.layout.core_dialog_choice, container, false);
        TextView choice1 = view.findViewById(R.id.core_choice_1);
        TextView choice2 = view.findViewById(R.id.core_choice_2);
        choice1.setText(first);
        choice2.setText(second);
        choice1.setOnClickListener(v -> onChoice(1));
        choice2.setOnClickListener(v -> onChoice(2));
        view.findViewById(R.id.core_choice_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * Does nothing by default and does not dismiss; each subclass decides whether a choice closes
     * the sheet.
     */
    protected void onChoice(int choice) {
    }
}
