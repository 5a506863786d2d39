/*
 * Holds one MediatorLiveData per server call that screens observe, plus a 60-second countdown for
 * the SMS code. Each trigger asks SurnameTask for a fresh LiveData and hands it to route. route
 * detaches the source the previous call attached, so only the latest request's values reach
 * observers. The sources map is the state shared by every trigger, recording which source
 * currently feeds each mediator. Screens get a LiveData from a getter, observe it, and then
 * trigger. Because LiveData replays its latest value to a newly active observer, the order between
 * observing and triggering only decides when the value is seen.
 */
package com.pellevel.hongapp.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.surname.CreateF;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.JiazuHomeData;
import com.pellevel.hongapp.model.surname.SurnameCemeteryData;
import com.pellevel.hongapp.model.surname.SurnameConfig;
import com.pellevel.hongapp.model.surname.SurnameDieDataInfo;
import com.pellevel.hongapp.model.surname.SurnameFamilyTreeDataData;
import com.pellevel.hongapp.model.surname.SurnameFriendInfoData;
import com.pellevel.hongapp.model.surname.SurnameGuWenDetailData;
import com.pellevel.hongapp.model.surname.SurnameHomeNewsData;
import com.pellevel.hongapp.model.surname.SurnameHomeZiBeiZiPai;
import com.pellevel.hongapp.model.surname.SurnameHomeZiBeiZiPaiData;
import com.pellevel.hongapp.model.surname.SurnameIndex;
import com.pellevel.hongapp.model.surname.SurnameMemberInfo;
import com.pellevel.hongapp.model.surname.SurnameMineTaskDetails;
import com.pellevel.hongapp.model.surname.SurnameServices;
import com.pellevel.hongapp.model.surname.SurnameShopData;
import com.pellevel.hongapp.model.surname.SurnameShopDetailsData;
import com.pellevel.hongapp.model.surname.SurnameTaskData;
import com.pellevel.hongapp.model.surname.SurnameTaskListData;
import com.pellevel.hongapp.model.surname.SurnameUserData;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.model.surname.SurnameYaoQing;
import com.pellevel.hongapp.model.surname.ZiBeiInfo;
import com.pellevel.hongapp.model.surname.ZiBeiJiazu;
import com.pellevel.hongapp.task.SurnameTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screens' one view model. Each getter returns the same LiveData for the model's lifetime;
 * each trigger sends its request again and routes the answer into that LiveData, in place of the
 * previous request's.
 */
public class SurnameViewModel extends AndroidViewModel {
    /**
     * Created once per model from the application. Every trigger below obtains its request
     * LiveData from it.
     */
    private final SurnameTask task;
    /**
     * Maps each mediator to the source currently feeding it. Only route reads and writes it, and
     * it holds at most one entry per mediator, since put replaces the old value.
     */
    private final Map<MediatorLiveData<?>, LiveData<?>> sources = new HashMap<>();
    /**
     * Seconds left before another SMS code may be requested. It is set by the timer, not by a
     * request, so it is a plain MutableLiveData with no route entry.
     */
    private final MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();
    /**
     * The running timer, kept so a restart or onCleared can cancel it; null until the first
     * startCodeCountDown.
     */
    private CountDownTimer codeTimer;

    /**
     * Each mediator from here to the end of the list backs exactly one getter. They start with no
     * value, so observers receive nothing until the matching trigger's source emits.
     */
    private final MediatorLiveData<Resource<String>> mobileSend = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameUserData>> mobileRegister = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameUserData>> mobileLogin = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameUserData>> upDateUserInfoMe = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameShopData>> mainShop = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameShopDetailsData>> mainShopDetails = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainAbout = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainDownLoad = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<SurnameServices>>> mainServices = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> uploadImage = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameUserInfo>> upDateUserInfo = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameGuWenDetailData>> mainGuWen = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameGuWenDetailData>> mainXiuPu = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameIndex>> mainIndex = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameConfig>> mainConfig = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<CreateF>>> mainCreateFamily = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<JiazuHomeData>> mainCreateFamilyHome = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<JiazuHome>>> mainCreateFamilyStatus = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<JiazuHome>> mainFamilyInfo = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<ZiBeiJiazu>>> mainZiBeiZhongxin = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<ZiBeiInfo>>> mainZiBeiAdd = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<ZiBeiInfo>>> mainZiBeiUpdate = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<ZiBeiInfo>>> mainZiBeiInfo = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<ZiBeiInfo>>> mainZiBeiDel = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameTaskData>> mainTaskIndex = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameTaskListData>> mainTaskList = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<com.pellevel.hongapp.model.surname.SurnameTask>> mainTaskDetails = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> mainTaskReceive = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<com.pellevel.hongapp.model.surname.SurnameTask>>> mainTaskMine = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameMineTaskDetails>> mainTaskMineDetails = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainTaskMineDetailsAddImages = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameUserInfo>> mainTaskMineShiming = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainFriendCount = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameFriendInfoData>> mainFriendFirst = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameFriendInfoData>> mainFriendSecond = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameHomeNewsData>> mainHomeNew = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameHomeZiBeiZiPaiData>> mainHomeZiBei = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<SurnameHomeZiBeiZiPai>>> mainHomeZiBeiSearch = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainReset = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameYaoQing>> mainYaoQing = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameFamilyTreeDataData>> mainFamilyTree = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainAddMember = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainAddMemberUpdate = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameMemberInfo>> mainMemberInfo = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainMemberUpdateProfile = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainMemberDel = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameCemeteryData>> mainFamilyCemetery = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SurnameDieDataInfo>> mainFamilyCemeteryInfo = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainMusic = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainMessageSend = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainBuyOblation = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> mainBuyPassword = new MediatorLiveData<>();

