package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * SDK的主方法入口
 */
public interface GameMethodInterface {
	
	/** 
	 * 应用程序入口处调用,避免影响用户原有的Application 。</br>
	 * @param context
	 */
	void applicationInit(Context context);
	
	/** 
	 * 游戏的onCreate方法中调用 。</br>
	 * @param activity
	 */
	void onCreate(Activity activity);

	/** 
	 * 游戏的onStop方法中调用 。</br>
	 * @param activity
	 */
	void onStop(Activity activity);

	/** 
	 * 游戏的onDestroy方法中调用 。</br>
	 * @param activity
	 */
	void onDestroy(Activity activity);

	/** 
	 * 游戏的onResume方法中调用 。</br>
	 * @param activity
	 */
	void onResume(Activity activity);


	/**
	 * 游戏的onPause方法中调用
	 * @param activity
	 */
	void onPause(Activity activity);
	
	/**
	 * 游戏的onStart方法中调用
	 * @param activity
	 */
	void onStart(Activity activity);	
	
	/**
	 * 游戏的onRestart方法中调用
	 * @param activity
	 */
	void onRestart(Activity activity);		

	/**
	 * 游戏的onConfigurationChanged方法中调用
	 * @param activity
	 * @param newConfig
	 */
	void onConfigurationChanged(Activity activity, Configuration newConfig);
	 
	/** 
	 * 游戏的onActivityResult方法中调用
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data);

	/** 
	 * 游戏的onNewIntent方法中调用
	 * @param activity
	 * @param intent
	 */
	void onNewIntent(Activity activity, Intent intent);	
		
	/**
	 * 游戏的onRequestPermissionsResult方法中调用
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
	
	/**
	 * 游戏登录
	 * 
	 * @param activity 当前Activity
	 */
    void login(Activity activity);
	
	/**
	 * 支付
	 * 
	 * @param activity  游戏当前的活动界面
	 * @param payInfo   支付信息
	 */
	void pay(Activity activity, PayInfo payInfo);
	
	/**
	 * SDK注销
	 * 
	 * @param activity 当前Activity
	 */
	void logout(Activity activity);
	
	/**
	 * SDK退出
	 * 
	 * @param activity 当前Activity
	 */
	void exit(Activity activity);
	
	/**
	 * 显示、隐藏浮标
	 * 
	 * @param isShow 是否显示
	 */
	void showFloatButton(Activity activity, boolean isShow);
	
	/**
	 * 上报角色数据
	 * @param roleInfo
	 */
	void saveRoleInfo(Activity activity, RoleInfo roleInfo);

	/**
	 * 虚拟币消耗信息上报	
	 * 				
	 * @param gameCoinInfo
	 * 
	 */
	void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

	/**
	 * 虚拟币增加信息上报	
	 * 				
	 * @param gameCoinInfo
	 * 
	 */
	void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

	/**
	 * 游戏是否激活论坛功能
	 * @return true如果论坛功能被启用,否则false
	 */
	boolean checkGameCommunity(Activity activity, boolean loginRequired);
	
	/**
	 * 获取游戏论坛链接
	 * @param activity
	 */
	void getGameCommunity(Activity activity);
	
	/**
	 * 检查是否需要防沉迷
	 * @param activity
	 * @param isFirst 是否为首次请求
	 */
	void checkPreventAddiction(Activity activity, boolean isFirst);
	
	
	/** 
	 * BUG反馈
	 * @param activity
	 */
	void showCustomerService(Activity activity);	
	
	/** 
	 * 获取SDK 版本
	 */
	String getZendanixVersion();

	/** 
	 * 获取SDK 分支版本
	 */
	String getZendanixBranchVersion();

	/** 
	 * 获取项目版本
	 */
	String getVersion();		

	/** 
	 * 获取渠道号
	 */
	String getChannelLabel();
	
	/** 
	 * 游戏是否激活绑定手机窗口
	 * @return true如果绑定手机功能被启用,否则false
	 */
	boolean checkBindPhone(Activity activity, boolean loginRequired);

	/** 
	 * 游戏是否有客服
	 * @return true如果有客服功能被启用,否则false
	 */
	boolean checkCustomerService(Activity activity, boolean loginRequired);
	
	/** 
	 * 本SDK版本是否支持无UI绑定手机号功能
	 * @return true如果有则支持，false则表示没有
	 */
	boolean checkSupportBindPhoneWithoutUi(Activity activity);
	
	/**
	 * 绑定手机窗口
	 * @param activity
	 * @param forceBind : 是否强制绑定手机
	 * @param listener : 绑定手机结果回调
	 */
	void showBindPhone(Activity activity, boolean forceBind, GameSDKBindPhoneListener listener);

	/**
	 * 获取手机短信验证码
	 * @param activity
	 * @param phoneNumber : 手机号
	 * @param country : 国家码(如中国为+86)
	 * @param listener : 获取结果回调
	 */
	void getSMS(Activity activity, String phoneNumber, String country, GameSDKSmsListener listener);

	/**
	 * 根据提供的url获取图片
	 * @param activity
	 * @param url : 要获取的图片链接
	 * @param listener : 获取结果回调
	 */
	void getImageBitmap(Activity activity, String url, GameSDKImageBitmapListener listener);

	/**
	 * 无UI绑定手机号码
	 * @param activity
	 * @param phone : 手机号
	 * @param country : 国家码(如中国为+86)
	 * @param code : 手机短信验证码
	 * @param listener : 绑定手机结果回调
	 */
	void bindPhoneWithoutUi(Activity activity, String phone, String country, String code, GameSDKBindPhoneWithoutUiListener listener);

	/**
	 * 查询指定手机号是否被绑定
	 * @param activity
	 * @param phoneNumber : 手机号
	 * @param listener : 查询结果回调
	 */
	void hasBindPhone(Activity activity, String phoneNumber, GameSDKPhoneStateListener listener);	
	
	/**
	 * 查询用户是否绑定了第三方账号
	 * @param activity
	 * @param accessToken : 第三方平台提供的accessToken
	 * @param identity : 第三方平台类型
	 * @param listener : 查询结果回调
	 */
	void hasBindThirdPartyAccount(Activity activity, String accessToken, int identity, GameSDKThirdPartyAccountStateListener listener);

	/**
	 * 绑定第三方账号
	 * @param activity
	 * @param accessToken : 第三方平台提供的accessToken
	 * @param identity : 第三方平台类型
	 * @param listener : 绑定结果回调
	 */
	void bindThirdPartyAccount(Activity activity, String accessToken, int identity, GameSDKBindThirdPartyAccountListener listener);	
	
	/**
	 * 事件上报
	 * @param activity
	 * @param eventInfo
	 */
	void reportEvent(Activity activity, EventInfo eventInfo);
}
