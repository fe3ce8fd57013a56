/*
 * Acts as a single shared client that builds request packets through WupDataFactory, sends each
 * one with a fixed command number from 100 to 133, and turns the replies into listener callbacks.
 * A reply enters onReceiveAllData, or onReceiveError when the request fails, keyed by that command
 * number. The reply is dispatched into shared state: the CommOpInfo map in CommOpManager and the
 * WX, QQOpen and user info singletons. Its result codes are then checked, and a Message is posted
 * from a short-lived thread to one of two Handlers. The Handlers map each command to callback ids
 * for the authorize, binding or config listener, and they save tokens to SharedPreferences when a
 * login completes. The class also stores the chosen environments, opens user-center pages with
 * matching cookies in an in-app web activity, and caches the GUID that its superclass supplies.
 */
package com.tencent.ai.tvs;

import SmartService.AIDeviceBaseInfo;
import SmartService.AlarmInfo;
import SmartService.AlarmOperation;
import SmartService.AlarmRepeatType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.qq.jce.wup.UniPacket;
import com.tencent.ai.tvs.business.AlarmBusiness;
import com.tencent.ai.tvs.business.AlarmBusinessDeviceInfo;
import com.tencent.ai.tvs.business.AlarmBusinessInfo;
import com.tencent.ai.tvs.business.EAlarmOper;
import com.tencent.ai.tvs.business.EAlarmRepeatType;
import com.tencent.ai.tvs.business.UniAccessInfo;
import com.tencent.ai.tvs.comm.CommOpInfo;
import com.tencent.ai.tvs.comm.CommOpManager;
import com.tencent.ai.tvs.comm.ECommOp;
import com.tencent.ai.tvs.devrelation.DevRelationManager;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.info.DeviceManager;
import com.tencent.ai.tvs.info.LocationInfo;
import com.tencent.ai.tvs.info.LoginInfoManager;
import com.tencent.ai.tvs.info.PushInfoManager;
import com.tencent.ai.tvs.info.QQOpenInfoManager;
import com.tencent.ai.tvs.info.UserInfoManager;
import com.tencent.ai.tvs.info.WxInfoManager;
import com.tencent.ai.tvs.ui.TVSAssistActivity;
import com.tencent.tms.remote.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import qrom.component.wup.QRomComponentWupManager;
import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupReqExtraData;
import qrom.component.wup.QRomWupRspExtraData;
import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;

import mimerel.smartService.R;

/**
 * Extends QRomComponentWupManager. Replies from the superclass come back through the overridden
 * onReceiveAllData and onReceiveError. The superclass also supplies the GUID and QUA that
 * getDataFromRemote reads. Every request leaves through the inherited requestWupNoRetry, with a
 * type value, a command number, the packet and 10000L.
 */
public class LoginWupManager extends QRomComponentWupManager {

