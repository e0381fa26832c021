#!/bin/sh
# Builds the empty stand-in (stubs/native/empty.c) under each native library name the app loads.
set -e
mkdir -p target/native
for n in fdk-aac aliresample live-openh264 QuCore FaceAREngine AliFaceAREngine svideo_alivcffmpeg; do
  gcc -shared -fPIC -o "target/native/lib$n.so" stubs/native/empty.c
done
