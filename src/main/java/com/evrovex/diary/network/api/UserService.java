/*
 * Declares the Retrofit endpoints for accounts, profiles, follows, visitors, invitations and
 * messages. Each method returns an RxJava Observable of a parsed response entity. Retrofit
 * generates the implementation and nothing here holds state. Paths like "diary-web/..." have no
 * leading slash, so they are appended to the base URL's path. Paths like "/memcenterlk/..." start
 * with a slash, so they replace that path and keep only the base host; most of these also send an
 * appcode field. Most methods send form-encoded @Field values, while several send @Query
 * parameters on the URL instead.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.AddCareAllEntity;
import com.evrovex.diary.network.entity.EmptyEntity;
import com.evrovex.diary.network.entity.EmptyEntityNew;
import com.evrovex.diary.network.entity.FansAndCareNumEntity;
import com.evrovex.diary.network.entity.InviteFriendsListEntity;
import com.evrovex.diary.network.entity.MedalEntity;
import com.evrovex.diary.network.entity.MessNumEntity;
import com.evrovex.diary.network.entity.MessageListEntity;
import com.evrovex.diary.network.entity.MessageNumEntity;
import com.evrovex.diary.network.entity.MyZanListEntity;
import com.evrovex.diary.network.entity.RecommendDorenEntity;
import com.evrovex.diary.network.entity.RecommendUserEntity;
import com.evrovex.diary.network.entity.RegisterResponseEntity;
import com.evrovex.diary.network.entity.ResponseEntity;
import com.evrovex.diary.network.entity.ServerResponseEntity;
import com.evrovex.diary.network.entity.StatisticsEntity;
import com.evrovex.diary.network.entity.UnbindEntity;
import com.evrovex.diary.network.entity.UpdateUserAddressEntity;
import com.evrovex.diary.network.entity.UserAttentionEntity;
import com.evrovex.diary.network.entity.UserCareDetailEntity;
import com.evrovex.diary.network.entity.UserCenterEntity;
import com.evrovex.diary.network.entity.UserDataEntity;
import com.evrovex.diary.network.entity.UserThirdBindEntity;
import com.evrovex.diary.network.entity.UserThirdLoginEntity;
import com.evrovex.diary.network.entity.UserVisitorEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit.create needs an interface, and each method's annotations fully define its request. To
 * add an endpoint, add a method here with its path and parameter annotations; no other code builds
 * these requests.
 */
public interface UserService {
    /**
     * Sends only the album id as a form field. The response uses the same entity type as
     * searchInviteMember.
     */
    @FormUrlEncoded
    @POST("diary-web/invite/get_ivt_list.do")
    Observable<InviteFriendsListEntity> inviteFriendsList(
            @Field("albumid") String albumid
    );

    /**
     * Paging uses page and count, which are primitive ints and so are always sent. Retrofit leaves
     * a null String field out of the form, so a search may pass only searchid or only searchname.
     */
    @FormUrlEncoded
    @POST("diary-web/invite/search_member.do")
    Observable<InviteFriendsListEntity> searchInviteMember(
            @Field("albumid") String albumid,
            @Field("searchid") String searchid,
            @Field("searchname") String searchname,
            @Field("page") int page,
            @Field("count") int count
    );

    /**
     * Both parameters are Strings, so the compiler will not catch a call site that swaps guestid
     * and albumid.
     */
    @FormUrlEncoded
    @POST("diary-web/invite/send_ivt.do")
    Observable<ResponseEntity> sendInvite(
            @Field("guestid") String guestid,
            @Field("albumid") String albumid
    );

    /**
     * Has the same fields and types as acceptOrRefuseInvite and differs only in the path
     * (admin_decision here, user_decision there). Calling the wrong one still compiles.
     */
    @FormUrlEncoded
    @POST("diary-web/invite/admin_decision.do")
    Observable<ResponseEntity> acceptOrRefuseJoin(
            @Field("id") int id,
            @Field("ivtid") String ivtid,
            @Field("decision") int decision/*0拒绝,1同意,2屏蔽*/
    );

