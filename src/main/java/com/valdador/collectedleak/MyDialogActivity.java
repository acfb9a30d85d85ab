/*
 * Lets the user pick a province, city and district on three linked wheels and returns the choice
 * as one comma-joined string. loadRegions reads the asset once into the nested map regions. The
 * province list never changes after that. When onChanged reports a move on a higher wheel,
 * updateCities and updateDistricts rebuild the lists and adapters of the wheels below it. The
 * lists provinces, cities and districts mirror what each wheel shows, so the confirm button can
 * index them with each wheel's current item.
 */
package com.valdador.collectedleak;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdador.collectedleak.adapter.WheelViewAdapter;
import com.valdador.collectedleak.view.OnWheelChangedListener;
import com.valdador.collectedleak.view.WheelView;

/**
 * The district picker: three wheels (province, city, district) filled from the assets file
 * district.txt ("province,city,district" a line). Returns extra "district" = "province,city,district".
 */
public class MyDialogActivity extends Activity implements OnWheelChangedListener {
	/** province -> city -> districts, in file order */
	private final Map<String, Map<String, List<String>>> regions = new LinkedHashMap<String, Map<String, List<String>>>();
	/**
	 * Bound in onCreate; onChanged tells the wheels apart by object identity.
	 */
	private WheelView mProvince, mCity, mDistrict;
	/**
	 * The list shown on each wheel: cities is a fresh copy of map keys on each change, while
	 * districts is the map's own list, not a copy.
	 */
	private List<String> provinces, cities, districts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.district_dialog);
		// Must run before the wheels are filled, because the province list and the first
		// updateCities read from regions.
		loadRegions();
		mProvince = (WheelView) findViewById(R.id.id_province);
		mCity = (WheelView) findViewById(R.id.id_city);
		mDistrict = (WheelView) findViewById(R.id.id_district);
		// Provinces in file order; wheel item i shows provinces.get(i).
		provinces = new ArrayList<String>(regions.keySet());
		mProvince.setViewAdapter(new TextWheelAdapter(provinces));
		// Only the province and city wheels are listened to, because moving the district wheel
		// changes nothing below it.
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		// Fills the city and district wheels for the initial province item.
		updateCities();
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Example: with wheel items 1, 0 and 2 the extra is provinces[1] + "," + cities[0]
				// + "," + districts[2].
				data.putExtra("district", provinces.get(mProvince.getCurrentItem()) + ","
						+ cities.get(mCity.getCurrentItem()) + "," + districts.get(mDistrict.getCurrentItem()));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void loadRegions() {
		try {
			// Each line must hold at least three comma-separated fields, or p[1] or p[2] throws
			// ArrayIndexOutOfBoundsException; fields after the third are ignored.
			BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open("district.txt"), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				// Example: "A,B,C" adds district C under city B of province A; a later "A,B,D"
				// appends D to the same list, and a repeated line adds its district a second time.
				String[] p = line.trim().split(",");
				if (!regions.containsKey(p[0])) {
					regions.put(p[0], new LinkedHashMap<String, List<String>>());
				}
				Map<String, List<String>> cityMap = regions.get(p[0]);
				if (!cityMap.containsKey(p[1])) {
					cityMap.put(p[1], new ArrayList<String>());
				}
				cityMap.get(p[1]).add(p[2]);
			}
			in.close();
		} catch (IOException e) {
			// A missing or unreadable asset aborts onCreate, since the wheels have no data without
			// it.
			throw new IllegalStateException("district.txt", e);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mProvince) {
			// Rebuilding the cities also rebuilds the districts, so one call covers both lower
			// wheels.
			updateCities();
		} else if (wheel == mCity) {
			updateDistricts();
		}
	}

	private void updateCities() {
		// Keys of the chosen province's city map, in file order.
		cities = new ArrayList<String>(regions.get(provinces.get(mProvince.getCurrentItem())).keySet());
		mCity.setViewAdapter(new TextWheelAdapter(cities));
		// Goes back to the first city so the index stays valid for the new, possibly shorter list.
		mCity.setCurrentItem(0);
		// updateDistricts reads mCity's current item, so it has to come after the reset above.
		updateDistricts();
	}

	private void updateDistricts() {
		// Looks up through both map levels using the current province and city indices.
		districts = regions.get(provinces.get(mProvince.getCurrentItem())).get(cities.get(mCity.getCurrentItem()));
		mDistrict.setViewAdapter(new TextWheelAdapter(districts));
		mDistrict.setCurrentItem(0);
	}

	/** One line of text a wheel item. */
	private static class TextWheelAdapter implements WheelViewAdapter {
		/**
		 * Held as given; the wheels get a new adapter for each list instead of the list being
		 * edited in place.
		 */
		private final List<String> items;

		TextWheelAdapter(List<String> items) {
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// Gets a styled, blank view (recycled or new), then sets this item's text.
			TextView view = (TextView) getEmptyItem(convertView, parent);
			view.setText(items.get(index));
			return view;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// Reuses convertView only when it is a TextView; otherwise builds a new one with the
			// parent's context.
			TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
			// Clears text left from earlier use, so an empty item really shows blank.
			view.setText("");
			view.setGravity(Gravity.CENTER);
			view.setTextSize(16);
			view.setTextColor(0xFF333333);
			// setPadding takes raw pixels, not dp.
			view.setPadding(0, 12, 0, 12);
			return view;
		}

		/** The items never change: each wheel gets a new adapter instead. */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
