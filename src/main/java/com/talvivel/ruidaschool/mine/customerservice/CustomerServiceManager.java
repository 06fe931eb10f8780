/*
 * Wraps the Meiqia customer-service chat SDK in a lazily created singleton. init has to run first:
 * it starts the SDK with an app key, sets the chat bubble colours, and registers a callback that
 * reads a product_url from a JSON message and opens the native product page with the Context
 * stored at init. Each start method checks the initialized flag, which only the SDK's success
 * callback sets, then builds an MQIntentBuilder intent carrying the user's name, avatar, phone,
 * business and region from PageExtra plus the uid as customized id. Product variants also send a
 * product card, and group variants route to given service groups.
 */
package com.talvivel.ruidaschool.mine.customerservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.a.l;
import com.meiqia.meiqiasdk.imageloader.MQGlideImageLoader4;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.entity.CustomServicePreMessageBean;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美洽客服
 */

public class CustomerServiceManager {

    /**
     * Set by init and used later by the product-link callback to open product pages; the start
     * methods use the Context passed to them instead.
     */
    private Context context;
    /**
     * Gates every start method and stays false if SDK setup fails; the product variants then show
     * a toast while the plain chat methods do nothing.
     */
    private boolean initialized = false;

    private CustomerServiceManager() { }

