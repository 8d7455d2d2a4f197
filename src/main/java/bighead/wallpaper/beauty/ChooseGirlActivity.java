/*
 * Shows a grid of bundled girl images that the user can tap to select or deselect, and saves the
 * choice when the user leaves with Back. The `ResItem` list loaded from `Backgrounds` holds each
 * image's `isSelected` flag, which both the click listener and the adapter read, so each cell's
 * mark matches the list. On Back, the selected indexes are stored under "girls" in the "wallpaper"
 * preferences. If nothing is selected, a warning is shown and the stored value stays unchanged.
 */
package bighead.wallpaper.beauty;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bighead.wallpaper.data.Backgrounds;
import bighead.wallpaper.data.ResItem;

import cn.elrimex.katong.miqi.R;
import cn.elrimex.utils.BitmapUtils;
import cn.elrimex.utils.StoreUtils;

import java.util.List;

public class ChooseGirlActivity extends Activity {

	private List<ResItem> items;
	private GridView mGridView;

	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Screen width in pixels, used to size the grid cells.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		items = Backgrounds.loadGirlArrayList(this);

		setContentView(R.layout.choose_girl);

		mGridView = (GridView) findViewById(R.id.gridView1);
		mGridView.setAdapter(new MyImageAdapter());
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the flag and updates the mark on the clicked view directly, so no adapter
				// refresh is needed.
				items.get(position).isSelected = !items.get(position).isSelected;
				View markView = view.findViewById(R.id.imageView2);
				if (items.get(position).isSelected)
					markView.setVisibility(View.VISIBLE);
				else
					markView.setVisibility(View.INVISIBLE);
			}

		});
	}

	class MyImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout;
			// Reuses a recycled cell when one is offered; otherwise inflates a new one.
			if (convertView == null) {
				layout = (RelativeLayout) LayoutInflater.from(
						ChooseGirlActivity.this).inflate(
						R.layout.choose_girl_item, null);
			} else {
				layout = (RelativeLayout) convertView;
			}
			ImageView imageView = (ImageView) layout
					.findViewById(R.id.imageView1);
			// Resource URI built from the package name and the id `Backgrounds` gives for this
			// position.
			Uri girlUri = Uri.parse("android.resource://" + getPackageName()
					+ "/" + Backgrounds.getGirlResId(position));
			// Each cell is a third of the width less 10 px; on a 720 px screen that is 230 px,
			// while the bitmap is requested at a quarter, 180 px.
			imageView
					.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 3 - 10,
							screenWidth / 3 - 10));
			imageView.setImageBitmap(BitmapUtils.getBitmap(
					ChooseGirlActivity.this, girlUri, screenWidth / 4,
					screenWidth / 4));

			// Both branches set visibility, because a recycled cell may still show the previous
			// item's mark.
			View markView = layout.findViewById(R.id.imageView2);
			if (items.get(position).isSelected)
				markView.setVisibility(View.VISIBLE);
			else
				markView.setVisibility(View.INVISIBLE);

			return layout;
		}

	}

	@Override
	public void onBackPressed() {

		SharedPreferences pref = getSharedPreferences("wallpaper",
				MODE_PRIVATE);
		List<Integer> selectedGirlIndexArray = Backgrounds
				.selectedGirlIndexes(items);
		// With an empty selection the warning is shown and nothing is saved.
		if (selectedGirlIndexArray.size() == 0) {
			Toast.makeText(ChooseGirlActivity.this,
					R.string.warning_nothing_selected,
					Toast.LENGTH_SHORT).show();
		} else {
			StoreUtils.saveIntArray(pref, "girls",
					selectedGirlIndexArray);
		}

		// Runs in every case, so the screen closes even after the warning.
		super.onBackPressed();
	}
}
