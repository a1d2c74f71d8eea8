package com.garrovex.baselib;

import android.content.Context;
import android.view.View;

/**
 * Plain view that fills space beside the main surface view.
 */
public class FillerView extends View {

	public FillerView(Context context) {
		super(context);
	}
}
