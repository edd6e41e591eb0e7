// Stand-in for the ShareSDK share service: the Instagram platform, known only by its name.
package cn.sharesdk.instagram;

public class Instagram {
	public static final String NAME = "Instagram";
}
