/*
 * Tests each script-callable method the way the host runs it: the name is resolved to an index in
 * getMethods() and passed to execute. Crittercism is statically mocked with CALLS_REAL_METHODS, so
 * real calls still happen and can be verified or captured. Every test builds the activity first so
 * an application context exists. One static library instance is shared by all tests here and by
 * KonyCrittercismFirstStartTest through the call, table and list helpers. A result is a
 * two-element array: a value (LuaNil.nil when there is none) and 0.0, or error codes on bad
 * arguments. start() enables with the app id and drains the main looper.
 */
package com.wellato.apm.crittercism;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.RETURNS_SELF;
import static org.mockito.Mockito.after;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.crittercism.app.CritterCallback;
import com.crittercism.app.CritterUserData;
import com.crittercism.app.CritterUserDataRequest;
import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.konylabs.android.KonyMain;
import com.konylabs.apm.IKonyAPMProvider;
import com.konylabs.apm.KonyAPM;
import com.konylabs.apm.KonyAPMEvent;
import com.konylabs.vm.Function;
import com.konylabs.vm.LuaNil;
import com.konylabs.vm.LuaTable;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each job through KonyCrittercismLib.execute, as the host runtime calls it. */
@RunWith(RobolectricTestRunner.class)
public class KonyCrittercismLibTest {
	/**
	 * Result of a call with nothing to return: a nil value and status 0.0.
	 */
	static final Object[] OK = {LuaNil.nil, 0.0};
	static final String APP_ID = "0123456789abcdef01234567";

	/**
	 * Static, so every test and the imported helpers share one instance and any state it keeps
	 * between tests.
	 */
	static final KonyCrittercismLib lib = new KonyCrittercismLib();
	/**
	 * Recreated in setUp and closed in tearDown; if it were left open, Mockito would refuse the
	 * next mockStatic on this thread.
	 */
	MockedStatic<Crittercism> crittercism;

	@Before
	public void setUp() {
		// Sets the context that Crittercism.initialize is expected to receive in
		// initializeMatchesConfigKeysIgnoringCaseAndSkipsUnknownOnes.
		Robolectric.buildActivity(KonyMain.class).setup();
		crittercism = mockStatic(Crittercism.class, CALLS_REAL_METHODS);
	}

	@After
	public void tearDown() {
		crittercism.close();
	}

	static Object[] call(String name, Object... args) {
		return lib.execute(Arrays.asList(lib.getMethods()).indexOf(name), args);
	}

	/**
	 * Arguments alternate key and value, so table("a", 1.0) puts a -> 1.0 in the hash part; an odd
	 * count throws ArrayIndexOutOfBoundsException when it reads the missing value.
	 */
	static LuaTable table(Object... keysAndValues) {
		LuaTable table = new LuaTable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			table.map.put(keysAndValues[i], keysAndValues[i + 1]);
		return table;
	}

	/**
	 * Fills only the list part and leaves the hash part empty.
	 */
	static LuaTable list(Object... items) {
		LuaTable table = new LuaTable();
		table.list.addAll(Arrays.asList(items));
		return table;
	}

	static void start() {
		assertArrayEquals(OK, call("enableWithAppID", APP_ID));
		// Runs the queued main-looper tasks so the start has happened before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initializeMatchesConfigKeysIgnoringCaseAndSkipsUnknownOnes() {
		// Key cases differ from each other, and one key is unknown; the test expects the known
		// keys to match whatever their case and the unknown key to be skipped without an error.
		LuaTable config = table("CUSTOMVERSIONNAME", "1.2", "enableLogcatReporting", true,
				"blackListURLPatterns", list("ads.example"), "noSuchKey", "x");
		assertArrayEquals(OK, call("initialize", APP_ID, config));
		// No Crittercism.initialize has happened yet, so the start waits for the main looper.
		crittercism.verify(() -> Crittercism.initialize(any(Context.class), anyString(), any(CrittercismConfig.class)), never());
		shadowOf(Looper.getMainLooper()).idle();

		ArgumentCaptor<CrittercismConfig> captor = ArgumentCaptor.forClass(CrittercismConfig.class);
		crittercism.verify(() -> Crittercism.initialize(eq(KonyMain.getAppContext()), eq(APP_ID), captor.capture()));
		assertEquals("1.2", captor.getValue().getCustomVersionName());
		assertTrue(captor.getValue().isLogcatReportingEnabled());
		assertEquals(Arrays.asList("ads.example"), captor.getValue().getURLBlacklistPatterns());
	}