    public SurnameViewModel(@NonNull Application application) {
        super(application);
        task = new SurnameTask(application);
    }

    /**
     * put returns the source that fed this mediator before, and it is detached before the new one
     * is attached. Without that, an older request answering late would overwrite a newer answer on
     * the same mediator.
     */
    private <T> void route(MediatorLiveData<T> target, LiveData<T> source) {
        LiveData<?> previous = sources.put(target, source);
        if (previous != null) {
            target.removeSource(previous);
        }
        // Values are forwarded unchanged. A MediatorLiveData only listens to its sources while it
        // has an active observer, and once one attaches it receives the source's latest value.
        target.addSource(source, target::setValue);
    }

    /**
     * Counts the SMS code's 60 seconds down, one value a second, and ends on 0.
     */
    public void startCodeCountDown() {
        // A repeated call restarts the count at 60 instead of leaving two timers writing the same
        // LiveData.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        // Runs 60 000 ms with a tick every 1000 ms. start() returns the timer itself, so the field
        // holds the running instance.
        codeTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the first tick shows 60, not 59. For example, 59 998 ms left gives
                // (59 998 + 999) / 1000 = 60, and 1 ms left gives 1.
                codeCountDown.setValue((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // With rounding up, onTick never produces 0 while time remains, so the finish
                // callback supplies the final 0.
                codeCountDown.setValue(0);
            }
        }.start();
    }

    public LiveData<Integer> getCodeCountDown() {
        return codeCountDown;
    }

    @Override
    protected void onCleared() {
        // Cancels the timer when the model is cleared; otherwise it would keep ticking and setting
        // codeCountDown after the screens using this model have gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    public void mobileSend(HashMap<String, Object> map) {
        // The caller's map goes to the task as the request parameters, as given. Calling again
        // while a send is pending detaches the pending one, so only the newest answer is
        // delivered.
        route(mobileSend, task.mobileSend(map));
    }

    public LiveData<Resource<String>> getMobileSend() {
        // Getters return the mediator typed as LiveData, so screens can observe it but not set
        // values on it.
        return mobileSend;
    }

    public void mobileRegister(HashMap<String, Object> map) {
        route(mobileRegister, task.mobileRegister(map));
    }

    public LiveData<Resource<SurnameUserData>> getMobileRegister() {
        return mobileRegister;
    }

    public void mobileLogin(HashMap<String, Object> map) {
        // Two quick login taps send two requests, but getMobileLogin observers only ever see the
        // second answer.
        route(mobileLogin, task.mobileLogin(map));
    }

    public LiveData<Resource<SurnameUserData>> getMobileLogin() {
        return mobileLogin;
    }

    public void upDateUserInfoMe() {
        // Sends no parameters from here; the task builds this request from its own inputs.
        route(upDateUserInfoMe, task.upDateUserInfoMe());
    }

    public LiveData<Resource<SurnameUserData>> getUpDateUserInfoMe() {
        return upDateUserInfoMe;
    }

    public void mainShop(HashMap<String, Object> map) {
        route(mainShop, task.mainShop(map));
    }

    public LiveData<Resource<SurnameShopData>> getMainShop() {
        return mainShop;
    }

    public void mainShopDetails(HashMap<String, Object> map) {
        route(mainShopDetails, task.mainShopDetails(map));
    }

