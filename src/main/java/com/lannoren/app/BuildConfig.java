package com.lannoren.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lannoren.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 282;
  public static final String VERSION_NAME = "8.0.1";
  public static final String OAK = "0d6d363ed0a52447927e6deaaed1d8268";
  public static final String UTSVersion = "45394637363530";
}
