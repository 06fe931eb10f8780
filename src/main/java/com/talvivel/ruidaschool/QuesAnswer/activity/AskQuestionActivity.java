/*
 * Lets a learner write a question of up to 1000 characters, attach a knowledge point and submit it
 * through AnswerPresenter, which answers through the AnswerView callbacks further down.
 * handleIntent reads the launch extras, initViews binds the views and asks for the knowledge point
 * tree, and initData fills the text, tip and knowledge label and attaches the text watcher and
 * keyboard listener. draftsId is state shared by several paths: it is set from the launch extra or
 * by onDraftSelected, decides whether closing updates or saves a draft, and makes a successful
 * submit delete that draft. On success a refresh event is posted and a popup shows the returned
 * question number; its button closes the screen.
 */
package com.talvivel.ruidaschool.QuesAnswer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.QuesAnswer.view.AnswerView;
import com.talvivel.ruidaschool.QuesAnswer.presenter.AnswerPresenter;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.KnowledgePointBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerSaveBean;
import com.talvivel.ruidaschool.QuesAnswer.widget.KnowledgePointPicker;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.widget.ConfirmDialog;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.EventBus;

public class AskQuestionActivity extends BaseMvpActivity implements View.OnClickListener,AnswerView {
    private RelativeLayout knowledgeLayout,draftsLayout;
    private ImageView closeButton;
    private TextView draftsButton,askButton,tipText,wordCountText,knowledgeText,noKnowledgeArrow;
    private EditText contentEdit;

