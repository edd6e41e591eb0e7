// Stand-in for the ShareSDK share service: the Email platform, known only by its name.
package cn.sharesdk.system.email;

public class Email {
	public static final String NAME = "Email";
}
