/*
 * Chat screen that wires its input, help button and message list, then creates
 * ChatBotPresenterImpl with itself as the view and starts it. Every user action is forwarded to
 * the presenter. The presenter reaches back into the screen through getChatListView, getEditView,
 * getActivity and resetSession. The text field's content decides whether the send button or the
 * voice button is shown.
 */
package com.d2.tripnbuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.d2.tripnbuy.activity.contract.ChatBotPresenter;
import com.d2.tripnbuy.activity.contract.ChatBotView;
import com.d2.tripnbuy.activity.presenter.ChatBotPresenterImpl;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.widget.ChatBotContentsListView;
import com.d2.tripnbuy.widget.ChatBotListView;

public class ChatBotActivity extends BaseActivity implements ChatBotView {

  private ChatBotListView listView = null;
  private EditText editView = null;
  private Button sendButton = null;
  private ImageView voiceSendView = null;
  private ChatBotPresenter presenter = null;

  private void initInputViews() {

    editView = (EditText) findViewById(R.id.edit_view);
    sendButton = (Button) findViewById(R.id.send_view);
    voiceSendView = (ImageView) findViewById(R.id.void_send_view);

    // Disabled at first because the field starts empty; afterTextChanged keeps the button in step
    // with the text from then on.
    sendButton.setEnabled(false);
    sendButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        String message = editView.getText().toString();
        presenter.sendMessage(message);

        // Clearing the field fires afterTextChanged with empty text, which hides the send button
        // and shows the voice button again.
        editView.setText("");
      }
    });

    voiceSendView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        presenter.onVoiceButtonClick();
      }
    });

    editView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

        // Only an exact empty string counts as empty. For example, typing "a" enables and shows
        // send and hides voice; deleting it reverses that. Text made only of spaces still shows
        // the send button.
        if (s.toString().isEmpty()) {
          sendButton.setEnabled(false);
          voiceSendView.setVisibility(View.VISIBLE);
          sendButton.setVisibility(View.GONE);
        } else {
          sendButton.setEnabled(true);
          voiceSendView.setVisibility(View.GONE);
          sendButton.setVisibility(View.VISIBLE);
        }
      }
    });

    editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the Done action sends. Other IME actions return false, so the keyboard's default
        // handling still runs.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
          return false;
        }

        // This path does not check the send button state, so it sends whatever text is present,
        // including an empty string.
        final String message = editView.getText().toString();

        presenter.sendMessage(message);

        editView.setText("");

        return true;
      }
    });
  }

  private void initHelpButton() {

    final View button = findViewById(R.id.help_button);

    button.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        presenter.showHelp();
      }
    });
  }

  private void initChatList() {

    listView = (ChatBotListView) findViewById(R.id.listview);

    // Each list item menu callback passes its arguments to the matching presenter method without
    // changing them.
    listView.setOnItemMenuClickListener(new ChatBotContentsListView.OnItemMenuClickListener() {
      @Override
      public void onBusinessClick(String poiId, String latitude, String longitude,
          String category) {
        presenter.onBusinessClick(poiId, latitude, longitude, category);
      }

      @Override
      public void onLocationClick(String address, String latitude, String longitude) {
        presenter.onLocationClick(address, latitude, longitude);
      }

      @Override
      public void onDetailClick(int type, String id) {
        presenter.onDetailClick(type, id);
      }

      @Override
      public void onPhoneClick(String phone) {
        presenter.onPhoneClick(phone);
      }
    });
  }

  @Override public EditText getEditView() {
    return this.editView;
  }

  @Override
  public String getScreenName() {
    return ScreenName.ChatBotScreen.getValue();
  }

  @Override
  protected void initViews() {

    super.initViews();

    setBackButtonListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    initHelpButton();

    initChatList();

    initInputViews();
  }

  @Override
  public ChatBotListView getChatListView() {

    return this.listView;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    // Every result is passed to the presenter after the base class has handled it.
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.chat_bot_activity_layout);

    // Views are wired before the presenter exists. The listeners read the presenter field only
    // when they fire, and start runs afterwards, so it can reach the list and edit views through
    // the getters.
    initViews();

    presenter = new ChatBotPresenterImpl(this);
    presenter.start();
  }

  @Override public void resetSession() {
    // Exposed through the view interface so the presenter can reset the session through AppUtils.
    AppUtils.resetSession();
  }

  @Override
  public Activity getActivity() {
    return this;
  }
}
