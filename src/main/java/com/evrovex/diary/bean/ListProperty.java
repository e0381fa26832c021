/*
 * Records one operation on several views at once so that it can be undone and redone. Type 23
 * keeps ViewIndexBean entries with each view's parent, child index and center; revoke inserts the
 * views back into their parents and restore removes them again. Type 21 keeps LocationBean entries
 * with each view's offset; revoke subtracts the offset and restore adds it. After either type, the
 * RectView held by the first LocationBean is hidden and its end listeners are cleared if it was
 * showing. Other types go to BaseViewProperty.
 */
package com.evrovex.diary.bean;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.RectView;

import java.util.ArrayList;
import java.util.List;

/*
 * 批量移动操作
 */
public class ListProperty extends BaseViewProperty {
    private static final String TAG = "ListProperty";
    /**
     * Views re-inserted by revoke and removed by restore for type 23. Both lists start empty, and
     * the setters replace them by reference.
     */
    private List<ViewIndexBean> viewList = new ArrayList<>();
    /**
     * Per-view offsets for type 21. The first entry also supplies the RectView that is hidden
     * after types 21 and 23.
     */
    private List<LocationBean> beanList = new ArrayList<>();

    public List<LocationBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<LocationBean> beanList) {
        this.beanList = beanList;
    }

    public void setViewList(List<ViewIndexBean> viewList) {
        this.viewList = viewList;
    }

    @Override
    public void setPropertied(int propertied) {
        super.setPropertied(propertied);
    }

    @Override
    public void revoke(List<BaseViewProperty> mViewList) {
        int type = getType();
        switch (type) {
            case 23:
                //恢复视图
                for (ViewIndexBean viewIndexBean : viewList) {
                    // The saved index is clamped to the parent's child count so it never passes
                    // the end. A saved index of 5 with only 3 children inserts at 3, i.e. last.
                    // The clamp matters because addView throws on an index beyond the child count.
                    int correctIndex = viewIndexBean.index;
                    if (viewIndexBean.rootView.getChildCount() < viewIndexBean.index) {
                        correctIndex = viewIndexBean.rootView.getChildCount();
                        Log.d(TAG, "修正: bean.index：" + viewIndexBean.index + ",correctIndex:" + correctIndex);
                    }
                    Log.d(TAG, "实际：bean.index：" + viewIndexBean.index);
                    // Entries are inserted in list order, so earlier insertions shift the
                    // positions that later saved indexes refer to.
                    viewIndexBean.rootView.addView(viewIndexBean.view, correctIndex);
                    // The view gets its saved center back, and its z-index is set to the index
                    // actually used rather than the saved one.
                    if (viewIndexBean.view instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) viewIndexBean.view).setCenterPoint(viewIndexBean.mCenterPoint);
                        ((DiaryBaseTextView) viewIndexBean.view).setZ_Index(correctIndex);
                    } else if (viewIndexBean.view instanceof DiaryBaseView) {
                        ((DiaryBaseView) viewIndexBean.view).setCenterPoint(viewIndexBean.mCenterPoint);
                        ((DiaryBaseView) viewIndexBean.view).setZ_Index(correctIndex);
                    } else if (viewIndexBean.view instanceof LaceLayout) {
                        ((LaceLayout) viewIndexBean.view).setCenterPoint(viewIndexBean.mCenterPoint);
                        ((LaceLayout) viewIndexBean.view).setZ_index(correctIndex);
                    }
                }
                //恢复矩形工具
                if(beanList != null && beanList.size() > 0){
                    // Only the first bean's RectView is checked, and it is hidden and its end
                    // listeners cleared only if it is currently visible.
                    RectView rectView = beanList.get(0).rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.endListener.clear();
                    }
                }
                // The listener is told about the rectangle only on this undo path, and only when a
                // listener is set.
                if (getOperateListener() != null) {
                    getOperateListener().operateRectDelete();
                }
                break;
            case 21:
                // Undo moves each view back by its offset: dx 30 and dy -12 take a center of (100,
                // 200) to (70, 212).
                for (LocationBean bean : beanList) {
                    if (bean.view instanceof DiaryBaseView) {
                        PointF centerPoint = ((DiaryBaseView) bean.view).getCenterPoint();
                        ((DiaryBaseView) bean.view).setCenterPoint(new PointF(centerPoint.x - bean.dx, centerPoint.y - bean.dy));
                        Logger.e(bean.dx + "", bean.dy + "");
                    } else if (bean.view instanceof LaceLayout) {
                        ((LaceLayout) bean.view).moveView(-bean.dx, -bean.dy, -1);
                    } else if (bean.view instanceof DiaryBaseTextView) {
                        PointF centerPoint = ((DiaryBaseTextView) bean.view).getCenterPoint();
                        ((DiaryBaseTextView) bean.view).setCenterPoint(new PointF(centerPoint.x - bean.dx, centerPoint.y - bean.dy));
                    } else {
                        // Views of no known type are moved through their margins, so their layout
                        // params must be FrameLayout.LayoutParams. Offsets are converted to int by
                        // NumberUtils.floatToInt.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bean.view.getLayoutParams();
                        layoutParams.leftMargin = layoutParams.leftMargin - NumberUtils.floatToInt(bean.dx);
                        layoutParams.topMargin = layoutParams.topMargin - NumberUtils.floatToInt(bean.dy);
                        bean.view.setLayoutParams(layoutParams);
                    }
                }
                //恢复矩形工具
                if(beanList != null && beanList.size() > 0){
                    RectView rectView = beanList.get(0).rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.endListener.clear();
                    }
                }
                break;
            default:
                super.revoke(mViewList);
                break;
        }
    }

    /**
     * Redo removes the views again for type 23, or reapplies each offset for type 21.
     */
    @Override
    public void restore() {
        int type = getType();
        switch (type) {
            case 23:
                //恢复视图
                for (ViewIndexBean viewIndexBean : viewList) {
                    // Removal needs no index; the saved index and center stay in the bean for the
                    // next undo.
                    viewIndexBean.rootView.removeView(viewIndexBean.view);
                }
                //恢复矩形工具
                if(beanList != null && beanList.size() > 0){
                    RectView rectView = beanList.get(0).rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.endListener.clear();
                    }
                }
                break;
            case 21:
                // Adds each offset back, the inverse of the undo step, with LaceLayout moved by
                // the positive offset.
                for (LocationBean bean : beanList) {
                    if (bean.view instanceof DiaryBaseView) {
                        PointF centerPoint = ((DiaryBaseView) bean.view).getCenterPoint();
                        ((DiaryBaseView) bean.view).setCenterPoint(new PointF(centerPoint.x + bean.dx, centerPoint.y + bean.dy));
                    } else if (bean.view instanceof LaceLayout) {
                        ((LaceLayout) bean.view).moveView(bean.dx, bean.dy, -1);
                    } else if (bean.view instanceof DiaryBaseTextView) {
                        PointF centerPoint = ((DiaryBaseTextView) bean.view).getCenterPoint();
                        ((DiaryBaseTextView) bean.view).setCenterPoint(new PointF(centerPoint.x + bean.dx, centerPoint.y + bean.dy));
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bean.view.getLayoutParams();
                        layoutParams.leftMargin = layoutParams.leftMargin + NumberUtils.floatToInt(bean.dx);
                        layoutParams.topMargin = layoutParams.topMargin + NumberUtils.floatToInt(bean.dy);
                        bean.view.setLayoutParams(layoutParams);
                    }
                }
                //恢复矩形工具
                if(beanList != null && beanList.size() > 0){
                    RectView rectView = beanList.get(0).rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.endListener.clear();
                    }
                }
                break;
            default:
                super.restore();
                break;
        }
    }

    /**
     * One view's offset for a batch move, plus the RectView to hide afterwards.
     */
    public static class LocationBean {
        public View view;
        public float dx;
        public float dy;
        public RectView rectView;

        public LocationBean(View view, float dx, float dy, RectView rectView) {
            this.view = view;
            this.dx = dx;
            this.dy = dy;
            this.rectView = rectView;
        }
    }

    /**
     * One view removed in a batch: its parent, its child index in that parent and its center at
     * removal, all used to put it back.
     */
    public static class ViewIndexBean {
        public View view;
        public int index;
        public RectView rectView;
        public FrameLayout rootView;
        FrameLayout.LayoutParams params;
        public PointF mCenterPoint;

        public ViewIndexBean(View view, FrameLayout.LayoutParams params, int index, RectView rectView, FrameLayout rootView, PointF centerPoint) {
            this.view = view;
            this.index = index;
            this.rectView = rectView;
            this.rootView = rootView;
            this.params = params;
            this.mCenterPoint = centerPoint;
        }
    }
}
