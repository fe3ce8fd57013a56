/*
 * Decides whether the push component talks to the formal or the test network environment, and
 * records that choice in UserInfo. initEnv picks a flag and passes it to switchEnv. In framework
 * mode the flag comes from a config class loaded by reflection; otherwise it is the formal
 * environment. Inside switchEnv, an env.ini file under FileUtil's root path overrides the flag
 * when the file is present. A change from the stored environment clears NetSceneIpInfo and resets
 * UserInfo before the new value is saved. createTestEnvFile and deleteEnvFile write or remove
 * env.ini, which only takes effect at the next switchEnv call.
 */
package qrom.component.push.core;

import android.qrom.tcm.QRomTCMService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import qrom.component.push.TCMConfigBase;
import qrom.component.push.base.utils.DebugLog;
import qrom.component.push.base.utils.ErrorLog;
import qrom.component.push.base.utils.FileUtil;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.common.storage.NetSceneIpInfo;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.wup.GuidFacade;
import qrom.component.wup.QRomWupBaseConfig;

/**
 * 控制正式环境和测试环境的业务类
 *
 */
public class NetEnvController {
	private String envFilePath = null;
	private static NetEnvController instance = null;
	/**
	 * Starts as the formal environment and keeps that value until switchEnv runs.
	 */
	private boolean mIsNormalEnv = true;
	private static final String TAG = "af";

	public static NetEnvController getInstance() {

		if (instance == null) {
			synchronized (NetEnvController.class) {
				if (instance == null) {
					instance = new NetEnvController();
				}
			}
		}

		return instance;
	}

	/**
	 * Every instance reads and writes env.ini under the root path from FileUtil.
	 */
	public NetEnvController() {
		envFilePath = FileUtil.getRootPath() + File.separator + "env.ini";
	}

	public final boolean isNormalEnv() {

		LogUtil.LogD(TAG, "cur net flag mIsNormalEnv=" + mIsNormalEnv);
		return mIsNormalEnv;
	}

	/**
	 * The parameter is the requested formal-environment flag: true asks for formal, false for
	 * test.
	 */
	private void switchEnv(boolean success) {
		mIsNormalEnv = success;

		File file = new File(envFilePath);

		LogUtil.LogD(TAG, "env.ini should path = " + envFilePath);

		// env.ini 中的 net_env 覆盖传入的环境标志，0 为正式环境
		if (file.isFile() && file.exists()) {
			try {
				String netEnv = (String) FileUtil.readProperties(this.envFilePath).get("net_env");

				LogUtil.LogD(TAG, "read env.ini net_env value=" + netEnv);

				if (!StringUtil.isEmpty(netEnv)) {
					// The trimmed value "0" selects formal, and any other integer (such as the "1"
					// written by createTestEnvFile) selects test. Non-numeric text throws, the
					// throw is caught below, and the flag passed in is kept.
					if (Integer.valueOf(netEnv.trim()).intValue() == 0) {
						mIsNormalEnv = true;
						LogUtil.LogD(TAG, "env.ini set mIsNormalEnv = true");
					} else {
						mIsNormalEnv = false;
						LogUtil.LogD(TAG, "env.ini set mIsNormalEnv = false");
					}
				} else {
					LogUtil.LogD(TAG, "read env.ini is null");
				}
			} catch (Throwable t) {
				LogUtil.LogE(TAG, t);
			}
		} else {
			LogUtil.LogD(TAG, "env.ini file not found");
		}

		logAndNotify(TAG, "NetEnvCtrl doSwitch...");

		// Maps the flag to UserInfo's code, 0 for formal and 1 for test. For example, a stored 0
		// and a new test flag give 1 != 0, which clears the IP info and resets the user data.
		int oldUin = mIsNormalEnv ? 0 : 1;
		if (oldUin != UserInfo.getInstance().getNetEnv()) {
			LogUtil.LogD(TAG,
					"env.ini switch net, NetSceneIpInfo.getInstance().reset()");
			try {
				// A failure here is only logged, so UserInfo is still reset.
				NetSceneIpInfo.getInstance().clear();
			} catch (Exception e) {
				LogUtil.LogE(TAG, e);
			}
			UserInfo.getInstance().reset();
		}

		// Runs after any reset, so the new code is the value that remains stored.
		UserInfo.getInstance().setNetEnv(oldUin);

		// 提示日志
		if (mIsNormalEnv) {
			ErrorLog.log("切换到正式环境  mIsNormalEnv=true");
		} else {
			ErrorLog.log("切换到测试环境  mIsNormalEnv=false");
		}

		logAndNotify(TAG, "mIsNormalEnv=" + mIsNormalEnv);
	}

