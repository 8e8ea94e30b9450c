/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook.share.model;

public final class GameRequestContent {
	private String m_title;
	private String m_message;
	private String m_data;

	public String getTitle() {
		return m_title;
	}

	public String getMessage() {
		return m_message;
	}

	public String getData() {
		return m_data;
	}

	public static class Builder {
		private final GameRequestContent m_content = new GameRequestContent();

		public Builder setTitle(String title) {
			m_content.m_title = title;
			return this;
		}

		public Builder setMessage(String message) {
			m_content.m_message = message;
			return this;
		}

		public Builder setData(String data) {
			m_content.m_data = data;
			return this;
		}

		public GameRequestContent build() {
			return m_content;
		}
	}
}
