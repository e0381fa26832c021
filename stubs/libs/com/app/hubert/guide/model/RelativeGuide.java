// Stand-in for NewbieGuide's relative guide: a layout shown on one side (a Gravity value) of its
// highlight.
package com.app.hubert.guide.model;

public class RelativeGuide {

    public final int layoutRes;
    public final int gravity;

    public RelativeGuide(int layoutRes, int gravity) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
    }
}
