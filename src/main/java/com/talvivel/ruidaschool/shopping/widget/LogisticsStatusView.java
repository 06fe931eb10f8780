/*
 * Shows an order's latest logistics state as a status icon, a label with the accept time, and the
 * accept-station text. loadLogisticsAddress requests the data through ShoppingRepository with
 * ShoppingApi.getLogisticsInfoLately and hands each response to bindResult in an anonymous
 * Observer. Callers use either applyStatus, where the order status decides visibility and whether
 * to fetch, or bindLogistics, which always fetches. Both also set a click listener that opens
 * LogisticsDetailsActivity. A response code other than 1 or a null result hides the view, and a
 * failed request changes nothing on screen.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.activity.LogisticsDetailsActivity;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.OrderDetailsLogisticsInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 功能描述：订单的物流状态
 */


public class LogisticsStatusView extends FrameLayout {

    /**
     * Found once in initViews from the inflated layout. bindResult writes the accept station into
     * timeText and the label plus the accept time into statusText.
     */
    private TextView timeText;
    private TextView statusText;
    private ImageView statusIcon;

    public LogisticsStatusView(Context context) {
        super(context);
        initViews();
    }

    public LogisticsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LogisticsStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * attachToRoot is true, so the layout's views become children of this FrameLayout, which lets
     * the findViewById calls below find them immediately.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_details_logistics_status_layout, this, true);
        statusIcon = findViewById(R.id.order_details_logistics_status_type_iv);
        statusText = findViewById(R.id.order_details_logistics_status_tv);
        timeText = findViewById(R.id.order_details_logistics_status_time_tv);
    }

    /**
     * Each call starts a new request with its own observer. Any response that arrives is bound, so
     * a later call's result overwrites an earlier one on screen.
     */
    public void loadLogisticsAddress(String orderId, String shopType) {
        ShoppingRepository.getInstance()
                .request(ShoppingApi.getLogisticsInfoLately(orderId, shopType))
                .subscribe(getLogisticsAddressObserver());
    }

    /**
     * Only onNext has an effect. onSubscribe, onError and onComplete are empty, so a failed
     * request leaves the icon, texts and visibility as they were.
     */
    private Observer<OrderDetailsLogisticsInfo> getLogisticsAddressObserver() {
        return new Observer<OrderDetailsLogisticsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrderDetailsLogisticsInfo orderDetailsLogisticsInfo) {
                bindResult(orderDetailsLogisticsInfo);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            // Code 1 is treated as success. Any other code, or a null result, hides the view.
            // Nothing in this method makes the view visible again.
            public void bindResult(OrderDetailsLogisticsInfo addressInfo) {
                if (addressInfo.getCode() == 1) {
                    OrderDetailsLogisticsInfo.ResultBean result = addressInfo.getResult();
                    if (null == result) {
                        setVisibility(View.GONE);
                        return;
                    }
                    // 物流动作码转换为序号，未知的为 -1
                    int action = -1;
                    // A null action becomes the empty string, which matches no case, so action
                    // stays -1 and the default branch below shows "未知". For example, action "101"
                    // maps to 5 and "888" maps to 21.
                    switch (result.getAction() == null ? "" : result.getAction()) {
                        case "0":
                            action = 0;
                            break;
                        case "1":
                            action = 1;
                            break;
                        case "2":
                            action = 2;
                            break;
                        case "3":
                            action = 3;
                            break;
                        case "4":
                            action = 4;
                            break;
                        case "101":
                            action = 5;
                            break;
                        case "201":
                            action = 6;
                            break;
                        case "202":
                            action = 7;
                            break;
                        case "211":
                            action = 8;
                            break;
                        case "301":
                            action = 9;
                            break;
                        case "302":
                            action = 10;
                            break;
                        case "304":
                            action = 11;
                            break;
                        case "311":
                            action = 12;
                            break;
                        case "401":
                            action = 13;
                            break;
                        case "402":
                            action = 14;
                            break;
                        case "403":
                            action = 15;
                            break;
                        case "404":
                            action = 16;
                            break;
                        case "405":
                            action = 17;
                            break;
                        case "406":
                            action = 18;
                            break;
                        case "407":
                            action = 19;
                            break;
                        case "412":
                            action = 20;
                            break;
                        case "888":
                            action = 21;
                            break;
                    }
                    // The index groups raw action codes into five labels. For example, "3" gives 3
                    // and shows 已签收, "202" gives 7 and shows 运输中, and "999" gives -1 and falls to
                    // default.
                    switch (action) {
                        case 0:
//                            已下单
                            GlideUtil.loadResourceImage(statusIcon, R.mipmap.dingdan_icon_xiadan_14);
                            // Every branch puts the accept station into timeText. Only statusText
                            // carries the time.
                            timeText.setText(result.getAcceptStation());
                            // The label is built as label, a space, then accept time, for example
                            // "已下单" + " " + the time string.
                            statusText.setText(StringBuilderUtil.getBuilder()
                                    .appendStr("已下单")
                                    .appendStr(" ")
                                    .appendStr(result.getAcceptTime())
                                    .build());
                            break;
                        case 1:
                        case 2:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            // This is the in-transit group, reached from raw codes "1", "2",
                            // "101", "201", "202" and "211".
                            GlideUtil.loadResourceImage(statusIcon, R.mipmap.dingdan_icon_wuliu_14);
                            timeText.setText(result.getAcceptStation());
                            statusText.setText(StringBuilderUtil.getBuilder()
                                    .appendStr("运输中")
                                    .appendStr(" ")
                                    .appendStr(result.getAcceptTime())
                                    .build());
                            break;
                        case 3:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            // This is the signed group, reached from raw codes "3", "301", "302",
                            // "304" and "311".
                            GlideUtil.loadResourceImage(statusIcon, R.mipmap.dingdan_icon_qianshou_14);
                            timeText.setText(result.getAcceptStation());
                            statusText.setText(StringBuilderUtil.getBuilder()
                                    .appendStr("已签收")
                                    .appendStr(" ")
                                    .appendStr(result.getAcceptTime())
                                    .build());
                            break;
                        case 4:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            // This is the not-signed group, reached from raw codes "4", "401" to
                            // "407", and "412".
                            GlideUtil.loadResourceImage(statusIcon, R.mipmap.dingdan_icon_weiqianshou_14);
                            timeText.setText(result.getAcceptStation());
                            statusText.setText(StringBuilderUtil.getBuilder()
                                    .appendStr("未签收")
                                    .appendStr(" ")
                                    .appendStr(result.getAcceptTime())
                                    .build());
                            break;
                        case 21:
//                            已拆单
                            GlideUtil.loadResourceImage(statusIcon, R.mipmap.dingdan_icon_chaidan_14);
                            timeText.setText(result.getAcceptStation());
                            statusText.setText(StringBuilderUtil.getBuilder()
                                    .appendStr("已拆单")
                                    .appendStr(" ")
                                    .appendStr(result.getAcceptTime())
                                    .build());
                            break;
                        default:
//                            未知
                            GlideUtil.loadResourceImage(statusIcon, R.drawable.study_a0a0a0_circle_shape);
                            timeText.setText(result.getAcceptStation());
                            statusText.setText("未知");
                            break;
                    }

                } else {
                    // A non-1 code hides the view. The view stays hidden until a caller sets
                    // visibility again, for example through applyStatus with 710 to 740.
                    setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Only the listed statuses change visibility, and only 710–740 load logistics. Any other
     * status keeps the current visibility. shopType is always passed as an empty string here.
     */
    public void applyStatus(int status,String orderId) {
        switch (status) {
            case 500:
            case 610:
            case 620:
            case 810:
            case 820:
            case 830:
            case 840:
            case 850:
            case 860:
            case 870:
                setVisibility(View.GONE);
                break;
            case 710:
            case 720:
            case 730:
            case 740:
                // Visibility is set before the request, because bindResult can only hide the view
                // and never shows it.
                setVisibility(View.VISIBLE);
                loadLogisticsAddress(orderId, "");
                break;

        }
        // The click listener is set for every status, including the ones that hid the view, and it
        // opens the details page with an empty shopType.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderId is captured from this call. A later applyStatus or bindLogistics
                // replaces this listener.
                LogisticsDetailsActivity.start(getContext(), orderId, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * This does not touch visibility. The same shopType is used both for the request and for the
     * details page opened on click.
     */
    public void bindLogistics(String orderId, String shopType) {
        // The request result can still hide the view through bindResult, even though this method
        // leaves visibility alone.
        loadLogisticsAddress(orderId, shopType);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderId and shopType are the values captured when bindLogistics was called.
                LogisticsDetailsActivity.start(getContext(), orderId, shopType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
