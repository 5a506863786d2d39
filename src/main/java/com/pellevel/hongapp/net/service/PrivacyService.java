/*
 * Declares Retrofit calls that read and set the screen-capture and privacy settings and send a
 * screenshot message. The setters return Result with no typed data.
 */
package com.pellevel.hongapp.net.service;

import androidx.lifecycle.LiveData;

import com.pellevel.hongapp.model.PrivacyResult;
import com.pellevel.hongapp.model.Result;
import com.pellevel.hongapp.model.ScreenCaptureResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PrivacyService {

    /**
     * Each POST sends the caller's prebuilt RequestBody unchanged, so its media type and encoding
     * are whatever the caller gave it.
     */
    @POST("misc/get_screen_capture")
    LiveData<Result<ScreenCaptureResult>> getScreenCapture(@Body RequestBody sign);

    //返回data 一定为空
    @POST("misc/set_screen_capture")
    LiveData<Result<Void>> setScreenCapture(@Body RequestBody sign);


    //返回data 一定为空
    @POST("misc/send_sc_msg")
    LiveData<Result<Void>> sendScreenShotMsg(@Body RequestBody sign);

    @GET("user/get_privacy")
    LiveData<Result<PrivacyResult>> getPrivacy();

    //返回data 一定为空
    @POST("user/set_privacy")
    LiveData<Result> setPrivacy(@Body RequestBody sign);


}