	/*
	 * 提供初始化及切换wup配置的接口
	 */
	public final void initEnv() {

		// Only element 0 is read below.
		String[] classDirAndClassName = null;
		// 读取wup配置
		if (QRomTCMService.isInFramework()) {
			classDirAndClassName = new String[] {
					"qrom.component.config.QRomFrameWupConfig" };
		} else {
			classDirAndClassName = new String[] {
					"qrom.component.config.QRomWupConfig" };
		}

		 if (GuidFacade.isFrameworkMode()) {
				QRomWupBaseConfig config = null;
				String tmpClassDirAndClassName = classDirAndClassName[0];
				try {
					Class<QRomWupBaseConfig> classzz = (Class<QRomWupBaseConfig>) Class
							.forName(tmpClassDirAndClassName);
					// 创建实例
					config = (QRomWupBaseConfig) classzz.newInstance();
					if (config!=null) {
						LogUtil.LogD(TAG, "pushManager load QRomWupConfig class");
						LogUtil.LogD(TAG, "pushManager switch test net flag:"+config.isRunTestForced());
						// isRunTestForced true means the test environment, so the flag is inverted
						// before it is passed on. The return skips the QRomPushConfig lookup.
						this.switchEnv(config.isRunTestForced()?false:true);
						return;
					}
				} catch (Exception e) {
					// Any failure to find, create or cast the config class aborts initialisation
					// with this exception.
					throw new RuntimeException(
							"Missing class "
									+ tmpClassDirAndClassName
									+ " (must implement the abstract class QRomWupBaseConfig) in package which is 'qrom.component.config'");
				}
				
				TCMConfigBase qrompushconfig = null;
				try {
					Class<TCMConfigBase> classzz = (Class<TCMConfigBase>) Class
							.forName("qrom.component.config.QRomPushConfig");
					// 创建实例
					qrompushconfig = (TCMConfigBase) classzz
							.newInstance();
					LogUtil.LogD(TAG,
							"pushManager load QRomPushConfig class");
					if (qrompushconfig!=null) {
						LogUtil.LogD(TAG, "pushManager switch test net flag:"+qrompushconfig.isSwitchedToTest());
						this.switchEnv(qrompushconfig.isSwitchedToTest()?false:true);
					}
				} catch (Exception e){
				}
		 }else {
			 // Outside framework mode the formal environment is requested, though env.ini can
			 // still switch it to test.
			 this.switchEnv(true);
		 }
		 
	}

	/**
	 * 打印Log
	 * 
	 */
	private static void logAndNotify(String tag, String dialog) {
		DebugLog.print(dialog);
		LogUtil.LogD(tag, dialog);
	}

	public final boolean createTestEnvFile() {
		File file = new File(this.envFilePath);
		LogUtil.LogD(TAG, "NetEnvCtrl createFile 0");

		// Writes net_env=1, which switchEnv reads as the test environment the next time it runs.
		boolean success = createFileWithContent(file, "net_env=1");
		return success;
	}

	public final boolean deleteEnvFile() {
		File file = new File(this.envFilePath);
		if (file.exists()) {
			LogUtil.LogD(TAG, "NetEnvCtrl deteteConfigFile");
			// Returns false when the file is absent or the delete fails.
			return file.delete();
		}
		return false;
	}

	/**
	 * 创建文件
	 * 
	 * @return 是否创建成功
	 */
	private static boolean createFileWithContent(File file, String infoToWrite) {
		if (file == null) {
			return false;
		}
		File parentFile = file.getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
		LogUtil.LogD(TAG, "NetEnvCtrl createFile 1");
		// An existing file is kept here and then overwritten by writeFile, because FileWriter
		// truncates. An IOException from createNewFile makes the method return false.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		LogUtil.LogD(TAG, "NetEnvCtrl createFile");
		return writeFile(file, infoToWrite);
	}

	/**
	 * 写入文件
	 * 
	 * @return 是否写入成功
	 */
	private static boolean writeFile(File file, String infoToWrite) {
		boolean success = true;

		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(file);
			fileWriter.write(infoToWrite);
			fileWriter.flush();
			LogUtil.LogD(TAG, "NetEnvCtrl createFile wirtInfoToFile");
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		} finally {
			// Closing in finally releases the writer even when the write fails. A failed close is
			// only printed and does not change the result.
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

}
