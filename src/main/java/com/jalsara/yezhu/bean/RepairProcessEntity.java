/*
 * Holds a repair-progress reply: a status code and message, a repair status string, a picture
 * status number, several code-named text fields and a list of dealing steps, each with contents, a
 * time string and a flag. Unlike the repair list entity it does not implement Serializable, so it
 * cannot be passed whole through Java serialization.
 */
package com.jalsara.yezhu.bean;

import java.util.List;

public class RepairProcessEntity {

    private String PYK005;
    private String PYK223;
    private String PYK225;
    private String PYK227;
    private String PYK009;
    private String PYK0091;
    /**
     * Declared apart from the other fields, but where it is declared changes nothing about how it
     * is set or read.
     */
    private String repairstatus;

    public String getRepairstatus() {
        return repairstatus;
    }

    public void setRepairstatus(String repairstatus) {
        this.repairstatus = repairstatus;
    }

    private String PYK010;
    private String PYK011;
    private String MsgInfo;
    /**
     * Ret and picstatus are ints, so a reply that omits them leaves 0, which cannot be told apart
     * from an explicit 0; string fields left unset stay null.
     */
    private int Ret;
    private int picstatus;
    /**
     * Null, not empty, when never set; callers should check before iterating.
     */
    private List<RepairDealBean> RepairDeal;

    public int getRet() {
        return Ret;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public int getPicstatus() {
        return picstatus;
    }

    public void setPicstatus(int picstatus) {
        this.picstatus = picstatus;
    }

    public String getPYK005() {
        return PYK005;
    }

    public void setPYK005(String PYK005) {
        this.PYK005 = PYK005;
    }

    public String getPYK223() {
        return PYK223;
    }

    public void setPYK223(String PYK223) {
        this.PYK223 = PYK223;
    }

    public String getPYK225() {
        return PYK225;
    }

    public void setPYK225(String PYK225) {
        this.PYK225 = PYK225;
    }

    public String getPYK227() {
        return PYK227;
    }

    public void setPYK227(String PYK227) {
        this.PYK227 = PYK227;
    }

    public String getPYK009() {
        return PYK009;
    }

    public void setPYK009(String PYK009) {
        this.PYK009 = PYK009;
    }

    public String getPYK0091() {
        return PYK0091;
    }

    public void setPYK0091(String PYK0091) {
        this.PYK0091 = PYK0091;
    }

    public String getPYK010() {
        return PYK010;
    }

    public void setPYK010(String PYK010) {
        this.PYK010 = PYK010;
    }

    public String getPYK011() {
        return PYK011;
    }

    public void setPYK011(String PYK011) {
        this.PYK011 = PYK011;
    }

    public String getMsgInfo() {
        return MsgInfo;
    }

    public void setMsgInfo(String MsgInfo) {
        this.MsgInfo = MsgInfo;
    }

    public List<RepairDealBean> getRepairDeal() {
        return RepairDeal;
    }

    public void setRepairDeal(List<RepairDealBean> RepairDeal) {
        this.RepairDeal = RepairDeal;
    }

    public static class RepairDealBean {

        private String contents;
        private String occtime;
        /**
         * Plain int with no range check; any value set is kept as is, and it reads 0 when never
         * set.
         */
        private int flag;

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getOcctime() {
            return occtime;
        }

        public void setOcctime(String occtime) {
            this.occtime = occtime;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }

}
