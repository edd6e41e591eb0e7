// Stand-in for the ShareSDK share service: the LinkedIn platform, known only by its name.
package cn.sharesdk.linkedin;

public class LinkedIn {
	public static final String NAME = "LinkedIn";
}
