/*
 * Turns a request built by MineApi into an RxJava Observable. MineDataLoader is a lazily created
 * singleton that holds the MineModel singleton and overrides three CachePolicyModel hooks.
 * fetchFromCache and getCacheStatus return null for every request. fetchFromNetwork reads the
 * numeric request id stored in RequestParams and picks which MineModel fetch method and response
 * class to use. The id written by each MineApi factory must match a case here, because an id with
 * no case yields a null Observable rather than an error.
 */
package com.talvivel.ruidaschool.mine.model;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.entity.AccountLogout;
import com.talvivel.ruidaschool.mine.model.entity.AppUpDate;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceListBean;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceOnlineIdBean;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceSchoolIdBean;
import com.talvivel.ruidaschool.mine.model.entity.ExamYearListBean;
import com.talvivel.ruidaschool.mine.model.entity.ExpressInfoBean;
import com.talvivel.ruidaschool.mine.model.entity.FeedbackDetailBean;
import com.talvivel.ruidaschool.mine.model.entity.FeedbackRecordListBean;
import com.talvivel.ruidaschool.mine.model.entity.GetIsBindAllPlatInfo;
import com.talvivel.ruidaschool.mine.model.entity.GetLocationInfo;
import com.talvivel.ruidaschool.mine.model.entity.HelpFeedBackBean;
import com.talvivel.ruidaschool.mine.model.entity.LeanMeansBean;
import com.talvivel.ruidaschool.mine.model.entity.LeanMeansConditionBean;
import com.talvivel.ruidaschool.mine.model.entity.LearnDataBean;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyBrushQuestion;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyQuestionBank;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyTimeLiveCourse;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyTimeRank;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyTimeYear;
import com.talvivel.ruidaschool.mine.model.entity.PaperScoreRate;
import com.talvivel.ruidaschool.mine.model.entity.PointScoreRate;
import com.talvivel.ruidaschool.mine.model.entity.ReceiverAddressBean;
import com.talvivel.ruidaschool.mine.model.entity.SendEmailBean;
import com.talvivel.ruidaschool.mine.model.entity.StudyLiveRecordBean;
import com.talvivel.ruidaschool.mine.model.entity.StudyReportAuthority;
import com.talvivel.ruidaschool.mine.model.entity.StudyVideoRecordBean;
import com.talvivel.ruidaschool.mine.model.entity.UpdateUserInfo;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.mine.model.entity.UserInfoCollectDetailBean;

/**
 * desc   : 我的模块数据加载器
 */
public class MineDataLoader extends CachePolicyModel {

    /**
     * Set once, in the constructor, to the shared MineModel instance; every network case in
     * fetchFromNetwork calls through it, so all requests of this loader share one requester.
     */
    private MineModel model;

