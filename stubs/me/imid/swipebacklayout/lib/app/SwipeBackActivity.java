// Stand-in for the SwipeBackLayout library's base activity (UI base, not rebuilt): a plain FragmentActivity, no swipe.
package me.imid.swipebacklayout.lib.app;

public class SwipeBackActivity extends android.support.v4.app.FragmentActivity {
}
