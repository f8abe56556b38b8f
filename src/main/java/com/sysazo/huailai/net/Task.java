/*
 * Subclasses supply run() plus taskCore, which returns a Task array or throws, and flags for
 * database use and immediacy.
 */
package com.sysazo.huailai.net;

/**
 * ThreadPool 执行的任务，run() 在工作线程运行。
 */
public abstract class Task implements Runnable {

	protected abstract boolean useDb();

	public abstract Task[] taskCore() throws Exception;

	protected abstract boolean needExecuteImmediate();

	public abstract String info();
}
