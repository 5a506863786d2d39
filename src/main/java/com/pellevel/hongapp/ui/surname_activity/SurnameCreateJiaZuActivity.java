/*
 * Runs a form for creating a family record and sends the validated fields to SurnameViewModel. The
 * avatar is picked from a bottom sheet and uploaded, and only the URL the upload returns is kept
 * in touxiang_url. The type and ranking come back through the two dialog callbacks, and the
 * province, city and area ids come from a three-level picker. That picker is built from a bundled
 * province.json before any click listener is set. Pressing create checks each field in turn,
 * builds a map and submits it, and a successful result closes the screen.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.SurnameCreateJiaZuPaiHangDialog;
import com.pellevel.hongapp.customizedialog.SurnameCreateJiaZuTypeDialog;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.CreateF;
import com.pellevel.hongapp.model.surname.GetJsonDataUtil;
import com.pellevel.hongapp.model.surname.JsonBean;
import com.pellevel.hongapp.model.surname.SurnameCityCity;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.dialog.SelectPictureBottomDialog;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements both dialog listener interfaces, so the dialogs pass the chosen type and ranking
 * straight back to this activity.
 */
public class SurnameCreateJiaZuActivity extends TitleBaseActivity implements View.OnClickListener, SurnameCreateJiaZuTypeDialog.OnDialogClickListener, SurnameCreateJiaZuPaiHangDialog.OnDialogClickListener {

    private SelectableRoundedImageView jiazu_touxiang_sv;
    /**
     * Stays empty until an upload succeeds, and the create check refuses an empty value, so an
     * avatar must be uploaded before submitting.
     */
    private String touxiang_url = "";
    private TextView jiazu_type;
    private ClearWriteEditText benjia_name_ct;
    private ClearWriteEditText chuangjian_name_ct;
    private TextView jiazhong_paihang;
    private ClearWriteEditText jiazu_address;
    private TextView diqu_xuanzhe;
    private TextView yingsi_tv;

    private SurnameViewModel surnameViewModel;
    private LinearLayout create_ll;
    /**
     * Built on first use and then reused, while the ranking dialog is built anew on each click.
     */
    private SurnameCreateJiaZuTypeDialog surnameCreateJiaZuTypeDialog;

    /*
     * 家族类型：1.父系 2.母系
     * */
    private int jiazuType = 0;

    /*
     * 家中排行
     * */
    private int jiazuPaihang = 0;

    /*
     * 省市县
     * */
    private String sheng;
    /**
     * sheng, shi and qu hold the ids of the chosen entries, not their names, and all three are set
     * together by the picker callback.
     */
    private String shi;
    private String qu;

