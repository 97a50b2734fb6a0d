/*
 * Retrofit service with two POST calls: one uploads a company evaluation as a prebuilt request
 * body, and the other fetches company details from form fields.
 */
package com.example.a11860_000.myschool.Interface;

import com.example.a11860_000.myschool.Feng.GianMessageFeng;
import com.example.a11860_000.myschool.Feng.Students;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StudentUnion {
    //公司互评，带图片
    @POST("api/evaluate")
    Call<Students> upLoadComments(@Body RequestBody body);

    /**
     * Each map entry is sent as one url-encoded form field.
     */
    @FormUrlEncoded
    @POST("api/company")
    Call<GianMessageFeng> getGianMessage(@FieldMap Map<String, Object> map);
}
