/*
 * Holds one device-status response: an int ret status, a faceInfo object, and a comInfo pair of
 * ids. faceInfo carries coded string fields, a state text and id, and a list of Device entries,
 * each with its own status. Field names copy the response keys exactly, including capitals such as
 * Device and STATUS_CODE, because no annotation maps other names. Nested objects and the device
 * list are null when their keys are missing.
 */
package com.jalsara.yezhu.bean;

import java.util.List;

public class FaceInfoEntity {

    /**
     * ret : 0
     * faceInfo : {"PMA133":"3","PBF006":"                                    ","PBF005":"2008","PMA143":"BIOMETRIC","Device":[{"DEV":"48:5A:3F:22:CA:4B","PMA140":"P","OPT":"","STATUS_DISP":"在线","STATUS_CODE":0},{"DEV":"AC:17:CD:0D:F6:49","PMA140":"P","OPT":"","STATUS_DISP":"在线","STATUS_CODE":0},{"DEV":"09B3","PMA140":"C","OPT":"","STATUS_DISP":"在线","STATUS_CODE":0}],"PMA130":"102","PMA148":"Pandora 2.0","PMA1331":"在线","PMA1431":"iReader Intellicon","state":"iReader Intellicon","stateId":"ON"}
     * comInfo : {"cloudId":"20530425","comId":"20530425"}
     */

    private int ret;
    /**
     * Null when the response lacks faceInfo, so check it before reading nested fields.
     */
    private FaceInfoBean faceInfo;
    /**
     * Null when comInfo is absent. Its two ids are separate strings.
     */
    private ComInfoBean comInfo;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public FaceInfoBean getFaceInfo() {
        return faceInfo;
    }

    public void setFaceInfo(FaceInfoBean faceInfo) {
        this.faceInfo = faceInfo;
    }

    public ComInfoBean getComInfo() {
        return comInfo;
    }

    public void setComInfo(ComInfoBean comInfo) {
        this.comInfo = comInfo;
    }

    /**
     * Ten scalar fields are strings and keep their coded names as they stand. In the sample,
     * PBF006 arrives as only spaces, so a value can be non-empty yet blank, and trim() is needed
     * before treating it as set.
     */
    public static class FaceInfoBean {
        /**
         * PMA133 : 3
         * PBF006 :
         * PBF005 : 2008
         * PMA143 : BIOMETRIC
         * Device : [{"DEV":"48:5A:3F:22:CA:4B","PMA140":"P","OPT":"","STATUS_DISP":"在线","STATUS_CODE":0},{"DEV":"AC:17:CD:0D:F6:49","PMA140":"P","OPT":"","STATUS_DISP":"在线","STATUS_CODE":0},{"DEV":"09B3","PMA140":"C","OPT":"","STATUS_DISP":"在线","STATUS_CODE":0}]
         * PMA130 : 102
         * PMA148 : Pandora 2.0
         * PMA1331 : 在线
         * PMA1431 : iReader Intellicon
         * state : iReader Intellicon
         * stateId : ON
         */

        private String PMA133;
        private String PBF006;
        private String PBF005;
        private String PMA143;
        private String PMA130;
        private String PMA148;
        private String PMA1331;
        private String PMA1431;
        /**
         * In the sample, state repeats the PMA1431 text while stateId holds the short value ON.
         * The two fields are read independently.
         */
        private String state;
        private String stateId;
        /**
         * Capitalized to match the Device key. A missing key gives null, while an empty JSON array
         * gives an empty list.
         */
        private List<DeviceBean> Device;

        public String getPMA130() {
            return PMA130;
        }

        public void setPMA130(String PMA130) {
            this.PMA130 = PMA130;
        }

        public String getPMA1331() {
            return PMA1331;
        }

        public void setPMA1331(String PMA1331) {
            this.PMA1331 = PMA1331;
        }

        public String getPMA133() {
            return PMA133;
        }

        public void setPMA133(String PMA133) {
            this.PMA133 = PMA133;
        }

        public String getStateId() {
            return stateId;
        }

        public void setStateId(String stateId) {
            this.stateId = stateId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPMA143() {
            return PMA143;
        }

        public void setPMA143(String PMA143) {
            this.PMA143 = PMA143;
        }

        public String getPMA1431() {
            return PMA1431;
        }

        public void setPMA1431(String PMA1431) {
            this.PMA1431 = PMA1431;
        }

        public String getPMA148() {
            return PMA148;
        }

        public void setPMA148(String PMA148) {
            this.PMA148 = PMA148;
        }

        public String getPBF005() {
            return PBF005;
        }

        public void setPBF005(String PBF005) {
            this.PBF005 = PBF005;
        }

        public String getPBF006() {
            return PBF006;
        }

        public void setPBF006(String PBF006) {
            this.PBF006 = PBF006;
        }

        public List<DeviceBean> getDevice() {
            return Device;
        }

        public void setDevice(List<DeviceBean> Device) {
            this.Device = Device;
        }

        /**
         * STATUS_CODE is an int while STATUS_DISP holds display text. A JSON string in STATUS_CODE
         * must be numeric or parsing into the int fails.
         */
        public static class DeviceBean {
            /**
             * DEV : 48:5A:3F:22:CA:4B
             * PMA140 : P
             * OPT :
             * STATUS_DISP : 在线
             * STATUS_CODE : 0
             */

            private String DEV;
            private String PMA140;
            private String OPT;
            private String STATUS_DISP;
            /**
             * Defaults to 0 when the key is absent, which is the value the sample uses for online
             * entries. A missing code therefore cannot be told apart from 0.
             */
            private int STATUS_CODE;

            public String getPMA140() {
                return PMA140;
            }

            public void setPMA140(String PMA140) {
                this.PMA140 = PMA140;
            }

            public String getDEV() {
                return DEV;
            }

            public void setDEV(String DEV) {
                this.DEV = DEV;
            }

            public String getSTATUS_DISP() {
                return STATUS_DISP;
            }

            public void setSTATUS_DISP(String STATUS_DISP) {
                this.STATUS_DISP = STATUS_DISP;
            }

            public int getSTATUS_CODE() {
                return STATUS_CODE;
            }

            public void setSTATUS_CODE(int STATUS_CODE) {
                this.STATUS_CODE = STATUS_CODE;
            }

            public String getOPT() {
                return OPT;
            }

            public void setOPT(String OPT) {
                this.OPT = OPT;
            }
        }
    }

    /**
     * Both ids are strings. In the sample they hold the same value, but nothing here ties one to
     * the other.
     */
    public static class ComInfoBean {
        /**
         * cloudId : 20530425
         * comId : 20530425
         */

        private String cloudId;
        private String comId;

        public String getComId() {
            return comId;
        }

        public void setComId(String comId) {
            this.comId = comId;
        }

        public String getCloudId() {
            return cloudId;
        }

        public void setCloudId(String cloudId) {
            this.cloudId = cloudId;
        }
    }
}
