package com.talvalin.rbdriver;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvalin.rbdriver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "onlineHz";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "2.0.4";
  public static final boolean LOG_DEBUG = false;
  public static final String API_HOST = "http://api.service.example/api/app/";
  public static final String URL_HOST_AVATAR = "http://203.0.113.10:1234/avatar/";
  public static final boolean DEBUG_BUGLY = false;
}
