/*
 * Serializable set of values for one music clip: an id, a path, and start and duration figures for
 * both the clip and its stream. Values are set on the nested Builder, and build() passes the
 * builder to the constructor, which copies each field.
 */
package com.evrovex.diary.bean;

import java.io.Serializable;

public class MusicParam implements Serializable{
    public int id;
    public String path;
    public long startTime;
    public long streamStartTime;
    public long duration;
    public long streamDuration;

    public MusicParam(Builder builder) {
        id = builder.id;
        path = builder.path;
        startTime = builder.startTime;
        streamStartTime = builder.streamStartTime;
        duration = builder.duration;
        streamDuration = builder.streamDuration;
    }

    /**
     * Each setter returns the builder for chaining. Fields that are not set stay 0 or null, and
     * each build() makes a new MusicParam, so one builder can produce several.
     */
    public static class Builder {
        int id;
        String path;
        long startTime;
        long streamStartTime;
        long duration;
        long streamDuration;

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder streamStartTime(long streamStartTime) {
            this.streamStartTime = streamStartTime;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder streamDuration(long streamDuration) {
            this.streamDuration = streamDuration;
            return this;
        }

        public MusicParam build() {
            MusicParam param = new MusicParam(this);
            return param;
        }

    }
}
