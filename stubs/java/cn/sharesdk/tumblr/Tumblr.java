// Stand-in for the ShareSDK share service: the Tumblr platform, known only by its name.
package cn.sharesdk.tumblr;

public class Tumblr {
	public static final String NAME = "Tumblr";
}
