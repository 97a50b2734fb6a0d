/*
 * Department list with mType set to 2, so its branch requests ask for clubs instead of the student
 * union.
 */
package com.example.a11860_000.myschool.StudentUnion.club;

import com.example.a11860_000.myschool.StudentUnion.student.StudentFragment;

/**
 * 所选学校社团的部门
 */
public class ClubFragment extends StudentFragment {

    public ClubFragment() {
        mType = "2";
    }
}
