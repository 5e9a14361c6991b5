package koo.chatwhats.android.main;

/**
 * Posted by the splash; opens the main screen when it runs.
 */
class LoadingRunnable implements Runnable {
	final LoadingActivity activity;

	LoadingRunnable(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.goToMain();
	}
}
