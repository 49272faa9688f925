/*
 * Wraps a Retrofit proxy of MyApi in a lazily created singleton and exposes one method per server
 * call, each returning the RxJava Observable that MyApi produces. Most methods put their arguments
 * into a String map and turn it into a form body with the base class's getRequestFormBody. A few
 * wrap a request object as a JSON body through getRequestBody instead. Many calls add the user's
 * id or account from UserCache, and they read it when the method runs, not when the Observable is
 * subscribed. Nothing is subscribed here; with the RxJava call adapter the HTTP request runs only
 * when a caller subscribes.
 */
package com.telreno.snail.api;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telreno.snail.api.base.BaseApiRetrofit;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.request.CheckPhoneRequest;
import com.telreno.snail.model.request.RestPasswordRequest;
import com.telreno.snail.model.request.SendCodeRequest;
import com.telreno.snail.model.request.SetFriendDisplayNameRequest;
import com.telreno.snail.model.request.VerifyCodeRequest;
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Callers reach this class through getInstance, so every call shares one Retrofit, one lenient
 * Gson converter and the client returned by getClient.
 */
public class ApiRetrofit extends BaseApiRetrofit {

    /**
     * Proxy built once in the constructor; it is public and not final, so replacing it would
     * redirect every method below, since all of them delegate to it.
     */
    public MyApi mApi;
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference before the constructor's writes, including mApi, were
     * visible.
     */
    public static volatile ApiRetrofit mInstance;
    /**
     * Sent as user_sex by updateUserInfo; MALE is also reused as the fixed type value "0" in both
     * voice upload methods.
     */
    public static final String MALE = "0"; // 男
    public static final String FEMALE = "1"; // 女

    // 用户信息修改时的分类
    public static final String USER_PARM_NICKNAME = "0"; // 昵称
    /**
     * Codes for the type key of updateUserParm, which pairs one of them with the new value;
     * USER_PARM_NICKNAME above is "0".
     */
    public static final String USER_PARM_BIRTHDAY = "1"; // 出生日期
    public static final String USER_PARM_SEX = "2"; //性别
    public static final String USER_PARM_SIGN = "3"; //签名
    public static final String USER_PARM_SCHOOL = "4"; //学校

    /**
     * Values for the type key of sendAffair; its doc's 0 for voice and 1 for image match
     * AFFAIR_AUDIO and AFFAIR_IMAGE.
     */
    public static final String AFFAIR_AUDIO = "0"; // 发布动态--音频
    public static final String AFFAIR_IMAGE = "1"; // 发布动态--图片
    
