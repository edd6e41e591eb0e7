// Stand-in for the ShareSDK share service: the YixinMoments platform, known only by its name.
package cn.sharesdk.yixin.moments;

public class YixinMoments {
	public static final String NAME = "YixinMoments";
}
