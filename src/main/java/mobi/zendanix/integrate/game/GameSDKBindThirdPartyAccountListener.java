package mobi.zendanix.integrate.game;

/**
 * 绑定第三方账号相关请求回调
 */
public interface GameSDKBindThirdPartyAccountListener {
    /** 
     * 请求成功回调
     */
    void onSuccess();

    /** 
     * 请求失败回调
     */ 
    void onFailed(String message);
}
