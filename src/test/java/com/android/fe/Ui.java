package com.android.fe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.fe.data.Constants;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/** Test helpers: wait on background work through the main looper; find code-built views. */
public final class Ui {
	/** How many requests the server logged for path whose params hold name=value (any, for a null name). */
	public static int logged(String path, String name, String value) throws Exception {
		InputStream in = new URL(Constants.SERVER_URL + "/log").openStream();
		JSONArray log = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		int count = 0;
		for (int i = 0; i < log.length(); i++) {
			JSONObject params = log.getJSONObject(i).optJSONObject("params");
			if (path.equals(log.getJSONObject(i).getString("path")) && (name == null
					|| params != null && value.equals(params.optString(name)))) {
				count++;
			}
		}
		return count;
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** The first visible TextView (or Button) under root whose text starts with the prefix. */
	public static TextView text(View root, String prefix) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView
				&& ((TextView) root).getText().toString().startsWith(prefix)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), prefix);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view under root of the class. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
