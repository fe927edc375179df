package com.cyrinix.ketabeamuzesheashpazi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyrinix.ketabeamuzesheashpazi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "28.0";
  public static final String IAB_PUBLIC_KEY = "YOUR_IAB_PUBLIC_KEY";
}
