/*
 * Wraps two remote calls, getTicket and reportLog, and offers each in a blocking form and a
 * callback form on top of AsyncWupMethod. Each public entry point checks its arguments and builds
 * a method object bound to the stored servant name. It then sets the request and calls start().
 * The shared base method of each call puts the request into the UniPacket under "req" and decodes
 * the return code and the "rsp" entry back into its own fields. Async subclasses turn completion
 * or error into a result object for the caller's callback. Sync subclasses release a zero-permit
 * semaphore that the calling thread waits on, then hand the response back through an OutWrapper.
 */
package TRom.log;

import com.qq.jce.wup.UniPacket;

import java.util.concurrent.Semaphore;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.OutWrapper;
import qrom.component.wup.apiv2.WupBaseResult;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupHandle;
import qrom.component.wup.apiv2.WupOption;

public class LogReportStubAndroid {
    /**
     * Set once in the constructor and passed to every method object this stub creates, so one stub
     * instance always talks to the same servant.
     */
    private String mServantName;

    public LogReportStubAndroid(String servantName) {
        mServantName = servantName;
    }

    public String getServantName() {
        return mServantName;
    }


    /**
     * 异步方式getTicket
     *
     * @param inReq 输入参数
     * @param getTicketCallback 请求结果回调句柄
     * @return WupHandle对象
     * @throws WupException
     */
    public WupHandle asyncGetTicket(GetTicketReq inReq, IGetTicketCallback getTicketCallback) throws WupException {
        // Delegates with a fresh WUP_NORMAL_REQUEST option, so callers who need another request
        // type must use the three-argument overload.
        return asyncGetTicket(inReq, getTicketCallback, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
    }

    /**
     * 异步方式getTicket
     *
     * @param inReq 输入参数
     * @param getTicketCallback 请求结果回调句柄
     * @param option 请求配置，默认为：WupOption.WupType.WUP_NORMAL_REQUEST
     * @return WupHandle对象
     * @throws WupException
     */
    public WupHandle asyncGetTicket(GetTicketReq inReq, IGetTicketCallback getTicketCallback, AsyncWupOption option) throws WupException {
        // Arguments are checked in the order callback, option, request, and all checks run before
        // any method object exists, so a bad argument never starts a request.
        if (getTicketCallback == null)
            throw new IllegalArgumentException("getTicketCallback should not be null");
        if (option == null)
            throw new IllegalArgumentException("option should not be null");
        if (inReq == null) throw new IllegalArgumentException("inReq should not be null");
        AsyncGetTicketMethod method = new AsyncGetTicketMethod(getServantName(), option, getTicketCallback);
        method.setReq(inReq);
        method.start();
        // The handle wraps the already started method and comes back at once; the outcome arrives
        // later through getTicketCallback, either as a filled result or as an error result.
        return new WupHandle(method);
    }

    /**
     * 同步方式getTicket
     *
     * @param inReq 输入参数
     * @param outRsp 输出参数
     * @return 返回值，走基类里的ret
     * @throws WupException 包含异常信息的WupException类
     */
    public int getTicket(GetTicketReq inReq, OutWrapper<GetTicketRsp> outRsp) throws WupException {
        // Same defaulting as the async overload: a new WUP_NORMAL_REQUEST option per call.
        return getTicket(inReq, outRsp, new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
    }

    /**
     * 同步方式getTicket
     *
     * @param inReq 输入参数
     * @param outRsp 输出参数
     * @param option 请求配置，默认为：WupOption.WupType.WUP_NORMAL_REQUEST
     * @return 返回值，走基类里的ret
     * @throws WupException 包含异常信息的WupException类
     */
    public int getTicket(GetTicketReq inReq, OutWrapper<GetTicketRsp> outRsp, WupOption option) throws WupException {
        if (option == null)
            throw new IllegalArgumentException("option should not be null");
        if (inReq == null) throw new IllegalArgumentException("inReq should not be null");
        if (outRsp == null) throw new IllegalArgumentException("outRsp should not be null");
        // Method objects only accept an AsyncWupOption, so the plain WupOption is wrapped, with
        // null as the second constructor argument.
        SyncGetTicketMethod method = new SyncGetTicketMethod(getServantName(), new AsyncWupOption(option, null));
        method.setReq(inReq);
        method.start();
        try {
            // Must come after start(): the semaphore begins with zero permits, so this blocks
            // until handleFinished or handleError releases one.
            method.waitResponse();
        } catch (InterruptedException e) {
            // An interrupted wait becomes a WupException with code -17 carrying the interrupt's
            // message, and outRsp is left untouched.
            throw new WupException(-17, e.getMessage());
        }
        // An error recorded by handleError is rethrown here, so outRsp is set only when the call
        // finished without error.
        if (method.getWupException() != null) throw method.getWupException();
        outRsp.setOut(method.getRsp());
        // This is the return code decoded from the response packet, not a transport status;
        // transport failures surface as the exception above instead.
        return method.getRet();
    }

    /**
     * 请求结果回调接口
     *
     */
    public interface IGetTicketCallback {

        /**
         * 请求结果回调方法
         *
         * @param result 请求结果对象
         */
        public void onGetTicketCallback(GetTicketResult result);
    }


    /**
     * getTicket请求结果
     *
     */
    public static class GetTicketResult extends WupBaseResult {
        /**
         * On success onFinished fills these three fields; the error constructor sets only the base
         * code and message, leaving them null and 0.
         */
        GetTicketReq inReq;
        GetTicketRsp outRsp;
        int ret;

        public GetTicketReq getReq() {
            return inReq;
        }

        /**
         * Setters return this so onFinished can fill a result in consecutive calls.
         */
        public GetTicketResult setReq(GetTicketReq inReq) {
            this.inReq = inReq;
            return this;
        }

        public GetTicketRsp getRsp() {
            return outRsp;
        }

        public GetTicketResult setRsp(GetTicketRsp outRsp) {
            this.outRsp = outRsp;
            return this;
        }

        public int getRet() {
            return ret;
        }

        public GetTicketResult setRet(int ret) {
            this.ret = ret;
            return this;
        }

        public GetTicketResult() {
        }

        /**
         * Used on the error path, handing the failure code and message to WupBaseResult.
         */
        public GetTicketResult(int retCode, String retMsg) {
            super(retCode, retMsg);
        }
    }


    /**
     * Fixes the remote function name to "getTicket" and holds the request going out and the
     * decoded return code and response coming back, shared by the sync and async variants.
     */
    private static abstract class GetTicketBaseMethod extends AsyncWupMethod {
        GetTicketReq inReq;
        GetTicketRsp outRsp;
        int ret;

        public GetTicketBaseMethod(String servantName, AsyncWupOption option) {
            super(servantName, "getTicket", option);
        }

        public GetTicketReq getReq() {
            return inReq;
        }

        public void setReq(GetTicketReq inReq) {
            this.inReq = inReq;
        }

        public GetTicketRsp getRsp() {
            return outRsp;
        }

        public int getRet() {
            return ret;
        }

        @Override
        protected void fillReqUniPacket(UniPacket uniPack) {


            // The request struct is sent under the key "req", the only entry this method adds to
            // the outgoing packet.
            uniPack.put("req", inReq);

        }

        @SuppressWarnings("unchecked")
        @Override
        protected void fillFieldsByUniPacket(UniPacket uniPack) {

            // The option's V3 flag picks the decoding style: V3 uses getByClass with a default of
            // 0 and a fresh GetTicketRsp as type prototype, the older path uses get() and casts
            // the values.
            if (mWupOption.isUseUniPacketV3()) {
                ret = uniPack.getByClass("", 0);
                outRsp = uniPack.getByClass("rsp", new GetTicketRsp());
            } else {
                ret = (Integer) uniPack.get("");
                outRsp = (GetTicketRsp) uniPack.get("rsp");
            }

        }

    }

    private static class AsyncGetTicketMethod extends GetTicketBaseMethod {

        /**
         * Never null here, because asyncGetTicket rejects a null callback before building this
         * object.
         */
        private IGetTicketCallback mGetTicketCallback;

        public AsyncGetTicketMethod(String servantName, AsyncWupOption option, IGetTicketCallback getTicketCallback) {
            super(servantName, option);
            mGetTicketCallback = getTicketCallback;
        }

        @Override
        protected void onError(int retCode, String retMsg) {
            // The request id from the method is copied in so the caller can match this error to
            // the handle it got back.
            GetTicketResult result = new GetTicketResult(retCode, retMsg);
            result.setRequestId(getRequestId());
            mGetTicketCallback.onGetTicketCallback(result);
        }

        @Override
        protected void onFinished() {
            // Success result: request id, the original request, the decoded response and the
            // return code all go to the callback.
            GetTicketResult result = new GetTicketResult();
            result.setRequestId(getRequestId());
            result.setReq(getReq());
            result.setRsp(getRsp());
            result.setRet(getRet());
            mGetTicketCallback.onGetTicketCallback(result);
        }

    }

    private static class SyncGetTicketMethod extends GetTicketBaseMethod {

        /**
         * Written in handleError before the semaphore is released, so the waiting thread sees it
         * after acquire returns.
         */
        private WupException mWupException;
        /**
         * Zero initial permits make waitResponse block until one completion hook runs.
         */
        private Semaphore mSemaphore = new Semaphore(0);

        public SyncGetTicketMethod(String servantName, AsyncWupOption option) {
            super(servantName, option);
        }

        public void waitResponse() throws InterruptedException {
            mSemaphore.acquire();
        }

        @Override
        protected void handleFinished() {
            // Releasing without storing anything leaves mWupException null, which getTicket reads
            // as success.
            mSemaphore.release();
        }

        @Override
        protected void handleError(int retCode, String retMsg) {
            mWupException = new WupException(retCode, retMsg);
            mSemaphore.release();
        }

        public WupException getWupException() {
            return mWupException;
        }

    }
    

    /**
     * 异步方式reportLog
     *
     * @param inReq 输入参数
     * @param reportLogCallback 请求结果回调句柄
     * @return WupHandle对象
     * @throws WupException
     */
    public WupHandle asyncReportLog(ReportLogReq inReq, IReportLogCallback reportLogCallback) throws WupException {
        // Same defaulting as asyncGetTicket: a new WUP_NORMAL_REQUEST option.
        return asyncReportLog(inReq, reportLogCallback, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
    }

    /**
     * 异步方式reportLog
     *
     * @param inReq 输入参数
     * @param reportLogCallback 请求结果回调句柄
     * @param option 请求配置，默认为：WupOption.WupType.WUP_NORMAL_REQUEST
     * @return WupHandle对象
     * @throws WupException
     */
    public WupHandle asyncReportLog(ReportLogReq inReq, IReportLogCallback reportLogCallback, AsyncWupOption option) throws WupException {
        // Checks the callback, then the option, then the request, before anything is sent.
        if (reportLogCallback == null)
            throw new IllegalArgumentException("reportLogCallback should not be null");
        if (option == null)
            throw new IllegalArgumentException("option should not be null");
        if (inReq == null) throw new IllegalArgumentException("inReq should not be null");
        AsyncReportLogMethod method = new AsyncReportLogMethod(getServantName(), option, reportLogCallback);
        method.setReq(inReq);
        method.start();
        // Returns right after start(); the outcome comes through reportLogCallback.
        return new WupHandle(method);
    }

    /**
     * 同步方式reportLog
     *
     * @param inReq 输入参数
     * @param outRsp 输出参数
     * @return 返回值，走基类里的ret
     * @throws WupException 包含异常信息的WupException类
     */
    public int reportLog(ReportLogReq inReq, OutWrapper<ReportLogRsp> outRsp) throws WupException {
        // Delegates with a new WUP_NORMAL_REQUEST option.
        return reportLog(inReq, outRsp, new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
    }

    /**
     * 同步方式reportLog
     *
     * @param inReq 输入参数
     * @param outRsp 输出参数
     * @param option 请求配置，默认为：WupOption.WupType.WUP_NORMAL_REQUEST
     * @return 返回值，走基类里的ret
     * @throws WupException 包含异常信息的WupException类
     */
    public int reportLog(ReportLogReq inReq, OutWrapper<ReportLogRsp> outRsp, WupOption option) throws WupException {
        if (option == null)
            throw new IllegalArgumentException("option should not be null");
        if (inReq == null) throw new IllegalArgumentException("inReq should not be null");
        if (outRsp == null) throw new IllegalArgumentException("outRsp should not be null");
        // Wraps the WupOption into the AsyncWupOption the method object needs, then starts it and
        // blocks on its semaphore.
        SyncReportLogMethod method = new SyncReportLogMethod(getServantName(), new AsyncWupOption(option, null));
        method.setReq(inReq);
        method.start();
        try {
            method.waitResponse();
        } catch (InterruptedException e) {
            // Interruption maps to a WupException with code -17; outRsp is not written.
            throw new WupException(-17, e.getMessage());
        }
        // A stored error is rethrown so outRsp is filled only after a finished call.
        if (method.getWupException() != null) throw method.getWupException();
        outRsp.setOut(method.getRsp());
        return method.getRet();
    }

    /**
     * 请求结果回调接口
     *
     */
    public interface IReportLogCallback {

        /**
         * 请求结果回调方法
         *
         * @param result 请求结果对象
         */
        public void onReportLogCallback(ReportLogResult result);
    }


    /**
     * reportLog请求结果
     *
     */
    public static class ReportLogResult extends WupBaseResult {
        /**
         * Filled by onFinished on success; the error constructor leaves them null and 0.
         */
        ReportLogReq inReq;
        ReportLogRsp outRsp;
        int ret;

        public ReportLogReq getReq() {
            return inReq;
        }

        public ReportLogResult setReq(ReportLogReq inReq) {
            this.inReq = inReq;
            return this;
        }

        public ReportLogRsp getRsp() {
            return outRsp;
        }

        public ReportLogResult setRsp(ReportLogRsp outRsp) {
            this.outRsp = outRsp;
            return this;
        }

        public int getRet() {
            return ret;
        }

        public ReportLogResult setRet(int ret) {
            this.ret = ret;
            return this;
        }

        public ReportLogResult() {
        }

        public ReportLogResult(int retCode, String retMsg) {
            super(retCode, retMsg);
        }
    }


    /**
     * Same shape as the getTicket base method, bound to the remote function name "reportLog".
     */
    private static abstract class ReportLogBaseMethod extends AsyncWupMethod {
        ReportLogReq inReq;
        ReportLogRsp outRsp;
        int ret;

        public ReportLogBaseMethod(String servantName, AsyncWupOption option) {
            super(servantName, "reportLog", option);
        }

        public ReportLogReq getReq() {
            return inReq;
        }

        public void setReq(ReportLogReq inReq) {
            this.inReq = inReq;
        }

        public ReportLogRsp getRsp() {
            return outRsp;
        }

        public int getRet() {
            return ret;
        }

        @Override
        protected void fillReqUniPacket(UniPacket uniPack) {


            // Sends the ReportLogReq under the key "req".
            uniPack.put("req", inReq);

        }

        @SuppressWarnings("unchecked")
        @Override
        protected void fillFieldsByUniPacket(UniPacket uniPack) {

            // V3 decoding uses getByClass with 0 and a new ReportLogRsp as defaults; the other
            // path casts the results of get().
            if (mWupOption.isUseUniPacketV3()) {
                ret = uniPack.getByClass("", 0);
                outRsp = uniPack.getByClass("rsp", new ReportLogRsp());
            } else {
                ret = (Integer) uniPack.get("");
                outRsp = (ReportLogRsp) uniPack.get("rsp");
            }

        }

    }

    private static class AsyncReportLogMethod extends ReportLogBaseMethod {

        private IReportLogCallback mReportLogCallback;

        public AsyncReportLogMethod(String servantName, AsyncWupOption option, IReportLogCallback reportLogCallback) {
            super(servantName, option);
            mReportLogCallback = reportLogCallback;
        }

        @Override
        protected void onError(int retCode, String retMsg) {
            // This error result carries only the code and message; unlike the getTicket variant,
            // no request id is set on it.
            ReportLogResult result = new ReportLogResult(retCode, retMsg);
            mReportLogCallback.onReportLogCallback(result);
        }

        @Override
        protected void onFinished() {
            // Copies the request, decoded response and return code into the result; no request id
            // is set here either.
            ReportLogResult result = new ReportLogResult();
            result.setReq(getReq());
            result.setRsp(getRsp());
            result.setRet(getRet());
            mReportLogCallback.onReportLogCallback(result);
        }

    }

    private static class SyncReportLogMethod extends ReportLogBaseMethod {

        private WupException mWupException;
        /**
         * Starts with no permits; handleFinished or handleError releases the one waitResponse
         * needs.
         */
        private Semaphore mSemaphore = new Semaphore(0);

        public SyncReportLogMethod(String servantName, AsyncWupOption option) {
            super(servantName, option);
        }

        public void waitResponse() throws InterruptedException {
            mSemaphore.acquire();
        }

        @Override
        protected void handleFinished() {
            mSemaphore.release();
        }

        @Override
        protected void handleError(int retCode, String retMsg) {
            // Stored before release so reportLog can rethrow it after waitResponse returns.
            mWupException = new WupException(retCode, retMsg);
            mSemaphore.release();
        }

        public WupException getWupException() {
            return mWupException;
        }

    }
    

}
