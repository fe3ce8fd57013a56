/*
 * Returns the outcome of an alarm operation: a result struct, the operation code and an optional
 * AlarmInfo list on JCE tags 0 to 2. Only the result is required on read, and writeTo omits the
 * list when it is null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AlarmManagementResp extends JceStruct
{

	/**
	 * Unlike the request, operation defaults to 0 here, which matches none of the AlarmOperation
	 * codes 1 to 4.
	 */
	public AlarmManagementResp()
    {
         result = null;
         operation = 0;
         alarms = null;
    }
    public AlarmManagementResp(SmartResult result, int operation, ArrayList<AlarmInfo> alarms)
    {
         this.result = null;
         this.operation = 0;
         this.alarms = null;
        this.result = result;
        this.operation = operation;
        this.alarms = alarms;
    }

	/// <summary>
	/// 结果
	/// </summary>
	public SmartResult result; 

	/// <summary>
	/// 操作类型
	/// </summary>
	public int operation; 

	/// <summary>
	/// 闹钟信息
	/// </summary>
	public ArrayList<AlarmInfo> alarms; 
    public void writeTo(JceOutputStream _os)
    {
        // result is written unconditionally and readFrom requires it, so set it before encoding.
        _os.write(result, 0);
        _os.write(operation, 1);
        if (null != alarms)
        {
            _os.write(alarms, 2);
        }
    }
    static SmartResult cache_result; 
    static int cache_operation; 
    static ArrayList<AlarmInfo> cache_alarms; 
    public void readFrom(JceInputStream _is)
    {
        result = (SmartResult) _is.read(cache_result, 0, true);
        operation = _is.read(operation, 1, false);
        alarms = (ArrayList<AlarmInfo>) _is.read(cache_alarms, 2, false);
    }
    static 
    {
        cache_result = new SmartResult();
        cache_operation = 0;
        // Same one-element template as in the request, marking AlarmInfo as the list element type.
        cache_alarms = new ArrayList<AlarmInfo>();
        AlarmInfo _tmp_cache_alarms_0 = new AlarmInfo();
        cache_alarms.add(_tmp_cache_alarms_0);
    }
}
