// Stand-in for the host app runtime's KonyAPM: keeps the registered listeners, each once, and
// hands them to the host's side, which makes its APM calls on each.
package com.konylabs.apm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KonyAPM {
	private static final CopyOnWriteArrayList<IKonyAPMProvider> listeners = new CopyOnWriteArrayList<IKonyAPMProvider>();

	public static void registerListener(IKonyAPMProvider listener) {
		listeners.addIfAbsent(listener);
	}

	public static List<IKonyAPMProvider> getListeners() {
		return listeners;
	}
}
