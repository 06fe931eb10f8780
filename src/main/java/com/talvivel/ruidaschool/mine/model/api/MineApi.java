/*
 * Builds, through static factories, the RequestParams for each request this module sends. Every
 * method passes the same numeric request id twice: once to the RequestParams constructor and once
 * to MineRequestParams.buildParams, followed by its own arguments in order. It adds a server URL
 * read from HttpsSwitch at call time and a path, taken from ApiPaths in all but ucBind. Every
 * result gets a retry count of 3. MineDataLoader.fetchFromNetwork later switches on that id to
 * choose the response class, so the id here, the id given to buildParams and the loader case must
 * stay in step.
 */
package com.talvivel.ruidaschool.mine.model.api;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.constants.ApiPaths;

/**
 * Holds only static methods and no fields; each call constructs a new RequestParams, so two calls
 * never share one.
 */
public class MineApi {

    /**
     * 修改个人信息
     */
    public static RequestParams updateUserInfo(String photoUrl,String name,String birthday) {
        // Id 0; MineDataLoader parses its response as UpdateUserInfo through fetchObject.
        // buildParams receives photoUrl, name and birthday in that order after the id, so their
        // order here is the order it sees.
        return new RequestParams(0, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.UPDATE_USER_INFO_PATH,
                MineRequestParams.getInstance().buildParams(0,photoUrl,name,birthday))
                .setRetryCount(3);
    }
    /**
     * 获取上传文件的URL前缀与凭证
     */
    public static RequestParams getUploadParam() {
        // Goes to the manage server (HttpsSwitch's manage URL), not the business server's base
        // URL. It is paired with an analysisApi path.
        return new RequestParams(1, HttpsSwitch.getInstance().getManageUrl(),
                ApiPaths.UPLOAD_PARAM_PATH,
                MineRequestParams.getInstance().buildParams(1))
                .setRetryCount(3);
    }

    /** 看课用户库/获取用户库列表, 勿删!!!
    * @param year: 年份
    * @param country: 国家id
    * */
    public static RequestParams getUserLibraryList(String year, String country) {
        // Id 2, read back as LeanMeansBean through fetchObjectDirect; year comes before country in
        // the values handed to buildParams.
        return new RequestParams(2, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.USER_LIBRARY_LIST_PATH,
                MineRequestParams.getInstance().buildParams(2, year, country))
                .setRetryCount(3);
    }

    /** 条件获取(国家/年份列表), 勿删!!! **/
    public static RequestParams getUserLibraryCondition() {
        // Ids 3 to 6 pass only the id to buildParams; the loader reads them as
        // LeanMeansConditionBean, GetLocationInfo, ExpressInfoBean and BaseBean, all through
        // fetchObjectDirect.
        return new RequestParams(3, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.USER_LIBRARY_CONDITION_PATH,
                MineRequestParams.getInstance().buildParams(3))
                .setRetryCount(3);
    }

    /** 获取省列表信息, 勿删!!! **/
    public static RequestParams getProvinceList() {
        return new RequestParams(4, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.PROVINCE_LIST_PATH,
                MineRequestParams.getInstance().buildParams(4))
                .setRetryCount(3);
    }

    /** 获取单个用户需要的User地址, 勿删!!! **/
    public static RequestParams getUserAddressForOne() {
        return new RequestParams(5, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.USER_ADDRESS_FOR_ONE_PATH,
                MineRequestParams.getInstance().buildParams(5))
                .setRetryCount(3);
    }

    /** 是否显示用户地址开关接口, 勿删!!! **/
    public static RequestParams getUserAddressSwitch() {
        // Id 6 is parsed as BaseBean like the address writes, but its loader case stands apart
        // from the 7, 9, 10, 11, 12 and 17 group and goes through fetchObjectDirect instead of
        // fetchObject.
        return new RequestParams(6, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.USER_ADDRESS_SWITCH_PATH,
                MineRequestParams.getInstance().buildParams(6))
                .setRetryCount(3);
    }

