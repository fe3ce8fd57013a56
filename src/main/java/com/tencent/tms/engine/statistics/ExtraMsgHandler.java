/*
 * Contract for a class that supplies extra crash text for a context.
 */
package com.tencent.tms.engine.statistics;

import android.content.Context;

public abstract interface ExtraMsgHandler {

	public abstract String getExtraMessage(Context context);
	
}
