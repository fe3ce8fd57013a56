/*
 * Static probes over content providers. hasField and detectField query a whole table and judge one
 * column, and the two get_id lookups query the SIM table for the first matching _id. Every probe
 * closes its cursor and, after logging, turns any exception into its no-answer value: -1 or
 * RESULT_NO_DATA.
 */
package com.tencent.tms.qlauncher.sim;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import qrom.component.log.QRomLog;

/**
 * Probes content-provider tables to tell vendor dual-SIM layouts apart. The field checks return
 * RESULT_MATCH (0), RESULT_MISMATCH (1) or RESULT_NO_DATA (-1, nothing to judge by).
 */
public final class DetectorUtils {
	private static final String TAG = "DetectorUtils";

	public static final int RESULT_NO_DATA = -1;
	public static final int RESULT_MATCH = 0;
	public static final int RESULT_MISMATCH = 1;

	/** Table of SIM cards known to MTK-based phones. */
	private static final Uri SIM_INFO_URI = Uri.parse("content://telephony/siminfo");

	private DetectorUtils() { }

	/** Whether the table at uri has the column field; an empty table gives RESULT_NO_DATA. */
	public static int hasField(Context context, Uri uri, String field) {
		Cursor cursor = null;
		try {
			// A null projection asks for every column, which getColumnIndex then searches.
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return RESULT_NO_DATA;
			}
			return cursor.getColumnIndex(field) >= 0 ? RESULT_MATCH : RESULT_MISMATCH;
		} catch (Exception e) {
			QRomLog.w(TAG, e.toString());
			return RESULT_NO_DATA;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Whether the table at uri has the column field and every non-empty value in it is one of the
	 * two slot values. A table with no rows gives RESULT_NO_DATA.
	 */
	public static int detectField(Context context, Uri uri, String field, String value1, String value2) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return RESULT_NO_DATA;
			}
			int index = cursor.getColumnIndex(field);
			if (index < 0) {
				return RESULT_MISMATCH;
			}
			// The cursor starts before the first row, so moveToNext visits every row from the
			// first.
			while (cursor.moveToNext()) {
				String value = cursor.getString(index);
				// Null and empty values are skipped. With slot values "0" and "1", rows "0", ""
				// and "1" match, but a "2" in any row gives a mismatch.
				if (value != null && value.length() > 0 && !value.equals(value1) && !value.equals(value2)) {
					return RESULT_MISMATCH;
				}
			}
			// Also reached when every value in the column was null or empty.
			return RESULT_MATCH;
		} catch (Exception e) {
			QRomLog.w(TAG, e.toString());
			return RESULT_NO_DATA;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** The _id of the SIM with this ICC id in the SIM table, or -1. */
	public static int get_idInDBBySimIccId(Context context, String iccId) {
		return querySimId(context, "icc_id=?", iccId);
	}

	/** The _id of the SIM in this slot in the SIM table, or -1. */
	public static int get_idInDBBySimIndex(Context context, int simIndex) {
		return querySimId(context, "slot=?", String.valueOf(simIndex));
	}

	private static int querySimId(Context context, String selection, String arg) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(SIM_INFO_URI, new String[]{"_id"},
					selection, new String[]{arg}, null);
			if (cursor != null && cursor.moveToFirst()) {
				// If several SIMs share the value, only the first matching row counts.
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			QRomLog.w(TAG, e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// -1 stands alike for no row, no cursor or a failed query.
		return -1;
	}
}
