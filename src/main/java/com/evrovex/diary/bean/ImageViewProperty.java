/*
 * Records one edit to a sticker or background image on the diary board so that it can be undone
 * and redone. setProperties fills paired fields. The old_* half comes from a RevokeProperty
 * snapshot taken before the edit, and the other half comes from the live DiaryBaseView after it;
 * the geometry pairs are handed to BaseViewProperty. revoke and restore switch on getType() and
 * push the old or the new half of each pair back into getView() or through getOperateListener().
 * Any other type falls back to the base class. Positions are kept as rates that are multiplied by
 * DiaryApplication.getWidth() on both axes.
 */
package com.evrovex.diary.bean;

import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.view.View;

import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.common.CustomBgBean;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryStickerView;

import java.util.List;

/*
 * 记录添加到底板中贴纸和背景图属性
 */
public class ImageViewProperty extends BaseViewProperty {

    //添加默认背景和取消当前背景
    private boolean isBg;
    /**
     * Sticker type and id after a sticker swap, while old_type and old_id hold the ones before it.
     * All four are filled only when the recorded view is a DiaryStickerView.
     */
    private String new_type;
    //更换贴纸
    private String old_type; //原始贴纸和素材类型
    private String old_id;
    private String new_id;

    /**
     * Local image path of the view after the edit. scale, fanStatus and alpha are its matching
     * after-edit values, and each is paired with an old_ field below.
     */
    private String pic;
    private float scale; //翻转或缩放
    private String fanStatus; //翻转顺序

    //inhibit和静音前面的透明度
    private float alpha;

    //删除原始背景
    private String old_pic;
    private float old_scale; //翻转或缩放
    private String old_fanStatus; //翻转顺序

    private float old_alpha; //inhibit和静音前面的透明度

    private String old_discolor; //原始颜色值标志
    private String discolor; //颜色值标志

    /**
     * Sticker tint after and before the edit. Both stay 0 unless setProperties sees a
     * DiaryStickerView, and type 6 passes them along with the alpha.
     */
    @ColorInt
    private int color = 0;
    @ColorInt
    private int old_color = 0;

    public String getNew_id() {
        return new_id;
    }

    public void setNew_id(String new_id) {
        this.new_id = new_id;
    }

    public String getNew_type() {
        return new_type;
    }

    public void setNew_type(String new_type) {
        this.new_type = new_type;
    }

    public String getOld_type() {
        return old_type;
    }

    public void setOld_type(String old_type) {
        this.old_type = old_type;
    }

    public String getOld_id() {
        return old_id;
    }

