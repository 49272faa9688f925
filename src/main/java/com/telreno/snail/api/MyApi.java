/*
 * Declares the snail server's endpoints for Retrofit; each returns an RxJava Observable that makes
 * the call when subscribed. GET calls take their arguments only as query parameters. POST calls
 * take a prebuilt RequestBody, usually a form from BaseApiRetrofit.getRequestFormBody, and a few
 * also put offset and count in the query string. Paths are relative, so the base URL of the
 * Retrofit builder decides the host. Many list calls map a bare JSON array straight to a List of
 * ResultEntity rather than to the wrapping response class.
 */
package com.telreno.snail.api;

import com.telreno.snail.model.response.ChangePasswordResponse;
import com.telreno.snail.model.response.CheckPhoneResponse;
import com.telreno.snail.model.response.CommonResponse;
import com.telreno.snail.model.response.DefaultConversationResponse;
import com.telreno.snail.model.response.GetAdvListResponse;
import com.telreno.snail.model.response.GetHomeInfoResponse;
import com.telreno.snail.model.response.GetTokenResponse;
import com.telreno.snail.model.response.GetUserInfoByPhoneResponse;
import com.telreno.snail.model.response.GetUserInfosResponse;
import com.telreno.snail.model.response.LoginResponse;
import com.telreno.snail.model.response.QiNiuTokenResponse;
import com.telreno.snail.model.response.RegisterResponse;
import com.telreno.snail.model.response.RestPasswordResponse;
import com.telreno.snail.model.response.SendCodeResponse;
import com.telreno.snail.model.response.SetFriendDisplayNameResponse;
import com.telreno.snail.model.response.SetNameResponse;
import com.telreno.snail.model.response.SetPortraitResponse;
import com.telreno.snail.model.response.SyncTotalDataResponse;
import com.telreno.snail.model.response.UserRelationshipResponse;
import com.telreno.snail.model.response.VerifyCodeResponse;
import com.telreno.snail.model.response.VersionResponse;
import com.telreno.snail.model.response.message.GetMessageListResponse;
import com.telreno.snail.model.response.question.GetQuestionDetailListResponse;
import com.telreno.snail.model.response.question.GetQuestionListResponse;
import com.telreno.snail.model.response.square.GetFatherReaderResponse;
import com.telreno.snail.model.response.square.GetSquareResponse;
import com.telreno.snail.model.response.story.GetStoryTagResponse;
import com.telreno.snail.model.response.story.GetTagStoryResponse;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The snail server's calls. Each path is the method's name; bodies are forms (or JSON for the
 * request objects), paging arguments are the offset and the page size.
 */
public interface MyApi {

    @GET("getHomeInfo")
    Observable<GetHomeInfoResponse> getHomeInfo();

    @GET("getAdvList")
    Observable<GetAdvListResponse> getAdvList();

    @POST("login")
    Observable<LoginResponse> login(@Body RequestBody body);

    /**
     * checkPhoneAvailable, sendCode, verifyCode and register each get a response class of their
     * own.
     */
    @POST("checkPhoneAvailable")
    Observable<CheckPhoneResponse> checkPhoneAvailable(@Body RequestBody body);

    @POST("sendCode")
    Observable<SendCodeResponse> sendCode(@Body RequestBody body);

    @POST("verifyCode")
    Observable<VerifyCodeResponse> verifyCode(@Body RequestBody body);

    @POST("register")
    Observable<RegisterResponse> register(@Body RequestBody body);

    @POST("sendMessage")
    Observable<CommonResponse> sendMessage(@Body RequestBody body);

    @POST("replyMessage")
    Observable<CommonResponse> replyMessage(@Body RequestBody body);

    /**
     * Returns the array of messages itself; getMessageDetailList below maps to the same element
     * type.
     */
    @POST("getMessageList")
    Observable<List<GetMessageListResponse.ResultEntity>> getMessageList(@Body RequestBody body);

    @POST("getMessageDetailList")
    Observable<List<GetMessageListResponse.ResultEntity>> getMessageDetailList(@Body RequestBody body);

    @POST("careUser")
    Observable<CommonResponse> careUser(@Body RequestBody body);

    @POST("cancelCareUser")
    Observable<CommonResponse> cancelCareUser(@Body RequestBody body);

    /**
     * postTimeLine, postVoiceToStory and insertStory all answer with CommonResponse, the reply
     * type shared by the write calls.
     */
    @POST("postTimeLine")
    Observable<CommonResponse> postTimeLine(@Body RequestBody body);

    @POST("postVoiceToStory")
    Observable<CommonResponse> postVoiceToStory(@Body RequestBody body);

    @POST("insertStory")
    Observable<CommonResponse> insertStory(@Body RequestBody body);

    @POST("writeTimeLineNoRegister")
    Observable<CommonResponse> writeTimeLineNoRegister(@Body RequestBody body);

    /**
     * Offset and count go in the query string while the rest goes in the form body; for example,
     * offset 20 with count 10 asks for the third page of ten.
     */
    @POST("queryCareUser")
    Observable<List<GetUserInfosResponse.ResultEntity>> queryCareUser(@Query("offset") long offset, @Query("count") long count, @Body RequestBody body);

