package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import mobi.zendanix.integrate.crypto.DebugLog;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONObject;

/**
 * 默认的接口处理
 */
public class DefaultGameMethod implements GameMethodInterface {
	/**
	 * 本类的单例
	 */
	protected static DefaultGameMethod instance = null;
	
	/**
	 * 同步SDK初始化的回调
	 */
	protected GameSDKInitListener initListener = null;

	/**
	 * 同步SDK登录/注册流程的回调
	 */
	protected GameSDKLoginListener loginListener = null;

	/**
	 * 同步SDK注销流程的回调
	 */
	protected GameSDKLogoutListener logoutListener = null;
	
	/**
	 * 同步SDK支付流程的回调
	 */
	protected GameSDKPaymentListener paymentListener = null;
	
	/**
	 * 同步SDK退出流程的回调
	 */
	protected GameSDKExitListener exitListener = null;
	
	/**
	 * 防沉迷检查结果通知
	 */
	protected GameSDKPreventAddictionListener preventAddictionListener = null;

	/**
	 * 其他参数
	 */
	protected JSONObject jsonParams = null;

	/**
	 * 构造方法，不允许外部创建
	 */
	protected DefaultGameMethod(Context context) {
	}

	/**
	 * 返回本类的一个单例，请确认已经调用{@link #applicationInit(Context)} 再调用此方法
	 * 
	 * @return 单例实例
	 */
	public static DefaultGameMethod getInstance() {
		// Throws instead of creating the instance, because the constructor needs a Context this
		// method lacks; any call made before instance is assigned fails here.
		if (instance == null) {
			throw new IllegalArgumentException("You should use applicationInit(Context context) to initialize sdk.");
		}

		return instance;
	}
	
	/**
	 * 返回本类的一个单例
	 * 
	 * @param context context
	 * @return 单例实例
	 */
	public static DefaultGameMethod getInstance(Context context) {
		// The context is ignored; this behaves exactly like getInstance() and throws the same way
		// when instance is null.
		return getInstance();
	}

	/**
	 * 设置同步SDK初始化的回调
	 * 
	 * @param initListener 回调接口
	 */
	public void setGameSDKInitListener(GameSDKInitListener initListener) {
		// Setters only store the listener, and null clears it. In this class only
		// preventAddictionListener is ever invoked; the others take effect only if an override
		// calls them.
		this.initListener = initListener;
	}
	
