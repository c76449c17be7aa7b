/*
 * Contract for an asynchronous job that can be stopped and queried.
 */
package unnamed;

/**
 * 可中途取消的异步任务
 */
public interface CancelableTask {

	public abstract void cancel();

	public abstract boolean isRunning();

}
