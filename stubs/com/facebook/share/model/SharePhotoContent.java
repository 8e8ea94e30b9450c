/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
	private final List<SharePhoto> m_photos = new ArrayList<SharePhoto>();

	public List<SharePhoto> getPhotos() {
		return m_photos;
	}

	public static class Builder {
		private final SharePhotoContent m_content = new SharePhotoContent();

		public Builder setContentUrl(Uri url) {
			m_content.m_contentUrl = url;
			return this;
		}

		public Builder setPeopleIds(List<String> peopleIds) {
			m_content.m_peopleIds = peopleIds;
			return this;
		}

		public Builder addPhoto(SharePhoto photo) {
			m_content.m_photos.add(photo);
			return this;
		}

		public SharePhotoContent build() {
			return m_content;
		}
	}
}
