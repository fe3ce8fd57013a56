/*
 * Jce-serialized delayed AI message with five fields: scene, action, a numeric data version, a
 * version summary and a JSON payload. writeTo and readFrom map the fields to tags 0 to 4 in the
 * same order, so the two must change together to keep the wire format readable. display and
 * displaySimple render the same five fields as text. PushMsgReceiver decodes this from a push
 * command's parameter bytes and forwards jsonData.
 */
package com.tencent.ai.tvs.push;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DelayedAIMessage extends JceStruct implements Cloneable{

    /**
     * Strings default to empty rather than null, so an instance built with the no-argument
     * constructor writes all five tags.
     */
    public String scene = "";
    public String action = "";
    public long dataVersion = 0;
    public String versionSummary = "";
    public String jsonData = "";

    public DelayedAIMessage() {
    }

    public DelayedAIMessage(String scene, String action, long dataVersion, String versionSummary, String jsonData) {
        this.scene = scene;
        this.action = action;
        this.dataVersion = dataVersion;
        this.versionSummary = versionSummary;
        this.jsonData = jsonData;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getVersionSummary() {
        return versionSummary;
    }

    public void setVersionSummary(String versionSummary) {
        this.versionSummary = versionSummary;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        DelayedAIMessage that = (DelayedAIMessage) o;
        // Every field is compared through JceUtil.equals, so two messages are equal only when all
        // five fields match.
        return JceUtil.equals(this.scene, that.scene)
                && JceUtil.equals(this.action, that.action)
                && JceUtil.equals(this.dataVersion, that.dataVersion)
                && JceUtil.equals(this.versionSummary, that.versionSummary)
                && JceUtil.equals(this.jsonData, that.jsonData);
    }

    @Override
    public int hashCode() {
        int result = 0;
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            // ignore error
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null string field is left out of the stream rather than written as empty.
        if (null != this.scene) {
            _os.write(this.scene, 0);
        }
        if (null != this.action) {
            _os.write(this.action, 1);
        }
        // dataVersion is a primitive long, so tag 2 is written on every call.
        _os.write(this.dataVersion, 2);
        if (null != this.versionSummary) {
            _os.write(this.versionSummary, 3);
        }
        if (null != this.jsonData) {
            _os.write(this.jsonData, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is read with the required flag false, so a stream that omits some fields still
        // decodes.
        this.scene = _is.readString(0, false);
        this.action = _is.readString(1, false);
        // The current dataVersion is passed as the first argument, which also selects the long
        // overload of read.
        this.dataVersion = _is.read(this.dataVersion, 2, false);
        this.versionSummary = _is.readString(3, false);
        this.jsonData = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.scene, "scene");
        _ds.display(this.action, "action");
        _ds.display(this.dataVersion, "dataVersion");
        _ds.display(this.versionSummary, "versionSummary");
        _ds.display(this.jsonData, "jsonData");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // The boolean is true for every field except jsonData, which is the last one rendered.
        _ds.displaySimple(this.scene, true);
        _ds.displaySimple(this.action, true);
        _ds.displaySimple(this.dataVersion, true);
        _ds.displaySimple(this.versionSummary, true);
        _ds.displaySimple(this.jsonData, false);
    }

    /**
     * className and fullClassName return the same name, and it differs from this Java package.
     */
    public String className() {
        return "dravebex.DelayedAIMessage";
    }

    public String fullClassName() {
        return "dravebex.DelayedAIMessage";
    }
}
