/*
 * Routes each question-bank request to one QuesbankModel call by its numeric request ID, choosing
 * either the response class to parse into or a raw string body. The router is a lazily created
 * singleton that keeps the shared model instance. fetchFromNetwork is the only override that does
 * work, while getCacheStatus and fetchFromCache return null for every request. Several IDs share
 * one branch by falling through, and any ID not listed yields null instead of an Observable.
 */
package com.talvivel.ruidaschool.quesbank.mode;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.quesbank.mode.entity.GetClearChapterListData;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockExamRankData;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockListBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.MoreFaqListData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveAIPaperScoreGuessData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveCollectionData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveErrorBookData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveHomeData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveKnowledgeTrainData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportDetailData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportMasterChangeData;
import com.talvivel.ruidaschool.quesbank.mode.entity.PageZgNotesListInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesContinueRecordData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesRecordData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSearchData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;
import com.talvivel.ruidaschool.quesbank.mode.entity.QzDataReportInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RealQuestionYears;
import com.talvivel.ruidaschool.quesbank.mode.entity.SavePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SaveTempPaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveAuthCheckInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavByChapterID;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavListInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveListInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectivePointListInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveRecordListInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.AddNote;

/**
 * Description : 题库请求路由
 */
public class QuesbankRequestRouter extends CachePolicyModel {

    /**
     * Taken from QuesbankModel's singleton, so every route goes through the same requester.
     */
    private QuesbankModel quesbankModel = QuesbankModel.getInstance();

    private QuesbankRequestRouter() {
    }

