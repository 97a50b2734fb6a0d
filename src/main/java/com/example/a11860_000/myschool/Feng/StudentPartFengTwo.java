/*
 * Reply model whose data is one object with a name, an introduction, a thumbnail and three times
 * kept as strings.
 */
package com.example.a11860_000.myschool.Feng;

public class StudentPartFengTwo extends Students {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String introduce;
        private String thumb;
        private String add_time;
        private String start_time;
        private String end_time;
        /**
         * Typed Object, so Gson stores a JSON number as Double, a boolean as Boolean and a string
         * as String; a sent 1 arrives as 1.0.
         */
        private Object is_pass;

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getThumb() {
            return thumb;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public Object getIs_pass() {
            return is_pass;
        }
    }
}
