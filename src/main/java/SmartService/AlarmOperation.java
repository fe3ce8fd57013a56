package SmartService;

import java.io.Serializable;

/**
 * Plain int codes. AlarmManagementReq's default operation 2 equals the read code.
 */
public final class AlarmOperation implements Serializable
{

	/// <summary>
	/// 创建
	/// </summary>
	public static final int _ALARM_OPERATION_CREATE = 1;
	/// <summary>
	/// 读取
	/// </summary>
	public static final int _ALARM_OPERATION_READ = 2;
	/// <summary>
	/// 更新
	/// </summary>
	public static final int _ALARM_OPERATION_UPDATE = 3;
	/// <summary>
	/// 删除
	/// </summary>
	public static final int _ALARM_OPERATION_DELETE = 4;
}
