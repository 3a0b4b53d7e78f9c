/*
 * Queues SDK user action tasks for one worker thread that runs them one at a time, in submission
 * order. Up to fifty tasks can wait in a fair queue. The pool is set up when the class loads and
 * is reached only through execute.
 */
package mobi.zendanix.tj.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * sdk行为数据处理线程池
 *
 */
public class SdkUserActionThreadPool{
	/**
	 * Private, so no instances exist and the class is used only through its static members.
	 */
	private SdkUserActionThreadPool(){
		DebugLog.debug("ThreadPoolSDKUserActionUtils()");
	}
	//线程池参数配置
	//核心工作线程数量
	private static int coreSize=1;
	//最大工作线程数量
	private static int maxSize=1;
	//空闲时间，线程池中超过coreSize数目的线程在多少秒内不用就会回收
	private static int keepAliveSeconds=0;
	//线程队列数量
	private static int queueCapacity=50;
	//工作队列
	private static BlockingQueue<Runnable> workQueue=new ArrayBlockingQueue<Runnable>(queueCapacity, true);
	//自定义线程工厂
	private static ThreadFactory threadFactory=new ThreadFactory() {
		private final AtomicInteger threadCounter=new AtomicInteger();
		@Override
		public Thread newThread(Runnable r) {
			// The counter starts at 0, so the first worker is named "SDKUserAction thread:0".
			return new Thread(r, "SDKUserAction thread:"+
					threadCounter.getAndIncrement());
		}
	};
	//线程池
	private static ThreadPoolExecutor executor;
	static {
		DebugLog.debug("ThreadPoolSDKUserActionUtils static method called");
		// Static fields initialize in textual order, so workQueue and threadFactory already exist
		// when this runs.
		executor=new ThreadPoolExecutor(coreSize, maxSize, keepAliveSeconds,
				TimeUnit.SECONDS, workQueue, threadFactory);
	}
	/**
	 * 执行任务
	 */
	public static void execute(Runnable command){
		try {
			// A task arriving while one runs and fifty wait is rejected. The error is printed and
			// the task is dropped.
			executor.execute(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
