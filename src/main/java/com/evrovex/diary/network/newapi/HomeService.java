package com.evrovex.diary.network.newapi;

import com.evrovex.diary.network.entity.CourseEntity;
import com.evrovex.diary.network.entity.UserCareEntity;
import com.evrovex.diary.network.newentity.ThemeIconEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 主页
 */
public interface HomeService {
    /**
     * 获取所有theme icon
     *
     * @param body
     * @return
     */
    @POST("theme/icon")
    Observable<ThemeIconEntity> getThemeIcon(@Body RequestBody body);

    /**
     * 获取首页授课链接
     *
     * @param body
     * @return
     */
    @POST("course/url/info")
    Observable<CourseEntity> getClassUrl(@Body RequestBody body);

    /**
     * 获取用户的关注状态
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("care/state/list")
    Observable<UserCareEntity> getUserCare(@Body RequestBody body);
}
