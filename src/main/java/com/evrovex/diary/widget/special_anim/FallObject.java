/*
 * Describes one falling element through a Builder; build gives a template with no area and no
 * position. copyFor makes copies sized to a view, and reset places each one at random. Every draw
 * call moves a copy one frame and restarts it at the top edge (bottom when rising) once it leaves
 * the area. It then draws the bitmap scaled, rotated and moved through a Matrix. All copies share
 * one Random.
 */
package com.evrovex.diary.widget.special_anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * One kind of falling element of a FallingView (snow, petals, ...), described by a Builder; the
 * view makes copies of it that it moves and draws each frame. floatType "2" makes the element rise
 * instead of fall. The speed is in pixels per frame; the wind level drifts it sideways.
 */
public class FallObject {

    private static final int DEFAULT_SPEED = 10;
    private static final Random RANDOM = new Random();

    private final Builder builder;
    private final int parentWidth;
    private final int parentHeight;
    private float x;
    private float y;
    private float speed;
    private float windX;
    private float angle;
    private float angleStep;
    private int width;
    private int height;

    private FallObject(Builder builder) {
        this(builder, 0, 0);
    }

    /**
     * A positive width marks a real copy, which gets its first random place; the template from
     * build skips this and keeps zero values.
     */
    FallObject(Builder builder, int parentWidth, int parentHeight) {
        this.builder = builder;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        if (parentWidth > 0) {
            reset(true);
        }
    }

    /** A new copy of this element that moves inside a view of the given size. */
    FallObject copyFor(int width, int height) {
        return new FallObject(builder, width, height);
    }

    private boolean rising() {
        return "2".equals(builder.floatType);
    }

    private void reset(boolean anywhere) {
        // Random size makes each copy 50 to 100% of the builder size, never under 1 px.
        float scale = builder.isRandomSize ? 0.5f + RANDOM.nextFloat() * 0.5f : 1f;
        width = Math.max(1, (int) (builder.width * scale));
        height = Math.max(1, (int) (builder.height * scale));
        // Random speed multiplies by 0.5 to 1.5, so a speed of 10 gives 5 to 15 px per frame.
        speed = builder.speed * (builder.isRandomSpeed ? 0.5f + RANDOM.nextFloat() : 1f);
        if (speed <= 0) {
            speed = DEFAULT_SPEED;
        }
        // Random wind scales the level by -1 to 1, so the drift can go either way; a level of 20
        // gives at most 2 px sideways per frame.
        float wind = builder.wind * (builder.isRandomWind ? RANDOM.nextFloat() * 2 - 1 : 1f);
        windX = wind / 10f;
        angle = RANDOM.nextInt(360);
        angleStep = builder.rotate ? 1f + RANDOM.nextFloat() * 3f : 0f;
        x = RANDOM.nextInt(Math.max(1, parentWidth));
        if (anywhere) {
            // The first placement spreads copies over the whole height, from fully above the top
            // down to the last row, so the view does not start empty. Later restarts enter just
            // outside an edge.
            y = RANDOM.nextInt(Math.max(1, parentHeight + height)) - height;
        } else {
            y = rising() ? parentHeight : -height;
        }
    }

    /** Moves one frame and draws the element. */
    void draw(Canvas canvas, Paint paint) {
        y += rising() ? -speed : speed;
        x += windX;
        if (builder.isWindChange) {
            // Changing wind nudges the drift by up to 0.1 px on every frame, a random walk with no
            // bound.
            windX += (RANDOM.nextFloat() - 0.5f) * 0.2f;
        }
        angle = (angle + angleStep) % 360;
        if (y > parentHeight || y < -height || x < -width || x > parentWidth + width) {
            reset(false);
        }
        Matrix matrix = new Matrix();
        // The bitmap is scaled to the copy's size, then rotated about its centre, and only then
        // moved, so the turn does not shift the element across the view.
        matrix.postScale(width / (float) builder.bitmap.getWidth(), height / (float) builder.bitmap.getHeight());
        matrix.postRotate(angle, width / 2f, height / 2f);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(builder.bitmap, matrix, paint);
    }

    public static final class Builder {
        private final Bitmap bitmap;
        private String floatType;
        private int speed = DEFAULT_SPEED;
        private boolean isRandomSpeed;
        private int width;
        private int height;
        private boolean isRandomSize;
        private boolean rotate;
        private int wind;
        private boolean isRandomWind;
        private boolean isWindChange;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }

        public Builder setFloatType(String floatType) {
            this.floatType = floatType;
            return this;
        }

        /** A speed that is not a positive number keeps the default. */
        public Builder setSpeed(String speed, boolean isRandomSpeed) {
            try {
                // The text is parsed as a float and cut to an int, so "2.7" gives 2. "0.5" gives
                // 0, which keeps the speed already set, while unparseable or null text resets it
                // to the default.
                int value = (int) Float.parseFloat(speed);
                if (value > 0) {
                    this.speed = value;
                }
            } catch (NumberFormatException | NullPointerException e) {
                this.speed = DEFAULT_SPEED;
            }
            this.isRandomSpeed = isRandomSpeed;
            return this;
        }

        public Builder setSize(int width, int height, boolean isRandomSize) {
            this.width = width;
            this.height = height;
            this.isRandomSize = isRandomSize;
            return this;
        }

        /** 1 spins the element while it falls. */
        public Builder setRotate(int isSpin) {
            this.rotate = isSpin == 1;
            return this;
        }

        public Builder setWind(int level, boolean isRandomWind, boolean isWindChange) {
            this.wind = level;
            this.isRandomWind = isRandomWind;
            this.isWindChange = isWindChange;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}
