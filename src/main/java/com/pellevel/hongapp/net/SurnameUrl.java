/*
 * Collects a base address and relative endpoint path constants, grouped by area: sign-in and
 * passwords, uploads and config, user profile, tasks, home content, family records and the shop.
 * Every path omits a leading slash while BASE_URL ends with one, so BASE_URL followed by a path
 * yields exactly one separator, e.g. BASE_URL + MOBILE_LOGIN ends in /api/user/login. The values
 * are compile-time constants, so they are inlined into code that reads them, and changing one
 * means rebuilding that code.
 */
package com.pellevel.hongapp.net;

public class SurnameUrl {

    /**
     * Must keep its trailing slash: every path below starts without one and relies on it for the
     * separator.
     */
    public static final String BASE_URL = "https://api.example/";

    /**
     * MOBILE_SEND is the only path under api/sms; the rest of this group sits under api/user.
     */
    public static final String MOBILE_SEND = "api/sms/send";// 获取验证码
    public static final String MOBILE_REGISTER = "api/user/register";// 注册
    public static final String MOBILE_LOGIN = "api/user/login"; // 登陆
    public static final String MOBILE_LOGIN_THIRD = "api/user/third"; // 第三方登陆
    public static final String MAIN_RESET = "api/user/resetpwd";// 忘记密码
    public static final String MAIN_PAY_PASSWORD = "api/user/set_pay_password";// 支付密码

    /**
     * Both share the api/common prefix; MAIN_CONF maps to the agreement path.
     */
    public static final String MAIN_UPLOAD = "api/common/upload"; // 图片上传
    public static final String MAIN_CONF = "api/common/agreement"; // 配置

    /**
     * Two distinct paths, api/user/profile and api/user/get_user_info, carry the same note; they
     * are not interchangeable strings.
     */
    public static final String MAIN_USER_INFO = "api/user/profile"; // 用户信息
    public static final String MAIN_USER_INFOUP = "api/user/get_user_info"; // 用户信息

    /**
     * Task endpoints mix prefixes: listing, index, details and receiving use api/task, while the
     * user's own tasks, screenshot submission and authentication use api/user.
     */
    public static final String MAIN_YAOQING = "api/user/share_friends";// 邀请二维码
    public static final String MAIN_TASK_LIST = "api/task/category_list";// 任务列表
    public static final String MAIN_TASK_INDEX = "api/task/index";//任务首页
    public static final String MAIN_TASK_DETAILS = "api/task/task_detail";// 任务详情
    public static final String MAIN_TASK_RECEIVE = "api/task/receive_task";// 领取任务
    public static final String MAIN_TASK_MINE = "api/user/my_task";//我的任务
    public static final String MAIN_TASK_MINE_DETAILS = "api/user/my_task_detail";//我的任务详情
    public static final String MAIN_TASK_MINE_ADDIMAGES = "api/user/my_task_submit";//提交任务截图
    public static final String MAIN_TASK_MINE_SHIMING = "api/user/authentication";//实名认证

    /**
     * Most home and content paths sit under api/index, while the service, download, friend and
     * about paths use api/user.
     */
    public static final String MAIN_INDEX = "api/index/index";//首页
    public static final String MAIN_SERVICES = "api/user/online_service";//客服服务
    public static final String MAIN_GUWEN = "api/index/gw_list";//顾问列表
    public static final String MAIN_DOWN_LOAD = "api/user/download_url";//下载链接
    public static final String MAIN_FRIEND_COUNT = "api/user/my_friend_count";//好友统计
    public static final String MAIN_FRIEND_FIRST = "api/user/first_friend";//第一层好友
    public static final String MAIN_FRIEND_SECOND = "api/user/second_friend";//第二层好友
    public static final String MAIN_HOME_NEW = "api/index/news_list";  // 资讯
    public static final String MAIN_NOTICE_INFO = "api/index/notice_detail";  // 通知详情
    public static final String MAIN_ABOUT = "api/user/about";  // 关于我们  协议
    public static final String MAIN_XiuPu = "api/index/xp_list";  // 秀谱列表
    /**
     * The paging variant is its own path, commonly_zi_bei_search_list, so loading more changes the
     * endpoint itself.
     */
    public static final String MAIN_HOME_ZIBEI = "api/index/commonly_zi_bei_list";  // 常用字辈
    public static final String MAIN_HOME_ZIBEI_PAGE = "api/index/commonly_zi_bei_search_list";  // 常用字辈加载更多

    /**
     * Every family endpoint from here to MAIN_BUY_OBLATION shares the api/family prefix.
     */
    public static final String MAIN_FAMILY_INFO = "api/family/family_info";//户族姓氏信息
    public static final String MAIN_FAMILY_CEMETERY = "api/family/family_cemetery";//墓碑主页
    public static final String MAIN_FAMILY_CEMETERY_INFO = "api/family/family_cemetery_info";//墓碑详情
    public static final String MAIN_FAMILY_ZIBEI = "api/family/family_zi_bei";//户族字辈主页
    public static final String MAIN_FAMILY_ZIBEI_ADD = "api/family/family_zi_bei_add";//户族字辈添加
    /**
     * Note the spelling family_zi_bei_lst, which is sent exactly as written.
     */
    public static final String MAIN_FAMILY_ZIBEI_INFO = "api/family/family_zi_bei_lst";//户族字辈信息
    public static final String MAIN_FAMILY_ZIBEI_UPDATE = "api/family/family_zi_bei_edit_post";//户族字辈更新
    public static final String MAIN_FAMILY_ZIBEI_DEL = "api/family/family_zi_bei_del";//户族字辈删除
    public static final String MAIN_FAMILY_TREE = "api/family/family_member_list";//户族成员列表
    public static final String MAIN_CREATE_FAMILY = "api/family/create_family";//创建户族
    public static final String MAIN_CREATE_FAMILY_HOME = "api/family/index";//创建户族主页
    public static final String MAIN_CREATE_FAMILY_STAUTS = "api/family/family_set_default";//修改户族状态
    public static final String MAIN_ADD_MEMBER = "api/family/add_member";//添加成员
    public static final String MAIN_ADD_MEMBER_UPDATE = "api/family/edit_member";//修改成员信息
    public static final String MAIN_MEMBER_INFO = "api/family/family_member_info";//成员信息
    public static final String MAIN_MEMBER_DEL = "api/family/family_member_del";  //删除成员
    public static final String MAIN_MEMBER_INFO_UPDATE_PROFILE = "api/family/family_member_update_profile";//成员信息更新
    public static final String MAIN_MUSIC = "api/family/family_cemetery_set_music";   //背景音乐
    public static final String MAIN_MESSAGE_SEND = "api/family/family_cemetery_info_message"; //发留言
    /**
     * Buy_Oblation keeps mixed case in the path and is sent exactly as written.
     */
    public static final String MAIN_BUY_OBLATION = "api/family/Buy_Oblation";    //购买祭品

    /**
     * Shop endpoints sit under api/shop.
     */
    public static final String MAIN_SHOP = "api/shop/index"; //商品页面
    public static final String MAIN_SHOP_DETAILS = "api/shop/goods_detail"; //商品详情

}
