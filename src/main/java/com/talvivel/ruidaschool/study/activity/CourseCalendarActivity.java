/*
 * Shows a course's live-session schedule as a month calendar with a list of the selected day's
 * sessions below it. initData asks the presenter for the schedule. showCalendar copies the result
 * into calendarResults, and updateSchemes turns each day into colored calendar marks and then
 * shows today's sessions. Picking a day formats it as a "yyyy-MM-dd" string, which
 * showLiveListForDate matches against each result's live day to fill the list. Tapping a session
 * either shows a message or asks the presenter for a token, and the presenter hands that token
 * back through playVideo to open the live class or its playback.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.study.adapter.CourseCalendarListAdapter;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;
import com.talvivel.ruidaschool.study.model.entity.CourseCalendarInfo;
import com.talvivel.ruidaschool.study.presenter.CourseCalendarPresenter;
import com.talvivel.ruidaschool.study.views.CourseCalendarView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播课课表
 */
public class CourseCalendarActivity extends BaseMvpActivity implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener, CourseCalendarView {
    private CalendarView calendarView;
    private RecyclerView liveListView;
    private String courseId;
    private TextView dateText;
    private TextView emptyView;
    /**
     * Filled by updateSchemes and handed whole to calendarView.setSchemeDate, keyed by each
     * Calendar's toString(); it is created in initData, so updateSchemes must not run before
     * initData.
     */
    private Map<String, Calendar> schemeMap;
    private CourseCalendarListAdapter listAdapter;
    /**
     * Holds this screen's own copy of the whole schedule; showLiveListForDate searches it each
     * time a date is picked.
     */
    List<CourseCalendarInfo.Result> calendarResults = new ArrayList<>();
    /**
     * The list currently given to the adapter, so a clicked row's position indexes straight into
     * it; it stays null until a date with at least one session has been shown.
     */
    List<CourseCalendarInfo.Result.LiveList> currentLiveList;

