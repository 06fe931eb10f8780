/*
 * Manages a sales member's template modules for a WorkerInfoView: loading them, and adding,
 * deleting, editing or reordering one. Each public request method first checks connectivity,
 * reporting through showMessage and returning when offline. It then builds its request with
 * SaleRequests, sends it through the PcenterRepository model and subscribes its own observer.
 * Every observer registers its subscription with addDisposable, drops null responses, calls a
 * success callback on the view only for code 1, and hides the loading indicator on error and on
 * completion. Load failures go to showTip, while failures of the four changing requests go to
 * showMessage.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.view.WorkerInfoView;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.WorkerInfoData;

import java.util.ArrayList;

public class WorkerPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getRepository();
    }

    public PcenterRepository getRepository() {
        return PcenterRepository.getInstance();
    }

    /**
     * Returns a fresh four-entry list on every call, one entry fewer than the list built by
     * SaleMemberListPresenter.
     */
    public ArrayList<String> createPositions() {
        ArrayList<String> positions = new ArrayList<>();
        positions.add("");
        positions.add("");
        positions.add("");
        positions.add("");
        return positions;
    }

    /**
     * Takes no arguments, because SaleRequests.getSaleTemplate builds the template request alone.
     */
    public void loadWorkerInfo() {
        if (!NetworkSettings.isConnected()) {
            ((WorkerInfoView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getSaleTemplate())
                .subscribe(workerInfoObserver());
    }

    /**
     * A response with a code other than 1 shows its server message through showTip rather than
     * showError. A code-1 response goes whole to showWorkerInfo, unlike the change observers,
     * which hand over only getResult or nothing at all.
     */
    public Observer<WorkerInfoData> workerInfoObserver() {
        return new Observer<WorkerInfoData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(WorkerInfoData userBean) {
                if (userBean == null) {
                    return;
                }
                if (userBean.getCode()!=1){
                    ((WorkerInfoView) view).showTip(userBean.getMsg());
                    return;
                }
                ((WorkerInfoView) view).showWorkerInfo(userBean);
            }

            @Override
            public void onError(Throwable e) {
                ((WorkerInfoView) view).showTip(e == null ? "" : e.getMessage());
                ((WorkerInfoView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((WorkerInfoView) view).hideLoading();
            }
        };
    }


    /**
     * The four strings go straight into SaleRequests.addTemplate in the order given. Because
     * templateSort is a string, a numeric position must already be converted before the call.
     */
    public void addTemplate(String templateName, String saleMemId, String templateImage, String templateSort) {
        if (!NetworkSettings.isConnected()) {
            ((WorkerInfoView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.addTemplate(templateName,saleMemId,templateImage,templateSort))
                .subscribe(addTemplateObserver());
    }

    /**
     * On code 1 the view receives the response's getResult through onModuleAdded. Null responses
     * and other codes end without any view call.
     */
    public Observer<BaseBean> addTemplateObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                if (baseBean.getCode()!=1){
                    return;
                }
                ((WorkerInfoView) view).onModuleAdded(baseBean.getResult());
            }

            // A failed add is reported through showMessage with the throwable's message, guarding
            // against a null throwable, and then the indicator is hidden.
            @Override
            public void onError(Throwable e) {
                ((WorkerInfoView) view).showMessage(e == null ? "" : e.getMessage());
                ((WorkerInfoView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((WorkerInfoView) view).hideLoading();
            }
        };
    }

    /**
     * Deletes one template by id. Success is reported through onModuleListChanged with no data, so
     * any change to the displayed list is left to the view.
     */
    public void deleteTemplate(String templateId) {
        if (!NetworkSettings.isConnected()) {
            ((WorkerInfoView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.deleteTemplate(templateId))
                .subscribe(deleteTemplateObserver());
    }

    public Observer<BaseBean> deleteTemplateObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                if (baseBean.getCode()!=1){
                    return;
                }
                ((WorkerInfoView) view).onModuleListChanged();
            }

            @Override
            public void onError(Throwable e) {
                ((WorkerInfoView) view).showMessage(e == null ? "" : e.getMessage());
                ((WorkerInfoView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((WorkerInfoView) view).hideLoading();
            }
        };
    }

    /**
     * Passes the template id ahead of the same four fields that addTemplate sends.
     */
    public void updateTemplate(String templateId, String templateName, String saleMemId, String templateImage, String templateSort) {
        if (!NetworkSettings.isConnected()) {
            ((WorkerInfoView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.updateTemplate(templateId,templateName,saleMemId,templateImage,templateSort))
                .subscribe(updateTemplateObserver());
    }

    /**
     * Success calls onModuleEdited without passing any data from the response.
     */
    public Observer<BaseBean> updateTemplateObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                if (baseBean.getCode()!=1){
                    return;
                }
                ((WorkerInfoView) view).onModuleEdited();
            }

            @Override
            public void onError(Throwable e) {
                ((WorkerInfoView) view).showMessage(e == null ? "" : e.getMessage());
                ((WorkerInfoView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((WorkerInfoView) view).hideLoading();
            }
        };
    }

    /**
     * The whole new order travels as a single string built by the caller, in whatever format
     * SaleRequests.updateSaleTemplateSort expects.
     */
    public void updateTemplateSort(String saleTemplateList) {
        if (!NetworkSettings.isConnected()) {
            ((WorkerInfoView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.updateSaleTemplateSort(saleTemplateList))
                .subscribe(updateTemplateSortObserver());
    }

    /**
     * onNext makes no view call for any response. Only failures and completion reach the view,
     * through showMessage and hideLoading.
     */
    public Observer<BaseBean> updateTemplateSortObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                if (baseBean.getCode()!=1){
                }
            }

            @Override
            public void onError(Throwable e) {
                ((WorkerInfoView) view).showMessage(e == null ? "" : e.getMessage());
                ((WorkerInfoView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((WorkerInfoView) view).hideLoading();
            }
        };
    }
}
