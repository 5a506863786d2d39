/*
 * Builds the home screen from one cached index object: a text banner of notice titles, an image
 * carousel, eight fixed article slots and a vertical list of further entries. onInitViewModel
 * attaches observers to three view model streams and then requests the index; a successful index
 * result is stored in the shared ContextUtil.surnameIndex and initDataView repaints every section
 * from it. A pull-down on the refresh layout requests the index again through the same path. Taps
 * either open a section activity or pass a title and URL to WebViewActivity through toWeb.
 */
package com.pellevel.hongapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameBanner;
import com.pellevel.hongapp.model.surname.SurnameGuWenDetail;
import com.pellevel.hongapp.model.surname.SurnameGuWenDetailData;
import com.pellevel.hongapp.model.surname.SurnameIndex;
import com.pellevel.hongapp.model.surname.SurnameNotice;
import com.pellevel.hongapp.ui.activity.WebViewActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameGuWenActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameHomeNew2Activity;
import com.pellevel.hongapp.ui.surname_activity.SurnameHomeNewActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameHomeZiBeiActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameXiuPuActivity;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.ComUtil;
import com.pellevel.hongapp.utils.ContextUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the carousel's click listener, so carousel taps arrive in OnBannerClick with the
 * tapped image's position.
 */
public class MainHomeFragment extends BaseFragment implements OnBannerListener {


    /**
     * Image carousel whose pages come from the index's banner list, one page per entry, in list
     * order.
     */
    private Banner       banner_home;
    /**
     * Scrolling notice titles; its animation is started and stopped with the fragment's
     * visibility.
     */
    private TextBannerView tvBanner;
    /**
     * Container for the inflated rows built by setDataViewXp; its children are replaced wholesale
     * on each repaint.
     */
    private LinearLayout context_ll;

