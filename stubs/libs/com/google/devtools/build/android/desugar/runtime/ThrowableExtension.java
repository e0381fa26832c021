// Stand-in for the desugar runtime's ThrowableExtension (try-with-resources backport helper):
// only the member the app calls, handed on to java.lang.Throwable.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
