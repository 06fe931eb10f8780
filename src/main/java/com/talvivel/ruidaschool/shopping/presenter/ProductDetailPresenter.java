/*
 * Drives the product detail screen. It loads the product, adds it to the cart, reserves activity
 * reminders and fetches video play URLs, passing each reply to ProductDetailView. Every request
 * method subscribes a fresh anonymous Observer, and a reply counts as success only when its code
 * is 1. Failures go to showError, showMessage or onReserveError, depending on the request. The
 * product, cart and reserve requests check the network first, and the product, cart and play
 * requests register their subscription with addDisposable. The remaining methods are view helpers:
 * layout sizes, tab titles and tab views, the subscribe-success popup, and analytics events for
 * purchase and share.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.ActivityReserve;
import com.talvivel.ruidaschool.shopping.model.entity.AddCartBean;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.talvivel.ruidaschool.shopping.view.ProductDetailView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailPresenter extends BasePresenter {

    /**
     * Tab icons indexed by position in createTabView. The array's three entries match the at most
     * three titles that buildTabTitles can return.
     */
    private int[] tabIconIds = {
            R.drawable.select_home_tab_bg,
            R.drawable.select_home_tab_bg,
            R.drawable.select_home_tab_bg
    };

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public ShoppingRepository getModel(){
        return ShoppingRepository.getInstance();
    }

    /**
     * 获取内容区的高度（除去标题栏，间距，以及statusbar之后的部分）
     * @param statusBarHeight
     * @return
     */
    public int getContentHeight(int statusBarHeight){
        int screenHeight = WindowAlphaUtil.getScreenHeight(context);
        int topHeight = CommonUtil.dp2px(context, 40.0f);
        // If dp2px turns the 40 dp title bar into 120 px on a 1920 px screen with a 75 px status
        // bar, the content height is 1920 - 120 - 75 = 1725.
        int contentHeight = screenHeight - topHeight - statusBarHeight;
        return contentHeight;
    }

    /**
     * The width left for the favourable-type tags: the screen width less offset (px) taken by the
     * rest of their row.
     */
    public int calculateSumWidth(int offset) {
        return WindowAlphaUtil.getScreenWidth(context) - offset;
    }

    /**
     * 根据商品id请求数据
     * @param productID
     */
    public void loadProductDetail(String productID){
        // Unlike the pay-success request, being offline here is reported to the user before
        // returning.
        if(!NetworkSettings.isConnected()){
            ((ProductDetailView) view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.getProductDetail(productID))
                .subscribe(createProductDetailObserver());
    }

    /**
     * 产品详情的请求返回
     * @return
     */
    private Observer<ProductDetailBean> createProductDetailObserver(){
        return new Observer<ProductDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((ProductDetailView)view).showLoading();
            }

            @Override
            public void onNext(ProductDetailBean productDetailBean) {
                handleDetail(productDetailBean);
            }

            private void handleDetail(ProductDetailBean productDetailBean){
                ((ProductDetailView)view).hideLoading();
                // Code 1 forwards the result without a null check; any other code shows the
                // server's msg through showError.
                if(productDetailBean.getCode() == 1){
                    ProductDetailBean.ResultBean result = productDetailBean.getResult();
                    ((ProductDetailView)view).showProductDetail(result);
                }else{
                    ((ProductDetailView)view).showError(productDetailBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((ProductDetailView)view).hideLoading();
                ((ProductDetailView)view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 想要将数组装进list中，得先new一个ArrayList，然后addAll；
     * 使用java.util.Arrays.asList()方法可将arr装成arrayList，但该list的类型为java.util.Arrays$ArrayList，里面没有add方法
     * 见下面的方法即可
     * @param array
     * @return
     */
    public ArrayList<String> toArrayList(String[] array){
        // A new mutable list is always returned, so a null or empty array gives an empty list,
        // never null.
        ArrayList<String> list = new ArrayList<>();
        if(array != null && array.length != 0){
            list.addAll(Arrays.asList(array));
        }
        return list;
    }

    public ArrayList<String> buildTabTitles(ProductDetailBean.ResultBean.ProductInfoBean productInfo, List<ProductDetailBean.ResultBean.TeacherListBean> teacherList) {
        // 商品 is always first, followed in fixed order by 详情 and 名师 when present. For example,
        // empty content and two teachers give [商品, 名师].
        ArrayList<String> mTitles = new ArrayList<>();
        mTitles.add("商品");
        //如果有详情，就将详情显示出来
        if(productInfo != null && !TextUtils.isEmpty(productInfo.getContent())){
            mTitles.add("详情");
        }
        //如果有科目老师，就将老师科目显示出来
        if(teacherList != null && teacherList.size() > 0){
            mTitles.add("名师");
        }
        return mTitles;
    }

    /**
     * 创建tab图标布局
     * @param position
     * @param mTitles
     * @return
     */
    public View createTabView(int position, List<String> mTitles) {
        // With a null parent, the layout_ attributes on the inflated root are not applied.
        View tabView = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
        TextView text = (TextView) tabView.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView iv = (ImageView) tabView.findViewById(R.id.study_fragment_tab_button_iv);
        // position must be a valid index into both mTitles and tabIconIds, so at most three tabs
        // can be built.
        text.setText(mTitles.get(position));
        iv.setImageResource(tabIconIds[position]);
        return tabView;
    }

    public void checkNetwork(String url){
        if(!NetworkSettings.isConnected()){
        }
    }

    /**
     * 加入购物车
     */
    public void addToCart(String productId) {
        // Offline adding is refused with a message, and no request is sent.
        if(!NetworkSettings.isConnected()){
            ((ProductDetailView)view).showMessage("请连接网络");
            return;
        }

        ((ShoppingRepository) model).request(ShoppingApi.addCart(productId))
                .subscribe(createAddCartObserver());
    }

    private Observer<AddCartBean> createAddCartObserver() {
        return new Observer<AddCartBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((ProductDetailView)view).showLoading();
            }

            @Override
            public void onNext(AddCartBean addCartBean) {
                handleAddCart(addCartBean);
            }

            private void handleAddCart(AddCartBean addCartBean){
                ((ProductDetailView)view).hideLoading();
                // The cart path reports failures through showMessage rather than showError, both
                // for a non-1 code and in onError.
                if(addCartBean.getCode() == 1){
                    ((ProductDetailView)view).onAddToCartSuccess(addCartBean.getResult());
                }else{
                    ((ProductDetailView)view).showMessage(addCartBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((ProductDetailView)view).hideLoading();
                ((ProductDetailView)view).showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }


    public void showSubscribeSuccessPopup(ViewGroup container) {
        // Inflating against container with attachToRoot false lets the layout take its params from
        // container without being added to it.
        View contenView = LayoutInflater.from(container.getContext()).inflate(
                R.layout.subscribe_success_pop_window_layout, container, false);
        TextView tvClose = contenView.findViewById(R.id.subscribe_success_pop_window_close_tv);

        DLPopWindow popWindow = new DLPopWindow(contenView, 310, true);
        popWindow.setCanDismiss(false);
        popWindow.showAtLocation(container, Gravity.CENTER, 0, 0);

        // The window is dimmed while the popup shows. The dismiss listener restores full alpha, so
        // any way of closing the popup undims the window.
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
                // The popup is closed first, then the click is reported to Sensors auto-tracking.
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    public void playVideo(String productId, String videoType, String courseId, String videoId, final String title){
        // Unlike the other requests, there is no network check and no loading indicator. Every
        // failure is reported through showMessage.
        PlayerRepository.getInstance().request(CourseRequests.requestVideoPath(productId, videoType, courseId, videoId))
                .subscribe(createPlayObserver(title));
    }

    /**
     * title is captured by the observer and copied into the PlayerEntity, because the response
     * does not carry it.
     */
    private Observer<String> createPlayObserver(final String title){
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Only the subscription is registered; no loading indicator is shown for this
                // request.
                addDisposable(d);
            }

            @Override
            public void onNext(String response) {
                handlePlayResponse(response);
            }

            private void handlePlayResponse(String response){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns a number as its text and a missing key as an empty string,
                    // so both "1" and 1 for code compare equal to "1" below.
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("msg");
                    if("1".equals(code)){
                        String playUrl = jsonObject.optString("url");
                        String spareDomain = jsonObject.optString("spareDomain");
                        // Only the play URL and the title are set on the entity before it is
                        // handed to the view.
                        PlayerEntity playerEntity = new PlayerEntity();
                        playerEntity.setPlayUrl(playUrl);
                        playerEntity.setPlayTitle(title);
                        //跳转播放界面
                        ((ProductDetailView)view).playVideo(playerEntity);
                    }else{
                        ((ProductDetailView)view).showMessage(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported through the same showMessage path as a non-1
                    // code.
                    e.printStackTrace();
                    ((ProductDetailView)view).showMessage(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((ProductDetailView)view).showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public void reserveActivity(String activityId, String productID, String isRemind){
        if(!NetworkSettings.isConnected()){
            ((ProductDetailView)view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.activityReserveRemind(activityId, productID, isRemind))
                .subscribe(createReserveObserver());
    }

    private Observer<ActivityReserve> createReserveObserver(){
        return new Observer<ActivityReserve>() {
            // The reserve subscription is not registered with addDisposable, and no loading state
            // is shown.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ActivityReserve activityReserve) {
                handleReserve(activityReserve);
            }

            private void handleReserve(ActivityReserve activityReserve){
                // Only a failing code reaches the view; a successful reservation produces no
                // callback.
                if (activityReserve.getCode() != 1) {
                    ((ProductDetailView)view).onReserveError(activityReserve.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((ProductDetailView)view).onReserveError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }


    /**
     * 神策追踪，商品价格信息
     *
     * @param productBean
     * @param sensorName
     */
    public void trackPurchase(ProductDetailBean.ResultBean productBean, String sensorName, String studyDuration) {
        // productBean must be non-null; a missing productInfo means no event is sent.
        ProductDetailBean.ResultBean.ProductInfoBean productInfo = productBean.getProductInfo();
        if (productInfo == null) {
            return;
        }
        String promotionPrice = productInfo.getPrice(); //促销价格
        // promotionPrice defaults to price. For actType 0 the discount price is used when
        // non-empty; for actType 3 the group activity's final price is used when the activity
        // exists. For example, actType 0 with price 199 and discount 99 reports 99.
        if (productBean.getActType() == 0) {
            promotionPrice = TextUtils.isEmpty(productInfo.getDiscountPrice()) ? productInfo.getPrice() : productInfo.getDiscountPrice();
        } else if (productBean.getActType() == 3) {
            ProductDetailBean.ResultBean.GroupActivity groupActivity = productBean.getGroupActivity();
            promotionPrice = groupActivity == null ? productInfo.getPrice() : groupActivity.getFinalPrice();
        }

        List<ProductDetailBean.ResultBean.TeacherListBean> teacherList = productBean.getTeacherList();
        // studyDuration must be non-null. The value -1 means the event is sent without the
        // stady_duration property; any other value is included as given.
        if (studyDuration.equals("-1") ) {
            TrackerUtil.newEvent()
                    .put("product_type", TrackerUtil.getCourseTypeName(productInfo.getTag()))
                    .put("product_id", productInfo.getProductID())
                    .put("product_name", productInfo.getProductName())
                    .putList("teacher_information", getTeacherNames(teacherList))
                    .put("current_price", productInfo.getPrice())
                    .put("concessional_price", promotionPrice)
                    .setSource(sensorName)
                    .track();
        }else {
            TrackerUtil.newEvent()
                    .put("product_type", TrackerUtil.getCourseTypeName(productInfo.getTag()))
                    .put("product_id", productInfo.getProductID())
                    .put("product_name", productInfo.getProductName())
                    .putList("teacher_information", getTeacherNames(teacherList))
                    .put("current_price", productInfo.getPrice())
                    .put("concessional_price", promotionPrice)
                    .put("stady_duration", studyDuration)
                    .setSource(sensorName)
                    .track();
        }
    }


    /**
     * 神策数据，教师列表
     *
     * @return
     */
    public List<String> getTeacherNames(List<ProductDetailBean.ResultBean.TeacherListBean> teacherList) {
        List<String> list = new ArrayList<>();
        // A null or empty list gives an empty, non-null list, so putList always receives a list.
        if(teacherList == null || teacherList.size() == 0){
            return list;
        }

        for (int i = 0; i < teacherList.size(); i++) {
            ProductDetailBean.ResultBean.TeacherListBean teacherListBean = teacherList.get(i);
            // Null entries are skipped, so the result can be shorter than teacherList.
            if (teacherListBean == null) {
                continue;
            }
            // Each entry is the name and the role name joined by &; a teacher named A whose role
            // name is B yields A&B.
            String teacherInfo = StringBuilderUtil.getBuilder().appendStr(teacherListBean.gettName())
                    .appendStr("&")
                    .appendStr(TrackerUtil.getTeacherRoleName(teacherListBean.getIsStar())).build();
            list.add(teacherInfo);
        }
        return list;
    }

    /**
     * 神策追踪，分享课程
     */
    public void trackShare(ProductDetailBean.ResultBean.ProductInfoBean productBean, String sensorName) {
        // Without product info no share event is sent.
        if (productBean == null) {
            return;
        }
        // share_way is always sent as 微信好友, whatever channel the share actually used.
        TrackerUtil.newEvent()
                .put("share_type", TrackerUtil.getCourseTypeName(productBean.getTag()))
                .put("share_content_id", productBean.getProductID())
                .put("share_way", "微信好友")
                .setSource(sensorName)
                .track();
    }

}
