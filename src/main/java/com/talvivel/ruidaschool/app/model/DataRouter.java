/*
 * Maps each main-module request to an Observable by its request id. For most ids it hands the
 * params to a RemoteRequester along with the entity class the reply is mapped into; for two ids it
 * asks for the string body. It reports NOCACHE and returns null from the cache fetch, so its real
 * work is in fetchFromNetwork. One instance is shared through getInstance, and ids the switch does
 * not cover come back as an error Observable rather than null.
 */
package com.talvivel.ruidaschool.app.model;

import com.talvivel.ruidaschool.app.model.entity.ActivityCouponListBean;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.app.model.entity.CheckIsSaleMemberData;
import com.talvivel.ruidaschool.app.model.entity.ClockInShaerBean;
import com.talvivel.ruidaschool.app.model.entity.CorrigendumListBean;
import com.talvivel.ruidaschool.app.model.entity.CorrigendumTimeBean;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.app.model.entity.CouserConditionBean;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.app.model.entity.GetLiveActivityInfo;
import com.talvivel.ruidaschool.app.model.entity.GetOpenScreenInfo;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.HomeNewListBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageClockInBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageCountDownBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageIconBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageTypeBean;
import com.talvivel.ruidaschool.app.model.entity.HotCourseBean;
import com.talvivel.ruidaschool.app.model.entity.LawDetailBean;
import com.talvivel.ruidaschool.app.model.entity.LawSearchBean;
import com.talvivel.ruidaschool.app.model.entity.LawStatuteBean;
import com.talvivel.ruidaschool.app.model.entity.NationalBranchBean;
import com.talvivel.ruidaschool.app.model.entity.NationalConditionBean;
import com.talvivel.ruidaschool.app.model.entity.NationalDetailBean;
import com.talvivel.ruidaschool.app.model.entity.QxCacheDataUploadSuccess;
import com.talvivel.ruidaschool.app.model.entity.ReceiveCouponInfo;
import com.talvivel.ruidaschool.app.model.entity.TeacherConditionBean;
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.app.model.entity.TeacherTeamBean;
import com.talvivel.ruidaschool.app.model.entity.TodayLive;
import com.talvivel.ruidaschool.app.model.entity.UpdateLiveActivityBean;
import com.talvivel.ruidaschool.app.model.entity.UserTagBean;
import com.talvivel.ruidaschool.app.model.entity.v2.BookBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FaceBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FreeCourseFilterBean;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsDetailBean;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsListBean;
import com.talvivel.ruidaschool.app.model.entity.v2.LiveBean;
import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RemoteRequester;
import com.talvivel.ruidaschool.common.net.RequestParams;

import io.reactivex.Observable;

/**
 * 主模块的数据层：按 ApiRequests 中的请求编号把返回解析为对应的实体，数据均来自服务器
 */
public class DataRouter extends CachePolicyModel {

    /**
     * An anonymous subclass with an empty body, so every fetch here runs RemoteRequester's own
     * fetchObjectDirect and fetchStringBody. It is created once, with the single DataRouter.
     */
    private final RemoteRequester requester = new RemoteRequester() {
    };

    /**
     * Private, so the holder's field is the only instance.
     */
    private DataRouter() {
    }

