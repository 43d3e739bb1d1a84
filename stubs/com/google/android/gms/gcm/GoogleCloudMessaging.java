/*
 * Stand-in for Google's cloud-messaging service, which no registry here serves: only the scope
 * that the app asks InstanceID for tokens in.
 */
package com.google.android.gms.gcm;

/**
 * Keeps only the token scope constant, unlike the Google class, which also registers and sends
 * messages.
 */
public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
