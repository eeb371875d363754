/*
 * Event that carries the chosen server host string, fixed at construction.
 */
package com.elvatra.mvpframework.model;

/**
 * 选中服务器地址事件（EventBus）
 */
public class HostEvent {

    private String host;

    public HostEvent(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
