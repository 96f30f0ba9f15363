package com.norneto.xiuyixiu;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host fix: a device hands a service a copy of the intent as it was at startService, while the
 * host records the caller's object, which the app changes and sends again.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ServiceIntentCopy extends ShadowContextImpl {
	@Implementation
	@Override
	protected ComponentName startService(Intent service) {
		// A copy keeps later changes the app makes to its own intent out of what the service
		// receives.
		return super.startService(new Intent(service));
	}
}
