/*
 * Runs bulk background work on one shared pool with two core threads, up to five threads in all
 * and a fair queue of two slots. The pool is built once when the class loads, and callers reach it
 * only through execute.
 */
package mobi.zendanix.tj.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 大数据量处理通用线程池
 *
 */
public class BigDataThreadPool{
	/**
	 * Private, so the pool is reached only through its static members.
	 */
	private BigDataThreadPool(){
		DebugLog.debug("ThreadPoolBigDataUtils()");
	}
	//线程池参数配置
	//核心工作线程数量
	private static int coreSize=2;
	//最大工作线程数量
	private static int maxSize=5;
	//空闲时间，线程池中超过coreSize数目的线程在多少秒内不用就会回收
	private static int keepAliveSeconds=10;
	//线程队列数量
	private static int queueCapacity=2;
	//工作队列
	private static BlockingQueue<Runnable> workQueue=new ArrayBlockingQueue<Runnable>(queueCapacity, true);
	//自定义线程工厂
	private static ThreadFactory threadFactory=new ThreadFactory() {
		private final AtomicInteger threadCounter=new AtomicInteger();
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "ThreadPoolBigDataUtils thread:"+
					threadCounter.getAndIncrement());
		}
	};
	//线程池
	private static ThreadPoolExecutor executor;
	static {
		DebugLog.debug("ThreadPoolBigDataUtils static method called");
		// Built in this block, after workQueue and threadFactory, because static fields initialize
		// in textual order and both must already exist here.
		executor=new ThreadPoolExecutor(coreSize, maxSize, keepAliveSeconds,
				TimeUnit.SECONDS, workQueue, threadFactory);
	}
	/**
	 * 执行任务
	 */
	public static void execute(Runnable command){
		try {
			// Tasks 1-2 start core threads and tasks 3-4 wait in the queue. Tasks 5-7 start extra
			// threads, which end after 10 idle seconds. An eighth task while all are busy is
			// rejected, and the exception is only printed, so that task is dropped.
			executor.execute(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
