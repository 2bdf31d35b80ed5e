/*
 * Feeds a grid with one image per drawable resource id in the array given to the constructor. Each
 * cell inflates the itemgridview layout once, reuses recycled cells after that, and sets the
 * cell's image from the array entry at its position.
 */
package com.sysalin.bongda24h.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sysalin.bongda24h.activity.R;

public final class ImageGridAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	int[] images ;
	int layoutId = R.layout.itemgridview;
	
	public ImageGridAdapter(Context _context, int[] _images) {
		this.context = _context;
		this.images = _images;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// One cell per array entry. An empty array gives an empty grid.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		if(v == null){
			v = inflater.inflate(R.layout.itemgridview, null);
		}
		ImageView imageView = (ImageView) v.findViewById(R.id.item_image);
		// The drawable is applied as the view's background rather than its image source, so it is
		// stretched to fill the ImageView's bounds.
		imageView.setBackgroundResource(images[position]);
		return v;
	}//Grid View

	
}//END ADAPTER
