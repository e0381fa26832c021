// Stand-in for a NewbieGuide highlight: a view cut out of the guide's background as a circle
// (CIRCLE is the only shape the app asks for).
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE
    }

    private final View mView;
    private final HighlightOptions mOptions;

    HighLight(View view, Shape shape, HighlightOptions options) {
        mView = view;
        mOptions = options != null ? options : new HighlightOptions();
    }

    public View getView() {
        return mView;
    }

    public HighlightOptions getOptions() {
        return mOptions;
    }

    /** The view's bounds in the coordinates of the given overlay view. */
    public RectF getRectF(View overlay) {
        int[] target = new int[2];
        int[] origin = new int[2];
        mView.getLocationOnScreen(target);
        overlay.getLocationOnScreen(origin);
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];
        return new RectF(left, top, left + mView.getWidth(), top + mView.getHeight());
    }
}
