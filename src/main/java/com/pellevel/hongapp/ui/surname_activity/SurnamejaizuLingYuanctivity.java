/*
 * Shows a memorial page for one deceased family member, with background music, offerings, messages
 * and sharing. onCreate reads the family from shared preferences and the cemetery entry from the
 * intent, starts a default track, looks up the views and registers observers on SurnameViewModel,
 * and each onResume then requests the page data with those ids. The success observer fills the
 * header, the offering rows, the message list, the gift records and the tribute images, and
 * switches to the track the data names. Sending a message and choosing music go through the same
 * view model, while sharing goes through the share SDK. The player field and the muted flag
 * together decide what plays.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.mob.MobSDK;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.ShareBottomDialog;
import com.pellevel.hongapp.customizedialog.SurnameMusicDialog;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.SurnameCemetery;
import com.pellevel.hongapp.model.surname.SurnameDieDataInfo;
import com.pellevel.hongapp.model.surname.SurnameDieInfo;
import com.pellevel.hongapp.model.surname.SurnameMessageLiuYan;
import com.pellevel.hongapp.model.surname.SurnameOblation;
import com.pellevel.hongapp.model.surname.SurnameOblationGist;
import com.pellevel.hongapp.ui.BaseActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameJiNianAdapter;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;
import java.util.List;

public class SurnamejaizuLingYuanctivity extends BaseActivity implements View.OnClickListener, SurNameJiNianAdapter.OnItemClickListener, SurnameMusicDialog.OnDialogClickListener {

    private SurnameViewModel surnameViewModel;
    private ImageView image_iv, m_bg, mb_bg, mb_h_bg, shengyin_iv;
    private ClearWriteEditText liuyan_ct;
    private SurnameDieInfo surnameDieInfo;
    private TextView name_tv, date_tv;
    private ViewFlipper vf_flipper_top;
    private ViewFlipper vf_flipper;
    private MediaPlayer player;
    private LinearLayout xiaoxi_messages_ll, xiaoxi_messages_top_ll, lipin_ll, gongpin_ll;
    private SurnameCemetery surnameCemetery;
    private ScrollView scroll_v;
    private JiazuHome jiazuHome;
    /**
     * Last track type picked in the music dialog; the success observer of the save request passes
     * this field to setMusic, so it must be set before mainMusic is sent.
     */
    private int music = 0;//音乐
    /** Set by the sound icon: while muted no track starts, on resume or when one is chosen. */
    private boolean muted;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_jiazu_lingyuan);
        // The family and the cemetery entry supply the fid and id or mid request parameters;
        // either may be null, and then its key is left out of every request.
        jiazuHome = SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class);
        surnameCemetery = (SurnameCemetery) getIntent().getSerializableExtra("surnameCemetery");
        // A default track plays at once, before any page data arrives; setDataView may later
        // replace it with the track the server names.
        player = MediaPlayer.create(this, R.raw.ganendexin_1);
        player.start();
        // The first completion restarts the track and switches on looping. After that, looping
        // replays it and this listener is not reached again. Players created later in setMusic do
        // not get this listener.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完毕后重新开始播放
                player.start();
                player.setLooping(true);
            }
        });
        // Views are looked up before the observers are registered, since the observer callbacks
        // write to them.
        initView();
        oninitViewModel();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The music paused in onPause plays on, unless muted.
        if (player != null && !muted) {
            player.start();
        }
        // The page is fetched on each resume, so returning from the offering payment screen shows
        // fresh lists; a successful load whose track is 1 or 2 also recreates the player and
        // starts that track from the beginning.
        mainFamilyCemeteryInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No music while the screen is not shown.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Only 1 and 2 map to tracks. A null value leaves playback untouched. Any other value stops a
     * playing track and starts nothing. The new player replaces the field, and the old one is
     * released, so pause and resume act on the latest track. While muted the new track waits for
     * the sound icon.
     */
    private void setMusic(Integer track) {
        if (track != null) {
            // Only a playing track is paused and stopped; a paused one goes straight to release in
            // the matching case.
            if (player.isPlaying()) {
                player.pause();
                player.stop();
            }
            // Example: a track of 2 while the first track plays pauses and stops it, releases it,
            // creates the second track's player and starts it unless muted.
            switch (track) {
                case 1:
                    player.release();
                    player = MediaPlayer.create(this, R.raw.ganendexin_1);
                    if (!muted) {
                        player.start();
                    }
                    break;
                case 2:
                    player.release();
                    player = MediaPlayer.create(this, R.raw.jiubiederen_2);
                    if (!muted) {
                        player.start();
                    }
                    break;
            }
        }
    }

    private void initView() {
        gongpin_ll = findViewById(R.id.gongpin_ll);
        m_bg = findViewById(R.id.m_bg);
        mb_bg = findViewById(R.id.mb_bg);
        mb_h_bg = findViewById(R.id.mb_h_bg);
        liuyan_ct = findViewById(R.id.liuyan_ct);
        image_iv = findViewById(R.id.image_iv);
        scroll_v = findViewById(R.id.scroll_v);
        shengyin_iv = findViewById(R.id.shengyin_iv);
        lipin_ll = findViewById(R.id.lipin_ll);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.yinyue_huan).setOnClickListener(this);
        findViewById(R.id.send_tv).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        name_tv = findViewById(R.id.name_tv);
        date_tv = findViewById(R.id.date_tv);
        vf_flipper_top = findViewById(R.id.vf_flipper_top);
        vf_flipper = findViewById(R.id.vf_flipper);
        xiaoxi_messages_ll = findViewById(R.id.xiaoxi_messages_ll);
        xiaoxi_messages_top_ll = findViewById(R.id.xiaoxi_messages_top_ll);
        // Until the page data loads, the header shows the name, death text and avatar from the
        // intent's cemetery entry; setDataView overwrites them.
        if (surnameCemetery != null) {
            name_tv.setText(surnameCemetery.name);
            date_tv.setText(surnameCemetery.die_time_text);
            Glide.with(this).load(surnameCemetery.avatar).into(image_iv);
        }
        shengyin_iv.setOnClickListener(this);
    }

    /**
     * Keeps the loaded record for showShare, which shares nothing until it is set; a null record
     * leaves the header from initView in place. The date line joins the birth year and the death
     * text with a hyphen.
     */
    private void setDataView(SurnameDieInfo surnameDieInfo) {
        if (surnameDieInfo != null) {
            this.surnameDieInfo = surnameDieInfo;
            name_tv.setText(surnameDieInfo.name);
            date_tv.setText(surnameDieInfo.birthday_year + "-" + surnameDieInfo.die_time_text);
            Glide.with(this).load(surnameDieInfo.avatar).into(image_iv);
            Glide.with(this).load(surnameDieInfo.bg_pic).into(m_bg);
            Glide.with(this).load(surnameDieInfo.cemetery_pic).into(mb_bg);
            Glide.with(this).load(surnameDieInfo.cemetery_birthday_pic).into(mb_h_bg);
            setMusic(surnameDieInfo.music);
        }
    }

    /**
     * Rebuilds the offering row from an empty container on each load, so repeated loads don't
     * stack rows; a null or empty list leaves it empty. Each row opens SurnamePayLiPinActivity
     * with its own offering as the surnameOblation extra, because the loop variable is captured
     * separately per iteration.
     */
    private void setDataViewLiPin(List<SurnameOblation> data) {
        lipin_ll.removeAllViews();
        if (data != null && data.size() > 0) {
            for (SurnameOblation datum : data) {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_surname_lingyuan_lipin, null);
                ImageView lipin_item = view.findViewById(R.id.lipin_item);
                TextView lipin_name = view.findViewById(R.id.lipin_name);
                lipin_name.setText(datum.name);
                Glide.with(this).load(datum.image).into(lipin_item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SurnamejaizuLingYuanctivity.this, SurnamePayLiPinActivity.class).putExtra("surnameOblation",datum));
                    }
                });
                lipin_ll.addView(view);
            }
        }

    }
    /**
     * Redraws the message list as one "nickname : content" line per message, then starts the
     * flipper even when no message was added.
     */
    private void setDataViewText(List<SurnameMessageLiuYan> data) {
        xiaoxi_messages_ll.removeAllViews();
        if (data != null && data.size() > 0) {

            for (SurnameMessageLiuYan datum : data) {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_surname_lingyuan_text, null);
                TextView text_item = view.findViewById(R.id.text_item);
                text_item.setText(datum.nickname+" : "+datum.content);
                xiaoxi_messages_ll.addView(view);
            }
        }
        vf_flipper.startFlipping();
    }

    /**
     * Each gift record line is the nickname, 送, the quantity and the gift name joined with no
     * spaces, beside the gift image; for a quantity of 3 the 3 sits directly against the gift
     * name. The flipper starts whether or not any row was added.
     */
    private void setDataViewTextTop(List<SurnameOblationGist> data) {
        xiaoxi_messages_top_ll.removeAllViews();
        if (data != null && data.size() > 0) {
            for (SurnameOblationGist datum : data) {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_surname_lingyuan_text_top, null);
                TextView text_item = view.findViewById(R.id.text_item);
                ImageView iv_lipin = view.findViewById(R.id.iv_lipin);
                text_item.setText(datum.nickname + "送" + datum.quantity + datum.name);
                Glide.with(this).load(datum.image).into(iv_lipin);
                xiaoxi_messages_top_ll.addView(view);
            }
        }
        vf_flipper_top.startFlipping();
    }


    /**
     * Tribute images reuse the offering row layout but set only the image, leaving its name text
     * as the layout gives it, and the rows get no click handler. The log line prints the list
     * size, or 0 for a null list.
     */
    private void setDataViewGP(List<SurnameOblationGist> data) {
        gongpin_ll.removeAllViews();
        Log.e("TAG", "--->" + (data != null ? data.size() : 0));
        if (data != null && data.size() > 0) {
            for (SurnameOblationGist datum : data) {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_surname_lingyuan_lipin, null);
                ImageView lipin_item = view.findViewById(R.id.lipin_item);
                Glide.with(this).load(datum.image).into(lipin_item);
                gongpin_ll.addView(view);
            }
        }

    }



    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.send_tv:
                // The trimmed text is sent only when not empty, so a blank or whitespace-only
                // entry is ignored; the box is cleared only after the server accepts the message.
                String content = liuyan_ct.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    mainMessageSend(content);
                }
                break;
            case R.id.share_iv:
                showShareDialog();
                break;
            case R.id.shengyin_iv:
                // The icon toggles by the player's actual state, not by muted: a track that
                // setMusic left silent while muted is not playing, so the next tap starts it and
                // unmutes.
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                        muted = true;
                        shengyin_iv.setImageDrawable(getResources().getDrawable(R.mipmap.shengyin_vo_no));
                    } else {
                        player.start();
                        muted = false;
                        shengyin_iv.setImageDrawable(getResources().getDrawable(R.mipmap.shengyin_vo));
                    }
                }
                break;
            case R.id.yinyue_huan:
                // The dialog reports the chosen track back through onDialogMusicClick.
                new SurnameMusicDialog(this, this).show();
                break;
        }
    }

    private void showShareDialog() {
        ShareBottomDialog.Builder builder = new ShareBottomDialog.Builder();
        builder.setOnSelectPictureListener(new ShareBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(int type) {
                // Type 1 shares to WeChat; every other type goes to QQ.
                if (type == 1) {
                    showShare(Wechat.NAME);
                } else {
                    showShare(QQ.NAME);
                }
            }
        });
        builder.build().show(getSupportFragmentManager(), "select_picture_dialog");

    }

    @Override
    public void onItemClick(SurnameCemetery item) {

    }

    /**
     * Nothing is shown until setDataView has stored a record, so choosing a platform before the
     * first successful load has no effect. The same link is set on the title and as the share URL.
     */
    private void showShare(String name) {
        OnekeyShare oks = new OnekeyShare();
        if (name != null) {
            oks.setPlatform(name);
        }
        if (surnameDieInfo != null) {
            oks.setTitle(surnameDieInfo.share_title);
            oks.setTitleUrl(surnameDieInfo.share_go_url);// 标题的超链接

            oks.setText(surnameDieInfo.share_description);
            oks.setImageUrl(surnameDieInfo.share_bg);
            oks.setUrl(surnameDieInfo.share_go_url);
            oks.show(MobSDK.getContext());
        }
    }


    /**
     * Requests the page for this family (fid) and cemetery entry (id); a key whose source object
     * is null is omitted.
     */
    private void mainFamilyCemeteryInfo() {
        HashMap<String, Object> params = new HashMap<>();
        if (jiazuHome != null) {
            params.put("fid", jiazuHome.id);
        }
        if (surnameCemetery != null) {
            params.put("id", surnameCemetery.id);
        }
        mainFamilyCemeteryInfo(params);
    }

    /**
     * Saves the chosen track on the server, sending the cemetery entry's id under mid rather than
     * id.
     */
    private void mainMusic(int music) {
        HashMap<String, Object> params = new HashMap<>();
        if (jiazuHome != null) {
            params.put("fid", jiazuHome.id);
        }
        if (surnameCemetery != null) {
            params.put("mid", surnameCemetery.id);
        }
        params.put("music", music);
        mainMusic(params);
    }

    /**
     * Posts a message with the same fid and mid keys as mainMusic.
     */
    private void mainMessageSend(String content) {
        HashMap<String, Object> params = new HashMap<>();
        if (jiazuHome != null) {
            params.put("fid", jiazuHome.id);
        }
        if (surnameCemetery != null) {
            params.put("mid", surnameCemetery.id);
        }
        params.put("content", content);
        mainMessageSend(params);
    }


    /**
     * These overloads only forward to the view model; results come back through the observers set
     * up in oninitViewModel.
     */
    private void mainFamilyCemeteryInfo(HashMap<String, Object> params) {
        surnameViewModel.mainFamilyCemeteryInfo(params);
    }

    private void mainMusic(HashMap<String, Object> params) {
        surnameViewModel.mainMusic(params);
    }

    private void mainMessageSend(HashMap<String, Object> params) {
        surnameViewModel.mainMessageSend(params);
    }

    /**
     * Registers one observer per request type. Each shows a loading dialog on LOADING, dismisses
     * it before acting on SUCCESS, and shows the message as a toast for any other status. It must
     * run before the first onResume uses surnameViewModel; onCreate calls it right after initView.
     */
    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainFamilyCemeteryInfo().observe(this, new Observer<Resource<SurnameDieDataInfo>>() {
            @Override
            public void onChanged(Resource<SurnameDieDataInfo> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {
                                // All five lists come from one response and each container is
                                // cleared first, so a reload after sending a message replaces the
                                // rows instead of appending to them.
                                setDataView(resource.data.die_info);//逝者信息
                                setDataViewLiPin(resource.data.oblation_list);//礼品
                                setDataViewText(resource.data.message_list);//留言
                                setDataViewTextTop(resource.data.gist_list);//送礼记录
                                setDataViewGP(resource.data.tribute_list);//供品
                            }

                        }
                    });

                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.message);
                        }
                    });

                }
            }
        });

        surnameViewModel.getMainMusic().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // Playback changes only after the server accepts the choice; a failed
                            // save leaves the current track playing.
                            setMusic(music);
                        }
                    });

                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.message);
                        }
                    });

                }
            }
        });
        surnameViewModel.getMainMessageSend().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            liuyan_ct.setText("");
                            // Clears the input and reloads the whole page so that the new message
                            // appears in the list.
                            mainFamilyCemeteryInfo();
                        }
                    });

                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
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
    public void onDialogMusicClick(int type, String msg) {
        // Stores the type first, because the success observer reads this field and not the
        // response.
        music = type;
        mainMusic(music);
    }
}
