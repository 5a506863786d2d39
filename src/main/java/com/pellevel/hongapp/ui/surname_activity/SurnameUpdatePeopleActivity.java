/*
 * Edits an existing family-tree member and saves the changes. The member arrives as a serialized
 * extra and pre-fills the form, and each pick writes back into one of the activity's fields.
 * Dialog callbacks set the sex and ranking codes, the region picker sets the province, city and
 * area ids, the friend screen returns the bound friend, and a finished avatar upload sets the
 * avatar URL. The commit button checks those fields in a fixed order and sends one map through
 * SurnameViewModel. Observers set up in onCreate react to the upload and save results; a
 * successful save closes the screen.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.SurnameCreateJiaZuGuanxiDialog;
import com.pellevel.hongapp.customizedialog.SurnameCreateJiaZuPaiHangDialog;
import com.pellevel.hongapp.customizedialog.SurnameSelectSexDialog;
import com.pellevel.hongapp.familytree.model.FamilyBean;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.GetJsonDataUtil;
import com.pellevel.hongapp.model.surname.JsonBean;
import com.pellevel.hongapp.model.surname.SurnameCityCity;
import com.pellevel.hongapp.model.surname.SurnameFriendInfo;
import com.pellevel.hongapp.model.surname.SurnameMemberInfo;
import com.pellevel.hongapp.ui.activity.SelectMyFriendActivity;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.dialog.SelectPictureBottomDialog;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 修改家谱成员信息页面
 */
