/*
 * Declares the Retrofit calls behind the family-name features: config, SMS codes, register and
 * login, home content, tasks, the shop, uploads, and family, member and cemetery records. Each
 * method returns LiveData of a Result wrapper, which needs a LiveData call adapter on the Retrofit
 * instance. Most POSTs are @FormUrlEncoded with a @FieldMap, and Retrofit turns each map entry
 * into a name=value form pair using the value's string form. A few calls take a prebuilt
 * RequestBody, and two GETs put their map into the query string. Methods with no parameter send a
 * POST with an empty body.
 */
package com.pellevel.hongapp.net.service;

import androidx.lifecycle.LiveData;

import com.pellevel.hongapp.model.Result;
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
import com.pellevel.hongapp.model.surname.SurnameNotice;
import com.pellevel.hongapp.model.surname.SurnameServices;
import com.pellevel.hongapp.model.surname.SurnameShopData;
import com.pellevel.hongapp.model.surname.SurnameShopDetailsData;
import com.pellevel.hongapp.model.surname.SurnameTask;
import com.pellevel.hongapp.model.surname.SurnameTaskData;
import com.pellevel.hongapp.model.surname.SurnameTaskListData;
import com.pellevel.hongapp.model.surname.SurnameUserData;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.model.surname.SurnameYaoQing;
import com.pellevel.hongapp.model.surname.ZiBeiInfo;
import com.pellevel.hongapp.model.surname.ZiBeiJiazu;
import com.pellevel.hongapp.model.uchat.UploadFileResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface SurnameService {

    // app启动获取配置信息
    @POST("api/common/agreement")
    LiveData<Result<SurnameConfig>> mainConfig();

    // 验证码 登录 注册
    @GET("api/sms/send")
    LiveData<Result<String>> mobileSend(@QueryMap HashMap<String, Object> map);
    // 用户注册
    @POST("api/user/register")
    LiveData<Result<SurnameUserData>> mobileRegister(@Body RequestBody sign);

    // 用户登录
    @GET("api/user/login")
    LiveData<Result<SurnameUserData>> mobileLogin(@QueryMap HashMap<String, Object> map);
    // 第三方登录
    @FormUrlEncoded
    @POST("api/user/third")
    LiveData<Result<SurnameUserData>> mobileLoginThird(@FieldMap HashMap<String, Object> map);
    // 用户重置密码
    @FormUrlEncoded
    @POST("api/user/resetpwd")
    LiveData<Result<String>> mainReset(@FieldMap HashMap<String, Object> map);

    // 获取首页信息
    @POST("api/index/index")
    LiveData<Result<SurnameIndex>> mainIndex();
    // 公告详情
    @FormUrlEncoded
    @POST("api/index/notice_detail")
    LiveData<Result<SurnameNotice>> mainNoticeInfo(@FieldMap HashMap<String, Object> map);
    // 古文列表
    @FormUrlEncoded
    @POST("api/index/gw_list")
    LiveData<Result<SurnameGuWenDetailData>> mainGuWen(@FieldMap HashMap<String, Object> map);
    // 修谱列表
    @FormUrlEncoded
    @POST("api/index/xp_list")
    LiveData<Result<SurnameGuWenDetailData>> mainXiuPu(@FieldMap HashMap<String, Object> map);
    // 常用字辈一级标题
    @FormUrlEncoded
    @POST("api/index/commonly_zi_bei_list")
    LiveData<Result<SurnameHomeZiBeiZiPaiData>> mainHomeZiBei(@FieldMap HashMap<String, Object> map);
    // 常用字辈二级标题
    @FormUrlEncoded
    @POST("api/index/commonly_zi_bei_search_list")
    LiveData<Result<List<SurnameHomeZiBeiZiPai>>> mainHomeZiBeiSearch(@FieldMap HashMap<String, Object> map);
    // 新闻资讯
    @FormUrlEncoded
    @POST("api/index/news_list")
    LiveData<Result<SurnameHomeNewsData>> mainHomeNew(@FieldMap HashMap<String, Object> map);

    // 宗亲服务
    @POST("api/user/online_service")
    LiveData<Result<List<SurnameServices>>> mainServices();
    // 认证
    @FormUrlEncoded
    @POST("api/user/authentication")
    LiveData<Result<SurnameUserInfo>> mainTaskMineShiming(@FieldMap HashMap<String, Object> map);


    // 更新用户信息
    @FormUrlEncoded
    @POST("api/user/profile")
    LiveData<Result<SurnameUserInfo>> upDateUserInfo(@FieldMap HashMap<String, Object> map);
    // 设置支付密码
    @FormUrlEncoded
    @POST("api/user/set_pay_password")
    LiveData<Result<String>> mainBuyPassword(@FieldMap HashMap<String, Object> map);
    // 下载app地址
    @POST("api/user/download_url")
    LiveData<Result<String>> mainDownLoad();
    // 关于
    @POST("api/user/about")
    LiveData<Result<String>> mainAbout();
    // 邀请好友
    @POST("api/user/share_friends")
    LiveData<Result<SurnameYaoQing>> mainYaoQing();
    // 我的好友数量
    @POST("api/user/my_friend_count")
    LiveData<Result<String>> mainFriendCount();
    // 一级好友列表
    @FormUrlEncoded
    @POST("api/user/first_friend")
    LiveData<Result<SurnameFriendInfoData>> mainFriendFirst(@FieldMap HashMap<String, Object> map);
    // 二级好友列表
    @FormUrlEncoded
    @POST("api/user/second_friend")
    LiveData<Result<SurnameFriendInfoData>> mainFriendSecond(@FieldMap HashMap<String, Object> map);
    // 获取用户信息
    @POST("api/user/get_user_info")
    LiveData<Result<SurnameUserData>> upDateUserInfoMe();
    // 我的任务
    @FormUrlEncoded
    @POST("api/user/my_task")
    LiveData<Result<List<SurnameTask>>> mainTaskMine(@FieldMap HashMap<String, Object> map);
    // 我的任务详情
    @FormUrlEncoded
    @POST("api/user/my_task_detail")
    LiveData<Result<SurnameMineTaskDetails>> mainTaskMineDetails(@FieldMap HashMap<String, Object> map);
    // 我的任务详情添加图片
    @FormUrlEncoded
    @POST("api/user/my_task_submit")
    LiveData<Result<String>> mainTaskMineDetailsAddImages(@FieldMap HashMap<String, Object> map);

    // 任务首页
    @POST("api/task/index")
    LiveData<Result<SurnameTaskData>> mainTaskIndex();
    // 任务列表
    @FormUrlEncoded
    @POST("api/task/category_list")
    LiveData<Result<SurnameTaskListData>> mainTaskList(@FieldMap HashMap<String, Object> map);
    // 任务详情
    @FormUrlEncoded
    @POST("api/task/task_detail")
    LiveData<Result<SurnameTask>> mainTaskDetails(@FieldMap HashMap<String, Object> map);
    // 领取任务
    @FormUrlEncoded
    @POST("api/task/receive_task")
    LiveData<Result<Object>> mainTaskReceive(@FieldMap HashMap<String, Object> map);

    // 商店首页
    @POST("api/shop/index")
    LiveData<Result<SurnameShopData>> mainShop(@Body RequestBody body);
    // 商品详情
    @FormUrlEncoded
    @POST("api/shop/goods_detail")
    LiveData<Result<SurnameShopDetailsData>> mainShopDetails(@FieldMap HashMap<String, Object> map);
    // 购买供奉
    @FormUrlEncoded
    @POST("api/family/Buy_Oblation")
    LiveData<Result<String>> mainBuyOblation(@FieldMap HashMap<String, Object> map);

    // 上传图片
    @Multipart
    @POST("api/common/upload")
    LiveData<Result<UploadFileResult>> uploadFile(@Part MultipartBody.Part file);
    // 新建一个家族
    @FormUrlEncoded
    @POST("api/family/create_family")
    LiveData<Result<List<CreateF>>> mainCreateFamily(@FieldMap HashMap<String, Object> map);
    // 获取创建家族首页信息
    @POST("api/family/index")
    LiveData<Result<JiazuHomeData>> mainCreateFamilyHome();
    // 切换默认家族
    @FormUrlEncoded
    @POST("api/family/family_set_default")
    LiveData<Result<List<JiazuHome>>> mainCreateFamilyStatus(@FieldMap HashMap<String, Object> map);
    // 家族信息
    @FormUrlEncoded
    @POST("api/family/family_info")
    LiveData<Result<JiazuHome>> mainFamilyInfo(@FieldMap HashMap<String, Object> map);
    // 家族墓地列表
    @FormUrlEncoded
    @POST("api/family/family_cemetery")
    LiveData<Result<SurnameCemeteryData>> mainFamilyCemetery(@FieldMap HashMap<String, Object> map);
    // 家族墓地信息
    @FormUrlEncoded
    @POST("api/family/family_cemetery_info")
    LiveData<Result<SurnameDieDataInfo>> mainFamilyCemeteryInfo(@FieldMap HashMap<String, Object> map);
    // 家谱树
    @FormUrlEncoded
    @POST("api/family/family_member_list")
    LiveData<Result<SurnameFamilyTreeDataData>> mainFamilyTree(@FieldMap HashMap<String, Object> map);
    // 家谱树添加子孙
    @FormUrlEncoded
    @POST("api/family/add_member")
    LiveData<Result<String>> mainAddMember(@FieldMap HashMap<String, Object> map);
    // 家族成员资料
    @FormUrlEncoded
    @POST("api/family/family_member_info")
    LiveData<Result<SurnameMemberInfo>> mainMemberInfo(@FieldMap HashMap<String, Object> map);
    // 家族成员更新
    @FormUrlEncoded
    @POST("api/family/edit_member")
    LiveData<Result<String>> mainAddMemberUpdate(@FieldMap HashMap<String, Object> map);
    // 家族成员更新头像
    @FormUrlEncoded
    @POST("api/family/family_member_update_profile")
    LiveData<Result<String>> mainMemberUpdateProfile(@FieldMap HashMap<String, Object> map);
    // 家族成员删除
    @FormUrlEncoded
    @POST("api/family/family_member_del")
    LiveData<Result<String>> mainMemberDel(@FieldMap HashMap<String, Object> map);
    // 墓碑背景音乐
    @FormUrlEncoded
    @POST("api/family/family_cemetery_set_music")
    LiveData<Result<String>> mainMusic(@FieldMap HashMap<String, Object> map);
    // 墓碑抒情模块留言
    @FormUrlEncoded
    @POST("api/family/family_cemetery_info_message")
    LiveData<Result<String>> mainMessageSend(@FieldMap HashMap<String, Object> map);
    // 添加字辈
    @FormUrlEncoded
    @POST("api/family/family_zi_bei_add")
    LiveData<Result<List<ZiBeiInfo>>> mainZiBeiAdd(@FieldMap HashMap<String, Object> map);
    // 删除字辈
    @FormUrlEncoded
    @POST("api/family/family_zi_bei_del")
    LiveData<Result<List<ZiBeiInfo>>> mainZiBeiDel(@FieldMap HashMap<String, Object> map);
    // 修改字辈
    @FormUrlEncoded
    @POST("api/family/family_zi_bei_edit_post")
    LiveData<Result<List<ZiBeiInfo>>> mainZiBeiUpdate(@FieldMap HashMap<String, Object> map);
    // 字辈中心
    @POST("api/family/family_zi_bei")
    LiveData<Result<List<ZiBeiJiazu>>> mainZiBeiZhongxin();
    // 字辈查看信息
    @FormUrlEncoded
    @POST("api/family/family_zi_bei_lst")
    LiveData<Result<List<ZiBeiInfo>>> mainZiBeiInfo(@FieldMap HashMap<String, Object> map);

    /**
     * 通用 图片上传接口
     */
    @Multipart
    @POST("index.php?control=upload&action=putImage")
    LiveData<Result<UploadFileResult>> uploadFile(@Part MultipartBody.Part file, @QueryMap Map<String, Object> map);
}