    /**
     * Posts the same id/ivtid/decision triple to user_decision.do. The meaning of decision is
     * given by the inline comment on the parameter.
     */
    @FormUrlEncoded
    @POST("diary-web/invite/user_decision.do")
    Observable<ResponseEntity> acceptOrRefuseInvite(
            @Field("id") int id,
            @Field("ivtid") String ivtid,
            @Field("decision") int decision/*0拒绝,1同意,2屏蔽*/
    );

    /**
     * 第三方登录
     * loginid　第三方登录的ID<br>
     * logintype　第三方登录类型　qq=1 weixin=2 weibo=3<br>
     * userimg　用户头像<br>
     * username　用户昵称<br>
     * sex 用户性别　MALE 男 FEMALE 女 OTHER 未知
     *
     * @param loginid   第三方登录的ID
     * @param logintype 第三方登录类型　qq=1 weixin=2 weibo=3
     * @param userimg   用户头像
     * @param username  用户昵称
     * @param sex       用户性别　MALE 男 FEMALE 女 OTHER 未知
     * @return Observable<UserThirdLoginEntity>
     */
    @FormUrlEncoded
    @POST("diary-web/login/login_third.do")
    Observable<UserThirdLoginEntity> thirdLogin(
            @Field("loginid") String loginid,
            @Field("logintype") String logintype,
            @Field("userimg") String userimg,
            @Field("username") String username,
            @Field("sex") String sex,
            @Field("relogin") String relogin,
            @Field("uid") String uid,
            @Field("openid") String openid,
            @Field("unionid") String unionid
    );

    /**
     * 绑定第三方登录
     */
    @POST("diary-web/login/bind_third.do")
    Observable<UserThirdBindEntity> bindThirdInfo(
            @Query("loginid") String loginid,
            @Query("logintype") String logintype,
            @Query("userimg") String userimg,
            @Query("username") String username,
            @Query("sex") String sex,
            @Query("uid") String uid,
            @Query("openid") String openid,
            @Query("unionid") String unionid
    );

    /**
     * 解除绑定
     */
    @FormUrlEncoded
    @POST("diary-web/login/bind_cancel.do")
    Observable<UnbindEntity> unbind(
            @Field("bindtype") String bindtype
    );

    /**
     * 绑定手机号并设置密码
     */
    @FormUrlEncoded
    @POST("diary-web/login/bind_mobile.do")
    Observable<UserThirdBindEntity> bindMobile(
            @Field("mobile") String mobile,
            @Field("pwd") String pwd,
            @Field("verifycode") String verifycode
    );

    /**
     * 修改用户性别
     *
     * @param usersex gender (MALE 男性 FEMALE 女性 OTHER)
     * @return ServerResponseEntity
     */
    @POST("diary-web/user/user_update_usersex.do")
    Observable<ServerResponseEntity> modifySex(
            @Query("sex") String usersex
    );

    /**
     * 修改生日
     *
     * @param birth birth (1992-02-09)
     * @return ServerResponseEntity
     */
    @POST("diary-web/user/edit_birth.do")
    Observable<ServerResponseEntity> modifyBirth(
            @Query("birth") String birth
    );

    /**
     * 修改昵称
     *
     * @param username username 用户昵称
     * @return ServerResponseEntity
     */
    @POST("diary-web/user/user_update_username.do")
    Observable<ServerResponseEntity> modifyNickName(
            @Query("username") String username
    );

    /**
     * 修改年龄
     *
     * @param age age 用户年龄
     * @return ServerResponseEntity
     */
    @POST("diary-web/user/user_update_userage.do")
    Observable<ServerResponseEntity> modifyAge(
            @Query("age") String age
    );

    @FormUrlEncoded
    @POST("diary-web/user/edit_sign.do")
    Observable<ServerResponseEntity> modifySign(
            @Field("usersign") String usersign
    );

