// Stand-in for the ShareSDK share service: the Flickr platform, known only by its name.
package cn.sharesdk.flickr;

public class Flickr {
	public static final String NAME = "Flickr";
}
