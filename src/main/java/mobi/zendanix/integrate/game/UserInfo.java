package mobi.zendanix.integrate.game;

/**
 * 登录成功后交给游戏的用户信息
 */
public class UserInfo {

	/** 渠道账号 */
	private String loginAccount;

	/** 渠道标识 */
	private String channelLabel;

	/** 会话 */
	private String sessionId;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getChannelLabel() {
		return channelLabel;
	}

	public void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
