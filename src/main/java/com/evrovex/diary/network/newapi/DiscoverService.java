package com.evrovex.diary.network.newapi;

import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.network.newentity.InterestGroupDetailEntity;
import com.evrovex.diary.network.newentity.InterestGroupEntity;
import com.evrovex.diary.network.newentity.InterestRankWorksEntity;
import com.evrovex.diary.network.newentity.RecomListByDiscoverEntity;
import com.evrovex.diary.network.newentity.RecommendInterestGroupEntity;
import com.evrovex.diary.network.newentity.SendTopicNewEntity;
import com.evrovex.diary.network.newentity.TopicDetailList;
import com.evrovex.diary.network.newentity.TopicListEntity;
import com.evrovex.diary.network.newentity.TopicListNewEntity;
import com.evrovex.diary.network.newentity.TribeDetailNewEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 发现
 */
public interface DiscoverService {
    /**
     * 话题列表
     *
     * @param body
     * @return
     */
    @POST("topic/list")
    Observable<TopicListNewEntity> getTopicList(@Body RequestBody body);

    /**
     * 话题详情
     *
     * @param body
     * @return
     */
    @POST("topic/detail")
    Observable<TopicDetailList> getTopicDetail(@Body RequestBody body);

    /**
     * 部落详情
     *
     * @param body
     * @return
     */
    @POST("tribe/detail")
    Observable<TribeDetailNewEntity> getTribeDetail(@Body RequestBody body);

    /**
     * 部落列表
     *
     * @param body
     * @return
     */
    @POST("tribe/list")
    Observable<TopicListEntity> getTribeList(@Body RequestBody body);

    /**
     * 社区推荐列表（发现页）
     *
     * @param body
     * @return
     */
    @POST("community/recom/list")
    Observable<RecomListByDiscoverEntity> getRecomListByDiscover(@Body RequestBody body);

    /**
     * 话题点赞
     *
     * @param body
     * @return
     */
    @POST("topic/praise")
    Observable<BaseEntity> zanTopic(@Body RequestBody body);

    /**
     * 删除话题
     *
     * @param body
     * @return
     */
    @POST("topic/remove")
    Observable<BaseEntity> deleteTopic(@Body RequestBody body);

    /**
     * 发送话题
     *
     * @param body
     * @return
     */
    @POST("topic/add")
    Observable<SendTopicNewEntity> sendTopic(@Body RequestBody body);

    /**
     * 传分享途径
     *
     * @param body
     * @return
     */
    @POST("topic/share/updnum")
    Observable<BaseEntity> updateShareNum(@Body RequestBody body);

    /**
     * 搜索兴趣圈
     *
     * @param body
     * @return
     */
    @POST("sigs/search")
    Observable<InterestGroupEntity> searchInterestGroup(@Body RequestBody body);

    /**
     * 推荐兴趣圈
     *
     * @param body
     * @return
     */
    @POST("sigs/rec/groups")
    Observable<RecommendInterestGroupEntity> getRecommendInterestGroup(@Body RequestBody body);

    /**
     *相关推荐兴趣圈
     *
     * @param body
     * @return
     */
    @POST("sigs/related/groups")
    Observable<RecommendInterestGroupEntity> getRelativenterestGroup(@Body RequestBody body);

    /**
     * 兴趣圈加入
     *
     * @param body
     * @return
     */
    @POST("sigs/join")
    Observable<BaseEntity> joinInterestGroup(@Body RequestBody body);

    /**
     * 兴趣圈发现列表
     *
     * @param body
     * @return
     */
    @POST("sigs/find/groups")
    Observable<InterestGroupEntity> getFindInterestGroupList(@Body RequestBody body);

    /**
     * 我最近访问过的兴趣圈列表
     *
     * @param body
     * @return
     */
    @POST("sigs/part/groups")
    Observable<InterestGroupEntity> getLastVisitInterestGroupList(@Body RequestBody body);

    /**
     * 兴趣圈排行作品列表
     *
     * @param body
     * @return
     */
    @POST("sigs/rank/works")
    Observable<InterestRankWorksEntity> getInterestGroupRankWorks(@Body RequestBody body);

    /**
     * 兴趣圈详情
     *
     * @param body
     * @return
     */
    @POST("sigs/group/detail")
    Observable<InterestGroupDetailEntity> getInterestGroupDetail(@Body RequestBody body);

}
