/*
 * Implements s.c so that data delivered through ˊ is merged into a shared attribution map. The
 * merged map is stored as JSON under "deeplinkAttribution" while the weakly held Context is still
 * alive, and is then passed to AppsFlyerLib.access$3400. ˎ instead stores the unchanged map and
 * forwards the error to AppsFlyerLib.ˏॱ, but only when that listener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1
  implements s.c
{
  private AppsFlyerLib lib;
  private Map attributionMap;
  /**
   * Held weakly so this callback does not keep the Context alive; once it is collected,
   * saveAttribution does nothing.
   */
  private WeakReference contextReference;
  
  AppsFlyerLib$1(AppsFlyerLib lib, Map attributionMap, WeakReference contextReference)
  {
    this.lib = lib;
    this.attributionMap = attributionMap;
    this.contextReference = contextReference;
  }
  
  private void saveAttribution(Map<String, String> attribution)
  {
    if (this.contextReference.get() != null)
    {
      String json = new JSONObject(attribution).toString();
      AppsFlyerLib.access$1700((Context)this.contextReference.get(), "deeplinkAttribution", json);
    }
  }
  
  @Override
  public final void ˎ(String error)
  {
    if (AppsFlyerLib.ˏॱ != null)
    {
      saveAttribution(this.attributionMap);
      AppsFlyerLib.ˏॱ.onAttributionFailure(error);
    }
  }
  
  @Override
  public final void ˊ(Map<String, String> data)
  {
    // The map passed in is changed in place, and incoming keys overwrite any existing values.
    for (String key : data.keySet())
    {
      this.attributionMap.put(key, data.get(key));
    }
    saveAttribution(this.attributionMap);
    AppsFlyerLib.access$3400(this.attributionMap);
  }
}
