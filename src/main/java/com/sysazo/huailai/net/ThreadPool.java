/*
 * Lazily created singleton around a fixed pool of three threads. addTask hands a Task straight to
 * the executor, so at most three run at once and the rest wait in the queue.
 */
package com.sysazo.huailai.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行 Task 的线程池，全进程共用一个。
 */
public class ThreadPool {
	private static ThreadPool instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public static synchronized ThreadPool getInstance() {
		if (instance == null) {
			instance = new ThreadPool();
		}
		return instance;
	}

	public void addTask(Task task) {
		executor.execute(task);
	}

	/**
	 * 已加入的任务照常做完，不再接受新任务；之后 getInstance() 会建一个新的线程池，别的界面可以继续使用
	 */
	public void destroy() {
		executor.shutdown();
		synchronized (ThreadPool.class) {
			// Clears the shared instance only if it still points to this pool, so destroying an
			// old pool cannot drop a newer one.
			if (instance == this) {
				instance = null;
			}
		}
	}
}
