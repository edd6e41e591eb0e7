// Stand-in for the ShareSDK share service: the YouDao platform, known only by its name.
package cn.sharesdk.youdao;

public class YouDao {
	public static final String NAME = "YouDao";
}
