// Stand-in for the ShareSDK share service: the Twitter platform, known only by its name.
package cn.sharesdk.twitter;

public class Twitter {
	public static final String NAME = "Twitter";
}
