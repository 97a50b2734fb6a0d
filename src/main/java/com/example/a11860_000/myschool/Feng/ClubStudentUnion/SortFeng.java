/*
 * Reply model whose data is a list of SortModel rows, added to the code and info from Students.
 */
package com.example.a11860_000.myschool.Feng.ClubStudentUnion;

import com.example.a11860_000.myschool.Feng.Students;

import java.util.List;

public class SortFeng extends Students {
    private List<SortModel> data;

    public List<SortModel> getData() {
        return data;
    }
}
