// Stand-in for the ShareSDK share service: the WechatMoments platform, known only by its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
