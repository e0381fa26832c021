// Stand-in for the Pangle (bytedance openadsdk) ad SDK: holder of the "not interested" callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
