/*
 * Receives any thread's uncaught exception and discards it without output.
 */
package msh.console;

public class ConsoleUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	public void uncaughtException(Thread t, Throwable e) {
	}
}
