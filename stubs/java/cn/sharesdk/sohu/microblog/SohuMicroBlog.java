// Stand-in for the ShareSDK share service: the SohuMicroBlog platform, known only by its name.
package cn.sharesdk.sohu.microblog;

public class SohuMicroBlog {
	public static final String NAME = "SohuMicroBlog";
}
