// Stand-in for the Google Maps SupportMapFragment: draws no map; it only hands out a GoogleMap that
// keeps what it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Map fragment for a layout's fragment tag. Its view is an empty frame.
 */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	/**
	 * Returns this fragment's map, made on the first call.
	 */
	public GoogleMap getMap() {
		// Never gives null, unlike the real getMap.
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}
}
