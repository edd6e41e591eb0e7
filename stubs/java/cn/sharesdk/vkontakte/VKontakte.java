// Stand-in for the ShareSDK share service: the VKontakte platform, known only by its name.
package cn.sharesdk.vkontakte;

public class VKontakte {
	public static final String NAME = "VKontakte";
}
