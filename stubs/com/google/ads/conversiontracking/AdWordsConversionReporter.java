/* Stand-in for Google's AdWords conversion tracking SDK (not available here): logs each event, nothing else. */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
	public static void reportWithConversionId(Context ctx, String conversionId, String label, String value,
			boolean repeatable) {
		Log.i("AdWordsConversion", conversionId + " " + label + " " + value);
	}
}
