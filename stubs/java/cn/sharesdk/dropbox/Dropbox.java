// Stand-in for the ShareSDK share service: the Dropbox platform, known only by its name.
package cn.sharesdk.dropbox;

public class Dropbox {
	public static final String NAME = "Dropbox";
}
