package unnamed;

import javax.swing.JOptionPane;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Shows the error in a dialog, prints it with the thread and stack trace, then exits.
	 */
	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		JOptionPane.showMessageDialog(null, "An error occured while executing game: " + e.getMessage());
		System.out.println("Throwable: " + e.getMessage());
		System.out.println(t.toString());
		e.printStackTrace();
		System.exit(1);
	}
}
