/*
 * Keeps a non-blocking TCP link to one device's UART port and exchanges commands framed with a
 * 20-byte header. Outgoing commands go into a locked list, and a 500 ms timer hands the head of
 * the list to the shared executor. An entry is removed only after the write returns, so a failed
 * write leaves it to be retried on later ticks. Each incoming body is passed to the registered
 * callback under UART_RESULT_KEY. End of stream, a disconnected channel or a negative write count
 * calls stopAndRestartTask, whose restartTask check under this object's monitor lets only one
 * restart run until the new connection attempt finishes. There is no silence watchdog here.
 */
package com.bravevan.library.mcu.thread;

import android.util.Log;

import com.bravevan.library.mcu.SendCmdManagerImpl;
import com.bravevan.library.mcu.constant.Constants;
import com.bravevan.library.upnp.IWiimuActionCallback;
import com.bravevan.library.utils.ByteIntConverter;
import com.bravevan.library.utils.UnsignedUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * mcu的socket通讯类，实现发送和接受指令。
 *
 */
public class MCUUartThread {

	/**
	 * uart 协议控制指令头
	 */
	private final int UART_HEADER_FLAGS = 538482200;

	/**
	 * socket通讯channel
	 */
	private SocketChannel channel;
	/**
	 * Replaced by each initClient call and set to null when closed, which makes listen exit.
	 */
	private Selector selector;

	private String ip;
	private int port;
	private String uuid;

	/**
	 * Set only by close; afterwards doTask and stopAndRestartTask return at once.
	 */
	private boolean stopTask = false;

	private boolean isRunning = false;

	/**
	 * Guarded by this object's monitor. It is set by stopAndRestartTask and doTask and cleared
	 * once the new initClient returns, so failures that arrive together cause a single restart.
	 */
	private boolean restartTask = false;

	/**
	 * May be null; when set, it is invoked on the listen thread for each read.
	 */
	private IWiimuActionCallback callback;
	
	/**
	 * Created in the constructor and cancelled by close.
	 */
	private Timer sendTimer = null;
	
	/**
	 * Guards cmdList across caller threads, the send timer and the executor.
	 */
	private ReentrantLock lock = new ReentrantLock();
	
	/**
	 * Pending commands in arrival order; the head stays in place until a write for it returns.
	 */
	private List<String> cmdList = new ArrayList<String>();

	/**
	 * The send timer starts here, but writes need the channel that doTask opens; until then,
	 * commands wait in the queue.
	 */
	public MCUUartThread(String uuid, String deviceIp,  int port) {

		Log.i("WiimuSDK", Thread.currentThread().getId() + " " + "UARTTHREAD construct " + uuid + " " + deviceIp + " " + port);
		this.ip = deviceIp;
		this.port = port;
		this.uuid = uuid;
		
		isRunning = true;
		
		startSendTimer();
	}

	/**
	 * Does not close an earlier channel itself; stopAndRestartTask closes it before calling
	 * doTask.
	 */
	public void initClient(String ip, int port) {
		isRunning = true;
		try {
			channel = SocketChannel.open();
			channel.configureBlocking(false);
			// 打开通道
			selector = Selector.open();
			// 连接
			channel.socket().setSoTimeout(Constants.RE_CONNECT_TIME);
			channel.connect(new InetSocketAddress(ip, port));

			// finishConnect is checked at most twice, one second apart, before the attempt counts
			// as failed.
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

			// Only read interest is registered; no greeting is sent on this port.
			if (connected) {
			
				// 注册读事件
				channel.register(selector, SelectionKey.OP_READ);

				Log.i("WiimuSDK", ip + " " + uuid + " 连接成功");
			} else {
				Log.i("WiimuSDK", ip + " " + uuid + " 连接不成功");
			}
		} catch (AssertionError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			
			Log.e("WiimuSDK", "initClient Exception " + e.getMessage());
		}

	}

