/*
 * Static helpers that build the popups of the question screens: a tip, a rest reminder, a hand-in
 * confirmation, an exit confirmation, a note editor, a feedback form and a feedback
 * acknowledgement. Each helper inflates a layout, fills its texts and shows it centered or at the
 * bottom of the given parent view. Most helpers dim the window to 0.5 alpha and restore 1 in a
 * dismiss listener. User choices return through PositionCallback.selectPosition as fixed codes.
 * The note and feedback popups send requests whose observers toast the result; a saved note is
 * posted on EventBus, and accepted feedback opens the acknowledgement popup.
 */
package com.talvivel.ruidaschool.quesbank.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import io.reactivex.Observer;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.zyyoona7.popup.EasyPopup;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionFeedBackAdapter;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.AddNote;
import com.talvivel.ruidaschool.questionbank.mode.entity.FeedBackInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Holds no state: every method is static and each popup keeps its data only in the listeners it
 * creates.
 */
public class QuestionPopHelper {

    /**
     * 显示提示Pop
     */
    public static void showTipsPop(final Context context, ViewGroup parentView, String title, String contentStr, String clickButtonStr, final int position,
                                   final PositionCallback callback) {

        // 加载弹窗布局
        View view = LayoutInflater.from(context).inflate(R.layout.question_show_tips_pop_view_layout, parentView, false);

        // The title, body and button views all receive the caller's strings unchanged.
        TextView tv_title = (TextView) view.findViewById(R.id.question_tips_pop_title_tv);
        TextView tv_content = (TextView) view.findViewById(R.id.question_tips_pop_tips_content_tv);
        TextView tv_button = (TextView) view.findViewById(R.id.question_tips_pop_click_button_tv);

        tv_title.setText(title);
        tv_content.setText(contentStr);
        tv_button.setText(clickButtonStr);

        // 创建PopWindow 并显示弹窗布局
        final DLPopWindow popWindow = new DLPopWindow(view);
        // Both flags are off, so within this method the button handler below is the only code that
        // dismisses the popup.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        // 在弹窗关闭时和打开时控制屏幕调节透明度
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        // Undoes the 0.5 dimming set just before; every dismissal path runs through this listener.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's own position value is passed back before the popup closes; with a
                // null callback the button only closes the popup.
                if (callback != null) {
                    callback.selectPosition(position);
                }
                popWindow.dismiss();
            }
        });
    }

    /**
     * 显示休息提醒Pop
     */
    public static void showRestPop(final Context context, ViewGroup parentView, int quesSumNum, int quesNotDoNum, String timeLeft, final PositionCallback callback) {

        // 加载弹窗布局
        View view = LayoutInflater.from(context).inflate(R.layout.question_show_rest_pop_view_layout, parentView, false);

        TextView tv_continue = (TextView) view.findViewById(R.id.question_show_rest_pop_continue_tv);
        TextView tv_content = (TextView) view.findViewById(R.id.question_show_rest_pop_content_tv);

        // The body is built from the arguments; for example, 50, 12 and "10:05" give
        // "共50道题,还剩12道题没做\n已用时10:05".
        tv_content.setText(StringBuilderUtil.getBuilder().appendStr("共").appendInt(quesSumNum)
                .appendStr("道题,还剩").appendInt(quesNotDoNum)
                .appendStr("道题没做\n已用时").appendStr(timeLeft)
                .build());

        // 创建PopWindow 并显示弹窗布局
        final DLPopWindow popWindow = new DLPopWindow(view, 290, 315);
        popWindow.setCanDismiss(false);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        // 在弹窗关闭时和打开时控制屏幕调节透明度
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        // The callback fires from the dismiss listener, so every dismissal of this popup reports
        // 1, after the alpha has been restored.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
                if (callback != null) {
                    callback.selectPosition(1);
                }
            }
        });

        // The continue button only dismisses; the report to the caller comes from the dismiss
        // listener above.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

    }

    /**
     * 显示交卷Pop
     */
    public static void showHandOverPaperPop(final Context context, ViewGroup parentView, String contentStr, final PositionCallback callback) {

        // 加载弹窗布局
        View view = LayoutInflater.from(context).inflate(R.layout.question_show_hand_over_paper_pop_layout, parentView, false);

        TextView tv_content = (TextView) view.findViewById(R.id.hand_over_paper_pop_content_tv);
        TextView tv_continue = (TextView) view.findViewById(R.id.hand_over_paper_pop_continue_tv);
        TextView tv_submit = (TextView) view.findViewById(R.id.hand_over_paper_pop_submit_tv);

        tv_content.setText(contentStr);

        // 创建PopWindow 并显示弹窗布局
        final DLPopWindow popWindow = new DLPopWindow(view, true, 311);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        // 在弹窗关闭时和打开时控制屏幕调节透明度
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });

        // Continue closes the popup without calling back, so the caller hears nothing and the exam
        // goes on.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        // Submit dismisses first, which restores the alpha, and then reports 0 to the caller.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                if (callback != null) {
                    callback.selectPosition(0);
                }
            }
        });

    }

    /**
     * 显示退出Pop
     */
    public static void showExitPop(final Context context, ViewGroup parentView, BaseCreatePaperInfo createPaperInfo, final PositionCallback callback) {

        // 加载弹窗布局
        View view = LayoutInflater.from(context).inflate(R.layout.question_finish_activity_tips_pop__layout, parentView, false);

        TextView tv_content = (TextView) view.findViewById(R.id.question_finish_activity_content_tv);
        TextView tv_exit = (TextView) view.findViewById(R.id.question_finish_activity_tv);
        TextView tv_continue = (TextView) view.findViewById(R.id.question_continue_do_exam_tv);

        // Mock papers get a text saying the paper can be re-answered and a relabeled continue
        // button; other paper types keep the layout's button text and mention saving to the answer
        // records.
        if (createPaperInfo instanceof MockCreatePaperInfo) {
            tv_content.setText("确定要退出？退出后可重新作答...");
            tv_continue.setText("继续做题");
        } else {
            tv_content.setText("确定要退出？可选择保存在答题记录中，以便下次继续答题");
        }
        // 创建PopWindow 并显示弹窗布局
        final DLPopWindow popWindow = new DLPopWindow(view, true, 311);
        popWindow.setCanDismiss(true);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        // 在弹窗关闭时和打开时控制屏幕调节透明度
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });

        // Continue reports 5 and exit reports 4; both call back before the popup is dismissed.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.selectPosition(5);
                }
                popWindow.dismiss();
            }
        });
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.selectPosition(4);
                }
                popWindow.dismiss();
            }
        });

    }

    /**
     * 题目笔记的bottomSheet
     */
    public static void showAddNotesPop(final Context context, View parentView, final QuestionInfo questionInfo, String noteStr) {


        // The layout is inflated without a parent because EasyPopup, not a view group, holds it.
        View view = View.inflate(context, R.layout.question_add_notes_pop_layout, null);

        ImageView iv_close = (ImageView) view.findViewById(R.id.question_add_notes_pop_close_iv);
        final TextView iv_save = (TextView) view.findViewById(R.id.question_add_notes_pop_save_tv);
        final EditText et_input = (EditText) view.findViewById(R.id.question_add_notes_pop_input_et);
        final TextView tv_count = (TextView) view.findViewById(R.id.question_add_notes_pop_input_count_tv);

        // With no question nothing is shown; the inflated view is simply dropped.
        if (questionInfo == null) {
            return;
        }
        // Prefills an existing note and its counter; for example, a 12-character note shows
        // "12/1000" and marks save as active. Without a note the counter keeps its layout text.
        if (!TextUtils.isEmpty(questionInfo.getNoteContent())) {
            et_input.setText(questionInfo.getNoteContent());
            tv_count.setText(StringBuilderUtil.getBuilder().appendInt(questionInfo.getNoteContent().length()).appendStr("/").appendInt(1000).build());
            iv_save.setSelected(et_input.getText().length() > 0);
        }

        // The popup spans the full width at 240dp height and uses EasyPopup's own black dim at 0.4
        // instead of WindowAlphaUtil. SOFT_INPUT_ADJUST_RESIZE lets the keyboard resize the window
        // rather than cover the input.
        final EasyPopup popWindow = EasyPopup.create()
                .setContentView(view)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(CommonUtil.dp2px(context, 240f))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setAnimationStyle(R.style.AnimBottomIn)
                .setDimColor(ContextCompat.getColor(context, R.color.color_000000))
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .apply();

        popWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // Every dismissal, by close or by save, writes the current text back into questionInfo, so
        // an unsent draft stays on that object in memory.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
                questionInfo.setNoteContent(et_input.getText().toString());
            }
        });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The save highlight follows whether any text exists. The 1000 appears only in the
                // counter text; this code does not cut the input.
                int length = editable.length();
                iv_save.setSelected(length > 0);
                tv_count.setText(StringBuilderUtil.getBuilder().appendInt(length).appendStr("/").appendInt(1000).build());
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sends nothing, but the dismiss listener still keeps the typed draft on
                // questionInfo.
                popWindow.dismiss();
            }
        });

        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input is ignored: the popup stays open and no request is made.
                if (et_input.getText().length() <= 0) {
                    return;
                }
                String input = et_input.getText().toString();
                questionInfo.setNoteContent(input);
                // Request parameters in order: question id, note text. noteAdd reads
                // them by position.
                String[] params = {String.valueOf(questionInfo.getQuestionID()), questionInfo.getNoteContent()};
                addNote(params, context, questionInfo);
                // Dismisses right after handing off the request, so the result reaches the user
                // only as a toast from the observer.
                popWindow.dismiss();
            }
        });


    }


    /**
     * 添加笔记
     */
    public static void addNote(final String[] mParams, final Context context, final QuestionInfo questionInfo) {
        // The caller has already stored the note on questionInfo, so an offline attempt keeps the
        // text locally while sending nothing.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }

        QuesbankRequestRouter.getInstance()
                .request(QuesBankRequests.noteAdd(mParams))
                .subscribe(createAddNoteObserver(context, questionInfo));
    }

    /**
     * Returns a raw Observer typed as Observer<AddNote>, so onNext receives Object and casts it.
     */
    private static Observer<AddNote> createAddNoteObserver(final Context context, final QuestionInfo questionInfo) {
        return new Observer() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                handleNote((AddNote) o);
            }

            public void handleNote(AddNote entity) {
                // Both a null response and a code other than 1 count as failure; only code 1 posts
                // the question on the add_notes_success tag and then shows the success toast.
                if (entity == null) {
                    ToastUtil.showToast(context, "添加失败");
                    return;
                }
                if (entity.getCode() != 1) {
                    ToastUtil.showToast(context, "添加失败");
                    return;
                }
                EventBus.getDefault().post(questionInfo, "add_notes_success");
                ToastUtil.showToast(context, "添加成功");
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable gets the generic failure text; otherwise the error's own
                // message is shown.
                if (e == null) {
                    ToastUtil.showToast(context, "添加失败");
                } else {
                    ToastUtil.showToast(context, e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 显示反馈Pop
     */
    public static void showFeedBackPop(final Context context, final View parentView, final String factorguid, final String chapter) {

        // 加载弹窗布局
        View popView = View.inflate(context, R.layout.question_feed_back_pop_layout, null);

        ImageView iv_close = (ImageView) popView.findViewById(R.id.question_feedback_pop_close_iv);
        final TextView iv_save = (TextView) popView.findViewById(R.id.question_feedback_pop_save_tv);
        final EditText et_input = (EditText) popView.findViewById(R.id.question_feedback_pop_input_et);
        final TextView tv_count = (TextView) popView.findViewById(R.id.question_feedback_pop_input_count_tv);

        // The feedback categories are laid out in a two-column grid.
        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.question_feedback_pop_recyclerView);
        DLGridLayoutManager gridLayoutManager = new DLGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        final QuestionFeedBackAdapter feedBackAdapter = new QuestionFeedBackAdapter();
        recyclerView.setAdapter(feedBackAdapter);

        // Four fixed categories map to feedback types 5 to 8; each type is what gets sent if that
        // category is chosen.
        final ArrayList<FeedBackInfo> feedBackList = new ArrayList<>();
        FeedBackInfo feedBackInfo1 = new FeedBackInfo();
        feedBackInfo1.setName("题干错误");
        feedBackInfo1.setFeedbackType(5);
        feedBackList.add(feedBackInfo1);
        FeedBackInfo feedBackInfo2 = new FeedBackInfo();
        feedBackInfo2.setName("答案/解析错误");
        feedBackInfo2.setFeedbackType(6);
        feedBackList.add(feedBackInfo2);
        FeedBackInfo feedBackInfo3 = new FeedBackInfo();
        feedBackInfo3.setName("AI阅卷疑问");
        feedBackInfo3.setFeedbackType(7);
        feedBackList.add(feedBackInfo3);
        FeedBackInfo feedBackInfo4 = new FeedBackInfo();
        feedBackInfo4.setName("其他");
        feedBackInfo4.setFeedbackType(8);
        feedBackList.add(feedBackInfo4);
        feedBackAdapter.setData(feedBackList);

        feedBackAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // All flags are cleared before the clicked one is toggled, so the toggle always
                // ends true. The choice is single, and tapping the chosen item again keeps it
                // selected.
                for (int i = 0; i < feedBackList.size(); i++) {
                    feedBackList.get(i).setSelect(false);
                }
                FeedBackInfo feedBackInfo = feedBackList.get(position);
                feedBackInfo.setSelect(!feedBackList.get(position).isSelect());
                feedBackList.set(position, feedBackInfo);
                feedBackAdapter.notifyDataSetChanged();
                // Save becomes active only when a category is selected and the input is non-empty;
                // for example, choosing "其他" with an empty input leaves it off.
                StringBuilderUtil.Builder mBuilder = StringBuilderUtil.getBuilder();
                for (int i = 0; i < feedBackList.size(); i++) {
                    if (feedBackList.get(i).isSelect()) {
                        mBuilder.appendStr(feedBackList.get(i).getName()).appendStr(",");
                    }
                }
                if (!TextUtils.isEmpty(mBuilder.build())) {
                    if (et_input.getText().length() > 0) {
                        iv_save.setSelected(true);
                    } else {
                        iv_save.setSelected(false);
                    }
                } else {
                    iv_save.setSelected(false);
                }
            }
        });

        // This popup uses WindowAlphaUtil for its 0.5 dimming, restored to 1 in the dismiss
        // listener.
        final DLPopWindow popWindow = new DLPopWindow(popView, 340, false);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);

        popWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Repeats the click handler's rule, so typing or erasing text toggles save in the
                // same way. The counter reads "n/500".
                int length = editable.length();
                StringBuilderUtil.Builder mBuilder = StringBuilderUtil.getBuilder();
                for (int i = 0; i < feedBackList.size(); i++) {
                    if (feedBackList.get(i).isSelect()) {
                        mBuilder.appendStr(feedBackList.get(i).getName()).appendStr(",");
                    }
                }
                if (!TextUtils.isEmpty(mBuilder.build())) {
                    if (et_input.getText().length() > 0) {
                        iv_save.setSelected(true);
                    } else {
                        iv_save.setSelected(false);
                    }
                } else {
                    iv_save.setSelected(false);
                }
                tv_count.setText(StringBuilderUtil.getBuilder().appendInt(length).appendStr("/").appendInt(500).build());

            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight doubles as the guard: without a category and text nothing is sent
                // and the popup stays open.
                if (!iv_save.isSelected()) {
                    return;
                }
                String input = et_input.getText().toString();
                StringBuilderUtil.Builder mFeedBackNameBuilder = StringBuilderUtil.getBuilder();
                // Starts at 5 and takes the type of the selected category; because only one item
                // can be selected, that item's type is the one sent.
                int feedbackType = 5;
                for (int i = 0; i < feedBackList.size(); i++) {
                    if (feedBackList.get(i).isSelect()) {
                        feedbackType = feedBackList.get(i).getFeedbackType();
                        mFeedBackNameBuilder.appendStr(feedBackList.get(i).getName()).appendStr(",");
                    }
                }
                // Order matters to submitFeedback: type, text, an empty third field, the
                // phone number, factorguid, chapter.
                String[] params = {String.valueOf(feedbackType), input, "", PageExtra.getMobilePhone(), factorguid, chapter};
                // The popup closes right after the request is handed off; the outcome appears
                // through the observer.
                submitFeedBack(params, context, parentView);
                popWindow.dismiss();
            }
        });
    }

    /**
     * 提交反馈
     */
    public static void submitFeedBack(final String[] mParams, final Context context, final View view) {
        // When offline, only a toast is shown and the feedback text is lost once the popup closes.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }

        // Feedback goes through QuestionRepository, not the QuesbankRequestRouter used for notes.
        QuestionRepository.getInstance()
                .request(QuestionRequests.submitFeedback(mParams))
                .subscribe(createFeedBackObserver(context, view));
    }

    private static Observer<AddNote> createFeedBackObserver(final Context context, final View view) {
        return new Observer() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object entity) {
                handleNote((AddNote) entity);
            }

            public void handleNote(AddNote entity) {
                // A null response or a code other than 1 shows the failure toast. On code 1 the
                // acknowledgement popup opens, anchored to the same parent view the form used.
                if (entity == null) {
                    ToastUtil.showToast(context, "反馈失败");
                    return;
                }
                if (entity.getCode() != 1) {
                    ToastUtil.showToast(context, "反馈失败");
                    return;
                }
                QuestionPopHelper.showFeedBackTipsPop(context, view, context.getString(R.string.study_course_obtain_pop_tips), "我们会尽快核实您的反馈", "知道了");
            }

            @Override
            public void onError(Throwable e) {
                // As with notes, a null throwable gets the generic text and otherwise the error
                // message is shown.
                if (e == null) {
                    ToastUtil.showToast(context, "反馈失败");
                } else {
                    ToastUtil.showToast(context, e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }


    /**
     * 显示反馈提示Pop
     */
    public static void showFeedBackTipsPop(final Context context, final View view, String title, String contentStr, String clickButtonStr) {

        // 加载弹窗布局
        View popView = View.inflate(context, R.layout.question_show_feed_back_tips_pop_view_layout, null);

        TextView tv_title = (TextView) popView.findViewById(R.id.question_feed_back_tips_pop_title_tv);
        TextView tv_content = (TextView) popView.findViewById(R.id.question_feed_back_tips_pop_tips_content_tv);
        TextView tv_button = (TextView) popView.findViewById(R.id.question_feed_back_tips_pop_click_button_tv);

        tv_title.setText(title);
        tv_content.setText(contentStr);
        tv_button.setText(clickButtonStr);

        // 创建PopWindow 并显示弹窗布局
        final DLPopWindow popWindow = new DLPopWindow(popView, 315);
        // Unlike showTipsPop, both flags are on here, so the popup takes focus and is set to
        // respond to touches outside it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // 在弹窗关闭时和打开时控制屏幕调节透明度
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        // Restores full alpha on any dismissal, whether by the button or otherwise.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }


}
