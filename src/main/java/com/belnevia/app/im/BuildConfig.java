package com.belnevia.app.im;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belnevia.app.im";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "belnevia";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.4.0";
  public static final String BELNEVIA_SERVICE = "dabaiim";
  public static final String OPEN_IM_KEY = "YOUR_OPEN_IM_APP_KEY";
  public static final String SERVER_NAME = "im.example";
  public static final String MODE = "";
}
