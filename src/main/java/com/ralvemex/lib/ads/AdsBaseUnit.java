/*
 * Holds state shared by ad units: loading, loaded, shown and destroyed flags, the current request
 * id, and the ad unit id, log tag and type that subclasses set. onShow and destroy do nothing
 * unless overridden.
 */
package com.ralvemex.lib.ads;

import android.content.Context;

import com.ralvemex.lib.ads.AdsGroupController.AdsType;

public class AdsBaseUnit {
	protected boolean loading = false;
	protected boolean loaded = false;
	protected boolean destroyed = false;
	protected boolean shown = false;
	
	protected int requestId = 0;
	protected String adUnitId = null;
	protected String logTag = "";
	protected AdsType adsType = AdsType.Video;
	protected boolean pendingClose = false;
	
	protected Context context = null;
	
	public void onShow() 
	{
		
	}
	
	public String getAdUnitId() {
		return adUnitId;
	}
	
	public void destroy() {

	}
}
