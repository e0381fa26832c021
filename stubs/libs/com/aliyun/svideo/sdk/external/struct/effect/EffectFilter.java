// Stand-in for the Aliyun short-video SDK: a colour filter, named by the folder that holds it.
package com.aliyun.svideo.sdk.external.struct.effect;

import java.io.File;

public class EffectFilter {
    private String path;
    private int resId;

    public EffectFilter(String path) {
        this.path = path;
    }

    private EffectFilter() {
    }

    /** The filter's name is its folder's name; no folder, no name. */
    public String getName() {
        if (path == null || path.length() == 0) {
            return null;
        }
        return new File(path).getName();
    }

    public static class Builder {
        private final EffectFilter filter = new EffectFilter();

        public Builder path(String path) {
            filter.path = path;
            return this;
        }

        public Builder resId(int resId) {
            filter.resId = resId;
            return this;
        }

        public EffectFilter build() {
            return filter;
        }
    }
}
