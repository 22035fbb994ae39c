/* Stand-in for Umeng share's SHARE_MEDIA: the share platforms, each with its board label and the app that shares. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

    public final String label;
    public final String appName = "微信";
    public final String packageName = "com.tencent.mm";

    SHARE_MEDIA(String label) { this.label = label; }
}
