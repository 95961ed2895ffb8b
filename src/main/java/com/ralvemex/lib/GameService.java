/*
 * Keeps one static game-services client per process, built in init from the host Activity and
 * driven by static methods the host calls. Most public methods return early while gameClient is
 * null and do their work on the UI thread. When isConnected holds, they open a games screen or
 * submit a result. When it does not, the show methods and loginGameService set signInRequested and
 * call gameClient.e(). The failure listener uses resolvingError, autoSignIn and signInRequested to
 * decide whether to try one resolution with request code 90401, and onActivityResult clears those
 * flags again. Upload outcomes go back to native code on the GL thread.
 */
package com.ralvemex.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.b_2;
import com.google.android.gms.common.i;

import org.cocos2dx.cpp.AppActivity;

public class GameService
{
  /**
   * Null until init runs; most methods treat null as not initialised and do nothing.
   */
  private static f gameClient;
  /**
   * True while a resolution activity started with request code 90401 is pending, which stops the
   * failure listener from starting a second one.
   */
  private static boolean resolvingError;
  /**
   * Allows one resolution without a user request: the first failure that gets past resolvingError
   * clears it.
   */
  private static boolean autoSignIn = true;
  private static Activity activity;
  /**
   * Set by user-triggered actions just before gameClient.e(), so the next failure is still
   * resolved after autoSignIn has been used up.
   */
  private static boolean signInRequested;
  
  private static void showErrorDialog(Activity dialogActivity, String message)
  {
    new AlertDialog.Builder(dialogActivity).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
  }
  
  // Returns true only when a resolution activity was started.
  private static boolean resolveConnectionResult(b_2 result, int requestCode, String errorMessage)
  {
    // When result.a() is true, the result is asked to start its own activity for requestCode;
    // otherwise a dialog from i.a is shown, with a plain alert carrying errorMessage as the
    // fallback.
    if (result.a())
    {
      try
      {
        result.a(activity, requestCode);
        return true;
      }
      catch (IntentSender.SendIntentException exception)
      {
        // If the intent cannot be sent, gameClient.e() is called again, and returning false lets
        // the caller clear resolvingError.
        gameClient.e();
        return false;
      }
    }
    // i.a can return null, and in that case the generic alert below is used.
    Dialog errorDialog = i.a(result.c(), activity, requestCode);
    if (errorDialog != null)
    {
      errorDialog.show();
      return false;
    }
    showErrorDialog(activity, errorMessage);
    return false;
  }
  
  /**
   * Native callbacks are posted through runOnGLThread, so activity must be the AppActivity passed
   * to init; any other Activity type makes this cast throw ClassCastException.
   */
  private static void reportScoreUploaded(final String leaderboardId, final long score, final boolean success)
  {
    ((AppActivity)activity).runOnGLThread(new Runnable()
    {
      @Override
      public void run()
      {
        GameService.onPlatformUploadScoreFinished(leaderboardId, score, success);
      }
    });
  }
  
  private static void reportAchievementUploaded(final String achievementId, final boolean success)
  {
    ((AppActivity)activity).runOnGLThread(new Runnable()
    {
      @Override
      public void run()
      {
        GameService.onPlatformUploadAchievementFinished(achievementId, success);
      }
    });
  }
  
  private static boolean isConnected()
  {
    // The null check comes first so j() is never called on a missing client.
    return (gameClient != null) && (gameClient.j());
  }
  
  public static void init(Activity hostActivity)
  {
    activity = hostActivity;
    
    f.b_2 connectionCallbacks = new f.b_2()
    {
      @Override
      public void a(int cause)
      {
        Log.d("GameService", "onConnectionSuspended(): attempting to connect");
        // Reads the static field at call time, so it uses the client assigned at the end of init.
        GameService.gameClient.e();
      }
      
      @Override
      public void a(Bundle connectionHint)
      {
        Log.d("GameService", "onConnected(): connected");
      }
    };
    f.c connectionFailedListener = new f.c()
    {
      @Override
      public void a(b_2 result)
      {
        Log.d("GameService", "onConnectionFailed(): attempting to resolve");
        // While a resolution is pending, further failures are only logged until onActivityResult
        // resets the flag.
        if (GameService.resolvingError)
        {
          Log.d("GameService", "onConnectionFailed(): already resolving");
          return;
        }
        // A failure is acted on only for the first unprompted one or right after a user request;
        // otherwise it is ignored.
        if ((GameService.signInRequested) || (GameService.autoSignIn))
        {
          GameService.autoSignIn = false;
          // The flag is set before the attempt and reverted when no activity was launched, so only
          // a launched resolution keeps later failures blocked.
          GameService.resolvingError = true;
          if (!GameService.resolveConnectionResult(result, 90401, "There was an issue with Google Play Game sign-in, please try again later.")) {
            GameService.resolvingError = false;
          }
          // Cleared whatever the outcome, so a later failure needs a new user request before it is
          // resolved.
          GameService.signInRequested = false;
        }
      }
    };
    // Registers both listeners above and two values from com.google.android.gms.games.b_2, then
    // b() builds the client. It must be assigned before any other method can do more than return
    // early.
    gameClient = new f.a_2(activity).a(connectionCallbacks).a(connectionFailedListener).a(com.google.android.gms.games.b_2.d).a(com.google.android.gms.games.b_2.b).b();
  }
  