	/**
	 * Fallback GUID. getGUIDBytes returns it, and getGUIDStr returns its hex form, whenever the
	 * superclass gives no GUID. Because of this, callers such as requestAlarmManagement always get
	 * a value and never null.
	 */
	private static final byte[] DEFAULT_GUID_BYTES = {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	/**
	 * Selector values for getDataFromRemote. 1 asks the superclass for GUID bytes; 2 asks for the
	 * QUA string and converts it to bytes.
	 */
	public static final int WUP_DATA_TYPE_GUID  = 1;
	public static final int WUP_DATA_TYPE_QUA   = 2;

	private static final String LOG_TAG = "LoginWupManager";
	/**
	 * Created lazily by getInstance. Listeners, inActivity and the cached GUID all live on this
	 * one object, so a setter called by one caller affects every other caller.
	 */
	private static LoginWupManager mInstance = null;

	/**
	 * Values carried in Message.arg2 that tell a Handler which branch to take. mRecvErrorHandler
	 * only ever receives HANDLER_ONERROR.
	 */
	private static final int HANDLER_ONSUCCESS = 0;
	private static final int HANDLER_ONERROR   = 1;

	/**
	 * Values a reply must contain to count as success. WUP_VALID_RETCODE is the value a
	 * WupDataFactory dispatch method must return. WUP_VALID_ICODE is the icode expected in the
	 * CommOpInfo. The three ones are the iBindOk or iTokenOk values that mark a phone bind, a
	 * location bind or a token as accepted.
	 */
	private static final int WUP_VALID_RETCODE          = 0;
	private static final int WUP_VALID_ICODE            = 200;
	private static final int WUP_VALID_IBINDOK_PHONENUMBER = 1;
	private static final int WUP_VALID_IBINDOK_LOCAIION    = 1;
	private static final int WUP_VALID_ITOKENOK         = 1;

	/**
	 * Optional Activity used to launch web pages. When it is null, launches go through the
	 * application context with FLAG_ACTIVITY_NEW_TASK and without the slide transition.
	 */
	private Activity inActivity;

	/**
	 * Application context taken from the Context passed to getInstance. It backs all
	 * SharedPreferences access, the package-name check in setCookie, and launches when no Activity
	 * is set.
	 */
	private Context mAppContext;

	/**
	 * Callback targets chosen by the Handlers. Any of them may be null; the matching branch then
	 * skips the callback but still does any token saving that belongs to it. Each setter replaces
	 * the previous listener.
	 */
	private AuthorizeListener mAuthorizeListener;
	private BindingListener   mBindingListener;
	private ConfigListener    mConfigListener;

	/**
	 * Private so that getInstance is the only way to get an instance. The user-center URL starts
	 * at the same value that setUserCenterEnv assigns for FORMAL, so pages can be opened before
	 * any environment is chosen.
	 */
	private LoginWupManager(Context ctx) {
		mAppContext = ctx;
		mUserCenterURL = "https://ddsdk.html5.qq.com";
	}

	/**
	 * The first call builds the instance from ctx's application context; later calls ignore ctx
	 * and return the same object. Both Handlers are created during construction with the
	 * no-argument Handler constructor, which binds them to the calling thread's Looper. So the
	 * first call must come from a thread that has a Looper, and that thread runs every listener
	 * callback afterwards.
	 */
	public static LoginWupManager getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new LoginWupManager(ctx.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Remembered only to start web activities and apply the slide transition. Passing null
	 * switches back to application-context launches.
	 */
	public void setOwnActivity(Activity in) {
		inActivity = in;
	}

	/**
	 * Writes the package name into ConstantValues before super.startup runs, so the value is
	 * already set for anything that runs during startup.
	 */
	public void startup() {
		ConstantValues.sQROMPKGNAME = mAppContext.getPackageName();
		super.startup(mAppContext);
	}

	/**
	 * Receives authorize callbacks with ids 0 to 13. Login-completing commands save tokens before
	 * it is called.
	 */
	public void setAuthorizeListener(AuthorizeListener authorizeListener) {
		mAuthorizeListener = authorizeListener;
	}

	/**
	 * Receives binding callbacks with ids 51 to 72, one per command in 104–113 and 119–130.
	 */
	public void setBindingListener(BindingListener bindingListener) {
		mBindingListener = bindingListener;
	}

	/**
	 * Receives config callbacks 91 and 92, for commands 132 and 133.
	 */
	public void setConfigListener(ConfigListener configListener) {
		mConfigListener = configListener;
	}

	/**
	 * Packs one callback into a Message. what holds the command number, or 1140/1141 for the login
	 * and refresh results of command 114. arg1 holds a platform ordinal or formModelType. arg2
	 * holds success or error. obj holds the CommOpInfo, which is null for transport failures.
	 */
	private Message getCallbackMsg(int type, int wxOrQQ, int successOrError, CommOpInfo commOpInfo) {
		Message msg = new Message();
		msg.what = type;
		msg.arg1 = wxOrQQ;
		msg.arg2 = successOrError;
		msg.obj = commOpInfo;
		return msg;
	}

	/**
	 * Handles replies that were decoded. The switch maps each command to a listener and a callback
	 * id. Where a command completes a login, tokens and user info are saved before the listener is
	 * called, so listeners can read them from storage at once.
	 */
	private Handler mRecvDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cast is safe as long as every Message comes from getCallbackMsg.
			// onReceiveAllData always fills obj with the entry from the CommOpManager map for the
			// command.
			final CommOpInfo commOpInfo = (CommOpInfo) msg.obj;

			switch (msg.what) {
			// QBId result. arg1 selects the account family, and any other platform value is
			// ignored. WX success saves token and user info and raises ids 2 then 5. QQOpen
			// success saves only the token and raises id 3.
			case 100:
				if (msg.arg1 == ELoginPlatform.WX.ordinal()) {
					if (msg.arg2 == HANDLER_ONSUCCESS) {
						// The token is written first. writeWxTokenInfo also clears the stored and
						// in-memory QQOpen tokens, so afterwards only the WX account stays saved.
						// User info goes to its own preferences file.
						writeWxTokenInfo(mAppContext);
						writeWxUserInfo(mAppContext);

						if (mAuthorizeListener != null) {
							// One QBId success produces two authorize callbacks, 2 then 5, with
							// the same CommOpInfo. The error branch below raises the same pair.
							mAuthorizeListener.onSuccess(2, commOpInfo);
							mAuthorizeListener.onSuccess(5, commOpInfo);
						}
					} else if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
							mAuthorizeListener.onError(2, commOpInfo);
							mAuthorizeListener.onError(5, commOpInfo);
						}
					}
				} else if (msg.arg1 == ELoginPlatform.QQOpen.ordinal()) {
					if (msg.arg2 == HANDLER_ONSUCCESS) {
						// writeQQOpenTokenInfo clears the saved WX tokens and blanks the
						// WxInfoManager fields. User info is not written for QQOpen here, unlike
						// the WX branch.
						writeQQOpenTokenInfo(mAppContext);
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onSuccess(3, commOpInfo);
						}
					} else if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
							mAuthorizeListener.onError(3, commOpInfo);
						}
					}
				}
				break;
			// QQOpen token verification. Only arg1 equal to the QQOpen ordinal is handled, and it
			// raises authorize id 4. A successful verify has already started a QBId request in
			// onReceiveAllData.
			case 101:
				if (msg.arg1 == ELoginPlatform.QQOpen.ordinal()) {
					if (msg.arg2 == HANDLER_ONSUCCESS) {
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onSuccess(4, commOpInfo);
						}
					} else if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
							mAuthorizeListener.onError(4, commOpInfo);
						}
					}
				}
				break;
			// WX authorization result, reported as authorize id 0. On success, onReceiveAllData
			// has already started the follow-up QBId request, whose reply later raises ids 2 and
			// 5.
			case 102:
				if (msg.arg1 == ELoginPlatform.WX.ordinal()) {
					if (msg.arg2 == HANDLER_ONSUCCESS) {
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onSuccess(0, commOpInfo);
						}
					} else if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
							mAuthorizeListener.onError(0, commOpInfo);
						}
					}
				}
				break;
			// WX token refresh, reported as authorize id 1.
			case 103:
				if (msg.arg1 == ELoginPlatform.WX.ordinal()) {
					if (msg.arg2 == HANDLER_ONSUCCESS) {
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onSuccess(1, commOpInfo);
						}
					} else if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
							mAuthorizeListener.onError(1, commOpInfo);
						}
						// Runs after the error callback. It saves whatever WX token values are in
						// memory at that point, and through writeWxTokenInfo it also wipes the
						// saved QQOpen tokens.
						writeWxTokenInfo(mAppContext);
					}
				}
				break;
			// Commands 104 to 113 ignore arg1. Each maps to binding id command minus 53, for
			// example 104 → 51 and 113 → 60.
			case 104:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(51, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(51, commOpInfo);
					}
				}
				break;
			case 105:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(52, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(52, commOpInfo);
					}
				}
				break;
			case 106:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(53, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(53, commOpInfo);
					}
				}
				break;
			case 107:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(54, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(54, commOpInfo);
					}
				}
				break;
			case 108:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(55, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(55, commOpInfo);
					}
				}
				break;
			case 109:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(56, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(56, commOpInfo);
					}
				}
				break;
			case 110:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(57, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(57, commOpInfo);
					}
				}
				break;
			case 111:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(58, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(58, commOpInfo);
					}
				}
				break;
			case 112:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(59, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(59, commOpInfo);
					}
				}
				break;
			case 113:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(60, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(60, commOpInfo);
					}
				}
				break;
			// Only the error branch is handled. A successful 114 reply is relabelled 1140 or 1141
			// by onReceiveAllData, so a 114 message with HANDLER_ONSUCCESS would do nothing here.
			// The error raises authorize id 8.
			case 114:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mAuthorizeListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mAuthorizeListener.onError(8, commOpInfo);
					}
				}
				break;
			// Commands 115 to 117 map to authorize ids 9 to 11, which is command minus 106. For
			// example, the alarm reply 117 becomes id 11.
			case 115:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mAuthorizeListener != null) {
						mAuthorizeListener.onSuccess(9, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mAuthorizeListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mAuthorizeListener.onError(9, commOpInfo);
					}
				}
				break;
			case 116:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mAuthorizeListener != null) {
						mAuthorizeListener.onSuccess(10, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mAuthorizeListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mAuthorizeListener.onError(10, commOpInfo);
					}
				}
				break;
			case 117:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mAuthorizeListener != null) {
						mAuthorizeListener.onSuccess(11, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mAuthorizeListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mAuthorizeListener.onError(11, commOpInfo);
					}
				}
				break;
			// QR-code signature, handled only when arg1 is the WX ordinal. onReceiveAllData always
			// sends that ordinal for 118, so the check passes for every data message.
			case 118:
				if (msg.arg1 == ELoginPlatform.WX.ordinal()) {
					if (msg.arg2 == HANDLER_ONSUCCESS) {
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onSuccess(12, commOpInfo);
						}
					} else if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
							mAuthorizeListener.onError(12, commOpInfo);
						}
					}
				}
				break;
			// Commands 119 to 130 map to binding ids 61 to 72, which is command minus 58. Command
			// 120 also saves the accounts on success.
			case 119:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(61, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(61, commOpInfo);
					}
				}
				break;
			case 120:
				// Both checks can run. If both openIDs are non-empty, WX is written first. The
				// QQOpen write then clears the WX tokens and in-memory WX fields, so QQOpen is the
				// account left saved. The binding callback 62 runs after both writes.
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					// 保存扫码登录得到的帐号信息
					if (!WxInfoManager.getInstance().openID.equals("")) {
						writeWxTokenInfo(mAppContext);
						writeWxUserInfo(mAppContext);
					}
					if (!QQOpenInfoManager.getInstance().openID.equals("")) {
						writeQQOpenTokenInfo(mAppContext);
						writeQQOpenUserInfo(mAppContext);
					}
					if (mBindingListener != null) {
						mBindingListener.onSuccess(62, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(62, commOpInfo);
					}
				}
				break;
			case 121:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(63, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(63, commOpInfo);
					}
				}
				break;
			case 122:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(64, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(64, commOpInfo);
					}
				}
				break;
			case 123:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(65, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(65, commOpInfo);
					}
				}
				break;
			case 124:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(66, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(66, commOpInfo);
					}
				}
				break;
			case 125:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(67, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(67, commOpInfo);
					}
				}
				break;
			case 126:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(68, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(68, commOpInfo);
					}
				}
				break;
			case 127:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(69, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(69, commOpInfo);
					}
				}
				break;
			case 128:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(70, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(70, commOpInfo);
					}
				}
				break;
			case 129:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(71, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(71, commOpInfo);
					}
				}
				break;
			case 130:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mBindingListener != null) {
						mBindingListener.onSuccess(72, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mBindingListener.onError(72, commOpInfo);
					}
				}
				break;
			// TSKM unified access result, reported as authorize id 13.
			case 131:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mAuthorizeListener != null) {
						mAuthorizeListener.onSuccess(13, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mAuthorizeListener != null) {
						Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
						mAuthorizeListener.onError(13, commOpInfo);
					}
				}
				break;
			// Commands 132 and 133 reach the config listener as ids 91 and 92. Unlike most
			// branches, no log line is written on error.
			case 132:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mConfigListener != null) {
						mConfigListener.onSuccess(91, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mConfigListener != null) {
						mConfigListener.onError(91, commOpInfo);
					}
				}
				break;
			case 133:
				if (msg.arg2 == HANDLER_ONSUCCESS) {
					if (mConfigListener != null) {
						mConfigListener.onSuccess(92, commOpInfo);
					}
				} else if (msg.arg2 == HANDLER_ONERROR) {
					if (mConfigListener != null) {
						mConfigListener.onError(92, commOpInfo);
					}
				}
				break;
			// Result of command 114 with operation type LOGIN. WX raises ids 8, 0, 2, 5 in that
			// order, the same ids that the separate 102 and 100 replies use. QQOpen raises 8 then
			// 3. Success saves tokens first, as in case 100.
			case 1140:
				// 帐号颁发：登录
				if (msg.arg1 == ELoginPlatform.WX.ordinal()) {
					if (msg.arg2 == HANDLER_ONSUCCESS) {
						writeWxTokenInfo(mAppContext);
						writeWxUserInfo(mAppContext);
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onSuccess(8, commOpInfo);
							mAuthorizeListener.onSuccess(0, commOpInfo);
							mAuthorizeListener.onSuccess(2, commOpInfo);
							mAuthorizeListener.onSuccess(5, commOpInfo);
						}
					} else if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
							mAuthorizeListener.onError(8, commOpInfo);
							mAuthorizeListener.onError(0, commOpInfo);
							mAuthorizeListener.onError(2, commOpInfo);
							mAuthorizeListener.onError(5, commOpInfo);
						}
					}
				} else if (msg.arg1 == ELoginPlatform.QQOpen.ordinal()) {
					if (msg.arg2 == HANDLER_ONSUCCESS) {
						writeQQOpenTokenInfo(mAppContext);
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onSuccess(8, commOpInfo);
							mAuthorizeListener.onSuccess(3, commOpInfo);
						}
					} else if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
							mAuthorizeListener.onError(8, commOpInfo);
							mAuthorizeListener.onError(3, commOpInfo);
						}
					}
				}
				break;
			// Result of command 114 with operation type REFRESH. WX raises ids 8, 1, 2, 5. QQOpen
			// success raises 8, 4, 3, while its error raises only 8 and 4.
			case 1141:
				// 帐号颁发：刷新
				if (msg.arg1 == ELoginPlatform.WX.ordinal()) {
					if (msg.arg2 == HANDLER_ONSUCCESS) {
						writeWxTokenInfo(mAppContext);
						writeWxUserInfo(mAppContext);
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onSuccess(8, commOpInfo);
							mAuthorizeListener.onSuccess(1, commOpInfo);
							mAuthorizeListener.onSuccess(2, commOpInfo);
							mAuthorizeListener.onSuccess(5, commOpInfo);
						}
					} else if (msg.arg2 == HANDLER_ONERROR) {
						// Saved before the callbacks, whereas case 103 saves after them. In both
						// places the write also clears the stored QQOpen tokens.
						writeWxTokenInfo(mAppContext);
						if (mAuthorizeListener != null) {
							Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
							mAuthorizeListener.onError(8, commOpInfo);
							mAuthorizeListener.onError(1, commOpInfo);
							mAuthorizeListener.onError(2, commOpInfo);
							mAuthorizeListener.onError(5, commOpInfo);
						}
					}
				} else if (msg.arg1 == ELoginPlatform.QQOpen.ordinal()) {
					if (msg.arg2 == HANDLER_ONSUCCESS) {
						writeQQOpenTokenInfo(mAppContext);
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onSuccess(8, commOpInfo);
							mAuthorizeListener.onSuccess(4, commOpInfo);
							mAuthorizeListener.onSuccess(3, commOpInfo);
						}
					} else if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							Log.v(LOG_TAG, msg.what + "----- " + commOpInfo);
							mAuthorizeListener.onError(8, commOpInfo);
							mAuthorizeListener.onError(4, commOpInfo);
						}
					}
				}
				break;
			// Unknown command numbers are dropped without a log line.
			default:
				break;
			}
		}
	};

	/**
	 * Receives transport failures from onReceiveError. Every message carries HANDLER_ONERROR and a
	 * null obj, so listeners get onError with a null CommOpInfo. Ids follow the same command table
	 * as mRecvDataHandler, but nothing is saved, and 1140/1141 never arrive because a failed 114
	 * is posted as 114.
	 */
	private Handler mRecvErrorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final CommOpInfo commOpInfo = (CommOpInfo) msg.obj;
			// Logs every command number before the switch, including ones the switch ignores.
			Log.v(LOG_TAG, "RecvError Type = " + msg.what);
			switch (msg.what) {
			// For WX this raises only id 2, while the data path's error raises both 2 and 5.
			// QQOpen raises 3.
			case 100:
				if (msg.arg1 == ELoginPlatform.WX.ordinal()) {
					if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onError(2, commOpInfo);
						}
					}
				} else if (msg.arg1 == ELoginPlatform.QQOpen.ordinal()) {
					if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onError(3, commOpInfo);
						}
					}
				}
				break;
			// 101 is posted with the QQOpen ordinal by onReceiveError, so this branch always
			// matches.
			case 101:
				if (msg.arg1 == ELoginPlatform.QQOpen.ordinal()) {
					if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onError(4, commOpInfo);
						}
					}
				}
				break;
			case 102:
				if (msg.arg1 == ELoginPlatform.WX.ordinal()) {
					if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onError(0, commOpInfo);
						}
					}
				}
				break;
			case 103:
				if (msg.arg1 == ELoginPlatform.WX.ordinal()) {
					if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onError(1, commOpInfo);
						}
					}
				}
				break;
			// Commands 104 to 113 become binding errors 51 to 60, which is command minus 53.
			case 104:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(51, commOpInfo);
					}
				}
				break;
			case 105:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(52, commOpInfo);
					}
				}
				break;
			case 106:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(53, commOpInfo);
					}
				}
				break;
			case 107:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(54, commOpInfo);
					}
				}
				break;
			case 108:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(55, commOpInfo);
					}
				}
				break;
			case 109:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(56, commOpInfo);
					}
				}
				break;
			case 110:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(57, commOpInfo);
					}
				}
				break;
			case 111:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(58, commOpInfo);
					}
				}
				break;
			case 112:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(59, commOpInfo);
					}
				}
				break;
			case 113:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(60, commOpInfo);
					}
				}
				break;
			// A failed account-issue request is reported only as id 8. The handler cannot tell
			// login from refresh here.
			case 114:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mAuthorizeListener != null) {
						mAuthorizeListener.onError(8, commOpInfo);
					}
				}
				break;
			// Commands 115 to 117 become authorize errors 9 to 11.
			case 115:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mAuthorizeListener != null) {
						mAuthorizeListener.onError(9, commOpInfo);
					}
				}
				break;
			case 116:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mAuthorizeListener != null) {
						mAuthorizeListener.onError(10, commOpInfo);
					}
				}
				break;
			case 117:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mAuthorizeListener != null) {
						mAuthorizeListener.onError(11, commOpInfo);
					}
				}
				break;
			// Passes the WX check because onReceiveError posts 118 with the WX ordinal.
			case 118:
				if (msg.arg1 == ELoginPlatform.WX.ordinal()) {
					if (msg.arg2 == HANDLER_ONERROR) {
						if (mAuthorizeListener != null) {
							mAuthorizeListener.onError(12, commOpInfo);
						}
					}
				}
				break;
			// Commands 119 to 130 become binding errors 61 to 72, which is command minus 58.
			// Unlike the data path, 120 saves nothing here.
			case 119:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(61, commOpInfo);
					}
				}
				break;
			case 120:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(62, commOpInfo);
					}
				}
				break;
			case 121:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(63, commOpInfo);
					}
				}
				break;
			case 122:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(64, commOpInfo);
					}
				}
				break;
			case 123:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(65, commOpInfo);
					}
				}
				break;
			case 124:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(66, commOpInfo);
					}
				}
				break;
			case 125:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(67, commOpInfo);
					}
				}
				break;
			case 126:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(68, commOpInfo);
					}
				}
				break;
			case 127:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(69, commOpInfo);
					}
				}
				break;
			case 128:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(70, commOpInfo);
					}
				}
				break;
			case 129:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(71, commOpInfo);
					}
				}
				break;
			case 130:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mBindingListener != null) {
						mBindingListener.onError(72, commOpInfo);
					}
				}
				break;
			// Command 131 becomes authorize error 13.
			case 131:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mAuthorizeListener != null) {
						mAuthorizeListener.onError(13, commOpInfo);
					}
				}
				break;
			// Commands 132 and 133 become config errors 91 and 92.
			case 132:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mConfigListener != null) {
						mConfigListener.onError(91, commOpInfo);
					}
				}
				break;
			case 133:
				if (msg.arg2 == HANDLER_ONERROR) {
					if (mConfigListener != null) {
						mConfigListener.onError(92, commOpInfo);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Entry point for every reply. cmd selects the branch. Each branch passes the raw bytes to the
	 * matching WupDataFactory dispatch method and keeps its return code. It then reads status
	 * fields such as icode from the CommOpInfo stored in CommOpManager's map under the operation's
	 * ECommOp ordinal, and posts success or error to mRecvDataHandler. Where formModelType is
	 * checked, 0 is treated as WX and 1 as QQOpen.
	 */
	@Override
	public void onReceiveAllData(final int formModelType, int subType, int cmd, QRomWupReqExtraData reqExtraData, QRomWupRspExtraData respExtraData, String extendInfo, byte[] data) {
		switch (cmd) {
		case 102:
			// Three outcomes. A dispatch result of 0 with icode 200 starts requestGetQBId(WX) and
			// posts success. Result 0 with any other icode posts error. A non-zero result also
			// posts error. The QBId request's reply comes back separately as cmd 100.
			int wxAuthHandelResult = WupDataFactory.dispatchWXAuthResponse(data);
			final CommOpInfo wxAuthCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.WXAUTH.ordinal());
			if (wxAuthHandelResult == WUP_VALID_RETCODE) {
				int wxAuthCode = wxAuthCommOpInfo.commOpExtraInfo.icode;
				if (wxAuthCode == WUP_VALID_ICODE) {
					requestGetQBId(ELoginPlatform.WX);
					// The thread only posts the Message. handleMessage then runs on the Looper
					// thread that owns mRecvDataHandler, so listener code runs there and not in
					// this callback.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(102, ELoginPlatform.WX.ordinal(),
									HANDLER_ONSUCCESS, wxAuthCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				} else {
					// 将出错信息发送到外部，由外部做出对应处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(102, ELoginPlatform.WX.ordinal(),
									HANDLER_ONERROR, wxAuthCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				}
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(102, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, wxAuthCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 100:
			// formModelType goes both to the dispatcher and to the arg1 choice. 0 reports as WX
			// and 1 as QQOpen. Any other value takes neither branch, so no message is posted for
			// it.
			int getQBIdHandelResult = WupDataFactory.dispatchQBIdResponse(data, formModelType);
			// 获取QBId操作信息基类
			final CommOpInfo getqbidCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETQBID.ordinal());
			if (getQBIdHandelResult == WUP_VALID_RETCODE) {
				int icode = getqbidCommOpInfo.commOpExtraInfo.icode;
				if (formModelType == 0) {
					if (icode == WUP_VALID_ICODE) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message msg = getCallbackMsg(100, ELoginPlatform.WX.ordinal(),
										HANDLER_ONSUCCESS, getqbidCommOpInfo);
								mRecvDataHandler.sendMessage(msg);
							}
						}).start();
					} else {
						// 将出错信息发送到外部，由外部做出对应处理
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message msg = getCallbackMsg(100, ELoginPlatform.WX.ordinal(),
										HANDLER_ONERROR, getqbidCommOpInfo);
								mRecvDataHandler.sendMessage(msg);
							}
						}).start();
					}
				} else if (formModelType == 1) {
					if (icode == WUP_VALID_ICODE) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message msg = getCallbackMsg(100, ELoginPlatform.QQOpen.ordinal(),
										HANDLER_ONSUCCESS, getqbidCommOpInfo);
								mRecvDataHandler.sendMessage(msg);
							}
						}).start();
					} else {
						// 将出错信息发送到外部，由外部做出对应处理
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message msg = getCallbackMsg(100, ELoginPlatform.QQOpen.ordinal(),
										HANDLER_ONERROR, getqbidCommOpInfo);
								mRecvDataHandler.sendMessage(msg);
							}
						}).start();
					}
				}
			} else {
				if (formModelType == 0) {
					// 将出错信息发送到外部，由外部做出对应处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(100, ELoginPlatform.WX.ordinal(),
									HANDLER_ONERROR, getqbidCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				} else if (formModelType == 1) {
					// 将出错信息发送到外部，由外部做出对应处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(100, ELoginPlatform.QQOpen.ordinal(),
									HANDLER_ONERROR, getqbidCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				}
			}
			break;
		case 101:
			// Success needs result 0, icode 200 and iTokenOk 1. Success also starts
			// requestGetQBId(QQOpen). With icode 200, iTokenOk 0 is reported as an error. Any
			// other iTokenOk value posts no message at all.
			int tokenVerifyHandelResult = WupDataFactory.dispatchTokenVerifyResponse(data);
			final CommOpInfo tokenVerifyCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.TOKENVERIFY.ordinal());
			if (tokenVerifyHandelResult == WUP_VALID_RETCODE) {
				int tokenVerifyCode = tokenVerifyCommOpInfo.commOpExtraInfo.icode;
				int iTokenOk = tokenVerifyCommOpInfo.commOpExtraInfo.iTokenOk;
				if (tokenVerifyCode == WUP_VALID_ICODE) {
					if (iTokenOk == WUP_VALID_ITOKENOK) {
						requestGetQBId(ELoginPlatform.QQOpen);
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message msg = getCallbackMsg(101, ELoginPlatform.QQOpen.ordinal(),
										HANDLER_ONSUCCESS, tokenVerifyCommOpInfo);
								mRecvDataHandler.sendMessage(msg);
							}
						}).start();
					} else if (iTokenOk == 0) {
						// 将出错信息发送到外部，由外部做出对应处理
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message msg = getCallbackMsg(101, ELoginPlatform.QQOpen.ordinal(),
										HANDLER_ONERROR, tokenVerifyCommOpInfo);
								mRecvDataHandler.sendMessage(msg);
							}
						}).start();
					}
				} else {
					// 将出错信息发送到外部，由外部做出对应处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(101, ELoginPlatform.QQOpen.ordinal(),
									HANDLER_ONERROR, tokenVerifyCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				}
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(101, ELoginPlatform.QQOpen.ordinal(),
								HANDLER_ONERROR, tokenVerifyCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 103:
			// Same checks as case 102, but for the WX refresh operation. Success again starts a WX
			// QBId request, so a refresh also produces ids 2 and 5 later.
			int wxRefreshHandelResult = WupDataFactory.dispatchWXRefreshResponse(data);
			final CommOpInfo wxRefreshCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.WXREFRESH.ordinal());
			if (wxRefreshHandelResult == WUP_VALID_RETCODE) {
				int wxRefreshCode = wxRefreshCommOpInfo.commOpExtraInfo.icode;
				if (wxRefreshCode == WUP_VALID_ICODE) {
					requestGetQBId(ELoginPlatform.WX);
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(103, ELoginPlatform.WX.ordinal(),
									HANDLER_ONSUCCESS, wxRefreshCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				} else {
					// 将出错信息发送到外部，由外部做出对应处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(103, ELoginPlatform.WX.ordinal(),
									HANDLER_ONERROR, wxRefreshCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				}
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(103, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, wxRefreshCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 104:
			// icode 200 is reported as success and 419 as error. Any other icode with a zero
			// dispatch result posts nothing, so the listener is not called.
			int getCaptchaHandelResult = WupDataFactory.dispatchCaptchaRsp(data);
			final CommOpInfo getCaptchaCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETCAPTCHA.ordinal());
			if (getCaptchaHandelResult == WUP_VALID_RETCODE) {
				int getCaptchaCode = getCaptchaCommOpInfo.commOpExtraInfo.icode;
				if (getCaptchaCode == WUP_VALID_ICODE) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(104, ELoginPlatform.WX.ordinal(),
									HANDLER_ONSUCCESS, getCaptchaCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				} else if (getCaptchaCode == 419) {
					// 将出错信息发送到外部，由外部做出对应处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(104, ELoginPlatform.WX.ordinal(),
									HANDLER_ONERROR, getCaptchaCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				}
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(104, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, getCaptchaCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 105:
			// This branch checks iBindOk instead of icode. 1 means success and -1 means error.
			// Other values post nothing.
			int bindPhoneNumberHandelResult = WupDataFactory.dispatchBindPhoneNumberRsp(data);
			final CommOpInfo bindPhoneNumberCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.BINDPHONENUMBER.ordinal());
			if (bindPhoneNumberHandelResult == WUP_VALID_RETCODE) {
				int bindPhoneNumberCode = bindPhoneNumberCommOpInfo.commOpExtraInfo.iBindOk;
				if (bindPhoneNumberCode == WUP_VALID_IBINDOK_PHONENUMBER) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(105, ELoginPlatform.WX.ordinal(),
									HANDLER_ONSUCCESS, bindPhoneNumberCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				} else if (bindPhoneNumberCode == -1) {
					// 将出错信息发送到外部，由外部做出对应处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(105, ELoginPlatform.WX.ordinal(),
									HANDLER_ONERROR, bindPhoneNumberCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				}
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(105, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, bindPhoneNumberCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 106:
			// The literal 0 here has the same value as WUP_VALID_RETCODE. iBindOk 1 is reported as
			// success and 0 as error, and other values post nothing.
			int bindLocationHandelResult = WupDataFactory.dispatchBindLocationRsp(data);
			final CommOpInfo bindLocationCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.BINDLOCATION.ordinal());
			if (bindLocationHandelResult == 0) {
				int bindLocationCode = bindLocationCommOpInfo.commOpExtraInfo.iBindOk;
				if (bindLocationCode == WUP_VALID_IBINDOK_LOCAIION) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(106, ELoginPlatform.WX.ordinal(),
									HANDLER_ONSUCCESS, bindLocationCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				} else if (bindLocationCode == 0) {
					// 将出错信息发送到外部，由外部做出对应处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(106, ELoginPlatform.WX.ordinal(),
									HANDLER_ONERROR, bindLocationCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				}
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(106, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, bindLocationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 107:
			// 查询设备绑定的坐标信息
			int queryLocationHandelResult = WupDataFactory.dispatchQueryLocationRsp(data);
			final CommOpInfo queryLocationCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.QUERYLOCATION.ordinal());
			if (queryLocationHandelResult == 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(107, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, queryLocationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(107, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, queryLocationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 108:
			// Commands 108 to 113 follow one pattern: dispatch result 0 means success and anything
			// else means error. arg1 is always the WX ordinal, which the handler ignores for these
			// commands.
			int setPushMapInfoExResult = WupDataFactory.dispatchAIPushMapInfoRespSet(data);
			final CommOpInfo setPushMapInfoExCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.SETPUSHMAPINFOEX.ordinal());
			if (setPushMapInfoExResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(108, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, setPushMapInfoExCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(108, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, setPushMapInfoExCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 109:
			int delPushMapInfoResult = WupDataFactory.dispatchAIPushMapInfoRespDel(data);
			final CommOpInfo delPushMapInfoCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.DELPUSHMAPINFO.ordinal());
			if (delPushMapInfoResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(109, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, delPushMapInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(109, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, delPushMapInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 110:
			int getPushDeviceInfoResult = WupDataFactory.dispatchAIPushDeviceInfoResp(data);
			final CommOpInfo getPushDeviceInfoCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETPUSHDEVICEINFO.ordinal());
			if (getPushDeviceInfoResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(110, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, getPushDeviceInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(110, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, getPushDeviceInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 111:
			int getBoundAcctByPushInfoResult = WupDataFactory.dispatchGetBoundAcctByPushInfoResp(data);
			final CommOpInfo getBoundAcctByBushInfoCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETBOUNDACCTBYPUSHINFO.ordinal());
			if (getBoundAcctByPushInfoResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(111, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, getBoundAcctByBushInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(111, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, getBoundAcctByBushInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 112:
			int queryMemberStatusResult = WupDataFactory.dispatchQueryMemberStatusRsp(data);
			final CommOpInfo queryMemberStatusCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETMEMBERSTATUS.ordinal());
			if (queryMemberStatusResult == 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(112, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, queryMemberStatusCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(112, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, queryMemberStatusCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 113:
			int queryDeviceStatusResult = WupDataFactory.dispatchQueryDeviceStatusRsp(data);
			final CommOpInfo queryDeviceStatusCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETDEVICESTATUS.ordinal());
			if (queryDeviceStatusResult == 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(113, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, queryDeviceStatusCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(113, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, queryDeviceStatusCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 114:
			// Account issuing. When dispatch returns 0, the platform from formModelType picks the
			// InfoManager, and its manageAcctOperType decides between message 1140 (LOGIN) and
			// 1141 (REFRESH). That field is read when the reply arrives, so it must still hold the
			// value in effect when the request was sent.
			int manageAcctHandelResult = WupDataFactory.dispatchAcctResponse(data, formModelType);
			final CommOpInfo manageAcctCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.MANAGEACCT.ordinal());
			if (manageAcctHandelResult == WUP_VALID_RETCODE) {
				int manageAcctCode = manageAcctCommOpInfo.commOpExtraInfo.icode;
				int iTokenOk = manageAcctCommOpInfo.commOpExtraInfo.iTokenOk;
				if (formModelType == 0) {
					WxInfoManager wxInfo = WxInfoManager.getInstance();
					// The comparison is written as "LOGIN".equals(...), so a null operation type
					// simply fails both tests. An operation type other than LOGIN or REFRESH posts
					// no message.
					if ("LOGIN".equals(wxInfo.manageAcctOperType)) {
						if (manageAcctCode == WUP_VALID_ICODE) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message msg = getCallbackMsg(1140, ELoginPlatform.WX.ordinal(),
											HANDLER_ONSUCCESS, manageAcctCommOpInfo);
									mRecvDataHandler.sendMessage(msg);
								}
							}).start();
						} else {
							// 将出错信息发送到外部，由外部做出对应处理
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message msg = getCallbackMsg(1140, ELoginPlatform.WX.ordinal(),
											HANDLER_ONERROR, manageAcctCommOpInfo);
									mRecvDataHandler.sendMessage(msg);
								}
							}).start();
						}
					} else if ("REFRESH".equals(wxInfo.manageAcctOperType)) {
						if (manageAcctCode == WUP_VALID_ICODE) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message msg = getCallbackMsg(1141, ELoginPlatform.WX.ordinal(),
											HANDLER_ONSUCCESS, manageAcctCommOpInfo);
									mRecvDataHandler.sendMessage(msg);
								}
							}).start();
						} else {
							// 将出错信息发送到外部，由外部做出对应处理
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message msg = getCallbackMsg(1141, ELoginPlatform.WX.ordinal(),
											HANDLER_ONERROR, manageAcctCommOpInfo);
									mRecvDataHandler.sendMessage(msg);
								}
							}).start();
						}
					}
				} else if (formModelType == 1) {
					QQOpenInfoManager qqopenInfo = QQOpenInfoManager.getInstance();
					if ("LOGIN".equals(qqopenInfo.manageAcctOperType)) {
						if (manageAcctCode == WUP_VALID_ICODE) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message msg = getCallbackMsg(1140, ELoginPlatform.QQOpen.ordinal(),
											HANDLER_ONSUCCESS, manageAcctCommOpInfo);
									mRecvDataHandler.sendMessage(msg);
								}
							}).start();
						} else {
							// 将出错信息发送到外部，由外部做出对应处理
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message msg = getCallbackMsg(1140, ELoginPlatform.QQOpen.ordinal(),
											HANDLER_ONERROR, manageAcctCommOpInfo);
									mRecvDataHandler.sendMessage(msg);
								}
							}).start();
						}
					} else if ("REFRESH".equals(qqopenInfo.manageAcctOperType)) {
						if (manageAcctCode == WUP_VALID_ICODE) {
							// Only QQOpen refresh also requires iTokenOk. With icode 200, iTokenOk
							// 1 is reported as success and 0 as error. Other values post nothing.
							if (iTokenOk == WUP_VALID_ITOKENOK) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										Message msg = getCallbackMsg(1141, ELoginPlatform.QQOpen.ordinal(),
												HANDLER_ONSUCCESS, manageAcctCommOpInfo);
										mRecvDataHandler.sendMessage(msg);
									}
								}).start();
							} else if (iTokenOk == 0) {
								// 将出错信息发送到外部，由外部做出对应处理
								new Thread(new Runnable() {
									@Override
									public void run() {
										Message msg = getCallbackMsg(1141, ELoginPlatform.QQOpen.ordinal(),
												HANDLER_ONERROR, manageAcctCommOpInfo);
										mRecvDataHandler.sendMessage(msg);
									}
								}).start();
							}
						} else {
							// 将出错信息发送到外部，由外部做出对应处理
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message msg = getCallbackMsg(1141, ELoginPlatform.QQOpen.ordinal(),
											HANDLER_ONERROR, manageAcctCommOpInfo);
									mRecvDataHandler.sendMessage(msg);
								}
							}).start();
						}
					}
				}
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					// A non-zero dispatch result cannot be split into login or refresh. It is
					// posted as plain 114 with the WX ordinal, and mRecvDataHandler turns that
					// into authorize error 8.
					@Override
					public void run() {
						Message msg = getCallbackMsg(114, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, manageAcctCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 115:
			// Commands 115 and 116 check only the dispatch result. arg1 is the WX ordinal and is
			// not read by the handler.
			int reportEndStateResult = WupDataFactory.dispatchReportEndStateResponse(data);
			final CommOpInfo reportEndStateCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.REPORTENDSTATE.ordinal());
			if (reportEndStateResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(115, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, reportEndStateCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(115, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, reportEndStateCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 116:
			int getPushCardResult = WupDataFactory.dispatchGetPushCardResponse(data);
			final CommOpInfo getPushCardCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETPUSHCARDMSG.ordinal());
			if (getPushCardResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(116, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, getPushCardCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(116, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, getPushCardCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 117:
			// The return value of dispatchAlarmManagementResp is not inspected. Every decoded
			// alarm reply is posted with HANDLER_ONSUCCESS, so any result detail has to be read
			// from the CommOpInfo.
			WupDataFactory.dispatchAlarmManagementResp(data);
			final CommOpInfo alarmManageCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.ALARMMANAGEMENT.ordinal());
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(117, ELoginPlatform.WX.ordinal(),
							HANDLER_ONSUCCESS, alarmManageCommOpInfo);
					mRecvDataHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 118:
			// Success and error both keep arg1 as the WX ordinal, which the handler's case 118
			// requires.
			int getQRCodeSigResult = WupDataFactory.dispatchGetQRCodeSigResp(data);
			final CommOpInfo getQRCodeSigCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETQRCODESIG.ordinal());
			if (getQRCodeSigResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(118, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, getQRCodeSigCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(118, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, getQRCodeSigCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 119:
			int setQRCodeStateResult = WupDataFactory.dispatchSetQRCodeStateResp(data);
			final CommOpInfo setQRCodeStateCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.SETQRCODESTATE.ordinal());
			if (setQRCodeStateResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(119, ELoginPlatform.WX.ordinal(),
								HANDLER_ONSUCCESS, setQRCodeStateCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(119, ELoginPlatform.WX.ordinal(),
								HANDLER_ONERROR, setQRCodeStateCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 120:
			// The dispatcher also receives formModelType, which is passed on as arg1. On success
			// the handler saves any account whose openID ended up non-empty.
			int getQRCodeStateAndAcctInfoResult = WupDataFactory.dispatchGetQRCodeStateAndAcctInfoResp(data, formModelType);
			final CommOpInfo getQRCodeStateAndAcctInfoCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETQRCODESTATEANDACCTINFO.ordinal());
			if (getQRCodeStateAndAcctInfoResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(120, formModelType,
								HANDLER_ONSUCCESS, getQRCodeStateAndAcctInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(120, formModelType,
								HANDLER_ONERROR, getQRCodeStateAndAcctInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 121:
			// From 121 on, arg1 is formModelType instead of a fixed platform ordinal. The handler
			// ignores arg1 for these commands, and the outcome depends only on the dispatch
			// result.
			int addDeviceRelationResult = WupDataFactory.dispatchAddDeviceRelationResp(data);
			final CommOpInfo addDeviceRelationCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.ADDDEVICERELATION.ordinal());
			if (addDeviceRelationResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(121, formModelType,
								HANDLER_ONSUCCESS, addDeviceRelationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(121, formModelType,
								HANDLER_ONERROR, addDeviceRelationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 122:
			int deleteDeviceRelationResult = WupDataFactory.dispatchDeleteDeviceRelationResp(data);
			final CommOpInfo deleteDeviceRelationCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.DELETEDEVICERELATION.ordinal());
			if (deleteDeviceRelationResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(122, formModelType,
								HANDLER_ONSUCCESS, deleteDeviceRelationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(122, formModelType,
								HANDLER_ONERROR, deleteDeviceRelationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 123:
			int updateDeviceRelationResult = WupDataFactory.dispatchUpdateDeviceRelationResp(data);
			final CommOpInfo updateDeviceRelationCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.UPDATEDEVICERELATION.ordinal());
			if (updateDeviceRelationResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(123, formModelType,
								HANDLER_ONSUCCESS, updateDeviceRelationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(123, formModelType,
								HANDLER_ONERROR, updateDeviceRelationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 124:
			int queryDeviceRelationResult = WupDataFactory.dispatchQueryDeviceRelationResp(data);
			final CommOpInfo queryDeviceRelationCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.QUERYDEVICERELATION.ordinal());
			if (queryDeviceRelationResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(124, formModelType,
								HANDLER_ONSUCCESS, queryDeviceRelationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(124, formModelType,
								HANDLER_ONERROR, queryDeviceRelationCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 125:
			int setSpeakerInfoResult = WupDataFactory.dispatchSetSpeakerInfoResp(data);
			final CommOpInfo setSpeakerInfoCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.SETSPEAKERINFO.ordinal());
			if (setSpeakerInfoResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(125, formModelType,
								HANDLER_ONSUCCESS, setSpeakerInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(125, formModelType,
								HANDLER_ONERROR, setSpeakerInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 126:
			int getSpeakerInfoResult = WupDataFactory.dispatchGetSpeakerInfoResp(data);
			final CommOpInfo getSpeakerInfoCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETSPEAKERINFO.ordinal());
			if (getSpeakerInfoResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(126, formModelType,
								HANDLER_ONSUCCESS, getSpeakerInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(126, formModelType,
								HANDLER_ONERROR, getSpeakerInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 127:
			int getBotAISpeechOptionResult = WupDataFactory.dispatchGetBotAISpeechOptionResp(data);
			final CommOpInfo getBotAISpeechOptionCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETBOTAISPEECHOPTION.ordinal());
			if (getBotAISpeechOptionResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(127, formModelType,
								HANDLER_ONSUCCESS, getBotAISpeechOptionCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(127, formModelType,
								HANDLER_ONERROR, getBotAISpeechOptionCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 128:
			int setDeviceAISpeechResult = WupDataFactory.dispatchSetDeviceAISpeechResp(data);
			final CommOpInfo setDeviceAISpeechCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.SETDEVICEAISPEECH.ordinal());
			if (setDeviceAISpeechResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(128, formModelType,
								HANDLER_ONSUCCESS, setDeviceAISpeechCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(128, formModelType,
								HANDLER_ONERROR, setDeviceAISpeechCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 129:
			int getDeviceAISpeechResult = WupDataFactory.dispatchGetDeviceAISpeechResp(data);
			final CommOpInfo getDeviceAISpeechCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETDEVICEAISPEECH.ordinal());
			if (getDeviceAISpeechResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(129, formModelType,
								HANDLER_ONSUCCESS, getDeviceAISpeechCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(129, formModelType,
								HANDLER_ONERROR, getDeviceAISpeechCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 130:
			int setUserInfoResult = WupDataFactory.dispatchSetUserInfoResp(data);
			final CommOpInfo setUserInfoCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.SETUSERINFO.ordinal());
			if (setUserInfoResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(130, formModelType,
								HANDLER_ONSUCCESS, setUserInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				// 将出错信息发送到外部，由外部做出对应处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(130, formModelType,
								HANDLER_ONERROR, setUserInfoCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;

		case 131:
			// Same pattern as the relation and speaker commands: dispatch result 0 means success
			// for authorize id 13, and anything else means error.
			int tskmUniAccessResult = WupDataFactory.dispatchTskmResponse(data);
			final CommOpInfo tskmUniAccessCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.TSKMUNIACCESS.ordinal());
			if (tskmUniAccessResult == WUP_VALID_RETCODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(131, formModelType,
								HANDLER_ONSUCCESS, tskmUniAccessCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(131, formModelType,
								HANDLER_ONERROR, tskmUniAccessCommOpInfo);
						mRecvDataHandler.sendMessage(msg);
					}
				}).start();
			}
			break;

			case 132:
				// Config get and set replies follow the same single-result check. They reach the
				// config listener as ids 91 and 92.
				int getDMSDKConfigResult = WupDataFactory.dispatchGetDMSDKConfigResponse(data);
				final CommOpInfo getDMSDKConfigCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.GETDMSDKCONFIG.ordinal());
				if (getDMSDKConfigResult == WUP_VALID_RETCODE) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(132, formModelType,
									HANDLER_ONSUCCESS, getDMSDKConfigCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				} else {
					// 将出错信息发送到外部，由外部做出对应处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(132, formModelType,
									HANDLER_ONERROR, getDMSDKConfigCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				}
				break;

			case 133:
				int setDMSDKConfigResult = WupDataFactory.dispatchSetDMSDKConfigResponse(data);
				final CommOpInfo setDMSDKConfigCommOpInfo = CommOpManager.getInstance().commOpInfoMap.get(ECommOp.SETDMSDKCONFIG.ordinal());
				if (setDMSDKConfigResult == WUP_VALID_RETCODE) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(133, formModelType,
									HANDLER_ONSUCCESS, setDMSDKConfigCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				} else {
					// 将出错信息发送到外部，由外部做出对应处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = getCallbackMsg(133, formModelType,
									HANDLER_ONERROR, setDMSDKConfigCommOpInfo);
							mRecvDataHandler.sendMessage(msg);
						}
					}).start();
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Called when a request fails before a reply can be decoded. errorCode and errorMsg are not
	 * passed on. Each known cmd posts HANDLER_ONERROR with a null obj to mRecvErrorHandler. arg1
	 * is the WX ordinal except for 101, which uses QQOpen, and 100, which uses formModelType; for
	 * 100, values other than 0 or 1 post nothing.
	 */
	@Override
	public void onReceiveError(int formModelType, int subType, final int cmd, QRomWupReqExtraData reqExtraData, QRomWupRspExtraData respExtraData, String extendInfo, int errorCode, String errorMsg) {
		switch (cmd) {
		case 102:
			// As in onReceiveAllData, the thread only posts. Handling happens on the Looper thread
			// that owns mRecvErrorHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(102, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 100:
			if (formModelType == 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(100, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
						mRecvErrorHandler.sendMessage(msg);
					}
				}).start();
			} else if (formModelType == 1) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = getCallbackMsg(100, ELoginPlatform.QQOpen.ordinal(), HANDLER_ONERROR, null);
						mRecvErrorHandler.sendMessage(msg);
					}
				}).start();
			}
			break;
		case 101:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(101, ELoginPlatform.QQOpen.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 103:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(103, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 104:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(104, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 105:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(105, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 106:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(106, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 107:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(107, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 108:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(108, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 109:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(109, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 110:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(110, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 111:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(111, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 112:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(112, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 113:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(113, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 114:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(114, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 115:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(115, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 116:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(116, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 117:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(117, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 118:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(118, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 119:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(119, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 120:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(120, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 121:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(121, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 122:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(122, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 123:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(123, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 124:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(124, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 125:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(125, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 126:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(126, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 127:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(127, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 128:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(128, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 129:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(129, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 130:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(130, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 131:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(131, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 132:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(132, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		case 133:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getCallbackMsg(133, ELoginPlatform.WX.ordinal(), HANDLER_ONERROR, null);
					mRecvErrorHandler.sendMessage(msg);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取QBId
	 * @param platform
	 * @param accessToken
	 */
	public void requestGetQBId(ELoginPlatform platform, String accessToken) {
		// The reply arrives as cmd 100. The type value is the platform ordinal, and
		// onReceiveAllData reads that ordinal back as formModelType to choose WX or QQOpen
		// callbacks.
		UniPacket uniPacket = WupDataFactory.createGetQBIdUnipackage(platform, accessToken);
		requestWupNoRetry(platform.ordinal(), 100, uniPacket, 10000L);
	}

	/**
	 * 获取QBId
	 * @param platform
	 */
	public void requestGetQBId(ELoginPlatform platform) {
		// This variant, with no token argument, is the one the response handlers call after a
		// successful WX auth, WX refresh or QQOpen token verify.
		UniPacket uniPacket = WupDataFactory.createGetQBIdUnipackage(platform);
		requestWupNoRetry(platform.ordinal(), 100, uniPacket, 10000L);
	}

	/**
	 * 验证token
	 *
	 * @param accessToken
	 * @param openID
	 * @param appID
	 */
	public void requestTokenVerify(String accessToken, String openID, String appID) {
		// Uses the literal 1 as the type value instead of a platform ordinal. The reply (cmd 101)
		// is always reported under the QQOpen ordinal.
		UniPacket uniPacket = WupDataFactory.createTokenVerifyUnipackage(accessToken, openID, appID);
		requestWupNoRetry(1, 101, uniPacket, 10000L);
	}

	/**
	 * 验证token
	 */
	public void requestTokenVerify(ELoginPlatform platform) {
		// The type value comes from the platform, but the 101 reply branch still reports under
		// QQOpen whatever platform was passed.
		UniPacket uniPacket = WupDataFactory.createTokenVerifyUnipackage(platform);
		requestWupNoRetry(platform.ordinal(), 101, uniPacket, 10000L);
	}

	/**
	 * 微信登陆授权
	 *
	 * @param code
	 */
	public void requestWxAuth(String code) {
		// The code is passed straight to the packet builder with type value 0. A successful reply,
		// cmd 102, raises authorize id 0 and chains into a WX QBId request.
		UniPacket uniPacket = WupDataFactory.createWxAuthUnipackage(code);
		requestWupNoRetry(0, 102, uniPacket, 10000L);
	}

	/**
	 * 微信刷新token
	 */
	public void requestWxRefresh() {
		// Builds its packet without arguments, so the refresh data comes from state the factory
		// reads itself. The reply, cmd 103, raises authorize id 1.
		UniPacket uniPacket = WupDataFactory.createWxRefreshUnipackage();
		requestWupNoRetry(0, 103, uniPacket, 10000L);
	}

	/**
	 * 获取手机验证码
	 * @param platform
	 * @param phoneNum 手机号码
	 */
	public void requestGetCaptcha(ELoginPlatform platform, String phoneNum) {
		// The reply, cmd 104, reaches the binding listener as id 51. Success requires icode 200,
		// and 419 is reported as an error.
		UniPacket uniPacket = WupDataFactory.createGetCaptchaUnipackage(platform, phoneNum);
		requestWupNoRetry(platform.ordinal(), 104, uniPacket, 10000L);
	}

	/**
	 * 绑定手机
	 * @param platform
	 * @param phoneNum
	 * @param capcha
	 */
	public void requestBindPhoneNumber(ELoginPlatform platform, String phoneNum, String capcha) {
		// The reply, cmd 105, is judged by iBindOk (1 ok, -1 failed) and reaches the binding
		// listener as id 52.
		UniPacket uniPacket = WupDataFactory.createBindPhoneNumberUnipackage(platform, phoneNum, capcha);
		requestWupNoRetry(platform.ordinal(), 105, uniPacket, 10000L);
	}

	/**
	 * 绑定地址信息
	 * @param platform
	 * @param homeLocation
	 * @param companyLocation
	 */
	public void requestBindLocation(ELoginPlatform platform, LocationInfo homeLocation, LocationInfo companyLocation) {
		// Both locations go into one packet. The reply, cmd 106, is judged by iBindOk (1 ok, 0
		// failed) and raises binding id 53.
		UniPacket uniPacket = WupDataFactory.createBindLocationUnipackage(platform, homeLocation, companyLocation);
		requestWupNoRetry(platform.ordinal(), 106, uniPacket, 10000L);
	}

	/**
	 * 查询地址信息
	 * @param platform
	 */
	public void requestQueryLocation(ELoginPlatform platform) {
		// The reply, cmd 107, raises binding id 54 whenever dispatch returns 0.
		UniPacket uniPacket = WupDataFactory.createQueryLocationUnipackage(platform);
		requestWupNoRetry(platform.ordinal(), 107, uniPacket, 10000L);
	}

	/**
	 * 扩展AI push map info
	 * @param platform
	 * @param pushInfoManager 推送信息管理器
	 * @param deviceInfo dev信息
	 */
	public void requestSetPushMapInfoEx(ELoginPlatform platform, PushInfoManager pushInfoManager, DeviceManager deviceInfo) {
		// The reply, cmd 108, raises binding id 55.
		UniPacket uniPacket = WupDataFactory.createSetPushMapInfoExUnipackage(platform, pushInfoManager, deviceInfo);
		requestWupNoRetry(platform.ordinal(), 108, uniPacket, 10000L);
	}

	/**
	 * 删除AI推送信息关联
	 * @param platform
	 * @param pushInfoManager
	 * @param device
	 */
	public void requestDelPushMapInfo(ELoginPlatform platform, PushInfoManager pushInfoManager, DeviceManager device) {
		// The reply, cmd 109, raises binding id 56.
		UniPacket uniPacket = WupDataFactory.createDelPushMapInfoUnipackage(platform, pushInfoManager, device);
		requestWupNoRetry(platform.ordinal(), 109, uniPacket, 10000L);
	}

	/**
	 * 查询推送绑定的device信息
	 * @param platform
	 */
	public void requestGetPushDeviceInfo(ELoginPlatform platform) {
		// The reply, cmd 110, raises binding id 57.
		UniPacket uniPacket = WupDataFactory.createGetPushDeviceInfo(platform);
		requestWupNoRetry(platform.ordinal(), 110, uniPacket, 10000L);
	}

	/**
	 * 根据推送信息查询绑定的帐号信息
	 * @param platform
	 * @param pushInfoManager 推送信息管理器
	 * @param device dev信息
	 */
	public void requestGetBoundAcctByPushInfo(ELoginPlatform platform, PushInfoManager pushInfoManager, DeviceManager device) {
		// The reply, cmd 111, raises binding id 58.
		UniPacket uniPacket = WupDataFactory.createGetBoundAcctByPushInfo(platform, pushInfoManager, device);
		requestWupNoRetry(platform.ordinal(), 111, uniPacket, 10000L);
	}

	/**
	 * 获取会员状态
	 * @param platform
	 * @param device
	 */
	public void requestGetMemberStatus(ELoginPlatform platform, DeviceManager device) {
		// The reply, cmd 112, raises binding id 59.
		UniPacket uniPacket = WupDataFactory.createQueryMemberStatusPackage(platform, device);
		requestWupNoRetry(platform.ordinal(), 112, uniPacket, 10000L);
	}

	/**
	 * 获取设备状态
	 * @param platform
	 * @param device
	 */
	public void requestGetDeviceStatus(ELoginPlatform platform, DeviceManager device) {
		// The reply, cmd 113, raises binding id 60.
		UniPacket uniPacket = WupDataFactory.createQueryDeviceStatusReqPackage(platform, device);
		requestWupNoRetry(platform.ordinal(), 113, uniPacket, 10000L);
	}

	/**
	 * 颁发帐号
	 * @param platform
	 * @param device
	 * @param accessToken
	 * @param appID
	 */
	public void requestManageAcct(ELoginPlatform platform, DeviceManager device, String accessToken, String appID) {
		// The reply, cmd 114, is relabelled 1140 or 1141 from the platform InfoManager's
		// manageAcctOperType. That field must therefore be set to LOGIN or REFRESH before this
		// call, or the reply produces no callback.
		UniPacket uniPacket = WupDataFactory.createAcctRequestPackage(platform, device, accessToken, appID);
		requestWupNoRetry(platform.ordinal(), 114, uniPacket, 10000L);
	}

	/**
	 * 上报落地状态
	 * @param platform
	 * @param device
	 */
	public void requestReportEndState(ELoginPlatform platform, DeviceManager device) {
		UniPacket uniPacket = WupDataFactory.createReportEndStateRequestPackage(platform, device);
		requestWupNoRetry(platform.ordinal(), 115, uniPacket, 10000L);
	}

	/**
	 * 获取推送卡片消息
	 * @param platform
	 * @param msgId 含strMsgId字段的JSON字符串
	 */
	public void requestGetPushCardMsg(ELoginPlatform platform, String msgId) {
		// msgId must be JSON text. If it fails to parse, the stack trace is printed and no request
		// is sent, so no listener callback follows.
		try {
			JSONObject jsonObject = new JSONObject(msgId);
			// optString returns an empty string when strMsgId is missing. A one-element list
			// holding that empty id is still sent as cmd 116, whose reply raises authorize id 10.
			String strMsgId = jsonObject.optString("strMsgId");
			ArrayList<String> msgIds = new ArrayList<String>();
			msgIds.add(strMsgId);
			UniPacket uniPacket = WupDataFactory.createGetPushCardRequestPackage(platform, msgIds);
			requestWupNoRetry(platform.ordinal(), 116, uniPacket, 10000L);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 闹钟管理
	 * @param platform
	 * @param alarmBusiness 闹钟参数
	 */
	public void requestAlarmManagement(ELoginPlatform platform, AlarmBusiness alarmBusiness) {

		// Fetched first, which may contact the superclass. If no GUID is available, the hex form
		// of DEFAULT_GUID_BYTES is used.
		String guidStr = getGUIDStr();
		ArrayList<AlarmBusinessInfo> alarmBusinessInfoList = alarmBusiness.alarmBusinessInfos;

		ArrayList<AlarmInfo> alarmInfoList = new ArrayList<AlarmInfo>();
		// Converts each business alarm into a wire AlarmInfo, preserving list order. An empty list
		// is still sent with the chosen operation.
		for (AlarmBusinessInfo alarmBusinessInfo : alarmBusinessInfoList) {
			AlarmInfo alarmInfo = new AlarmInfo();

			AIDeviceBaseInfo aiDeviceBaseInfo = new AIDeviceBaseInfo();
			alarmInfo.deviceInfo = aiDeviceBaseInfo;

			AlarmBusinessDeviceInfo alarmBusinessDeviceInfo = alarmBusinessInfo.deviceInfo;
			String productId = alarmBusinessDeviceInfo.productId;
			// productId 格式为 appKey:accessToken
			String[] desc = productId.split(":");

			// split never returns null, so only the length matters. For example, "k:t" gives key k
			// and token t, and "k:t:x" still uses k and t. "k" alone leaves both fields unset.
			if (desc != null && desc.length > 1) {
				aiDeviceBaseInfo.strAppKey = desc[0];
				aiDeviceBaseInfo.strAppAccessToken = desc[1];
			}

			aiDeviceBaseInfo.strGuid = alarmBusinessDeviceInfo.guid;
			alarmInfo.alarmId = alarmBusinessInfo.alarmId;
			alarmInfo.note = alarmBusinessInfo.note;
			alarmInfo.alarmTime = alarmBusinessInfo.alarmTime;

			// Maps the business repeat enum onto the wire constants one to one. Any other value
			// leaves repeatType at whatever the AlarmInfo constructor set.
			if (EAlarmRepeatType.ONCE == alarmBusinessInfo.repeatType) {
				alarmInfo.repeatType = AlarmRepeatType._ALARM_REPEAT_ONCE;
			} else if (EAlarmRepeatType.DAY == alarmBusinessInfo.repeatType) {
				alarmInfo.repeatType = AlarmRepeatType._ALARM_REPEAT_DAY;
			} else if (EAlarmRepeatType.WEEK == alarmBusinessInfo.repeatType) {
				alarmInfo.repeatType = AlarmRepeatType._ALARM_REPEAT_WEEK;
			} else if (EAlarmRepeatType.MONTH == alarmBusinessInfo.repeatType) {
				alarmInfo.repeatType = AlarmRepeatType._ALARM_REPEAT_MONTH;
			} else if (EAlarmRepeatType.WEEKEND == alarmBusinessInfo.repeatType) {
				alarmInfo.repeatType = AlarmRepeatType._ALARM_REPEAT_WEEKEND;
			} else if (EAlarmRepeatType.WORKDAY == alarmBusinessInfo.repeatType) {
				alarmInfo.repeatType = AlarmRepeatType._ALARM_REPEAT_WORKDAY;
			}

			alarmInfoList.add(alarmInfo);
		}

		// -1 is what gets sent when alarmOper matches none of CREATE, DELETE, UPDATE or QUERY.
		// QUERY maps to the READ constant.
		int alarmOper = -1;

		if (EAlarmOper.CREATE == alarmBusiness.alarmOper) {
			alarmOper = AlarmOperation._ALARM_OPERATION_CREATE;
		} else if (EAlarmOper.DELETE == alarmBusiness.alarmOper) {
			alarmOper = AlarmOperation._ALARM_OPERATION_DELETE;
		} else if (EAlarmOper.UPDATE == alarmBusiness.alarmOper) {
			alarmOper = AlarmOperation._ALARM_OPERATION_UPDATE;
		} else if (EAlarmOper.QUERY == alarmBusiness.alarmOper) {
			alarmOper = AlarmOperation._ALARM_OPERATION_READ;
		}

		// The reply, cmd 117, is always reported as success with authorize id 11.
		UniPacket uniPacket = WupDataFactory.createAlarmManagementPackage(guidStr, platform, alarmOper, alarmInfoList);
		requestWupNoRetry(platform.ordinal(), 117, uniPacket, 10000L);
	}

	/**
	 * 获取二维码签名
	 */
	public void requestGetQRCodeSignature() {
		// Type value 0 with no platform argument. The reply, cmd 118, raises authorize id 12.
		UniPacket uniPacket = WupDataFactory.createGetQRCodeSignatureUnipackage();
		requestWupNoRetry(0, 118, uniPacket, 10000L);
	}

	/**
	 * 设置二维码状态
	 * @param deviceManager
	 * @param qrcodeSignature
	 * @param qrcodeState
	 */
	public void requestSetQRCodeState(DeviceManager deviceManager, String qrcodeSignature, int qrcodeState) {
		// The reply, cmd 119, raises binding id 61.
		UniPacket uniPacket = WupDataFactory.createSetQRCodeStateReqUnipackage(deviceManager, qrcodeSignature, qrcodeState);
		requestWupNoRetry(0, 119, uniPacket, 10000L);
	}

	/**
	 * 获取二维码状态以及登陆账号信息
	 * @param deviceManager
	 * @param qrcodeSignature
	 */
	public void requestGetQRCodeStateAndAcctInfo(DeviceManager deviceManager, String qrcodeSignature) {
		// The reply, cmd 120, raises binding id 62. On success it saves every account the dispatch
		// left with a non-empty openID.
		UniPacket uniPacket = WupDataFactory.createGetQRCodeStateAndAcctInfoReqUnipackage(deviceManager, qrcodeSignature);
		requestWupNoRetry(0, 120, uniPacket, 10000L);
	}

	/**
	 * 添加设备关联关系
	 * @param platform
	 * @param devRelationManager
	 * @param bindType
	 */
	public void requestAddDeviceRelation(ELoginPlatform platform, DevRelationManager devRelationManager, int bindType) {
		// The reply, cmd 121, raises binding id 63.
		UniPacket uniPacket = WupDataFactory.createAddDeviceRelationReqUnipackage(platform, devRelationManager, bindType);
		requestWupNoRetry(platform.ordinal(), 121, uniPacket, 10000L);
	}

	/**
	 * 删除设备关联关系
	 * @param platform
	 * @param deviceId
	 * @param devRelationManager
	 * @param bindType
	 */
	public void requestDeleteDeviceRelation(ELoginPlatform platform, String deviceId, DevRelationManager devRelationManager, int bindType) {
		// The reply, cmd 122, raises binding id 64.
		UniPacket uniPacket = WupDataFactory.createDeleteDeviceRelationReqUnipackage(platform, deviceId, devRelationManager, bindType);
		requestWupNoRetry(platform.ordinal(), 122, uniPacket, 10000L);
	}

	/**
	 * 更新设备关联关系
	 * @param platform
	 * @param deviceId
	 * @param devRelationManager
	 * @param deviceName
	 */
	public void requestUpdateDeviceRelation(ELoginPlatform platform, String deviceId, DevRelationManager devRelationManager, String deviceName) {
		// The reply, cmd 123, raises binding id 65.
		UniPacket uniPacket = WupDataFactory.createUpdateDeviceRelationReqUnipackage(platform, deviceId, devRelationManager, deviceName);
		requestWupNoRetry(platform.ordinal(), 123, uniPacket, 10000L);
	}

	/**
	 * 设备关联关系查询
	 * @param platform
	 * @param deviceManager
	 * @param queryType
	 */
	public void requestQueryDeviceRelation(ELoginPlatform platform, DeviceManager deviceManager, int queryType) {
		// The reply, cmd 124, raises binding id 66.
		UniPacket uniPacket = WupDataFactory.createQueryDeviceRelationReqUnipackage(platform, deviceManager, queryType);
		requestWupNoRetry(platform.ordinal(), 124, uniPacket, 10000L);
	}
	
	/**
	 * 设置音箱信息
	 * @param platform
	 * @param deviceManager
	 */
	public void requestSetSpeakerInfo(ELoginPlatform platform, DeviceManager deviceManager) {
		// The reply, cmd 125, raises binding id 67.
		UniPacket uniPacket = WupDataFactory.createSetSpeakerInfoReqUnipackage(platform, deviceManager);
		requestWupNoRetry(platform.ordinal(), 125, uniPacket, 10000L);
	}

	/**
	 * 查询音箱信息
	 * @param platform
	 * @param deviceManager
	 */
	public void requestGetSpeakerInfo(ELoginPlatform platform, DeviceManager deviceManager){
		// The reply, cmd 126, raises binding id 68.
		UniPacket uniPacket = WupDataFactory.createGetSpeakerInfoReqUnipackage(platform, deviceManager);
		requestWupNoRetry(platform.ordinal(), 126, uniPacket, 10000L);
	}

	/**
	 * 获取机器人支持的AI合成和播报类型
	 * @param deviceManager
	 */
	public void requestGetBotAISpeechOption(DeviceManager deviceManager) {
		// Type value 0 with no platform argument. The reply, cmd 127, raises binding id 69.
		UniPacket uniPacket = WupDataFactory.createGetBotAISpeechOptionReqUnipackage(deviceManager);
		requestWupNoRetry(0, 127, uniPacket, 10000L);
	}

	/**
	 * 设置设备的AI合成和播报类型
	 * @param platform
	 * @param deviceManager
	 * @param strAISpeechOption
	 */
	public void requestSetDeviceAISpeech(ELoginPlatform platform, DeviceManager deviceManager, String strAISpeechOption) {
		// The reply, cmd 128, raises binding id 70.
		UniPacket uniPacket = WupDataFactory.createSetDeviceAISpeechReqUnipackage(platform, deviceManager, strAISpeechOption);
		requestWupNoRetry(platform.ordinal(), 128, uniPacket, 10000L);
	}

	/**
	 * 获取设备的AI合成和播报类型
	 * @param platform
	 * @param deviceManager
	 */
	public void requestGetDeviceAISpeech(ELoginPlatform platform, DeviceManager deviceManager) {
		// The reply, cmd 129, raises binding id 71.
		UniPacket uniPacket = WupDataFactory.createGetDeviceAISpeechReqUnipackage(platform, deviceManager);
		requestWupNoRetry(platform.ordinal(), 129, uniPacket, 10000L);
	}

	/**
	 * 设置用户信息
	 * @param platform
	 */
	public void requestSetUserInfo(ELoginPlatform platform) {
		// Builds the packet from the platform alone. The reply, cmd 130, raises binding id 72.
		UniPacket uniPacket = WupDataFactory.createSetUserInfoReqUnipackage(platform);
		requestWupNoRetry(platform.ordinal(), 130, uniPacket, 10000L);
	}

	/**
	 * TSKM统一访问接口
	 * @param platform
	 * @param deviceManager
	 * @param uniAccessInfo
	 */
	public void requestTskmUniAccess(ELoginPlatform platform, DeviceManager deviceManager, UniAccessInfo uniAccessInfo) {
		// The reply, cmd 131, raises authorize id 13.
		UniPacket uniPacket = WupDataFactory.createTskmRequestUnipackage(platform, deviceManager, uniAccessInfo);
		requestWupNoRetry(platform.ordinal(), 131, uniPacket, 10000L);
	}

	public void requestGetDMSDKConfig(String key) {
		// Type value 0. The reply, cmd 132, reaches the config listener as id 91.
		UniPacket uniPacket = WupDataFactory.createGetDMSDKConfigReqUnipackage(key);
		requestWupNoRetry(0, 132, uniPacket, 10000L);
	}

	public void requestSetDMSDKConfig(String key, String value) {
		// Type value 0. The reply, cmd 133, reaches the config listener as id 92.
		UniPacket uniPacket = WupDataFactory.createSetDMSDKConfigReqUnipackage(key, value);
		requestWupNoRetry(0, 133, uniPacket, 10000L);
	}

	/**
	 * Base host for user-center pages and the domain all cookies in setCookie are set on. It
	 * starts at the FORMAL value from the constructor and is changed only by setUserCenterEnv.
	 */
	private String mUserCenterURL;

	/**
	 * 设置网络环境
	 *
	 * @param loginEnv
	 */
	public void setLoginEnv(ELoginEnv loginEnv) {
		// Maps the environment enum onto the superclass RunEnv type: FORMAL → IDC, TEST → Gamma,
		// EX → EX. Another enum value changes nothing but is still saved below.
		if (ELoginEnv.FORMAL == loginEnv) {
			RunEnv.get().setEnvType(RunEnvType.IDC);
		} else if (ELoginEnv.TEST == loginEnv) {
			RunEnv.get().setEnvType(RunEnvType.Gamma);
		} else if (ELoginEnv.EX == loginEnv) {
			RunEnv.get().setEnvType(RunEnvType.EX);
		}
		
		// Saving the ordinal lets initLoginEnv restore this choice after a restart. Reordering
		// ELoginEnv would therefore change which environment a saved value refers to.
		writeLoginEnvInfo(mAppContext, loginEnv.ordinal());
	}
	
	/**
	 * 设置用户中心环境
	 *
	 * @param loginEnv
	 */
	public void setUserCenterEnv(ELoginEnv loginEnv) {
		// Changes only mUserCenterURL and the saved ordinal. The WUP RunEnv is untouched, so the
		// two environments can differ.
		if (ELoginEnv.FORMAL == loginEnv) {
			mUserCenterURL = "https://ddsdk.html5.qq.com";
		} else if (ELoginEnv.TEST == loginEnv) {
			mUserCenterURL = "https://sdk.sparta.html5.qq.com";
		} else if (ELoginEnv.EX == loginEnv) {
			mUserCenterURL = "https://ddsdkgray.html5.qq.com";
		}
		
		writeUserCenterEnvInfo(mAppContext, loginEnv.ordinal());
	}
	
	/**
	 * 设置账号中心环境
	 * @param loginEnv
     */
	public void setDDQREnv(ELoginEnv loginEnv) {
		// Only saves the ordinal. Nothing shown here applies it; readDDQREnvInfo returns it to
		// callers.
		writeDDQREnvInfo(mAppContext, loginEnv.ordinal());
	}

	/**
	 * With nothing saved, the read defaults to FORMAL. Going through setLoginEnv reapplies the
	 * RunEnv and writes back the same ordinal. A saved value matching no enum entry leaves the
	 * environment unchanged.
	 */
	public void initLoginEnv() {
		int loginEnvType = readLoginEnvInfo(mAppContext);
		if (loginEnvType == ELoginEnv.FORMAL.ordinal()) {
			setLoginEnv(ELoginEnv.FORMAL);
		} else if (loginEnvType == ELoginEnv.TEST.ordinal()) {
			setLoginEnv(ELoginEnv.TEST);
		} else if (loginEnvType == ELoginEnv.EX.ordinal()) {
			setLoginEnv(ELoginEnv.EX);
		}
	}
	
	/**
	 * Restores mUserCenterURL the same way, defaulting to FORMAL when nothing is saved.
	 */
	public void initUserCenterEnv() {
		int userCenterEnvType = readUserCenterEnvInfo(mAppContext);
		if (userCenterEnvType == ELoginEnv.FORMAL.ordinal()) {
			setUserCenterEnv(ELoginEnv.FORMAL);
		} else if (userCenterEnvType == ELoginEnv.TEST.ordinal()) {
			setUserCenterEnv(ELoginEnv.TEST);
		} else if (userCenterEnvType == ELoginEnv.EX.ordinal()) {
			setUserCenterEnv(ELoginEnv.EX);
		}
	}
	
	/**
	 * All three environment keys share the netenvdata file. commit writes synchronously, so the
	 * value is on disk before the setter returns.
	 */
	private void writeLoginEnvInfo(Context context, int loginEnv) {
		SharedPreferences preferences = context.getSharedPreferences("netenvdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("loginenv", loginEnv);
		editor.commit();
	}
	
	private void writeUserCenterEnvInfo(Context context, int userCenterEnv) {
		SharedPreferences preferences = context.getSharedPreferences("netenvdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("usercenterenv", userCenterEnv);
		editor.commit();
	}
	
	public void writeDDQREnvInfo(Context context, int ddqrEnv) {
		SharedPreferences preferences = context.getSharedPreferences("netenvdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("ddqrenv", ddqrEnv);
		editor.commit();
	}
	
	/**
	 * Defaults to the FORMAL ordinal when the key is absent.
	 */
	private int readLoginEnvInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("netenvdata", Context.MODE_PRIVATE);
		return preferences.getInt("loginenv", ELoginEnv.FORMAL.ordinal());
	}

	private int readUserCenterEnvInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("netenvdata", Context.MODE_PRIVATE);
		return preferences.getInt("usercenterenv", ELoginEnv.FORMAL.ordinal());
	}

	public int readDDQREnvInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("netenvdata", Context.MODE_PRIVATE);
		return preferences.getInt("ddqrenv", ELoginEnv.FORMAL.ordinal());
	}
	
	/**
	 * 写入微信token信息
	 *
	 * @param context
	 */
	public void writeWxTokenInfo(Context context) {
		// Copies the WX fields from WxInfoManager into the tokendata file, including the tvsID
		// under the qbid key.
		SharedPreferences preferences = context.getSharedPreferences("tokendata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("wx_accesstoken", WxInfoManager.getInstance().accessToken);
		editor.putString("wx_refreshtoken", WxInfoManager.getInstance().refreshToken);
		editor.putString("wx_appid", WxInfoManager.getInstance().appId);
		editor.putString("wx_openid", WxInfoManager.getInstance().openID);
		editor.putString("wx_qbid", WxInfoManager.getInstance().tvsID);
		editor.commit();
		
		// Clearing the other platform keeps at most one account's tokens in tokendata. After this,
		// isQQOpenTokenExist returns false.
		clearQQOpenTokenInfo(context);
	}

	/**
	 * 写入QQopen token信息
	 *
	 * @param context
	 */
	public void writeQQOpenTokenInfo(Context context) {
		// expireTime is stored as a long, and its read falls back to 0.
		SharedPreferences preferences = context.getSharedPreferences("tokendata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("qqopen_accesstoken", QQOpenInfoManager.getInstance().accessToken);
		editor.putString("qqopen_openid", QQOpenInfoManager.getInstance().openID);
		editor.putString("qqopen_appid", QQOpenInfoManager.getInstance().appId);
		editor.putString("qqopen_qbid", QQOpenInfoManager.getInstance().tvsID);
		editor.putLong("qqopen_expiretime", QQOpenInfoManager.getInstance().expireTime);
		editor.commit();
		
		// The mirror of writeWxTokenInfo. Saving QQOpen wipes the saved and in-memory WX tokens.
		clearWxTokenInfo(context);
	}

	/**
	 * 写入微信用户信息
	 * 
	 * @param context
	 */
	public void writeWxUserInfo(Context context) {
		// headImgUrl and nickName come from the single UserInfoManager that both platforms share.
		// Its current contents are stored under the WX keys, whichever account filled them.
		SharedPreferences preferences = context.getSharedPreferences("wxuserdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("wx_headimgurl", UserInfoManager.getInstance().headImgUrl);
		editor.putString("wx_nickname", UserInfoManager.getInstance().nickName);
		editor.commit();
	}

	/**
	 * 写入QQOpen用户信息
	 *
	 * @param context
	 */
	public void writeQQOpenUserInfo(Context context) {
		// Stores the same shared UserInfoManager fields as writeWxUserInfo, under the QQOpen keys
		// in their own file.
		SharedPreferences preferences = context.getSharedPreferences("qqopenuserdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("qqopen_headimgurl", UserInfoManager.getInstance().headImgUrl);
		editor.putString("qqopen_nickname", UserInfoManager.getInstance().nickName);
		editor.commit();
	}

	/**
	 * 读取微信Token信息
	 *
	 * @param context
	 */
	public void readWxTokenInfo(Context context) {
		// Overwrites the in-memory WX fields, turning missing keys into empty strings.
		SharedPreferences preferences = context.getSharedPreferences("tokendata", Context.MODE_PRIVATE);
		WxInfoManager.getInstance().accessToken = preferences.getString("wx_accesstoken", "");
		WxInfoManager.getInstance().refreshToken = preferences.getString("wx_refreshtoken", "");

		String appID = preferences.getString("wx_appid", "");
		// appId is replaced only by a non-empty saved value, so an appId already set in
		// WxInfoManager survives a read after a clear, which never blanks the wx_appid key.
		if (appID != null && !appID.equals("")) {
			WxInfoManager.getInstance().appId = appID;
		}

		WxInfoManager.getInstance().openID = preferences.getString("wx_openid", "");
		WxInfoManager.getInstance().tvsID = preferences.getString("wx_qbid", "");
	}

	/**
	 * 读取QQOpen Token信息
	 *
	 * @param context
	 */
	public void readQQOpenTokenInfo(Context context) {
		// Same pattern for QQOpen. The appId is kept unless a non-empty one is saved, and
		// expireTime falls back to 0.
		SharedPreferences preferences = context.getSharedPreferences("tokendata", Context.MODE_PRIVATE);
		QQOpenInfoManager.getInstance().accessToken = preferences.getString("qqopen_accesstoken", "");
		QQOpenInfoManager.getInstance().openID = preferences.getString("qqopen_openid", "");

		String appID = preferences.getString("qqopen_appid", "");
		if (appID != null && !appID.equals("")) {
			QQOpenInfoManager.getInstance().appId = appID;
		}

		QQOpenInfoManager.getInstance().tvsID = preferences.getString("qqopen_qbid", "");
		QQOpenInfoManager.getInstance().expireTime = preferences.getLong("qqopen_expiretime", 0);
	}

	/**
	 * 读取微信用户信息
	 * 
	 * @param context
	 */
	public void readWxUserInfo(Context context) {
		// Loads into the shared UserInfoManager, replacing whatever either platform put there
		// before.
		SharedPreferences preferences = context.getSharedPreferences("wxuserdata", Context.MODE_PRIVATE);
		UserInfoManager.getInstance().headImgUrl = preferences.getString("wx_headimgurl", "");
		UserInfoManager.getInstance().nickName = preferences.getString("wx_nickname", "");
	}

	/**
	 * 读取QQOpen用户信息
	 * 
	 * @param context
	 */
	public void readQQOpenUserInfo(Context context) {
		// Also writes the shared UserInfoManager, so calling it after readWxUserInfo replaces the
		// WX values.
		SharedPreferences preferences = context.getSharedPreferences("qqopenuserdata", Context.MODE_PRIVATE);
		UserInfoManager.getInstance().headImgUrl = preferences.getString("qqopen_headimgurl", "");
		UserInfoManager.getInstance().nickName = preferences.getString("qqopen_nickname", "");
	}

	/**
	 * 检查是否已经有微信的token信息
	 * 
	 * @param context
	 * @return
	 */
	public boolean isWxTokenExist(Context context) {
		// This check has a side effect: readWxTokenInfo first reloads WxInfoManager from storage.
		// The result is true when either token is non-empty. For example, accessToken "" with
		// refreshToken "r" gives true, and only "" with "" gives false.
		readWxTokenInfo(context);

		return !("".equals(WxInfoManager.getInstance().accessToken)
				&& "".equals(WxInfoManager.getInstance().refreshToken));
	}

	/**
	 * 检查是否已经有QQOpen的token信息
	 * 
	 * @param context
	 * @return
	 */
	public boolean isQQOpenTokenExist(Context context) {
		readQQOpenTokenInfo(context);

		// Also reloads first. It is true when either accessToken or openID is non-empty.
		return !("".equals(QQOpenInfoManager.getInstance().accessToken)
				&& "".equals(QQOpenInfoManager.getInstance().openID));
	}

	/**
	 * 清空微信token信息
	 * 
	 * @param context
	 */
	public void clearWxTokenInfo(Context context) {
		// Blanks the WX token keys and their in-memory copies. wx_appid and WxInfoManager.appId
		// are left alone, so the app id outlives a clear.
		SharedPreferences preferences = context.getSharedPreferences("tokendata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("wx_accesstoken", "");
		editor.putString("wx_refreshtoken", "");
		editor.putString("wx_openid", "");
		editor.putString("wx_qbid", "");
		editor.commit();
		WxInfoManager.getInstance().accessToken = "";
		WxInfoManager.getInstance().refreshToken = "";
		WxInfoManager.getInstance().openID = "";
		WxInfoManager.getInstance().tvsID = "";
	}

	/**
	 * 清空QQopen的token信息
	 *
	 * @param context
	 */
	public void clearQQOpenTokenInfo(Context context) {
		// Blanks the QQOpen token keys, resets expireTime to 0 both on disk and in memory, and
		// keeps qqopen_appid.
		SharedPreferences preferences = context.getSharedPreferences("tokendata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("qqopen_accesstoken", "");
		editor.putString("qqopen_openid", "");
		editor.putString("qqopen_qbid", "");
		editor.putLong("qqopen_expiretime", 0);
		editor.commit();
		QQOpenInfoManager.getInstance().accessToken = "";
		QQOpenInfoManager.getInstance().openID = "";
		QQOpenInfoManager.getInstance().tvsID = "";
		QQOpenInfoManager.getInstance().expireTime = 0;
	}

	/**
	 * 清空微信用户信息
	 * 
	 * @param context
	 */
	public void clearWxUserInfo(Context context) {
		// Blanks the saved WX user keys and the shared UserInfoManager fields, which also erases
		// anything the QQOpen side loaded there.
		SharedPreferences preferences = context.getSharedPreferences("wxuserdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("wx_headimgurl", "");
		editor.putString("wx_nickname", "");
		editor.commit();
		UserInfoManager.getInstance().headImgUrl = "";
		UserInfoManager.getInstance().nickName = "";
	}

	/**
	 * 清空QQopen用户信息
	 * 
	 * @param context
	 */
	public void clearQQOpenUserInfo(Context context) {
		// Blanks the QQOpen user keys and the same shared in-memory fields.
		SharedPreferences preferences = context.getSharedPreferences("qqopenuserdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("qqopen_headimgurl", "");
		editor.putString("qqopen_nickname", "");
		editor.commit();
		UserInfoManager.getInstance().headImgUrl = "";
		UserInfoManager.getInstance().nickName = "";
	}

	/**
	 * 清空QQ用户信息
	 * 
	 * @param context
	 */
	public void clearQQUserInfo(Context context) {
		// Works on a separate qquserdata file with qq_ keys. Like the other clears, it blanks the
		// shared UserInfoManager fields.
		SharedPreferences preferences = context.getSharedPreferences("qquserdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("qq_headimgurl", "");
		editor.putString("qq_nickname", "");
		editor.commit();
		UserInfoManager.getInstance().headImgUrl = "";
		UserInfoManager.getInstance().nickName = "";
	}

	/**
	 * Builds the page URL from a base and four query parameters, then opens it in the web
	 * activity. A null deviceManager is replaced by fixed placeholder values; for example,
	 * productid=productid&devid=dsn.
	 */
	public void toHomePage(DeviceManager deviceManager) {
		int envType = readUserCenterEnvInfo(mAppContext);
		String baseUrl = "";
		// When the saved user-center environment is EX, the base is the same host the constructor
		// and FORMAL use, not mUserCenterURL. The cookies from setCookie, however, are still set
		// on mUserCenterURL.
		if (envType == ELoginEnv.EX.ordinal()) {
			baseUrl = "https://ddsdk.html5.qq.com";
		} else {
			baseUrl = mUserCenterURL;
		}
		
		StringBuilder sbUrl = new StringBuilder();
		// Values are appended without URL encoding, so a productId containing '&' or '=' would
		// change the query string.
		sbUrl.append(baseUrl).append("?")
				.append("productid").append("=").append(deviceManager == null ? "productid" : deviceManager.productId).append("&")
				.append("devid").append("=").append(deviceManager == null ? "dsn" : deviceManager.dsn).append("&")
				.append("devoem").append("=").append(deviceManager == null ? "GGMM" : deviceManager.deviceOEM).append("&")
				.append("devtype").append("=").append(deviceManager == null ? "SPEAKER" : deviceManager.deviceType);
		handleStartActivity(sbUrl.toString(), deviceManager);	
	}

	/**
	 * Same construction as toHomePage, with the /diamond_get.html path and the same EX base rule.
	 */
	public void toCPOperation(DeviceManager deviceManager) {
		int envType = readUserCenterEnvInfo(mAppContext);
		String baseUrl = "";
		if (envType == ELoginEnv.EX.ordinal()) {
			baseUrl = "https://ddsdk.html5.qq.com";
		} else {
			baseUrl = mUserCenterURL;
		}
		
		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(baseUrl).append("/diamond_get.html").append("?")
				.append("productid").append("=").append(deviceManager == null ? "productid" : deviceManager.productId).append("&")
				.append("devid").append("=").append(deviceManager == null ? "dsn" : deviceManager.dsn).append("&")
				.append("devoem").append("=").append(deviceManager == null ? "GGMM" : deviceManager.deviceOEM).append("&")
				.append("devtype").append("=").append(deviceManager == null ? "SPEAKER" : deviceManager.deviceType);
		handleStartActivity(sbUrl.toString(), deviceManager);
	}

	/**
	 * Same construction, opening the /dingdang_info.html path.
	 */
	public void toInfoSetting(DeviceManager deviceManager) {
		int envType = readUserCenterEnvInfo(mAppContext);
		String baseUrl = "";
		if (envType == ELoginEnv.EX.ordinal()) {
			baseUrl = "https://ddsdk.html5.qq.com";
		} else {
			baseUrl = mUserCenterURL;
		}
		
		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(baseUrl).append("/dingdang_info.html").append("?")
				.append("productid").append("=").append(deviceManager == null ? "productid" : deviceManager.productId).append("&")
				.append("devid").append("=").append(deviceManager == null ? "dsn" : deviceManager.dsn).append("&")
				.append("devoem").append("=").append(deviceManager == null ? "GGMM" : deviceManager.deviceOEM).append("&")
				.append("devtype").append("=").append(deviceManager == null ? "SPEAKER" : deviceManager.deviceType);
		handleStartActivity(sbUrl.toString(), deviceManager);	
	}

	/**
	 * Same construction, opening the /doc/dingdang_agreement.html path.
	 */
	public void toAgreement(DeviceManager deviceManager) {
		int envType = readUserCenterEnvInfo(mAppContext);
		String baseUrl = "";
		if (envType == ELoginEnv.EX.ordinal()) {
			baseUrl = "https://ddsdk.html5.qq.com";
		} else {
			baseUrl = mUserCenterURL;
		}
		
		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(baseUrl).append("/doc/dingdang_agreement.html").append("?")
				.append("productid").append("=").append(deviceManager == null ? "productid" : deviceManager.productId).append("&")
				.append("devid").append("=").append(deviceManager == null ? "dsn" : deviceManager.dsn).append("&")
				.append("devoem").append("=").append(deviceManager == null ? "GGMM" : deviceManager.deviceOEM).append("&")
				.append("devtype").append("=").append(deviceManager == null ? "SPEAKER" : deviceManager.deviceType);
		handleStartActivity(sbUrl.toString(), deviceManager);	
	}
	
	/**
	 * Same construction, opening the /doc/privacy.html path.
	 */
	public void toPrivacy(DeviceManager deviceManager) {
		int envType = readUserCenterEnvInfo(mAppContext);
		String baseUrl = "";
		if (envType == ELoginEnv.EX.ordinal()) {
			baseUrl = "https://ddsdk.html5.qq.com";
		} else {
			baseUrl = mUserCenterURL;
		}
		
		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(baseUrl).append("/doc/privacy.html").append("?")
				.append("productid").append("=").append(deviceManager == null ? "productid" : deviceManager.productId).append("&")
				.append("devid").append("=").append(deviceManager == null ? "dsn" : deviceManager.dsn).append("&")
				.append("devoem").append("=").append(deviceManager == null ? "GGMM" : deviceManager.deviceOEM).append("&")
				.append("devtype").append("=").append(deviceManager == null ? "SPEAKER" : deviceManager.deviceType);
		handleStartActivity(sbUrl.toString(), deviceManager);	
	}
	
	/**
	 * Same construction, opening the /feedback.html path.
	 */
	public void toFeedback(DeviceManager deviceManager) {
		int envType = readUserCenterEnvInfo(mAppContext);
		String baseUrl = "";
		if (envType == ELoginEnv.EX.ordinal()) {
			baseUrl = "https://ddsdk.html5.qq.com";
		} else {
			baseUrl = mUserCenterURL;
		}
		
		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(baseUrl).append("/feedback.html").append("?")
				.append("productid").append("=").append(deviceManager == null ? "productid" : deviceManager.productId).append("&")
				.append("devid").append("=").append(deviceManager == null ? "dsn" : deviceManager.dsn).append("&")
				.append("devoem").append("=").append(deviceManager == null ? "GGMM" : deviceManager.deviceOEM).append("&")
				.append("devtype").append("=").append(deviceManager == null ? "SPEAKER" : deviceManager.deviceType);
		handleStartActivity(sbUrl.toString(), deviceManager);
	}

	/**
	 * Same construction, opening the /recharge.html path.
	 */
	public void toRecharge(DeviceManager deviceManager) {
		int envType = readUserCenterEnvInfo(mAppContext);
		String baseUrl = "";
		if (envType == ELoginEnv.EX.ordinal()) {
			baseUrl = "https://ddsdk.html5.qq.com";
		} else {
			baseUrl = mUserCenterURL;
		}
		
		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(baseUrl).append("/recharge.html").append("?")
				.append("productid").append("=").append(deviceManager == null ? "productid" : deviceManager.productId).append("&")
				.append("devid").append("=").append(deviceManager == null ? "dsn" : deviceManager.dsn).append("&")
				.append("devoem").append("=").append(deviceManager == null ? "GGMM" : deviceManager.deviceOEM).append("&")
				.append("devtype").append("=").append(deviceManager == null ? "SPEAKER" : deviceManager.deviceType);
		handleStartActivity(sbUrl.toString(), deviceManager);
	}

	/**
	 * 应用内打开URL
	 *
	 * @param urlPath URL路径
	 */
	private void handleStartActivity(String urlPath, DeviceManager deviceManager) {
		// The intent is built first, and building it also refreshes the cookies. Launching from
		// inActivity allows the slide transition; otherwise the application context starts the
		// activity in a new task.
		Intent intent = getH5Intent(urlPath, deviceManager);
		if (inActivity == null) {
			mAppContext.startActivity(intent);
		} else {
			inActivity.startActivity(intent);
			inActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	/**
	 * Opens any URL using the same launch rules. Its null device argument makes setCookie write
	 * the placeholder device cookies.
	 */
	public void tvsOpenUrl(String udsOpenUrl) {
		Intent intent = getH5Intent(udsOpenUrl, null);
		if (inActivity == null) {
			mAppContext.startActivity(intent);
		} else {
			inActivity.startActivity(intent);
			inActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is added only for the application-context path, because Android
	 * requires it when an activity is started from a non-Activity context. The URL travels inside
	 * a nested Bundle under "bundle".
	 */
	private Intent getH5Intent(String urlPath, DeviceManager deviceManager) {
		Intent intent;
		if (inActivity == null) {
			intent = new Intent(mAppContext, TVSAssistActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent = new Intent(inActivity, TVSAssistActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", urlPath);
		intent.putExtra("bundle", bundle);

		// Cookies are written before the intent is returned. The page therefore finds them when
		// the activity loads it.
		setCookie(deviceManager);

		return intent;
	}

	/**
	 * Chooses the saved account, removes session cookies, and writes login and device values as
	 * cookies on mUserCenterURL. With no saved account, it falls back to WX and the WxInfoManager
	 * fields the existence checks have just reloaded, which are empty except possibly appId.
	 */
	public void setCookie(DeviceManager deviceManager) {

		ELoginPlatform platform = ELoginPlatform.WX;
		LoginInfoManager loginInfoManager = WxInfoManager.getInstance();

		// WX takes precedence. QQOpen is used only when WX has neither token, which fits the
		// storage rule that saving one platform clears the other.
		if (isWxTokenExist(mAppContext)) {
			platform = ELoginPlatform.WX;
			loginInfoManager = WxInfoManager.getInstance();

			readWxUserInfo(mAppContext);
			readWxTokenInfo(mAppContext);
		} else if (isQQOpenTokenExist(mAppContext)) {
			platform = ELoginPlatform.QQOpen;
			loginInfoManager = QQOpenInfoManager.getInstance();

			readQQOpenUserInfo(mAppContext);
			readQQOpenTokenInfo(mAppContext);
		}

		CookieManager cookieManager = CookieManager.getInstance();

		// Older API levels use the deprecated removeSessionCookie with CookieSyncManager. Newer
		// ones call removeSessionCookies and flush. Either way, session cookies from an earlier
		// account are gone before new ones are set.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.removeSessionCookie();

			CookieSyncManager.createInstance(mAppContext);
			CookieSyncManager.getInstance().sync();
		} else {
			cookieManager.removeSessionCookies(null);
			cookieManager.flush();
		}

		cookieManager.setAcceptCookie(true);

		// fromModelType carries the platform ordinal, the same number the request methods pass as
		// their type value.
		cookieManager.setCookie(mUserCenterURL, "fromModelType=" + platform.ordinal());
		cookieManager.setCookie(mUserCenterURL, "openid=" + loginInfoManager.openID);
		cookieManager.setCookie(mUserCenterURL, "accesstoken=" + loginInfoManager.accessToken);
		cookieManager.setCookie(mUserCenterURL, "appid=" + loginInfoManager.appId);
		cookieManager.setCookie(mUserCenterURL, "qbid=" + loginInfoManager.tvsID);

		// When deviceManager is null, the productid cookie gets the literal "devid" and the other
		// device cookies get the same placeholders the URL builders use.
		cookieManager.setCookie(mUserCenterURL, "productid=" + (deviceManager == null ? "devid" : deviceManager.productId));
		cookieManager.setCookie(mUserCenterURL, "devid=" + (deviceManager == null ? "dsn" : deviceManager.dsn));
		cookieManager.setCookie(mUserCenterURL, "devoem=" + (deviceManager == null ? "GGMM" : deviceManager.deviceOEM));
		cookieManager.setCookie(mUserCenterURL, "devtype=" + (deviceManager == null ? "SPEAKER" : deviceManager.deviceType));

		if (null != mAppContext) {
			// The value is chosen by comparing the package name with two fixed names; any other
			// package gets "dm".
			cookieManager.setCookie(mUserCenterURL, "from=" + (("com.tencent.ai.dobby".equals(mAppContext.getPackageName()) || "com.tencent.ai.dobbydemo".equals(mAppContext.getPackageName())) ? "dingdang" : "dm"));
		}
	}

	/**
	 * GUID cache. mGuidStr is the hex form of mGuid, or empty when no GUID was obtained.
	 * mIsGuidReFresh forces a new fetch on the next access, and a successful fetch resets it to
	 * false.
	 */
	private String mGuidStr = "";
	private byte[] mGuid = null;
	private boolean mIsGuidReFresh = false;

	@Override
	public String getGUIDStr() {
		// A refresh is triggered by an empty or invalid cached string, or by the refresh flag. An
		// empty string after the refresh means the superclass had no GUID, so the hex form of
		// DEFAULT_GUID_BYTES is returned instead.
		if (StringUtil.isEmpty(mGuidStr) || !QRomWupDataBuilder.isGuidValidate(mGuidStr) || mIsGuidReFresh) {
			getGUIDBytes();
		}

		if (StringUtil.isEmpty(mGuidStr)) {
			return QRomWupDataBuilder.byteToHexString(DEFAULT_GUID_BYTES);
		}

		return mGuidStr;
	}

	@Override
	public byte[] getGUIDBytes() {
		// A fetch happens when nothing is cached, the cached string fails validation, or a refresh
		// is flagged. The first call always fetches because mGuid starts as null.
		if (null == mGuid || !QRomWupDataBuilder.isGuidValidate(mGuidStr) || mIsGuidReFresh) {
			mGuid = getDataFromRemote(WUP_DATA_TYPE_GUID);
		}

		if (null != mGuid) {
			mGuidStr = QRomWupDataBuilder.byteToHexString(mGuid);
			mIsGuidReFresh = false;
		} else {
			// Emptying the string makes the next call fetch again instead of keeping the fallback.
			// Callers receive DEFAULT_GUID_BYTES and never null.
			mGuidStr = "";
			return DEFAULT_GUID_BYTES;
		}

		return mGuid;
	}

	@Override
	public void onGuidChanged(byte[] newGuid) {
	}

	/**
	 * 从远程WUP获取GUID或QUA数据
	 *
	 * @param type 获取的类型
	 * @return 从远程WUP获取的数据
	 */
	private byte[] getDataFromRemote(int type) {
		// Any exception from the superclass is printed and turned into a null result, which
		// getGUIDBytes treats as no GUID. The QUA bytes use the platform default charset, and an
		// unknown type also returns null.
		byte[] data = null;
		try {
			if (WUP_DATA_TYPE_GUID == type) {
				data = super.getGUIDBytes();
			} else if (WUP_DATA_TYPE_QUA == type) {
				String qua = super.getQua();
				data = qua.getBytes();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}
}
