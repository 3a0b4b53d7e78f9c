/*
 * Registers itself as the default uncaught-exception handler by reflection on Thread when the
 * class initialises, since the static instance field runs the constructor. The first uncaught
 * exception goes to ZendaNixTjSdk.uncaughtException with the stored context and event info, then
 * to the handler that was the default before. Each stage has its own try block, so a failure while
 * reporting still lets forwarding happen.
 */
package mobi.zendanix.tj.crash;

import android.content.Context;

import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;
import mobi.zendanix.tj.util.ApiConstants;
import mobi.zendanix.tj.util.DebugLog;

public class TjCrashHandler implements UncaughtExceptionHandler {

	private static Context appContext;

	/**
	 * Creating the instance here runs the constructor, so the handler is replaced as soon as the
	 * class is first used, even before init.
	 */
	private static TjCrashHandler instance = new TjCrashHandler();

	/**
	 * Set on the first uncaught exception and not cleared here, so later ones return immediately.
	 */
	private volatile static boolean handling = false;

	private static ZendaNixTjEventInfo eventInfo;

	private UncaughtExceptionHandler defaultHandler;

	private TjCrashHandler() {
		// Reads the current default handler through a method looked up by name, then writes this
		// instance into a static Thread field found by name. If only the field step fails,
		// defaultHandler is already set but this handler is not installed.
		try {
			Method defaultm = Thread.class.getDeclaredMethod(ApiConstants.ThreadReflect.GET_DEFAULT_HANDLER);
			defaultHandler = (UncaughtExceptionHandler) defaultm.invoke(null);
			Field field = Thread.class.getDeclaredField(ApiConstants.ThreadReflect.DEFAULT_HANDLER_FIELD);
			field.setAccessible(true);
			field.set(null, this);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the first non-null context and ignores later ones, but replaces eventInfo on every
	 * call, including with null.
	 */
	public static TjCrashHandler init(Context context,
			ZendaNixTjEventInfo evtInfo) {
		if (appContext == null && context != null) {
			appContext = context;
		}
		eventInfo = evtInfo;
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (handling) {
			return;
		}
		handling = true;
		try {
			if (null == eventInfo) {
				// A missing eventInfo is replaced by a freshly constructed one, so the SDK call
				// always receives an object.
				eventInfo = new ZendaNixTjEventInfo();
			}
			ZendaNixTjSdk.uncaughtException(appContext, eventInfo, thread, ex);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Kept in a separate try block so that errors from the SDK call do not stop forwarding.
		try {
			if (null != defaultHandler) {
				DebugLog.debug(ApiConstants.LogText.HANDLER_FORWARD);
				defaultHandler.uncaughtException(thread, ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
