/*
 * Runs a repeating one-minute tick on its own HandlerThread, calling onShortTick(60) every minute
 * and onLongTick(600) on every tenth minute. start creates a fresh thread and handler and
 * schedules the first tick one minute later. stop removes the pending tick and quits the thread.
 * Calls to start and stop are expected to alternate.
 */
package mobi.zendanix.tj.online;

import android.os.Handler;
import android.os.HandlerThread;

public class OnlineTimer {

	public static final String TAG = "OnlineHandler:";

	public static final long ONE_SECOND_MS = 1000L;

	public static final long ONE_MINUTE_MS = 60 * ONE_SECOND_MS;

	public static final long TEN_MINUTES_MS = 10 * ONE_MINUTE_MS;

	private HandlerThread thread;

	private Handler handler;

	private OnlineListener listener;

	/**
	 * Counts the ticks since the last long tick; it is reset by start, stop and each long tick.
	 */
	private int minutesElapsed = 0;

	public OnlineTimer() {
		super();
	}

	public void start(OnlineListener listener) {
		this.thread = new HandlerThread("online");
		thread.start();
		this.handler = new Handler(thread.getLooper());
		this.minutesElapsed = 0;
		this.listener = listener;
		this.handler.postDelayed(tickRunnable, ONE_MINUTE_MS);
	}

	Runnable tickRunnable = new Runnable() {

		@Override
		public void run() {
			// Reposting before calling the listeners schedules the next tick one minute from the
			// start of this tick, however long the callbacks take.
			handler.postDelayed(this, ONE_MINUTE_MS);
			if (listener != null) {
				long seconds = 60L;
				listener.onShortTick(seconds);
			}
			minutesElapsed++;
			// On the tenth tick, 60000 × 10 = 600000 ≥ 600000, so the long tick fires and the
			// count resets; long ticks fall at minutes 10, 20 and so on.
			if (ONE_MINUTE_MS * minutesElapsed >= TEN_MINUTES_MS) {
				minutesElapsed = 0;
				if (listener != null) {
					long seconds = 10 * 60L;
					listener.onLongTick(seconds);
				}
			}
		}
	};

	public void stop() {
		minutesElapsed = 0;
		if (handler != null) {
			handler.removeCallbacks(tickRunnable);
		}
		if (thread != null) {
			thread.quit();
		}
	}

}
