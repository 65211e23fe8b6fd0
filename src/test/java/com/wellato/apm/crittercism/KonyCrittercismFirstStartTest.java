/*
 * Checks behaviour before any start and across two starts. It is kept in a class of its own so no
 * earlier test has already started Crittercism. getUserUUID is called with nothing started. Then
 * URL filters are added, followed by initialize with a config blacklist and enableWithAppID. The
 * configs captured from both Crittercism.initialize calls show how the added filters and the
 * config table combine. It borrows the shared helpers and library instance of
 * KonyCrittercismLibTest.
 */
package com.wellato.apm.crittercism;

import static com.wellato.apm.crittercism.KonyCrittercismLibTest.APP_ID;
import static com.wellato.apm.crittercism.KonyCrittercismLibTest.call;
import static com.wellato.apm.crittercism.KonyCrittercismLibTest.list;
import static com.wellato.apm.crittercism.KonyCrittercismLibTest.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.konylabs.android.KonyMain;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What holds before Crittercism has started, and then at its starts: a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class KonyCrittercismFirstStartTest {
	@Test(timeout = 10000)
	public void getUserUUIDBeforeStartIsNullAndFiltersReachTheConfigAtBothStarts() {
		Robolectric.buildActivity(KonyMain.class).setup();
		// With nothing started the expected result is a null value with status 0.0, not an error
		// code.
		assertArrayEquals(new Object[] {null, 0.0}, call("getUserUUID"));

		// CALLS_REAL_METHODS keeps real Crittercism running while calls are recorded; the static
		// mock covers only this thread and is closed when the try block ends.
		try (MockedStatic<Crittercism> crittercism = mockStatic(Crittercism.class, CALLS_REAL_METHODS)) {
			// Both filters are added before any start, so each start has to pick them up.
			call("addBlackListFilter", "ads.example");
			call("addQueryPreservingFilter", "search.example");
			call("initialize", APP_ID, table("blackListURLPatterns", list("cdn.example")));
			call("enableWithAppID", APP_ID);
			shadowOf(Looper.getMainLooper()).idle();

			ArgumentCaptor<CrittercismConfig> captor = ArgumentCaptor.forClass(CrittercismConfig.class);
			// times(2) counts the initialize start and the enableWithAppID start; the captor keeps
			// both configs in call order.
			crittercism.verify(() -> Crittercism.initialize(any(Context.class), eq(APP_ID), captor.capture()), times(2));
			List<CrittercismConfig> configs = captor.getAllValues();
			// The first start lists the config table's pattern first, then the filter added
			// earlier through addBlackListFilter.
			assertEquals(Arrays.asList("cdn.example", "ads.example"), configs.get(0).getURLBlacklistPatterns());
			// enableWithAppID was given no config table, so only the added filter remains.
			assertEquals(Arrays.asList("ads.example"), configs.get(1).getURLBlacklistPatterns());
			for (CrittercismConfig config : configs)
				assertEquals(Arrays.asList("search.example"), config.getPreserveQueryStringPatterns());
		}
	}
}