    /** 新增点读笔用户地址(国家/省/市区), 勿删!!!
     * @param id: id
     * @param addressID: 地址id
     * @param upmode: 更新方式
     * */
    public static RequestParams addUserOnlineAddress(String id, String addressID, String upmode) {
        // Id 7 falls into the loader's shared BaseBean fetchObject group; id, addressID and upmode
        // reach buildParams in that order.
        return new RequestParams(7, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ADD_USER_ONLINE_ADDRESS_PATH,
                MineRequestParams.getInstance().buildParams(7, id, addressID, upmode))
                .setRetryCount(3);
    }

    /** 获取用户收件人信息, 勿删!!! **/
    public static RequestParams getUserAddress() {
        // Id 8 is read back as ReceiverAddressBean through fetchObjectDirect, and only the id goes
        // to buildParams.
        return new RequestParams(8, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.USER_ADDRESS_PATH,
                MineRequestParams.getInstance().buildParams(8))
                .setRetryCount(3);
    }

    /** 删除点读笔用户地址(国家/省/市区), 勿删!!!
     * @param addressId: 地址id
     * */
    public static RequestParams deleteUserAddress(String addressId) {
        // Id 9, in the BaseBean fetchObject group; only the address id is sent besides the request
        // id.
        return new RequestParams(9, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.DELETE_USER_ADDRESS_PATH,
                MineRequestParams.getInstance().buildParams(9, addressId))
                .setRetryCount(3);
    }

    /** 修改点读笔用户地址(国家/省/市区), 勿删!!!
     * @param id: id
     * @param addressID: 地址id
     * @param country: 国家全称
     * @param province: 省全称
     * @param city: 城市全称
     * @param countryID: 国家ID
     * @param provinceID: 省ID
     * @param cityID: 城市ID
     * */
    public static RequestParams updateUserAddress(String id, String addressID, String country, String province,
                                                  String city, String countryID, String provinceID, String cityID) {
        // 修改点读笔用户地址(国家/省/市区)
        return new RequestParams(10, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.UPDATE_USER_ADDRESS_PATH,
                MineRequestParams.getInstance().buildParams(10, id, addressID, country, province,
                        city, countryID, provinceID, cityID))
                .setRetryCount(3);
    }

    /** 新增点读笔用户地址, 勿删!!!
     * @param addressTitle: 地址标签
     * @param address: 地址全名
     * @param name: 联系人昵称
     * @param mobile: 联系号码
     * @param country: 国家ID
     * @param province: 省ID
     * @param city: 城市ID
     * */
    public static RequestParams addUserAddress(String addressTitle, String address, String name,
                                                      String mobile, String country, String province, String city) {
        // 新增点读笔用户地址
        return new RequestParams(11, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ADD_USER_ADDRESS_PATH,
                MineRequestParams.getInstance().buildParams(11, addressTitle, address, name, mobile,
                country, province, city))
                .setRetryCount(3);
    }

    /** 提交反馈场景选择, 勿删!!!
     * @param productID: 产品id
     * @param productName: 产品名
     * */
    public static RequestParams addFeedBackInfo(String productID, String productName) {
        // Id 12, in the same BaseBean fetchObject group as ids 10 and 11 from the two address
        // methods above; productID precedes productName.
        return new RequestParams(12, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ADD_FEEDBACK_INFO_PATH,
                MineRequestParams.getInstance().buildParams(12, productID, productName))
                .setRetryCount(3);
    }

    /** 提交反馈信息, 勿删!!!
     * @param adviceType: 反馈类型
     * @param content: 反馈内容
     * @param pics: 图片链接
     * @param phone: 手机号
     * */
    public static RequestParams addFeedback(String adviceType, String content, String pics, String phone) {
        // The id is 17 rather than the next in sequence, because ids are independent of their
        // neighbours. phone is the last positional value, after advice type, content and pics.
        return new RequestParams(17, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ADD_FEEDBACK_PATH,
                MineRequestParams.getInstance().buildParams(17, adviceType, content, pics, phone))
                .setRetryCount(3);
    }

