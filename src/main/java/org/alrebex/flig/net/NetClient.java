/*
 * Keeps a framed, XOR-masked and partly Triple-DES-encrypted connection to a server, driven by
 * three worker threads. prepare starts a send thread that drains queueSend through sendPacket, a
 * receive thread that assembles frames with recvPacket into queueRecv, and a command thread that
 * hands each received packet to doCommand. Until the client is authenticated, only packets for
 * which NetCommand.requireEncode is false leave the send queue, and the rest wait. The socket must
 * exist before prepareThreads, and connectToServer then queues the key request. Ten receive errors
 * trigger reconnectAsynch, which disconnects and, while id is 0, rebuilds the socket and threads
 * and resends initData.
 */
package org.alrebex.flig.net;

import android.annotation.SuppressLint;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Класс который работает с сервером FliG
 * 
 * с помощью спец протокола
 * 
 */
public class NetClient extends NetBase {

	final public byte TD_CHUNK = 1;
	final public byte TD_END = 2;
	final public byte TD_REQV = 3;
	/**
	 * Run flags for the command, send and receive loops; each loop sets its own flag to true when
	 * it starts and exits once release, disconnectAsynch or reconnectAsynch clears it.
	 */
	protected volatile boolean contCmmd;
	protected volatile boolean contSend;
	protected volatile boolean contRecv;
	/**
	 * Receive error count, raised at most once per second of silence by methodRecv and reset by
	 * any read; at 10 the receive thread calls reconnectAsynch.
	 */
	protected volatile int RecvError;
	/**
	 * Count of consecutive failed sends in methodSend, reset to 0 by the next successful send.
	 */
	protected volatile int SentError;


	/**
	 * @uml.property  name="isAuthenticate"
	 */
	protected volatile boolean isAuthenticate;
	/**
	 * @uml.property  name="isConnected"
	 */
	protected volatile boolean isConnected;
	
	/**
	 * Bytes carried between recvPacket calls until a complete frame is buffered; bytes after a
	 * finished frame stay here for the next call.
	 */
	private NetBuffer packetChunk = new NetBuffer();
	private String endMarker = "[end]";
	private List<Byte> markerEnd = new ArrayList<Byte>(0);
	
	/**
	 * Lets the send thread ping after 3000 ms without sending; the receive thread sets it on a
	 * received command or a silent second and clears it when bytes arrive without completing a
	 * command.
	 */
	public volatile  boolean pinget = true;

	/**
	 * Instance the worker threads and the asynchronous disconnect and reconnect operate on, set to
	 * this on the first prepare.
	 */
	protected volatile NetClient thisShared = null;

	protected volatile Object lockDisconnect = new Object();
	protected volatile Object lockReconnect = new Object();
	protected volatile Object lockSock = new Object();
	protected volatile Object lockAuthenticate = new Object();
	protected volatile Object lockConnected = new Object();
	protected volatile Object lockQueueSend = new Object();
	protected volatile Object lockQueueRecv = new Object();

	/**
	 * @uml.property  name="queueSend"
	 */
	protected volatile Queue<NetPacket> queueSend = new LinkedList<NetPacket>();

	/**
	 * Received packets waiting for the command thread, guarded by lockQueueRecv; a packet stays at
	 * the head while doCommand runs and is removed afterwards.
	 */
	protected volatile Queue<NetPacket> queueRecv = new LinkedList<NetPacket>();

	Thread thSend;
	Thread thRecv;
	
	Thread thCmmd;
	/**
	 * @uml.property  name="curentState"
	 */
	String curentState;
	/**
	 * @uml.property  name="id"
	 */
	int id;
	
	public byte[] blockTdesInput1 = new byte[] {}; 
	/**
	 * Decrypts incoming frames while authenticated; keyTdesOutput1 encrypts outgoing frames whose
	 * command requires encoding.
	 */
	public SecretKey keyTdesInput1; 
	public byte[] blockTdesOutput1 = new byte[] {}; 
	public SecretKey keyTdesOutput1; 

	public NetClient() {
		initialize();
		initData = new byte[]{};
	}

	public NetClient(String ip, int port) {
		super(ip, port);
		initialize();
		initData = new byte[]{};
	}

