// Stand-in for the NumberAnimTextView library's number view: a TextView that shows the number as given, no animation.
package me.bakumon.numberanimtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumberAnimTextView extends TextView {

	public NumberAnimTextView(Context context) {
		super(context);
	}

	public NumberAnimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNumberString(String number) {
		setText(number);
	}
}
