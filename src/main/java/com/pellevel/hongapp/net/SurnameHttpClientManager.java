/*
 * Builds one OkHttp and Retrofit pair on the first getInstance call and hands out service
 * implementations through Client. An interceptor reads the saved user on every request, so a token
 * saved or cleared later applies to the next call. Service methods returning LiveData go through
 * LiveDataCallAdapterFactory, which turns HTTP errors and transport failures into Result values
 * instead of exceptions.
 */
package com.pellevel.hongapp.net;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.pellevel.hongapp.common.ErrorCode;
import com.pellevel.hongapp.model.Result;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The backend is SurnameUrl.BASE_URL unless the system
 * property "hongapp.api" names another; the saved user's token goes out in a "token" header.
 */
public class SurnameHttpClientManager {
    private static SurnameHttpClientManager instance;

    private final Client client;

    private SurnameHttpClientManager(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Read for every request, not cached; without a saved user or token the
                    // request goes out unchanged.
                    SurnameUserInfo user = SharedPreferenceUtil.getObject("user", SurnameUserInfo.class);
                    if (user != null && user.token != null) {
                        // header() replaces any token header the service method set itself.
                        request = request.newBuilder().header("token", user.token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("hongapp.api", SurnameUrl.BASE_URL))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
        client = new Client(retrofit);
    }

    /**
     * synchronized so two first callers build one client; the context is used only on that first
     * call and ignored afterwards.
     */
    public static synchronized SurnameHttpClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new SurnameHttpClientManager(context.getApplicationContext());
        }
        return instance;
    }

    public Client getClient() {
        return client;
    }

    public static class Client {
        private final Retrofit retrofit;

        Client(Retrofit retrofit) {
            this.retrofit = retrofit;
        }

        public <T> T createService(Class<T> service) {
            return retrofit.create(service);
        }
    }

    /**
     * Adapts a service method returning LiveData<Result<T>>: the request goes out when the LiveData
     * first becomes active, and every failure arrives as an error Result, never as null.
     */
    static class LiveDataCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try other adapters for methods that do not return
            // LiveData.
            if (getRawType(returnType) != LiveData.class) {
                return null;
            }
            // The LiveData's type argument, e.g. Result<UploadFileResult>, is the type the Gson
            // converter decodes the body as.
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Result<?>, LiveData<Result<?>>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public LiveData<Result<?>> adapt(Call<Result<?>> call) {
                    return new LiveData<Result<?>>() {
                        private final AtomicBoolean started = new AtomicBoolean(false);

                        @Override
                        protected void onActive() {
                            // A Call can be enqueued only once; the flag keeps a later activation,
                            // such as an observer coming back after a pause, from sending it
                            // again, and that observer gets the last posted value instead.
                            if (!started.compareAndSet(false, true)) {
                                return;
                            }
                            call.enqueue(new Callback<Result<?>>() {
                                @Override
                                public void onResponse(Call<Result<?>> call, Response<Result<?>> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        // postValue works from whichever thread Retrofit delivers
                                        // the callback on.
                                        postValue(response.body());
                                    } else {
                                        // A non-2xx status becomes a Result whose code is the HTTP
                                        // status, e.g. 401, which ErrorCode.fromCode maps to
                                        // NOT_LOGIN; a 2xx with no body also lands here, carrying
                                        // its code such as 204.
                                        postValue(new Result<>(response.code(), httpMessage(response)));
                                    }
                                }

                                @Override
                                public void onFailure(Call<Result<?>> call, Throwable t) {
                                    // Every transport failure, and a body Gson cannot decode,
                                    // arrives as NETWORK_ERROR with its fixed message.
                                    postValue(new Result<>(ErrorCode.NETWORK_ERROR.getCode(), ErrorCode.NETWORK_ERROR.getMessage()));
                                }
                            });
                        }
                    };
                }
            };
        }

        private static String httpMessage(Response<?> response) {
            try {
                if (response.errorBody() != null) {
                    // string() consumes the error body, so it is read only once per response; a
                    // non-empty body is shown as it is.
                    String text = response.errorBody().string();
                    if (!text.isEmpty()) {
                        return text;
                    }
                }
            } catch (IOException ignored) {
            }
            // Fallback such as "500 Internal Server Error" when the error body is absent, empty or
            // unreadable.
            return response.code() + " " + response.message();
        }
    }
}
