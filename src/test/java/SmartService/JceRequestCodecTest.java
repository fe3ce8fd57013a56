package SmartService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import org.junit.Test;

import TRom.common.LoginReq;
import TRom.common.RomBaseInfo;

/** The request structs that tvs and qrom send, through the JCE codec and the WUP packet. */
public class JceRequestCodecTest {

    @Test
    public void accountRequestTravelsInAUniPacket() {
        // As tvs builds its manageAcct request for a WX login.
        AIAccountBaseInfo account = new AIAccountBaseInfo();
        account.eAcctType = 3;
        account.iTokenType = 2;
        account.strAcctId = "openid-1";
        account.strAccessToken = "token-\u4e2d";
        AIDeviceBaseInfo device = new AIDeviceBaseInfo();
        device.strGuid = "guid-9";
        device.strDeviceSerialNum = "SN-7";
        AcctRequest request = new AcctRequest(account, device, "LOGIN", "{\"code\":\"abc\"}");

        UniPacket packet = new UniPacket();
        packet.setEncodeName("UTF-8");
        packet.setServantName("AppLogicServer");
        packet.setFuncName("manageAcct");
        packet.put("request", request);
        UniPacket back = new UniPacket();
        back.decode(packet.encode());

        assertEquals("AppLogicServer", back.getServantName());
        assertEquals("manageAcct", back.getFuncName());
        AcctRequest read = back.getByClass("request", new AcctRequest());
        assertEquals("LOGIN", read.strLoginType);
        assertEquals("{\"code\":\"abc\"}", read.strJsonBlobInfo);
        assertEquals(3, read.sAccountBaseInfo.eAcctType);
        assertEquals(2, read.sAccountBaseInfo.iTokenType);
        assertEquals("openid-1", read.sAccountBaseInfo.strAcctId);
        assertEquals("token-\u4e2d", read.sAccountBaseInfo.strAccessToken);
        assertEquals("guid-9", read.sDeviceBaseInfo.strGuid);
        assertEquals("SN-7", read.sDeviceBaseInfo.strDeviceSerialNum);
    }

    @Test
    public void readerSkipsUnknownFieldsAndRefusesMissingRequiredOnes() {
        AIAccountBaseInfo account = new AIAccountBaseInfo();
        account.strAcctId = "openid-1";
        JceOutputStream out = new JceOutputStream();
        out.write(new AcctRequest(account, new AIDeviceBaseInfo(), "LOGIN", "{\"skipped\":[1,2]}"), 0);
        out.write(42, 1);
        // A reader that knows fewer fields: tag 3 of the request is passed over, and the field
        // after the request is still found.
        JceInputStream in = new JceInputStream(out.toByteArray());
        ReportEndStateRequest shorter = (ReportEndStateRequest) in.read(new ReportEndStateRequest(), 0, true);
        assertEquals("openid-1", shorter.sAccountBaseInfo.strAcctId);
        assertEquals("LOGIN", shorter.strJsonBlobInfo);
        assertEquals(42, in.read(0, 1, true));
        assertNull(new JceInputStream(out.toByteArray()).read(new AcctRequest(), 2, false));

        // The push login's base info must carry its QUA (tag 1).
        RomBaseInfo base = new RomBaseInfo();
        base.setVGUID(new byte[]{1, 2, 3});
        base.setSQUA(null);
        LoginReq login = new LoginReq();
        login.setStBaseInfo(base);
        JceOutputStream loginOut = new JceOutputStream();
        loginOut.write(login, 0);
        try {
            new JceInputStream(loginOut.toByteArray()).read(new LoginReq(), 0, true);
            fail("a login without QUA was read");
        } catch (JceDecodeException expected) {
            // the required field is missing
        }
    }
}
