// Stand-in for the Easemob chat SDK 2.x (not served): a command message's action; its parameters
// travel as message attributes.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
