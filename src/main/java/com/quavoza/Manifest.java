/*
 * Holds one permission name as a string constant for other code to reference.
 */
package com.quavoza;

@SuppressWarnings("all")
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.karvachauth.photo.frame.permission.C2D_MESSAGE";
  }
}
