// Stand-in for the ShareSDK share service: the Pinterest platform, known only by its name.
package cn.sharesdk.pinterest;

public class Pinterest {
	public static final String NAME = "Pinterest";
}