	/**
	 * select waits at most one second, so isRunning and the selector are checked again at least
	 * once a second.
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
				iterator.remove();
				if (key.isConnectable()) {
					SocketChannel clientChannel = (SocketChannel) key.channel();
					if (clientChannel.isConnectionPending())
						clientChannel.finishConnect();
					
					clientChannel.configureBlocking(false);
					clientChannel.register(selector, SelectionKey.OP_READ);
				} else if (key.isReadable()) {
					read(key);
				}
			}
		}
	}

	/**
	 * Reads up to 256 bytes in one call, using the layout flags at 0, body length at 4, parameter
	 * at 8 and the body from byte 20.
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
				// For example, count 30 with a declared length of 40 gives available 10, so 10
				// body bytes are kept.
				int available = Math.max(0, count - 20);
				if (bodyLenght < 0 || bodyLenght > available) {
					bodyLenght = available;
				}
				byte[] body = new byte[bodyLenght];
				for (int i = 0; i < bodyLenght; i++) {
					body[i] = data[i + 20];
				}
				String bodyStr = new String(body, "utf-8");
                // One read call yields one callback with the body of the first header found,
                // however many frames the bytes hold.
                if (null != callback) {
                	Map<String, Object> resultMap = new HashMap<String, Object>();
                	resultMap.put(Constants.UART_RESULT_KEY, bodyStr);
                	callback.success(resultMap);
                }  
                
				Log.i("WiimuSDK", Thread.currentThread().getId() + " " + ip + " " + uuid + " " + bodyStr);
			} else {
				// A count of 0 or -1 closes and reopens the connection from the listen thread,
				// which sleeps one second before the new thread starts.
				stopAndRestartTask();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		buf.clear();

	}

	/**
	 * The send timer is cancelled as well.
	 */
	public void close() {
		// Setting stopTask first makes later restart and doTask calls return at once. Queued
		// commands stay in cmdList.
		stopTask = true;
		if (sendTimer != null) {
			sendTimer.cancel();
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
	 * Ends listen and closes the selector without setting stopTask or starting a new connection.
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

	public void stopAndRestartTask() {

		if (stopTask)
			return;
		
		// The check and the set happen together under the monitor, so a second caller returns
		// while a restart is already pending.
		synchronized (this) {
			if (restartTask)
				return;
			restartTask = true;
		}
		
		isRunning = false;
		if (selector != null && selector.isOpen()) {
			try {
				selector.close();
				selector = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Closing the channel lets initClient open a fresh one.
		if (channel != null) {
			try {
				channel.close();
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

	public void doTask() {
		
		if (stopTask)
			return;
		
		// Set here as well, so failures during the connect attempt do not start a second restart,
		// including on the first call.
		synchronized (this) {
			restartTask = true;
		}
		
		new Thread() {
			@Override
			public void run() {

				Log.i("WiimuSDK", "doTask");
				try {
					initClient(ip, port);
					// Cleared before listen, so a read failure on the new connection can trigger
					// the next restart.
					synchronized (MCUUartThread.this) {
						restartTask = false;
					}
					listen();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}
	/**
	 * 发送指令
	 * @param command 指令字符串
	 */
	public void sendCommand(final String command) {

		// Only appends to the queue; the send timer writes it later. Duplicate strings each get
		// their own entry.
		lock.lock();
		cmdList.add(command);
		lock.unlock();
	}

	
	/**
	 * 发送指令
	 * @param command 指令字符串
	 */
	private void sendQueueCommand(final String command) {

		// Runs on the executor and reads channel at run time; if it is null, the command stays
		// queued.
		Log.i("WiimuSDK", "command: " + command);
		SendCmdManagerImpl.getInstatnce().getExecutorServices().execute(new Runnable() {
			@Override
			public void run() {

				if (channel != null) 
					sendCommand(channel, command);
			
			}
		});
	}
	
	private void sendCommand(SocketChannel channel, final String command) {
		// The payload size is the byte length in the default charset, and the parameter is 0.
		sendCommand(channel, command, UART_HEADER_FLAGS, command.getBytes().length, 0);
	}

	/**
	 * A command longer than 2028 bytes throws ArrayIndexOutOfBoundsException here and stays
	 * queued.
	 */
	private void sendCommand(SocketChannel channel, final String command, int flags, int ploadsize, int parameter) {
		byte buffer[] = new byte[2048];

		flags = (int) UnsignedUtils.getUnsignedInt(flags);
		ploadsize = (int) UnsignedUtils.getUnsignedInt(ploadsize);
		parameter = (int) UnsignedUtils.getUnsignedInt(parameter);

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

		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, commandBytes.length + 20);
		
		try {
			if(channel.isConnected()){
				// Any non-negative count, including zero or a partial write, removes the first
				// queue entry equal to command.
				int count = channel.write(byteBuffer);
				
				if (count < 0) {
					stopAndRestartTask();
				} else {
					 lock.lock();
					 
					 cmdList.remove(command);
					 
					 lock.unlock();
				}
			} else {
				// A disconnected channel leaves the command queued for the next connection.
				stopAndRestartTask();
			}
		} catch (AssertionError e) {
			// A write that throws leaves the entry queued, so a later tick retries it.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		byteBuffer.clear();
	}
	
	/**
	 * Sends at most one command per tick, starting immediately. For example, four queued commands
	 * need four ticks, the last at 1.5 s if every write succeeds.
	 */
	private void startSendTimer() {
		sendTimer = new Timer();
		
		sendTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The queue is read here under the lock that sendCommand and the remove step
				// take.
				String command = null;
				lock.lock();
				try {
					if (!cmdList.isEmpty()) {
						command = cmdList.get(0);
					}
				} finally {
					lock.unlock();
				}
				// The command is handed off outside the lock, so the write never blocks callers
				// that are queueing.
				if (command != null) {
					sendQueueCommand(command);
				}
			}

		}, 0, 500);
	}
	
	public String getIp(){
		return ip;
	}
	
	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void setCallback(IWiimuActionCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * After removal, read bodies are still logged but delivered to no one.
	 */
	public void removeCallback() {
		this.callback = null;
	}
}
