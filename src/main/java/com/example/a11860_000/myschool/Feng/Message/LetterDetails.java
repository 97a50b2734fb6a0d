/*
 * Reply model for getFirmPartDetails: a list of entries, each holding a company name, content and
 * add time.
 */
package com.example.a11860_000.myschool.Feng.Message;

import com.example.a11860_000.myschool.Feng.Students;

import java.util.List;

public class LetterDetails extends Students {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String company_name;
        private String content;
        /**
         * A string here, unlike the long add_time of Notice, so it must be parsed before any
         * arithmetic such as conversion to milliseconds.
         */
        private String add_time;

        public String getCompany_name() {
            return company_name;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
