/*
 * Keeps a non-blocking TCP link to one device and sends it string commands framed with a 20-byte
 * header. It logs the body of each incoming frame. The constructor only starts a watchdog timer,
 * and doTask must be called to connect: it starts a thread that runs initClient and then listen,
 * and listen loops until the selector is closed or isRunning is cleared. After a successful
 * connect, initClient sends a 1002 JSON message and registers for reads. The watchdog calls
 * stopAndRestartTask when nothing has been read for over 10 s while the app is in the foreground,
 * and close sets stopTask to end all reconnecting. The fields isRunning, selector, channel,
 * preReceiveTime and restartTask are read and written from the timer thread, the worker thread and
 * the command executor.
 */
package com.bravevan.library.mcu.thread;

import android.util.Log;

import com.bravevan.library.app.WiimuUpnpApplication;
import com.bravevan.library.mcu.SendCmdManagerImpl;
import com.bravevan.library.mcu.constant.Constants;
import com.bravevan.library.utils.ByteIntConverter;
import com.bravevan.library.utils.UnsignedUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.teleal.cling.support.playqueue.callback.xml.IPlayQueueType;
import org.lanvalia.mediaserver.MediaServer;

/**
 * mcu的socket通讯类，实现发送和接受指令。
 *
 */
public class MCUCmdThread {

	/**
	 * uart 协议控制指令头
	 */
	private final int UART_HEADER_FLAGS = 538482200;

	/**
	 * socket通讯channel
	 */
	private SocketChannel channel;
	/**
	 * Opened anew by each initClient call. close, closeSocket and stopAndRestartTask close it and
	 * set it to null, which makes listen exit.
	 */
	private Selector selector;

	/**
	 * Created in the constructor; close cancels it and sets it to null.
	 */
	private Timer timer;

	private String ip;
	private int port;
	private String uuid;

	/**
	 * Set only by close; once true, doTask and stopAndRestartTask return at once, so no new
	 * connection is made.
	 */
	private boolean stopTask = false;

	/**
	 * Loop condition of listen; initClient sets it and closeSocket and stopAndRestartTask clear
	 * it.
	 */
	private boolean isRunning = false;

	/**
	 * Set by the watchdog before a restart and cleared when the worker thread's listen returns;
	 * while it is true, the watchdog skips further restarts.
	 */
	private boolean restartTask = false;

	/**
	 * Time in milliseconds of the last readable event or connect attempt, which the watchdog
	 * compares against RE_CONNECT_TIME.
	 */
	private long preReceiveTime;

	/**
	 * Does not open a socket; the watchdog is already running, and doTask must be called to
	 * connect.
	 */
	public MCUCmdThread(String uuid, String deviceIp,  int port) {
		
		Log.i("WiimuSDK", Thread.currentThread().getId() + " " + "CMDTHREAD construct " + uuid + " " + deviceIp + " " + port);
		this.ip = deviceIp;
		this.port = port;
		this.uuid = uuid;

		preReceiveTime = System.currentTimeMillis();
		
		isRunning = true;
		
		startTimer();
	}

