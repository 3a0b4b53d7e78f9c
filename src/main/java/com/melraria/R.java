package com.melraria;

public final class R {

	private R() {
	}

	public static final class string {

		private string() {
		}

		public static final int app_name = 2130968581;
	}

	public static final class layout {
		private layout() {
		}

		public static final int main = 2130837504;

	}
}
