/*
 * Mutable holder of one chat message, filled through plain getters and setters. No method computes
 * or checks anything, so each field is exactly what a caller last set, and unset fields stay null,
 * 0 or false. element and timMessage are Tencent IM SDK objects stored next to the values read
 * from them. A caller that replaces one of them must update the dependent fields itself.
 */
package com.ralmedex.chahotvest.bean;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * One IM message as the chat screens show it: the IM message, its first element and what the
 * lists read from them.
 */
public class MessageInfo {
    private String id;
    private String fromUser;
    private int msgType;
    private int status;
    private boolean self;
    /**
     * Untyped, so readers must cast it to whatever the writer stored.
     */
    private Object extra;
    private String dataPath;
    private String transMsg;
    private TIMElem element;
    private TIMMessage timMessage;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFromUser() { return fromUser; }
    public void setFromUser(String fromUser) { this.fromUser = fromUser; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }
    public String getDataPath() { return dataPath; }
    public void setDataPath(String dataPath) { this.dataPath = dataPath; }
    public String getTransMsg() { return transMsg; }
    public void setTransMsg(String transMsg) { this.transMsg = transMsg; }
    public TIMElem getElement() { return element; }
    public void setElement(TIMElem element) { this.element = element; }
    /**
     * The accessors are named getTIMMessage and setTIMMessage, not after the timMessage field.
     */
    public TIMMessage getTIMMessage() { return timMessage; }
    public void setTIMMessage(TIMMessage timMessage) { this.timMessage = timMessage; }
}
