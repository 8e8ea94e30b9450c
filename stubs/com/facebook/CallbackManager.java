/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook;

public interface CallbackManager {
	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}
