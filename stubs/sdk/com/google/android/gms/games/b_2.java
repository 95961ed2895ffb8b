package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.f;

/**
 * Stand-in for the Play Games API (stubs/): the API and scope a client is built with, the screens
 * of achievements and leaderboards, and the unlocks and scores it sends (logged).
 */
public class b_2 {
	public static final String d = "Games.API";
	public static final String b = "https://www.googleapis.com/auth/games";

	public static final class g {
		public static Intent a(f client) {
			Log.i("PlayGames", "achievements intent");
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		/**
		 * Only logged; the real call unlocks it on Play Games.
		 */
		public static void a(f client, String achievementId) {
			Log.i("PlayGames", "unlock " + achievementId);
		}
	}

	public static final class i {
		public static Intent a(f client) {
			Log.i("PlayGames", "all leaderboards intent");
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		public static Intent a(f client, String leaderboardId) {
			Log.i("PlayGames", "leaderboard intent " + leaderboardId);
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
					.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
		}

		public static void a(f client, String leaderboardId, long score) {
			Log.i("PlayGames", "submit score " + leaderboardId + " " + score);
		}
	}
}
