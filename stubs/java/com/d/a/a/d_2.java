/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): the configuration and its builder. */
package com.d.a.a;

public class d_2 {
	final String appId;
	final String namespace;

	private d_2(String appId, String namespace) {
		this.appId = appId;
		this.namespace = namespace;
	}

	public static class a_2 {
		private String appId;
		private String namespace;

		/** App id. */
		public a_2 a(String appId) {
			this.appId = appId;
			return this;
		}

		/** Namespace. */
		public a_2 b(String namespace) {
			this.namespace = namespace;
			return this;
		}

		public d_2 a() {
			return new d_2(appId, namespace);
		}
	}
}
