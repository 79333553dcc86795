/*
 * Contract for things that can be opened or closed, with or without animation.
 */
package com.yf.ymyk.recycler.toggle;

public interface IToggle {

    /**
     * 打开
     */
    void open(boolean immediately);

    /**
     * 关闭
     */
    void close(boolean immediately);
}
