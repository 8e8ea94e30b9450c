/* Stand-in for the Partytrack SDK (not available here): logs each event, nothing else. */
package it.partytrack.sdk;

import android.util.Log;

public class Track {
	public static void payment(String item, float price, String currency, int num) {
		Log.i("Track", "payment " + item + " " + price + " " + currency + " x" + num);
	}
}
