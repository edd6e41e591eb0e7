// Stand-in for the ShareSDK share service: the QZone platform, known only by its name.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
