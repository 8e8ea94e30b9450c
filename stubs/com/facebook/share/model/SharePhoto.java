/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
	private Bitmap m_bitmap;
	private String m_caption;

	public Bitmap getBitmap() {
		return m_bitmap;
	}

	public String getCaption() {
		return m_caption;
	}

	public static class Builder {
		private final SharePhoto m_photo = new SharePhoto();

		public Builder setBitmap(Bitmap bitmap) {
			m_photo.m_bitmap = bitmap;
			return this;
		}

		public Builder setCaption(String caption) {
			m_photo.m_caption = caption;
			return this;
		}

		public SharePhoto build() {
			return m_photo;
		}
	}
}