    public void setOld_id(String old_id) {
        this.old_id = old_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getFanStatus() {
        return fanStatus;
    }

    public void setFanStatus(String fanStatus) {
        this.fanStatus = fanStatus;
    }

    public float getImgAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isBg() {
        return isBg;
    }

    public void setBg(boolean bg) {
        isBg = bg;
    }

    public String getOld_pic() {
        return old_pic;
    }

    public void setOld_pic(String old_pic) {
        this.old_pic = old_pic;
    }

    public float getOld_scale() {
        return old_scale;
    }

    public void setOld_scale(float old_scale) {
        this.old_scale = old_scale;
    }

    public String getOld_fanStatus() {
        return old_fanStatus;
    }

    public void setOld_fanStatus(String old_fanStatus) {
        this.old_fanStatus = old_fanStatus;
    }

    public float getOld_alpha() {
        return old_alpha;
    }

    public void setOld_alpha(float old_alpha) {
        this.old_alpha = old_alpha;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getOld_color() {
        return old_color;
    }

    public void setOld_color(int old_color) {
        this.old_color = old_color;
    }

    public String getOld_discolor() {
        return old_discolor;
    }

    public void setOld_discolor(String old_discolor) {
        this.old_discolor = old_discolor;
    }

    public String getDiscolor() {
        return discolor;
    }

    public void setDiscolor(String discolor) {
        this.discolor = discolor;
    }

    /**
     * Fills the record once the edit is done. Nothing is recorded when oldProperty is null, so the
     * caller must pass the before-edit snapshot. currentView must be a DiaryBaseView or the cast
     * throws ClassCastException. The z-index and the before-edit DiaryBgItem come from
     * oldProperty, while bgItem is the one after the edit.
     */
    public void setProperties(View currentView, int viewType, int propertied, DiaryBgItem bgItem, RevokeProperty oldProperty) {
        if (oldProperty != null) {
            setOld_pic(oldProperty.getPic());
            setOld_alpha(oldProperty.getImgAlpha());
            setOld_fanStatus(oldProperty.getFanStatus());
            setOld_scale(oldProperty.getScale());
            setOldCustomBean(oldProperty.getCustomBean());

            // Every after-edit value is read from the live view, so this must run after the change
            // has been applied to it.
            DiaryBaseView currentView1 = (DiaryBaseView) currentView;
            setPic(currentView1.getLocalImagePath());
            setScale(currentView1.getImageScale());
            setFanStatus(currentView1.getFanStatus());
            setAlpha(currentView1.getImgAlpha());
            setBg(currentView1.getIsBg());
            // Snapshot of the current image paths and center y, paired with the old custom bean
            // copied above.
            CustomBgBean customBean = new CustomBgBean(currentView1.getLocalImagePath(), currentView1.getImagePath(), currentView1.mCenterPoint.y);
            setCustomBean(customBean);
            if (currentView instanceof DiaryStickerView) {
                setOld_id(oldProperty.getStickerId());
                setOld_type(oldProperty.getStrType());

                DiaryStickerView stickerView = (DiaryStickerView) currentView;
                setNew_id(stickerView.id);
                setNew_type(stickerView.strType);

                setOld_color(oldProperty.getColor());
                setColor(stickerView.getImgColor());
                setOld_discolor(oldProperty.getDiscolor());
                setDiscolor(stickerView.discolor);
            }
            // Passes each geometry value as an old/new pair: rotation, height, width and x/y
            // position. The old value comes from the snapshot and the new one from the view, and
            // the view id is used as the identity.
            super.setProperties(currentView, viewType, currentView.getId(), oldProperty.getZ_index(), propertied, oldProperty.getRotate(), currentView1.getImageDegree(),
                    oldProperty.getHeight(), currentView1.getImageHeight(), oldProperty.getWidth(), currentView1.getImageWidth(),
                    oldProperty.getxRate(), currentView1.getImageX(), oldProperty.getyRate(), currentView1.getImageY(), oldProperty.getDiaryBgItem(), bgItem);
        }

    }

    /**
     * Undo: puts back the before-edit state for the recorded type.
     */
    @Override
    public void revoke(List<BaseViewProperty> mViewList) {
        int type = getType();
        switch (type) {
            case 0:
                // For stickers, the tint is reset to old_color after the listener call.
                getOperateListener().operateAddView(isBg);
                if (getView() instanceof DiaryStickerView) {
                    ((DiaryStickerView) getView()).setImgColor(getOld_color());
                }
                break;
            // After the listener call, the view's height is refreshed and its center is placed
            // from the recorded rates, which scale by the board width on both axes.
            case 1:
                getOperateListener().operateDelView(isBg);
                ((DiaryBaseView) getView()).setViewHeight();
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            // Moves the view back to the old rates. For example, an old x rate of 0.5 and an old y
            // rate of 1.2 on a board 1080 wide give center (540, 1296), so the y rate may exceed
            // 1.
            case 2:
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getOld_xRate() * DiaryApplication.getWidth(), getOld_yRate() * DiaryApplication.getWidth()));
                break;
            case 3:
                ((DiaryBaseView) getView()).fanView(getOld_fanStatus());
                break;
            case 4:
                ((DiaryBaseView) getView()).rotateAndScale(getOld_rotate(), getOld_scale());
                break;
            // Swaps back the old picture first, then reapplies the old rotation and scale to it.
            case 5:
                ((DiaryBaseView) getView()).changePic(getOld_pic());
                ((DiaryBaseView) getView()).rotateAndScale(getOld_rotate(), getOld_scale());
                break;
            // Reverts a sticker swap. Type, id, discolor, tint and both image paths are set back,
            // and loadPic is called only after every field is set. The local path is
            // FileConstants.DIARY_SD_DOWNLOAD followed by Utils.getImage of old_pic.
            case 20:
                ((DiaryBaseView) getView()).rotateAndScale(getOld_rotate(), getOld_scale());
                if (getView() instanceof DiaryStickerView) {
                    ((DiaryStickerView) getView()).strType = getOld_type();
                    ((DiaryStickerView) getView()).id = getOld_id();
                    ((DiaryStickerView) getView()).discolor = getOld_discolor();
                    ((DiaryStickerView) getView()).setImgColor(old_color);
                    ((DiaryStickerView) getView()).setImagePath(Utils.getImage(getOld_pic()));
                    ((DiaryStickerView) getView()).setLocalImagePath(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(getOld_pic()));
                    ((DiaryStickerView) getView()).loadPic();
                }
                break;
            // The listener gets alpha as a whole percentage truncated by the int cast, so 0.756
            // becomes 75. The view receives the raw float and the colour.
            case 6:
                getOperateListener().operateChangeAlpha((int) (old_alpha * 100), old_color);
                ((DiaryBaseView) getView()).changeAlpha(old_alpha, old_color);
                break;
            // Index change: the listener call is followed by the same height refresh and center
            // placement as type 1.
            case 7:
                getOperateListener().operateChangeIndex(isBg);
                ((DiaryBaseView) getView()).setViewHeight();
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            // Any other type is handled by BaseViewProperty.
            default:
                super.revoke(mViewList);
                break;
        }

    }

