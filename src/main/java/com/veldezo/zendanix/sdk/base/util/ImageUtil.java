/*
 * Static helpers that decode, downscale, recompress and annotate bitmaps, save them to shared
 * storage or the gallery, and build state-dependent view backgrounds. loadSampledBitmap reads only
 * the image bounds first, then lets calculateInSampleSize pick a subsampling factor before the
 * real decode. downloadImage fetches a bitmap on a worker thread and hands it to
 * saveBitmapToAlbum. saveBitmapToAlbum picks a folder from the stored "skd_model" value and
 * reports its outcome through toasts posted to the UI thread. The text-drawing helpers paint onto
 * a fresh ARGB_8888 bitmap, so the caller's bitmap is only read, never drawn on.
 */
package com.veldezo.zendanix.sdk.base.util;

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

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ImageUtil {

    /**
     * Computes the decode subsampling factor from the bounds already filled into options, and
     * keeps 1 unless the image exceeds the request on both compared axes. Landscape images compare
     * width with reqWidth and height with reqHeight; otherwise the pairs are swapped. The larger
     * rounded ratio is returned. Example: 4000x3000 with req 1000x800 gives round(4.0)=4 and
     * round(3.75)=4, so 4. Portrait 1200x1600 with the same req gives round(1200/800=1.5)=2 and
     * round(1600/1000=1.6)=2, so 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > height) {
            if (width > reqWidth && height > reqHeight) {
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                inSampleSize = Math.max(widthRatio, heightRatio);
            }
        } else if (width > reqHeight && height > reqWidth) {
            final int widthRatio = Math.round((float) width / (float) reqHeight);
            final int heightRatio = Math.round((float) height / (float) reqWidth);
            inSampleSize = Math.max(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    public static Bitmap decodeRawResource(Context context, int id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, so transparent
        // areas of the resource come out opaque.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(id), null, options);
    }

    /**
     * Re-encodes the image as JPEG, first at quality 100 and then at 90, 80, and so on, until the
     * integer test length/1024 > 1024 fails, which means under 1,049,600 bytes. The result is
     * decoded into a new bitmap. Example: a 1.5 MB first pass triggers a pass at 90; if that pass
     * yields 900 KB the loop stops. Alpha is always lost, because the data goes through JPEG.
     */
    public static Bitmap compressBitmap(Bitmap image) {
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        DebugLog.toLog("compressImage baos.toByteArray().length = " + baos.toByteArray().length);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 1024) { // 循环判断如果压缩后图片是否大于1024kb,大于继续压缩
            DebugLog.toLog("compressImage image = " + image);
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    public static Bitmap drawTextOnBitmap(Bitmap bitmap, List<String> textList, String skin) {
        Bitmap tempBitmap = null;
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();

        // Any skin value other than "CJZhangHao" gets the second colour.
        if (skin.equals("CJZhangHao")) {
            paint.setColor(0xFF34C083);
        } else {
            paint.setColor(0xFFED751A);
        }
        paint.setTextSize((float) (34));
        for (int i = 0; i < textList.size(); i++) {
            float textLength = paint.measureText(textList.get(i));
            if(i == 0) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(textList.get(i),
                        (width - textLength) / 2,
                        height / 3 + 50, paint);
            } else {
                paint.setTypeface(Typeface.DEFAULT);
                canvas.drawText(textList.get(i),
                        (width - textLength) / 2,
                        height / 3 + 180 + (i-1)*64, paint);
            }

        }

        return tempBitmap;
    }

    /**
     * Decodes the Base64 text with default flags into bytes, then decodes those bytes into a
     * bitmap. Invalid Base64 throws, which is caught here, so the method returns null; undecodable
     * image bytes also return null from decodeByteArray.
     */
    public static Bitmap decodeBase64Image(String base64Str) {
        byte[] decodeBytes = null;
        Bitmap decodeBitmap = null;
        try {
            decodeBytes = Base64.decode(base64Str, Base64.DEFAULT);
            decodeBitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeBitmap;
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds set, only fills outWidth and
     * outHeight without allocating pixels. The second pass decodes at the factor from
     * calculateInSampleSize. Returns null when the file is missing, when the file is not a
     * decodable image, or when decoding runs out of memory.
     */
    public static Bitmap loadSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        File imgFile = new File(pathName);
        if (!imgFile.exists())
            return null;
        Bitmap bitmap = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Must be cleared before the second decode; otherwise decodeFile would again fill only
            // the bounds and return no bitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    /**
     * Draws black text at size 15 on a white canvas 270 pixels wide. The height allows 20 pixels
     * per line plus one spare row, and line i has its baseline at (i+1)*20, 20 pixels from the
     * left. Example: three lines give a 270x80 bitmap with baselines at 20, 40 and 60. Lines wider
     * than the fixed width are clipped.
     */
    public static Bitmap createTextImage(List<String> textList) {
        Bitmap tempBitmap = null;
        int height = (textList.size() + 1) * 20;
        int width = 270;
        tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize((float) (15));

        for (int i = 0; i < textList.size(); i++) {
            canvas.drawText(textList.get(i), (float) 20, (float) (i + 1) * 20, paint);
        }
        return tempBitmap;
    }

    /**
     * Writes the bitmap only on Android 10 (Q) or later. MediaStoreUtils saves it as a
     * timestamp-named .png in a folder chosen from "skd_model": 2 uses "chuanjians", 3 uses
     * "miniprogram", and any other value uses "zendanix". A null return counts as failure. On
     * older releases nothing is written and only a toast is shown. Every toast goes through
     * runOnUiThread, so callers on background threads, such as downloadImage, can use this method.
     */
    public static void saveBitmapToAlbum(final Activity activity, Bitmap bitmap) {
        int model = LocalStorageMain.getInstance(activity).getInt("skd_model", 1);
        String folderName = "zendanix";
        if(model == 2) {
            folderName = "chuanjians";
        } else if (model == 3){
            folderName = "miniprogram";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (MediaStoreUtils.saveBitmapToPictures(activity, bitmap, folderName,
                    System.currentTimeMillis() + ".png") == null) {
                showToastOnUiThread(activity, "保存失败");
            } else {
                notifySaveResult(activity, null, "已保存至相册");
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showCenterToast(activity, "请采用截图形式保存图片");
                }
            });
        }
    }

    /**
     * With a file, broadcasts a media-scanner request so the gallery indexes the file, then shows
     * a fixed message; without one, it shows message. The only caller here passes a null file.
     */
    private static void notifySaveResult(final Activity activity, final File file, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    ToastUtils.showCenterToast(activity, "已保存至相册");
                } else {
                    ToastUtils.showCenterToast(activity, message);
                }
            }
        });
    }

    /**
     * Opens url on a new thread that is not tied to any lifecycle, decodes the response body, and
     * passes the bitmap to saveBitmapToAlbum. A body that does not decode gives a null bitmap and
     * is dropped silently. Any exception, such as a malformed URL or a network or I/O error, posts
     * a toast instead.
     */
    public static void downloadImage(final Activity activity, final String url) {
        new Thread() {
            public void run() {
                try {
                    URL myFileUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    int length = conn.getContentLength();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // 长度未知时使用默认缓冲区大小
                    BufferedInputStream bis = length > 0
                            ? new BufferedInputStream(is, length)
                            : new BufferedInputStream(is);
                    // decodeStream returns null instead of throwing when the bytes are not an
                    // image, which is why the null check below is needed.
                    Bitmap bitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                    is.close();

                    if (bitmap != null)
                        saveBitmapToAlbum(activity, bitmap);
                } catch (Exception e) {
                    showToastOnUiThread(activity, "下载失败");
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Draws textList onto a copy of bitmap with the same layout as drawTextOnBitmap. It writes the
     * result as PNG to <external storage>/<skin>/<seconds>.png and broadcasts a media-scanner
     * request for it. skin serves both as the folder name and as the colour selector. Two calls
     * within the same second write the same name, so the later one overwrites the earlier. Errors
     * are only logged, and the stream is closed in finally.
     */
    public static void saveImageWithText(Context context, Bitmap bitmap, List<String> textList, String skin) {

        if (bitmap == null) {
            return;
        }

        long time = System.currentTimeMillis();
        File sdDir = Environment.getExternalStorageDirectory();
        File rootFile = new File(sdDir, skin);
        if (!rootFile.exists()) {
            // mkdir creates only the last path segment, and its result is not checked; a failure
            // shows up as the FileOutputStream exception below, which is caught.
            rootFile.mkdir();
        }

        String pngName = time / 1000 + ".png";
        File file = new File(rootFile, pngName);

        FileOutputStream fos = null;
        try {
            Bitmap tempBitmap = null;

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tempBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            Paint paint = new Paint();

            if (skin.equals("CJZhangHao")) {
                paint.setColor(0xFF34C083);
            } else {
                paint.setColor(0xFFED751A);
            }

            paint.setTextSize((float) (34));
            for (int i = 0; i < textList.size(); i++) {
                float textLength = paint.measureText(textList.get(i));
                if(i== 0) {
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    canvas.drawText(textList.get(i),
                            (width - textLength) / 2,
                            height / 3 + 50, paint);
                } else {
                    paint.setTypeface(Typeface.DEFAULT);
                    canvas.drawText(textList.get(i),
                            (width - textLength) / 2,
                            height / 3 + 180 + (i-1)*64, paint);
                }
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality argument.
            tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置4状态的按钮背景 pressed-focused & enabled;pressed-focused & disabled;
     * normal & enabled;normal & disabled
     */
    public static void setStateBackground(View view, Drawable normalId, Drawable pressedId) {
        // StateListDrawable uses the first entry whose states all match, so the order sets the
        // result. An enabled view that is pressed or focused shows pressedId. Any other enabled
        // view shows normalId. A disabled but focused view shows pressedId. The empty set catches
        // everything else with normalId.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedId);
        bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, pressedId);
        bg.addState(new int[]{android.R.attr.state_enabled}, normalId);
        bg.addState(new int[]{android.R.attr.state_focused}, pressedId);
        bg.addState(new int[]{}, normalId);
        view.setBackgroundDrawable(bg);
    }

    /**
     * 设置背景图片
     */
    public static void setBackground(View view, Drawable res) {
        view.setBackgroundDrawable(res);
    }

    /**
     * 设置前景图片
     */
    public static void setImage(ImageView view, Drawable res) {
        view.setImageDrawable(res);
    }

    public static void setImageFromResource(ImageView view, int res) {
        // Goes through decodeRawResource, so the image arrives as RGB_565 without alpha; res is
        // opened as a raw resource stream.
        view.setImageBitmap(decodeRawResource(view.getContext(), res));
    }

    /**
     * 设置4状态的按钮背景 pressed-focused & enabled;pressed-focused & disabled;
     * normal & enabled;normal & disabled
     */
    public static void setStateImage(View view, Drawable normalEnaId, Drawable pressedId, Drawable normalDisId) {
        // Uses the same entry order as setStateBackground, except that the catch-all for views
        // that are disabled and unfocused uses normalDisId.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedId);
        bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, pressedId);
        bg.addState(new int[]{android.R.attr.state_enabled}, normalEnaId);
        bg.addState(new int[]{android.R.attr.state_focused}, pressedId);
        bg.addState(new int[]{}, normalDisId);
        view.setBackgroundDrawable(bg);
    }

    /**
     * The leading selected-and-enabled entry gives selection priority over pressed and focused. A
     * selected view that is disabled falls through to the focused entry or the catch-all.
     */
    public static void setStateImage(View view, Drawable normalEnaId, Drawable pressedId, Drawable normalDisId, Drawable selectedId) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, selectedId);
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedId);
        bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, pressedId);
        bg.addState(new int[]{android.R.attr.state_enabled}, normalEnaId);
        bg.addState(new int[]{android.R.attr.state_focused}, pressedId);
        bg.addState(new int[]{}, normalDisId);
        view.setBackgroundDrawable(bg);
    }

    /**
     * Builds the same 270-pixel-wide text image as createTextImage. It writes the image as PNG to
     * <external storage>/zendanix/<seconds>.png, whatever "skd_model" is, and creates the folder
     * first. Failures are only logged and nothing is returned, so callers cannot tell whether the
     * file was written.
     */
    public static void saveTextImageToFile(List<String> textList) {
        long time = System.currentTimeMillis();
        String imgName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zendanix/" + time / 1000 + ".png";

        FileOutputStream fos = null;
        try {
            Bitmap tempBitmap = null;
            int height = (textList.size() + 1) * 20;
            int width = 270;
            tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tempBitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize((float) (15));

            for (int i = 0; i < textList.size(); i++) {
                canvas.drawText(textList.get(i), (float) 20, (float) (i + 1) * 20, paint);
            }

            new File(imgName).getParentFile().mkdirs();
            fos = new FileOutputStream(imgName);
            tempBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存为Jpeg格式
     */
    public static boolean saveBitmapAsJpeg(String fileName, Bitmap bitmap) {
        // Returns the result of compress at JPEG quality 80, or false if opening or closing the
        // file throws an IOException. When compress itself returns false, the stream is still
        // closed before returning.
        try {
            FileOutputStream fout = new FileOutputStream(fileName);
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
            fout.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts a centred toast on the UI thread, so it can be called from downloadImage's worker
     * thread.
     */
    private static void showToastOnUiThread(final Activity activity, String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showCenterToast(activity, "保存失败");
            }
        });
    }
}
