package com.alderix.notifications;

public final class R {

	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ic_notif_large = 2131099754;
		public static final int not_7days = 2131099756;
		public static final int not_car = 2131099757;
		public static final int not_fuel = 2131099758;
		public static final int not_mostwanted = 2131099759;
		public static final int not_promo = 2131099760;
		public static final int not_upgrades = 2131099761;
	}

	public static final class raw {
		private raw() {
		}

		public static final int custom_sound = 2131427328;
	}
}
