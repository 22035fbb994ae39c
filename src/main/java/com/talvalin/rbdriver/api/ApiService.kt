/*
 * Declares the driver app's HTTP endpoints as a Retrofit interface. Each method becomes one
 * request, and its parsed response bean arrives through an RxJava Observable. Methods with a fixed
 * path resolve against the base URL of the Retrofit instance that implements the interface.
 * getConfig, shake and one teamLeaderWageDetail overload instead take their whole address at call
 * time through @Url. Lookups use GET with @Query fields such as driverId, pageIndex and pageSize.
 * Submissions POST a request object as the body, and image uploads POST multipart forms that pair
 * one named text part with file parts.
 */
package com.talvalin.rbdriver.api

import com.talvalin.rbdriver.MVP.model.bean.ActiveDialogBean
import com.talvalin.rbdriver.MVP.model.bean.BannerBean
import com.talvalin.rbdriver.MVP.model.bean.BaseBean
import com.talvalin.rbdriver.MVP.model.bean.ComplainRequestEntity
import com.talvalin.rbdriver.MVP.model.bean.ContactInfoBean
import com.talvalin.rbdriver.MVP.model.bean.FactoryBean
import com.talvalin.rbdriver.MVP.model.bean.HomeBean
import com.talvalin.rbdriver.MVP.model.bean.HomeOrderRankBean
import com.talvalin.rbdriver.MVP.model.bean.IllegalBean
import com.talvalin.rbdriver.MVP.model.bean.IllegalCount
import com.talvalin.rbdriver.MVP.model.bean.LeaderBean
import com.talvalin.rbdriver.MVP.model.bean.ManagerFeeBean
import com.talvalin.rbdriver.MVP.model.bean.MemberDetailBean
import com.talvalin.rbdriver.MVP.model.bean.MessageBean
import com.talvalin.rbdriver.MVP.model.bean.MultiPartBean
import com.talvalin.rbdriver.MVP.model.bean.MyIndexBean
import com.talvalin.rbdriver.MVP.model.bean.MyTeamBean
import com.talvalin.rbdriver.MVP.model.bean.NewsBean
import com.talvalin.rbdriver.MVP.model.bean.PolicyBean
import com.talvalin.rbdriver.MVP.model.bean.ProductCenterBean
import com.talvalin.rbdriver.MVP.model.bean.QrcodeBean
import com.talvalin.rbdriver.MVP.model.bean.QuestionReq
import com.talvalin.rbdriver.MVP.model.bean.RecommendCityBean
import com.talvalin.rbdriver.MVP.model.bean.RequestEntity
import com.talvalin.rbdriver.MVP.model.bean.RequestEntryParam
import com.talvalin.rbdriver.MVP.model.bean.RewardBean
import com.talvalin.rbdriver.MVP.model.bean.SearchDriverBean
import com.talvalin.rbdriver.MVP.model.bean.ShakeBean
import com.talvalin.rbdriver.MVP.model.bean.ShakeReq
import com.talvalin.rbdriver.MVP.model.bean.ShippingBean
import com.talvalin.rbdriver.MVP.model.bean.TeamBean
import com.talvalin.rbdriver.MVP.model.bean.TeamOrderRankBean
import com.talvalin.rbdriver.MVP.model.bean.UrlConfig
import com.talvalin.rbdriver.MVP.model.bean.uploadAvatarBean
import com.talvalin.rbdriver.ui.power.bean.BRRecordBean
import com.talvalin.rbdriver.ui.power.bean.BatteryStationBean
import com.talvalin.rbdriver.ui.power.bean.ProcessBean
import com.talvalin.rbdriver.ui.user.LicenseHeadBean
import com.talvalin.rbdriver.ui.user.LoginRequestParams
import com.talvalin.rbdriver.ui.user.UpdatePwdRequestParams
import com.talvalin.rbdriver.ui.user.UserBean

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    /**
     *获取最新版本信息
     */
    @GET
    fun getConfig(@Url url: String
    ): Observable<UrlConfig>

    /**
     *用户登陆
     */
    @POST("login")
    fun userLogin(@Body loginRequestParams: LoginRequestParams
    ): Observable<UserBean>

    /**
     *修改密码
     */
    @POST("password")
    fun updatePwd(@Body updatePwdRequestParams: UpdatePwdRequestParams
    ): Observable<BaseBean>

    /**
     *提交司机问题
     */
    @POST("driverQuestion/add")
    fun questionAdd(@Body questionReq: QuestionReq
    ): Observable<BaseBean>

    /**
     *获取司机问题状态
     */
    @GET("driverQuestion/state")
    fun questionState(@Query("driverId") driverId: Int
    ): Observable<BaseBean>

    /**
     *获取驾照头像列表
     */
    @GET("licenseHeads")
    fun getLicenseHeads(
    ): Observable<LicenseHeadBean>


    /**
     *上传图片
     */
    @Multipart
    @POST("upload/batchImage")
    fun uploadComplainImages(@Part("imgType") imgType: RequestBody,
                             @Part parts: MutableList<MultipartBody.Part>
    ): Observable<MultiPartBean>

    /**
     *上传投诉图片
     */
    @Multipart
    @POST("battery/complain/batchImage")
    fun uploadComplainImageFiles(@Part("orderId") orderId: RequestBody,
                                 @Part parts: MutableList<MultipartBody.Part>
    ): Observable<MultiPartBean>

    /**
     *上传头像
     */
    @Multipart
    @POST("driver/uploadAvatar")
    fun uploadAvatar(
            @Part("driverId") driverId: RequestBody,
            @Part part: MultipartBody.Part
    ): Observable<uploadAvatarBean>

    /**
     *发起摇一摇查询请求
     */
    @POST
    fun shake(@Url url: String,
              @Body shakeReq: ShakeReq
    ): Observable<ShakeBean>

    /**
     *获取新闻列表
     */
    @GET("home/newsList")
    fun newsList(@Query("pageIndex") pageIndex: Int,
                @Query("pageSize") pageSize: Int
    ): Observable<NewsBean>

    /**
     *获取车厂
     */
    @GET("factory/factoryList")
    fun factoryList(
    ): Observable<FactoryBean>

    /**
     *获取产品中心
     */
    @GET("productCenter/list")
    fun productCenter(
    ): Observable<ProductCenterBean>

    /**
     *获取banner
     */
    @GET("banner/list")
    fun banner(

    ): Observable<BannerBean>

    /**
     *获取推荐城市
     */
    @GET("city/recommend")
    fun getRecommendCity(
    ): Observable<RecommendCityBean>

    /**
     * 获取站内信
     */
    @GET("push/selectListPushMessage")
    fun getMessageList(@Query("carModelId") carModelId: Int,
                       @Query("driverId") driverId: Int,
                       @Query("pageIndex") pageIndex: Int,
                       @Query("pageSize") pageSize: Int
    ): Observable<MessageBean>

    /**
     * 获取车型换电站
     */
    @GET("battery/list")
    fun getBatteryStations(@Query("carModelId") carModelId: String
    ): Observable<BatteryStationBean>

    /**
     * 获取首页弹窗消息
     */
    @GET("home/activeDialog")
    fun activeDialog(
    ): Observable<ActiveDialogBean>


    /**
     * 获取首页基础信息
     */
    @GET("home/info")
    fun homeInfo(@Query("driverId") driverId: Int,
                 @Query("carModelId") carModelId: Int
    ): Observable<HomeBean>

    /**
     * 获取首页首次订单信息
     */
    @GET("v2/feed?")
    fun getFirstHomeData(@Query("num") num:Int
    ): Observable<HomeBean>

    /**
     * 获取首页配送订单排名
     */
    @GET("home/orderRank")
    fun homeOrderRank(
    ): Observable<HomeOrderRankBean>

    /**
     * 获取团队配送订单排名
     */
    @GET("contact/teamOrderRank")
    fun teamOrderRank(
    ): Observable<TeamOrderRankBean>

    /**
     * 获取保修图片信息
     */
    @GET("warranty/selectWarranties")
    fun selectWarranties(@Query("driverId") driverId: Int
    ): Observable<PolicyBean>


    /**
     * 获取运输图片信息
     */
    @GET("warranty/transportationPic")
    fun transportationPic(@Query("driverId") driverId: Int
    ): Observable<ShippingBean>


    /**
     * 获取会员信息
     */
    @GET("mall/driver/myIndex")
    fun getMyIndex(@Query("driverId") driverId: Int
    ): Observable<MyIndexBean>

    /**
     * 账户明细
     */
    @GET("order/teamLeaderWage/detail")
    fun teamLeaderWageDetail(@Query("driverId") driverId: Int,
                             @Query("year") year: String
    ): Observable<ManagerFeeBean>

    @GET
    fun teamLeaderWageDetail(@Url url:String,
                             @Query("driverId") driverId: Int,
                             @Query("year") year: String
    ): Observable<ManagerFeeBean>
    /**
     * 推荐个数年度奖励列表
     */
    @GET("driver/recommReward/detail")
    fun recommRewarddetail(@Query("driverId") driverId: Int,
                           @Query("year") year: String
    ): Observable<RewardBean>

    /**
     * 通过keywords查找会员
     */
    @GET("group/search")
    fun searchMemberByKeywords(@Query("param") param: String,
                               @Query("driverId") driverId: Int
    ):Observable<SearchDriverBean>

    /**
     * 通过团队id查找团队信息
     */
    @GET("group/teamInfo")
    fun teamInfo(@Query("teamId") teamId: Int
    ):Observable<TeamBean>

    /**
     * This method returns the same TeamBean shape as teamInfo. The team is located by the driverId
     * query field instead of a team id, so callers that only know the current driver can skip a
     * separate teamInfo lookup.
     */
    @GET("group/teamInfoByDriverId")
    fun teamInfoByDriverId(@Query("driverId") driverId: Int
    ):Observable<TeamBean>

    /**
     * 获取我的团队
     */
    @POST("group/listByDriverId")
    fun getMyTeam(@Body requestEntity: RequestEntity
    ):Observable<MyTeamBean>

    /**
     * *获取联系同事详情
     */
    @GET("group/driverInfo")
    fun getContactDetail(@Query("driverId") driverId: Int
    ):Observable<MemberDetailBean>

    /**
     * *按组织id查询组织数据
     */
    @POST("group/listByGroupId")
    fun listByGroupId(@Body requestEntity: RequestEntity
    ):Observable<MyTeamBean>

    /**
     * *查询头目信息
     */
    @GET("group/leaderInfo")
    fun leaderInfo(@Query("driverId") driverId: Int
    ):Observable<LeaderBean>

    /**
     *获取招募注册申请进度
     */
    @GET("driver/registerList")
    fun registerList(@Query("driverId") driverId: Int,
                     @Query("pageIndex") pageIndex: Int,
                     @Query("pageSize") pageSize: Int
    ):Observable<ProcessBean>

    /**
     *获取邀请二维码url
     */
    @GET("battery/QRCode")
    fun getQrcodeUrl(@Query("driverId") driverId: Int
    ):Observable<QrcodeBean>

    /**
     *提交招募注册信息
     */
    @POST("driver/driverEntry")
    fun driverEntryConfirm(@Body requestEntryParam: RequestEntryParam
    ):Observable<BaseBean>

    /**
     *添加投诉
     */
    @POST("battery/complain/addComplain")
    fun addComplain(@Body requestEntity: ComplainRequestEntity
    ):Observable<BaseBean>

    /**
     *联系信息
     */
    @GET("contact/info")
    fun contactInfo(@Query("driverId") driverId: Int
    ):Observable<ContactInfoBean>

    /**
     *换电信息
     */
    @GET("replace/info")
    fun replaceInfo(@Query("driverId") driverId: Int
    ):Observable<BRRecordBean>

    /**
     *获取换电记录
     */
    @GET("replace/list")
    fun getBatteryReplaceRecord(@Query("startTime") startTime: String,
                                @Query("endTime") endTime: String,
                                @Query("driverId") driverId: Int,
                                @Query("pageIndex") pageIndex: Int,
                                @Query("pageSize") pageSize: Int
    ):Observable<BRRecordBean>

    /**
     * 获取违章信息列表
     */
    @GET("violation/list")
    fun violationList(@Query("driverId") driverId: Int,
                      @Query("pageIndex") pageIndex: Int,
                      @Query("pageSize") pageSize: Int,
                      @Query("status") status: Int
    ):Observable<IllegalBean>

    /**
     * 获取违章数量
     */
    @GET("violation/count")
    fun violationCount(@Query("driverId") driverId: Int
    ):Observable<IllegalCount>

}
