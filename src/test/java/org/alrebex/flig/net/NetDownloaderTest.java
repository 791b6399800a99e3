/*
 * Runs NetDownloader and NetClient against real local sockets. One test fetches an item from a
 * ContentServer and decodes it as a 200x100 bitmap. Another plays the server by hand and sends a
 * reply for a name that was never asked for. The third drives NetClient's encrypted frames
 * directly. The first two wait on a shared latch that the listener's onDownload counts down.
 */
package org.alrebex.flig.net;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.spec.SecretKeySpec;

import org.alrebex.flig.Serializ;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NetDownloaderTest {

	Activity activity;
	/**
	 * Released once by onDownload; each wait on it has a 20-second limit, so a stalled download
	 * fails instead of hanging.
	 */
	final CountDownLatch done = new CountDownLatch(1);
	final NetDownloader.IDownloadListener listener = new NetDownloader.IDownloadListener() {
		@Override public void onProgress(float progress) {}
		@Override public void onProgressTotal(float progress) {}
		@Override public void onError(String error) {}
		@Override public void onDownload() { done.countDown(); }
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).get();
		Serializ.init(activity, "flig");
	}

	@Test
	public void downloadedEncryptedImageDecodes() throws Exception {
		// Port 0 lets the system pick a free port, which getPort then reports.
		ContentServer server = ContentServer.start(0);
		NetDownloader nd = new NetDownloader("127.0.0.1", server.getPort(), listener, activity);
		nd.downloadContent(Arrays.asList("logo"), 320, 480);
		try {
			assertTrue(done.await(20, TimeUnit.SECONDS));
			Bitmap b = Serializ.loadData("logo", activity);
			assertEquals(200, b.getWidth());
			assertEquals(100, b.getHeight());
		} finally {
			nd.release();
			server.stop();
		}
	}

	@Test
	public void replyNamingContentNotAskedForIsNotSaved() throws Exception {
		// Backlog of one; the bind address comes from the flig.server system property, with the
		// loopback address as default.
		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName(System.getProperty("flig.server", "127.0.0.1")));
		NetDownloader nd = new NetDownloader("127.0.0.1", ss.getLocalPort(), listener, activity);
		nd.downloadContent(Arrays.asList("logo"), 320, 480);
		try (Socket s = ss.accept()) {
			ContentServer.send(s, NetCommand.RECV_AUTORISED, new NetBuffer());
			// The unrequested name is sent first, before the requested one.
			for (String name : new String[] { "intruder", "logo" }) {
				NetBuffer data = new NetBuffer();
				NetData.packing(data, name, new byte[] { 1, 2, 3 });
				ContentServer.send(s, NetDownloader.RECV_QUERY_RES_DATA, data);
			}
			assertTrue(done.await(20, TimeUnit.SECONDS));
			assertTrue(new File(Serializ.PathApp, "logo").exists());
			assertFalse(new File(Serializ.PathApp, "intruder").exists());
		} finally {
			nd.release();
			ss.close();
		}
	}

	@Test
	public void framesAfterTheKeyExchangeAreEncryptedAndTheListenerGetsTheResult() throws Exception {
		// 24 bytes, the key size DESede takes; the same key serves both directions, so an echoed
		// frame decrypts.
		byte[] key = "0123456789abcdefghijklmn".getBytes();
		byte[] res = new byte[1];
		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName(System.getProperty("flig.server", "127.0.0.1")));
		NetClient c = new NetClient();
		c.socketNet = new Socket(ss.getInetAddress(), ss.getLocalPort());
		c.keyTdesInput1 = c.keyTdesOutput1 = new SecretKeySpec(key, "DESede");
		c.setAuthenticateState(true);
		c.setRecvListener(new NetBase.NetReciveListener() {
			@Override public void doPacketRecieve(int cmd, byte r) { res[0] = r; }
			@Override public void onConnected(NetClient client) {}
			@Override public void onDisconnected(NetClient client) {}
			@Override public void onErrorSocket() {}
			@Override public void onPacketRecieve(NetClient client, NetPacket packet) {}
		});
		try (Socket s = ss.accept()) {
			assertTrue(c.sendPacket(null, new NetPacket(NetCommand.REQV_PING)));
			// A 5-byte header, then one 8-byte encrypted block holding the ping's body.
			byte[] f = new byte[13];
			new DataInputStream(s.getInputStream()).readFully(f);
			byte[] body = ContentServer.crypt(Arrays.copyOfRange(f, 5, 13), key);
			// The command is recovered from the decrypted body as the XOR of its first and last
			// bytes.
			assertEquals(NetCommand.REQV_PING, body[0] ^ body[7]);
			// Echoes the frame unchanged, so the client decodes its own encryption.
			s.getOutputStream().write(f);
			// recvPacket is called only after the whole frame has arrived.
			while (c.socketNet.getInputStream().available() < f.length)
				Thread.sleep(10);
			NetPacket p = new NetPacket();
			assertTrue(c.recvPacket(null, p));
			assertEquals(NetCommand.REQV_PING, p.cmd);
			assertEquals(NetResponse.RESP_SUCCESS, res[0]);
		} finally {
			c.closeSocket();
			ss.close();
		}
	}
}
