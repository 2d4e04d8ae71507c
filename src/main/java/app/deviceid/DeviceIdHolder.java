/*
 * Holds a context, a service connection and the device-id service interface that the connection
 * fills in.
 */
package app.deviceid;

import android.content.Context;

import ai.DeviceIdInterface;

public final class DeviceIdHolder {
    public Context context;
    public DeviceIdServiceConnection connection;
    public DeviceIdInterface service;

    public DeviceIdHolder() {
        this.context = null;
    }
}
