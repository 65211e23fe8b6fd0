package com.wellato.apm.crittercism;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.konylabs.android.KonyApplication;
import com.konylabs.android.KonyMain;
import com.konylabs.apm.KonyAPM;
import com.konylabs.vm.Function;

import java.net.URL;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class KonyCrittercism{
	
	
	private static final String TAG = "KonyCrittercism";
	private static KonyCrittercismListener apmListener = null;

	/**
	 * Created lazily and then reused, so enableWithAppID and init both register the same listener
	 * object with KonyAPM.
	 */
	private static KonyCrittercismListener getAPMListener()
	{
		if (apmListener == null)
			apmListener = new KonyCrittercismListener();

		return apmListener;
	}
	
	/**
	 * Initialization is posted to the main looper, so this returns before Crittercism is
	 * initialized. Calls made right after it may run before initialization.
	 */
	public static void enableWithAppID( final String appId ) {
		Handler handler = new Handler(Looper.getMainLooper());
	    handler.post(new Runnable() {
	      public void run() {
	    	    Crittercism.initialize( KonyMain.getAppContext(), appId );
	    	    // The listener is registered only after initialize has run on the main thread.
	    	    KonyAPM.registerListener(KonyCrittercism.getAPMListener());
	      }
	    });
	}	
	
	public static void init( final String appId, final Hashtable config) {
		Handler handler = new Handler(Looper.getMainLooper());
	    handler.post(new Runnable() {
	      public void run() {
			// A null config map yields a null config, which selects the initialize overload
			// without a config.
			CrittercismConfig criConfig =  createCrittercismConfig( config );
			if( criConfig != null ) {
				    Crittercism.initialize( KonyMain.getAppContext(), appId, criConfig );
			} else {
				    Crittercism.initialize( KonyMain.getAppContext(), appId   );
			}
            KonyAPM.registerListener(KonyCrittercism.getAPMListener());  
	      }
	    });
    }

	/**
	 * Keys are matched ignoring case, and unknown keys are skipped. A value of the wrong type
	 * throws ClassCastException inside the posted runnable, on the main thread. Returns null only
	 * when config is null.
	 */
	private static  CrittercismConfig createCrittercismConfig(Hashtable config) {
		CrittercismConfig criConfig =  null;
        if( config != null) {
        	criConfig = new CrittercismConfig();
        	// The keys of the raw Hashtable are treated as Strings, so a non-String key fails in
        	// the loop.
        	Set<String> keys = config.keySet();
        	Object value = null;        	
			for( String key:keys ) {
				value = config.get(key);
				if ( key.toString().equalsIgnoreCase("customVersionName") ) {
					criConfig.setCustomVersionName((String)value);
				} else if ( key.toString().equalsIgnoreCase("delaySendingAppLoad")) {
					criConfig.setDelaySendingAppLoad((Boolean)value);
				} else if ( key.toString().equalsIgnoreCase("enableLogcatReporting")) {
					criConfig.setLogcatReportingEnabled((Boolean)value);
				} else if ( key.toString().equalsIgnoreCase("enableNdkCrashReporting")) {
					criConfig.setNdkCrashReportingEnabled((Boolean)value);
				} else if ( key.toString().equalsIgnoreCase("queryPreservingURLPatterns")) {
					criConfig.setPreserveQueryStringPatterns((Vector<String>)value);
				} else if ( key.toString().equalsIgnoreCase("blackListURLPatterns")) {
					criConfig.setURLBlacklistPatterns((Vector<String>)value);
				} else if ( key.toString().equalsIgnoreCase("rateMyAppTestTarget")) {
					criConfig.setRateMyAppTestTarget((String)value);
				} else if ( key.toString().equalsIgnoreCase("enableServiceMonitoring")) {
					criConfig.setServiceMonitoringEnabled((Boolean)value);
				} else if ( key.toString().equalsIgnoreCase("versionCodeToBeIncludedInVersionString")) {
					criConfig.setVersionCodeToBeIncludedInVersionString((Boolean)value);
				}
			}
		}
        return criConfig;
	}

	public static void setAsyncBreadcrumbMode( final boolean flag ){

	}

	public static void leaveBreadcrumb( final String breadcrumb ) {
		Crittercism.leaveBreadcrumb(breadcrumb);
	}

	public static void beginTransaction( final String name ) {
		Crittercism.beginTransaction(name);

	}

	public static void endTransaction( final String name ) {
		Crittercism.endTransaction(name);

	}

	public static void failTransaction( final String name ) {
		Crittercism.failTransaction(name);
	}

	public static void setTransactionValue( final String name, final int value) {
		Crittercism.setTransactionValue(name, value );

	}

	public static Double getTransactionValue( final String name ) {
        // The result is widened to double and boxed as Double.
        return (double) Crittercism.getTransactionValue(name);
	}

	public static void updateLocation( final Hashtable curLocation ) {
        if( curLocation != null) {
        	// Only keys present in the map are copied. Absent fields keep their Location defaults.
        	android.location.Location location = new android.location.Location("gps");
        	if ( curLocation.containsKey("latitude") )
        		location.setLatitude((Double) curLocation.get("latitude"));
        	if ( curLocation.containsKey("longitude") )
        	    location.setLongitude((Double) curLocation.get("longitude"));
        	if ( curLocation.containsKey("accuracy") )
        	    location.setAccuracy(((Double) curLocation.get("accuracy")).floatValue());
        	if ( curLocation.containsKey("altitude") )
        	    location.setAltitude((Double) curLocation.get("altitude"));
        	// The speed is read from the "speeding" key.
        	if ( curLocation.containsKey("speeding") )
        		location.setSpeed(((Double) curLocation.get("speeding")).floatValue());
        	// The timestamp arrives as a Double and is truncated, e.g. 1.5E12 becomes
        	// 1500000000000L.
        	if ( curLocation.containsKey("timestamp") )
        		location.setTime(((Double) curLocation.get("timestamp")).longValue() );
            Crittercism.updateLocation(location);
		}

	}

	public static void sendAppLoadData()
	{
		Crittercism.sendAppLoadData();
	}

	public static void logError( final String name, final int code, final Hashtable userInfo ) {
		
	}

	public static void setMaxOfflineCrashReports( final int num ) {

	}

	public static int maxOfflineCrashReports( ) {
		return 0;
	}

	public static String getUserUUID( ) {
		return null;
	}

	public static void setValueForKey( final String key, final String value ) {

	}

	public static void setDidCrashOnLastLoadHandler( final Function callback ) {
		
	}

	public static void addBlackListFilter( final String filter ) {

	}

	public static void addQueryPreservingFilter( final String filter) {

	}

	public static void logHandledException(String name, String message, Hashtable userInfo) {
		// Name, message and userInfo are sent as JSON in the message of a new Exception. Null
		// parts are left out of the JSON.
		JSONObject jsonObj = new JSONObject();
		try {
			if(name != null)
				jsonObj.put("name", name);
			if(message != null)
		        jsonObj.put("message", message);
			if (userInfo != null){
					JSONObject userInfoJson = new JSONObject(userInfo);
					jsonObj.put("userInfo", userInfoJson);
			   }		
		   Exception ex = new Exception( jsonObj.toString() );
		   Crittercism.logHandledException(ex);
		}catch(Exception ex ) {
		}				
	}

	public static void logNetworkRequest( final String method,
			                                final String url,
			                                final long responseTime,
			                                final long bytesRead,
			                                final long bytesSent ,
			                                final int responseCode, Hashtable error) {
		try {
		// A malformed url throws here, so the request is logged locally and never reported.
		URL newUrl = new URL(url);
		JSONObject jsObj = null;
		Exception excep = null;
		// The error map is sent as JSON in an exception message. A null map passes a null
		// exception.
		if(error != null) {
			jsObj = new JSONObject(error);
			excep = new Exception(jsObj.toString());
		}	
		Crittercism.logNetworkRequest(method, newUrl, responseTime, bytesRead, bytesSent, responseCode, excep);
		}catch(Exception ex ) {
			KonyApplication.getKonyLoggerInstance().log(2, TAG, Log.getStackTraceString(ex));
		}		
	}

	public static  boolean didCrashOnLastLoad( ){
		return Crittercism.didCrashOnLastLoad();
	}

	public static boolean getOptOutStatus( ) {
		return Crittercism.getOptOutStatus();

	}

	public static void setOptOutStatus( final boolean optOut ) {
		Crittercism.setOptOutStatus(optOut);
	}

	public static void setMetadata(Hashtable metadata ) {
		
		JSONObject jsonObj =  new JSONObject();
		// A null map sends nothing. Otherwise a key that JSONObject.put rejects is logged and
		// skipped, and the remaining keys are still sent.
		if(metadata != null) {			
			Set<String> keys = metadata.keySet();
			for( String key:keys ) {
				try {
					jsonObj.put(key, metadata.get(key));
				}
				catch(JSONException jex) {
					KonyApplication.getKonyLoggerInstance().log(2, TAG, Log.getStackTraceString(jex));
				}
			}				
			Crittercism.setMetadata(jsonObj);				
	    }
	}

	public static void setUsername( String username ) {
		Crittercism.setUsername(username);

	}

}
