/*
 * Title bar for an answer-editing screen that inflates its layout in initView and keeps the title,
 * save, right and two left text views. Getters expose those views so callers can fill and wire
 * them. The background and three of the text views are registered with NightModeManager when
 * inflated, and refreshTheme unregisters those same four. rightTv takes part in neither step.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.night.NightModeListener;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;

public class EditAnswerTitleBar  extends StatusView {

    private TextView rightTv;
    private NightTextView leftLeftTv;
    private NightTextView leftTv;
    private NightRelativeLayout mainBg;
    private NightTextView saveTv;

    public EditAnswerTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.edit_answer_view_titlebar,null);
        mainBg = view.findViewById(R.id.edit_answer_main_bg);
        saveTv = view.findViewById(R.id.edit_answer_bar_save_tv);
        // title_text is not declared here; it is a field inherited from StatusView. setTitle and
        // setTitleRes rely on it, so both need initView to have run first.
        title_text = view.findViewById(R.id.edit_answer_bar_title);
        rightTv = view.findViewById(R.id.edit_answer_bar_right_tv);
        leftTv = view.findViewById(R.id.edit_answer_bar_left_tv);
        leftLeftTv = view.findViewById(R.id.edit_answer_bar_left_left_tv);
        title_text.setSelected(true);
        NightModeManager.getInstance().addListeners(mainBg,saveTv,leftTv,leftLeftTv);
        return view;
    }

    public void setTitle(String title){
        title_text.setText(title);
        title_text.setVisibility(View.VISIBLE);
    }

    public TextView getSaveTv() {
        return saveTv;
    }

    public void setTitleRes(int resId){
        title_text.setText(resId);
        title_text.setVisibility(View.VISIBLE);
    }

    /**
     * Only unregisters the night-mode listeners added in initView and applies no colours itself.
     * Each null check lets it run before initView without throwing.
     */
    public void refreshTheme(){
        if(mainBg != null){
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{mainBg});
        }
        if(saveTv != null){
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{saveTv});
        }
        if(leftTv != null){
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{leftTv});
        }
        if(leftLeftTv != null){
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{leftLeftTv});
        }
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public TextView getLeftLeftTv() {
        return leftLeftTv;
    }

    /**
     * color is a colour resource id, resolved through ContextCompat against _context. Before
     * initView, mainBg is null and the call does nothing.
     */
    public void setBackgroundColorRes(int color) {
        if(mainBg != null){
            mainBg.setBackgroundColor(ContextCompat.getColor(_context, color));
        }
    }
}
