// Stand-in for the Play Game Services Unity plug-in: its instance, and the helper that holds the
// signed-in player's client. Signing in is a plain call of the stand-in's own.
package com.ixsafen;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

public class PlayGameServicesPlugin {
	private static final PlayGameServicesPlugin instance = new PlayGameServicesPlugin();

	public final Helper helper = new Helper();

	public static PlayGameServicesPlugin instance() {
		return instance;
	}

	public void signIn(Player player) {
		helper.apiClient = new GoogleApiClient(player);
	}

	public static class Helper {
		private GoogleApiClient apiClient;

		public GoogleApiClient getApiClient() {
			return apiClient;
		}
	}
}
