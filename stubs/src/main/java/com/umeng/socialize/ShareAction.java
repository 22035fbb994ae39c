/* Stand-in for Umeng share's ShareAction (a share service no registry here serves). open() shows a board of the
   display list; choosing a platform shares: onStart, then an ACTION_SEND text intent with the link aimed at the
   platform's app; if no activity resolves it, onError ("未安装微信"), else the intent is started and onResult follows. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static ShareAction last;
    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] displayList = {};
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction withMedia(UMWeb media) { this.media = media; return this; }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) { displayList = platforms; return this; }

    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public void open() {
        last = this;
        CharSequence[] labels = new CharSequence[displayList.length];
        for (int i = 0; i < labels.length; i++) labels[i] = displayList[i].label;
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(labels, (dialog, which) -> setPlatform(displayList[which]).share()).show();
    }

    public void share() {
        last = this;
        if (callback != null) callback.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName)
                .putExtra(Intent.EXTRA_SUBJECT, media.getTitle()).putExtra(Intent.EXTRA_TEXT, media.toUrl());
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            if (callback != null) callback.onError(platform, new Throwable("未安装" + platform.appName));
            return;
        }
        activity.startActivity(send);
        if (callback != null) callback.onResult(platform);
    }

    public static ShareAction getLast() { return last; }

    public SHARE_MEDIA getPlatform() { return platform; }

    public UMWeb getMedia() { return media; }
}