    /** 反馈记录列表, 勿删!!!
     * @param userId: 用户id
     * @param productID: 产品id
     * */
    public static RequestParams getFeedbackListNewQz(String userId, String productID) {
        // Id 18, parsed as FeedbackRecordListBean. Its path is the only ApiPaths entry under
        // /newqz rather than /ruiSchool, yet it is still sent to the base URL, not the manage URL.
        return new RequestParams(18, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.FEEDBACK_LIST_NEWQZ_PATH,
                MineRequestParams.getInstance().buildParams(18, userId, productID))
                .setRetryCount(3);
    }

    /** 点读笔寄回地址信息, 勿删!!! **/
    public static RequestParams getAddressForHelp() {
        // Id 14 is declared after 18, but method order in this class has no effect, since the
        // loader matches by id alone; its response is parsed as HelpFeedBackBean.
        return new RequestParams(14, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ADDRESS_FOR_HELP_PATH,
                MineRequestParams.getInstance().buildParams(14))
                .setRetryCount(3);
    }

    /**反馈详情 (新增的类型），勿删！！！
     * @param feedbackID: 反馈id
     * */
    public static RequestParams getFeedbackDetail(String feedbackID) {
        // Id 16 uses FEEDBACK_DETAIL_COMPLIANCE_PATH, which holds the same string as
        // FEEDBACK_DETAIL_PATH, so either constant reaches the same path on the base URL; the
        // loader parses the result as FeedbackDetailBean.
        return new RequestParams(16, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.FEEDBACK_DETAIL_COMPLIANCE_PATH,
                MineRequestParams.getInstance().buildParams(16, feedbackID))
                .setRetryCount(3);
    }

    /** 学习记录new (新增的类型），勿删！！！
     * @param userId: 用户id
     * @param productId: 产品id
     * */
    public static RequestParams getStudyRecordNew(String userId, String productId) {
        // Id 15, parsed as StudyVideoRecordBean; it takes the same userId and productId pair as
        // getLiveStudyRecord below, which differs only in its id, its path and its response class.
        return new RequestParams(15, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.STUDY_RECORD_PATH,
                MineRequestParams.getInstance().buildParams(15, userId, productId))
                .setRetryCount(3);
    }

    /** 获取直播课程的学习记录，勿删！！！
     * @param userId: 用户id
     * @param productId: 产品id
     * */
    public static RequestParams getLiveStudyRecord(String userId, String productId) {
        // Id 47 is read back as StudyLiveRecordBean through fetchObjectDirect.
        return new RequestParams(47, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.LIVE_STUDY_RECORD_PATH,
                MineRequestParams.getInstance().buildParams(47, userId, productId))
                .setRetryCount(3);
    }

    /** 获取所有绑定账户信息,勿删！！！
     * */
    public static RequestParams getAllPlatformBindInfo() {
        // Id 25, parsed as GetIsBindAllPlatInfo; it takes no arguments besides the id.
        return new RequestParams(25, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ALL_PLATFORM_BIND_INFO_PATH,
                MineRequestParams.getInstance().buildParams(25))
                .setRetryCount(3);
    }

    /** 绑定账户信息,勿删！！！
     * * @param bindPlatformUserId：要绑定的账号
     * * @param platformId：要绑定的平台
     * */
    public static RequestParams ucBind(String bindPlatformUserId, String platformId) {
        // Id 26. The path is an inline literal, not an ApiPaths constant, so editing ApiPaths does
        // not move it; it shares the /ruiSchool/login/v2 prefix with UC_UNBIND_PATH and
        // LOGOUT_USER_PATH. bindPlatformUserId precedes platformId.
        return new RequestParams(26, HttpsSwitch.getInstance().getBaseUrl(),
                "/ruiSchool/login/v2/ucBind",
                MineRequestParams.getInstance().buildParams(26, bindPlatformUserId, platformId))
                .setRetryCount(3);
    }

    /** 解绑账户信息,勿删！！！
     * * @param platformId：要解绑定的平台
     * */
    public static RequestParams ucUnBind(String platformId) {
        // Id 27, handled by the same loader branch as 26, BaseBean through fetchObject; only
        // platformId is sent.
        return new RequestParams(27, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.UC_UNBIND_PATH,
                MineRequestParams.getInstance().buildParams(27, platformId))
                .setRetryCount(3);
    }

