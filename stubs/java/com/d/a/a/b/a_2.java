/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): a feed post and its builder. */
package com.d.a.a.b;

public class a_2 {
	private final String message;

	private a_2(String message) {
		this.message = message;
	}

	public static class a_3 {
		private String message;

		/** Message. */
		public a_3 a(String message) {
			this.message = message;
			return this;
		}

		public a_2 a() {
			return new a_2(message);
		}
	}
}
