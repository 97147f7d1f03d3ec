package net.gree.asdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GREE leaderboard (social service, not rebuilt): it keeps the last score sent
 * to each leaderboard.
 */
public class Leaderboard {
	public static final Map<String, Long> scores = new HashMap<String, Long>();

	public static void createScore(String leaderboardId, long score) {
		scores.put(leaderboardId, score);
	}
}
