// Stand-in for the ShareSDK share service: the Yixin platform, known only by its name.
package cn.sharesdk.yixin.friends;

public class Yixin {
	public static final String NAME = "Yixin";
}
