/*
 * Reply model for getQQRegister and getWXRegister. Next to the code and info from Students it
 * carries two sibling objects: data with the user's id, name and head picture, and single with one
 * string.
 */
package com.example.a11860_000.myschool.Feng.qqwx;

import com.example.a11860_000.myschool.Feng.Students;

public class LoginIsQQ extends Students {
    private DataBean data;
    private SingleBean single;

    public DataBean getData() {
        return data;
    }

    public SingleBean getSingle() {
        return single;
    }

    public static class DataBean {
        private String user_id;
        private String username;
        private String head_pic;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getHead_pic() {
            return head_pic;
        }
    }

    /**
     * Wraps one string under the JSON key single, read as getSingle().getSingle().
     */
    public static class SingleBean {
        private String single;

        public String getSingle() {
            return single;
        }
    }
}
