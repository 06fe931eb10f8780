/*
 * Turns a built RequestParams into an RxJava Observable by switching on its request id and asking
 * the shared StudyModel to fetch the response. Depending on the id, the response is either parsed
 * into the entity class tied to that id or returned as a raw string body. The ids come from
 * StudyRequestFactory, which pairs each id with an ApiPaths suffix, so a factory method and its
 * case here must agree on the number. Both cache hooks return null for every request, so only the
 * network hook does any work. One instance exists, built on the first getInstance call through the
 * holder class.
 */
package com.talvivel.ruidaschool.study.model;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.study.model.entity.AgreementInfo;
import com.talvivel.ruidaschool.study.model.entity.CWareContinueStudyInfo;
import com.talvivel.ruidaschool.study.model.entity.ClassInfo;
import com.talvivel.ruidaschool.study.model.entity.CommonCourseTypeData;
import com.talvivel.ruidaschool.study.model.entity.CourseCalendarInfo;
import com.talvivel.ruidaschool.study.model.entity.CourseStudyData;
import com.talvivel.ruidaschool.study.model.entity.CourseWareInfo;
import com.talvivel.ruidaschool.study.model.entity.ErrorBookInfo;
import com.talvivel.ruidaschool.study.model.entity.GetCWareInfo;
import com.talvivel.ruidaschool.study.model.entity.GetCourseAgreement;
import com.talvivel.ruidaschool.study.model.entity.GetNotesLibrary;
import com.talvivel.ruidaschool.study.model.entity.GetPayedCourseListData;
import com.talvivel.ruidaschool.study.model.entity.HandoutDetailBean;
import com.talvivel.ruidaschool.study.model.entity.HandoutListData;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCollectionInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkListInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteChapterInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteSubDetailInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkOtherInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkRankInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkTodoList;
import com.talvivel.ruidaschool.study.model.entity.HomeworkTopInfo;
import com.talvivel.ruidaschool.study.model.entity.PayedCourseRankInfo;
import com.talvivel.ruidaschool.study.model.entity.SignAgreement;
import com.talvivel.ruidaschool.study.model.entity.StudyRankListData;
import com.talvivel.ruidaschool.study.model.entity.SubmitHomeworkInfo;
import com.talvivel.ruidaschool.study.model.entity.TeacherInfo;
import com.talvivel.ruidaschool.study.model.entity.TeachingNotesInfo;

/**
 * @Description: 按请求id调用StudyModel，获取对应类型的数据
 */
public class StudyDataModel extends CachePolicyModel {

    /**
     * Assigned once in the private constructor to the StudyModel singleton; every branch of
     * fetchFromNetwork calls through it, so this model and StudyRequestModel send requests via the
     * same object.
     */
    private StudyModel studyModel;

    /**
     * The holder class is initialized, and the instance built, only on the first call here; Java
     * runs class initialization once, so concurrent first calls still see a single instance.
     */
    public static StudyDataModel getInstance() {
        return StudyDataModel.SingletonHolder.INSTANCE;
    }

