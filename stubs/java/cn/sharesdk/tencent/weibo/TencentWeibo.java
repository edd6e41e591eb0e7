// Stand-in for the ShareSDK share service: the TencentWeibo platform, known only by its name.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
