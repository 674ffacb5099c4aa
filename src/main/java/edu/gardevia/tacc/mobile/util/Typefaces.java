package edu.gardevia.tacc.mobile.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the assets folder, keeping each one once it is loaded, by asset name.
 */
public class Typefaces {

	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	public static Typeface get(Context context, String assetPath) {
		// The check and the put share one lock, so two threads never both load the same asset.
		synchronized (cache) {
			if (!cache.containsKey(assetPath)) {
				// Only the first call for each asset name uses the context.
				cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
			}
			return cache.get(assetPath);
		}
	}
}
