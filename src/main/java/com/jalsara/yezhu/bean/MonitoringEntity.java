package com.jalsara.yezhu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Owner camera list (queryOwnerCameraList). The lower-case "ret" is read through JSONObject, so it
 * has no field here.
 * {"ret":"1","accessToken":"at.local","data":[{"devicePos":"北门","status":1,"deviceSerial":"D10001","channelNo":1}]}
 */
public class MonitoringEntity {

    /**
     * Camera cloud token, passed on to every detail screen.
     */
    private String accessToken;
    private List<DataBean> data;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable because a row goes to MonitoringDetailActivity as the "dataBean" extra.
     */
    public static class DataBean implements Serializable {

        private String devicePos;
        /**
         * 1 is online, anything else offline.
         */
        private int status;
        private String deviceSerial;
        private int channelNo;

        public String getDevicePos() {
            return devicePos;
        }

        public void setDevicePos(String devicePos) {
            this.devicePos = devicePos;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDeviceSerial() {
            return deviceSerial;
        }

        public void setDeviceSerial(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }
    }
}
