/*
 * Holds the relative endpoint paths of a PHP-style API as compile-time string constants, next to
 * one base URL. Every path goes to a single index.php and picks its handler with the control and
 * action query parameters, so any two endpoints differ only in those two values. Because the
 * values are compile-time constants, UchatService and UchatAppService can put them directly inside
 * @POST annotations, where only constant expressions are allowed. Editing a value here changes the
 * request path of each method whose annotation names it, once those interfaces are recompiled.
 */
package com.pellevel.hongapp.net;

/**
 * The fields are public so that the interfaces in the net.service package can reference them from
 * their annotations.
 */
public class UchatUrl {
    /**
     * When a string is used as a Retrofit base URL it must end with a slash, and relative paths
     * such as LOGIN are then resolved after that slash.
     */
    public static final String BASE_URL = "https://api.example/";
    /**
     * The path has no leading slash. A path that begins with '/' would be resolved from the host
     * root and would drop any path segment of the base URL. The query string is part of the path,
     * and Retrofit keeps it when it resolves the URL.
     */
    public static final String LOGIN = "index.php?control=index&action=userLogin";
    // 通用 图片上传接口
    public static final String UPLOAD_IMAGES = "index.php?control=upload&action=putImage";

    //发现 - 文章列表
    public static final String DISCOVERY_ARTICLE = "index.php?control=article&action=articleList";

    // 发现 - 文章统计接口
    public static final String DISCOVERY_ARTICLENUMS = "index.php?control=article&action=setArticleNums";

    // 优联宝 -- 我的钱包接口
    public static final String MY_WALLET_INFO = "index.php?control=common&action=getUserAccount";

    //优联宝 -- 锁仓记录配置接口
    public static final String UNLOCK_LOGCONF = "index.php?control=unlock&action=getUnlockConf";

    //优联宝 -- 锁仓记录列表接口
    public static final String UNLOCK_LOG = "index.php?control=unlock&action=getUnlockLog";

    // 优联宝 -- 锁仓记录列表详情 -- 修改状态接口
    public static final String UNLOCK_UNLOCKSTATE = "index.php?control=unlock&action=setUnlockState";

    // 优联宝 -- 百万开通
    public final static String MILLION_OPENDREDGE = "index.php?control=partner&action=dredgeLevel";

    // 优联宝 -- 参与配置数组
    public final static String MILLION_PARTNERCONF = "index.php?control=partner&action=getPartnerConf";

    // 优联宝 -- 用户开通记录
    public final static String MILLION_DREDGE = "index.php?control=partner&action=getDredgeList";

    // 优联宝 -- 日志
    public final static String MILLION_DREDGELOG = "index.php?control=partner&action=getLogList";

    // 优联宝 -- 费用日志
    public final static String MILLION_FEELOG = "index.php?control=partner&action=getFeeLog";

    // 优联宝 -- 首页数据
    public final static String UOREPOOL_HOME = "index.php?control=cloud&action=index";

    // 优联宝 -- 所有挖矿
    public final static String UOREPOOL_TYPE_ALL = "index.php?control=cloud&action=mechineList";

    // 优联宝 -- 矿机解锁
    public final static String UOREPOOL_UNLOCK = "index.php?control=cloud&action=unlockMechine";

    // 优联宝 -- 矿机利润
    public final static String UOREPOOL_PROFIT = "index.php?control=cloud&action=getUserListIncome";

    // 优联宝 -- 矿机激活
    public final static String UOREPOOL_ACTIVEMECHINE = "index.php?control=cloud&action=activeMechine";

    // 优联宝 -- 矿机算力排行榜
    public final static String UOREPOOL_POWER = "index.php?control=cloud&action=getUserChildren";

    // 优联宝 -- 矿机提现
    public final static String UOREPOOL_DRAWINCOME = "index.php?control=cloud&action=drawIncome";

    // 优联宝 -- 矿机划转
    public final static String UOREPOOL_TRANSFER = "index.php?control=cloud&action=getTransferLog";

    // 优联宝 -- 矿机划转给其他人
    public final static String UOREPOOL_TRANSFEROTHER = "index.php?control=cloud&action=transferOther";

    // 优联宝 -- 所有的交易
    public final static String UOREPOOL_ALLOTC = "index.php?control=cloud&action=getAllOtcOrders";

    // 优联宝 -- 我的交易
    public final static String UOREPOOL_ALLOTCINFO = "index.php?control=cloud&action=getUserOtcOrders";

    // 优联宝 -- 生成交易订单
    public final static String UOREPOOL_BORNOTC = "index.php?control=cloud&action=bornOtcOrder";

    // 优联宝 -- 矿机交易 取消订单
    public final static String UOREPOOL_CANCLEORDER = "index.php?control=cloud&action=cancelOrders";

    // UChat 版本检查接口
    public final static String APP_VERSION = "index.php?control=index&action=checkVersion";

    /**
     * Read by UchatAppService.getChatAppConf. Unlike APP_VERSION, it goes to the cloud control
     * rather than the index control.
     */
    public final static String APP_CONF = "index.php?control=cloud&action=getConf";
}
