/*
 * Collects the server endpoint paths the app calls, each a public static final string built by
 * appending a controller and action segment to the shared Config prefix. Fields are evaluated in
 * textual order during class initialisation, so Config is set before any path reads it. The values
 * are paths only, with no scheme or host. The class cannot be instantiated. Groups follow the
 * controller segment: OwnerManage, Finance, public, NewFunction, banner, Appupgrade and Wechat.
 */
package com.jalsara.yezhu.Consts;

public class UrlConst {

    /**
     * Prefix of every path here. It must stay declared above the fields that use it, because Java
     * rejects such simple-name forward references in static initialisers. It is not final, so
     * reassigning it after the class loads leaves the already built paths unchanged.
     */
    static public String Config = "/jslowner/index.php/PhoneApp";

    /**
     * The only constructor throws, so any instantiation fails, reflection included, and the class
     * is used only through its static fields.
     */
    private UrlConst() throws Exception {
        throw new Exception("???");
    }


    /**
     * Example of the concatenation: Config plus "/OwnerManage/login" gives
     * "/jslowner/index.php/PhoneApp/OwnerManage/login".
     */
    public final static String LOGIN = Config + "/OwnerManage/login";  //登录

    /**
     * The controller segment here is lowercase "banner", unlike the OwnerManage paths, and its
     * case is kept exactly as written.
     */
    public final static String getLists =Config+"/banner/getLists"; //轮播图

    //android 版本更新
    public final static String UpdAppInfo = Config+"/Appupgrade/UpdAppInfo";
    // 业主收到的通知
    public final static String queryOwnerNotice = Config + "/OwnerManage/queryOwnerNotice";

    /**
     * Notice paths share the OwnerManage segment; delete, detail and read each get their own
     * action rather than a parameter on one path.
     */
    public final static String delOwnerNotice = Config + "/OwnerManage/delOwnerNotice";

    public final static String queryOwnerNoticeDetail = Config + "/OwnerManage/queryOwnerNoticeDetail";

    public final static String readOwnerNotice = Config +  "/OwnerManage/readOwnerNotice";

    //门禁
    public final static String queryOpenDoorList = Config + "/OwnerManage/queryOpenDoorList";            // 分配到的门禁列表

    /**
     * Each door-opening path below targets one door system; none of these constants records which
     * system a given door from queryOpenDoorList uses.
     */
    public final static String openDoorOfGuanlin = Config + "/OwnerManage/openDoorOfGuanlin";                 // 莞林门禁开门

    public final static String openDoorOfGUTES = Config + "/OwnerManage/openDoorOfGUTES";                  // 硕维门禁开门

    public final static String bxnOpenDoor = Config + "/OwnerManage/bxnOpenDoor";            //捷顺门禁

    /**
     * getBxnQrcode and getGutesQrcode mirror bxnOpenDoor and openDoorOfGUTES by name, while
     * openDoorQrcode below has no system in its name.
     */
    public final static String getBxnQrcode = Config + "/OwnerManage/getBxnQrcode";            // 捷顺门禁二维码


    public final static String getGutesQrcode = Config + "/OwnerManage/getGutesQrcode";             // 硕维门禁二维码

    public final static String openDoorQrcode = Config + "/OwnerManage/openDoorQrcode";             // 展示门禁二维码



    /**
     * Also under OwnerManage; it has no inline label, and its name ties it to the barcode and
     * QR-code paths above.
     */
    public final static String getTimeStampForBarcode = Config + "/OwnerManage/getTimeStampForBarcode";

    //成员管理

    public final static String queryMemberList = Config + "/OwnerManage/queryMemberList";            // 成员列表

    public final static String queryMemberDetail = Config + "/OwnerManage/queryMemberDetail";           // 成员详细信息

    /**
     * The approve and delete actions end in "New"; the suffix is part of the path string, so
     * dropping it changes the endpoint.
     */
    public final static String memberApproveNew = Config + "/OwnerManage/memberApproveNew";           // 通过成员申请

    public final static String memberDetailDelNew = Config + "/OwnerManage/memberDetailDelNew";          // 删除成员

    //物业费用
    public final static String queryOweFeeList = Config + "/OwnerManage/queryOweFeeList";             // 业主欠费列表

