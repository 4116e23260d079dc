package com.klinker.android.twitter_l;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.klinker.android.twitter_l";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2197;
  public static final String VERSION_NAME = "7.7.10.2197";
  // Fields from build type: release
  public static final String CONSUMER_KEY_OLD_1 = "YOUR_CONSUMER_KEY_OLD_1";
  public static final String CONSUMER_KEY_OLD_2 = "YOUR_CONSUMER_KEY_OLD_2";
  public static final String CONSUMER_KEY_OLD_3 = "YOUR_CONSUMER_KEY_OLD_3";
  public static final String CONSUMER_SECRET_OLD_1 = "YOUR_CONSUMER_SECRET_OLD_1";
  public static final String CONSUMER_SECRET_OLD_2 = "YOUR_CONSUMER_SECRET_OLD_2";
  public static final String CONSUMER_SECRET_OLD_3 = "YOUR_CONSUMER_SECRET_OLD_3";
  public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
  public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
  public static final String TWITLONGER_KEY = "YOUR_TWITLONGER_KEY";
  public static final String LVL_KEY = "YOUR_LVL_KEY";
  public static final String MERCURY_API_KEY = "YOUR_MERCURY_API_KEY";
  public static final String GIPHY_API_KEY = "YOUR_GIPHY_API_KEY";
  public static final String TWEETMARKER_KEY = "YOUR_TWEETMARKER_KEY";
  public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
  public static final String ARTICLE_API_KEY = "YOUR_ARTICLE_API_KEY";
}