	/**
	 * Closes any earlier channel, then opens a new non-blocking channel and a new selector and
	 * starts the connect.
	 */
	public void initClient(String ip, int port) {
		isRunning = true;
		try {
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			channel = SocketChannel.open();
			channel.configureBlocking(false);
			// 打开通道
			selector = Selector.open();
			// 连接
			channel.socket().setSoTimeout(Constants.RE_CONNECT_TIME);
			channel.connect(new InetSocketAddress(ip, port));

			// finishConnect is checked at most twice, one second apart. If both checks return
			// false, time reaches 2 and the loop ends with connected still false.
			boolean connected = false;
			boolean firstAttempt = true;
			int time = 0;
			// 等待连接成功
			while (true) {
				try {
					if (channel.finishConnect()) {
						connected = true;
						break;
					}
				} catch (AssertionError e) {
					e.printStackTrace();
					return;
				} catch (Exception e) {
					// 首次检测即抛出异常时仍视为已连接
					connected = firstAttempt;
					e.printStackTrace();
					break;
				}
				time++;
				if (time >= 2)
					break;

				try {
					Thread.sleep(1 * 1000);
					// If the channel is no longer pending, a fresh connect is issued before the
					// second check.
					if (!channel.isConnectionPending()) {
						channel.connect(new InetSocketAddress(ip,  port));
					}
					firstAttempt = false;
				} catch (AssertionError e) {
					e.printStackTrace();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

			// The greeting's uuid field is IPlayQueueType.ExtLocalQueue, not this.uuid.
			// sendCommand writes it later on the executor, and only if the channel is connected
			// then.
			if (connected) {
				// 连接成功后，向服务端发送一条消息
				JSONObject message = new JSONObject();
				try {
					message.put("action", "1002");
					message.put("uuid", IPlayQueueType.ExtLocalQueue);
					message.put("media_port", MediaServer.port);
					sendCommand(message.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 注册读事件
				channel.register(selector, SelectionKey.OP_READ);

				Log.i("WiimuSDK", ip + " " + uuid + " 连接成功");
			} else {
				Log.i("WiimuSDK", ip + " " + uuid + " 连接不成功");
			}
			// Reset even after a failed connect, so the watchdog waits a full window before it
			// restarts again.
			preReceiveTime = System.currentTimeMillis();
		} catch (AssertionError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			
			Log.e("WiimuSDK", "initClient Exception " + e.getMessage());
		}

	}

	/**
	 * select waits at most one second, so isRunning and the selector are checked again at least
	 * once a second. A selector closed by another thread ends the loop here or through an
	 * exception that doTask's thread catches.
	 */
	public void listen() throws IOException {
		while (isRunning) {
			if (selector == null || !selector.isOpen())
				break;
			// 一直轮循看哪个操作就绪
			int n = selector.select(1000);
			// 返回值为本次触发的事件数
			if (n < 1)
				continue;
			Set<SelectionKey> keys = selector.selectedKeys();
			Iterator<SelectionKey> iterator = keys.iterator();
			while (iterator.hasNext()) {
				SelectionKey key = iterator.next();
				// The selector does not clear its selected-key set, so each key is removed here to
				// keep it from being handled again next round.
				iterator.remove();
				// Finishes a pending connect and switches the channel to read interest.
				if (key.isConnectable()) {
					SocketChannel clientChannel = (SocketChannel) key.channel();
					if (clientChannel.isConnectionPending())
						clientChannel.finishConnect();
					
					clientChannel.configureBlocking(false);
					clientChannel.register(selector, SelectionKey.OP_READ);
				} else if (key.isReadable()) {
					// Any readable event counts as activity, including end of stream.
					preReceiveTime = System.currentTimeMillis();
					read(key);
				}
			}
		}
	}

	/**
	 * Reads up to 256 bytes in a single call. Header layout: bytes 0-3 flags, 4-7 body length,
	 * 8-11 parameter, 12-19 reserved, and the body from byte 20.
	 */
	public void read(SelectionKey key) throws IOException {
		SocketChannel channel = (SocketChannel) key.channel();
		byte[] data = new byte[256];
		ByteBuffer buf = ByteBuffer.wrap(data);
		try {
			int count = channel.read(buf);
			if (count > 0) {
				int flags = ByteIntConverter.convertByteArray2Int(data, 0);
				int bodyLenght = ByteIntConverter.convertByteArray2Int(data, 4);
				int parameter = ByteIntConverter.convertByteArray2Int(data, 8);
				// The body length is limited to the bytes actually received after the header. For
				// example, with count 50 and a declared length of 100, available is 30 and 30
				// bytes are kept; a read shorter than 20 bytes gives an empty body.
				int available = Math.max(0, count - 20);
				if (bodyLenght < 0 || bodyLenght > available) {
					bodyLenght = available;
				}
				byte[] body = new byte[bodyLenght];
				for (int i = 0; i < bodyLenght; i++) {
					body[i] = data[i + 20];
				}
				String bodyStr = new String(body, "utf-8");
				Log.i("WiimuSDK", Thread.currentThread().getId() + " " + ip + " " + uuid + " " + bodyStr);
			} else {
				// A count of 0 or -1 ends the listen loop but does not set restartTask.
				// Reconnection comes from the watchdog once 10 s pass without reads.
				closeSocket();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		buf.clear();

	}

	/**
	 * Permanent stop: stopTask blocks further restarts, and closing the selector ends listen.
	 */
	public void close() {
		stopTask = true;

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (selector != null && selector.isOpen()) {
			try {
				selector.close();
				selector = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops listen and closes the selector but leaves stopTask false, so the watchdog can still
	 * reconnect.
	 */
	public void closeSocket() {
		isRunning = false;
		if (selector != null && selector.isOpen()) {
			try {
				selector.close();
				selector = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from the watchdog, so the one-second sleep holds up the timer thread. The old channel
	 * is closed by the next initClient.
	 */
	public void stopAndRestartTask() {

		if (stopTask)
			return;
		
		isRunning = false;
		if (selector != null && selector.isOpen()) {
			try {
				selector.close();
				selector = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			Thread.sleep(1 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		doTask();
	}

	/**
	 * Each call starts a new thread, and nothing here stops a second call from running two connect
	 * loops.
	 */
	public void doTask() {
		
		if (stopTask)
			return;
		
		new Thread() {
			@Override
			public void run() {

				Log.i("WiimuSDK", "doTask");
				try {
					initClient(ip, port);
					listen();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when listen returns or throws, which lets the watchdog schedule another
				// restart.
				restartTask = false;
			}
		}.start();
		
	}
	/**
	 * 发送指令
	 * @param command 指令字符串
	 */
	public void sendCommand(final String command) {

		Log.i("WiimuSDK", "command: " + command);
		// The write runs later on the shared executor and reads channel at run time. A command
		// issued during a reconnect goes to whichever channel exists then, or is skipped if it is
		// null or not connected.
		SendCmdManagerImpl.getInstatnce().getExecutorServices().execute(new Runnable() {
			@Override
			public void run() {

				if (channel != null) 
					sendCommand(channel, command);
			
			}
		});
	}

	
	/**
	 * 发送指令
	 * @param command 指令字符串
	 */
	private void sendCommand(SocketChannel channel, final String command) {
		// The payload size is the byte length in the platform default charset, not the character
		// count; the parameter is always 0.
		sendCommand(channel, command, UART_HEADER_FLAGS, command.getBytes().length, 0);
	}

	/**
	 * Builds the frame in a 2048-byte array. A command over 2028 bytes throws
	 * ArrayIndexOutOfBoundsException before anything is written.
	 */
	private void sendCommand(SocketChannel channel, final String command, int flags, int ploadsize, int parameter) {
		byte buffer[] = new byte[2048];

		flags = (int) UnsignedUtils.getUnsignedInt(flags);
		ploadsize = (int) UnsignedUtils.getUnsignedInt(ploadsize);
		parameter = (int) UnsignedUtils.getUnsignedInt(parameter);

		// Writes the three 4-byte header fields at offsets 0, 4 and 8.
		ByteIntConverter.convertInt2ByteArray(buffer, 0, flags);
		ByteIntConverter.convertInt2ByteArray(buffer, 4, ploadsize);
		ByteIntConverter.convertInt2ByteArray(buffer, 8, parameter);
		for (int i = 12; i < 20; i++) {
			buffer[i] = 0;
		}

		byte[] commandBytes = command.getBytes();
		for (int i = 0; i < commandBytes.length; i++) {
			buffer[i + 20] = commandBytes[i];
		}
		// Each frame byte is printed to standard output as a character, one per line.
		char[] frameChars = new char[commandBytes.length + 20];
		for (int i = 0; i < frameChars.length; i++) {
			frameChars[i] = (char) buffer[i];
		}
		for (int i = 0; i < frameChars.length; i++) {
			System.out.println(frameChars[i]);
		}

		// Limits the buffer to header plus payload, so only that many bytes go out.
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, commandBytes.length + 20);
		
		try {
			// A single non-blocking write sends whatever the socket accepts at once; exceptions
			// are only printed.
			if(channel.isConnected()){
				channel.write(byteBuffer);
			}
		} catch (AssertionError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		byteBuffer.clear();
	}
	
	/**
	 * Runs every 5 s, starting immediately. For example, with the last read at t=0, the check at
	 * 10 s fails because 10000 is not greater than 10000, and the restart fires at the 15 s tick.
	 */
	private void startTimer() {

		timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				long currentTime = System.currentTimeMillis();
				
				if (currentTime - preReceiveTime > Constants.RE_CONNECT_TIME) {
					// Reset before the foreground and restartTask checks, so a skipped restart
					// waits another full window.
					preReceiveTime = currentTime;
					/**
					 * 判断后台不发送数据
					 */
					boolean appOnForeground = WiimuUpnpApplication.instance.isAppOnForeground();

					if (!appOnForeground) {
						return;
					}
					
					if (restartTask) {
						return;
					}
					
					Log.i("WiimuSDK", ip + " " + uuid + " 15s not received data");
					
					restartTask = true;
					
					// The restart runs on the timer thread.
					stopAndRestartTask();
				}
			}

		}, 0, Constants.PEROID_TIME);
	}
	
	public String getIp(){
		return ip;
	}
}
