// Stand-in for the ShareSDK share service: the Mingdao platform, known only by its name.
package cn.sharesdk.mingdao;

public class Mingdao {
	public static final String NAME = "Mingdao";
}
