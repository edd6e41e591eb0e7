// Stand-in for the ShareSDK share service: the Douban platform, known only by its name.
package cn.sharesdk.douban;

public class Douban {
	public static final String NAME = "Douban";
}
