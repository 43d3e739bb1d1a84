/*
 * Registers or unregisters the device for Google Cloud Messaging push and records the result under
 * keys in the stats SharedPreferences. The intent's "register" extra picks the path. Registering
 * fetches an InstanceID token for the sender id resource, stores it, and hands it to StatsManager
 * only when the intent has "pingServer" true and "offline" false. Unregistering deletes the token
 * and clears the stored value.
 */
package com.obvizo.v2;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obvizo.digital.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMRegistrationService extends IntentService {

	public static final String TAG = GCMRegistrationService.class.getSimpleName();

	/**
	 * This is static, so work is serialized across service instances as well as within the
	 * IntentService's single worker thread.
	 */
	private static final Object lock = new Object();

	public GCMRegistrationService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final SharedPreferences prefs = GBApplication.getAppContext()
				.getSharedPreferences(GBApplication.getSandboxDirPrefix()
						+ CommonConstants.STAT_SHARED_PREFERENCES,
						Context.MODE_PRIVATE);

		synchronized (lock) {
			// An intent with no "register" extra registers, because the default is true.
			if (intent.getBooleanExtra("register", true)) {
				InstanceID instanceID;
				String token = "";
				try {

					instanceID = InstanceID.getInstance(this);
					token = instanceID
							.getToken(
									GBApplication.getAppContext().getString(
											R.string.gcm_sender_id),
									GoogleCloudMessaging.INSTANCE_ID_SCOPE,
									null);
					GBLog.important(TAG, "GCM Registration Token received");
				} catch (final Exception e) {
					GBLog.d(TAG, "Failed to complete token refresh");
					// Nothing is stored or sent: the device keeps its last registration state.
					return;
				}
				// apply() writes asynchronously, so the stored token may not be on disk yet when
				// StatsManager receives it below.
				prefs.edit()
						.putString("deviceToken", token)
						.putBoolean("deviceUnregistered", false).apply();

				if (intent.getBooleanExtra("offline", false) == false
						&& intent.getBooleanExtra("pingServer", false)) {
					StatsManager.getInstance().setDeviceToken(token);
				}

			} else {
				try {
					InstanceID.getInstance(GBApplication.getAppContext())
							.deleteToken(
									GBApplication
											.getAppContext()
											.getString(R.string.gcm_sender_id),
									GoogleCloudMessaging.INSTANCE_ID_SCOPE);
				} catch (final IOException e) {
					GBLog.d("error unregistering", e.toString());
				}
				// The stored state is cleared even when deleteToken threw, so the preferences say
				// unregistered regardless of the server-side outcome.
				prefs.edit()
						.putString("deviceToken", "")
						.putBoolean("deviceUnregistered", true).apply();
			}
		}
	}
}
