/*
 * Exposes the app's MIPUSH_RECEIVE permission name as a compile-time string constant.
 */
package com.evrovex.diary;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.evrovex.diary.permission.MIPUSH_RECEIVE";
  }
}
