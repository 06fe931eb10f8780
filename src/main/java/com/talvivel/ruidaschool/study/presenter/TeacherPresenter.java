/*
 * Loads the teacher list for a package and shows it in a TeacherView. loadTeacherInfo checks
 * connectivity, sends the request built by StudyRequestFactory through the StudyDataModel
 * singleton and subscribes a new observer. That observer shows loading and then calls either
 * showTeachers with the list or showTeacherResult with a text. The boolean passed to
 * showTeacherResult is true only in the offline case and false for every failure that comes from a
 * reply.
 */
package com.talvivel.ruidaschool.study.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.TeacherInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.TeacherView;

import java.util.List;

public class TeacherPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public StudyDataModel getModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * When offline, both a transient message and the result state are shown, and no request
     * starts.
     */
    public void loadTeacherInfo(String packageId) {
        if (!NetworkSettings.isConnected()) {
            ((TeacherView) this.view).showMessage("请连接网络");
            ((TeacherView) this.view).showTeacherResult("请连接网络", true);
            return;
        }
        ((StudyDataModel) this.model).request(StudyRequestFactory.getTeacherInfo(packageId)).subscribe(teacherInfoObserver());
    }

    private Observer<TeacherInfo> teacherInfoObserver() {
        return new Observer<TeacherInfo>() {
            public void onSubscribe(Disposable disposable) {
                TeacherPresenter.this.addDisposable(disposable);
                ((TeacherView) TeacherPresenter.this.view).showLoading();
            }

            public void onNext(TeacherInfo teacherInfo) {
                onTeacherInfo(teacherInfo);
            }

            // A null reply or null list shows the placeholder, and a code other than 1 shows the
            // server's msg. An empty list with code 1 still goes to showTeachers.
            public void onTeacherInfo(TeacherInfo teacherInfo) {
                if (teacherInfo == null) {
                    ((TeacherView) TeacherPresenter.this.view).hideLoading();
                    ((TeacherView) TeacherPresenter.this.view).showTeacherResult("暂无内容", false);
                } else if (teacherInfo.getCode() != 1) {
                    ((TeacherView) TeacherPresenter.this.view).hideLoading();
                    ((TeacherView) TeacherPresenter.this.view).showTeacherResult(teacherInfo.getMsg(), false);
                } else {
                    List<TeacherInfo.ResultBean> result = teacherInfo.getResult();
                    if (result == null) {
                        ((TeacherView) TeacherPresenter.this.view).hideLoading();
                        ((TeacherView) TeacherPresenter.this.view).showTeacherResult("暂无内容", false);
                        return;
                    }
                    ((TeacherView) TeacherPresenter.this.view).showTeachers(result);
                    ((TeacherView) TeacherPresenter.this.view).hideLoading();
                }
            }

            // On failure only the loading indicator is cleared; no text reaches the view.
            public void onError(Throwable e) {
                ((TeacherView) TeacherPresenter.this.view).hideLoading();
            }

            // Every onNext branch already hides loading itself.
            public void onComplete() {
            }
        };
    }
}