    public LiveData<Resource<SurnameShopDetailsData>> getMainShopDetails() {
        return mainShopDetails;
    }

    public void mainAbout() {
        // A new empty map per call serves as the parameters for this request, as it does for
        // mainDownLoad and mainServices below.
        route(mainAbout, task.mainAbout(new HashMap<>()));
    }

    public LiveData<Resource<String>> getMainAbout() {
        return mainAbout;
    }

    public void mainDownLoad() {
        route(mainDownLoad, task.mainDownLoad(new HashMap<>()));
    }

    public LiveData<Resource<String>> getMainDownLoad() {
        return mainDownLoad;
    }

    public void mainServices() {
        route(mainServices, task.mainServices(new HashMap<>()));
    }

    public LiveData<Resource<List<SurnameServices>>> getMainServices() {
        return mainServices;
    }

    public void uploadImage(Uri fileUri) {
        // Takes a file Uri instead of a parameter map; the answer arrives as a Resource of String
        // like the other text-valued calls.
        route(uploadImage, task.uploadImage(fileUri));
    }

    public LiveData<Resource<String>> getUploadImage() {
        return uploadImage;
    }

    public void upDateUserInfo(HashMap<String, Object> map) {
        route(upDateUserInfo, task.upDateUserInfo(map));
    }

    public LiveData<Resource<SurnameUserInfo>> getUpDateUserInfo() {
        return upDateUserInfo;
    }

    public void mainGuWen(HashMap<String, Object> map) {
        route(mainGuWen, task.mainGuWen(map));
    }

    public LiveData<Resource<SurnameGuWenDetailData>> getMainGuWen() {
        return mainGuWen;
    }

    public void mainXiuPu(HashMap<String, Object> map) {
        route(mainXiuPu, task.mainXiuPu(map));
    }

    public LiveData<Resource<SurnameGuWenDetailData>> getMainXiuPu() {
        return mainXiuPu;
    }

    public void mainIndex() {
        // Has no parameters, like mainConfig and mainCreateFamilyHome below.
        route(mainIndex, task.mainIndex());
    }

    public LiveData<Resource<SurnameIndex>> getMainIndex() {
        return mainIndex;
    }

    public void mainConfig() {
        route(mainConfig, task.mainConfig());
    }

    public LiveData<Resource<SurnameConfig>> getMainConfig() {
        return mainConfig;
    }

    public void mainCreateFamily(HashMap<String, Object> map) {
        route(mainCreateFamily, task.mainCreateFamily(map));
    }

    public LiveData<Resource<List<CreateF>>> getMainCreateFamily() {
        return mainCreateFamily;
    }

    public void mainCreateFamilyHome() {
        route(mainCreateFamilyHome, task.mainCreateFamilyHome());
    }

    public LiveData<Resource<JiazuHomeData>> getMainCreateFamilyHome() {
        return mainCreateFamilyHome;
    }

    public void mainCreateFamilyStatus(HashMap<String, Object> map) {
        // Status and info requests each feed their own mediator, so a screen watching one never
        // receives the other's answers.
        route(mainCreateFamilyStatus, task.mainCreateFamilyStatus(map));
    }

    public LiveData<Resource<List<JiazuHome>>> getMainCreateFamilyStatus() {
        return mainCreateFamilyStatus;
    }

    public void mainFamilyInfo(HashMap<String, Object> map) {
        route(mainFamilyInfo, task.mainFamilyInfo(map));
    }

    public LiveData<Resource<JiazuHome>> getMainFamilyInfo() {
        return mainFamilyInfo;
    }

    public void mainZiBeiZhongxin() {
        // Used by the family list screen right after it starts observing. Calling it again sends a
        // new request, whose Resources arrive through the same LiveData.
        route(mainZiBeiZhongxin, task.mainZiBeiZhongxin());
    }

    public LiveData<Resource<List<ZiBeiJiazu>>> getMainZiBeiZhongxin() {
        return mainZiBeiZhongxin;
    }

    public void mainZiBeiAdd(HashMap<String, Object> map) {
        // Add, update, info and delete share the result type List<ZiBeiInfo> but have separate
        // mediators. Observing one of them never delivers the answers to the others.
        route(mainZiBeiAdd, task.mainZiBeiAdd(map));
    }

    public LiveData<Resource<List<ZiBeiInfo>>> getMainZiBeiAdd() {
        return mainZiBeiAdd;
    }

    public void mainZiBeiUpdate(HashMap<String, Object> map) {
        route(mainZiBeiUpdate, task.mainZiBeiUpdate(map));
    }

