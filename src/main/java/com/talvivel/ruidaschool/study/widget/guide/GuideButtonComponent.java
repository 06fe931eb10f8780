/*
 * Supplies the button layer of a guide overlay: getView inflates guide_all_button, labels its text
 * view from the gotIt flag and sends clicks back to the GuideCallback, while the getters return
 * the fixed placement values that the guideview package reads.
 */
package com.talvivel.ruidaschool.study.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 蒙板上的按钮
 */
public class GuideButtonComponent implements Component {

    private GuideCallback listener;
    /**
     * Defaults to true with the one-argument constructor; the two-argument constructor copies its
     * next argument here, so passing false gives the "下一步" label and the onPrevious callback.
     */
    private boolean gotIt = true;

    public GuideButtonComponent(GuideCallback listener) {
        this.listener = listener;
    }

    public GuideButtonComponent(GuideCallback listener, boolean next) {
        this.listener = listener;
        this.gotIt = next;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so the guideview code that receives this view decides where it
        // is attached.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guide_all_button, null);
        TextView textView = layout.findViewById(R.id.all_guide_next_tv);
        if (gotIt) {
            textView.setText("知道了");
        } else {
            textView.setText("下一步");
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same flag picks both label and callback: true calls onNext, false calls
                // onPrevious.
                if (gotIt) {
                    listener.onNext();
                } else {
                    listener.onPrevious();
                }
                // Runs after the callback on every click, whichever branch was taken.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return layout;
    }

    @Override
    public int getAnchor() {
        return 5;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
