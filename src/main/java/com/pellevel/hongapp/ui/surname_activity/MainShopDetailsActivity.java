/*
 * Shows one product's details. onCreate sends the "goods_id" extra to
 * SurnameViewModel.mainShopDetails, and the observed result fills an auto-playing image banner,
 * the first spec's price and crossed-out line price, the product name, and a web view that loads
 * the content URL. The web view sits inside a ScrollView: generic motion events it gets are
 * forwarded to the scroll view, and after a page finishes loading the web view's layout height is
 * fixed to its measured height. A JavaScript interface named "mobile" is registered on the web
 * view; it only logs height reports from page script.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameShopDetails;
import com.pellevel.hongapp.model.surname.SurnameShopDetailsData;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.view.NoScrollWebView;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MainShopDetailsActivity extends TitleBaseActivity implements View.OnClickListener, OnBannerListener {

    private Banner banner;
    private TextView price_tv, title_tag, title_help, h_price_tv, title_tv;
    private ScrollView scrollView;
    private SurnameViewModel surnameViewModel;
    private ArrayList<String> list_path;
    private ArrayList<String> list_title;
    NoScrollWebView iv_big;
    /**
     * Created with the activity so it already exists when initView registers it as the "mobile"
     * JavaScript bridge.
     */
    Mobile mobile = new Mobile();
    /**
     * JavaScript expressions for the different page and screen height measures a browser exposes.
     */
    private String[] getHeightJs = {
            "document.body.clientHeight",
            "document.body.offsetHeight",
            "document.body.scrollHeight",
            "document.body.scrollTop",
            "window.screen.availHeight"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        initView();
        // The view model and its observer are set up before the request is issued, so the LOADING
        // and result states reach the observer.
        oninitViewModel();
        HashMap<String, Object> map = new HashMap<>();
        map.put("goods_id", getIntent().getStringExtra("goods_id"));
        mainShopDetails(map);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setDataView(SurnameShopDetails shopDetails){
        // A null detail leaves the screen as laid out, with an empty banner and default texts.
        if(shopDetails != null){
            // banner style 1, indicator gravity 6
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            // Each image entry is handed to MyLoader, which loads it with Glide.
            banner.setImageLoader(new MyLoader());
            banner.setImages(shopDetails.imgs_url);
            banner.setBannerAnimation(Transformer.Default);
            // Slides advance every 2000 ms, i.e. every two seconds, because autoplay is on.
            banner.setDelayTime(2000);
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(this).start();

            // Prices come only from the first spec entry. With a null or empty spec list, both
            // price views keep their layout text.
            if(shopDetails.spec != null && shopDetails.spec.size() > 0){
                price_tv.setText("￥" + shopDetails.spec.get(0).goods_price);
                h_price_tv.setText("价格￥" + shopDetails.spec.get(0).line_price);
            }
            title_tv.setText(shopDetails.goods_name);
            iv_big.loadUrl(shopDetails.content_url);
        }
    }

    private void initView() {
        getTitleBar().setTitle("商品介绍");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.shop_banner);
        price_tv = findViewById(R.id.price_tv);
        title_tag = findViewById(R.id.title_tag);
        title_help = findViewById(R.id.title_help);
        h_price_tv = findViewById(R.id.h_price_tv);
        title_tv = findViewById(R.id.title_tv);
        iv_big = findViewById(R.id.iv_big);
        // setFlags replaces the paint's flags with strike-through alone, so the line price always
        // shows crossed out.
        h_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Page scripts can reach Mobile's @JavascriptInterface methods under the global name
        // "mobile".
        iv_big.addJavascriptInterface(mobile, "mobile");
        iv_big.setWebViewClient(mClient);
        // Generic motion events, such as mouse-wheel scrolls, that land on the web view are handed
        // to the outer ScrollView. Whatever the scroll view returns is passed back as this
        // callback's result.
        iv_big.setCallback(new NoScrollWebView.GenericMotionCallback() {
            @Override
            public boolean onGenericMotionEvent(MotionEvent event) {
                Log.e("XXXXXXX", "onGenericMotionEvent");
                return scrollView.onGenericMotionEvent(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // A banner click only logs the tapped position; it opens nothing.
        Log.i("tag", "你点了第" + position + "张轮播图");
    }

    // Resizes the web view to its content height once the page has loaded
    private WebViewClient mClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            // The resize is posted so it runs after the current layout pass. measure(0, 0) passes
            // UNSPECIFIED specs, because MeasureSpec UNSPECIFIED with size 0 is the int 0. The
            // measured height is therefore the height the content wants without a limit, and it
            // becomes the fixed layout height the ScrollView scrolls through.
            iv_big.post(new Runnable() {
                @Override
                public void run() {
                    int h = 0;
                    iv_big.measure(0, 0);
                    h = iv_big.getMeasuredHeight();
                    ViewGroup.LayoutParams layoutParams=iv_big.getLayoutParams();
                    layoutParams.height=h;
                    iv_big.setLayoutParams(layoutParams);
                }
            });
        }
    };

    private void mainShopDetails(HashMap<String, Object> map){
        surnameViewModel.mainShopDetails(map);
    }

    private void oninitViewModel(){
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // Binding happens only after the loading dialog is dismissed. LOADING shows the dialog,
        // and any other status dismisses it and toasts resource.message.
        surnameViewModel.getMainShopDetails().observe(this, new Observer<Resource<SurnameShopDetailsData>>() {
            @Override
            public void onChanged(Resource<SurnameShopDetailsData> resource) {
                if(resource.status == Status.SUCCESS){
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if(resource != null && resource.data != null){
                                setDataView(resource.data.detail);
                            }
                        }
                    });
                }else if(resource.status == Status.LOADING){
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
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Banner image loader. The path is cast to String, so every entry in imgs_url must be a String
     * or the cast throws ClassCastException.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load((String) path).into(imageView);
        }
    }

    private class Mobile{
        @JavascriptInterface
        public void onGetWebContentHeight(String info, int height){
            Log.i("zzz", "onGetWebContentHeight type=" + info + " height=" + height);
        }
    }
}
