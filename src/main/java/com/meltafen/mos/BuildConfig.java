package com.meltafen.mos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meltafen.vendorapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vendorapp";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.0.16";
}
