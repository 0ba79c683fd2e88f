// Stand-in for Play Games services' LeaderboardScoreBuffer: a page of scores, and how far its query
// has paged.
package com.google.android.gms.games.leaderboard;

import java.util.Iterator;
import java.util.List;

public class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {
	final String leaderboardId;
	final List<LeaderboardScore> scores;
	/** The ranks that this buffer's query has brought so far, as indexes: first taken, end not. */
	int first;
	int end;

	LeaderboardScoreBuffer(String leaderboardId, List<LeaderboardScore> scores, int first, int end) {
		this.leaderboardId = leaderboardId;
		this.scores = scores;
		this.first = first;
		this.end = end;
	}

	@Override
	public Iterator<LeaderboardScore> iterator() {
		return scores.iterator();
	}
}
