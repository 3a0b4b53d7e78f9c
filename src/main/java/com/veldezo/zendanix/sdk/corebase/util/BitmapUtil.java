/*
 * Static helpers that decode, scale, compose, draw text onto and save Android bitmaps, and that
 * attach drawables and state-list backgrounds to views. Decoding either reads a raw resource with
 * a low-memory 16-bit config or samples a file down in two passes: it measures the bounds first,
 * then decodes at the factor from calculateInSampleSize. Saving takes three routes. On API 29 and
 * above saveBitmapToAlbum hands the image to MediaStoreUtil.insertImage, the other save methods
 * write PNG or JPEG files under external storage directly, and downloadImage fetches a URL on a
 * background thread before reusing the album route. Toasts are always posted to the UI thread
 * through runOnUiThread.
 */
package com.veldezo.zendanix.sdk.corebase.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.corebase.resources.config;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class BitmapUtil {

	/**
	 * Picks a decode divisor from the bounds already measured into options. It returns 1 unless
	 * both image sides exceed their targets; otherwise it rounds each side's ratio and takes the
	 * larger. Landscape images match width to reqWidth; portrait or square ones swap the targets.
	 * Example: a 4000x3000 image with a request of 1000x800 gives round(3000/800)=4 and
	 * round(4000/1000)=4, so the sample size is 4.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (width > height) {

			if (width > reqWidth && height > reqHeight) {

				final int halfHeight = Math.round((float) height
						/ (float) reqHeight);
				final int halfWidth = Math.round((float) width
						/ (float) reqWidth);
				inSampleSize = Math.max(halfHeight, halfWidth);
			}
		} else {

			// Portrait or square: the long side (height) is compared with reqWidth and the short
			// side with reqHeight, so the request box is turned to match the image.
			if (width > reqHeight && height > reqWidth) {

				final int halfHeight = Math.round((float) height
						/ (float) reqWidth);
				final int halfWidth = Math.round((float) width
						/ (float) reqHeight);
				inSampleSize = Math.max(halfHeight, halfWidth);
			}
		}

		return inSampleSize;
	}

	public static void setBackground(View control, Drawable background) {

		control.setBackgroundDrawable(background);
	}

	public static void setImage(ImageView control, Drawable image) {

		control.setImageDrawable(image);
	}

	public static Bitmap decodeResource(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 drops alpha and uses two bytes per pixel; the purgeable and input-shareable
		// flags are ignored by the platform from Lollipop on.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * Re-encodes as JPEG at quality 100, then at 90, 80 and so on while the encoded size divided
	 * by 1024 is still above 1024, and returns a bitmap decoded from the last encoding. Pixel
	 * dimensions never change, only the quality. Example: 1500 KB at quality 100 triggers a pass
	 * at 90; if that gives 900 KB the loop stops.
	 */
	public static Bitmap compressBitmap(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;
		DebugLog.toLog("compressImage baos.toByteArray().length = "
				+ baos.toByteArray().length);
		while ((baos.toByteArray().length / 1024) > 1024) { // 循环判断如果压缩后图片是否大于1024kb,大于继续压缩
			DebugLog.toLog("compressImage image = " + image);
			baos.reset(); // 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(
				baos.toByteArray()), null, null);
	}

	/**
	 * 绘制文字区域
	 *
	 * @param lines
	 *            区域内包含的文字字符串列表，其中lines.get(0)始终为标题
	 * @param name 渠道名
	 */
	public static Bitmap drawTextLines(Bitmap bitmpa, List<String> lines, String name) {
		if (bitmpa == null) {
			return null;
		}
		int width = bitmpa.getWidth();
		int height = bitmpa.getHeight();
		// 定义预转换成的图片的宽度和高度
		Bitmap resizedBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// The input is copied onto a new mutable ARGB_8888 bitmap of the same size, so text can be
		// drawn without touching the caller's bitmap, which may be immutable.
		Canvas canvas = new Canvas(resizedBitmap);
		canvas.drawBitmap(bitmpa, 0, 0, null);
		Paint paint = new Paint();
		// The channel name selects one of two fixed text colors; name must be non-null because
		// equals is called on it.
		if (name.equals(config.CHANNEL_ALBUM_GREEN_TEXT)) {
			paint.setColor(-13320061);
		} else {
			paint.setColor(-1215206);
		}
		paint.setTextSize(34);
		for (int i = 0; i < lines.size(); i++) {
			float tempWidth = paint.measureText(lines.get(i));
			if (i == 0) {
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				canvas.drawText(lines.get(i), (width - tempWidth) / 2,
						height / 3 + 50, paint);
			} else {
				paint.setTypeface(Typeface.DEFAULT);
				canvas.drawText(lines.get(i), (width - tempWidth) / 2,
						height / 3 + 180 + (i - 1) * 64, paint);
			}
		}
		return resizedBitmap;
	}

	/**
	 * Base64编码解码，转换成为bitmap
	 */
	public static Bitmap decodeBase64Bitmap(String string) {
		Bitmap bitmap = null;
		// Malformed Base64 throws and is caught; bytes that are not an image make decodeByteArray
		// return null; both cases end in null.
		try {
			byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Get the Bitmap that fits the specified width and height.
	 */
	public static Bitmap decodeSampledFile(final String filename,
			final int requestedWidth, final int requestedHeight) {
		File file = new File(filename);
		// Returns null for a missing file or when decoding runs out of memory.
		if (!file.exists())
			return null;
		try {
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight without allocating pixels.
			// inJustDecodeBounds must be cleared before the second pass, or that pass would return
			// no bitmap either.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename, opts);
			opts.inSampleSize = calculateInSampleSize(opts, requestedWidth, requestedHeight);
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(filename, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 创建一张包含文字的bitmap
	 */
	public static Bitmap createTextBitmap(List<String> msgs) {
		// A white canvas 270 px wide and 20 px per line plus one spare row; each line starts at
		// x=20 with baseline 20*(i+1), so long text is clipped on the right. Example: 3 lines give
		// 270x80 with baselines 20, 40 and 60; an empty list gives 270x20.
		float width = 270;
		float height = (msgs.size() + 1) * 20;
		Bitmap b1 = Bitmap.createBitmap((int) width, (int) height,
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(b1);
		// 填充背景色
		cv.drawColor(Color.WHITE);
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setTextSize(15.0f);
		for (int i = 0; i < msgs.size(); i++) {
			String string = msgs.get(i);
			cv.drawText(string, 20, 20 * (i + 1), p);
		}
		return b1;
	}

	public static void saveBitmapToAlbum(Activity activity, Bitmap bitmap) {
		// Channel types 2 and 3 map to their own album names; anything else, including the default
		// 1, maps to the default album.
		int channel = LocalStorageMain.getInstance(activity).getInt(
				config.ConfigKeys.CHANNEL_TYPE, 1);
		String albumName;
		switch (channel) {
		case 2:
			albumName = config.CHANNEL_ALBUM_SECOND;
			break;
		case 3:
			albumName = config.CHANNEL_ALBUM_THIRD;
			break;
		default:
			albumName = config.CHANNEL_ALBUM_DEFAULT;
		}
		String paymentId = albumName;
		// On API 29+ the image is inserted as a timestamp-named PNG and the outcome is toasted;
		// older releases save nothing and only ask the user to take a screenshot.
		if (Build.VERSION.SDK_INT >= 29) {
			Uri uri = MediaStoreUtil.insertImage(activity, bitmap, paymentId,
					System.currentTimeMillis() + ".png");
			if (uri == null) {
				showToast(activity, "保存失败");
			} else {
				showAlbumResult(activity, null, "已保存至相册");
			}
		} else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                	ToastUtil.show(activity, "请采用截图形式保存图片");
                }
            });
		}
	}

	/**
	 * With a file it also broadcasts a media-scan request for it and shows a fixed message; with
	 * null it shows msg. saveBitmapToAlbum passes null.
	 */
	private static void showAlbumResult(final Activity activity, final File file, final String msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	String string;
                if (file != null) {
                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                    string = "已保存至相册";
                } else {
                	string = msg;
                }
                ToastUtil.show(activity, string);
            }
        });
    }

	/**
	 * Network I/O is not allowed on the main thread, so fetching, decoding and saveBitmapToAlbum
	 * all run on this new thread, and that method posts its toasts back to the UI thread. A
	 * connection or read failure shows a failure toast; a body that does not decode into a bitmap
	 * is silently ignored.
	 */
	public static void downloadImage(final Activity activity, final String url) {
		new Thread() {
			@Override
			public void run() {
				InputStream is = null;
				try {
					URL myFileURL;
					myFileURL = new URL(url);
					// 获得连接
					URLConnection conn = myFileURL.openConnection();
					// A non-HTTP URL fails this cast and ends in the failure toast.
					// getContentLength already opens the connection, so connect() has nothing left
					// to do. A known length sizes the buffer to the whole body; otherwise the
					// default buffer size is used.
					final int length = ((HttpURLConnection) conn).getContentLength();
					conn.connect();
					is = conn.getInputStream();
					BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length)
							: new BufferedInputStream(is);
					Bitmap bitmap = BitmapFactory.decodeStream(bis);
					bis.close();
					is.close();
					if (bitmap != null) {
						BitmapUtil.saveBitmapToAlbum(activity, bitmap);
					}
				} catch (Exception e) {
					showToast(activity, "下载失败");
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ToastUtil.show(activity, "保存失败");
            }
        });
    }

	/**
	 * 保存文字区域到SD卡
	 *
	 * @param context
	 * @param bitmap  bitmap
	 * @param errMsgs 要输入的文字
	 * @param name    渠道名
	 */
	public static void saveBitmapWithText(Context context, Bitmap bitmap,
			List<String> errMsgs, String name) {
		if (bitmap == null) {
			return;
		}
		// The file is named by the current time in whole seconds, so two saves into the same
		// folder within one second overwrite each other.
		long updateTime = System.currentTimeMillis();
		// The folder is named after the channel directly under the external storage root; mkdir
		// creates only that single level.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		if (!file.exists()) {
			file.mkdir();
		}
		String bitmapName = updateTime / 1000 + ".png";
		File bitmapFile = new File(file, bitmapName);
		FileOutputStream out = null;
		try {
			// 定义预转换成的图片的宽度和高度
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Composition is duplicated from drawTextLines (same colors, text size and line
			// positions), so a layout change has to be made in both places.
			Bitmap resizedBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resizedBitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			Paint paint = new Paint();
			if (name.equals(config.CHANNEL_ALBUM_GREEN_TEXT)) {
				paint.setColor(-13320061);
			} else {
				paint.setColor(-1215206);
			}
			paint.setTextSize(34);
			for (int i = 0; i < errMsgs.size(); i++) {
				float tempWidth = paint.measureText(errMsgs.get(i));
				if (i == 0) {
					paint.setTypeface(Typeface.DEFAULT_BOLD);
					canvas.drawText(errMsgs.get(i), (width - tempWidth) / 2,
							height / 3 + 50, paint);
				} else {
					paint.setTypeface(Typeface.DEFAULT);
					canvas.drawText(errMsgs.get(i), (width - tempWidth) / 2,
							height / 3 + 180 + (i - 1) * 64, paint);
				}
			}
			// PNG is lossless and ignores the quality value; the media-scan broadcast lets
			// galleries index the new file.
			out = new FileOutputStream(bitmapFile);
			resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(bitmapFile)));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setStateImage(View control, Drawable normal,
									 Drawable pressed, Drawable disable, Drawable selected) {
		// StateListDrawable uses the first entry whose states all match, so order matters:
		// selected beats pressed, which beats plain enabled.
		StateListDrawable draw = new StateListDrawable();
		draw.addState(new int[] { android.R.attr.state_selected,
				android.R.attr.state_enabled }, selected);
		draw.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		draw.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, pressed);
		draw.addState(new int[] { android.R.attr.state_enabled }, normal);
		draw.addState(new int[] { android.R.attr.state_focused }, pressed);
		// The empty set matches every view, so it must stay last; by this point it only catches
		// views that are disabled and unfocused.
		draw.addState(new int[] {}, disable);
		control.setBackgroundDrawable(draw);
	}

	public static void setStateImage(View control, Drawable normal,
			Drawable pressed, Drawable disable) {
		StateListDrawable draw = new StateListDrawable();
		draw.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		draw.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, pressed);
		draw.addState(new int[] { android.R.attr.state_enabled }, normal);
		draw.addState(new int[] { android.R.attr.state_focused }, pressed);
		draw.addState(new int[] {}, disable);
		control.setBackgroundDrawable(draw);
	}

	public static void setStateBackground(View control, Drawable normal,
			Drawable focused) {

		// Same ordering as setStateImage, with normal used both for enabled and for disabled
		// views, and focused for pressed or focused ones.
		StateListDrawable draw = new StateListDrawable();
		draw.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, focused);
		draw.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, focused);
		draw.addState(new int[] { android.R.attr.state_enabled }, normal);
		draw.addState(new int[] { android.R.attr.state_focused }, focused);
		draw.addState(new int[] {}, normal);
		control.setBackgroundDrawable(draw);
	}

	public static void setImageFromResource(ImageView control, int id) {
		// Goes through decodeResource, so the image has no alpha channel.
		control.setImageBitmap(decodeResource(control.getContext(), id));
	}

	/**
	 * Renders the same layout as createTextBitmap and writes a PNG named in seconds since epoch
	 * into a gamesdk folder at the external storage root. The folder must already exist; otherwise
	 * opening the stream throws and the error is only printed.
	 */
	public static void saveTextImage(List<String> msgs) {
		long updateTime = System.currentTimeMillis();
		String imgId = updateTime / 1000 + ".png";
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/gamesdk/" + imgId;
		FileOutputStream out = null;
		try {
			float width = 270;
			float height = (msgs.size() + 1) * 20;
			Bitmap b1 = Bitmap.createBitmap((int) width, (int) height,
					Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(b1);
			// 填充背景色
			cv.drawColor(Color.WHITE);
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setTextSize(15.0f);
			for (int i = 0; i < msgs.size(); i++) {
				String string = msgs.get(i);
				cv.drawText(string, 20, 20 * (i + 1), p);
			}
			out = new FileOutputStream(path);
			b1.compress(Bitmap.CompressFormat.PNG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes JPEG at quality 80, losing any transparency, and returns what compress reports; false
	 * if the file cannot be opened or closed.
	 */
	public static boolean saveBitmapToFile(String path, Bitmap bitmap) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
