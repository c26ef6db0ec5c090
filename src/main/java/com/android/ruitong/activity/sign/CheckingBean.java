/*
 * Plain data holder for a response made of a status, a message and a list of entries, where each
 * entry pairs a date string with a type string. Every field is set and read only through its
 * getter and setter, with no checks.
 */
package com.android.ruitong.activity.sign;

import java.util.List;

public class CheckingBean {

    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the data list. Both fields stay strings exactly as they were set.
     */
    public static class DataBean {

        private String date;
        private String type;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
