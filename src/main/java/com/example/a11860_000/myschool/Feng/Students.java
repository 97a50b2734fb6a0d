package com.example.a11860_000.myschool.Feng;

/**
 * 只有 code 和 info 的返回，其它返回都在此之上加 data
 */
public class Students {
    private int code;
    private String info;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
