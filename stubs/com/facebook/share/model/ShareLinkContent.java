/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
	private String m_quote;

	public String getQuote() {
		return m_quote;
	}

	public static class Builder {
		private final ShareLinkContent m_content = new ShareLinkContent();

		public Builder setContentUrl(Uri url) {
			m_content.m_contentUrl = url;
			return this;
		}

		public Builder setQuote(String quote) {
			m_content.m_quote = quote;
			return this;
		}

		public ShareLinkContent build() {
			return m_content;
		}
	}
}
