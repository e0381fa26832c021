package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.BlackEntity;
import com.evrovex.diary.network.entity.ChatRoomEntity;
import com.evrovex.diary.network.entity.ChatRoomListEntity;
import com.evrovex.diary.network.entity.DaySignEntity;
import com.evrovex.diary.network.entity.DetailTopicEntity;
import com.evrovex.diary.network.entity.DiaryStarEntity;
import com.evrovex.diary.network.entity.DiaryStarTagEntity;
import com.evrovex.diary.network.entity.EmptyEntity;
import com.evrovex.diary.network.entity.GetChatContentEntity;
import com.evrovex.diary.network.entity.IntegralConsumeEntity;
import com.evrovex.diary.network.entity.IntegralIncomeEntity;
import com.evrovex.diary.network.entity.InterestUserEntity;
import com.evrovex.diary.network.entity.LastDaySignEntity;
import com.evrovex.diary.network.entity.MessageSwitchListEntity;
import com.evrovex.diary.network.entity.MonthSignEntity;
import com.evrovex.diary.network.entity.RecommendDiaryEntity;
import com.evrovex.diary.network.entity.RewardScoreEntity;
import com.evrovex.diary.network.entity.SendChatContentEntity;
import com.evrovex.diary.network.entity.ServerResponseEntity;
import com.evrovex.diary.network.entity.ShareDiaryScoreEntity;
import com.evrovex.diary.network.entity.TaskScoreEntity;
import com.evrovex.diary.network.entity.TasksAndIntegralExchangeEntity;
import com.evrovex.diary.network.entity.WeekSignEntity;
import com.evrovex.diary.network.entity.WriteTopicEntity;
import com.evrovex.diary.network.newentity.DayScoreEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 礼记相关接口
 */

public interface CenterService {
    /**
     * 获取每日礼记的可用积分
     */
    @POST("memcenterlk/member/score_day.do")
    Observable<DayScoreEntity> getDaySignScore();

    /**
     * 领取每日礼记积分
     */
    @FormUrlEncoded
    @POST("memcenterlk/member/sign_score.do")
    Observable<DaySignEntity> daySign(@Field("doubleFlag") String doubleFlag);

    /**
     * 日签补签
     *
     * 参数：page，当前页   count，每页数量
     */
    @FormUrlEncoded
    @POST("memcenterlk/member/review_sign.do")
    Observable<LastDaySignEntity> getPastDaySign(@Field("page") int page, @Field("count") int count);

    /**
     * 签到按照周统计
     */
    @POST("memcenterlk/member/sign_week.do")
    Observable<WeekSignEntity> weekSign();

    /**
     * 签到按照月份统计
     */
    @POST("memcenterlk/member/sign_month.do")
    Observable<MonthSignEntity> monthSignList();

    /**
     * 积分兑换和日常 or 单次任务
     */
    @POST("memcenterlk/score/convert_list.do")
    Observable<TasksAndIntegralExchangeEntity> getTasksAndExchange();

    /**
     * 任务积分获取和积分兑换请求接口
     * 参数：tid 根据任务的id区分积分是来源于任务和兑换不同,面板2积分兑换（实物）【锁屏】1 积分兑换（口令）【锁屏】
     */
    @FormUrlEncoded
    @POST("memcenterlk/score/task_score.do")
    Observable<TaskScoreEntity> getTasksScore(@Field("tid") String tid);

    /**
     * 获取积分收益列表
     */
    @FormUrlEncoded
    @POST("memcenterlk/member/score_grain.do")
    Observable<IntegralIncomeEntity> integralIncome(@FieldMap Map<String, String> fields);

    /**
     * 获取消耗积分列表
     */
    @FormUrlEncoded
    @POST("memcenterlk/member/score_consume.do")
    Observable<IntegralConsumeEntity> integralConsume(@FieldMap Map<String, String> fields);

    /**
     * 日记分享后的积分接口
     *
     * 参数：count  本次关联到日记数量,diaryid  日记ID
     */
    @FormUrlEncoded
    @POST("memcenterlk/member/share_score.do")
    Observable<ShareDiaryScoreEntity> shareScore(@FieldMap Map<String, String> fields);

    /**
     * 获取消息的状态
     */
    @POST("memcenterlk/message/switch_list.do")
    Observable<MessageSwitchListEntity> getMessageSwitchList();

    /**
     * 修改消息的状态
     *
     * 参数：type  消息类型    sw  开关值: 0不接收 1接收
     */
    @FormUrlEncoded
    @POST("memcenterlk/message/switch.do")
    Observable<ServerResponseEntity> messageSwitch(@Field("type") String type, @Field("sw") String sw);

    /**
     * 日记星球标签列表
     *
     * 参数：无
     */
    @POST("memcenterlk/diary/get_doyen_tag_list.do")
    Observable<DiaryStarTagEntity> getStarTag();

    /**
     * 日记星球标签数据
     *
     * 参数：type：日记星球标签的表tag ID、page当前页数、count每页数量
     */
    @FormUrlEncoded
    @POST("memcenterlk/diary/get_doyen_user_list.do")
    Observable<DiaryStarEntity> getStarList(@Field("type") String type, @Field("page") int page, @Field("count") int count);

