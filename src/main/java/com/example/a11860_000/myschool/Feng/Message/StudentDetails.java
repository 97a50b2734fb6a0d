/*
 * Reply model for getStudentDetails. Its data is a single object with title, content, send time
 * and two int fields, mold and leave, rather than a list.
 */
package com.example.a11860_000.myschool.Feng.Message;

import com.example.a11860_000.myschool.Feng.Students;

public class StudentDetails extends Students {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String send_time;
        /**
         * mold and leave are primitives, so either reads as 0 when the reply omits it.
         */
        private int mold;
        private int leave;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSend_time() {
            return send_time;
        }

        public int getMold() {
            return mold;
        }

        public int getLeave() {
            return leave;
        }
    }
}