	/**
	 * Resets both states, the error counters and id to 0; called from the constructors and before
	 * each rebuild in reconnect.
	 */
	private void initialize() {
		isAuthenticate = false;
		isConnected = false;
		RecvError = 0;
		SentError = 0;
		id = 0;
		
		
		byte[] bytes = endMarker.getBytes(); 
		for(byte b : bytes)   
			markerEnd.add(Byte.valueOf(b)); 
		
		
	}

	/**
	 * Строка для вывода параметров клиента 
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public String toString() {
		return String.format("[ADDR %s][HUSN %s][ID %04d]", this.addressNet.toString(),initData.toString(), this.id);
	}

	public volatile byte[] initData;

	/**
	 * Подготовка для работы
	 */
	public void prepareThreads() {
		
		if (thisShared == null) {
			thisShared = this;
		}
		prepare(this);
	}

	/**
	 * Подготовка для работы
	 * 
	 * @param holderListener
	 *            - {@link NetBase}
	 */
	public void prepare(final NetBase holderListener) {
		if (thisShared == null) {
			thisShared = this;
		}
		// Each call starts three new threads and keeps only the newest references, which release
		// joins; reconnect therefore disconnects before calling prepareThreads again.
		thSend = new Thread(new Runnable() {
			public void run() {
				methodSend(holderListener.sendProgressListener, thisShared);
			}
		}, "thSend");
		thSend.start();
		
		thRecv = new Thread(new Runnable() {
			public void run() {
				methodRecv(holderListener.recvProgressListener, thisShared);
			}
		}, "thRecv");
		thRecv.start();
		
		thCmmd = new Thread(new Runnable() {
			public void run() {
				methodCmmd(holderListener, thisShared);
			}
		}, "thCmd");
		thCmmd.start();
	}

	/**
	 * Выполнить дисконект в отдельном потоке
	 * 
	 * @param thisShared
	 */
	protected void thDisconnect(NetClient thisShared) {
		if (thisShared != null) {
			thisShared.disconnect();
		}
	}

	/**
	 * Выполнить дисконект в отдельном потоке
	 */
	public void disconnectAsynch() {
		// Flags are cleared before the new thread starts so the loops begin exiting at once;
		// disconnect runs on its own thread because release joins the workers, and a worker
		// calling it directly would wait on itself.
		contRecv = false;
		contSend = false;
		contCmmd = false;
		Thread t = new Thread(new Runnable() {
			public void run() {
				thDisconnect(thisShared);
			}
		});
		t.start();
	}

	/**
	 * Дисконект
	 * 
	 * @return всегда true
	 */
	public boolean disconnect() {
		// Queued non-encoded packets are dropped and the states cleared first, then release waits
		// for the three workers, and the socket is closed only after they have stopped.
		synchronized (lockDisconnect) {

			delCommandAuth();
			// Clearing the connected state also clears isAuthenticate inside setConnectedState.
			setConnectedState(false);
			setAuthenticateState(false);
			
			// Partial frame bytes are dropped so the next connection starts with an empty
			// reassembly buffer.
			this.packetChunk.clear();
			
			release();
			closeSocket();

			return true;
		}
	}

	/**
	 * Выполнить реконект в отдельном потоке
	 * 
	 * @param thisShared
	 */
	protected void thReconnect(NetClient thisShared) {
		thisShared.reconnect();
	}

	/**
	 * Выполнить реконект в отдельном потоке
	 */
	public void reconnectAsynch() {
		// Same pattern as disconnectAsynch; methodRecv calls this from the receive thread, which
		// then leaves its loop so release can join it.
		contRecv = false;
		contSend = false;
		contCmmd = false;
		Thread t = new Thread(new Runnable() {
			public void run() {
				thReconnect(thisShared);
			}
		});
		t.start();
	}

	/**
	 * Реконект
	 * 
	 * @return всегда true
	 */
	public boolean reconnect() {

		// The connection is rebuilt only while id is 0; otherwise the call just disconnects. The
		// 1000 ms pause comes before the socket is recreated.
		synchronized (lockReconnect) {
			disconnect();
			if (this.id == 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// initialize clears both states, so connectToServer below sees an unauthenticated
				// client and queues the key request again.
				initialize();

				this.createSocket();
				this.prepareThreads();
				// Resends the initData stored by the previous connectToServer call.
				connectToServer(this.initData);
			}
		}

		return true;
	}

