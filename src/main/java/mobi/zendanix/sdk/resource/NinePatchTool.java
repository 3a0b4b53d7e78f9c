package mobi.zendanix.sdk.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

/**
 * 从流中读出图片：带 .9 信息时为 NinePatchDrawable，否则为 BitmapDrawable；读不出时为 null
 */
public class NinePatchTool {

	public static Drawable decodeDrawableFromStream(InputStream in) {
		return decodeDrawableFromStream(null, in);
	}

	public static Drawable decodeDrawableFromStream(Context context, InputStream in) {
		if (in == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			if (context == null) {
				return new NinePatchDrawable(new NinePatch(bitmap, chunk, null));
			}
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
		}
		return context == null ? new BitmapDrawable(bitmap) : new BitmapDrawable(context.getResources(), bitmap);
	}
}
