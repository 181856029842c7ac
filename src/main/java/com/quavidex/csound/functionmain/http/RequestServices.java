/*
 * Declares every backend endpoint as a Retrofit method, and HttpReqManager.createService turns it
 * into a live client. Calls declared with ServerRequestResult get their reply parsed by Gson,
 * while calls declared with ResponseBody give the raw reply for the caller to parse. The Field and
 * Query strings are the wire names: renaming a Java parameter changes nothing, but changing an
 * annotation string changes the request.
 */
package com.quavidex.csound.functionmain.http;

import com.quavidex.csound.functionmain.bean.ServerRequestResult;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls, relative to the server base url. Account and device calls post forms;
 * content calls are GETs, paged from page 1.
 */
public interface RequestServices {

    /**
     * Returns the raw body, so the caller parses the login reply itself.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<ResponseBody> postLogin(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * 第三方登录，thirdType 微信-1
     */
    @FormUrlEncoded
    @POST("user/thirdLogin")
    Call<ResponseBody> postThirdLogin(@Field("thirdId") String thirdId, @Field("thirdType") int thirdType,
                                      @Field("nickName") String nickName, @Field("headImgUrl") String headImgUrl);

    /**
     * 获取验证码，codeType 注册-1 重置密码-2 绑定手机-3
     */
    @FormUrlEncoded
    @POST("user/gainCheckCode")
    Call<ServerRequestResult> postGainCheckCode(@Field("mobile") String mobile, @Field("codeType") int codeType);

    @FormUrlEncoded
    @POST("user/verifyCheckCode")
    Call<ServerRequestResult> postVerifyCheckCode(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/register")
    Call<ServerRequestResult> postRegister(@Field("mobile") String mobile, @Field("password") String password,
                                           @Field("code") String code);

    /**
     * 微信用户绑定手机，回复与登录相同
     */
    @FormUrlEncoded
    @POST("user/bindPhone")
    Call<ResponseBody> postBindPhone(@Field("userId") String userId, @Field("mobile") String mobile,
                                     @Field("password") String password, @Field("code") String code);

    /**
     * Takes no code field, unlike postRegister and postBindPhone.
     */
    @FormUrlEncoded
    @POST("user/resetPwd")
    Call<ServerRequestResult> postResetPwd(@Field("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/feedback")
    Call<ResponseBody> postFeedback(@Field("userId") String userId, @Field("content") String content);

    /**
     * Device calls name the user by the userId form field and the speaker by mac.
     */
    @FormUrlEncoded
    @POST("device/list")
    Call<ResponseBody> postDeviceList(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("device/bind")
    Call<ResponseBody> postDeviceBind(@Field("userId") String userId, @Field("mac") String mac, @Field("name") String name);

    @FormUrlEncoded
    @POST("device/editName")
    Call<ResponseBody> postDeviceEditName(@Field("userId") String userId, @Field("mac") String mac, @Field("name") String name);

    @FormUrlEncoded
    @POST("device/delete")
    Call<ResponseBody> postDeviceDelete(@Field("userId") String userId, @Field("mac") String mac);

    /**
     * The share calls also name the speaker by mac; HttpReqManager passes its deviceSn argument
     * into this field.
     */
    @FormUrlEncoded
    @POST("device/share/list")
    Call<ResponseBody> postShareList(@Field("userId") String userId, @Field("mac") String mac);

    @FormUrlEncoded
    @POST("device/share/add")
    Call<ResponseBody> postShareAdd(@Field("userId") String userId, @Field("mac") String mac, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("device/share/delete")
    Call<ResponseBody> postShareDelete(@Field("userId") String userId, @Field("sharedUserId") String sharedUserId,
                                       @Field("mac") String mac);

    @GET("content/banner")
    Call<ResponseBody> getBanner();

    @GET("content/musicList")
    Call<ResponseBody> getMusicList();

    /**
     * id comes from a main music tile in MusicFragment.
     */
    @GET("content/moduleDetail")
    Call<ResponseBody> getModuleDetail(@Query("id") String id);

    @GET("content/soundScape")
    Call<ResponseBody> getSoundScape();

    /**
     * Both values go in the query string, for example content/soundScapeType?type=...&pageNo=1.
     */
    @GET("content/soundScapeType")
    Call<ResponseBody> getSoundScapeType(@Query("type") String type, @Query("pageNo") int pageNo);

    @GET("content/internationalRadio")
    Call<ResponseBody> getInternationalRadio(@Query("pageNo") int pageNo);

    @GET("content/provinces")
    Call<ResponseBody> getProvinces();

    @GET("content/chinaRadio")
    Call<ResponseBody> getChinaRadio(@Query("provinceCode") String provinceCode, @Query("pageNo") int pageNo);

    /**
     * HttpReqManager.getQuaviDexUpdateMessage reads content.versionCode and content.apkUrl from
     * this reply.
     */
    @GET("app/version")
    Call<ResponseBody> getAppVersion();
}
