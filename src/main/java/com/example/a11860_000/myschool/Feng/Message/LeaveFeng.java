/*
 * Reply model with no fields of its own; getLeave uses it to read only code and info.
 */
package com.example.a11860_000.myschool.Feng.Message;

import com.example.a11860_000.myschool.Feng.Students;

public class LeaveFeng extends Students {
}
