/*
 * Client-side stub for one remote servant, offering four remote calls (beginSession, getPublicKey,
 * getSessionInfo, getUserEncryptKey), each in an asynchronous callback form and a blocking form.
 * Every call builds a fresh method object whose abstract base class writes the request under the
 * key "req" and reads back the return code under "" and the response under "rsp". An async
 * subclass turns completion or failure into a result object for the caller's callback. A sync
 * subclass instead releases a semaphore that the calling thread is blocked on. The only state
 * shared across calls is the servant name, and each method object must receive its request via
 * setReq before start.
 */
package TRom;

import com.qq.jce.wup.UniPacket;

import java.util.concurrent.Semaphore;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.OutWrapper;
import qrom.component.wup.apiv2.WupBaseResult;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupHandle;
import qrom.component.wup.apiv2.WupOption;

/**
 * Each call creates its own method object and keeps nothing on the stub, so calls made through one
 * instance share only the servant name.
 */
public class SecurityStubAndroid
{
  /**
   * Set once in the constructor and passed to every method object as the target servant of the
   * remote call.
   */
  private String mServantName;

  public String getServantName()
  {
    return mServantName;
  }

  public SecurityStubAndroid(String servantName)
  {
    mServantName = servantName;
  }
  /**
   * Uses a normal-request AsyncWupOption, so callers that need another request type must use the
   * three-argument overload.
   */
  public WupHandle asyncBeginSession(SecSessionReq inReq, IBeginSessionCallback beginsessionCallback)
    throws WupException
  {
    return asyncBeginSession(inReq, beginsessionCallback, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
  }

  /**
   * Returns as soon as the request is started; the callback later receives either a result built
   * from the response or one carrying the error code and message.
   */
  public WupHandle asyncBeginSession(SecSessionReq inReq, IBeginSessionCallback beginsessionCallback, AsyncWupOption option)
    throws WupException
  {
    // The checks run in a fixed order (callback, option, request), so when several arguments are
    // null the exception names the callback first.
    if (beginsessionCallback == null) {
      throw new IllegalArgumentException("beginSessionCallback should not be null");
    }
    if (option == null) {
      throw new IllegalArgumentException("option should not be null");
    }
    if (inReq == null) {
      throw new IllegalArgumentException("inReq should not be null");
    }
    // The request must be set before start, because fillReqUniPacket reads inReq when the outgoing
    // packet is built.
    AsyncBeginSessionMethod method = new AsyncBeginSessionMethod(getServantName(), option, beginsessionCallback);
    method.setReq(inReq);
    method.start();
    // The handle wraps the running method object, which lets the caller refer to this particular
    // call afterwards.
    return new WupHandle(method);
  }

  /**
   * Blocking variant with a default normal-request option; the return value is the server's return
   * code, not a success flag.
   */
  public int beginSession(SecSessionReq inReq, OutWrapper<SecSessionRsp> outRsp)
    throws WupException
  {
    return beginSession(inReq, outRsp, new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
  }

  /**
   * Runs the same method machinery as the async path but blocks the calling thread until
   * handleFinished or handleError releases the semaphore.
   */
  public int beginSession(SecSessionReq inReq, OutWrapper<SecSessionRsp> outRsp, WupOption option)
    throws WupException
  {
    if (option == null) {
      throw new IllegalArgumentException("option should not be null");
    }
    if (inReq == null) {
      throw new IllegalArgumentException("inReq should not be null");
    }
    if (outRsp == null) {
      throw new IllegalArgumentException("outRsp should not be null");
    }

    // The sync path reuses the async method classes, so the plain WupOption must be wrapped in an
    // AsyncWupOption before the method can be built.
    AsyncWupOption asyncOption = new AsyncWupOption(option, null);
    SyncBeginSessionMethod method = new SyncBeginSessionMethod(getServantName(), asyncOption);

    method.setReq(inReq);
    // start comes before waitResponse; the semaphore starts with zero permits, so waitResponse
    // returns only after a completion hook releases one.
    method.start();
    try {
      method.waitResponse();
    }
    catch (InterruptedException e)
    {
      // An interrupted wait is reported to the caller as a WupException with code -17 and the
      // interrupt's message, not as InterruptedException.
      throw new WupException(-17, e.getMessage());
    }

    // A transport or protocol error recorded by handleError is rethrown here, and in that case
    // outRsp is left unset.
    if (method.getWupException() != null) {
      throw method.getWupException();
    }
    outRsp.setOut(method.getRsp());
    // On success outRsp receives the decoded "rsp" object and the method returns the integer
    // decoded from the "" key.
    return method.getRet();
  }
  /**
   * Same async pattern as beginSession, aimed at the remote method "getPublicKey".
   */
  public WupHandle asyncGetPublicKey(SecPublicKeyReq inReq, IGetPublicKeyCallback getPublicKeyCallback)
    throws WupException
  {
    return asyncGetPublicKey(inReq, getPublicKeyCallback, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
  }

  /**
   * Null checks run in the order callback, option, request, each throwing IllegalArgumentException
   * before any network work begins.
   */
  public WupHandle asyncGetPublicKey(SecPublicKeyReq inReq, IGetPublicKeyCallback getPublicKeyCallback, AsyncWupOption option)
    throws WupException
  {
    if (getPublicKeyCallback == null) {
      throw new IllegalArgumentException("getPublicKeyCallback should not be null");
    }
    if (option == null) {
      throw new IllegalArgumentException("option should not be null");
    }
    if (inReq == null) {
      throw new IllegalArgumentException("inReq should not be null");
    }
    // setReq must run before start so that the packet carries this request under "req".
    AsyncGetPublicKeyMethod method = new AsyncGetPublicKeyMethod(getServantName(), option, getPublicKeyCallback);
    method.setReq(inReq);
    method.start();
    return new WupHandle(method);
  }

  /**
   * Blocking getPublicKey with a normal-request option; see the three-argument overload for how
   * the wait and errors are handled.
   */
  public int getPublicKey(SecPublicKeyReq inReq, OutWrapper<SecPublicKeyRsp> outRsp)
    throws WupException
  {
    return getPublicKey(inReq, outRsp, new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
  }

  /**
   * Blocks until the SyncGetPublicKeyMethod semaphore is released, then either throws the recorded
   * error or fills outRsp and returns the code.
   */
  public int getPublicKey(SecPublicKeyReq inReq, OutWrapper<SecPublicKeyRsp> outRsp, WupOption option)
    throws WupException
  {
    if (option == null) {
      throw new IllegalArgumentException("option should not be null");
    }
    if (inReq == null) {
      throw new IllegalArgumentException("inReq should not be null");
    }
    if (outRsp == null) {
      throw new IllegalArgumentException("outRsp should not be null");
    }

    // Wrapping is needed because SyncGetPublicKeyMethod, like every method class here, takes an
    // AsyncWupOption.
    AsyncWupOption asyncOption = new AsyncWupOption(option, null);
    SyncGetPublicKeyMethod method = new SyncGetPublicKeyMethod(getServantName(), asyncOption);

    method.setReq(inReq);
    method.start();
    try {
      method.waitResponse();
    }
    catch (InterruptedException e)
    {
      // Interruption while waiting maps to WupException code -17, the same as in the other
      // blocking calls.
      throw new WupException(-17, e.getMessage());
    }

    // A non-null exception means handleError ran, so getRsp and getRet hold nothing decoded and
    // must not be used.
    if (method.getWupException() != null) {
      throw method.getWupException();
    }
    outRsp.setOut(method.getRsp());
    return method.getRet();
  }
  /**
   * Async getSessionInfo with the default normal-request option.
   */
  public WupHandle asyncGetSessionInfo(SessionInfoReq inReq, IGetSessionInfoCallback getSessionInfoCallback)
    throws WupException
  {
    return asyncGetSessionInfo(inReq, getSessionInfoCallback, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
  }

  /**
   * Validates its arguments, then starts an AsyncGetSessionInfoMethod whose completion hooks
   * invoke getSessionInfoCallback.
   */
  public WupHandle asyncGetSessionInfo(SessionInfoReq inReq, IGetSessionInfoCallback getSessionInfoCallback, AsyncWupOption option)
    throws WupException
  {
    if (getSessionInfoCallback == null) {
      throw new IllegalArgumentException("getSessionInfoCallback should not be null");
    }
    if (option == null) {
      throw new IllegalArgumentException("option should not be null");
    }
    if (inReq == null) {
      throw new IllegalArgumentException("inReq should not be null");
    }
    // The servant name is read through getServantName, so each call targets the name given to the
    // constructor.
    AsyncGetSessionInfoMethod method = new AsyncGetSessionInfoMethod(getServantName(), option, getSessionInfoCallback);
    method.setReq(inReq);
    method.start();
    return new WupHandle(method);
  }

  /**
   * Blocking getSessionInfo with the default normal-request option.
   */
  public int getSessionInfo(SessionInfoReq inReq, OutWrapper<SessionInfoRsp> outRsp)
    throws WupException
  {
    return getSessionInfo(inReq, outRsp, new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
  }

  /**
   * Argument checks run in the order option, request, outRsp, then the call blocks until the
   * response or error arrives.
   */
  public int getSessionInfo(SessionInfoReq inReq, OutWrapper<SessionInfoRsp> outRsp, WupOption option)
    throws WupException
  {
    if (option == null) {
      throw new IllegalArgumentException("option should not be null");
    }
    if (inReq == null) {
      throw new IllegalArgumentException("inReq should not be null");
    }
    if (outRsp == null) {
      throw new IllegalArgumentException("outRsp should not be null");
    }

    AsyncWupOption asyncOption = new AsyncWupOption(option, null);
    SyncGetSessionInfoMethod method = new SyncGetSessionInfoMethod(getServantName(), asyncOption);

    method.setReq(inReq);
    method.start();
    try {
      // The calling thread sleeps here until SyncGetSessionInfoMethod releases its semaphore on
      // finish or error.
      method.waitResponse();
    }
    catch (InterruptedException e)
    {
      throw new WupException(-17, e.getMessage());
    }

    // The error is checked before outRsp is touched, so a failed call never overwrites the
    // caller's wrapper.
    if (method.getWupException() != null) {
      throw method.getWupException();
    }
    outRsp.setOut(method.getRsp());
    return method.getRet();
  }
  /**
   * Async getUserEncryptKey with the default normal-request option.
   */
  public WupHandle asyncGetUserEncryptKey(UserEncryptKeyReq inReq, IGetUserEncryptKeyCallback getUserEncryptKeyCallback)
    throws WupException
  {
    return asyncGetUserEncryptKey(inReq, getUserEncryptKeyCallback, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
  }

  /**
   * Same validation and start sequence as the other async calls, here for the remote method
   * "getUserEncryptKey".
   */
  public WupHandle asyncGetUserEncryptKey(UserEncryptKeyReq inReq, IGetUserEncryptKeyCallback getUserEncryptKeyCallback, AsyncWupOption option)
    throws WupException
  {
    if (getUserEncryptKeyCallback == null) {
      throw new IllegalArgumentException("getUserEncryptKeyCallback should not be null");
    }
    if (option == null) {
      throw new IllegalArgumentException("option should not be null");
    }
    if (inReq == null) {
      throw new IllegalArgumentException("inReq should not be null");
    }
    // Each call gets a new method object, so one callback may see several results that it tells
    // apart by request id.
    AsyncGetUserEncryptKeyMethod method = new AsyncGetUserEncryptKeyMethod(getServantName(), option, getUserEncryptKeyCallback);
    method.setReq(inReq);
    method.start();
    return new WupHandle(method);
  }

  /**
   * Blocking getUserEncryptKey with the default normal-request option.
   */
  public int getUserEncryptKey(UserEncryptKeyReq inReq, OutWrapper<UserEncryptKeyRsp> outRsp)
    throws WupException
  {
    return getUserEncryptKey(inReq, outRsp, new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
  }

  /**
   * Waits on SyncGetUserEncryptKeyMethod, then returns the decoded return code and places the
   * decoded response in outRsp.
   */
  public int getUserEncryptKey(UserEncryptKeyReq inReq, OutWrapper<UserEncryptKeyRsp> outRsp, WupOption option)
    throws WupException
  {
    if (option == null) {
      throw new IllegalArgumentException("option should not be null");
    }
    if (inReq == null) {
      throw new IllegalArgumentException("inReq should not be null");
    }
    if (outRsp == null) {
      throw new IllegalArgumentException("outRsp should not be null");
    }

    AsyncWupOption asyncOption = new AsyncWupOption(option, null);
    SyncGetUserEncryptKeyMethod method = new SyncGetUserEncryptKeyMethod(getServantName(), asyncOption);

    method.setReq(inReq);
    method.start();
    try {
      // Without this wait the method would return before the response had been decoded into the
      // method object.
      method.waitResponse();
    }
    catch (InterruptedException e)
    {
      throw new WupException(-17, e.getMessage());
    }

    if (method.getWupException() != null) {
      throw method.getWupException();
    }
    // getRsp may be null if the response packet carried no "rsp" entry; the wrapper receives
    // whatever was decoded.
    outRsp.setOut(method.getRsp());
    return method.getRet();
  }
  /**
   * Turns the AsyncWupMethod completion hooks into a BeginSessionResult handed to the caller's
   * callback.
   */
  private static class AsyncBeginSessionMethod extends SecurityStubAndroid.BeginSessionBaseMethod
  {
    private SecurityStubAndroid.IBeginSessionCallback mBeginSessionCallback;

    public AsyncBeginSessionMethod(String servantName, AsyncWupOption option, SecurityStubAndroid.IBeginSessionCallback beginsessionCallback)
    {
      super(servantName, option);
      mBeginSessionCallback = beginsessionCallback;
    }

    /**
     * On error only the code, message and request id are set; inReq, outRsp and ret stay at null,
     * null and 0.
     */
    protected void onError(int errorCode, String errorMessage) {
      SecurityStubAndroid.BeginSessionResult result = new SecurityStubAndroid.BeginSessionResult(errorCode, errorMessage);
      result.setRequestId(getRequestId());
      mBeginSessionCallback.onBeginSessionCallback(result);
    }

    /**
     * Copies the request, decoded response and return code into the result; the request id lets
     * the callback match it to its WupHandle.
     */
    protected void onFinished() {
      SecurityStubAndroid.BeginSessionResult result = new SecurityStubAndroid.BeginSessionResult();
      result.setRequestId(getRequestId());
      result.setReq(getReq());
      result.setRsp(getRsp());
      result.setRet(getRet());
      mBeginSessionCallback.onBeginSessionCallback(result);
    }
  }
  /**
   * Blocking counterpart: instead of calling back, it records any error and releases a semaphore
   * for the waiting caller.
   */
  private static class SyncBeginSessionMethod extends SecurityStubAndroid.BeginSessionBaseMethod {
    /**
     * Zero initial permits: the first acquire blocks until exactly one of handleFinished or
     * handleError releases.
     */
    private Semaphore mSemaphore = new Semaphore(0);
    /**
     * Stays null unless handleError runs; the caller reads it after acquire, and the semaphore
     * release/acquire pair makes the write visible.
     */
    private WupException mWupException;

    public SyncBeginSessionMethod(String servantName, AsyncWupOption option) {
      super(servantName, option);
    }

    /**
     * Blocks the caller until the call completes; it is meant to be called once per call, after
     * start.
     */
    public void waitResponse() throws InterruptedException {
      mSemaphore.acquire();
    }

    protected void handleFinished()
    {
      mSemaphore.release();
    }

    /**
     * The exception is stored before release, so the waiting thread always sees it once acquire
     * returns.
     */
    protected void handleError(int errorCode, String errorMessage)
    {
      mWupException = new WupException(errorCode, errorMessage);
      mSemaphore.release();
    }

    public WupException getWupException() {
      return mWupException;
    }
  }

  /**
   * Callback invoked once per async beginSession call, both on success and on error.
   */
  public static abstract interface IBeginSessionCallback
  {
    public abstract void onBeginSessionCallback(SecurityStubAndroid.BeginSessionResult result);
  }

  /**
   * Passed to IBeginSessionCallback; a ret of 0 appears on both the error path and any successful
   * reply returning 0, so callers must check the inherited error fields.
   */
  public static class BeginSessionResult extends WupBaseResult
  {
    SecSessionReq inReq;
    SecSessionRsp outRsp;
    int ret;

    /**
     * Used for successful calls; the fields are then filled through the chaining setters.
     */
    public BeginSessionResult()
    {
    }

    /**
     * Used on failure; only the inherited error code and message are set here.
     */
    public BeginSessionResult(int errorCode, String errorMessage)
    {
      super(errorCode, errorMessage);
    }

    public SecSessionReq getReq() {
      return inReq;
    }

    /**
     * Setters return this so that result fields can be chained.
     */
    public SecurityStubAndroid.BeginSessionResult setReq(SecSessionReq req) {
      inReq = req;
      return this;
    }
    public SecSessionRsp getRsp() {
      return outRsp;
    }

    public SecurityStubAndroid.BeginSessionResult setRsp(SecSessionRsp rsp) {
      outRsp = rsp;
      return this;
    }
    public int getRet() {
      return ret;
    }

    public SecurityStubAndroid.BeginSessionResult setRet(int ret1) {
      ret = ret1;
      return this;
    }
  }

  /**
   * Shared by the async and sync beginSession methods; it names the remote method and converts
   * between request/response objects and the packet.
   */
  private static abstract class BeginSessionBaseMethod extends AsyncWupMethod
  {
    SecSessionReq inReq;
    SecSessionRsp outRsp;
    int ret;

    public BeginSessionBaseMethod(String servantName, AsyncWupOption option)
    {
      // "beginSession" is the remote method name sent to the servant; it must match the server
      // side.
      super(servantName, "beginSession", option);
    }

    public SecSessionReq getReq() {
      return inReq;
    }
    public void setReq(SecSessionReq req) {
      inReq = req;
    }
    public SecSessionRsp getRsp() {
      return outRsp;
    }
    public int getRet() {
      return ret;
    }

    /**
     * The request goes under the key "req"; the server side reads it from that same key.
     */
    protected void fillReqUniPacket(UniPacket uniPacket) {
      uniPacket.put("req", inReq);
    }

    /**
     * Decodes the reply in one of two ways depending on whether the option selects UniPacket V3.
     */
    protected void fillFieldsByUniPacket(UniPacket uniPacket) {
      if (mWupOption.isUseUniPacketV3()) {
        // In the V3 branch getByClass receives a prototype of each type: Integer 0 for the return
        // code under the empty key "", and a new SecSessionRsp for "rsp".
        ret = uniPacket.getByClass("", Integer.valueOf(0)).intValue();
        outRsp = uniPacket.getByClass("rsp", new SecSessionRsp());
      } else {
        // In the non-V3 branch untyped get results are cast, so a value of another type under ""
        // or "rsp" throws ClassCastException.
        ret = ((Integer)uniPacket.get(""))
          .intValue();
        outRsp = ((SecSessionRsp)uniPacket.get("rsp"));
      }
    }
  }
  /**
   * Async getPublicKey: builds a GetPublicKeyResult in each completion hook and passes it to the
   * caller's callback.
   */
  private static class AsyncGetPublicKeyMethod extends SecurityStubAndroid.GetPublicKeyBaseMethod
  {
    private SecurityStubAndroid.IGetPublicKeyCallback mGetPublicKeyCallback;

    public AsyncGetPublicKeyMethod(String servantName, AsyncWupOption option, SecurityStubAndroid.IGetPublicKeyCallback getpublickeyCallback)
    {
      super(servantName, option);
      mGetPublicKeyCallback = getpublickeyCallback;
    }

    /**
     * On error the result holds only the code, message and request id.
     */
    protected void onError(int errorCode, String errorMessage) {
      SecurityStubAndroid.GetPublicKeyResult result = new SecurityStubAndroid.GetPublicKeyResult(errorCode, errorMessage);
      result.setRequestId(getRequestId());
      mGetPublicKeyCallback.onGetPublicKeyCallback(result);
    }

    protected void onFinished() {
      SecurityStubAndroid.GetPublicKeyResult result = new SecurityStubAndroid.GetPublicKeyResult();
      result.setRequestId(getRequestId());
      result.setReq(getReq());
      result.setRsp(getRsp());
      result.setRet(getRet());
      mGetPublicKeyCallback.onGetPublicKeyCallback(result);
    }
  }
  /**
   * Blocking getPublicKey: stores any error and releases the semaphore that getPublicKey waits on.
   */
  private static class SyncGetPublicKeyMethod extends SecurityStubAndroid.GetPublicKeyBaseMethod {
    /**
     * Zero permits, so waitResponse blocks until a completion hook releases one.
     */
    private Semaphore mSemaphore = new Semaphore(0);
    private WupException mWupException;

    public SyncGetPublicKeyMethod(String servantName, AsyncWupOption option) {
      super(servantName, option);
    }

    public void waitResponse() throws InterruptedException {
      mSemaphore.acquire();
    }

    protected void handleFinished()
    {
      mSemaphore.release();
    }

    /**
     * Records the error before releasing so the woken caller can rethrow it.
     */
    protected void handleError(int errorCode, String errorMessage)
    {
      mWupException = new WupException(errorCode, errorMessage);
      mSemaphore.release();
    }

    public WupException getWupException() {
      return mWupException;
    }
  }

  /**
   * Callback invoked once per async getPublicKey call with either a success or an error result.
   */
  public static abstract interface IGetPublicKeyCallback
  {
    public abstract void onGetPublicKeyCallback(SecurityStubAndroid.GetPublicKeyResult result);
  }

  /**
   * Result handed to IGetPublicKeyCallback; it carries the request, decoded response and return
   * code only on success.
   */
  public static class GetPublicKeyResult extends WupBaseResult
  {
    SecPublicKeyReq inReq;
    SecPublicKeyRsp outRsp;
    int ret;

    public GetPublicKeyResult()
    {
    }

    /**
     * Error-path constructor; req, rsp and ret remain unset.
     */
    public GetPublicKeyResult(int errorCode, String errorMessage)
    {
      super(errorCode, errorMessage);
    }

    public SecPublicKeyReq getReq() {
      return inReq;
    }

    public SecurityStubAndroid.GetPublicKeyResult setReq(SecPublicKeyReq req) {
      inReq = req;
      return this;
    }
    public SecPublicKeyRsp getRsp() {
      return outRsp;
    }

    public SecurityStubAndroid.GetPublicKeyResult setRsp(SecPublicKeyRsp rsp) {
      outRsp = rsp;
      return this;
    }
    public int getRet() {
      return ret;
    }

    public SecurityStubAndroid.GetPublicKeyResult setRet(int ret1) {
      ret = ret1;
      return this;
    }
  }

  /**
   * Packs and unpacks getPublicKey packets for both the async and sync subclasses.
   */
  private static abstract class GetPublicKeyBaseMethod extends AsyncWupMethod
  {
    SecPublicKeyReq inReq;
    SecPublicKeyRsp outRsp;
    int ret;

    public GetPublicKeyBaseMethod(String servantName, AsyncWupOption option)
    {
      // "getPublicKey" is the remote method name sent with each request.
      super(servantName, "getPublicKey", option);
    }

    public SecPublicKeyReq getReq() {
      return inReq;
    }
    public void setReq(SecPublicKeyReq req) {
      inReq = req;
    }
    public SecPublicKeyRsp getRsp() {
      return outRsp;
    }
    public int getRet() {
      return ret;
    }

    /**
     * Puts the request under "req", the key the servant expects.
     */
    protected void fillReqUniPacket(UniPacket uniPacket) {
      uniPacket.put("req", inReq);
    }

    /**
     * Reads the return code from "" and the response from "rsp", typed via prototypes under V3 and
     * via casts otherwise.
     */
    protected void fillFieldsByUniPacket(UniPacket uniPacket) {
      if (mWupOption.isUseUniPacketV3()) {
        ret = uniPacket.getByClass("", Integer.valueOf(0)).intValue();
        outRsp = uniPacket.getByClass("rsp", new SecPublicKeyRsp());
      } else {
        ret = ((Integer)uniPacket.get(""))
          .intValue();
        outRsp = ((SecPublicKeyRsp)uniPacket.get("rsp"));
      }
    }
  }
  /**
   * Async getSessionInfo: both hooks report to getSessionInfoCallback, tagged with the request id.
   */
  private static class AsyncGetSessionInfoMethod extends SecurityStubAndroid.GetSessionInfoBaseMethod
  {
    private SecurityStubAndroid.IGetSessionInfoCallback mGetSessionInfoCallback;

    public AsyncGetSessionInfoMethod(String servantName, AsyncWupOption option, SecurityStubAndroid.IGetSessionInfoCallback getsessioninfoCallback)
    {
      super(servantName, option);
      mGetSessionInfoCallback = getsessioninfoCallback;
    }

    protected void onError(int errorCode, String errorMessage) {
      SecurityStubAndroid.GetSessionInfoResult result = new SecurityStubAndroid.GetSessionInfoResult(errorCode, errorMessage);
      result.setRequestId(getRequestId());
      mGetSessionInfoCallback.onGetSessionInfoCallback(result);
    }

    /**
     * Collects the request, decoded response and return code for the callback.
     */
    protected void onFinished() {
      SecurityStubAndroid.GetSessionInfoResult result = new SecurityStubAndroid.GetSessionInfoResult();
      result.setRequestId(getRequestId());
      result.setReq(getReq());
      result.setRsp(getRsp());
      result.setRet(getRet());
      mGetSessionInfoCallback.onGetSessionInfoCallback(result);
    }
  }
  /**
   * Blocking getSessionInfo: signals the waiting caller through a zero-permit semaphore.
   */
  private static class SyncGetSessionInfoMethod extends SecurityStubAndroid.GetSessionInfoBaseMethod {
    private Semaphore mSemaphore = new Semaphore(0);
    private WupException mWupException;

    public SyncGetSessionInfoMethod(String servantName, AsyncWupOption option) {
      super(servantName, option);
    }

    public void waitResponse() throws InterruptedException {
      mSemaphore.acquire();
    }

    protected void handleFinished()
    {
      mSemaphore.release();
    }

    /**
     * Stores the error first and then releases, so getSessionInfo can rethrow it after waking.
     */
    protected void handleError(int errorCode, String errorMessage)
    {
      mWupException = new WupException(errorCode, errorMessage);
      mSemaphore.release();
    }

    public WupException getWupException() {
      return mWupException;
    }
  }

  /**
   * Callback invoked once per async getSessionInfo call.
   */
  public static abstract interface IGetSessionInfoCallback
  {
    public abstract void onGetSessionInfoCallback(SecurityStubAndroid.GetSessionInfoResult result);
  }

  /**
   * Result handed to IGetSessionInfoCallback, filled through chaining setters on success and with
   * error fields only on failure.
   */
  public static class GetSessionInfoResult extends WupBaseResult
  {
    SessionInfoReq inReq;
    SessionInfoRsp outRsp;
    int ret;

    public GetSessionInfoResult()
    {
    }

    /**
     * On the error path only the inherited code and message are set.
     */
    public GetSessionInfoResult(int errorCode, String errorMessage)
    {
      super(errorCode, errorMessage);
    }

    public SessionInfoReq getReq() {
      return inReq;
    }

    public SecurityStubAndroid.GetSessionInfoResult setReq(SessionInfoReq req) {
      inReq = req;
      return this;
    }
    public SessionInfoRsp getRsp() {
      return outRsp;
    }

    public SecurityStubAndroid.GetSessionInfoResult setRsp(SessionInfoRsp rsp) {
      outRsp = rsp;
      return this;
    }
    public int getRet() {
      return ret;
    }

    public SecurityStubAndroid.GetSessionInfoResult setRet(int ret1) {
      ret = ret1;
      return this;
    }
  }

  /**
   * Packs and unpacks getSessionInfo packets using the keys "req", "" and "rsp".
   */
  private static abstract class GetSessionInfoBaseMethod extends AsyncWupMethod
  {
    SessionInfoReq inReq;
    SessionInfoRsp outRsp;
    int ret;

    public GetSessionInfoBaseMethod(String servantName, AsyncWupOption option)
    {
      // "getSessionInfo" is the remote method name sent to the servant.
      super(servantName, "getSessionInfo", option);
    }

    public SessionInfoReq getReq() {
      return inReq;
    }
    public void setReq(SessionInfoReq req) {
      inReq = req;
    }
    public SessionInfoRsp getRsp() {
      return outRsp;
    }
    public int getRet() {
      return ret;
    }

    protected void fillReqUniPacket(UniPacket uniPacket) {
      uniPacket.put("req", inReq);
    }

    /**
     * Decodes via typed getByClass with a new SessionInfoRsp prototype under V3, and via casts
     * from get otherwise.
     */
    protected void fillFieldsByUniPacket(UniPacket uniPacket) {
      if (mWupOption.isUseUniPacketV3()) {
        ret = uniPacket.getByClass("", Integer.valueOf(0)).intValue();
        outRsp = uniPacket.getByClass("rsp", new SessionInfoRsp());
      } else {
        ret = ((Integer)uniPacket.get(""))
          .intValue();
        outRsp = ((SessionInfoRsp)uniPacket.get("rsp"));
      }
    }
  }
  /**
   * Async getUserEncryptKey: turns completion or failure into a GetUserEncryptKeyResult for the
   * callback.
   */
  private static class AsyncGetUserEncryptKeyMethod extends SecurityStubAndroid.GetUserEncryptKeyBaseMethod
  {
    private SecurityStubAndroid.IGetUserEncryptKeyCallback mGetUserEncryptKeyCallback;

    public AsyncGetUserEncryptKeyMethod(String servantName, AsyncWupOption option, SecurityStubAndroid.IGetUserEncryptKeyCallback getuserencryptkeyCallback)
    {
      super(servantName, option);
      mGetUserEncryptKeyCallback = getuserencryptkeyCallback;
    }

    /**
     * The error result keeps req, rsp and ret at their defaults of null, null and 0.
     */
    protected void onError(int errorCode, String errorMessage) {
      SecurityStubAndroid.GetUserEncryptKeyResult result = new SecurityStubAndroid.GetUserEncryptKeyResult(errorCode, errorMessage);
      result.setRequestId(getRequestId());
      mGetUserEncryptKeyCallback.onGetUserEncryptKeyCallback(result);
    }

    protected void onFinished() {
      SecurityStubAndroid.GetUserEncryptKeyResult result = new SecurityStubAndroid.GetUserEncryptKeyResult();
      result.setRequestId(getRequestId());
      result.setReq(getReq());
      result.setRsp(getRsp());
      result.setRet(getRet());
      mGetUserEncryptKeyCallback.onGetUserEncryptKeyCallback(result);
    }
  }
  /**
   * Blocking getUserEncryptKey: records any error and releases the semaphore that
   * getUserEncryptKey waits on.
   */
  private static class SyncGetUserEncryptKeyMethod extends SecurityStubAndroid.GetUserEncryptKeyBaseMethod {
    private Semaphore mSemaphore = new Semaphore(0);
    private WupException mWupException;

    public SyncGetUserEncryptKeyMethod(String servantName, AsyncWupOption option) {
      super(servantName, option);
    }

    public void waitResponse() throws InterruptedException {
      mSemaphore.acquire();
    }

    protected void handleFinished()
    {
      mSemaphore.release();
    }

    /**
     * Setting mWupException before release makes the error visible to the caller once acquire
     * returns.
     */
    protected void handleError(int errorCode, String errorMessage)
    {
      mWupException = new WupException(errorCode, errorMessage);
      mSemaphore.release();
    }

    public WupException getWupException() {
      return mWupException;
    }
  }

  /**
   * Callback invoked once per async getUserEncryptKey call.
   */
  public static abstract interface IGetUserEncryptKeyCallback
  {
    public abstract void onGetUserEncryptKeyCallback(SecurityStubAndroid.GetUserEncryptKeyResult result);
  }

  /**
   * Result handed to IGetUserEncryptKeyCallback; the request id comes from the method object that
   * produced it.
   */
  public static class GetUserEncryptKeyResult extends WupBaseResult
  {
    UserEncryptKeyReq inReq;
    UserEncryptKeyRsp outRsp;
    int ret;

    public GetUserEncryptKeyResult()
    {
    }

    /**
     * Error-path constructor; only the inherited error fields are set.
     */
    public GetUserEncryptKeyResult(int errorCode, String errorMessage)
    {
      super(errorCode, errorMessage);
    }

    public UserEncryptKeyReq getReq() {
      return inReq;
    }

    public SecurityStubAndroid.GetUserEncryptKeyResult setReq(UserEncryptKeyReq req) {
      inReq = req;
      return this;
    }
    public UserEncryptKeyRsp getRsp() {
      return outRsp;
    }

    public SecurityStubAndroid.GetUserEncryptKeyResult setRsp(UserEncryptKeyRsp rsp) {
      outRsp = rsp;
      return this;
    }
    public int getRet() {
      return ret;
    }

    public SecurityStubAndroid.GetUserEncryptKeyResult setRet(int ret1) {
      ret = ret1;
      return this;
    }
  }

  /**
   * Packs and unpacks getUserEncryptKey packets for both async and sync use.
   */
  private static abstract class GetUserEncryptKeyBaseMethod extends AsyncWupMethod
  {
    UserEncryptKeyReq inReq;
    UserEncryptKeyRsp outRsp;
    int ret;

    public GetUserEncryptKeyBaseMethod(String servantName, AsyncWupOption option)
    {
      // "getUserEncryptKey" is the remote method name sent with each request.
      super(servantName, "getUserEncryptKey", option);
    }

    public UserEncryptKeyReq getReq() {
      return inReq;
    }
    public void setReq(UserEncryptKeyReq req) {
      inReq = req;
    }
    public UserEncryptKeyRsp getRsp() {
      return outRsp;
    }
    public int getRet() {
      return ret;
    }

    /**
     * The request is written under "req", matching the other three operations.
     */
    protected void fillReqUniPacket(UniPacket uniPacket) {
      uniPacket.put("req", inReq);
    }

    /**
     * Return code from "" and response from "rsp", decoded with a new UserEncryptKeyRsp prototype
     * under V3 and by cast otherwise.
     */
    protected void fillFieldsByUniPacket(UniPacket uniPacket) {
      if (mWupOption.isUseUniPacketV3()) {
        ret = uniPacket.getByClass("", Integer.valueOf(0)).intValue();
        outRsp = uniPacket.getByClass("rsp", new UserEncryptKeyRsp());
      } else {
        ret = ((Integer)uniPacket.get(""))
          .intValue();
        outRsp = ((UserEncryptKeyRsp)uniPacket.get("rsp"));
      }
    }
  }
}
