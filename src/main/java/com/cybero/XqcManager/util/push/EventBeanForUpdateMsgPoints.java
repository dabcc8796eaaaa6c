package com.cybero.XqcManager.util.push;

/**
 * @Description: EventBus 事件, 消息已读状态变化, 刷新首页消息图标
 * Posted with true once the messages list has been opened, with false when a push message arrives.
 */
public class EventBeanForUpdateMsgPoints {
    /**
     * false means a push has arrived since the list was last opened.
     */
    private boolean isRead;

    public EventBeanForUpdateMsgPoints(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isRead() {
        return isRead;
    }
}
