package edu.gardevia.tacc.mobile.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtil {

	/**
	 * Gets a Bitmap image from a String encoded image
	 * @param imageData
	 * @return
	 */
	public Bitmap getImageFromEncodedString(String imageData) {
		
		// Input must be Base64 image bytes. The result is null if they don't form a decodable
		// image.
		byte[] image = Base64.decode(imageData, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}
	
	/**
	 * Gets a String of a given image sent to it.
	 * TODO - Gracefully handle an exception here.
	 * @param image
	 * @return
	 */
	public String getEncodedString(Uri image, ContentResolver contentResolver) {
		
		String encodedImage = null;
		
		try {
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, image);
			// The image is always forced to 500x500 with no filtering, so the aspect ratio is not
			// kept.
			bitmap = Bitmap.createScaledBitmap(bitmap, 500, 500, false);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		
		// Returns null when the image could not be read.
		return encodedImage;
	}
}