    /**
     * 修改用户头像
     *
     * @param userimg 用户头像
     * @return 用户信息
     */
    @FormUrlEncoded
    @POST("diary-web/user/user_update_userimg.do")
    Observable<StatisticsEntity> updateUserHead(
            @Field("userimg") String userimg
    );

    /**
     * 修改地址位置
     *
     * @param params address　地址　locate 地址经纬度 "lng,lat"
     * @return UpdateUserAddressEntity
     */
    @FormUrlEncoded
    @POST("diary-web/user/user_update_livelocate.do")
    Observable<UpdateUserAddressEntity> updateAddress(
            @FieldMap Map<String, String> params);

    /**
     * 获取用户信息
     *
     * @param queryuser 查询用户
     * @return UserCenterEntity
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_usercenter.do")
    Observable<UserCenterEntity> getUserCenter(
            @Field("queryuser") String queryuser);

    /**
     * 修改E-mail<br>
     * email
     *
     * @param params mail 邮箱
     * @return EmptyEntity
     */
    @FormUrlEncoded
    @POST("diary-web/user/bind_e_mail.do")
    Observable<EmptyEntity> bindingEmail(
            @FieldMap Map<String, String> params
    );

    /**
     * 勋章列表
     *
     * @return MedalEntity
     */
    @POST("diary-web/user/get_honor.do")
    Observable<MedalEntity> getMyMedal();

    /**
     * 手机号注册
     */
    @FormUrlEncoded
    @POST("diary-web/login/registe_mobile.do")
    Observable<RegisterResponseEntity> register(
            @Field("mobile") String mobile,
            @Field("pwd") String pwd,
            @Field("verifycode") String verifycode
    );

    /**
     * Returns the same entity type as thirdLogin, so mobile and third-party logins give one result
     * shape.
     */
    @FormUrlEncoded
    @POST("diary-web/login/login_mobile.do")
    Observable<UserThirdLoginEntity> loginMobile(
            @Field("mobile") String mobile,
            @Field("pwd") String pwd
    );

    /**
     * Sends the same mobile/pwd/verifycode fields as register and bindMobile; only the path
     * (reset_pwd.do) differs.
     */
    @FormUrlEncoded
    @POST("diary-web/login/reset_pwd.do")
    Observable<ServerResponseEntity> modifyPwd(
            @Field("mobile") String mobile,
            @Field("pwd") String pwd,
            @Field("verifycode") String verifycode
    );

    /**
     * Posts a mobile number and its verification code to check_verifycode.do. It returns
     * ServerResponseEntity, while updateMobile returns ResponseEntity, so the two results are
     * parsed differently.
     */
    @FormUrlEncoded
    @POST("diary-web/user/check_verifycode.do")
    Observable<ServerResponseEntity> checkOldMobile(
            @Field("mobile") String mobile,
            @Field("verifycode") String verifycode
    );

