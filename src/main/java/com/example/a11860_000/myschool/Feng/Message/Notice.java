/*
 * Reply model for getNotice and getStudentMessage, filled from JSON by field name. MessageAdapter
 * reads each entry's id, title, content and add_time.
 */
package com.example.a11860_000.myschool.Feng.Message;

import com.example.a11860_000.myschool.Feng.Students;

import java.util.List;

public class Notice extends Students {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        /**
         * Seconds since the epoch; MessageAdapter multiplies it by 1000 before formatting.
         */
        private long add_time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getAdd_time() {
            return add_time;
        }
    }
}
