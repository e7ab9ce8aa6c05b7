// Stand-in for the Easemob chat SDK 2.x (not served): the registered command processors.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCmdManager {

    private static final EMCmdManager sInstance = new EMCmdManager();
    private final List<CmdMsgProcessor> mProcessors = new CopyOnWriteArrayList<>();

    public static EMCmdManager getInstance() {
        return sInstance;
    }

    public void addCmdProcessor(CmdMsgProcessor processor) {
        mProcessors.add(processor);
    }

    /** Runs the processors of the message's action; true when one of them handled it. */
    boolean process(EMMessage message) {
        boolean handled = false;
        String action = ((CmdMessageBody) message.getBody()).action;
        for (CmdMsgProcessor processor : mProcessors) {
            if (processor.getAction().equals(action) && processor.processCmd(message)) {
                handled = true;
            }
        }
        return handled;
    }
}