public class SurnameUpdatePeopleActivity extends TitleBaseActivity implements View.OnClickListener,
        SurnameSelectSexDialog.OnDialogClickListener,
        SurnameCreateJiaZuPaiHangDialog.OnDialogClickListener,
        SurnameCreateJiaZuGuanxiDialog.OnDialogClickListener {
    /**
     * Avatar view; it shows the default image first and is replaced by the member's avatar or an
     * uploaded one.
     */
    private SelectableRoundedImageView jiazu_touxiang_sv;
    //点击选择性别弹出框
    private SurnameSelectSexDialog surnameSelectSexDialog;
    /**
     * Editable name field plus the cemetery name and address fields, which are read at commit only
     * when the member is marked deceased.
     */
    private ClearWriteEditText name_ct, jiri_address_tv, jiri_name_tv;
    /**
     * jiri_ll holds the deceased-only fields and is shown only while isSelect is true.
     */
    private LinearLayout jiri_ll, commit_ll, create_ll;
    private ImageView select_iv;
    private RelativeLayout paihang_rl, bind_rl, sex_rl, date_rl,
            is_over_rl, guanxi_rl;
    private TextView diqu_xuanzhe_tv;
    //绑定人名字
    private TextView user_name_tv;
    //男 or 女
    private TextView sex_type;
    //姓名
    private TextView people_name;
    //关系
    private TextView guanxi_tv;
    //生日
    private TextView shengri_tv;
    /**
     * Shows the chosen death date; commit treats the text "请选择" as no date picked.
     */
    private TextView jiri_shengri_tv;
    //族中排行
    private TextView jiazhong_paihang;
    /**
     * Created in oninitViewModel; the upload and save paths both call it, so they need onCreate to
     * have run first.
     */
    private SurnameViewModel surnameViewModel;
    //头像地址
    private String touxiang_url = "";
    //性别
    private int sexType = 0;
    //族中排行
    private int jiazuPaihang = 0;
    //关系
    private int guanxi = 0;
    //绑定好友
    private SurnameFriendInfo surnameFriendInfo;
    //成员信息
    private SurnameMemberInfo surnameMemberInfo;
    //添加绑亲友intent key
    public static final int INTENT_ADDBING_KEY = 3;
    private FamilyBean family;
    /**
     * Deceased toggle; it controls whether jiri_ll is visible and whether is_die is sent as "1" or
     * "0".
     */
    private boolean isSelect = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The member is read before initView because initView pre-fills from it, and the view
        // model is created after so its observers exist before any upload or save.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_add_people);
        surnameMemberInfo = (SurnameMemberInfo) getIntent().getSerializableExtra("surnameMemberInfo");
        initView();
        oninitViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        // initJsonData runs first, so the region picker lists are filled before the user can open
        // the picker.
        getTitleBar().setTitle("修改信息");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        initJsonData();
        people_name = findViewById(R.id.people_name);
        jiri_address_tv = findViewById(R.id.jiri_address_tv);
        jiri_name_tv = findViewById(R.id.jiri_name_tv);
        diqu_xuanzhe_tv = findViewById(R.id.diqu_xuanzhe_tv);
        jiri_ll = findViewById(R.id.jiri_ll);
        select_iv = findViewById(R.id.select_iv);
        name_ct = findViewById(R.id.name_ct);
        jiri_shengri_tv = findViewById(R.id.jiri_shengri_tv);
        user_name_tv = findViewById(R.id.user_name_tv);
        jiazu_touxiang_sv = findViewById(R.id.jiazu_touxiang_sv);
        // The default image is set before the member's avatar is loaded, so it stays when the
        // stored avatar is empty.
        jiazu_touxiang_sv.setImageResource(R.mipmap.morentouxiang_iv);
        sex_rl = findViewById(R.id.sex_rl);
        date_rl = findViewById(R.id.date_rl);
        guanxi_rl = findViewById(R.id.guanxi_rl);
        paihang_rl = findViewById(R.id.paihang_rl);
        bind_rl = findViewById(R.id.bind_rl);
        is_over_rl = findViewById(R.id.is_over_rl);
        commit_ll = findViewById(R.id.commit_ll);
        jiazu_touxiang_sv.setOnClickListener(this);
        sex_rl.setOnClickListener(this);
        date_rl.setOnClickListener(this);
        // The relation row is hidden and gets no click listener, so its dialog cannot be opened
        // from this screen.
        guanxi_rl.setVisibility(View.GONE);
        paihang_rl.setOnClickListener(this);
        bind_rl.setOnClickListener(this);
        is_over_rl.setOnClickListener(this);
        commit_ll.setOnClickListener(this);
        select_iv.setOnClickListener(this);
        findViewById(R.id.guanxi_br).setVisibility(View.GONE);
        jiazhong_paihang = findViewById(R.id.jiazhong_paihang);
        sex_type = findViewById(R.id.sex_type);
        guanxi_tv = findViewById(R.id.guanxi_tv);
        shengri_tv = findViewById(R.id.shengri_tv);
        findViewById(R.id.diqu_xuanzhe).setOnClickListener(this);
        findViewById(R.id.jiri_date_rl).setOnClickListener(this);
        // With no member in the intent nothing is pre-filled, and commit later stops with
        // "家族id异常".
        if (surnameMemberInfo != null) {
            // Copied even when null or empty; commit uses TextUtils.isEmpty, which covers both.
            touxiang_url = surnameMemberInfo.avatar;
            if (!TextUtils.isEmpty(surnameMemberInfo.avatar)) {
                Glide.with(this).load(surnameMemberInfo.avatar).into(jiazu_touxiang_sv);
            }
            name_ct.setText(surnameMemberInfo.name);
            if (surnameMemberInfo.sex != null) {
                sexType = surnameMemberInfo.sex;
                // Code 1 shows 男 and any other non-null code, such as 2, shows 女.
                sex_type.setText(surnameMemberInfo.sex == 1 ? "男" : "女");
            }
            shengri_tv.setText(surnameMemberInfo.birthday);
            if (surnameMemberInfo.relation != null) {
                guanxi = surnameMemberInfo.relation;
                // Relation and ranking codes are turned into labels here, while the dialogs supply
                // their own labels directly.
                guanxi_tv.setText(getRelationValue(guanxi));
            }
            if (surnameMemberInfo.ranking != null) {
                jiazuPaihang = surnameMemberInfo.ranking;
                jiazhong_paihang.setText(getrankingValue(jiazuPaihang));
            }
            if (surnameMemberInfo.userid != null) {
                surnameFriendInfo = new SurnameFriendInfo();
                // The numeric user id becomes a string, for example 42 becomes "42", and that is
                // the value sent as "userid".
                surnameFriendInfo.id = "" + surnameMemberInfo.userid;
                user_name_tv.setText(surnameMemberInfo.userid_name);
            }
            //是否已故  is_die :0,已故1
            if (surnameMemberInfo.is_die == 1) {
                isSelect = true;
                // The region ids are loaded along with the text, so a deceased member passes the
                // province/city/area check without reopening the picker. The pre-filled names are
                // joined with no separator, unlike the two spaces the picker uses.
                jiri_ll.setVisibility(View.VISIBLE);
                select_iv.setImageDrawable(getResources().getDrawable(R.mipmap.yes_select));
                jiri_shengri_tv.setText(surnameMemberInfo.die_time);
                jiri_name_tv.setText(surnameMemberInfo.lingyuan_name);
                sheng = surnameMemberInfo.lingyuan_province;
                shi = surnameMemberInfo.lingyuan_city;
                qu = surnameMemberInfo.lingyuan_area;
                diqu_xuanzhe_tv.setText(surnameMemberInfo.province_name + surnameMemberInfo.city_name + surnameMemberInfo.area_name);
                jiri_address_tv.setText(surnameMemberInfo.lingyuan_address);
            } else {
                isSelect = false;
                jiri_ll.setVisibility(View.GONE);
                select_iv.setImageDrawable(getResources().getDrawable(R.mipmap.no_select));
            }
            name_ct.setText(surnameMemberInfo.name);
            name_ct.setText(surnameMemberInfo.name);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jiazu_touxiang_sv:
                showSelectPictureDialog();
                break;
            //弹出性别选择弹出框
            case R.id.sex_rl:
                if (surnameSelectSexDialog == null) {
                    surnameSelectSexDialog = new SurnameSelectSexDialog(this, this);
                }
                surnameSelectSexDialog.show();
                break;
            //弹出日历选择生日
            case R.id.date_rl:
                showDatePickDlg();
                break;
            //弹出关系选择弹出框
            case R.id.guanxi_rl:
                SurnameCreateJiaZuGuanxiDialog surnameCreateJiaZuGuanxiDialog = new SurnameCreateJiaZuGuanxiDialog(this, this);
                surnameCreateJiaZuGuanxiDialog.show();
                break;
            //弹出排行弹出框
            case R.id.paihang_rl:
                SurnameCreateJiaZuPaiHangDialog surnameCreateJiaZuPaiHangDialog = new SurnameCreateJiaZuPaiHangDialog(this, this);
                surnameCreateJiaZuPaiHangDialog.show();
                break;
            //添加绑好友页面
            case R.id.bind_rl:
                // The chosen friend comes back through onActivityResult under INTENT_ADDBING_KEY.
                startActivityForResult(new Intent(this, SelectMyFriendActivity.class), INTENT_ADDBING_KEY);
                break;
            //控制是否已故项
            case R.id.select_iv:
                if (isSelect) {
                    isSelect = false;
                    jiri_ll.setVisibility(View.GONE);
                    select_iv.setImageDrawable(getResources().getDrawable(R.mipmap.no_select));
                } else {
                    isSelect = true;
                    jiri_ll.setVisibility(View.VISIBLE);
                    select_iv.setImageDrawable(getResources().getDrawable(R.mipmap.yes_select));
                }
                break;
            //选择地区
            case R.id.diqu_xuanzhe:
                showPickerView();
                break;
            case R.id.jiri_date_rl:
                showDatePickDlgJr();
                break;
            //提交修改后的成员信息
            case R.id.commit_ll:
                String name_ct_s = name_ct.getText().toString().trim();
                if (TextUtils.isEmpty(name_ct_s)) {
                    ToastUtils.showToast("姓名不能为空");
                    return;
                }
                if (sexType == 0) {
                    ToastUtils.showToast("性别不能为空");
                    return;
                }
                if (surnameMemberInfo != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    // fid and id come from the loaded member and identify the record being
                    // updated; the other entries are the edited values.
                    map.put("fid", surnameMemberInfo.fid);
                    map.put("id", surnameMemberInfo.id);
                    map.put("name", name_ct_s);
                    map.put("sex", sexType);
                    if (surnameFriendInfo != null) {
                        map.put("userid", surnameFriendInfo.id);
                    }
                    if (!TextUtils.isEmpty(touxiang_url)) {
                        map.put("avatar", touxiang_url);
                    }
                    // The birthday text is compared with the literal placeholder "请选择", so it must
                    // match the text the layout shows before a date is picked.
                    if (shengri_tv.getText().toString().equals("请选择")) {
                        ToastUtils.showToast("请选择生日");
                        return;
                    }
                    map.put("birthday", shengri_tv.getText().toString());
                    if (guanxi == 0) {
                        ToastUtils.showToast("请选择关系");
                        return;
                    }
                    map.put("relation", guanxi);
                    if (jiazuPaihang == 0) {
                        ToastUtils.showToast("请选择排行");
                        return;
                    }
                    map.put("ranking", jiazuPaihang);
                    // is_die is sent as a string, "1" or "0", while sex, relation and ranking go
                    // as integers.
                    map.put("is_die", isSelect ? "1" : "0");
                    if (isSelect) {
                        if (jiri_shengri_tv.getText().toString().equals("请选择")) {
                            ToastUtils.showToast("请选择忌日");
                            return;
                        }
                        map.put("die_time", jiri_shengri_tv.getText().toString());
                        if (TextUtils.isEmpty(jiri_name_tv.getText().toString())) {
                            ToastUtils.showToast("请填写陵园/骨灰寄存名称");
                            return;
                        }
                        map.put("lingyuan_name", jiri_name_tv.getText().toString());
                        // All three region ids must be non-empty. They come either from the
                        // pre-filled member or from the last picker selection.
                        if (TextUtils.isEmpty(sheng) || TextUtils.isEmpty(shi) || TextUtils.isEmpty(qu)) {
                            ToastUtils.showToast("请选择省市区");
                            return;
                        }
                        map.put("lingyuan_province", sheng);
                        map.put("lingyuan_city", shi);
                        map.put("lingyuan_area", qu);
                        if (TextUtils.isEmpty(jiri_address_tv.getText().toString())) {
                            ToastUtils.showToast("请填写陵园详细地址");
                            return;
                        }
                        map.put("lingyuan_address", jiri_address_tv.getText().toString());
                    }
                    // The outcome is handled by the getMainAddMemberUpdate observer, not here.
                    mainAddMemberUpdate(map);
                } else {
                    ToastUtils.showToast("家族id异常");
                }
                break;
        }
    }

    /**
     * 生日时间选择器（月份从0开始，显示时加1）
     */
    public void showDatePickDlg() {
        // The dialog opens on today's date. DatePicker months start at 0, so picking 5 March 2020
        // gives month 2 and the text "2020-3-5", with no zero padding.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                shengri_tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * 忌日时间选择器（月份从0开始，显示时加1）
     */
    public void showDatePickDlgJr() {
        // The same as the birthday picker, but the result goes to the death-date text that commit
        // reads when the member is deceased.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                jiri_shengri_tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * 上传成员头像
     *
     * @param filepath 图片地址
     */
    private void uploadPortrait(Uri filepath) {
        // A null view model skips the upload without any message. The result, success or error,
        // comes back through the getUploadImage observer.
        if (surnameViewModel != null) {
            surnameViewModel.uploadImage(filepath);
        }
    }

    /**
     * 显示选择图片对话框
     */
    private void showSelectPictureDialog() {
        // The picked Uri goes straight to uploadPortrait; the avatar changes only when the upload
        // succeeds.
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        builder.setOnSelectPictureListener(new SelectPictureBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(Uri uri) {
                uploadPortrait(uri);
            }
        });
        builder.build().show(getSupportFragmentManager(), "select_picture_dialog");
    }

    /**
     * 修改成员信息
     *
     * @param map
     */
    private void mainAddMemberUpdate(HashMap<String, Object> map) {
        // surnameViewModel must already exist, which oninitViewModel guarantees once onCreate has
        // run.
        surnameViewModel.mainAddMemberUpdate(map);
    }

    /*
     *初始化监听
     */
    private void oninitViewModel() {
        // The view model is scoped to this activity. Both observers act only on SUCCESS or ERROR,
        // so any other status is ignored.
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getUploadImage().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                if (stringResource.status == Status.SUCCESS) {
                    // The returned URL replaces touxiang_url, so the next commit sends the new
                    // avatar.
                    touxiang_url = stringResource.data;
                    Glide.with(SurnameUpdatePeopleActivity.this).load(touxiang_url).into(jiazu_touxiang_sv);
                } else if (stringResource.status == Status.ERROR) {
                    showToast(stringResource.msg);
                }
            }
        });
        surnameViewModel.getMainAddMemberUpdate().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                if (stringResource.status == Status.SUCCESS) {
                    ToastUtils.showToast("修改成功");
                    // Finishing on success returns the user to the screen that opened this one.
                    finish();
                } else if (stringResource.status == Status.ERROR) {
                    showToast(stringResource.msg);
                }
            }
        });
    }

    /**
     * 按钮点击返回
     *
     * @param sex
     */
    @Override
    public void onDialogClick(int sex) {
        // Stores the code that commit checks; 1 is shown as 男 and anything else as 女, as in the
        // pre-fill.
        this.sexType = sex;
        sex_type.setText(sex == 1 ? "男" : "女");
    }

    /**
     * 排行按钮点击返回
     *
     * @param paihang
     */
    @Override
    public void onDialogPaiHangClick(int paihang, String paihangValue) {
        // The dialog gives both the code and its label, so the label is shown as-is rather than
        // looked up.
        this.jiazuPaihang = paihang;
        jiazhong_paihang.setText(paihangValue);
    }

    /**
     * Parallel lists indexed by picker position: options2Items.get(p) holds province p's cities,
     * and options3Items.get(p).get(c) holds the areas of city c in province p.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<SurnameCityCity>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SurnameCityCity>>> options3Items = new ArrayList<>();
    /**
     * Region ids sent as lingyuan_province, lingyuan_city and lingyuan_area.
     */
    private String sheng;
    private String shi;
    private String qu;

    private void showPickerView() {// 弹出条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picker gives three indices; the same indices look up both the ids that are
                // stored and the names that are shown, joined with two spaces.
                sheng = options1Items.get(options1).id;
                shi = options2Items.get(options1).get(options2).id;
                qu = options3Items.get(options1).get(options2).get(options3).id;
                diqu_xuanzhe_tv.setText(options1Items.get(options1).getPickerViewText() + "  " +
                        options2Items.get(options1).get(options2).name + "  " +
                        options3Items.get(options1).get(options2).get(options3).name);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initJsonData() {
        // Reads the province.json asset through GetJsonDataUtil and parses it into provinces.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        // options1Items is replaced, while options2Items and options3Items are appended to, so the
        // three stay aligned only when this runs once per activity.
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<SurnameCityCity> CityList = new ArrayList<>();
            ArrayList<ArrayList<SurnameCityCity>> Province_AreaList = new ArrayList<>();
            CityList.addAll(jsonBean.get(i).city);
            for (int c = 0; c < CityList.size(); c++) {
                ArrayList<SurnameCityCity> City_AreaList = new ArrayList<>();
                // A city with a null or empty area list gets one blank SurnameCityCity, so the
                // third column always has an entry and index lookups in onOptionsSelect stay in
                // range.
                if (CityList.get(c).area == null || CityList.get(c).area.size() == 0) {
                    City_AreaList.add(new SurnameCityCity());
                } else {
                    City_AreaList.addAll(CityList.get(c).area);
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        Log.e("TAG", "options1Items--->" + options1Items.toString());
        Log.e("TAG", "options2Items--->" + options2Items.toString());
        Log.e("TAG", "options3Items--->" + options3Items.toString());
    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        // Each array element is converted to a JsonBean with Gson. Any exception stops parsing and
        // returns the items parsed so far, which is an empty list if the text is not a JSON array.
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * 关系点击按钮
     * @param guanxi
     */
    @Override
    public void onDialogGuanxiClick(int guanxi,String guanxiValue) {
        // Stores the relation code and its label. This runs only from the relation dialog, which
        // this screen does not open.
        this.guanxi = guanxi;
        guanxi_tv.setText(guanxiValue);
    }

    //返回选择好友按钮
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra is read only for a successful result of the friend request. If it is missing,
        // surnameFriendInfo becomes null and userid is left out, while the old name text stays on
        // screen.
        if (resultCode == RESULT_OK && requestCode == INTENT_ADDBING_KEY) {
            surnameFriendInfo = (SurnameFriendInfo) data.getSerializableExtra("surnameFriendInfo");
            if (surnameFriendInfo != null) {
                user_name_tv.setText(surnameFriendInfo.nickname);
            }
        }
    }

    /**
     * 关系转换
     *
     * @param guanxi
     * @return
     */
    private String getRelationValue(int guanxi) {
        // Maps relation codes 1 to 6 to labels, for example 4 to 配偶; any other code gives an empty
        // string.
        String guanXiValue = "";
        switch (guanxi) {
            case 1:
                guanXiValue = "父亲";
                break;
            case 2:
                guanXiValue = "母亲";
                break;
            case 3:
                guanXiValue = "子女";
                break;
            case 4:
                guanXiValue = "配偶";
                break;
            case 5:
                guanXiValue = "兄弟";
                break;
            case 6:
                guanXiValue = "姐妹";
                break;
        }
        return guanXiValue;
    }

    /**
     * 排行转换
     *
     * @param ranking
     * @return
     */
    private String getrankingValue(int ranking) {

        // Maps ranking codes 1 to 10 to labels, for example 3 to 老三; 0 or 11 gives an empty
        // string.
        String rankingValue = "";
        switch (ranking) {
            case 1:
                rankingValue = "老大";
                break;
            case 2:
                rankingValue = "老二";
                break;
            case 3:
                rankingValue = "老三";
                break;
            case 4:
                rankingValue = "老四";
                break;
            case 5:
                rankingValue = "老五";
                break;
            case 6:
                rankingValue = "老六";
                break;
            case 7:
                rankingValue = "老七";
                break;
            case 8:
                rankingValue = "老八";
                break;
            case 9:
                rankingValue = "老九";
                break;
            case 10:
                rankingValue = "老十";
                break;
        }
        return rankingValue;
    }
}
