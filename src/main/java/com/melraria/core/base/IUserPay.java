package com.melraria.core.base;

import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;

/**
 * 登录/支付插件接口
 */
public interface IUserPay extends IComponent {
	void login(int loginStyle);

	void logout(int loginStyle);

	void pay(PayParams payParams);

	void showUserCenter();

	void switchLogin();

	void extFunc(int funcId, String params);

	void onEventData(int code, UserParams userParams);

	void onExitGame();
}
