package com.talvivel.ruidaschool.app.model.api;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;

/**
 * Builds one RequestParams per server endpoint. Each method passes the same integer id twice, to
 * the RequestParams constructor and to the params builder api.RequestParams.buildParamsByType, so
 * editing one without the other makes them disagree. No two methods here share an id, and the ids do not follow file or
 * path order. Arguments reach the factory only as a positional String array with no keys, so the
 * array order is the only link between a value and its meaning. Methods with no inputs pass an
 * empty array, not null. The base URL is read from HttpsSwitch each time a request is built, so a
 * change there affects only requests built afterwards. Every request here gets a retry count of 3.
 */
public class ApiRequests {

    /**
     * 首页
     *
     * @return
     */
    public static RequestParams getHomePage(){
        // The home page uses id 41, not the lowest id. Ids carry no order by screen or by path.
        return new RequestParams(41, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/app/v2/main/home", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(41, new String[0])).setRetryCount(3);
    }

    /**
     * 获取分类列表
     *
     * @return
     */
    public static RequestParams getStructureList(){
        return new RequestParams(0, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/homePage/getStructureList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(0, new String[0])).setRetryCount(3);
    }
    /**
     * 获取轮播图列表信息
     *
     * @param bannerType
     * @param bannerUse
     * @return
     */
    public static RequestParams getBannerList(String bannerType, String bannerUse){
        return new RequestParams(1, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/homePage/getBannerList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(1, new String[]{bannerType, bannerUse})).setRetryCount(3);
    }
    /**
     * 获取直播课程
     *
     * @param pageNum
     * @return
     */
    public static RequestParams getQzRecommendCourseList(String pageNum, String pageSize){
        // This sends two values: pageNum first, then pageSize.
        return new RequestParams(55, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/v2/qz/getQzRecommendCourseList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(55, new String[]{pageNum, pageSize})).setRetryCount(3);
    }
    /**
     * 获取首页功能区列表
     *
     * @return
     */
    public static RequestParams getIconInfoList(){
        return new RequestParams(2, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/homePage/getIconInfoList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(2, new String[0])).setRetryCount(3);
    }

    /**
     * 获取任务打卡信息
     *
     * @return
     */
    public static RequestParams getSignInInfo(){
        return new RequestParams(4, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/homePage/getSignInInfo", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(4, new String[0])).setRetryCount(3);
    }

    /**
     * 获取备考天数
     *
     * @return
     */
    public static RequestParams getDayCountsForExam(){
        return new RequestParams(3, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/homePage/getDayCountsForExam", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(3, new String[0])).setRetryCount(3);
    }

    /**
     * 任务打卡
     *
     * @return
     */
    public static RequestParams insertSignIn(){
        // This call records a sign-in rather than reading data, yet it gets the same retry count
        // of 3 as the read calls.
        return new RequestParams(5, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/homePage/insertSignIn", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(5, new String[0])).setRetryCount(3);
    }

    /**
     * 选课中心-在售课程
     *
     * @param typeId
     * @param courseType
     * @param pageStart
     * @param pageEnd
     * @return
     */
    public static RequestParams getSaleCourseList(String typeId , String courseType , String pageStart , String pageEnd){
        // The values go in the order typeId, courseType, pageStart, pageEnd, which differs from
        // getSaleCourseListFiltered where pageStart comes first. Keep the id and this order together
        // when editing.
        return new RequestParams(7, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/select/course/getSaleCourseList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(7 , new String[]{typeId , courseType , pageStart , pageEnd})).setRetryCount(3);
    }

    /**
     * 选课中心-免费课程
     *
     * @return
     */
    public static RequestParams getFreeCourseList(){
        return new RequestParams(8, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/select/course/getFreeCourseList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(8, new String[0])).setRetryCount(3);
    }

    /**
     * 获取APP开屏信息
     *
     * @return
     */
    public static RequestParams getOpenScreenInfo(){
        return new RequestParams(9, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/homePage/getOpenScreenInfo", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(9, new String[0])).setRetryCount(3);
    }

    /**
     * 获取token
     *
     * @return
     */
    public static RequestParams getToken(){
        // This path starts with /mapi rather than /ruiSchool but is still joined to the same base
        // URL as every other request.
        return new RequestParams(16, HttpsSwitch.getInstance().getBaseUrl(),"/mapi/auth/token/getToken", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(16, new String[0])).setRetryCount(3);
    }
    /**
     * 排序查询所有免费课程
     *
     * @return
     */
    public static RequestParams getAllFreeCourseList(String pageStart , String pageEnd , String orderId , String yearId , String eduSubjectId , String classId , String tId){
        // This sends seven values with pageStart first. getSaleCourseListFiltered shares these first
        // seven positions and adds orderId as an eighth.
        return new RequestParams(10, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/select/course/getAllFreeCourseList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(10 , new String[]{pageStart , pageEnd , orderId , yearId , eduSubjectId , classId , tId})).setRetryCount(3);
    }

    /**
     * 在售课程，按课程ID ， 科目 ， 授课方式 ， 考试类型 排序进行查询
     *
     * @return
     */
    public static RequestParams getSaleCourseListFiltered(String pageStart , String pageEnd , String tId , String typeId , String courseType , String cityId , String tagId , String orderId){
        // This uses the same path as getSaleCourseList but id 11 and eight values in a different
        // order. The id, not the path, tells which argument layout applies, so the two methods
        // must not be merged or have their ids swapped.
        return new RequestParams(11, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/select/course/getSaleCourseList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(11 , new String[]{pageStart , pageEnd , tId , typeId , courseType , cityId , tagId, orderId})).setRetryCount(3);
    }

    /**
     * 用户已购买图书列表
     *
     * @return
     */
    public static RequestParams getBookInfoList(String pageStart , String pageEnd , String orderId , String tId , String eduSubjectId , String classId){
        // This sends six values starting at pageStart, like the free and sale lists.
        return new RequestParams(12, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/select/course/getBookInfoList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(12 , new String[]{pageStart , pageEnd , orderId , tId , eduSubjectId , classId})).setRetryCount(3);
    }

    /**
     * 获取推荐课程
     *
     * @return
     */
    public static RequestParams getRecommendCourse(String pageStart, String pageEnd){
        // This sends two values, pageStart then pageEnd, under id 14.
        // getRecommendCourseList uses a different path and id 50.
        return new RequestParams(14, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/select/course/getRecommendCourse", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(14, new String[]{pageStart, pageEnd})).setRetryCount(3);
    }

    /**
     * 获取商品查询条件
     *
     * @return
     */
    public static RequestParams getProductQueryCondition(String typeId){
        return new RequestParams(15, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/select/course/getProductQueryCondition", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(15, new String[]{typeId})).setRetryCount(3);
    }

    /**
     * 获取首页文章列表
     *
     * @return
     */
    public static RequestParams getInformationList(String pageStart, String pageEnd){
        return new RequestParams(13, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/homePage/getInformationList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(13, new String[]{pageStart, pageEnd})).setRetryCount(3);
    }

    /**
     * 获取课程信息
     *
     * @return
     */
    public static RequestParams getCourseInfo(String courseId){
        return new RequestParams(17, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/select/course/getCourseInfo", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(17, new String[]{courseId})).setRetryCount(3);
    }

    /**
     * 获取图书信息
     *
     * @return
     */
    public static RequestParams getBookInfo(String productId){
        return new RequestParams(18, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/select/course/getBookInfo", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(18, new String[]{productId})).setRetryCount(3);
    }

    /**
     * 通过用户ID查询优惠券信息
     *
     * @return
     */
    public static RequestParams getActivityCoupon(String activityId){
        return new RequestParams(39, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/coupon/getActivityCoupon", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(39, new String[]{activityId})).setRetryCount(3);
    }

    /**
     * 领取优惠券
     *
     * @return
     */
    public static RequestParams receiveCoupon(String activityId, String couponId){
        // This sends two values, activityId then couponId. It is retried up to 3 times like the other
        // calls.
        return new RequestParams(40, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/coupon/receiveCoupon", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(40, new String[]{activityId, couponId})).setRetryCount(3);
    }

    /**
     * 分校信息列表
     *
     * @return
     */
    public static RequestParams getBranchSchoolList(String provinceId, String schoolType, String teachMethod){
        // This sends three values in the order provinceId, schoolType, teachMethod.
        return new RequestParams(19, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/branchSchool/getBranchSchoolList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(19, new String[]{provinceId, schoolType, teachMethod})).setRetryCount(3);
    }

    /**
     * 分校信息查询条件
     *
     * @return
     */
    public static RequestParams getAreaAndMethod(){
        return new RequestParams(20, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/branchSchool/getAreaAndMethod", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(20, new String[0])).setRetryCount(3);
    }

    /**
     * 分校信息详情
     *
     * @return
     */
    public static RequestParams getBranchSchoolInfo(String schoolId){
        return new RequestParams(21, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/branchSchool/getBranchSchoolInfo", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(21, new String[]{schoolId})).setRetryCount(3);
    }

    /**
     * 名师列表
     *
     * @return
     */
    public static RequestParams getTeacherList(String titleId, String eduSubjectId){
        return new RequestParams(22, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/teacher/getTeacherList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(22, new String[]{titleId, eduSubjectId})).setRetryCount(3);
    }

    /**
     * 名师列表条件查询
     *
     * @return
     */
    public static RequestParams getTeacherQueryCondition(){
        return new RequestParams(23, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/teacher/getQueryCondition", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(23, new String[0])).setRetryCount(3);
    }

    /**
     * 根据授课老师获取老师信息及所教课程
     *
     * @return
     */
    public static RequestParams getTeacherInfo(String teacherId){
        return new RequestParams(26, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/teacher/getTeacherInfo", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(26, new String[]{teacherId})).setRetryCount(3);
    }

    /**
     * 勘误列表
     *
     * @return
     */
    public static RequestParams getErrataList(String errataYear){
        return new RequestParams(24, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/errata/getErrataList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(24, new String[]{errataYear})).setRetryCount(3);
    }

    /**
     * 勘误年份列表
     *
     * @return
     */
    public static RequestParams getErrataYearList(){
        return new RequestParams(25, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/errata/getErrataYearList", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(25, new String[0])).setRetryCount(3);
    }

    /**
     * 获取打卡用户信息
     *
     * @return
     */
    public static RequestParams getClockInUserInfo(){
        return new RequestParams(27, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/homePage/getClockInUserInfo", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(27, new String[0])).setRetryCount(3);
    }

    /**
     * 获取免费课程-单次直播课
     *
     * @return
     */
    public static RequestParams getFreeSchedules(){
        return new RequestParams(32, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/other/homePage/getFreeSchedules", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(32, new String[0])).setRetryCount(3);
    }

    /**
     * 绑定课程（图书）
     *
     * @return
     */
    public static RequestParams addCourseInfo(String courseId){
        // This sends a single value under id 33. The same retry count of 3 applies to this binding
        // call.
        return new RequestParams(33, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/select/addCourse/addCourseInfo", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(33, new String[]{courseId})).setRetryCount(3);
    }

    /**
     * 获取今日直播课
     *
     * @return
     */
    public static RequestParams getTodayLive(){
        return new RequestParams(35, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/play/course/getTodayLive", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(35, new String[0])).setRetryCount(3);
    }

    /**
     * 获取法律法规列表
     *
     * @return
     */
    public static RequestParams getLawRegulations(){
        return new RequestParams(36, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/law/lawRegulations", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(36, new String[0])).setRetryCount(3);
    }

    /**
     * 获取法律法规详情
     *
     * @return
     */
    public static RequestParams getRegulationDetail(String regulationId){
        return new RequestParams(37, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/law/regulationDetail", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(37, new String[]{regulationId})).setRetryCount(3);
    }

    /**
     * 法律法规搜索
     *
     * @return
     */
    public static RequestParams searchLaw(String keyword, String searchType, String pageStart, String pageSize){
        // This sends four values in the order keyword, searchType, pageStart, pageSize. The pageStart
        // is passed as a String like every other argument.
        return new RequestParams(38, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/law/search", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(38, new String[]{keyword, searchType, pageStart, pageSize})).setRetryCount(3);
    }

    /**
     * 获取免费直播课列表筛选
     *
     * @return
     */
    public static RequestParams getFreeCourseFilter(){
        return new RequestParams(42, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/app/v2/course/free/filterNew", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(42, new String[0])).setRetryCount(3);
    }
    /**
     * 获取免费直播课课程列表
     *
     * @return
     */
    public static RequestParams getFreeCourseListFiltered(String sort, String pageNum, String pageSize, String years, String majors, String teachers, String phases, String lecturerIds){
        // This sends eight values with teachers before phases. The order differs from
        // getBookListFiltered even though both take the same kinds of filters.
        return new RequestParams(43, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/app/v2/course/free/list", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(43, new String[]{sort, pageNum, pageSize, years, majors, teachers, phases, lecturerIds})).setRetryCount(3);
    }

    /**
     * 获取图书筛选
     *
     * @return
     */
    public static RequestParams getBookFilter(){
        return new RequestParams(48, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/app/v2/course/book/filterNew", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(48, new String[0])).setRetryCount(3);
    }

    /**
     * 获取图书课程列表
     *
     * @param sort
     * @param pageNum
     * @param pageSize
     * @param majors
     *
     * @return
     */
    public static RequestParams getBookListFiltered(String sort, String pageNum, String pageSize, String majors, String phases, String teachers, String lecturers){
        // Here phases comes before teachers, the reverse of getFreeCourseListFiltered. Keep
        // this order when adding or moving values.
        return new RequestParams(49, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/app/v2/course/book/list", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(49, new String[]{sort, pageNum, pageSize, majors, phases, teachers, lecturers})).setRetryCount(3);
    }

    /**
     * 获取班级课程筛选
     *
     * @return
     */
    public static RequestParams getLiveFilter() {
        return new RequestParams(44, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/app/v2/course/live/filter", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(44, new String[0])).setRetryCount(3);
    }

    /**
     * 获取班级课程列表
     *
     * @param sort
     * @param pageNum
     * @param pageSize
     * @param phases
     * @return
     */
    public static RequestParams getLiveList(String sort, String pageNum, String pageSize, String phases) {
        // This sends four values in the order sort, pageNum, pageSize, phases.
        return new RequestParams(45, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/app/v2/course/live/list", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(45, new String[]{sort, pageNum, pageSize, phases})).setRetryCount(3);
    }

    /**
     * 获取面授课筛选
     *
     * @return
     */
    public static RequestParams getFaceFilter(){
        return new RequestParams(46, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/app/v2/course/face/filter", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(46, new String[0])).setRetryCount(3);
    }

    /**
     * 获取面授课课程列表
     *
     * @param sort
     * @param areas
     * @param pageNum
     * @param pageSize
     * @param phases
     *
     * @return
     */
    public static RequestParams getFaceList(String sort, String areas, String pageNum, String pageSize, String phases){
        // This sends five values with sort first and phases last, a different order
        // from the method's javadoc-free siblings above.
        return new RequestParams(47, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/app/v2/course/face/list", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(47, new String[]{sort, areas, pageNum, pageSize, phases})).setRetryCount(3);
    }

    /**
     * 获取新闻列表
     *
     * @return
     */
    public static RequestParams getNewsList(String pageNum, String pageSize){
        return new RequestParams(51, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/app/v2/news/list", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(51, new String[]{pageNum, pageSize})).setRetryCount(3);
    }

    /**
     * 获取常用新闻详情
     *
     * @return
     */
    public static RequestParams getNewsDetail(String newsId){
        return new RequestParams(52, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/app/v2/news/detail", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(52, new String[]{newsId})).setRetryCount(3);
    }

    /**
     * 获取推荐课程列表
     *
     * @return
     */
    public static RequestParams getRecommendCourseList(String pageNum, String pageSize){
        return new RequestParams(50, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/app/v2/course/rec/list", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(50, new String[]{pageNum, pageSize})).setRetryCount(3);
    }

    /**
     * 获取是否弹出可继续注册标志位
     *
     * @return
     */
    public static RequestParams getRegisterTagByUserId(){
        // The path ends in UserID with capitals and is sent exactly as written. It should not be
        // changed to match the method name.
        return new RequestParams(53, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/loginManage/getRegisterTagByUserID", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(53, new String[0])).setRetryCount(3);
    }

    /**
     * 改变是否弹出可继续注册标志位
     *
     * @return
     */
    public static RequestParams updateRegisterTag(String category1, String category2, String category3){
        // The path segment updaterRegisterTag is sent exactly as written and differs from the
        // method name. The values go in the order category1, category2, category3.
        return new RequestParams(54, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/loginManage/updaterRegisterTag", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(54, new String[]{category1, category2, category3})).setRetryCount(3);
    }

    /**
     * 验证用户是否已购买会员
     *
     * @return
     */
    public static RequestParams checkIsSaleMember(){
        return new RequestParams(56, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/wechatLogin/checkIsSaleMember", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(56, new String[0])).setRetryCount(3);
    }

    /**
     * 获取会员活动信息
     *
     * @return
     */
    public static RequestParams updateLiveActivityClass(){
        return new RequestParams(57, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/play/course/updateLiveActivityClass", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(57, new String[0])).setRetryCount(3);
    }

    /**
     * 更新会员信息
     *
     * @param innerCwareId
     * @param videoId
     * @param status
     * @return
     */
    public static RequestParams updateLiveActivityApply(String innerCwareId, String videoId, String status){
        // This sends three values in the order innerCwareId, videoId, status.
        // getLiveActivityInfo takes the first two in the same order.
        return new RequestParams(58, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/play/course/updateLiveActivityApply", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(58 , new String[]{innerCwareId, videoId, status})).setRetryCount(3);
    }

    /**
     * 获取会员信息
     *
     * @param innerCwareId
     * @param videoId
     * @return
     */
    public static RequestParams getLiveActivityInfo(String innerCwareId, String videoId){
        return new RequestParams(59, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/play/course/getLiveActivityInfo", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(59 , new String[]{innerCwareId, videoId})).setRetryCount(3);
    }
    /**
     * 会员记录播放速度
     *
     * @param liveReplayInfoString
     * @return
     */
    public static RequestParams addReplayUserInfoSpeed(String liveReplayInfoString){
        return new RequestParams(60, HttpsSwitch.getInstance().getBaseUrl(),"/ruiSchool/teach/addReplayUserInfoSpeed", com.talvivel.ruidaschool.app.model.api.RequestParams.getInstance().buildParamsByType(60 , new String[]{liveReplayInfoString})).setRetryCount(3);
    }


}
