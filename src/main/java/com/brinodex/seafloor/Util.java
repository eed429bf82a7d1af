/*
 * Encodes a bitmap as PNG bytes, optionally freeing its pixels once the bytes are written; PNG is
 * lossless, so the quality argument of 100 has no effect.
 */
package com.brinodex.seafloor;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
	/**
	 * The bitmap as PNG bytes; it is recycled afterwards when needRecycle is true.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		// This runs after recycle, which is fine because compress has already written every byte
		// into the stream.
		return output.toByteArray();
	}
}
