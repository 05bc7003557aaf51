// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMOptions: the settings
// handed to EMClient.init. The stand-in has no push channel; it only keeps the values.
package com.hyphenate.chat;

public class EMOptions {
    private String mipushAppId;
    private String mipushAppKey;
    private String huaweiPushAppId;

    public void setMipushConfig(String appId, String appKey) {
        mipushAppId = appId;
        mipushAppKey = appKey;
    }

    public void setHuaweiPushAppId(String appId) {
        huaweiPushAppId = appId;
    }
}
