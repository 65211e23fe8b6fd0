/*
 * Bridges script calls from a Kony JavaScript runtime to the static KonyCrittercism class. The
 * runtime reads the function names from getMethods under the namespace from getNameSpace, then
 * calls execute with the position of a name and the script arguments. execute checks the argument
 * count, maps null or LuaNil.nil to Java null, casts each argument to its expected type and calls
 * a wrapper that forwards to KonyCrittercism. Each wrapper returns a two-element array: the result
 * (or LuaNil.nil) first, then 0.0 as the status. A wrong count returns {100.0, "Invalid Params"},
 * and any exception returns a three-element array carrying 101.0.
 */
package com.wellato.apm.crittercism;

import com.konylabs.api.TableLib;
import com.konylabs.libintf.JSLibrary;
import com.konylabs.libintf.Library;
import com.konylabs.vm.Function;
import com.konylabs.vm.LuaNil;
import com.konylabs.vm.LuaTable;

/**
 * Holds no per-call state beyond the libs array, so all instances share the state held inside
 * KonyCrittercism.
 */
public class KonyCrittercismLib extends JSLibrary{

	/**
	 * Each constant's value equals its own name; these strings are the function names scripts see,
	 * and they fill the methods array below.
	 */
	public static final String initialize = "initialize";
	public static final String leaveBreadcrumb = "leaveBreadcrumb";
	public static final String beginTransaction = "beginTransaction";
	public static final String endTransaction = "endTransaction";
	public static final String failTransaction = "failTransaction";
	public static final String setValueForTransaction = "setValueForTransaction";
	public static final String getValueForTransaction = "getValueForTransaction";
	public static final String sendAppLoadData = "sendAppLoadData";
	public static final String logHandledException = "logHandledException";
	public static final String logNetworkRequest = "logNetworkRequest";
	public static final String didCrashOnLastLoad = "didCrashOnLastLoad";
	public static final String getOptOutStatus = "getOptOutStatus";
	public static final String setOptOutStatus = "setOptOutStatus";
	public static final String setMetadata = "setMetadata";
	public static final String setUsername = "setUsername";
	public static final String enableWithAppID = "enableWithAppID";
	public static final String setAsyncBreadcrumbMode = "setAsyncBreadcrumbMode";
	public static final String logError = "logError";
	public static final String setMaxOfflineCrashReports = "setMaxOfflineCrashReports";
	public static final String getUserUUID = "getUserUUID";
	public static final String setValueForKey = "setValueForKey";
	public static final String setDidCrashOnLastAppLoadHandler = "setDidCrashOnLastAppLoadHandler";
	public static final String updateLocation = "updateLocation";
	public static final String addBlackListFilter = "addBlackListFilter";
	public static final String addQueryPreservingFilter = "addQueryPreservingFilter";
	public static final String valueForTransaction = "valueForTransaction";
	public static final String setdidCrashOnLastLoadHandler = "setdidCrashOnLastLoadHandler";
	public static final String maxOfflineCrashReports = "maxOfflineCrashReports";
	
	/**
	 * A name's position here is the index execute switches on, e.g. "logNetworkRequest" at
	 * position 9 reaches case 9, so inserting or reordering an entry silently sends calls to the
	 * wrong case. Two pairs are aliases: valueForTransaction and getValueForTransaction read the
	 * same value, and setDidCrashOnLastAppLoadHandler and setdidCrashOnLastLoadHandler set the
	 * same handler.
	 */
	String[] methods = {
		initialize,
		leaveBreadcrumb,
		beginTransaction,
		endTransaction,
		failTransaction,
		setValueForTransaction,
		getValueForTransaction,
		sendAppLoadData,
		logHandledException,
		logNetworkRequest,
		didCrashOnLastLoad,
		getOptOutStatus,
		setOptOutStatus,
		setMetadata,
		setUsername,
		enableWithAppID,
		setAsyncBreadcrumbMode,
		logError,
		setMaxOfflineCrashReports,
		getUserUUID,
		setValueForKey,
		setDidCrashOnLastAppLoadHandler,
		updateLocation,
		addBlackListFilter,
		addQueryPreservingFilter,
		valueForTransaction,
		setdidCrashOnLastLoadHandler,
		maxOfflineCrashReports
	};
	/**
	 * Stays null until getClasses runs, which then replaces it with a new empty array.
	 */
	Library[] libs = null;
	
	/**
	 * Returns a new empty array on every call, so the namespace exposes only the functions listed
	 * in methods and no classes.
	 */
	public Library[] getClasses() {
		// No Classes
		libs = new Library[0];
		
		return libs;
	}
	
