package com.fensarel.nwapp_ds.net.api;

import com.fensarel.nwapp_ds.bean.UpDateResponse;
import com.fensarel.nwapp_ds.bean.user.FeedbackInfoEntity;
import com.fensarel.nwapp_ds.bean.user.FeedbackHistoryResponse;
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.bean.user.UserEntity;
import com.fensarel.nwapp_ds.bean.user.UserExtraModelBean;
import com.fensarel.nwapp_ds.bean.user.VisitLogEntity;
import com.fensarel.nwapp_ds.net.RestResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Accounts: sign-in, app updates, menus, password, logout and feedback.
 */
public interface UserService {

    /**
     * Signs a user in. The password is sent as upper-case MD5 hex, as changePassword does.
     * resultCode "0" means signed in, and resultData is the user with station and customer.
     */
    @POST("api/user/login")
    Call<RestResult<UserEntity>> login(@Query("userName") String userName, @Query("password") String password);

    /** The newest installation package of an edition, e.g. "地市版". */
    @GET("api/user/newestFile")
    Call<UpDateResponse> findNewestFile(@Query("edition") String edition);

    /** The extra menus of the departments whose catalog contains department. */
    @GET("api/user/extraModel")
    Call<List<UserExtraModelBean>> findByCatalogLike(@Query("department") String department);

    /** The menu tree of a user. */
    @GET("api/user/model")
    Call<RestResult<List<ModelBean>>> getUserModel(@Query("userId") String userId);

    /** Passwords are sent as MD5 hex. resultCode "0" means changed. */
    @POST("api/user/changePassword")
    Call<RestResult<UserEntity>> changePassword(@Query("userName") String userName, @Query("oldPassword") String oldPassword,
                                                @Query("newPassword") String newPassword);

    @POST("api/user/logout")
    Call<RestResult<VisitLogEntity>> logout(@Query("userName") String userName, @Query("uuid") String uuid);

    /** Sends a user's feedback. resultCode "0" means it was taken. */
    @POST("api/user/feedback")
    Call<RestResult<FeedbackInfoEntity>> addFeedback(@Query("userName") String userName, @Query("description") String description);

    @GET("api/user/feedbackHistory")
    Call<FeedbackHistoryResponse> listFeedBackHistory(@Query("userName") String userName);
}