    /**
     * Private so that SingletonHolder is the only place an instance is made; building it also
     * initializes MineModel's own holder if that has not happened yet.
     */
    private MineDataLoader() {
        model = MineModel.getInstance();
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and with it INSTANCE, only on the first
     * getInstance call, and class initialization runs once even if several threads call
     * getInstance together.
     */
    private static class SingletonHolder {
        private static final MineDataLoader INSTANCE = new MineDataLoader();
    }

    /**
     * Returns the same MineDataLoader on every call; no method here resets or replaces it.
     */
    public static MineDataLoader getInstance() {
        return MineDataLoader.SingletonHolder.INSTANCE;
    }

    /**
     * Returns null whatever the params, so this loader supplies no cached Observable for any
     * request id.
     */
    @Override
    protected Observable fetchFromCache(RequestParams requestParams) {
        /* 无缓存数据 */
        return null;
    }

    /**
     * Maps the request id to one fetch call on model. Three call shapes are used: fetchObject with
     * a class, fetchObjectDirect with a class, and fetchString with no class. For example,
     * MineApi.addFeedback builds params with id 17, which lands in the shared group below and
     * calls model.fetchObject(params, BaseBean.class). The Observable is a raw type, so nothing at
     * compile time ties a case's class to what a subscriber expects; keeping the two in step is
     * manual.
     */
    @Override
    protected Observable fetchFromNetwork(RequestParams requestParams) {
        // Assigned in every branch, default included, so the single return at the end always has a
        // value to hand back, which may be null.
        Observable observable;
        // 请求编号与 MineApi 中的一致
        switch (requestParams.getRequestId()) {
            case 0: // updateUserInfo
                observable = model.fetchObject(requestParams, UpdateUserInfo.class);
                break;
            case 1: // getUploadParam
                observable = model.fetchObjectDirect(requestParams, UploadFileServerUrlData.class);
                break;
            case 2: // getUserLibraryList
                observable = model.fetchObjectDirect(requestParams, LeanMeansBean.class);
                break;
            case 3: // getUserLibraryCondition
                observable = model.fetchObjectDirect(requestParams, LeanMeansConditionBean.class);
                break;
            case 4: // getProvinceList
                observable = model.fetchObjectDirect(requestParams, GetLocationInfo.class);
                break;
            case 5: // getUserAddressForOne
                observable = model.fetchObjectDirect(requestParams, ExpressInfoBean.class);
                break;
            case 6: // getUserAddressSwitch
                observable = model.fetchObjectDirect(requestParams, BaseBean.class);
                break;
            // Ids 7, 9, 10, 11, 12 and 17 share one fall-through branch, and all their responses
            // are parsed as BaseBean through fetchObject; adding another id to this group only
            // needs one more case label.
            case 7: // addUserOnlineAddress
            case 9: // deleteUserAddress
            case 10: // updateUserAddress
            case 11: // addUserAddress
            case 12: // addFeedBackInfo
            case 17: // addFeedback
                observable = model.fetchObject(requestParams, BaseBean.class);
                break;
            case 8: // getUserAddress
                observable = model.fetchObjectDirect(requestParams, ReceiverAddressBean.class);
                break;
            case 14: // getAddressForHelp
                observable = model.fetchObjectDirect(requestParams, HelpFeedBackBean.class);
                break;
            case 15: // getStudyRecordNew
                observable = model.fetchObjectDirect(requestParams, StudyVideoRecordBean.class);
                break;
            case 16: // getFeedbackDetail
                observable = model.fetchObjectDirect(requestParams, FeedbackDetailBean.class);
                break;
            case 18: // getFeedbackListNewQz
                observable = model.fetchObjectDirect(requestParams, FeedbackRecordListBean.class);
                break;
            case 25: // getAllPlatformBindInfo
                observable = model.fetchObjectDirect(requestParams, GetIsBindAllPlatInfo.class);
                break;
            // ucBind and ucUnBind also parse BaseBean through fetchObject, the same call as the
            // group above, but they are kept as a separate branch.
            case 26: // ucBind
            case 27: // ucUnBind
                observable = model.fetchObject(requestParams, BaseBean.class);
                break;
            // Id 28 has no name label; it gets the same handling as 26 and 27, BaseBean through
            // fetchObject.
            case 28:
                observable = model.fetchObject(requestParams, BaseBean.class);
                break;
            case 29: // logoutUser
                observable = model.fetchObject(requestParams, AccountLogout.class);
                break;
            case 30: // checkVersionUpdate
                observable = model.fetchObject(requestParams, AppUpDate.class);
                break;
            // The only case that calls fetchString, and the only one that passes no response
            // class.
            case 31: // upgradeSuccess
                observable = model.fetchString(requestParams);
                break;
            case 32: // getExamYearList
                observable = model.fetchObjectDirect(requestParams, ExamYearListBean.class);
                break;
            case 33: // getMyStudyTimeRank
                observable = model.fetchObjectDirect(requestParams, MyStudyTimeRank.class);
                break;
            case 34: // getMyStudyTimeYear
                observable = model.fetchObjectDirect(requestParams, MyStudyTimeYear.class);
                break;
            case 35: // getMyStudyTimeLiveCourse
                observable = model.fetchObjectDirect(requestParams, MyStudyTimeLiveCourse.class);
                break;
            case 36: // getMyStudyQuestionBank
                observable = model.fetchObjectDirect(requestParams, MyStudyQuestionBank.class);
                break;
            case 37: // getMyStudyBrushQuestion
                observable = model.fetchObjectDirect(requestParams, MyStudyBrushQuestion.class);
                break;
            case 38: // getPointScoreRate
                observable = model.fetchObjectDirect(requestParams, PointScoreRate.class);
                break;
            case 39: // getPaperScoreRate
                observable = model.fetchObjectDirect(requestParams, PaperScoreRate.class);
                break;
            case 40: // getMyStudyReportAuthority
                observable = model.fetchObjectDirect(requestParams, StudyReportAuthority.class);
                break;
            case 43: // getOnlineServiceList
                observable = model.fetchObjectDirect(requestParams, CustomServiceListBean.class);
                break;
            case 44: // getOnlineServiceByOnlineId
                observable = model.fetchObjectDirect(requestParams, CustomServiceOnlineIdBean.class);
                break;
            case 45: // getOnlineServiceBySchoolId
                observable = model.fetchObjectDirect(requestParams, CustomServiceSchoolIdBean.class);
                break;
            case 46: // sendMailToPersonalData
                observable = model.fetchObject(requestParams, SendEmailBean.class);
                break;
            case 47: // getLiveStudyRecord
                observable = model.fetchObjectDirect(requestParams, StudyLiveRecordBean.class);
                break;
            case 48: // getStageHandOutInfo
                observable = model.fetchObjectDirect(requestParams, LearnDataBean.class);
                break;
            case 49: // getInformation
                observable = model.fetchObjectDirect(requestParams, UserInfoCollectDetailBean.class);
                break;
            // Ids without a case, such as 13, 19 to 24, 41 and 42, reach here and get null instead
            // of an exception, so any new id added in MineApi needs its own case above.
            default:
                observable = null;
                break;
        }
        return observable;
    }

    /**
     * Returns null for every request, like fetchFromCache, so no CacheMode is chosen per request
     * here.
     */
    @Override
    protected CacheMode getCacheStatus(RequestParams requestParams) {
        return null;
    }
}
