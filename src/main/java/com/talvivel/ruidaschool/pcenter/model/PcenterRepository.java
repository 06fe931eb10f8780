/*
 * Maps the promotion-center requests to network calls on the shared PcenterModel and picks the
 * response class from each request's numeric id. fetchFromNetwork is the hook that
 * CachePolicyModel calls. Ids 1 to 33, except 7 and 8, each map either to fetchObjectDirect with a
 * specific entity class or to fetchObject with BaseBean. Both cache hooks return null for every
 * request. The repository itself is a lazily built singleton that takes the model singleton in its
 * constructor.
 */
package com.talvivel.ruidaschool.pcenter.model;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.pcenter.model.entity.BookProductData;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.CourseProductData;
import com.talvivel.ruidaschool.pcenter.model.entity.ModuleDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDealDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomersData;
import com.talvivel.ruidaschool.pcenter.model.entity.MyTeamInfoData;
import com.talvivel.ruidaschool.pcenter.model.entity.PerformanceStatisticsData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductPosterData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductShareInfo;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductTabsData;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleMemberDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleRankListData;
import com.talvivel.ruidaschool.pcenter.model.entity.WorkerInfoData;

public class PcenterRepository extends CachePolicyModel {


    /**
     * Taken once from PcenterModel.getInstance and shared by every request.
     */
    private PcenterModel model;

    private PcenterRepository() {
        model = PcenterModel.getInstance();
    }

    public static PcenterRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so the repository and its
         * model are created at that moment.
         */
        private static final PcenterRepository INSTANCE = new PcenterRepository();
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        // Several ids share a response class. For example, 16 and 29 both decode ProductListData,
        // and 21 decodes ProductShareInfo. Ids 9, 11 to 15, 18, 19 and 30 to 32 use fetchObject
        // with BaseBean, while 27 uses fetchObjectDirect with BaseBean.
        switch (params.getRequestId()) {
            case 1:
                return model.fetchObjectDirect(params, WorkerInfoData.class);
            case 2:
                return model.fetchObjectDirect(params,MyCustomersData.class);
            case 3:
                return model.fetchObjectDirect(params,PerformanceStatisticsData.class);
            case 4:
                return model.fetchObjectDirect(params,ProductTabsData.class);
            case 5:
                return model.fetchObjectDirect(params,BookProductData.class);
            case 6:
                return model.fetchObjectDirect(params,CourseProductData.class);
            case 9:
                return model.fetchObject(params,BaseBean.class);
            case 10:
                return model.fetchObjectDirect(params,CommissionsDetailData.class);
            case 11:
                return model.fetchObject(params,BaseBean.class);
            case 12:
                return model.fetchObject(params,BaseBean.class);
            case 13:
                return model.fetchObject(params,BaseBean.class);
            case 14:
                return model.fetchObject(params,BaseBean.class);
            case 15:
                return model.fetchObject(params,BaseBean.class);
            case 16:
                return model.fetchObjectDirect(params,ProductListData.class);
            case 17:
                return model.fetchObjectDirect(params, ModuleDetailData.class);
            case 18:
                return model.fetchObject(params,BaseBean.class);
            case 19:
                return model.fetchObject(params,BaseBean.class);
            case 20:
                return model.fetchObjectDirect(params, UploadFileServerUrlData.class);
            case 21:
                return model.fetchObjectDirect(params,ProductShareInfo.class);
            case 22:
                return model.fetchObjectDirect(params, ProductPosterData.class);
            case 23:
                return model.fetchObjectDirect(params, MyTeamInfoData.class);
            case 24:
                return model.fetchObjectDirect(params,SaleRankListData.class);
            case 25:
                return model.fetchObjectDirect(params,MyCustomerDetailData.class);
            case 26:
                return model.fetchObjectDirect(params, MyCustomerDealDetailData.class);
            case 27:
                return model.fetchObjectDirect(params, BaseBean.class);
            case 28:
                return model.fetchObjectDirect(params,SaleMemberDetailData.class);
            case 29:
                return model.fetchObjectDirect(params,ProductListData.class);
            case 30:
                return model.fetchObject(params,BaseBean.class);
            case 31:
                return model.fetchObject(params,BaseBean.class);
            case 32:
                return model.fetchObject(params,BaseBean.class);
            case 33:
                return model.fetchObjectDirect(params, CommissionsDetailDetailData.class);
        }
        // Reached for ids 7 and 8 and for any id outside 1 to 33, so these requests get no
        // Observable.
        return null;
    }

    @Override
    protected Observable fetchFromCache(RequestParams params) {
        // No request is served from a cache here; the same null is returned whatever the params
        // are.
        return null;
    }

    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        // Reports no cache mode for any request, which leaves the choice to how CachePolicyModel
        // treats a null mode.
        return null;
    }

}
