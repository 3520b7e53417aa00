package com.quavalin.cs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.android.game";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xj_ma_hw2_official";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "1.0.27";
  // Fields from product flavor: xj_ma_hw2_official
  public static final String[] CANCEL = new String[] {"cancel"};
  public static final String[] CONFIRM = new String[] {"ok"};
  public static final String[] INIT_URL_LIST = new String[] {};
  public static final boolean LAUNCH_AFTER_SDK_INIT = false;
  public static final String CHANNEL_ID = "";
  public static final boolean REPORT_USE_OAID = false;
  public static final String APP_BUNDLE_ID = "";
  public static final String[] langCodes = new String[] {"en"};
  public static final boolean MULTI_LANG = false;
  public static final boolean DEV = false;
  public static final String[] LOAD_ERRO_TIP1 = new String[] {"Loading initial configuration failed!"};
  public static final String[] LOAD_ERRO_TIP2 = new String[] {"The local version file was lost!"};
  public static final String[] LOAD_ERRO_TIP3 = new String[] {"Failed to read the local version file!"};
  public static final String[] LOAD_ERRO_TIP4 = new String[] {"Request for the latest version information file failed: "};
  public static final String[] LOAD_ERRO_TIP5 = new String[] {"Failed to update local version information file!"};
  public static final String[] LOAD_ERRO_TIP6 = new String[] {"Parsing version file,please don`t exit"};
  public static final String[] LOAD_ERRO_TIP7 = new String[] {"Loading game scene %5d%%"};
  public static final String[] PROGRESS_TIPS = new String[] {"Asset Downloading"};
  public static final String[] QUIT_TIPS = new String[] {"Do you want to quit the game?"};
  public static final String[] REPAIR_TIPS = new String[] {"This operation will delete the downloaded patch and re-download the patch. Please ensure that your network connection is stable."};
  public static final String[] UPDATE_FAILED = new String[] {"$url\n文件更新失败：$cause\n请在良好网络环境下重启应用！"};
  public static final String[] WAIT_TIPS = new String[] {"Checking version"};
  public static final boolean HIDE_SDKLOGIN_LOADING = true;
  public static final boolean USE_PRESS_BACK = false;
  public static final boolean SHOW_REPAIR_BTN = false;
  // Fields from default config.
  public static final String TRACK_URL = "http://127.0.0.1:18080/report?appv=1.0";
  public static final String loading_bg_dir = "";
  public static final boolean TRANSPARENTGameView = false;
  public static final int regionNo = 0;
  public static final String TRACK_PFID = "YOUR_TRACK_PFID";
  public static final boolean UPDATE_AFTER_SDKINIT = false;
  public static final String INIT_URL = "https://config.example/api/getjsconf ";
  public static final boolean UPDATE = true;
}
