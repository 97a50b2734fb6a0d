/*
 * Reply model listing user names; LeaveCheckAdapter reads only getUsername from each entry to
 * label its rows.
 */
package com.example.a11860_000.myschool.Feng.ClubStudentUnion;

import com.example.a11860_000.myschool.Feng.Students;

import java.util.List;

public class NumberFeng extends Students {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
