// Stand-in for the ShareSDK share service: the Facebook platform, known only by its name.
package cn.sharesdk.facebook;

public class Facebook {
	public static final String NAME = "Facebook";
}
