/*
 * Builds and shows the question, homework, notes and feedback popups used during study screens,
 * each method inflating its own layout, filling its texts and wiring its buttons. Most popups are
 * DLPopWindow instances that set the host window's background alpha to 0.5 on show and back to 1.0
 * in their dismiss listener; the two-button and notes popups use EasyPopup's own 0.4 black dim
 * instead. User choices go back to callers as integer codes through PositionCallback or
 * ConfirmDialogListener. The notes and feedback popups submit through submitNotes and
 * submitFeedBack, whose observers report the server result with toasts, an EventBus post or a
 * follow-up tips popup.
 */
package com.talvivel.ruidaschool.study.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.zyyoona7.popup.EasyPopup;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionFeedBackAdapter;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.AddNote;
import com.talvivel.ruidaschool.questionbank.mode.entity.FeedBackInfo;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 弹框帮助类
 * 弹框赋值和样式
 */
public class StudyPopupHelper {

    /**
     * 弹出提示弹框
     */
    public static void showQuestionTipsPop(final Context context, ViewGroup mainView, String title, String tipsContent, String clickString, final int type, PositionCallback callback) {
        // The callback is copied into a final local so the anonymous click listener below can
        // capture it.
        final PositionCallback finalCallback = callback;
        // The layout is inflated against mainView with attachToRoot false, so it gets the parent's
        // layout params without being added to it; the popup window becomes its host.
        View view = LayoutInflater.from(context).inflate(R.layout.question_show_tips_pop_view_layout, mainView, false);
        TextView titleTv = view.findViewById(R.id.question_tips_pop_title_tv);
        TextView tipsContentTv = view.findViewById(R.id.question_tips_pop_tips_content_tv);
        TextView clickEnterTv = view.findViewById(R.id.question_tips_pop_click_button_tv);
        titleTv.setText(title);
        tipsContentTv.setText(tipsContent);
        clickEnterTv.setText(clickString);
        // Focusable with outside touch off, so only the button below or a back press closes the
        // popup.
        final DLPopWindow popWindow = new DLPopWindow(view);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        // Dims the host window while the popup is visible; the dismiss listener restores full
        // alpha on every dismissal path, including back presses, not just the button.
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);

            }
        });

        clickEnterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's own type value is passed straight back, so one callback can tell
                // several tip popups apart; a null callback just closes the popup.
                if (finalCallback != null) {
                    finalCallback.selectPosition(type);
                }
                popWindow.dismiss();
            }
        });
    }


    /**
     * 弹出作业提示弹框
     */
    public static void showHomeworkTipsPop(final Context context, ViewGroup mainView, String title, String tipsContent) {
        // Uses the homework layout but the same view ids as the question tips popup, so the
        // lookups below match those of showQuestionTipsPop.
        View view = LayoutInflater.from(context).inflate(R.layout.homework_show_tips_pop_view_layout, mainView, false);
        TextView clickEnterTv = view.findViewById(R.id.question_tips_pop_click_button_tv);
        TextView titleTv = view.findViewById(R.id.question_tips_pop_title_tv);
        TextView tipsContentTv = view.findViewById(R.id.question_tips_pop_tips_content_tv);
        final DLPopWindow popWindow = new DLPopWindow(view);
        // A fully transparent background drawable, so only the inflated layout's own background is
        // drawn.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed width of 311dp converted to pixels, with height following the content.
        popWindow.setWidth(CommonUtil.dp2px(context, 311));
        // The content text scrolls inside its view, so long homework tips stay within the popup's
        // wrap-content height.
        tipsContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleTv.setText(title);
        tipsContentTv.setText(tipsContent);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
            }
        });

        // The only button just closes the popup; this popup reports nothing back to the caller.
        clickEnterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 弹出休息提示
     */
    public static void showRestPop(final Context context, ViewGroup mainView, int sumQuestionSize, int noDistanceNum, String noUserTime, PositionCallback callback) {
        // Final copy of the callback for capture by the dismiss listener.
        final PositionCallback finalCallback = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.question_show_rest_pop_view_layout, mainView, false);
        TextView continueDoTv = view.findViewById(R.id.question_show_rest_pop_continue_tv);
        TextView contentTv = view.findViewById(R.id.question_show_rest_pop_content_tv);
        // Builds the summary text; for example 20 questions, 5 unanswered and a time of "10:30"
        // give "共20道题,还剩5道题没做\n已用时10:30".
        contentTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("共").appendInt(sumQuestionSize).appendStr("道题,").appendStr("还剩")
                .appendInt(noDistanceNum).appendStr("道题没做\n")
                .appendStr("已用时").appendStr(noUserTime)
                .build());
        final DLPopWindow popWindow = new DLPopWindow(view, 290, 315);
        // The continue button below calls dismiss itself and so ends up in the dismiss listener.
        popWindow.setCanDismiss(false);
        popWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        // The callback fires here rather than in the click handler, so code 1 is reported on every
        // dismissal of the rest popup, after the alpha is restored.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
                if (finalCallback != null) {
                    finalCallback.selectPosition(1);
                }
            }
        });

        continueDoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 弹出两只按钮的弹框
     *
     * @param mainView 绑定window所在的view
     */
    public static void showTwoButtonPop(ViewGroup mainView, boolean fromOtherActivity, Context context, String tipsContent,
                                        String title, String cancelText, String confirmText,
                                        ConfirmDialogListener confirmListener) {
        // Guards run before any inflation: a null context, a destroyed activity or a call flagged
        // as coming from another activity all return without showing anything.
        if (context == null) {
            return;
        }
        // Showing a popup over a destroyed activity's window would fail, so this check has to come
        // before showAtLocation.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (fromOtherActivity) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.question_tips_two_button_pop_window_layout, mainView, false);
        TextView tipsTv = (TextView) view.findViewById(R.id.question_tips_tv);
        TextView contentTitle = (TextView) view.findViewById(R.id.question_tips_pop_title_tv);
        TextView cancel = (TextView) view.findViewById(R.id.question_tips_pop_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.question_tips_pop_confirm);
        tipsTv.setText(tipsContent);
        contentTitle.setText(title);
        cancel.setText(cancelText);
        confirm.setText(confirmText);
        // EasyPopup supplies its own 40% black dim and bottom-in animation, so this method never
        // touches WindowAlphaUtil; width is 310dp and outside touches and focus are disabled.
        final EasyPopup popWindow = EasyPopup.create().setContentView(view).setWidth(CommonUtil.dp2px(context, 310)).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setFocusAndOutsideEnable(false).setBackgroundDimEnable(true).setDimValue(0.4f).setAnimationStyle(R.style.AnimBottomIn).setDimColor(ContextCompat.getColor(context, R.color.color_000000)).apply();
        popWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before dismissal; with a null listener both buttons
                // still close the popup.
                if (confirmListener != null)
                    confirmListener.onConfirm();
                popWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel mirrors confirm but calls onCancel, so callers tell the two apart by the
                // method called, not by a code.
                if (confirmListener != null)
                    confirmListener.onCancel();
                popWindow.dismiss();
            }
        });
    }


    /**
     * 考试时 点击交卷按钮
     */
    public static void showHandOverPaperPop(Context context, ViewGroup mainView, String noDistanceNum, PositionCallback finalCallback) {
        // The content view is given noDistanceNum as already-formatted text; the caller builds the
        // message.
        View view = LayoutInflater.from(context).inflate(R.layout.question_show_hand_over_paper_pop_layout, mainView, false);
        final TextView contentTv = view.findViewById(R.id.hand_over_paper_pop_content_tv);
        TextView continueDoTv = view.findViewById(R.id.hand_over_paper_pop_continue_tv);
        TextView submitTv = view.findViewById(R.id.hand_over_paper_pop_submit_tv);
        contentTv.setText(noDistanceNum);
        // Window sizing and behaviour come from DLPopWindow's constructor with these arguments.
        final DLPopWindow popWindow = new DLPopWindow(view, true, 311);
        popWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
            }
        });

        // Continuing only closes the popup; no callback is made, so the exam simply carries on.
        continueDoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit closes the popup first and then reports code 0, so the caller's submit
                // logic runs with the alpha already restored by the dismiss listener.
                popWindow.dismiss();
                if (finalCallback != null) {
                    finalCallback.selectPosition(0);
                }
            }
        });
    }


    /**
     * 练习结束和重新作答 提示框
     */
    public static void showFinishActivityPop(Context context, ViewGroup mainView, final int buttonType, PositionCallback finalCallback) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_finish_activity_tips_pop__layout, mainView, false);
        TextView contentTv = view.findViewById(R.id.question_finish_activity_content_tv);
        TextView finishActTv = view.findViewById(R.id.question_finish_activity_tv);
        TextView continueDoTv = view.findViewById(R.id.question_continue_do_exam_tv);
        // buttonType 1 selects the redo wording (a new submission overwrites the previous homework
        // result); every other value selects the practice-mode wording, where answers and scores
        // are not saved.
        if (buttonType == 1) {
            contentTv.setText("重新作答并提交后，将覆盖上次提交的作业结果。");
            continueDoTv.setText("重新作答");
        } else {
            contentTv.setText("作业练习模式，不支持作答记录保存，不支持成绩更新！");
            continueDoTv.setText("开始练习");
        }
        // The left button always reads cancel here, whatever wording was chosen above.
        finishActTv.setText("取消");
        final DLPopWindow popWindow = new DLPopWindow(view, false, 212);
        // setCanDismiss(false) is set before showing; closing goes through the two buttons, which
        // call dismiss explicitly.
        popWindow.setCanDismiss(false);
        popWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
            }
        });

        continueDoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 5 means go ahead (redo or start practice) and code 4 means cancel;
                // showExitPop reports the same pair, so callers share one handler.
                if (finalCallback != null) {
                    finalCallback.selectPosition(5);
                }
                popWindow.dismiss();
            }
        });
        finishActTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalCallback != null) {
                    finalCallback.selectPosition(4);
                }
                popWindow.dismiss();
            }
        });
    }

    /**
     * 退出按钮点击弹出确认框
     */
    public static void showExitPop(final Context mContext, ViewGroup mainView, BaseCreatePaperInfo data, PositionCallback finalCallback) {
        // Reuses the finish-activity layout, so the view ids and the 5/4 result codes match
        // showFinishActivityPop.
        View view = LayoutInflater.from(mContext).inflate(R.layout.question_finish_activity_tips_pop__layout, mainView, false);
        TextView contentTv = view.findViewById(R.id.question_finish_activity_content_tv);
        TextView finishActTv = view.findViewById(R.id.question_finish_activity_tv);
        TextView continueDoTv = view.findViewById(R.id.question_continue_do_exam_tv);
        // data must be non-null since getAnswerType is read directly; answer type 1 gets the
        // wording that mentions saving the answer record, and every other type gets the short
        // question with the continue button relabelled.
        if (data.getAnswerType() == 1) {
            contentTv.setText("确定要退出？可保存答题记录，以便下次继续作答");
        } else {
            contentTv.setText("确定要退出？");
            continueDoTv.setText("继续做题");
        }
        // Constructed with a 313 width argument and true, unlike the finish popup's false and 212.
        final DLPopWindow popWindow = new DLPopWindow(view, true, 313);
        // setCanDismiss(true) here versus false in showFinishActivityPop; either way the dismiss
        // listener restores alpha.
        popWindow.setCanDismiss(true);
        popWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setBackgroundAlpha(mContext, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(mContext, 1.0f);
            }
        });

        continueDoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 5 asks the caller to keep doing questions.
                if (finalCallback != null) {
                    finalCallback.selectPosition(5);
                }
                popWindow.dismiss();
            }
        });
        finishActTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 4 asks the caller to finish, matching the cancel code of
                // showFinishActivityPop.
                if (finalCallback != null) {
                    finalCallback.selectPosition(4);
                }
                popWindow.dismiss();
            }
        });
    }

    /**
     * 作业添加笔记弹框
     */
    public static void showAddNotesPop(final Context context, View anchor, final HomeworkQuestionInfo data, String noteContent) {
        // Inflated with a null parent, so the root's layout params are dropped and the EasyPopup
        // below sets width and height itself.
        final View popView = View.inflate(context, R.layout.question_add_notes_pop_layout, null);
        ImageView closeIv = popView.findViewById(R.id.question_add_notes_pop_close_iv);
        final TextView saveTv = popView.findViewById(R.id.question_add_notes_pop_save_tv);
        final EditText inputEt = popView.findViewById(R.id.question_add_notes_pop_input_et);
        final TextView countTv = popView.findViewById(R.id.question_add_notes_pop_input_count_tv);
        // With no question the method returns before anything is shown; the inflated view is
        // simply discarded.
        if (data == null) {
            return;
        }
        // Prefills the editor with the question's stored notes, which may be a draft kept by an
        // earlier dismissal.
        inputEt.setText(data.getNotes());
        // The save button's selected state mirrors whether there is any text; the save handler
        // checks the length again before submitting.
        saveTv.setSelected(inputEt.getText().length() > 0);
        // Counter shows current length against 1000, e.g. a 12-character note shows "12/1000".
        countTv.setText(StringBuilderUtil.getBuilder()
                .appendInt(inputEt.getText().length())
                .appendStr("/").appendInt(1000)
                .build());
        // Full width, 240dp high, anchored to the bottom; SOFT_INPUT_ADJUST_RESIZE lets the window
        // resize when the keyboard opens so the editor stays visible.
        final EasyPopup popWindow = EasyPopup.create().setContentView(popView).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(CommonUtil.dp2px(context, 240)).setFocusAndOutsideEnable(false).setBackgroundDimEnable(true).setDimValue(0.4f).setAnimationStyle(R.style.AnimBottomIn).setDimColor(ContextCompat.getColor(context, R.color.color_000000)).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).apply();
        popWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Whatever is in the editor on any dismissal is written back into data, so text typed and
        // then closed without saving is kept locally and shown next time.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
                data.setNotes(inputEt.getText().toString());
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit, keeping the save state and the counter in sync with the
                // text length.
                int length = editable.length();
                saveTv.setSelected(length > 0);
                countTv.setText(StringBuilderUtil.getBuilder()
                        .appendInt(length).appendStr("/").appendInt(1000).build());
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input does nothing and leaves the popup open.
                if (inputEt.getText().length() <= 0) {
                    return;
                }
                String content = inputEt.getText().toString();
                // The note is stored locally before the request, so it stays in data whether or
                // not the server call succeeds.
                data.setNotes(content);
                // The request array is ordered question id first, then note content.
                submitNotes(new String[]{data.getQuestionID(), content}, context, data);
                // Dismissal runs the listener above, which writes the same text into data again.
                popWindow.dismiss();
            }
        });
    }

    /**
     * 练习题笔记添加接口
     */
    public static void submitNotes(String[] noteArr, Context context, HomeworkQuestionInfo data) {
        // Offline, only a toast is shown and no request is made; the note already written into
        // data is not undone.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
        } else {
            // Subscribes without a scheduler or kept Disposable here, so threading and
            // cancellation rely on what StudyDataModel.request returns.
            StudyDataModel.getInstance().request(StudyRequestFactory.saveQuestionNote(noteArr))
                    .subscribe(notesObserver(context, data));
        }
    }

    /**
     * 作业练习题目的笔记添加
     */
    private static Observer<BaseBean> notesObserver(final Context context, final HomeworkQuestionInfo homeworkQuestionInfo) {
        // onSubscribe and onComplete do nothing; the outcome is reported only through onNext and
        // onError.
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Shows the exception's message if there is one, otherwise the generic failure
                // text.
                ToastUtil.showToast(context, e == null ? "添加失败" : e.getMessage());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Only code 1 counts as success; a null body or any other code gives the same
                // failure toast.
                if (baseBean == null) {
                    ToastUtil.showToast(context, "添加失败");
                } else if (baseBean.getCode() != 1) {
                    ToastUtil.showToast(context, "添加失败");
                } else {
                    // On success the updated question object is posted under the tag
                    // "add_homework_notes_success" so subscribers using that tag can refresh, then
                    // a success toast is shown.
                    EventBus.getDefault().post(homeworkQuestionInfo, "add_homework_notes_success");
                    ToastUtil.showToast(context, "添加成功");
                }
            }
        };
    }

    /**
     * 题目反馈弹框的显示
     */
    public static void showFeedBackPop(final Context context, View anchor, final String questionId) {
        // Inflated with a null parent, like the notes popup; its size comes from the DLPopWindow
        // constructor below.
        final View popView = View.inflate(context, R.layout.question_feed_back_pop_layout, null);
        ImageView closeIv = popView.findViewById(R.id.question_feedback_pop_close_iv);
        final TextView saveTv = popView.findViewById(R.id.question_feedback_pop_save_tv);
        final EditText inputEt = popView.findViewById(R.id.question_feedback_pop_input_et);
        final TextView countTv = popView.findViewById(R.id.question_feedback_pop_input_count_tv);
        RecyclerView recyclerView = popView.findViewById(R.id.question_feedback_pop_recyclerView);
        // The four feedback categories are laid out two per row.
        recyclerView.setLayoutManager(new DLGridLayoutManager(context, 2));
        final QuestionFeedBackAdapter adapter = new QuestionFeedBackAdapter();
        recyclerView.setAdapter(adapter);
        // This list is the single source of selection state: the adapter displays it and every
        // handler below reads its isSelect flags.
        final ArrayList<FeedBackInfo> feedBackList = new ArrayList<>();
        FeedBackInfo firstFeedBack = new FeedBackInfo();
        firstFeedBack.setName("题干错误");
        feedBackList.add(firstFeedBack);
        FeedBackInfo secondFeedBack = new FeedBackInfo();
        secondFeedBack.setName("答案/解析错误");
        feedBackList.add(secondFeedBack);
        FeedBackInfo thirdFeedBack = new FeedBackInfo();
        thirdFeedBack.setName("AI阅卷疑问");
        feedBackList.add(thirdFeedBack);
        FeedBackInfo fourFeedBack = new FeedBackInfo();
        fourFeedBack.setName("其他");
        feedBackList.add(fourFeedBack);
        // The four categories are fixed here; none starts selected.
        adapter.setData(feedBackList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped category's selection; the set call puts the same object back,
                // and the full refresh redraws every cell.
                FeedBackInfo info = feedBackList.get(position);
                info.setSelect(!feedBackList.get(position).isSelect());
                feedBackList.set(position, info);
                adapter.notifyDataSetChanged();
                // Joins the names of all selected categories, each followed by a comma, to test
                // whether anything is selected.
                StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
                for (int i = 0; i < feedBackList.size(); i++) {
                    if (feedBackList.get(i).isSelect()) {
                        builder.appendStr(feedBackList.get(i).getName())
                                .appendStr(",");
                    }
                }
                // Save is enabled only when at least one category is selected and the text is not
                // empty; e.g. selecting "其他" with an empty description leaves it disabled.
                if (!TextUtils.isEmpty(builder.build()) && inputEt.getText().length() > 0) {
                    saveTv.setSelected(true);
                } else {
                    saveTv.setSelected(false);
                }
            }
        });
        // Shown from the bottom of the anchor's window with the bottom-in animation.
        final DLPopWindow dlPopWindow = new DLPopWindow(popView, 340, false);
        dlPopWindow.setAnimationStyle(R.style.AnimBottomIn);
        dlPopWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        dlPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Repeats the selection check from the item click handler so either kind of change
                // keeps the save state right.
                int length = editable.length();
                StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
                for (int i = 0; i < feedBackList.size(); i++) {
                    if (feedBackList.get(i).isSelect()) {
                        builder.appendStr(feedBackList.get(i).getName())
                                .appendStr(",");
                    }
                }
                if (!TextUtils.isEmpty(builder.build()) && inputEt.getText().length() > 0) {
                    saveTv.setSelected(true);
                } else {
                    saveTv.setSelected(false);
                }
                // Counter shows the length against 500, e.g. "37/500"; it first appears after the
                // first edit.
                countTv.setText(StringBuilderUtil.getBuilder().appendInt(length).appendStr("/").appendInt(500).build());
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlPopWindow.dismiss();
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state doubles as the enable flag, so this click is ignored unless
                // the category and text rules above both hold.
                if (!saveTv.isSelected()) {
                    return;
                }
                String feedBackContent = inputEt.getText().toString();
                // Rebuilds the category prefix from the current selection at submit time.
                StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
                for (int i = 0; i < feedBackList.size(); i++) {
                    if (feedBackList.get(i).isSelect()) {
                        builder.appendStr(feedBackList.get(i).getName())
                                .appendStr(",");
                    }
                }
                // The first element is the category names with trailing commas followed by the
                // typed text, e.g. "题干错误,其他,描述文字"; the second is the question id.
                submitFeedBack(new String[]{StringBuilderUtil.getBuilder().appendStr(builder.build()).appendStr(feedBackContent).build(), questionId}, context, anchor);
                // The popup closes at once; the result arrives later through the observer.
                dlPopWindow.dismiss();
            }
        });
    }

    /**
     * 练习题反馈接口
     */
    public static void submitFeedBack(String[] feedBackArr, Context context, View anchor) {
        // Offline, only a toast is shown; the typed feedback is lost since the popup has already
        // closed.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
        } else {
            // Sent through the question bank repository rather than StudyDataModel, so its
            // response is parsed as AddNote.
            QuestionRepository.getInstance().request(QuestionRequests.submitFeedback(feedBackArr))
                    .subscribe(feedBackObserver(context, anchor));
        }
    }

    /**
     * Keeps context and anchor so a successful result can open the follow-up tips popup on the
     * same window.
     */
    private static Observer<AddNote> feedBackObserver(Context context, View anchor) {
        return new Observer<AddNote>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Uses the exception's message where available, otherwise the generic feedback
                // failure text.
                ToastUtil.showToast(context, e == null ? "反馈失败" : e.getMessage());
            }

            @Override
            public void onNext(AddNote baseBean) {
                // As with notes, only code 1 is success; null or any other code shows the failure
                // toast.
                if (baseBean == null) {
                    ToastUtil.showToast(context, "反馈失败");
                } else if (baseBean.getCode() != 1) {
                    ToastUtil.showToast(context, "反馈失败");
                } else {
                    // Success is confirmed with a popup rather than a toast, titled from a string
                    // resource.
                    showFeedBackTipsPop(context, anchor,
                            context.getString(R.string.study_course_obtain_pop_tips),
                            "我们会尽快核实您的反馈", "知道了");
                }
            }
        };
    }

    /**
     * 题目反馈提交成功后提示
     */
    public static void showFeedBackTipsPop(Context context, View anchor, String title, String tipsContent, String clickText) {
        // Inflated with a null parent, so the fixed sizes passed to DLPopWindow below decide the
        // window size.
        View view = View.inflate(context, R.layout.question_show_feed_back_tips_pop_view_layout, null);
        TextView titleTv = view.findViewById(R.id.question_feed_back_tips_pop_title_tv);
        TextView contentTv = view.findViewById(R.id.question_feed_back_tips_pop_tips_content_tv);
        TextView confirmTv = view.findViewById(R.id.question_feed_back_tips_pop_click_button_tv);
        titleTv.setText(title);
        contentTv.setText(tipsContent);
        confirmTv.setText(clickText);
        final DLPopWindow dlPopWindow = new DLPopWindow(view, 315, 220);
        // Focusable and outside-touchable, so a tap outside or a back press closes it as well as
        // the button; every path runs the alpha-restoring listener.
        dlPopWindow.setFocusable(true);
        dlPopWindow.setOutsideTouchable(true);
        dlPopWindow.setAnimationStyle(R.style.AnimBottomIn);
        dlPopWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // Dims the window again after the feedback popup's own dismissal has already restored full
        // alpha.
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        dlPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);

            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only button just dismisses; nothing is reported to a caller.
                dlPopWindow.dismiss();
            }
        });

    }
}
