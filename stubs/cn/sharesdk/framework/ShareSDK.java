// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: no share server is reached. It hands
// out one Platform per name while started (initSDK/stopSDK are paired by the screens).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    static Context context;
    private static int started;
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized void initSDK(Context c) {
        context = c.getApplicationContext();
        started++;
    }

    public static synchronized void stopSDK(Context c) {
        if (started > 0 && --started == 0) {
            platforms.clear();
        }
    }

    /** The platform of that NAME, or null for a name ShareSDK does not know. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (ShortMessage.NAME.equals(name)) {
                platform = new ShortMessage();
            } else if (Email.NAME.equals(name)) {
                platform = new Email();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
