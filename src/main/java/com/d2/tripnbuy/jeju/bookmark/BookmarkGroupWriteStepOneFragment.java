/*
 * Builds step one of the bookmark-group flow, with an editable title and contents. On creation it
 * focuses the contents field, shows the keyboard, and fills the title from the saved nickname when
 * there is one. The hosting activity calls isInputText and the getters to validate the fields and
 * read them.
 */
package com.d2.tripnbuy.jeju.bookmark;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;

public class BookmarkGroupWriteStepOneFragment extends Fragment {
    private EditText mTitleEditText = null;
    private EditText mContentsText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout containing a title and body text.
        View view =  inflater.inflate(R.layout.bookmark_group_write_step_one_fragment_layout, container, false);

        initialize(view);

        return view;
    }

    private void initialize(View view) {
        mTitleEditText = (EditText)view.findViewById(R.id.title);
        mContentsText = (EditText)view.findViewById(R.id.contents);

        // Focus goes to contents while the title field holds the nickname-based default.
        mContentsText.requestFocus();
        Util.showKeyboard(getActivity(), mContentsText);

        // 사용자 닉네임이 있는 경우 표시
        String defaultTitle = "";
        // The empty-string default means an unset nickname leaves the title blank.
        String nickName = Config.getNickName(getContext(), "");
        if(!nickName.isEmpty()) {
            defaultTitle = getString(R.string.favorites_group_add_title, nickName);
        }
        setTitle(defaultTitle);
    }

    /**
     * Both fields must contain non-whitespace text; for example, a title of "  " returns false. It
     * must be called after onCreateView, because the fields are null until then.
     */
    public boolean isInputText() {
        boolean isInputText = false;
        String title = mTitleEditText.getText().toString();
        String contents = mContentsText.getText().toString();

        if(!title.trim().isEmpty()
                && !contents.trim().isEmpty()) {
            isInputText = true;
        }

        return isInputText;
    }

    /**
     * Returns the raw text untrimmed, so surrounding spaces reach the bookmark data.
     */
    public String getTitle() {
        String title = mTitleEditText.getText().toString();
        return title;
    }

    public void setTitle(String title) {
        // Because of this null guard, a call made before the view exists does nothing instead of
        // throwing.
        if(mTitleEditText != null) {
            mTitleEditText.setText(title);
        }
    }

    public String getContents() {
        String contents = mContentsText.getText().toString();
        return contents;
    }

}