    /**
     * Private so that only getInstance creates it. setLenient lets the response converter accept
     * JSON that strict Gson rejects, such as unquoted names or single-quoted strings.
     */
    private ApiRetrofit() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // The RxJava call adapter is what lets MyApi methods return rx.Observable, and Retrofit
        // rejects a base URL whose path does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        mApi = retrofit.create(MyApi.class);
    }

    public static ApiRetrofit getInstance() {
        // The unlocked check keeps the common path free of synchronization; the second check under
        // the lock stops two threads that both saw null from each building an instance.
        if (null == mInstance) {
            synchronized (ApiRetrofit.class) {
                if (null == mInstance) {
                    mInstance = new ApiRetrofit();
                }
            }
        }
        return mInstance;
    }

    /**
     * Serializes obj with a new default Gson rather than the lenient one, so null fields are left
     * out of the JSON, and sends it with a UTF-8 JSON content type; used by the calls that take
     * request objects.
     */
    private RequestBody getRequestBody(Object obj) {
        Gson gson = new Gson();
        String route = gson.toJson(obj);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), route);
        return requestBody;
    }

    public Observable<GetHomeInfoResponse> getHomeInfo() {
        return mApi.getHomeInfo();
    }

    public Observable<GetAdvListResponse> getAdvInfo() {
        return mApi.getAdvList();
    }

    /**
     * 用户登录
     *
     * @param name   用户名
     * @param passwd 密码
     * @return
     */
    public Observable<LoginResponse> login(String name, String passwd) {
        // login and register use the one-argument getRequestFormBody, while most other calls pass
        // a boolean; the map keys are the server's field names.
        Map<String, String> map = new HashMap<>(2);
        map.put("name", name);
        map.put("passwd", passwd);
        return mApi.login(getRequestFormBody(map));
    }

    /**
     * 检查手机是否注册
     *
     * @param region
     * @param phone
     * @return
     */
    public Observable<CheckPhoneResponse> checkPhoneAvailable(String region, String phone) {
        // CheckPhoneRequest takes phone before region, whereas SendCodeRequest and
        // VerifyCodeRequest take region first, so the argument order here must follow each
        // constructor.
        CheckPhoneRequest request = new CheckPhoneRequest(phone, region);
        return mApi.checkPhoneAvailable(getRequestBody(request));
    }

    /**
     * 获取短信验证码
     *
     * @param region
     * @param phone
     * @return
     */
    public Observable<SendCodeResponse> sendCode(String region, String phone) {
        SendCodeRequest request = new SendCodeRequest(region, phone);
        return mApi.sendCode(getRequestBody(request));
    }

    /**
     * 验证提交的短信验证码
     *
     * @param region
     * @param phone
     * @param smsCode
     * @return
     */
    public Observable<VerifyCodeResponse> verifyCode(String region, String phone, String smsCode) {
        VerifyCodeRequest request = new VerifyCodeRequest(region, phone, smsCode);
        return mApi.verifyCode(getRequestBody(request));
    }

    /**
     * 用户注册
     *
     * @param name
     * @param passwd
     * @param birth
     * @param phone
     * @param headImageUrl
     * @param lat
     * @param lng
     * @return
     */
    public Observable<RegisterResponse> register(String name, String passwd, String birth, String phone, String headImageUrl, String lat, String lng) {
        // The head image URL goes out under key urlimg, and lat and lng are sent as the strings
        // given.
        Map<String, String> map = new HashMap<>(7);
        map.put("name", name);
        map.put("passwd", passwd);
        map.put("birth", birth);
        map.put("phone", phone);
        map.put("urlimg", headImageUrl);
        map.put("lat", lat);
        map.put("lng", lng);
        return mApi.register(getRequestFormBody(map));
    }

    /**
     * 发送消息
     *
     * @param message
     * @param to_uid
     * @return
     */
    public Observable<CommonResponse> sendMessage(String message, String to_uid) {
        Map<String, String> map = new HashMap<>(7);
        map.put("content", message);
        // from_uid is read from UserCache when this method runs, so a later change of user does
        // not affect an Observable already built.
        map.put("from_uid", UserCache.getId());
        map.put("to_uid", to_uid);
        return mApi.sendMessage(getRequestFormBody(map, true));
    }

    /**
     * 回复消息
     *
     * @param message
     * @param p_mid
     * @return
     */
    public Observable<CommonResponse> replyMessage(String message, String p_mid) {
        Map<String, String> map = new HashMap<>(7);
        map.put("content", message);
        map.put("from_uid", UserCache.getId());
        map.put("p_mid", p_mid);
        return mApi.replyMessage(getRequestFormBody(map, true));
    }

    /**
     * 获取我的消息列表
     *
     * @param page  分页序号
     * @param max   未使用
     * @param count 未使用
     * @return
     */
    public Observable<List<GetMessageListResponse.ResultEntity>> getMyMessage(String page, long max, long count) {
        // Only page reaches the server; max and count are accepted but not sent.
        Map<String, String> map = new HashMap<>(1);
        map.put("page", page);
        return mApi.getMessageList(getRequestFormBody(map, true));
    }

    /**
     * 获取每条消息下面的详细消息
     *
     * @param id   消息的 ID
     * @param page 分页序号
     * @return
     */
    public Observable<List<GetMessageListResponse.ResultEntity>> getMessageDetails(String id, String page) {
        Map<String, String> map = new HashMap<>(2);
        // The message id is sent as msg_id together with page, both as given.
        map.put("msg_id", id);
        map.put("page", page);
        return mApi.getMessageDetailList(getRequestFormBody(map, true));
    }

    /**
     * 关注用户
     *
     * @param care_uid 被关注者ID
     * @return
     */
    public Observable<CommonResponse> careUser(String care_uid) {
        Map<String, String> map = new HashMap<>(2);
        map.put("care_uid", care_uid);
        // careUser and cancelCareUser send the same two keys; only the MyApi endpoint differs.
        map.put("from_uid", UserCache.getId());
        return mApi.careUser(getRequestFormBody(map, true));
    }

    /**
     * 取消关注用户
     *
     * @param care_uid 被取关者ID
     * @return
     */
    public Observable<CommonResponse> cancelCareUser(String care_uid) {
        Map<String, String> map = new HashMap<>(2);
        map.put("care_uid", care_uid);
        map.put("from_uid", UserCache.getId());
        return mApi.cancelCareUser(getRequestFormBody(map, true));
    }

    /**
     * 发动态
     *
     * @param url  完成文件上传后给的地址
     * @param desc 描述
     * @param type 动态类型
     * @return
     */
    public Observable<CommonResponse> postTimeLine(String url, String desc, int type) {
        Map<String, String> map = new HashMap<>(3);
        map.put("url", url);
        // desc is sent twice, as title and as desc, and type is converted with String.valueOf, so
        // 1 becomes "1".
        map.put("title", desc);
        map.put("desc", desc);
        map.put("type", String.valueOf(type));
        return mApi.postTimeLine(getRequestFormBody(map, true));
    }

    /**
     * 配音上传服务器
     *
     * @param url         文件地址
     * @param story_id    故事id
     * @param description 描述
     * @return
     */
    public Observable<CommonResponse> postVoiceToStory(String url, String story_id, String description) {
        Map<String, String> map = new HashMap<>(4);
        map.put("url", url);
        map.put("story_id", story_id);
        // description fills both desc and voice_title, and type is always MALE, that is "0".
        map.put("desc", description);
        map.put("voice_title", description);
        map.put("type", MALE);
        return mApi.postVoiceToStory(getRequestFormBody(map, true));
    }

    /**
     * 上传故事到服务器
     *
     * @param story_title        故事标题
     * @param story_content_desc 故事内容描述
     * @return
     */
    public Observable<CommonResponse> writeStory(String story_title, String story_content_desc) {
        Map<String, String> map = new HashMap<>(4);
        // Only the title and the content description are sent; no user id is added to the map.
        map.put("story_title", story_title);
        map.put("story_content_desc", story_content_desc);
        return mApi.insertStory(getRequestFormBody(map, true));
    }

    /**
     * 未注册前上传
     *
     * @param url         完成文件上传后给的地址
     * @param story_id    故事id
     * @param voice_title 标题，同时作为描述
     * @param user_name   用户名称
     * @return
     */
    public Observable<CommonResponse> postVoiceToStoryNoRegister(String url, String story_id, String voice_title, String user_name) {
        Map<String, String> map = new HashMap<>(4);
        map.put("url", url);
        map.put("story_id", story_id);
        map.put("desc", voice_title);
        // Unlike postVoiceToStory this passes false to getRequestFormBody and adds user_name;
        // voice_title also fills desc.
        map.put("user_name", user_name);
        map.put("voice_title", voice_title);
        map.put("type", MALE);
        return mApi.writeTimeLineNoRegister(getRequestFormBody(map, false));
    }
    /**
     * 获取我关注的用户
     *
     * @param count 起始位置
     * @param max   结束位置
     * @return
     */
    public Observable<List<GetUserInfosResponse.ResultEntity>> getMyFriends(long count, long max) {
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", UserCache.getId());
        // count and max go to MyApi as separate arguments, not in the body; only uid from
        // UserCache is in the form.
        return mApi.queryCareUser(count, max, getRequestFormBody(map, true));
    }

    /**
     * 获取关注我的用户
     *
     * @param count 起始位置
     * @param max   结束位置
     * @return
     */
    public Observable<List<GetUserInfosResponse.ResultEntity>> getMyFans(long count, long max) {
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", UserCache.getId());
        // Same shape as getMyFriends; only the MyApi endpoint changes.
        return mApi.queryFanUser(count, max, getRequestFormBody(map, true));
    }

    /**
     * 获取 TOKEN
     *
     * @return
     */
    public Observable<GetTokenResponse> getToken() {
        return mApi.getToken();
    }

    /**
     * 修改用户的单项信息
     *
     * @param type     信息分类
     * @param nickname 新值
     * @return
     */
    public Observable<SetNameResponse> updateUserParm(@UserParmScope String type, @NonNull String nickname) {
        Map<String, String> map = new HashMap<>(2);
        // name is the cached account, not the id. Example: updateUserParm(USER_PARM_SEX, FEMALE)
        // sends type "2" and value "1".
        map.put("name", UserCache.getAccount());
        map.put("type", type);
        map.put("value", nickname);
        return mApi.updateUserParm(getRequestFormBody(map, true));
    }

    /**
     * 修改用户头像
     *
     * @param img_url 头像Url
     * @return
     */
    public Observable<CommonResponse> updateUserHeaderImage(@NonNull String img_url) {
        Map<String, String> map = new HashMap<>(2);
        map.put("img_url", img_url);
        // Only img_url is sent; unlike setPortrait, no user name is included.
        return mApi.updateUserHeaderImage(getRequestFormBody(map, true));
    }

    /**
     * 修改用户信息
     *
     * @param name      昵称
     * @param user_old  出生日期
     * @param user_sex  性别
     * @param sign_note 签名
     * @param school    学校
     * @return
     */
    public Observable<SetNameResponse> updateUserInfo(@NonNull String name, @NonNull String user_old, @Sexy String user_sex, String sign_note, String school) {
        Map<String, String> map = new HashMap<>(5);
        // All five fields are sent in one request; sign_note and school carry no @NonNull and may
        // arrive as null.
        map.put("name", name); //户名
        map.put("user_old", user_old); //出生日期
        map.put("user_sex", user_sex); //性别
        map.put("sign_note", sign_note); //签名
        map.put("school", school); //学校
        return mApi.updateUserInfo(getRequestFormBody(map, true));
    }

    /**
     * 更新用户头像
     *
     * @param name    用户名
     * @param img_url 头像url
     * @return
     */
    public Observable<SetPortraitResponse> setPortrait(@NonNull String name, @NonNull String img_url) {
        Map<String, String> map = new HashMap<>(2);
        map.put("name", name);
        map.put("img_url", img_url);
        return mApi.setPortrait(getRequestFormBody(map, true));
    }

    /**
     * 更改用户密码
     *
     * @param name       用户名
     * @param old_passwd 老密码
     * @param new_passwd 新密码
     * @return
     */
    public Observable<ChangePasswordResponse> changePassword(@NonNull String name, @NonNull String old_passwd, @NonNull String new_passwd) {
        Map<String, String> map = new HashMap<>(3);
        map.put("name", name);
        map.put("old_passwd", old_passwd);
        map.put("new_passwd", new_passwd);
        return mApi.changePassword(getRequestFormBody(map, true));
    }

    /**
     * 重置密码
     *
     * @param new_password       新密码
     * @param verification_token 验证token
     * @return
     */
    public Observable<RestPasswordResponse> restPassword(String new_password, String verification_token) {
        // Sent as a JSON body built from RestPasswordRequest, not as a form.
        RestPasswordRequest passwordRequest = new RestPasswordRequest(new_password, verification_token);
        return mApi.restPassword(getRequestBody(passwordRequest));
    }

    /**
     * 获取用户信息详情
     *
     * @return
     */
    public Observable<GetUserInfosResponse.ResultEntity> getUserInfoById(String userId) {
        Map<String, String> map = new HashMap<>(1);
        map.put("id", userId);
        // Returns a single ResultEntity rather than a response wrapper, and passes false as the
        // story queries and the unregistered upload do.
        return mApi.getUserInfoById(getRequestFormBody(map, false));
    }

    /**
     * 手机号获取用户信息
     *
     * @return
     */
    public Observable<GetUserInfoByPhoneResponse> getUserInfoFromPhone(String region, String phone) {
        // region and phone go straight to MyApi without a body.
        return mApi.getUserInfoFromPhone(region, phone);
    }

    /**
     * 故事标签列表
     *
     * @param story_type 故事类型
     * @return
     */
    public Observable<List<GetStoryTagResponse.ResultEntity>> getStoryTagByType(int story_type) {
        Map<String, String> map = new HashMap<>(1);
        // story_type is sent as its decimal string, so 2 becomes "2".
        map.put("story_type", String.valueOf(story_type));
        return mApi.getStoryTag(getRequestFormBody(map, false));
    }

    /**
     * 标签下的故事列表
     *
     * @param page   分页序号
     * @param tag_id 标签ID
     * @return
     */
    public Observable<List<GetTagStoryResponse.ResultEntity>> getTagStoryList(int page, int tag_id) {
        Map<String, String> map = new HashMap<>(1);
        map.put("tag_id", String.valueOf(tag_id));
        // Both ints are sent as decimal strings under tag_id and page.
        map.put("page", String.valueOf(page));
        return mApi.getTagStoryList(getRequestFormBody(map, false));
    }

    /**
     * 故事声音列表
     *
     * @param story_id
     * @return
     */
    public Observable<List<GetSquareResponse.ResultEntity>> getStoryVoiceList(int max, int count, int story_id) {
        Map<String, String> map = new HashMap<>(1);
        map.put("story_id", String.valueOf(story_id));
        // max and count are passed beside the body; only story_id is in the form.
        return mApi.getStoryVoiceList(max, count, getRequestFormBody(map, false));
    }

    /**
     * 搜索故事
     *
     * @param key 搜索关键字
     * @return
     */
    public Observable<List<GetTagStoryResponse.ResultEntity>> searchStory(int max, int count, String key) {
        Map<String, String> map = new HashMap<>(1);
        map.put("key", key);
        // Same split as getStoryVoiceList: the paging values go outside, and only key is in the
        // form body.
        return mApi.searchStoryList(max, count, getRequestFormBody(map, false));
    }

    /**
     * 爸爸TALL，每次取20条
     *
     * @param max 起始位置
     * @return
     */
    public Observable<List<GetSquareResponse.ResultEntity>> getTallList(int max) {
        // Page size is fixed at 20, so getTallList(40) makes the same request as getTall(40, 20).
        return mApi.getTall(max, 20L);
    }

    //-----------------------------------------------------QA

    /**
     * 查询问题列表
     *
     * @param max   起始位置
     * @param count 结束位置
     * @return
     */
    public Observable<List<GetQuestionListResponse.ResultEntity>> getQuestionList(int max, int count) {
        Map<String, String> map = new HashMap<>(1);
        // No body is sent; max and count go straight to MyApi.
        return mApi.getQuestionList(max, count);
    }

    public Observable<List<GetQuestionDetailListResponse.ResultEntity>> getQuestionDetailList(int max, int count, int qaid) {
        Map<String, String> map = new HashMap<>(1);
        // qaid goes straight to MyApi with the paging values, and no body is built.
        return mApi.getQuestionDetailList(max, count, qaid);

    }

    /**
     * 提问
     *
     * @param content 提问内容
     * @return
     */
    public Observable<CommonResponse> postQuestion(String content) {
        Map<String, String> map = new HashMap<>(4);
        // Only the question text is sent, under ask_content; no user id is added.
        map.put("ask_content", content);
        return mApi.question(getRequestFormBody(map, true));
    }

    /**
     * 回答
     *
     * @param q_id    问题ID
     * @param comment 评论内容
     * @return
     */
    public Observable<CommonResponse> postAnswer(int q_id, String comment) {
        Map<String, String> map = new HashMap<>(4);
        // The int question id is sent as a string under q_id, with the text as q_comment.
        map.put("q_id", String.valueOf(q_id));
        map.put("q_comment", comment);
        return mApi.answer(getRequestFormBody(map, true));
    }

    /**
     * 发布动态（图片，音频）
     *
     * @param type 0声音 1图片
     * @param url  音频/图片 地址
     * @param desc 描述
     * @return
     */
    public Observable<CommonResponse> sendAffair(@AFFAIR_TYPE String type, String url, String desc) {
        Map<String, String> map = new HashMap<>(4);
        // user_id comes from UserCache; type takes AFFAIR_AUDIO or AFFAIR_IMAGE, so an image post
        // sends "1".
        map.put("user_id", UserCache.getId());
        map.put("type", type);
        map.put("url", url);
        map.put("desc", desc);
        return mApi.sendAffair(getRequestFormBody(map, true));
    }

    /**
     * 查询用户动态
     *
     * @return
     */
    public Observable<List<GetSquareResponse.ResultEntity>> getAffair(long loale, long count, String currentUid) {
        // All three arguments go straight to MyApi, with no body.
        return mApi.getAffair(loale, count, currentUid);
    }

    /**
     * 查询用户Tell list
     *
     * @return
     */
    public Observable<List<GetSquareResponse.ResultEntity>> getTall(long loale, long count) {
        // getTallList calls this same endpoint with count fixed at 20.
        return mApi.getTall(loale, count);
    }

    /**
     * 查询爸爸DADreader
     *
     * @return
     */
    public Observable<List<GetFatherReaderResponse.ResultEntity>> getReaderList(long loale, long count) {
        return mApi.getReaderList(loale, count);
    }


    /**
     * 获取联系人列表
     *
     * @return
     */
    public Observable<UserRelationshipResponse> getAllUserRelationship() {
        return mApi.getAllUserRelationship();
    }

    /**
     * 设置好友显示名称
     *
     * @param friendId    好友 ID
     * @param displayName 显示名称
     * @return
     */
    public Observable<SetFriendDisplayNameResponse> setFriendDisplayName(String friendId, String displayName) {
        // The request object becomes a JSON body through getRequestBody.
        return mApi.setFriendDisplayName(getRequestBody(new SetFriendDisplayNameRequest(friendId, displayName)));
    }

    /**
     * 获取默认通讯设置
     *
     * @return
     */
    public Observable<DefaultConversationResponse> getDefaultConversation() {
        return mApi.getDefaultConversation();
    }

    /**
     * 获取用户信息（批量）
     *
     * @param userIds
     * @return
     */
    public Observable<GetUserInfosResponse> getUserInfos(List<String> userIds) {
        // Builds a repeated id list: for ["7", "9"] the loop yields "id=7&id=9&", and the trailing
        // & is cut to give "id=7&id=9"; an empty list gives "", and a null list throws
        // NullPointerException at the loop.
        StringBuilder sb = new StringBuilder();
        for (String userId : userIds) {
            sb.append("id=");
            sb.append(userId);
            sb.append("&");
        }
        // 去掉末尾多余的 &
        String request = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        return mApi.getUserInfos(request);
    }

    /**
     * 获取七牛云的 TOKEN 值
     *
     * @return
     */
    public Observable<QiNiuTokenResponse> getQiNiuToken() {
        return mApi.getQiNiuToken();
    }

    /**
     * 获取 App最新版 本信息
     *
     * @return
     */
    public Observable<VersionResponse> getClientVersion() {
        return mApi.getClientVersion();
    }

    /**
     * 同步全部数据
     *
     * @param version_time
     * @return
     */
    public Observable<SyncTotalDataResponse> syncTotalData(String version_time) {
        // version_time goes straight to MyApi as given.
        return mApi.syncTotalData(version_time);
    }

    //-----------------注解-------------------

    @Retention(RetentionPolicy.RUNTIME)
    public @interface UserParmScope { // 用户信息分类
    }

    /**
     * Empty runtime marker on sendAffair's type, like UserParmScope above; it declares no allowed
     * values, so the compiler does not limit the argument to AFFAIR_AUDIO or AFFAIR_IMAGE.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface AFFAIR_TYPE {
    }

    /**
     * Marker on updateUserInfo's user_sex, paired with MALE and FEMALE; like the others, it does
     * not limit the value.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Sexy {
    }
}