    /**
     * InstanceHolder defers creation until the first call, and Java class initialization creates
     * the instance exactly once, even across threads.
     */
    public static CustomerServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context)
    {
        // initialized turns true only inside the listener's onSuccess(String), so calling init
        // again before that callback runs repeats the whole setup.
        if (!initialized)
        {
            this.context = context;
            MQConfig.init(context, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
                @Override
                public void onSuccess(String clientId) {
                    initialized = true;
                    Log.e("TAG", "onSuccess: 煞笔美洽初始化成功");
                }

                @Override
                public void onFailure(int code, String message) {
                    // Failure is only logged and initialized stays false, so a later init call
                    // runs the whole setup again.
                    Log.e("TAG", "onFailure: 煞笔美洽初始化失败 code = " + code + "msg = " + message);
                }
            });
            MQConfig.f = true;
            //设置主题属性
            MQConfig.ui.leftChatBubbleColorResId = R.color.white_ffffff;
            // Left bubbles use white_ffffff and right bubbles color_2F6AFF; the values are colour
            // resource ids, not colour ints.
            MQConfig.ui.rightChatBubbleColorResId = R.color.color_2F6AFF;
            MQConfig.a(new l() {
                @Override
                public void a(String customUrl) {
                    //根据url 打开原生商详页
                    try {
                        // customUrl is parsed as JSON whose body field holds a second JSON string,
                        // which is mapped to MQPreMessage to read product_url.
                        JSONObject josnObj = new JSONObject(customUrl);
                        String body = josnObj.getString("body");
                        CustomServicePreMessageBean.MQPreMessage mqPreMessage = JsonHelper.getInstance().fromJson(CustomServicePreMessageBean.MQPreMessage.class, body);
                        String url = mqPreMessage.getProduct_url();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Log.e("TAG", "onProductCardMessageClick: productID = " + url.split("//")[1]);
                        ProductDetailNavigator.openProductDetail(CustomerServiceManager.this.context, url.split("//")[1]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 启动美洽客服，附带商品卡片
     */
    public void startProductChat(Context context, String bussiness, String area, CustomServicePreMessageBean custServicePreMessageBean)
    {
        // Without a successful init only a toast appears; the chat is not queued for later.
        if (initialized){
            // The image loader is set again on every start, so each chat opens with the
            // Glide-based loader.
            MQImage.setImageLoader(new MQGlideImageLoader4());
            Bundle commodityBundle = new Bundle();
            commodityBundle.putString("title",custServicePreMessageBean.getTitle());
            // The description shows the course id, while product_url carries the product id that
            // the link callback extracts.
            commodityBundle.putString("description","商品ID："+custServicePreMessageBean.getCourseId());
            commodityBundle.putString("pic_url", custServicePreMessageBean.getPic_url());
            commodityBundle.putString("product_url", "http://"+custServicePreMessageBean.getProductId());
            // sales_count holds the price in hundredths: the price is rounded by
            // CommonUtil.roundDecimal, turned into a float, multiplied by 100 and truncated by the
            // cast, so a rounded 12.35 becomes 1235.
            commodityBundle.putLong("sales_count",(long) (CommonUtil.roundDecimal(custServicePreMessageBean.getPrice(),2,0).floatValue() * 100));
            // updateClientInfo sends business and region with the profile fields from
            // buildCustomerInfo, and setCustomizedId passes PageExtra's uid.
            Intent intent = new MQIntentBuilder(context)
                    .setPreSendProductCardMessage(commodityBundle)
                    .updateClientInfo(buildCustomerInfo(bussiness, area))
                    .setCustomizedId(PageExtra.getUid())
                    .build();
            context.startActivity(intent);
        }else {
            ToastUtil.showToast(context, "请先初始化~");
        }
    }

    /**
     * 启动美洽客服，附带商品卡片并指定分组
     */
    public void startProductChatInGroup(Context context,String groupIds, CustomServicePreMessageBean productCard)
    {
        if (initialized){
            MQImage.setImageLoader(new MQGlideImageLoader4());
            Bundle commodityBundle = new Bundle();
            commodityBundle.putString("title",productCard.getTitle());
            commodityBundle.putString("description","商品ID："+productCard.getProductId());
            commodityBundle.putString("pic_url", productCard.getPic_url());
            commodityBundle.putString("product_url", "http://"+productCard.getProductId());
            commodityBundle.putLong("sales_count",(long) (CommonUtil.roundDecimal(productCard.getPrice(),2,0).floatValue() * 100));
            // Same card as startProductChat except that the description uses the product id,
            // business and region are empty, and setScheduledGroup routes the chat to groupIds.
            Intent intent = new MQIntentBuilder(context)
                    .setPreSendProductCardMessage(commodityBundle)
                    .updateClientInfo(buildCustomerInfo("", ""))
                    .setScheduledGroup(groupIds)
                    .setCustomizedId(PageExtra.getUid())
                    .build();
            context.startActivity(intent);
        }else {
            ToastUtil.showToast(context, "请先初始化~");
        }
    }

    /**
     * 构造用户信息
     */
    private HashMap<String, String> buildCustomerInfo(String bussiness, String area) {
        // Sends the keys name, avatar, tel, yewu and region; callers without business or area pass
        // empty strings, which are still sent.
        HashMap<String, String> clientInfo = new HashMap<>();
        clientInfo.put("name",PageExtra.getUserName());
        clientInfo.put("avatar",PageExtra.getIconUrl());
        clientInfo.put("tel",PageExtra.getMobilePhone());
        clientInfo.put("yewu",bussiness);
        clientInfo.put("region",area);
        return clientInfo;
    }

    /**
     * 正常在线客服 有分组区分
     */
    public void startChat(Context context, String groupId)
    {
        // Unlike the product variants, a missing init gives no toast; the call simply does
        // nothing.
        if (initialized)
        {
            MQImage.setImageLoader(new MQGlideImageLoader4());
            Intent intent;
            // A null or empty groupId skips setScheduledGroup; both branches here use
            // setClientInfo rather than the updateClientInfo used by the other start methods.
            if(!TextUtils.isEmpty(groupId))
            {
                intent = new MQIntentBuilder(context)
                        .setClientInfo(buildCustomerInfo("", ""))
                        .setCustomizedId(PageExtra.getUid())
                        .setScheduledGroup(groupId)
                        .build();
                context.startActivity(intent);
            }else
            {
                intent = new MQIntentBuilder(context)
                        .setClientInfo(buildCustomerInfo("", ""))
                        .setCustomizedId(PageExtra.getUid())
                        .build();
                context.startActivity(intent);
            }
        }
    }

    /**
     * 正常在线客服 附带业务和地区信息
     */
    public void startChatWithInfo(Context context, String bussiness, String area)
    {
        if (initialized)
        {
            MQImage.setImageLoader(new MQGlideImageLoader4());
            Intent intent = new MQIntentBuilder(context)
                    .updateClientInfo(buildCustomerInfo(bussiness, area))
                    .setCustomizedId(PageExtra.getUid())
                    .build();
            context.startActivity(intent);
        }
    }

    private static class InstanceHolder {
        private static final CustomerServiceManager INSTANCE = new CustomerServiceManager();
    }
}
