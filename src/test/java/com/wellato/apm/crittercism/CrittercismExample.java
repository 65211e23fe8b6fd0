/*
 * Drives the library as a script would and prints each call's result instead of asserting on it.
 * Each call turns a method name into its index in getMethods() and passes that index and the
 * arguments to execute. The run builds the activity first so an application context exists, then
 * initializes and drains the main looper. It then exercises breadcrumbs, a transaction, username
 * and crash status, and two calls that the library tests expect to return error codes (a nil
 * value, and no argument). Last, it hands one event to every registered APM listener.
 */
package com.wellato.apm.crittercism;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.konylabs.android.KonyMain;
import com.konylabs.apm.IKonyAPMProvider;
import com.konylabs.apm.KonyAPM;
import com.konylabs.apm.KonyAPMEvent;
import com.konylabs.vm.LuaNil;
import com.konylabs.vm.LuaTable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the host runtime's part: starts KonyMain, loads the library and runs script calls
 * apm.crittercism.NAME(args) by name. Run it with: mvn -q test -Dtest=CrittercismExample
 */
@RunWith(RobolectricTestRunner.class)
public class CrittercismExample {
	KonyCrittercismLib lib = new KonyCrittercismLib();

	Object[] call(String name, Object... args) {
		// indexOf gives -1 for a name not in getMethods(), so a misspelt name reaches execute as
		// index -1 and does not fail here.
		Object[] ret = lib.execute(Arrays.asList(lib.getMethods()).indexOf(name), args);
		System.out.println(lib.getNameSpace() + "." + name + Arrays.toString(args) + " -> " + Arrays.toString(ret));
		return ret;
	}

	@Test
	public void run() {
		Robolectric.buildActivity(KonyMain.class).setup();
		LuaTable config = new LuaTable();
		config.map.put("customVersionName", "1.0-example");
		call("initialize", "0123456789abcdef01234567", config);
		// The library tests expect Crittercism.initialize to run only once the main looper is
		// idled, so the calls below would otherwise come before the start.
		shadowOf(Looper.getMainLooper()).idle();

		call("leaveBreadcrumb", "example started");
		call("beginTransaction", "checkout");
		call("setValueForTransaction", "checkout", 42.0);
		call("getValueForTransaction", "checkout");
		call("endTransaction", "checkout");
		call("setUsername", "ann");
		call("didCrashOnLastLoad");
		call("setValueForTransaction", "checkout", LuaNil.nil);
		call("leaveBreadcrumb");

		KonyAPMEvent event = new KonyAPMEvent();
		event.eventType = "touch";
		event.subEventType = "click";
		event.formId = "frmHome";
		event.widgetId = "btnLogin";
		for (IKonyAPMProvider listener : KonyAPM.getListeners()) {
			listener.sendEvent(event);
			System.out.println("APM event handed to " + listener.getClass().getSimpleName());
		}
	}
}
