// Stand-in for Play services App Indexing's Thing (App Indexing is not served here): an indexable
// item with the values its builder was given.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
	final Uri url;
	final String name;
	final String description;
	final String id;

	Thing(Uri url, String name, String description, String id) {
		this.url = url;
		this.name = name;
		this.description = description;
		this.id = id;
	}

	public static class Builder {
		private Uri url;
		private String name;
		private String description;
		private String id;

		public Builder setUrl(Uri url) {
			this.url = url;
			return this;
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setId(String id) {
			this.id = id;
			return this;
		}

		public Thing build() {
			return new Thing(url, name, description, id);
		}
	}
}
