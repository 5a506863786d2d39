/*
 * Shows the logged-in user's profile on the "me" tab and routes its rows to account, wallet,
 * verification, order, task and help screens. onInitView reads the cached user object stored under
 * "user", but the views are not filled from it. Every onResume asks SurnameViewModel for fresh
 * user info. On success the observer replaces the cached object, saves it back under "user" and
 * calls setDataView, all inside the callback given to dismissLoadingDialog. The verification row
 * chooses its screen from authentication_status. The logout row stores null for "user" and
 * finishes the host activity.
 */
package com.pellevel.hongapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameConfig;
import com.pellevel.hongapp.model.surname.SurnameUserData;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.MyAccountActivity;
import com.pellevel.hongapp.ui.activity.MyFriendActivity;
import com.pellevel.hongapp.ui.activity.WebViewActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameDownLoadActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameMineRenWuListActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameMineShopOrderListActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameQianbaoActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameQianbaoInfoActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameServiceActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameShiMing1Activity;
import com.pellevel.hongapp.ui.surname_activity.SurnameShiMing2Activity;
import com.pellevel.hongapp.ui.surname_activity.SurnameShiMing3Activity;
import com.pellevel.hongapp.ui.surname_activity.SurnameShiMingActivity;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

