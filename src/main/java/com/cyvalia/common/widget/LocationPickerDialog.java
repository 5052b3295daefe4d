/*
 * Presents two wheels for picking a province and then a city, filled from the Provinces.xml and
 * Cities.xml assets parsed with dom4j. Provinces are kept in document order, and cities are
 * grouped in a map keyed by their province ID. mCityList holds the current province's cities as
 * the city wheel's data. Selecting a province calls updateCityList, which refills mCityList and
 * resets the city wheel. onStop drops all parsed data and onStart reads it again when the province
 * list is empty. Confirm reports the selected province and city names.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.widget.wheelview.OnWheelChangedListener;
import com.cyvalia.common.widget.wheelview.OnWheelScrollListener;
import com.cyvalia.common.widget.wheelview.WheelView;
import com.cyvalia.common.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LocationPickerDialog extends AbsPickerDialog {

	/**
	 * The id is what City.pid refers to; both are read as XML attribute strings.
	 */
	private class Province {
		public String id;
		public String name;
	}

	private class City {
		public String name;
		public String pid;
	}

	public interface OnPickListener {
		public void onPick(String province, String city);
	}

	private WheelView wvProvince;
	private WheelView wvCity;

	private ArrayList<Province> provinceList = new ArrayList<LocationPickerDialog.Province>();
	/**
	 * The key is a province ID; each list keeps its cities in the order they appear in Cities.xml.
	 */
	private HashMap<String, ArrayList<City>> cityMap = new HashMap<String, ArrayList<City>>();
	/**
	 * The city wheel's data; updateCityList refills this same list rather than replacing it.
	 */
	private ArrayList<City> mCityList = new ArrayList<LocationPickerDialog.City>();

	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;

	private boolean isProvinceScrolling;
	private boolean isCityScrolling;

	/**
	 * Indices into provinceList and mCityList, which the adapters also use to highlight the
	 * selected row.
	 */
	private int selectedProvinceIndex;
	private int selectedCityIndex;

	private OnPickListener onPickListener;

	public LocationPickerDialog(Context context) {
		super(context);
		// 获取省列表
		readProvinceList();
		// 获取省市映射列表
		if (readCityMap()) {
			// Seeds the city list with the first province's cities so the city wheel has data
			// before any province is chosen.
			mCityList.addAll(cityMap.get(provinceList.get(0).id));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only true after onStop has cleared the data. mCityList is filled before updateCityList
		// is called, because that method returns early while the list is empty.
		if (provinceList.isEmpty()) {
			readProvinceList();
			if (readCityMap()) {
				mCityList.addAll(cityMap.get(provinceList.get(0).id));
				updateCityList();
			}
			provinceAdapter.notifyDataSetChange();
		}
		wvProvince.setCurrentItem(8);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Releases the parsed data; it is loaded again in onStart.
		provinceList.clear();
		// Each city list is emptied before the map itself is cleared.
		Iterator<String> iter = cityMap.keySet().iterator();
		while (iter.hasNext()) {
			cityMap.get(iter.next()).clear();
		}
		cityMap.clear();
		mCityList.clear();
	}

	@Override
	protected View onCreateView(Context context) {
		View root = LayoutInflater.from(context).inflate(
				R.layout.location_picker_dialog, null);
		root.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel();
					}
				});
		root.findViewById(R.id.tv_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onPickListener != null) {
							// Names are looked up through the tracked indices, not read from the
							// wheels.
							onPickListener.onPick(provinceList
									.get(selectedProvinceIndex).name,
									mCityList.get(selectedCityIndex).name);
						}
						dismiss();
					}
				});
		wvProvince = (WheelView) root.findViewById(R.id.wv_province);
		wvProvince.setVisibleItems(5);
		provinceAdapter = new ProvinceAdapter(context);
		wvProvince.setAdapter(provinceAdapter);
		wvProvince.setOnScrollListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isProvinceScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isProvinceScrolling = false;
				selectedProvinceIndex = wvProvince.getCurrentItem();
				provinceAdapter.notifyDataSetChange();
				updateCityList();
			}
		});
		wvProvince.setOnWheelChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Handles changes reported while no scroll is running; a scroll is handled once,
				// in the finished callback.
				if (!isProvinceScrolling) {
					selectedProvinceIndex = newValue;
					provinceAdapter.notifyDataSetChange();
					updateCityList();
				}
			}
		});
		wvCity = (WheelView) root.findViewById(R.id.wv_city);
		wvCity.setVisibleItems(5);
		cityAdapter = new CityAdapter(context);
		wvCity.setAdapter(cityAdapter);
		wvCity.setOnScrollListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isCityScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isCityScrolling = false;
				selectedCityIndex = wvCity.getCurrentItem();
				cityAdapter.notifyDataSetChange();
			}
		});
		wvCity.setOnWheelChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!isCityScrolling) {
					selectedCityIndex = newValue;
					cityAdapter.notifyDataSetChange();
				}
			}
		});
		return root;
	}

	public void setOnPickListener(OnPickListener listener) {
		this.onPickListener = listener;
	}

	/**
	 * Does nothing before any data is loaded. Otherwise it copies the selected province's cities
	 * into mCityList, gives the wheel a new adapter over that list and returns the city wheel to
	 * its first item.
	 */
	private void updateCityList() {
		if (mCityList.isEmpty() || cityMap.isEmpty()) {
			return;
		}
		mCityList.clear();
		mCityList.addAll(cityMap.get(provinceList.get(selectedProvinceIndex).id));
		cityAdapter = new CityAdapter(context);
		wvCity.setAdapter(cityAdapter);
		wvCity.setCurrentItem(0, true);
	}

	/**
	 * Appends one Province per child of the root element, taking the ID attribute and the element
	 * text. It adds to any existing entries, so the list must be empty first to avoid duplicates.
	 * Returns false only when the asset could not be read or parsed.
	 */
	private boolean readProvinceList() {
		boolean result = false;
		ArrayList<Province> list = new ArrayList<LocationPickerDialog.Province>();
		Document doc = getXmlDocFromAssets("Provinces.xml");
		if (doc != null) {
			Element root = doc.getRootElement();
			Province province;
			for (Iterator iter = root.elementIterator(); iter.hasNext();) {
				Element element = (Element) iter.next();
				province = new Province();
				province.id = element.attributeValue("ID");
				province.name = element.getText();
				list.add(province);
			}
			provinceList.addAll(list);
			result = true;
		}
		return result;
	}

	/**
	 * Groups each child element under its PID attribute and creates the list when a province's
	 * first city is found, so a province with no cities has no map entry.
	 */
	private boolean readCityMap() {
		boolean result = false;
		Document doc = getXmlDocFromAssets("Cities.xml");
		if (doc != null) {
			Element root = doc.getRootElement();
			for (Iterator iter = root.elementIterator(); iter.hasNext();) {
				Element element = (Element) iter.next();
				City city = new City();
				city.pid = element.attributeValue("PID");
				city.name = element.getText();
				if (cityMap.containsKey(city.pid)) {
					cityMap.get(city.pid).add(city);
				} else {
					ArrayList<City> cityList = new ArrayList<LocationPickerDialog.City>();
					cityList.add(city);
					cityMap.put(city.pid, cityList);
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Returns null on any read or parse failure, after printing the stack trace; a stream that was
	 * opened is always closed.
	 */
	private Document getXmlDocFromAssets(String fileName) {
		Document doc = null;
		SAXReader reader = new SAXReader();
		InputStream in = null;
		try {
			in = context.getResources().getAssets().open(fileName);
			doc = reader.read(in);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return doc;
	}

	private class ProvinceAdapter extends AbstractWheelTextAdapter {

		protected ProvinceAdapter(Context context) {
			super(context, R.layout.picker_item);
			setItemTextResource(R.id.tv_item);
		}

		@Override
		public int getItemsCount() {
			return provinceList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return provinceList.get(index).name;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View itemView = super.getItem(index, convertView, parent);
			TextView tvItem = (TextView) itemView.findViewById(R.id.tv_item);
			// The selected row is black and the rest grey; notifyDataSetChange in the wheel
			// listeners triggers this recoloring.
			if (selectedProvinceIndex == index) {
				tvItem.setTextColor(Color.BLACK);
			} else {
				tvItem.setTextColor(Color.parseColor("#a7a7a7"));
			}
			return itemView;
		}

	}

	private class CityAdapter extends AbstractWheelTextAdapter {

		protected CityAdapter(Context context) {
			super(context, R.layout.picker_item);
			setItemTextResource(R.id.tv_item);
		}

		@Override
		public int getItemsCount() {
			return mCityList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mCityList.get(index).name;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View itemView = super.getItem(index, convertView, parent);
			TextView tvItem = (TextView) itemView.findViewById(R.id.tv_item);
			if (selectedCityIndex == index) {
				tvItem.setTextColor(Color.BLACK);
			} else {
				tvItem.setTextColor(Color.parseColor("#a7a7a7"));
			}
			return itemView;
		}

	}

}
