/*
 * Feeds ImageBucketLoader a fake MediaStore provider and checks how the images become albums. The
 * expected result is a recent album capped at 50, then the localized camera album, the named
 * albums, and a root-level picture in an album with an empty name. The static images list is
 * shared by the provider and the test. It must be filled before getBuckets and cleared to check
 * the empty case.
 */
package com.pridelin.WeatherForecast.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.ImageBucket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageBucketLoaderTest {

	/** MediaStore's images and thumbnails, newest first, as the test puts them. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Each row is {image id, bucket id, bucket name}. query rebuilds its cursor from this list
		 * on every call, so later edits show up in the next query.
		 */
		static final List<Object[]> images = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Every thumbnail query gets one row tying image 0 to a thumbnail path. Values are
			// placed by position, so they only line up if the loader's projection lists its
			// columns in the matching order.
			if (uri.getPath().contains("thumbnails")) {
				cursor.addRow(new Object[]{1, 0, "/thumbs/0.jpg"});
				return cursor;
			}
			for (Object[] image : images) {
				// Eight values per row, in the loader's projection order. The path comes from the
				// image id (id 7 gives /img/7.jpg), image[1] goes second and the name image[2]
				// goes last.
				cursor.addRow(new Object[]{image[0], image[1], null, "/img/" + image[0] + ".jpg", "", "", 1, image[2]});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void groupsLocalizedAlbumsAfterTheRecentOneInDescendingOrder() {
		// Registers the provider under the media authority, so resolver queries on MediaStore URIs
		// reach it.
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		// 53 camera images are more than the recent album keeps: it is capped at 50, while the
		// camera album holds all 53.
		for (int i = 0; i < 53; i++) {
			MediaProvider.images.add(new Object[]{i, "1", "Camera"});
		}
		MediaProvider.images.add(new Object[]{53, "2", "apple"});
		MediaProvider.images.add(new Object[]{54, "3", "Zoo"});
		// A picture at the storage root has no bucket name.
		MediaProvider.images.add(new Object[]{55, "4", null});
		ImageBucketLoader loader = ImageBucketLoader.getInstance(RuntimeEnvironment.getApplication());
		List<ImageBucket> buckets = loader.getBuckets();

		String[] names = {RuntimeEnvironment.getApplication().getString(R.string.recent),
				RuntimeEnvironment.getApplication().getString(R.string.camera), "Zoo", "apple", ""};
		// The counts follow the rows: 50 of the 56 images in recent, 53 in the camera bucket and
		// one in each of the rest.
		int[] counts = {50, 53, 1, 1, 1};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], buckets.get(i).bucketName);
			assertEquals(counts[i], buckets.get(i).count);
		}
		// The first recent image is id 0, the first row the provider returns.
		assertEquals("/img/0.jpg", buckets.get(0).bucketList.get(0).getImagePath());

		MediaProvider.images.clear();
		// With no rows there are no buckets at all, not even an empty recent album.
		assertTrue(loader.getBuckets().isEmpty());
	}
}
