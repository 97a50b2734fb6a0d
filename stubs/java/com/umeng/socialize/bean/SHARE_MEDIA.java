/*
 * Stand-in for the Umeng social SDK (not served by any registry): the two sign-in platforms the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN
}
