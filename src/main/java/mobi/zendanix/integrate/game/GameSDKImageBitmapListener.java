package mobi.zendanix.integrate.game;

import android.graphics.Bitmap;

/** 
 * 请求图片的回调接口
 */
public interface GameSDKImageBitmapListener {
	/** 
	 * 获取图片成功回调
	 * @param bitmap : 返回的图片
	 */
	public void onSuccess(Bitmap bitmap);

	/** 
	 * 获取图片失败回调
	 */ 
	public void onFailed(String message);
}
