package koo.chatwhats.android;

import org.junit.rules.ExternalResource;

import friendsserver.FriendsServer;

/**
 * Runs a fresh server replacement for each test; a test may stop it and start it again. After
 * the test it lets the app's background work finish before the server goes.
 */
public class ServerRule extends ExternalResource {
	private FriendsServer server;

	@Override
	protected void before() throws Throwable {
		start();
	}

	@Override
	protected void after() {
		try {
			TestSupport.finishBackgroundWork();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		stop();
	}

	public void start() throws java.io.IOException {
		server = FriendsServer.start();
	}

	public void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}
}
