package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1
  implements s.c
{
  private AppsFlyerLib ˎ;
  private Map ˋ;
  private WeakReference ॱ;
  
  AppsFlyerLib$1(AppsFlyerLib lib, Map attributionMap, WeakReference contextReference)
  {
    this.ˎ = lib;
    this.ˋ = attributionMap;
    this.ॱ = contextReference;
  }
  
  /**
   * Persists the attribution map as JSON under "deeplinkAttribution"; skipped when the context has
   * already been collected.
   */
  private void ˋ(Map<String, String> attribution)
  {
    if (this.ॱ.get() != null)
    {
      String json = new JSONObject(attribution).toString();
      AppsFlyerLib.access$1700((Context)this.ॱ.get(), "deeplinkAttribution", json);
    }
  }
  
  @Override
  public final void ˎ(String error)
  {
    // With no listener set, nothing is saved or reported on failure.
    if (AppsFlyerLib.ˏॱ != null)
    {
      ˋ(this.ˋ);
      AppsFlyerLib.ˏॱ.onAttributionFailure(error);
    }
  }
  
  @Override
  public final void ˊ(Map<String, String> data)
  {
    // Incoming entries overwrite existing keys in the shared map, which is then saved and passed
    // on in merged form.
    for (String key : data.keySet())
    {
      this.ˋ.put(key, data.get(key));
    }
    ˋ(this.ˋ);
    AppsFlyerLib.access$3400(this.ˋ);
  }
}
