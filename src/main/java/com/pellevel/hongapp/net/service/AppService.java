/*
 * Declares Retrofit calls for a chat-room list, the client version and file downloads; the
 * LiveData return types rely on a LiveData call adapter.
 */
package com.pellevel.hongapp.net.service;

import androidx.lifecycle.LiveData;

import com.pellevel.hongapp.model.ChatRoomResult;
import com.pellevel.hongapp.model.Result;
import com.pellevel.hongapp.model.VersionInfo;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppService {
    @GET("misc/demo_square")
    LiveData<Result<List<ChatRoomResult>>> getDiscoveryChatRoom();

    @GET("misc/client_version")
    LiveData<VersionInfo> getNewVersion();

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
