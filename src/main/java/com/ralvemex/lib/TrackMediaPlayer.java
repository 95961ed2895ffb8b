/*
 * Plays short sound effects through one SoundPool per integer sound type, using the context stored
 * by init to open asset files. preloadEffect creates the pool for a type on first use and loads a
 * file into it. playEffect plays a loaded sound and records its stream id, and stopTrack stops
 * every recorded stream of that type. All state is static and shared by every caller.
 */
package com.ralvemex.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayDeque;

public class TrackMediaPlayer {
	private static SparseArray<SoundPool> soundPools = new SparseArray<SoundPool>();
	/**
	 * For each sound type, the latest stream ids in play order, capped at maxStreamIds, so
	 * stopTrack reaches only the newest 50.
	 */
	private static SparseArray<ArrayDeque<Integer>> streamIds = new SparseArray<>();
	private static Context appContext;
	/**
	 * Read only when a type's pool is created, so setMaxStreamCount affects only pools created
	 * after it.
	 */
	private static int maxStreams = 3;
	private static int maxStreamIds = 50;

	private static int playSound(SoundPool soundPool, int playId) {
		//play the sound
		return soundPool.play(playId, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	private static int loadSound(SoundPool soundPool, String fileName)
    {
		int soundId = -1;
		try {
			// A path starting with "/" is loaded from the file system; anything else is opened as
			// an asset, which needs init to have run first.
			if (fileName.startsWith("/"))
			{
				soundId = soundPool.load(fileName, 0);
			} else {
				AssetFileDescriptor afd = appContext.getAssets().openFd(fileName);
				soundId = soundPool.load(afd, 0);
				afd.close();
			}
		} catch (Exception e) {
			Log.e("AzureMediaPlayer", "error: " + e.getMessage(), e);
		}

		// A load that returns 0 and a caught exception both end as -1.
		if (soundId == 0) {
			soundId = -1;
		}
		return soundId;
	}
	
	public static void init(Context appContext) {
		TrackMediaPlayer.appContext = appContext;
	}

	public static int playEffect(int soundType, int soundId)
	{
		SoundPool soundPool = soundPools.get(soundType, null);
		int streamId = playSound(soundPool, soundId);

		ArrayDeque<Integer> streamIdList = streamIds.get(soundType, null);
		if (streamIdList == null) {
			streamIdList = new ArrayDeque<>();
			streamIds.put(soundType, streamIdList);
		}
		// Drops the oldest ids first: with 50 recorded, the first is removed before the new one is
		// appended.
		while (streamIdList.size() >= maxStreamIds) {
			streamIdList.removeFirst();
		}

		streamIdList.addLast(streamId);

		return streamId;
	}
	
	public static int preloadEffect(int soundType, String fileName) {
		SoundPool soundPool = soundPools.get(soundType, null);

		if (soundPool == null) {
			soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 5);
			soundPools.put(soundType, soundPool);
		}
		return loadSound(soundPool, fileName);
	}

	public static void setMaxStreamCount(int maxStreams) {
		TrackMediaPlayer.maxStreams = maxStreams;
	}

	public static void stopTrack(int soundType)
	{
		SoundPool soundPool = soundPools.get(soundType, null);
		if (soundPool == null) {
			return;
		}
		
		ArrayDeque<Integer> streamIdList = streamIds.get(soundType, null);
		if (streamIdList == null) {
			return;
		}
		
		while (streamIdList.size() > 0) {
			int streamId = streamIdList.getFirst();
			soundPool.stop(streamId);
			streamIdList.removeFirst();
		}
	}
}
