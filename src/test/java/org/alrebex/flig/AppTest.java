package org.alrebex.flig;

import org.junit.After;
import org.junit.Before;

import contentserver.ContentServer;

/**
 * What a test of the app needs as the start does it: the content server stand-in where the
 * setting flig.server points (127.0.0.1 when it is unset) and the host.
 */
public abstract class AppTest {

	protected ContentServer server;
	protected Host host;

	@Before
	public void startServerAndHost() throws Exception {
		// Set only when unset, so a value given with -D on the command line wins.
		if (System.getProperty("flig.server") == null) System.setProperty("flig.server", "127.0.0.1");
		server = ContentServer.start(7773);
		host = new Host();
	}

	@After
	public void closeHostAndServer() {
		// The host goes first: its close still runs the app for a second, which may reach the
		// server.
		host.close();
		server.stop();
	}
}
