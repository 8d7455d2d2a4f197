/*
 * Tests the picture selection grid. Every picture starts marked, each tap toggles a picture's
 * mark, and back saves the marked indices under the "girls" key, which the engine then picks from.
 * The second test starts from a stored "1,3" and unmarks both. Back then shows a warning toast,
 * keeps "1,3" and still finishes the activity. Cells are reached by child position, so all five
 * must be laid out at once.
 */
package bighead.wallpaper.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.elrimex.katong.miqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChooseGirlActivityTest extends EngineTestBase {
	private ChooseGirlActivity activity;
	private GridView grid;

	private void open() {
		activity = Robolectric.buildActivity(ChooseGirlActivity.class).setup().get();
		// Opens a fresh activity taken through setup and caches its grid, which the later helpers
		// read.
		grid = (GridView) activity.findViewById(R.id.gridView1);
	}

	private void tap(int position) {
		// Clicks the cell view at position, passing position as the item id as well.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private int mark(int position) {
		// Reads the visibility of the cell's mark view: VISIBLE means that picture is selected,
		// INVISIBLE means it is not.
		return grid.getChildAt(position).findViewById(R.id.imageView2).getVisibility();
	}

	@Test
	public void gridShowsEveryPictureAndBackSavesTheTappedSelectionForTheEngine() throws Exception {
		Wallpaper service = startService();
		WallpaperService.Engine engine = createEngine(service, false);
		open();
		assertEquals(5, grid.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(View.VISIBLE, mark(i));
		}
		// Cells are 320 / 4 = 80 px pictures: the 240x400 picture is halved.
		ImageView picture = (ImageView) grid.getChildAt(0).findViewById(R.id.imageView1);
		assertEquals(120, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

		for (int i = 0; i < 4; i++) {
			tap(i);
		}
		// Four taps unmark pictures 0 to 3, leaving only picture 4 marked.
		assertEquals(View.INVISIBLE, mark(0));
		// Two taps on picture 4 unmark it and mark it again, so it ends up selected.
		tap(4);
		tap(4);
		assertEquals(View.VISIBLE, mark(4));
		activity.onBackPressed();
		// The selection is saved as comma-separated indices, so a single picture 4 is stored as
		// "4".
		assertEquals("4", prefs().getString("girls", null));
		assertTrue(activity.isFinishing());

		// The engine picks from the new selection when the wallpaper next hides.
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		assertEquals(4, girlIndex(engine));
		// A turn of the screen decodes the one picture again to cover 800x400.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 400);
		// mBitmap is a static field of Wallpaper, which is why get is passed a null target.
		assertEquals(800, ((Bitmap) get(Wallpaper.class, null, "mBitmap")).getWidth());
	}

	@Test
	public void nothingSelectedWarnsAndKeepsTheStoredSelection() {
		// The value is stored before the activity opens, so the grid starts with only pictures 1
		// and 3 marked.
		prefs().edit().putString("girls", "1,3").commit();
		open();
		assertEquals(View.INVISIBLE, mark(0));
		assertEquals(View.VISIBLE, mark(1));
		tap(1);
		tap(3);
		// Every mark is now cleared, so back must warn, leave the stored value and still finish.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.warning_nothing_selected),
				ShadowToast.getTextOfLatestToast());
		assertEquals("1,3", prefs().getString("girls", null));
		assertTrue(activity.isFinishing());
	}
}
