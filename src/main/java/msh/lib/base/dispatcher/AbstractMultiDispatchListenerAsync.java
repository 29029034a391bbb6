package msh.lib.base.dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;

/**
 * Hands each command to a worker thread, which calls the matching "proceed" overload of the
 * subclass, and returns at once. Commands are proceeded one at a time, in the order they came.
 * When the program exits, the commands already handed over (a save on closing) are finished first.
 */
public abstract class AbstractMultiDispatchListenerAsync implements IDispatchListener {

	private static final String PROCEED_FUNC_NAME = "proceed";

	/**
	 * A single worker thread is what makes commands run one at a time and in arrival order.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, AbstractMultiDispatchListenerAsync.this.getClass().getSimpleName());
			// The thread is a daemon, so a pending queue never keeps the program alive. The
			// shutdown hook below does the waiting instead.
			t.setDaemon(true);
			return t;
		}
	});

	public AbstractMultiDispatchListenerAsync() {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				worker.shutdown();
				try {
					// Waits at most 30 seconds. Commands still queued after that are dropped when
					// the JVM halts.
					worker.awaitTermination(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
	}

	@Override
	public void invoke(final IDispatchCmd cmd) throws Exception {
		if (cmd == null)
			return;
		// The lookup uses the runtime subclass, so its own proceed overloads are found. The result
		// is built once per class and then cached.
		final MultiMethodEx mm = MultiMethodEx.getMultiMethod(getClass(), PROCEED_FUNC_NAME);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					mm.invoke(AbstractMultiDispatchListenerAsync.this, cmd);
				} catch (Exception e) {
					// Failures stay on the worker thread, so the sender of the command never sees
					// them.
					e.printStackTrace();
				}
			}
		});
	}
}
