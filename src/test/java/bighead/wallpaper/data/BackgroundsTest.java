/*
 * Checks how Backgrounds steps through the picture indexes selected in the "girls" preference, a
 * comma-separated list that init reads.
 */
package bighead.wallpaper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import cn.elrimex.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BackgroundsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	/**
	 * Writes the selection and re-runs init, so each test sees only the indexes it wrote.
	 */
	private void select(String girls) {
		app.getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit()
				.putString("girls", girls).commit();
		Backgrounds.init(app);
	}

	@Test
	public void stepsThroughSelectedIndexesWrappingAtTheEnds() {
		select("1,3,4");
		// With 1,3,4 selected, each step moves to the next or previous selected index and wraps at
		// the ends: the next of 4 is 1, and the previous of 1 is 4.
		assertEquals(3, Backgrounds.getNextIndex(1));
		assertEquals(1, Backgrounds.getNextIndex(4));
		assertEquals(1, Backgrounds.getPreIndex(3));
		assertEquals(4, Backgrounds.getPreIndex(1));
		// Before any picture (-1) the first or the last one.
		assertEquals(1, Backgrounds.getNextIndex(-1));
		assertEquals(4, Backgrounds.getPreIndex(-1));
	}

	@Test
	public void randomPickIsAnotherSelectedIndexUnlessOnlyOne() {
		select("1,3,4");
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 60; i++) {
			// Sixty picks from index 3 only ever yield 1 or 4, never the current index. With a
			// single index selected, the pick stays on it.
			seen.add(Backgrounds.getNextRandomIndex(3));
		}
		assertEquals(2, seen.size());
		assertTrue(seen.contains(1) && seen.contains(4));
		select("2");
		assertEquals(2, Backgrounds.getNextRandomIndex(2));
	}
}
