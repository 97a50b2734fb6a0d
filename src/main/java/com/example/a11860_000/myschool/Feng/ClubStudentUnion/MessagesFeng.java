/*
 * Reply model holding a list of message entries, each with id, title, content and send time, all
 * kept as strings so callers parse any number or time themselves.
 */
package com.example.a11860_000.myschool.Feng.ClubStudentUnion;

import com.example.a11860_000.myschool.Feng.Students;

import java.util.List;

public class MessagesFeng extends Students {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One message; send_time is a string here, unlike the long add_time of Notice.DataBean.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String content;
        private String send_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSend_time() {
            return send_time;
        }
    }
}
