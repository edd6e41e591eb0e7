// Stand-in for the Baidu speech SDK's recognition service: a RecognitionService that does nothing itself;
// under Robolectric the SpeechRecognizer bound to it delivers the results.
package com.baidu.speech;

import android.content.Intent;
import android.speech.RecognitionService;

public class VoiceRecognitionService extends RecognitionService {
	@Override
	protected void onStartListening(Intent recognizerIntent, Callback listener) {
	}

	@Override
	protected void onCancel(Callback listener) {
	}

	@Override
	protected void onStopListening(Callback listener) {
	}
}
