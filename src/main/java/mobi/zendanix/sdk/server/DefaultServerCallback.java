package mobi.zendanix.sdk.server;

import mobi.zendanix.sdk.util.Logger;

/**
 * 默认回调：只记录应答
 */
public class DefaultServerCallback implements ServerCallback<ServerResponse> {

	@Override
	public void onResonse(ServerResponse response) {
		if (response != null) {
			Logger.d("server response code=" + response.code + ", message=" + response.message);
		}
	}
}
