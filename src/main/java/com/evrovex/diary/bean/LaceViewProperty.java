/*
 * Records an edit to a LaceLayout so that it can be undone and redone. setProperties stores the
 * vertex points and lace scale from before the edit, taken from a RevokeProperty snapshot, and
 * from after it, taken from the arguments and the layout. It gives the base class the rotation
 * pair, with zeros in place of size and position. revoke and restore switch on getType(). Types 0,
 * 1 and 7 go through the operate listener with false as the background flag, 4 rotates and scales,
 * 2 moves the vertices, and other types go to BaseViewProperty.
 */
package com.evrovex.diary.bean;

import android.view.View;

import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.Point;

import java.util.List;

/*
 * 新增加lace背景的操作
 */
public class LaceViewProperty extends BaseViewProperty {

    /**
     * Vertex lists from before and after the edit; type 2 hands one or the other to
     * LaceLayout.changePos.
     */
    private List<Point> old_points; //原始顶点位置
    private List<Point> points; //操作顶点位置
    private List<String> signs;
    private int lacetype;
    private int lightColor;
    private float scale;
    /**
     * Lace scale before and after the edit, paired with rotation for type 4.
     */
    private float old_lacescale;
    private float lacescale;

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public List<String> getSigns() {
        return signs;
    }

    public void setSigns(List<String> signs) {
        this.signs = signs;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getLaceType() {
        return lacetype;
    }

    public void setLaceType(int lacetype) {
        this.lacetype = lacetype;
    }

    public int getLightColor() {
        return lightColor;
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public float getLacescale() {
        return lacescale;
    }

    public void setLacescale(float lacescale) {
        this.lacescale = lacescale;
    }

    public List<Point> getOld_points() {
        return old_points;
    }

    public void setOld_points(List<Point> old_points) {
        this.old_points = old_points;
    }

    public float getOld_lacescale() {
        return old_lacescale;
    }

    public void setOld_lacescale(float old_lacescale) {
        this.old_lacescale = old_lacescale;
    }

    /**
     * Records nothing when oldProperty is null, and currentView must be a LaceLayout. points and
     * signs are stored as the given list references.
     */
    public void setProperties(View currentView, int viewType, int propertied, DiaryBgItem bgItem, List<Point> points, List<String> signs, RevokeProperty oldProperty) {
        if (oldProperty != null) {
            setOld_points(oldProperty.getPoints());
            setOld_lacescale(oldProperty.getLacescale());

            setPoints(points);
            setSigns(signs);
            setScale(scale);
            setLaceType(lacetype);
            setLightColor(lightColor);
            LaceLayout customView = (LaceLayout) currentView;
            setLacescale(customView.getLaceScale());
            // Only the z-index, rotation and DiaryBgItem pairs carry data; the height, width and
            // x/y pairs are all passed as 0.
            super.setProperties(currentView, viewType, currentView.getId(), oldProperty.getZ_index(), propertied, oldProperty.getRotate(), customView.getDegree(),
                    0, 0, 0, 0, 0, 0,
                    0, 0, oldProperty.getDiaryBgItem(), bgItem);
        }

    }

    /**
     * Undo for a lace edit; type 4 uses the old rotation with the old lace scale.
     */
    @Override
    public void revoke(List<BaseViewProperty> mViewList) {
        int type = getType();
        switch (type) {
            case 0:
                getOperateListener().operateAddView(false);
                break;
            case 1:
                getOperateListener().operateDelView(false);
                break;
            case 4:
                ((LaceLayout) getView()).rotateAndScale(getOld_rotate(), getOld_lacescale());
                break;
            case 2:
                ((LaceLayout) getView()).changePos(getOld_points());
                break;
            case 7:
                getOperateListener().operateChangeIndex(false);
                break;
            default:
                super.revoke(mViewList);
                break;
        }
    }

    /**
     * Redo mirrors revoke, using the after-edit rotation, lace scale and points.
     */
    @Override
    public void restore() {
        int type = getType();
        switch (type) {
            case 0:
                getOperateListener().operateAddView(false);
                break;
            case 1:
                getOperateListener().operateDelView(false);
                break;
            case 4:
                ((LaceLayout) getView()).rotateAndScale(getRotate(), getLacescale());
                break;
            case 2:
                ((LaceLayout) getView()).changePos(points);
                break;
            case 7:
                getOperateListener().operateChangeIndex(false);
                break;
            default:
                super.restore();
                break;
        }

    }

}
