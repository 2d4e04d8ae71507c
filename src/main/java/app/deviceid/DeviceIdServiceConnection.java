/*
 * Receives bind and unbind callbacks for the device-id service and writes the resulting interface
 * into the shared DeviceIdHolder. Code that reads holder.service sees null before a connection,
 * after a disconnect, or when the binder arrives as null.
 */
package app.deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import ai.DeviceIdInterface;

public final class DeviceIdServiceConnection implements ServiceConnection {
    public final DeviceIdHolder holder;

    public DeviceIdServiceConnection(DeviceIdHolder holder) {
        this.holder = holder;
    }

    @Override
    public final synchronized void onServiceConnected(ComponentName name, IBinder service) {
        DeviceIdHolder target = this.holder;
        int serviceCode = DeviceIdInterface.Stub.SERVICE_CODE;
        DeviceIdInterface wrapped = null;
        if (service != null) {
            // A binder living in this process returns its local interface object directly;
            // otherwise the result is null or of another type, and the binder is wrapped in a
            // proxy.
            IInterface iface = service.queryLocalInterface(
                    "org.repackage.com.zui.deviceidservice.IDeviceidInterface");
            if (iface != null && iface instanceof DeviceIdInterface) {
                wrapped = (DeviceIdInterface) iface;
            } else {
                wrapped = new DeviceIdInterface.Stub.Proxy(service);
            }
        }
        target.service = wrapped;
        target.getClass();
        target.getClass();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        DeviceIdHolder target = this.holder;
        // Cleared so that holder users stop calling into a binder whose service has gone.
        target.service = null;
        target.getClass();
    }
}
