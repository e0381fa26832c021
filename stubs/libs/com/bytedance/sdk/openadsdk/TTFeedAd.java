// Stand-in for the Pangle (bytedance openadsdk) ad SDK: a loaded feed ad. No ad network here, so
// none is ever loaded.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {
    View getAdView();
}
