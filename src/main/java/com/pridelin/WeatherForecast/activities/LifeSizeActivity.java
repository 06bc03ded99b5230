/*
 * Shows one life-index entry passed in through the launching Intent (title, advice text, weather
 * type, city, temperature) and loads a web page below it. onCreate reads the extras and calls
 * initViews before setting any text. It then picks a background color and icon from the title and
 * chooses the page URL: the constructor's default, unless an ad poster whose name contains the
 * title supplies one. The WebView client sends taps on links to BrowserActivity and loads other
 * http(s) navigations in place, while the chrome client hides the loading text once progress
 * reaches 100.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.MyAdBean;
import com.pridelin.WeatherForecast.util.AppLogger;

import java.util.List;

/**
 * 显示生活指数详情，并在下方网页中加载对应的链接
 */
public class LifeSizeActivity extends BaseActivity {
    /**
     * Extra keys for callers that start this screen; the title, detail and ad list are read with
     * literal keys inside onCreate instead.
     */
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_CITY = "city";
    public static String EXTRA_WENDU = "wendu";
    /**
     * Page shown in the WebView: set to a default by the constructor, possibly replaced by a
     * matching ad poster's URL in onCreate, then normalized by checkUrl.
     */
    private String         url;
    private String            title;                       // 指数的标题
    private String            detail;                      // 指数的提示
    private String            type;                        // 天气的类型
    private String            city;
    private String            wendu;
    /**
     * Ad posters from the "list_ad" extra; a poster whose name contains the index title overrides
     * url.
     */
    private List<MyAdBean.PostersBean> adList;
    private TextView          titleText;
    private TextView          detailText;
    private TextView          cityText;
    private TextView          typeText;
    private TextView          wenduText;
    private ImageView         iconView;                    // 指数图标

    private WebView webView;
    private TextView loadingText;

    public LifeSizeActivity() {
        url = "http://toutiao.eastday.com/?qid=YOUR_CHANNEL_ID";
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lifesize);

        initBackButton();
        // Extras are read inside a try, so a failure here, such as a bad cast of the serializable
        // ad list, is only logged and any field not yet assigned stays null.
        try {
            Intent mIntent = getIntent();
            if (mIntent != null) {
                title = mIntent.getStringExtra("title");
                detail = mIntent.getStringExtra("detail");
                type = mIntent.getStringExtra(EXTRA_TYPE);
                city = mIntent.getStringExtra(EXTRA_CITY);
                wendu = mIntent.getStringExtra(EXTRA_WENDU);
                adList = (List<MyAdBean.PostersBean>) mIntent.getSerializableExtra("list_ad");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews must run before the setText calls below because it is what looks up the text
        // views and icon.
        initViews();
        detailText.setText(detail);
        titleText.setText(title);
        typeText.setText(type);
        cityText.setText(city);
        wenduText.setText(wendu);

        ViewGroup bgLayout = (ViewGroup) findViewById(R.id.background);

        // The title selects the background color and icon; a title that is not one of the eight
        // known ones is replaced by the fallback warning title, and that replaced title is also
        // what the ad lookup below matches against.
        if ("雨伞指数".equals(title)) {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.life_size1));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_umbrella);
        } else if ("紫外线指数".equals(title)) {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.life_size2));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_ultraviolet_rays);
        } else if ("穿衣指数".equals(title)) {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.life_size3));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_dress);
        } else if ("感冒指数".equals(title)) {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.life_size4));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_coldl);
        } else if ("晨练指数".equals(title)) {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.life_size5));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_morning_exercise);
        } else if ("运动指数".equals(title)) {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.life_size6));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_sport);
        } else if ("洗车指数".equals(title)) {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.life_size7));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_carwash);
        } else if ("晾晒指数".equals(title)) {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.life_size8));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_air_cure);
        } else {
            title = "预警指数";
            bgLayout.setBackgroundColor(getResources().getColor(R.color.life_size_defaule));
            iconView.setBackgroundResource(R.drawable.ic_alarm);
        }

        // 获取广告 url
        if (adList != null) {
            // Every poster is checked with no break, so when several names contain the title the
            // last match in list order wins; for title "X", posters "X one" and "X two" leave url
            // set to the second one's URL.
            for (MyAdBean.PostersBean post : adList) {
                if (post.getName() != null && post.getName().contains(title)) {
                    url = post.getUrl();
                }
            }
        }
        try {
            // 检查 url
            checkUrl();
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //当url为空时 activity finish()。当url以www开头 拼接http://
    private void checkUrl() {
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        if (url.startsWith("www")) {
            url = "http://" + url;
        }
    }



    /**
     * Looks up every view used by onCreate and configures the WebView (JavaScript and DOM storage
     * on, scrollbars hidden, overview mode), then installs the navigation, progress and back-key
     * handlers.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {

        detailText = (TextView) findViewById(R.id.detail_tv);
        titleText = (TextView) findViewById(R.id.action_title);
        typeText = (TextView) findViewById(R.id.type);
        cityText = (TextView) findViewById(R.id.city);
        wenduText = (TextView) findViewById(R.id.wendu);
        iconView = (ImageView) findViewById(R.id.icon);

        loadingText = (TextView) findViewById(R.id.loading_tv);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // Only http and https URLs are handled here; any other scheme still reaches the
                // return true below, so the WebView does not load it.
                if (url.startsWith("http:") || url.startsWith("https:")) {

                    // getExtra is non-null when the hit test found a link or image under the last
                    // touch; in that case the URL opens in BrowserActivity, otherwise it loads in
                    // this WebView with zoom controls turned on.
                    WebView.HitTestResult mHitTestResult = view.getHitTestResult();
                    if (url != null && mHitTestResult != null) {
                        String mHitResult = mHitTestResult.getExtra();

                        AppLogger.logMessage("hit_str-------->" + mHitResult);

                        if (mHitResult != null) {// 点击的链接交给浏览页打开
                            BrowserActivity.start(LifeSizeActivity.this, url);
                        } else {// 其余跳转在当前页面加载
                            webView.getSettings().setBuiltInZoomControls(true);
                            view.loadUrl(url);
                        }
                    }
                }
                // Returning true for every URL stops the WebView's own loading, so the only
                // navigation is the explicit loadUrl above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);

            }

        });
        // 加载完成后隐藏加载提示

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At full progress the WebView is shown, and the loading text is hidden 300 ms
                // later through a Handler post.
                if (progress == 100) {
                    webView.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingText.setVisibility(View.GONE);
                        }
                    }, 300);

                }
            }
        });

        // 监听回退
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // 判断按下的是返回键，并且是按下状态，并且webView可以返回
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

                    webView.goBack();
                    return true;
                }

                // Returning false leaves the event unconsumed so the activity's default key
                // handling applies.
                return false;
            }
        });

    }

    /**
     * The action-bar back arrow closes the screen outright rather than stepping back through
     * WebView history.
     */
    private void initBackButton() {
        ImageView backBtn = (ImageView) findViewById(R.id.action_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onPause() {
        // The page is reloaded each time the activity pauses, before the superclass pause handling
        // runs.
        webView.reload();
        super.onPause();
    }


}