    public static QuesbankRequestRouter getInstance() {
        return QuesbankRequestRouter.InstanceHolder.instance;
    }

    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return null;
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        // The switch reads the ID carried by params; a new request needs its own case here, or it
        // falls to default and gets null.
        switch (params.getRequestId()) {
            case 1:
                return quesbankModel.fetchObjectDirect(params, ObjectiveHomeData.class);
            // Cases 2 to 4 fall through to one call, so all three parse into ObjectivePaperData.
            case 2:
            case 3:
            case 4:
                return quesbankModel.fetchObjectDirect(params, ObjectivePaperData.class);
            case 5:
                return quesbankModel.fetchObjectDirect(params, QuesRecordData.class);
            case 6:
                return quesbankModel.fetchObjectDirect(params, ObjectiveCollectionData.class);
            case 7:
                return quesbankModel.fetchObjectDirect(params, ObjectiveErrorBookData.class);
            case 8:
                return quesbankModel.fetchObjectDirect(params, QuesNoteData.class);
            case 9:
                return quesbankModel.fetchObjectDirect(params, ObjectiveAIPaperScoreGuessData.class);
            case 10:
                return quesbankModel.fetchObjectDirect(params, ObjectiveKnowledgeTrainData.class);
            case 11:
                return quesbankModel.fetchObjectDirect(params, MockListBean.class);
            case 12:
                return quesbankModel.fetchObjectDirect(params, QuesSearchData.class);
            case 13:
                return quesbankModel.fetchObjectDirect(params, UploadFileServerUrlData.class);
            // ID 14 calls fetchObject instead of fetchObjectDirect; IDs 16, 35 to 37, 74, 80, 85
            // and 86 use the same variant, so when moving a case, check which of the two it uses.
            case 14:
                return quesbankModel.fetchObject(params, AddNote.class);
            case 15:
                return quesbankModel.fetchObjectDirect(params, QuesNoteQuesData.class);
            case 16:
                return quesbankModel.fetchObject(params, SubjectiveAuthCheckInfo.class);
            case 17:
                return quesbankModel.fetchObjectDirect(params, BaseBean.class);
            case 18:
                return quesbankModel.fetchObjectDirect(params, MockExamRankData.class);
            case 19:
                return quesbankModel.fetchObjectDirect(params, ObjectiveReportDetailData.class);
            case 20:
                return quesbankModel.fetchObjectDirect(params, ObjectiveReportMasterChangeData.class);
            // IDs 21 and 22 return the body as a string with no response class, like the block of
            // 59 to 71 and 84 below.
            case 21:
            case 22:
                return quesbankModel.fetchStringBody(params);
            case 23:
                return quesbankModel.fetchObjectDirect(params, MoreFaqListData.class);
            // Numbering jumps from 23 to 35 and from 37 to 50; IDs 24 to 34 and 38 to 49 hit
            // default and return null.
            case 35:
                return quesbankModel.fetchObject(params, PaperOtherValue.class);
            case 36:
            case 37:
                return quesbankModel.fetchObject(params, AddNote.class);
            case 50:
                return quesbankModel.fetchObjectDirect(params, QzDataReportInfo.class);
            case 51:
                // ID 51 parses into SubjectiveListInfo, the type whose ResultBean list the
                // subjective paper screen displays.
                return quesbankModel.fetchObjectDirect(params, SubjectiveListInfo.class);
            case 52:
                return quesbankModel.fetchObjectDirect(params, SubjectivePointListInfo.class);
            case 53:
                return quesbankModel.fetchObjectDirect(params, SubjectiveRecordListInfo.class);
            case 54:
            // 57 is out of order but shares 54's branch; likewise 58 shares 55's below.
            case 57:
                return quesbankModel.fetchObjectDirect(params, SubjectiveFavListInfo.class);
            case 55:
            case 58:
                return quesbankModel.fetchObjectDirect(params, SubjectiveFavByChapterID.class);
            case 56:
                return quesbankModel.fetchObjectDirect(params, PageZgNotesListInfo.class);
            // Fourteen IDs, 59 through 71 plus 84, all return the raw string body; 84 sits here
            // out of numeric order.
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 84:
                return quesbankModel.fetchStringBody(params);
            case 72:
                return quesbankModel.fetchObjectDirect(params, RealQuestionYears.class);
            case 73:
            // 73 and 81 reuse the ObjectiveKnowledgeTrainData response of ID 10; other reused
            // classes are QuesNoteData for 75 and 8, and MockListBean for 78 and 11.
            case 81:
                return quesbankModel.fetchObjectDirect(params, ObjectiveKnowledgeTrainData.class);
            case 74:
                // BaseBean is parsed through fetchObject for 74 and 80 but through
                // fetchObjectDirect for 17, 76, 77 and 82.
                return quesbankModel.fetchObject(params, BaseBean.class);
            case 75:
                return quesbankModel.fetchObjectDirect(params, QuesNoteData.class);
            case 76:
            case 77:
                return quesbankModel.fetchObjectDirect(params, BaseBean.class);
            case 78:
                return quesbankModel.fetchObjectDirect(params, MockListBean.class);
            case 79:
                return quesbankModel.fetchObjectDirect(params, QuesSettings.class);
            case 80:
                return quesbankModel.fetchObject(params, BaseBean.class);
            case 82:
                return quesbankModel.fetchObjectDirect(params, BaseBean.class);
            case 83:
                return quesbankModel.fetchObjectDirect(params, QuesContinueRecordData.class);
            case 85:
                return quesbankModel.fetchObject(params, SavePaperInfo.class);
            case 86:
                return quesbankModel.fetchObject(params, SaveTempPaperInfo.class);
            case 87:
                return quesbankModel.fetchObjectDirect(params, GetClearChapterListData.class);
            default:
                break;
        }
        // Unknown IDs, including 0 and negatives, reach here and return null, so callers get no
        // Observable to subscribe to.
        return null;
    }

    @Override
    protected Observable fetchFromCache(RequestParams params) {
        return null;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so the router and its
     * model field are created lazily and only once, even under concurrent first calls.
     */
    private static class InstanceHolder {
        private static final QuesbankRequestRouter instance = new QuesbankRequestRouter();
    }
}