	/**
	 * index is a position in methods and params holds the script arguments in order; the returned
	 * array is what the script receives.
	 */
	public Object[] execute(int index, Object[] params)
	{
		Object[] ret = null;
		try
		{
		// A null params array throws NullPointerException here, inside the try, so the caller gets
		// the 101.0 error array rather than an uncaught exception.
		int paramLen = params.length;
		// An index outside 0 to 27 matches no case and falls through with ret still null, so
		// execute returns null.
		switch(index)
		{
			case 0://initialize
				// Each case checks the exact count before reading any entry, so a short array
				// never reaches an index beyond its length; the 100.0 result goes back without
				// calling KonyCrittercism.
				if (paramLen != 2) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String appId = null;
				// Both a Java null and the script nil become a Java null; a value of another type
				// fails the cast with ClassCastException, which the catch turns into the 101.0
				// result.
				if (params[0] != null && params[0] != LuaNil.nil) {
					appId = (String) params[0];
				}
				LuaTable config = null;
				if(params[1] != null && params[1] != LuaNil.nil) {
					// The table is passed on unconverted; initialize turns it into a Hashtable
					// with TableLib.convertToHash.
					config = (LuaTable) params[1];
				}
				
				ret = initialize(appId, config);
				break;
			case 1://leaveBreadcrumb
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String msg = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					msg = (String) params[0];
				}
				
				ret = leaveBreadcrumb(msg);
				break;
			case 2://beginTransaction
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String beginName = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					beginName = (String) params[0];
				}
				
				ret = beginTransaction(beginName);
				break;
			case 3://endTransaction
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String endName = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					endName = (String) params[0];
				}
				
