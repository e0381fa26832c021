package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.AddSharingDiaryBookEntity;
import com.evrovex.diary.network.entity.EmptyEntityNew;
import com.evrovex.diary.network.entity.ResponseEntity;
import com.evrovex.diary.network.entity.ShareDiaryNumEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookMemberListEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookThemeEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 描述：共享日记本综合Service
 */
public interface SharingDiaryBookService {
    /**
     * 增加共享日记本
     */
    @FormUrlEncoded
    @POST("diary-web/diary/add_com_album.do")
    Observable<AddSharingDiaryBookEntity> addDiaryBook(@FieldMap Map<String, String> params);

    /**
     * 获取共享日记本列表
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_albums_by_user.do")
    Observable<SharingDiaryBookEntity> getDiaryBookList(@FieldMap Map<String, String> params);

    /**
     * 获取共享日记本主题样式列表
     */
    @POST("diary-web/diary/get_comalbum_theme_list.do")
    Observable<SharingDiaryBookThemeEntity> getDiaryBookThemeList();

    /**
     * 移除成员以及退出共享本
     */
    @FormUrlEncoded
    @POST("diary-web/diary/remove_mem.do")
    Observable<ResponseEntity> delMembers(@Field("albumid") String albumid, @Field("delids") String delids);

    /**
     * 移交权限
     */
    @FormUrlEncoded
    @POST("diary-web/diary/transfer_admin.do")
    Observable<EmptyEntityNew> shiftManage(@FieldMap Map<String, String> params);

    /**
     * 修改邀请权限
     */
    @FormUrlEncoded
    @POST("diary-web/diary/update_com_albumivt.do")
    Observable<EmptyEntityNew> updateInvitePermission(@FieldMap Map<String, String> params);

    /**
     * 修改日记属性
     */
    @FormUrlEncoded
    @POST("diary-web/diary/update_com_albumvision.do")
    Observable<EmptyEntityNew> updateDiaryAttribute(@FieldMap Map<String, String> params);

    /**
     * 更换共享日记本封面
     */
    @FormUrlEncoded
    @POST("diary-web/diary/update_com_albumbg.do")
    Observable<EmptyEntityNew> updateDiaryBookCover(@FieldMap Map<String, String> params);

    /**
     * 修改共享日记名称
     */
    @FormUrlEncoded
    @POST("diary-web/diary/update_com_albumname.do")
    Observable<EmptyEntityNew> updateDiaryBookName(@FieldMap Map<String, String> params);

    /**
     * 获取共享日记成员
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_member_list.do")
    Observable<SharingDiaryBookMemberListEntity> getMemberList(@FieldMap Map<String, String> params);

    /**
     * 获取日记本里日记个数
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_num.do")
    Observable<ShareDiaryNumEntity> getMyDiaryNum(@Field("albumid") String albumid);

    /**
     * 移交并退出共享本
     */
    @FormUrlEncoded
    @POST("diary-web/diary/transfer_quit.do")
    Observable<ResponseEntity> shiftAndExitShareBook(@Field("albumid") String shareBookId,
                                                     @Field("toalbumid") String toAlbumId);

    /**
     * 删除日记
     */
    @FormUrlEncoded
    @POST("diary-web/diary/remove_com_diary.do")
    Observable<ResponseEntity> delDiary(@Field("albumid") String albumId,
                                        @Field("ownerid") String ownerId,
                                        @Field("diaryid") String diaryid);
}
