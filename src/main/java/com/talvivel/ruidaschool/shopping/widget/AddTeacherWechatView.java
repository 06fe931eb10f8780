/*
 * Shows a class teacher's class name and turns a text view into a button that opens a mini-program
 * page for that teacher's QR code. Each constructor inflates the same layout into this frame and
 * caches the two text views, so setTeacherData can be called any time after construction. Each
 * call installs a new click listener that captures the teacher passed in, replacing the one set
 * before.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.MiniProgramLauncher;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.PaySuccessInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AddTeacherWechatView extends FrameLayout {
    private TextView countView;
    private TextView wechatView;

    public AddTeacherWechatView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.pay_success_add_wechat_view_layout, this, true);
        countView=findViewById(R.id.pay_success_add_wechat_count_tv);
        wechatView=findViewById(R.id.pay_success_add_wechat_tv);
    }

    public AddTeacherWechatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.pay_success_add_wechat_view_layout, this, true);
        countView=findViewById(R.id.pay_success_add_wechat_count_tv);
        wechatView=findViewById(R.id.pay_success_add_wechat_tv);
    }

    public AddTeacherWechatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.pay_success_add_wechat_view_layout, this, true);
        countView=findViewById(R.id.pay_success_add_wechat_count_tv);
        wechatView=findViewById(R.id.pay_success_add_wechat_tv);
    }

    /**
     * A null teacher returns early and leaves the name and click listener from any earlier call in
     * place.
     */
    public void setTeacherData(PaySuccessInfo.ResultBean.ClassTeacherBean teacherInfo) {
        if (teacherInfo == null) {
            return;
        }
        countView.setText(teacherInfo.getClassName());
        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The path is the fixed mini-program page with the teacher's QR value appended as
                 // the teacherQRUrl query parameter. It is rebuilt on every click from the
                 // captured teacherInfo.
                 String url = StringBuilderUtil.getBuilder().appendStr("pages/publics/division/index?teacherQRUrl=").appendStr(teacherInfo.getTeacherQR()).build();
                 MiniProgramLauncher.launch(getContext(),url);
                 // Reports the click to the Sensors analytics auto-track helper after the launch
                 // request.
                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
