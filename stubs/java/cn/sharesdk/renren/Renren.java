// Stand-in for the ShareSDK share service: the Renren platform, known only by its name.
package cn.sharesdk.renren;

public class Renren {
	public static final String NAME = "Renren";
}
