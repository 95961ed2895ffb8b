/*
 * Connects Java to native code. callNative posts callNativeVoid to the GL thread of the
 * AppActivity stored by init, while the getNative* methods run directly on the caller's thread and
 * return their result.
 */
package com.ralvemex.lib;

import org.cocos2dx.cpp.AppActivity;

public class PlatformBridge
{
  private static AppActivity activity;
  
  public static void callNative(final String name, final int id, final String data)
  {
    // Before init, calls are dropped without error instead of being queued.
    if (activity != null)
    {
      activity.runOnGLThread(new Runnable()
      {
        @Override
        public void run()
        {
          PlatformBridge.callNativeVoid(name, id, data);
        }
      });
    }
  }
  
  private static native void callNativeVoid(String name, int id, String data);
  
  public static native boolean getNativeBool(String name, int id, String data);
  
  public static native int getNativeInt(String name, int id, String data);
  
  public static native String getNativeString(String name, int id, String data);
  
  public static void init(AppActivity appActivity)
  {
    activity = appActivity;
  }
}