    /**
     * createFeeList and ownerPayCost are separate actions under the same segment, though the
     * inline labels describe both as owner payment.
     */
    public final static String createFeeList = Config + "/OwnerManage/createFeeList";               // 业主缴费，包含直接缴费和从钱包中缴费

    public final static String queryHistoryPayCost = Config + "/OwnerManage/queryHistoryPayCost";              // 业主缴费历史

    public final static String ownerPayCost = Config + "/OwnerManage/ownerPayCost";                 // 业主缴费

    public final static String ownerPayJudge = Config + "/OwnerManage/ownerPayJudge";                // 查询账单是否已缴费

    //水电费

    public final static String meterData = Config + "/Finance/meterData";                     // 查询业主当前购点余额，最近一次购电和购水，当月耗点和耗水，本月已经缴的水电费，信息名称与APP保持一致
    /**
     * From here the water and electricity paths switch to the Finance segment, giving for example
     * "/jslowner/index.php/PhoneApp/Finance/queryOrderStatus".
     */
    public final static String queryOrderStatus = Config + "/Finance/queryOrderStatus";//APP 业主购电页面查询下单状态
    public final static String meterHistory = Config + "/Finance/meterHistory";                  // 业主水电费缴费历史

    public final static String getOrderNumber = Config + "/Finance/getOrderNumber";                // 业主生成订单号，分为PPPO_和YYYYO_
    public final static String generatePrepaidOrder = Config + "/Finance/generatePrepaidOrder";          // 生成微信预支付订单
    public final static String uploadPaymentVoucher = Config + "/Finance/uploadPaymentVoucher";          //上传充值凭证预充值数据到服务器
    public final static String getPrestoreLog = Config + "/Finance/getPrestoreLog";              //查询预充值记录
    public final static String payWaterElec = Config + "/Finance/payWaterElec";

    public final static String getCurrentUserTransferRecord = Config + "/Finance/getCurrentUserTransferRecord";
    public final static String getTransferRecordDetail = Config + "/Finance/getTransferRecordDetail";

    //车辆管理

   // 我的车位
    public final static String myParkSpaceLists = Config +  "/public/myParkSpaceLists";


    /**
     * Parking paths are split: this path and the two below use OwnerManage, while space lists,
     * bookings and passes use the lowercase public segment.
     */
    public final static String queryOwnerParkingSpace = Config + "/OwnerManage/queryOwnerParkingSpace";      // 业主车位列表

    public final static String changeVehicleLicense = Config + "/OwnerManage/changeVehicleLicense";        // 修改车牌

    public final static String queryHistoryVehicle = Config + "/OwnerManage/queryHistoryVehicle";          // 历史车辆,车位变更字段值为N

    //车辆预约
    public final static String addBookACar = Config + "/public/addBookACar";//添加预约车

     //车辆预约记录
    public final static String getBookACarList = Config + "/public/getBookACarList";

    //我的车辆通行
    public final static String myParkPassLists = Config + "/public/myParkPassLists";

    //删除一条预约车

    public final static  String delBookACar = Config +"/public/delBookACar";


    // 在线报修


    public final static String queryMyRepair = Config + "/OwnerManage/queryMyRepair";             // 我的报修
    public final static String queryRepairInfoDetail = Config + "/OwnerManage/queryRepairInfoDetail";     // 单条报修信息详情

    public final static String queryRepairCompleteDetail = Config + "/OwnerManage/queryRepairCompleteDetail";// 单条报修信息完成状态详情

    public final static String rankRepair = Config + "/OwnerManage/rankRepair";                   // 单条报修评分

    /**
     * The repair group includes a generic picture upload path under OwnerManage, separate from
     * uploadOwnerPicture and from the token path toTokenOfQN.
     */
    public final static String uploadPic = Config + "/OwnerManage/uploadPic";                    // 上传图片

    public final static String addRepair = Config + "/OwnerManage/addRepair";                    // 新增报修

    public final static String queryFeeStandard = Config + "/OwnerManage/queryFeeStandard";            // 收费标准


    //获取物业服务
    public final static String queryServiceList = Config + "/OwnerManage/queryServiceList";

    //查询物业公司基本信息
    public final static  String queryServiceDetail = Config + "/OwnerManage/queryServiceDetail";

