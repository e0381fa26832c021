// Stand-in for the Aliyun short-video SDK: an animation on a caption. The app only holds one.
package com.aliyun.svideo.sdk.external.struct.effect;

public class ActionBase {
}
