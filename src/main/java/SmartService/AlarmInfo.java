/*
 * Describes one alarm: a device record, an id, a repeat type, a time and a note, on JCE tags 0 to
 * 4. writeTo emits them in tag order and readFrom reads them back. Only tag 0, the device record,
 * is required on read. It is the element type of the alarm lists in AlarmManagementReq and
 * AlarmManagementResp.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AlarmInfo extends JceStruct
{

	/**
	 * deviceInfo starts null; readers require tag 0 and writeTo writes it without a check, so
	 * assign it before encoding.
	 */
	public AlarmInfo()
    {
         deviceInfo = null;
         alarmId = 0L;
         repeatType = 0;
         alarmTime = 0L;
         note = "";
    }
    public AlarmInfo(AIDeviceBaseInfo deviceInfo, long alarmId, int repeatType, long alarmTime, String note)
    {
         this.deviceInfo = null;
         this.alarmId = 0L;
         this.repeatType = 0;
         this.alarmTime = 0L;
         this.note = "";
        this.deviceInfo = deviceInfo;
        this.alarmId = alarmId;
        this.repeatType = repeatType;
        this.alarmTime = alarmTime;
        this.note = note;
    }

	/// <summary>
	/// 设备信息
	/// </summary>
	public AIDeviceBaseInfo deviceInfo; 

	/// <summary>
	/// 闹钟id
	/// </summary>
	public long alarmId; 

	/// <summary>
	/// 重复类型
	/// </summary>
	public int repeatType; 

	/// <summary>
	/// 闹钟时间
	/// </summary>
	public long alarmTime; 

	/// <summary>
	/// 备注
	/// </summary>
	public String note; 
    public void writeTo(JceOutputStream _os)
    {
        _os.write(deviceInfo, 0);
        _os.write(alarmId, 1);
        _os.write(repeatType, 2);
        _os.write(alarmTime, 3);
        if (null != note)
        {
            _os.write(note, 4);
        }
    }
    static AIDeviceBaseInfo cache_deviceInfo; 
    static int cache_repeatType; 
    public void readFrom(JceInputStream _is)
    {
        // The true flag makes tag 0 mandatory, while tags 1 to 4 fall back to the current field
        // values when absent.
        deviceInfo = (AIDeviceBaseInfo) _is.read(cache_deviceInfo, 0, true);
        alarmId = _is.read(alarmId, 1, false);
        repeatType = _is.read(repeatType, 2, false);
        alarmTime = _is.read(alarmTime, 3, false);
        note = _is.readString(4, false);
    }
    static 
    {
        // Template instance telling the stream which struct type to build for tag 0.
        cache_deviceInfo = new AIDeviceBaseInfo();
        cache_repeatType = 0;
    }
}
