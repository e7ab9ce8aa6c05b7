// Stand-in for the Easemob chat SDK 2.x (not served): handles command messages of one action.
package com.easemob.chat;

public interface CmdMsgProcessor {

    String getAction();

    /** Returns true when the command was handled; then no cmd broadcast is sent for it. */
    boolean processCmd(EMMessage message);
}
