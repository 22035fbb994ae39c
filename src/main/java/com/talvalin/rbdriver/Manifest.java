package com.talvalin.rbdriver;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name scoped under the application ID com.talvalin.rbdriver.
     */
    public static final String JPUSH_MESSAGE = "com.talvalin.rbdriver.permission.JPUSH_MESSAGE";
  }
}
