/*
 * Lets the user fill in a form for a new family member and submits it through SurnameViewModel.
 * Dialogs, date pickers, a three-level region picker, a friend picker activity and an image upload
 * each report back into fields of the activity. These fields are sexType, guanxi, jiazuPaihang,
 * sheng/shi/qu, touxiang_url and surnameFriendInfo. The region picker's three nested lists are
 * built from the asset province.json during initView. When the commit row is clicked, onClick
 * validates these fields and builds a parameter map for mainAddMember. The add-member observer
 * shows a success toast and closes the screen when the request succeeds.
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
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.JsonBean;
import com.pellevel.hongapp.model.surname.SurnameCityCity;
import com.pellevel.hongapp.model.surname.SurnameFriendInfo;
import com.pellevel.hongapp.ui.activity.SelectMyFriendActivity;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.dialog.SelectPictureBottomDialog;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;

public class SurnameAddPeopleActivity extends TitleBaseActivity implements View.OnClickListener,
        SurnameSelectSexDialog.OnDialogClickListener, SurnameCreateJiaZuPaiHangDialog.OnDialogClickListener, SurnameCreateJiaZuGuanxiDialog.OnDialogClickListener {

    /**
     * Optional member passed in the intent under "family". When present, its name labels the
     * relation row and its member id is sent as click_id.
     */
    private FamilyBean family;
    private SelectableRoundedImageView jiazu_touxiang_sv;

    /**
     * Holds the URL returned by a successful upload. It stays empty until then, and only a
     * non-empty value is sent as avatar.
     */
    private String touxiang_url = "";
    private ClearWriteEditText name_ct;

    private RelativeLayout sex_rl;
    private RelativeLayout date_rl;
    private RelativeLayout guanxi_rl;
    private RelativeLayout paihang_rl;
    private RelativeLayout bind_rl;
    private LinearLayout commit_ll;
    private LinearLayout create_ll;

    /**
     * Zero in sexType, jiazuPaihang and guanxi means nothing has been chosen yet. The commit step
     * rejects a zero in any of the three with a toast.
     */
    private int sexType = 0;
    private int jiazuPaihang = 0;
    private int guanxi = 0;
    private SurnameSelectSexDialog surnameSelectSexDialog;
    private SurnameViewModel surnameViewModel;
    /**
     * Filled from the SelectMyFriendActivity result. When set, its id is sent as userid.
     */
    private SurnameFriendInfo surnameFriendInfo;
    private TextView user_name_tv, jiazhong_paihang, sex_type, guanxi_tv, shengri_tv, people_name;
