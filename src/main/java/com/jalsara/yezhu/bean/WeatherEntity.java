package com.jalsara.yezhu.bean;

import java.util.List;

/**
 * HeWeather s6 "weather/now" reply. Only the status and the current temperature are kept.
 * {"HeWeather6":[{"status":"ok","now":{"tmp":"26"}}]}
 */
public class WeatherEntity {

    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public void setHeWeather6(List<HeWeather6Bean> HeWeather6) {
        this.HeWeather6 = HeWeather6;
    }

    public static class HeWeather6Bean {

        /**
         * "ok" on success, otherwise an error word such as "invalid key".
         */
        private String status;
        private NowBean now;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public NowBean getNow() {
            return now;
        }

        public void setNow(NowBean now) {
            this.now = now;
        }

        public static class NowBean {

            /**
             * Temperature in degrees Celsius, sent as text.
             */
            private String tmp;

            public String getTmp() {
                return tmp;
            }

            public void setTmp(String tmp) {
                this.tmp = tmp;
            }
        }
    }
}
