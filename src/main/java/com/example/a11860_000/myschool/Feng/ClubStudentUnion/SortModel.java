/*
 * Row of a school or department list. Its only mutable field is selects, changed through
 * setSelects, so a screen can mark rows locally without touching the other fields.
 */
package com.example.a11860_000.myschool.Feng.ClubStudentUnion;

/**
 * 学校或部门列表的一行，selects 为 1 时表示已选中
 */
public class SortModel {
    private String id;
    private String name;
    private String tu;
    private String club_id;
    /**
     * An int, so a row whose selects is never set reads as 0, which is not the selected value 1.
     */
    private int selects;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTu() {
        return tu;
    }

    public String getClub_id() {
        return club_id;
    }

    public int getSelects() {
        return selects;
    }

    public void setSelects(int selects) {
        this.selects = selects;
    }
}
