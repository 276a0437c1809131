// Stand-in for the phone's Nokia UI class com.nokia.mid.ui.DeviceControl, which no registry serves.
package com.nokia.mid.ui;

/**
 * The vibrator is a device: a request does nothing here.
 */
public class DeviceControl {

    public static void startVibra(int frequency, long duration) {
    }
}
