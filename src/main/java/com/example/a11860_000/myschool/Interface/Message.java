/*
 * Retrofit interface for message calls, each a form-encoded POST built from a map of field names
 * to values. Retrofit writes each value with toString and throws when the map holds a null key or
 * value.
 */
package com.example.a11860_000.myschool.Interface;

import com.example.a11860_000.myschool.Feng.Message.LeaveFeng;
import com.example.a11860_000.myschool.Feng.Message.LetterDetails;
import com.example.a11860_000.myschool.Feng.Message.Notice;
import com.example.a11860_000.myschool.Feng.Message.StudentDetails;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Message {
    //公告列表，带id时取更早的一页
    @FormUrlEncoded
    @POST("api/notice")
    Call<Notice> getNotice(@FieldMap Map<String, Object> map);

    //学生收到的通知
    @FormUrlEncoded
    @POST("api/student_inform")
    Call<Notice> getStudentMessage(@FieldMap Map<String, Object> map);

    /**
     * Returns a single StudentDetails object rather than a list.
     */
    @FormUrlEncoded
    @POST("api/student_details")
    Call<StudentDetails> getStudentDetails(@FieldMap Map<String, Object> map);

    /**
     * LeaveFeng adds nothing to code and info, so only the outcome of the request can be read.
     */
    @FormUrlEncoded
    @POST("api/leave")
    Call<LeaveFeng> getLeave(@FieldMap Map<String, Object> map);

    /**
     * Returns a list of LetterDetails entries, each with a company name, content and add time.
     */
    @FormUrlEncoded
    @POST("api/part_details")
    Call<LetterDetails> getFirmPartDetails(@FieldMap Map<String, Object> map);
}