	/**
	 * 设置同步SDK登录/注册流程的回调
	 * 
	 * @param loginListener 回调接口
	 */
	public void setGameSDKLoginListener(GameSDKLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	/**
	 * 设置同步SDK注销流程的回调
	 * 
	 * @param logoutListener 注销接口
	 */
	public void setGameSDKLogoutListener(GameSDKLogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}
	
	/**
	 * 设置同步SDK支付流程的回调
	 * 
	 * @param paymentListener 回调接口
	 */
	public void setGameSDKPaymentListener(GameSDKPaymentListener paymentListener) {
		this.paymentListener = paymentListener;
	}

	/**
	 * 设置同步SDK退出流程的回调
	 * 
	 * @param exitListener 退出接口
	 */
	public void setGameSDKExitListener(GameSDKExitListener exitListener) {
		this.exitListener = exitListener;
	}
	

	/**
	 * 设置防沉迷检查结果通知
	 * 
	 * @param preventAddictionListener 防沉迷回调接口
	 */
	public void setGameSDKPreventAddictionListener(
			GameSDKPreventAddictionListener preventAddictionListener) {
		this.preventAddictionListener = preventAddictionListener;
	}	
	

	/**
	 * 设置SDK的日志是否输出
	 * 
	 * @param isDebug 是否输出
	 */
	public static void setDebug(boolean isDebug) {

	}
	
	/**
	 * 设置屏幕方向，仅接受 1、2、4
	 * @param screentOrient
	 * 
	 */
	public static void setScreentOrient(int screentOrient) {
		DebugLog.logVerbose("super setScreentOrient " + screentOrient);
		// Values other than 1, 2 and 4 are ignored without error, leaving Constants.SCREENT_ORIENT
		// unchanged. Being static, this works before any instance exists.
		if (screentOrient == 1 || 
				screentOrient == 2 ||
				screentOrient == 4) {
			// A static value shared by every instance and caller in the process.
			Constants.SCREENT_ORIENT = screentOrient;
			return;
		}
	}

	/** 
	 * 应用程序入口处调用,避免影响用户原有的Application 。</br>
	 * @param context
	 */
	@Override
	public void applicationInit(Context context) {
		// This default body does not assign instance, so an override must do so or getInstance
		// keeps throwing.
		logDebug("super applicationInit");
	}

	/** 
	 * 游戏的onCreate方法中调用 。</br>
	 * @param activity
	 */
	@Override
	public void onCreate(Activity activity) {
		logDebug("super onCreate");
	}

	/** 
	 * 游戏的onStop方法中调用 。</br>
	 * @param activity
	 */
	@Override
	public void onStop(Activity activity) {
		logDebug("super onStop");
	}

	/** 
	 * 游戏的onDestroy方法中调用 。</br>
	 * @param activity
	 */
	@Override
	public void onDestroy(Activity activity) {
		logDebug("super onDestroy");
	}

	/** 
	 * 游戏的onResume方法中调用 。</br>
	 * @param activity
	 */
	@Override
	public void onResume(Activity activity) {
		logDebug("super onResume");
	}

	/** 
	 * 游戏的onPause方法中调用
	 * @param activity
	 */
	@Override
	public void onPause(Activity activity) {
		logDebug("super onPause");
	}
	
	/**
	 * 游戏的onStart方法中调用
	 * 
	 * @param activity
	 */
	@Override
	public void onStart(Activity activity) {
		logDebug("super onStart");
	}	
	
	/**
	 * 游戏的onRestart方法中调用
	 * 
	 * @param activity
	 */
	@Override
	public void onRestart(Activity activity) {
		logDebug("super onRestart");
	}
	
	/**
	 * 游戏的onConfigurationChanged方法中调用
	 * @param activity
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Activity activity,
			Configuration newConfig) {
		logDebug("super onConfigurationChanged");
	}

	/** 
	 * 游戏的onActivityResult方法中调用
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		logDebug("super onActivityResult");
	}

	/** 
	 * 游戏的onNewIntent方法中调用
	 * @param activity
	 * @param intent
	 */
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		logDebug("super onNewIntent");
	}


	/**
	 * 游戏的onRequestPermissionsResult方法中调用
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	}
	
	/**
	 * 登录
	 * 
	 * @param activity 当前Activity
	 */
	@Override
	public void login(Activity activity) {
		logDebug("super login");
	}

	/**
	 * 支付
	 * 
	 * @param activity 当前Activity
	 * @param payInfo 支付参数
	 */
	@Override
	public void pay(Activity activity, PayInfo payInfo) {
		logDebug("super pay");
	}

	/**
	 * 注销
	 * 
	 * @param activity 当前Activity
	 */
	@Override
	public void logout(Activity activity) {
		logDebug("super logout");
	}

	/**
	 * 退出
	 * 
	 * @param activity 当前Activity
	 */
	@Override
	public void exit(Activity activity) {
		logDebug("super exit");
	}

	/**
	 * 显示、隐藏浮标
	 * 
	 * @param isShow 是否显示
	 */
	@Override
	public void showFloatButton(Activity activity, boolean isShow) {
		logDebug("super showFloatButton " + isShow);
	}	

