/*
 * Demo activity that drives the game SDK singleton from one screen. onCreate binds the input
 * views, configures the SDK, registers five result listeners and then forwards its own creation;
 * every later lifecycle callback is forwarded to the same singleton with this activity. Button
 * clicks go through onClick to login, logout, role reports, payment, phone and third-party account
 * binding, and statistics events. The static loginAccount is the shared state: the login listener
 * sets it, logout and exit clear it, and role reports, binding calls and statistics events read
 * it. The exit listener's flag decides whether onDestroy kills the process.
 */
package mobi.zendanix.integrate.channeldemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.kbhx001.com.R;

import java.util.UUID;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKBindPhoneWithoutUiListener;
import mobi.zendanix.integrate.game.GameSDKBindThirdPartyAccountListener;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKImageBitmapListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.GameSDKPhoneStateListener;
import mobi.zendanix.integrate.game.GameSDKSmsListener;
import mobi.zendanix.integrate.game.GameSDKThirdPartyAccountStateListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;

public class MyActivity extends Activity {

	private ImageView ivImageCode;
	/**
	 * Read only when the pay button is tapped; an empty field means an amount of 1.
	 */
	private EditText etMoney;
	private EditText etProductId;
	private EditText etPhoneNumber;
	private EditText etSmsVerifyCode;
	/**
	 * Holds the image code that getSMS sends along with the phone number.
	 */
	private EditText etImageCode;
	private EditText etProductName;

	/**
	 * 渠道账号id
	 */
	public static String loginAccount;

	/**
	 * 标识游戏是否结束
	 */
	private boolean isGameExit;

	/**
	 * 是否支持无界面绑定手机
	 */
	private boolean apiSupport;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null and
		// later clicks fail on these fields.
		setContentView(R.dimen.abc_edit_text_inset_top_material);

		etMoney = (EditText) findViewById(R.attr.drawableEndCompat);
		etProductId = (EditText) findViewById(R.attr.drawableRightCompat);
		etProductName = (EditText) findViewById(R.attr.drawableSize);

		// 手机绑定
		etPhoneNumber = (EditText) findViewById(R.attr.drawableLeftCompat);
		etSmsVerifyCode = (EditText) findViewById(R.attr.drawableStartCompat);
		etImageCode = (EditText) findViewById(R.attr.drawableBottomCompat);
		ivImageCode = (ImageView) findViewById(R.attr.font);

		// 设置屏幕方向为竖屏
		GameMethod.setScreentOrient(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 关闭调试状态
		GameMethod.setDebug(false);
		GameMethod.getInstance().setGameName("");

		// The listeners are set before the SDK's onCreate is forwarded, so they are in place
		// before the SDK starts work for this activity.
		GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
		GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
		GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
		GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
		GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);

		// SDK方法调用，在Activity生命周期方法调用
		GameMethod.getInstance().onCreate(this);