    //查询业主信息
    public final static String queryOwnerDetail  = Config + "/OwnerManage/queryOwnerDetail";

//    上传头像
    public final static String uploadOwnerPicture = Config + "/OwnerManage/uploadOwnerPicture";

//    编辑基本信息
    public final static String editOwnerDetail     = Config + "/OwnerManage/editOwnerDetail";


    //检查手机 是否是住户，是否存在
    public final static String checkMobileCode       =  Config + "/OwnerManage/checkMobileCode";

    //忘记密码
    public final static String forgetOwnerPwd        =  Config + "/OwnerManage/forgetOwnerPwd";

//    修改登录密码
    public final static String modifyPassword        =  Config + "/OwnerManage/modifyPassword";


//    获取人脸信息
    public final static String getOwnerFaceInfo      =  Config + "/OwnerManage/getOwnerFaceInfo";

//    上传人脸头像信息
    public final static String uploadFaceInfo        =  Config + "/OwnerManage/uploadFaceInfo";

    /**
     * Has no inline label; it sits between the face upload and delete paths of the same
     * OwnerManage group.
     */
    public final static String registerFaceInfoFirst =  Config + "/OwnerManage/registerFaceInfoFirst";

//  删除人脸信息
    public final static String deleteFaceInfo        =  Config + "/OwnerManage/deleteFaceInfo";

//    重置人脸信息
    public final static String resetFaceInfo        =  Config + "/OwnerManage/resetFaceInfo";

//查询监控列表
    public final static String queryOwnerCameraList  =  Config + "/OwnerManage/queryOwnerCameraList";


//    查询历史录像列表
    public final static String queryVideoHisRecordlist = Config  + "/OwnerManage/queryVideoHisRecordlist";


//   车牌登记
    public final static String queryPlateNumber = Config  + "/NewFunction/queryPlateNumber";

    /**
     * Plate registration moves to the NewFunction segment, so the add and delete paths differ from
     * changeVehicleLicense in prefix as well as action.
     */
    public final static String plateNumberAdd = Config  + "/NewFunction/plateNumberAdd";

    public final static String deletePlateNumber = Config + "/NewFunction/deletePlateNumber";

//    查询实时监控列表
    public final static String queryMonitoringList = Config + "/NewFunction/queryMonitoringList";

//查询常用门禁列表
    public final static  String queryCommonlyUsedDoorOfList = Config + "/NewFunction/queryCommonlyUsedDoorOfList";

//    添加常用门禁
    public final static String insertCommonlyUsedDoor = Config + "/NewFunction/insertCommonlyUsedDoor";

//  删除常用门禁
    public final static String deleteCommonlyUsedDoor = Config + "/NewFunction/deleteCommonlyUsedDoor";

//请求七牛token
    public final static String toTokenOfQN=Config+"/NewFunction/toTokenOfQN";

//    查询投票列表
    public final static String QueryVotingList = Config + "/NewFunction/QueryVotingList";

//    投票操作
    public final static String doTheVote = Config + "/NewFunction/doTheVote";


//    查询出入记录列表
    public final static String queryStaffPresence = Config + "/NewFunction/queryStaffPresence";

//    点赞。 取消 。
    public final static String thumbUpOperation = Config + "/NewFunction/thumbUpOperation";

//    文章及文章点赞
    public final static String articlesInfo = Config + "/public/articlesInfo";

    /**
     * Article praise and its reset use the public segment, while the similar thumbUpOperation
     * above lives under NewFunction.
     */
    public final static String praise = Config + "/public/praise";

    public final static String resetPraise = Config + "/public/resetPraise";

//    查询租赁星待缴的租金的详情
    public final static String queryHousePayMentList = Config + "/OwnerManage/queryHousePayMentList";

    /**
     * Rent paths return to OwnerManage; saveRentPayInfo is followed by the only path that uses the
     * Wechat controller.
     */
    public final static String queryHousePayMentDetail = Config + "/OwnerManage/queryHousePayMentDetail";

    public final static String saveRentPayInfo = Config + "/OwnerManage/saveRentPayInfo";
//    支付成功
    public final static String ManuallyProcessOrderLogic = Config + "/Wechat/ManuallyProcessOrderLogic";

}
