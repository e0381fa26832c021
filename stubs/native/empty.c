/*
 * Stand-in for the short-video SDK's native libraries (codecs, face AR, the video core), which
 * are a device's and a renderer's and can't be had here. .ci/native.sh builds this empty library
 * once under each name that DiaryApplication.initApplication's System.loadLibrary calls give, so
 * those calls load under Robolectric.
 */
int diary_native_stand_in(void) { return 0; }