	/**
	 * 上报角色数据
	 * @param roleInfo
	 */
	@Override
	public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
		logDebug("super saveRoleInfo");
	}		
	

	/**
	 * 角色获得游戏币
	 * @param activity
	 * @param gameCoinInfo
	 */
	@Override
	public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		logDebug("super gainGameCoin");
	}
	
	/**
	 * 角色消费游戏币
	 * @param activity
	 * @param gameCoinInfo
	 */
	@Override
	public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		logDebug("super consumeGameCoin");
	}

	/**
	 * 游戏是否激活论坛功能
	 * @return 默认实现始终返回false
	 */
	@Override
	public boolean checkGameCommunity(Activity activity, boolean isShowLoginDialog) {
		// The default always reports the feature as off and shows nothing, whatever
		// isShowLoginDialog is.
		logDebug("checkGameCommunity called, return false");
		return false;
	}

	/**
	 * 获取游戏论坛链接
	 * @param activity
	 */
	@Override
	public void getGameCommunity(Activity activity) {
		logDebug("getGameCommunity called");
	}

	/**
	 * 检查是否需要防沉迷，默认实现直接通知不需要
	 * @param activity
	 */
	@Override
	public void checkPreventAddiction(Activity activity, boolean isFirst) {
		// Answers false synchronously on the calling thread; with no listener set the result is
		// dropped, and isFirst has no effect.
		if (preventAddictionListener != null) {
			preventAddictionListener.onResult(false);
		}
	}

	/** 
	 * BUG上报或者反馈
	 * @param activity
	 */
	@Override
	public void showCustomerService(Activity activity) {
	}



	/**
	 * log 打印
	 * @param message
	 */
	protected void logDebug(String message) {
		// Appending "" turns a null message into the text "null", so Log.v is never handed null.
		// This always writes straight to Log.v under the tag zendanix_debug.
		Log.v("zendanix_debug", message + "");
	}
	
	/**
	 * log 打印
	 * @param message
	 */
	protected void logMessage(String message) {
		// Goes through DebugLog rather than Log.v, so whether and how this prints follows
		// DebugLog.
		DebugLog.logDebug(message);
	}

	
	@Override
	public String getZendanixVersion() {
		return "2.1.8";
	}

	@Override
	public String getZendanixBranchVersion() {
		return "";
	}
	
	@Override
	public String getVersion() {
		return "0";
	}

	@Override
	public String getChannelLabel() {
		return "0";
	}
	
	/**
	 * Not declared in GameMethodInterface, so it is reachable only through this class type.
	 */
	public String getInnerChannelLabel() {
		return "白包";
	}

	@Override
	public boolean checkBindPhone(Activity activity, boolean isShowLoginDialog) {
		// The default answers false regardless of the flag.
		return false;
	}

	@Override
	public boolean checkCustomerService(Activity activity, boolean isShowLoginDialog) {
		return false;
	}

	@Override
	public boolean checkSupportBindPhoneWithoutUi(Activity activity) {
		return true;
	}

	/**
	 * The no-op defaults below never invoke their listener, so a caller waiting on a callback gets
	 * none unless a subclass overrides the method.
	 */
	@Override
	public void showBindPhone(Activity activity, boolean forceBind, GameSDKBindPhoneListener listener) {
	}

	@Override
	public void getSMS(Activity activity, String phone, String phonePrefix, GameSDKSmsListener listener) {
	}

	@Override
	public void getImageBitmap(Activity activity, String url, GameSDKImageBitmapListener listener) {
	}

	@Override
	public void bindPhoneWithoutUi(Activity activity, String phone, String phonePrefix, String smsToken, GameSDKBindPhoneWithoutUiListener listener) {
	}

	/**
	 * Also outside the interface; the default ignores the name.
	 */
	public void setGameName(String gameName) {
	}

	@Override
	public void hasBindPhone(Activity activity, String phone, GameSDKPhoneStateListener listener) {
	}

	@Override
	public void hasBindThirdPartyAccount(Activity activity, String accessToken, int identity, GameSDKThirdPartyAccountStateListener listener) {
	}

	@Override
	public void bindThirdPartyAccount(Activity activity, String accessToken, int identity, GameSDKBindThirdPartyAccountListener listener) {
	}

	/** 
	 * 获取OAID，获取失败时返回空字符串
	 */
	public String getMsaOaid() {
		// Only Error is caught, which covers linkage failures such as an absent ZendaNixTjSdk
		// class; a RuntimeException from getOAID still reaches the caller.
		try {
			return ZendaNixTjSdk.getOAID();
		} catch (Error e) {
			return "";
		}
	}
	
	@Override
	public void reportEvent(Activity activity, EventInfo eventInfo) {
	}

}
