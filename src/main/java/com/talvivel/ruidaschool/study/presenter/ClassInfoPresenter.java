/*
 * Fetches the in-class and after-class information for one class and hands the outcome to a
 * SubmitErrorView. queryClassInfo checks connectivity, sends the schedule-view request for the
 * class id through StudyDataModel, and subscribes an observer built by buildClassInfoObserver.
 * That observer registers its Disposable with the base presenter and, for each reply, shows either
 * the result string or a message.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.ClassInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.SubmitErrorView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ClassInfoPresenter extends BasePresenter<BaseModel, SubmitErrorView> {
     @Override
     public BaseModel createModel() {
          return getModel();

     }
     /**
      * createModel delegates here, so the base model and this getter both come from
      * StudyDataModel.getInstance().
      */
     public StudyDataModel getModel() {
          return StudyDataModel.getInstance();
     }

     /**
      * 获取课上课下
      * @param classId
      */
     public void queryClassInfo(String classId) {
          // Offline, the request is never built or subscribed and the view only gets a connection
          // prompt.
          if (!NetworkSettings.isConnected()) {
               view.showMessage("请连接网络");
               return;
          }
          ((StudyDataModel) model).request(StudyRequestFactory.getScheduleViewInfo(classId)).subscribe(buildClassInfoObserver());
     }

     /**
      * 创建课程信息的观察者
      *
      * @return
      */
     private Observer<ClassInfo> buildClassInfoObserver() {
          return new Observer<ClassInfo>() {
               @Override
               public void onSubscribe(Disposable disposable) {
                    // Hands the subscription to the base presenter so it is tracked with the
                    // presenter's other Disposables.
                    addDisposable(disposable);
               }

               @Override
               public void onNext(ClassInfo classInfo) {
                    // A null reply shows the no-content message instead of reading fields from it.
                    if (classInfo == null) {
                         view.showMessage("暂无内容");
                    } else {
                         // Code 1 sends the result string to showSubmitError; any other code shows
                         // the server's msg instead, for example code 0 with msg "x" shows "x".
                         if (classInfo.getCode() == 1) {
                              String result = classInfo.getResult();
                              view.showSubmitError(result);
                         } else {
                              view.showMessage(classInfo.getMsg());
                         }
                    }
               }

               @Override
               public void onComplete() {
               }

               @Override
               public void onError(Throwable e) {
               }
          };
     }
}
