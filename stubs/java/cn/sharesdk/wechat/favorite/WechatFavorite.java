// Stand-in for the ShareSDK share service: the WechatFavorite platform, known only by its name.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
