/*
 * Records one undo/redo step for the editor: a type code, the view acted on, and old/new pairs of
 * z index, rotation, size, x/y rates and background state. Both revoke and restore go through
 * operate, which picks an OperateListener method by type code. Without a listener set, neither
 * does anything, so the editing screen must call setOperateListener before using the record.
 * setProperties fills the type, the view and the geometry in one call, while the custom background
 * colour, list and bean each have their own setters.
 */
package com.evrovex.diary.bean;

import android.view.View;

import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.bean.common.CustomBgBean;

import java.util.List;

/*
 * 撤销/恢复队列中的一条记录：操作类型、所操作的view及其操作前后的位置属性、背景状态
 */
public class BaseViewProperty {

    /**
     * Carries out, on the editing screen, the parts of an undo or redo that need its views.
     */
    public interface OperateListener {
        void operateBg();

        void operateAddPage();

        void operateDelPage();

        void operateTemplate();

        void operateAddView(boolean isCustomBg);

        void operateDelView(boolean isCustomBg);

        void operateChangeAlpha(int alpha, int color);

        void operateChangeIndex(boolean isCustomBg);

        void operateChangeCustomBg();

        void operateRectDelete();
    }

    /**
     * Set by the editing screen. While it is null, revoke and restore return without acting.
     */
    private OperateListener operateListener;
    private View view;
    //操作类型
    private int type;
    private int id;
    /**
     * Each old_ field pairs with the field after it. For example, a view turned from 0 to 45
     * degrees is stored as old_rotate 0 and rotate 45.
     */
    private int old_z_index;
    private int z_index;
    private float old_rotate;
    private float rotate;
    private float old_height;
    private float height;
    private float old_width;
    private float width;
    private float old_xRate;
    private float xRate;
    private float old_yRate;
    private float yRate;
    /**
     * This background pair is filled by setProperties, but only the new side has a later setter.
     */
    private DiaryBgItem oldDiaryBgItem;
    private DiaryBgItem diaryBgItem;
    /**
     * The custom background colours are never set by setProperties, so they stay 0 unless their
     * setters are called.
     */
    private int oldCustomBgColor;
    private int customBgColor;
    private List<CustomBgBean> oldCustomBgList;
    private List<CustomBgBean> customBgList;
    private CustomBgBean oldCustomBean;
    private CustomBgBean customBean;

    /**
     * Each value after id and old_z_index comes as an old/new pair.
     */
    public void setProperties(View view, int type, int id, int old_z_index, int z_index,
                              float old_rotate, float rotate, float old_height, float height,
                              float old_width, float width, float old_xRate, float xRate,
                              float old_yRate, float yRate, DiaryBgItem oldDiaryBgItem, DiaryBgItem diaryBgItem) {
        // Every argument is stored as given. The view and both DiaryBgItem objects are shared
        // references, not copies, so later changes to them show here.
        this.view = view;
        this.type = type;
        this.id = id;
        this.old_z_index = old_z_index;
        this.z_index = z_index;
        this.old_rotate = old_rotate;
        this.rotate = rotate;
        this.old_height = old_height;
        this.height = height;
        this.old_width = old_width;
        this.width = width;
        this.old_xRate = old_xRate;
        this.xRate = xRate;
        this.old_yRate = old_yRate;
        this.yRate = yRate;
        this.oldDiaryBgItem = oldDiaryBgItem;
        this.diaryBgItem = diaryBgItem;
    }

    /**
     * 撤销. Background entries (15, 17, 18) are undone from the entry now on top of the list, a
     * template change (16) from its old side, a custom background change (22) from the entry now
     * on top.
     */
    public void revoke(List<BaseViewProperty> mViewList) {
        // Hands off to operate(), so undoing and redoing the same record make the same listener
        // call.
        operate();
    }

    /**
     * 恢复, with the same type codes as revoke().
     */
    public void restore() {
        operate();
    }

    /**
     * Picks the listener method by type code. For example, type 17 calls operateBg, 16 calls
     * operateTemplate and 22 calls operateChangeCustomBg.
     */
    private void operate() {
        if (operateListener == null) {
            return;
        }
        switch (type) {
            case 15:
            case 17:
            case 18:
                operateListener.operateBg();
                break;
            case 16:
                operateListener.operateTemplate();
                break;
            case 22:
                operateListener.operateChangeCustomBg();
                break;
            // Any other type code does nothing here.
            default:
                break;
        }
    }

    public OperateListener getOperateListener() {
        return operateListener;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public View getView() {
        return view;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets the operation type, as setType does.
     */
    public void setPropertied(int propertied) {
        this.type = propertied;
    }


    public int getOld_z_index() {
        return old_z_index;
    }

    public int getZ_index() {
        return z_index;
    }

    public float getOld_rotate() {
        return old_rotate;
    }

    public float getRotate() {
        return rotate;
    }



    public float getOld_width() {
        return old_width;
    }

    public float getWidth() {
        return width;
    }

    public float getOld_xRate() {
        return old_xRate;
    }

    public float getxRate() {
        return xRate;
    }

    public float getOld_yRate() {
        return old_yRate;
    }

    public float getyRate() {
        return yRate;
    }


    public DiaryBgItem getDiaryBgItem() {
        return diaryBgItem;
    }

    /**
     * Replaces only the new-side item; oldDiaryBgItem is written only by setProperties.
     */
    public void setDiaryBgItem(DiaryBgItem diaryBgItem) {
        this.diaryBgItem = diaryBgItem;
    }

    public int getOldCustomBgColor() {
        return oldCustomBgColor;
    }

    public void setOldCustomBgColor(int oldCustomBgColor) {
        this.oldCustomBgColor = oldCustomBgColor;
    }

    public int getCustomBgColor() {
        return customBgColor;
    }

    public void setCustomBgColor(int customBgColor) {
        this.customBgColor = customBgColor;
    }


    /**
     * The list is stored by reference, so later edits by the caller show in this record.
     */
    public void setOldCustomBgList(List<CustomBgBean> oldCustomBgList) {
        this.oldCustomBgList = oldCustomBgList;
    }

    public List<CustomBgBean> getCustomBgList() {
        return customBgList;
    }

    public void setCustomBgList(List<CustomBgBean> customBgList) {
        this.customBgList = customBgList;
    }


    public void setOldCustomBean(CustomBgBean oldCustomBean) {
        this.oldCustomBean = oldCustomBean;
    }

    public CustomBgBean getCustomBean() {
        return customBean;
    }

    public void setCustomBean(CustomBgBean customBean) {
        this.customBean = customBean;
    }
}
