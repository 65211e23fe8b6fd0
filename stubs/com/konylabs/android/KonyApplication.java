// Stand-in for the host app runtime's KonyApplication, for its logger alone.
package com.konylabs.android;

import android.util.Log;

public class KonyApplication {
	private static final KonyLogger logger = new KonyLogger();

	public static KonyLogger getKonyLoggerInstance() {
		return logger;
	}

	public static class KonyLogger {
		/** Writes the message to android.util.Log at the given priority. */
		public void log(int level, String tag, String message) {
			Log.println(level, tag, message);
		}
	}
}
