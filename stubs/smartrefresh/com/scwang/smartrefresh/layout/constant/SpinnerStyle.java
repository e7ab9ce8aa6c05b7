// Stand-in for SmartRefreshLayout 1.x (not served): how a header or footer moves while pulled. The
// stand-in layout moves every header and footer with the content (Translate).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