    private StudyDataModel() {
        this.studyModel = StudyModel.getInstance();
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        // The id chooses both the fetch call and the result type. For example,
        // StudyRequestFactory.getCourseInfo builds id 1, which lands on case 1 and is parsed as
        // CourseWareInfo, while id 4 from getScheduleViewInfo is parsed as ClassInfo.
        int requestId = params.getRequestId();
        switch (requestId){
            case 0://已购课程列表
                return studyModel.fetchObjectDirect(params, GetPayedCourseListData.class);
            case 1://课程组成
                return studyModel.fetchObjectDirect(params, CourseWareInfo.class);
            case 2://播放讲次课件信息
                return studyModel.fetchObjectDirect(params, GetCWareInfo.class);
            case 3://教学资料信息
                return studyModel.fetchObjectDirect(params, TeachingNotesInfo.class);
            case 4://班级信息
                return studyModel.fetchObjectDirect(params, ClassInfo.class);
            case 5://获取老师信息
                return studyModel.fetchObjectDirect(params, TeacherInfo.class);
            case 6://课程协议信息
                return studyModel.fetchObjectDirect(params, AgreementInfo.class);
            case 7://讲义库
                return studyModel.fetchObjectDirect(params, GetNotesLibrary.class);
            case 8://付费课程是否签约
                return studyModel.fetchObjectDirect(params, GetCourseAgreement.class);
            case 9://课程签约
            // Signing (9) and course acquisition (11) share SignAgreement as their result type.
            case 11://课程领取
                return studyModel.fetchObjectDirect(params, SignAgreement.class);
            case 10://删除课程请求
                // Id 10 uses fetchObject rather than fetchObjectDirect, as do ids 40, 41, 42 and
                // 80; how the two calls differ is decided in RemoteRequester.
                return studyModel.fetchObject(params, SignAgreement.class);
            case 12://继续学习
                return studyModel.fetchObjectDirect(params, CWareContinueStudyInfo.class);
            case 13://学习资料信息
                return studyModel.fetchObjectDirect(params, CourseStudyData.class);
            case 14://获取讲次讲义列表
                return studyModel.fetchObjectDirect(params, HandoutDetailBean.class);
            case 15://获取课程排行榜
                return studyModel.fetchObjectDirect(params, StudyRankListData.class);
            case 16://个人排名
                return studyModel.fetchObjectDirect(params, PayedCourseRankInfo.class);
            case 17://有安排直播的日期
                return studyModel.fetchObjectDirect(params, CourseCalendarInfo.class);
            case 18://根据roomid获取token
                return studyModel.fetchObjectDirect(params, GetTokenBean.class);
            case 19://获取阶段讲义列表
                return studyModel.fetchObjectDirect(params, HandoutListData.class);
            case 20://获取常规课程各科目
                return studyModel.fetchObjectDirect(params, CommonCourseTypeData.class);
            case 21://获取错题总览信息
                return studyModel.fetchObjectDirect(params, ErrorBookInfo.class);
            case 22://获取笔记总览
                return studyModel.fetchObjectDirect(params, HomeworkNoteInfo.class);
            case 23://获取课程一级目录（章节列表）
                return studyModel.fetchObjectDirect(params, HomeworkNoteChapterInfo.class);
            // Id 25 parses into HomeworkNoteInfo, the same type as ids 22 and 31. Id 24 has no
            // case and falls through to the null return.
            case 25:
                return studyModel.fetchObjectDirect(params, HomeworkNoteInfo.class);
            case 26://获取笔记科目列表
            case 28://获取收藏科目列表
                return studyModel.fetchObjectDirect(params, HomeworkNoteSubDetailInfo.class);
            case 27://获取收藏总览信息
                return studyModel.fetchObjectDirect(params, HomeworkCollectionInfo.class);
            // These eleven ids skip entity parsing and call fetchStringBody, so their result is
            // not tied to any entity class here.
            case 29:
            case 39:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51://以字符串形式返回响应
                return studyModel.fetchStringBody(params);
            // Deleting notes (30) and the three exports (32 to 34) only need the common BaseBean
            // result.
            case 30://删除笔记
                return studyModel.fetchObjectDirect(params, BaseBean.class);
            case 31://搜索笔记
                return studyModel.fetchObjectDirect(params, HomeworkNoteInfo.class);
            case 32://导出错题本
            case 33://导出收藏本
            case 34://导出笔记本
                return studyModel.fetchObjectDirect(params, BaseBean.class);
            case 35://作业统计信息
                return studyModel.fetchObjectDirect(params, HomeworkTopInfo.class);
            case 36://作业入口列表
                return studyModel.fetchObjectDirect(params, HomeworkListInfo.class);
            case 37://作业排行
                return studyModel.fetchObjectDirect(params, HomeworkRankInfo.class);
            case 38://作业答案解析
                return studyModel.fetchObjectDirect(params, HomeworkOtherInfo.class);
            case 40://提交作业
                return studyModel.fetchObject(params, SubmitHomeworkInfo.class);
            case 41://收藏添加
            case 42://笔记添加
                return studyModel.fetchObject(params, BaseBean.class);
            // The pending homework list (52) and the general homework list (53) share
            // HomeworkTodoList.
            case 52://待提交作业列表
                return studyModel.fetchObjectDirect(params, HomeworkTodoList.class);
            case 53://作业列表
                return studyModel.fetchObjectDirect(params, HomeworkTodoList.class);
            // No named StudyRequestFactory method uses id 80; createRequest accepts any id, this
            // one included, and the response is parsed as BaseBean via fetchObject.
            case 80:
                return studyModel.fetchObject(params, BaseBean.class);
                default:break;
        }
        // Reached for any id without a case, such as 24, 54 to 79, anything above 80 or a negative
        // id, so the caller gets null instead of an Observable.
        return null;
    }

    /**
     * Returns null for every request; how CachePolicyModel treats a null mode is decided in that
     * base class.
     */
    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return null;
    }

    /**
     * No cached copy is ever read: this returns null whatever the params.
     */
    @Override
    protected Observable fetchFromCache(RequestParams params) {
        return null;
    }

    /**
     * Lazy-holder singleton: INSTANCE is created when this nested class is first touched, which
     * only getInstance does.
     */
    private static class SingletonHolder {
        private static final StudyDataModel INSTANCE = new StudyDataModel();
    }
}
