/*
 * Runs a sequence of fetch steps, each a network, database or cache request made through a
 * provider, and delivers each step's result to a listener. start() rewinds the step list, then
 * runs run() on a single worker, a pool worker or a new thread, depending on mode. run()
 * dispatches one step, then polls every 300 ms until the provider calls onResult, which re-arms it
 * for the next step. cancel() stops the loop and either withdraws the job from the executor or
 * interrupts the thread.
 */
package com.obdera.framework.builder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.config.BuildParams;
import com.obdera.framework.provider.BaseProvider;
import com.obdera.framework.provider.DataCallback;
import com.obdera.framework.thread.ThreadPool;
import com.obdera.dlconfig.imagecache.ShortToast;

/**
 * 按步骤获取数据的构造器基类
 * 
 */
public abstract class BaseBuilder<S> implements DataCallback<S>, Runnable {
	public static final int MODE_SINGLE = 1;
	public static final int MODE_POOL = 2;
	public static final int MODE_NONE = 3;
	protected Context context;
	protected BuilderOrder<S> order;
	protected BuildListener<S> listener;
	protected BaseProvider<S> provider;
	protected ThreadPool.PoolWorker executor;
	protected Thread thread;
	/**
	 * True when a step may be dispatched. start and onResult set it; it is cleared while a step
	 * waits for its result and by cancel.
	 */
	private boolean busy = true;
	/**
	 * Set by cancel and cleared by start. run() stops its loop once it is set.
	 */
	private volatile boolean cancelled = false;
	private String tag = "BaseBuilder";
	protected int mode = MODE_POOL;
	protected Handler handler = new Handler(Looper.getMainLooper());
	protected boolean callbackOnMain = true;
	protected BuildParams params;
	/**
	 * Set only by the constructor that takes it; otherwise it stays 0.
	 */
	protected int maxCount;
	protected BuildTask<S> result;

	public BaseBuilder(BuildParams params, BuildListener<S> listener) {
		super();
		this.params = params;
		this.listener = listener;
		this.context = BaseVolleyApplication.appContext;
		// createOrder and createProvider run from the base constructor, before subclass field
		// initialisers, so they must not depend on subclass fields.
		order = createOrder();
		provider = createProvider();
	}

	public BaseBuilder(BuildParams params, BuildListener<S> listener,
			int maxCount) {
		super();
		this.params = params;
		this.maxCount = maxCount;
		this.listener = listener;
		this.context = BaseVolleyApplication.appContext;
		order = createOrder();
		provider = createProvider();
	}

	public BaseBuilder(BuildParams params, BuildListener<S> listener,
			boolean callbackOnMain) {
		super();
		this.params = params;
		this.listener = listener;
		this.context = BaseVolleyApplication.appContext;
		order = createOrder();
		provider = createProvider();
		this.callbackOnMain = callbackOnMain;
	}

	public abstract BaseProvider<S> createProvider();

	public abstract BuilderOrder<S> createOrder();

	public boolean isBusy() {
		return busy;
	}

	/**
	 * @Description: 开始获取数据
	 */
	public void start() {
		if (provider == null) {
			ShortToast.show(context, "未设置mProvider");
			return;
		} else {
			provider.mRequest = provider.createRequest();
		}
		if (order == null) {
			ShortToast.show(context, "未设置mBuilderOrder");
			return;
		} else {
			order.rewind();
		}
		cancelled = false;
		busy = true;
		// Any other mode value leaves executor as the previous start set it. On the first start
		// that value is null, which falls through to a new thread.
		switch (mode) {
		case MODE_SINGLE:
			executor = ThreadPool.getSingleWorker();
			thread = null;
			break;
		case MODE_POOL:
			this.thread = null;
			executor = ThreadPool.getPoolWorker();
			break;
		case MODE_NONE:
			executor = null;
			break;
		default:
			break;
		}
		if (executor != null) {
			executor.execute(this);
		} else {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * @Description: 取消任务，从线程池移除或中断线程
	 */
	public void cancel() {
		this.cancelled = true;
		this.busy = false;
		// With an executor, only a job that is still queued can be removed. A job that is already
		// running ends at its next loop check of cancelled.
		if (executor != null) {
			if (this.executor.contains(this)) {
				this.busy = false;
				executor.remove(this);
			}
		} else {
			if (thread != null) {
				thread.interrupt();
			}
		}
	}

	/**
	 * @Description: 清除步骤，取消任务并重置参数
	 * @param params
	 */
	public void reset(BuildParams params) {
		this.params = params;
		// Clears all steps. Call addSteps or setSteps before the next start, or run() ends at
		// once because hasNext() is false.
		order.clear();
		this.cancel();
		provider.setBaseType(params);
	}

	/**
	 * @Description: 设置执行模式
	 * @param mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @Description: 往order后面增加新的命令
	 * @param types
	 */
	public void addSteps(int... types) {
		if (types != null) {
			order.addSteps(types);
		}
	}

	/**
	 * @Description: 清空order，重新设置order
	 * @param types
	 */
	public void setSteps(int... types) {
		if (types != null) {
			order.resetSteps(types);
		}
	}

	@Override
	public void run() {
		Logger.info(tag, "baseBuilder is start");
		// 在仍有步骤时执行
		while (!cancelled && order.hasNext()) {
			try {
				if (busy) {
					BuildTask<S> build = order.next();
					if (build != null) {
						busy = false;
						// Type 0 goes to the network, type 1 goes to the database with the step
						// passed along, and any other type goes to the cache.
						if (build.getType() == 0) {
							provider.requestFromNet();
						} else if (build.getType() == 1) {
							provider.requestFromDatabase(build);
						} else {
							provider.requestFromCache();
						}
					} else {
						order.rewind();
						this.cancel();
					}

				}
				// Polls every 300 ms. For steps [0, 1], the first pass dispatches the network
				// step, and later passes only sleep until onResult sets busy. The next pass then
				// dispatches the database step and the cursor reaches the end. The loop exits
				// without waiting for that last result, which still arrives through onResult.
				Thread.sleep(300);
			} catch (Exception e) {
				// Also catches the InterruptedException that cancel causes in MODE_NONE; the loop
				// then sees cancelled and exits.
				Logger.error(tag, e.toString());
			}
		}
	}

	@Override
	public void onResult(BuildTask<S> build) {
		busy = true;
		result = build;
		if (callbackOnMain) {
			final BuildTask<S> task = build;
			// Listener exceptions are caught and printed so they do not reach the main thread's loop.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						try {
							listener.onResult(task);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			if (listener != null) {
				try {
					listener.onResult(build);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return 参数
	 */
	public BuildParams getParams() {
		return params;
	}

	public BuildListener<S> getListener() {
		return listener;
	}

	public void setListener(BuildListener<S> listener) {
		this.listener = listener;
	}

}
