/*
 * Retrofit service for notices sent by the student union: list, detail, counts and delete, each
 * posted as url-encoded form fields built from the given map. MessageRecordFragment uses the list
 * and delete calls.
 */
package com.example.a11860_000.myschool.Interface.StudentUnions;

import com.example.a11860_000.myschool.Feng.ClubStudentUnion.MessagesDetailsFeng;
import com.example.a11860_000.myschool.Feng.ClubStudentUnion.MessagesFeng;
import com.example.a11860_000.myschool.Feng.ClubStudentUnion.NumberFeng;
import com.example.a11860_000.myschool.Feng.Students;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StudentUnionLoginIn {
    //学生会发出的通知
    @FormUrlEncoded
    @POST("api/messages")
    Call<MessagesFeng> getMessages(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/message_details")
    Call<MessagesDetailsFeng> getMessageDetails(@FieldMap Map<String, Object> map);

    //type 1请假 2查看
    @FormUrlEncoded
    @POST("api/number")
    Call<NumberFeng> getNumber(@FieldMap Map<String, Object> map);

    /**
     * Deletes one notice by its id; MessageRecordFragment reads only the reply's code and info
     * text.
     */
    @FormUrlEncoded
    @POST("api/message_delete")
    Call<Students> getDelete(@FieldMap Map<String, Object> map);
}
