/*
 * Declares what a vendor's dual-SIM adapter must provide. detect returns the adapter when the
 * device matches, and every per-slot call takes a simIndex that selects the SIM slot. The
 * telephony, SMS manager and telephony manager handles come back as plain Object, so callers cast
 * them to whatever type the vendor implementation returns.
 */
package com.tencent.tms.qlauncher.sim;

import android.app.PendingIntent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * One vendor's dual-SIM access: per-slot telephony, SMS and contact handles and state.
 */
public interface ISimInterface {
	/** This interface when the device matches the vendor model, else null. */
	ISimInterface detect(boolean deeply, boolean checkData) throws Exception;

	Object getSimITelephony(int simIndex);

	Object getSimSmsManager(int simIndex);

	Object getSimTelephonyManager(int simIndex);

	Uri getSimContactUri(int simIndex);

	int getSimNetworkType(int simIndex);

	int getSimCallState(int simIndex);

	boolean isSimStateReady(int simIndex);

	String getSimImei(int simIndex);

	String getSimImsi(int simIndex);

	String getSimPhoneNumber(int simIndex);

	/** 0 on success, 1 on failure. */
	int sendMultipartTextMessage(int simIndex, String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents);

	/** True when the call intent was handed off. */
	boolean directCall(int simIndex, String phoneNumber);

	ArrayList<Integer> getAvailableSimIndexList();

	int getAvailableSimCount();

	int getSimSlotNum();
}
