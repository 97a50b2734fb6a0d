/*
 * Reply model whose data holds one school_id string, next to the code and info from Students.
 */
package com.example.a11860_000.myschool.Feng;

public class MySchoolIdFeng extends Students {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String school_id;

        public String getSchool_id() {
            return school_id;
        }
    }
}
