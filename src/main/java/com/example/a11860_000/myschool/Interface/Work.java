/*
 * Retrofit service for school, department, enrolment, report and part-time-job calls, each posting
 * url-encoded form fields from the given map. StudentFragment and ClubFragmentActivity use
 * getSchool and getBranch.
 */
package com.example.a11860_000.myschool.Interface;

import com.example.a11860_000.myschool.Feng.ClubStudentUnion.SortFeng;
import com.example.a11860_000.myschool.Feng.MySchoolIdFeng;
import com.example.a11860_000.myschool.Feng.PartTimeJob;
import com.example.a11860_000.myschool.Feng.StudentPartFengTwo;
import com.example.a11860_000.myschool.Feng.Students;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The school list and the department list share SortFeng, so their rows are read through the same
 * SortModel.
 */
public interface Work {
    @FormUrlEncoded
    @POST("api/report")
    Call<Students> getReport(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/branch_details")
    Call<StudentPartFengTwo> getStudentPart(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/my_school")
    Call<MySchoolIdFeng> getMySchoolId(@FieldMap Map<String, Object> map);

    //学校列表
    @FormUrlEncoded
    @POST("api/school")
    Call<SortFeng> getSchool(@FieldMap Map<String, Object> map);

    //部门列表 type 1学生会 2社团
    @FormUrlEncoded
    @POST("api/branch")
    Call<SortFeng> getBranch(@FieldMap Map<String, Object> map);

    /**
     * Like getReport, this answers with the Students type, which this code reads only for its code
     * and info text.
     */
    @FormUrlEncoded
    @POST("api/enrol")
    Call<Students> getEnrol(@FieldMap Map<String, Object> map);

    //进行中的兼职
    @FormUrlEncoded
    @POST("api/underway")
    Call<PartTimeJob> getUnderway(@FieldMap Map<String, Object> map);
}
