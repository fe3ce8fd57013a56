/*
 * Chooses a per-device dual-SIM adapter from the build manufacturer, model and hardware strings,
 * then routes SIM queries, SMS sending and calls to it by slot. getInstance builds one
 * process-wide instance lazily. The constructor runs init, which may probe a candidate through
 * detect and try another candidate when the probe yields null. When no adapter is chosen, or init
 * throws, each per-slot method serves slot 0 and any negative slot through SimUtils' single-SIM
 * platform path. For other slots it returns a not-ready, null, unknown, idle, 1 or false result.
 */
package com.tencent.tms.qlauncher.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.qlauncher.sim.models.CoolPadSim;
import com.tencent.tms.qlauncher.sim.models.CoolPadSimV;
import com.tencent.tms.qlauncher.sim.models.CoolPadSimW;
import com.tencent.tms.qlauncher.sim.models.HTCSim;
import com.tencent.tms.qlauncher.sim.models.HisenseSim;
import com.tencent.tms.qlauncher.sim.models.HisenseSimW;
import com.tencent.tms.qlauncher.sim.models.HuaWeiSimW;
import com.tencent.tms.qlauncher.sim.models.HuaWeiSimW2;
import com.tencent.tms.qlauncher.sim.models.KTouchSim;
import com.tencent.tms.qlauncher.sim.models.KTouchSimV2;
import com.tencent.tms.qlauncher.sim.models.LaSim;
import com.tencent.tms.qlauncher.sim.models.LenovoSim;
import com.tencent.tms.qlauncher.sim.models.LenovoSim2;
import com.tencent.tms.qlauncher.sim.models.MSimSim;
import com.tencent.tms.qlauncher.sim.models.MTKSim;
import com.tencent.tms.qlauncher.sim.models.MotoSim;
import com.tencent.tms.qlauncher.sim.models.SamsungSim;
import com.tencent.tms.qlauncher.sim.models.SamsungSim2;
import com.tencent.tms.qlauncher.sim.models.SamsungSimW;
import com.tencent.tms.qlauncher.sim.models.SamsungSimW2;
import com.tencent.tms.qlauncher.sim.models.ZTESim;
import com.tencent.tms.qlauncher.sim.models.ZTESimV2;
import com.tencent.tms.qlauncher.sim.models.ZTESimW2;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class SimManager {

	private static final String TAG = "SimManager";
	
	/**
	 * Shared singleton; it is replaced rather than updated when a later caller asks for data
	 * detection.
	 */
	private static SimManager mSimManager;
	/**
	 * Adapter picked by init. It stays null when no rule matches, when a branch assigns nothing,
	 * or when init throws, and every per-slot method checks for that.
	 */
	private ISimInterface mSimInterface = null;
	private Context mContext;
	/**
	 * Detection flag the current instance was built with; it is passed as the second detect
	 * argument to each probed adapter.
	 */
	private static boolean mDetectData;
	
	public static SimManager getInstance(Context context) {
		// Defaults to data detection on, so this call rebuilds an instance that was first made
		// with getInstance(false, ...).
		return getInstance(true, context);
	}

	
	public static SimManager getInstance(boolean detectData, Context context) {
		
		// The outer check skips locking on the common path, and the inner check under the class
		// lock stops two threads both building. Example: getInstance(false, a) builds with the
		// flag false. A later getInstance(b) sees the flag false and detectData true, so it builds
		// a new instance around b. A following getInstance(false, c) then returns that instance
		// unchanged.
		if (SimManager.shouldInit(detectData)) {
			synchronized (SimManager.class) {
				if (SimManager.shouldInit(detectData)) {
					// Set before the constructor runs because init reads mDetectData.
					mDetectData = detectData;
					mSimManager = new SimManager(context);
				}
			}
		}
		return mSimManager;
	}
	
	// Rebuild when no instance exists yet, or when data detection is now requested but the existing instance skipped it.
	private static boolean shouldInit(boolean detectData) {
		
		return mSimManager == null || (!mDetectData && detectData);
	}
	
	private SimManager(Context context) {
		
    	mContext = context;
    	// Any Throwable from probing is only logged. mSimInterface stays null, so callers get the
    	// single-SIM fallback instead of a failed getInstance.
    	try {
    		init();
    	} catch (Throwable e) {
    		QRomLog.e(TAG, e.toString());
    	}
	}
	
	private void init() throws Throwable {
		
		// Lower-cased so the checks below match regardless of case; a null build value arrives as
		// "unknown".
		String manufaturer = SimUtils.getManufacturer().toLowerCase();
		String model = SimUtils.getModel().toLowerCase();
		QRomLog.i(TAG, "manufaturer=" + manufaturer + ", model=" + model);
		
		// Branches are tried in order and the first match wins. Model checks use substring
		// matching through indexOf, except where equals is used.
		if ("samsung".equals(manufaturer)) {
			
			if (model.equals("gt-s6352") || model.indexOf("gt-s6102") > -1) {
				mSimInterface = new SamsungSimW2(mContext).detect(false, mDetectData);
			} else if (model.equals("gt-i9082")) {
				mSimInterface = new SamsungSim2(mContext).detect(false, mDetectData);
			} else if (model.indexOf("s7562") > -1 || model.indexOf("s7572") > -1) {
				mSimInterface = new SamsungSimW(mContext).detect(false, mDetectData);
			} else {
				mSimInterface = new SamsungSim(mContext).detect(false, mDetectData);
			}
			 			 
		} else if ("zte".equals(manufaturer)) {
			if (model.indexOf("zte-t u880") > -1) {
				// This model gets no adapter, so it uses the single-SIM fallback.
				return;
			}
			
			if (model.indexOf("v970") > -1 || model.indexOf("v889s") > -1 || model.indexOf("v889m") > -1
					|| model.indexOf("v987") > -1) {
				mSimInterface = new MTKSim(mContext).detect(false, mDetectData);
			} else if (model.indexOf("n855d") > -1 || model.indexOf("v788d") > -1 || model.indexOf("v889d") > -1
					|| model.indexOf("v955") > -1 || model.indexOf("n880g") > -1) {
				mSimInterface = new ZTESimV2(mContext).detect(false, mDetectData);
				// A null from detect means the first candidate was rejected, so the second one is
				// probed.
				if (mSimInterface == null) {
					mSimInterface = new ZTESimW2(mContext).detect(false, mDetectData);
				}
			} else {
				mSimInterface = new ZTESim(mContext).detect(false, mDetectData);
			}
			
		} else if ("huawei".equals(manufaturer)) {
			
			if (model.indexOf("u8812d") > -1) {
				mSimInterface = new MTKSim(mContext).detect(false, mDetectData);
			} else {
				mSimInterface = new HuaWeiSimW(mContext).detect(false, mDetectData);
				if (mSimInterface == null) {
					mSimInterface = new HuaWeiSimW2(mContext).detect(false, mDetectData);
				}
			}
			   
		} else if ("yulong".equals(manufaturer) || "coolpad".equals(manufaturer)) {
			
			if (model.indexOf("7260") > -1 || model.indexOf("5910") > -1
					|| model.indexOf("5832") > -1 || model.indexOf("5830") > -1
					|| model.indexOf("7230") > -1 || model.indexOf("7266") > -1
					|| model.indexOf("5855") > -1 || model.indexOf("d539") > -1
					|| model.indexOf("5870") > -1) {
				mSimInterface = new CoolPadSim(mContext).detect(false, mDetectData);
			} else if (model.indexOf("7019") > -1) {
				mSimInterface = new CoolPadSimV(mContext).detect(false, mDetectData);
			} else if (model.indexOf("7728") > -1) {
				mSimInterface = new CoolPadSimW(mContext).detect(false, mDetectData);
			} else if (model.indexOf("7290") > -1 || model.indexOf("7295") > -1) {
				mSimInterface = new MTKSim(mContext).detect(false, mDetectData);
			} else {
				mSimInterface = new CoolPadSim(mContext).detect(false, mDetectData);
			}
			
		} else if ("motorola".equals(manufaturer)) {

			if (model.indexOf("xt390") > -1) {
				// This branch and several below construct adapters without calling detect, so
				// mSimInterface is set without any probe.
				mSimInterface = new MTKSim(mContext);
			} else if (model.indexOf("xt532") > -1) {
				mSimInterface = new KTouchSim(mContext);
			} else {
				mSimInterface = new MotoSim(mContext);
			}

		} else if ("hisense".equals(manufaturer)) {

			// Other models from this manufacturer match neither check and keep a null adapter.
			if (model.indexOf("hs-u8") > -1) {
				mSimInterface = new HisenseSim(mContext);
			} else if (model.indexOf("hs-eg906") > -1) {
				mSimInterface = new HisenseSimW(mContext);
			}

		} else if ("k-touch".equals(manufaturer)
				|| model.indexOf("k-touch") > -1) {
			mSimInterface = new KTouchSimV2(mContext).detect(false, mDetectData);
			if (mSimInterface == null) {
				mSimInterface = new KTouchSim(mContext).detect(false, mDetectData);
			}
		} else if ("htc".equals(manufaturer)) {
			mSimInterface = new HTCSim(mContext).detect(false, mDetectData);

		} else if (model.indexOf("la-") > -1) {
			// Reached only when no manufacturer branch above matched, so such a model from one of
			// those manufacturers is handled there instead.
			mSimInterface = new LaSim(mContext);

		} else if ("lenovo a278t".equals(model)) {
			mSimInterface = new LenovoSim(mContext);

		} else if ("lenovo s680".equals(model) || "lenovo s850e".equals(model)
				|| "lenovo a600e".equals(model)
				|| "lenovo a765e".equals(model)) {
			mSimInterface = new LenovoSim2(mContext);

		} else if (model.indexOf("st21i") > -1 || model.indexOf("lg-p700") > -1) {
			mSimInterface = new MSimSim(mContext);

		} else {
			// The hardware check below can replace this assignment, and it stores the detect
			// result even when that result is null.
			if ("bbk".equals(manufaturer)) {
				mSimInterface = new MTKSim(mContext);
			}

			String hardware = SimUtils.getHardware().toLowerCase();
			if ("lenovo".equals(manufaturer) || "alps".equals(manufaturer)
					|| "oppo".equals(manufaturer) || "gionee".equals(manufaturer)
					|| hardware.contains("mt") || "qcom".equals(hardware)) {
				mSimInterface = new MTKSim(mContext).detect(false, mDetectData);
			}
		}
		
	}
	
	/**
	 * With an adapter, readiness comes from it for every slot. Without one, only slot 0 or below
	 * is checked, through the platform SIM state.
	 */
	public boolean isSimStateReady(int slotId) {
		
		if (mSimInterface == null) {
			if (slotId <= 0) {
				return SimUtils.isSimStateReady(mContext);
			} else {
				return false;
			}
		} else {
			return mSimInterface.isSimStateReady(slotId);
		}
	}
	
	public Uri getSimContactUri(int slotId) {
		
		if (mSimInterface == null) {
			if (slotId <= 0) {
				return SimUtils.Contact.CONTENT_URI;
			} else {
				return null;
			}
		} else {
			// Each query method below checks readiness first, so an adapter's getter is only
			// reached for a ready slot.
			if (mSimInterface.isSimStateReady(slotId)) {
				return mSimInterface.getSimContactUri(slotId);
			} else {
				return null;
			}
		}
	}
	
	public int getSimNetworkType(int slotId) {
		
		if (mSimInterface == null) {
			if (slotId <= 0) {
				return SimUtils.getNetworkType(mContext);
			} else {
				return TelephonyManager.NETWORK_TYPE_UNKNOWN;
			}
		} else {
			if (mSimInterface.isSimStateReady(slotId)) {
				return mSimInterface.getSimNetworkType(slotId);
			} else {
				return TelephonyManager.NETWORK_TYPE_UNKNOWN;
			}
		}
	}
	
	public int getSimCallState(int slotId) {
		
		if (mSimInterface == null) {
			if (slotId <= 0) {
				return SimUtils.getCallState(mContext);
			} else {
				return TelephonyManager.CALL_STATE_IDLE;
			}
		} else {
			if (mSimInterface.isSimStateReady(slotId)) {
				return mSimInterface.getSimCallState(slotId);
			} else {
				return TelephonyManager.CALL_STATE_IDLE;
			}
		}
	}
	
	public String getSimImei(int slotId) {
		
		if (mSimInterface == null) {
			if (slotId <= 0) {
				return SimUtils.getImei(mContext);
			} else {
				return null;
			}
		} else {
			if (mSimInterface.isSimStateReady(slotId)) {
				return mSimInterface.getSimImei(slotId);
			} else {
				return null;
			}
		}
	}
	
	public String getSimPhoneNumber(int slotId) {
		
		if (mSimInterface == null) {
			if (slotId <= 0) {
				return SimUtils.getPhoneNumber(mContext);
			} else {
				return null;
			}
		} else {
			if (mSimInterface.isSimStateReady(slotId)) {
				return mSimInterface.getSimPhoneNumber(slotId);
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Returns 1 for failure, as SimUtils does when sending throws; a non-ready slot or a positive
	 * slot without an adapter also yields 1.
	 */
	public int sendTextMessage(int slotId, String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
		
		if (mSimInterface == null) {
			if (slotId <= 0) {
				return SimUtils.sendTextMessage(destinationAddress, scAddress, text, sentIntent,deliveryIntent);
			} else {
				return 1;
			}
		} else {
			if (mSimInterface.isSimStateReady(slotId)) {
				// The single message is wrapped in one-element lists so the adapter needs only its
				// multipart send. The parts, sent and delivery lists stay index-aligned.
				ArrayList<String> texts = new ArrayList<String>();
				texts.add(text);
				ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
				sentIntents.add(sentIntent);
				ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();
				deliveryIntents.add(deliveryIntent);
				return mSimInterface.sendMultipartTextMessage(slotId, destinationAddress, scAddress, texts, sentIntents,deliveryIntents);

			} else {
				return 1;
			}
		}
	}
	
	public int sendMultipartTextMessage(int slotId, String destinationAddress,
			String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		
		if (mSimInterface == null) {
			if (slotId <= 0) {
				return SimUtils.sendMultipartTextMessage(destinationAddress,scAddress, parts, sentIntents,deliveryIntents);
			} else {
				return 1;
			}
		} else {
			if (mSimInterface.isSimStateReady(slotId)) {

				return mSimInterface.sendMultipartTextMessage(slotId, destinationAddress, scAddress, parts, sentIntents,deliveryIntents);

			} else {
				return 1;
			}
		}
	}
	
	/**
	 * Returns false for a non-ready slot or a failed platform call rather than throwing.
	 */
	public boolean directCall(int slotId, String number) {
		
		if (mSimInterface == null) {
			if (slotId <= 0) {
				return SimUtils.directCall(mContext, number);
			} else {
				return false;
			}
		} else {
			if (mSimInterface.isSimStateReady(slotId)) {
				return mSimInterface.directCall(slotId, number);
			} else {
				return false;
			}
		}
	}
	
}
