/*
 * Stand-in for the game's content server (the fixed address NetDownloader names). Speaks the
 * client's framing (net/NetClient) on 127.0.0.1: cmd 1 -> 4, 5 -> 5, 0xA001 -> 0xA002 (a
 * placeholder PNG, WAV tone or TMX labyrinth for any name), 0xA003 -> 0xA004, 0xA005 -> 0xA006
 * (the full world list of the client's catalogue). Names Serializ decrypts are encrypted under the key of the device id
 * sent with cmd 1. Plain JVM program: java contentserver.ContentServer [port], default 7773.
 */
package contentserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.net.NetBuffer;
import org.alrebex.flig.net.NetData;

public class ContentServer {

	final ServerSocket server;
	final List<Socket> sockets = new ArrayList<Socket>();
	final byte[] worldsFull;

	public ContentServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		worldsFull = worldsFull();
		server = new ServerSocket(port, 50, InetAddress.getByName(System.getProperty("flig.server", "127.0.0.1")));
		Thread t = new Thread(this::accept, "ContentServer");
		t.setDaemon(true);
		t.start();
	}

	/** Listens on port (0 picks a free one, see getPort) of the loopback address that the setting
	 * flig.server names, 127.0.0.1 by default. */
	public static ContentServer start(int port) throws IOException {
		return new ContentServer(port);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
			synchronized (sockets) {
				for (Socket s : sockets)
					s.close();
			}
		} catch (IOException e) {
		}
	}

	public static void main(String[] args) throws Exception {
		ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7773);
		System.out.println("content server on " + s.server.getInetAddress().getHostAddress() + ":" + s.getPort());
		Thread.currentThread().join();
	}

	void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				synchronized (sockets) {
					sockets.add(s);
				}
				Thread t = new Thread(() -> serve(s), "ContentServer client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
			}
		}
	}

	void serve(Socket s) {
		byte[] key = null;
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				byte[] head = new byte[5];
				in.readFully(head);
				int len = ByteBuffer.wrap(head, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				byte[] body = new byte[len - 5];
				in.readFully(body);
				byte r = body[body.length - 1];
				for (int i = 0; i < body.length - 1; i++)
					body[i] ^= r;
				int cmd = (body[0] & 0xff) | (body[1] & 0xff) << 8;
				byte[] d = new byte[body.length - (body[3] & 0xff) - 6];
				System.arraycopy(body, 4, d, 0, d.length);
				NetBuffer data = new NetBuffer(d);
				NetBuffer out = new NetBuffer();
				switch (cmd) {
				case 1:
					byte[] h = MessageDigest.getInstance("md5").digest(NetData.getParametr(0, data, byte[].class));
					key = new byte[24];
					System.arraycopy(h, 0, key, 0, 16);
					System.arraycopy(h, 0, key, 16, 8);
					send(s, 4, out);
					break;
				case 5:
					send(s, 5, out);
					break;
				case 0xA001:
					String name = NetData.getParametr(2, data, String.class);
					byte[] content = content(name, NetData.getParametr(0, data, Integer.class), NetData.getParametr(1, data, Integer.class));
					if (!name.contains("back") && !name.contains("melody") && !name.contains("video"))
						content = crypt(content, key);
					NetData.packing(out, name, content);
					send(s, 0xA002, out);
					break;
				case 0xA003:
					NetData.packing(out, "payload");
					send(s, 0xA004, out);
					break;
				case 0xA005:
					NetData.packing(out, NetData.getParametr(0, data, String.class), worldsFull);
					send(s, 0xA006, out);
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	/** The client's own catalogue as GameLevel.init builds it, serialized; an empty list when the
	 * server runs alone, without the Android classes the app's classes need. */
	static byte[] worldsFull() throws IOException {
		List<Object> full = new ArrayList<Object>();
		try {
			List<GameWorld> keep = GameWorld.Worlds;
			GameWorld.Worlds = new ArrayList<GameWorld>();
			GameLevel.init(null);
			full.addAll(GameWorld.Worlds);
			GameWorld.Worlds = keep;
		} catch (LinkageError e) {
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(full);
		oo.close();
		return bo.toByteArray();
	}

	/** One frame as NetClient.recvPacket reads it: plain, body XORed with its last byte. */
	public static void send(Socket s, int cmd, NetBuffer data) throws IOException {
		int n = data.size(), pad = (n + 6) % 8 != 0 ? 8 - (n + 6) % 8 : 0, len = n + 6 + pad + 5;
		byte[] f = new byte[len];
		ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN).putInt(len);
		f[4] = (byte) (f[0] ^ f[1] ^ f[2] ^ f[3]);
		f[5] = (byte) cmd;
		f[6] = (byte) (cmd >> 8);
		f[7] = 1;
		f[8] = (byte) pad;
		System.arraycopy(data.geteBytes(), 0, f, 9, n);
		for (int i = 9 + n; i < len - 2; i++)
			f[i] = (byte) 0xff;
		f[len - 2] = f[4];
		f[len - 1] = (byte) (new Random().nextInt(255) + 1);
		for (int i = 5; i < len - 1; i++)
			f[i] ^= f[len - 1];
		synchronized (s) {
			s.getOutputStream().write(f);
		}
	}

	/** DESede/OFB64, 8 zero bytes IV, as Serializ reads it. */
	public static byte[] crypt(byte[] data, byte[] key) throws Exception {
		Cipher c = Cipher.getInstance("DESede/OFB64/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));
		return c.doFinal(data);
	}

	/**
	 * Each placeholder's size in pixels of the 320 set (the other sets scale it by w / 320), read
	 * from where its caller puts it; the first pattern that matches the name holds. A button
	 * whose code paints its own label on it (labelsAdd) gets no word.
	 */
	static final Object[][] SIZES = {
			// menu: Play between the settings and links corners, labelled by the code
			{ "button_play", 120, 44 },
			// levels and achievements: alone in the middle, labelled by the code
			{ "button_full_version", 180, 44 },
			// menu corners, 30 from the edges
			{ "button_(exit3|settings|internet)", 56, 48 },
			// the settings list spaces its icons by their width; the pause row steps 0.16 of the field
			{ "button_(sound_on|sound_off|about|help|exit|restart)", 46, 46 },
			// success and failure rows step 0.25 of the field
			{ "button_(exit2|restart2|next)", 72, 40 },
			// links dialog: the two store links step 0.3 of the field, the five others 0.14
			{ "button_google_(achieve|liader)", 88, 40 },
			{ "button_(vk|fb|tw|yt|rb)", 40, 40 },
			// hockey and tunnel: between the score at 100 from the left and the opponent's score
			// or the progress bar
			{ "button_pause", 40, 40 },
			// levels: the notice at (WT-38, 42) stays above the achievements button at (WT-56, 64)
			{ "button_notice", 16, 16 },
			{ "button_achive", 44, 26 },
			// levels: two columns a half field apart, rows 100 apart, labelled by the code
			{ "button_(level_disable|menu_enable_.*)", 120, 80 },
			// achievements: at 275 on a strip, right of the badge at 210, labelled by the code
			{ "button_(achive_enable_.*|level_ach_disable)", 70, 70 },
			// on a level button's corner
			{ "button_video_.*", 24, 24 },
			// a labyrinth tile
			{ "button_electr", 32, 32 },
			{ "button_.*", 100, 40 },
			{ "logo", 200, 100 },
			{ "help\\d", 240, 120 },
			// success and failure: right of the score, above the buttons
			{ "(failure|success)_.*", 110, 80 },
			// achievements: strips between a header and footer a sixth of the field high
			{ "(back_achive|header_achive|footer_achive).*", 320, 80 },
			// hockey and tunnel: the scoreboard along the top, under the scores and pause
			{ "tablo_(ah|tunel)", 320, 70 },
			// levels and achievements: under the "n/3" count, left of the achievements button
			{ "tablo_achive", 100, 44 },
			// hockey: avatars 135 either side of the centre, the ammo meter under the hero's
			{ "(hero|oppon)_tablo_.*", 44, 44 },
			{ "ametr", 40, 40 },
			{ "point_tunel", 16, 16 },
			// success and failure: left of the ammo count at 0.35 of the field
			{ "action", 36, 36 },
			// achievements: badges 63 apart
			{ "achive\\d_.*", 52, 52 },
			// levels: the hero and opponent in the bottom corners, beside the back button
			{ "hero_fligy?|opponent_.*", 80, 80 },
	};

	/** The buttons whose code paints its own label on them. */
	static final String LABELLED = "button_(play|full_version|notice|level_disable|menu_enable_.*|achive_enable_.*|level_ach_disable)";

	/** White words stand on dark fills, the code's dark grey labels on light ones. */
	static final double DARK = 0.12, MEDIUM = 0.28, LIGHT = 0.6;

	static byte[] content(String name, int w, int h) throws IOException {
		if (name.startsWith("tmx_"))
			return map(name).getBytes("utf-8");
		if (name.startsWith("melody"))
			return wav();
		String word = "";
		for (String p : name.split("_"))
			if (!p.matches("\\d*"))
				word = p.replaceAll("\\d+$", "");
		int frames = name.matches("(hero|oppon)_(s_)?(pasiv|action|nacout).*") || name.startsWith("puck_pasiv") ? 16
				: name.startsWith("arm_action") || name.startsWith("barrier_action") || name.startsWith("pw_") ? 7
				: name.startsWith("puck_action") ? 4
				: name.startsWith("electr") ? 2
				: name.startsWith("button_settings") ? 6 // BmpDropList's columns
				: name.startsWith("button_internet") ? 12 : 1; // the menu's links button's columns
		boolean back = name.contains("back") && !name.startsWith("button_");
		int fw = w / 6, fh = w / 6;
		if (back) {
			fw = w;
			fh = h;
		}
		for (Object[] s : SIZES)
			if (name.matches((String) s[0])) {
				fw = (Integer) s[1] * w / 320;
				fh = (Integer) s[2] * w / 320;
				break;
			}
		if (!name.startsWith("button_") || name.matches(LABELLED))
			word = "";
		Color fill = name.matches("tablo_.*|ametr") ? color(name, 0.35f, LIGHT)
				: name.matches("button_(level_disable|menu_enable_.*|achive_enable_.*|level_ach_disable)")
						? color(name, name.contains("disable") ? 0 : 0.6f, MEDIUM)
				: name.startsWith("button_") ? color(name, name.contains("disable") ? 0 : 0.8f, DARK)
				: new Color(name.hashCode() | 0xff000000, true);
		BufferedImage img = new BufferedImage(fw * frames, fh, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(fill);
		for (int i = 0; i < frames; i++) {
			if (back || name.matches("(header|footer|tablo)_.*"))
				g.fillRect(0, 0, fw, fh);
			else if (name.startsWith("button_"))
				g.fillRoundRect(i * fw + 1, 1, fw - 2, fh - 2, fh / 2, fh / 2);
			else if (i == 1 && name.startsWith("electr"))
				g.drawOval(i * fw + fw / 8, fh / 8, fw * 3 / 4, fh * 3 / 4); // switched off
			else
				g.fillOval(i * fw + fw / 8, fh / 8, fw * 3 / 4, fh * 3 / 4);
		}
		if (!word.isEmpty()) {
			g.setColor(Color.WHITE);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 100));
			g.setFont(g.getFont().deriveFont(Math.min(fh / 2f, 100f * (fw - 6) / g.getFontMetrics().stringWidth(word))));
			FontMetrics m = g.getFontMetrics();
			for (int i = 0; i < frames; i++)
				g.drawString(word, i * fw + (fw - m.stringWidth(word)) / 2, (fh + m.getAscent() - m.getDescent()) / 2);
		}
		g.dispose();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bo);
		return bo.toByteArray();
	}

	/** A colour of the name's own hue (grey without saturation) at about the given luminance. */
	static Color color(String name, float saturation, double luminance) {
		float hue = (UUID.nameUUIDFromBytes(name.getBytes()).getMostSignificantBits() >>> 40) / (float) (1 << 24), b = 1;
		Color c = Color.getHSBColor(hue, saturation, b);
		while (b > 0 && luminance(c) > luminance)
			c = Color.getHSBColor(hue, saturation, b -= 0.01f);
		return c;
	}

	static double luminance(Color c) {
		double l = 0;
		float[] k = { 0.2126f, 0.7152f, 0.0722f };
		float[] rgb = c.getRGBColorComponents(null);
		for (int i = 0; i < 3; i++)
			l += k[i] * (rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4));
		return l;
	}

	/** 0.3 s of a 440 Hz tone, 8 kHz 16-bit mono PCM. */
	static byte[] wav() {
		int n = 2400;
		ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(n * 2);
		for (int i = 0; i < n; i++)
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
		return b.array();
	}

	static final String[] MAZE = {
			"#.........",
			"#.####.##.",
			"#.#o...#..",
			"#.#.####..",
			"#...b.....",
			"######.###",
			"..........",
			".####|###.",
			".#.......#",
			".#.......#",
			".#.......#",
			".####.####",
			"==========",
			"..........",
			"....F....." };

	/** The labyrinth in the form tmx.tmxMap reads; the hole at (3,2) leads to cell (4,9). */
	static String map(String name) {
		StringBuilder csv = new StringBuilder();
		for (String row : MAZE)
			for (char c : row.toCharArray())
				csv.append(new int[] { 0, 1, 2, 3, 5, 7, 8 }[".#o=|bF".indexOf(c)]).append(',');
		csv.setLength(csv.length() - 1);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<map version=\"1.0\" orientation=\"orthogonal\" width=\"10\" height=\"15\" tilewidth=\"32\" tileheight=\"32\">\n"
				+ " <imagelayer name=\"back\"><image source=\"back_game_" + name.substring(4) + "_0320.png\"/></imagelayer>\n"
				+ " <tileset firstgid=\"1\" name=\"maze\" tilewidth=\"32\" tileheight=\"32\" tilecount=\"2\" columns=\"2\">\n"
				+ tile(0, "flag", "1") + tile(1, "flag", "8")
				+ " </tileset>\n"
				+ tileset(3, "electr", 2) + tile(0, "flag", "32", "switch", "1", "sound", "sound_electr") + tile(1, "switch", "0") + " </tileset>\n"
				+ tileset(5, "electr_vert", 2) + tile(0, "flag", "32", "switch", "1", "sound", "sound_electr_vert") + tile(1, "switch", "0") + " </tileset>\n"
				+ tileset(7, "button_electr", 1) + tile(0, "flag", "16") + " </tileset>\n"
				+ tileset(8, "sparkle", 1) + tile(0, "flag", "4") + " </tileset>\n"
				+ " <layer name=\"maze\" width=\"10\" height=\"15\"><data encoding=\"csv\">" + csv + "</data></layer>\n"
				+ " <objectgroup name=\"holes\"><object type=\"hole\" x=\"96\" y=\"64\" width=\"32\" height=\"32\">"
				+ "<properties><property name=\"link\" value=\"94\"/></properties></object></objectgroup>\n"
				+ "</map>\n";
	}

	static String tileset(int firstgid, String image, int count) {
		return " <tileset firstgid=\"" + firstgid + "\" name=\"" + image + "\" tilewidth=\"32\" tileheight=\"32\" tilecount=\"" + count
				+ "\" columns=\"" + count + "\">\n  <image source=\"" + image + "_0320.png\" width=\"" + 32 * count + "\" height=\"32\"/>\n";
	}

	static String tile(int id, String... props) {
		StringBuilder t = new StringBuilder("  <tile id=\"" + id + "\"><properties>");
		for (int i = 0; i < props.length; i += 2)
			t.append("<property name=\"").append(props[i]).append("\" value=\"").append(props[i + 1]).append("\"/>");
		return t.append("</properties></tile>\n").toString();
	}
}
