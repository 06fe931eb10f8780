/*
 * Builds the popups shown over the question screens and sends the note and feedback requests. Each
 * popup inflates its layout, shows a DLPopWindow, dims the host window to 0.5 alpha and restores
 * 1.0 in its dismiss listener, so every way of closing undims the screen. User choices go back to
 * the caller through PositionCallback.selectPosition with fixed codes: 0 submit paper, 1 rest
 * popup closed, 4 or 5 finish, or the caller's own position. The note and feedback popups check
 * connectivity, then subscribe an Observer to a QuestionRepository request. A note success posts
 * the question on EventBus under "add_notes_success", and a feedback success opens a follow-up
 * tips popup on the same anchor.
 */
package com.talvivel.ruidaschool.questionbank.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionFeedBackAdapter;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;
import com.talvivel.ruidaschool.questionbank.mode.entity.AddNote;
import com.talvivel.ruidaschool.questionbank.mode.entity.FeedBackInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperPointBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 题目页面的各种弹窗工具类。
 */
public class QuestionPopupHelper {

    // -------- 提示弹窗 --------

    /** 通用提示弹窗 */
    public static void showTipsPopup(Context context, ViewGroup parentView,
                                     String title, String tips, String buttonText,
                                     int position, PositionCallback callback) {
        // Inflated against parentView without attaching, so the root's layout params resolve
        // against the parent while the popup owns the view.
        View view = LayoutInflater.from(context).inflate(R.layout.question_show_tips_pop_view_layout, parentView, false);
        TextView tvTitle = view.findViewById(R.id.question_tips_pop_title_tv);
        TextView tvTips = view.findViewById(R.id.question_tips_pop_tips_content_tv);
        TextView tvClick = view.findViewById(R.id.question_tips_pop_click_button_tv);
        tvTitle.setText(title);
        tvTips.setText(tips);
        tvClick.setText(buttonText);
        DLPopWindow popWindow = new DLPopWindow(view);
        popWindow.setFocusable(true);
        // Focusable and outside-touchable, so a tap outside closes it, and that close still goes
        // through the dismiss listener that restores the alpha.
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });
        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a callback the button only reports the caller's position and leaves closing
                // to the callback; without one it just dismisses.
                if (callback != null) {
                    callback.selectPosition(position);
                } else {
                    popWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // -------- 休息弹窗 --------

    /** 休息弹窗，告知用户答题进度 */
    public static void showRestPopup(Context context, ViewGroup parentView,
                                     int totalCount, int unansweredCount,
                                     String timeString, PositionCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_show_rest_pop_view_layout, parentView, false);
        TextView tvContinue = view.findViewById(R.id.question_show_rest_pop_continue_tv);
        TextView tvContent = view.findViewById(R.id.question_show_rest_pop_content_tv);
        // Example: totalCount 50, unansweredCount 12 and timeString "05:30" give
        // "共50道题,还剩12道题未完全作答,已用时05:30".
        String content = StringBuilderUtil.getBuilder()
                .appendStr("共").appendInt(totalCount)
                .appendStr("道题,").appendStr("还剩").appendInt(unansweredCount)
                .appendStr("道题未完全作答,已用时").appendStr(timeString)
                .build();
        tvContent.setText(content);
        DLPopWindow popWindow = new DLPopWindow(view, 290, 315);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
                // Code 1 is reported on every dismissal, including the continue button, so the
                // caller hears each time the rest popup closes.
                if (callback != null) {
                    callback.selectPosition(1);
                }
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // -------- 交卷弹窗 --------

    /** 交卷确认弹窗 */
    public static void showHandOverPopup(Context context, ViewGroup parentView,
                                         String content, PositionCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_show_hand_over_paper_pop_layout, parentView, false);
        TextView tvContent = view.findViewById(R.id.hand_over_paper_pop_content_tv);
        TextView tvClose = view.findViewById(R.id.hand_over_paper_pop_continue_tv);
        TextView tvSubmit = view.findViewById(R.id.hand_over_paper_pop_submit_tv);
        tvContent.setText(content);
        DLPopWindow popWindow = new DLPopWindow(view, true, 311);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses; the callback is not called, so the paper is not
                // submitted.
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, so the window is restored before the caller handles code 0.
                popWindow.dismiss();
                if (callback != null) {
                    callback.selectPosition(0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // -------- 退出/完成答题弹窗 --------

    /** 完成答题/退出提示弹窗，按题型显示不同文案 */
    public static void showFinishTipsPopup(Context context, ViewGroup parentView,
                                           int realQuestionType, PositionCallback callback) {
        // Types 33 to 36 get the save-and-exit text and button, and their finish tap reports 5;
        // all other types report 4.
        boolean isCompositeType = QuestionNavigator.isCompositeQuestionType(realQuestionType);
        String tips = context.getString(isCompositeType
                ? R.string.do_question_finish_activity_this_answer_is_save_question_info
                : R.string.do_question_finish_activity_this_answer_is_no_save);
        String buttonText = context.getString(isCompositeType
                ? R.string.do_question_save_question_and_finish
                : R.string.study_logout);
        View view = LayoutInflater.from(context).inflate(R.layout.question_finish_activity_tips_pop__layout, parentView, false);
        TextView tvContent = view.findViewById(R.id.question_finish_activity_content_tv);
        TextView tvFinish = view.findViewById(R.id.question_finish_activity_tv);
        TextView tvContinue = view.findViewById(R.id.question_continue_do_exam_tv);
        tvContent.setText(tips);
        tvFinish.setText(buttonText);
        DLPopWindow popWindow = new DLPopWindow(view, true, 311);
        // Neither focusable nor outside-touchable, so a tap outside does not close it; only the
        // two buttons act.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The finish button does not dismiss the popup; the callback is expected to
                    // close the screen or the popup.
                    callback.selectPosition(isCompositeType ? 5 : 4);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // -------- 笔记弹窗 --------

    public static void showAddNotePopup(final Context context, View anchor,
                                        final QuestionInfo qInfo, String defaultContent) {
        // Inflated with no parent because only an anchor view is given.
        final View inflate = View.inflate(context, R.layout.question_add_notes_pop_layout, null);
        ImageView closeImg = inflate.findViewById(R.id.question_add_notes_pop_close_iv);
        final TextView saveBtn = inflate.findViewById(R.id.question_add_notes_pop_save_tv);
        final EditText input = inflate.findViewById(R.id.question_add_notes_pop_input_et);
        final TextView inputCount = inflate.findViewById(R.id.question_add_notes_pop_input_count_tv);

        // Prefilled from the note stored on the question, and the save button's selected state
        // starts in line with whether that text is non-empty.
        input.setText(qInfo.getNoteContent());
        saveBtn.setSelected(input.getText().length() > 0);

        final DLPopWindow popWindow = new DLPopWindow(inflate, 240, false);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
                // Any dismissal copies the typed text back to the question, so reopening shows the
                // last draft even if it was never submitted.
                qInfo.setNoteContent(input.getText().toString());
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                saveBtn.setSelected(len > 0);
                // Shows the current length over 1000, e.g. 12 characters give "12/1000"; the
                // counter itself does not limit input.
                inputCount.setText(StringBuilderUtil.getBuilder()
                        .appendInt(len).appendStr("/").appendInt(1000).build());
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input does nothing and leaves the popup open.
                if (input.getText().length() > 0) {
                    String noteContent = input.getText().toString();
                    qInfo.setNoteContent(noteContent);

                    ArrayList<PaperPointBean> pointList = qInfo.getPointList();
                    StringBuilderUtil.Builder pointIdBuilder = StringBuilderUtil.getBuilder();
                    if (pointList != null) {
                        for (int i = 0; i < pointList.size(); i++) {
                            if (i == pointList.size() - 1) {
                                pointIdBuilder.appendStr(pointList.get(i).getPointID());
                            } else {
                                pointIdBuilder.appendStr(pointList.get(i).getPointID());
                                pointIdBuilder.appendStr(",");
                            }
                        }
                    }

                    // Request parameters are ordered as question ID as text, then the note text.
                    String[] params = {String.valueOf(qInfo.getQuestionID()), qInfo.getNoteContent()};
                    submitNote(params, context, qInfo);
                    // Dismissed right after the request starts, not after it returns; the dismiss
                    // listener then writes the same text back.
                    popWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // -------- 笔记提交 --------

    public static void submitNote(String[] params, Context context, QuestionInfo qInfo) {
        // Offline, only a toast is shown and no request is made.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }
        QuestionRepository.getInstance().request(QuestionRequests.addNote(params))
                .subscribe(createNoteObserver(context, qInfo));
    }

    private static Observer<AddNote> createNoteObserver(final Context context, final QuestionInfo qInfo) {
        return new Observer<AddNote>() {
            @Override
            public void onSubscribe(Disposable disposable) {}

            @Override
            public void onNext(AddNote addNote) {
                if (addNote == null) {
                    ToastUtil.show(context, "添加失败");
                    return;
                }
                // Only a non-null response with code 1 counts as success; anything else shows the
                // failure toast.
                if (addNote.getCode() != 1) {
                    ToastUtil.show(context, "添加失败");
                    return;
                }
                // Subscribers to the "add_notes_success" tag receive the same question object
                // whose note was just set.
                EventBus.getDefault().post(qInfo, "add_notes_success");
                ToastUtil.show(context, "添加成功");
            }

            @Override
            public void onError(Throwable e) {
                // Shows the exception's own message, falling back to the generic failure text only
                // when the throwable is null.
                ToastUtil.show(context, e == null ? "添加失败" : e.getMessage());
            }

            @Override
            public void onComplete() {}
        };
    }

    // -------- 反馈弹窗 --------

    public static void showFeedBackPopup(final Context context, final View anchor, final String position) {
        final View inflate = View.inflate(context, R.layout.question_feed_back_pop_layout, null);
        ImageView closeImg = inflate.findViewById(R.id.question_feedback_pop_close_iv);
        final TextView saveBtn = inflate.findViewById(R.id.question_feedback_pop_save_tv);
        final EditText input = inflate.findViewById(R.id.question_feedback_pop_input_et);
        final TextView inputCount = inflate.findViewById(R.id.question_feedback_pop_input_count_tv);
        RecyclerView recyclerView = inflate.findViewById(R.id.question_feedback_pop_recyclerView);
        // Two-column grid for the four category chips.
        DLGridLayoutManager layoutManager = new DLGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        final QuestionFeedBackAdapter adapter = new QuestionFeedBackAdapter();
        recyclerView.setAdapter(adapter);

        // Four fixed categories in this order; their select flags live in this list, which the
        // click handler, the text watcher and the save button all read.
        final ArrayList<FeedBackInfo> feedBackInfoList = new ArrayList<>();
        FeedBackInfo stemError = new FeedBackInfo();
        stemError.setName("题干错误");
        feedBackInfoList.add(stemError);
        FeedBackInfo answerError = new FeedBackInfo();
        answerError.setName("答案/解析错误");
        feedBackInfoList.add(answerError);
        FeedBackInfo aiGradingQuery = new FeedBackInfo();
        aiGradingQuery.setName("AI阅卷疑问");
        feedBackInfoList.add(aiGradingQuery);
        FeedBackInfo otherIssue = new FeedBackInfo();
        otherIssue.setName("其他");
        feedBackInfoList.add(otherIssue);

        adapter.setData(feedBackInfoList);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                FeedBackInfo item = feedBackInfoList.get(pos);
                // Toggles the tapped category, then redraws the whole grid.
                item.setSelect(!feedBackInfoList.get(pos).isSelect());
                feedBackInfoList.set(pos, item);
                adapter.notifyDataSetChanged();
                StringBuilderUtil.Builder checkedNames = StringBuilderUtil.getBuilder();
                for (int i = 0; i < feedBackInfoList.size(); i++) {
                    if (feedBackInfoList.get(i).isSelect()) {
                        checkedNames.appendStr(feedBackInfoList.get(i).getName()).appendStr(",");
                    }
                }
                // Save becomes selected only when at least one category is selected and the text
                // is non-empty; a non-empty joined-name string means at least one category is
                // selected.
                if (!TextUtils.isEmpty(checkedNames.build()) && input.getText().length() > 0) {
                    saveBtn.setSelected(true);
                } else {
                    saveBtn.setSelected(false);
                }
            }
        });

        final DLPopWindow popWindow = new DLPopWindow(inflate, 340, false);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // The same check runs on every text change, since either the categories or the
                // text can enable or disable save.
                StringBuilderUtil.Builder checkedNames = StringBuilderUtil.getBuilder();
                for (int i = 0; i < feedBackInfoList.size(); i++) {
                    if (feedBackInfoList.get(i).isSelect()) {
                        checkedNames.appendStr(feedBackInfoList.get(i).getName()).appendStr(",");
                    }
                }
                if (!TextUtils.isEmpty(checkedNames.build()) && input.getText().length() > 0) {
                    saveBtn.setSelected(true);
                } else {
                    saveBtn.setSelected(false);
                }
                // Counter shows length over 500, e.g. "37/500".
                inputCount.setText(StringBuilderUtil.getBuilder()
                        .appendInt(len).appendStr("/").appendInt(500).build());
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state doubles as the enabled flag: an unselected save only records
                // the click and keeps the popup open.
                if (!saveBtn.isSelected()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                String contentText = input.getText().toString();
                StringBuilderUtil.Builder checkedNames = StringBuilderUtil.getBuilder();
                for (int i = 0; i < feedBackInfoList.size(); i++) {
                    if (feedBackInfoList.get(i).isSelect()) {
                        checkedNames.appendStr(feedBackInfoList.get(i).getName()).appendStr(",");
                    }
                }
                // Categories are joined with a trailing comma each, then the text follows, e.g.
                // "题干错误" and "其他" with text "xyz" give "题干错误,其他,xyz".
                StringBuilderUtil.Builder feedbackContent = StringBuilderUtil.getBuilder()
                        .appendStr(checkedNames.build())
                        .appendStr(contentText);

                // Parameter order is the joined content, then the caller-supplied position string.
                String[] params = {feedbackContent.build(), position};
                submitFeedBack(params, context, anchor);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // -------- 反馈提交 --------

    public static void submitFeedBack(String[] params, Context context, View anchor) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }
        QuestionRepository.getInstance().request(QuestionRequests.submitFeedback(params))
                .subscribe(createFeedBackObserver(context, anchor));
    }

    /**
     * The feedback response is parsed as AddNote as well, and success uses the same code-1 rule as
     * notes.
     */
    private static Observer<AddNote> createFeedBackObserver(final Context context, final View anchor) {
        return new Observer<AddNote>() {
            @Override
            public void onSubscribe(Disposable disposable) {}

            @Override
            public void onNext(AddNote addNote) {
                if (addNote == null) {
                    ToastUtil.show(context, "反馈失败");
                    return;
                }
                if (addNote.getCode() != 1) {
                    ToastUtil.show(context, "反馈失败");
                    return;
                }
                // A null window token means the anchor is no longer attached to a window, and
                // showing a popup on it would fail, so the confirmation is skipped.
                if (anchor == null || anchor.getWindowToken() == null) {
                    return;
                }
                showFeedBackTipsPopup(context, anchor,
                        context.getString(R.string.study_course_obtain_pop_tips),
                        "我们会尽快核实您的反馈", "知道了");
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(context, e == null ? "反馈失败" : e.getMessage());
            }

            @Override
            public void onComplete() {}
        };
    }

    // -------- 反馈提示弹窗 --------

    public static void showFeedBackTipsPopup(Context context, View anchor,
                                             String title, String feedBackTips, String buttonText) {
        View view = View.inflate(context, R.layout.question_show_feed_back_tips_pop_view_layout, null);
        TextView tvTitle = view.findViewById(R.id.question_feed_back_tips_pop_title_tv);
        TextView tvTips = view.findViewById(R.id.question_feed_back_tips_pop_tips_content_tv);
        TextView tvClick = view.findViewById(R.id.question_feed_back_tips_pop_click_button_tv);
        tvTitle.setText(title);
        tvTips.setText(feedBackTips);
        tvClick.setText(buttonText);
        // Centered in the anchor's window rather than at the bottom, and closable by an outside
        // tap or by the button.
        final DLPopWindow popWindow = new DLPopWindow(view, 315, 220);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });
        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
