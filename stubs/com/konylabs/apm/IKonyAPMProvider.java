// Stand-in for the host app runtime's IKonyAPMProvider: what the host's APM calls on a listener.
package com.konylabs.apm;

public interface IKonyAPMProvider {
	void setUserId(String userID);

	void reportError(String errorCode, String errorType, String errorMessage, String errorDetails);

	void reportHandledException(String exceptionCode, String exceptionType, String exceptionMessage,
			String exceptionDetails);

	void sendEvent(KonyAPMEvent apmEvent);
}
