// Stand-in for the ShareSDK share service: the NetEaseMicroBlog platform, known only by its name.
package cn.sharesdk.netease.microblog;

public class NetEaseMicroBlog {
	public static final String NAME = "NetEaseMicroBlog";
}
