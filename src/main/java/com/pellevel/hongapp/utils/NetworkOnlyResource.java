package com.pellevel.hongapp.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.pellevel.hongapp.common.ErrorCode;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Result;

/**
 * Sends one request and turns its envelope into a Resource: loading first, then success with the
 * envelope's data, or an error with its code and message.
 */
public abstract class NetworkOnlyResource<ResultType, RequestType extends Result<ResultType>> {
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkOnlyResource() {
        result.setValue(Resource.loading(null));
        LiveData<RequestType> call = createCall();
        result.addSource(call, response -> {
            result.removeSource(call);
            if (response.isSuccess()) {
                result.setValue(Resource.success(response.data));
            } else {
                String msg = response.msg != null ? response.msg : ErrorCode.fromCode(response.code).getMessage();
                result.setValue(Resource.error(response.code, null, msg));
            }
        });
    }

    @NonNull
    protected abstract LiveData<RequestType> createCall();

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
