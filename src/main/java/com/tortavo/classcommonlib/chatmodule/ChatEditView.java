/*
 * Chat input bar that turns user actions into ChatEditListener calls: the IME send action, emoji
 * and edit clicks, and a look toggle that flips isOnlyLookTea. Two independent switches govern
 * input. setInputState changes the field's look and whether a send action sends or shows a toast.
 * setEnable enables or disables the field and swaps in a mute notice. showLookBtn and hidenLookBtn
 * swap the look and emoji buttons and report a focus state to OnChatEditFouce. Keyboard control
 * needs an Activity, taken from the context or given through setActivity.
 */
package com.tortavo.classcommonlib.chatmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavo.classcommonlib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ChatEditView extends RelativeLayout {
    private EditText editChat;
    private Button btnSend;
    private ImageView chatEmoj;
    private ImageView lookIv;
    private ChatEditListener chatEditListener;
    private InputMethodManager inputManager;
    private Context context;
    /**
     * Outside setInputState, this is read only by the IME send action; sendMsg itself does not
     * consult it.
     */
    private boolean isCanSendMsg = true;
    private boolean chatEnable = true;//是否允许发言
    private Activity activity;
    private boolean isOnlyLookTea = false;
    private boolean isShowLookBtn = true;
    private OnChatEditFouce onChatEditFouce;

    public void setOnChatEditFouce(OnChatEditFouce onChatEditFouce) {
        this.onChatEditFouce = onChatEditFouce;
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isCanClickLook = true;
    public interface ChatEditListener {
        void onSendClick(String content);

        void onLookSwitch(boolean isOnlyLook);

        void onEditClick(View view);

        void onEmojClick(View view);
    }

    public interface OnChatEditFouce {
        void onFouce(boolean isFouce);
    }



    public ChatEditView(Context context) {
        super(context);
        init(context);
    }

    public ChatEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void init(Context context) {
        this.context = context;
        // If the context is not an Activity, setActivity must be called before hideKeyboard, which
        // reads the activity's window directly; showKeyboard just skips the keyboard step.
        if(context instanceof  Activity){
            activity = (Activity) context;
        }
        LayoutInflater.from(context).inflate(R.layout.layout_editview,this);
        editChat = (EditText) findViewById(R.id.editChat);
        chatEmoj = (ImageView) findViewById(R.id.chatEmoj);
        lookIv = (ImageView) findViewById(R.id.look_iv);
        initListener();
        // Initial state: the look button is selected because isOnlyLookTea starts false, the look
        // button is shown and the emoji button is hidden.
        updateLook();
        updateLookBtn();
    }
    private  long lastClickTime = 0;
    private void initListener() {
        lookIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                // Two-second debounce measured from the last accepted click: if one is accepted at
                // 10000 ms, a click at 11500 ms is ignored (1500 is not over 2000) and one at
                // 12001 ms toggles. lastClickTime starts at 0, which lets the first click through.
                if(time - lastClickTime > 2*1000){
                    isOnlyLookTea = !isOnlyLookTea;
                    if(chatEditListener != null){
                        chatEditListener.onLookSwitch(isOnlyLookTea);
                    }
                    updateLook();
                    lastClickTime = time;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        chatEmoj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // While chat is disabled the click is still tracked but not forwarded.
                if(!chatEnable){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if(chatEditListener != null){
                    chatEditListener.onEmojClick(chatEmoj);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        editChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!chatEnable){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if(chatEditListener != null){
                    chatEditListener.onEditClick(editChat);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        editChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEND is acted on, but returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if(isCanSendMsg){
                        sendMsg();
                    }else {
                        Toast.makeText(context, R.string.closeEdit,Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }
    public void sendMsg(){
        if(chatEditListener != null){
            // Passes the trimmed text, possibly empty, without clearing the field; the listener
            // decides what to do with it.
            chatEditListener.onSendClick(editChat.getText().toString().trim());
        }
    }

    /**
     * Changes focusability, cursor, selectability, hint and background together; it does not
     * enable or disable the view, which is left to setEnable.
     */
    public void setInputState(boolean isCanSend) {
        isCanSendMsg = isCanSend;
        if(isCanSendMsg){
            editChat.setFocusable(true);
            editChat.setCursorVisible(true);
            editChat.setTextIsSelectable(true);

            editChat.setHint(R.string.hintMsg);
            editChat.setBackgroundResource(R.drawable.background_edit_back_white);
        }else {
            editChat.setFocusable(false);
            editChat.setCursorVisible(false);
            editChat.setTextIsSelectable(false);
            editChat.setBackgroundResource(R.drawable.background_edit_back_gray);
            editChat.setHint(R.string.closeEdit);
        }

    }

    /**
     * Makes the field focusable and requests focus even when setInputState has turned focus off,
     * then forces the keyboard through the static helper when an Activity is known.
     */
    public void showKeyboard(){
        editChat.setFocusable(true);
        editChat.setFocusableInTouchMode(true);
        editChat.requestFocus();
        if(inputManager == null){
            inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if(activity == null){
            return;
        }
        showSoftKeyboard(activity,editChat);
    }

    public EditText getEditChat() {
        return editChat;
    }

    public ImageView getChatEmojView(){
        return  chatEmoj;
    }

    public  void  hideKeyboard(){
        if(inputManager == null){
            inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Compares the window's whole softInputMode value with SOFT_INPUT_STATE_HIDDEN and hides
        // the keyboard for any other value.
        if(activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            hideSoftKeyboard(activity,editChat);
        }

    }

    public static void showSoftKeyboard(Activity activity, View editText) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the system to keep the keyboard open until it is explicitly hidden.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }



    public static void hideSoftKeyboard(Activity activity, View editText) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setChatEditListener(ChatEditListener chatEditListener) {
        this.chatEditListener = chatEditListener;
    }

    /**
     * Enabling clears the field, which also removes the mute notice; disabling drops focus and
     * puts the notice in the field before the view is disabled.
     */
    public void setEnable(boolean isEnable){
        if(isEnable){
            editChat.setText("");
            chatEnable=true;
        }else {
            chatEnable=false;
            editChat.clearFocus();
            editChat.setText("您已被禁言");
        }
        editChat.setEnabled(chatEnable);
    }

    private void updateLook(){
        // Selected means isOnlyLookTea is off.
        lookIv.setSelected(!isOnlyLookTea);
    }

    public void showLookBtn(){
        isShowLookBtn = true;
        updateLookBtn();
        // Showing the look button reports false to the focus listener; hidenLookBtn reports true.
        if(onChatEditFouce != null){
            onChatEditFouce.onFouce(false);
        }
    }
    public void hidenLookBtn(){
        isShowLookBtn = false;
        updateLookBtn();
        if(onChatEditFouce != null){
            onChatEditFouce.onFouce(true);
        }
    }

    private void updateLookBtn(){
        if(lookIv == null){
            return;
        }
        if(isShowLookBtn){
            lookIv.setVisibility(VISIBLE);
            chatEmoj.setVisibility(GONE);
        }else {
            lookIv.setVisibility(GONE);
            chatEmoj.setVisibility(VISIBLE);
        }
    }

    public boolean isShowKeyboard(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only if it hid a visible keyboard, so a true result
        // means the keyboard was showing; it is then requested again with flags 0.
        if (imm.hideSoftInputFromWindow(editChat.getWindowToken(), 0))
        {
            imm.showSoftInput(editChat, 0);
            return  true;
        }
       return false;
    }
}
