/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): a profile and the properties a profile request asks for. */
package com.d.a.a.b;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {
	private final String id;
	private final String picture;

	public f(String id, String picture) {
		this.id = id;
		this.picture = picture;
	}

	/** Id. */
	public String a() {
		return id;
	}

	/** Picture address, or null when not asked for. */
	public String b() {
		return picture;
	}

	/** Properties: the fields asked for, each with its attributes (or null). */
	public static class a_2 {
		private final Map<String, com.d.a.a.d.e> fields;

		private a_2(Map<String, com.d.a.a.d.e> fields) {
			this.fields = fields;
		}

		public boolean contains(String field) {
			return fields.containsKey(field);
		}

		public com.d.a.a.d.e attributesOf(String field) {
			return fields.get(field);
		}

		public static class a_3 {
			private final Map<String, com.d.a.a.d.e> fields = new LinkedHashMap<String, com.d.a.a.d.e>();

			public a_3 a(String field) {
				fields.put(field, null);
				return this;
			}

			public a_3 a(String field, com.d.a.a.d.e attributes) {
				fields.put(field, attributes);
				return this;
			}

			public a_2 a() {
				return new a_2(new LinkedHashMap<String, com.d.a.a.d.e>(fields));
			}
		}
	}
}
