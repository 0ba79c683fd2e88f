/*
 * Fetches Google Play Games leaderboard scores in pages of up to 25 and sends one page to the
 * Unity object GPGManager, as a JSON array passed to its loadScoresSucceeded method. loadTopScores
 * or loadPlayerCenteredScores loads the first page asynchronously and resets the shared static
 * state: last buffer, leaderboard id, collected player ids and iteration counter. When more pages
 * are requested, it starts a chain in which each callback asks loadMoreScores for the next page.
 * The counter limits the chain, and only the page fetched when it reaches zero is sent. All state
 * is static, so every call shares one set of fields.
 */
package com.alderix.gpsexpansion;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.ixsafen.PlayGameServicesPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlugin {
    static String logTag = "GPSExpansion";
    /**
     * Remaining extra page requests. Each successful initial load overwrites it, so the 5 applies
     * only if loadMoreScores(int) runs before any load.
     */
    static int iterationsLeft = 5;
    /**
     * Filled lazily by init from the PlayGameServicesPlugin helper; each request method calls init
     * while this is still null.
     */
    static GoogleApiClient googleApiClient;
	/**
	 * Most recently loaded page. Each next-page request continues from it, and loadMoreScores(int)
	 * does nothing but log while it is null.
	 */
	static LeaderboardScoreBuffer lastScores;
	/**
	 * Leaderboard of the last initial load, stamped into every JSON entry, including entries from
	 * later pages.
	 */
	static String lastLeaderboardId;
    /**
     * Player ids from every page since the last initial load; the list is created only by a
     * successful initial load.
     */
    static List<String> savedPlayerIds;


	static PlayGameServicesPlugin getPlayGameServicesPluginInstance() {
		return PlayGameServicesPlugin.instance();
	}

	static void init() {
		googleApiClient = getPlayGameServicesPluginInstance().helper.getApiClient();
	}

	/**
	 * Copies one score's raw and formatted value, tag, rank, holder id, name, avatar URLs and
	 * timestamp into a JSON object. If a put throws, the error is logged and the object is
	 * returned with only the fields added before the failure.
	 */
	private static JSONObject jsonFromLeaderboardScore(LeaderboardScore score, String lbId) {
		JSONObject json = new JSONObject();

		try {
			json.put("leaderboardId", lbId);
			json.put("value", score.getRawScore());
			json.put("scoreTag", score.getScoreTag());
			json.put("formattedScore", score.getDisplayScore());
			json.put("formattedRank", score.getDisplayRank());
			json.put("rank", score.getRank());
            json.put("playerId", score.getScoreHolder().getPlayerId());
			json.put("displayName", score.getScoreHolder().getDisplayName());
			json.put("avatarUrl", score.getScoreHolder().getIconImageUrl());
			json.put("avatarUrlHiRes", score.getScoreHolder().getHiResImageUrl());
			json.put("writeTimestamp", score.getTimestampMillis());

		} catch (JSONException e) {
			Log.i(logTag, "Error creating JSON" + e);
		}

		return json;
	}

	/**
	 * Serialises the buffer's scores in buffer order as a JSON array string; an empty buffer gives
	 * "[]".
	 */
	private static String jsonFromLeaderboardScoreBuffer(LeaderboardScoreBuffer buffer, String lbId) {
		JSONArray scores = new JSONArray();

		for (LeaderboardScore score : buffer) {
			scores.put(jsonFromLeaderboardScore(score, lbId));
		}
		return scores.toString();
	}

	/**
	 * Advances the page chain one step. Example with iterations 2: the first call leaves the
	 * counter at 1 and requests without sending. The second leaves it at 0 and requests with
	 * sending. A third call, made from that last callback, only logs that iterating finished.
	 */
	public static void loadMoreScores(int pageDirection) {
		if(lastScores == null){
			Log.i(logTag, "No initial scores to load from. ");
		}
		else {
            if(iterationsLeft > 0) {
                --iterationsLeft;
				loadMoreScores(lastScores, pageDirection, iterationsLeft <= 0);
            }
            else{
                Log.i(logTag, "loadMoreScores finished iterating");
            }
		}

	}

	/**
	 * Requests up to 25 scores next to lbsBuffer in pageDirection. The callback records them and
	 * either sends them, continues the chain, or stops.
	 */
	public static void loadMoreScores(LeaderboardScoreBuffer lbsBuffer, final int pageDirection, final boolean sendToUnity) {
		if (googleApiClient == null) {
			init();
		}
        Games.Leaderboards.loadMoreScores(googleApiClient, lbsBuffer, 25, pageDirection).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
			@Override
			public void onResult(Leaderboards.LoadScoresResult loadedResult) {

                Log.i(logTag, "loadMoreScores, loadedResult: " + loadedResult);
				// Only a non-null result with status code 0, the success code, is processed; any
				// other result ends the chain with nothing sent to Unity.
				if (loadedResult != null) {
					Log.i(logTag, "loadMoreScores, loadedResult.getStatus().getStatusCode(): " + loadedResult.getStatus().getStatusCode());
					if (loadedResult.getStatus().getStatusCode() == 0) {
						int scoresLen = 0;
						LeaderboardScoreBuffer lbScores = loadedResult.getScores();
						// The new page becomes the anchor for the next request.
						lastScores = lbScores;

                        Iterator<LeaderboardScore> scoresIterator = lbScores.iterator();
                        try {
                            while (scoresIterator.hasNext()) {
                                LeaderboardScore score = scoresIterator.next();
                                savedPlayerIds.add(score.getScoreHolder().getPlayerId());
                                ++scoresLen;
                            }

							// Returning here skips both the Unity message and further requests, so
							// a chain that ends on an empty page sends nothing.
							if(scoresLen == 0){
								//force an early stop
								iterationsLeft = 0;
								Log.i(logTag, "There are no new scores to add." );
								return;

							}
                            if (sendToUnity) {
								// Only this page's scores are sent, not those of earlier pages.
								UnityPlayer.UnitySendMessage("GPGManager", "loadScoresSucceeded", jsonFromLeaderboardScoreBuffer(lbScores, lastLeaderboardId));
                            }

                            // After a 100 ms pause the chain loops back. Once the counter is 0
                            // that call just logs, which ends the chain. An interrupted sleep or
                            // any other exception is logged and also ends it.
                            Thread.sleep(100);
                            loadMoreScores(pageDirection);
                        } catch (Exception e) {
                            Log.i(logTag, "Could not load leaderboard data " + e.getMessage());
                        }
					}
				}
			}
		});

	}

    /**
     * Loads up to 25 scores around the signed-in player as the first page, with time span 2,
     * collection 0 and forced reload passed to the API. Further pages follow in direction 1.
     */
    public static void loadPlayerCenteredScores(final String leaderboardId, final int iterations) {

        if (googleApiClient == null) {
            init();
        }
        Games.Leaderboards.loadPlayerCenteredScores(googleApiClient, leaderboardId, 2, 0, 25, true).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(Leaderboards.LoadScoresResult loadedResult) {
				Log.i(logTag, "loadPlayerCenteredScores, loadedResult: " + loadedResult);
                if (loadedResult != null) {
                    Log.i(logTag, "loadPlayerCenteredScores, loadedResult.getStatus().getStatusCode(): " + loadedResult.getStatus().getStatusCode());
                    if (loadedResult.getStatus().getStatusCode() == 0) {
                        // A fresh id list and anchors for this leaderboard replace whatever the
                        // previous chain left behind.
                        savedPlayerIds = new ArrayList<String>();

                        LeaderboardScoreBuffer lbScores = loadedResult.getScores();
                        lastScores = lbScores;
                        lastLeaderboardId = leaderboardId;
                        Iterator<LeaderboardScore> scoresIterator = lbScores.iterator();
                        try {
                            while (scoresIterator.hasNext()) {
                                LeaderboardScore score = scoresIterator.next();
                                savedPlayerIds.add(score.getScoreHolder().getPlayerId());
                            }

                            // With iterations 0 this first page is sent directly. A negative value
                            // sends nothing, because loadMoreScores(int) then finds no iterations
                            // left and only logs.
                            iterationsLeft = iterations;
                            if (iterations == 0) {
                                UnityPlayer.UnitySendMessage("GPGManager", "loadScoresSucceeded", jsonFromLeaderboardScoreBuffer(lbScores, lastLeaderboardId));
                            } else {
                                loadMoreScores(1);
                            }

                        } catch (Exception e) {
                            Log.i(logTag, "Could not load leaderboard data " + e.getMessage());
                        }
                    }
                }
            }
        });

    }

	/**
	 * Same flow as loadPlayerCenteredScores, but it starts from the top of the leaderboard and
	 * pages in direction 0.
	 */
	public static void loadTopScores(final String leaderboardId, final int iterations) {
		Log.i(logTag, "loadTopScores called");
		Log.i(logTag, "--------------------------------------------------------------------------------");

		if (googleApiClient == null) {
			init();
		}
		Games.Leaderboards.loadTopScores(googleApiClient, leaderboardId, 2, 0, 25, true).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
			@Override
			public void onResult(Leaderboards.LoadScoresResult loadedResult) {
				Log.i(logTag, "loadTopScores, loadedResult: " + loadedResult);
				if (loadedResult != null) {
					Log.i(logTag, "loadTopScores, loadedResult.getStatus().getStatusCode(): " + loadedResult.getStatus().getStatusCode());
					if (loadedResult.getStatus().getStatusCode() == 0) {
						savedPlayerIds = new ArrayList<String>();

						LeaderboardScoreBuffer lbScores = loadedResult.getScores();
						lastScores = lbScores;
						lastLeaderboardId = leaderboardId;
						Iterator<LeaderboardScore> scoresIterator = lbScores.iterator();
						try {
							while (scoresIterator.hasNext()) {
								LeaderboardScore score = scoresIterator.next();
								savedPlayerIds.add(score.getScoreHolder().getPlayerId());
							}

							iterationsLeft = iterations;
							if (iterations == 0) {
								UnityPlayer.UnitySendMessage("GPGManager", "loadScoresSucceeded", jsonFromLeaderboardScoreBuffer(lbScores, lastLeaderboardId));
							} else {
								loadMoreScores(0);
							}

						} catch (Exception e) {
							Log.i(logTag, "Could not load leaderboard data " + e.getMessage());
						}
					}
				}
			}
		});

	}
}
