/*
 * Home page row that holds a horizontal list of courses on sale. The constructor sets up a
 * horizontal DLLinearLayoutManager and attaches one adapter created with the holder. bindData
 * requests the course list, and a successful response is passed to that adapter, which refreshes
 * the nested list.
 */
package com.talvivel.ruidaschool.app.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HotCourseItemAdapter;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.HomePageViewHolderData;
import com.talvivel.ruidaschool.app.model.entity.HotCourseBean;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;

public class HotCourseViewHolder extends HomePageRecyclerViewHolder {

    private Context context;
    private RecyclerView courseRecyclerView;
    /**
     * Filter values sent with the course request. Both start empty and are not reassigned in this
     * class.
     */
    private String subjectId = "";
    private String typeId = "";
    /**
     * Created at field initialisation so the constructor can attach it and each response updates
     * the same instance.
     */
    private HotCourseItemAdapter hotCourseAdapter = new HotCourseItemAdapter();

    public HotCourseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        courseRecyclerView = itemView.findViewById(R.id.rv_hot_course);
        courseRecyclerView.setLayoutManager(new DLLinearLayoutManager(context, DLLinearLayoutManager.HORIZONTAL, false));
        courseRecyclerView.setAdapter(hotCourseAdapter);
    }

    public void bindData(int position, HomePageViewHolderData data) {
        loadHotCourses();
    }

    /**
     * 热招课程
     */
    private void loadHotCourses() {
        // Offline binds make no request, so the list keeps its previous contents.
        if (!NetworkSettings.isConnected()) {
            return;
        }

        // The first two arguments are empty strings, followed by subjectId and typeId.
        DataRouter.getInstance().request(ApiRequests.getSaleCourseList("", "", subjectId, typeId))
                .subscribe(hotCoursesObserver());
    }

    private Observer<HotCourseBean> hotCoursesObserver() {
        return new Observer<HotCourseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HotCourseBean hotCourseBean) {
                handleHotCourses(hotCourseBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleHotCourses(HotCourseBean hotCourseBean) {
        if (null == hotCourseBean) {
            return;
        }

        // Only code 1 updates the adapter; any other code keeps the current list.
        if (hotCourseBean.getCode() != 1) {
            return;
        }
        hotCourseAdapter.setData(hotCourseBean.getResult());
    }


    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {

    }
}
