package com.talvivel.ruidaschool;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvivel.ruidaschool";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 340;
  public static final String VERSION_NAME = "3.4.0";
}