		// The community and customer-service buttons are shown only when the SDK reports the
		// feature; the same view ids are handled as cases in onClick.
		if (GameMethod.getInstance().checkGameCommunity(this, true)) {
			findViewById(R.attr.closeItemLayout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.attr.closeItemLayout).setVisibility(View.GONE);
		}
		if (GameMethod.getInstance().checkCustomerService(this, true)) {
			findViewById(R.attr.colorPrimary).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.attr.colorPrimary).setVisibility(View.GONE);
		}

		// Checked once here; the SMS, image-code, bind-phone and has-bind-phone cases in onClick
		// do nothing while it is false.
		this.apiSupport = GameMethod.getInstance().checkSupportBindPhoneWithoutUi(this);
	}

	/**
	 * Each lifecycle override calls super first and then forwards the same event to the SDK
	 * singleton with this activity.
	 */
	@Override
	public void onStop() {
		super.onStop();

		GameMethod.getInstance().onStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		GameMethod.getInstance().onDestroy(this);

		// The kill comes after the SDK's onDestroy so SDK teardown still runs; isGameExit is set
		// true only by the exit listener, so leaving the activity any other way does not end the
		// process here.
		try {
			// 游戏退出时结束进程
			if (isGameExit)
				android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		GameMethod.getInstance().onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		GameMethod.getInstance().onPause(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		GameMethod.getInstance().onStart(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();

		GameMethod.getInstance().onRestart(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent date) {
		super.onActivityResult(requestCode, resultCode, date);

		GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, date);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		GameMethod.getInstance().onConfigurationChanged(this, newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		GameMethod.getInstance().onNewIntent(this, intent);
	}

	/**
	 * Dispatches on the clicked view's id; an id with no case falls to default and does nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.attr.colorBackgroundFloating:
				GameMethod.getInstance().login(this);
				break;

			case R.attr.colorButtonNormal:
				// 退出登录
				GameMethod.getInstance().logout(this);
				break;
			// The four role cases differ only in the Constants role type passed to saveRoleInfo,
			// which fills in fixed sample values.
			case R.attr.checkboxStyle: // 创建角色
				// 请按实际数据进行提交
				saveRoleInfo(Constants.ROLE_TYPE_CREATE_ROLE);
				break;
			case R.attr.checkedTextViewStyle: // 进入服务器
				// 请按实际数据进行提交
				saveRoleInfo(Constants.ROLE_TYPE_ENTER_SERVER);
				break;
			case R.attr.colorAccent: // 升级
				// 请按实际数据进行提交
				saveRoleInfo(Constants.ROLE_TYPE_LEVEL_UP);
				break;
			case R.attr.buttonTintMode: // 角色排行
				// 请按实际数据进行提交
				saveRoleInfo(Constants.ROLE_TYPE_CASTLE_RANK);
				break;
			// Builds a sample order for server 11 with a "test-" plus random UUID order id, so
			// each tap sends a new order id.
			case R.attr.colorControlActivated:
				PayInfo payInfo = new PayInfo();
				payInfo.setGameServerId(11);
				payInfo.setCpOrderId("test-" + UUID.randomUUID().toString());
				// Empty input defaults to 1; other text goes through Integer.parseInt, so "6"
				// gives 6 while non-digit text throws NumberFormatException out of onClick.
				if (TextUtils.isEmpty(etMoney.getText().toString())) {
					payInfo.setTotalFee(1);// 充值多少元
				} else {
					payInfo.setTotalFee(Integer.parseInt(etMoney.getText().toString()));// 充值多少元
				}
				// Ratio 10 means, per the field comment, 10 game coins per yuan.
				payInfo.setRatio(10); // 元宝与元的兑换比
				// 游戏币的名称(元宝之类)
				payInfo.setCoinName("");

				String productId = etProductId.getText().toString();
				// An empty product id is replaced by "new1" before it is set on the order.
				if (TextUtils.isEmpty(productId)) {
					productId = "new1";
				}
				payInfo.setProductId(productId);

				String productName = etProductName.getText().toString();
				if (TextUtils.isEmpty(productName)) {
					productName = "";
				}

				payInfo.setProductName(productName);

				GameMethod.getInstance().pay(this, payInfo);
				break;
			case R.attr.colorPrimary: // 客服
				GameMethod.getInstance().showCustomerService(this);
				break;
			case R.attr.closeItemLayout: // 社区
				GameMethod.getInstance().getGameCommunity(this);
				break;
			// Sends the account from the last login with the typed phone number and SMS code;
			// loginAccount is still null if no login has succeeded or after logout or exit.
			case R.attr.buttonStyle: // 短信绑定手机
				if (!apiSupport) {
					break;
				}

				GameMethod.getInstance().bindPhoneWithoutUi(this,
						loginAccount,
						this.etPhoneNumber.getText().toString(),
						this.etSmsVerifyCode.getText().toString(), new GameSDKBindPhoneWithoutUiListener() {
					@Override
					public void onSuccess() {
						showToast("已绑定手机，领取奖励");
					}

					@Override
					public void onFailed(String msg) {

					}
				});
				break;
			case R.attr.collapseIcon: // 获取短信验证码
				if (!apiSupport) {
					break;
				}

				// When the SDK answers with onImageVerify, an image code is needed first, so the
				// image is fetched for the same phone number and shown in ivImageCode; the next
				// SMS request sends whatever has been typed into etImageCode.
				GameMethod.getInstance().getSMS(this,
						etPhoneNumber.getText().toString(),
						etImageCode.getText().toString(),
						new GameSDKSmsListener() {
							@Override
							public void onSuccess() {

							}

							@Override
							public void onImageVerify(String msg) {
								GameMethod.getInstance().getImageBitmap(MyActivity.this,
										etPhoneNumber.getText().toString(), new GameSDKImageBitmapListener() {
											@Override
											public void onSuccess(Bitmap bitmap) {
												ivImageCode.setBackgroundColor(Color.TRANSPARENT);
												ivImageCode.setImageBitmap(bitmap);
											}

											@Override
											public void onFailed(String msg) {

											}
										});
							}

							@Override
							public void onFailed(String msg) {

							}
						});
				break;
			// ivImageCode was bound with the same id as this case, so tapping the image itself
			// reloads the image code, as does the second button.
			case R.attr.font: // 获取图片验证码
			case R.attr.collapseContentDescription:
				if (!apiSupport) {
					break;
				}

				GameMethod.getInstance().getImageBitmap(this, etPhoneNumber.getText().toString(), new GameSDKImageBitmapListener() {
					@Override
					public void onSuccess(Bitmap bitmap) {
						ivImageCode.setBackgroundColor(Color.TRANSPARENT);
						ivImageCode.setImageBitmap(bitmap);
					}

					@Override
					public void onFailed(String msg) {

					}
				});
				break;
			// Each of the three statistics buttons passes an event key that selects one branch of
			// tjPay.
			case R.attr.colorControlNormal: // 18付款信息上报的调用.
					tjPay (this,"payment_intercept");
					break;
			case R.attr.colorControlHighlight: // 30付款信息上报的调用
				tjPay(this, "payment_increase");
				break;
			case R.attr.colorError: // 6付款信息上报的调用
				tjPay(this, "pay");
				break;
			case R.attr.buttonTint: // 绑定微信号
				// Third-party binding and its query do not check apiSupport and pass account type
				// 0.
				GameMethod.getInstance().bindThirdPartyAccount(this, loginAccount, 0, new GameSDKBindThirdPartyAccountListener() {
					@Override
					public void onSuccess() {}

					@Override
					public void onFailed(String msg) {}
				});
				break;
			case R.attr.color: // 查询是否绑定微信
				GameMethod.getInstance().hasBindThirdPartyAccount(this, loginAccount,
						0, new GameSDKThirdPartyAccountStateListener() {
					@Override
					public void onSuccess(boolean hasBind) {
						if (hasBind) {
							showToast("查询成功，已绑定微信");
						}
						else {
							showToast("");
						}
					}

					@Override
					public void onFailed(String msg) {

					}
				});
				break;
			// Reports the binding state as a toast; a failed query shows nothing.
			case R.attr.buttonStyleSmall: // 查询玩家是否已绑定手机
				if (!apiSupport) {
					break;
				}

				GameMethod.getInstance().hasBindPhone(this, loginAccount, new GameSDKPhoneStateListener() {
					@Override
					public void onSuccess(boolean hasBind) {
						if (hasBind) {
							showToast("已绑定手机，领取奖励");
						}
						else {
							showToast("未绑定手机，快去绑定吧");
						}
					}

					@Override
					public void onFailed(String msg) {

					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Back does not finish the activity directly; the SDK's exit flow answers through
	 * gameSDKExitListener, which finishes the activity on onExit and leaves it open on onCancel.
	 */
	@Override
	public void onBackPressed() {
		// 直接调用退出接口
		GameMethod.getInstance().exit(this);
	}

	/**
	 * @param role_type 角色事件类型，取 Constants 中提供的常量
	 */
	private void saveRoleInfo(String role_type) {
		// Only role_type and the logged-in account vary between calls; every other field is a
		// fixed sample value, and the account is null if this runs before a login.
		RoleInfo roleInfo = new RoleInfo();

		roleInfo.setOpenId(loginAccount);//渠道账号Id
		roleInfo.setRoleId("10086");//游戏角色Id
		roleInfo.setRoleName("");//游戏角色名称
		roleInfo.setAreaId("11");//服务器Id
		roleInfo.setArea("");//服务器名称
		roleInfo.setSociaty("");
		roleInfo.setVip("10");//VIP等级
		roleInfo.setLevel("1");
		roleInfo.setTotalCoin(10000L);//游戏币数量
		roleInfo.setRoleType(role_type);//角色事件类型
		roleInfo.setRoleCreateTime(1543292982L);//角色创建时间

		GameMethod.getInstance().saveRoleInfo(this, roleInfo);
	}

	private final GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {

		@Override
		public void onInitSuccess() {
		}

		// An init failure only shows a toast; nothing here retries initialization.
		@Override
		public void onInitFailed(int code, String msg) {
			showToast("");
		}
	};

	private final GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {

		@Override
		public void onLoginSuccess(UserInfo userInfo) {
			showToast("");
			// 登入成功,记录最新的渠道账号
			loginAccount = userInfo.getLoginAccount();
			saveRoleInfo(Constants.ROLE_TYPE_ENTER_SERVER);
		}

		@Override
		public void onLoginFailed(int code, String msg) {
			showToast("");
		}

		@Override
		public void onLoginCancel() {
			showToast("");
		}
	};

	private final GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {

		@Override
		public void onLogoutSuccess() {
			showToast("");
			// The account is cleared and login is requested again at once, so after logout the
			// demo goes straight into a new login.
			loginAccount = null;
			GameMethod.getInstance().login(MyActivity.this);
		}

		@Override
		public void onLogoutFailed(int code, String msg) {
			showToast("");
		}
	};

	private final GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {

		@Override
		public void onPaySuccess() {
			showToast("");
		}

		@Override
		public void onPayFailed(int code, String msg) {
			showToast("");
		}

		@Override
		public void onPayCancel() {
			showToast("");
		}

		@Override
		public void onPayFinished(int code, String msg) {
			showToast("");
		}
	};

	private final GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {

		@Override
		public void onExit(int code, String msg) {
			// The flag must be set before finish(), because onDestroy reads it to decide whether
			// to kill the process.
			isGameExit = true;
			showToast("");
			loginAccount = null;
			MyActivity.this.finish();
		}

		@Override
		public void onCancel(int code, String msg) {
			// Resetting the flag keeps a later, ordinary destroy from killing the process.
			isGameExit = false;
			showToast("");
		}
	};

	/**
	 * Every message is prefixed with "demo " and shown briefly.
	 */
	private void showToast(String info) {
		Toast.makeText(this, "demo " + info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 游戏统计接口：付款信息上报
	 */
	private void tjPay(Context context,String eventKey) {
		// Each branch fills a fresh event with its own amount and a "test-" plus UUID order id and
		// sends it; an event key that matches no branch sends nothing.
		ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
		String oderId = "test-" + UUID.randomUUID().toString();

		if ("payment_increase".equals(eventKey)) {
			// Only this branch sets the core user and a rule id.
			tjEventInfo.setCoreUser(loginAccount);
			tjEventInfo.setEventKey("payment_increase");
			tjEventInfo.getExtInfo().setMoney(30);
			tjEventInfo.getExtInfo().setOrderId(oderId);
			// 充值规则ID
			tjEventInfo.getExtInfo().setRuleId("222");
			tjEventInfo.getExtInfo().setAccout(loginAccount);

			ZendaNixTjSdk.tjEvent(context, tjEventInfo);
		} else if ("payment_intercept".equals(eventKey)) {
			// This branch is reached from the button commented 18 and sends the event under key
			// "pay" with money 68 and new-rule report fields whose reported amount is "18".
			tjEventInfo.setEventKey("pay");
			tjEventInfo.getExtInfo().setMoney(68);
			tjEventInfo.getExtInfo().setAccout(loginAccount);
			tjEventInfo.getExtInfo().setOrderId(oderId);
			// 按新规则上报
			tjEventInfo.getExtInfo().setReportNewRule(true);
			// 设置上报信息
			tjEventInfo.getExtInfo().setReportStatus(0);
			tjEventInfo.getExtInfo().setReportType("");
			tjEventInfo.getExtInfo().setReportRuleId("111");
			tjEventInfo.getExtInfo().setReportRuleName("test-payment_intercept_rule_name");
			tjEventInfo.getExtInfo().setMoneyReport("18");
			tjEventInfo.getExtInfo().setMoneyActualy("");
			tjEventInfo.getExtInfo().setMoneyOther("");
			// Pay time is the current time in epoch milliseconds, as a decimal string.
			tjEventInfo.getExtInfo().setPayTime(String.valueOf(System.currentTimeMillis()));

			ZendaNixTjSdk.tjEvent(context, tjEventInfo);
		} else if ("pay".equals(eventKey)) {
			tjEventInfo.setEventKey(eventKey);
			tjEventInfo.getExtInfo().setMoney(6);
			tjEventInfo.getExtInfo().setAccout(loginAccount);
			tjEventInfo.getExtInfo().setOrderId(oderId);
			ZendaNixTjSdk.tjEvent(context, tjEventInfo);
		}
	}
}
