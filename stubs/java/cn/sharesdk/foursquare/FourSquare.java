// Stand-in for the ShareSDK share service: the FourSquare platform, known only by its name.
package cn.sharesdk.foursquare;

public class FourSquare {
	public static final String NAME = "FourSquare";
}
