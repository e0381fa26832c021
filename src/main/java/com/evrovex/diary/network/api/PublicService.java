package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.KeyValueSwitchEntity;

import retrofit2.http.POST;

import rx.Observable;

/**
 * 类描述：公共的API
 */
public interface PublicService {

    /**
     * 获取公共开关
     */
    @POST("diary-web/diary/get_keyvalue_switch.do")
    Observable<KeyValueSwitchEntity> getKeyValueSwitch();

    /**
     * 获取七牛token
     */
    @POST("diary-web/diary/gettoken.do")
    Observable<String> getQiniuToken();

}
