// Stand-in for ArgbEvaluatorHolder of the MagicIndicator library
// (net.lucode.hackware.magicindicator): blends two ARGB colours.
package net.lucode.hackware.magicindicator.buildins;

import android.animation.ArgbEvaluator;

public final class ArgbEvaluatorHolder {

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private ArgbEvaluatorHolder() {
    }

    /** The colour a {@code fraction} (0..1) of the way from startValue to endValue. */
    public static int eval(float fraction, int startValue, int endValue) {
        return (Integer) EVALUATOR.evaluate(fraction, startValue, endValue);
    }
}
