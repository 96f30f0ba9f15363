/*
 * Hands each received broadcast to the ToolOfSafe given to the constructor; the BaseActivity
 * argument is not kept.
 */
package com.norneto.xiuyixiu.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wp.common.common.ToolOfSafe;
import com.wp.common.ui.BaseActivity;

public class ProtectReceiver extends BroadcastReceiver {

	private ToolOfSafe toolOfSafe = null;

	public ProtectReceiver(BaseActivity baseActivity, ToolOfSafe toolOfSafe) {
		this.toolOfSafe = toolOfSafe;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// toolOfSafe must be non-null here, since the constructor stores it unchecked.
		toolOfSafe.onReceive(context, intent);
	}

}
