/*
 * Retrofit interface for account calls. Each is a form-encoded POST whose map entries become form
 * fields. The two register calls return LoginIsQQ, while getPerfecting returns only code and info.
 */
package com.example.a11860_000.myschool.Interface;

import com.example.a11860_000.myschool.Feng.Students;
import com.example.a11860_000.myschool.Feng.qqwx.LoginIsQQ;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Login {
    @FormUrlEncoded
    @POST("api/qq_register")
    Call<LoginIsQQ> getQQRegister(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/wx_register")
    Call<LoginIsQQ> getWXRegister(@FieldMap Map<String, Object> map);

    //完善资料
    @FormUrlEncoded
    @POST("api/perfecting")
    Call<Students> getPerfecting(@FieldMap Map<String, Object> map);
}
