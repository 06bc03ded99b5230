/*
 * Builds photo albums from the MediaStore for an image picker. getBuckets calls loadBuckets, which
 * first fills thumbnailPaths from the thumbnail table and then walks all images, newest modified
 * first. Each image goes into a bucket keyed by its bucket id, and the first 50 rows are also
 * copied into recentBucket. Each call clears the shared map and creates new bucket objects. The
 * albums are then sorted by name in reverse alphabetical order, ignoring case, and the recent
 * bucket is put in front.
 */
package com.pridelin.WeatherForecast.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.ImageBucket;
import com.pridelin.WeatherForecast.bean.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 加载图片的辅助类
 */
public class ImageBucketLoader {
    private ContentResolver resolver;
    /**
     * Always the application context, set by getInstance, so the singleton does not keep an
     * activity alive.
     */
    private Context context;
    /**
     * //缩略图列表
     */
    private HashMap<String, String> thumbnailPaths = new HashMap<>();
    /**
     * //专辑列表
     */
    private HashMap<String, ImageBucket> bucketMap = new HashMap<>();
    /**
     * Rebuilt by each loadBuckets call and holds at most the 50 most recently modified images
     * across all albums.
     */
    private ImageBucket recentBucket;

    // 单例模式
    private static ImageBucketLoader instance;

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static ImageBucketLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageBucketLoader(context.getApplicationContext());
        }
        return instance;
    }

    private ImageBucketLoader(Context context) {
        this.resolver = context
                .getContentResolver();
        this.context = context;
    }

    /**
     * //加载缩略图
     */
    private void queryThumbnails() {
        String[] projection = new String[]{
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};

        // Takes every thumbnail row, with no filter or order.
        Cursor cursor = resolver.query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                projection,
                null, null, null);

        if (cursor != null) {
            readThumbnails(cursor);
            cursor.close();
        }
    }

    /**
     * //读取缩略图
     *
     * @param cursor
     */
    private void readThumbnails(Cursor cursor) {
        // Cleared first so that images deleted since the last load do not keep old thumbnail
        // paths.
        thumbnailPaths.clear();
        if (cursor != null && cursor.moveToFirst()) {
            int thumbnail_ImageID_Column = cursor
                    .getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int thumbnail_data_Column = cursor
                    .getColumnIndex(MediaStore.Images.Thumbnails.DATA);

            do {
                int imgID = cursor.getInt(thumbnail_ImageID_Column);
                String path = cursor.getString(thumbnail_data_Column);
                // Keyed by the image id as a string to match the _ID strings read in loadBuckets;
                // a later thumbnail row for the same image replaces an earlier one.
                thumbnailPaths.put(imgID + "", path);
            } while (cursor.moveToNext());
        }
    }

    /**
     * //加载所有图片到列表里面
     */
    private void loadBuckets() {
        // Must run before the image query, since each item looks up its thumbnail path here; an
        // image with no thumbnail row gets a null path.
        queryThumbnails();
        bucketMap.clear();

        recentBucket = new ImageBucket();
        recentBucket.bucketList = new ArrayList<ImageItem>();
        recentBucket.bucketName = context.getString(R.string.recent);

        String[] projection = new String[]{
                Media._ID,
                Media.BUCKET_ID,
                Media.PICASA_ID,
                Media.DATA,
                Media.DISPLAY_NAME,
                Media.TITLE,
                Media.SIZE,
                Media.BUCKET_DISPLAY_NAME};
        // The descending date_modified order is what makes the first 50 rows the most recent
        // images.
        Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI,
                projection, null, null, "date_modified desc");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int _idColumn = cursor.getColumnIndexOrThrow(Media._ID);
                int dataColumn = cursor.getColumnIndexOrThrow(Media.DATA);
                int bucketNameColumn = cursor
                        .getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
                int bucketIdColumn = cursor
                        .getColumnIndexOrThrow(Media.BUCKET_ID);
                // Counts the items copied into recentBucket and stops growing at 50.
                int i = 0;
                do {
                    String _id = cursor.getString(_idColumn);
                    String path = cursor.getString(dataColumn);
                    String bucketName = localizeBucketName(cursor.getString(bucketNameColumn));
                    String bucketId = cursor.getString(bucketIdColumn);

                    // For example, two images sharing one bucket id: the first creates the bucket
                    // with its localized name, and the second only raises count to 2.
                    ImageBucket bucket = bucketMap.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucketMap.put(bucketId, bucket);
                        bucket.bucketList = new ArrayList<ImageItem>();
                        bucket.bucketName = bucketName;
                    }
                    bucket.count++;
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImageId(_id);
                    imageItem.setImagePath(path);
                    imageItem.setThumbnailPath(thumbnailPaths.get(_id));
                    bucket.bucketList.add(imageItem);

                    // A separate ImageItem is built so that the recent list and the album list do
                    // not share item objects.
                    if (i < 50) {
                        recentBucket.count++;
                        ImageItem recentImageItem = new ImageItem();
                        recentImageItem.setImageId(_id);
                        recentImageItem.setImagePath(path);
                        recentImageItem.setThumbnailPath(thumbnailPaths.get(_id));
                        recentBucket.bucketList.add(recentImageItem);
                        i++;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Replaces a few well-known folder names, matched ignoring case, with localized strings. Any
     * other name is returned unchanged; a missing name, as at the storage root, becomes "".
     */
    private String localizeBucketName(String bucketName) {
        if (bucketName == null) {
            return "";
        }
        if (bucketName.equalsIgnoreCase("Camera")) {
            bucketName = context.getString(R.string.camera);
        } else if (bucketName.equalsIgnoreCase("Screenshots")) {
            bucketName = context.getString(R.string.screen_short);
        } else if (bucketName.equalsIgnoreCase("Weixin")) {
            bucketName = context.getString(R.string.we_chat);
        } else if (bucketName.equalsIgnoreCase("save")) {
            bucketName = context.getString(R.string.save);
        } else if (bucketName.equalsIgnoreCase("download")) {
            bucketName = context.getString(R.string.download);
        } else if (bucketName.equalsIgnoreCase("Pictures")) {
            bucketName = context.getString(R.string.picture);
        }
        return bucketName;
    }

    /**
     * //获取专辑列表、每个专辑里面的图片以相册形式显示
     */
    public List<ImageBucket> getBuckets() {
        // Queries the MediaStore again on every call, so the result reflects the current images.
        loadBuckets();
        List<ImageBucket> tmpList = new ArrayList<ImageBucket>();
        Iterator<Map.Entry<String, ImageBucket>> itr = bucketMap.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, ImageBucket> entry = itr.next();
            tmpList.add(entry.getValue());
        }

        // With no images at all, an empty list is returned without the recent bucket.
        if (tmpList.size() > 0) {
            // The recent bucket is added after sorting, so it always stays first.
            Collections.sort(tmpList, new BucketComparator());
            tmpList.add(0, recentBucket);
        }

        return tmpList;
    }

    /**
     * //按照字母倒序进行排列（忽略大小写）
     */
    class BucketComparator implements Comparator<ImageBucket> {
        @Override
        public int compare(ImageBucket bucket1, ImageBucket bucket2) {
            return compareBuckets(bucket1, bucket2);
        }

        public int compareBuckets(ImageBucket bucket1, ImageBucket bucket2) {
            final String bucket1Name = bucket1.bucketName;
            final String bucket2Name = bucket2.bucketName;

            // Arguments are swapped for descending order: "Camera" sorts before "album" because
            // "camera" is greater than "album" ignoring case, and the "" name of a root-level
            // bucket sorts last.
            int result = bucket2Name.compareToIgnoreCase(bucket1Name);

            return result;
        }

    }
}
