// Stand-in for the ShareSDK share service: the Line platform, known only by its name.
package cn.sharesdk.line;

public class Line {
	public static final String NAME = "Line";
}
