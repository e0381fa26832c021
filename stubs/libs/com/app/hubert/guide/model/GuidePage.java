// Stand-in for a NewbieGuide page: a background colour, highlighted views and an optional
// full-page layout.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private static final int DEFAULT_BACKGROUND = 0xB2000000;

    private final List<HighLight> mHighLights = new ArrayList<>();
    private int mBackgroundColor = DEFAULT_BACKGROUND;
    private int mLayoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, RelativeGuide relativeGuide) {
        HighlightOptions options = new HighlightOptions();
        options.relativeGuide = relativeGuide;
        return addHighLightWithOptions(view, shape, options);
    }

    /** The options are read when the page is shown and tapped, so they may still be changed. */
    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        mHighLights.add(new HighLight(view, shape, options));
        return this;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getLayoutRes() {
        return mLayoutRes;
    }

    public List<HighLight> getHighLights() {
        return mHighLights;
    }
}