    /**
     * Zero means the text is not tied to a saved draft; any other value is the id of the draft
     * being edited.
     */
    private int draftsId;
    /**
     * Stays null until showKnowledgePoints delivers the tree, and the picker only opens once it is
     * set.
     */
    private KnowledgePointBean knowledgeBean;
    private String draftsContent,questionId,faqId,tipDescribe;
    /**
     * Empty by default, so a submit made without using the picker sends empty subject, chapter and
     * point ids.
     */
    private String subjectId="",chapterId="",pointId="";
    private String knowledge,questionType,content="";
    /**
     * isTopic makes the knowledge row pickable rather than fixed; portraitScreen comes from the
     * "screen" extra and is applied in onResume.
     */
    private boolean isTopic,portraitScreen;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    //问答页面跳转
    public static void start(Context context, String type,
                             String faqId, String questionId,String tipDescribe,
                             String knowledge,boolean isTopic,String content,int draftsId) {
        // Sends the same extras as startWithScreen but without "screen", so portraitScreen falls
        // back to false. The keys must match those read in handleIntent, including the capitalised
        // "faqID".
        Intent starter = new Intent(context, AskQuestionActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("faqID", faqId);
        starter.putExtra("questionId", questionId);
        starter.putExtra("tipDescribe", tipDescribe);
        starter.putExtra("knowledge",knowledge);
        starter.putExtra("isTopic",isTopic);
        starter.putExtra("content",content);
        starter.putExtra("draftsId",draftsId);
        context.startActivity(starter);
    }

    //开始页面跳转
    public static void startWithScreen(Context context, String type,
                             String faqId, String questionId,String tipDescribe,
                             String knowledge,boolean isTopic,String content,int draftsId,boolean screen) {
        Intent starter = new Intent(context, AskQuestionActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("faqID", faqId);
        starter.putExtra("questionId", questionId);
        starter.putExtra("tipDescribe", tipDescribe);
        starter.putExtra("knowledge",knowledge);
        starter.putExtra("isTopic",isTopic);
        starter.putExtra("content",content);
        starter.putExtra("draftsId",draftsId);
        starter.putExtra("screen",screen);
        context.startActivity(starter);
    }


    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent every field keeps its initial value. An absent "content" extra sets
        // content to null, which the TextUtils.isEmpty check in initData tolerates.
        if(intent!=null){
            questionType = intent.getStringExtra("type");
            questionId = intent.getStringExtra("questionId");
            faqId = intent.getStringExtra("faqID");
            tipDescribe = intent.getStringExtra("tipDescribe");
            knowledge = intent.getStringExtra("knowledge");
            isTopic = intent.getBooleanExtra("isTopic",false);
            content = intent.getStringExtra("content");
            draftsId = intent.getIntExtra("draftsId",0);
            portraitScreen = intent.getBooleanExtra("screen",false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ask_question_activity;
    }

    @Override
    protected void initViews() {
        // Binds each view and registers this activity as the click listener for close, drafts, ask
        // and the knowledge row. It then requests the knowledge points, and the result arrives
        // later in showKnowledgePoints.
        titleView.hideView();
        draftsLayout = findViewById(R.id.ll_drafts_layout);
        closeButton = findViewById(R.id.iv_closed_black);
        closeButton.setOnClickListener(this);
        draftsButton = findViewById(R.id.tv_question_drafts);
        draftsButton.setOnClickListener(this);
        askButton = findViewById(R.id.tv_ask_question);
        askButton.setOnClickListener(this);
        tipText = findViewById(R.id.tv_ask_question_tip);
        contentEdit = findViewById(R.id.et_ask_context);
        wordCountText = findViewById(R.id.tv_word_num);
        knowledgeLayout = findViewById(R.id.rl_chose_knowledge);
        knowledgeLayout.setOnClickListener(this);
        knowledgeText = findViewById(R.id.tv_chose_knowledge);
        noKnowledgeArrow = findViewById(R.id.tv_no_chose_arrow);


        ((AnswerPresenter) presenter).loadKnowledgePoints();
    }

    @Override
    protected void initData() {
        tipText.setText(tipDescribe);
        // Prefilled text, such as a reopened draft, turns the ask button blue here by hand. The
        // watcher is only attached further down, so this setText does not run it.
        if(!TextUtils.isEmpty(content)){
            contentEdit.setText(content);
            askButton.setBackgroundResource(R.drawable.common_radius_4dp_blue_shape);
        }
        // In topic mode an empty knowledge value shows the prompt string in the arrow view and
        // leaves knowledgeText untouched. A given value is shown in blue and the arrow text is
        // cleared. Outside topic mode the passed value is shown as is and the arrow is hidden.
        if(isTopic){
            noKnowledgeArrow.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(knowledge)){
                noKnowledgeArrow.setText(getString(R.string.no_chose_question_knowledge));
            }else{
                noKnowledgeArrow.setText("");
                knowledgeText.setVisibility(View.VISIBLE);
                knowledgeText.setTextColor(ContextCompat.getColor(AskQuestionActivity.this,R.color.color_2F6AFF));
                knowledgeText.setText(knowledge);
            }
        } else {
            knowledgeText.setVisibility(View.VISIBLE);
            noKnowledgeArrow.setVisibility(View.GONE);
            knowledgeText.setText(knowledge);
        }

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter and the button background on every edit. For example, 0
                // characters give "0/1000" and a transparent button, 250 give "250/1000" and a
                // blue button, and 1005 give "1005/1000" with its first four characters, the
                // length of "1005", in red and the button transparent again.
                int wordLength = s.length();
                if(wordLength > 0){
                    askButton.setBackgroundResource(R.drawable.common_radius_4dp_blue_shape);
                    // The blue background set just above is replaced here once the text passes
                    // 1000 characters.
                    if(s.length() > 1000){
                        SpannableStringBuilder stringBuilder = SpanTextBuilder.with(s.length()+"/1000",AskQuestionActivity.this)
                                .setForegroundColor(ContextCompat.getColor(AskQuestionActivity.this,R.color.color_F2576B))
                                .setStart(0)
                                .setEnd(String.valueOf(wordLength).length())
                                .build();
                        wordCountText.setText(stringBuilder);
                        askButton.setBackgroundResource(R.drawable.common_radius_4dp_transparent_blue_shape);
                    } else {
                        String length = StringBuilderUtil.getBuilder()
                                .appendInt(s.length()).appendStr("/").appendInt(1000).build();
                        wordCountText.setText(length);
                    }
                } else {
                    String length = StringBuilderUtil.getBuilder()
                            .appendInt(0).appendStr("/").appendInt(1000).build();
                    wordCountText.setText(length);
                    askButton.setBackgroundResource(R.drawable.common_radius_4dp_transparent_blue_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //监听键盘和屏幕的视图变化了
        KeyboardHelper keyboardHelper = new KeyboardHelper();
        // Rebuilds the knowledge row's params on each keyboard change, keeping it at the bottom of
        // the parent with 16dp margins. While the keyboard is shown, its height is added to the
        // bottom margin. For example, if dp2px(16) gives 48px and the keyboard is 800px tall, the
        // bottom margin becomes 848px.
        keyboardHelper.attach(contentEdit, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeight, int navBarHeight) {
                if (isVisible) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = CommonUtil.dp2px(AskQuestionActivity.this,16);
                    layoutParams.bottomMargin = keyboardHeight+CommonUtil.dp2px(AskQuestionActivity.this,16);
                    layoutParams.leftMargin = CommonUtil.dp2px(AskQuestionActivity.this,16);
                    layoutParams.rightMargin = CommonUtil.dp2px(AskQuestionActivity.this,16);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    knowledgeLayout.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = CommonUtil.dp2px(AskQuestionActivity.this,16);
                    layoutParams.bottomMargin = CommonUtil.dp2px(AskQuestionActivity.this,16);
                    layoutParams.leftMargin = CommonUtil.dp2px(AskQuestionActivity.this,16);
                    layoutParams.rightMargin = CommonUtil.dp2px(AskQuestionActivity.this,16);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    knowledgeLayout.setLayoutParams(layoutParams);
                }
            }
        });

    }

    protected AnswerPresenter newPresenter() {
        return new AnswerPresenter();
    }

    @Override
    public void onClick(View v) {
        // A branch that returns early must call trackViewOnClick itself, because the call at the
        // end of this method is then skipped.
        switch (v.getId()){
            case R.id.iv_closed_black:
                // The text is trimmed, so whitespace-only text closes the screen without offering
                // to save.
                final String text = contentEdit.getText().toString().trim();
                if(TextUtils.isEmpty(text)){
                    finish();
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(this,getString(R.string.study_course_obtain_pop_tips),getString(R.string.answer_is_save_drafts),getString(R.string.create_address_save));
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // An existing draft id updates that draft; otherwise a new draft is
                            // saved. The activity finishes right after the presenter call without
                            // waiting for a result.
                            if (draftsId != 0) {
                                ((AnswerPresenter) presenter).updateDraft(text,draftsId);
                            } else {
                                ((AnswerPresenter) presenter).saveDraft(text);
                            }

                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            // Declining closes the screen and discards the text.
                            finish();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.rl_chose_knowledge:
                KeyboardHelper.hideKeyboard(contentEdit);
                // The picker opens only in topic mode and only after the points have loaded.
                // Otherwise the tap just hides the keyboard.
                if(isTopic && knowledgeBean != null){
                    KnowledgePointPicker knowledgePointPicker = new KnowledgePointPicker(draftsLayout,AskQuestionActivity.this);
                    knowledgePointPicker.showPopup(knowledgeBean.getResult());
                    knowledgePointPicker.setListener(new KnowledgePointPicker.SelectionListener() {
                        @Override
                        public void onSelected(String newSubjectId, String newChapterId, String newPointId, String pointName) {
                            // These ids are kept for submitAnswer; only the name is shown on
                            // screen.
                            subjectId = newSubjectId;
                            chapterId = newChapterId;
                            pointId = newPointId;

                            noKnowledgeArrow.setVisibility(View.VISIBLE);
                            knowledgeText.setVisibility(View.VISIBLE);
                            noKnowledgeArrow.setText("");
                            knowledgeText.setTextColor(ContextCompat.getColor(AskQuestionActivity.this,R.color.color_2F6AFF));
                            knowledgeText.setText(pointName);
                        }
                    });
                }
                break;
            case R.id.tv_ask_question:
                // These locals shadow the fields of the same names. The knowledge check reads
                // knowledgeText, so the prompt shown in the arrow view does not count as a choice.
                String content = contentEdit.getText().toString();
                String knowledge = knowledgeText.getText().toString();
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showToast(this,"内容不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Text over 1000 characters is refused without a toast; the red counter is the
                // only feedback.
                if(content.length()>1000){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(TextUtils.isEmpty(knowledge)){
                    ToastUtil.showToast(this,getString(R.string.please_chose_knowledge));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ((AnswerPresenter) presenter).submitAnswer(questionType,subjectId,chapterId,pointId,questionId,faqId,content);
                break;
            case R.id.tv_question_drafts:
                KeyboardHelper.hideKeyboard(contentEdit);
                ((AnswerPresenter) presenter).showDraftsPopup(draftsLayout);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDraftSelected(String drafts,int id) {
        // Setting the text runs the watcher, which refreshes the counter. Keeping the id makes a
        // later close update this draft and a later submit delete it.
        contentEdit.setText(drafts);
        draftsContent = drafts;
        draftsId = id;
    }

    @Override
    public void showKnowledgePoints(KnowledgePointBean knowledgePointBean) {
        knowledgeBean = knowledgePointBean;
    }

    @Override
    public void showSubmitResult(QuestAnswerSaveBean.ResultBean result) {
        // Tells subscribers of the "question_answer_refresh" tag that the question list has
        // changed.
        EventBus.getDefault().post("0", "question_answer_refresh");
        // A draft that has now been submitted is removed.
        if(draftsId!=0){
            ((AnswerPresenter) presenter).deleteDraft(draftsId);
        }
        //弹出弹窗
        View view = LayoutInflater.from(this).inflate(R.layout.ask_question_success,draftsLayout,false);
        TextView askQuestionFinish = view.findViewById(R.id.ask_question_finish);
        TextView askQuestNum = view.findViewById(R.id.tv_ask_quest_num);
        TextView askTip = view.findViewById(R.id.tv_ask_tip);

        // Colours from index 7 to 7 plus the length of the number. For example, faqNum "12"
        // colours indices 7 to 9. Only the number is coloured when the submit_ask_question string
        // is exactly seven characters long.
        SpannableStringBuilder stringBuilder = SpanTextBuilder.with(getString(R.string.submit_ask_question)+result.getFaqNum()+getString(R.string.row_ask_question),AskQuestionActivity.this)
                .setForegroundColor(ContextCompat.getColor(AskQuestionActivity.this,R.color.color_2F6AFF))
                .setStart(7)
                .setEnd(7+result.getFaqNum().length())
                .build();
        askQuestNum.setText(stringBuilder);
        if(!TextUtils.isEmpty(result.getDescribe())){
            // Each '&' in the description becomes a line break, so "a&b" is shown on two lines. An
            // empty description leaves the layout's default text.
            if(result.getDescribe().contains("&")){
                String tip = result.getDescribe().replace("&","\n");
                askTip.setText(tip);
            } else {
                askTip.setText(result.getDescribe());
            }
        }

        // The popup is centred over draftsLayout, and only its finish button closes the activity.
        DLPopWindow dlPopWindow = new DLPopWindow(view);
        dlPopWindow.showAtLocation(draftsLayout, Gravity.CENTER,0,0);
        askQuestionFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlPopWindow.dismiss();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The orientation is locked to portrait on every resume, but only when the "screen" extra
        // was true.
        if(portraitScreen){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The loading hooks do nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Messages from the presenter are shown as a toast.
     */
    @Override
    public void showMessage(String text) {
        ToastUtil.showToast(this,text);

    }

    @Override
    public Context getContext() {
        return this;
    }
}
