/*
 * Declares the Retrofit calls for login, image upload, article lists and counts, and the wallet,
 * lock-log, partner and mining-pool screens, each with its path taken from a UchatUrl constant.
 * Every call except the upload POSTs a RequestBody that the caller builds, sends it as is, and
 * returns LiveData of a Result wrapper. List endpoints type their data as Result<List<...>>.
 * Actions such as unlocking, activating, drawing income, transferring, and placing or cancelling
 * orders return Result<Object>, so their data is left untyped. Because each path already carries
 * control and action in its query string, that string alone picks the server route.
 */
package com.pellevel.hongapp.net.service;

import androidx.lifecycle.LiveData;

import com.pellevel.hongapp.model.Result;
import com.pellevel.hongapp.model.discovery.DiscoveryArticleResult;
import com.pellevel.hongapp.model.million.MillionCanyuResult;
import com.pellevel.hongapp.model.million.MillionDredgeLogResult;
import com.pellevel.hongapp.model.million.MillionDredgeResult;
import com.pellevel.hongapp.model.million.MillionFeeLogResult;
import com.pellevel.hongapp.model.uchat.UchatAllInfoOTCResult;
import com.pellevel.hongapp.model.uchat.UchatAllOTCResult;
import com.pellevel.hongapp.model.uchat.UchatLoginResult;
import com.pellevel.hongapp.model.uchat.UchatOrePoolHomeResult;
import com.pellevel.hongapp.model.uchat.UchatOrePoolTypeResult;
import com.pellevel.hongapp.model.uchat.UchatPowerResult;
import com.pellevel.hongapp.model.uchat.UchatProfitResult;
import com.pellevel.hongapp.model.uchat.UchatTransferInfoResult;
import com.pellevel.hongapp.model.uchat.UchatWalletResult;
import com.pellevel.hongapp.model.uchat.UploadFileResult;
import com.pellevel.hongapp.model.unlock.UnLockLogConfResult;
import com.pellevel.hongapp.model.unlock.UnLockLogResult;
import com.pellevel.hongapp.net.UchatUrl;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface UchatService {
    // 登录接口
    @POST(UchatUrl.LOGIN)
    LiveData<Result<UchatLoginResult>> login(@Body RequestBody sign);

    // 通用 图片上传接口
    @Multipart
    @POST(UchatUrl.UPLOAD_IMAGES)
    LiveData<Result<UploadFileResult>> uploadFile(@Part MultipartBody.Part file, @QueryMap Map<String, Object> queryMap);

    // 发现- 文章列表
    @POST(UchatUrl.DISCOVERY_ARTICLE)
    LiveData<Result<List<DiscoveryArticleResult>>> discoveryArticle(@Body RequestBody sign);

    // 发现- 文章统计接口
    @POST(UchatUrl.DISCOVERY_ARTICLENUMS)
    LiveData<Result<Object>> discoveryArticleNums(@Body RequestBody sign);

    // 优联宝- 我的钱包
    @POST(UchatUrl.MY_WALLET_INFO)
    LiveData<Result<UchatWalletResult>> myWalletInfo(@Body RequestBody sign);

    // 优联宝- 锁仓记录配置接口
    @POST(UchatUrl.UNLOCK_LOGCONF)
    LiveData<Result<UnLockLogConfResult>> unLockLogConf(@Body RequestBody sign);

    // 优联宝- 锁仓记录列表接口
    @POST(UchatUrl.UNLOCK_LOG)
    LiveData<Result<List<UnLockLogResult>>> unLockLog(@Body RequestBody sign);

    // 优联宝- 锁仓记录修改状态接口
    @POST(UchatUrl.UNLOCK_UNLOCKSTATE)
    LiveData<Result<Object>> unLockState(@Body RequestBody sign);


    // 优联宝- 百万开通
    @POST(UchatUrl.MILLION_OPENDREDGE)
    LiveData<Result<Object>> millionOpenDrege(@Body RequestBody sign);

    // 优联宝- 百万开通 -- 大类参与数据
    @POST(UchatUrl.MILLION_PARTNERCONF)
    LiveData<Result<List<MillionCanyuResult>>> millionPartnerConf(@Body RequestBody sign);

    // 优联宝- 我的百万开通记录
    @POST(UchatUrl.MILLION_DREDGE)
    LiveData<Result<List<MillionDredgeResult>>> myMillionDredge(@Body RequestBody sign);

    // 优联宝- 百万开通 -- 日志
    @POST(UchatUrl.MILLION_DREDGELOG)
    LiveData<Result<List<MillionDredgeLogResult>>> myMillionDredgeLog(@Body RequestBody sign);

    // 优联宝- 百万开通 -- 费用日志
    @POST(UchatUrl.MILLION_FEELOG)
    LiveData<Result<List<MillionFeeLogResult>>> myMillionFeeLog(@Body RequestBody sign);

    // 优联宝- 首页数据
    @POST(UchatUrl.UOREPOOL_HOME)
    LiveData<Result<UchatOrePoolHomeResult>> uOrePoolHome(@Body RequestBody sign);

    // 优联宝- 所有挖矿
    @POST(UchatUrl.UOREPOOL_TYPE_ALL)
    LiveData<Result<List<UchatOrePoolTypeResult>>> uOrePoolTypeAll(@Body RequestBody sign);

    // 优联宝- 解锁矿机
    @POST(UchatUrl.UOREPOOL_UNLOCK)
    LiveData<Result<Object>> uOrePoolUnlock(@Body RequestBody sign);

    // 优联宝- 矿机利润
    @POST(UchatUrl.UOREPOOL_PROFIT)
    LiveData<Result<UchatProfitResult>> uOrePoolProfit(@Body RequestBody sign);

    // 优联宝- 激活机器
    @POST(UchatUrl.UOREPOOL_ACTIVEMECHINE)
    LiveData<Result<Object>> uOrePoolActiveMechine(@Body RequestBody sign);

    // 优联宝- 算力排行
    @POST(UchatUrl.UOREPOOL_POWER)
    LiveData<Result<List<UchatPowerResult>>> uOrePoolPower(@Body RequestBody sign);

    // 优联宝- 矿机提现
    @POST(UchatUrl.UOREPOOL_DRAWINCOME)
    LiveData<Result<Object>> uOrePoolDrawIncome(@Body RequestBody sign);

    // 优联宝- 矿机划转
    @POST(UchatUrl.UOREPOOL_TRANSFER)
    LiveData<Result<UchatTransferInfoResult>> uOrePoolTransfer(@Body RequestBody sign);

    // 优联宝- 矿机划转给其他人
    @POST(UchatUrl.UOREPOOL_TRANSFEROTHER)
    LiveData<Result<Object>> uOrePoolTransferOther(@Body RequestBody sign);

    // 优联宝- 所有的交易
    @POST(UchatUrl.UOREPOOL_ALLOTC)
    LiveData<Result<List<UchatAllOTCResult>>> uOrePoolJiaoyiAllOtc(@Body RequestBody sign);

    // 优联宝- 我的交易
    @POST(UchatUrl.UOREPOOL_ALLOTCINFO)
    LiveData<Result<List<UchatAllInfoOTCResult>>> uOrePoolJiaoyiAllInfoOtc(@Body RequestBody sign);

    // 优联宝- 发布订单
    @POST(UchatUrl.UOREPOOL_BORNOTC)
    LiveData<Result<Object>> uOrePoolJiaoyiBornOtc(@Body RequestBody sign);

    // 优联宝- 取消订单
    @POST(UchatUrl.UOREPOOL_CANCLEORDER)
    LiveData<Result<Object>> uOrePoolJiaoyiCancle(@Body RequestBody sign);
}
