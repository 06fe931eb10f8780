/*
 * Manages one sales template's products on ModuleDetailView: it loads the template detail, adds
 * and deletes products, reorders them, and records a share event. Each public request method
 * builds its request with SaleRequests, sends it through the PcenterRepository singleton, and
 * subscribes a new observer from a matching factory method. All paths except addShopSharing show a
 * message when offline, show loading on subscribe, and hide it on every exit. Success is reported
 * only for code 1: onModuleChanged after a delete, onModuleUpdated after an add, and
 * showModuleDetail after a load. A reorder reports no success.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.ModuleDetailData;
import com.talvivel.ruidaschool.pcenter.view.ModuleDetailView;

public class ModulePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModelInstance();
    }

    public PcenterRepository getModelInstance() {
        return PcenterRepository.getInstance();
    }

    /**
     * Sends deleteTemplateProduct with the template and product ids. When offline it shows a message and sends
     * nothing.
     */
    public void deleteTemplateProduct(String templateId, String productId) {
        if (!NetworkSettings.isConnected()) {
            ((ModuleDetailView) view).showMessage("请连接网络");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.deleteTemplateProduct(templateId, productId))
                .subscribe(createDeleteProductObserver());
    }

    /**
     * An error from the delete request only hides loading. No message reaches the view.
     */
    public Observer<BaseBean> createDeleteProductObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onComplete() {
                ((ModuleDetailView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((ModuleDetailView) view).showLoading();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onError(Throwable t) {
                ((ModuleDetailView) view).hideLoading();
            }

            // A null result or a code other than 1 only hides loading. Code 1 calls
            // onModuleChanged before hiding loading.
            private void handleResult(BaseBean result) {
                if (result == null) {
                    ((ModuleDetailView) view).hideLoading();
                    return;
                }
                if (result.getCode() != 1) {
                    ((ModuleDetailView) view).hideLoading();
                    return;
                }
                ((ModuleDetailView) view).onModuleChanged();
                ((ModuleDetailView) view).hideLoading();
            }
        };
    }

    /**
     * When offline, this method returns with no message, unlike the other methods. The request
     * adds a fixed "2" after the five caller arguments.
     */
    public void addShopSharing(String sharingUserId, String sharingChannels, String sharingFrom, String sharingPage, String sharingName) {
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.addShopSharing(sharingUserId, sharingChannels, sharingFrom, sharingPage, sharingName, "2"))
                .subscribe(createSharingObserver());
    }

    /**
     * Only addShopSharing uses this observer. It registers the subscription but ignores results,
     * errors and completion, so no loading or message ever appears.
     */
    private Observer<BaseBean> createSharingObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onError(Throwable t) {

            }

            private void handleResult(BaseBean result) {
                // 不处理返回结果
            }
        };
    }

    /**
     * productSort is passed as one string to updateSaleTemplateProductSort.
     */
    public void updateProductSort(String productSort) {
        if (!NetworkSettings.isConnected()) {
            ((ModuleDetailView) view).showMessage("请连接网络");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.updateSaleTemplateProductSort(productSort))
                .subscribe(createSortObserver());
    }

    public Observer<BaseBean> createSortObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onComplete() {
                ((ModuleDetailView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((ModuleDetailView) view).showLoading();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onError(Throwable t) {
                ((ModuleDetailView) view).hideLoading();
            }

            // Every branch only hides loading, so the view cannot tell a code-1 success from a
            // rejected or null result. An error in onError looks the same.
            private void handleResult(BaseBean result) {
                if (result == null) {
                    ((ModuleDetailView) view).hideLoading();
                    return;
                }
                if (result.getCode() != 1) {
                    ((ModuleDetailView) view).hideLoading();
                    return;
                }
                ((ModuleDetailView) view).hideLoading();
            }
        };
    }

    /**
     * Arguments go to addTemplateProduct in the order templateId, productId, productType, sort,
     * saleMemId. When offline, a message is shown and nothing is sent.
     */
    public void addTemplateProduct(String templateId, String productId, String productType, String sort, String saleMemId) {
        if (!NetworkSettings.isConnected()) {
            ((ModuleDetailView) view).showMessage("请连接网络");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.addTemplateProduct(templateId, productId, productType, sort, saleMemId))
                .subscribe(createAddProductObserver());
    }

    public Observer<BaseBean> createAddProductObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onComplete() {
                ((ModuleDetailView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((ModuleDetailView) view).showLoading();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            // This error path uses showMessage instead of showError, with a generic failure text
            // when the throwable is null, and then hides loading.
            @Override
            public void onError(Throwable t) {
                ((ModuleDetailView) view).showMessage(t == null ? "请求失败" : t.getMessage());
                ((ModuleDetailView) view).hideLoading();
            }

            private void handleResult(BaseBean result) {
                if (result == null) {
                    ((ModuleDetailView) view).hideLoading();
                    return;
                }
                if (result.getCode() != 1) {
                    ((ModuleDetailView) view).hideLoading();
                    return;
                }
                ((ModuleDetailView) view).onModuleUpdated();
                ((ModuleDetailView) view).hideLoading();
            }
        };
    }

    /**
     * When offline, a connect-to-network message is shown and no request is made.
     */
    public void loadModuleDetail(String templateId) {
        if (!NetworkSettings.isConnected()) {
            ((ModuleDetailView) view).showMessage("请连接网络");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getSaleTemplateInfo(templateId))
                .subscribe(createDetailObserver());
    }

    public Observer<ModuleDetailData> createDetailObserver() {
        return new Observer<ModuleDetailData>() {
            @Override
            public void onComplete() {
                ((ModuleDetailView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((ModuleDetailView) view).showLoading();
            }

            @Override
            public void onNext(ModuleDetailData moduleDetailData) {
                handleDetail(moduleDetailData);
            }

            @Override
            public void onError(Throwable t) {
                ((ModuleDetailView) view).showError(t == null ? "请求失败" : t.getMessage());
                ((ModuleDetailView) view).hideLoading();
            }

            // Code 1 passes the whole ModuleDetailData to showModuleDetail, not an inner result. A
            // null result or any other code only hides loading.
            private void handleDetail(ModuleDetailData result) {
                if (result == null) {
                    ((ModuleDetailView) view).hideLoading();
                    return;
                }
                if (result.getCode() != 1) {
                    ((ModuleDetailView) view).hideLoading();
                    return;
                }
                ((ModuleDetailView) view).showModuleDetail(result);
                ((ModuleDetailView) view).hideLoading();
            }
        };
    }
}
