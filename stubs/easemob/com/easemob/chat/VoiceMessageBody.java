// Stand-in for the Easemob chat SDK 2.x (not served): recorded voice, kept in a local file.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {

    private final int mLength;

    public VoiceMessageBody(File voiceFile, int length) {
        mLocalUrl = voiceFile.getAbsolutePath();
        mFileName = voiceFile.getName();
        mLength = length;
    }
}
