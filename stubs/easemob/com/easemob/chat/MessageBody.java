// Stand-in for the Easemob chat SDK 2.x (not served): the content of an EMMessage.
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {
}