    /**
     * Restarts the notice animation each time the fragment returns to the foreground; the null
     * check covers a resume before onInitView has found the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(tvBanner!=null){
            tvBanner.startViewAnimator();
        }
    }

    /**
     * Pauses the notice animation while the fragment is not visible, pairing with onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(tvBanner!=null){
            tvBanner.stopViewAnimator();
        }
    }

    /**
     * Looks up every view the later methods write to, so this must run before initDataView or any
     * observer callback touches them.
     */
    @Override
     protected void onInitView(Bundle savedInstanceState, Intent intent) {

        refresh = findView(R.id.refresh);
        home_gw_item_01 = findView(R.id.home_gw_item_01);
        home_gw_item_02 = findView(R.id.home_gw_item_02);
        home_gw_item_03 = findView(R.id.home_gw_item_03);
        home_gw_item_04 = findView(R.id.home_gw_item_04);
        home_gw_item_05 = findView(R.id.home_gw_item_05);
        home_gw_item_06 = findView(R.id.home_gw_item_06);
        home_gw_item_07 = findView(R.id.home_gw_item_07);
        home_gw_item_08 = findView(R.id.home_gw_item_08);
        // Passing this works because the fragment is itself a click listener; all eight slots are
        // routed to onClick, which tells them apart by view id.
        home_gw_item_01.setOnClickListener(this);
        home_gw_item_02.setOnClickListener(this);
        home_gw_item_03.setOnClickListener(this);
        home_gw_item_04.setOnClickListener(this);
        home_gw_item_05.setOnClickListener(this);
        home_gw_item_06.setOnClickListener(this);
        home_gw_item_07.setOnClickListener(this);
        home_gw_item_08.setOnClickListener(this);
        // The image and title views of each slot; the same two-digit suffix always pairs a
        // container, its image and its title.
        home_gw_item_sv01 = findView(R.id.home_gw_item_sv01);
        home_gw_item_sv02 = findView(R.id.home_gw_item_sv02);
        home_gw_item_sv03 = findView(R.id.home_gw_item_sv03);
        home_gw_item_sv04 = findView(R.id.home_gw_item_sv04);
        home_gw_item_sv05 = findView(R.id.home_gw_item_sv05);
        home_gw_item_sv06 = findView(R.id.home_gw_item_sv06);
        home_gw_item_sv07 = findView(R.id.home_gw_item_sv07);
        home_gw_item_sv08 = findView(R.id.home_gw_item_sv08);
        home_gw_item_tv01 = findView(R.id.home_gw_item_tv01);
        home_gw_item_tv02 = findView(R.id.home_gw_item_tv02);
        home_gw_item_tv03 = findView(R.id.home_gw_item_tv03);
        home_gw_item_tv04 = findView(R.id.home_gw_item_tv04);
        home_gw_item_tv05 = findView(R.id.home_gw_item_tv05);
        home_gw_item_tv06 = findView(R.id.home_gw_item_tv06);
        home_gw_item_tv07 = findView(R.id.home_gw_item_tv07);
        home_gw_item_tv08 = findView(R.id.home_gw_item_tv08);
        context_ll = findView(R.id.context_ll);
        banner_home = findView(R.id.banner_home);
        // These five views are looked up only for their clicks and are never stored; onClick
        // handles each of their ids by opening an activity.
        findView(R.id.guwen_more,true);
        findView(R.id.xiupu_more,true);
        findView(R.id.new_01,true);
        findView(R.id.new_02,true);
        findView(R.id.home_zibei_zipai,true);
        tvBanner = findView(R.id.tv_banner);

        // Only pull-down refresh is used; load-more is turned off, so the list never pages.
        refresh.setHeaderView(ComUtil.refresh(getActivity()));
        refresh.setEnableLoadmore(false);
        // A pull re-requests the index; the header is closed again in the index observer, which
        // calls finishRefreshing on every status it receives.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                mainIndex();
            }
        });
        // Paints any index already cached from an earlier load so the screen is not blank while
        // the new request runs.
        initDataView();
    }


    private void initDataView(){
        // Shows whatever index is already cached. The index itself is requested once the view
        // model is set up (end of onInitViewModel) and again on each pull-down refresh.
        if(ContextUtil.surnameIndex!=null) {
            // An empty notice list empties the text banner too, so no removed notice is left to tap.
            if (ContextUtil.surnameIndex.notice_list != null) {
                // Titles are collected in the same order as notice_list, so a banner position can
                // index straight back into that list.
                List<String> list = new ArrayList<>();
                for (SurnameNotice s : ContextUtil.surnameIndex.notice_list) {
                    list.add(s.title);
                }
                tvBanner.setDatas(list);
                final List<SurnameNotice> notices = ContextUtil.surnameIndex.notice_list;
                tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
                    @Override
                    public void onItemClick(String data, int position) {
                        // The position matches the titles list built above from these notices,
                        // whatever index a later refresh brings.
                        toWeb(notices.get(position).title, notices.get(position).content_url);
                    }
                });
            }
            // The further-entries list and the eight slots are each repainted only when the index
            // carries them; a missing list leaves that section as it was.
            if (ContextUtil.surnameIndex.xp_list != null) {
                setDataViewXp(ContextUtil.surnameIndex.xp_list);
            }


            if (ContextUtil.surnameIndex.gw_list != null) {
                setDataView(ContextUtil.surnameIndex.gw_list);
            }

            // Each carousel image is the ad_file of one banner entry; for three entries, pages 0
            // to 2 map to banner.get(0) to banner.get(2), which OnBannerClick relies on.
            if (ContextUtil.surnameIndex.banner != null) {
                List<String> list = new ArrayList<>();
                for (SurnameBanner s : ContextUtil.surnameIndex.banner) {
                    list.add(s.ad_file);
                }
                //设置banner样式
                banner_home.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                //设置图片加载器
                banner_home.setImageLoader(new MyLoader());
                //设置图片集合
                banner_home.setImages(list);
                //设置banner动画效果
                banner_home.setBannerAnimation(Transformer.Default);
                //设置轮播间隔
                banner_home.setDelayTime(3000);
                //设置是否自动轮播
                banner_home.isAutoPlay(true);
                //设置指示器的位置
                banner_home.setIndicatorGravity(BannerConfig.CENTER)
                        //设置banner点击事件
                        .setOnBannerListener(this)
                        //启动轮播图
                        .start();
            }

        }
    }


    /**
     * Carousel image loader; the cast holds because setImages is only given the String ad_file
     * values.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load((String) path).into(imageView);
        }
    }


    /**
     * Rebuilds the vertical list from scratch: one inflated surname_home_item row per entry,
     * showing image, title and description, and opening the entry's URL on tap.
     */
    private void setDataViewXp(List<SurnameGuWenDetail> xp_list){
        // Clearing first means a null or empty list leaves the section empty rather than showing
        // rows from the previous index.
        context_ll.removeAllViews();
        if(xp_list!=null && xp_list.size()>0){
            for (final SurnameGuWenDetail detail:xp_list){

                // Inflated with a null parent, so the row is attached only by the addView call
                // below.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.surname_home_item,null);
                SelectableRoundedImageView select_iv = view.findViewById(R.id.a_iv);
                TextView name_tv = view.findViewById(R.id.name_tv);
                TextView wx_chat_no = view.findViewById(R.id.wx_chat_no);
                Glide.with(getActivity()).load(detail.image).into(select_iv);
                name_tv.setText(detail.title);
                wx_chat_no.setText(detail.description);
                // Each row's listener captures its own final entry, so taps need no index lookup.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toWeb(detail.title,detail.content_url);
                    }
                });
                context_ll.addView(view);

            }
        }

    }


    /**
     * Pull-down container; its header is set in onInitView and closed by the index observer.
     */
    private TwinklingRefreshLayout refresh;
    /**
     * Fills the eight fixed slots from the first eight entries and remembers the list in gw_list
     * for onClick.
     */
    private void setDataView(List<SurnameGuWenDetail> list){
        // Stored before painting so that a slot tap looks up its entry in the very list that was
        // shown.
        gw_list = list;
        // All slots are hidden first and only those with an entry are shown again, so a shorter
        // list clears the leftovers; INVISIBLE keeps each hidden slot's space in the layout.
        home_gw_item_01.setVisibility(View.INVISIBLE);
        home_gw_item_02.setVisibility(View.INVISIBLE);
        home_gw_item_03.setVisibility(View.INVISIBLE);
        home_gw_item_04.setVisibility(View.INVISIBLE);
        home_gw_item_05.setVisibility(View.INVISIBLE);
        home_gw_item_06.setVisibility(View.INVISIBLE);
        home_gw_item_07.setVisibility(View.INVISIBLE);
        home_gw_item_08.setVisibility(View.INVISIBLE);
        if(list!=null && list.size()>0){

            // For three entries, slots 01 to 03 become visible and 04 to 08 stay hidden; entries
            // from index 8 onward match no case and are not shown.
            for(int i=0;i<list.size();i++){
                SurnameGuWenDetail s = list.get(i);
                switch (i){
                    case 0:
                        home_gw_item_01.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(s.image).into(home_gw_item_sv01);
                        home_gw_item_tv01.setText(s.title);
                        break;
                    case 1:
                        home_gw_item_02.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(s.image).into(home_gw_item_sv02);
                        home_gw_item_tv02.setText(s.title);
                        break;
                    case 2:
                        home_gw_item_03.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(s.image).into(home_gw_item_sv03);
                        home_gw_item_tv03.setText(s.title);
                        break;
                    case 3:
                        home_gw_item_04.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(s.image).into(home_gw_item_sv04);
                        home_gw_item_tv04.setText(s.title);
                        break;
                    case 4:
                        home_gw_item_05.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(s.image).into(home_gw_item_sv05);
                        home_gw_item_tv05.setText(s.title);
                        break;
                    case 5:
                        home_gw_item_06.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(s.image).into(home_gw_item_sv06);
                        home_gw_item_tv06.setText(s.title);
                        break;
                    case 6:
                        home_gw_item_07.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(s.image).into(home_gw_item_sv07);
                        home_gw_item_tv07.setText(s.title);
                        break;
                    case 7:
                        home_gw_item_08.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(s.image).into(home_gw_item_sv08);
                        home_gw_item_tv08.setText(s.title);
                        break;
                }
            }
        }

    }

    /**
     * The eight slot containers, one per position 0 to 7 of gw_list, whose ids onClick uses to
     * choose the entry.
     */
    private LinearLayout home_gw_item_03;
    private LinearLayout home_gw_item_04;
    private LinearLayout home_gw_item_06;
    private LinearLayout home_gw_item_07;
    private LinearLayout home_gw_item_08;
    private LinearLayout home_gw_item_01;
    private LinearLayout home_gw_item_02;
    private LinearLayout home_gw_item_05;
    private SelectableRoundedImageView home_gw_item_sv01;
    private SelectableRoundedImageView home_gw_item_sv02;
    private SelectableRoundedImageView home_gw_item_sv03;
    private SelectableRoundedImageView home_gw_item_sv04;
    private SelectableRoundedImageView home_gw_item_sv05;
    private SelectableRoundedImageView home_gw_item_sv06;
    private SelectableRoundedImageView home_gw_item_sv07;
    private SelectableRoundedImageView home_gw_item_sv08;
    private TextView home_gw_item_tv01;
    private TextView home_gw_item_tv02;
    private TextView home_gw_item_tv03;
    private TextView home_gw_item_tv04;
    private TextView home_gw_item_tv05;
    private TextView home_gw_item_tv06;
    private TextView home_gw_item_tv07;
    private TextView home_gw_item_tv08;

    /**
     * Last list passed to setDataView; onClick reads slot entries from here by fixed position.
     */
    private List<SurnameGuWenDetail> gw_list;
    /**
     * Handles every tap routed through the fragment: five ids open a section activity, and the
     * eight slot ids open the matching gw_list entry in the web view.
     */
    @Override
    protected void onClick(View v, int id) {
        // Stays null for the slot taps, which start their own activity inside toWeb, so the shared
        // startActivity below runs only for the five section ids.
        Intent intent = null;
        switch (id){
            case R.id.home_zibei_zipai:
                intent = new Intent(getActivity(), SurnameHomeZiBeiActivity.class);
                break;
            case R.id.new_01:
                intent = new Intent(getActivity(), SurnameHomeNewActivity.class);
                break;
            case R.id.new_02:
                intent = new Intent(getActivity(), SurnameHomeNew2Activity.class);
                break;
            case R.id.xiupu_more:
                intent = new Intent(getActivity(), SurnameXiuPuActivity.class);
                break;
            case R.id.guwen_more:
                intent = new Intent(getActivity(), SurnameGuWenActivity.class);
                break;
            // Slot 01 maps to gw_list index 0 and so on up to slot 08 at index 7, the same
            // positions setDataView used to fill them.
            case R.id.home_gw_item_01:
                toWeb(gw_list.get(0).title,gw_list.get(0).content_url);
                break;
            case R.id.home_gw_item_02:
                toWeb(gw_list.get(1).title,gw_list.get(1).content_url);
                break;
            case R.id.home_gw_item_03:
                toWeb(gw_list.get(2).title,gw_list.get(2).content_url);
                break;
            case R.id.home_gw_item_04:
                toWeb(gw_list.get(3).title,gw_list.get(3).content_url);
                break;
            case R.id.home_gw_item_05:
                toWeb(gw_list.get(4).title,gw_list.get(4).content_url);
                break;
            case R.id.home_gw_item_06:
                toWeb(gw_list.get(5).title,gw_list.get(5).content_url);
                break;
            case R.id.home_gw_item_07:
                toWeb(gw_list.get(6).title,gw_list.get(6).content_url);
                break;
            case R.id.home_gw_item_08:
                toWeb(gw_list.get(7).title,gw_list.get(7).content_url);
                break;
        }
        if(intent!=null){
            startActivity(intent);
        }

    }


    /**
     * Scoped to this fragment by ViewModelProviders.of(this), so it lives as long as the fragment
     * and is shared by the three observers below.
     */
    private SurnameViewModel surnameViewModel;

    /**
     * Forwards the request parameters unchanged; its result arrives through the getMainGuWen
     * observer, which repaints the eight slots.
     */
    private void mainGuWen(HashMap<String, Object> params){
        surnameViewModel.mainGuWen(params);
    }

    /**
     * Forwards the request parameters unchanged; its result arrives through the getMainXiuPu
     * observer, which rebuilds the vertical list.
     */
    private void mainXiuPu(HashMap<String, Object> params){
        surnameViewModel.mainXiuPu(params);
    }

    /**
     * Attaches all three observers first and only then sends the first index request, so its
     * result has a receiver.
     */
    @Override
    protected void onInitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // All three observers share one shape: SUCCESS dismisses the loading dialog and hands the
        // repaint to the callback passed to dismissLoadingDialog, LOADING shows the dialog, and
        // any other status dismisses it and shows the message as a toast.
        surnameViewModel.getMainGuWen().observe(this, new Observer<Resource<SurnameGuWenDetailData>>() {
            @Override
            public void onChanged(final Resource<SurnameGuWenDetailData> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if(resource.data!=null){
                                setDataView(resource.data.list);
                            }
                        }
                    });
                } else if(resource.status == Status.LOADING){
                    showLoadingDialog(R.string.uchat_net_load);
                }else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.message);
                        }
                    });
                }
            }
        });

        // Same handling as the slot observer, but the data goes to the vertical list.
        surnameViewModel.getMainXiuPu().observe(this, new Observer<Resource<SurnameGuWenDetailData>>() {
            @Override
            public void onChanged(final Resource<SurnameGuWenDetailData> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if(resource.data!=null){
                                setDataViewXp(resource.data.list);
                            }
                        }
                    });
                } else if(resource.status == Status.LOADING){
                    showLoadingDialog(R.string.uchat_net_load);
                }else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.message);
                        }
                    });
                }
            }
        });

        surnameViewModel.getMainIndex().observe(this, new Observer<Resource<SurnameIndex>>() {
            @Override
            public void onChanged(final Resource<SurnameIndex> resource) {
                // Called before checking the status, so the refresh header closes whether the load
                // succeeded, failed or is still loading.
                refresh.finishRefreshing();
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if(resource.data!=null){
                                // The new index replaces the shared cached copy, and initDataView
                                // then repaints every section from it; a null payload keeps the
                                // old copy on screen.
                                ContextUtil.surnameIndex = resource.data;
                                initDataView();
                            }
                        }
                    });
                } else if(resource.status == Status.LOADING){
                    showLoadingDialog(R.string.uchat_net_load);
                }else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.message);
                        }
                    });
                }
            }
        });
        mainIndex();
    }

    /**
     * Sends the index request; the answer comes back through the getMainIndex observer.
     */
    private void mainIndex(){
        surnameViewModel.mainIndex();
    }

    /**
     * Layout inflated for this fragment; every id looked up in onInitView comes from it.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_home;
    }

    /**
     * The position indexes banner directly because the carousel's images were built from that list
     * in the same order.
     */
    @Override
    public void OnBannerClick(int position) {
        // Reads the current cached index, which a refresh may have replaced since the carousel was
        // filled.
        if(ContextUtil.surnameIndex!=null && ContextUtil.surnameIndex.banner!=null){
            toWeb(ContextUtil.surnameIndex.banner.get(position).ad_name, ContextUtil.surnameIndex.banner.get(position).ad_url);
        }
    }

    /**
     * Shared exit to the in-app web view for notices, slots, list rows and carousel pages.
     */
    private void toWeb(String title,String url){
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        // The web view reads these two extras under the keys "title" and "url".
        i.putExtra("title",title);
        i.putExtra("url", url);
        startActivity(i);
    }
}
