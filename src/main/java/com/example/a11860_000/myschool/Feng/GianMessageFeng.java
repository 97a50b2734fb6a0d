/*
 * Reply model whose data is a single object holding a company name and a logo string, rather than
 * a list.
 */
package com.example.a11860_000.myschool.Feng;

public class GianMessageFeng extends Students {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String company_name;
        private String company_logo;

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_logo() {
            return company_logo;
        }
    }
}
