// Stand-in for Play Games services' leaderboard service: boards held in memory, filled by
// submitScore. Each keeps a player's best score; ranks run from 1, higher score first, and the
// earlier of equal scores first.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
	/** The status of a call on a leaderboard id that the service does not hold. */
	static final int STATUS_NO_SUCH_LEADERBOARD = 1;

	public interface LoadScoresResult extends Result {
		LeaderboardScoreBuffer getScores();
	}

	private final Map<String, Map<String, LeaderboardScore>> boards = new HashMap<>();

	public void submitScore(GoogleApiClient client, String leaderboardId, long score, String scoreTag) {
		Map<String, LeaderboardScore> board = boards.computeIfAbsent(leaderboardId, id -> new HashMap<>());
		String playerId = client.player.getPlayerId();
		LeaderboardScore best = board.get(playerId);
		if (best == null || score > best.rawScore) {
			board.put(playerId, new LeaderboardScore(0, score, scoreTag, client.player, System.currentTimeMillis()));
		}
	}

	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
			int span, int leaderboardCollection, int maxResults, boolean forceReload) {
		return result(page(leaderboardId, ranked(leaderboardId), 0, maxResults));
	}

	/** Centres the page on the client's player, or gives the top page when the player has no score. */
	public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
			int span, int leaderboardCollection, int maxResults, boolean forceReload) {
		List<LeaderboardScore> ranked = ranked(leaderboardId);
		int at = 0;
		for (int i = 0; i < ranked.size(); i++) {
			if (ranked.get(i).scoreHolder.getPlayerId().equals(client.player.getPlayerId())) {
				at = i;
			}
		}
		int first = Math.max(0, Math.min(at - maxResults / 2, ranked.size() - maxResults));
		return result(page(leaderboardId, ranked, first, first + maxResults));
	}

	/**
	 * The next maxResults ranks after what the buffer's query has brought (direction 0), or before it (1).
	 * The given buffer is left as it was; the new one holds the page and the query's window so far.
	 */
	public PendingResult<LoadScoresResult> loadMoreScores(GoogleApiClient client, LeaderboardScoreBuffer buffer,
			int maxResults, int pageDirection) {
		int end = pageDirection == 0 ? buffer.end + maxResults : buffer.first;
		LeaderboardScoreBuffer page = page(buffer.leaderboardId, ranked(buffer.leaderboardId), end - maxResults, end);
		page.first = Math.min(buffer.first, page.first);
		page.end = Math.max(buffer.end, page.end);
		return result(page);
	}

	private List<LeaderboardScore> ranked(String leaderboardId) {
		List<LeaderboardScore> ranked = new ArrayList<>();
		if (boards.containsKey(leaderboardId)) {
			ranked.addAll(boards.get(leaderboardId).values());
		}
		ranked.sort((a, b) -> a.rawScore != b.rawScore ? Long.compare(b.rawScore, a.rawScore)
				: Long.compare(a.timestampMillis, b.timestampMillis));
		return ranked;
	}

	private static LeaderboardScoreBuffer page(String leaderboardId, List<LeaderboardScore> ranked, int first, int end) {
		first = Math.max(0, Math.min(first, ranked.size()));
		end = Math.max(first, Math.min(end, ranked.size()));
		List<LeaderboardScore> scores = new ArrayList<>();
		for (int i = first; i < end; i++) {
			LeaderboardScore s = ranked.get(i);
			scores.add(new LeaderboardScore(i + 1, s.rawScore, s.scoreTag, s.scoreHolder, s.timestampMillis));
		}
		return new LeaderboardScoreBuffer(leaderboardId, scores, first, end);
	}

	private PendingResult<LoadScoresResult> result(final LeaderboardScoreBuffer scores) {
		final Status status = new Status(boards.containsKey(scores.leaderboardId) ? 0 : STATUS_NO_SUCH_LEADERBOARD);
		return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
			@Override
			public Status getStatus() {
				return status;
			}

			@Override
			public LeaderboardScoreBuffer getScores() {
				return scores;
			}
		});
	}
}
