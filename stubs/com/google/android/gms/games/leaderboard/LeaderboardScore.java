// Stand-in for Play Games services' LeaderboardScore: a player's best score on a board, at its rank.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
	final long rank;
	final long rawScore;
	final String scoreTag;
	final Player scoreHolder;
	final long timestampMillis;

	LeaderboardScore(long rank, long rawScore, String scoreTag, Player scoreHolder, long timestampMillis) {
		this.rank = rank;
		this.rawScore = rawScore;
		this.scoreTag = scoreTag;
		this.scoreHolder = scoreHolder;
		this.timestampMillis = timestampMillis;
	}

	public long getRank() {
		return rank;
	}

	public String getDisplayRank() {
		return Long.toString(rank);
	}

	public long getRawScore() {
		return rawScore;
	}

	/**
	 * This gives plain digits, while Play Games formats display scores by the board's console
	 * settings.
	 */
	public String getDisplayScore() {
		return Long.toString(rawScore);
	}

	public String getScoreTag() {
		return scoreTag;
	}

	public Player getScoreHolder() {
		return scoreHolder;
	}

	public long getTimestampMillis() {
		return timestampMillis;
	}
}
