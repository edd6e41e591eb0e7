// Stand-in for the ShareSDK share service: the SinaWeibo platform, known only by its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
