package com.jalsara.yezhu.bean;

import java.util.List;

/**
 * Convenience-service list (queryServiceList). The P-coded names are those of ServiceDetailEntity,
 * which shows the same services in full.
 * {"data":[{"PSP001":"3","PSP002":"家电维修","PSP0111":"维修","PSP007":"北门商铺12号","business_picture":"http://img.example/service/3.jpg"}]}
 */
public class ServiceListEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * PSP001 is the service id, PSP002 its name, PSP0111 its category and PSP007 where it is.
     * business_picture is the full picture URL, also handed to the detail screen.
     */
    public static class DataBean {

        private String PSP001;
        private String PSP002;
        private String PSP0111;
        private String PSP007;
        private String business_picture;

        public String getPSP001() {
            return PSP001;
        }

        public void setPSP001(String PSP001) {
            this.PSP001 = PSP001;
        }

        public String getPSP002() {
            return PSP002;
        }

        public void setPSP002(String PSP002) {
            this.PSP002 = PSP002;
        }

        public String getPSP0111() {
            return PSP0111;
        }

        public void setPSP0111(String PSP0111) {
            this.PSP0111 = PSP0111;
        }

        public String getPSP007() {
            return PSP007;
        }

        public void setPSP007(String PSP007) {
            this.PSP007 = PSP007;
        }

        public String getBusiness_picture() {
            return business_picture;
        }

        public void setBusiness_picture(String business_picture) {
            this.business_picture = business_picture;
        }
    }
}
