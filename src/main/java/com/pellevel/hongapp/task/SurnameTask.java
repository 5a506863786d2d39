/*
 * Wraps each SurnameService backend call in LiveData that an observer watches move from loading to
 * a final success or error. Each public request method builds an anonymous NetworkOnlyResource
 * whose createCall makes one service request. It takes that resource's asLiveData stream and
 * relays it through a MediatorLiveData that already holds Resource.loading(null). The service
 * proxy is created once in the constructor and shared by every method, and getRealPathFromUri
 * supports uploadImage by turning a content URI into a file path. Every request method calls
 * setValue before returning, and LiveData.setValue must run on the main thread, so these methods
 * must be called from it.
 */
package com.pellevel.hongapp.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pellevel.hongapp.common.ErrorCode;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Result;
import com.pellevel.hongapp.model.Status;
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
import com.pellevel.hongapp.model.surname.SurnameTaskData;
import com.pellevel.hongapp.model.surname.SurnameTaskListData;
import com.pellevel.hongapp.model.surname.SurnameUserData;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.model.surname.SurnameYaoQing;
import com.pellevel.hongapp.model.surname.ZiBeiInfo;
import com.pellevel.hongapp.model.surname.ZiBeiJiazu;
import com.pellevel.hongapp.model.uchat.UploadFileResult;
import com.pellevel.hongapp.net.RetrofitUtil;
import com.pellevel.hongapp.net.SurnameHttpClientManager;
import com.pellevel.hongapp.net.service.SurnameService;
import com.pellevel.hongapp.utils.NetworkOnlyResource;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Keeps no state between calls apart from the two fields. Each method makes a fresh
 * NetworkOnlyResource and a fresh MediatorLiveData, so calling one method twice starts two
 * separate requests with two separate results, and nothing is cached or shared between them.
 */
public class SurnameTask {

    /**
     * Holds the application context rather than the one passed in, so a SurnameTask that lives
     * longer than an Activity does not keep that Activity reachable.
     */
    private Context context;
    /**
     * Created once in the constructor and read by every request method, so all calls go through
     * the client that SurnameHttpClientManager returned when this object was built.
     */
    private SurnameService surnameService;

    /**
     * context must be non-null, since getApplicationContext is called on it first. The manager is
     * given the caller's context, while the field keeps the application context.
     */
    public SurnameTask(Context context) {
        this.context = context.getApplicationContext();
        surnameService = SurnameHttpClientManager.getInstance(context).getClient().createService(SurnameService.class);
    }

