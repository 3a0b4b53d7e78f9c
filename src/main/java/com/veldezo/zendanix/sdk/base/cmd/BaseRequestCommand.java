/*
 * Wraps one JSON HTTP call behind a typed command: a subclass supplies getUrl and the generic
 * types, and callers configure timing, the dialog and passthrough, then call execute. send
 * serializes the parameters, picks a host through getSwitchedUrl and resolveUrl, and hands the
 * call to HttpRequest. A failed or unparseable first answer is retried once on a backup host
 * through sendRequest. A successful backup call stores a timestamp in LocalStorageMain under a
 * per-host key; for the next five minutes, first requests to that host go straight to the backup
 * and are not retried. Every step reads the context set by execute, so execute must run first.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Network;
import android.os.Environment;

import com.google.gson.Gson;
import com.veldezo.zendanix.sdk.base.http.HttpRequest;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.dialog.NewLoadingProgressDialog;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseRequestCommand<P, R> implements RequestCommand<P, R> {

	private final static long defaultLoadingTime = 10 * 1000l;
	/**
	 * Read once when the class loads: true only if a regular file named debug sits in the external
	 * storage root; isInnerDebugEnabled also requires a debuggable app.
	 */
	private static boolean enableInnerDebug = new File(Environment.getExternalStorageDirectory()
			+ "/debug").isFile();;
	/**
	 * Set by execute and read by every host lookup and LocalStorageMain call; send casts it to
	 * Activity, so it must be an Activity.
	 */
	private Context context;
	private long loadingTime;
	private boolean showProgressView = false;
	/**
	 * Only forwarded to HttpRequest as its passthrough-enabled flag; the single backup retry in
	 * send does not depend on it.
	 */
	private boolean retryOnFail = false;
	private Network network;
	private String progressTips;
	private String passthrough;

	/**
	 * 通过 接口 进行网络请求
	 * 
	 * @param params
	 *            请求参数
	 * @param loadCallback
	 *            请求回调
	 */
	public void execute(Context context, P params, LoadCallback<R> loadCallback) {
		// Must be stored before send, because send, resolveUrl and the storage lookups all read
		// this field.
		this.context = context;
		send(params, loadCallback);
	}

	/**
	 * 获取接口的地址
	 */
	protected abstract String getUrl();
	
	/**
	 * skd_model 为 2 或 3 时切换主域名
	 */
	private String getSwitchedUrl() {
		String url = getUrl();
		boolean bBerMain = LocalStorageMain.getInstance(context).getInt("skd_model", 1) == 2
				|| LocalStorageMain.getInstance(context).getInt("skd_model", 1) == 3 ? true : false;
		if (bBerMain) {
			if (url.contains("https://api.main-one.example")) {
				url = url.replace("https://api.main-one.example", "https://api.alt-one.example");
			} else if (url.contains("https://passport.main-two.example")) {
				url = url.replace("https://passport.main-two.example", "https://passport.alt-one.example");
			} else if (url.contains("https://pay.main-two.example")) {
				url = url.replace("https://pay.main-two.example", "https://pay.alt-one.example");
			} else if (url.contains("https://minor.main-two.example")) {
				url = url.replace("https://minor.main-two.example", "https://minor.alt-one.example");
			}
		}
		return url;
	}
	
	/**
	 * 获取请求地址
	 */
	private String resolveUrl(boolean sendRequest) {
		// The retry path maps the switched host to its backup without checking any timestamp.
		if (sendRequest) {
			/*重试请求***/
			return toBackupUrl(getSwitchedUrl());
		} else {
			/*首次请求***/
			if (isBackupDomainEnabled()) {
				// The key is chosen from the host after switching, so main and alt hosts keep
				// separate timestamps.
				String url = getSwitchedUrl();
				String key;
				if (url.contains("https://api.main-one.example")) {
					key = "backup_domain_api_19meng_enable_time";
				} else if (url.contains("https://passport.main-two.example")) {
					key = "backup_domain_passport_910app_enable_time";
				} else if (url.contains("https://pay.main-two.example")) {
					key = "backup_domain_PAY_910APP_enable_time";
				} else if (url.contains("https://api.alt-one.example")) {
					key = "backup_domain_api_youxin998_enable_time";
				} else if (url.contains("https://passport.alt-one.example")) {
					key = "backup_domain_passport_youxin998_enable_time";
				} else if (url.contains("https://pay.alt-one.example")) {
					key = "backup_domain_pay_youxin998_enable_time";
				} else {
					// Hosts without a key keep their URL and never touch storage.
					return url;
				}
				/*备用域名在启用后 5 分钟内有效，过期则清除标记并改回主域名***/
				long enableTime = LocalStorageMain.getInstance(context).getLong(key, 0L);
				// Example: flag set at time T, a request at T+200 s gives 200000 <= 300000 and
				// uses the backup; at T+400 s the flag is zeroed and the main host is used.
				if (System.currentTimeMillis() - enableTime <= 300000L) {
					return toBackupUrl(url);
				}
				// Zeroing here also makes isBackupDomainEnabled false inside this request's
				// callbacks, so a failure on the main host is retried on the backup again.
				LocalStorageMain.getInstance(context).putLong(key, 0L);
				return url;
			} else {
				return getSwitchedUrl();
			}
		}
	}
	
	@Override
	public void send(P params, final LoadCallback<R> callback) {
		// No request is made without a connection; the caller gets code 302 with the stored
		// passthrough value.
		if (!DeviceInfo2.hasNetwork(context)) {
			callback.onFailure(302, "网络不给力，请检查您的网络设置", passthrough);
			return;
		}
		String json;
		// String parameters are sent verbatim; anything else is serialized with Gson.
		if (params instanceof String) {
			json = params.toString();
		} else {
			json = new Gson().toJson(params);
		}
		HttpRequest httpRequest = new HttpRequest();
		if (showProgressView) {
			NewLoadingProgressDialog dialog = NewLoadingProgressDialog.getInstance(context);
			dialog.setContent(progressTips);
			dialog.setShowCancel(false);
			httpRequest.setProgressView(dialog);
		}
		// Resolved once, before the request starts; the callbacks below check
		// isBackupDomainEnabled against the state this lookup may have reset.
		String sendUrl = resolveUrl(false);
		httpRequest.setLoadingTime(getLoadingTime());
		httpRequest.setNeedDecrypt(needDecrypt());
		httpRequest.setPassthroughEnabled(retryOnFail);
		httpRequest.setPassthrough(passthrough);
		httpRequest.setNetwork(network);
		httpRequest.setPostRequest(isPostRequest());
		httpRequest.setUseNewAlgorithm(useNewAlgorithm());
		// Kept so the retry sends exactly the same body.
		final String resultJson = json;
		// In inner debug mode the same host is called over plain http instead of https.
		httpRequest.sendRequest((Activity) context, isInnerDebugEnabled() ? sendUrl.replace(
				"https://", "http://") : sendUrl, json, new LoadCallback<String>() {
			@Override
			public void onFailure(int statusCode, String message, String passthrough) {
				// If the backup window was active, this call already used the backup, so the
				// failure goes straight to the caller; otherwise one retry on the backup host
				// follows.
				if (isBackupDomainEnabled()) {
					callback.onFailure(statusCode, message, passthrough);
				} else {
					sendRequest(callback, resultJson, passthrough);
				}
			}
			
			@Override
			public void onSuccess(String result, String passthrough) {
				// 服务器返回结果
				R response = response(result);
				// A null from response, whether from unparseable text or a null body, follows the
				// same retry rule as a network failure.
				if (response != null) {
					callback.onSuccess(response, passthrough);
				} else {
					/*首次请求，无法解析***/
					if (isBackupDomainEnabled()) {
						/*首次请求失败，无法切换出，直接返回错误***/
						callback.onFailure(302, "数据解析失败", passthrough);
					} else {
						sendRequest(callback, resultJson, passthrough);
					}
				}
			}
		});
	}
	
	/**
	 * Second and last attempt: it always targets the backup host and never retries further, so
	 * each send makes at most two requests.
	 */
	private void sendRequest(final LoadCallback<R> callback, String json, String passthrough) {
		HttpRequest httpRequest = new HttpRequest();
		if (showProgressView) {
			NewLoadingProgressDialog dialog = NewLoadingProgressDialog.getInstance(context);
			dialog.setContent(progressTips);
			dialog.setShowCancel(false);
			httpRequest.setProgressView(dialog);
		}
		String sendUrl = resolveUrl(true);
		httpRequest.setLoadingTime(getLoadingTime());
		httpRequest.setNeedDecrypt(needDecrypt());
		httpRequest.setPassthroughEnabled(retryOnFail);
		httpRequest.setPassthrough(passthrough);
		httpRequest.setNetwork(network);
		httpRequest.setPostRequest(isPostRequest());
		httpRequest.setUseNewAlgorithm(useNewAlgorithm());
		/*将主域名切为备用域名***/
		httpRequest.sendRequest((Activity) context, isInnerDebugEnabled() ? sendUrl.replace(
				"https://", "http://") : sendUrl, json, new LoadCallback<String>() {
			@Override
			public void onFailure(int statusCode, String message, String passthrough) {
				/*备用域名也失败了***/
				callback.onFailure(statusCode, message, passthrough);
			}
			
			@Override
			public void onSuccess(String result, String passthrough) {
				/*标记备用域名启用时间***/
				markBackupTime();
				R response = response(result);
				if (response != null) {
					callback.onSuccess(response, passthrough);
				} else {
					callback.onFailure(302, "数据解析失败", passthrough);
				}
			}
		});
	}
	
	/**
	 * 内部调试模式仅在可调试的应用中生效
	 */
	private boolean isInnerDebugEnabled() {
		// False while context is still null, i.e. before execute has run.
		return enableInnerDebug && context != null
				&& (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * 记录备用域名从失败到成功的时间
	 */
	private void markBackupTime() {
		// Uses the same host-to-key table as resolveUrl, so the key written here is the one
		// resolveUrl reads; a host outside the table records nothing.
		if (getSwitchedUrl().contains("https://api.main-one.example")) {
			LocalStorageMain.getInstance(context).putLong("backup_domain_api_19meng_enable_time",
					System.currentTimeMillis());
		} else if (getSwitchedUrl().contains("https://passport.main-two.example")) {
			LocalStorageMain.getInstance(context).putLong(
					"backup_domain_passport_910app_enable_time", System.currentTimeMillis());
		} else if (getSwitchedUrl().contains("https://pay.main-two.example")) {
			LocalStorageMain.getInstance(context).putLong("backup_domain_PAY_910APP_enable_time",
					System.currentTimeMillis());
		} else if (getSwitchedUrl().contains("https://api.alt-one.example")) {
			LocalStorageMain.getInstance(context).putLong(
					"backup_domain_api_youxin998_enable_time", System.currentTimeMillis());
		} else if (getSwitchedUrl().contains("https://passport.alt-one.example")) {
			LocalStorageMain.getInstance(context).putLong(
					"backup_domain_passport_youxin998_enable_time", System.currentTimeMillis());
		} else if (getSwitchedUrl().contains("https://pay.alt-one.example")) {
			LocalStorageMain.getInstance(context).putLong(
					"backup_domain_pay_youxin998_enable_time", System.currentTimeMillis());
		}
	}
	
	/**
	 * 判断是否已启用备用域名
	 */
	private boolean isBackupDomainEnabled() {
		// Only checks that the timestamp is non-zero, not its age; resolveUrl zeroes expired ones
		// before send's callbacks consult this.
		if (getSwitchedUrl().contains("https://api.main-one.example")) {
			if (LocalStorageMain.getInstance(context).getLong(
					"backup_domain_api_19meng_enable_time", 0) > 0) {
				return true;
			}
		} else if (getSwitchedUrl().contains("https://passport.main-two.example")) {
			if (LocalStorageMain.getInstance(context).getLong(
					"backup_domain_passport_910app_enable_time", 0) > 0) {
				return true;
			}
		} else if (getSwitchedUrl().contains("https://pay.main-two.example")) {
			if (LocalStorageMain.getInstance(context).getLong("backup_domain_PAY_910APP_enable_time",
					0) > 0) {
				return true;
			}
		} else if (getSwitchedUrl().contains("https://api.alt-one.example")) {
			if (LocalStorageMain.getInstance(context).getLong(
					"backup_domain_api_youxin998_enable_time", 0) > 0) {
				return true;
			}
		} else if (getSwitchedUrl().contains("https://passport.alt-one.example")) {
			if (LocalStorageMain.getInstance(context).getLong(
					"backup_domain_passport_youxin998_enable_time", 0) > 0) {
				return true;
			}
		} else if (getSwitchedUrl().contains("https://pay.alt-one.example")) {
			if (LocalStorageMain.getInstance(context).getLong(
					"backup_domain_pay_youxin998_enable_time", 0) > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 将URL地址转换为备用域名
	 */
	private String toBackupUrl(String url) {
		// Each main or alt host has one fixed backup host; only the first match in the chain is
		// replaced.
		if (url.contains("https://api.main-one.example")) {
			url = url.replace("https://api.main-one.example", "https://api.backup-one.example");
		} else if (url.contains("https://passport.main-two.example")) {
			url = url.replace("https://passport.main-two.example", "https://passport.backup-one.example");
		} else if (url.contains("https://pay.main-two.example")) {
			url = url.replace("https://pay.main-two.example", "https://pay.backup-one.example");
		} else if (url.contains("https://api.alt-one.example")) {
			url = url.replace("https://api.alt-one.example", "https://api.backup-two.example");
		} else if (url.contains("https://passport.alt-one.example")) {
			url = url.replace("https://passport.alt-one.example", "https://passport.backup-two.example");
		} else if (url.contains("https://pay.alt-one.example")) {
			url = url.replace("https://pay.alt-one.example", "https://pay.backup-two.example");
		} else {
			url = "";
		}
		return url;
	}

	@Override
	public R response(String response) {
		if (response != null) {
			try {
				// Reads R from the direct superclass declaration, e.g. HotfixCommand's
				// BaseRequestCommand<String, HotfixResponse> gives HotfixResponse; if the subclass
				// declares no concrete type arguments there, the cast throws, the exception is
				// printed and null is returned.
				Type superclass = this.getClass().getGenericSuperclass();
				Type type = ((ParameterizedType) superclass).getActualTypeArguments()[1];
				@SuppressWarnings("unchecked")
				Class<R> clazz = (Class<R>) type;
				Gson gson = new Gson();
				// When R is String, the raw body is returned without parsing.
				if (type.toString().endsWith("java.lang.String")) {
					return clazz.cast(response);
				}
				return gson.fromJson(response, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 设置加载检测时间 默认 10000
	 * 
	 * @param loadingTime
	 *            加载检测时间，不大于 0 时使用默认值
	 */
	public void setLoadingTime(long loadingTime) {
		this.loadingTime = loadingTime;
	}

	protected long getLoadingTime() {
		// Example: zero or a negative value gives 10000 ms; 5000 stays 5000.
		return loadingTime > 0 ? loadingTime : defaultLoadingTime;
	}

	/** 设置是否需要 显示 NewLoadingProgressDialog */
	public void setShowProgressView(boolean isShow) {
		this.showProgressView = isShow;
	}

	public boolean isShowProgressView() {
		return showProgressView;
	}

	public void setRetryOnFail(boolean retryOnFail) {
		this.retryOnFail = retryOnFail;
	}

	public Network getNetwork() {
		return network;
	}

	public void setNetwork(Network network) {
		this.network = network;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Subclasses override these hooks; their values go to every HttpRequest that send and
	 * sendRequest build.
	 */
	protected boolean needDecrypt() {
		return true;
	}

	protected boolean isPostRequest() {
		return true;
	}

	public String getProgressTips() {
		return progressTips;
	}

	/**
	 * 设置ProgressDialog里面的提示消息
	 */
	public void setProgressTips(String progressTips) {
		this.progressTips = progressTips;
	}

	public String getPassthrough() {
		return passthrough;
	}

	public void setPassthrough(String passthrough) {
		this.passthrough = passthrough;
	}

	protected boolean useNewAlgorithm() {
		return false;
	};

	/**
	 * 简单的状态返回
	 *
	 */
	public static class ResponseStatus {
		/** 状态码 */
		public String code;
		/** 描述 */
		public String message;
	}

}
