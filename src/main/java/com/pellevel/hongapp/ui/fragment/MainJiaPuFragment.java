/*
 * Shows the user's current family on a tab screen and routes its buttons to the family screens.
 * Every onResume asks SurnameViewModel for the family list. The observer registered in
 * onInitViewModel picks the family flagged as default, or else the first one, and passes it to
 * setDataView. setDataView fills the header, saves the family under "jiazu_conf" and records its
 * id. onClick then uses that id to decide whether the tree, details and the two other family
 * screens may open. mainCreateFamilyHome relies on surnameViewModel having been assigned in
 * onInitViewModel.
 */
package com.pellevel.hongapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.familytree.uiac.NewFamilyTreeActivity;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.JiazuHomeData;
import com.pellevel.hongapp.ui.surname_activity.SurnameCreateJiaZuActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameJiazuDetailsActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameJiazuQhActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnamejaizuJiNianctivity;
import com.pellevel.hongapp.ui.surname_activity.SurnamejaizuZIbeiZhongxinActivity;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.List;

public class MainJiaPuFragment extends BaseFragment {

    private TextView jaizu_name;
    /**
     * An empty string means no family has been shown yet, and onClick tests this with
     * TextUtils.isEmpty. Only setDataView assigns it and nothing clears it, so a later empty list
     * keeps the earlier id.
     */
    private String id="";
    private SelectableRoundedImageView jiazu_touxiang_sv;
    private View jiazu_br;
    /**
     * Made visible only once setDataView has shown a family.
     */
    private LinearLayout zupu_02;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_apply;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // Each id passed here with true is a case in onClick, except qiehuan_iv, which falls
        // through to the default toast.
        findView(R.id.zupu_01, true);
        findView(R.id.zupu_02, true);
        findView(R.id.zupu_03, true);
        findView(R.id.zupu_04, true);
        findView(R.id.zupu_05, true);
        findView(R.id.zupu_06, true);
        findView(R.id.qiehuan_iv, true);
        findView(R.id.add_more, true);
        // zupu_02 is looked up a second time here to keep a reference for setDataView.
        zupu_02= findView(R.id.zupu_02);
        jiazu_br=findView(R.id.jiazu_br);
        jiazu_touxiang_sv= findView(R.id.jiazu_touxiang_sv);
        jaizu_name= findView(R.id.jaizu_name);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the header reflects whatever family list the server returns
        // after the user comes back from another screen.
        mainCreateFamilyHome();
    }

    /**
     * A null argument is ignored and the previous header, id and saved copy stay as they were.
     */
    private void setDataView(JiazuHome jiazuHome){
        if (jiazuHome!=null){
            id=jiazuHome.id;
            this.jiazuHome=jiazuHome;
            zupu_02.setVisibility(View.VISIBLE);
            jiazu_br.setVisibility(View.VISIBLE);
            // Persists the whole selected family object under the key "jiazu_conf".
            SharedPreferenceUtil.saveObject("jiazu_conf",jiazuHome);
            Glide.with(getActivity()).load(jiazuHome.thumbnail_image).into(jiazu_touxiang_sv);
            jaizu_name.setText(jiazuHome.name);
        }

    }

    private SurnameViewModel surnameViewModel;
    private JiazuHome jiazuHome;
    /**
     * Only starts the request; the result arrives through the LiveData observed in
     * onInitViewModel, not as a return value.
     */
    public void mainCreateFamilyHome() {
        surnameViewModel.mainCreateFamilyHome();
    }

    @Override
    protected void onInitViewModel() {
        super.onInitViewModel();
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainCreateFamilyHome().observe(this, new Observer<Resource<JiazuHomeData>>() {
            @Override
            public void onChanged(Resource<JiazuHomeData> resource) {
                if (resource.status == Status.SUCCESS) {
                    // A null or empty family_list leaves the view and id untouched; an ERROR shows
                    // msg, and LOADING is ignored.
                    if (resource.data!=null&&resource.data.family_list!=null&& resource.data.family_list.size()>0){
                        // With families [A(is_default 0), B(is_default 1)] this shows B. If none
                        // is flagged, the null result makes it show A, the entry at index 0.
                        JiazuHome jiazuHome=findDefaultJiazu(resource.data.family_list);
                        if (jiazuHome==null){
                            setDataView(resource.data.family_list.get(0));
                        }else {
                            setDataView(jiazuHome);
                        }
                    }
                } else if (resource.status == Status.ERROR) {
                    showToast(resource.msg);
                }
            }
        });
    }

    /**
     * Scans the whole list without breaking, so when several entries have is_default 1 the last
     * one wins: [A(1), B(1)] returns B. Returns null if none match.
     */
    private JiazuHome findDefaultJiazu(List<JiazuHome> familyList){
        JiazuHome jiazuHome=null;
        for (JiazuHome family:familyList){
            if (family.is_default==1){
                jiazuHome=family;
            }
        }
        return jiazuHome;
    }

    @Override
    protected void onClick(View v, int id) {
        // Stays null for cases that only show a toast, so the check at the end skips startActivity
        // for them.
        Intent intent=null;
        switch (v.getId()) {
            // add_more has no body of its own and falls through to the create-or-join case.
            case R.id.add_more:
            case R.id.zupu_01: //创建或加入家族
                intent=new Intent(getActivity(), SurnameCreateJiaZuActivity.class);
                break;
            case R.id.zupu_02: //切换家族
                intent=new Intent(getActivity(), SurnameJiazuQhActivity.class);
                break;
            case R.id.zupu_03: //家族树
                // Without a loaded family id, the four family screens below show a "no current
                // family" toast instead of opening.
                if (TextUtils.isEmpty(this.id)){
                    ToastUtils.showToast("当前没有家族");
                }else {
                    // Only the family tree screen receives the family id, as the "id" extra; the
                    // other screens get no extras.
                    intent=new Intent(getActivity(), NewFamilyTreeActivity.class).putExtra("id",this.id);
                }
                break;
            case R.id.zupu_04: //家族详情
                if (TextUtils.isEmpty(this.id)){
                    ToastUtils.showToast("当前没有家族");
                }else {
                    intent=new Intent(getActivity(), SurnameJiazuDetailsActivity.class);
                }
                break;
            case R.id.zupu_05:
                if (TextUtils.isEmpty(this.id)){
                    ToastUtils.showToast("当前没有家族");
                }else {
                    intent=new Intent(getActivity(), SurnamejaizuZIbeiZhongxinActivity.class);
                }
                break;
            case R.id.zupu_06:
                if (TextUtils.isEmpty(this.id)){
                    ToastUtils.showToast("当前没有家族");
                }else {
                    intent=new Intent(getActivity(), SurnamejaizuJiNianctivity.class);
                }
                break;
            // qiehuan_iv and any other unmatched id end here with an "in development" toast.
            default:
                ToastUtils.showToast("开发中");
                break;
        }
        if (intent!=null)
            startActivity(intent);
    }
}
