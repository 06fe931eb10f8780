/*
 * Six-box SMS code input that collects characters through one EditText and shows them in six
 * TextViews. The codes list is the single store: each edit is moved from the EditText into the
 * list and the field is cleared, and a delete key removes the last entry. After each change the
 * boxes are redrawn and the callback is told whether all six are present. getPhoneCode joins the
 * list, and showKeyboard opens the soft keyboard on the input field.
 */
package com.talvivel.ruidaschool.login.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.login.view.MessageCodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信验证码输入控件
 */

public class SmsVerificationPhoneCode extends RelativeLayout {
    /**
     * Six display boxes, filled in order from codes by refreshCodeViews.
     */
    private TextView tvCodeOne;//验证码
    private TextView tvCodeTwo;//验证码
    private TextView tvCodeThree;//验证码
    private TextView tvCodeFour;//验证码
    private TextView tvCodeFive;//验证码
    private TextView tvCodeSix;//验证码
    private EditText etCode;
    /**
     * Holds at most six single-character strings in entry order; both add paths check the size
     * before adding.
     */
    private List<String> codes = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    /**
     * Optional; when null, completion changes are not reported.
     */
    private MessageCodeView callback;
    private Context context;
    private int inputCount;

    public SmsVerificationPhoneCode(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SmsVerificationPhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this as root, so the layout's views become children of this RelativeLayout
        // and bindViews finds them there.
        View layout = inflater.inflate(R.layout.message_code_login_layout, this);
        bindViews(layout);
        addListeners();

    }

    private void bindViews(View layout) {
        tvCodeOne = layout.findViewById(R.id.tv_code_one);
        tvCodeTwo = layout.findViewById(R.id.tv_code_two);
        tvCodeThree = layout.findViewById(R.id.tv_code_three);
        tvCodeFour = layout.findViewById(R.id.tv_code_four);
        tvCodeFive = layout.findViewById(R.id.tv_code_five);
        tvCodeSix = layout.findViewById(R.id.tv_code_six);
        etCode = layout.findViewById(R.id.et_code);
    }

    private void addListeners() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                inputCount += i2;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field makes this method run again with an empty editable, which the
                // length check skips; the outer call goes on with the editable it was handed.
                if (editable != null && editable.length() > 0) {
                    etCode.setText("");
                    // Once six are held, new input is cleared from the field and discarded.
                    if (codes.size() < 6) {
                        String content = editable.toString();
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        // A paste adds characters one by one until six are held; for example, with
                        // two codes held, pasting 12345678 adds 1, 2, 3 and 4 and drops 5 to 8.
                        if (content.length() > 1) {//一次性粘贴过去
                            for (int i = 0; i < content.length(); i++) {
                                char temp = content.charAt(i);
                                if (codes.size() < 6) {
                                    codes.add(String.valueOf(temp));
                                } else {
                                    break;
                                }
                            }
                        } else {//一个一个输入

                            codes.add(editable.toString());
                        }
                        refreshCodeViews();
                        getEtLength();
                    }
                }
            }
        });

        etCode.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press removes one entry; true consumes the
                // key, and with an empty list false lets the EditText handle it.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //监听到按键直接删除
                    if (codes.size() > 0) {
                        inputCount--;
                        codes.remove(codes.size() - 1);
                        refreshCodeViews();
                        getEtLength();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void getEtLength() {
        // Reports true only when six entries are held and false after any other add or delete, for
        // example after deleting the sixth.
        if (codes.size() == 6) {
            if (callback != null) {
                callback.onCodeInputChanged(true);
            }
        } else {
            if (callback != null) {
                callback.onCodeInputChanged(false);
            }
        }
    }

    /**
     * 刷新验证码显示
     */
    private void refreshCodeViews() {
        String one = "";
        String two = "";
        String three = "";
        String four = "";
        String five = "";
        String six = "";

        // Boxes past the list size stay empty, so deleting clears the last box; for example, with
        // three codes, boxes four to six show empty text.
        if (codes.size() >= 1) {
            one = codes.get(0);
        }
        if (codes.size() >= 2) {
            two = codes.get(1);
        }
        if (codes.size() >= 3) {
            three = codes.get(2);
        }
        if (codes.size() >= 4) {
            four = codes.get(3);
        }
        if (codes.size() >= 5) {
            five = codes.get(4);
        }
        if (codes.size() >= 6) {
            six = codes.get(5);
        }
        tvCodeOne.setText(one);
        tvCodeTwo.setText(two);
        tvCodeThree.setText(three);
        tvCodeFour.setText(four);
        tvCodeFive.setText(five);
        tvCodeSix.setText(six);
    }

    public void showKeyboard() {
        if (inputMethodManager != null && etCode != null) {
            // Posted on the input field with a 200 ms delay rather than shown at once, with no
            // flags.
            etCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(etCode, 0);
                }
            }, 200);
        }
    }

    /**
     * 获取验证码
     */
    public String getPhoneCode() {
        // Joins entries in order, so it can return fewer than six characters, or an empty string
        // when nothing has been entered.
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : codes) {
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

    /**
     * Replaces any previous callback; passing null stops notifications.
     */
    public void setSmsVerificationCallBack(MessageCodeView callback) {
        this.callback = callback;
    }
}