    /** 获取考试的年份列表,勿删！！！
     * */
    public static RequestParams getExamYearList() {
        // Id 32, parsed as ExamYearListBean; it opens the run of ids 32 to 40, which the loader
        // reads through fetchObjectDirect.
        return new RequestParams(32, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.EXAM_YEAR_LIST_PATH,
                MineRequestParams.getInstance().buildParams(32))
                .setRetryCount(3);
    }

    /** 个人中心退出登陆,勿删！！！
     * */
    public static RequestParams logoutUser() {
        // Id 29, parsed as AccountLogout through fetchObject; it takes no arguments besides the
        // id.
        return new RequestParams(29, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.LOGOUT_USER_PATH,
                MineRequestParams.getInstance().buildParams(29))
                .setRetryCount(3);
    }

    /** 版本更新,勿删！！！
     * */
    public static RequestParams checkVersionUpdate() {
        // Id 30, parsed as AppUpDate through fetchObject; it takes no arguments besides the id.
        return new RequestParams(30, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.VERSION_UPDATE_PATH,
                MineRequestParams.getInstance().buildParams(30))
                .setRetryCount(3);
    }

    /** 确认应用安装到用户的真机上, 勿删!!! **/
    public static RequestParams upgradeSuccess() {
        // Uses the same manage server as getUploadParam, with an analysisApi .shtm path.
        return new RequestParams(31, HttpsSwitch.getInstance().getManageUrl(),
                ApiPaths.UPGRADE_SUCCESS_PATH,
                MineRequestParams.getInstance().buildParams(31))
                .setRetryCount(3);
    }

    /** 获取我的学习时长到达率与排名, 勿删!!! **/
    public static RequestParams getMyStudyTimeRank(String productId) {
        // Id 33, parsed as MyStudyTimeRank; productId is the only argument.
        return new RequestParams(33, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.MY_STUDY_TIME_RANK_PATH,
                MineRequestParams.getInstance().buildParams(33, productId))
                .setRetryCount(3);
    }

    /** 获取我的学习时长环比, 勿删!!! **/
    public static RequestParams getMyStudyTimeYear(String startDateTime, String dateType, String productID) {
        // Id 34, parsed as MyStudyTimeYear; buildParams receives startDateTime, dateType and
        // productID in that order, all as strings that this method passes on unchanged.
        return new RequestParams(34, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.MY_STUDY_TIME_YEAR_PATH,
                MineRequestParams.getInstance().buildParams(34, startDateTime, dateType, productID))
                .setRetryCount(3);
    }

    /** 获取 直播 学习时长, 勿删!!! **/
    public static RequestParams getMyStudyTimeLiveCourse(String month) {
        // Id 35, parsed as MyStudyTimeLiveCourse; month is passed through as given.
        return new RequestParams(35, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.MY_STUDY_TIME_LIVE_COURSE_PATH,
                MineRequestParams.getInstance().buildParams(35, month))
                .setRetryCount(3);
    }

    /** 获取刷题记录
     * */
    public static RequestParams getMyStudyQuestionBank(String productId, String questionType) {
        // Id 36, parsed as MyStudyQuestionBank; productId precedes questionType.
        return new RequestParams(36, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.MY_STUDY_QUESTION_BANK_PATH,
                MineRequestParams.getInstance().buildParams(36, productId, questionType))
                .setRetryCount(3);
    }

    /** 获取计划刷题周记录，勿删！！！
     * * @param chapterID：章节id
     * */
    public static RequestParams getMyStudyBrushQuestion(String chapterID) {
        // Id 37, parsed as MyStudyBrushQuestion; chapterID is the only argument.
        return new RequestParams(37, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.MY_STUDY_BRUSH_QUESTION_PATH,
                MineRequestParams.getInstance().buildParams(37, chapterID))
                .setRetryCount(3);
    }

