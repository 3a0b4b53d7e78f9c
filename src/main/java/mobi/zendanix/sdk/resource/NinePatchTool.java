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
 * 从流中解码图片: 带九宫格信息 (编译过的 .9.png) 时得到 NinePatchDrawable, 否则 BitmapDrawable。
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
			return context == null ? new NinePatchDrawable(new NinePatch(bitmap, chunk, null))
					: new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
		}
		return context == null ? new BitmapDrawable(bitmap) : new BitmapDrawable(context.getResources(), bitmap);
	}
}
