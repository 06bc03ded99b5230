// Stand-in for the MaterialIntroView library's guide overlay: a dark full-window layer with the info text under the
// target view, shown once per usage id and dismissed by a tap (on the target alone unless dismissOnTouch is set).
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialIntroView extends FrameLayout {

	static final String PREFS = "material_intro_preferences";

	private final TextView infoView;
	private View target;
	private String usageId;
	private boolean dismissOnTouch;
	private co.mobiwise.materialintro.a.c listener;
	private co.mobiwise.materialintro.c.c focusGravity = co.mobiwise.materialintro.c.c.CENTER;
	private int delayMillis;

	public MaterialIntroView(Context context) {
		super(context);
		setBackgroundColor(0xB3000000);
		infoView = new TextView(context);
		infoView.setTextColor(Color.WHITE);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		infoView.setPadding(pad, pad, pad, pad);
		addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
	}

	/** Places the text below the target (above it when there is no room), centred on it for CENTER gravity. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (target == null) {
			return;
		}
		int[] self = new int[2];
		int[] at = new int[2];
		getLocationOnScreen(self);
		target.getLocationOnScreen(at);
		int tx = at[0] - self[0];
		int ty = at[1] - self[1];
		int x = focusGravity == co.mobiwise.materialintro.c.c.CENTER
				? tx + (target.getWidth() - infoView.getWidth()) / 2 : tx;
		int y = ty + target.getHeight();
		if (y + infoView.getHeight() > getHeight()) {
			y = ty - infoView.getHeight();
		}
		infoView.setX(Math.max(0, Math.min(x, getWidth() - infoView.getWidth())));
		infoView.setY(Math.max(0, y));
	}

	/** Swallows every touch; a tap ends the guide: anywhere when dismissOnTouch is set, else on the target. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && (dismissOnTouch || onTarget(event))) {
			dismiss();
		}
		return true;
	}

	private boolean onTarget(MotionEvent event) {
		int[] self = new int[2];
		int[] at = new int[2];
		getLocationOnScreen(self);
		target.getLocationOnScreen(at);
		float x = event.getX() + self[0] - at[0];
		float y = event.getY() + self[1] - at[1];
		return x >= 0 && y >= 0 && x < target.getWidth() && y < target.getHeight();
	}

	public void dismiss() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent == null) {
			return;
		}
		parent.removeView(this);
		if (listener != null) {
			listener.a(usageId);
		}
	}

	private void show(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (usageId != null && prefs.getBoolean(usageId, false)) {
			return;
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing() || getParent() != null) {
					return;
				}
				ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
				decor.addView(MaterialIntroView.this,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				if (usageId != null) {
					prefs.edit().putBoolean(usageId, true).apply();
				}
			}
		}, delayMillis);
	}

	public static class a_2 {

		private final Activity activity;
		private final MaterialIntroView view;

		public a_2(Activity activity) {
			this.activity = activity;
			this.view = new MaterialIntroView(activity);
		}

		/** Dot animation flag; nothing is animated here. */
		public a_2 b(boolean dotAnimation) { return this; }

		public a_2 a(co.mobiwise.materialintro.c.c focusGravity) { view.focusGravity = focusGravity; return this; }

		/** Focus size; the overlay draws no focus ring. */
		public a_2 a(co.mobiwise.materialintro.c.b_2 focusType) { return this; }

		public a_2 a(int delayMillis) { view.delayMillis = delayMillis; return this; }

		/** Fade animation flag; the overlay appears at once. */
		public a_2 a(boolean fadeAnimation) { return this; }

		public a_2 c(boolean dismissOnTouch) { view.dismissOnTouch = dismissOnTouch; return this; }

		public a_2 a(CharSequence infoText) { view.infoView.setText(infoText); return this; }

		public a_2 a(View target) { view.target = target; return this; }

		public a_2 a(String usageId) { view.usageId = usageId; return this; }

		public a_2 a(co.mobiwise.materialintro.a.c listener) { view.listener = listener; return this; }

		/** Builds the overlay and shows it after the delay, unless this usage id was shown before. */
		public MaterialIntroView b() {
			view.show(activity);
			return view;
		}
	}
}
