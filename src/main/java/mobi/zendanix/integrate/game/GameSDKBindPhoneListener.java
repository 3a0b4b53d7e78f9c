package mobi.zendanix.integrate.game;

/**
 * 绑定手机
 */
public interface GameSDKBindPhoneListener {

    /**
     * 绑定手机结果回调
	 * @param bindSucc true: 绑定成功
     */
    void onResult(boolean bindSucc);

}
