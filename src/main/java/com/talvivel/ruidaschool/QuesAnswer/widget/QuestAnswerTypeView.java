/*
 * Renders one entry of a question's answer thread inside an inflated item layout. bind chooses by
 * position. Position 0 shows the teacher's answer from the entry's answer bean, with an optional
 * picture and link. Later positions show the asker's follow-up, plus a return reason for one
 * status. Both branches then format the timestamp relative to today and attach click handlers that
 * open the picture full screen or the link in the shared web view activity, and the answer bean is
 * kept in a field so those handlers read the one from the latest bind.
 */
package com.talvivel.ruidaschool.QuesAnswer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.QuesAnswer.activity.BigImageActivity;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerDetailBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class QuestAnswerTypeView extends LinearLayout {

    private ImageView headImage;
    private TextView nameText;
    private TextView timeText;
    private View closeView;
    private TextView unusedTitleView;
    private int unusedValue;
    private View lineView;
    private TextView closelyText;
    private TextView contentText;
    private TextView returnText;
    private ImageView answerImage;
    private TextView linkText;

    /**
     * Used for image loading, strings and starting activities; the picture click does something
     * only when this is an Activity.
     */
    private Context context;
    /**
     * Set on each bind; the click handlers read it when tapped, not when they are created.
     */
    private QuestAnswerDetailBean.ResultBean.FaqListBean.AnswerBean answer;
    public QuestAnswerTypeView(Context context) {
        super(context);
        init(context);
    }

    public QuestAnswerTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestAnswerTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this view with attachToRoot true, so the findViewById calls below search
        // the item's own children.
        LayoutInflater.from(context).inflate(R.layout.quest_answer_detail_item, QuestAnswerTypeView.this, true);
        headImage = findViewById(R.id.iv_quest_answer_item_user_hear);
        nameText = findViewById(R.id.tv_quest_answer_item_user_name);
        timeText = findViewById(R.id.tv_ask_question_item_time);
        closeView = findViewById(R.id.view_question_close);
        lineView = findViewById(R.id.view_question_line);
        closelyText = findViewById(R.id.tv_ask_question_closely);
        contentText = findViewById(R.id.tv_question_item_content);
        returnText = findViewById(R.id.tv_ask_question_item_return);
        answerImage = findViewById(R.id.iv_answer_image);
        linkText = findViewById(R.id.tv_see_link);
    }

    /**
     * The answer bean is read on every call and used in both branches (for the return reason in
     * the later one), so the entry must carry an answer.
     */
    public void bind(QuestAnswerDetailBean.ResultBean.FaqListBean faqListBean, int position){
        answer = faqListBean.getAnswer();
        Long parseDateTime;
        int status = faqListBean.getStatus();
        // Position 0 is the answer panel: no divider, follow-up or return-reason rows, and the
        // link row only when a link is present.
        if(position == 0){

            GlideUtil.loadCircleImage(context, headImage,answer.getPortraitUri(), R.mipmap.wenda_touxiang_laoshi);
            nameText.setText(answer.getTeacherName());
            parseDateTime = CommonUtil.parseDateTime(answer.getAnswerTime());
            contentText.setText(answer.getAnswer());
            // The picture is shown with 8dp rounded corners only when its URL is non-empty.
            if(TextUtils.isEmpty(answer.getAnswerPic())){
                answerImage.setVisibility(GONE);
            }else {
                answerImage.setVisibility(VISIBLE);
                GlideUtil.loadRoundedImage(answerImage,answer.getAnswerPic(),R.drawable.common_radius_8dp_white_shape,CommonUtil.dp2px(context,8.0F));
            }
            lineView.setVisibility(GONE);
            linkText.setVisibility(TextUtils.isEmpty(answer.getAnswerLink()) ? GONE : VISIBLE);
            closelyText.setVisibility(GONE);
            returnText.setVisibility(GONE);
        }else {
            // Later positions show the asker's follow-up, timed from updateTime rather than the
            // answer time.
            GlideUtil.loadCircleImage(context, headImage,faqListBean.getPortraitUri(),  R.mipmap.mine_wd_morentouxiang);
            nameText.setText(faqListBean.getUserName());
            parseDateTime = CommonUtil.parseDateTime(faqListBean.getUpdateTime());
            contentText.setText(faqListBean.getContent());
            closeView.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);
            answerImage.setVisibility(GONE);
            closelyText.setVisibility(VISIBLE);
            linkText.setVisibility(GONE);
            // Status 3 shows the return reason as the fixed prefix string followed by the answer's
            // reason text; any other status hides that row.
            if(status == 3){
                returnText.setVisibility(VISIBLE);
                returnText.setText(StringBuilderUtil.getBuilder().appendStr(context.getString(R.string.question_answer_return_reason))
                    .appendStr(answer.getReturnReason()).build());
            }else {
                returnText.setVisibility(GONE);
            }
        }
        // Chooses the time label: today and yesterday get a "今天 " or "昨天 " prefix plus HH:mm, for
        // example "今天 14:05", and anything older uses yyyy.MM.dd followed by two spaces and HH:mm.
        if(CommonUtil.isToday(parseDateTime)){
            timeText.setText(StringBuilderUtil.getBuilder().appendStr("今天 ").appendStr(CommonUtil.formatTime(parseDateTime,"HH:mm")).build());
        }else if(CommonUtil.isYesterday(parseDateTime)){
            timeText.setText(StringBuilderUtil.getBuilder().appendStr("昨天 ").appendStr(CommonUtil.formatTime(parseDateTime,"HH:mm")).build());
        }else {
            String time = CommonUtil.formatTime(parseDateTime, "yyyy.MM.dd  HH:mm");
            timeText.setText(time);
        }

        // The listeners are replaced on each bind. The picture opens only from an Activity
        // context, passing its URL as the "answerPic" extra and using the zoom-in enter animation
        // with a no-animation exit.
        answerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity != null) {
                        Intent intent = new Intent(context, BigImageActivity.class);
                        intent.putExtra("answerPic", answer.getAnswerPic());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.big_image_in, R.anim.activity_default_no_anim);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linkText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the answer link in the common web view activity with an empty title
                // argument.
                CommonWebViewActivity.start(context,answer.getAnswerLink(),"",true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}
