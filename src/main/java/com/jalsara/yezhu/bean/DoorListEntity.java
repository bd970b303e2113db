/*
 * Holds one door-list response: a status string, a message, and three lists of entries. The
 * BxnData key is bound to a lowercase field through an annotation, while Ret and MsgInfo match
 * their capitalized keys by field name. Renaming an unannotated field therefore stops its key from
 * binding. Lists whose keys are missing stay null rather than empty.
 */
package com.jalsara.yezhu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoorListEntity {

    /**
     * BxnData : [{"devid":"e54e5f80e51c40756501","devname":"留个名字吧2"}]
     * Ret : 0
     * MsgInfo :
     * dataGate : [{"sn":"SS1-FMBlWOAfPpptS+Y8JisBpwz47SCNYsE9RMdq6T8CNFe/7oUQi7UM","disp":"一单元刷卡（外）235316","sup":"1","no":"1"},{"sn":"cfed020101003046343941304645363000000000000000000000000045303937303031515500000032","disp":"一单元刷卡（内）235396","sup":"1","no":"2"}]
     * dataOther : [{"sn":"e54e5f80e51c40756501","disp":"留个名字吧2","sup":"2","no":"e54e5f80e51c40756501"}]
     */

    private String Ret;
    private String MsgInfo;
    /**
     * The annotation maps the capitalized JSON key onto this lowercase field, while the getter and
     * setter follow the field name.
     */
    @SerializedName("BxnData")
    private List<BxnDataBean> bxnData;
    /**
     * dataGate and dataOther entries carry the same four keys but are separate classes. Code that
     * handles both lists has to treat them as different types.
     */
    private List<DataGateBean> dataGate;
    private List<DataOtherBean> dataOther;

    public List<BxnDataBean> getBxnData() {
        return bxnData;
    }

    public void setBxnData(List<BxnDataBean> bxnData) {
        this.bxnData = bxnData;
    }

    /**
     * Ret is a String although the sample sends a bare 0. Gson reads a JSON number into a String
     * field as its text, so a success check compares against "0", not the int 0.
     */
    public String getRet() {
        return Ret;
    }

    public void setRet(String Ret) {
        this.Ret = Ret;
    }

    public String getMsgInfo() {
        return MsgInfo;
    }

    public void setMsgInfo(String MsgInfo) {
        this.MsgInfo = MsgInfo;
    }

    public List<DataGateBean> getDataGate() {
        return dataGate;
    }

    public void setDataGate(List<DataGateBean> dataGate) {
        this.dataGate = dataGate;
    }

    public List<DataOtherBean> getDataOther() {
        return dataOther;
    }

    public void setDataOther(List<DataOtherBean> dataOther) {
        this.dataOther = dataOther;
    }

    /**
     * Both values are kept as strings. In the sample, devid is a long hex-like text that would not
     * fit in a numeric type.
     */
    public static class BxnDataBean {
        /**
         * devid : e54e5f80e51c40756501
         * devname : 留个名字吧2
         */

        private String devid;
        private String devname;

        public String getDevid() {
            return devid;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public String getDevname() {
            return devname;
        }

        public void setDevname(String devname) {
            this.devname = devname;
        }
    }

    /**
     * All four values, sup and no included, are kept as strings. In the sample, no is a small
     * counter here but a long id in DataOtherBean, so parsing it as a number would fail for those
     * entries.
     */
    public static class DataGateBean {
        /**
         * sn : SS1-FMBlWOAfPpptS+Y8JisBpwz47SCNYsE9RMdq6T8CNFe/7oUQi7UM
         * disp : 一单元刷卡（外）235316
         * sup : 1
         * no : 1
         */

        private String sn;
        private String disp;
        private String sup;
        private String no;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getDisp() {
            return disp;
        }

        public void setDisp(String disp) {
            this.disp = disp;
        }

        public String getSup() {
            return sup;
        }

        public void setSup(String sup) {
            this.sup = sup;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }
    }

    /**
     * Same four keys as DataGateBean. Here the sample's no repeats the sn value, so no cannot be
     * read as an index in this list.
     */
    public static class DataOtherBean {
        /**
         * sn : e54e5f80e51c40756501
         * disp : 留个名字吧2
         * sup : 2
         * no : e54e5f80e51c40756501
         */

        private String sn;
        private String disp;
        private String sup;
        private String no;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getDisp() {
            return disp;
        }

        public void setDisp(String disp) {
            this.disp = disp;
        }

        public String getSup() {
            return sup;
        }

        public void setSup(String sup) {
            this.sup = sup;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }
    }
}
