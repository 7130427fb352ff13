/*
 * Declares the Retrofit endpoints for a driver app's backend: login and online state, notices and
 * announcements, pickups, payments and withdrawals, and several order families under
 * driver/api/rest/v4, api/daijia/v4, api/zhuanche/v4, api/zhuanxian, api/order,
 * api/simpleCarPool/v4, api/errand/v4 and api/freight/v4. Retrofit builds the implementation, and
 * each method returns an unexecuted Call. That Call runs once, via execute or enqueue, or after
 * clone for a retry. The interface holds no state, so callers pass the credentials on every call.
 * Many endpoints take employToken, and many of the api/... endpoints take appKey, sign and appId
 * as well. Each order family repeats a common shape: grab or accept, refuse, run, checkTask,
 * completeTaskData, confirmTask in a form version and a multipart version, and finishTask.
 */
package com.taltanix.daijia.driver.namaodaijia.http;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST("driver/api/rest/v4/login")
    Call<NormalBody> login(@Field("udId") String udid
            , @Field("username") String phone
            , @Field("password") String pwd
            , @Field("deviceType") String deviceType
            , @Field("deviceInfo") String deviceInfo
            , @Field("userId") String userId
            , @Field("registrationId") String registrationId
            , @Field("appversion") String appversion);

    /**
     * offline and online send the same single employToken field and differ only in the path.
     * Passing the wrong method sends the opposite request with an identical body.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/offline")
    Call<NormalBody> offline(@Field("employToken") String token);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/online")
    Call<NormalBody> online(@Field("employToken") String token);

    /**
     * Like offline and online, this sends only employToken. Any new token that comes back lives in
     * the NormalBody response, and the caller must store it itself.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/tokenRefresh")
    Call<NormalBody> refresh(@Field("employToken") String token);

    @GET
    Call<ResponseBody> getUrl(@Url String url);

    /**
     * page and limit are boxed Integers sent in the query string, so passing null omits them from
     * the URL instead of sending a value.
     */
    @GET("driver/api/rest/v4/queryNotice")
    Call<NormalBody> queryNotice(@Query("employToken") String token
            , @Query("page") Integer page
            , @Query("limit") Integer limit);

    /**
     * Takes the same token, page and limit triple as queryNotice, but the path is under
     * driver/api/Announcement/v4 instead of driver/api/rest/v4.
     */
    @GET("driver/api/Announcement/v4/queryAnnouncement")
    Call<NormalBody> queryGongGao(@Query("employToken") String token
            , @Query("page") Integer page
            , @Query("limit") Integer limit);

    /**
     * 公告详情
     */
    @GET("driver/api/Announcement/v4/findOneAnnouncement")
    Call<NormalBody> findOneAnnouncement(@Query("announcementId") Long id);

    /**
     * Unlike readNotice, this lookup sends only noticeId and no employToken. The same is true of
     * findOneAnnouncement above.
     */
    @GET("driver/api/rest/v4/getNotice")
    Call<NormalBody> getNotice(@Query("noticeId") Long id);

    /**
     * 消息标记已读
     */
    @POST("driver/api/rest/v4/readNotice")
    @FormUrlEncoded
    Call<NormalBody> readNotice(@Field("employToken") String token, @Field("noticeId") Long id);

    /**
     * 消息 全部标记已读
     */
    @POST("driver/api/rest/v4/readAllNotice")
    @FormUrlEncoded
    Call<NormalBody> readAllNotice(@Field("employToken") String token);

    /**
     * goPick, driverGetOn and completePickup all identify the trip by pickupId. arrivePlace and
     * startDrive identify it by orderId, so the caller must hold both ids during a pickup.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/goPickup")
    Call<NormalBody> goPick(@Field("employToken") String token, @Field("pickupId") Long pickupId);

    /**
     * 乘客上车
     *
     * @param pickupId
     * @param employToken
     * @return
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/driverGetOn")
    Call<NormalBody> driverGetOn(@Field("employToken") String employToken, @Field("pickupId") Long pickupId);


    /**
     * Sends the token and orderId as form fields. A null orderId is dropped from the body rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/arrivePlace")
    Call<NormalBody> arrivePlace(@Field("employToken") String employToken, @Field("orderId") Long orderId);

    /**
     * The Java parameter waitTime goes out under the key "waiteTime". Keep that key string exactly
     * as written, because it is the only name the request carries.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/startDrive")
    Call<NormalBody> startDrive(@Field("employToken") String employToken, @Field("orderId") Long orderId, @Field("waiteTime") Integer waitTime);

    /**
     * 查询当前司机是否在线
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/indexOrders")
    Call<NormalBody> indexOrders(@Field("employToken") String token);

    /**
     * Sends token and pickupId like goPick, using the completePickup path.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/completePickup")
    Call<NormalBody> completePickup(@Field("employToken") String token, @Field("pickupId") Long pickupId);

    /**
     * This overload and the next share one GET path. This one sends no query parameters, and the
     * next appends employToken, so Java picks the URL by argument count.
     */
    @GET("driver/api/rest/v4/getSettings")
    Call<NormalBody> getSettings();

    /**
     * With a null token, Retrofit omits the query parameter. The request is then the same as the
     * no-argument overload.
     */
    @GET("driver/api/rest/v4/getSettings")
    Call<NormalBody> getSettings(@Query("employToken") String token);

    /**
     * 获取司机状态
     */
    @GET("driver/api/rest/v4/getEmploy")
    Call<NormalBody> getEmploy(@Query("employToken") String token);

    /**
     * 单抢接单
     *
     * @param orderId 订单id
     * @param token   司机token
     */
    @POST("driver/api/rest/v4/getRushOrder")
    @FormUrlEncoded
    Call<NormalBody> getRushOrder(@Field("orderId") Long orderId
            , @Field("employToken") String token);

    /**
     * Unlike queryNotice, paging goes in the POST form body here, not in the query string.
     */
    @POST("driver/api/rest/v4/queryRebate")
    @FormUrlEncoded
    Call<NormalBody> queryRebate(@Field("employToken") String token, @Field("page") Integer page
            , @Field("limit") Integer limit);

    /**
     * Takes only employToken. Contrast queryPayments below, which adds paging fields.
     */
    @POST("driver/api/rest/v4/indexPayments")
    @FormUrlEncoded
    Call<NormalBody> indexPayments(@Field("employToken") String token
    );

    /**
     * Paged like queryRebate, with page and limit as form fields. A null page or limit is omitted
     * from the body.
     */
    @POST("driver/api/rest/v4/queryPayments")
    @FormUrlEncoded
    Call<NormalBody> queryPayments(@Field("employToken") String token, @Field("page") Integer page,
                                   @Field("limit") Integer limit);


    /**
     * A single-field form POST carrying only employToken.
     */
    @POST("driver/api/rest/v4/queryWorkCar")
    @FormUrlEncoded
    Call<NormalBody> queryWorkCar(@Field("employToken") String token
    );