//陵园
    private ImageView select_iv;

    private LinearLayout jiri_ll;
    private TextView jiri_shengri_tv,diqu_xuanzhe_tv;
    private RelativeLayout is_over_rl;
    /**
     * True while the deceased section (jiri_ll) is shown. It controls whether is_die is "1" and
     * whether the cemetery fields are validated and sent.
     */
    private boolean isSelect = false;
    private ClearWriteEditText jiri_name_tv;
    private ClearWriteEditText jiri_address_tv;



    /**
     * Read from shared preferences under "jiazu_conf". Its id becomes fid, and a null value makes
     * commit show an error instead of submitting.
     */
    private JiazuHome jiazuHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_add_people);
        family=(FamilyBean) getIntent().getSerializableExtra("family");
        jiazuHome = SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class);
        initView();
        oninitViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("添加成员");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);

        // Fills options1Items, options2Items and options3Items before any view is bound, so the
        // region picker has data by the time it can be opened.
        initJsonData();
        people_name=findViewById(R.id.people_name);
        if (family!=null){
            people_name.setText("与"+family.getMemberName()+"关系");
        }
        jiri_address_tv = findViewById(R.id.jiri_address_tv);

        jiri_name_tv = findViewById(R.id.jiri_name_tv);

        diqu_xuanzhe_tv = findViewById(R.id.diqu_xuanzhe_tv);
        jiri_ll = findViewById(R.id.jiri_ll);
        select_iv = findViewById(R.id.select_iv);
        name_ct = findViewById(R.id.name_ct);

        jiri_shengri_tv = findViewById(R.id.jiri_shengri_tv);

        user_name_tv = findViewById(R.id.user_name_tv);
        jiazu_touxiang_sv = findViewById(R.id.jiazu_touxiang_sv);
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
        guanxi_rl.setOnClickListener(this);
        paihang_rl.setOnClickListener(this);
        bind_rl.setOnClickListener(this);
        is_over_rl.setOnClickListener(this);
        commit_ll.setOnClickListener(this);
        select_iv.setOnClickListener(this);

        jiazhong_paihang = findViewById(R.id.jiazhong_paihang);

        sex_type = findViewById(R.id.sex_type);
        guanxi_tv = findViewById(R.id.guanxi_tv);
        shengri_tv = findViewById(R.id.shengri_tv);


        findViewById(R.id.diqu_xuanzhe).setOnClickListener(this);
        findViewById(R.id.jiri_date_rl).setOnClickListener(this);

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sex_rl:
                //选择性别
                if (surnameSelectSexDialog == null) {
                    surnameSelectSexDialog = new SurnameSelectSexDialog(this, this);
                }
                surnameSelectSexDialog.show();
                break;
            case R.id.date_rl:
                showDatePickDlg();
                break;
            case R.id.guanxi_rl:
                //关系
                new SurnameCreateJiaZuGuanxiDialog(this, this).show();
                break;
            case R.id.paihang_rl:
                //排行
                new SurnameCreateJiaZuPaiHangDialog(this, this).show();
                break;
            case R.id.bind_rl:
                Intent intent = new Intent(this, SelectMyFriendActivity.class);
                // The chosen friend comes back in onActivityResult under this same request code.
                startActivityForResult(intent, INTENT_ADDBING_KEY);
                break;
            case R.id.is_over_rl:

                break;
            case R.id.commit_ll:
                // Checks run in this order: name, sex, family config, relation, ranking, and then
                // the cemetery address when the member is marked deceased. Each failure shows a
                // toast and returns before mainAddMember is called.
                String name=name_ct.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    ToastUtils.showToast("姓名不能为空");
                    return;
                }
                if (sexType==0){
                    ToastUtils.showToast("性别不能为空");
                    return;
                }
                if (jiazuHome != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("fid", jiazuHome.id);
                    if (family!=null){
                        map.put("click_id", family.getMemberId());
                    }
                    map.put("name", name);
                    map.put("sex", sexType);
                    if (surnameFriendInfo != null) {
                        map.put("userid", surnameFriendInfo.id);
                    }
                    if (!TextUtils.isEmpty(touxiang_url)){
                        map.put("avatar", touxiang_url);
                    }
                    // "请选择" is the placeholder label, so birthday is sent only after the date
                    // picker has replaced it.
                    if (!shengri_tv.getText().toString().equals("请选择")) {
                        map.put("birthday", shengri_tv.getText().toString());
                    }

                    // The relation and ranking checks come after part of the map is built.
                    // Returning here simply discards that map.
                    if (guanxi==0){
                        ToastUtils.showToast("请选择关系");
                        return;
                    }

                    map.put("relation", guanxi);
                    if (jiazuPaihang==0){
                        ToastUtils.showToast("请选择排行");
                        return;
                    }
                    map.put("ranking", jiazuPaihang);

                    // is_die is sent as the string "1" or "0", while sex, relation and ranking are
                    // sent as ints.
                    map.put("is_die", isSelect ? "1" : "0");
                    if (isSelect){
                        if (!jiri_shengri_tv.getText().toString().equals("请选择")) {
                            map.put("die_time", jiri_shengri_tv.getText().toString());
                        }

                        if (!TextUtils.isEmpty(jiri_name_tv.getText().toString())) {
                            map.put("lingyuan_name", jiri_name_tv.getText().toString());
                        }
                        // The region ids are sent only when all three have been set by the region
                        // picker; otherwise all three are left out.
                        if (!TextUtils.isEmpty(sheng) && !TextUtils.isEmpty(shi) && !TextUtils.isEmpty(qu)) {

                            map.put("lingyuan_province", sheng);
                            map.put("lingyuan_city", shi);
                            map.put("lingyuan_area", qu);
                        }
                        // The detailed cemetery address is the only cemetery field that is
                        // required, and only when the member is marked deceased.
                        if (TextUtils.isEmpty(jiri_address_tv.getText().toString())) {
                            ToastUtils.showToast("请填写陵园详细地址");
                            return;
                        }
                        map.put("lingyuan_address", jiri_address_tv.getText().toString());
                    }

                    mainAddMember(map);
                } else {
                    ToastUtils.showToast("家族id异常");
                }
                break;
            case R.id.jiazu_touxiang_sv:
                showSelectPictureDialog();
                break;
            case R.id.select_iv:
                // Each click flips isSelect and shows or hides the deceased section to match,
                // along with the checkbox image.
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
            case R.id.diqu_xuanzhe:
                //弹出地区选择
                showPickerView();

                break;
            case R.id.jiri_date_rl:
                //弹出日历选择
                showDatePickDlgJr();
                break;
        }

    }

    public void showDatePickDlg() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. The parts are not zero-padded:
                        // March 5, 2020 becomes "2020-3-5".
                        shengri_tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
    /**
     * Same as showDatePickDlg, but writes the chosen date into the date-of-death label, which the
     * commit step sends as die_time.
     */
    public void showDatePickDlgJr() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        jiri_shengri_tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * The upload result is delivered through the getUploadImage observer set up in
     * oninitViewModel, not returned here.
     */
    private void uploadPortrait(Uri uri) {
        if (surnameViewModel != null) {
            surnameViewModel.uploadImage(uri);
        }
    }

    private void showSelectPictureDialog() {
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        builder.setOnSelectPictureListener(new SelectPictureBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(Uri uri) {
                uploadPortrait(uri);
            }
        });
        SelectPictureBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }

    private void mainAddMember(HashMap<String, Object> map) {
        surnameViewModel.mainAddMember(map);
    }

    private void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getUploadImage().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                // A successful upload replaces touxiang_url with the returned string. The avatar
                // view is reloaded from it only when that string is non-empty.
                if (resource.status == Status.SUCCESS) {
                    touxiang_url = resource.data;
                    if (!TextUtils.isEmpty(touxiang_url)) {
                        Glide.with(SurnameAddPeopleActivity.this).load(touxiang_url).into(jiazu_touxiang_sv);
                    }
                } else if (resource.status == Status.ERROR) {
                    showToast(resource.msg);
                }
            }
        });
        // On success the activity finishes right after the toast. On error it stays open so the
        // form can be corrected and resubmitted.
        surnameViewModel.getMainAddMember().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    ToastUtils.showToast("添加成功");
                    finish();
                } else if (resource.status == Status.ERROR) {
                    showToast(resource.msg);
                }
            }
        });
    }


    @Override
    public void onDialogClick(int type) {
        // The dialog's type is stored as is; 1 shows "男" and any other value shows "女".
        sexType = type;
        sex_type.setText(type == 1 ? "男" : "女");
    }

    @Override
    public void onDialogPaiHangClick(int type, String paihang) {
        jiazuPaihang = type;
        jiazhong_paihang.setText(paihang);

    }

    /**
     * These hold the ids of the selected province, city and area, not their display names. The
     * names appear only in diqu_xuanzhe_tv.
     */
    private String sheng,shi,qu;

    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(SurnameAddPeopleActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                sheng = options1Items.get(options1).id;
                // The three lists are parallel: options2Items is indexed by the province position,
                // and options3Items by the province position and then the city position. For
                // example, the picks (2, 0, 1) read options3Items.get(2).get(0).get(1).
                shi = options2Items.get(options1).get(options2).id;
                qu = options3Items.get(options1).get(options2).get(options3).id;

                String tx = options1Items.get(options1).getPickerViewText()
                        + "  " + options2Items.get(options1).get(options2).name
                        + "  " + options3Items.get(options1).get(options2).get(options3).name;
                diqu_xuanzhe_tv.setText(tx);
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<SurnameCityCity>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SurnameCityCity>>> options3Items = new ArrayList<>();

    /**
     * Builds options2Items and options3Items from the same parsed provinces so their indexes line
     * up with options1Items. The outer index is the province, then the city, then the area.
     */
    private void initJsonData() {//解析数据


        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取province.json数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<SurnameCityCity> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<SurnameCityCity>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).city.size(); c++) {//遍历该省份的所有城市
                SurnameCityCity CityName = jsonBean.get(i).city.get(c);
                CityList.add(CityName);//添加城市
                ArrayList<SurnameCityCity> City_AreaList = new ArrayList<>();//该城市的所有地区列表


                //如果无地区数据，添加空对象，防止三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).city.get(c).area == null
                        || jsonBean.get(i).city.get(c).area.size() == 0) {
                    City_AreaList.add(new SurnameCityCity());
                } else {
                    City_AreaList.addAll(jsonBean.get(i).city.get(c).area);
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        Log.e("TAG", "options1Items--->" + options1Items.toString());
        Log.e("TAG", "options2Items--->" + options2Items.toString());
        Log.e("TAG", "options3Items--->" + options3Items.toString());

    }

    /**
     * Parses the text as a JSON array and converts each element to a JsonBean with Gson. If
     * anything throws, the stack trace is printed and the entries parsed so far are returned,
     * which can be an empty list that leaves the region picker empty.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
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

    @Override
    public void onDialogGuanxiClick(int type, String guanxi) {
        // Stores the relation code that commit sends as relation. Zero would still count as
        // unselected.
        this.guanxi = type;
        guanxi_tv.setText(guanxi);

    }


    private void setDataView(String name) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the friend-picker request is handled. The returned friend's
        // nickname is shown in the bind row.
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_ADDBING_KEY) {
                surnameFriendInfo = (SurnameFriendInfo) data.getSerializableExtra("surnameFriendInfo");
                if (surnameFriendInfo != null) {
                    user_name_tv.setText(surnameFriendInfo.nickname);
                }
            }
        }
    }

    /**
     * Request code shared by the startActivityForResult call in onClick and the check in
     * onActivityResult.
     */
    public static final int INTENT_ADDBING_KEY = 3;
}
