/*
 * Receives APM callbacks from the Kony runtime and forwards them to KonyCrittercism: a user id
 * sets the username, handled exceptions are logged with their code and details in a Hashtable, and
 * each event becomes one breadcrumb. Calls to reportError are dropped.
 */
package com.wellato.apm.crittercism;

import com.konylabs.apm.IKonyAPMProvider;
import com.konylabs.apm.KonyAPMEvent;

import java.util.Hashtable;

public class KonyCrittercismListener implements IKonyAPMProvider {
    public KonyCrittercismListener() {
    }


    public void setUserId(String userID) {
        // A null id is skipped, so an earlier username stays set.
        if (userID != null) {
            KonyCrittercism.setUsername(userID);
        }
    }

    public void reportError(String errorCode, String errorType, String errorMessage, String errorDetails) {
        // Errors are not forwarded to Crittercism.
    }

    public void reportHandledException(String exceptionCode, String exceptionType,
                                       String exceptionMessage, String exceptionDetails) {
        // Hashtable rejects null values, so a null exceptionCode or exceptionDetails is left out.
        Hashtable excep = new Hashtable();
        if (exceptionCode != null) excep.put("exceptionCode", exceptionCode);
        if (exceptionDetails != null) excep.put("exceptionDetails", exceptionDetails);
        KonyCrittercism.logHandledException(exceptionType, exceptionMessage, excep);
    }

    public void sendEvent(KonyAPMEvent apmEvent) {
        if (apmEvent != null) {
            // Fields are joined with colons, e.g. "touch", "click", "frmHome", "btnLogin" gives
            // "touch:click:frmHome:btnLogin"; a null field appears as "null".
            String message = apmEvent.eventType + ":" + apmEvent.subEventType + ":" + apmEvent.formId + ":" + apmEvent.widgetId;
            KonyCrittercism.leaveBreadcrumb(message);
        }
    }

}