    /*
     * 三级城市
     * */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * Nested in parallel with options1Items: options2Items[p] holds the cities of province p, and
     * options3Items[p][c] holds the areas of that city. The picker's index triple is only valid
     * because these lists line up.
     */
    private ArrayList<ArrayList<SurnameCityCity>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SurnameCityCity>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_create_jiazu);
        // initView runs before oninitViewModel, so surnameViewModel is still null while the views
        // are wired; uploadPortrait checks for this.
        initView();
        oninitViewModel();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("创建家族");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        jiazu_touxiang_sv = findViewById(R.id.jiazu_touxiang_sv);
        jiazu_type = findViewById(R.id.jiazu_type);
        benjia_name_ct = findViewById(R.id.benjia_name_ct);
        chuangjian_name_ct = findViewById(R.id.chuangjian_name_ct);
        jiazhong_paihang = findViewById(R.id.jiazhong_paihang);
        diqu_xuanzhe = findViewById(R.id.diqu_xuanzhe);
        jiazu_address = findViewById(R.id.jiazu_address);
        yingsi_tv = findViewById(R.id.yingsi_tv);
        create_ll = findViewById(R.id.create_ll);
        // Parses the region data on the main thread before the region click listener is set, so
        // the picker never opens without its lists.
        initJsonData();
        jiazu_touxiang_sv.setOnClickListener(this);
        jiazu_type.setOnClickListener(this);
        jiazhong_paihang.setOnClickListener(this);
        diqu_xuanzhe.setOnClickListener(this);
        create_ll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jiazu_touxiang_sv:
                showSelectPictureDialog();
                break;
            case R.id.jiazu_type:
                if (surnameCreateJiaZuTypeDialog == null) {
                    surnameCreateJiaZuTypeDialog = new SurnameCreateJiaZuTypeDialog(this, this);
                }
                surnameCreateJiaZuTypeDialog.show();
                break;
            case R.id.jiazhong_paihang:
                SurnameCreateJiaZuPaiHangDialog surnameCreateJiaZuPaiHangDialog = new SurnameCreateJiaZuPaiHangDialog(this, this);
                surnameCreateJiaZuPaiHangDialog.show();
                break;
            case R.id.diqu_xuanzhe:
                showPickerView();
                break;
            case R.id.create_ll:
                //创建家族
                if (TextUtils.isEmpty(touxiang_url)) {
                    ToastUtils.showToast("家族头像不能为空");
                    return;
                }
                // 0 means no type has been chosen yet; only onDialogClick changes this value.
                if (jiazuType == 0) {
                    ToastUtils.showToast("请选择家族类型");
                    return;
                }
                String name = benjia_name_ct.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入家族名称");
                    return;
                }
                String creater = chuangjian_name_ct.getText().toString().trim();
                if (TextUtils.isEmpty(creater)) {
                    ToastUtils.showToast("请输入创建人姓名");
                    return;
                }
                if (jiazuPaihang == 0) {
                    ToastUtils.showToast("请选择家中排行");
                    return;
                }
                // The three values are set only as a group by the picker, but each is still
                // checked.
                if (TextUtils.isEmpty(sheng) || TextUtils.isEmpty(shi) || TextUtils.isEmpty(qu)) {
                    ToastUtils.showToast("请选择省市区");
                    return;
                }
                String address = jiazu_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showToast("请输入详细地址");
                    return;
                }
                // The keys are the request field names; category and ranking go in as ints and the
                // region values go in as ids.
                HashMap<String, Object> map = new HashMap<>();
                map.put("thumbnail_image", touxiang_url);
                map.put("category", jiazuType);
                map.put("name", name);
                map.put("creater", creater);
                map.put("ranking", jiazuPaihang);
                map.put("province", sheng);
                map.put("city", shi);
                map.put("area", qu);
                map.put("address", address);
                mainCreateFamily(map);
                break;
        }
    }

    /**
     * Does nothing if the view model is not created yet; the result arrives later through the
     * getUploadImage observer, not as a return value.
     */
    private void uploadPortrait(Uri uri) {
        if (null != surnameViewModel) {
            surnameViewModel.uploadImage(uri);
        }
    }

    /****************************************************修改头像的方法************************************************/
    /**
     * 显示选择照片的Dialog
     */
    private void showSelectPictureDialog() {
        // The listener is called with the Uri of the image picked from the gallery or taken with
        // the camera, and that Uri goes straight to the upload.
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        builder.setOnSelectPictureListener(new SelectPictureBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(Uri selectImageUri) {
                //处理图库拍照完成逻辑
                uploadPortrait(selectImageUri);
            }
        });
        //显示选择照片的底部弹窗
        SelectPictureBottomDialog selectPictureBottomDialog = builder.build();
        selectPictureBottomDialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }

    /**
     * 创建家族
     */
    private void mainCreateFamily(HashMap<String, Object> map) {
        // Returns nothing; the getMainCreateFamily observer reacts to the result.
        surnameViewModel.mainCreateFamily(map);
    }

    private void oninitViewModel() {
        // Scoped to this activity, so the same instance and its LiveData survive a configuration
        // change.
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getUploadImage().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                // Only SUCCESS and ERROR are handled, so a loading state shows nothing here.
                if (resource.status == Status.SUCCESS) {
                    touxiang_url = resource.data;
                    // Shows the uploaded image from its remote URL, so the avatar the user sees is
                    // the stored copy.
                    Glide.with(SurnameCreateJiaZuActivity.this).load(touxiang_url).into(jiazu_touxiang_sv);
                } else if (resource.status == Status.ERROR) {
                    showToast(resource.msg);
                }
            }
        });

        surnameViewModel.getMainCreateFamily().observe(this, new Observer<Resource<List<CreateF>>>() {
            @Override
            public void onChanged(Resource<List<CreateF>> resource) {
                if (resource.status == Status.SUCCESS) {
                    ToastUtils.showToast("创建成功");
                    // Closing on success stops a second tap from submitting the same family again.
                    finish();
                } else if (resource.status == Status.ERROR) {
                    showToast(resource.msg);
                }
            }
        });
    }

    @Override
    public void onDialogClick(int type) {
        jiazuType = type;
        // Any type other than 1 is shown as 母系, but the raw number is what gets submitted.
        jiazu_type.setText(type == 1 ? "父系" : "母系");
    }

    @Override
    public void onDialogPaiHangClick(int paihang, String hz) {
        jiazuPaihang = paihang;
        // hz is only the label to display; the number in paihang is the value sent as ranking.
        jiazhong_paihang.setText(hz);
    }

    /**
     * 显示地区选择器
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                sheng = options1Items.get(options1).id;
                shi = options2Items.get(options1).get(options2).id;
                qu = options3Items.get(options1).get(options2).get(options3).id;
                String tx = options1Items.get(options1).getPickerViewText()
                        + "  " + options2Items.get(options1).get(options2).name
                        + "  " + options3Items.get(options1).get(options2).get(options3).name;
                diqu_xuanzhe.setText(tx);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Hands over all three levels, so the second and third wheels follow the selection in the
        // one before them.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void initJsonData() {//解析数据
        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        //  添加省份数据
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<SurnameCityCity> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<SurnameCityCity>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            cityList.addAll(jsonBean.get(i).city);
            for (int c = 0; c < cityList.size(); c++) {//遍历该省份的所有城市
                ArrayList<SurnameCityCity> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                //添加该城市所有地区数据
                if (cityList.get(c).area != null && cityList.get(c).area.size() != 0) {
                    city_AreaList.addAll(cityList.get(c).area);
                } else {
                    city_AreaList.add(new SurnameCityCity());
                }
                Province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
                /*
                 * 添加城市数据
                 */
            options2Items.add(cityList);

            /*
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        Log.e("TAG", "options1Items--->" + options1Items.toString());
        Log.e("TAG", "options2Items--->" + options2Items.toString());
        Log.e("TAG", "options3Items--->" + options3Items.toString());

    }

    /**
     * Parses each array element into a JsonBean one by one. If any step throws, the loop stops and
     * the entries parsed so far are returned. For unparseable input this is an empty list, which
     * leaves the picker with no provinces.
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

    private void setDataView(String id) {
    }
}
