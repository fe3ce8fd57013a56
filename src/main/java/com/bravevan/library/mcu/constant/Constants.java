/*
 * Holds the port numbers, the timer periods in milliseconds and the result-map key used by the
 * socket command classes.
 */
package com.bravevan.library.mcu.constant;

/**
 * mcu指令的常量定义
 */
public class Constants {
	
	/**
	 * 端口号定义
	 */
	public static final int UART_PORT = 8899;

	public static final int CMD_PORT = 8819;
	
	/**
	 * PEROID_TIME 时长5秒
	 */
	public static final int PEROID_TIME = 5*1000;

	/**
	 * 10S 无接收数据，重连。
	 */
	public static final int RE_CONNECT_TIME = 10*1000;
	
	public static final String UART_RESULT_KEY = "result";
}
