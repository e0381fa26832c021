#!/bin/sh
# Builds the empty stand-in (stubs/native/empty.c) under each native library name the app loads,
# and the GIF decoder's stand-in (stubs/native/gif.c) against the JDK's JNI headers.
set -e
mkdir -p target/native
for n in fdk-aac aliresample live-openh264 QuCore FaceAREngine AliFaceAREngine svideo_alivcffmpeg; do
  gcc -shared -fPIC -o "target/native/lib$n.so" stubs/native/empty.c
done
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o target/native/libpl_droidsonroids_gif.so stubs/native/gif.c