	@Test
	public void bothStartsRegisterTheListenerOnceAndItTurnsAPMCallsIntoCrittercismCalls() {
		// LuaNil.nil is accepted as the config, unlike a missing second argument, which gives
		// Invalid Params.
		call("initialize", APP_ID, LuaNil.nil);
		start();
		// With a nil config and no filters, both starts use the two-argument initialize, yet only
		// one listener may be registered.
		crittercism.verify(() -> Crittercism.initialize(KonyMain.getAppContext(), APP_ID), times(2));
		assertEquals(1, KonyAPM.getListeners().size());
		IKonyAPMProvider listener = KonyAPM.getListeners().get(0);
		assertTrue(listener instanceof KonyCrittercismListener);

		KonyAPMEvent event = new KonyAPMEvent();
		event.eventType = "touch";
		event.subEventType = "click";
		event.formId = "frmHome";
		event.widgetId = "btnLogin";
		listener.sendEvent(event);
		// The four event fields are joined with colons, in the order type, subtype, form, widget.
		crittercism.verify(() -> Crittercism.leaveBreadcrumb("touch:click:frmHome:btnLogin"));
		listener.setUserId("ann");
		crittercism.verify(() -> Crittercism.setUsername("ann"));
		// The logged exception's message must carry the type as the JSON name and the message as
		// the JSON message.
		listener.reportHandledException("7", "IOError", "disk full", "sector 9");
		ArgumentCaptor<Throwable> captor = ArgumentCaptor.forClass(Throwable.class);
		crittercism.verify(() -> Crittercism.logHandledException(captor.capture()));
		assertTrue(captor.getValue().getMessage().contains("\"name\":\"IOError\",\"message\":\"disk full\""));
		// A null code and null details must still be logged.
		listener.reportHandledException(null, "IOError", "no code", null);
		// times(2) counts this call and the one above; the captor then holds the latest exception.
		crittercism.verify(() -> Crittercism.logHandledException(captor.capture()), times(2));
		assertTrue(captor.getValue().getMessage().contains("\"message\":\"no code\""));
	}

	@Test
	public void breadcrumbsUsernameAndAppLoadReachCrittercism() {
		assertArrayEquals(OK, call("leaveBreadcrumb", "opened cart"));
		crittercism.verify(() -> Crittercism.leaveBreadcrumb("opened cart"));
		assertArrayEquals(OK, call("setUsername", "bob"));
		crittercism.verify(() -> Crittercism.setUsername("bob"));
		assertArrayEquals(OK, call("sendAppLoadData"));
		crittercism.verify(Crittercism::sendAppLoadData);
	}

	@Test
	public void transactionsKeepTheirValueUntilTheyEnd() {
		start();
		assertArrayEquals(OK, call("beginTransaction", "checkout"));
		assertArrayEquals(OK, call("setValueForTransaction", "checkout", 42.9));
		// 42.9 comes back as 42.0, so the stored value is truncated to a whole number.
		assertArrayEquals(new Object[] {42.0, 0.0}, call("getValueForTransaction", "checkout"));
		// valueForTransaction gives the same result as getValueForTransaction.
		assertArrayEquals(new Object[] {42.0, 0.0}, call("valueForTransaction", "checkout"));
		assertArrayEquals(OK, call("endTransaction", "checkout"));
		// After endTransaction the value reads -1.0.
		assertArrayEquals(new Object[] {-1.0, 0.0}, call("getValueForTransaction", "checkout"));
		// A transaction that was never begun is still passed straight to
		// Crittercism.failTransaction.
		assertArrayEquals(OK, call("failTransaction", "login"));
		crittercism.verify(() -> Crittercism.failTransaction("login"));
	}

	@Test
	public void logHandledExceptionSendsJsonWithoutNullParts() throws Exception {
		assertArrayEquals(OK, call("logHandledException", "ParseError", LuaNil.nil, table("line", 3.0)));
		ArgumentCaptor<Throwable> captor = ArgumentCaptor.forClass(Throwable.class);
		crittercism.verify(() -> Crittercism.logHandledException(captor.capture()));
		// The nil second argument leaves its key out entirely, and userInfo's 3.0 is written by
		// org.json as 3.
		assertEquals("{\"name\":\"ParseError\",\"userInfo\":{\"line\":3}}", captor.getValue().getMessage());
	}

	@Test
	public void logNetworkRequestTruncatesNumbersAndSkipsMalformedUrls() throws Exception {
		// Expected truncation: 250.7 arrives as 250L and 404.0 as 404, and the table becomes the
		// JSON message of the exception passed along.
		assertArrayEquals(OK, call("logNetworkRequest", "GET", "https://example.com/a", 250.7, 10.0, 20.0, 404.0,
				table("reason", "gone")));
		ArgumentCaptor<Exception> captor = ArgumentCaptor.forClass(Exception.class);
		crittercism.verify(() -> Crittercism.logNetworkRequest(eq("GET"), eq(new URL("https://example.com/a")),
				eq(250L), eq(10L), eq(20L), eq(404), captor.capture()));
		assertEquals("{\"reason\":\"gone\"}", captor.getValue().getMessage());

		// A string that is not a URL still returns OK; the verify below uses the default times(1)
		// across both calls, so it proves that only the first request was logged.
		assertArrayEquals(OK, call("logNetworkRequest", "GET", "not a url", 1.0, 1.0, 1.0, 200.0, LuaNil.nil));
		crittercism.verify(() -> Crittercism.logNetworkRequest(anyString(), any(), anyLong(), anyLong(), anyLong(),
				anyInt(), any()));
	}

