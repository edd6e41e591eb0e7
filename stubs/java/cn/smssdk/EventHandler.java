// Stand-in for the SMSSDK verification-SMS service: receives the outcome of each SMSSDK call.
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