    /**
     * map goes to the service unchanged. Trace: the caller sees LOADING with null data at once. If
     * the reply fails it then sees ERROR with the reply's code and msg. If the reply succeeds it
     * sees SUCCESS with the String data, and after that nothing more arrives from this source.
     */
    public LiveData<Resource<String>> mobileSend(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        // Set before addSource so that LOADING is the first value any observer gets.
        // LiveData.setValue throws when called off the main thread, which is why every request
        // method here must be called on it.
        result.setValue(Resource.loading(null));
        // Only createCall is supplied here. NetworkOnlyResource turns the returned Result stream
        // into Resource values, and the status field of those values drives the branches below.
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mobileSend(map);
            }
        }).asLiveData();

        // LOADING emissions from the source are not forwarded. result keeps the loading value set
        // above until a SUCCESS or ERROR arrives, and any other status is ignored.
        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                // A new success Resource is built from the data alone, so any code or msg carried
                // on the source's SUCCESS value does not reach observers.
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                // On ERROR the source stays attached, so a later emission from the same source
                // still reaches result. The error carries the resource's code and message, with null
                // data.
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Unlike mobileSend, the map is made into a request body by RetrofitUtil.createJsonRequest.
     * mainShop is the only other method in this class that does this; every other method hands the
     * map straight to the service.
     */
    public LiveData<Resource<SurnameUserData>> mobileRegister(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameUserData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameUserData>> source = (new NetworkOnlyResource<SurnameUserData, Result<SurnameUserData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameUserData>> createCall() {
                // Built inside createCall, so the body reflects the map's entries at the moment
                // createCall runs. If the caller changes an entry before then, the changed value
                // is sent.
                RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
                return surnameService.mobileRegister(requestBody);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                // The mediator stops listening before setValue runs, so a late emission from the
                // same source cannot replace the SUCCESS value that observers receive.
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                // ERROR data is always null here, so an observer that wants to keep showing
                // earlier user data during an error has to hold that data itself.
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Passes map to the service as given and relays the SurnameUserData from a SUCCESS. This class
     * does not keep the returned user data, so an observer that needs it later must store it.
     */
    public LiveData<Resource<SurnameUserData>> mobileLogin(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameUserData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameUserData>> source = (new NetworkOnlyResource<SurnameUserData, Result<SurnameUserData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameUserData>> createCall() {
                return surnameService.mobileLogin(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Has no parameters, and the service call carries nothing from the caller. The SUCCESS value
     * is the same SurnameUserData type that the login and register methods return, so one handler
     * can take any of them.
     */
    public LiveData<Resource<SurnameUserData>> upDateUserInfoMe(){
        MediatorLiveData<Resource<SurnameUserData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameUserData>> source = (new NetworkOnlyResource<SurnameUserData, Result<SurnameUserData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameUserData>> createCall() {
                return surnameService.upDateUserInfoMe();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }





    /**
     * map is sent as a request body built by RetrofitUtil.createJsonRequest, as in mobileRegister.
     * Observers get LOADING, then either the SurnameShopData or an error that carries the reply's
     * code and msg.
     */
    public LiveData<Resource<SurnameShopData>> mainShop(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameShopData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameShopData>> source = (new NetworkOnlyResource<SurnameShopData, Result<SurnameShopData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameShopData>> createCall() {
                RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
                return surnameService.mainShop(requestBody);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Uses the same relay as mainShop, but map goes to the service directly rather than through
     * createJsonRequest. How its keys are encoded is therefore set by the service's
     * mainShopDetails declaration, not here.
     */
    public LiveData<Resource<SurnameShopDetailsData>> mainShopDetails(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameShopDetailsData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameShopDetailsData>> source = (new NetworkOnlyResource<SurnameShopDetailsData, Result<SurnameShopDetailsData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameShopDetailsData>> createCall() {
                return surnameService.mainShopDetails(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * The service call takes no arguments. Because ERROR leaves the source attached, a source that
     * emits LOADING, ERROR and then SUCCESS gives observers LOADING (set here), then ERROR, then
     * SUCCESS, and the source is detached only at that last step.
     */
    public LiveData<Resource<String>> mainAbout(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainAbout();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }




    /**
     * The service call takes no arguments, and the reply's String data is relayed as it came. This
     * method makes one service call and writes nothing to local storage.
     */
    public LiveData<Resource<String>> mainDownLoad(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainDownLoad();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * The whole List<SurnameServices> arrives in a single Resource. An empty list is relayed as an
     * ordinary SUCCESS, because no branch here looks at the data.
     */
    public LiveData<Resource<List<SurnameServices>>> mainServices(HashMap<String, Object> map){
        MediatorLiveData<Resource<List<SurnameServices>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<List<SurnameServices>>> source = (new NetworkOnlyResource<List<SurnameServices>, Result<List<SurnameServices>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<SurnameServices>>> createCall() {
                return surnameService.mainServices();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Uploads the file behind fileUri and yields only the URL taken from the server's
     * UploadFileResult. The file is looked for first at the URI's own path and then through
     * MediaStore. If neither gives a path, createCall returns a failed Result and no request is
     * made.
     */
    public LiveData<Resource<String>> uploadImage(final Uri fileUri) {
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<UploadFileResult>> source = (new NetworkOnlyResource<UploadFileResult, Result<UploadFileResult>>() {
            @NonNull
            @Override
            protected LiveData<Result<UploadFileResult>> createCall() {
                // For a file URI, getPath is a filesystem path. When the File it names does not
                // exist, the content-URI lookup below is tried instead.
                File file = new File(fileUri.getPath());
                if (!file.exists()) {
                    // The lookup goes through the ContentResolver, which is why the constructor
                    // keeps a Context. With no file behind the Uri the upload fails unsent.
                    String path = getRealPathFromUri(fileUri);
                    if (path == null) {
                        MutableLiveData<Result<UploadFileResult>> failed = new MutableLiveData<>();
                        // The failed Result carries the code of ErrorCode.UNKNOWN_ERROR and null
                        // data. It is set on a new MutableLiveData and returned from createCall
                        // without contacting the service.
                        failed.setValue(new Result<>(ErrorCode.UNKNOWN_ERROR.getCode(), null));
                        return failed;
                    }
                    file = new File(path);

                }
                // Every part is labelled multipart/form-data whatever the file's real type. The
                // form field is named file and the filename is the File's last path element, so
                // /storage/x/photo.jpg is sent as photo.jpg.
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part fileStruct = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                return surnameService.uploadFile(fileStruct);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            // Any status other than LOADING detaches the source before it is handled, whereas the
            // other methods keep the source on ERROR. One ERROR or one SUCCESS therefore ends this
            // result, and a retry needs a new uploadImage call.
            if (resource.status != Status.LOADING) {
                result.removeSource(source);
            }
            if (resource.status == Status.ERROR) {
                // Only the code is passed on. The error carries no message from the resource, so
                // observers cannot show the server's text for a failed upload.
                result.setValue(Resource.error(resource.code, null));
            } else if (resource.status == Status.SUCCESS) {
                // Turns the UploadFileResult into its URL, which is why result carries String
                // while source carries UploadFileResult.
                result.setValue(Resource.success(resource.data.getUrl()));
            }
        });

        return result;

    }


    /**
     * Turns a content URI into a filesystem path by reading the MediaStore DATA column of its first
     * row; null when no row matches or the row has no path.
     */
    public String getRealPathFromUri(Uri contentUri) {
        // Declared before try so that finally can close it on every exit. That includes the
        // IllegalArgumentException getColumnIndexOrThrow throws when the cursor has no DATA
        // column, which still propagates to the caller.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // ContentResolver.query may return null, and the next line handles that case. With
            // null selection, arguments and sort order, the cursor holds every row the URI
            // matches, in the provider's default order.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(column_index) : null;
        } finally {
            // The null check is needed because the query itself may have thrown or returned null
            // before a cursor existed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }





    /**
     * Sends map unchanged and relays a SurnameUserInfo, the same type mainTaskMineShiming returns,
     * so one observer handler can serve both.
     */
    public LiveData<Resource<SurnameUserInfo>> upDateUserInfo(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameUserInfo>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameUserInfo>> source = (new NetworkOnlyResource<SurnameUserInfo, Result<SurnameUserInfo>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameUserInfo>> createCall() {
                return surnameService.upDateUserInfo(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Returns SurnameGuWenDetailData, the same type as mainXiuPu. The two methods differ only in
     * which service call createCall makes.
     */
    public LiveData<Resource<SurnameGuWenDetailData>> mainGuWen(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameGuWenDetailData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameGuWenDetailData>> source = (new NetworkOnlyResource<SurnameGuWenDetailData, Result<SurnameGuWenDetailData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameGuWenDetailData>> createCall() {
                return surnameService.mainGuWen(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Has the same relay shape as mainGuWen. Its ERROR Resource always has null data, so an
     * observer that wants to keep earlier detail data during an error has to store that data
     * itself.
     */
    public LiveData<Resource<SurnameGuWenDetailData>> mainXiuPu(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameGuWenDetailData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameGuWenDetailData>> source = (new NetworkOnlyResource<SurnameGuWenDetailData, Result<SurnameGuWenDetailData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameGuWenDetailData>> createCall() {
                return surnameService.mainXiuPu(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Has no parameters, and the call takes nothing from the caller. Because the class caches
     * nothing, each call sends a new request, even when an earlier SurnameIndex has already
     * arrived.
     */
    public LiveData<Resource<SurnameIndex>> mainIndex(){
        MediatorLiveData<Resource<SurnameIndex>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameIndex>> source = (new NetworkOnlyResource<SurnameIndex, Result<SurnameIndex>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameIndex>> createCall() {
                return surnameService.mainIndex();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * The SurnameConfig is relayed as received. Until the reply arrives, observers see only the
     * LOADING value with null data, so any code that reads config fields must wait for SUCCESS.
     */
    public LiveData<Resource<SurnameConfig>> mainConfig(){
        MediatorLiveData<Resource<SurnameConfig>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameConfig>> source = (new NetworkOnlyResource<SurnameConfig, Result<SurnameConfig>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameConfig>> createCall() {
                return surnameService.mainConfig();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * map goes to the service as given, and the SUCCESS data is a List<CreateF> passed through
     * unchanged. An empty list counts as success.
     */
    public LiveData<Resource<List<CreateF>>> mainCreateFamily(HashMap<String, Object> map){
        MediatorLiveData<Resource<List<CreateF>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<List<CreateF>>> source = (new NetworkOnlyResource<List<CreateF>, Result<List<CreateF>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<CreateF>>> createCall() {
                return surnameService.mainCreateFamily(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }




    /**
     * Has no arguments and yields JiazuHomeData. A SUCCESS whose data is null is still relayed as
     * SUCCESS with null data, because no branch checks the data.
     */
    public LiveData<Resource<JiazuHomeData>> mainCreateFamilyHome(){
        MediatorLiveData<Resource<JiazuHomeData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<JiazuHomeData>> source = (new NetworkOnlyResource<JiazuHomeData, Result<JiazuHomeData>>() {
            @NonNull
            @Override
            protected LiveData<Result<JiazuHomeData>> createCall() {
                return surnameService.mainCreateFamilyHome();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }




    /**
     * Yields a list of JiazuHome, while mainFamilyInfo yields a single JiazuHome. Both pass map to
     * the service unchanged.
     */
    public LiveData<Resource<List<JiazuHome>>> mainCreateFamilyStatus(HashMap<String, Object> map){
        MediatorLiveData<Resource<List<JiazuHome>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<List<JiazuHome>>> source = (new NetworkOnlyResource<List<JiazuHome>, Result<List<JiazuHome>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<JiazuHome>>> createCall() {
                return surnameService.mainCreateFamilyStatus(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    public LiveData<Resource<JiazuHome>> mainFamilyInfo(HashMap<String, Object> map){
        MediatorLiveData<Resource<JiazuHome>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<JiazuHome>> source = (new NetworkOnlyResource<JiazuHome, Result<JiazuHome>>() {
            @NonNull
            @Override
            protected LiveData<Result<JiazuHome>> createCall() {
                return surnameService.mainFamilyInfo(map);
            }
        }).asLiveData();

        // The MediatorLiveData keeps its last value, so an observer that attaches after the
        // request has finished gets that SUCCESS or ERROR at once, not LOADING.
        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Has no arguments and returns a List<ZiBeiJiazu>, relayed whole on SUCCESS.
     */
    public LiveData<Resource<List<ZiBeiJiazu>>> mainZiBeiZhongxin(){
        MediatorLiveData<Resource<List<ZiBeiJiazu>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<List<ZiBeiJiazu>>> source = (new NetworkOnlyResource<List<ZiBeiJiazu>, Result<List<ZiBeiJiazu>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<ZiBeiJiazu>>> createCall() {
                return surnameService.mainZiBeiZhongxin();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Add, update, info and delete all return List<ZiBeiInfo>, so one observer handler can serve
     * all four results.
     */
    public LiveData<Resource<List<ZiBeiInfo>>> mainZiBeiAdd(HashMap<String, Object> map){
        MediatorLiveData<Resource<List<ZiBeiInfo>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<List<ZiBeiInfo>>> source = (new NetworkOnlyResource<List<ZiBeiInfo>, Result<List<ZiBeiInfo>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<ZiBeiInfo>>> createCall() {
                return surnameService.mainZiBeiAdd(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Differs from mainZiBeiAdd only in the service call it makes. The keys in map are whatever
     * that call expects; none are checked or added here.
     */
    public LiveData<Resource<List<ZiBeiInfo>>> mainZiBeiUpdate(HashMap<String, Object> map){
        MediatorLiveData<Resource<List<ZiBeiInfo>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<List<ZiBeiInfo>>> source = (new NetworkOnlyResource<List<ZiBeiInfo>, Result<List<ZiBeiInfo>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<ZiBeiInfo>>> createCall() {
                return surnameService.mainZiBeiUpdate(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Trace for a failed lookup: the observer gets LOADING with null, then ERROR with the reply's
     * code, null data and msg. The source stays attached, so a later SUCCESS from it would still
     * arrive.
     */
    public LiveData<Resource<List<ZiBeiInfo>>> mainZiBeiInfo(HashMap<String, Object> map){
        MediatorLiveData<Resource<List<ZiBeiInfo>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<List<ZiBeiInfo>>> source = (new NetworkOnlyResource<List<ZiBeiInfo>, Result<List<ZiBeiInfo>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<ZiBeiInfo>>> createCall() {
                return surnameService.mainZiBeiInfo(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * A delete still yields List<ZiBeiInfo> on SUCCESS, taken from the reply's data exactly as it
     * came.
     */
    public LiveData<Resource<List<ZiBeiInfo>>> mainZiBeiDel(HashMap<String, Object> map){
        MediatorLiveData<Resource<List<ZiBeiInfo>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<List<ZiBeiInfo>>> source = (new NetworkOnlyResource<List<ZiBeiInfo>, Result<List<ZiBeiInfo>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<ZiBeiInfo>>> createCall() {
                return surnameService.mainZiBeiDel(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * map is passed to the service unchanged, and the single SurnameNotice is relayed on SUCCESS.
     */
    public LiveData<Resource<SurnameNotice>> mainNoticeInfo(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameNotice>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameNotice>> source = (new NetworkOnlyResource<SurnameNotice, Result<SurnameNotice>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameNotice>> createCall() {
                return surnameService.mainNoticeInfo(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Has no parameters and yields SurnameTaskData. mainTaskList and mainTaskDetails below take a
     * map and return other model types.
     */
    public LiveData<Resource<SurnameTaskData>> mainTaskIndex(){
        MediatorLiveData<Resource<SurnameTaskData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameTaskData>> source = (new NetworkOnlyResource<SurnameTaskData, Result<SurnameTaskData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameTaskData>> createCall() {
                return surnameService.mainTaskIndex();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * map goes straight to the service. Each call builds a fresh request, so paging through the
     * list means calling this once per page with a different map.
     */
    public LiveData<Resource<SurnameTaskListData>> mainTaskList(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameTaskListData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameTaskListData>> source = (new NetworkOnlyResource<SurnameTaskListData, Result<SurnameTaskListData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameTaskListData>> createCall() {
                return surnameService.mainTaskList(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * The model type is written with its full package name because its simple name is SurnameTask,
     * the same as this class, and inside this class the simple name refers to the class itself.
     */
    public LiveData<Resource<com.pellevel.hongapp.model.surname.SurnameTask>> mainTaskDetails(HashMap<String, Object> map){
        MediatorLiveData<Resource<com.pellevel.hongapp.model.surname.SurnameTask>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<com.pellevel.hongapp.model.surname.SurnameTask>> source = (new NetworkOnlyResource<com.pellevel.hongapp.model.surname.SurnameTask, Result<com.pellevel.hongapp.model.surname.SurnameTask>>() {
            @NonNull
            @Override
            protected LiveData<Result<com.pellevel.hongapp.model.surname.SurnameTask>> createCall() {
                return surnameService.mainTaskDetails(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * map is passed unchanged. The success value is the answer's data, whatever its shape.
     */
    public LiveData<Resource<Object>> mainTaskReceive(HashMap<String, Object> map){
        MediatorLiveData<Resource<Object>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<Object>> source = (new NetworkOnlyResource<Object, Result<Object>>() {
            @NonNull
            @Override
            protected LiveData<Result<Object>> createCall() {
                return surnameService.mainTaskReceive(map);
            }
        }).asLiveData();

        // Because data is typed Object, observers get no compile-time type for it and must check
        // it before use.
        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Returns a list of the model SurnameTask, again spelled out with its full package name, where
     * mainTaskDetails returns a single one.
     */
    public LiveData<Resource<List<com.pellevel.hongapp.model.surname.SurnameTask>>> mainTaskMine(HashMap<String, Object> map){
        MediatorLiveData<Resource<List<com.pellevel.hongapp.model.surname.SurnameTask>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<List<com.pellevel.hongapp.model.surname.SurnameTask>>> source = (new NetworkOnlyResource<List<com.pellevel.hongapp.model.surname.SurnameTask>, Result<List<com.pellevel.hongapp.model.surname.SurnameTask>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<com.pellevel.hongapp.model.surname.SurnameTask>>> createCall() {
                return surnameService.mainTaskMine(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Relays SurnameMineTaskDetails. Which task is fetched is set only by what the caller puts in
     * map.
     */
    public LiveData<Resource<SurnameMineTaskDetails>> mainTaskMineDetails(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameMineTaskDetails>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameMineTaskDetails>> source = (new NetworkOnlyResource<SurnameMineTaskDetails, Result<SurnameMineTaskDetails>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameMineTaskDetails>> createCall() {
                return surnameService.mainTaskMineDetails(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }

    /**
     * Unlike uploadImage, this builds no multipart body. map goes to the service as given, and the
     * reply's String data is relayed.
     */
    public LiveData<Resource<String>> mainTaskMineDetailsAddImages(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainTaskMineDetailsAddImages(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Yields a SurnameUserInfo, the same type as upDateUserInfo, taken from the reply's data.
     */
    public LiveData<Resource<SurnameUserInfo>> mainTaskMineShiming(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameUserInfo>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameUserInfo>> source = (new NetworkOnlyResource<SurnameUserInfo, Result<SurnameUserInfo>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameUserInfo>> createCall() {
                return surnameService.mainTaskMineShiming(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * The count arrives as the reply's String data, not as a number, so observers must parse it
     * before doing arithmetic. A SUCCESS with null data would reach them as null.
     */
    public LiveData<Resource<String>> mainFriendCount(){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainFriendCount();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Returns SurnameFriendInfoData, the same type as mainFriendSecond. The two differ only in the
     * service call made.
     */
    public LiveData<Resource<SurnameFriendInfoData>> mainFriendFirst(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameFriendInfoData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameFriendInfoData>> source = (new NetworkOnlyResource<SurnameFriendInfoData, Result<SurnameFriendInfoData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameFriendInfoData>> createCall() {
                return surnameService.mainFriendFirst(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * map goes to the service unchanged. On ERROR the data is null and only the code and msg reach
     * the observer.
     */
    public LiveData<Resource<SurnameFriendInfoData>> mainFriendSecond(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameFriendInfoData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameFriendInfoData>> source = (new NetworkOnlyResource<SurnameFriendInfoData, Result<SurnameFriendInfoData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameFriendInfoData>> createCall() {
                return surnameService.mainFriendSecond(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * map goes to the service unchanged. The relay neither merges nor appends results, so each
     * call replaces nothing and adds nothing to what earlier calls returned.
     */
    public LiveData<Resource<SurnameHomeNewsData>> mainHomeNew(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameHomeNewsData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameHomeNewsData>> source = (new NetworkOnlyResource<SurnameHomeNewsData, Result<SurnameHomeNewsData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameHomeNewsData>> createCall() {
                return surnameService.mainHomeNew(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }




    /**
     * Returns SurnameHomeZiBeiZiPaiData, while mainHomeZiBeiSearch returns a bare list of
     * SurnameHomeZiBeiZiPai.
     */
    public LiveData<Resource<SurnameHomeZiBeiZiPaiData>> mainHomeZiBei(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameHomeZiBeiZiPaiData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameHomeZiBeiZiPaiData>> source = (new NetworkOnlyResource<SurnameHomeZiBeiZiPaiData, Result<SurnameHomeZiBeiZiPaiData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameHomeZiBeiZiPaiData>> createCall() {
                return surnameService.mainHomeZiBei(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * A search with no matches gives whatever list the reply holds, possibly empty, as an ordinary
     * SUCCESS.
     */
    public LiveData<Resource<List<SurnameHomeZiBeiZiPai>>> mainHomeZiBeiSearch(HashMap<String, Object> map){
        MediatorLiveData<Resource<List<SurnameHomeZiBeiZiPai>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<List<SurnameHomeZiBeiZiPai>>> source = (new NetworkOnlyResource<List<SurnameHomeZiBeiZiPai>, Result<List<SurnameHomeZiBeiZiPai>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<SurnameHomeZiBeiZiPai>>> createCall() {
                return surnameService.mainHomeZiBeiSearch(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * map goes straight to the service. SUCCESS carries the reply's String data, and ERROR carries
     * the code and msg with null data.
     */
    public LiveData<Resource<String>> mainReset(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainReset(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Has no parameters and relays a single SurnameYaoQing.
     */
    public LiveData<Resource<SurnameYaoQing>> mainYaoQing(){
        MediatorLiveData<Resource<SurnameYaoQing>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameYaoQing>> source = (new NetworkOnlyResource<SurnameYaoQing, Result<SurnameYaoQing>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameYaoQing>> createCall() {
                return surnameService.mainYaoQing();
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Uses the same relay and user-data type as mobileLogin with a different service call. It also
     * logs at error level under the tag xxxxx, once on entry and once for every emission from the
     * source.
     */
    public LiveData<Resource<SurnameUserData>> mobileLoginThird(HashMap<String, Object> map){
        Log.e("xxxxx","lai l laila");
        MediatorLiveData<Resource<SurnameUserData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameUserData>> source = (new NetworkOnlyResource<SurnameUserData, Result<SurnameUserData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameUserData>> createCall() {
                return surnameService.mobileLoginThird(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            // Runs before the status checks, so LOADING values are logged too. The resource is
            // printed through string concatenation, which calls its toString.
            Log.e("xxxxx","lai l orePoolHomeResult---》"+resource);
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * map goes to the service unchanged. The SurnameFamilyTreeDataData is relayed whole; no tree
     * is built or changed here.
     */
    public LiveData<Resource<SurnameFamilyTreeDataData>> mainFamilyTree(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameFamilyTreeDataData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameFamilyTreeDataData>> source = (new NetworkOnlyResource<SurnameFamilyTreeDataData, Result<SurnameFamilyTreeDataData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameFamilyTreeDataData>> createCall() {
                return surnameService.mainFamilyTree(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Returns the reply's String data on SUCCESS. mainAddMemberUpdate below uses the same shape
     * for its own service call.
     */
    public LiveData<Resource<String>> mainAddMember(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainAddMember(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Differs from mainAddMember only in the service call made.
     */
    public LiveData<Resource<String>> mainAddMemberUpdate(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainAddMemberUpdate(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Relays one SurnameMemberInfo as received. mainMemberUpdateProfile and mainMemberDel that
     * follow return String instead.
     */
    public LiveData<Resource<SurnameMemberInfo>> mainMemberInfo(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameMemberInfo>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameMemberInfo>> source = (new NetworkOnlyResource<SurnameMemberInfo, Result<SurnameMemberInfo>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameMemberInfo>> createCall() {
                return surnameService.mainMemberInfo(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * map goes to the service unchanged, and the String reply data is relayed on SUCCESS.
     */
    public LiveData<Resource<String>> mainMemberUpdateProfile(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainMemberUpdateProfile(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * This is the first of seven methods, running to the end of the class, whose relay also
     * handles Status.LOADINGS. The other six are every method that follows it.
     */
    public LiveData<Resource<String>> mainMemberDel(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainMemberDel(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }else if (resource.status == Status.LOADINGS) {
                // A LOADINGS status, separate from LOADING, is relayed as an error Resource with
                // the source's code and msg. Like ERROR, it leaves the source attached, so a later
                // SUCCESS still replaces it. An observer cannot tell this case from a real ERROR
                // by its status.
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * map goes to the service unchanged, and the SurnameCemeteryData is relayed on SUCCESS.
     * LOADINGS is reported as an error, as in mainMemberDel.
     */
    public LiveData<Resource<SurnameCemeteryData>> mainFamilyCemetery(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameCemeteryData>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameCemeteryData>> source = (new NetworkOnlyResource<SurnameCemeteryData, Result<SurnameCemeteryData>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameCemeteryData>> createCall() {
                return surnameService.mainFamilyCemetery(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }else if (resource.status == Status.LOADINGS) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }



    /**
     * Returns SurnameDieDataInfo. Its LOADINGS handling is the same as in mainFamilyCemetery, so
     * both cemetery calls report that status in the same way.
     */
    public LiveData<Resource<SurnameDieDataInfo>> mainFamilyCemeteryInfo(HashMap<String, Object> map){
        MediatorLiveData<Resource<SurnameDieDataInfo>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<SurnameDieDataInfo>> source = (new NetworkOnlyResource<SurnameDieDataInfo, Result<SurnameDieDataInfo>>() {
            @NonNull
            @Override
            protected LiveData<Result<SurnameDieDataInfo>> createCall() {
                return surnameService.mainFamilyCemeteryInfo(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }else if (resource.status == Status.LOADINGS) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }

    /**
     * Returns the reply's String data as received. A LOADINGS value reaches observers as an error
     * with the source's code and msg.
     */
    public LiveData<Resource<String>> mainMusic(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainMusic(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }else if (resource.status == Status.LOADINGS) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * map goes to the service as given. Trace: LOADING first, then LOADINGS or ERROR each appear
     * as an error Resource; a SUCCESS detaches the source and ends the stream.
     */
    public LiveData<Resource<String>> mainMessageSend(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainMessageSend(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }else if (resource.status == Status.LOADINGS) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * A purchase whose reply comes back as LOADINGS is shown to observers as an error with that
     * code and msg. Because the source stays attached, a later SUCCESS from it would still replace
     * that error.
     */
    public LiveData<Resource<String>> mainBuyOblation(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainBuyOblation(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }else if (resource.status == Status.LOADINGS) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }


    /**
     * Uses the same relay as mainBuyOblation with a different service call. SUCCESS is the only
     * status that detaches the source.
     */
    public LiveData<Resource<String>> mainBuyPassword(HashMap<String, Object> map){
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<Resource<String>> source = (new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return surnameService.mainBuyPassword(map);
            }
        }).asLiveData();

        result.addSource(source, resource -> {
            if (resource.status == Status.SUCCESS) {
                result.removeSource(source);
                result.setValue(Resource.success(resource.data));
            } else if (resource.status == Status.ERROR) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }else if (resource.status == Status.LOADINGS) {
                result.setValue(Resource.error(resource.code, null, resource.msg));
            }
        });
        return result;
    }




}
