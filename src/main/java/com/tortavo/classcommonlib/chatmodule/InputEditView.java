/*
 * Builds its layout in code: a horizontally scrolling row filled by initEmojData, above a row with
 * a single-line EditText and a send button. The send button and the keyboard's send action both
 * run send(), which trims the text and reports either the text or an error code to the
 * OnSendMsgListener. send() leaves the field as it is; regainView clears it. showKeyboard and
 * hideKeyboard go through the InputMethodManager of the view's context.
 */
package com.tortavo.classcommonlib.chatmodule;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Chat input: a row of emoji to insert, the text field and the send button. The text goes to
 * OnSendMsgListener.sendMessage, or sendError when it is empty or too long.
 */
public class InputEditView extends LinearLayout {

    public static final int ERROR_EMPTY = 1;
    public static final int ERROR_TOO_LONG = 2;
    /**
     * Checked against the trimmed text in UTF-16 units, so an emoji outside the basic plane counts
     * as two.
     */
    public static final int MAX_LENGTH = 100;

    /**
     * Holds the emoji TextViews; emptied and refilled on every initEmojData call.
     */
    private final LinearLayout emojRow;
    private final EditText editText;
    /**
     * May stay null, in which case send does nothing.
     */
    private OnSendMsgListener onSendMsgListener;

    public InputEditView(Context context) {
        this(context, null);
    }

    public InputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        HorizontalScrollView emojScroll = new HorizontalScrollView(context);
        emojRow = new LinearLayout(context);
        emojScroll.addView(emojRow);
        addView(emojScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("说点什么...");
        // Makes the keyboard show a send key, handled by the listener just below.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    // Returning true consumes the action so the keyboard's default handling does
                    // not also run.
                    return true;
                }
                return false;
            }
        });
        // Zero width with weight 1 lets the field take all the space left beside the button.
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputRow.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSendMsgListener(OnSendMsgListener onSendMsgListener) {
        this.onSendMsgListener = onSendMsgListener;
    }

    /**
     * Each string holds emoji separated by blanks; a tap inserts the emoji at the cursor.
     */
    public void initEmojData(Context context, String[] emojes) {
        emojRow.removeAllViews();
        for (String group : emojes) {
            // Trimming, then splitting on runs of blanks, ignores extra spaces; e.g. " 😀  😂 "
            // gives two buttons.
            for (final String face : group.trim().split("\\s+")) {
                // An empty or all-blank group splits into one empty string, which is skipped here.
                if (face.isEmpty()) {
                    continue;
                }
                TextView item = new TextView(context);
                item.setText(face);
                item.setTextSize(22);
                item.setPadding(12, 6, 12, 6);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getSelectionStart is -1 when the field has no cursor, so Math.max falls
                        // back to inserting at the start.
                        editText.getText().insert(Math.max(0, editText.getSelectionStart()), face);
                    }
                });
                emojRow.addView(item);
            }
        }
    }

    /**
     * Checks the trimmed text: blank input reports ERROR_EMPTY, and 101 characters report
     * ERROR_TOO_LONG while 100 are sent.
     */
    private void send() {
        if (onSendMsgListener == null) {
            return;
        }
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            onSendMsgListener.sendError(ERROR_EMPTY);
        } else if (text.length() > MAX_LENGTH) {
            onSendMsgListener.sendError(ERROR_TOO_LONG);
        } else {
            onSendMsgListener.sendMessage(text);
        }
    }

    /**
     * Clears the text and closes the keyboard.
     */
    public void regainView() {
        editText.setText("");
        hideKeyboard();
    }

    public void showKeyboard() {
        editText.requestFocus();
        // Focus is taken first because the input method serves the focused view; SHOW_IMPLICIT is
        // a request the system may decline.
        imm().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        imm().hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