    /**
     * Uses the same two fields as checkOldMobile but posts to the update path and returns
     * ResponseEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/user/user_update_mobile.do")
    Observable<ResponseEntity> updateMobile(
            @Field("mobile") String mobile,
            @Field("verifycode") String verifycode
    );

    @POST("/memcenterlk/diary/recom_doyen.do")
    Observable<RecommendDorenEntity> getRecommendDoren();

    /**
     * Status is a primitive int and is always sent. The response is the generic
     * ServerResponseEntity.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/care/add.do")
    Observable<ServerResponseEntity> care(
            @Field("queryuser") String queryuser,
            @Field("status") int status,
            @Field("appcode") String appcode);

    /**
     * Takes the same three fields as care but posts to all_add.do and parses an AddCareAllEntity.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/care/all_add.do")
    Observable<AddCareAllEntity> getAddCareAll(
            @Field("queryuser") String queryuser,
            @Field("status") int status,
            @Field("appcode") String appcode);

    /**
     * Sends only the queried user and the app code, with no paging, and parses fan and follow
     * counts.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/member/firstpage.do")
    Observable<FansAndCareNumEntity> getFansNum(@Field("queryuser") String queryuser,
                                                @Field("appcode") String appcode);

    /**
     * Has the same signature as getAttention; only the path (queryfans.do versus querycare.do)
     * tells fans from followed users.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/care/queryfans.do")
    Observable<UserAttentionEntity> getFans(
            @Field("queryuser") String queryuser,
            @Field("page") int page,
            @Field("count") int count,
            @Field("appcode") String appcode);

    /**
     * Fields are sent in the order queryuser, page, count, appcode. Retrofit keys them by name, so
     * the order does not matter on the wire.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/care/querycare.do")
    Observable<UserAttentionEntity> getAttention(
            @Field("queryuser") String queryuser,
            @Field("page") int page,
            @Field("count") int count,
            @Field("appcode") String appcode);

    /**
     * The parameter order is appcode then queryuser, the reverse of the other memcenterlk methods.
     * Both are Strings, so a swapped call still compiles.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/member/query.do")
    Observable<UserDataEntity> getUserData(
            @Field("appcode") String appcode,
            @Field("queryuser") String queryuser
    );

    /**
     * Sends the vtor value and the app code, and returns the generic response entity.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/member/visit.do")
    Observable<ServerResponseEntity> visit(
            @Field("vtor") String vtor,
            @Field("appcode") String appcode
    );

    /**
     * Paged with page and count, like getFans and getAttention, and parses a UserVisitorEntity.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/member/visit_list.do")
    Observable<UserVisitorEntity> getVisitor(
            @Field("queryuser") String queryuser,
            @Field("page") int page,
            @Field("count") int count,
            @Field("appcode") String appcode
    );

    @POST("diary-web/diary/get_myzan_diary_list.do")
    Observable<MyZanListEntity> getZanlist(
            @Query("page") int page,
            @Query("count") int count,
            @Query("queryuser") String queryuser
    );

    /**
     * The type string selects the message category on the server. Paging follows the same
     * page/count fields as the other list calls.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/message/messagelist.do")
    Observable<MessageListEntity> getMessageList(
            @Field("type") String type,
            @Field("page") int page,
            @Field("count") int count,
            @Field("appcode") String appcode
    );

    /**
     * Posts to message/firstpage.do relative to the base host. getMsgNum, below it, uses a fixed
     * absolute URL and a different entity.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/message/firstpage.do")
    Observable<MessageNumEntity> getMessageNum(@Field("page") int page,
                                               @Field("count") int count,
                                               @Field("appcode") String appcode);

    // Absolute URL: bypasses the Retrofit base URL
    @FormUrlEncoded
    @POST("https://api.diary.example/memcenterlk/message/mess_num.do")
    Observable<MessNumEntity> getMsgNum(@Field("userid") String userId,
                                        @Field("appcode") String appcode);

    /**
     * The form field name comes from the annotation, so the value is sent as "appcode" whatever
     * the Java parameter is called.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/care/detail.do")
    Observable<UserCareDetailEntity> careDetail(@Field("queryuser") String queryuser,
                                                @Field("appcode") String aoopcode);

    /**
     * Sends the message type and the app code, and returns the generic ServerResponseEntity.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/message/read.do")
    Observable<ServerResponseEntity> readMessage(@Field("type") String type,
                                                 @Field("appcode") String appcode);

    /**
     * The Java parameter code is sent under the form name "idcode". The result is parsed as
     * EmptyEntityNew, not EmptyEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/artist/verify.do")
    Observable<EmptyEntityNew> confirmUser(@Field("name") String name,
                                           @Field("idcode") String code);

    /**
     * Paged like the other list calls but sends no queryuser or appcode; the path is appended to
     * the base URL's path.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/queryinstested.do")
    Observable<RecommendUserEntity> getRecommendUser(@Field("page") int page,
                                                     @Field("count") int count);


}
