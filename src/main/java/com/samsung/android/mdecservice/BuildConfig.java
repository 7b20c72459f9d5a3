package com.samsung.android.mdecservice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "global";
  public static final String APPLICATION_ID = "com.samsung.android.mdecservice";
  public static final String ACS_ADDR_DEV = "acs-dev.example";
  public static final String ES_ADDR_DEV = "es-dev.example";
  public static final String ACS_ADDR_STG = "acs-stg.example";
  public static final String ES_ADDR_STG = "es-stg.example";
  public static final String ACS_ADDR_PRD = "acs-prd.example";
  public static final String ES_ADDR_PRD = "es-prd.example";
  public static final boolean IS_OTHER_COMPANY_RELEASE = false;
  public static final String CHINA_PN = "";
  public static final String CHINA_PI = "";
  public static final String CHINA_SPI = "";
  public static final int VERSION_CODE = 610100100;
  public static final String VERSION_NAME = "6.1.01.0";
}