/***************************司机端***************************/

    /**
     * 司机改密码
     */
    @POST("driver/api/rest/v4/modifyPass")
    @FormUrlEncoded
    Call<NormalBody> modifyPass(@Field("employToken") String token
            , @Field("oldPass") String oldPass
            , @Field("newPass") String newPass);

    /**
     * 订单模块的接口
     */

    @FormUrlEncoded
    @POST("driver/api/rest/v4/acceptTask")
    Call<NormalBody> djJiedan(@Field("orderId") Long orderId, @Field("employToken") String employToken);

    /**
     * The argument order is orderId, token, cause. djCancel below takes token, orderId, cause, so
     * positional callers must match each signature separately even though the keys agree.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/refuseTask")
    Call<NormalBody> djRefuse(@Field("orderId") Long orderId, @Field("employToken") String employToken, @Field("cause") String cause);


    /**
     * cause is an ordinary form field, so a null cause is omitted from the body rather than sent
     * as an empty string.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/cancelTask")
    Call<NormalBody> djCancel(@Field("employToken") String employToken, @Field("orderId") Long orderId, @Field("cause") String cause);

    /**
     * 订单轨迹上传 (全部上传)
     *
     * @param params
     * @return
     */
    @POST("driver/api/rest/v4/updateOrderLocation")
    Call<NormalBody> updateOrderLocation(@Body RequestBody params);

    /**
     * Sends only orderId, with no employToken, as a form POST.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/getOrderInfo")
    Call<NormalBody> getOrderInfo(@Field("orderId") Long orderId);

    /**
     * 檢查是否可以所有返程單
     * 司機定位，判斷司機周邊是否存在可以搶的返程單
     *
     * @param token
     * @param latitude
     * @param longitude
     * @return
     */
    @POST("driver/api/rest/v4/queryNearDrivers")
    @FormUrlEncoded
    Call<NormalBody> queryNearDrivers(@Field("employToken") String token
            , @Field("longitude") Double longitude, @Field("latitude") Double latitude);

    /**
     * Uses the same paged form shape as queryRebate: token, page and limit in the body.
     */
    @POST("driver/api/rest/v4/queryIntroducer")
    @FormUrlEncoded
    Call<NormalBody> queryIntroducer(@Field("employToken") String token
            , @Field("page") Integer page
            , @Field("limit") Integer limit);

    /**
     * Sends ten query parameters. The boolean and int parameters are primitives, so they are
     * always present: booleans as "true" or "false" and networkType as a decimal string. Only the
     * String parameters can be omitted by passing null.
     */
    @GET("driver/api/rest/v4/getDeviceInfo")
    Call<NormalBody> getDeviceInfo(@Query("employToken") String token, @Query("mobileVersion") String mobileVersion
            , @Query("systemVersion") String systemVersion, @Query("wifi") boolean wifi, @Query("gps") boolean gps,
                                   @Query("runningBackground") boolean runningBackground, @Query("root") boolean root,
                                   @Query("operatorName") String operatorName, @Query("networkType") int networkType, @Query("ip") String ip);

    /**
     * The response type is EmBaseBody, not NormalBody. date and time are plain Strings, so their
     * format is whatever the caller builds. The Java name type goes out as "phoneType".
     */
    @POST("driver/api/rest/v4/savePhoneRecord")
    @FormUrlEncoded
    Call<EmBaseBody> savePhoneRecord(@Field("employToken") String token
            , @Field("phone") String phone
            , @Field("phoneType") String type
            , @Field("phoneDate") String date
            , @Field("phoneTime") String time);

    /**
     * Takes the same token and orderId as sameOrderEmploys below, but as a GET query instead of a
     * form POST.
     */
    @GET("driver/api/rest/v4/queryZhuandanEmploys")
    Call<NormalBody> queryZhuandanEmploys(@Query("employToken") String token, @Query("orderId") Long orderId);

    /**
     * The same two values as queryZhuandanEmploys, sent as form fields to a different path.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/sameOrderEmploys")
    Call<NormalBody> sameOrderEmploys(@Field("employToken") String token, @Field("orderId") Long orderId);

    /**
     * Identifies the target by employId and orderId only; no employToken is sent.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/zhuandan")
    Call<NormalBody> djZhuandan(@Field("employId") Long employId, @Field("orderId") Long orderId);


    @POST("driver/api/rest/v4/employApply")
    @Multipart
    Call<NormalBody> employApply(@Part MultipartBody.Part employName
            , @Part MultipartBody.Part employCId
            , @Part MultipartBody.Part employPhone
            , @Part MultipartBody.Part employModel
            , @Part MultipartBody.Part operatorName
            , @Part MultipartBody.Part operatorContact
            , @Part MultipartBody.Part drivingImg
            , @Part MultipartBody.Part opertatorPhoto);

    /**
     * The Java name says businessProcess, but the request goes to queryOrders. orderType and
     * dateType are free Strings, and page and limit are form fields.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/queryOrders")
    Call<NormalBody> businessProcess(@Field("employToken") String employToken, @Field("orderType") String orderType
            , @Field("dateType") String dateType
            , @Field("page") Integer page
            , @Field("limit") Integer limit);


    /***************************代驾***************************/
    @FormUrlEncoded
    @POST("api/daijia/v4/confirmTask")
    Call<NormalBody> confirmTask(@Field("orderId") Long orderId
            , @Field("realCash") Double realCash
            , @Field("guoluMoney") Integer guoluMoney
            , @Field("yuanchengMoney") Integer yuanchengMoney
            , @Field("otherMoney") Integer otherMoney
            , @Field("mileage") Double mileage
            , @Field("waitedTime") Integer waitedTime
            , @Field("travelTime") Integer travelTime
            , @Field("toPlace") String toPlace
            , @Field("toPlaceLng") Double toPlaceLng
            , @Field("toPlaceLat") Double toPlaceLat
            , @Field("startPrice") Double startPrice
            , @Field("mileagePrice") Double mileagePrice
            , @Field("runTimePrice") Double runTimePrice
            , @Field("waitPrice") Double waitPrice
            , @Field("memo") String memo
            , @Field("appKey") String appKey
            , @Field("sign") String sign
            , @Field("appId") String appkey, @Field("jsonLocs") String jsonLocs
    );

    /**
     * This overload posts to confirmTaskJsonFile, not confirmTask. It takes 22 parts, against 20
     * fields in the form version: longitude and latitude are added. Java picks the overload by
     * argument type, MultipartBody.Part here versus typed values there. Carrying jsonLocs as its
     * own part lets it be sent as a file or raw JSON body instead of a percent-encoded form value.
     * In the form version, the parameter named appkey is what goes out as "appId".
     */
    @Multipart
    @POST("api/daijia/v4/confirmTaskJsonFile")
    Call<NormalBody> confirmTask(@Part MultipartBody.Part orderId
            , @Part MultipartBody.Part realCash
            , @Part MultipartBody.Part guoluMoney
            , @Part MultipartBody.Part yuanchengMoney
            , @Part MultipartBody.Part otherMoney
            , @Part MultipartBody.Part mileage
            , @Part MultipartBody.Part waitedTime
            , @Part MultipartBody.Part travelTime
            , @Part MultipartBody.Part toPlace
            , @Part MultipartBody.Part toPlaceLng
            , @Part MultipartBody.Part toPlaceLat
            , @Part MultipartBody.Part startPrice
            , @Part MultipartBody.Part mileagePrice
            , @Part MultipartBody.Part runTimePrice
            , @Part MultipartBody.Part waitPrice
            , @Part MultipartBody.Part memo
            , @Part MultipartBody.Part appKey
            , @Part MultipartBody.Part sign
            , @Part MultipartBody.Part appId, @Part MultipartBody.Part jsonLocs
            , @Part MultipartBody.Part longitude, @Part MultipartBody.Part latitude);

    /**
     * payType is a free String, and appKey, sign and appId travel as form fields beside orderId.
     * The same five-field shape repeats in zcFinishTask, ptFinishTask and hyFinishTask.
     */
    @FormUrlEncoded
    @POST("api/daijia/v4/finishTask")
    Call<NormalBody> finishTask(@Field("orderId") Long orderId, @Field("payType") String payType, @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * Sends the same seven keys as fillOrder below, only to fillOrderZhuan. The parameter named
     * target goes out as "fromPlace", and longitude precedes latitude in the argument list.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/fillOrderZhuan")
    Call<NormalBody> fillOrderZhuan(@Field("employToken") String employToken, @Field("fromPlace") String target,
                                    @Field("clientLongitude") Double longitude,
                                    @Field("clientLatitude") Double latitude,
                                    @Field("clientName") String clientName,
                                    @Field("clientPhone") String clientPhone,
                                    @Field("serverTimeStamp") Long serverTimeStamp);

    /**
     * Identical in keys and argument order to fillOrderZhuan. Only the path differs.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/fillOrder")
    Call<NormalBody> fillOrder(@Field("employToken") String employToken, @Field("fromPlace") String target,
                               @Field("clientLongitude") Double longitude,
                               @Field("clientLatitude") Double latitude, @Field("clientName") String clientName,
                               @Field("clientPhone") String clientPhone,
                               @Field("serverTimeStamp") Long serverTimeStamp);

    /**
     * This method takes clientLatitude before clientLongitude, the reverse of fillOrder and
     * fillOrderZhuan. A caller copying arguments across must swap them. The Boolean and Double
     * fields are boxed, so null omits the key. Non-null values are sent as their toString, for
     * example "true" or "12.5".
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/fillOrderFreight")
    Call<NormalBody> fliiFreightOrder(@Field("employToken") String employToken,
                                      @Field("fromPlace") String fromPlace,
                                      @Field("clientLatitude") Double clientLatitude,
                                      @Field("clientLongitude") Double clientLongitude,
                                      @Field("startTime") Long startTime,
                                      @Field("passengerPhone") String passengerPhone,
                                      @Field("passengerName") String passengerName,
                                      @Field("appKey") String appKey,
                                      @Field("memo") String memo,
                                      @Field("flitting") Boolean flitting,
                                      @Field("receipt") Boolean receipt,
                                      @Field("receivedPay") Boolean receivedPay,
                                      @Field("payMount") Double payMount,
                                      @Field("budgetPay") Double budgetPay,
                                      @Field("waypoint") String waypoint);

    /**
     * This path is under v4up, like queryEnchashment below. money is a boxed Double, so a null
     * amount is omitted rather than sent as zero.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4up/applyEnchashment")
    Call<NormalBody> applyEnchashment(@Field("employToken") String employToken, @Field("money") Double money, @Field("memo") String memo);

    //提现记录
    @GET("driver/api/rest/v4up/queryEnchashment")
    Call<NormalBody> queryEnchashment(@Query("employToken") String employToken
            , @Query("page") Integer page
            , @Query("limit") Integer limit);

    /**
     * Returns EmBaseBody, not NormalBody. Longitude comes before latitude here and in djChangeEnd,
     * but not in fliiFreightOrder.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/updateEmployLocation")
    Call<EmBaseBody> updateEmployLocation(@Field("employToken") String employToken
            , @Field("longitude") Double longitude
            , @Field("latitude") Double latitude);

    /**
     * money is a primitive double, so it is always sent and formatted by Double.toString. For
     * example, 12.5 becomes "12.5", but 10000000.0 becomes "1.0E7", since values of ten million or
     * more switch to exponent notation. The same applies to the wxPrepay and aliPrepay money
     * fields.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/baoxiao")
    Call<NormalBody> BaoXiao(@Field("employToken") String employToken, @Field("orderId") Long orderId
            , @Field("orderType") String orderType
            , @Field("money") double money
            , @Field("memo") String memo);

    /**
     * Sends the new destination text plus lon as "longitude" and lat as "latitude", under
     * driver/api/rest/v4 with employToken. The zc, zx and pt change-end methods instead target
     * their own paths and take appKey.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/changeToPlace")
    Call<NormalBody> djChangeEnd(@Field("employToken") String employToken
            , @Field("orderId") Long orderId
            , @Field("toPlace") String toPlace
            , @Field("longitude") Double lon
            , @Field("latitude") Double lat);

    /**
     * wxPrepay and aliPrepay take identical fields and differ only in path. deviceType is a free
     * String.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/pay/wx/prepay")
    Call<NormalBody> wxPrepay(@Field("employToken") String employToken
            , @Field("deviceType") String deviceType
            , @Field("money") double money);

    /**
     * The body matches wxPrepay exactly, including the always-present primitive money field.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/pay/alipay/prepay")
    Call<NormalBody> aliPrepay(@Field("employToken") String employToken
            , @Field("deviceType") String deviceType
            , @Field("money") double money);

    /******************************4.0接口**************************************/

    //乘客端 - 创建乘客
    @FormUrlEncoded
    @POST("api/passengers/v4/create")
    Call<NormalBody> createPassenger(@Field("phone") String passengerPhone
            , @Field("companyId") Long companyId
            , @Field("companyName") String companyName
            , @Field("appKey") String appKey
            , @Field("name") String passengerName
            , @Field("channel_name") String channelName);

    //创建订单
    @FormUrlEncoded
    @POST("api/orders/v4up/createmore")
    Call<NormalBody> createZhuancheOrder(@Field("passengerId") Long passengerId
            , @Field("passengerName") String passengerName
            , @Field("passengerPhone") String passengerPhone
            , @Field("employPhoto") String employPhoto
            , @Field("employNo") String employNo
            , @Field("companyId") Long companyId
            , @Field("companyName") String companyName
            , @Field("serverTime") Long serverTime
            , @Field("startAddress") String startAddress
            , @Field("startLat") Double startLat
            , @Field("startLng") Double startLng
            , @Field("endAddress") String endAddress
            , @Field("endLat") Double endLat
            , @Field("endLng") Double endLng
            , @Field("areaId") Long areaId
            , @Field("employId") Long employId
            , @Field("serviceTypeId") Long serviceTypeId
            , @Field("employName") String employName
            , @Field("flightNo") String flightNo
            , @Field("trainNo") String trainNo
            , @Field("budgetPay") Double budgetPay
            , @Field("travelTime") Integer travelTime
            , @Field("mileage") Double mileage
            , @Field("preStartPrice") Double preStartPrice
            , @Field("preMileagePrice") Double preMileagePrice
            , @Field("preRunTimePrice") Double preRunTimePrice
            , @Field("inBlackList") boolean inBlackList
            , @Field("appKey") String appKey, @Field("employPhone") String employPhone);

    //查询车型
    @GET("api/orders/v4up/queryCarType")
    Call<NormalBody> queryCarType(@Query("employId") Long employId, @Query("appKey") String appKey);

    //查询乘客信息，看是否在黑名单
    @GET("api/passengers/v4/findone")
    Call<NormalBody> v4QueryPassenger(@Query("phone") String employPhone, @Query("appKey") String appKey);

    /**
     * A GET that carries orderId, appKey, sign and appId in the query string. The parameter named
     * appkey is the one sent as "appId", so argument position decides which value fills which key.
     */
    @GET("api/daijia/v4/checkTask")
    Call<NormalBody> checkTask(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appkey);
/************************************专车接口**********************************/

    //专车订单 - 抢单
    @FormUrlEncoded
    @POST("api/zhuanche/v4/grab")
    Call<NormalBody> zcGrab(@Field("orderId") Long orderId, @Field("appKey") String appKey, @Field("employToken") String employToken
            , @Field("sign") String sign, @Field("appId") String appkey);

    //专车订单 - 拒单
    @FormUrlEncoded
    @POST("api/zhuanche/v4/refuse")
    Call<NormalBody> zcRefuse(@Field("orderId") Long orderId, @Field("employToken") String employToken
            , @Field("cause") String cause, @Field("appKey") String appKey, @Field("appId") String appkey, @Field("sign") String sign);

    //专车订单 - 接单
    @FormUrlEncoded
    @POST("api/zhuanche/v4/jiedan")
    Call<NormalBody> zcJiedan(@Field("orderId") Long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey, @Field("appId") String appId, @Field("sign") String sgin);

    //专车订单 - 等待
    @FormUrlEncoded
    @POST("api/zhuanche/v4/wait")
    Call<NormalBody> zcArrive(@Field("orderId") Long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey, @Field("appId") String appId, @Field("sign") String sgin);

    //专车订单 - 出发
    @FormUrlEncoded
    @POST("api/zhuanche/v4/run")
    Call<NormalBody> zcRun(@Field("orderId") Long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey, @Field("appId") String appid, @Field("sign") String sign);

    //专车订单 - 取消订单
    @FormUrlEncoded
    @POST("api/zhuanche/v4/cancel")
    Call<NormalBody> zcCancel(@Field("appKey") String appKey, @Field("orderId") Long orderId, @Field("cause") String cause, @Field("appId") String appId, @Field("sign") String sgin);

    //专车订单 - 更改目的地
    @FormUrlEncoded
    @POST("api/zhuanche/v4/updateToPlace")
    Call<NormalBody> zcChangeEnd(@Field("orderId") Long orderId
            , @Field("toPlace") String toPlace
            , @Field("longitude") Double lon
            , @Field("latitude") Double lat
            , @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * The same query shape as checkTask, under api/zhuanche/v4.
     */
    @GET("api/zhuanche/v4/checkTask")
    Call<NormalBody> zcCheckTask(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appkey);

    /**
     * Reads completeTaskData under api/zhuanche/v4, with the same orderId, appKey, sign and appId
     * query set as zcCheckTask.
     */
    @GET("api/zhuanche/v4/completeTaskData")
    Call<NormalBody> zcCompleteTask(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appkey);

    //专车订单 - 完成订单
    @FormUrlEncoded
    @POST("api/zhuanche/v4/confirmTask")
    Call<NormalBody> zcConfirmTask(@Field("orderId") Long orderId
            , @Field("realCash") Double realCash
            , @Field("guoluMoney") Integer guoluMoney
            , @Field("yuanchengMoney") Integer yuanchengMoney
            , @Field("otherMoney") Integer otherMoney
            , @Field("mileage") Double mileage
            , @Field("waitedTime") Integer waitedTime
            , @Field("travelTime") Integer travelTime
            , @Field("toPlace") String toPlace
            , @Field("toPlaceLng") Double toPlaceLng
            , @Field("toPlaceLat") Double toPlaceLat
            , @Field("startPrice") Double startPrice
            , @Field("mileagePrice") Double mileagePrice
            , @Field("runTimePrice") Double runTimePrice
            , @Field("waitPrice") Double waitPrice
            , @Field("memo") String memo
            , @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId, @Field("jsonLocs") String jsonLocs
    );

    /**
     * The multipart overload of zcConfirmTask. It posts 22 parts to
     * api/zhuanche/v4/confirmTaskJsonFile, adding longitude and latitude parts that the form
     * version lacks.
     */
    @Multipart
    @POST("api/zhuanche/v4/confirmTaskJsonFile")
    Call<NormalBody> zcConfirmTask(@Part MultipartBody.Part orderId
            , @Part MultipartBody.Part realCash
            , @Part MultipartBody.Part guoluMoney
            , @Part MultipartBody.Part yuanchengMoney
            , @Part MultipartBody.Part otherMoney
            , @Part MultipartBody.Part mileage
            , @Part MultipartBody.Part waitedTime
            , @Part MultipartBody.Part travelTime
            , @Part MultipartBody.Part toPlace
            , @Part MultipartBody.Part toPlaceLng
            , @Part MultipartBody.Part toPlaceLat
            , @Part MultipartBody.Part startPrice
            , @Part MultipartBody.Part mileagePrice
            , @Part MultipartBody.Part runTimePrice
            , @Part MultipartBody.Part waitPrice
            , @Part MultipartBody.Part memo
            , @Part MultipartBody.Part appKey
            , @Part MultipartBody.Part sign
            , @Part MultipartBody.Part appId, @Part MultipartBody.Part jsonLocs
            , @Part MultipartBody.Part longitude, @Part MultipartBody.Part latitude);

    /**
     * The five-field finish request for api/zhuanche/v4, with the same shape as finishTask.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4/finishTask")
    Call<NormalBody> zcFinishTask(@Field("orderId") Long orderId, @Field("payType") String payType, @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    //专车订单 - 查询服务类型
    @GET("api/zhuanche/v4/queryType")
    Call<NormalBody> zcQueryType(@Query("companyId") Long companyId, @Query("appKey") String appKey, @Query("appId") String appId, @Query("sign") String sign);

    /*******************************************************************/

    @FormUrlEncoded
    @POST("api/zhuanxian/confirmTask")
    Call<NormalBody> zxConfirmTask(@Field("orderId") Long orderId
            , @Field("realCash") Double realCash
            , @Field("guoluMoney") Integer guoluMoney
            , @Field("yuanchengMoney") Integer yuanchengMoney
            , @Field("otherMoney") Integer otherMoney
            , @Field("mileage") Double mileage
            , @Field("waitedTime") Integer waitedTime
            , @Field("travelTime") Integer travelTime
            , @Field("toPlace") String toPlace
            , @Field("toPlaceLng") Double toPlaceLng
            , @Field("toPlaceLat") Double toPlaceLat
            , @Field("startPrice") Double startPrice
            , @Field("mileagePrice") Double mileagePrice
            , @Field("runTimePrice") Double runTimePrice
            , @Field("waitPrice") Double waitPrice
            , @Field("memo") String memo
            , @Field("jsonLocs") String jsonLocs
    );

    /**
     * This multipart overload has 19 parts. Unlike the daijia, zhuanche, errand and freight
     * versions, it carries no appKey, sign or appId, matching the form zxConfirmTask, which also
     * omits them.
     */
    @Multipart
    @POST("api/zhuanxian/confirmTaskJsonFile")
    Call<NormalBody> zxConfirmTask(@Part MultipartBody.Part orderId
            , @Part MultipartBody.Part realCash
            , @Part MultipartBody.Part guoluMoney
            , @Part MultipartBody.Part yuanchengMoney
            , @Part MultipartBody.Part otherMoney
            , @Part MultipartBody.Part mileage
            , @Part MultipartBody.Part waitedTime
            , @Part MultipartBody.Part travelTime
            , @Part MultipartBody.Part toPlace
            , @Part MultipartBody.Part toPlaceLng
            , @Part MultipartBody.Part toPlaceLat
            , @Part MultipartBody.Part startPrice
            , @Part MultipartBody.Part mileagePrice
            , @Part MultipartBody.Part runTimePrice
            , @Part MultipartBody.Part waitPrice
            , @Part MultipartBody.Part memo
            , @Part MultipartBody.Part jsonLocs
            , @Part MultipartBody.Part longitude, @Part MultipartBody.Part latitude);

    //专线订单 - 补单
    @FormUrlEncoded
    @POST("api/order/addmore")
    Call<NormalBody> addMore(@Field("orderType") Integer orderType
            , @Field("passengerId") Long passengerId
            , @Field("passengerName") String passengerName
            , @Field("passengerPhone") String passengerPhone
            , @Field("companyId") Long companyId
            , @Field("companyName") String companyName
            , @Field("channelName") String channelName
            , @Field("startAddress") String startAddress
            , @Field("startLat") Double startLat
            , @Field("startLng") Double startLng
            , @Field("serverTime") Long serverTime
            , @Field("endAddress") String endAddress
            , @Field("endLat") Double endLat
            , @Field("endLng") Double endLng
            , @Field("employId") Long employId
            , @Field("employName") String employName
            , @Field("employPhone") String employPhone
            , @Field("employCompanyId") Long employCompanyId
            , @Field("employNo") String employNo
            , @Field("serverDeadTime") Integer serverDeadTime
            , @Field("budgetPay") Double budgetPay
            , @Field("employPhoto") String employPhoto
            , @Field("employScore") Double employScore
            , @Field("peopleNumber") Long peopleNumber
            , @Field("memo") String memo
            , @Field("takeDeliveryName") String takeDeliveryName
            , @Field("takeDeliveryPhone") String takeDeliveryPhone
            , @Field("serviceAddress") String serviceAddress
            , @Field("appKey") String appKey);

    /**
     * Instead of a token, this sends the driver's profile fields with each cancel. The Java
     * parameter companyId goes out as "employCompanyId".
     */
    @FormUrlEncoded
    @POST("api/order/employeCancel")
    Call<NormalBody> zxCancel(@Field("orderId") Long orderId, @Field("employId") Long employId, @Field("employName") String employName,
                              @Field("employPhone") String employPhone, @Field("employCompanyId") Long companyId,
                              @Field("employNo") String employNo, @Field("employPhoto") String employPhoto,
                              @Field("employScore") Double employScore, @Field("cause") String cause, @Field("appKey") String appKey);

    //专线订单 - 更改目的地
    @FormUrlEncoded
    @POST("api/order/updateToPlace")
    Call<NormalBody> zxChangeEnd(@Field("orderId") Long orderId
            , @Field("toPlace") String toPlace
            , @Field("longitude") Double lon
            , @Field("latitude") Double lat
            , @Field("appKey") String appKey);

    /**
     * The zx check, complete and finish calls send only orderId, plus payType for finish. None of
     * them sends appKey, sign or appId.
     */
    @GET("api/zhuanxian/checkTask")
    Call<NormalBody> zxCheckTask(@Query("orderId") Long orderId);

    /**
     * A GET for completeTaskData under api/zhuanxian, keyed by orderId alone.
     */
    @GET("api/zhuanxian/completeTaskData")
    Call<NormalBody> zxCompleteTask(@Query("orderId") Long orderId);

    /**
     * payType is a free String, sent with orderId as the only two fields.
     */
    @FormUrlEncoded
    @POST("api/zhuanxian/finishTask")
    Call<NormalBody> zxFinishTask(@Field("orderId") Long orderId, @Field("payType") String payType);

    /**
     * Looks up by employId and appKey as query parameters under api/order, not api/zhuanxian.
     */
    @GET("api/order/findLineByEmploy")
    Call<NormalBody> findLineByEmploy(@Query("employId") Long employId, @Query("appKey") String appKey);

    /**
     * Sends only lineId. A null lineId produces a request with no query string.
     */
    @GET("api/zhuanxian/getPrice")
    Call<NormalBody> zxGetPrice(@Query("lineId") Long lineId);


    /**
     * Like zxCancel, this identifies the driver by profile fields rather than a token. employID
     * goes out as "employId" and companyId as "employCompanyId".
     */
    @FormUrlEncoded
    @POST("api/order/grab")
    Call<NormalBody> zxGrab(@Field("orderId") Long orderId, @Field("employId") Long employID, @Field("employName") String employName
            , @Field("employPhone") String employPhone, @Field("employNo") String employNo, @Field("employScore") Double employScore
            , @Field("employPhoto") String employPhoto, @Field("employCompanyId") Long companyId, @Field("appKey") String appKey);

    //专线订单 - 接单
    @FormUrlEncoded
    @POST("api/order/jiedan")
    Call<NormalBody> zxJiedan(@Field("orderId") Long orderId, @Field("appKey") String appKey);

    //专线订单 - 拒单
    @FormUrlEncoded
    @POST("api/order/refuse")
    Call<NormalBody> zxRefuse(@Field("orderId") Long orderId, @Field("employId") Long employID, @Field("cause") String cause, @Field("operator") String operator, @Field("appKey") String appKey);

    //专线订单 - 等待
    @FormUrlEncoded
    @POST("api/order/wait")
    Call<NormalBody> zxWait(@Field("orderId") Long orderId, @Field("operator") String operator, @Field("appKey") String appKey);

    //专线订单 - 出发
    @FormUrlEncoded
    @POST("api/order/run")
    Call<NormalBody> zxRun(@Field("orderId") Long orderId, @Field("operator") String operator, @Field("appKey") String appKey);

    /**
     * This zx lookup sits under driver/api/rest/v4 and authenticates with employToken, unlike the
     * other zx calls under api/zhuanxian and api/order.
     */
    @GET("driver/api/rest/v4/getZhuanxianOrderInfo")
    Call<NormalBody> zxFindOne(@Query("orderId") Long orderId, @Query("employToken") String employToken);

    /**
     * The Java parameter serviceUrl is sent as the query key "serverUrl".
     */
    @GET("api/orders/v4up/findByOrderIdV4up")
    Call<NormalBody> zcFindOne(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("serverUrl") String serviceUrl);

    /**
     * The daijia counterpart of zcCompleteTask. Again, the parameter named appkey fills "appId".
     */
    @GET("api/daijia/v4/completeTaskData")
    Call<NormalBody> completeTask(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appkey);
    /**********************************************************/

    @GET("common/api/rest/v4up/getZhuanPrice")
    Call<NormalBody> getZhuanPrice(@Query("areaId") Long areaId, @Query("time") Integer time, @Query("mileage") Double mileage, @Query("passengerPhone") String passengerPhone
            , @Query("serviceType") String serviceType, @Query("appId") String sgin, @Query("sign") String token);

    /*****************************网约车***********************************/
    //下单
    @FormUrlEncoded
    @POST("api/simpleCarPool/v4/book")
    Call<NormalBody> book(@Field("appKey") String appKey, @Field("employToken") String token, @Field("roadLineId") Long roadLineId, @Field("bookLat") Double bookLat
            , @Field("bookLng") Double bookLng, @Field("bookTime") Long bookTime, @Field("bookArea") String bookArea, @Field("appId") String appId, @Field("sign") String sign);

    //取消
    @FormUrlEncoded
    @POST("api/simpleCarPool/v4/cancel/{bookId}")
    Call<NormalBody> cancelCar(@Path("bookId") Long bookId, @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    //车辆
    @GET("api/simpleCarPool/v4/car/{carId}")
    Call<NormalBody> car(@Path("carId") Long carId, @Query("appKey") String appKey, @Query("appId") String appId, @Query("sign") String sign);

    //查询线路
    @GET("api/simpleCarPool/v4/roadLines")
    Call<NormalBody> roadLines(@Query("appKey") String appKey, @Query("lat") Double lat, @Query("lng") Double lng, @Query("sign") String sgin, @Query("appId") String appId);

    //获取路线信息
    @GET("api/simpleCarPool/v4/roadLine/{roadLineId}")
    Call<NormalBody> roadLine(@Path("roadLineId") Long roadLineId, @Query("appKey") String appKey, @Query("appId") String appId, @Query("sign") String sign);

    //获取订单
    @GET("api/simpleCarPool/v4/books/{employId}")
    Call<NormalBody> queryOrder(@Path("employId") Long employId, @Query("employToken") String token, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);
    /*****************************跑腿***************************************/

    //跑腿订单 - 补单
    @FormUrlEncoded
    @POST("api/errand/v4/createmore")
    Call<NormalBody> fillOrderPaotui(@Field("employToken") String employToken
            , @Field("startAddress") String startAddress
            , @Field("startLng") Double startLng
            , @Field("startLat") Double startLat
            , @Field("deliverAddress") String deliverAddress
            , @Field("deliverLng") Double deliverLng
            , @Field("deliverLat") Double deliverLat
            , @Field("passengerName") String passengerName
            , @Field("passengerPhone") String passengerPhone
            , @Field("content") String content
            , @Field("orderTypeId") Long orderTypeId
            , @Field("appKey") String appKey, @Field("appId") String appId, @Field("sign") String sign);

    /**
     * appKey is the first argument and orderId the second, the reverse of most other cancel
     * methods. No employToken is sent.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/cancel")
    Call<NormalBody> ptCancel(@Field("appKey") String appKey
            , @Field("orderId") Long orderId, @Field("cause") String cause, @Field("appId") String appId, @Field("sign") String sign);

    //跑腿订单 - 更改目的地
    @FormUrlEncoded
    @POST("api/errand/v4/updateToPlace")
    Call<NormalBody> ptChangeEnd(@Field("orderId") Long orderId
            , @Field("toPlace") String toPlace
            , @Field("longitude") Double lon
            , @Field("latitude") Double lat
            , @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * The same orderId, appKey, sign, appId query shape as checkTask, under api/errand/v4.
     */
    @GET("api/errand/v4/checkTask")
    Call<NormalBody> ptCheckTask(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appkey);

    /**
     * Reads completeTaskData under api/errand/v4 with the standard four query parameters.
     */
    @GET("api/errand/v4/completeTaskData")
    Call<NormalBody> ptCompleteTask(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appkey);

    //跑腿订单 - 完成订单
    @FormUrlEncoded
    @POST("api/errand/v4/confirmTask")
    Call<NormalBody> ptConfirmTask(@Field("orderId") Long orderId
            , @Field("realCash") Double realCash
            , @Field("guoluMoney") Integer guoluMoney
            , @Field("yuanchengMoney") Integer yuanchengMoney
            , @Field("otherMoney") Integer otherMoney
            , @Field("mileage") Double mileage
            , @Field("waitedTime") Integer waitedTime
            , @Field("travelTime") Integer travelTime
            , @Field("toPlace") String toPlace
            , @Field("toPlaceLng") Double toPlaceLng
            , @Field("toPlaceLat") Double toPlaceLat
            , @Field("startPrice") Double startPrice
            , @Field("mileagePrice") Double mileagePrice
            , @Field("runTimePrice") Double runTimePrice
            , @Field("waitPrice") Double waitPrice
            , @Field("memo") String memo
            , @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId, @Field("jsonLocs") String jsonLocs
    );

    /**
     * The multipart errand confirmation: 22 parts to confirmTaskJsonFile, including the extra
     * longitude and latitude parts.
     */
    @Multipart
    @POST("api/errand/v4/confirmTaskJsonFile")
    Call<NormalBody> ptConfirmTask(@Part MultipartBody.Part orderId
            , @Part MultipartBody.Part realCash
            , @Part MultipartBody.Part guoluMoney
            , @Part MultipartBody.Part yuanchengMoney
            , @Part MultipartBody.Part otherMoney
            , @Part MultipartBody.Part mileage
            , @Part MultipartBody.Part waitedTime
            , @Part MultipartBody.Part travelTime
            , @Part MultipartBody.Part toPlace
            , @Part MultipartBody.Part toPlaceLng
            , @Part MultipartBody.Part toPlaceLat
            , @Part MultipartBody.Part startPrice
            , @Part MultipartBody.Part mileagePrice
            , @Part MultipartBody.Part runTimePrice
            , @Part MultipartBody.Part waitPrice
            , @Part MultipartBody.Part memo
            , @Part MultipartBody.Part appKey
            , @Part MultipartBody.Part sign
            , @Part MultipartBody.Part appId, @Part MultipartBody.Part jsonLocs
            , @Part MultipartBody.Part longitude, @Part MultipartBody.Part latitude);

    /**
     * The five-field finish request for api/errand/v4.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/finishTask")
    Call<NormalBody> ptFinishTask(@Field("orderId") Long orderId, @Field("payType") String payType, @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * The argument order is orderId, appkey, employToken, sign, appId, whereas ptJiedan takes
     * employToken second. Positional callers must follow each signature.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/grab")
    Call<NormalBody> ptGrab(@Field("orderId") Long orderId, @Field("appKey") String appkey, @Field("employToken") String employToken, @Field("sign") String sign, @Field("appId") String appId);

    //跑腿订单 - 接单
    @FormUrlEncoded
    @POST("api/errand/v4/jiedan")
    Call<NormalBody> ptJiedan(@Field("orderId") Long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey, @Field("appId") String appId, @Field("sign") String sign);

    /**
     * The parameter named appkey fills "appId", and sign is the last argument.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/refuse")
    Call<NormalBody> ptRefuse(@Field("orderId") Long orderId, @Field("employToken") String employToken, @Field("cause") String cause, @Field("appKey") String appKey, @Field("appId") String appkey, @Field("sign") String sign);

    /**
     * The same field set and order as ptJiedan, posted to the run path.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/run")
    Call<NormalBody> ptRun(@Field("orderId") Long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey, @Field("appId") String appId, @Field("sign") String sign);

    //获取订单详情
    @GET("api/errand/v4/findOne")
    Call<NormalBody> ptFindOne(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    //跑腿订单 - 查询类型
    @GET("api/errand/v4/queryType")
    Call<NormalBody> ptQueryType(@Query("companyId") Long companyId, @Query("appKey") String appKey, @Query("appId") String appId, @Query("sign") String sign);

    //根据手机号查询乘客姓名
    @GET("api/errand/v4/queryPassengerName")
    Call<NormalBody> queryPassengerName(@Query("passengerPhone") String passengerPhone, @Query("appKey") String appKey, @Query("appId") String appId, @Query("sign") String sign);
    /****************************跑腿************************************/

    //获取跑腿 订单价格
    @GET("api/errand/v4/getPrice")
    Call<NormalBody> getPrice(@Query("time") Integer time, @Query("mileage") Double mileage, @Query("areaId") Long areaId, @Query("appKey") String appKey, @Query("sign") String sgin, @Query("appId") String appId);


    /******************************快运********************************/
    @GET("api/freight/v4/checkTask")
    Call<NormalBody> hyCheckTask(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appkey);

    /**
     * A completeTaskData GET under api/freight/v4 with the standard four query parameters.
     */
    @GET("api/freight/v4/completeTaskData")
    Call<NormalBody> hyCompleteTask(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appkey);

    /**
     * The form confirmation for freight. It carries 20 fields, with appKey, sign, appId and
     * jsonLocs after memo, as in the daijia version.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/confirmTask")
    Call<NormalBody> hyConfirmTask(@Field("orderId") Long orderId
            , @Field("realCash") Double realCash
            , @Field("guoluMoney") Integer guoluMoney
            , @Field("yuanchengMoney") Integer yuanchengMoney
            , @Field("otherMoney") Integer otherMoney
            , @Field("mileage") Double mileage
            , @Field("waitedTime") Integer waitedTime
            , @Field("travelTime") Integer travelTime
            , @Field("toPlace") String toPlace
            , @Field("toPlaceLng") Double toPlaceLng
            , @Field("toPlaceLat") Double toPlaceLat
            , @Field("startPrice") Double startPrice
            , @Field("mileagePrice") Double mileagePrice
            , @Field("runTimePrice") Double runTimePrice
            , @Field("waitPrice") Double waitPrice
            , @Field("memo") String memo
            , @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId, @Field("jsonLocs") String jsonLocs
    );

    /**
     * The multipart freight confirmation: 22 parts, adding longitude and latitude.
     */
    @Multipart
    @POST("api/freight/v4/confirmTaskJsonFile")
    Call<NormalBody> hyConfirmTask(@Part MultipartBody.Part orderId
            , @Part MultipartBody.Part realCash
            , @Part MultipartBody.Part guoluMoney
            , @Part MultipartBody.Part yuanchengMoney
            , @Part MultipartBody.Part otherMoney
            , @Part MultipartBody.Part mileage
            , @Part MultipartBody.Part waitedTime
            , @Part MultipartBody.Part travelTime
            , @Part MultipartBody.Part toPlace
            , @Part MultipartBody.Part toPlaceLng
            , @Part MultipartBody.Part toPlaceLat
            , @Part MultipartBody.Part startPrice
            , @Part MultipartBody.Part mileagePrice
            , @Part MultipartBody.Part runTimePrice
            , @Part MultipartBody.Part waitPrice
            , @Part MultipartBody.Part memo
            , @Part MultipartBody.Part appKey
            , @Part MultipartBody.Part sign
            , @Part MultipartBody.Part appId, @Part MultipartBody.Part jsonLocs
            , @Part MultipartBody.Part longitude, @Part MultipartBody.Part latitude);

    /**
     * The five-field finish request for api/freight/v4.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/finishTask")
    Call<NormalBody> hyFinishTask(@Field("orderId") Long orderId, @Field("payType") String payType, @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * Sends only orderId, employToken and appKey. Unlike the other grab methods, there is no sign
     * or appId.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/grab")
    Call<NormalBody> hyGrab(@Field("orderId") Long orderId, @Field("employToken") String employToken, @Field("appKey") String appkey);

    //快运 - 接单
    @FormUrlEncoded
    @POST("api/freight/v4/jiedan")
    Call<NormalBody> hyJiedan(@Field("orderId") Long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey, @Query("sign") String sgin, @Query("appId") String appId);

    @FormUrlEncoded
    @POST("api/freight/v4/refuse")
    Call<NormalBody> hyRefuse(@Field("orderId") Long orderId, @Field("employToken") String employToken, @Field("cause") String cause, @Field("appKey") String appKey, @Query("sign") String sgin, @Query("appId") String appId);

    //快运订单 - 出发
    @FormUrlEncoded
    @POST("api/freight/v4/run")
    Call<NormalBody> hyRun(@Field("orderId") Long orderId, @Field("appKey") String appKey, @Query("sign") String sgin, @Query("appId") String appId);


    //快运订单 - 取消订单
    @FormUrlEncoded
    @POST("api/freight/v4/cancel")
    Call<NormalBody> hyCancel(@Field("orderId") Long orderId, @Field("cause") String cause, @Field("appKey") String appKey, @Query("sign") String sgin, @Query("appId") String appId, @Field("isDriver") boolean isDriver);


    //快运订单 - 抬货
    @FormUrlEncoded
    @POST("api/freight/v4/reach")
    Call<NormalBody> hyReach(@Field("waypointId") Long waypointId, @Field("orderId") Long orderId, @Field("appKey") String appKey, @Query("sign") String sgin, @Query("appId") String appId);

    //快运订单 - 运输
    @FormUrlEncoded
    @POST("api/freight/v4/wait")
    Call<NormalBody> hyWait(@Field("orderId") Long orderId, @Field("appKey") String appKey, @Query("sign") String sgin, @Query("appId") String appId);

    /**
     * Takes driverId where the errand getPrice takes areaId. time and mileage are boxed, so nulls
     * drop out of the query.
     */
    @GET("api/freight/v4/getPrice")
    Call<NormalBody> hyGetPrice(@Query("time") Integer time, @Query("mileage") Double mileage, @Query("driverId") Long driverId, @Query("appKey") String appKey, @Query("sign") String sgin, @Query("appId") String appId);

    //快运订单 - 查询单个订单信息
    @GET("api/freight/v4/findOne")
    Call<NormalBody> hyFindOne(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("sign") String sgin, @Query("appId") String appid);

    /**
     * The argument order is appKey, sign, appId, while ptQueryType and zcQueryType take appKey,
     * appId, sign. The keys on the wire are the same, but positional arguments must follow this
     * order.
     */
    @GET("api/freight/v4/queryType")
    Call<NormalBody> hyQueryType(@Query("companyId") Long companyId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);


}
