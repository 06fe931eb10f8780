/*
 * Loads course and book product details and records share events through the PcenterRepository
 * singleton, turning each reply into loading, error and display calls on a CourseBookProductView.
 * Every public loader first checks NetworkSettings.isConnected() and returns quietly when offline.
 * Otherwise it builds a request with SaleRequests, passes it to the repository's request method
 * and subscribes a new observer. Each observer hands its Disposable to addDisposable in
 * onSubscribe, and the course and book observers also show loading there. A reply counts as a
 * success only when getCode() equals 1, and two helpers reformat price strings by removing a ".00"
 * part.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import android.graphics.Typeface;
import android.view.Gravity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.player.util.NumberFormatUtils;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.BookProductData;
import com.talvivel.ruidaschool.pcenter.model.entity.CourseProductData;
import com.talvivel.ruidaschool.pcenter.view.CourseBookProductView;

public class CourseProductPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        // The load methods cast the inherited model field to PcenterRepository, so this must keep
        // returning a PcenterRepository.
        return getModel();
    }

    public PcenterRepository getModel() {
        return PcenterRepository.getInstance();
    }

    /**
     * 课程商品
     * @param courseId 课程ID
     */
    public void loadCourseProducts(String courseId){
        // Offline calls return before any view method runs, so the screen gets neither a loading
        // indicator nor an error.
        if (!NetworkSettings.isConnected()) {

            return;
        }
        ((PcenterRepository)model).request(SaleRequests.getCourseInfo(courseId)).subscribe(createCourseObserver());
    }

    private Observer<CourseProductData> createCourseObserver(){
        return new Observer<CourseProductData>() {
            @Override
            public void onNext(CourseProductData data) {
                handleCourseProduct(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Loading shown here is hidden on each exit: by onError, by a null or rejected
                // reply in handleCourseProduct, and on success only by onComplete.
                addDisposable(d);
                ((CourseBookProductView)view).showLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((CourseBookProductView)view).hideLoading();
                ((CourseBookProductView)view).showError(e==null?"":e.getMessage());
            }

            @Override
            public void onComplete() {
                ((CourseBookProductView)view).hideLoading();
            }

            // Only a non-null reply with code 1 reaches showCourseProduct; for example, code 0
            // with message m leads to hideLoading and then showError(m), while a null reply shows
            // an empty error.
            void handleCourseProduct(CourseProductData data){
                if(data == null){
                    ((CourseBookProductView)view).showError("");
                    ((CourseBookProductView)view).hideLoading();
                    return;
                }
                if(data.getCode() != 1){
                    ((CourseBookProductView)view).hideLoading();
                    ((CourseBookProductView)view).showError(data.getMsg());
                    return;
                }
                ((CourseBookProductView)view).showCourseProduct(data);
            }
        };
    }

    /**
     * 图书商品
     * @param productId 商品ID
     */
    public void loadBookProducts(String productId){
        if (!NetworkSettings.isConnected()) {

            return;
        }
        ((PcenterRepository)model).request(SaleRequests.getBookInfo(productId)).subscribe(createBookObserver());
    }

    /**
     * Works like the course observer but reports every failure through showBookProductError, so
     * book errors reach a different view method than course errors.
     */
    private Observer<BookProductData> createBookObserver(){
        return new Observer<BookProductData>() {
            @Override
            public void onNext(BookProductData data) {
                handleBookProduct(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((CourseBookProductView)view).showLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((CourseBookProductView)view).hideLoading();
                ((CourseBookProductView)view).showBookProductError(e==null?"":e.getMessage());
            }

            @Override
            public void onComplete() {
                ((CourseBookProductView)view).hideLoading();
            }

            // Same checks as the course handler: a null reply gives an empty book error, a code
            // other than 1 passes getMsg() to showBookProductError, and code 1 shows the book
            // product.
            void handleBookProduct(BookProductData data){
                if(data == null){
                    ((CourseBookProductView)view).showBookProductError("");
                    ((CourseBookProductView)view).hideLoading();
                    return;
                }
                if(data.getCode() != 1){
                    ((CourseBookProductView)view).showBookProductError(data.getMsg());
                    ((CourseBookProductView)view).hideLoading();
                    return;
                }
                ((CourseBookProductView)view).showBookProduct(data);
            }
        };
    }

    /**
     * 分享
     * sharingUserId:分享人id,
     * sharingChannels:分享渠道,
     * sharingFrom:分享来源,
     * sharingPage:分享页面,
     * sharingName:分享的标题
     */
    public void addShopSharing(String sharingUserId,String sharingChannels,String sharingFrom,String sharingPage,String sharingName){
        // Share logging sends the caller's five values plus a fixed "2" as the last request
        // argument; offline calls are dropped without notice.
        if(!NetworkSettings.isConnected()){
            return;
        }
        ((PcenterRepository)model).request(SaleRequests.addShopSharing(sharingUserId,sharingChannels,sharingFrom,sharingPage,sharingName,"2")).subscribe(createSubmitObserver());
    }

    /**
     * Only registers the subscription; neither the reply nor an error leads to any view call.
     */
    private Observer<BaseBean> createSubmitObserver(){
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            void handleResult(BaseBean bean){

            }
        };
    }

    /**
     * Holds the same drawable resource id in both slots.
     */
    private int tabBackgrounds[] = {R.drawable.select_home_tab_bg,R.drawable.select_home_tab_bg};

    /**
     * 格式化
     */
    public String formatPrice(String price){
        String firstPrice;
        if(price.contains(".00")){
            int priceIndex = price.indexOf(".");
            firstPrice =price.substring(0,priceIndex);
        }else{

            firstPrice = NumberFormatUtils.formatTwoDecimals(price);
        }
        price =getString(R.string.money)+firstPrice;
        return SpanTextBuilder.create(price,context)
                .setRelativeSize(0.65f)
                .setColor(0)
                .setStyle(Typeface.BOLD)
                .setGravity(Gravity.CENTER)
                .build().toString();
    }

    /**
     * 格式化
     */
    public String trimPrice(String price){
        // Applies the same ".00" rule as formatPrice, so "59.00" becomes "59", but returns the
        // bare number with no currency prefix or styling.
        if(price.contains(".00")){
            int priceIndex = price.indexOf(".");
            price =price.substring(0,priceIndex);
        }else{
            price = NumberFormatUtils.formatTwoDecimals(price);
        }
        return price;
    }
}