    /**
     * The extra key "courseId" must match the one read in handleIntent.
     */
    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, CourseCalendarActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        return newCourseCalendarPresenter();
    }

    /**
     * Overridable factory, so a subclass can supply a different CourseCalendarPresenter; the casts
     * elsewhere in this class assume that type.
     */
    protected CourseCalendarPresenter newCourseCalendarPresenter() {
        return new CourseCalendarPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // courseId stays null if the extra is missing and is passed to the presenter as it is.
            courseId = intent.getStringExtra("courseId");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        // Scrolls the calendar back to today; selecting today then runs onCalendarSelect like any
        // other pick.
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        emptyView = (TextView) findViewById(R.id.activity_course_calendar_live_list_empty_tv);
        emptyView.setVisibility(View.GONE);

        dateText = (TextView) findViewById(R.id.tv_choose_date);

        calendarView = (CalendarView) findViewById(R.id.calendarView);

        liveListView = (RecyclerView) findViewById(R.id.activity_course_calendar_live_list_rv);

        liveListView.setLayoutManager(new LinearLayoutManager(getContext()));

        listAdapter = new CourseCalendarListAdapter();

        liveListView.setAdapter(listAdapter);

        // The last row gets extra bottom space so it does not sit against the screen edge.
        liveListView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // 获取子项在适配器中的位置
                int position = parent.getChildAdapterPosition(view);

                // 仅为最后一项设置间距
                if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {

                    // 设置底部间距为12dp
                    outRect.set(0, 0, 0, CommonUtil.dp2px(CourseCalendarActivity.this.getContext(), 12.0F));
                }
            }
        });

        // The position is used as an index into currentLiveList, which lines up with the adapter
        // rows because both are set together in showLiveListForDate.
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (null != currentLiveList) {
                    CourseCalendarInfo.Result.LiveList liveList = currentLiveList.get(position);
                    // Any running player for this courseware id is exited before the new session
                    // is handled.
                    PlayerUtils2.exitPlayer(getContext(), String.valueOf(liveList.getCwareId()));
                    handleLiveItemClick(liveList);
                }
            }
        });

        calendarView.setOnCalendarSelectListener(this);

        // Joins year and month with no separator, in the same way initData sets the first header
        // text.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                dateText.setText(year + "" + month + "");
            }
        });
    }

    /**
     * Branches on the session's live status: 1 and 3 each show a message, 2 and 4 request a
     * playback token, and any other value does nothing.
     */
    private void handleLiveItemClick(CourseCalendarInfo.Result.LiveList liveList) {
        if (null != liveList) {
            switch (liveList.getLiveStatus()) {
                case 1:
                    ToastUtil.showToast(CourseCalendarActivity.this, getString(R.string.live_is_no_open_course));
                    break;
                // The live status is sent along with the token request so that playVideo can later
                // choose between the live room and the playback.
                case 2:
                case 4:
                    ((CourseCalendarPresenter) presenter).loadCwareToken(
                            liveList.getRoomId(), String.valueOf(liveList.getCwareId()),
                            liveList.getLiveStatus());
                    // 埋点
                    if (liveList.getLiveStatus() == 4) {
                        // Only status 4 records a start-watching event; the leading 1 and the
                        // trailing empty string are passed through unchanged.
                        StudyTracker.trackLiveStartWatch(
                                1, liveList.getSmallListName(), String.valueOf(liveList.getVideoId()),
                                liveList.getVideoName(), "");
                    }
                    break;
                case 3:
                    ToastUtil.showToast(this, getString(R.string.live_replay_is_making));
                    break;
            }
        }
    }

    /**
     * The schedule request is asynchronous; the header shows the current year and month until the
     * user changes the month.
     */
    @Override
    protected void initData() {
        schemeMap = new HashMap<>();
        ((CourseCalendarPresenter) presenter).loadCourseCalendar(courseId);

        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        dateText.setText(year + "" + month + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_calendar;
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image is handled here; the tracking call after the switch
        // records every click.
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    /**
     * Builds the same "yyyy-MM-dd" form that result live days are compared with, e.g. year Y,
     * month 3, day 7 gives "Y-03-07"; a null calendar leaves the key empty.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        String liveDay = "";
        if (null != calendar) {
            int month = calendar.getMonth();
            int day = calendar.getDay();

            String monthStr = String.valueOf(month);
            String dayStr = String.valueOf(day);

            if (month < 10) {
                monthStr = "0" + monthStr;
            }

            if (day < 10) {
                dayStr = "0" + dayStr;
            }

            liveDay = calendar.getYear() + "-" + monthStr + "-" + dayStr;
        }
        showLiveListForDate(liveDay);
    }

    /**
     * Finds the result whose live day equals dateStr exactly and shows its sessions; if no result
     * matches or the matching one has no sessions, the empty view is shown. An empty schedule
     * leaves both views unchanged.
     */
    private void showLiveListForDate(String dateStr) {
        boolean isNoLiveList = true;
        if (null != calendarResults && calendarResults.size() > 0) {
            // The loop does not stop at a match, so if several results share a day, the last
            // matching one with sessions is the one that ends up in the adapter.
            for (int i = 0; i < calendarResults.size(); i++) {
                CourseCalendarInfo.Result result = calendarResults.get(i);
                if (result == null) {
                    continue;
                }
                String liveDay = result.getLiveDay();
                if (liveDay != null && liveDay.equals(dateStr)) {
                    List<CourseCalendarInfo.Result.LiveList> liveLists = result.getLiveList();
                    if (null != liveLists && liveLists.size() > 0) {
                        currentLiveList = liveLists;
                        listAdapter.setDataNotify(currentLiveList);
                        liveListView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        isNoLiveList = false;
                    } else {
                        liveListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (isNoLiveList) {
                liveListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The incoming list is copied into the field, so later date picks do not depend on the
     * caller's list.
     */
    @Override
    public void showCalendar(List<CourseCalendarInfo.Result> calendarResults) {
        this.calendarResults.clear();
        this.calendarResults.addAll(calendarResults);
        if (null != calendarResults && calendarResults.size() > 0) {
            liveListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // updateSchemes also shows today's sessions, so the list matches the date selected
            // when the screen opens.
            updateSchemes();
        } else {
            liveListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The error message is ignored; the screen only switches to the empty view.
     */
    @Override
    public void showCalendarError(String message) {
        liveListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


    /**
     * Messages and loading states are not shown on this screen.
     */
    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Builds one Calendar per result day, with one mark per session, puts all of them into
     * schemeMap, makes sure today has an entry, pushes the map to the view, and then shows today's
     * sessions.
     */
    public void updateSchemes() {
        for (int i = 0; i < calendarResults.size(); i++) {
            CourseCalendarInfo.Result result = calendarResults.get(i);
            if (result == null) {
                continue;
            }
            String liveDay = result.getLiveDay();
            if(TextUtils.isEmpty(liveDay)){
                continue;
            }
            List<CourseCalendarInfo.Result.LiveList> liveLists = result.getLiveList();

            // Expects live days shaped as "yyyy-MM-dd": three dash-separated integer parts, or the
            // parsing throws.
            String[] liveDays = liveDay.split("-");
            int year = Integer.parseInt(liveDays[0]);
            int month = Integer.parseInt(liveDays[1]);
            int day = Integer.parseInt(liveDays[2]);

            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);

            // 按直播状态为当天添加标记颜色
            List<Calendar.Scheme> schemes = new ArrayList<>();
            // Adds one mark per non-null session, in list order, so a day with three sessions gets
            // three marks.
            for (int j = 0; liveLists != null && j < liveLists.size(); j++) {
                CourseCalendarInfo.Result.LiveList liveList = liveLists.get(j);
                if (null != liveList) {
                    Integer liveStatus = liveList.getLiveStatus();
                    Integer liveMode = liveList.getStatus();
                    // Status 1 gets one color; status 2 gets one of two colors depending on
                    // whether getTsIn is non-empty; any other status gets one of the same two
                    // colors depending on whether getStatus() is 1.
                    if (liveStatus == 1) {
                        schemes.add(new Calendar.Scheme(0xFF505050, ""));
                    } else if (liveStatus == 2) {
                        if(!TextUtils.isEmpty(liveList.getTsIn())){
                            schemes.add(new Calendar.Scheme(0xFF12D173, ""));
                        } else {
                            schemes.add(new Calendar.Scheme(0xFFFF4646, ""));
                        }
                    } else {
                        if (liveMode == 1) {
                            schemes.add(new Calendar.Scheme(0xFF12D173, ""));
                        } else {
                            schemes.add(new Calendar.Scheme(0xFFFF4646, ""));
                        }
                    }
                }
            }
            calendar.setSchemes(schemes);
            // The toString() key identifies the day, so a later result for the same day replaces
            // an earlier one.
            schemeMap.put(calendar.toString(), calendar);
        }

        // Adds today with no marks so that today always has an entry in the map.
        Calendar calendar = new Calendar();
        calendar.setDay(calendarView.getCurDay());
        calendar.setMonth(calendarView.getCurMonth());
        calendar.setYear(calendarView.getCurYear());

        // Only added when absent, so a today entry that carries marks from the schedule is not
        // replaced.
        if (!schemeMap.containsKey(calendar.toString())) {
            schemeMap.put(calendar.toString(), calendar);
        }

        if (null != schemeMap) {
            if (null != calendarView) {
                calendarView.setSchemeDate(schemeMap);
            }
        }


        // Formats today the same way as onCalendarSelect, so the list opens on today's sessions.
        if (null != calendarView) {
            // 获取当前月份
            int month = calendarView.getCurMonth();

            // 获取当前日期（1-31）
            int day = calendarView.getCurDay();

            String monthStr = String.valueOf(month);
            String dayStr = String.valueOf(day);

            if (month < 10) {
                monthStr = "0" + monthStr;
            }

            if (day < 10) {
                dayStr = "0" + dayStr;
            }

            String dateStr = calendarView.getCurYear() + "-" + monthStr + "-" + dayStr;
            showLiveListForDate(dateStr);
        }
    }


    /**
     * Receives the token requested in handleLiveItemClick: status 2 opens the live class with the
     * courseware image, status 4 opens playback with reporting, and any other status does nothing.
     */
    @Override
    public void playVideo(GetTokenBean.Result result, int liveStatus) {
        switch (liveStatus) {
            case 2:
                PlaybackLauncher.startLiveClass(this, result.getToken(),
                        result.getCwareImg());
                break;
            case 4:
                PlaybackLauncher.startPlaybackWithReport(this, result.getToken());
                break;
        }
    }
}
