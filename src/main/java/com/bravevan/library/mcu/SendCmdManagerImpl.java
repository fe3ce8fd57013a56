/*
 * Keeps one MCUUartThread per device UDN in a shared static map. addMCUThread closes any thread
 * already registered for that UDN and starts a new one on the device's host, and delMCUThread
 * removes and closes it. setCmdCallback and sendCmd forward to the registered thread and do
 * nothing when there is none. A single instance is created eagerly and returned by getInstatnce,
 * and the class also owns a bounded thread pool exposed through getExecutorServices.
 */
package com.bravevan.library.mcu;

import android.util.Log;

import com.bravevan.library.mcu.constant.Constants;
import com.bravevan.library.mcu.thread.MCUUartThread;
import com.bravevan.library.upnp.IWiimuActionCallback;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.teleal.cling.model.meta.RemoteDevice;

public class SendCmdManagerImpl implements ISendCmdManager {
	
	private static SendCmdManagerImpl manager = new SendCmdManagerImpl();
    public static ConcurrentHashMap<String, MCUUartThread> uartThreadMap = new ConcurrentHashMap<String, MCUUartThread>();
	private Executor executorServices = createDefaultExecutor();

	private Executor createDefaultExecutor()
    {
        // Uses 8 core threads, up to 16 in total, a 5-second idle timeout for the extra threads
        // and a queue of 512. Extra threads are created only once the queue is full, so up to 8
        // tasks run until 512 are waiting.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(8, 16, 5, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(512))
        {
            @Override
            protected void beforeExecute(Thread t, Runnable r)
            {
                super.beforeExecute(t, r);
                // Renames the worker before each task using the active count at that moment.
                t.setName("Thread " + t.getId() + " (Active: " + getActiveCount() + ")");
                Log.i("MUZO-UI", "SCAN SERVICE Thread " + t.getId() + " (Active: " + getActiveCount() + ")");
            }
        };
        pool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy()
        {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
            {
                // On saturation this clears the whole queue but puts back the oldest waiting task.
                // For example, with 512 queued and 16 busy, a 513th submission leaves only the
                // former head queued.
                Runnable head = executor.getQueue().peek();
                BlockingQueue<Runnable> queue = executor.getQueue();
                if (queue != null)
                {
                    queue.clear();
                    if (head != null)
                    {
                        queue.add(head);
                    }
                }
                Log.v("UpnpLog", "Thread pool saturated, discarding execution of '" + r.getClass() + "', consider raising the maximum pool or queue size");
                // DiscardPolicy's handler does nothing, so the rejected task itself is dropped
                // without an error.
                super.rejectedExecution(r, executor);
            }
        });
        return pool;
    }
	
	/**
	 * manager is set when the class loads, so the null branch is not taken in normal use.
	 */
	public static SendCmdManagerImpl getInstatnce() {
		if (manager == null) {
			manager = new SendCmdManagerImpl();
		}
		
		return manager;
	}

	/**
	 * The UDN is the map key, so adding a device again replaces its thread instead of creating a
	 * second one.
	 */
	public void addMCUThread(RemoteDevice dev) {
		final String host = dev.getIdentity().getDescriptorURL().getHost();
		final String udn = dev.getIdentity().getUdn().toString();
		
		MCUUartThread mcuThread = uartThreadMap.get(udn);
		if (mcuThread != null) {
			// Closed before it is replaced so the old connection does not keep running alongside
			// the new one.
			mcuThread.close();
		}
		// Connects to the UART port on the host taken from the device's descriptor URL.
		mcuThread = new MCUUartThread(udn, host, Constants.UART_PORT);
		mcuThread.doTask();
		uartThreadMap.put(udn, mcuThread);
	}
	
	public void delMCUThread(RemoteDevice dev)
	{
		try
		{
			final String udn = dev.getIdentity().getUdn().toString();
			MCUUartThread mcuThread = uartThreadMap.get(udn);
			// Removed before closing so later lookups stop finding the thread.
			uartThreadMap.remove(udn);
			if (mcuThread != null) {
				mcuThread.close();
			}
		}
		catch (Exception e) {
		}
	}
	
	@Override
	public void setCmdCallback(RemoteDevice dev, IWiimuActionCallback callback) {
		final String udn = dev.getIdentity().getUdn().toString();
		MCUUartThread mcuThread = uartThreadMap.get(udn);
		// The callback is not stored when no thread is registered, so it must be set after
		// addMCUThread.
		if (mcuThread != null) {
			mcuThread.setCallback(callback);
		}
	}

	@Override
	public void sendCmd(RemoteDevice dev, String cmdStr) {
		final String udn = dev.getIdentity().getUdn().toString();
		MCUUartThread mcuThread = uartThreadMap.get(udn);
		 // A command for a device without a thread is dropped without an error.
		 if (mcuThread != null) {
			 mcuThread.sendCommand(cmdStr);
		 }
	}

	/**
	 * After a 5-second delay and then every 5 seconds, sends the same two fixed command strings to
	 * every registered thread.
	 */
	private void testSendCmd() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Iterator<Map.Entry<String, MCUUartThread>> it = uartThreadMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, MCUUartThread> entry = it.next();
					entry.getValue().sendCommand("MCU+USB+GET&MCU+MMC+GET&");
					entry.getValue().sendCommand("MCU+PAS+GET&");
				}
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, 5000, 5000);
	}

	public Executor getExecutorServices() {
		return executorServices;
	}


}