    public LiveData<Resource<List<ZiBeiInfo>>> getMainZiBeiUpdate() {
        return mainZiBeiUpdate;
    }

    public void mainZiBeiInfo(HashMap<String, Object> map) {
        route(mainZiBeiInfo, task.mainZiBeiInfo(map));
    }

    public LiveData<Resource<List<ZiBeiInfo>>> getMainZiBeiInfo() {
        return mainZiBeiInfo;
    }

    public void mainZiBeiDel(HashMap<String, Object> map) {
        route(mainZiBeiDel, task.mainZiBeiDel(map));
    }

    public LiveData<Resource<List<ZiBeiInfo>>> getMainZiBeiDel() {
        return mainZiBeiDel;
    }

    public void mainTaskIndex() {
        route(mainTaskIndex, task.mainTaskIndex());
    }

    public LiveData<Resource<SurnameTaskData>> getMainTaskIndex() {
        return mainTaskIndex;
    }

    public void mainTaskList(HashMap<String, Object> map) {
        route(mainTaskList, task.mainTaskList(map));
    }

    public LiveData<Resource<SurnameTaskListData>> getMainTaskList() {
        return mainTaskList;
    }

    public void mainTaskDetails(HashMap<String, Object> map) {
        route(mainTaskDetails, task.mainTaskDetails(map));
    }

    public LiveData<Resource<com.pellevel.hongapp.model.surname.SurnameTask>> getMainTaskDetails() {
        return mainTaskDetails;
    }

    public void mainTaskReceive(HashMap<String, Object> map) {
        // Typed as Object, so the answer's data is passed on without a model class and observers
        // mostly rely on the status.
        route(mainTaskReceive, task.mainTaskReceive(map));
    }

    public LiveData<Resource<Object>> getMainTaskReceive() {
        return mainTaskReceive;
    }

    public void mainTaskMine(HashMap<String, Object> map) {
        route(mainTaskMine, task.mainTaskMine(map));
    }

    public LiveData<Resource<List<com.pellevel.hongapp.model.surname.SurnameTask>>> getMainTaskMine() {
        return mainTaskMine;
    }

    public void mainTaskMineDetails(HashMap<String, Object> map) {
        route(mainTaskMineDetails, task.mainTaskMineDetails(map));
    }

    public LiveData<Resource<SurnameMineTaskDetails>> getMainTaskMineDetails() {
        return mainTaskMineDetails;
    }

    public void mainTaskMineDetailsAddImages(HashMap<String, Object> map) {
        route(mainTaskMineDetailsAddImages, task.mainTaskMineDetailsAddImages(map));
    }

    public LiveData<Resource<String>> getMainTaskMineDetailsAddImages() {
        return mainTaskMineDetailsAddImages;
    }

    public void mainTaskMineShiming(HashMap<String, Object> map) {
        // Answers with a SurnameUserInfo, the same type as upDateUserInfo, through a separate
        // mediator.
        route(mainTaskMineShiming, task.mainTaskMineShiming(map));
    }

    public LiveData<Resource<SurnameUserInfo>> getMainTaskMineShiming() {
        return mainTaskMineShiming;
    }

    public void mainFriendCount() {
        // Has no parameters, unlike the two friend lists below.
        route(mainFriendCount, task.mainFriendCount());
    }

    public LiveData<Resource<String>> getMainFriendCount() {
        return mainFriendCount;
    }

    public void mainFriendFirst(HashMap<String, Object> map) {
        // The first and second friend lists share a type but not a mediator. Loading one does not
        // replace the other's request in route.
        route(mainFriendFirst, task.mainFriendFirst(map));
    }

    public LiveData<Resource<SurnameFriendInfoData>> getMainFriendFirst() {
        return mainFriendFirst;
    }

    public void mainFriendSecond(HashMap<String, Object> map) {
        route(mainFriendSecond, task.mainFriendSecond(map));
    }

    public LiveData<Resource<SurnameFriendInfoData>> getMainFriendSecond() {
        return mainFriendSecond;
    }

    public void mainHomeNew(HashMap<String, Object> map) {
        route(mainHomeNew, task.mainHomeNew(map));
    }

    public LiveData<Resource<SurnameHomeNewsData>> getMainHomeNew() {
        return mainHomeNew;
    }

    public void mainHomeZiBei(HashMap<String, Object> map) {
        route(mainHomeZiBei, task.mainHomeZiBei(map));
    }

    public LiveData<Resource<SurnameHomeZiBeiZiPaiData>> getMainHomeZiBei() {
        return mainHomeZiBei;
    }