	@Test
	public void crashAndOptOutStatusComeBackAsBooleans() {
		start();
		// A fresh start with no earlier crash is expected to give false.
		assertArrayEquals(new Object[] {false, 0.0}, call("didCrashOnLastLoad"));
		assertArrayEquals(OK, call("setOptOutStatus", true));
		crittercism.verify(() -> Crittercism.setOptOutStatus(true));
		// Only the type is asserted, because the value is whatever the real getOptOutStatus
		// returns.
		Object[] status = call("getOptOutStatus");
		assertTrue(status[0] instanceof Boolean);
		crittercism.verify(Crittercism::getOptOutStatus);
	}

	@Test
	public void setMetadataSendsEveryKeyAndNothingForNil() throws Exception {
		assertArrayEquals(OK, call("setMetadata", table("plan", "gold", "seats", 4.0)));
		ArgumentCaptor<JSONObject> captor = ArgumentCaptor.forClass(JSONObject.class);
		crittercism.verify(() -> Crittercism.setMetadata(captor.capture()));
		assertEquals("gold", captor.getValue().getString("plan"));
		assertEquals(4.0, captor.getValue().getDouble("seats"), 0);
		// A length of 2 shows that no keys beyond the two given were added.
		assertEquals(2, captor.getValue().length());

		assertArrayEquals(OK, call("setMetadata", LuaNil.nil));
		// The default times(1) still covers only the first call, so the nil table must not call
		// setMetadata.
		crittercism.verify(() -> Crittercism.setMetadata(any()));
	}

	@Test
	public void updateLocationCopiesOnlyTheKeysGiven() {
		// 1.5E12 milliseconds should become a time of 1500000000000; altitude and accuracy are
		// absent from the table, so the Location must not report having them.
		assertArrayEquals(OK, call("updateLocation", table("latitude", 52.5, "longitude", 13.4, "speed", 3.5, "timestamp", 1.5E12)));
		ArgumentCaptor<Location> captor = ArgumentCaptor.forClass(Location.class);
		crittercism.verify(() -> Crittercism.updateLocation(captor.capture()));
		Location location = captor.getValue();
		assertEquals(52.5, location.getLatitude(), 0);
		assertEquals(13.4, location.getLongitude(), 0);
		assertEquals(1500000000000L, location.getTime());
		assertFalse(location.hasAltitude());
		assertFalse(location.hasAccuracy());
		assertEquals(3.5f, location.getSpeed(), 0);
	}

	@Test
	public void asyncBreadcrumbsReachCrittercismOffTheCallersThreadInOrder() throws Exception {
		// Written on the breadcrumb thread and read here, so the list must be thread-safe.
		List<String> seen = new CopyOnWriteArrayList<String>();
		// Holds the worker thread's static mock so that the same thread can close it later.
		AtomicReference<MockedStatic<Crittercism>> worker = new AtomicReference<MockedStatic<Crittercism>>();
		// Static mocks are per thread: the breadcrumb thread gets one of its own.
		KonyCrittercism.breadcrumbExecutor.submit(() -> {
			worker.set(mockStatic(Crittercism.class, CALLS_REAL_METHODS));
			worker.get().when(() -> Crittercism.leaveBreadcrumb(anyString())).thenAnswer(invocation -> {
				seen.add(invocation.getArgument(0));
				// Records the breadcrumb and then still runs the real one.
				return invocation.callRealMethod();
			});
		}).get();
		call("setAsyncBreadcrumbMode", true);
		for (String breadcrumb : new String[] {"a", "b", "c", "d"})
			call("leaveBreadcrumb", breadcrumb);
		call("setAsyncBreadcrumbMode", false);
		// The close runs on the worker, because a static mock can only be deregistered on the
		// thread that registered it.
		KonyCrittercism.breadcrumbExecutor.submit(() -> worker.get().close()).get();
		assertEquals(Arrays.asList("a", "b", "c", "d"), seen);
		// This thread's mock saw no breadcrumb, so none ran on the caller's thread.
		crittercism.verify(() -> Crittercism.leaveBreadcrumb(any()), never());
	}