	/**
	 * Освобождение всех потоков приема отправки и выполнения команд
	 */
	public void release() {
		// join waits without a timeout, so each loop must reach its flag check; a thread busy in
		// doCommand, sendData or recvData delays this call until that returns.
		contRecv = false;
		contSend = false;
		contCmmd = false;
		try {
			if (thSend != null) {
				thSend.join();
			}
			if (thRecv != null) {
				thRecv.join();
			}
			if (thCmmd != null) {
				thCmmd.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Основной метод запускаемый в отдельном потоке для обработки очереди
	 * пакетов на отправку
	 * 
	 * @param sendProgressListener
	 *            - {@link NetSendProgressListener}
	 * @param holderListener
	 *            - {@link NetClient} - ссылка на экземпляр клиента
	 */
	protected static void methodSend(final NetSendProgressListener sendProgressListener, final NetClient holderListener) {

		long timeCur;
		long timeSend;
		long sleepTime;
		boolean sendOk = false;
		boolean sending;
		NetPacket pack;
		// timeSend marks the last send attempt; a ping is due 3000 ms after it.
		timeSend = System.currentTimeMillis();
		holderListener.contSend = true;
		while (holderListener.contSend) {
			sleepTime = 10;
			sending = false;
			// The queue lock is held for the whole send, so addPacket and delCommandAuth wait for
			// sendPacket to return.
			synchronized (holderListener.lockQueueSend) {
				// если очередь не пуста
				if (!holderListener.queueSend.isEmpty()) {
					// заберем из очереди следующий пакет
					pack = holderListener.queueSend.peek();
					// если не авторизованы и пакет требует шифрования
					if (holderListener.getAuthenticateState() == false && NetCommand.requireEncode(pack.cmd)) {

						// отправка в конец очереди
						holderListener.queueSend.add(pack);
						// add then poll moves the head packet to the tail, so later packets that
						// need no encoding, such as the key request, can go out before
						// authentication.
						holderListener.queueSend.poll();
						sleepTime = 1;
					} else {
						// A failed send leaves the packet at the head to be retried on the next
						// pass.
						sendOk = holderListener.sendPacket(sendProgressListener, pack);
						if (sendOk) {
							// в случае успеха удалим пакет
							holderListener.queueSend.poll();
						}
						sleepTime = 1;
						sending = true;
						timeSend = System.currentTimeMillis();
					}
				} else {
					// A ping goes out only when the queue is empty, pinget is set and at least
					// 3000 ms have passed; it is not queued, so a failed ping is not retried.
					sleepTime = 100;
					timeCur = System.currentTimeMillis();
					if (holderListener.pinget && (timeCur - timeSend) >= 3000) {
						pack = new NetPacket(NetCommand.REQV_PING);
						sendOk = holderListener.sendPacket(sendProgressListener, pack);
						sending = true;
						timeSend = System.currentTimeMillis();
					}
				}
			}

			// Passes that sent nothing leave SentError unchanged.
			if (sending && !sendOk) {
				holderListener.SentError++;
			} else if (sending && sendOk) {
				holderListener.SentError = 0;
			}

			try {
				// задержка для отклика
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Основной метод запускаемый в отдельном потоке для обработки принятых
	 * пакетов
	 * 
	 * @param recvProgressListener
	 *            - {@link NetRecvProgressListener}
	 * @param holderListener
	 *            - {@link NetClient} - ссылка на экземпляр клиента
	 */
	protected static void methodRecv(final NetRecvProgressListener recvProgressListener, final NetClient holderListener) {
		
		long timePrev;
		long timeCur;
		// счетчик времени
		timePrev = System.currentTimeMillis();
		NetPacket pack;
		// скорость работы нити
		long sleepTime = 10;
		holderListener.contRecv = true;
		while (holderListener.contRecv) {

			// A fresh packet each pass; recvPacket sets cmd to 0 first and gives it a nonzero cmd
			// only when a whole frame passed both checks.
			pack = new NetPacket();
			// если удалось принять пакет
			if (holderListener.recvPacket(recvProgressListener, pack) && pack.cmd != 0) {
				Log.d("", String.format("PACKET RECV %d", pack.cmd));

				// ожидание освобождения очереди комманд
				synchronized (holderListener.lockQueueRecv) {
					// помещение пакета в очередь
					holderListener.queueRecv.add(pack);
					sleepTime = 10;
					holderListener.pinget = true;
				}
				timePrev = System.currentTimeMillis();
				holderListener.RecvError = 0;
			} else if (!pack.recv) {
				// No bytes arrived: RecvError rises at most once per 1000 ms, so 10 errors take
				// roughly ten seconds of silence, and pinget is set so the send thread pings.
				timeCur = System.currentTimeMillis();
				// если с последней попытки прошло больше
				// одной секунды
				if ((timeCur - timePrev) >= 1000) {
					// счетчик ошибок
					holderListener.RecvError++;
					timePrev = System.currentTimeMillis();
					holderListener.pinget = true;
				}

				sleepTime = 100;
			} else {
				// Bytes arrived but no command was completed, or a frame failed its check: the
				// link counts as alive, errors reset and pings pause.
				holderListener.pinget = false;
				timePrev = System.currentTimeMillis();
				holderListener.RecvError = 0;
			}

			// reconnectAsynch clears contRecv, so this loop ends after the current sleep and the
			// reconnect thread can join it.
			if (holderListener.RecvError >= 10) {
				Log.d("", String.format("PACKET ERR Send:%d Recv:%d", holderListener.SentError, holderListener.RecvError));

				holderListener.reconnectAsynch();

			}

			if (sleepTime != 0) {
				try {
					// задержка для отклика
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Основной метод запускаемый в отдельном потоке для обработки команд
	 * 
	 * @param holderListener
	 *            - {@link NetBase} - интерфейс для управления реализацией
	 *            протокола
	 * @param thisListener
	 *            - {@link NetClient} - ссылка на экземпляр данного класса
	 */
	protected static void methodCmmd(final NetBase holderListener, final NetClient thisListener) {
		long sleepTime = 10;
		NetPacket packet;

		// An exception from doCommand reaches the outer catch and ends this thread's loop.
		try {
			thisListener.contCmmd = true;
			while (thisListener.contCmmd) {

				if (!thisListener.queueRecv.isEmpty()) {

					// The head is read under the lock but handled outside it, so the receive
					// thread can keep adding while doCommand runs.
					synchronized (thisListener.lockQueueRecv) {
						packet = thisListener.queueRecv.peek();

					}
					Log.d("", String.format("PACKET CMD %d", packet.cmd));
					
					thisListener.doCommand(holderListener, thisListener, packet);

					synchronized (thisListener.lockQueueRecv) {
						thisListener.queueRecv.poll();
					}
				}

				Thread.sleep(sleepTime);
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Добавить пакет на отправку в очередь
	 * 
	 * @param pack
	 *            - {@link NetPacket} - экземпляр класса
	 */
	public void addPacket(NetPacket pack) {
		synchronized (lockQueueSend) {
			Log.d("", String.format("PACKET ADD %d", pack.cmd));
			queueSend.add(pack);
		}
	}

	/**
	 * Удалить из очередей команды, не требующие шифрования
	 */
	public void delCommandAuth() {
		NetPacket pack;
		synchronized (lockQueueSend) {
			// Walks the current size exactly once: packets needing encoding rotate to the tail in
			// their original order and all others are dropped, so key and authorization commands
			// of a closed connection are discarded.
			for (int i = 0, n = queueSend.size(); i < n; i++) {
				pack = queueSend.peek();
				if (NetCommand.requireEncode(pack.cmd)) {
					queueSend.add(pack);
					queueSend.poll();
				} else {
					queueSend.poll();
				}
			}
		}
		synchronized (lockQueueRecv) {
			for (int i = 0, n = queueRecv.size(); i < n; i++) {
				pack = queueRecv.peek();
				if (NetCommand.requireEncode(pack.cmd)) {
					queueRecv.add(pack);
					queueRecv.poll();
				} else {
					queueRecv.poll();
				}
			}
		}
	}

	/**
	 * init must not be null, since its length is logged first. Returns true in every case; the key
	 * request is only queued here and sent later by the send thread.
	 */
	public boolean connectToServer(byte[] init) {
		Log.d("", String.format("CONN %d", init.length));
		initData = init;
		curentState = "Соединение...";

		
		// When already authenticated nothing is queued and the connected state is left as it is.
		if (this.getAuthenticateState() == false) {
			
			this.setConnectedState(true);

			NetBuffer buff = new NetBuffer();
			NetData.pushParametr(initData, buff);
			
			// REQV_KEY_PUBLIC needs no encoding, so methodSend sends it before authentication.
			NetPacket packet = new NetPacket(NetCommand.REQV_KEY_PUBLIC, buff);
			this.addPacket(packet);
		}
		return true;
	}

	protected boolean sendPacket(NetBase.NetSendProgressListener sendProgressListener, NetPacket packet) {
		Log.d("", String.format("PACKET SEND %d", packet.cmd));

		Random rand = new Random();
		byte len;
		byte randByte;
		byte[] sufData;
		// Only the low 16 bits of cmd fit into the frame.
		short cmdValue = (short) packet.cmd;

		byte[] output = new byte[] {}; 
		NetBuffer sendBytes = new NetBuffer();
		ByteBuffer lengthBuf;
		
		// секция шифрования
		IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[8]);

		

		// Mask byte in the range 1..254, since nextInt(254) gives 0..253.
		randByte = (byte) (rand.nextInt(254) + 1);// рандомный байт шифрования
		// len pads the body after the 5-byte header to a multiple of 8; the 6 counts the two
		// command bytes, result, padding count, check copy and mask. For 3 data bytes: 3 + 6 = 9,
		// 9 % 8 = 1, len = 7, lengthPacket = 3 + 6 + 7 + 5 = 21, the whole frame with header.
		len = (byte) ((packet.data.size() + 6) % 8 != 0 ? 8 - ((packet.data.size() + 6) % 8) : 0);// размер
																									// заполнения
																									// до
																									// кратности
																									// 8

		int lengthPacket = (packet.data.size() + 6 + len + 5);

		

		// Header bytes 0..3 hold lengthPacket in little-endian order.
		lengthBuf = ByteBuffer
		.allocate(4)
		.order(ByteOrder.LITTLE_ENDIAN)
		.putInt(lengthPacket);
		byte[] bytes = lengthBuf.array(); 
		sendBytes.addAll(bytes);
		
		
		// Byte 4 starts at 0 and becomes the XOR of the four length bytes; for lengthPacket 21 the
		// bytes are 0x15, 0, 0, 0, so the check byte is 0x15.
		sendBytes.add((byte) 0);

		for (int i = 0; i < 4; i++)// вычисляем CRC длины побайтным XOR
		{
			sendBytes.set(4, (byte) (sendBytes.get(4) ^ sendBytes.get(i)));
		}
		

		// The body starts with the command as two little-endian bytes, followed by packet.res and
		// len.
		ByteBuffer cmdBuf = ByteBuffer
				.allocate(2)
				.order(ByteOrder.LITTLE_ENDIAN)
				.putShort(cmdValue);

		byte[] cmd = cmdBuf.array(); // возвращает байты

		

		
		sendBytes.addAll(cmd);

		
		sendBytes.add(packet.res);// байт ошибок
		sendBytes.add(len);// байт размера заполнения
		
		sendBytes.addAll(packet.data.geteBytes());
		
		for (int i = 0; i < len; i++)
		{
			// Padding bytes are 0xff; the receiver skips them using the len byte.
			sendBytes.add((byte) 0xff);
		}

		
		// A copy of the header check byte near the end lets the receiver confirm unmasking and
		// decryption.
		sendBytes.add(sendBytes.get(4));
		
		sendBytes.add(randByte);
		
		for (int i = 5; i < sendBytes.size() - 1; i++)
		{

			// Masks every byte from index 5 up to the check copy with randByte; the mask byte
			// itself stays plain so the receiver can read it.
			sendBytes.set(i, (byte) (sendBytes.get(i) ^ randByte));
		}

		// Encrypted only once authenticated and only for commands that require encoding; the
		// header stays plain so the receiver can read the length.
		if (this.getAuthenticateState() && NetCommand.requireEncode(packet.cmd)) {
			try {
				Cipher cipherEn = Cipher.getInstance("DESede/OFB64/NoPadding");

				int sizeToSend = lengthPacket; // всего байт в пакете
				sizeToSend = sizeToSend - 5; // всего байт для шифрования

				cipherEn.init(Cipher.ENCRYPT_MODE, keyTdesOutput1, ivParameterSpec);

				// At most the first 256 body bytes are encrypted with DESede in OFB64 mode and a
				// zero IV, and later bytes are appended as they are; a 300-byte body gives 256
				// encrypted bytes followed by 44 masked ones.
				sizeToSend = sizeToSend > 256 ? 256 : sizeToSend; // обрезка до длины
														// блока шифрования

				sufData = sendBytes.subBuffer(sizeToSend + 5, lengthPacket);
				output = cipherEn.doFinal(sendBytes.subBuffer(5, sizeToSend + 5));
				
				sendBytes.setData(sendBytes.subBuffer(0, 5));
				sendBytes.addAll(output);
				sendBytes.addAll(sufData);

			} catch (Exception error) {
				error.printStackTrace();
			}
		}
		// The progress listener is told 100 whatever sendData returns.
		boolean ret = this.sendData(sendBytes);

		if (sendProgressListener != null) {
			sendProgressListener.onSendProgressChange(100, "");
		}

		return ret;
	}

	protected boolean recvPacket(NetBase.NetRecvProgressListener recvProgressListener, NetPacket packet) 
	{
		Byte crcMem = 0;
		Byte crc = 0; 
		
		// секция шифрования
		IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[8]);

		// cmd 0 means no complete packet to methodRecv.
		packet.cmd = 0;
		packet.res =0;
		
		// buffer для чтения из сокета
		NetBuffer recvBytes = new NetBuffer();

		// прочитано байт из сокета
		boolean ret = this.recvData(recvBytes);
		// recv tells methodRecv whether any bytes were read, even when no frame finished.
		packet.recv = recvBytes.size() > 0;
		
		// A failed read discards buffered partial bytes before the new ones are appended.
		if(!ret)
		{
			this.packetChunk.clear();
		}
		
		this.packetChunk.addAll(recvBytes.geteBytes());

		// Buffered size before a frame is removed, used for the progress value.
		int sizePut = this.packetChunk.size();
		int sizeToSend = 0;
		// проверка целостности и длины
		if (this.packetChunk.size() >= 5)// если принято не меньше 5 байт
		{
			// Byte 4 XOR bytes 0..3 gives 0 only when byte 4 matches the XOR written by
			// sendPacket.
			crcMem = this.packetChunk.get(4);

			crc = crcMem; // CRC

			for (int i = 0; i < 4; i++)
			{
				crc = (byte) (crc ^ this.packetChunk.get(i));
			}

			if (crc == 0) // если пакет цел
			{
				ByteBuffer lengthBuf = ByteBuffer
						.allocate(4)
						.order(ByteOrder.LITTLE_ENDIAN)
						.put(this.packetChunk.subBuffer(0, 4));
				
				((Buffer) lengthBuf).position(0);
				sizeToSend = lengthBuf.getInt();

				
			}
			else
			{
				
				// A bad header discards everything buffered, since the frame boundary is lost.
				this.packetChunk.clear();
			}

		}
		
		// если размер больше 5 и пакет принят полностью
		if (sizeToSend > 5 && sizeToSend <= this.packetChunk.size())
		{
			// A frame is handled only once all sizeToSend bytes are buffered, otherwise they wait
			// for the next call; its body is bytes 5 up to sizeToSend, and the rest of packetChunk
			// is kept as the start of the next frame.
			ret = true;
			// очитска большого буфера
			recvBytes.clear();
			// заполнение буфера нужным размером
			recvBytes.setData(this.packetChunk.subBuffer(5, sizeToSend));
			
			// удаление обработанного пакета из буфера
			this.packetChunk.setData(this.packetChunk.subBuffer(sizeToSend, this.packetChunk.size()));

			// в случае шифрования
			if (this.getAuthenticateState())
			{
				try
				{
					byte[] output = new byte[]{};
					byte[] sufData = new byte[]{};
					// Every frame received while authenticated is decrypted, whatever its command,
					// with keyTdesInput1 and the same 256-byte limit and zero IV as sending.
					Cipher cipherDe = Cipher.getInstance("DESede/OFB64/NoPadding");

					int sizeToRecv = sizeToSend;
					cipherDe.init(Cipher.DECRYPT_MODE, keyTdesInput1, ivParameterSpec);

					// обрезка до длины блока шифрования
					int sizeToDecode = sizeToRecv - 5 > 256 ? 256 : sizeToRecv - 5;

					sufData = recvBytes.subBuffer(sizeToDecode, sizeToRecv - 5);
					output = cipherDe.doFinal(recvBytes.subBuffer(0, sizeToDecode));

					

					recvBytes.setData(output);

					recvBytes.addAll(sufData);

				} catch (Exception error)
				{
					error.printStackTrace();
				}
			}

			// XOR расшифровка
			Byte randByte = recvBytes.get(recvBytes.size() - 1);

			// The last byte is the mask; every byte before it is unmasked.
			for (int i=0; i < recvBytes.size()-1;i++)
			{
				
				recvBytes.set(i, (byte) (recvBytes.get(i) ^ randByte));
			}

			crc = recvBytes.get(recvBytes.size() - 2);
			// The unmasked check copy must equal the header check byte; on mismatch the buffer is
			// cleared and the call returns with cmd still 0.
			if (crc.byteValue() != crcMem.byteValue()) // произошла ошибка, переданные данные повреждены
			{
				Log.d("", String.format("PACKET RECV crc ERROR %d %d",recvBytes.get(recvBytes.size() - 2), crcMem));
				
				this.packetChunk.clear();
				return ret;
			}
			else
			{
				
				// считываю управляющую часть без заголовка
				ByteBuffer cmdBuf = ByteBuffer
					.allocate(4)
					.order(ByteOrder.LITTLE_ENDIAN)
					.put(recvBytes.get(0))
					.put(recvBytes.get(1))
					.put((byte) 0x0)
					.put((byte) 0x0);
				
				((Buffer) cmdBuf).position(0);
				// The command is rebuilt from the two little-endian bytes, zero-extended to an
				// int.
				packet.cmd = cmdBuf.getInt();
				if(this.reciveListener != null)
				{
					this.reciveListener.doPacketRecieve(packet.cmd, recvBytes.get(2));
				}
				// считываю результат операции
				packet.res = recvBytes.get(2);
				Byte append = recvBytes.get(3);
				// Data runs from index 4 up to the padding and the final two bytes; a 16-byte body
				// with 7 padding bytes gives indices 4 to 6, the 3 data bytes.
				packet.data.setData(recvBytes.subBuffer(4, recvBytes.size() - append - 2));
			}
		}
		else if (sizeToSend < 0)
		{
			// A negative length, from a header whose top bit is set, drops the buffer and reports
			// failure.
			ret = false;
			this.packetChunk.clear();
		}
		
		if (recvProgressListener != null && ret)
		{
			// Progress is the buffered share of the frame in percent: 10 of 21 bytes gives about
			// 47.6.
			recvProgressListener.onRecvProgressChange((sizeToSend > 0 ? ((float)100 / sizeToSend * sizePut) : 0), "");
		}

		return ret;
	}

	
	/**
	 * @uml.property  name="isConnected"
	 */
	public boolean getConnectedState() {
		synchronized (lockConnected) {
			return isConnected;
		}
	}
	
	/**
	 * @param state
	 * @uml.property  name="isConnected"
	 */
	public void setConnectedState(boolean state) {

		synchronized (lockConnected) {
			isConnected = state;

			if (!isConnected) {
				// Dropping the connection also drops authentication, so the send thread holds back
				// encoded packets again.
				isAuthenticate = false;
				curentState = ".";
			} else {
				curentState = ".";
			}

		}
	}
	
	/**
	 * @uml.property  name="isAuthenticate"
	 */
	public boolean getAuthenticateState() {
		synchronized (lockAuthenticate) {
			return isAuthenticate;
		}
	}
	
	/**
	 * @param state
	 * @uml.property  name="isAuthenticate"
	 */
	public void setAuthenticateState(boolean state) {
		synchronized (lockAuthenticate) {
			isAuthenticate = state;

		}
	}
	

}
