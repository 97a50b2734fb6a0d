/*
 * JSON reply model that adds four string fields, read through getters only, to the code and info
 * inherited from Students.
 */
package com.example.a11860_000.myschool.Feng.ClubStudentUnion;

import com.example.a11860_000.myschool.Feng.Students;

/**
 * 通知详情：user 发送人，school_id 标题，username 内容，head_pic 发送时间（秒）
 */
public class MessagesDetailsFeng extends Students {
    private String user;
    private String school_id;
    private String username;
    private String head_pic;

    public String getUser() {
        return user;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getUsername() {
        return username;
    }

    public String getHead_pic() {
        return head_pic;
    }
}
