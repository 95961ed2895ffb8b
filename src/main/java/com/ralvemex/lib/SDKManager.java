/*
 * Serves as the Application subclass and as the static facade the game calls. onCreate runs
 * initApp, which sets the device id, language, country and vibrator and starts crash reporting.
 * initActivity later stores the Activity, reads version info, shows a splash, sets window flags,
 * initialises the SDK modules and replaces deviceId with EventTracker's id. The sdk* methods
 * forward lifecycle and activity-result events to those modules. Most helpers use the stored
 * activity directly, so initActivity has to run before them.
 */
package com.ralvemex.lib;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.d.b_2;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralvemex.lib.ads.AdsGroupController;
import com.ralvemex.lib.purchase.PurchaseManager;
import com.ralvemex.lib.signin.SignInGoogle;
import com.ralvemex.lib.tracker.EventTracker;
import com.tencent.bugly.crashreport.CrashReport;
import com.xchange.bi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.cpp.AppActivity;

public class SDKManager
  extends b_2
{
  private static Activity activity;
  /**
   * Remembers the requested wake-lock state, so repeated calls with the same value return at once.
   */
  private static boolean cpuWakeLockEnabled;
  private static String deviceId = "";
  private static String systemLanguage = "";
  private static String versionName = "0.0.0";
  private static int versionCode;
  private static Vibrator vibrator;
  /**
   * Non-null only from showSplash until the posted removal in removeSplash runs.
   */
  private static FrameLayout splashView;
  private static PowerManager.WakeLock wakeLock;
  private static String country = "";
  
  private static void initSdkModules(Activity hostActivity)
  {
    // The cast requires the host to be an AppActivity, because PlatformBridge posts work to its GL
    // thread.
    PlatformBridge.init((AppActivity)hostActivity);
    RalveMex.init(hostActivity);
    EventTracker.init(hostActivity);
    TrackMediaPlayer.init(hostActivity);
    GameService.init(hostActivity);
    SignInGoogle.init(hostActivity);
    PurchaseManager.init(hostActivity);
    AdsGroupController.init(hostActivity);
  }
  
  private static void initCrashReport(Application application)
  {
    // EventTracker.preInit runs at Application level, ahead of the EventTracker.init call made
    // from initActivity.
    EventTracker.preInit(application);
    String appId = application.getString(R.string.bugly_app_id);
    CrashReport.initCrashReport(application.getApplicationContext(), appId, true);
  }
  
  private static void loadPackageVersion()
  {
    try
    {
      // On NameNotFoundException the defaults 0 and "0.0.0" are set again.
      PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
      versionName = packageInfo.versionName;
      return;
    }
    catch (PackageManager.NameNotFoundException exception)
    {
      versionCode = 0;
      versionName = "0.0.0";
    }
  }
  
  public static String getCountry()
  {
    return country;
  }
  
  public static String getDeviceID()
  {
    return deviceId;
  }
  
  public static boolean getNetworkState()
  {
    return RalveMex.getNetworkState();
  }
  
  public static String getSystemLanguage()
  {
    return systemLanguage;
  }
  
  /**
   * time is 17 digits. Example: length 10 returns the last 10 time digits; length 20 appends the
   * last 3 of the 14-char idPart; over 31 gives all 31 chars.
   */
  public static String getTimeOrderString(int length)
  {
    // The pattern has no separators, so each field has a fixed position: year at 0-3, month at
    // 4-5, day at 6-7, hour at 8-9, minute at 10-11, second at 12-13 and milliseconds at 14-16.
    String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    String pseudoId = getUniquePseudoID();
    // The pseudo-id is 32 hex characters without dashes; taking 7 from index 8 and 7 from index 24
    // gives the 14-character idPart.
    String idPart = pseudoId.substring(8, 15) + pseudoId.substring(24, 31);
    // Any length of 8 or less returns 7 characters, from the hour through the first millisecond
    // digit (time indexes 8 to 14).
    if (length <= 8) {
      return time.substring(8, 15);
    }
    if ((length > 8) && (length <= 17)) {
      return time.substring(17 - length);
    }
    if ((length > 17) && (length <= 31)) {
      return time + idPart.substring(31 - length);
    }
    return time + idPart;
  }
  
  public static String getUniquePseudoID()
  {
    // The seed is "35" followed by 13 digits, each being a Build field's length mod 10; for
    // example a 7-character MODEL adds "7". Only its hashCode is used, so devices with matching
    // field lengths share the high 64 bits.
    String seed = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
    try
    {
      // SERIAL is read by reflection. Any exception, including a missing field or a null value,
      // falls back to hashing the literal "serial", which gives the same low half on every such
      // device.
      String serial = Build.class.getField("SERIAL").get(null).toString();
      return new UUID(seed.hashCode(), serial.hashCode()).toString().replace("-", "");
    }
    catch (Exception exception)
    {
      return new UUID(seed.hashCode(), "serial".hashCode()).toString().replace("-", "");
    }
  }
  
  public static int getVersionCode()
  {
    return versionCode;
  }
  
  public static String getVersionName()
  {
    return versionName;
  }
  
  public static void goAppStore()
  {
    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
  }
  
  /**
   * Like the overload above, but opens the store page of the given package instead of this app.
   */
  public static void goAppStore(String packageName)
  {
    Uri uri = Uri.parse("market://details?id=" + packageName);
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
  }
  
  public static void hideSystemUI()
  {
    // Applied only from API 19 on; older versions keep their default system UI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      activity.getWindow().getDecorView().setSystemUiVisibility(3846);
    }
  }
  
  public static void initActivity(Activity hostActivity)
  {
    activity = hostActivity;
    loadPackageVersion();
    showSplash();
    hideSystemUI();
    keepScreenOn();
    initSdkModules(activity);
    // Replaces the pseudo-id set in initApp, so getDeviceID returns a different value before and
    // after this call.
    deviceId = EventTracker.getDeviceID();
  }
  
  public static void initApp(Application application)
  {
    deviceId = getUniquePseudoID();
    vibrator = (Vibrator)application.getSystemService("vibrator");
    systemLanguage = Locale.getDefault().toString();
    // The SIM country is preferred and upper-cased. Without a SIM code the default locale's
    // country is used, which can be empty.
    String simCountryIso = ((TelephonyManager)application.getSystemService("phone")).getSimCountryIso();
    if ((simCountryIso != null) && (!simCountryIso.isEmpty()))
    {
      country = simCountryIso;
      country = country.toUpperCase();
    }
    else
    {
      country = Locale.getDefault().getCountry();
    }
    initCrashReport(application);
  }
  
  public static boolean isAutoSyncTime()
  {
    // Reads the system auto_time setting, with 0 as the default when it is not present.
    return Settings.System.getInt(activity.getContentResolver(), "auto_time", 0) != 0;
  }
  
  public static void keepScreenOn()
  {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
  
  public static void removeSplash()
  {
    if (splashView == null) {
      return;
    }
    // View changes must happen on the UI thread, so both the removal and the clearing of
    // splashView are posted there.
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        ((ViewGroup)SDKManager.activity.findViewById(android.R.id.content)).removeView(SDKManager.splashView);
        SDKManager.splashView = null;
      }
    });
  }
  
  public static void sdkActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Every module receives every result and filters by its own request code; for example,
    // GameService acts only on 90401.
    PurchaseManager.onActivityResult(requestCode, resultCode, data);
    SignInGoogle.onActivityResult(requestCode, resultCode, data);
    GameService.onActivityResult(requestCode, resultCode, data);
  }
  
  public static void sdkExit()
  {
    AdsGroupController.destroy();
  }
  
  public static void sdkNewIntent(Intent intent) {}
  
  public static void sdkPause()
  {
    AdsGroupController.onPause();
    EventTracker.onPause();
  }
  
  public static void sdkRestart()
  {
    AdsGroupController.onRestart();
    AdsGroupController.checkToShowBackgroundPage();
  }
  
  public static void sdkResume()
  {
    AdsGroupController.onResume();
    EventTracker.onResume();
    SignInGoogle.onResume();
  }
  
  public static void sdkStart()
  {
    GameService.onStart();
  }
  
  public static void sdkStop()
  {
    GameService.onStop();
  }
  
  public static void setClipboardText(final String text)
  {
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        ((ClipboardManager)SDKManager.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(SDKManager.activity.getString(R.string.app_name), text));
      }
    });
  }
  
  public static void setWakeLockEnabled(boolean enabled)
  {
    if (cpuWakeLockEnabled == enabled) {
      return;
    }
    cpuWakeLockEnabled = enabled;
    if (cpuWakeLockEnabled)
    {
      // PARTIAL_WAKE_LOCK keeps the CPU on; the screen may turn off.
      wakeLock = ((PowerManager)activity.getApplication().getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CpuLock");
      // A lock is acquired only if newWakeLock returned one, and on disable the release is skipped
      // when no lock exists.
      if (wakeLock != null)
      {
        Log.i("SDKManager", "LockCpu");
        wakeLock.acquire();
      }
    }
    else
    {
      if (wakeLock != null)
      {
        Log.i("SDKManager", "UnlockCpu");
        wakeLock.release();
      }
      wakeLock = null;
    }
  }
  
  public static void shakeDevice(int level)
  {
    if (vibrator == null) {
      return;
    }
    int duration;
    // Maps level to milliseconds: 0 gives 10, 1 gives 20, 2 gives 80, and any other value,
    // negatives included, gives 500.
    switch (level)
    {
    case 0: 
      duration = 10;
      break;
    case 1: 
      duration = 20;
      break;
    case 2: 
      duration = 80;
      break;
    default: 
      duration = 500;
      break;
    }
    vibrator.vibrate(duration);
  }
  
  public static void showLog(String message)
  {
    Log.i("SDKManagerLog", message);
  }
  
  public static void showSplash()
  {
    // The splash FrameLayout is added last to the content view, so it is drawn over the existing
    // content until removeSplash takes it away.
    ViewGroup contentView = activity.findViewById(android.R.id.content);
    splashView = new FrameLayout(activity);
    splashView.setBackgroundResource(R.drawable.game_splash);
    contentView.addView(splashView);
  }
  
  /**
   * Called by the framework when this Application is created, so initApp fills the static fields
   * before any Activity calls initActivity.
   */
  @Override
  public void onCreate()
  {
    super.onCreate();
    initApp(this);
  }
}
