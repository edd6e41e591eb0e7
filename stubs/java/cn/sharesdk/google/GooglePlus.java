// Stand-in for the ShareSDK share service: the GooglePlus platform, known only by its name.
package cn.sharesdk.google;

public class GooglePlus {
	public static final String NAME = "GooglePlus";
}
