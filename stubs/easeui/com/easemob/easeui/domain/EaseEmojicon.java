// Stand-in for EaseUI's emoji icon (EaseUI 2.x source module, not served): the app's emoji
// provider names the type only and hands out none.
package com.easemob.easeui.domain;

public class EaseEmojicon {
}
