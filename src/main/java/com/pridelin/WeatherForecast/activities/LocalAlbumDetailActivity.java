/*
 * Shows the images of one local album in a grid and, depending on the "request_local_album_type"
 * extra, uses the tapped image as a wallpaper, returns its path to the caller or makes it a
 * QR-code logo. Wallpaper and logo picks go through an external crop activity started with request
 * codes 1 and 2. onActivityResult then records the outcome and posts events through
 * EventBusHelper, including FinishLocalAlbumActivityEvent, before finishing. The cancel button
 * ends each mode in its own way, while the back arrow only closes this screen.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.adapter.LocalAlbumAdapter;
import com.pridelin.WeatherForecast.bean.Event.FinishLocalAlbumActivityEvent;
import com.pridelin.WeatherForecast.bean.Event.QRcodeLogoEvent;
import com.pridelin.WeatherForecast.bean.Event.WallpaperEvent;
import com.pridelin.WeatherForecast.bean.ImageItem;
import com.pridelin.WeatherForecast.util.CommonUtil;
import com.pridelin.WeatherForecast.util.EventBusHelper;
import com.pridelin.WeatherForecast.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class LocalAlbumDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backs the grid; item clicks read ImageItem objects back from it by position.
     */
    private LocalAlbumAdapter adapter;
    /**
     * Mode chosen by the caller: 0 wallpaper, 1 return the path, 2 QR-code logo; it is 0 when the
     * extra is absent, and any other value makes both item clicks and the cancel button do
     * nothing.
     */
    private int               albumType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album_detail);

        CommonUtil.setOnClickListeners((ViewGroup) findViewById(R.id.background), this);

        albumType = getIntent().getIntExtra("request_local_album_type", 0);

        initViews();
    }

    private void initViews() {
        ImageView leftImage = (ImageView) findViewById(R.id.action_back);
        TextView rightText = (TextView) findViewById(R.id.action_cancel);
        leftImage.setOnClickListener(this);
        rightText.setOnClickListener(this);

        TextView titleName = (TextView) findViewById(R.id.action_title);
        String title = getIntent().getStringExtra("album_name");
        if (!TextUtils.isEmpty(title)) {
            titleName.setText(title);
        }

        ArrayList<ImageItem> imageItems = getIntent().getParcelableArrayListExtra("album_path");
        adapter = new LocalAlbumAdapter(this, imageItems);
        GridView gridView = (GridView) findViewById(R.id.album_picture_detail_gv);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = (ImageItem) adapter.getItem(position);
                final String path = item.getImagePath();
                // The request codes 1 and 2 given to startCrop must match the cases in
                // onActivityResult, and each output path must match the one read back there; crop
                // type 0 is used for the wallpaper and 1 for the logo.
                switch (albumType) {
                case 0:// 壁纸
                    startCrop(0, 1, path, "/wallpaper/theme.jpg");

                    break;
                case 1:// 返回所选图片路径

                    // This mode skips cropping and returns the picked file path directly under
                    // "image_url", so no crop result comes back for it.
                    Intent data = new Intent();
                    data.putExtra("image_url", path);
                    setResult(RESULT_OK, data);
                    finish();
                    overridePendingTransition(0, R.anim.zoomout);
                    break;
                case 2:// 二维码 logo
                    startCrop(1, 2, path, "/qrcode/logo.jpg");
                    break;
                }

            }
        });
    }

    /**
     * resolveActivity is checked first so that, when no app can handle the crop Intent, a toast is
     * shown instead of startActivityForResult throwing ActivityNotFoundException.
     */
    private void startCrop(int cropImageType, int requestCode, String path, String imagePath) {
        Intent intent = CommonUtil.createCropIntent(this, Uri.fromFile(new File(path)), imagePath, cropImageType);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
            overridePendingTransition(0, 0);
        } else {
            ToastUtil.showToast(LocalAlbumDetailActivity.this, getString(R.string.no_crop_action));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled crop, only overrides the transition and returns,
        // leaving this screen open so another image can be picked.
        if (resultCode != RESULT_OK) {
            overridePendingTransition(0, R.anim.zoomout);
            return;
        }
        String path;
        switch (requestCode) {
        case 1:
            // The wallpaper preference is saved before WallpaperEvent is posted, so it already
            // holds the cropped file's path when the event goes out.
            path = "wallpaper_path";
            CommonUtil.savePreference(LocalAlbumDetailActivity.this, path, CommonUtil.getStoragePath(this, "/wallpaper/theme.jpg"));
            EventBusHelper.getInstance().post(new WallpaperEvent());
            EventBusHelper.getInstance().post(new FinishLocalAlbumActivityEvent());
            finish();
            overridePendingTransition(0, R.anim.zoomout);
            break;

        case 2:
            // The logo path is built from the same relative path passed to startCrop for mode 2
            // and is carried in QRcodeLogoEvent.
            String logoPath = CommonUtil.getStoragePath(this, "/qrcode/logo.jpg");
            CommonUtil.deleteFile(LocalAlbumDetailActivity.this, logoPath);
            EventBusHelper.getInstance().post(new QRcodeLogoEvent(logoPath));
            EventBusHelper.getInstance().post(new FinishLocalAlbumActivityEvent());
            this.finish();
            overridePendingTransition(0, R.anim.move_out_bottom);
            break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Cancel behaves per mode: modes 0 and 2 post FinishLocalAlbumActivityEvent and finish
        // with different exit animations, while mode 1 returns RESULT_OK carrying the
        // "finish_activity" flag and no "image_url".
        case R.id.action_cancel:
            switch (albumType) {
            case 0:
                EventBusHelper.getInstance().post(new FinishLocalAlbumActivityEvent());
                finish();
                overridePendingTransition(0, R.anim.zoomout);
                break;
            case 1:// 点击取消按钮

                Intent it = new Intent();
                it.putExtra("finish_activity", true);
                setResult(RESULT_OK, it);
                finish();
                overridePendingTransition(0, R.anim.zoomout);

                break;
            case 2:
                EventBusHelper.getInstance().post(new FinishLocalAlbumActivityEvent());
                finish();
                overridePendingTransition(0, R.anim.move_out_bottom);
                break;
            }
            break;
        // Back only closes this screen, with no event posted and no result set.
        case R.id.action_back:
            finish();
            break;
        default:
            break;
        }
    }

}
