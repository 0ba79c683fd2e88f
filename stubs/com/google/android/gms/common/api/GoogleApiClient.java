// Stand-in for Play services' GoogleApiClient: the connection of one signed-in player.
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

public class GoogleApiClient {
	public final Player player;

	public GoogleApiClient(Player player) {
		this.player = player;
	}
}