    /**
     * Redo: reapplies the after-edit values recorded by setProperties.
     */
    @Override
    public void restore() {
        int type = getType();
        switch (type) {
            // Re-adds the view through the listener, then refreshes its height and center and, for
            // stickers, applies the after-edit tint.
            case 0:
                getOperateListener().operateAddView(isBg);
                ((DiaryBaseView) getView()).setViewHeight();
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                if (getView() instanceof DiaryStickerView) {
                    ((DiaryStickerView) getView()).setImgColor(getColor());
                }
                break;
            case 1:
                getOperateListener().operateDelView(isBg);
                break;
            case 2:
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            case 3:
                ((DiaryBaseView) getView()).fanView(fanStatus);
                break;
            case 4:
                ((DiaryBaseView) getView()).rotateAndScale(getRotate(), getScale());
                break;
            case 5:
                ((DiaryBaseView) getView()).changePic(pic);
                break;
            // Applies the new sticker id, type, discolor, tint and the paths built from pic, then
            // reloads the picture.
            case 20:
                if (getView() instanceof DiaryStickerView) {
                    ((DiaryStickerView) getView()).id = getNew_id();
                    ((DiaryStickerView) getView()).strType  = getNew_type();
                    ((DiaryStickerView) getView()).discolor = getDiscolor();
                    ((DiaryStickerView) getView()).setImgColor(color);
                    ((DiaryStickerView) getView()).setImagePath(Utils.getImage(pic));
                    ((DiaryStickerView) getView()).setLocalImagePath(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(pic));
                    ((DiaryStickerView) getView()).loadPic();
                }
                break;
            // Same percentage conversion as in revoke, using the after-edit alpha and colour.
            case 6:
                getOperateListener().operateChangeAlpha((int) (alpha * 100), color);
                ((DiaryBaseView) getView()).changeAlpha(alpha, color);
                break;
            case 7:
                getOperateListener().operateChangeIndex(isBg);
                ((DiaryBaseView) getView()).setViewHeight();
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            default:
                super.restore();
                break;
        }

    }

}
