/*
 * Feeds a ViewPager one ImageView per drawable in the list it is given, creating each page when
 * the pager asks for it and removing it when the pager drops it.
 */
package com.dravotec.tourguide.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * A page for each image of a POI.
 */
public class ImageAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Held by reference, so the page count follows the list's size. The pager only learns of
	 * changes through notifyDataSetChanged.
	 */
	private List<Drawable> images;

	public ImageAdapter(Context context, List<Drawable> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is its ImageView, and instantiateItem returns that view as the page key, so
		// this identity check matches them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// CENTER_CROP fills the whole page and crops what overflows, keeping the image's aspect
		// ratio.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageDrawable(images.get(position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