    /** 获取得分率与排名,勿删！！！
     * * @param paperID：试卷id
     * */
    public static RequestParams getPointScoreRate(String paperID) {
        // Id 38, parsed as PointScoreRate; it takes paperID alone, while getPaperScoreRate below
        // adds productID.
        return new RequestParams(38, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.POINT_SCORE_RATE_PATH,
                MineRequestParams.getInstance().buildParams(38, paperID))
                .setRetryCount(3);
    }

    /**
     * 获取老师点评和均分率与排名，勿删！！！
     *
     * @param paperID：试卷id
     * @param productID：产品ID
     */
    public static RequestParams getPaperScoreRate(String paperID, String productID) {
        // Id 39, parsed as PaperScoreRate; paperID precedes productID.
        return new RequestParams(39, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.PAPER_SCORE_RATE_PATH,
                MineRequestParams.getInstance().buildParams(39, paperID, productID))
                .setRetryCount(3);
    }

    /** 获取我的学习报告是否可见, 勿删!!!
     * @param product_id: 产品id
     * */
    public static RequestParams getMyStudyReportAuthority(String product_id) {
        // Id 40, parsed as StudyReportAuthority; it ends the study-report run, and the next ids
        // with a loader case start at 43.
        return new RequestParams(40, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.MY_STUDY_REPORT_AUTHORITY_PATH,
                MineRequestParams.getInstance().buildParams(40, product_id))
                .setRetryCount(3);
    }

    /** 客服列表, 勿删!!! **/
    public static RequestParams getOnlineServiceList() {
        // Id 43, parsed as CustomServiceListBean; ids 43 to 45 all use the ONLINE_SERVICE paths.
        return new RequestParams(43, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ONLINE_SERVICE_LIST_PATH,
                MineRequestParams.getInstance().buildParams(43))
                .setRetryCount(3);
    }

    /** 通过在线客服ID获取在线客服, 勿删!!!
     * @param answerID: 答案id
     * */
    public static RequestParams getOnlineServiceByOnlineId(String answerID) {
        // Id 44, parsed as CustomServiceOnlineIdBean; answerID is the only argument.
        return new RequestParams(44, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ONLINE_SERVICE_BY_ONLINE_ID_PATH,
                MineRequestParams.getInstance().buildParams(44, answerID))
                .setRetryCount(3);
    }

    /** 通过校区ID获取校区的客服URL, 勿删!!!
     * @param brandId: 校区id
     * */
    public static RequestParams getOnlineServiceBySchoolId(String brandId) {
        // Id 45, parsed as CustomServiceSchoolIdBean; brandId is the only argument.
        return new RequestParams(45, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ONLINE_SERVICE_BY_SCHOOL_ID_PATH,
                MineRequestParams.getInstance().buildParams(45, brandId))
                .setRetryCount(3);
    }

    /** 发送邮件给个人数据指引
     * @param schoolId: 校区id
     * */
    public static RequestParams sendMailToPersonalData(String schoolId) {
        // Id 46, parsed as SendEmailBean through fetchObject, unlike the fetchObjectDirect reads
        // around it.
        return new RequestParams(46, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.SEND_MAIL_PERSONAL_DATA_PATH,
                MineRequestParams.getInstance().buildParams(46,schoolId))
                .setRetryCount(3);
    }

    /**
     * 获取阶段讲义信息
     */
    public static RequestParams getStageHandOutInfo() {
        // Id 48, parsed as LearnDataBean; its path sits under /ruiSchool/user/library, like the
        // paths of ids 2 and 3.
        return new RequestParams(48, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.STAGE_HAND_OUT_INFO_PATH,
                MineRequestParams.getInstance().buildParams(48))
                .setRetryCount(3);
    }

    /**
     * 获取信息采集表详情
     * @param year 年份
     */
    public static RequestParams getInformation(String year) {
        // Id 49, the highest id the loader handles, parsed as UserInfoCollectDetailBean; year is
        // the only argument.
        return new RequestParams(49, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.INFORMATION_PATH,
                MineRequestParams.getInstance().buildParams(49, year))
                .setRetryCount(3);
    }
}
