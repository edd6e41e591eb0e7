// Stand-in for the ShareSDK share service: the Evernote platform, known only by its name.
package cn.sharesdk.evernote;

public class Evernote {
	public static final String NAME = "Evernote";
}
