/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook.share.model;

import android.net.Uri;

import java.util.List;

public abstract class ShareContent {
	Uri m_contentUrl;
	List<String> m_peopleIds;

	public Uri getContentUrl() {
		return m_contentUrl;
	}

	public List<String> getPeopleIds() {
		return m_peopleIds;
	}
}
