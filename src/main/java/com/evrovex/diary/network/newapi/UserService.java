/*
 * Declares a Retrofit service with seven calls. Each call POSTs a caller-built OkHttp RequestBody
 * to a relative path and returns an RxJava 1 Observable of the parsed response type. All calls
 * share this one pattern, so callers must build the body themselves. Retrofit's Observable adapter
 * sends the request only when the Observable is subscribed to.
 */
package com.evrovex.diary.network.newapi;

import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.network.newentity.CareUpdateEntity;
import com.evrovex.diary.network.newentity.GradeEntity;
import com.evrovex.diary.network.newentity.GradeUserEntity;
import com.evrovex.diary.network.newentity.LoginNewEntity;
import com.evrovex.diary.network.newentity.MessageNumNewEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Four methods add Content-Type and Accept headers for JSON. The other three add no headers, so
 * their content type comes only from the RequestBody. getCode and gradeChange parse into plain
 * BaseEntity, with no payload fields of their own.
 */
public interface UserService {

    /**
     * 快捷登陆
     */
    @POST("flash/login")
    Observable<LoginNewEntity> flashLogin(@Body RequestBody requestBody);

    /**
     * 获取验证码
     */
    @POST("sms/get/verifyCode")
    Observable<BaseEntity> getCode(@Body RequestBody requestBody);

    /**
     * 用户品级列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/grade/list")
    Observable<GradeEntity> getGradeList(@Body RequestBody requestBody);

    /**
     * 品级变更
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/grade/change")
    Observable<BaseEntity> gradeChange(@Body RequestBody requestBody);

    /**
     * 用户品级查询接口
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/grade/user")
    Observable<GradeUserEntity> gradeUser(@Body RequestBody requestBody);

    /**
     * 获取消息数量
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/mess/tag/list")
    Observable<MessageNumNewEntity> getMessageNum(@Body RequestBody requestBody);

    /**
     * 关注更新状态
     */
    @POST("care/state/num")
    Observable<CareUpdateEntity> getCareUpdate(@Body RequestBody requestBody);
}
