/*
 * Carries an alarm operation: a header, account info, an operation code and an optional list of
 * AlarmInfo, on JCE tags 0 to 3. readFrom requires the first three tags and treats the list as
 * optional. writeTo skips the list when it is null. The static block builds template objects,
 * including a one-element list, that tell the stream which types to decode.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AlarmManagementReq extends JceStruct
{

	/**
	 * operation defaults to 2, the AlarmOperation read code, so a fresh request asks to read
	 * alarms.
	 */
	public AlarmManagementReq()
    {
         header = null;
         accountInfo = null;
         operation = 2;
         alarms = null;
    }
    public AlarmManagementReq(SmartHeader header, AIAccountBaseInfo accountInfo, int operation, ArrayList<AlarmInfo> alarms)
    {
         this.header = null;
         this.accountInfo = null;
         this.operation = 2;
         this.alarms = null;
        this.header = header;
        this.accountInfo = accountInfo;
        this.operation = operation;
        this.alarms = alarms;
    }

	/// <summary>
	/// header
	/// </summary>
	public SmartHeader header; 

	/// <summary>
	/// 账号信息
	/// </summary>
	public AIAccountBaseInfo accountInfo; 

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
        // header and accountInfo are written without null checks and are required on read, so both
        // must be set before encoding.
        _os.write(header, 0);
        _os.write(accountInfo, 1);
        _os.write(operation, 2);
        if (null != alarms)
        {
            _os.write(alarms, 3);
        }
    }
    static SmartHeader cache_header; 
    static AIAccountBaseInfo cache_accountInfo; 
    static int cache_operation; 
    static ArrayList<AlarmInfo> cache_alarms; 
    public void readFrom(JceInputStream _is)
    {
        header = (SmartHeader) _is.read(cache_header, 0, true);
        accountInfo = (AIAccountBaseInfo) _is.read(cache_accountInfo, 1, true);
        operation = _is.read(operation, 2, true);
        alarms = (ArrayList<AlarmInfo>) _is.read(cache_alarms, 3, false);
    }
    static 
    {
        cache_header = new SmartHeader();
        cache_accountInfo = new AIAccountBaseInfo();
        cache_operation = 0;
        // The list holds one sample AlarmInfo so the stream knows which element type to build for
        // each decoded entry. The sample is a template only and is never sent.
        cache_alarms = new ArrayList<AlarmInfo>();
        AlarmInfo _tmp_cache_alarms_0 = new AlarmInfo();
        cache_alarms.add(_tmp_cache_alarms_0);
    }
}