    /**
     * 关注
     *
     * 参数：mid 关注人 ID confirm 是否已经确认 0未关注 1已关注自己 2相互关注
     */
    @FormUrlEncoded
    @POST("memcenterlk/care/add.do")
    Observable<EmptyEntity> care(@FieldMap Map<String, String> fields);

    /**
     *  搜索用户
     *
     * 	参数：nickname  用户昵称 (模糊查询)  page  当前页 count  每页数量
     */
    @FormUrlEncoded
    @POST("memcenterlk/search/user.do")
    Observable<InterestUserEntity> searchUser(@FieldMap Map<String, String> fields);

    /**
     *  可能感兴趣的人数据接口
     *
     *  参数：aid  感兴趣人的用户ID    page  当前页  count 每页数量
     */
    @FormUrlEncoded
    @POST("memcenterlk/recmem/guest.do")
    Observable<InterestUserEntity> getInterestUser(@FieldMap Map<String, String> fields);

    /**
     * 更多感兴趣的人数据
     *
     * 参数：aid 感兴趣人的用户 ID
     */
    @FormUrlEncoded
    @POST("memcenterlk/recmem/more.do")
    Observable<InterestUserEntity> getMoreLike(@FieldMap Map<String, String> fields);

    /**
     * 不感兴趣
     *
     * 参数：aid  不感兴趣人的用户 ID  mid 推荐人 ID
     */
    @FormUrlEncoded
    @POST("memcenterlk/recmem/resp.do")
    Observable<EmptyEntity> notLike(@FieldMap Map<String, String> fields);

    /**
     *
     * 参数：currentId  当前用户id  and like 查询条件  tags  标签字符串  有参数present时比较类型  page  当前页  count  每页查询数量
     * present，比较类型，该参数存在表示查询条件后面有 in 查询，存在后值为in（tags=2,1&present,in）表示有1或2，不存在表示
     或 like 查询(tags=2,1 表示有1和2)
     */
    @FormUrlEncoded
    @POST("memcenterlk/care/querystate.do")
    Observable<RecommendDiaryEntity> getRecommendDiary(@FieldMap Map<String, String> fields);

    /**
     * 主题页创建接口
     */
    @FormUrlEncoded
    @POST("/communitylk/topic/add_topic.do")
    Observable<WriteTopicEntity> addTopic(@Field("tribeid") String tribeid, @Field("content") String content, @Field("img") String img);

    /**
     * 话题详情
     *
     * 话题 content title count
     * 日记 title content count
     */
    @FormUrlEncoded
    @POST("/communitylk/topic/get_topic_detail.do")
    Observable<DetailTopicEntity> getTopicDetail(@Field("topicid") String topicid);

    /**
     * 获取广告视频的积分
     */
    @POST("mem/score/obtain/byad")
    Observable<RewardScoreEntity> getRewardVideoScore(@Body RequestBody requestBody);

    /**
     * 创建聊天房间
     *
     * 参数：chatuser  聊天用户ID roomid  房间ID
     */
    @FormUrlEncoded
    @POST("memcenterlk/chat/create_room.do")
    Observable<ChatRoomEntity> createChatRoom(@Field("chatuser") String chatuser, @Field("roomid") String roomid);

    /**
     * 获取聊天房间列表
     */
    @POST("memcenterlk/chat/get_room_list.do")
    Observable<ChatRoomListEntity> getChatRoomList();


    /**
     * 获取聊天消息
     *
     * 参数：roomid  房间ID
     */
    @FormUrlEncoded
    @POST("memcenterlk/chat/get_mess_list.do")
    Observable<GetChatContentEntity> getChatContent(@Field("roomid") String roomid);

    /**
     * 发送聊天消息
     *
     * 参数：roomid  房间ID fromuser 发送用户ID touser 接收用户ID mess 消息内容 index 序号
     */
    @FormUrlEncoded
    @POST("memcenterlk/chat/send_mess.do")
    Observable<SendChatContentEntity> sendChatContent(@Field("roomid") String roomid, @Field("fromuser") String fromuser, @Field("touser") String touser, @Field("mess") String mess, @Field("index") int index);

    /**
     * 查询黑名单
     */
    @FormUrlEncoded
    @POST("memcenterlk/chat/query_black.do")
    Observable<BlackEntity> getBlackList(@Field("page") int page, @Field("count") int count);

    /**
     * 移除黑名单
     *
     * 参数：mid  当前用户ID black 黑名单ID
     */
    @FormUrlEncoded
    @POST("memcenterlk/chat/remove_black.do")
    Observable<ServerResponseEntity> delBlack(@Field("black") String black);

    /**
     * 添加黑名单
     *
     * 参数：mid  当前用户ID black 黑名单ID
     */
    @FormUrlEncoded
    @POST("memcenterlk/chat/add_black.do")
    Observable<ServerResponseEntity> addBlack(@Field("black") String black);

    /**
     * 移除屏蔽
     * 参数：mid  当前用户ID roomid  正在对话的房间ID
     */
    @FormUrlEncoded
    @POST("memcenterlk/chat/remove_room.do")
    Observable<ServerResponseEntity> removeChatRoom(@Field("roomid") String roomid);

    /**
     * 屏蔽房间
     * 参数：mid  当前用户ID roomid  正在对话的房间ID
     */
    @FormUrlEncoded
    @POST("memcenterlk/chat/close_room.do")
    Observable<ServerResponseEntity> closeChatRoom(@Field("roomid") String roomid);
}
