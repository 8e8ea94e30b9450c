/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook.share;

public interface Sharer {
	class Result {
		private final String m_postId;

		public Result(String postId) {
			m_postId = postId;
		}

		public String getPostId() {
			return m_postId;
		}
	}
}