  public static void loginGameService()
  {
    if (gameClient == null) {
      return;
    }
    // Posted to the UI thread, so the connection check and the flag update happen there.
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (GameService.isConnected())
        {
          Log.d("GameService", "No need to sign in again.");
        }
        else
        {
          GameService.signInRequested = true;
          GameService.gameClient.e();
        }
      }
    });
  }
  
  public static void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only request code 90401, used by resolveConnectionResult, is handled; 90402 and 90403 from
    // the show methods end up in the else branch.
    if (requestCode == 90401)
    {
      // Both flags are reset whatever the result code, so a cancelled resolution does not block
      // later attempts.
      signInRequested = false;
      resolvingError = false;
      // Reconnect only when the user finished sign-in.
      if (resultCode == Activity.RESULT_OK) {
        gameClient.e();
      }
    }
    else
    {
      return;
    }
  }
  
  private static native void onPlatformUploadAchievementFinished(String achievementId, boolean success);
  
  private static native void onPlatformUploadScoreFinished(String leaderboardId, long score, boolean success);
  
  public static void onStart()
  {
    if (gameClient == null) {
      return;
    }
    Log.d("GameService", "onStart(): connecting");
    gameClient.e();
  }
  
  public static void onStop()
  {
    if (gameClient == null) {
      return;
    }
    Log.d("GameService", "onStop(): disconnecting");
    // g() is called only while j() reports true.
    if (gameClient.j()) {
      gameClient.g();
    }
  }
  
  public static void showAchievements()
  {
    if (gameClient == null) {
      return;
    }
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (GameService.isConnected())
        {
          Log.d("GameService", "showAchievements(): success");
          GameService.activity.startActivityForResult(com.google.android.gms.games.b_2.g.a(GameService.gameClient), 90403);
        }
        else
        {
          // A toast tells the user, and signInRequested makes the failure listener resolve the
          // next failure.
          RalveMex.showToast("Achievements is currently unavailable, please try again later.");
          GameService.signInRequested = true;
          GameService.gameClient.e();
        }
      }
    });
  }
  
  public static void showAllLeaderboards()
  {
    if (gameClient == null) {
      return;
    }
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (GameService.isConnected())
        {
          Log.d("GameService", "showAllLeaderboards(): success");
          GameService.activity.startActivityForResult(com.google.android.gms.games.b_2.i.a(GameService.gameClient), 90402);
        }
        else
        {
          RalveMex.showToast("Ranking is currently unavailable, please try again later.");
          GameService.signInRequested = true;
          GameService.gameClient.e();
        }
      }
    });
  }
  
  public static void showLeaderboard(final String leaderboardId)
  {
    if (gameClient == null) {
      return;
    }
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (GameService.isConnected())
        {
          Log.d("GameService", "showLeaderboard(): success");
          GameService.activity.startActivityForResult(com.google.android.gms.games.b_2.i.a(GameService.gameClient, leaderboardId), 90402);
        }
        else
        {
          RalveMex.showToast("Ranking is currently unavailable, please try again later.");
          GameService.signInRequested = true;
          GameService.gameClient.e();
        }
      }
    });
  }
  
  public static void unlockAchievement(final String achievementId)
  {
    if (gameClient == null) {
      return;
    }
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        boolean success;
        // success only reflects whether isConnected held when g.a was called; nothing here waits
        // for a later result.
        if (GameService.isConnected())
        {
          Log.d("GoogleApi", "unlockAchievement(): success");
          com.google.android.gms.games.b_2.g.a(GameService.gameClient, achievementId);
          success = true;
        }
        else
        {
          Log.d("GameService", "unlockAchievement(): failed by not signed in");
          success = false;
        }
        // Reached in both branches, so each call that passes the null check posts exactly one
        // report to native code.
        GameService.reportAchievementUploaded(achievementId, success);
      }
    });
  }
  
  public static void uploadScore(final String leaderboardId, final long score)
  {
    if (gameClient == null) {
      return;
    }
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        boolean success;
        if (GameService.isConnected())
        {
          Log.d("GameService", "uploadScore(): success");
          com.google.android.gms.games.b_2.i.a(GameService.gameClient, leaderboardId, score);
          success = true;
        }
        else
        {
          Log.d("GameService", "uploadScore(): failed");
          success = false;
        }
        // As with achievements, one report is posted per call, with success set only by the
        // connection check.
        GameService.reportScoreUploaded(leaderboardId, score, success);
      }
    });
  }
}
