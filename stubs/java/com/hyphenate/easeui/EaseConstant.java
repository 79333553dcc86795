// Stand-in for EaseUI's EaseConstant: the base class of the app's Constant (none of its keys is read).
package com.hyphenate.easeui;

public class EaseConstant {
}
