/* Stand-in for the intercom SDK's com.melsatra.dongsdk.DeviceInfo (not served by any registry): a
 * door station of the account, as the platform lists it or reports a call from it. */
package com.melsatra.dongsdk;

public class DeviceInfo {
    public boolean isOnline;
    public String deviceName;
    public int dwDeviceID;
    /** Text of a call or alarm from the station. */
    public String msg;
    /** Kind of a call or alarm; 8 = a visitor calling from the station. */
    public int alarmTye;

    public DeviceInfo(int dwDeviceID, String deviceName, boolean isOnline) {
        this.dwDeviceID = dwDeviceID;
        this.deviceName = deviceName;
        this.isOnline = isOnline;
    }

    @Override
    public String toString() {
        return "DeviceInfo{dwDeviceID=" + dwDeviceID + ", deviceName=" + deviceName + ", isOnline=" + isOnline
                + ", alarmTye=" + alarmTye + ", msg=" + msg + "}";
    }
}
