package com.wellato.apm.crittercism;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.crittercism.app.CritterCallback;
import com.crittercism.app.CritterUserData;
import com.crittercism.app.CritterUserDataRequest;
import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.konylabs.android.KonyApplication;
import com.konylabs.android.KonyMain;
import com.konylabs.apm.KonyAPM;
import com.konylabs.vm.Function;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class KonyCrittercism{
	
	
	private static final String TAG = "KonyCrittercism";
	private static KonyCrittercismListener apmListener = null;
	private static volatile boolean asyncBreadcrumbMode = false;
	// One thread, so asynchronous breadcrumbs reach Crittercism in the order given.
	static final ExecutorService breadcrumbExecutor = Executors.newSingleThreadExecutor();
	private static int maxOfflineCrashReports = 0;
	private static final Vector<String> blackListFilters = new Vector<String>();
	private static final Vector<String> queryPreservingFilters = new Vector<String>();
	// How long getUserUUID waits for Crittercism's answer; before a start none comes.
	private static final long USER_DATA_TIMEOUT_SECONDS = 2;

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
		// The same start as init without a config table, so the filters kept are handed on too.
		init( appId, null );
	}	
	
	public static void init( final String appId, final Hashtable config) {
		Handler handler = new Handler(Looper.getMainLooper());
	    handler.post(new Runnable() {
	      public void run() {
			// A null config map with no filters kept yields a null config, which selects the
			// initialize overload without a config.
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
	 * throws ClassCastException inside the posted runnable, on the main thread. The filters kept by
	 * addBlackListFilter and addQueryPreservingFilter are added to the patterns of the config.
	 * Returns null only when config is null and no filter is kept.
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
				if ( key.equalsIgnoreCase("customVersionName") ) {
					criConfig.setCustomVersionName((String)value);
				} else if ( key.equalsIgnoreCase("delaySendingAppLoad")) {
					criConfig.setDelaySendingAppLoad((Boolean)value);
				} else if ( key.equalsIgnoreCase("enableLogcatReporting")) {
					criConfig.setLogcatReportingEnabled((Boolean)value);
				} else if ( key.equalsIgnoreCase("enableNdkCrashReporting")) {
					criConfig.setNdkCrashReportingEnabled((Boolean)value);
				} else if ( key.equalsIgnoreCase("queryPreservingURLPatterns")) {
					criConfig.setPreserveQueryStringPatterns((Vector<String>)value);
				} else if ( key.equalsIgnoreCase("blackListURLPatterns")) {
					criConfig.setURLBlacklistPatterns((Vector<String>)value);
				} else if ( key.equalsIgnoreCase("rateMyAppTestTarget")) {
					criConfig.setRateMyAppTestTarget((String)value);
				} else if ( key.equalsIgnoreCase("enableServiceMonitoring")) {
					criConfig.setServiceMonitoringEnabled((Boolean)value);
				} else if ( key.equalsIgnoreCase("versionCodeToBeIncludedInVersionString")) {
					criConfig.setVersionCodeToBeIncludedInVersionString((Boolean)value);
				}
			}
		}
        if( !blackListFilters.isEmpty() || !queryPreservingFilters.isEmpty() ) {
        	if( criConfig == null )
        		criConfig = new CrittercismConfig();
        	criConfig.setURLBlacklistPatterns(withFilters(criConfig.getURLBlacklistPatterns(), blackListFilters));
        	criConfig.setPreserveQueryStringPatterns(withFilters(criConfig.getPreserveQueryStringPatterns(), queryPreservingFilters));
        }
        return criConfig;
	}

	private static List<String> withFilters( final List<String> patterns, final Vector<String> filters ) {
		Vector<String> all = new Vector<String>(patterns);
		all.addAll(filters);
		return all;
	}

	public static void setAsyncBreadcrumbMode( final boolean flag ){
		asyncBreadcrumbMode = flag;
	}

	public static void leaveBreadcrumb( final String breadcrumb ) {
		if (asyncBreadcrumbMode) {
			breadcrumbExecutor.execute(new Runnable() {
				public void run() {
					Crittercism.leaveBreadcrumb(breadcrumb);
				}
			});
		} else {
			Crittercism.leaveBreadcrumb(breadcrumb);
		}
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
        	Location location = new Location("gps");
        	if ( curLocation.containsKey("latitude") )
        		location.setLatitude((Double) curLocation.get("latitude"));
        	if ( curLocation.containsKey("longitude") )
        	    location.setLongitude((Double) curLocation.get("longitude"));
        	if ( curLocation.containsKey("accuracy") )
        	    location.setAccuracy(((Double) curLocation.get("accuracy")).floatValue());
        	if ( curLocation.containsKey("altitude") )
        	    location.setAltitude((Double) curLocation.get("altitude"));
        	if ( curLocation.containsKey("speed") )
        		location.setSpeed(((Double) curLocation.get("speed")).floatValue());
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
		// Sent as logHandledException sends it, with the code in place of the message.
		logAsException(name, "code", code, userInfo);
	}

	public static void setMaxOfflineCrashReports( final int num ) {
		// The SDK has no such setting: the number is only kept for maxOfflineCrashReports.
		maxOfflineCrashReports = num;
	}

	public static int maxOfflineCrashReports( ) {
		return maxOfflineCrashReports;
	}

	/**
	 * Waits a bounded time for Crittercism's answer, which comes on an SDK thread; before
	 * Crittercism has started none comes, and this returns null.
	 */
	public static String getUserUUID( ) {
		final String[] uuid = new String[1];
		final CountDownLatch received = new CountDownLatch(1);
		new CritterUserDataRequest(new CritterCallback() {
			public void onCritterDataReceived(CritterUserData userData) {
				uuid[0] = userData.getUserUUID();
				received.countDown();
			}
		}).requestUserUUID().makeRequest();
		try {
			if (received.await(USER_DATA_TIMEOUT_SECONDS, TimeUnit.SECONDS))
				return uuid[0];
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	public static void setValueForKey( final String key, final String value ) {
		Hashtable metadata = new Hashtable();
		metadata.put(key, value);
		setMetadata(metadata);
	}

	/**
	 * Posted to the main looper like the starts, so that it asks Crittercism after a start that a
	 * script made just before. The callback runs on an SDK thread.
	 */
	public static void setDidCrashOnLastLoadHandler( final Function callback ) {
		Handler handler = new Handler(Looper.getMainLooper());
	    handler.post(new Runnable() {
	      public void run() {
			new CritterUserDataRequest(new CritterCallback() {
				public void onCritterDataReceived(CritterUserData userData) {
					if (userData.crashedOnLastLoad())
						callback.execute(new Object[0]);
				}
			}).requestDidCrashOnLastLoad().makeRequest();
	      }
	    });
	}

	/** Kept for the next start, which adds it to the config's URL blacklist patterns. */
	public static void addBlackListFilter( final String filter ) {
		blackListFilters.add(filter);
	}

	/** Kept for the next start, which adds it to the config's query-preserving patterns. */
	public static void addQueryPreservingFilter( final String filter) {
		queryPreservingFilters.add(filter);
	}

	public static void logHandledException(String name, String message, Hashtable userInfo) {
		logAsException(name, "message", message, userInfo);
	}

	private static void logAsException(String name, String key, Object detail, Hashtable userInfo) {
		// Name, detail and userInfo are sent as JSON in the message of a new Exception. Null
		// parts are left out of the JSON.
		JSONObject jsonObj = new JSONObject();
		try {
			if(name != null)
				jsonObj.put("name", name);
			if(detail != null)
		        jsonObj.put(key, detail);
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
