package com.pellevel.hongapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import com.pellevel.hongapp.ui.BaseActivity;
import com.pellevel.hongapp.utils.ToastUtils;

/**
 * Base of the tab pages: inflates getLayoutResId(), runs onInitViewModel() once per fragment and
 * then onInitView() each time the view is made, and passes taps on views registered with
 * findView(id, true) to onClick(View, int). Its default view-model factory makes AndroidViewModels,
 * so that ViewModelProviders.of(this) can make SurnameViewModel.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        HasDefaultViewModelProviderFactory {
    private View rootView;
    private boolean viewModelInited;

    protected abstract int getLayoutResId();

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication());
    }

    protected abstract void onInitView(Bundle savedInstanceState, Intent intent);

    /**
     * Runs once per fragment instance, before the first onInitView.
     */
    protected void onInitViewModel() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewModelInited) {
            viewModelInited = true;
            onInitViewModel();
        }
        FragmentActivity activity = getActivity();
        onInitView(savedInstanceState, activity != null ? activity.getIntent() : null);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * With clickable true, taps on the view go to onClick(View, int).
     */
    protected <T extends View> T findView(int id, boolean clickable) {
        T view = findView(id);
        if (clickable && view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    protected void onClick(View v, int id) {
    }

    /**
     * The loading dialog is the activity's: the tab pages live in MainActivity, a BaseActivity.
     */
    public void showLoadingDialog(int msgResId) {
        ((BaseActivity) requireActivity()).showLoadingDialog(msgResId);
    }

    /**
     * Closes the loading dialog if it shows, then always runs next (which may be null).
     */
    public void dismissLoadingDialog(Runnable next) {
        ((BaseActivity) requireActivity()).dismissLoadingDialog(next);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }
}
