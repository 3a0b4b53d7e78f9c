package mobi.zendanix.integrate.game;

/**
 * 查询第三方账号绑定状态请求回调
 */
public interface GameSDKThirdPartyAccountStateListener {

    /** 
     * 请求成功回调
     *
     * @param status : true 表示已绑定第三方账号; false 表示未绑定
     */
    void onSuccess(boolean status);

    /** 
     * 请求失败回调
     */ 
    void onFailed(String message);


}