	@Test
	public void logErrorSendsNameCodeAndUserInfoAsJson() {
		assertArrayEquals(OK, call("logError", "Timeout", 7.9, table("host", "api")));
		ArgumentCaptor<Throwable> captor = ArgumentCaptor.forClass(Throwable.class);
		crittercism.verify(() -> Crittercism.logHandledException(captor.capture()));
		// 7.9 is sent as code 7, between the name and userInfo.
		assertEquals("{\"name\":\"Timeout\",\"code\":7,\"userInfo\":{\"host\":\"api\"}}", captor.getValue().getMessage());
	}

	@Test
	public void maxOfflineCrashReportsGivesWhatWasLastSet() {
		assertArrayEquals(OK, call("setMaxOfflineCrashReports", 5.8));
		// 5.8 reads back as 5.0.
		assertArrayEquals(new Object[] {5.0, 0.0}, call("maxOfflineCrashReports"));
	}

	@Test
	public void getUserUUIDGivesCrittercismsUUID() {
		start();
		Object[] uuid = call("getUserUUID");
		// Only a non-empty string is checked, because the value comes from the real Crittercism.
		assertTrue(uuid[0] instanceof String && !((String) uuid[0]).isEmpty());
		assertEquals(0.0, uuid[1]);
	}

	@Test
	public void setValueForKeySetsThatKeyAsMetadata() throws Exception {
		assertArrayEquals(OK, call("setValueForKey", "plan", "gold"));
		ArgumentCaptor<JSONObject> captor = ArgumentCaptor.forClass(JSONObject.class);
		crittercism.verify(() -> Crittercism.setMetadata(captor.capture()));
		// The JSON holds that one key and nothing else.
		assertEquals("{\"plan\":\"gold\"}", captor.getValue().toString());
	}

	@Test
	public void crashHandlerAsksAfterTheStartAndRunsOnlyWhenTheLastLoadCrashed() {
		Function handler = mock(Function.class);
		List<CritterCallback> callbacks = new ArrayList<CritterCallback>();
		// RETURNS_SELF makes chained builder calls return the same mock; each constructor's first
		// argument, the callback, is kept so the test can invoke it by hand.
		try (MockedConstruction<CritterUserDataRequest> requests = mockConstruction(CritterUserDataRequest.class,
				withSettings().defaultAnswer(RETURNS_SELF), (request, context) -> {
					callbacks.add((CritterCallback) context.arguments().get(0));
					// Verifying inside makeRequest throws if Crittercism.initialize has not run
					// yet, so a request made before the start is caught.
					doAnswer(invocation -> {
						crittercism.verify(() -> Crittercism.initialize(any(Context.class), eq(APP_ID)));
						return null;
					}).when(request).makeRequest();
				})) {
			call("enableWithAppID", APP_ID);
			// The handler is set under both method names, and each is expected to build its own
			// request.
			assertArrayEquals(OK, call("setDidCrashOnLastAppLoadHandler", handler));
			assertArrayEquals(OK, call("setdidCrashOnLastLoadHandler", handler));
			// Requests are expected only after the looper has run the start.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, requests.constructed().size());
			for (CritterUserDataRequest request : requests.constructed()) {
				verify(request).requestDidCrashOnLastLoad();
				verify(request).makeRequest();
			}
		}
		CritterUserData crashed = mock(CritterUserData.class);
		when(crashed.crashedOnLastLoad()).thenReturn(true);
		// A plain mock's crashedOnLastLoad gives false, so the handler must not run; the second
		// callback gets true and must run it exactly once.
		callbacks.get(0).onCritterDataReceived(mock(CritterUserData.class));
		verify(handler, never()).execute(any());
		callbacks.get(1).onCritterDataReceived(crashed);
		verify(handler).execute(any());
	}

	@Test
	public void crashHandlerIsNotCalledWhenTheLastLoadDidNotCrash() {
		Function handler = mock(Function.class);
		call("enableWithAppID", APP_ID);
		call("setDidCrashOnLastAppLoadHandler", handler);
		shadowOf(Looper.getMainLooper()).idle();
		// after(1000).never() waits the full second before checking, so a late call from another
		// thread is also caught.
		verify(handler, after(1000).never()).execute(any());
	}

	@Test
	public void wrongArgumentsComeBackAsErrorCodes() {
		// No argument gives error code 100.0 followed by the message Invalid Params.
		assertArrayEquals(new Object[] {100.0, "Invalid Params"}, call("leaveBreadcrumb"));
		assertArrayEquals(new Object[] {100.0, "Invalid Params"}, call("initialize", APP_ID));
		// A nil where a number is expected and a number where a string is expected both put 101.0
		// in the second slot.
		assertEquals(101.0, call("setValueForTransaction", "checkout", LuaNil.nil)[1]);
		assertEquals(101.0, call("leaveBreadcrumb", 3.0)[1]);
		// The rejected breadcrumbs never reached Crittercism.
		crittercism.verify(() -> Crittercism.leaveBreadcrumb(any()), never());
	}
}
