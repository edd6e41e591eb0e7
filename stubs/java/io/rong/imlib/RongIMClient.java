// Stand-in for the RongCloud chat library: the types RongIM's callers use.
package io.rong.imlib;

public class RongIMClient {
	public enum ConversationType {
		PRIVATE
	}

	public interface ConnectCallback {
		void onSuccess(String userId);

		void onError(ErrorCode errorCode);

		enum ErrorCode {
			TOKEN_INCORRECT
		}
	}

	public static class UserInfo {
		public UserInfo(String userId, String name, String portraitUri) {
		}
	}
}
