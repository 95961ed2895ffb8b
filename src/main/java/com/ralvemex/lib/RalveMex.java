/*
 * Holds the Activity passed to init and offers small helpers that use it: a network check, a
 * random alphanumeric string, a check for Google Play services, and a toast posted to the UI
 * thread.
 */
package com.ralvemex.lib;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.e;

public class RalveMex
{
  private static Activity currentActivity;
  
  public static boolean getNetworkState()
  {
    // init must run first, since currentActivity is used here without a null check.
    ConnectivityManager connectivityManager = (ConnectivityManager)currentActivity.getSystemService("connectivity");
    if (connectivityManager != null)
    {
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      if (activeNetworkInfo != null)
      {
        if (activeNetworkInfo.isAvailable())
        {
          // Only mobile and Wi-Fi count as online; any other available network type returns false.
          switch (activeNetworkInfo.getType())
          {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_WIFI:
              return true;
            default: 
              return false;
          }
        }
      }
    }
    return false;
  }
  
  public static String getRandomString(int length)
  {
    String result = "";
    while (result.length() < length)
    {
      String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
      // Math.random() is below 1, so d stays below 62 and the cast index is in range. A length of
      // 0 or less returns an empty string.
      double d = Math.random() * alphabet.length();
      char c = alphabet.charAt((int)d);
      result = result + c;
    }
    return result;
  }
  
  public static void init(Activity activity)
  {
    currentActivity = activity;
  }
  
  public static boolean isGoogleServiceAvailable()
  {
    // A null activity gives false without calling e(); otherwise the result of e().a().a(...) is
    // compared with 0.
    boolean available = (currentActivity != null) && (e.a().a(currentActivity) == 0);
    Log.i("RalveMex", "Google Play Services Available is " + available);
    return available;
  }
  
  public static void showToast(final String message)
  {
    currentActivity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        Toast.makeText(RalveMex.currentActivity, message, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
