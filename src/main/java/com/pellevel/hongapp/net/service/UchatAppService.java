/*
 * Declares the two Retrofit calls that fetch the app version and the app configuration, using
 * paths from UchatUrl.
 */
package com.pellevel.hongapp.net.service;

import androidx.lifecycle.LiveData;

import com.pellevel.hongapp.model.Result;
import com.pellevel.hongapp.model.uchatapp.ChatConfEntity;
import com.pellevel.hongapp.model.uchatapp.ChatVersionResult;
import com.pellevel.hongapp.net.UchatUrl;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Both calls POST a RequestBody that the caller builds. The configuration arrives as a list inside
 * Result.
 */
public interface UchatAppService {
    // APP版本
    @POST(UchatUrl.APP_VERSION)
    LiveData<Result<ChatVersionResult>> getChatVersion(@Body RequestBody sign);

    // APP配置
    @POST(UchatUrl.APP_CONF)
    LiveData<Result<List<ChatConfEntity>>> getChatAppConf(@Body RequestBody sign);
}
