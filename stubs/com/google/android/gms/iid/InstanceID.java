/*
 * Stand-in for Google's instance-id service, which no registry here serves. It issues the tokens
 * on this device: a random one per sender and scope, the same on later calls until deleteToken
 * drops it. Like the service, it fails with SERVICE_NOT_AVAILABLE while the device has no network.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Makes tokens locally as random UUIDs held in memory, unlike Google's service, which obtains them
 * from its servers.
 */
public class InstanceID {

    private static final InstanceID INSTANCE = new InstanceID();

    private final Map<String, String> mTokens = new HashMap<>();

    private Context mContext;

    public static InstanceID getInstance(final Context context) {
        INSTANCE.mContext = context.getApplicationContext();
        return INSTANCE;
    }

    public synchronized String getToken(final String senderId, final String scope, final Bundle extras) throws IOException {
        final NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // The extras argument is ignored in this stub.
        return mTokens.computeIfAbsent(senderId + "/" + scope, key -> UUID.randomUUID().toString());
    }

    public synchronized void deleteToken(final String senderId, final String scope) throws IOException {
        mTokens.remove(senderId + "/" + scope);
    }
}
