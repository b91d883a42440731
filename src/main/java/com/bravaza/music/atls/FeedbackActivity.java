/*
 * Takes a suggestion from a text box and posts it through the net layer's feedback call, off the
 * main thread through AsyncUtil. Blank input is refused with a toast before any request is made.
 * The loading dialog covers the call, and only a "90000" status closes the screen.
 */
package com.bravaza.music.atls;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bravaza.music.atls.base.BaseActivity;
import com.bravaza.music.atls.net.NetLogicInterfaceFactory;
import com.bravaza.music.atls.net.response.BaseResp;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.StringUtil;
import com.bravaza.music.atls.utils.base.AsyncUtil;
import com.hxt.lsporv.R;

/**
 * Sends the user's suggestion to the app's server.
 */
public class FeedbackActivity extends BaseActivity {

	private EditText etFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		etFeedback = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// trim makes input of only spaces count as empty.
				send(etFeedback.getText().toString().trim());
			}
		});
	}

	private void send(final String content) {
		if (StringUtil.isEmpty(content)) {
			Helper.showToast("请输入您的意见或建议");
			return;
		}
		showLoading();
		AsyncUtil.invoke(new AsyncUtil.SyncTask() {
			private BaseResp resp;

			@Override
			public void work() throws Exception {
				resp = NetLogicInterfaceFactory.getNetLogicInterface(FeedbackActivity.this).feedback(content);
			}

			@Override
			public void onTaskComplete() {
				dismissLoading();
				// The server's own message is shown when it sent one; otherwise the generic error
				// string is shown.
				if (resp.getResMsg() != null) {
					Helper.showToast(resp.getResMsg());
				} else {
					Helper.showToast(R.string.operate_error);
				}
				// Any other status leaves the typed text in place so the user can change it and
				// send again.
				if ("90000".equals(resp.getStatus())) {
					finish();
				}
			}

			@Override
			public void onError(Exception exception) {
				// Network and parse failures end here; the dialog still has to be dismissed.
				dismissLoading();
				Helper.showToast(R.string.operate_error);
			}
		});
	}
}
