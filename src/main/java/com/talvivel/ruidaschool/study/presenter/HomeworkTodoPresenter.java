/*
 * Drives a HomeworkTodoView: it supplies tab titles, tab views, two list fragments and status
 * texts, and loads paged homework lists. Both load methods check connectivity, send a
 * StudyRequestFactory request through StudyDataModel and share one observer. A code-1 response
 * goes to showHomeworkWithCache, which runs on the DBThreadUtil executor. There it looks up each
 * homework's local cache row by the current uid and homework id, attaches any hit, and then passes
 * the whole response to showTodoList.
 */
package com.talvivel.ruidaschool.study.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.database.HomeworkCacheDataBase;
import com.talvivel.ruidaschool.study.database.HomeworkLocalCache;
import com.talvivel.ruidaschool.study.fragment.HomeworkTodoListFragment;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HomeworkListInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkTodoList;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.HomeworkTodoView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 学习页面TabLayout的Presenter
 */
public class HomeworkTodoPresenter extends BasePresenter {

    /**
     * createTabView reads this array with the same position index it uses for the title.
     */
    private int[] tabIcons = {
            R.drawable.select_home_tab_bg,
            R.drawable.select_home_tab_bg,
            R.drawable.select_home_tab_bg,
            R.drawable.select_home_tab_bg
    };

    /**
     * TabLayout标题s
     */
    private String[] tabTitles = {
            "全部",
            "综合",
            "刑法",
            "三国",
            "民法",
            "行政",
            "刑诉",
            "商经",
            "理论",
            "民诉"
    };

    /**
     * Filled by getTabTitles and returned directly, so callers receive this field itself rather
     * than a copy.
     */
    private List<String> tabs = new ArrayList<>();

    @Override
    public BaseModel createModel() {
        return getStudyModel();
    }

    /**
     * 得到TabLayout的标题
     *
     * @return 标题
     */
    public List<String> getTabTitles() {
        for (int i = 0; i < tabTitles.length; i++) {
            tabs.add(tabTitles[i]);
        }
        return tabs;
    }

    public StudyDataModel getStudyModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * 得到选项卡对应该的Fragment
     *
     * @return Fragment的集合
     */
    public List<Fragment> getFragments() {
        // A new list is built on each call; the first fragment is created with "2" and the second
        // with "1", both with an empty second argument.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeworkTodoListFragment.newInstance("2", ""));
        fragments.add(HomeworkTodoListFragment.newInstance("1", ""));
        return fragments;
    }

    /**
     * 得到是否完成的文字
     *
     * @return 未完成和已完成的文字
     */
    public List<String> getStatusTexts() {
        List<String> list = new ArrayList<>();
        // Both texts are resolved through the presenter's context, so it must be set before this
        // is called.
        list.add(context.getString(R.string.study_operation_not));
        list.add(context.getString(R.string.study_operation_has));
        return list;
    }

    //region ==========加载作业列表的网络代码以及相关方法===============================================

    /**
     * 加载作业列表
     */
    public void loadHomeworkList(String courseId, String status, String page) {
        // Offline, only a message is shown and no request is sent.
        if (!NetworkSettings.isConnected()) {
            ((HomeworkTodoView) view).showMessage("请连接网络");
            return;
        }
        // Uses the unsubmit request; loadHomeworkListByType sends getZuoyeList with an extra
        // courseType but shares the same observer.
        model.request(StudyRequestFactory.unsubmit(courseId, status, page))
                .subscribe(homeworkObserver());
    }

    /**
     * 加载作业列表
     */
    public void loadHomeworkListByType(String courseId, String courseType, String status, String page) {
        // Same offline guard as loadHomeworkList: a message only, no request.
        if (!NetworkSettings.isConnected()) {
            ((HomeworkTodoView) view).showMessage("请连接网络");
            return;
        }
        model.request(StudyRequestFactory.getZuoyeList(courseId, courseType, status, page))
                .subscribe(homeworkObserver());
    }

    private Observer<HomeworkTodoList> homeworkObserver() {
        return new Observer<HomeworkTodoList>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((HomeworkTodoView) view).showLoading();
            }

            @Override
            public void onNext(HomeworkTodoList homeworkTodoList) {
                // A null response or a code other than 1 ends here with an error. A code-1
                // response continues even if its result is null, because showHomeworkWithCache
                // handles that case.
                if (homeworkTodoList == null) {
                    ((HomeworkTodoView) view).hideLoading();
                    ((HomeworkTodoView) view).showTodoError("暂无内容");
                    return;
                }
                // When the code is 1, hideLoading runs as soon as the cache work is handed to the
                // executor, so loading can end before showTodoList is called.
                if (homeworkTodoList.getCode() != 1) {
                    ((HomeworkTodoView) view).hideLoading();
                    ((HomeworkTodoView) view).showTodoError(homeworkTodoList.getMsg());
                    return;
                }
                //显示待做作业列表
                showHomeworkWithCache(homeworkTodoList);
                ((HomeworkTodoView) view).hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((HomeworkTodoView) view).hideLoading();
                ((HomeworkTodoView) view).showTodoError(e == null ? "暂无内容" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 显示未完缓存结合
     */
    private void showHomeworkWithCache(HomeworkTodoList homeworkTodoList) {
        // The per-item cache lookup queries HomeworkCacheDataBase, so the work is passed to the
        // DBThreadUtil executor, and showTodoList is called from inside that runnable.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // A null response or a null result still reaches showTodoList, so the view
                // receives either null or a response without cache data.
                if (homeworkTodoList == null) {
                    ((HomeworkTodoView) view).showTodoList(null);
                    return;
                }
                HomeworkTodoList.Result result = homeworkTodoList.getResult();
                if (result == null) {
                    ((HomeworkTodoView) view).showTodoList(homeworkTodoList);
                    return;
                }
                List<HomeworkListInfo.Homework> homeworks = result.getList();
                // Null entries are skipped. Each other homework is matched by the PageExtra uid
                // and its id converted to a string, and a found row is attached with setCacheBean.
                // Items with no row are left as they are.
                if (homeworks != null && homeworks.size() > 0) {
                    for (int i = 0; i < homeworks.size(); i++) {
                        HomeworkListInfo.Homework homework = homeworks.get(i);
                        if (homework == null) {
                            continue;
                        }
                        HomeworkLocalCache cache = HomeworkCacheDataBase.getInstance()
                                .homeworkDao()
                                .queryByUidAndHomeworkId(PageExtra.getUid(),
                                        String.valueOf(homework.getId()));
                        if (cache != null) {
                            homework.setCacheBean(cache);
                        }
                    }
                }
                ((HomeworkTodoView) view).showTodoList(homeworkTodoList);
            }
        }, 0L);
    }

    //endregion

    /**
     * 创建TabLayout的命令试图
     *
     * @param position 该项的坐标
     * @return 试图View
     */
    public View createTabView(int position, List<String> tabs) {
        // Inflated with a null parent, so the layout's root params are not applied to the returned
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
        TextView next = (TextView) view.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView root = (ImageView) view.findViewById(R.id.study_fragment_tab_button_iv);
        // setTextSize(float) takes sp, so the title is 16sp and limited to one line. The text
        // comes from the passed list and the icon from tabIcons, both indexed by position.
        next.setTextSize(16);
        next.setMaxLines(1);
        next.setText(tabs.get(position));
        root.setImageResource(tabIcons[position]);
        return view;
    }

}
