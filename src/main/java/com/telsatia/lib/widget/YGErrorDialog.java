package com.telsatia.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

/**
 * A dialog that shows one image, e.g. "market coming soon". Back or a touch outside closes it.
 */
public class YGErrorDialog extends Dialog {
	private ImageView mImage;

	public YGErrorDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		mImage = new ImageView(context);
		setContentView(mImage);
	}

	public void setBackgroundImage(int resId) {
		mImage.setImageResource(resId);
	}
}
