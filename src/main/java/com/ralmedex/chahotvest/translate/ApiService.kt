/*
 * Retrofit endpoints the app calls, each returning an RxJava Observable of the parsed reply; all
 * but getConfig wrap it in HttpResult. POST calls take a RequestBody that the model classes build
 * with EntityUtils.entityToBody, GET calls send only the address, and multipart calls take
 * prebuilt parts. ApiClient serves this interface through a proxy that rewrites only a String
 * first argument, so the address must stay in that first position for redirection to reach it.
 */
package com.ralmedex.chahotvest.translate

import com.ralmedex.chahotvest.bean.*
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.util.Objects

/**
 * Every call takes its full address as the first argument (from AppConstants or the caller).
 */
@JvmSuppressWildcards
interface ApiService {

    /**
     * FeedBackModel fills this body from a FeedBackRequest, and the Boolean is the server's answer
     * to the submission.
     */
    @POST
    fun addFeedBack(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun addFriends(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * AskGiftModel posts a VideoRewardRequest here, and the reply is an Int rather than a Boolean.
     */
    @POST
    fun askGift(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Int>>

    @POST
    fun bindPaypal(@Url url: String, @Body body: RequestBody): Observable<HttpResult<AddPaypalBean>>

    @POST
    fun call(@Url url: String, @Body body: RequestBody): Observable<HttpResult<CallBean>>

    /**
     * VideoChatModel sends a CallHangUpRequest body here with the CALL_HANG_UP2 address.
     */
    @POST
    fun callHungUp(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun canIMChat(@Url url: String, @Body body: RequestBody): Observable<HttpResult<TextChatBeforeBean>>

    @POST
    fun cancelBlock(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun changeState(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Int>>

    @POST
    fun commitRating(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * A GET, so the call carries no body; MatchNewContract.Model.deleteCount declares the same
     * return type.
     */
    @GET
    fun deleteCount(@Url url: String): Observable<HttpResult<Objects>>

    @POST
    fun deleteFriends(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * CallHistoryModel builds this body from a DeleteHistoryRequest that names only a type string.
     */
    @POST
    fun deleteHistory(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun deletePersonalVideo(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun deletePic(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun editBaseInfo(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun editBirthday(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun editIntroduction(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Int>>

    /**
     * PerfectLanguagesModel posts the full EditLaunguageRequest list here.
     */
    @POST
    fun editLanguages(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun editName(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Int>>

    @POST
    fun emailLogin(@Url url: String, @Body body: RequestBody): Observable<HttpResult<LoginBean>>

    @POST
    fun emailRegister(@Url url: String, @Body body: RequestBody): Observable<HttpResult<LoginBean>>

    /**
     * IncomeModel calls this GET; getExtractApply is a separate GET that returns a different bean.
     */
    @GET
    fun extractApply(@Url url: String): Observable<HttpResult<ExtractApplyBean>>

    @POST
    fun firebaseLogin(@Url url: String, @Body body: RequestBody): Observable<HttpResult<LoginBean>>

    /**
     * WelcomeContract.Model.firstLogin takes a FirstRequest and returns this same LoginBean type.
     */
    @POST
    fun firstLogin(@Url url: String, @Body body: RequestBody): Observable<HttpResult<LoginBean>>

    @GET
    fun getAnchorCenterData(@Url url: String): Observable<HttpResult<AnchorCenterBean>>

    @GET
    fun getBalance(@Url url: String): Observable<HttpResult<BalanceBean>>

    /**
     * The only GET with query parameters: Retrofit appends each map entry to the address as a
     * query pair, turning values into strings, and a null key or value makes it fail the call.
     * ApiClient's redirect touches only the address, not the map.
     */
    @GET
    fun getBaseConfig(@Url url: String, @QueryMap map: Map<String, Any>): Observable<HttpResult<BaseConfigBean>>

    @POST
    fun getBlockList(@Url url: String, @Body body: RequestBody): Observable<HttpResult<List<BlockListInfoBean>>>

    @GET
    fun getBuyerPersonal(@Url url: String): Observable<HttpResult<BuyerSettingToBean>>

    @POST
    fun getCComplainList(@Url url: String, @Body body: RequestBody): Observable<HttpResult<DialogSettlementComplainBean>>

    @POST
    fun getCallInfo(@Url url: String, @Body body: RequestBody): Observable<HttpResult<CallInfoBean>>

    @GET
    fun getChannelVersionInfo(@Url url: String): Observable<HttpResult<ChannelVersionInfo>>

    @POST
    fun getComplainList(@Url url: String, @Body body: RequestBody): Observable<HttpResult<List<SettlementComplainInfo>>>

    /**
     * The reply is parsed straight into ConfigBean, not HttpResult, matching
     * WelcomeContract.Model.getConfig, and the caller supplies the address.
     */
    @GET
    fun getConfig(@Url url: String): Observable<ConfigBean>

    @GET
    fun getCountryConfig(@Url url: String): Observable<HttpResult<List<CountryConfigBean>>>

    @GET
    fun getExtractApply(@Url url: String): Observable<HttpResult<GetExtractApplyBean>>

    @GET
    fun getFinanceVIPLastProduct(@Url url: String): Observable<HttpResult<String>>

    @GET
    fun getFirstCharge(@Url url: String): Observable<HttpResult<FirstChargeBean>>

    @POST
    fun getFriendsList(@Url url: String, @Body body: RequestBody): Observable<HttpResult<FriendsBean>>

    /**
     * GiftModel calls this with GIFT_LIST2; VideoChatContract.View also receives a GiftListBean.
     */
    @GET
    fun getGiftList(@Url url: String): Observable<HttpResult<GiftListBean>>

    /**
     * CallHistoryModel posts a CallHistoryIncomingRequest, type plus page, and gets one page of
     * history back.
     */
    @POST
    fun getHistory(@Url url: String, @Body body: RequestBody): Observable<HttpResult<ArrayList<CallHistoryBean>>>

    @GET
    fun getHomeBanner(@Url url: String): Observable<HttpResult<List<HomeBBannerInfo>>>

    @POST
    fun getHomeCData(@Url url: String, @Body body: RequestBody): Observable<HttpResult<ArrayList<HomeData>>>

    @POST
    fun getHomeData(@Url url: String, @Body body: RequestBody): Observable<HttpResult<ArrayList<HomeData>>>

    @GET
    fun getHomeMenu(@Url url: String): Observable<HttpResult<List<HomeMenuData>>>

    @GET
    fun getIMSign(@Url url: String): Observable<HttpResult<String>>

    @POST
    fun getIncomeDetail(@Url url: String, @Body body: RequestBody): Observable<HttpResult<List<IncomeInfoBean>>>

    @POST
    fun getLanguage(@Url url: String, @Body body: RequestBody): Observable<HttpResult<String>>

    /**
     * PerfectLanguagesModel reads the language names here, and editLanguages sends a chosen list
     * back.
     */
    @GET
    fun getLanguages(@Url url: String): Observable<HttpResult<List<String>>>

    @GET
    fun getMatchRule(@Url url: String): Observable<HttpResult<MatchRuleBean>>

    @GET
    fun getMySelfAll(@Url url: String): Observable<HttpResult<MySelfAllBean>>

    @GET
    fun getNewEmojiList(@Url url: String): Observable<HttpResult<ArrayList<NewEmojiBean>>>

    /**
     * MatchNewContract.Model returns the same MatchOnSaleResult and takes a RechargeSortRequest
     * for it.
     */
    @POST
    fun getOnSaleGears(@Url url: String, @Body body: RequestBody): Observable<HttpResult<MatchOnSaleResult>>

    @GET
    fun getPaymentList(@Url url: String): Observable<HttpResult<List<PaymentInfoBean>>>

    @POST
    fun getPaymentwall(@Url url: String, @Body body: RequestBody): Observable<HttpResult<String>>

    @POST
    fun getProfile(@Url url: String, @Body body: RequestBody): Observable<HttpResult<ProfileSellerBean>>

    @POST
    fun getProfileVideoList(@Url url: String, @Body body: RequestBody): Observable<HttpResult<List<ProfileVideoBean>>>

    @POST
    fun getReceiveVideoGift(@Url url: String, @Body body: RequestBody): Observable<HttpResult<VideoGiftBean>>

    @POST
    fun getRechargeSortList(@Url url: String, @Body body: RequestBody): Observable<HttpResult<List<RechargeSortInfo>>>

    @GET
    fun getSellerPersonal(@Url url: String): Observable<HttpResult<SellerSettingToBean>>

    @POST
    fun getSubscription(@Url url: String, @Body body: RequestBody): Observable<HttpResult<SubscriptionBean>>

    @POST
    fun getTestProfile(@Url url: String, @Body body: RequestBody): Observable<HttpResult<TestBean>>

    @GET
    fun getTopData(@Url url: String): Observable<HttpResult<List<HomeCTopData>>>

    @GET
    fun getVerifyCode(@Url url: String): Observable<HttpResult<String>>

    @GET
    fun getVideoAuthInfo(@Url url: String): Observable<HttpResult<VideoAuthBean>>

    /**
     * Paged by PersonalVideoListRequest's page number; PersonalVideoListContract.Model exposes the
     * same ArrayList return type.
     */
    @POST
    fun getVideoList(@Url url: String, @Body body: RequestBody): Observable<HttpResult<ArrayList<PersonalVideoBean>>>

    @POST
    fun googleIAPNotify(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun googleVipNotify(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun imAddFriend(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * WelcomeContract.Model.inApp takes an InAppRequest and returns this same Boolean type.
     */
    @POST
    fun inApp(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun inBlackList(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * SettingModel calls this as a GET, so logging out sends no body.
     */
    @GET
    fun logout(@Url url: String): Observable<HttpResult<Boolean>>

    @GET
    fun lostSendKeyMsgNum(@Url url: String): Observable<HttpResult<Int>>

    @POST
    fun prepareIAP(@Url url: String, @Body body: RequestBody): Observable<HttpResult<RechargeOrderBean>>

    @POST
    fun quicklyReplay(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * A GET with no body; MatchNewContract.Model.randomMatchAnchor has the same return type.
     */
    @GET
    fun randomMatchAnchor(@Url url: String): Observable<HttpResult<RandomMatchBean>>

    @POST
    fun report(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * VideoChatModel posts the joined channel name here as a ReportJoinChannelRequest.
     */
    @POST
    fun reportJoinChannel(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun resetPassword(@Url url: String, @Body body: RequestBody): Observable<HttpResult<LoginBean>>

    @POST
    fun sendAKeyMsg(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Int>>

    @POST
    fun sendGift(@Url url: String, @Body body: RequestBody): Observable<HttpResult<RewardResponseBean>>

    @Multipart
    @POST
    fun uploadAuthVideo(@Url url: String, @Part parts: List<MultipartBody.Part>): Observable<HttpResult<String>>

    /**
     * Same part-list form as uploadAuthVideo; the String result matches
     * PersonalVideoListContract.Model.uploadAuthVideoCover.
     */
    @Multipart
    @POST
    fun uploadAuthVideoCover(@Url url: String, @Part parts: List<MultipartBody.Part>): Observable<HttpResult<String>>

    /**
     * The result type is Any, so the parsed data is typed no further than HttpResult.
     */
    @Multipart
    @POST
    fun uploadBaseInfoHead(@Url url: String, @Part parts: List<MultipartBody.Part>): Observable<HttpResult<Any>>

    /**
     * A GET that sends no body; MainContract.Model declares the same Boolean result, and no View
     * callback reports it.
     */
    @GET
    fun uploadBranchCPS(@Url url: String): Observable<HttpResult<Boolean>>

    @POST
    fun uploadCountry(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * Each map entry goes as an extra named form part beside the file parts, with the Retrofit
     * converter encoding every String value.
     */
    @Multipart
    @POST
    fun uploadPersonalVideo(@Url url: String, @PartMap map: HashMap<String, String>, @Part parts: List<MultipartBody.Part>): Observable<HttpResult<UploadPersonalVideoBean>>

    /**
     * Mixes multipart file parts with a query map that Retrofit appends to the already-redirected
     * address. UploadPicRequest supplies that query as a mutable map, and null keys or values make
     * Retrofit fail the call.
     */
    @Multipart
    @POST
    fun uploadPic(@Url url: String, @QueryMap query: Map<String, String>, @Part parts: List<MultipartBody.Part>): Observable<HttpResult<ShowImageToBean>>

    @Multipart
    @POST
    fun uploadPicRefactor(@Url url: String, @Part parts: List<MultipartBody.Part>): Observable<HttpResult<Any>>

    /**
     * ForgetPWDCodeModel posts the SMS code and email here, and the Boolean is the outcome of the
     * check.
     */
    @POST
    fun validateCode(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * ForgetPWDEmailModel posts a ValidateEmailRequest holding just the email.
     */
    @POST
    fun validationEmail(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun varifyBeforeReplay(@Url url: String, @Body body: RequestBody): Observable<HttpResult<VarifyBeforeReplayBean>>

    /**
     * VideoChatModel posts a VideoAnswerRequest here, made up of a channel and an Int answer.
     */
    @POST
    fun videoAnswer(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun videoAnswerRobot(@Url url: String, @Body body: RequestBody): Observable<HttpResult<Boolean>>

    @POST
    fun videoAuth(@Url url: String, @Body body: RequestBody): Observable<HttpResult<VideoAuthBean>>
}
