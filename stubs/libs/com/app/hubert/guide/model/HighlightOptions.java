// Stand-in for NewbieGuide's highlight options: the guide layout placed beside the highlight and
// the listener for a tap on the highlight.
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {
    public RelativeGuide relativeGuide;
    public View.OnClickListener onClickListener;
}