    public void mainHomeZiBeiSearch(HashMap<String, Object> map) {
        // Search results arrive on their own mediator, so a search does not replace the data
        // observed through getMainHomeZiBei.
        route(mainHomeZiBeiSearch, task.mainHomeZiBeiSearch(map));
    }

    public LiveData<Resource<List<SurnameHomeZiBeiZiPai>>> getMainHomeZiBeiSearch() {
        return mainHomeZiBeiSearch;
    }

    public void mainReset(HashMap<String, Object> map) {
        route(mainReset, task.mainReset(map));
    }

    public LiveData<Resource<String>> getMainReset() {
        return mainReset;
    }

    public void mainYaoQing() {
        // Has no parameters.
        route(mainYaoQing, task.mainYaoQing());
    }

    public LiveData<Resource<SurnameYaoQing>> getMainYaoQing() {
        return mainYaoQing;
    }

    public void mainFamilyTree(HashMap<String, Object> map) {
        route(mainFamilyTree, task.mainFamilyTree(map));
    }

    public LiveData<Resource<SurnameFamilyTreeDataData>> getMainFamilyTree() {
        return mainFamilyTree;
    }

    public void mainAddMember(HashMap<String, Object> map) {
        // Adding a member and updating one are separate requests with separate mediators, both
        // answering with a String.
        route(mainAddMember, task.mainAddMember(map));
    }

    public LiveData<Resource<String>> getMainAddMember() {
        return mainAddMember;
    }

    public void mainAddMemberUpdate(HashMap<String, Object> map) {
        route(mainAddMemberUpdate, task.mainAddMemberUpdate(map));
    }

    public LiveData<Resource<String>> getMainAddMemberUpdate() {
        return mainAddMemberUpdate;
    }

    public void mainMemberInfo(HashMap<String, Object> map) {
        route(mainMemberInfo, task.mainMemberInfo(map));
    }

    public LiveData<Resource<SurnameMemberInfo>> getMainMemberInfo() {
        return mainMemberInfo;
    }

    public void mainMemberUpdateProfile(HashMap<String, Object> map) {
        route(mainMemberUpdateProfile, task.mainMemberUpdateProfile(map));
    }

    public LiveData<Resource<String>> getMainMemberUpdateProfile() {
        return mainMemberUpdateProfile;
    }

    public void mainMemberDel(HashMap<String, Object> map) {
        // As with every trigger, a second delete before the first answers detaches the first, and
        // its result is never delivered.
        route(mainMemberDel, task.mainMemberDel(map));
    }

    public LiveData<Resource<String>> getMainMemberDel() {
        return mainMemberDel;
    }

    public void mainFamilyCemetery(HashMap<String, Object> map) {
        route(mainFamilyCemetery, task.mainFamilyCemetery(map));
    }

    public LiveData<Resource<SurnameCemeteryData>> getMainFamilyCemetery() {
        return mainFamilyCemetery;
    }

    public void mainFamilyCemeteryInfo(HashMap<String, Object> map) {
        // The cemetery list and a single cemetery entry are fetched by separate triggers, each
        // kept on its own mediator.
        route(mainFamilyCemeteryInfo, task.mainFamilyCemeteryInfo(map));
    }

    public LiveData<Resource<SurnameDieDataInfo>> getMainFamilyCemeteryInfo() {
        return mainFamilyCemeteryInfo;
    }

    public void mainMusic(HashMap<String, Object> map) {
        route(mainMusic, task.mainMusic(map));
    }

    public LiveData<Resource<String>> getMainMusic() {
        return mainMusic;
    }

    public void mainMessageSend(HashMap<String, Object> map) {
        route(mainMessageSend, task.mainMessageSend(map));
    }

    public LiveData<Resource<String>> getMainMessageSend() {
        return mainMessageSend;
    }

    public void mainBuyOblation(HashMap<String, Object> map) {
        // Purchase calls follow the same route pattern. A pending purchase request is detached
        // from the mediator by the next call, though it was already sent.
        route(mainBuyOblation, task.mainBuyOblation(map));
    }

    public LiveData<Resource<String>> getMainBuyOblation() {
        return mainBuyOblation;
    }

    public void mainBuyPassword(HashMap<String, Object> map) {
        route(mainBuyPassword, task.mainBuyPassword(map));
    }

    public LiveData<Resource<String>> getMainBuyPassword() {
        // Returns the same mediator for the model's whole life, so an observer attached once keeps
        // receiving every later mainBuyPassword answer.
        return mainBuyPassword;
    }
}