    @POST("queryFanUser")
    Observable<List<GetUserInfosResponse.ResultEntity>> queryFanUser(@Query("offset") long offset, @Query("count") long count, @Body RequestBody body);

    @GET("getToken")
    Observable<GetTokenResponse> getToken();

    /**
     * Both updateUserParm and updateUserInfo answer with SetNameResponse.
     */
    @POST("updateUserParm")
    Observable<SetNameResponse> updateUserParm(@Body RequestBody body);

    @POST("updateUserHeaderImage")
    Observable<CommonResponse> updateUserHeaderImage(@Body RequestBody body);

    @POST("updateUserInfo")
    Observable<SetNameResponse> updateUserInfo(@Body RequestBody body);

    @POST("setPortrait")
    Observable<SetPortraitResponse> setPortrait(@Body RequestBody body);

    @POST("changePassword")
    Observable<ChangePasswordResponse> changePassword(@Body RequestBody body);

    @POST("restPassword")
    Observable<RestPasswordResponse> restPassword(@Body RequestBody body);

    /**
     * Answers with a single ResultEntity, not the GetUserInfosResponse wrapper that getUserInfos
     * gets.
     */
    @POST("getUserInfoById")
    Observable<GetUserInfosResponse.ResultEntity> getUserInfoById(@Body RequestBody body);

    /**
     * Looks a user up by phone through two query parameters, region and phone, with no body.
     */
    @GET("getUserInfoFromPhone")
    Observable<GetUserInfoByPhoneResponse> getUserInfoFromPhone(@Query("region") String region, @Query("phone") String phone);

    @POST("getStoryTag")
    Observable<List<GetStoryTagResponse.ResultEntity>> getStoryTag(@Body RequestBody body);

    @POST("getTagStoryList")
    Observable<List<GetTagStoryResponse.ResultEntity>> getTagStoryList(@Body RequestBody body);

    /**
     * Paging here takes int, while queryCareUser, getTall and others use long; either way the
     * values end up as decimal text in the query.
     */
    @POST("getStoryVoiceList")
    Observable<List<GetSquareResponse.ResultEntity>> getStoryVoiceList(@Query("offset") int offset, @Query("count") int count, @Body RequestBody body);

    @POST("searchStoryList")
    Observable<List<GetTagStoryResponse.ResultEntity>> searchStoryList(@Query("offset") int offset, @Query("count") int count, @Body RequestBody body);

    /**
     * A plain GET list with paging only, mapped to the same element type as getStoryVoiceList and
     * getAffair.
     */
    @GET("getTall")
    Observable<List<GetSquareResponse.ResultEntity>> getTall(@Query("offset") long offset, @Query("count") long count);

    @GET("getQuestionList")
    Observable<List<GetQuestionListResponse.ResultEntity>> getQuestionList(@Query("offset") int offset, @Query("count") int count);

    /**
     * qaid is sent beside the paging pair as a third query parameter.
     */
    @GET("getQuestionDetailList")
    Observable<List<GetQuestionDetailListResponse.ResultEntity>> getQuestionDetailList(@Query("offset") int offset, @Query("count") int count, @Query("qaid") int qaid);

    @POST("question")
    Observable<CommonResponse> question(@Body RequestBody body);

    @POST("answer")
    Observable<CommonResponse> answer(@Body RequestBody body);

    @POST("sendAffair")
    Observable<CommonResponse> sendAffair(@Body RequestBody body);

    /**
     * The user is given in the query as uid rather than in a form body.
     */
    @GET("getAffair")
    Observable<List<GetSquareResponse.ResultEntity>> getAffair(@Query("offset") long offset, @Query("count") long count, @Query("uid") String uid);

    @GET("getReaderList")
    Observable<List<GetFatherReaderResponse.ResultEntity>> getReaderList(@Query("offset") long offset, @Query("count") long count);

    /**
     * getAllUserRelationship and getDefaultConversation return wrapper responses, not bare lists.
     */
    @GET("getAllUserRelationship")
    Observable<UserRelationshipResponse> getAllUserRelationship();

    @POST("setFriendDisplayName")
    Observable<SetFriendDisplayNameResponse> setFriendDisplayName(@Body RequestBody body);

    @GET("getDefaultConversation")
    Observable<DefaultConversationResponse> getDefaultConversation();

    /**
     * With encoded = true, Retrofit does not percent-encode ids, so the caller must pass text that
     * is already valid in a URL, such as several ids joined the way the server expects.
     */
    @GET("getUserInfos")
    Observable<GetUserInfosResponse> getUserInfos(@Query(value = "id", encoded = true) String ids);

    /**
     * Returns the model.response QiNiuTokenResponse, a different class from the one FsApi.getToken
     * uses.
     */
    @GET("getQiNiuToken")
    Observable<QiNiuTokenResponse> getQiNiuToken();

    @GET("getClientVersion")
    Observable<VersionResponse> getClientVersion();

    /**
     * version_time travels as a string, so its format is whatever the caller passes.
     */
    @GET("syncTotalData")
    Observable<SyncTotalDataResponse> syncTotalData(@Query("version_time") String version_time);
}
