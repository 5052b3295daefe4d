/*
 * Inflates the notification layout and fills its text view from the "key-string" fragment
 * argument. The text is set only when a non-empty value exists, so the layout's own text stays
 * otherwise.
 */
package com.cyvalia.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.widget.emoji.EmojiconTextView;

public class MsgContentFragment extends BaseFragment {
	@Override
	protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.msg_content_activity,null);
	}

	@Override
	protected void initView(View view) {
		// Nothing is bound when no view was produced, so a null layout is tolerated.
		if(view!=null){
			setCstLoadViewVisible(false,false,false);
			EmojiconTextView textView =(EmojiconTextView)view.findViewById(R.id.msg_content_text);
			// The arguments may be absent when the fragment is created without a bundle, so
			// `content` then stays null and the text is left unchanged.
			Bundle args = getArguments();
			String content = null;
			if (args != null) {
				content = args.getString("key-string");
			}
			if(textView!=null&& !TextUtils.isEmpty(content)){
				// Four leading spaces are prepended to indent the first line, e.g. "abc" becomes "
				// abc".
				textView.setText("    "+content);
			}
		}
	}

}
