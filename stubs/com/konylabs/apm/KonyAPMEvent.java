// Stand-in for the host app runtime's KonyAPMEvent: an event that the host's APM records.
package com.konylabs.apm;

public class KonyAPMEvent {
	public String eventType;
	public String subEventType;
	public String formId;
	public String widgetId;
}