				ret = endTransaction(endName);
				break;
			case 4://failTransaction
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String failName = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					failName = (String) params[0];
				}
				
				ret = failTransaction(failName);
				break;
			case 5://setValueForTransaction
				if (paramLen != 2) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String setValueName = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					setValueName = (String) params[0];
				}
				
				Double value = null;
				if (params[1] != null && params[1] != LuaNil.nil) {
					// Script numbers arrive as Double. When this argument is nil it stays null,
					// and setValueForTransaction then throws on value.intValue(), which comes back
					// as the 101.0 result.
					value = (Double) params[1];
				}
				
				ret = setValueForTransaction(setValueName, value);
				break;
			case 6://getValueForTransaction
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String getValueName = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					getValueName = (String) params[0];
				}
				
				ret = getValueForTransaction(getValueName);
				break;
			case 7://sendAppLoadData
				if (paramLen != 0) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				
				// Takes no arguments, so any non-empty params array is rejected with 100.0.
				ret = sendAppLoadData();
				break;
			case 8://logHandledException
				if (paramLen != 3) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String logName = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					logName = (String) params[0];
				}
				String exceptionMsg = null;
				if (params[1] != null && params[1] != LuaNil.nil) {
					exceptionMsg = (String) params[1];
				}
				
				LuaTable userInfo = null;
				if (params[2] != null && params[2] != LuaNil.nil) {
					userInfo = (LuaTable) params[2];
				}
				
				// userInfo may be null here; the wrapper passes it through TableLib.convertToHash
				// before logging.
				ret = logHandledException(logName, exceptionMsg,userInfo);
				break;
			case 9://logNetworkRequest
				// Needs all seven positions even when some are nil: method, url, response time,
				// bytes read, bytes sent, response code and an error table, in that order.
				if (paramLen != 7) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String logMethod = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					logMethod = (String) params[0];
				}
				String url = null;
				if (params[1] != null && params[1] != LuaNil.nil) {
					url = (String) params[1];
				}
				Double responseTime = null;
				if (params[2] != null && params[2] != LuaNil.nil) {
					// The three numeric sizes and times stay as Double here and are narrowed to
					// long, and the response code to int, inside logNetworkRequest.
					responseTime = (Double) params[2];
				}
				Double bytesRead = null;
				if (params[3] != null && params[3] != LuaNil.nil) {
					bytesRead = (Double) params[3];
				}
				Double bytesSent = null;
				if (params[4] != null && params[4] != LuaNil.nil) {
					bytesSent = (Double) params[4];
				}
				Double responseCode = null;
				if (params[5] != null && params[5] != LuaNil.nil) {
					responseCode = (Double) params[5];
				}
				LuaTable error = null;
				if (params[6] != null && params[6] != LuaNil.nil) {
					error = (LuaTable) params[6];
				}
				
				ret = logNetworkRequest(logMethod, url, responseTime, bytesRead, bytesSent, responseCode, error);
				break;
			case 10://didCrashOnLastLoad
				if (paramLen != 0) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				
				ret = didCrashOnLastLoad();
				break;
			case 11://getOptOutStatus
				if (paramLen != 0) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				
				ret = getOptOutStatus();
				break;
			case 12://setOptOutStatus
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				Boolean status = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					// Expects a script boolean, which arrives as Boolean; a number or string in
					// this position fails the cast.
					status = (Boolean) params[0];
				}
				
				ret = setOptOutStatus(status);
				break;
			case 13://setMetadata
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				LuaTable data = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					data = (LuaTable) params[0];
				}
				
				ret = setMetadata(data);
				break;
			case 14://setUsername
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String setUserName = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					setUserName = (String) params[0];
				}
				
				ret = setUsername(setUserName);
				break;
			case 15://enableWithAppID
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String appID = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					appID = (String) params[0];
				}
				
				ret = enableWithAppID(appID);
				break;
			case 16://setAsyncBreadcrumbMode
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				Boolean flag = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					flag = (Boolean) params[0];
				}
				
				ret = setAsyncBreadcrumbMode(flag);
				break;
			case 17://logError
				if (paramLen != 3) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String errorMessage = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					errorMessage = (String) params[0];
				}
				Double code = null;
				if (params[1] != null && params[1] != LuaNil.nil) {
					// The error code arrives as a Double and is truncated to int by logError.
					code = (Double) params[1];
				}
				LuaTable userinfo = null;
				if (params[2] != null && params[2] != LuaNil.nil) {
					userinfo = (LuaTable) params[2];
				}
				
				ret = logError(errorMessage, code, userinfo);
				break;
			case 18://setMaxOfflineCrashReports
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				Double count = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					count = (Double) params[0];
				}
				
				ret = setMaxOfflineCrashReports(count);
				break;
			case 19://getUserUUID
				if (paramLen != 0) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}
				
				ret = getUserUUID();
				break;
			case 20://setValueForKey
				if (paramLen != 2) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String key = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					key = (String) params[0];
				}
				
				String keyValue = null;
				if (params[1] != null && params[1] != LuaNil.nil) {
					keyValue = (String) params[1];
				}
				
				ret = setValueForKey(key, keyValue);
				break;
			case 21://setDidCrashOnLastAppLoadHandler
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				Function callback = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					callback = (Function) params[0];
				}
				
				// Case 21 and case 26 both end in setDidCrashOnLastLoadHandler, so either script
				// name replaces the same stored handler.
				ret = setDidCrashOnLastLoadHandler(callback);
				break;
			case 22://updateLocation
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				LuaTable location = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					location = (LuaTable) params[0];
				}
				
				ret = updateLocation(location);
				break;
			case 23://addBlackListFilter
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String filter = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					filter = (String) params[0];
				}
				
				ret = addBlackListFilter(filter);
				break;
				
			case 24://addQueryPreservingFilter
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String queryFilter = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					queryFilter = (String) params[0];
				}
				
				ret = addQueryPreservingFilter(queryFilter);
				break;
				
			case 25://valueForTransaction
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				String valueName = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					valueName = (String) params[0];
				}
				
				// Case 25 reads through getValueForTransaction, so valueForTransaction and
				// getValueForTransaction return the same result for a given name.
				ret = getValueForTransaction(valueName);
				break;
			case 26://setdidCrashOnLastLoadHandler
				if (paramLen != 1) {
					ret = new Object[] {
							new Double(100.0), "Invalid Params"	};
					return ret;
				}		
				Function callbkFunc = null;
				if (params[0] != null && params[0] != LuaNil.nil) {
					callbkFunc = (Function) params[0];
				}
				
				ret = setDidCrashOnLastLoadHandler(callbkFunc);
				break;
			case 27://maxOfflineCrashReports
				// Unlike every other case there is no count check, so arguments are ignored; the
				// int returned by KonyCrittercism is widened to a Double for the script.
				ret = new Object[] {new Double(KonyCrittercism.maxOfflineCrashReports()), new Double(0)};
				break;
		}
		}catch(Exception e){
			// getMessage() may be null, and this array puts the message on both sides of 101.0, so
			// its layout differs from the two-element success and 100.0 results.
			ret = new Object[] {e.getMessage(), new Double(101.0), e.getMessage()};
			return ret;
		}
		return ret;
	}
	
	/**
	 * Returns the field itself rather than a copy, so the caller sees the same order execute
	 * relies on.
	 */
	public String[] getMethods(){
		return methods;
	}
	
	public String getNameSpace(){
		// Scripts reach every function in methods under this namespace.
		return "apm.crittercism";
	}
	
	/**
	 * Called by case 0 once arguments are unwrapped; the config table is converted to a Hashtable
	 * before KonyCrittercism.init receives it.
	 */
	public final Object[] initialize(String appId, LuaTable config){
		Object[] ret = null;		
		KonyCrittercism.init(appId,TableLib.convertToHash(config));
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] leaveBreadcrumb(String message){
		Object[] ret = null;
		KonyCrittercism.leaveBreadcrumb(message);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] beginTransaction(String name){
		Object[] ret = null;
		KonyCrittercism.beginTransaction(name);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] endTransaction(String name){
		Object[] ret = null;
		KonyCrittercism.endTransaction(name);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] failTransaction(String name){
		Object[] ret = null;
		KonyCrittercism.failTransaction(name);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] setValueForTransaction(String name, Double value){
		Object[] ret = null;
		// intValue() truncates toward zero, so 3.9 is stored as 3 and -3.9 as -3.
		KonyCrittercism.setTransactionValue(name, value.intValue());
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] getValueForTransaction(String name){
		Object[] ret = null;
		// Whatever Double KonyCrittercism returns is placed in the script result as is, ahead of
		// the 0.0 status.
		Double val = KonyCrittercism.getTransactionValue(name);
		ret = new Object[]{val, new Double(0)};
		return ret;
	}
	
	public final Object[] sendAppLoadData(){
		Object[] ret = null;
		KonyCrittercism.sendAppLoadData();
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] logHandledException(String name, String message, LuaTable userInfo){
		Object[] ret = null;
		KonyCrittercism.logHandledException(name, message, TableLib.convertToHash(userInfo));
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] logNetworkRequest(String method, String url, Double responseTime, Double bytesRead, Double bytesSent, Double responseCode, LuaTable error){
		Object[] ret = null;
		// longValue() and intValue() drop fractions, e.g. a response time of 250.7 becomes 250 and
		// a code of 200.0 becomes 200; any of the four numbers being null throws here and surfaces
		// as the 101.0 result.
		KonyCrittercism.logNetworkRequest(method, url, responseTime.longValue(), bytesRead.longValue(), bytesSent.longValue(), responseCode.intValue(), TableLib.convertToHash(error));
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] didCrashOnLastLoad(){
		Object[] ret = null;
		// The primitive result is boxed so the script receives a boolean in the first slot.
		Boolean val = new Boolean(KonyCrittercism.didCrashOnLastLoad());
		ret = new Object[]{val, new Double(0)};
		return ret;
	}
	
	public final Object[] getOptOutStatus(){
		Object[] ret = null;
		Boolean val = new Boolean(KonyCrittercism.getOptOutStatus());
		ret = new Object[]{val, new Double(0)};
		return ret;
	}
	
	public final Object[] setOptOutStatus(Boolean status){
		Object[] ret = null;
		KonyCrittercism.setOptOutStatus(status);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] setMetadata(LuaTable data){
		Object[] ret = null;
		KonyCrittercism.setMetadata(TableLib.convertToHash(data));
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] setUsername(String name){
		Object[] ret = null;
		KonyCrittercism.setUsername(name);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] enableWithAppID(String appId){
		Object[] ret = null;
		KonyCrittercism.enableWithAppID(appId);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] setAsyncBreadcrumbMode(Boolean flag){
		Object[] ret = null;
		KonyCrittercism.setAsyncBreadcrumbMode(flag);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] logError(String name, Double code, LuaTable userInfo){
		Object[] ret = null;
		// code.intValue() throws when code is null, which happens when the script passes nil for
		// it.
		KonyCrittercism.logError(name, code.intValue(), TableLib.convertToHash(userInfo));
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] setMaxOfflineCrashReports(Double count){
		Object[] ret = null;
		// The count is truncated toward zero before being passed on, so 2.5 sets a limit of 2.
		KonyCrittercism.setMaxOfflineCrashReports(count.intValue());
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] getUserUUID(){
		Object[] ret = null;
		String val = KonyCrittercism.getUserUUID();
		ret = new Object[]{val, new Double(0)};
		return ret;
	}
	
	public final Object[] setValueForKey(String key, String value){
		Object[] ret = null;
		KonyCrittercism.setValueForKey(key, value);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	/**
	 * Stores the script Function with KonyCrittercism; both handler names reach this wrapper.
	 */
	public final Object[] setDidCrashOnLastLoadHandler(Function callback){
		Object[] ret = null;
		KonyCrittercism.setDidCrashOnLastLoadHandler(callback);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] updateLocation(LuaTable location){
		Object[] ret = null;
		// The location table is turned into a Hashtable before it reaches
		// KonyCrittercism.updateLocation.
		KonyCrittercism.updateLocation(TableLib.convertToHash(location));
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] addBlackListFilter(String filter){
		Object[] ret = null;
		KonyCrittercism.addBlackListFilter(filter);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}
	
	public final Object[] addQueryPreservingFilter(String filter){
		Object[] ret = null;
		KonyCrittercism.addQueryPreservingFilter(filter);
		ret = new Object[]{LuaNil.nil, new Double(0)};
		return ret;
	}

}
