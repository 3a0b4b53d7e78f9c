/*
 * Installs itself as the process-wide default uncaught-exception handler, turns a throwable's
 * stack trace into a short title and a size-limited body, and hands both to
 * EventManager.reportCrash. Uncaught crashes enter through uncaughtException, which reports and
 * then forwards to the handler that was in place before install. Caught errors enter through
 * reportCaught with a level prefix. init must run before any report, because sendReport passes the
 * static appContext to EventManager. The volatile flags drop re-entrant or overlapping reports
 * rather than queueing them.
 */
package mobi.zendanix.tj.crash;

import android.content.Context;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

import mobi.zendanix.tj.TjCore;
import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.ApiConstants;
import mobi.zendanix.tj.util.DebugLog;

public class CrashReporter implements UncaughtExceptionHandler {

	/**
	 * Joins the level number to the text, so LEVEL_ERROR gives the prefix "2=".
	 */
	private static final String SEPARATOR = "=";

	/** warn級別 */
	public static final int LEVEL_WARN = 1;
	/** error級別 */
	public static final int LEVEL_ERROR = 2;

	/**
	 * Eager singleton; the private constructor means init and getInstance always return this one
	 * object.
	 */
	private static CrashReporter instance = new CrashReporter();

	/**
	 * Stays set for all of report(), including its one-second sleep, so a second report arriving
	 * meanwhile is silently dropped.
	 */
	private volatile static boolean reporting = false;

	/**
	 * Set by the first uncaught exception and not cleared anywhere here, so only that first crash
	 * is reported and forwarded.
	 */
	private volatile static boolean handling = false;

	private static Context appContext;

	private UncaughtExceptionHandler defaultHandler;

	private CrashReporter() {
	}

	/**
	 * Stores the context statically and returns the shared instance; this must happen before any
	 * report reaches EventManager.
	 */
	public static CrashReporter init(Context context) {
		appContext = context;
		return instance;
	}

	public static CrashReporter getInstance() {
		return instance;
	}

	/**
	 * Saves the previous default handler before replacing it, so uncaughtException can chain to it
	 * afterwards.
	 */
	public void install() {
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable didCatch) {
		try {
			if (handling) {
				return;
			}
			handling = true;
			// No prefix for uncaught crashes; report() blocks about one second before control
			// returns here to forward.
			report(didCatch, false, "");
			if (null != defaultHandler) {
				DebugLog.debug(ApiConstants.LogText.REPORTER_FORWARD);
				// Forwarding lets the previously installed behaviour still run after the report is
				// sent.
				defaultHandler.uncaughtException(thread, didCatch);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The prefix is the level plus "=", e.g. "1=" for LEVEL_WARN. With a null thread,
	 * reportThrowable is called directly, skipping report()'s guard, setRunning call and sleep,
	 * and "!" is added, giving "!1=".
	 */
	public void reportCaught(Thread thread, Throwable didCatch, int level) {
		String prefix = level + SEPARATOR;
		if (null == thread) {
			reportThrowable(didCatch, true, "!" + prefix);
		} else {
			report(didCatch, true, prefix);
		}
	}

	private void report(Throwable didCatch, boolean needPrefix, String prefix) {
		if (reporting) {
			return;
		}
		reporting = true;
		// Calls TjCore's setRunning(true) before the send.
		TjCore.getInstance().setRunning(true);
		reportThrowable(didCatch, needPrefix, prefix);
		try {
			// Holds the calling thread and keeps reporting set for one second after the send.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		reporting = false;
	}

	private void reportThrowable(Throwable didCatch, boolean needPrefix,
			String prefix) {
		// A null throwable produces no report at all.
		if (null == didCatch) {
			return;
		}
		String stackTrace = stackTraceText(didCatch);
		sendReport(stackTrace, needPrefix, prefix);
	}

	private void sendReport(String logContent, boolean needPrefix, String prefix) {
		String title = "java.lang.RuntimeException";
		String content = "";
		try {
			if (TextUtils.isEmpty(logContent)) {
				return;
			}
			String[] lines = logContent.split("\n");
			if (lines == null) {
				return;
			}
			final String Caused_by = "Caused by:";
			final String Exception = "Exception";
			final String Error = "Error";
			int line_count = Math.min(lines.length, 30);
			String Title = "";
			{	// 最多取之前的30行
				String reason = "";
				for (int i = 0; i < line_count; i++) {
					String line = lines[i];
					reason += line + "\n";
				}
				content = reason;
			}
			boolean FoundFirstCausedby = false;
			int causeLine = -1;
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				int pos = line.indexOf(Caused_by);
				if (!FoundFirstCausedby && -1 != pos) { //找到第一个Caused by的位置
					FoundFirstCausedby = true;
					if (i >= line_count) {	// Caused by行不在前30行内时补上
						content += line + "\n";
					}
					int excPos = line.indexOf(Exception);
					if (-1 != excPos) {
						// The +1 skips the space after the colon: "Caused by: java.io.IOException:
						// boom" yields "java.io.IOException". If the line ends at the colon,
						// substring throws and the outer catch applies the defaults.
						Title = line.substring(pos + Caused_by.length() + 1,
								excPos + Exception.length());
					} else {
						// Only reached when the line has no "Exception", so "Caused by:
						// java.lang.OutOfMemoryError: x" yields "java.lang.OutOfMemoryError".
						int errPos = line.indexOf(Error);
						if (-1 != errPos) {
							Title = line.substring(pos + Caused_by.length() + 1,
									errPos + Error.length());
						} else {
							Title = line.substring(pos + Caused_by.length() + 1);
						}
					}
					causeLine = i;
				}
				// 忽略其中间部分的行数。控制在30行以内
				if (FoundFirstCausedby && i >= line_count && i > causeLine
						&& i < causeLine + 30) {
					content += line + "\n";
				}
				// Before any cause line, every line containing "Exception" overwrites the title,
				// so the last such line wins.
				if (!FoundFirstCausedby) {
					pos = line.indexOf(Exception);
					if (-1 != pos) {
						Title = line.substring(0, pos + Exception.length());
					}
				}
			}
			if (TextUtils.isEmpty(content)) {
				content = "java.lang.RuntimeException";
			}
			// Drops the trailing newline left by the line-joining loops.
			if (content.endsWith("\n")) {
				content = content.substring(0, content.length() - 1);
			}
			if (TextUtils.isEmpty(content)) {
				content = "java.lang.RuntimeException";
			} else if (content.length() > 8192) {
				content = content.substring(0, 8192);
			}
			// Titles that are empty or longer than 100 characters fall back to the generic name.
			if (TextUtils.isEmpty(Title) || Title.length() > 100) {
				Title = "java.lang.RuntimeException";
			}
			title = Title;
		} catch (Exception e) {
			e.printStackTrace();
			title = "java.lang.RuntimeException";
			content = "java.lang.RuntimeException";
		}
		// The prefix is applied after the fallbacks, so even a default title becomes, e.g.,
		// "2=java.lang.RuntimeException".
		if (needPrefix) {
			title = prefix + title;
			content = prefix + content;
		}
		EventManager.getInstance2(appContext).reportCrash(title, content);
	}

	/**
	 * Printing to a PrintWriter includes the whole cause chain as "Caused by:" lines, which
	 * sendReport searches for.
	 */
	private String stackTraceOf(Throwable e) {
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		e.printStackTrace(pWriter);
		pWriter.close();
		return sWriter.toString();
	}

	private	String stackTraceText(Throwable e) {
		StringBuffer buffer = new StringBuffer().append(stackTraceOf(e));
		return buffer.toString();
	}

}
