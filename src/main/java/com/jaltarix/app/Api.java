/*
 * Declares the app's HTTP API as a Retrofit service interface: each method maps to one POST on a
 * relative path and returns an RxJava Observable of the server's CommonEntity wrapper. The payload
 * is a single entity, a List, or a PageEntity page. Every argument is a String form field, so
 * callers format ids, page numbers and flags themselves. Methods typed with raw CommonEntity leave
 * the reply's payload untyped.
 */
package com.jaltarix.app;

import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.jaltarix.app.entity.ABCDEentity;
import com.jaltarix.app.entity.AdviceDetailEntity;
import com.jaltarix.app.entity.AdviceEntity;
import com.jaltarix.app.entity.BannaerEntity;
import com.jaltarix.app.entity.ClassifyEntity;
import com.jaltarix.app.entity.ClssifyListEntity;
import com.jaltarix.app.entity.CodeEntity;
import com.jaltarix.app.entity.DangjianTaskEntity;
import com.jaltarix.app.entity.DangyuanInfoEntity;
import com.jaltarix.app.entity.DesierDetailEntity;
import com.jaltarix.app.entity.DesierEntity;
import com.jaltarix.app.entity.DetailEntity;
import com.jaltarix.app.entity.DjTaskDetailEntity;
import com.jaltarix.app.entity.ExamEntity;
import com.jaltarix.app.entity.ExamListEntity;
import com.jaltarix.app.entity.FastDetailEntity;
import com.jaltarix.app.entity.FastEntity;
import com.jaltarix.app.entity.FinshExamEntity;
import com.jaltarix.app.entity.GoodsDetailEntity;
import com.jaltarix.app.entity.GoodsEntity;
import com.jaltarix.app.entity.IntegralEntity;
import com.jaltarix.app.entity.LocationEntity;
import com.jaltarix.app.entity.MainEntity;
import com.jaltarix.app.entity.MannagerEntity;
import com.jaltarix.app.entity.MsgEntity;
import com.jaltarix.app.entity.NumEntity;
import com.jaltarix.app.entity.RankListEntity;
import com.jaltarix.app.entity.StudyEntity;
import com.jaltarix.app.entity.TreeListEntity;
import com.jaltarix.app.entity.UploadPeopleEntity;
import com.jaltarix.app.entity.UserDetailEntity;
import com.jaltarix.app.entity.UserInfoEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<CommonEntity<UserInfoEntity>> Login(@Field("userName") String userName,
                                                   @Field("password") String password);


    /**
     * Only commandType is posted, to the command endpoint, and no credentials are sent; the reply
     * is typed as user info.
     */
    @FormUrlEncoded
    @POST("app/command/send")
    Observable<CommonEntity<UserInfoEntity>> sendCommand(@Field("commandType") String commandType);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("app/user/sendCode")
    Observable<CommonEntity> sendCode(@Field("phonenumber") String phonenumber);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("app/user/updatePwd")
    Observable<CommonEntity> updatePwd(@Field("newPassWord") String newPassWord,
                                       @Field("newPassWordConfirm") String newPassWordConfirm,
                                       @Field("oldPassWord") String oldPassWord,
                                       @Field("userId") String userId);


    /**
     * 待办数量
     */
    @FormUrlEncoded
    @POST("app/index/todoCount")
    Observable<CommonEntity<LocationEntity>> todoCount(@Field("deptId") String deptId,
                                                       @Field("userId") String userId);


    /**
     * 首页轮播图列表
     */
    @FormUrlEncoded
    @POST("app/index/getBannerList")
    Observable<CommonEntity<List<BannaerEntity>>> getBannerList(@Field("type") String type);

    /**
     * 首页分类
     */
    @POST("app/index/classifyList")
    Observable<CommonEntity<List<ClassifyEntity>>> classifyList();


    /**
     * 根据分类获取信息列表
     */
    @FormUrlEncoded
    @POST("app/index/getArticleListByClassify")
    Observable<CommonEntity<PageEntity<ClssifyListEntity>>> getArticleListByClassify(
            @Field("classifyId") String classifyId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize);


    /**
     * 最新三条信息
     */
    @POST("app/index/newThreeArticle")
    Observable<CommonEntity<List<MainEntity>>> newThreeArticle();


    /**
     * 信息详情
     */
    @FormUrlEncoded
    @POST("app/index/details")
    Observable<CommonEntity<DetailEntity>> details(@Field("id") String id, @Field("userId") String userId);


    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("app/index/keep")
    Observable<CommonEntity> keep(@Field("id") String id, @Field("userId") String userId);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("app/index/delKeep")
    Observable<CommonEntity> delKeep(@Field("id") String id, @Field("userId") String userId);


    /**
     * 查询专栏分类
     */
    @POST("app/study/columnList")
    Observable<CommonEntity<List<ClassifyEntity>>> columnList();


    /**
     * 根据专栏获信息列表
     */
    @FormUrlEncoded
    @POST("app/study/getArticleListByColumn")
    Observable<CommonEntity<PageEntity<StudyEntity>>> getArticleListByColumn(
            @Field("columnId") String columnId,
            @Field("title") String title,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize);

    /**
     * 我的收藏信息列表
     */
    @FormUrlEncoded
    @POST("app/index/myKeep")
    Observable<CommonEntity<PageEntity<StudyEntity>>> myKeep(
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize,
            @Field("userId") String userId
    );


    /**
     * 组织列表
     */
    @FormUrlEncoded
    @POST("app/org/orgList")
    Observable<CommonEntity<PageEntity<MannagerEntity>>> orgList(@Field("deptId") String deptId,
                                                                 @Field("deptName") String deptName,
                                                                 @Field("pageNo") String pageNo,
                                                                 @Field("pageSize") String pageSize,
                                                                 @Field("type") String type);

    /**
     * 组织详情
     */
    @FormUrlEncoded
    @POST("app/org/orgDetails")
    Observable<CommonEntity<MannagerEntity>> orgDetails(@Field("deptId") String deptId);

    /**
     * 任务数量
     */
    @FormUrlEncoded
    @POST("app/org/taskNum")
    Observable<CommonEntity<NumEntity>> taskNum(@Field("deptId") String deptId,
                                                @Field("userId") String userId);


    /**
     * 选择任务负责人，接受者
     */
    @FormUrlEncoded
    @POST("app/org/choseTaskAdmin")
    Observable<CommonEntity<PageEntity<UploadPeopleEntity>>> choseTaskAdmin(@Field("deptId") String deptId,
                                                                            @Field("pageNo") String pageNo,
                                                                            @Field("pageSize") String pageSize);


    /**
     * 用户提交任务
     */
    @FormUrlEncoded
    @POST("app/org/doTask")
    Observable<CommonEntity> doTask(@Field("des") String des,
                                    @Field("files") String files,
                                    @Field("id") String id,
                                    @Field("userId") String userId,
                                    @Field("deptId") String deptId,
                                    @Field("absentUser") String absentUser,
                                    @Field("address") String address,
                                    @Field("joinUser") String joinUser,
                                    @Field("leaveUser") String leaveUser,
                                    @Field("times") String times

    );


    /**
     * 志愿者提交任务
     */
    @FormUrlEncoded
    @POST("app/volunteer/doTask")
    Observable<CommonEntity> zydoTask(@Field("des") String des,
                                      @Field("files") String files,
                                      @Field("id") String id,
                                      @Field("userId") String userId
    );

    /**
     * 用户信息
     */
    @FormUrlEncoded
    @POST("app/user/getUserInfo")
    Observable<CommonEntity<NumEntity>> getUserInfo(
            @Field("userId") String userId
    );

    /**
     * 版本更新
     */
    @FormUrlEncoded
    @POST("app/user/version")
    Observable<CommonEntity<CodeEntity>> version(
            @Field("versionNo") String versionNo
    );


    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("app/user/updateUserInfo")
    Observable<CommonEntity> updateUserInfo(
            @Field("avatar") String avatar,
            @Field("userId") String userId,
            @Field("userName") String userName
    );

    /**
     * Posts deptId, pageNo, pageSize and userName and returns one page of DangyuanInfoEntity rows;
     * a null userName is left out of the body.
     */
    @FormUrlEncoded
    @POST("app/org/treeBookList")
    Observable<CommonEntity<PageEntity<DangyuanInfoEntity>>> treeBookList(
            @Field("deptId") String deptId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize,
            @Field("userName") String userName
    );


    /**
     * Has the same path, the same four fields in the same order and the same page type as
     * treeBookList, so for equal arguments the two methods send identical requests.
     */
    @FormUrlEncoded
    @POST("app/org/treeBookList")
    Observable<CommonEntity<PageEntity<DangyuanInfoEntity>>> treeBookList1(
            @Field("deptId") String deptId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize,
            @Field("userName") String userName
    );


    /**
     * 用户列表
     */
    @FormUrlEncoded
    @POST("app/org/userList")
    Observable<CommonEntity<PageEntity<DangyuanInfoEntity>>> userList(
            @Field("deptId") String deptId,
            @Field("userName") String userName,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * 获取树形组织
     */
    @FormUrlEncoded
    @POST("app/org/treeList")
    Observable<CommonEntity<List<TreeListEntity>>> treeList(
            @Field("deptId") String deptId
    );


    /**
     * 获取用户详情
     */
    @FormUrlEncoded
    @POST("app/org/userDetails")
    Observable<CommonEntity<UserDetailEntity>> userDetails(
            @Field("userId") String userId
    );


    /**
     * 用户获取任务列表
     */
    @FormUrlEncoded
    @POST("app/org/taskList")
    Observable<CommonEntity<PageEntity<DangjianTaskEntity>>> taskList(
            @Field("deptId") String deptId,
            @Field("status") String status,
            @Field("userId") String userId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * 用户接受任务
     */
    @FormUrlEncoded
    @POST("app/org/accept")
    Observable<CommonEntity> accept(
            @Field("id") String id,
            @Field("userId") String userId,
            @Field("deptId") String deptId
    );


    /**
     * 获取任务详情
     */
    @FormUrlEncoded
    @POST("app/org/taskDetails")
    Observable<CommonEntity<DjTaskDetailEntity>> taskDetails(
            @Field("id") String id,
            @Field("userId") String userId
    );


    /**
     * 志愿者获取任务列表
     */
    @FormUrlEncoded
    @POST("app/volunteer/taskList")
    Observable<CommonEntity<PageEntity<DangjianTaskEntity>>> zytaskList(
            @Field("deptId") String deptId,
            @Field("status") String status,
            @Field("userId") String userId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * 志愿者接受任务
     */
    @FormUrlEncoded
    @POST("app/volunteer/accept")
    Observable<CommonEntity> accept(
            @Field("id") String id,
            @Field("userId") String userId
    );


    /**
     * 获取志愿者任务详情
     */
    @FormUrlEncoded
    @POST("app/volunteer/details")
    Observable<CommonEntity<DjTaskDetailEntity>> zydetails(
            @Field("id") String id,
            @Field("userId") String userId
    );


    /**
     * Pages DjTaskDetailEntity records for an id under app/volunteer, using the detail entity as
     * the row type; the fields go pageNo, pageSize, then id.
     */
    @FormUrlEncoded
    @POST("app/volunteer/detailsUserDoList")
    Observable<CommonEntity<PageEntity<DjTaskDetailEntity>>> detailsUserDoList(
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize,
            @Field("id") String id
    );


    /**
     * Returns one StudyEntity rather than a page for a deptId and userId pair; the study, keep and
     * advice calls use the same entity type.
     */
    @FormUrlEncoded
    @POST("app/volunteer/statistics")
    Observable<CommonEntity<StudyEntity>> statistics(
            @Field("deptId") String deptId,
            @Field("userId") String userId
    );


    /**
     * Pages IntegralEntity rows for one userId, the same row type that integralList returns from
     * app/user.
     */
    @FormUrlEncoded
    @POST("app/volunteer/statisticsList")
    Observable<CommonEntity<PageEntity<IntegralEntity>>> statisticsList(
            @Field("userId") String userId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * Fetches one StudyEntity by id alone; unlike most detail calls here, it sends no userId.
     */
    @FormUrlEncoded
    @POST("app/advice/details")
    Observable<CommonEntity<StudyEntity>> advicedetails(@Field("id") String id);


    /**
     * Pages StudyEntity rows for a userId. Page numbers travel as strings, so page 1 of size 20 is
     * sent as pageNo=1 and pageSize=20.
     */
    @FormUrlEncoded
    @POST("app/advice/list")
    Observable<CommonEntity<PageEntity<StudyEntity>>> advicelist(
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize,
            @Field("userId") String userId
    );


    /**
     * Submits content, title and userId; the reply is the raw wrapper, so no typed payload comes
     * back.
     */
    @FormUrlEncoded
    @POST("app/advice/save")
    Observable<CommonEntity> advicesave(
            @Field("content") String content,
            @Field("title") String title,
            @Field("userId") String userId
    );


    /**
     * Sends the same three fields as advicesave, in the same order, to app/party/ask; its reply is
     * also untyped.
     */
    @FormUrlEncoded
    @POST("app/party/ask")
    Observable<CommonEntity> ask(
            @Field("content") String content,
            @Field("title") String title,
            @Field("userId") String userId
    );


    /**
     * Posts content against an existing id along with userId; the field order is content, id,
     * userId.
     */
    @FormUrlEncoded
    @POST("app/party/consultAnswer")
    Observable<CommonEntity> consultAnswer(
            @Field("content") String content,
            @Field("id") String id,
            @Field("userId") String userId
    );


    /**
     * Fetches one AdviceDetailEntity for an id, and also sends userId.
     */
    @FormUrlEncoded
    @POST("app/party/consultDetails")
    Observable<CommonEntity<AdviceDetailEntity>> consultDetails(
            @Field("id") String id,
            @Field("userId") String userId
    );


    /**
     * Pages AdviceEntity rows, sending title and userId ahead of the page fields; a null title is
     * left out of the body.
     */
    @FormUrlEncoded
    @POST("app/party/consultList")
    Observable<CommonEntity<PageEntity<AdviceEntity>>> consultList(
            @Field("title") String title,
            @Field("userId") String userId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * Sends id and userId to the delete path and gets back only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("app/party/delAsk")
    Observable<CommonEntity> delAsk(
            @Field("id") String id,
            @Field("userId") String userId
    );


    /**
     * 商品详情
     */
    @FormUrlEncoded
    @POST("app/goods/details")
    Observable<CommonEntity<GoodsDetailEntity>> details(@Field("id") String id);


    /**
     * Pages GoodsEntity rows for a type string, which is passed to the server unchanged.
     */
    @FormUrlEncoded
    @POST("app/goods/getList")
    Observable<CommonEntity<PageEntity<GoodsEntity>>> getList(
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize,
            @Field("type") String type
    );


    /**
     * Posts id, type and userId to the exchange path; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("app/goods/exchange")
    Observable<CommonEntity> exchange(
            @Field("id") String id,
            @Field("type") String type,
            @Field("userId") String userId
    );


    /**
     * Pages exchange records for a type and userId. The row type is FastDetailEntity, the same
     * type that servicefastList and servicefastDetails use.
     */
    @FormUrlEncoded
    @POST("app/goods/exchangeList")
    Observable<CommonEntity<PageEntity<FastDetailEntity>>> exchangeList(
            @Field("type") String type,
            @Field("userId") String userId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    @FormUrlEncoded
    @POST("app/inspector/electronic")
    Observable<CommonEntity<LocationEntity>> electronic(@Field("deptId") String deptId);


    /**
     * Sends location, lonLat, userId, flatId, sid, tid and trid; outReport takes the same seven
     * fields in the same order.
     */
    @FormUrlEncoded
    @POST("app/inspector/inReport")
    Observable<CommonEntity> inReport(
            @Field("location") String location,
            @Field("lonLat") String lonLat,
            @Field("userId") String userId,
            @Field("flatId") String flatId,
            @Field("sid") String sid,
            @Field("tid") String tid,
            @Field("trid") String trid
    );


    /**
     * Matches inReport field for field but posts to the out path.
     */
    @FormUrlEncoded
    @POST("app/inspector/outReport")
    Observable<CommonEntity> outReport(
            @Field("location") String location,
            @Field("lonLat") String lonLat,
            @Field("userId") String userId,
            @Field("flatId") String flatId,
            @Field("sid") String sid,
            @Field("tid") String tid,
            @Field("trid") String trid
    );


    /**
     * Takes inReport's fields without flatId, six in all, and posts them to app/inspector/report.
     */
    @FormUrlEncoded
    @POST("app/inspector/report")
    Observable<CommonEntity> report(
            @Field("location") String location,
            @Field("lonLat") String lonLat,
            @Field("userId") String userId,
            @Field("sid") String sid,
            @Field("tid") String tid,
            @Field("trid") String trid
    );


    /**
     * Posts one answer for questionId within setId. isFirst and recordId are sent as strings, and
     * a null recordId is left out of the body.
     */
    @FormUrlEncoded
    @POST("app/exam/examAnswer")
    Observable<CommonEntity> examAnswer(
            @Field("answer") String answer,
            @Field("optionJson") String optionJson,
            @Field("questionId") String questionId,
            @Field("setId") String setId,
            @Field("userId") String userId,
            @Field("isFirst") String isFirst,
            @Field("recordId") String recordId
    );


    /**
     * Sends only recordId, the same field that examAnswer and paperDoneDetails take, and returns
     * an ABCDEentity payload.
     */
    @FormUrlEncoded
    @POST("app/exam/examFinish")
    Observable<CommonEntity<ABCDEentity>> examFinish(@Field("recordId") String recordId);


    /**
     * Pages ExamListEntity rows, sending deptId, status, type and userId before the page fields.
     */
    @FormUrlEncoded
    @POST("app/exam/examList")
    Observable<CommonEntity<PageEntity<ExamListEntity>>> examList(
            @Field("deptId") String deptId,
            @Field("status") String status,
            @Field("type") String type,
            @Field("userId") String userId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * Posts setId and userId and returns one ExamEntity; paperList returns a List of the same
     * type.
     */
    @FormUrlEncoded
    @POST("app/exam/join")
    Observable<CommonEntity<ExamEntity>> join(
            @Field("setId") String setId,
            @Field("userId") String userId
    );


    /**
     * Returns a plain List of FinshExamEntity for a recordId rather than a PageEntity, so the
     * result arrives in one reply with no paging.
     */
    @FormUrlEncoded
    @POST("app/exam/paperDoneDetails")
    Observable<CommonEntity<List<FinshExamEntity>>> paperDoneDetails(@Field("recordId") String recordId);


    /**
     * Returns a List of ExamEntity for an id and sends no paging fields.
     */
    @FormUrlEncoded
    @POST("app/exam/paperList")
    Observable<CommonEntity<List<ExamEntity>>> paperList(@Field("id") String id);


    /**
     * Pages RankListEntity rows for a deptId; integralUserList posts the same three fields to
     * another path and returns the same row type.
     */
    @FormUrlEncoded
    @POST("app/org/integralDeptList")
    Observable<CommonEntity<PageEntity<RankListEntity>>> integralDeptList(
            @Field("deptId") String deptId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * Pages IntegralEntity rows for one userId under app/user.
     */
    @FormUrlEncoded
    @POST("app/user/integralList")
    Observable<CommonEntity<PageEntity<IntegralEntity>>> integralList(
            @Field("userId") String userId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * Uses the same fields and row type as integralDeptList, on the integralUserList path.
     */
    @FormUrlEncoded
    @POST("app/org/integralUserList")
    Observable<CommonEntity<PageEntity<RankListEntity>>> integralUserList(
            @Field("deptId") String deptId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * Posts id, type and userId; the reply is the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("app/party/likes")
    Observable<CommonEntity> likes(
            @Field("id") String id,
            @Field("type") String type,
            @Field("userId") String userId
    );


    /**
     * The field order is content, userId, title, unlike ask and advicesave. Retrofit names each
     * field, so the order only changes the body layout.
     */
    @FormUrlEncoded
    @POST("app/party/makeWish")
    Observable<CommonEntity> makeWish(
            @Field("content") String content,
            @Field("userId") String userId,
            @Field("title") String title
    );


    /**
     * Pages DesierEntity rows for one userId; wishList uses the same row type.
     */
    @FormUrlEncoded
    @POST("app/party/myWishList")
    Observable<CommonEntity<PageEntity<DesierEntity>>> myWishList(
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize,
            @Field("userId") String userId
    );


    /**
     * Posts id, content and userId with id first, unlike consultAnswer's order of content, id,
     * userId.
     */
    @FormUrlEncoded
    @POST("app/party/wishAnswer")
    Observable<CommonEntity> wishAnswer(
            @Field("id") String id,
            @Field("content") String content,
            @Field("userId") String userId
    );


    /**
     * Fetches one DesierDetailEntity for an id and userId.
     */
    @FormUrlEncoded
    @POST("app/party/wishDetails")
    Observable<CommonEntity<DesierDetailEntity>> wishDetails(
            @Field("id") String id,
            @Field("userId") String userId
    );


    /**
     * Pages DesierEntity rows with a title field instead of a userId; a null title is left out of
     * the body.
     */
    @FormUrlEncoded
    @POST("app/party/wishList")
    Observable<CommonEntity<PageEntity<DesierEntity>>> wishList(
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize,
            @Field("title") String title
    );


    /**
     * Sends only the id, with no userId.
     */
    @FormUrlEncoded
    @POST("app/party/wishReach")
    Observable<CommonEntity> wishReach(@Field("id") String id);


    /**
     * Posts id, isRead and userId and gets back only the untyped wrapper, so this detail path
     * yields no typed payload.
     */
    @FormUrlEncoded
    @POST("app/user/msgDetail")
    Observable<CommonEntity> msgDetail(
            @Field("id") String id,
            @Field("isRead") String isRead,
            @Field("userId") String userId
    );


    /**
     * Pages MsgEntity rows for a userId, with isRead sent after the page fields; a null isRead
     * leaves that field out.
     */
    @FormUrlEncoded
    @POST("app/user/msgList")
    Observable<CommonEntity<PageEntity<MsgEntity>>> msgList(
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize,
            @Field("userId") String userId,
            @Field("isRead") String isRead
    );


    /**
     * Posts id, times and userId to the stuclass record path.
     */
    @FormUrlEncoded
    @POST("app/stuclass/record")
    Observable<CommonEntity> record(
            @Field("id") String id,
            @Field("times") String times,
            @Field("userId") String userId
    );


    /**
     * Sends six fields in this order: businessId, businessType, id, times, type, userId. Any field
     * passed as null is left out of the body.
     */
    @FormUrlEncoded
    @POST("app/user/recordReadVideo")
    Observable<CommonEntity> recordReadVideo(
            @Field("businessId") String businessId,
            @Field("businessType") String businessType,
            @Field("id") String id,
            @Field("times") String times,
            @Field("type") String type,
            @Field("userId") String userId
    );


    /**
     * Fetches a DetailEntity by id alone, the same entity type that details returns from
     * app/index/details when given a userId.
     */
    @FormUrlEncoded
    @POST("app/stuclass/details")
    Observable<CommonEntity<DetailEntity>> stuclassdetails(@Field("id") String id);


    /**
     * Pages ClssifyListEntity rows by deptId, the same row type that getArticleListByClassify
     * returns.
     */
    @FormUrlEncoded
    @POST("app/stuclass/list")
    Observable<CommonEntity<PageEntity<ClssifyListEntity>>> stuclasslist(
            @Field("deptId") String deptId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * Returns one FastEntity for a deptId and userId.
     */
    @FormUrlEncoded
    @POST("app/party/servicefast")
    Observable<CommonEntity<FastEntity>> servicefast(
            @Field("deptId") String deptId,
            @Field("userId") String userId
    );


    @POST("app/party/servicefastClassifyList")
    Observable<CommonEntity<List<ClassifyEntity>>> servicefastClassifyList();


    /**
     * Fetches one FastDetailEntity by id and userId; servicefastList and exchangeList page the
     * same type.
     */
    @FormUrlEncoded
    @POST("app/party/servicefastDetails")
    Observable<CommonEntity<FastDetailEntity>> servicefastDetails(
            @Field("id") String id,
            @Field("userId") String userId
    );


    /**
     * Posts des, doPath, id and userId and gets an untyped reply.
     */
    @FormUrlEncoded
    @POST("app/party/servicefastDo")
    Observable<CommonEntity> servicefastDo(
            @Field("des") String des,
            @Field("doPath") String doPath,
            @Field("id") String id,
            @Field("userId") String userId
    );


    /**
     * Sends evaluate and id only, with no userId.
     */
    @FormUrlEncoded
    @POST("app/party/servicefastEvaluate")
    Observable<CommonEntity> servicefastEvaluate(
            @Field("evaluate") String evaluate,
            @Field("id") String id
    );


    /**
     * Pages FastDetailEntity rows using seven fields, the most of any paged call here: deptId,
     * status, type, userId and classifyId, then pageNo and pageSize.
     */
    @FormUrlEncoded
    @POST("app/party/servicefastList")
    Observable<CommonEntity<PageEntity<FastDetailEntity>>> servicefastList(
            @Field("deptId") String deptId,
            @Field("status") String status,
            @Field("type") String type,
            @Field("userId") String userId,
            @Field("classifyId") String classifyId,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );


    /**
     * Posts id together with doUserId; this is the only call here whose user field is named
     * doUserId rather than userId.
     */
    @FormUrlEncoded
    @POST("app/party/servicefastReceipt")
    Observable<CommonEntity> servicefastReceipt(
            @Field("id") String id,
            @Field("doUserId") String doUserId
    );


    /**
     * Sends nine fields; location and lonLat are the same pair that inReport and report send.
     */
    @FormUrlEncoded
    @POST("app/party/servicefastReport")
    Observable<CommonEntity> servicefastReport(
            @Field("classifyId") String classifyId,
            @Field("content") String content,
            @Field("level") String level,
            @Field("location") String location,
            @Field("lonLat") String lonLat,
            @Field("title") String title,
            @Field("userId") String userId,
            @Field("solveTime") String solveTime,
            @Field("path") String path
    );


    /**
     * Posts deptId, id, userId and reason; servicefastReportUpDept takes the same four fields in a
     * different order.
     */
    @FormUrlEncoded
    @POST("app/party/servicefastReportReturn")
    Observable<CommonEntity> servicefastReportReturn(
            @Field("deptId") String deptId,
            @Field("id") String id,
            @Field("userId") String userId,
            @Field("reason") String reason
    );


    /**
     * Uses the same four fields as servicefastReportReturn, ordered deptId, id, reason, userId.
     */
    @FormUrlEncoded
    @POST("app/party/servicefastReportUpDept")
    Observable<CommonEntity> servicefastReportUpDept(
            @Field("deptId") String deptId,
            @Field("id") String id,
            @Field("reason") String reason,
            @Field("userId") String userId
    );


    /**
     * Returns one UploadPeopleEntity for a userId, the same type that choseTaskAdmin pages.
     */
    @FormUrlEncoded
    @POST("app/party/servicefastUpDeptInfo")
    Observable<CommonEntity<UploadPeopleEntity>> servicefastUpDeptInfo(@Field("userId") String userId);
}