public class MainMeFragment extends BaseFragment {
    /**
     * mine_t_01 shows the user's money and mine_t_02 the score, as set in setDataView.
     */
    private TextView mine_t_02,mine_t_01;
    private TextView tv_name_tag;
    private SelectableRoundedImageView iv_me_header;
    private TextView tv_name,tv_uuid;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_me;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        findView(R.id.mine_item_ll_01, true);
        findView(R.id.mine_item_ll_02, true);
        findView(R.id.mine_item_ll_03, true);
        findView(R.id.mine_item_ll_04, true);
        findView(R.id.mine_item_ll_05, true);
        findView(R.id.mine_item_ll_06, true);
        findView(R.id.mine_item_ll_07, true);
        findView(R.id.mine_item_ll_08, true);
        findView(R.id.mine_item_ll_09, true);
        findView(R.id.mine_item_ll_10, true);
        findView(R.id.user_info_rl, true);
        mine_t_02= findView(R.id.mine_t_02);
        mine_t_01= findView(R.id.mine_t_01);
        tv_name_tag= findView(R.id.tv_name_tag);
        iv_me_header= findView(R.id.iv_me_header);
        tv_name= findView(R.id.tv_name);
        tv_uuid= findView(R.id.tv_uuid);
        // This cached copy is used by the verification click before any refresh succeeds. It may
        // be null if nothing has been saved yet.
        surnameUserInfo= SharedPreferenceUtil.getObject("user",SurnameUserInfo.class);
    }

    /**
     * A null user leaves every view unchanged. authentication_status is checked for null before
     * the == 1 comparison, because comparing a null boxed value would throw. Only 1 counts as
     * verified: status 2 shows "未认证" (not verified).
     */
    private void setDataView(){
        if (surnameUserInfo!=null){
            tv_name.setText(surnameUserInfo.nickname);
            tv_uuid.setText("ID:"+surnameUserInfo.user_id);
            Glide.with(getActivity()).load(surnameUserInfo.avatar).into(iv_me_header);
            if (surnameUserInfo.authentication_status!=null&& surnameUserInfo.authentication_status==1){
                tv_name_tag.setText("已认证");
            }else {
                tv_name_tag.setText("未认证");
            }

            mine_t_01.setText(surnameUserInfo.money);
            mine_t_02.setText(surnameUserInfo.score);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile on every resume, so the screen is filled only after this request
        // succeeds.
        upDateUserInfoMe();
    }

    private SurnameViewModel surnameViewModel;
    private SurnameUserInfo surnameUserInfo;
    /**
     * Only triggers the request; the data is delivered to the observer registered in
     * onInitViewModel.
     */
    private void upDateUserInfoMe() {
        surnameViewModel.upDateUserInfoMe();
    }

    @Override
    protected void onInitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getUpDateUserInfoMe().observe(this, new Observer<Resource<SurnameUserData>>() {
            @Override
            public void onChanged(Resource<SurnameUserData> resource) {
                if (resource.status == Status.SUCCESS) {
                    // On success the field, the saved copy and the views are updated in the
                    // callback handed to dismissLoadingDialog rather than directly. A null data or
                    // userinfo changes nothing.
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource.data != null&&resource.data.userinfo!=null) {
                                // Replacing both the field and the stored "user" object means the
                                // next onInitView starts from this newer copy.
                                surnameUserInfo=resource.data.userinfo;
                                SharedPreferenceUtil.saveObject("user",resource.data.userinfo);
                                setDataView();
                            }
                        }
                    });

                } else if (resource.status != Status.LOADING) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens WebViewActivity, passing the title and url as the "title" and "url" extras.
     */
    private void toWeb(String title, String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    protected void onClick(View v, int id) {
        switch (v.getId()){
            // Logout: stores null under "user", then finishes the host activity.
            case R.id.mine_item_ll_10:
                SharedPreferenceUtil.saveObject("user",null);
                getActivity().finish();
                break;

            case R.id.mine_item_ll_01: //钱包
                startActivity(new Intent(getActivity(),SurnameQianbaoInfoActivity.class));
                break;

            case R.id.mine_item_ll_02://实名认证
                // Without a cached user or a known authentication_status, the click does nothing.
                if (surnameUserInfo==null||surnameUserInfo.authentication_status==null){
                    break;
                }
                // Status 0 opens SurnameShiMingActivity, while 1, 2 and 3 open SurnameShiMing1, 2
                // and 3 respectively. Any other value opens nothing.
                if (surnameUserInfo.authentication_status==0){
                    startActivity(new Intent(getActivity(), SurnameShiMingActivity.class));
                }else if (surnameUserInfo.authentication_status==1){
                    startActivity(new Intent(getActivity(),SurnameShiMing1Activity.class));
                }else if (surnameUserInfo.authentication_status==2){
                    startActivity(new Intent(getActivity(),SurnameShiMing2Activity.class));
                }else if (surnameUserInfo.authentication_status==3){
                    startActivity(new Intent(getActivity(),SurnameShiMing3Activity.class));
                }
                break;
            case R.id.mine_item_ll_03:
                startActivity(new Intent(getActivity(), SurnameQianbaoActivity.class));
                break;
            case R.id.mine_item_ll_04: //我的下单
                startActivity(new Intent(getActivity(), SurnameMineShopOrderListActivity.class));
                break;
            case R.id.mine_item_ll_05:
                startActivity(new Intent(getActivity(), MyFriendActivity.class));
                break;
            case R.id.mine_item_ll_06: //我的任务
                startActivity(new Intent(getActivity(), SurnameMineRenWuListActivity.class));
                break;
            case R.id.mine_item_ll_07: //下载类表
                startActivity(new Intent(getActivity(), SurnameDownLoadActivity.class));
                break;

            case R.id.user_info_rl: //显示用户信息
                startActivity(new Intent(getActivity(), MyAccountActivity.class));
                break;

            case R.id.mine_item_ll_08:  //客服
                startActivity(new Intent(getActivity(), SurnameServiceActivity.class));
                break;
            case R.id.mine_item_ll_09: //关于我们
                // The about page URL comes from the config object saved under "ucha_conf". If that
                // object is absent, the click does nothing.
                SurnameConfig surnameConfig= SharedPreferenceUtil.getObject("ucha_conf",SurnameConfig.class);
                if (surnameConfig!=null){
                    toWeb("关于我们",surnameConfig.about_url);
                }
                break;

            // Ids not listed, such as any added later without a case, show a "feature in
            // development" toast.
            default:
                ToastUtils.showToast("功能开发中");
                break;
        }
    }
}
