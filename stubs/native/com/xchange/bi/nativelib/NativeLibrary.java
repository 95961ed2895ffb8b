package com.xchange.bi.nativelib;

import android.util.Log;

import com.ralvemex.lib.GameService;
import com.ralvemex.lib.PlatformBridge;
import com.ralvemex.lib.ads.AdsGroupController;
import com.ralvemex.lib.purchase.PurchaseManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library (stubs/): Robolectric shadows of the Java side's native
 * methods. Each call is logged (tag NativeLibrary) and kept in {@link #calls} as
 * "method[arg, arg, ...]"; the getNative* calls answer from {@link #answers}, keyed by the name
 * they are given, else false / 0 / "".
 */
public final class NativeLibrary {
	public static final List<String> calls = new CopyOnWriteArrayList<>();
	public static final Map<String, Object> answers = new HashMap<>();

	private NativeLibrary() {
	}

	static void record(String method, Object... args) {
		String call = method + Arrays.toString(args);
		Log.i("NativeLibrary", call);
		calls.add(call);
	}

	static <T> T answer(String name, Class<T> type, T otherwise) {
		Object value = answers.get(name);
		return type.isInstance(value) ? type.cast(value) : otherwise;
	}

	@Implements(PlatformBridge.class)
	public static class Bridge {
		@Implementation
		protected static void callNativeVoid(String name, int id, String data) {
			record("callNativeVoid", name, id, data);
		}

		@Implementation
		protected static boolean getNativeBool(String name, int id, String data) {
			record("getNativeBool", name, id, data);
			return answer(name, Boolean.class, false);
		}

		@Implementation
		protected static String getNativeString(String name, int id, String data) {
			record("getNativeString", name, id, data);
			return answer(name, String.class, "");
		}
	}

	@Implements(GameService.class)
	public static class Games {
		@Implementation
		protected static void onPlatformUploadAchievementFinished(String achievementId, boolean success) {
			record("onPlatformUploadAchievementFinished", achievementId, success);
		}

		@Implementation
		protected static void onPlatformUploadScoreFinished(String leaderboardId, long score, boolean success) {
			record("onPlatformUploadScoreFinished", leaderboardId, score, success);
		}
	}

	@Implements(PurchaseManager.class)
	public static class Purchases {
		@Implementation
		protected static void onPlatformPayResult(int id, boolean success, boolean wantNotConsume, String info) {
			record("onPlatformPayResult", id, success, wantNotConsume, info);
		}

		@Implementation
		protected static void responseOfPlatformNotConsumedPurchaseInfos(int status, String json) {
			record("responseOfPlatformNotConsumedPurchaseInfos", status, json);
		}
	}

	@Implements(AdsGroupController.class)
	public static class Ads {
		@Implementation
		protected static void initNative() {
			record("initNative");
		}
	}
}
