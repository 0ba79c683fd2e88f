// Stand-in for Play Games services' Player: who holds a score.
package com.google.android.gms.games;

public class Player {
	private final String playerId;
	private final String displayName;
	private final String iconImageUrl;
	private final String hiResImageUrl;

	/**
	 * Play Games' Player is an interface; this stub constructs one directly.
	 */
	public Player(String playerId, String displayName, String iconImageUrl, String hiResImageUrl) {
		this.playerId = playerId;
		this.displayName = displayName;
		this.iconImageUrl = iconImageUrl;
		this.hiResImageUrl = hiResImageUrl;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getIconImageUrl() {
		return iconImageUrl;
	}

	public String getHiResImageUrl() {
		return hiResImageUrl;
	}
}
