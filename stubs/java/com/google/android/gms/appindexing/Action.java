// Stand-in for Play services App Indexing's Action (App Indexing is not served here): a user action
// (its schema.org type) on a Thing.
package com.google.android.gms.appindexing;

public final class Action extends Thing {
	final String actionType;
	final Thing object;

	Action(String actionType, Thing object) {
		// Thing fields stay null; recorded() uses the object's URL instead.
		super(null, null, null, null);
		this.actionType = actionType;
		this.object = object;
	}

	public static final class Builder {
		private final String actionType;
		private Thing object;

		public Builder(String actionType) {
			this.actionType = actionType;
		}

		public Builder setObject(Thing object) {
			this.object = object;
			return this;
		}

		public Action build() {
			return new Action(actionType, object);
		}
	}
}
