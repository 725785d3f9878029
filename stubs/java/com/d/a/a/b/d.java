/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): a photo post and its builder. */
package com.d.a.a.b;

import android.graphics.Bitmap;

public class d {
	private final Bitmap image;
	private final String description;

	private d(Bitmap image, String description) {
		this.image = image;
		this.description = description;
	}

	public static class a_2 {
		private Bitmap image;
		private String description;

		/** Image. */
		public a_2 a(Bitmap image) {
			this.image = image;
			return this;
		}

		/** Description. */
		public a_2 a(String description) {
			this.description = description;
			return this;
		}

		public d a() {
			return new d(image, description);
		}
	}
}
