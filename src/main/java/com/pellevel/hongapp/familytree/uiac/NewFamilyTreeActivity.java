/*
 * Shows a family tree fetched through SurnameViewModel for the id passed in the launching intent.
 * Each onResume requests the tree again. The observer registered in initViewModel shows a loading
 * dialog while loading, shows the error message on failure, and hands the data to setData on
 * success. setData replaces the rows in FamilyDBHelper with the returned list, looks up the
 * current member as root and draws from that member. Tapping a node either redraws the tree from
 * that node or opens a bottom dialog leading to the add-person or member-info screen, and two
 * buttons zoom the view.
 */
package com.pellevel.hongapp.familytree.uiac;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.SealApp;
import com.pellevel.hongapp.customizedialog.SelectBottomDialog;
import com.pellevel.hongapp.familytree.db.FamilyDBHelper;
import com.pellevel.hongapp.familytree.interfaces.OnFamilyClickListener;
import com.pellevel.hongapp.familytree.model.FamilyBean;
import com.pellevel.hongapp.familytree.uiac.view.NewFamilyTreeView;
import com.pellevel.hongapp.familytree.utils.ToastMaster;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.SurnameFamilyTreeDataData;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameAddPeopleActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameOtherUserInfoActivity;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;
import java.util.List;

/**
 * 新版本家谱
 */
public class NewFamilyTreeActivity extends TitleBaseActivity implements  View.OnClickListener{
    private NewFamilyTreeView ftvTree;
    private SurnameViewModel surnameViewModel;
    private String sid="";
    private JiazuHome jiazuHome;
    private  SurnameUserInfo surnameUserInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_family_tree);
        // getStringExtra returns null when the "id" extra is absent, which replaces the "" default
        // and is then sent as the request id.
        sid = getIntent().getStringExtra("id");
        jiazuHome = SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class);
        surnameUserInfo = SharedPreferenceUtil.getObject("user", SurnameUserInfo.class);
        getTitleBar().setTitle("家谱");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        getTitleBar().setOnBtnRightClickListener("导出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both the view and the view model are set up here, before onResume fires the first
        // request, so setData can safely use ftvTree.
        initView();
        initViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than onCreate reloads the tree when the user comes back
        // from the add-person or info screens.
        HashMap<String,Object> map =new HashMap<>();
        map.put("id",sid);
        mainFamilyTree(map);
    }
    private void mainFamilyTree( HashMap<String,Object> map){
        surnameViewModel.mainFamilyTree(map);
    }

    private void initViewModel() {
        surnameViewModel= ViewModelProviders.of(this).get(SurnameViewModel.class);
        // The observer is bound to this activity's lifecycle, so results are only delivered while
        // it is active.
        surnameViewModel.getMainFamilyTree().observe(this, new Observer<Resource<SurnameFamilyTreeDataData>>() {
            @Override
            public void onChanged(final Resource<SurnameFamilyTreeDataData> resource) {
                if(resource.status==Status.SUCCESS) {
                    // The result is applied inside the Runnable given to dismissLoadingDialog
                    // rather than straight away.
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if(resource.data!=null){
                                setData(resource.data);
                            }
                        }
                    });
                }else if(resource.status==Status.LOADING){
                    showLoadingDialog(R.string.uchat_net_load);
                }else{
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.message);
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ftvTree.destroyView();
    }

    private void initView() {
        ftvTree = findViewById(R.id.ftv_tree);
        findViewById(R.id.fangda_iv).setOnClickListener(this);
        findViewById(R.id.suoxiao_iv).setOnClickListener(this);
    }

    private void setData(SurnameFamilyTreeDataData resource) {
        // A missing payload closes the screen, while an empty member list further down just
        // returns and leaves the current drawing in place.
        if(resource==null|| resource.data==null||resource.data.data==null){
            ToastUtils.showToast("没有记录");
            finish();
            return;
        }
        List<FamilyBean> list = resource.data.data;
        if (list==null||list.size()<=0) {
            return;
        }
        // surnameUserInfo is read from preferences in onCreate and used only for this check.
        if (surnameUserInfo == null) {
            ToastUtils.showToast("当前用户id异常，请重新登录");
            return;
        }
        FamilyDBHelper familyDBHelper = new FamilyDBHelper(SealApp.getApplication());
        // Clearing the table first makes it hold only this response's members. The root lookup
        // reads from the saved rows, so it must follow save and come before closeDB.
        familyDBHelper.deleteAll();
        familyDBHelper.save(list);
        FamilyBean root = familyDBHelper.findFamilyById(resource.current_memberId);
        familyDBHelper.closeDB();

        // root is null when current_memberId matches none of the saved members.
        if (root == null) {
            ToastUtils.showToast("没有记录");
            finish();
            return;
        }
        ftvTree.setShowBottomSpouse(false);
        ftvTree.drawFamilyTree(root, jiazuHome);
        // The listener is set again after every successful draw, each time with the same object.
        ftvTree.setOnFamilyClickListener(familyClick);
    }

    //点击事件监听
    private OnFamilyClickListener familyClick = new OnFamilyClickListener() {
        @Override
        public void onFamilySelect(FamilyBean family) {
            // A node that is already selected only toasts its name. Any other node becomes the new
            // root and the tree is redrawn from it.
            if (family.isSelect()) {
                ToastMaster.toast(family.getMemberName());
            } else {
                ftvTree.drawFamilyTree(family, jiazuHome);
            }
        }

        @Override
        public void onAddFamilySelect(FamilyBean family) {
            if (family != null) {
                selectBottomDialog(family);
            }
        }
    };

    private void selectBottomDialog(final FamilyBean family) {
        SelectBottomDialog.Builder builder = new SelectBottomDialog.Builder();
        builder.setOnSelectPictureListener(new SelectBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(int type) {
                Log.e("TAG","-type-->"+type);
                // Type 1 opens the add-person screen and every other type opens the member-info
                // screen. Both receive the tapped member under the "family" extra.
                if(type==1){
                    startActivity(new Intent(NewFamilyTreeActivity.this, SurnameAddPeopleActivity.class).putExtra("family", family));
                }else{
                    startActivity(new Intent(NewFamilyTreeActivity.this, SurnameOtherUserInfoActivity.class).putExtra("family", family));
                }
            }
        });
        builder.build().show(NewFamilyTreeActivity.this.getSupportFragmentManager(), "select_picture_dialog");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fangda_iv:
                ftvTree.doEnlarge();
                break;
            case R.id.suoxiao_iv:
                ftvTree.doShrinkDown();
                break;
            default:
                break;
        }
    }
}
