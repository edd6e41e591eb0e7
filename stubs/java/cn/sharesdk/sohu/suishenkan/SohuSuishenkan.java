// Stand-in for the ShareSDK share service: the SohuSuishenkan platform, known only by its name.
package cn.sharesdk.sohu.suishenkan;

public class SohuSuishenkan {
	public static final String NAME = "SohuSuishenkan";
}
