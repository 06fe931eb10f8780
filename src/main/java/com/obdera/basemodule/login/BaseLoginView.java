/*
 * Abstract login form widget: a subclass builds the layout and supplies the username and password
 * fields, the clear icons, the show-password icon and the login button. This base wires their
 * listeners, pre-fills the most recently saved username and hands login and username checks to a
 * LoginViewPresenter. The presenter reads the fields back through getUserName and getUserPsw and
 * calls showError, showLoading and hideLoading, which the subclass implements. Subclasses must
 * assign every widget field inside initView, because initListeners dereferences them right after
 * it.
 */
package com.obdera.basemodule.login;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.basemodule.login.callback.LoginCallback;
import com.obdera.basemodule.login.callback.UserNameCallback;
import com.obdera.basemodule.login.constants.ErrorCode;
import com.obdera.basemodule.login.data.LoginParser;
import com.obdera.basemodule.login.data.UserLoginDao;
import com.obdera.basemodule.login.presenter.LoginViewPresenter;
import com.obdera.basemodule.login.request.RequestBuilder;
import com.obdera.framework.util.NetworkUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class BaseLoginView extends RelativeLayout {

    public Context context;
    public EditText userNameEdit, pswEdit;
    public ImageView clearNameIcon;
    private boolean pswHidden = true;
    private int showPswRes;
    private int hidePswRes;
    public ImageView clearPswIcon;
    public ImageView pswToggleIcon;
    public TextView loginButton;
    public LoginViewPresenter presenter;

    /**
     * init runs before presenter is assigned, so nothing invoked during init may use the
     * presenter. The listener fields are already set, because field initializers run right after
     * super(context). Because initView is called from this constructor, a subclass's own field
     * initializers run afterwards and would overwrite anything initView stored in those fields.
     */
    public BaseLoginView(Context context, int showPswRes, int hidePswRes, LoginParser responseParser, RequestBuilder requestBuilder, LoginCallback callback) {
        super(context);
        this.context = context;
        this.showPswRes = showPswRes;
        this.hidePswRes = hidePswRes;
        init(context);
        this.presenter = new LoginViewPresenter(responseParser, requestBuilder, callback, this);
    }


    protected void init(Context context) {
        initView(context);
        initListeners();
        // Pre-fills the username from the most recently saved user record; with none saved the
        // field stays as initView left it.
        UserInfo userInfo = UserLoginDao.findLatest();
        if (userInfo != null) {
            setUserName(userInfo.getUserName());
        }
    }


    /**
     * Both getters trim, so a name or password made only of spaces reads as empty and fails the
     * presenter's empty checks, and leading or trailing spaces of a password are not sent.
     */
    public String getUserName() {
        return userNameEdit.getText().toString().trim();
    }

    public String getUserPsw() {
        return pswEdit.getText().toString().trim();
    }

    /**
     * A null name is ignored and leaves the field unchanged.
     */
    public void setUserName(String username) {
        if (username != null) {
            userNameEdit.setText(username.trim());
        }
    }

    public abstract void showError(int errorType);

    public abstract void initView(Context context);

    public abstract void showLoading();

    public abstract void hideLoading();

    public void initListeners() {
        clearPswIcon.setOnClickListener(clickListener);
        clearNameIcon.setOnClickListener(clickListener);
        pswToggleIcon.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        userNameEdit.setOnFocusChangeListener(nameFocusListener);
        pswEdit.setOnFocusChangeListener(pswFocusListener);
    }

    /**
     * Assigned from outside; whatever value it holds when the name field loses focus is what the
     * presenter will call back.
     */
    public UserNameCallback userNameCallback;

    /**
     * Dispatches by widget identity; every click, matched or not, is reported to the analytics
     * tracker afterwards.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == clearPswIcon) {
                pswEdit.setText("");
            } else if (v == clearNameIcon) {
                userNameEdit.setText("");
            } else if (v == pswToggleIcon) {
                togglePswVisible();
            } else if (v == loginButton) {
                presenter.login();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    public OnFocusChangeListener nameFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On losing focus, an empty name (after trimming) shows the empty-username error;
            // otherwise the name is checked with the server only when a network is available. The
            // clear icon is hidden either way and reappears when the field regains focus.
            if (!hasFocus) {
                if (getUserName() == null || getUserName().equals("")) {
                    showError(ErrorCode.ERROR_USERNAME_EMPTY);
                } else {
                    //已输入用户名，继续验证
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        presenter.checkUserName(getUserName(), userNameCallback);
                    }
                }
                clearNameIcon.setVisibility(View.GONE);
            } else {
                clearNameIcon.setVisibility(View.VISIBLE);
            }
        }
    };
    public OnFocusChangeListener pswFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearPswIcon.setVisibility(View.GONE);
            } else {
                clearPswIcon.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * pswHidden starts true, so the first call shows the password in plain text with the
     * showPswRes icon and the next restores the masking and the hidePswRes icon. The caret is then
     * moved to the end of the text so typing continues after the last character.
     */
    public void togglePswVisible() {
        if (pswHidden) {
            pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pswToggleIcon.setImageResource(showPswRes);
        } else {
            pswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pswToggleIcon.setImageResource(hidePswRes);
        }
        pswHidden = !pswHidden;
        pswEdit.postInvalidate();
        CharSequence text = pswEdit.getText();
        if (text instanceof Spannable) {
            Spannable spText = (Spannable) text;
            Selection.setSelection(spText, text.length());
        }
    }

}
