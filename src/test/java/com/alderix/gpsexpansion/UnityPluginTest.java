/*
 * Tests the gpsexpansion UnityPlugin's leaderboard loads against the in-memory Leaderboards,
 * reading each page it sends back from "Unity" log lines. Before each test the plug-in's static
 * client and last page are nulled and Driver 50 is signed in. Boards give player i the score i.
 */
package com.alderix.gpsexpansion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.ixsafen.PlayGameServicesPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
	/**
	 * UnitySendMessage logs "object.method: message", so a sent page follows this prefix.
	 */
	private static final String SENT = "GPGManager.loadScoresSucceeded: ";

	@Before
	public void signIn() {
		UnityPlugin.googleApiClient = null;
		UnityPlugin.lastScores = null;
		PlayGameServicesPlugin.instance().signIn(player(50));
	}

	private static Player player(int i) {
		return new Player("p" + i, "Driver " + i, "icon" + i, "hires" + i);
	}

	/** Player i scores i, so a board of n players ranks player n first. */
	private static void board(String leaderboardId, int players) {
		// With 30 players, player 30 holds rank 1 with score 30 and player 1 holds rank 30.
		for (int i = 1; i <= players; i++) {
			Games.Leaderboards.submitScore(new GoogleApiClient(player(i)), leaderboardId, i, "tag" + i);
		}
	}

	private static List<JSONArray> sent() throws Exception {
		List<JSONArray> pages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			assertTrue(item.msg.startsWith(SENT));
			pages.add(new JSONArray(item.msg.substring(SENT.length())));
		}
		return pages;
	}

	@Test
	public void topScoresAtZeroIterationsSendTheFirstPage() throws Exception {
		board("top", 30);
		UnityPlugin.loadTopScores("top", 0);

		List<JSONArray> pages = sent();
		assertEquals(1, pages.size());
		// There are 25 scores per page, so of 30 scores the first page holds ranks 1 to 25.
		assertEquals(25, pages.get(0).length());
		JSONObject first = pages.get(0).getJSONObject(0);
		assertEquals("top", first.getString("leaderboardId"));
		assertEquals(30, first.getLong("value"));
		assertEquals("tag30", first.getString("scoreTag"));
		assertEquals("30", first.getString("formattedScore"));
		assertEquals("1", first.getString("formattedRank"));
		assertEquals(1, first.getLong("rank"));
		assertEquals("p30", first.getString("playerId"));
		assertEquals("Driver 30", first.getString("displayName"));
		assertEquals("icon30", first.getString("avatarUrl"));
		assertEquals("hires30", first.getString("avatarUrlHiRes"));
		assertTrue(first.getLong("writeTimestamp") > 0);
	}

	@Test
	public void iterationsSendOnlyTheLastExtraPage() throws Exception {
		board("deep", 100);
		UnityPlugin.loadTopScores("deep", 2);

		List<JSONArray> pages = sent();
		assertEquals(1, pages.size());
		assertEquals(25, pages.get(0).length());
		// Two iterations over 100 scores reach the third page, ranks 51 to 75, and the first two
		// pages are not sent.
		assertEquals(51, pages.get(0).getJSONObject(0).getLong("rank"));
		assertEquals(75, pages.get(0).getJSONObject(24).getLong("rank"));
	}

	@Test
	public void playerCenteredScoresHoldTheSignedInPlayer() throws Exception {
		board("around", 100);
		UnityPlugin.loadPlayerCenteredScores("around", 0);

		JSONArray page = sent().get(0);
		assertEquals(25, page.length());
		// Driver 50 is rank 51 of 100, so Leaderboards starts the page at min(50 − 12, 100 − 25) =
		// 38, giving ranks 39 to 63.
		assertTrue(page.getJSONObject(0).getLong("rank") > 1);
		assertTrue(page.toString().contains("\"playerId\":\"p50\""));
	}

	@Test
	public void nothingIsSentWithoutScores() throws Exception {
		UnityPlugin.loadMoreScores(0);
		assertEquals(0, sent().size());

		// An unknown board yields status 1 and an empty page.
		UnityPlugin.loadTopScores("no such board", 0);
		assertEquals(0, sent().size());

		board("short", 10);
		// Ten scores fit on the first page, so the extra page is empty and nothing goes out.
		UnityPlugin.loadTopScores("short", 1);
		assertEquals(0, sent().size());
	}
}
