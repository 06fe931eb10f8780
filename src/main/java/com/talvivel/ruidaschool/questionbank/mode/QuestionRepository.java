/*
 * Maps each question-bank request id to a network call on the shared QuestionModel and to the bean
 * type its reply is read into. Callers take the singleton and pass RequestParams whose request id
 * is one of QuestionActionCodes. The switch in fetchFromNetwork then picks fetchObjectDirect,
 * fetchObject or fetchString. Both cache hooks return null for every request, so only the network
 * path yields an Observable here. Ids with no case, such as 6 or 14, fall to default and also come
 * back as null.
 */
package com.talvivel.ruidaschool.questionbank.mode;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.questionbank.mode.config.QuestionActionCodes;
import com.talvivel.ruidaschool.questionbank.mode.entity.AddNote;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionAnswerNoteBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionChapterPointBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionChapterSubjectBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionErrorNumBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionExportBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionHomeListBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionObjectBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionSearchBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionWrongBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.SavePaperBean;

public class QuestionRepository extends CachePolicyModel {
    /**
     * Set once in the constructor to the shared QuestionModel, so every repository call goes
     * through the same requester.
     */
    private QuestionModel model;

    /** 单例模式 */
    private QuestionRepository() {
        model = QuestionModel.getInstance();
    }

    /**
     * The holder class is loaded only on the first call here. That call builds the single
     * repository and, through its constructor, the QuestionModel singleton.
     */
    public static QuestionRepository getInstance() {
        return RepositoryHolder.instance;
    }

    private static class RepositoryHolder {
        private static final QuestionRepository instance = new QuestionRepository();
    }

    /**
     * Gives null as the cache status for every params value; this class makes no cache decision of
     * its own.
     */
    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return null;
    }

    /**
     * Returns null for all params, so no request in this class is answered from a cache.
     */
    @Override
    protected Observable fetchFromCache(RequestParams params) {
        return null;
    }

    /**
     * Picks the call by request id alone and hands params to the model as they are. Each case
     * label must be a compile-time constant from QuestionActionCodes, and two labels with the same
     * value would not compile.
     */
    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        // Stays null when the id matches no case, and that null is what the caller receives.
        Observable observable = null;
        switch (params.getRequestId()) {
            // From here through UPLOAD_FILE_SERVER_URL each id reads its reply into its own bean
            // class via fetchObjectDirect; QUESTION_EXPORT is the one exception.
            case QuestionActionCodes.QUESTION_COLLECT:
                observable = model.fetchObjectDirect(params, QuestionCollectBean.class);
                break;
            case QuestionActionCodes.QUESTION_ERROR_NUM:
                observable = model.fetchObjectDirect(params, QuestionErrorNumBean.class);
                break;
            case QuestionActionCodes.QUESTION_WRONG:
                observable = model.fetchObjectDirect(params, QuestionWrongBean.class);
                break;
            case QuestionActionCodes.QUESTION_HOME_LIST:
                observable = model.fetchObjectDirect(params, QuestionHomeListBean.class);
                break;
            case QuestionActionCodes.QUESTION_CHAPTER_POINT:
                observable = model.fetchObjectDirect(params, QuestionChapterPointBean.class);
                break;
            case QuestionActionCodes.QUESTION_CHAPTER_SUBJECT:
                observable = model.fetchObjectDirect(params, QuestionChapterSubjectBean.class);
                break;
            case QuestionActionCodes.QUESTION_ANSWER_NOTE:
                observable = model.fetchObjectDirect(params, QuestionAnswerNoteBean.class);
                break;
            case QuestionActionCodes.QUESTION_OBJECT:
                observable = model.fetchObjectDirect(params, QuestionObjectBean.class);
                break;
            // QUESTION_EXPORT is the only object request in this group that goes through
            // fetchObject instead of fetchObjectDirect. The two are distinct model methods, so
            // keep this choice when editing the case.
            case QuestionActionCodes.QUESTION_EXPORT:
                observable = model.fetchObject(params, QuestionExportBean.class);
                break;
            case QuestionActionCodes.QUESTION_SEARCH:
                observable = model.fetchObjectDirect(params, QuestionSearchBean.class);
                break;
            case QuestionActionCodes.UPLOAD_FILE_SERVER_URL:
                observable = model.fetchObjectDirect(params, UploadFileServerUrlData.class);
                break;
            // All of these ids share one branch and get the reply as a string rather than a bean;
            // for example, id 45 (STRING_RESULT_45) ends up at fetchString. Adding an id to this
            // list is enough to route it the same way.
            case QuestionActionCodes.STRING_RESULT_20:
            case QuestionActionCodes.STRING_RESULT_21:
            case QuestionActionCodes.STRING_RESULT_22:
            case QuestionActionCodes.STRING_RESULT_23:
            case QuestionActionCodes.STRING_RESULT_24:
            case QuestionActionCodes.STRING_RESULT_25:
            case QuestionActionCodes.STRING_RESULT_26:
            case QuestionActionCodes.STRING_RESULT_27:
            case QuestionActionCodes.STRING_RESULT_28:
            case QuestionActionCodes.STRING_RESULT_29:
            case QuestionActionCodes.STRING_RESULT_30:
            case QuestionActionCodes.STRING_RESULT_31:
            case QuestionActionCodes.STRING_RESULT_32:
            case QuestionActionCodes.STRING_RESULT_33:
            case QuestionActionCodes.STRING_RESULT_34:
            case QuestionActionCodes.STRING_RESULT_35:
            case QuestionActionCodes.STRING_RESULT_36:
            case QuestionActionCodes.STRING_RESULT_44:
            case QuestionActionCodes.STRING_RESULT_45:
            case QuestionActionCodes.STRING_RESULT_46:
            case QuestionActionCodes.STRING_RESULT_48:
                observable = model.fetchString(params);
                break;
            // The four save-paper ids, 37, 41, 42 and 43, all read their reply into SavePaperBean
            // via fetchObject.
            case QuestionActionCodes.SAVE_PAPER_37:
            case QuestionActionCodes.SAVE_PAPER_41:
            case QuestionActionCodes.SAVE_PAPER_42:
            case QuestionActionCodes.SAVE_PAPER_43: {
                observable = model.fetchObject(params, SavePaperBean.class);
                break;
            }
            case QuestionActionCodes.PAPER_OTHER_VALUE: {
                observable = model.fetchObject(params, PaperOtherValue.class);
                break;
            }
            // ADD_NOTE_39, ADD_NOTE_40, ADD_NOTE_47 and ADD_FEEDBACK (49) all parse into AddNote
            // through fetchObject. They sit in separate blocks but behave the same.
            case QuestionActionCodes.ADD_NOTE_39: {
                observable = model.fetchObject(params, AddNote.class);
                break;
            }
            case QuestionActionCodes.ADD_NOTE_40: {
                observable = model.fetchObject(params, AddNote.class);
                break;
            }
            case QuestionActionCodes.ADD_FEEDBACK:
            case QuestionActionCodes.ADD_NOTE_47: {
                observable = model.fetchObject(params, AddNote.class);
                break;
            }
            // Ids that QuestionActionCodes does not define, such as 1, 6 or 14 to 19, land here
            // and leave observable null.
            default:
                break;
        }
        return observable;
    }
}
