// Stand-in for the ShareSDK share service: the KaiXin platform, known only by its name.
package cn.sharesdk.kaixin;

public class KaiXin {
	public static final String NAME = "KaiXin";
}