    /**
     * The first call initializes the holder class, which creates the instance; later calls reuse
     * it.
     */
    public static DataRouter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the same mode for every request, whatever its id.
     */
    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return CacheMode.NOCACHE;
    }

    @Override
    protected Observable fetchFromCache(RequestParams params) {
        return null;
    }

    /**
     * The ids are the first argument of each RequestParams built in ApiRequests; an id with no
     * case has no entity and gets an error.
     */
    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        // Ids here are plain int literals, so renumbering a request in ApiRequests means moving
        // the matching label by hand; two equal labels would fail to compile. Gaps such as 6, 8,
        // 28 to 31 and 34 fall through to the default.
        switch (params.getRequestId()) {
            case 0://首页分类
                return requester.fetchObjectDirect(params, HomePageTypeBean.class);
            case 1://轮播图
                return requester.fetchObjectDirect(params, HomePageBannerBean.class);
            case 2://功能区
                return requester.fetchObjectDirect(params, HomePageIconBean.class);
            case 3://考试倒计时
                return requester.fetchObjectDirect(params, HomePageCountDownBean.class);
            case 4://签到信息
                return requester.fetchObjectDirect(params, HomePageClockInBean.class);
            // Sign-in, timetable, add-course and tag-update share BaseBean's shape of code, msg
            // and text result.
            case 5://签到
            case 32://课程表
            case 33://添加课程
            case 54://更新注册标签
                return requester.fetchObjectDirect(params, BaseBean.class);
            case 7://热门课程
                return requester.fetchObjectDirect(params, HotCourseBean.class);
            case 9://开屏广告
                return requester.fetchObjectDirect(params, GetOpenScreenInfo.class);
            // Ids 10 to 12 have no label comment, but all three share the home free course entity.
            case 10:
            case 11:
            case 12:
                return requester.fetchObjectDirect(params, HomeFreeCourseBean.class);
            case 13://资讯
                return requester.fetchObjectDirect(params, HomeNewListBean.class);
            case 14://推荐课程
                return requester.fetchObjectDirect(params, CouserRecommendBean.class);
            case 15://课程筛选条件
                return requester.fetchObjectDirect(params, CouserConditionBean.class);
            // These two call fetchStringBody instead of fetchObjectDirect and pass no entity
            // class, so no bean is chosen for them here.
            case 16://token
            case 41://首页
                return requester.fetchStringBody(params);
            // Course detail and book detail share one entity, so a field added for one appears on
            // the other's reply object too.
            case 17:
            case 18://课程、图书详情
                return requester.fetchObjectDirect(params, CourseDetailBean.class);
            case 19://分校列表
                return requester.fetchObjectDirect(params, NationalBranchBean.class);
            case 20://地区与办学方式
                return requester.fetchObjectDirect(params, NationalConditionBean.class);
            case 21://分校详情
                return requester.fetchObjectDirect(params, NationalDetailBean.class);
            case 22://师资列表
                return requester.fetchObjectDirect(params, TeacherTeamBean.class);
            case 23://师资筛选条件
                return requester.fetchObjectDirect(params, TeacherConditionBean.class);
            case 24://勘误列表
                return requester.fetchObjectDirect(params, CorrigendumListBean.class);
            case 25://勘误年份
                return requester.fetchObjectDirect(params, CorrigendumTimeBean.class);
            case 26://老师详情
                return requester.fetchObjectDirect(params, TeacherDetailBean.class);
            case 27://打卡分享
                return requester.fetchObjectDirect(params, ClockInShaerBean.class);
            case 35://今日直播
                return requester.fetchObjectDirect(params, TodayLive.class);
            case 36://法规列表
                return requester.fetchObjectDirect(params, LawStatuteBean.class);
            case 37://法规详情
                return requester.fetchObjectDirect(params, LawDetailBean.class);
            case 38://法规搜索
                return requester.fetchObjectDirect(params, LawSearchBean.class);
            case 39://活动优惠券
                return requester.fetchObjectDirect(params, ActivityCouponListBean.class);
            case 40://领取优惠券
                return requester.fetchObjectDirect(params, ReceiveCouponInfo.class);
            // The four filter requests (course, live, face-to-face and book) share one filter
            // entity, while their list requests 43, 45, 47 and 49 map to separate classes.
            case 42:
            case 44:
            case 46:
            case 48://课程、直播、面授、图书筛选条件
                return requester.fetchObjectDirect(params, FreeCourseFilterBean.class);
            case 43://免费课程
                return requester.fetchObjectDirect(params, FreeCourseBean.class);
            case 45://直播课程
                return requester.fetchObjectDirect(params, LiveBean.class);
            case 47://面授课程
                return requester.fetchObjectDirect(params, FaceBean.class);
            // Book lists and recommended courses are read into the same BookBean shape.
            case 49:
            case 50:
            case 55://图书、推荐课程
                return requester.fetchObjectDirect(params, BookBean.class);
            case 51://法考资讯
                return requester.fetchObjectDirect(params, LawNewsListBean.class);
            case 52://资讯详情
                return requester.fetchObjectDirect(params, LawNewsDetailBean.class);
            case 53://注册标签
                return requester.fetchObjectDirect(params, UserTagBean.class);
            case 56://推广员
                return requester.fetchObjectDirect(params, CheckIsSaleMemberData.class);
            // 57 and 58 both use the live-activity update entity; 59, the detail, uses a different
            // class.
            case 57:
            case 58://直播活动
                return requester.fetchObjectDirect(params, UpdateLiveActivityBean.class);
            case 59://直播活动详情
                return requester.fetchObjectDirect(params, GetLiveActivityInfo.class);
            case 60://回放学习记录上传
                return requester.fetchObjectDirect(params, QxCacheDataUploadSuccess.class);
            // Observable.error hands the exception to the subscriber's error path on subscription
            // instead of throwing here; for id 6 the message reads "no entity for request 6".
            default:
                return Observable.error(new IllegalArgumentException("no entity for request " + params.getRequestId()));
        }
    }

    /**
     * Loaded only when getInstance first touches it. Class initialization runs once, so INSTANCE
     * is built a single time even when first calls come at the same time.
     */
    private static class SingletonHolder {
        private static final DataRouter INSTANCE = new DataRouter();
    }
}
