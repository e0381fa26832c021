/*
 * Stand-in for the native GIF decoder of android-gif-drawable (libpl_droidsonroids_gif), which
 * is built for Android devices only and can't be had here. .ci/native.sh builds it as
 * libpl_droidsonroids_gif. Opening a picture fails as the library's Java code expects of a
 * source it can't decode, so GifImageView shows the picture as a plain ImageView does.
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_pl_droidsonroids_gif_GifInfoHandle_createTempNativeFileDescriptor(JNIEnv *env, jclass cls)
{
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "no GIF decoder on this host");
    return -1;
}
