// Stand-in for the RongCloud chat kit: connect succeeds for a non-empty token (the token serves as the user id)
// and fails otherwise; startConversation opens nothing and records the conversation in lastConversation.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();
	/** The conversation last started, for tests to read. */
	public static volatile Conversation lastConversation;

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		if (TextUtils.isEmpty(token)) {
			callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
		} else {
			callback.onSuccess(token);
		}
	}

	public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean isCacheUserInfo) {
	}

	public void startConversation(Context context, RongIMClient.ConversationType type, String targetId, String title) {
		lastConversation = new Conversation(type, targetId, title);
	}

	public interface GetUserInfoProvider {
		RongIMClient.UserInfo getUserInfo(String userId);
	}

	public static class Conversation {
		public final RongIMClient.ConversationType type;
		public final String targetId;
		public final String title;

		Conversation(RongIMClient.ConversationType type, String targetId, String title) {
			this.type = type;
			this.targetId = targetId;
			this.title = title;
		}
	}
}
