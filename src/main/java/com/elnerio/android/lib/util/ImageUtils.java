package com.elnerio.android.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageUtils {

	/**
	 * The image kept in the private file name while its timestamp is unchanged; otherwise it is
	 * fetched from the server (the default icon when that fails) and kept with the new timestamp.
	 */
	public static Bitmap loadCachedImage(Context context, String name, long timestamp, String urlPath) {
		File file = context.getFileStreamPath(name);
		String storedTimestamp = DeviceSignature.readProperty(context, name + "Timestamp", "TIMESTAMP");
		// Both the file and an equal stored timestamp are needed; if either is missing, the image
		// is fetched again.
		if (file.exists() && String.valueOf(timestamp).equals(storedTimestamp)) {
			return BitmapFactory.decodeFile(file.getPath());
		}

		Bitmap bitmap = ApiClient.getInstance().fetchImage(urlPath, R.drawable.zooz_icon);
		try {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// Written only after the image is saved, so a failed save leads to another fetch next
			// time.
			DeviceSignature.writeProperty(context, name + "Timestamp", "TIMESTAMP", String.valueOf(timestamp));
		} catch (Exception e) {
			// A failed save still returns the fetched image.
			Log.w(CheckoutActivity.TAG, "Error to save image.", e);
		}
		return bitmap;
	}
}
