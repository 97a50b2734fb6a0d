/*
 * Reply model for getUnderway: a list of part-time job entries that UnderwayFragment hands to its
 * adapter. address, company_logo and end are typed Object, so Gson fills each with whatever JSON
 * type arrives, for example a String, a Double for a number, a map or null, and readers must check
 * the type before casting.
 */
package com.example.a11860_000.myschool.Feng;

import java.util.List;

public class PartTimeJob extends Students {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int company_id;
        private Object address;
        private String title;
        private String content;
        private String wage;
        private Object company_logo;
        private Object end;
        /**
         * Boxed Long, so it is null rather than 0 when the reply leaves it out, and unboxing it
         * without a check throws NullPointerException.
         */
        private Long add_time;

        public int getId() {
            return id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public Object getAddress() {
            return address;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getWage() {
            return wage;
        }

        public Object getCompany_logo() {
            return company_logo;
        }

        public Object getEnd() {
            return end;
        }

        public Long getAdd_time() {
            return add_time;
        }
    }
}
