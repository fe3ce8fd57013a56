package SmartService;

import java.io.Serializable;

/**
 * Plain int codes from 10 to 15, so the 0 that AlarmInfo starts with is not among them.
 */
public final class AlarmRepeatType implements Serializable
{

	/// <summary>
	/// 仅一次
	/// </summary>
	public static final int _ALARM_REPEAT_ONCE = 10;
	/// <summary>
	/// 每天
	/// </summary>
	public static final int _ALARM_REPEAT_DAY = 11;
	/// <summary>
	/// 每周
	/// </summary>
	public static final int _ALARM_REPEAT_WEEK = 12;
	/// <summary>
	/// 每月
	/// </summary>
	public static final int _ALARM_REPEAT_MONTH = 13;
	/// <summary>
	/// 每周工作日
	/// </summary>
	public static final int _ALARM_REPEAT_WORKDAY = 14;
	/// <summary>
	/// 每周末
	/// </summary>
	public static final int _ALARM_REPEAT_WEEKEND = 15;
}
